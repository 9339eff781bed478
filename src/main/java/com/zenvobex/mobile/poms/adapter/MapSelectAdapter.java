/*
 * Backs a RecyclerView of selectable ModelCompanyIndustry.Type names, drawn with the same item
 * layout as the factor grid. Exactly the row at itemposition is shown white on the highlighted
 * background, and the others use the normal color and background. A tap on a row's text calls
 * RecyclerViewItemClickListener with that row's position. Moving the highlight is done by
 * setSelectItem followed by a refresh from the caller.
 */
package com.zenvobex.mobile.poms.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvobex.mobile.poms.R;
import com.zenvobex.mobile.poms.activity.RecyclerViewItemClickListener;
import com.zenvobex.mobile.poms.model.company.ModelCompanyIndustry;
import com.zenvobex.mobile.utils.ViewUtil;

import java.util.List;

public class MapSelectAdapter extends RecyclerView.Adapter<MapSelectAdapter.ViewHolder> {
    List<ModelCompanyIndustry.Type> mDatas;
    Context mContext;
    int itemposition;
    /**
     * Read at bind time; rows bound before it was set have no click handler until they are bound
     * again.
     */
    private RecyclerViewItemClickListener itemClickListener;

    public RecyclerViewItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(RecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public MapSelectAdapter(Context context, List<ModelCompanyIndustry.Type> list, int selectedItem) {
        this.mDatas = list;
        this.mContext = context;
        this.itemposition = selectedItem;
    }

    /**
     * Only stores the index; the caller must then call a notify method such as
     * notifyDataSetChanged, or rows already on screen keep their old styling.
     */
    public void setSelectItem(int position) {
        itemposition = position;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_gridfactor, parent, false);
        ViewHolder vh = new ViewHolder(convertView);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both styles are applied explicitly because a recycled holder may still show the other
        // state.
        if (itemposition == position) {
            holder.tv_factor.setTextColor(0xFFFFFFFF);
            holder.tv_factor.setBackgroundResource(R.drawable.bgd_56a_5);
        } else {
            holder.tv_factor.setTextColor(mContext.getResources().getColor(R.color.c_21));
            holder.tv_factor.setBackgroundResource(R.drawable.bgd_f5);
        }
        if (itemClickListener != null) {
            holder.tv_factor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(position);
                }
            });
        }
        ViewUtil.setText(holder.tv_factor, mDatas.get(position).getName());
    }

    /**
     * The id equals the position; RecyclerView uses it only when stable ids are turned on.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_factor;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_factor = (TextView) itemView.findViewById(R.id.tv_item_factor);
        }
    }


}
