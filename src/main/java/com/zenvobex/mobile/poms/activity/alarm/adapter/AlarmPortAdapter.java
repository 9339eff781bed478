/*
 * Turns each ModelAlarmPort of the list it is given into a row of item_alarm_port showing name,
 * factor, value with unit and time, and passes row taps to a ClickAlarm by position. It keeps the
 * caller's list itself rather than a copy, so the caller changes that list and then notifies the
 * adapter.
 */
package com.zenvobex.mobile.poms.activity.alarm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvobex.mobile.poms.R;
import com.zenvobex.mobile.poms.model.alarm.ModelAlarmPort;
import com.zenvobex.mobile.utils.StringTool;
import com.zenvobex.mobile.utils.ViewUtil;

import java.util.List;

public class AlarmPortAdapter  extends RecyclerView.Adapter<AlarmPortAdapter.ViewHolder> {
    private Context context;
    ClickAlarm mClickAlarm;
    private List<ModelAlarmPort> datas;

    public void setOnItemClickLitener(ClickAlarm mClickAlarm) {
        this.mClickAlarm = mClickAlarm;
    }

    public AlarmPortAdapter(Context context, List<ModelAlarmPort> mList) {
        this.datas = mList;
        this.context = context;
    }

    private void setView(final ModelAlarmPort model, ViewHolder mViewHolder, final int position) {
        ViewUtil.setText(mViewHolder.tvName, model.getName());
        ViewUtil.setText(mViewHolder.tvFactor, model.getFactor());
        String value = model.getValue();
        // The unit is added after a space only when present: value "12.5" with unit "mg/L" shows
        // "12.5 mg/L", and with an empty unit just "12.5".
        if (!StringTool.isEmpty(model.getUnit())) {
            value = value + " " + model.getUnit();
        }
        ViewUtil.setText(mViewHolder.tvValue, value);
        ViewUtil.setText(mViewHolder.tvTime, model.getTime());

        // The listener is attached at bind time, so setOnItemClickLitener must be called before
        // rows are bound; a tap reports the position captured at that bind.
        if (mClickAlarm != null) {
            mViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickAlarm.onAlarmClick(position);
                }
            });

        }
        // Hides the divider under the last row and shows it elsewhere; setting both cases keeps a
        // recycled holder from carrying the other state. When rows are appended, the old last row
        // must be bound again to get its divider back.
        if (position == datas.size() - 1) {
            mViewHolder.viewLine.setVisibility(View.GONE);
        } else {
            mViewHolder.viewLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm_port, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ModelAlarmPort bean = datas.get(position);
        setView(bean, holder, position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Finds the row's views once per inflated row, so binding only sets their content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView, viewLine;
        public TextView tvName, tvFactor, tvValue, tvTime;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;

            this.tvName = (TextView) rootView.findViewById(R.id.tv_name);
            this.tvFactor = (TextView) rootView.findViewById(R.id.tv_factor);
            this.tvValue = (TextView) rootView.findViewById(R.id.tv_value);
            this.tvTime = (TextView) rootView.findViewById(R.id.tv_time);
            this.viewLine = rootView.findViewById(R.id.view_line);
        }

    }

    public interface ClickAlarm {
        public void onAlarmClick(int position);

    }
}
