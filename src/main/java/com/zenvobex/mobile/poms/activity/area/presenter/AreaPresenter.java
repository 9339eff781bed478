/*
 * Fetches the current user's area list and default area from the server and hands each result to
 * an attached view. The constructor attaches the view and builds the Retrofit service. Each
 * request method signals loading, queues an asynchronous call keyed by the current user's id, and
 * answers through loaddingFinish followed by requestSuccess or requestError. The view field is the
 * only shared state: detachView clears it, so answers that arrive later are dropped.
 */
package com.zenvobex.mobile.poms.activity.area.presenter;

import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.network.BasePresenter;
import com.zenvobex.mobile.network.RetrofitManager;
import com.zenvobex.mobile.network.response.CommonResult;
import com.zenvobex.mobile.network.response.ResponseHandler;
import com.zenvobex.mobile.poms.app.MainApplication;
import com.zenvobex.mobile.poms.model.area.ModelArea;
import com.zenvobex.mobile.poms.model.area.ModelAreaBase;
import com.zenvobex.mobile.poms.network.CompanyInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AreaPresenter implements BasePresenter<BaseNetworkInterface> {

    private BaseNetworkInterface     baseInterface;
    private CompanyInterface companyInterface;

    public AreaPresenter(BaseNetworkInterface baseInterface) {
        attachView(baseInterface);
        // The service proxy is built once per presenter from the shared Retrofit instance and
        // reused by both request methods.
        companyInterface = RetrofitManager.getRetrofit().create(CompanyInterface.class);
    }
    /**
     * 获取行政区列表
     */
    public void getAreaList(){
        // The loading state starts before the call is queued, and both callbacks end it, so it is
        // closed on success, server error and network failure alike while the view is attached.
        baseInterface.loadding();
        // A current user must be set in MainApplication before this runs, since its id is read
        // straight away to key the request.
        Call<CommonResult> call = companyInterface.getAreaList(MainApplication.getInstance().getCurrUser().getId());
        call.enqueue(new Callback<CommonResult>() {
            @Override
            public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
                // A view detached before the answer gets nothing.
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                // The body is converted and delivered only when ResponseHandler accepts the
                // response; otherwise the view sees just the end of loading.
                if(ResponseHandler.getInstance().handleResponse(response,true)){
                    baseInterface.requestSuccess(response.body().getObject(ModelArea.class));
                }
            }

            @Override
            public void onFailure(Call<CommonResult> call, Throwable t) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                // The Throwable is not passed on; the view always gets the same fixed message for
                // any transport failure.
                baseInterface.requestError("network error");
            }
        });
    }
    /**
     * 获取默认行政区
     */
    public void getDefaultArea(){
        baseInterface.loadding();
        // Same flow as getAreaList, but a successful body is converted to ModelAreaBase, so the
        // view can tell the two results apart by type.
        Call<CommonResult> call = companyInterface.getDefaultArea(MainApplication.getInstance().getCurrUser().getId());
        call.enqueue(new Callback<CommonResult>() {
            @Override
            public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
                // A view detached before the answer gets nothing.
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if(ResponseHandler.getInstance().handleResponse(response,true)){
                    baseInterface.requestSuccess(response.body().getObject(ModelAreaBase.class));
                }
            }

            @Override
            public void onFailure(Call<CommonResult> call, Throwable t) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                baseInterface.requestError("network error");
            }
        });
    }
    @Override
    public void attachView(BaseNetworkInterface mvpView) {
        // Called from the constructor; attaching again replaces the previous view.
        baseInterface = mvpView;
    }

    @Override
    public void detachView() {
        // After this, queued callbacks return early, but the request methods call loadding before
        // any check, so they need an attached view.
        baseInterface = null;
    }
}
