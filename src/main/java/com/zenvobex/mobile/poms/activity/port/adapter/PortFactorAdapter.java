/*
 * RecyclerView adapter that draws one row per factor. onBindViewHolder takes the model at the
 * position, and setView fills the name, joins value and unit, turns the status code into a label
 * and color, and sets the divider. Status codes are matched against Constant values in a fixed
 * order, and any other code falls through to a placeholder.
 */
package com.zenvobex.mobile.poms.activity.port.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvobex.mobile.poms.R;
import com.zenvobex.mobile.poms.constant.Constant;
import com.zenvobex.mobile.poms.model.factor.ModelFactorPort;
import com.zenvobex.mobile.utils.StringTool;
import com.zenvobex.mobile.utils.ViewUtil;

import java.util.List;

/**
 * 排口实时数据：每个因子一行，名称、带单位的值和状态。
 * 直接使用调用方的list，改动后由调用方notify。
 */
public class PortFactorAdapter extends RecyclerView.Adapter<PortFactorAdapter.ViewHolder> {

    private List<ModelFactorPort> datas;
    /**
     * Used only to resolve status colors. Inflation uses the parent's context instead.
     */
    private Context context;

    public PortFactorAdapter(Context context, List<ModelFactorPort> mList) {
        this.datas = mList;
        this.context = context;
    }

    private void setView(ModelFactorPort model, ViewHolder mViewHolder, int position) {
        ViewUtil.setText(mViewHolder.tvName, model.getName());
        // 有单位时加在值后，以空格隔开，如 "12.5 mg/L"
        String value = model.getValue();
        // An empty unit leaves the value text unchanged, with no trailing space.
        if (!StringTool.isEmpty(model.getUnit())) {
            value = value + " " + model.getUnit();
        }
        ViewUtil.setText(mViewHolder.tvValue, value);
        setStatusView(mViewHolder.tvStatus, model.getStatus());
        // 最后一行不显示分割线
        if (position == datas.size() - 1) {
            mViewHolder.viewLine.setVisibility(View.GONE);
        } else {
            // Resetting to VISIBLE matters for recycled holders that were last bound as the final
            // row.
            mViewHolder.viewLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 每个分支都设文字和颜色，复用的holder不会留着别行的状态。
     */
    private void setStatusView(TextView tvStatus, String status) {
        if (Constant.NORMAL.equals(status)) {
            ViewUtil.setText(tvStatus, "正常");
            tvStatus.setTextColor(context.getResources().getColor(R.color.c_normal));
        } else if (Constant.PROOF.equals(status)) {
            ViewUtil.setText(tvStatus, "超标");
            tvStatus.setTextColor(context.getResources().getColor(R.color.c_proof));
        } else if (Constant.ABNORMAL.equals(status)) {
            ViewUtil.setText(tvStatus, "异常");
            tvStatus.setTextColor(context.getResources().getColor(R.color.c_abnormal));
        } else if (Constant.BREAK.equals(status)) {
            ViewUtil.setText(tvStatus, "断线");
            tvStatus.setTextColor(context.getResources().getColor(R.color.c_break));
        } else if (Constant.BLOCKUP.equals(status)) {
            ViewUtil.setText(tvStatus, "停用");
            tvStatus.setTextColor(context.getResources().getColor(R.color.c_blockup));
        } else {
            // Unknown codes show the placeholder in the same color as the disconnected state.
            ViewUtil.setText(tvStatus, "--");
            tvStatus.setTextColor(context.getResources().getColor(R.color.c_break));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row the parent's layout
        // params, as RecyclerView requires.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_port_factor, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions index the caller's list directly, so binding reads whatever the list holds at
        // that moment.
        ModelFactorPort bean = datas.get(position);
        setView(bean, holder, position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Looks up the four views once per inflated row, so binding avoids repeated findViewById
     * calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvName;
        public TextView tvValue;
        public TextView tvStatus;
        public View viewLine;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.tvName = (TextView) rootView.findViewById(R.id.tv_name);
            this.tvValue = (TextView) rootView.findViewById(R.id.tv_value);
            this.tvStatus = (TextView) rootView.findViewById(R.id.tv_status);
            this.viewLine = rootView.findViewById(R.id.view_line);
        }
    }
}
