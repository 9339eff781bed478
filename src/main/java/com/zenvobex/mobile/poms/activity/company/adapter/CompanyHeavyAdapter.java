/*
 * Renders ranked company rows, each with a horizontal bar and a share-of-total label. On every
 * bind, setValue scans the whole list twice. First, getMaxValue stores the largest rate in the
 * shared field maxValue, and that value scales this row's bar. Second, a loop sums every num to
 * get this row's percentage. The bar is two zero-width sibling views whose layout weights split
 * the row, so the entry with the highest rate fills the bar completely. Taps on a row are
 * forwarded by position to an optional ClickCompany callback.
 */
package com.zenvobex.mobile.poms.activity.company.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvobex.mobile.poms.R;
import com.zenvobex.mobile.poms.model.company.ModelCompanyHeavyItem;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.mobile.utils.NumberUtil;
import com.zenvobex.mobile.utils.StringTool;
import com.zenvobex.mobile.utils.ViewUtil;

import java.util.List;

public class CompanyHeavyAdapter extends RecyclerView.Adapter<CompanyHeavyAdapter.ViewHolder> {

    private List<ModelCompanyHeavyItem> datas;
    private Context context;

    ClickCompany mClickCompany;

    public void setOnItemClickLitener(ClickCompany mClickCompany) {
        this.mClickCompany = mClickCompany;
    }

    public interface ClickCompany {
        void onCompanyClick(int position);
    }

    public CompanyHeavyAdapter(Context context, List<ModelCompanyHeavyItem> mList) {
        this.datas = mList;
        this.context = context;
    }


    private void setView(ModelCompanyHeavyItem model, ViewHolder mViewHolder, final int position) {
        ViewUtil.setText(mViewHolder.tvRank, model.getRank());
        ViewUtil.setText(mViewHolder.tvName, model.getName());
        ViewUtil.setText(mViewHolder.tvNum, model.getNum());
        setValue(model, mViewHolder);
        if (mClickCompany != null) {
            mViewHolder.layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickCompany.onCompanyClick(position);
                }
            });
        }
    }

    /**
     * Holds the largest rate in the list. getMaxValue recomputes it on each bind just before
     * setValue reads it, so it reflects the current contents of the list.
     */
    double maxValue;

    private void setValue(ModelCompanyHeavyItem model, ViewHolder mViewHolder) {
        getMaxValue();
        // Example: a rate of 30 with a maxValue of 60 gives a weight of 0.5, and weightTemp is
        // also 0.5, so the colored segment takes half the bar.
        float weightValue = (float) (NumberUtil.parseDouble(model.getRate()) / maxValue);
        float weightTemp = 1 - weightValue;
        // A width of 0 plus a weight lets the LinearLayout share the space in proportion to
        // weightValue and weightTemp.
        mViewHolder.viewPercent.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weightValue));
        mViewHolder.viewTemp.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weightTemp));

        // Colors may arrive with or without a leading '#', which Color.parseColor needs, so
        // "FF0000" becomes "#FF0000". When no color is given, the segment keeps its previous
        // background.
        if (!StringTool.isEmpty(model.getColor())) {
            String strColor = model.getColor();
            if (!strColor.startsWith("#"))
                strColor = "#" + strColor;
            mViewHolder.viewPercent.setBackgroundColor(Color.parseColor(strColor));
        }

        //计算总和
        double total = 0;
        // Only entries whose num passes NumberUtil.isDigit are added to the total.
        for (ModelCompanyHeavyItem data : datas) {
            if (NumberUtil.isDigit(data.getNum())) {
                total += NumberUtil.parseDouble(data.getNum());
            }
        }

        //计算占比
        if (!StringTool.isEmpty(model.getNum())) {
            double num = NumberUtil.parseDouble(model.getNum());
            double rate = 100 * num / total;
            ViewUtil.setText(mViewHolder.tvPercent, "/" + NumberUtil.format(rate + "", 2) + "%");
        } else {
            ViewUtil.setText(mViewHolder.tvPercent, "--");
        }

    }

    /**
     * Starts from 0 and keeps the largest parsed rate. When CollectionUtils.isEmpty reports the
     * list empty, maxValue stays 0.
     */
    private void getMaxValue() {
        maxValue = 0;
        if (!CollectionUtils.isEmpty(datas)) {
            for (ModelCompanyHeavyItem model : datas) {
                if (NumberUtil.parseDouble(model.getRate()) > maxValue) {
                    maxValue = NumberUtil.parseDouble(model.getRate());
                }
            }
        }

    }

    @Override
    public CompanyHeavyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company_heavy, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ModelCompanyHeavyItem bean = datas.get(position);
        setView(bean, holder, position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * layoutItem receives taps. viewPercent is the colored bar segment and viewTemp is the
     * remainder that sits beside it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public LinearLayout layoutItem;
        public TextView tvRank;
        public TextView tvName;
        public TextView tvNum;
        public TextView tvPercent;
        public View viewPercent;
        public View viewTemp;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.layoutItem = (LinearLayout) rootView.findViewById(R.id.layout_item);
            this.tvRank = (TextView) rootView.findViewById(R.id.tv_rank);
            this.tvName = (TextView) rootView.findViewById(R.id.tv_name);
            this.tvNum = (TextView) rootView.findViewById(R.id.tv_num);
            this.tvPercent = (TextView) rootView.findViewById(R.id.tv_percent);
            this.viewPercent = rootView.findViewById(R.id.view_percent);
            this.viewTemp = rootView.findViewById(R.id.view_temp);
        }
    }
}
