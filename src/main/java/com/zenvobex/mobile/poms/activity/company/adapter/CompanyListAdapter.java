/*
 * Binds company summaries into rows. Each row shows a name, a time, a status label with a color
 * chosen by comparing the status against Constant values, and a connection indicator shown either
 * as an icon or as a text view. A tap on a row passes its position to an optional ClickCompany
 * callback. Binding flows from onBindViewHolder to setView, which delegates to setStatusView and
 * setConnectView. Both helpers read only their arguments and the context, so each row is bound
 * independently of the others.
 */
package com.zenvobex.mobile.poms.activity.company.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvobex.mobile.poms.R;
import com.zenvobex.mobile.poms.constant.Constant;
import com.zenvobex.mobile.poms.model.company.ModelCompanyBase;
import com.zenvobex.mobile.utils.ViewUtil;

import java.util.List;

public class CompanyListAdapter extends RecyclerView.Adapter<CompanyListAdapter.ViewHolder> {

    private List<ModelCompanyBase> datas;
    private Context context;

    /**
     * This optional tap callback is read at bind time, so it should be set before rows are bound.
     */
    ClickCompany mClickCompany;

    public void setOnItemClickLitener(ClickCompany mClickCompany) {
        this.mClickCompany = mClickCompany;
    }

    public interface ClickCompany {
        void onCompanyClick(int position);
    }

    public CompanyListAdapter(Context context, List<ModelCompanyBase> mList) {
        this.datas = mList;
        this.context = context;
    }


    private void setView(ModelCompanyBase model, ViewHolder mViewHolder, final int position) {
        ViewUtil.setText(mViewHolder.tvName, model.getName());
        ViewUtil.setText(mViewHolder.tvTime, model.getTime());
        setStatusView(mViewHolder.tvStatus, model.getStatus());
        // The connection cell is bound last, after the text fields.
        setConnectView(mViewHolder, model.getConnect());
        if (mClickCompany != null) {
            // The position is captured at bind time and passed to the callback on a tap.
            mViewHolder.layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickCompany.onCompanyClick(position);
                }
            });
        }
    }

    /**
     * Connect values "0" and "1" show the icon, each with a different mipmap, and hide tvConnect.
     * Value "2" and any other value hide the icon and show tvConnect instead. Every branch sets
     * both visibilities, so a recycled row does not keep the state of the row it showed before. A
     * switch on a String compares with equals.
     */
    private void setConnectView(ViewHolder mViewHolder, String connect) {
        switch (connect) {
            case "0": {
                mViewHolder.ivConnect.setVisibility(View.VISIBLE);
                mViewHolder.tvConnect.setVisibility(View.GONE);
                mViewHolder.ivConnect.setImageResource(R.mipmap.icon_map_dx);
                break;
            }
            case "1": {
                mViewHolder.ivConnect.setVisibility(View.VISIBLE);
                mViewHolder.tvConnect.setVisibility(View.GONE);
                mViewHolder.ivConnect.setImageResource(R.mipmap.icon_map_zc);
                break;
            }
            case "2": {
                mViewHolder.ivConnect.setVisibility(View.GONE);
                mViewHolder.tvConnect.setVisibility(View.VISIBLE);
                break;
            }
            default:
                mViewHolder.ivConnect.setVisibility(View.GONE);
                mViewHolder.tvConnect.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The checks run in the order written, and the first match sets both the label text and the
     * color. BREAK and any unmatched value both show "--" in c_break. The labels are literal text
     * in the code rather than string resources.
     */
    private void setStatusView(TextView tvStatus, String status) {
        if (Constant.NORMAL.equals(status)) {
            ViewUtil.setText(tvStatus, "正常");
            tvStatus.setTextColor(context.getResources().getColor(R.color.c_normal));
        } else if (Constant.NONE.equals(status)) {
            ViewUtil.setText(tvStatus, "无排口");
            tvStatus.setTextColor(context.getResources().getColor(R.color.c_break));
        } else if (Constant.PROOF.equals(status)) {
            ViewUtil.setText(tvStatus, "超标");
            tvStatus.setTextColor(context.getResources().getColor(R.color.c_proof));
        } else if (Constant.BREAK.equals(status)) {
            ViewUtil.setText(tvStatus, "--");
            tvStatus.setTextColor(context.getResources().getColor(R.color.c_break));
        } else if (Constant.BLOCKUP.equals(status)) {
            ViewUtil.setText(tvStatus, "停用");
            tvStatus.setTextColor(context.getResources().getColor(R.color.c_blockup));
        } else if (Constant.ABNORMAL.equals(status)) {
            ViewUtil.setText(tvStatus, "异常");
            tvStatus.setTextColor(context.getResources().getColor(R.color.c_abnormal));
        } else {
            ViewUtil.setText(tvStatus, "--");
            tvStatus.setTextColor(context.getResources().getColor(R.color.c_break));
        }
    }

    /**
     * Every row uses the same layout, so viewType is not consulted.
     */
    @Override
    public CompanyListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ModelCompanyBase bean = datas.get(position);
        setView(bean, holder, position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * The holder holds ivConnect and tvConnect as alternatives. setConnectView always makes
     * exactly one of them visible.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public LinearLayout layoutItem;
        public TextView tvName;
        public TextView tvStatus;
        public TextView tvTime;
        public TextView tvConnect;
        public ImageView ivConnect;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.layoutItem = (LinearLayout) rootView.findViewById(R.id.layout_item);
            this.tvName = (TextView) rootView.findViewById(R.id.tv_name);
            this.tvStatus = (TextView) rootView.findViewById(R.id.tv_status);
            this.tvTime = (TextView) rootView.findViewById(R.id.tv_time);
            this.tvConnect = (TextView) rootView.findViewById(R.id.tv_connect);
            this.ivConnect = (ImageView) rootView.findViewById(R.id.iv_connect);
        }
    }
}
