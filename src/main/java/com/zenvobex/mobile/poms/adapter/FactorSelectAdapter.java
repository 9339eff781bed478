/*
 * Supplies a grid or list of ModelFactor names through the classic BaseAdapter contract,
 * highlighting the one entry whose index matches the selection given at construction. getView
 * reuses convertView when one is offered and keeps its TextView in a ViewHolder tag. It then
 * restyles every row on each call, so a recycled view never keeps an earlier row's highlight.
 */
package com.zenvobex.mobile.poms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvobex.mobile.poms.R;
import com.zenvobex.mobile.poms.model.factor.ModelFactor;
import com.zenvobex.mobile.utils.ViewUtil;

import java.util.List;

public class FactorSelectAdapter extends BaseAdapter {
    /* 因子list数据*/
    List<ModelFactor> mDatas;
    Context mContext;
    /**
     * Fixed at construction with no setter; a value outside 0..count-1, such as -1, leaves every
     * row unhighlighted.
     */
    int itemposition;

    public FactorSelectAdapter(Context context, List<ModelFactor> list, int selectedItem) {
        this.mDatas = list;
        this.mContext = context;
        this.itemposition = selectedItem;
    }

    public int getCount() {
        return mDatas.size();
    }

    public Object getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * The id is just the index, so ids shift when items are inserted or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A null convertView means no view is available for reuse, so one is inflated and tagged;
        // otherwise the tag set here is read back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_gridfactor, parent, false);
            holder.tv_factor = (TextView) convertView.findViewById(R.id.tv_item_factor);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set text color and background, which is needed because a reused view may
        // carry the other style.
        if (itemposition == position) {
            holder.tv_factor.setTextColor(0xFFFFFFFF);
            holder.tv_factor.setBackgroundResource(R.drawable.bgd_56a);
        } else {
            holder.tv_factor.setTextColor(mContext.getResources().getColor(R.color.c_21));
            holder.tv_factor.setBackgroundResource(R.drawable.bgd_f5);
        }
        ViewUtil.setText(holder.tv_factor, mDatas.get(position).getName());

        return convertView;
    }

    /**
     * ViewHolder是用于缓存列表item的元素
     */
    public class ViewHolder {
        TextView tv_factor;
    }

}
