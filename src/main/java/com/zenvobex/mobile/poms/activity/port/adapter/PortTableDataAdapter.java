/*
 * ListView adapter for the value cells of the port table. Each newly inflated row gets one
 * TextView per entry in mSmalls, sized by the shared narrow or wide layout params. getView then
 * writes the row's values into those cells in column order.
 */
package com.zenvobex.mobile.poms.activity.port.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvobex.mobile.poms.R;
import com.zenvobex.mobile.poms.model.port.ModelPortTableDataItem;
import com.zenvobex.mobile.utils.ScreenUtil;
import com.zenvobex.mobile.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 排口表格的数据区：每行按标题顺序一格一个值。
 * 格宽与 PortDetailActivity 的表头相同：窄格50dp、宽格70dp，左右各6dp边距，数据列才能对齐标题。
 */
public class PortTableDataAdapter extends BaseAdapter {

    private List<ModelPortTableDataItem> mDatas;
    private Context mContext;
    // 每列是否为窄格，与表头一一对应
    private Boolean[] mSmalls;
    /**
     * Both params objects are shared by every cell. Their widths are 50dp or 70dp, at full height,
     * with 6dp side margins, so a narrow column takes 62dp and a wide one 82dp.
     */
    private LinearLayout.LayoutParams paramsS;
    private LinearLayout.LayoutParams paramsB;

    public PortTableDataAdapter(Context context, List<ModelPortTableDataItem> list, Boolean[] smalls) {
        this.mContext = context;
        this.mDatas = list;
        this.mSmalls = smalls;
        paramsS = new LinearLayout.LayoutParams(ScreenUtil.dip2px(50), ViewGroup.LayoutParams.MATCH_PARENT);
        paramsB = new LinearLayout.LayoutParams(ScreenUtil.dip2px(70), ViewGroup.LayoutParams.MATCH_PARENT);
        paramsS.setMargins(ScreenUtil.dip2px(6), 0, ScreenUtil.dip2px(6), 0);
        paramsB.setMargins(ScreenUtil.dip2px(6), 0, ScreenUtil.dip2px(6), 0);
    }

    @Override
    public int getCount() {
        // A null list shows no rows. getItem has no such check, so it only suits positions below
        // getCount.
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
        // Cells are built only when a row is inflated and are reused by recycled rows. Changing
        // mSmalls after rows exist does not reshape those rows.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_port_table_data, parent, false);
            holder.layoutItem = (LinearLayout) convertView.findViewById(R.id.layout_item);
            // 每列一格，宽度同表头
            for (int i = 0; i < mSmalls.length; i++) {
                TextView textView = new TextView(mContext);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(12);
                textView.setTextColor(mContext.getResources().getColor(R.color.c_21));
                // Boolean.TRUE.equals treats a null entry as a wide column.
                textView.setLayoutParams(Boolean.TRUE.equals(mSmalls[i]) ? paramsS : paramsB);
                holder.layoutItem.addView(textView);
                holder.tvValues.add(textView);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        List<String> values = mDatas.get(position).getDatas();
        // The loop runs over cells, not values. With three columns and values a and b, the third
        // cell is set to empty; a fourth value would have no cell and is not shown.
        for (int i = 0; i < holder.tvValues.size(); i++) {
            // 少于标题数时空着
            String value = (values != null && i < values.size()) ? values.get(i) : "";
            ViewUtil.setText(holder.tvValues.get(i), value);
        }
        return convertView;
    }

    /**
     * 缓存行中的控件
     */
    public class ViewHolder {
        /**
         * Row container that the generated cells are added to.
         */
        LinearLayout layoutItem;
        ArrayList<TextView> tvValues = new ArrayList<>();
    }
}
