/*
 * Adapter for the vertical list of anchor areas in the picker, one text row per entry. Each row is
 * coloured by the entry's isSelect flag, and a tap reports the row position to the ClickAnchor
 * listener. In SelectGridFragment that listener flips the flags, calls notifyDataSetChanged and
 * scrolls the grid. The list is held by reference, so the owner fills or clears it and then
 * notifies.
 */
package com.zenvobex.mobile.poms.activity.area.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvobex.mobile.poms.R;
import com.zenvobex.mobile.poms.model.area.ModelAreaBase;
import com.zenvobex.mobile.utils.ViewUtil;

import java.util.List;

public class AnchorAdapter extends RecyclerView.Adapter<AnchorAdapter.ViewHolder> {
    private List<ModelAreaBase> listData;
    private Context context;

    ClickAnchor mClickAnchor;

    public void setOnItemClickLitener(ClickAnchor mClickAnchor) {
        this.mClickAnchor = mClickAnchor;
    }

    /**
     * Receives the adapter position of the tapped anchor row.
     */
    public interface ClickAnchor {
        public void onAnchorClick(int position);
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show up after a notify
     * call.
     */
    public AnchorAdapter(Context context, List<ModelAreaBase> mList) {
        this.listData = mList;
        this.context = context;
        setColor();
    }

    private int c42, c23, cf5, cff;

    /**
     * Resolves the four colours once per adapter, so binding does not look them up for each row.
     */
    private void setColor() {
        c42 = context.getResources().getColor(R.color.c_42);
        c23 = context.getResources().getColor(R.color.c_23);
        cf5 = context.getResources().getColor(R.color.c_f5);
        cff = context.getResources().getColor(R.color.white);
    }

    private void setView(final ModelAreaBase model, final ViewHolder mViewHolder, final int position) {
        ViewUtil.setText(mViewHolder.tvName, model.getName());
        // Only the string "1" counts as selected; null or any other value gives the unselected
        // colours.
        if ("1".equals(model.getIsSelect())) {
            mViewHolder.tvName.setTextColor(c42);
            mViewHolder.tvName.setBackgroundColor(cff);
        } else {
            mViewHolder.tvName.setTextColor(c23);
            mViewHolder.tvName.setBackgroundColor(cf5);
        }
        // The listener is attached at bind time, so setOnItemClickLitener must be called before
        // rows are bound, or they stay without click handling until rebound.
        if (mClickAnchor != null) {
            mViewHolder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickAnchor.onAnchorClick(position);
                }
            });
        }

    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvName;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.tvName = (TextView) rootView.findViewById(R.id.tv_name);
        }
    }

    @Override
    public AnchorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_anchor, parent, false);
        AnchorAdapter.ViewHolder viewHolder = new AnchorAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AnchorAdapter.ViewHolder holder, final int position) {
        ModelAreaBase bean = listData.get(position);
        setView(bean, holder, position);
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }
}
