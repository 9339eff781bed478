/*
 * Adapter for the grid of areas in the picker. Each entry gets one of two row layouts depending on
 * whether it has children. SelectGridFragment pairs this with a span lookup, so entries with
 * children fill a full row while leaves sit two per row. An entry is highlighted when its name
 * matches the area currently stored in MainApplication, and a tap passes the position to the
 * ClickGrid listener.
 */
package com.zenvobex.mobile.poms.activity.area.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvobex.mobile.poms.R;
import com.zenvobex.mobile.poms.app.MainApplication;
import com.zenvobex.mobile.poms.model.area.ModelAreaBase;
import com.zenvobex.mobile.utils.StringTool;
import com.zenvobex.mobile.utils.ViewUtil;

import java.util.List;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {
    private List<ModelAreaBase> datas;
    private Context context;


    ClickGrid mClickGrid;

    public void setOnItemClickLitener(ClickGrid mClickGrid) {
        this.mClickGrid = mClickGrid;
    }

    public interface ClickGrid {
        public void onGridClick(int position);
    }

    /**
     * Keeps the caller's list by reference, so the fragment can refill it in place and call
     * notifyDataSetChanged.
     */
    public GridAdapter(Context context, List<ModelAreaBase> mList) {
        this.datas = mList;
        this.context = context;
        setColor();
    }

    // Areas with children ("1" or "2") use the single-column layout, leaves the double one
    @Override
    public int getItemViewType(int position) {
        ModelAreaBase bean = datas.get(position);
        if ("1".equals(bean.getHasChild()) || "2".equals(bean.getHasChild())) {
            return 1;
        }
        return 2;
    }

    private int c42, c23, cf5, cff;

    private void setColor() {
        c42 = context.getResources().getColor(R.color.c_42);
        c23 = context.getResources().getColor(R.color.c_23);
        cf5 = context.getResources().getColor(R.color.c_f5);
        cff = context.getResources().getColor(R.color.white);
    }

    private void setView(final ModelAreaBase model, final ViewHolder mViewHolder, final int position) {
        String string = model.getName();
        ViewUtil.setText(mViewHolder.tvName, string);
        // Highlighting goes by name, not by the isSelect flag the anchors use: every entry sharing
        // the stored name is highlighted, and an empty stored name highlights none.
        if (!StringTool.isEmpty(MainApplication.getModelAreaBase().getName()) && MainApplication.getModelAreaBase().getName().equals(string)) {
            mViewHolder.tvName.setBackgroundResource(R.drawable.bgd_56a_5);
            mViewHolder.tvName.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            mViewHolder.tvName.setBackgroundResource(R.drawable.bgd_f5);
            mViewHolder.tvName.setTextColor(context.getResources().getColor(R.color.c_42));
        }
        // As in the anchor adapter, the click listener is set only if one was registered before
        // binding, and it reports the position captured at bind time.
        if (mClickGrid != null) {
            mViewHolder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickGrid.onGridClick(position);
                }
            });
        }

    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvName;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            // Both row layouts are read through this one id, so either layout can back the same
            // holder.
            this.tvName = (TextView) rootView.findViewById(R.id.tv_name);


        }
    }

    /**
     * viewType comes from getItemViewType: 1 inflates the single-column layout and anything else
     * the double one.
     */
    @Override
    public GridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                     int viewType) {
        View view = null;
        ViewHolder viewHolder = null;
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_single, parent, false);
            viewHolder = new ViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_double, parent, false);
            viewHolder = new ViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(GridAdapter.ViewHolder holder, final int position) {
        ModelAreaBase bean = datas.get(position);
        setView(bean, holder, position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
