/*
 * Offsets are worked out for each child on every layout pass, so the last-item check follows
 * changes in item count.
 */
package com.zenvobex.mobile.poms.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横向列表的间距：除最后一项外，每项右侧留 space。
 */
public class SpaceItemRight extends RecyclerView.ItemDecoration {

    private int space;

    /**
     * count 是创建时的项数；调用方常在数据到来前创建（count 为 0），
     * 所以最后一项按列表当前的项数判断。
     */
    public SpaceItemRight(int space, int count) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With 5 items, positions 0 to 3 get space on the right and position 4 gets 0.
        if (position != state.getItemCount() - 1) {
            outRect.right = space;
        } else {
            outRect.right = 0;
        }
    }
}
