/*
 * Shows the area tree as two linked lists: an anchor list of the top area and its direct children,
 * and a two-column grid of the same areas plus the next level down. On first view creation it asks
 * AreaPresenter for the tree. requestSuccess then flattens the tree into anchorList and dataList,
 * marks the anchor that contains the current global area and scrolls the grid to it. Tapping a
 * grid entry stores it as the global area, closes the activity and posts a switch event on
 * EventBus.
 */
package com.zenvobex.mobile.poms.activity.area.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvobex.mobile.base.BaseFragment;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.poms.R;
import com.zenvobex.mobile.poms.activity.area.adapter.AnchorAdapter;
import com.zenvobex.mobile.poms.activity.area.adapter.GridAdapter;
import com.zenvobex.mobile.poms.activity.area.presenter.AreaPresenter;
import com.zenvobex.mobile.poms.app.MainApplication;
import com.zenvobex.mobile.poms.constant.Constant;
import com.zenvobex.mobile.poms.model.EModel;
import com.zenvobex.mobile.poms.model.area.ModelArea;
import com.zenvobex.mobile.poms.model.area.ModelAreaBase;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.mobile.utils.StringTool;
import com.zenvobex.mobile.view.viewpager.LazyFragmentPagerAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SelectGridFragment extends BaseFragment implements LazyFragmentPagerAdapter.Laziable, BaseNetworkInterface, AnchorAdapter.ClickAnchor, GridAdapter.ClickGrid {
    private View mView;
    private RecyclerView recyclerViewAnchor;
    private RecyclerView recyclerViewData;
    private AreaPresenter areaPresenter;

    @Override
    public void preData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view and the request are created only once per fragment instance. A cached view
        // still attached to an earlier parent is detached there first, since a view cannot sit
        // under two parents.
        if (mView == null) {
            initView(inflater, container);
        }
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return mView;
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        mView = inflater.inflate(R.layout.frag_select_grid, container, false);
        recyclerViewAnchor = (RecyclerView) mView.findViewById(R.id.rv_anchor);
        recyclerViewData = (RecyclerView) mView.findViewById(R.id.rv_data);
        // Adapters are bound to the still-empty lists before the request, so convertData can fill
        // them in place and only needs to notify.
        preView();
        getAreaList();
    }

    private void getAreaList() {
        if (areaPresenter == null) {
            areaPresenter = new AreaPresenter(this);
        }
        areaPresenter.getAreaList();
    }

    AnchorAdapter mAnchorAdapter;
    GridAdapter mGridAdapter;

    private void preView() {
        mAnchorAdapter = new AnchorAdapter(mActivity, anchorList);
        mAnchorAdapter.setOnItemClickLitener(this);
        recyclerViewAnchor.setHasFixedSize(true);
        recyclerViewAnchor.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerViewAnchor.setAdapter(mAnchorAdapter);


        mGridAdapter = new GridAdapter(mActivity, dataList);
        mGridAdapter.setOnItemClickLitener(this);
        recyclerViewData.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Areas with children span the whole row as section headers
                ModelAreaBase bean = dataList.get(position);
                if ("1".equals(bean.getHasChild()) || "2".equals(bean.getHasChild())) {
                    return 2;
                }
                return 1;
            }
        });
        recyclerViewData.setLayoutManager(manager);
        recyclerViewData.setAdapter(mGridAdapter);
    }


    @Override
    public void loadding() {

    }

    @Override
    public void loaddingFinish() {

    }

    ModelArea modelArea;

    @Override
    public void requestSuccess(Object object) {
        if (object instanceof ModelArea) {
            modelArea = (ModelArea) object;
            convertData();
            // Scroll to the selected anchor once the lists have been laid out
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // When convertData has already flagged the anchor at anchorSelect, this call
                    // skips the toggling and only scrolls.
                    onAnchorClick(anchorSelect);
                }
            }, 100);
        }
    }

    ArrayList<ModelAreaBase> anchorList = new ArrayList<>();
    ArrayList<ModelAreaBase> dataList = new ArrayList<>();

    boolean isSelectAnchor;

    /**
     * Rebuilds both lists from modelArea. Anchors are the top area at index 0 followed by its
     * children, so a child at i is anchor i + 1. A child anchor is chosen if the global area
     * matches the child itself or one of its own children. For example, with children A and B,
     * where B holds b1 and the global area is b1, B is marked and anchorSelect becomes 2.
     */
    private void convertData() {
        anchorList.clear();
        dataList.clear();
        if (modelArea != null) {
            if (!StringTool.isEmpty(MainApplication.getModelAreaBase().getName()) && MainApplication.getModelAreaBase().getName().equals(modelArea.getName())) {
                modelArea.setIsSelect("1");
                isSelectAnchor = true;
                anchorSelect = 0;
            }
            anchorList.add(modelArea);
            if (!CollectionUtils.isEmpty(modelArea.getChildren())) {
                for (int i = 0; i < modelArea.getChildren().size(); i++) {
                    ModelArea bean = modelArea.getChildren().get(i);

                    // After the first match, later children are only appended, so at most one
                    // child is flagged here.
                    if (!isSelectAnchor) {
                        if (bean.getName().equals(MainApplication.getModelAreaBase().getName())) {
                            bean.setIsSelect("1");
                            isSelectAnchor = true;
                            anchorSelect = i + 1;
                        }
                        if (!CollectionUtils.isEmpty(bean.getChildren())) {
                            for (ModelAreaBase areaBase : bean.getChildren()) {
                                if (areaBase.getName().equals(MainApplication.getModelAreaBase().getName())) {
                                    bean.setIsSelect("1");
                                    isSelectAnchor = true;
                                    anchorSelect = i + 1;
                                }
                            }
                        }
                    }
                    anchorList.add(bean);
                }
            }
            // With no match the top area, anchorSelect 0, is the one marked.
            if (!isSelectAnchor) {
                modelArea.setIsSelect("1");
            }
            mAnchorAdapter.notifyDataSetChanged();


            // The grid lists the top area, then each child followed directly by its own children,
            // two levels deep, e.g. top, A, a1, a2, B, b1.
            dataList.add(modelArea);

            if (!CollectionUtils.isEmpty(modelArea.getChildren())) {
                for (ModelArea bean : modelArea.getChildren()) {
                    dataList.add(bean);
                    if (!CollectionUtils.isEmpty(bean.getChildren())) {
                        dataList.addAll(bean.getChildren());
                    }
                }
            }
            mGridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestError(String object) {

    }

    int anchorSelect = 0;

    /**
     * The grid's GridLayoutManager is a LinearLayoutManager subclass, so the scroll can cast to
     * it; offset 0 puts the matching entry at the top.
     */
    @Override
    public void onAnchorClick(int position) {
        // Only the old and new anchors' flags change; tapping the current anchor skips the refresh
        // but still scrolls.
        if (anchorSelect != position) {
            anchorList.get(anchorSelect).setIsSelect("0");
            anchorList.get(position).setIsSelect("1");
            anchorSelect = position;
            mAnchorAdapter.notifyDataSetChanged();
        }


        ((LinearLayoutManager) recyclerViewData.getLayoutManager()).scrollToPositionWithOffset(getPositionScroll(), 0);
    }

    /**
     * Returns the index of the first grid entry whose name equals the selected anchor's name, e.g.
     * 4 for anchor B in top, A, a1, a2, B, b1. An empty name or no match gives 0, the top of the
     * grid.
     */
    private int getPositionScroll() {
        String anchorString = anchorList.get(anchorSelect).getName();
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            ModelAreaBase bean = dataList.get(i);
            if (!StringTool.isEmpty(anchorString) && anchorString.equals(bean.getName())) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onGridClick(int position) {
        // The chosen entry replaces the global area that the grid highlighting and convertData
        // compare against. The event is still posted after finish, since finish does not stop this
        // method.
        MainApplication.setModelAreaBase(dataList.get(position));
        mActivity.finish();
        EModel eModel = new EModel();
        eModel.setType(Constant.EVENT_SWITCH_MONITOR);
        EventBus.getDefault().post(eModel);
    }
}
