/*
 * Lists the ports of a company using the same row layout as CompanyListAdapter, but with its own
 * holder that binds no connection text view. The status text depends on both the status and the
 * connect flag, in a fixed priority: a disabled status wins, then disconnection, then the plain
 * status. The connection is always drawn as an icon. A tap on a row passes its position to an
 * optional ClickPort callback.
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
import com.zenvobex.mobile.poms.model.port.ModelPortBase;
import com.zenvobex.mobile.utils.ViewUtil;

import java.util.List;

public class CompanyPortListAdapter extends RecyclerView.Adapter<CompanyPortListAdapter.ViewHolder> {

    private List<ModelPortBase> datas;
    private Context context;

    /**
     * This optional tap callback is read at bind time, so it should be set before rows are bound.
     */
    ClickPort mClickPort;

    public void setOnItemClickLitener(ClickPort mClickPort) {
        this.mClickPort = mClickPort;
    }

    public interface ClickPort {
        void onPortClick(int position);
    }

    public CompanyPortListAdapter(Context context, List<ModelPortBase> mList) {
        this.datas = mList;
        this.context = context;
    }


    /**
     * Example: a status of NORMAL with connect "0" shows "--" in c_break. A status of BLOCKUP with
     * connect "0" still shows its BLOCKUP label, because that check comes first.
     */
    private void setView(ModelPortBase model, ViewHolder mViewHolder, final int position) {
        //停用优先，然后判断断线
        if (Constant.BLOCKUP.equals(model.getStatus())) {
            setStatusView(mViewHolder.tvStatus, model.getStatus());
        } else if ("0".equals(model.getConnect())) {
            mViewHolder.tvStatus.setText("--");
            mViewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.c_break));
        } else {
            setStatusView(mViewHolder.tvStatus, model.getStatus());
        }
        ViewUtil.setText(mViewHolder.tvName, model.getName());
        ViewUtil.setText(mViewHolder.tvTime, model.getTime());
        // The icon comes from the connect flag alone, independent of the status branch above.
        setConnectView(mViewHolder.ivConnect, model.getConnect());
        if (mClickPort != null) {
            // The position is captured at bind time and passed to the callback on a tap.
            mViewHolder.layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickPort.onPortClick(position);
                }
            });
        }
    }

    /**
     * Only "1" gets icon_map_zc, while "0" and every other value get icon_map_dx. An image is set
     * in every case, so recycled rows always update.
     */
    private void setConnectView(ImageView ivConnect, String connect) {
        switch (connect) {
            case "0": {
                ivConnect.setImageResource(R.mipmap.icon_map_dx);
                break;
            }
            case "1": {
                ivConnect.setImageResource(R.mipmap.icon_map_zc);
                break;
            }
            default:
                ivConnect.setImageResource(R.mipmap.icon_map_dx);
                break;
        }
    }


    /**
     * Unlike the company list, BREAK and any unmatched value both show the disconnected label "断线"
     * in c_break. There is no NONE branch, so NONE also falls through to that default.
     */
    private void setStatusView(TextView tvStatus, String status) {
        if (Constant.NORMAL.equals(status)) {
            ViewUtil.setText(tvStatus, "正常");
            tvStatus.setTextColor(context.getResources().getColor(R.color.c_normal));
        } else if (Constant.ABNORMAL.equals(status)) {
            ViewUtil.setText(tvStatus, "异常");
            tvStatus.setTextColor(context.getResources().getColor(R.color.c_abnormal));
        } else if (Constant.PROOF.equals(status)) {
            ViewUtil.setText(tvStatus, "超标");
            tvStatus.setTextColor(context.getResources().getColor(R.color.c_proof));
        } else if (Constant.BREAK.equals(status)) {
            ViewUtil.setText(tvStatus, "断线");
            tvStatus.setTextColor(context.getResources().getColor(R.color.c_break));
        } else if (Constant.BLOCKUP.equals(status)) {
            ViewUtil.setText(tvStatus, "停用");
            tvStatus.setTextColor(context.getResources().getColor(R.color.c_blockup));
        } else {
            ViewUtil.setText(tvStatus, "断线");
            tvStatus.setTextColor(context.getResources().getColor(R.color.c_break));
        }
    }

    @Override
    public CompanyPortListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This reuses the company list row layout. The holder looks up only the views this adapter
        // binds.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ModelPortBase bean = datas.get(position);
        setView(bean, holder, position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * ivConnect is always shown as an image here. There is no alternative text view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public LinearLayout layoutItem;
        public TextView tvName;
        public TextView tvStatus;
        public TextView tvTime;
        public ImageView ivConnect;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.layoutItem = (LinearLayout) rootView.findViewById(R.id.layout_item);
            this.tvName = (TextView) rootView.findViewById(R.id.tv_name);
            this.tvStatus = (TextView) rootView.findViewById(R.id.tv_status);
            this.tvTime = (TextView) rootView.findViewById(R.id.tv_time);
            this.ivConnect = (ImageView) rootView.findViewById(R.id.iv_connect);
        }
    }
}
