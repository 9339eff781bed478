/*
 * Fetches alarm lists through the Retrofit CompanyInterface, at area level as ModelAlarmCompany
 * items and at company level as ModelAlarmPort items, with each request also carrying the current
 * user's id. The constructor attaches the view and builds the service; requests already sent when
 * the view is detached still complete, but their answers are ignored.
 */
package com.zenvobex.mobile.poms.activity.alarm.presenter;

import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.network.BasePresenter;
import com.zenvobex.mobile.network.RetrofitManager;
import com.zenvobex.mobile.network.response.CommonResult;
import com.zenvobex.mobile.network.response.ResponseHandler;
import com.zenvobex.mobile.poms.app.MainApplication;
import com.zenvobex.mobile.poms.model.alarm.ModelAlarmCompany;
import com.zenvobex.mobile.poms.model.alarm.ModelAlarmPort;
import com.zenvobex.mobile.poms.network.CompanyInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends alarm list requests and reports to the attached view: loadding first, then loaddingFinish
 * on every completion, followed by requestSuccess or requestError; a detached view gets nothing.
 */
public class AlarmPresenter implements BasePresenter<BaseNetworkInterface> {

    private BaseNetworkInterface baseInterface;
    private CompanyInterface companyInterface;
    public AlarmPresenter(BaseNetworkInterface baseNetworkInterface) {
        attachView(baseNetworkInterface);
        companyInterface = RetrofitManager.getRetrofit().create(CompanyInterface.class);
    }


    /**
     * Needs an attached view and a logged-in current user, since loadding is called on
     * baseInterface and the user id is read without checks. sortNum, sortTime and keyword go to
     * the service unchanged.
     */
    public void getAreaAlarmList(String id, String dateType, String sortNum, String sortTime, String keyword, String pageNo, String pageSize) {
        baseInterface.loadding();
        Call<CommonResult> call = companyInterface.getAreaAlarmList(id, dateType, sortNum, sortTime, keyword, pageNo, pageSize, MainApplication.getInstance().getCurrUser().getId());
         call.enqueue(new Callback<CommonResult>() {
            @Override
            public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                // When ResponseHandler rejects the response, the view has already had
                // loaddingFinish but gets neither requestSuccess nor requestError.
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    baseInterface.requestSuccess(response.body().getList(ModelAlarmCompany.class));
                }
            }

            @Override
            public void onFailure(Call<CommonResult> call, Throwable t) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                // The throwable is not passed on; the view always gets the same fixed message.
                baseInterface.requestError("network error");
            }
        });
    }

    /**
     * Same flow and preconditions as getAreaAlarmList, but the list is parsed as ModelAlarmPort;
     * pageNo and pageSize are passed as strings.
     */
    public void getCompanyAlarmList(String id, String type, String pageNo, String pageSize) {
        baseInterface.loadding();
        Call<CommonResult> call = companyInterface.getCompanyAlarmList(id, type, pageNo, pageSize,MainApplication.getInstance().getCurrUser().getId());
         call.enqueue(new Callback<CommonResult>() {
            @Override
            public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
                // Checked inside the callback because the view may be detached between enqueue and
                // the answer.
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    baseInterface.requestSuccess(response.body().getList(ModelAlarmPort.class));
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
        baseInterface = mvpView;
    }

    @Override
    public void detachView() {
        baseInterface = null;
    }
}
