/*
 * Fills a RecyclerView with one row per ModelAlarmCompany, showing its name, number and time.
 * onCreateViewHolder inflates a row and caches its views in a ViewHolder, and onBindViewHolder
 * hands the item at each position to setView to fill them. setView also attaches a click on the
 * row layout that reports the row's position through the ClickAlarm callback. The constructor
 * keeps the caller's list reference, so later changes to that list change getItemCount.
 */
package com.zenvobex.mobile.poms.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvobex.mobile.poms.R;
import com.zenvobex.mobile.poms.model.alarm.ModelAlarmCompany;
import com.zenvobex.mobile.utils.ViewUtil;

import java.util.List;

public class AlarmCompanyAdapter extends RecyclerView.Adapter<AlarmCompanyAdapter.ViewHolder> {

    /**
     * Shared with the caller, not copied; must be non-null because getItemCount and
     * onBindViewHolder call it directly.
     */
    private List<ModelAlarmCompany> datas;

    private Context context;

    public interface ClickAlarm{
        public void onAlarmClick(int position);
    }
    /**
     * Only rows bound while this is non-null get a click handler, so set it before the adapter is
     * attached.
     */
    ClickAlarm mClickAlarm;

    public void setOnItemClickLitener(ClickAlarm mClickAlarm) {
        this.mClickAlarm = mClickAlarm;
    }
    public AlarmCompanyAdapter(Context context, List<ModelAlarmCompany> mList) {
        this.datas = mList;
        this.context = context;
    }

    /**
     * The listener captures the position passed at bind time, so the callback reports the index
     * the row had when it was last bound.
     */
    private void setView(ModelAlarmCompany model, ViewHolder mViewHolder, final int position) {
        ViewUtil.setText(mViewHolder.tvName,model.getName());
        ViewUtil.setText(mViewHolder.tvNum,model.getNum());
        ViewUtil.setText(mViewHolder.tvTime,model.getTime());
        if(mClickAlarm!=null){
            mViewHolder.layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickAlarm.onAlarmClick(position);
                }
            });
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_alarm_company, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ModelAlarmCompany bean = datas.get(position);
        setView(bean, holder, position);

    }



    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Looks up the row's views once, so binding a recycled row does no findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layoutItem;
        public TextView tvName;
        public TextView tvNum;
        public TextView tvTime;
        public View rootView;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.layoutItem = (LinearLayout) rootView.findViewById(R.id.layout_item);
            this.tvName = (TextView) rootView.findViewById(R.id.tv_name);
            this.tvNum = (TextView) rootView.findViewById(R.id.tv_num);
            this.tvTime = (TextView) rootView.findViewById(R.id.tv_time);
        }
    }
}
