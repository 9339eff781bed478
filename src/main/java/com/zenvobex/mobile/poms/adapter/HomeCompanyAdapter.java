/*
 * Shows companies as rows with a name, a number with its unit, and a horizontal bar whose length
 * is the item's rate relative to the largest rate in the list. Rows are bound through setView,
 * which fills the texts, sizes the bar in setViewPercent and hooks the row click to ClickCompany.
 * setViewPercent first rescans the whole list through getMaxValue into the shared maxValue field.
 * Each row's bar is therefore scaled against the list as it is at bind time. An optional hex color
 * from the item tints both the bar and the number.
 */
package com.zenvobex.mobile.poms.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvobex.mobile.poms.R;
import com.zenvobex.mobile.poms.model.company.ModelCompanyHeavyItem;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.mobile.utils.NumberUtil;
import com.zenvobex.mobile.utils.StringTool;
import com.zenvobex.mobile.utils.ViewUtil;

import java.util.List;

public class HomeCompanyAdapter extends RecyclerView.Adapter<HomeCompanyAdapter.ViewHolder> {

    private List<ModelCompanyHeavyItem> datas;

    private Context context;

    /**
     * Recomputed from the whole list on every bind, so it always reflects the current data rather
     * than the values at construction.
     */
    double maxValue;

    public interface ClickCompany{
        public void onCompanyClick(int position);
    }
    ClickCompany mClickCompany;

    public void setOnItemClickLitener(ClickCompany mClickCompany) {
        this.mClickCompany = mClickCompany;
    }
    public HomeCompanyAdapter(Context context, List<ModelCompanyHeavyItem> mList) {
        this.datas = mList;
        this.context = context;
    }

    private void setView(ModelCompanyHeavyItem model, ViewHolder mViewHolder, final int position) {
        ViewUtil.setText(mViewHolder.tvName,model.getName());
        // The unit is appended after a single space, for example num "12.5" and unit "t" display
        // as "12.5 t".
        ViewUtil.setText(mViewHolder.tvNum,model.getNum()+" "+model.getUnit());
        setViewPercent(model, mViewHolder);
        if(mClickCompany!=null){
            mViewHolder.layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickCompany.onCompanyClick(position);
                }
            });
        }
    }

    /**
     * The bar and a filler view share one LinearLayout row with zero width, so their weights split
     * the space between them. Example: rates 20, 50 and 100 give maxValue 100; the row with 50
     * gets weight 0.5 for the bar and 0.5 for the filler, and the row with 100 fills the row.
     */
    private void setViewPercent(ModelCompanyHeavyItem model, final ViewHolder mViewHolder) {
        getMaxValue();
        // When maxValue is 0, for an empty list or rates that are all zero or below, the guard
        // avoids dividing by zero and the bar gets weight 0 while the filler takes the full 1.
        float weightValue= maxValue == 0 ? 0 : (float) (NumberUtil.parseDouble(model.getRate())/maxValue);
        float weightTemp=1.0f-weightValue;
        mViewHolder.viewPercent.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,weightValue));
        mViewHolder.viewTemp.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,weightTemp));
        if(!StringTool.isEmpty(model.getColor())){
            String strColor=model.getColor();
            // Color.parseColor needs the leading '#' for hex forms, so a value like "3A7BD5"
            // becomes "#3A7BD5"; values already starting with '#' pass through.
            if(!strColor.startsWith("#")){
                strColor="#"+strColor;
            }
            mViewHolder.viewPercent.setBackgroundColor(Color.parseColor(strColor));
            mViewHolder.tvNum.setTextColor(Color.parseColor(strColor));
        }
    }


    /**
     * Starts at 0, so only positive rates can raise the maximum.
     */
    private void getMaxValue() {
        maxValue=0;
        if(!CollectionUtils.isEmpty(datas)){
            for(ModelCompanyHeavyItem model:datas){
                if(NumberUtil.parseDouble(model.getRate())>maxValue){
                    maxValue=NumberUtil.parseDouble(model.getRate());
                }
            }
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_company, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ModelCompanyHeavyItem bean = datas.get(position);
        setView(bean, holder, position);

    }



    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layoutItem;
        public TextView tvName;
        public TextView tvNum;
        public View viewPercent;
        public View viewTemp;
        public View rootView;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.layoutItem = (RelativeLayout) rootView.findViewById(R.id.layout_item);
            this.tvName = (TextView) rootView.findViewById(R.id.tv_name);
            this.tvNum = (TextView) rootView.findViewById(R.id.tv_num);
            this.viewPercent = rootView.findViewById(R.id.view_percent);
            this.viewTemp = rootView.findViewById(R.id.view_temp);
        }
    }
}
