/*
 * Callback for a list row tap, given the row's adapter position.
 */
package com.zenvobex.mobile.poms.activity;

public interface RecyclerViewItemClickListener {
    void onItemClick(int position);
}
