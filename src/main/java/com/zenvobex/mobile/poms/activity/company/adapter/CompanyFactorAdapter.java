/*
 * Binds a list of ModelFactor entries to a RecyclerView as one text cell per entry. Entries whose
 * select flag is "1" are drawn highlighted, and a tap on a cell passes its position to an optional
 * ClickFactor callback. The adapter keeps the caller's list by reference. To change the highlight,
 * the caller updates the select flags in that list and notifies the adapter, which redraws the
 * affected cells on the next bind.
 */
package com.zenvobex.mobile.poms.activity.company.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvobex.mobile.poms.R;
import com.zenvobex.mobile.poms.model.factor.ModelFactor;
import com.zenvobex.mobile.utils.ViewUtil;

import java.util.List;

public class CompanyFactorAdapter extends RecyclerView.Adapter<CompanyFactorAdapter.ViewHolder> {

    /**
     * This is the caller's list, not a copy, so changes made through it are what the adapter reads
     * when it counts and binds rows.
     */
    private List<ModelFactor> datas;
    private Context context;

    /**
     * This optional tap callback is read only while a row is bound, so setting it after binding
     * affects only rows bound afterwards.
     */
    ClickFactor mClickFactor;

    public void setOnItemClickLitener(ClickFactor mClickFactor) {
        this.mClickFactor = mClickFactor;
    }

    public interface ClickFactor {
        void onFactorClick(int position);
    }

    public CompanyFactorAdapter(Context context, List<ModelFactor> mList) {
        this.datas = mList;
        this.context = context;
    }


    /**
     * Both branches set the background and the text color, so a recycled holder that last showed a
     * selected entry is reset. Resource 0 clears the background.
     */
    private void setView(ModelFactor model, ViewHolder mViewHolder, final int position) {
        ViewUtil.setText(mViewHolder.tvName, model.getName());

        if ("1".equals(model.getIsSelect())) {
            mViewHolder.tvName.setBackgroundResource(R.drawable.bgd_56a);
            mViewHolder.tvName.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            mViewHolder.tvName.setBackgroundResource(0);
            mViewHolder.tvName.setTextColor(context.getResources().getColor(R.color.c_21));
        }

        if (mClickFactor != null) {
            // The position captured here is the adapter position at bind time, and it is what the
            // callback receives on a tap.
            mViewHolder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickFactor.onFactorClick(position);
                }
            });
        }
    }

    @Override
    public CompanyFactorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company_factor, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ModelFactor bean = datas.get(position);
        setView(bean, holder, position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvName;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.tvName = (TextView) rootView.findViewById(R.id.tv_name);

        }
    }
}
