/*
 * Shows a drop-down filter popup with two two-column grids, one for industry types and one for
 * manage types, each with an "all" button that stands for no selection. The shared
 * ModelCompanyIndustry is edited in place: item clicks and "all" clicks write the selection into
 * it and call preView to repaint, submit hands the same object to the SelectFilter callback, and
 * reset clears both selections before doing so. The constructor must run preWidget, preView and
 * setListener in that order, because preView needs the found views and setListener needs the
 * adapters that preView creates.
 */
package com.zenvobex.mobile.poms.view.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvobex.mobile.poms.R;
import com.zenvobex.mobile.poms.activity.RecyclerViewItemClickListener;
import com.zenvobex.mobile.poms.adapter.MapSelectAdapter;
import com.zenvobex.mobile.poms.model.company.ModelCompanyIndustry;
import com.zenvobex.mobile.utils.ScreenUtil;

import java.util.ArrayList;

public class PopMapFilter extends PopupWindow {
	/**
	 * Receives the edited model on submit or reset; if it is null, submit and reset only dismiss,
	 * and reset leaves the selections as they are.
	 */
	private SelectFilter mSelectFilter;
	LinearLayout layoutBg;
	LinearLayout layoutContent;
	private TextView tvAllIndustry;
	private TextView tvAllManage;
	private TextView tvSubmitManage;
	private TextView tvResetManage;
	private RecyclerView gridViewIndustry;
	private RecyclerView gridViewManage;
	private MapSelectAdapter adapterIndustry;
	private MapSelectAdapter adapterManage;
	Context mContext;
	/**
	 * Shared with the caller and mutated directly, so selections made in the popup stay in this
	 * object even if it is dismissed without submitting.
	 */
	ModelCompanyIndustry model;

	public interface SelectFilter {
		void selectFilter(ModelCompanyIndustry selectType);
	}

