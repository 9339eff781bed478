/*
 * Sends the login and password-change requests through a Retrofit UserInterface and reports to a
 * single attached BaseNetworkInterface. Each call first calls loadding and then enqueues the
 * request. On a reply it calls loaddingFinish, then requestSuccess only if ResponseHandler accepts
 * the response. A transport failure gives loaddingFinish followed by requestError with fixed text.
 * After detachView, callbacks that arrive later return without touching the view.
 */
package com.zenvobex.mobile.poms.activity.user.presenter;

import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.network.BasePresenter;
import com.zenvobex.mobile.network.RetrofitManager;
import com.zenvobex.mobile.network.response.CommonResult;
import com.zenvobex.mobile.network.response.ResponseHandler;
import com.zenvobex.mobile.poms.app.MainApplication;
import com.zenvobex.mobile.poms.model.user.ModelUserInfo;
import com.zenvobex.mobile.poms.network.UserInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserPresenter implements BasePresenter<BaseNetworkInterface>{
    private BaseNetworkInterface baseInterface;
    private UserInterface userInterface;
    /**
     * The view is attached first, so the loadding calls in login and changePassword have a target.
     * The Retrofit service is created once for each presenter.
     */
    public UserPresenter(BaseNetworkInterface baseInterface){
        attachView(baseInterface);
        userInterface = RetrofitManager.getRetrofit().create(UserInterface.class);
    }
    public void login(String username,String password){
        // There is no null check here, so login must not be called after detachView.
        baseInterface.loadding();
        Call<CommonResult> call = userInterface.userLogin(username, password);
        call.enqueue(new Callback<CommonResult>() {
            @Override
            public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response,true)){
                    // The body's object is converted to ModelUserInfo, which LoginActivity
                    // recognises by its type.
                    baseInterface.requestSuccess(response.body().getObject(ModelUserInfo.class));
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
    public void changePassword(String oldPwd,String newPwd){
        baseInterface.loadding();
        // The account name comes from the stored current user rather than from a parameter, so a
        // current user must be set before this is called.
        Call<CommonResult> call = userInterface.changePassword(oldPwd, newPwd,
                MainApplication.getInstance().getCurrUser().getUserName());
        call.enqueue(new Callback<CommonResult>() {
            @Override
            public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response,true)){
                    baseInterface.requestSuccess(response.body().getObject(String.class));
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
        this.baseInterface = mvpView;
    }

    @Override
    public void detachView() {
        this.baseInterface = null;
    }
}
