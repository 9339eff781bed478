/*
 * Shows a read-only list of name/value pairs, one row each, with a divider line under every row
 * except the last. There is no click handling. The list is the caller's own and is read at bind
 * time.
 */
package com.zenvobex.mobile.poms.activity.company.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvobex.mobile.bean.ModelName;
import com.zenvobex.mobile.poms.R;
import com.zenvobex.mobile.utils.ViewUtil;

import java.util.List;

public class CompanyInfoAdapter extends RecyclerView.Adapter<CompanyInfoAdapter.ViewHolder> {

    private List<ModelName> datas;
    private Context context;

    public CompanyInfoAdapter(Context context, List<ModelName> mList) {
        this.datas = mList;
        this.context = context;
    }


    /**
     * The divider is hidden only on the last position. For example, with 4 items, only position 3
     * hides it.
     */
    private void setView(ModelName model, ViewHolder mViewHolder, int position) {
        ViewUtil.setText(mViewHolder.tvName, model.getName());
        ViewUtil.setText(mViewHolder.tvValue, model.getValue());
        // The else branch sets VISIBLE explicitly because a recycled holder that last showed the
        // final row would otherwise keep its divider hidden.
        if (position == getItemCount() - 1)
            mViewHolder.viewLine.setVisibility(View.GONE);
        else
            mViewHolder.viewLine.setVisibility(View.VISIBLE);
    }

    @Override
    public CompanyInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company_info, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ModelName bean = datas.get(position);
        setView(bean, holder, position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * viewLine is the divider that setView shows or hides.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvName;
        public TextView tvValue;
        public View viewLine;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.tvName = (TextView) rootView.findViewById(R.id.tv_name);
            this.tvValue = (TextView) rootView.findViewById(R.id.tv_value);
            this.viewLine = rootView.findViewById(R.id.view_line);
        }
    }
}
