/*
 * ListView adapter for the time column of the port table. Row i shows the time of item i in a
 * ModelPortTableDataItem list, the same item type PortTableDataAdapter uses. Each new row inflates
 * one layout and caches its TextView in the holder tag; a reused row only has its text replaced.
 */
package com.zenvobex.mobile.poms.activity.port.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvobex.mobile.poms.R;
import com.zenvobex.mobile.poms.model.port.ModelPortTableDataItem;
import com.zenvobex.mobile.utils.ViewUtil;

import java.util.List;

/**
 * 排口表格的时间列，每行与 PortTableDataAdapter 的行同高。
 */
public class PortTableTimeAdapter extends BaseAdapter {

    private List<ModelPortTableDataItem> mDatas;
    private Context mContext;

    public PortTableTimeAdapter(Context context, List<ModelPortTableDataItem> list) {
        this.mContext = context;
        this.mDatas = list;
    }

    @Override
    public int getCount() {
        // A null list shows no rows. getItem and getView have no such check and only run for
        // positions below this count.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_port_table_time, parent, false);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, so a recycled row never keeps the time from a previous row.
        ViewUtil.setText(holder.tvTime, mDatas.get(position).getTime());
        return convertView;
    }

    /**
     * 缓存行中的控件
     */
    public class ViewHolder {
        TextView tvTime;
    }
}