	public PopMapFilter(Context context, View parent, ModelCompanyIndustry _model, SelectFilter selectFilter) {
		mContext = context;
		model = _model;
		mSelectFilter = selectFilter;
		// 设置弹出窗体的View
		View view = View.inflate(context, R.layout.pop_map_filter, null);
		view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
		preWidget(view);
		preView();
		setListener();
		WindowManager windowManager = (WindowManager) parent.getContext().getSystemService(Context.WINDOW_SERVICE);
		// 设置弹出窗体的宽
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ScreenUtil.getHeight() - ScreenUtil.dip2px(40) - ScreenUtil.getStatusBarHeight());
		// 设置弹出窗体可点
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		// A background drawable together with outside touchable lets taps outside the window
		// dismiss it.
		this.setOutsideTouchable(true);
		this.setContentView(view);
		this.showAsDropDown(parent, 0, 0);
		this.update();
	}

	private void preView() {
		ModelCompanyIndustry.Type selectIndustry = null;
		ModelCompanyIndustry.Type selectManage = null;
		if (model == null) {
			return;
		} else {
			 selectIndustry = model.getSelectIndustry();
			 selectManage = model.getSelectManage();
		}
		// The "all" button is highlighted with bgd_56a_5 and white text exactly when nothing is
		// selected in that group.
		if(selectIndustry == null){
			tvAllIndustry.setBackgroundResource(R.drawable.bgd_56a_5);
			tvAllIndustry.setTextColor(mContext.getResources().getColor(R.color.white));
		}else {
			tvAllIndustry.setBackgroundResource(R.drawable.bgd_f5);
			tvAllIndustry.setTextColor(mContext.getResources().getColor(R.color.c_21));
		}
		String industryStatus = "";
		if (selectIndustry != null) {
			industryStatus = selectIndustry.getId();
		}
		// The first call creates the adapter and grid; later calls only move the highlighted index
		// and refresh.
		if (adapterIndustry == null) {
			adapterIndustry = new MapSelectAdapter(mContext, model.getIndustry(), getSelectItem(model.getIndustry(), industryStatus));
			gridViewIndustry.setLayoutManager(new GridLayoutManager(mContext, 2));
			gridViewIndustry.setAdapter(adapterIndustry);
		} else {
			adapterIndustry.setSelectItem(getSelectItem(model.getIndustry(), industryStatus));
			adapterIndustry.notifyDataSetChanged();
		}

		String manageStatus = "";
		if (selectManage != null) {
			manageStatus = selectManage.getId();
		}
		if(selectManage == null){
			tvAllManage.setBackgroundResource(R.drawable.bgd_56a_5);
			tvAllManage.setTextColor(mContext.getResources().getColor(R.color.white));
		}else {
			tvAllManage.setBackgroundResource(R.drawable.bgd_f5);
			tvAllManage.setTextColor(mContext.getResources().getColor(R.color.c_21));
		}
		if (adapterManage == null) {
			adapterManage = new MapSelectAdapter(mContext, model.getManage(), getSelectItem(model.getManage(), manageStatus));
			gridViewManage.setLayoutManager(new GridLayoutManager(mContext, 2));
			gridViewManage.setAdapter(adapterManage);
		} else {
			adapterManage.setSelectItem(getSelectItem(model.getManage(), manageStatus));
			adapterManage.notifyDataSetChanged();
		}

	}

	/**
	 * Linear search by id: for ids [a, b, c] and select "b" it returns 1; an empty string or an id
	 * not in the list gives Integer.MAX_VALUE, which matches no position.
	 */
	private int getSelectItem(ArrayList<ModelCompanyIndustry.Type> datas, String select) {
		int index = Integer.MAX_VALUE;
		int size = datas.size();
		for (int i = 0; i < size; i++) {
			if (datas.get(i).getId().equals(select)) {
				index = i;
				break;
			}
		}
		return index;
	}

	private void preWidget(View view) {
		layoutBg = (LinearLayout) view.findViewById(R.id.layout_bg);
		layoutContent = (LinearLayout) view.findViewById(R.id.layout_content);
		tvAllIndustry = (TextView) view.findViewById(R.id.tv_all_industry);
		tvAllManage = (TextView) view.findViewById(R.id.tv_all_manage);
		tvSubmitManage = (TextView) view.findViewById(R.id.tv_submit_manage);
		tvResetManage = (TextView) view.findViewById(R.id.tv_reset_manage);
		gridViewIndustry = (RecyclerView) view.findViewById(R.id.gridView_industry);
		gridViewManage = (RecyclerView) view.findViewById(R.id.gridView_manage);
	}

	private void setListener() {
		// The empty listener makes the content area consume its taps so they do nothing, while
		// taps on layoutBg dismiss the popup.
		layoutContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		layoutBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopMapFilter.this.dismiss();
			}
		});

		tvSubmitManage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSelectFilter != null) {
					mSelectFilter.selectFilter(model);
				}
				// The popup is dismissed whether or not a callback is set.
				PopMapFilter.this.dismiss();
			}
		});
		
		tvResetManage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSelectFilter != null) {
					// Selections are cleared only when a callback exists to receive the reset
					// model.
					model.setSelectManage(null);
					model.setSelectIndustry(null);
					mSelectFilter.selectFilter(model);
				}
				PopMapFilter.this.dismiss();
			}
		});

		tvAllIndustry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				model.setSelectIndustry(null);
				preView();
			}
		});

		tvAllManage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				model.setSelectManage(null);
				preView();
			}
		});
		// Item clicks store the tapped type in the model and repaint; the position indexes the
		// same list the adapter was built from.
		adapterIndustry.setItemClickListener(new RecyclerViewItemClickListener() {
			@Override
			public void onItemClick(int position) {
				model.setSelectIndustry(model.getIndustry().get(position));
				preView();
			}
		});

		adapterManage.setItemClickListener(new RecyclerViewItemClickListener() {
			@Override
			public void onItemClick(int position) {
				model.setSelectManage(model.getManage().get(position));
				preView();
			}
		});

	}
}
