/*
 * Turns screen requests into Retrofit calls on a CompanyInterface built once in the constructor,
 * and reports to the one attached BaseNetworkInterface. Each method calls loadding first and then
 * enqueues its call. Each callback returns at once when the view has been detached; otherwise it
 * calls loaddingFinish and checks the response through ResponseHandler. Seven of the requests also
 * send the current user's id. List replies go through getList and single replies through
 * getObject, so a screen tells results apart by their runtime type.
 */
package com.zenvobex.mobile.poms.activity.presenter;

import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.network.BasePresenter;
import com.zenvobex.mobile.network.RetrofitManager;
import com.zenvobex.mobile.network.response.CommonResult;
import com.zenvobex.mobile.network.response.ResponseHandler;
import com.zenvobex.mobile.poms.app.MainApplication;
import com.zenvobex.mobile.poms.model.company.ModelCompanyBase;
import com.zenvobex.mobile.poms.model.company.ModelCompanyDischargeInfo;
import com.zenvobex.mobile.poms.model.company.ModelCompanyGistDto;
import com.zenvobex.mobile.poms.model.company.ModelCompanyHeavyDto;
import com.zenvobex.mobile.poms.model.company.ModelCompanyIndustry;
import com.zenvobex.mobile.poms.model.company.ModelCompanyInfo;
import com.zenvobex.mobile.poms.model.company.ModelCompanyTransferData;
import com.zenvobex.mobile.poms.model.factor.ModelFactor;
import com.zenvobex.mobile.poms.model.factor.ModelFactorHistoryDto;
import com.zenvobex.mobile.poms.model.home.ModelHomeSituation;
import com.zenvobex.mobile.poms.model.port.ModelPortBase;
import com.zenvobex.mobile.poms.model.port.ModelPortRealData;
import com.zenvobex.mobile.poms.model.port.ModelPortTableData;
import com.zenvobex.mobile.poms.network.CompanyInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 企业、因子和排口相关请求：先 loadding，结束时 loaddingFinish，再 requestSuccess 或 requestError；
 * 结果按类型区分。getPortList 例外，结果交给 OnPortListResponse。
 */
public class CompanyPresenter implements BasePresenter<BaseNetworkInterface> {

    /**
     * Null after detachView. The callbacks check it, but the request methods call loadding on it
     * directly, so a view must be attached when a request starts.
     */
    private BaseNetworkInterface baseInterface;
    /**
     * Built from the Retrofit that was current at construction, so a later change to the base
     * address does not reach this presenter.
     */
    private CompanyInterface companyInterface;

    public CompanyPresenter(BaseNetworkInterface baseNetworkInterface) {
        attachView(baseNetworkInterface);
        companyInterface = RetrofitManager.getRetrofit().create(CompanyInterface.class);
    }

    /**
     * 获取首页总体系统信息
     */
    public void getHomeSituation(String areaId) {
        // Paired with loaddingFinish in both callbacks, except that no finish call is made when
        // the view was detached first.
        baseInterface.loadding();
        Call<CommonResult> call = companyInterface.getHomeSituation(areaId, MainApplication.getInstance().getCurrUser().getId());
        call.enqueue(new Callback<CommonResult>() {
            @Override
            public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
                // Callbacks run on the main thread through RetrofitManager's executor, so this
                // check sees any detachView made on that thread before the callback ran.
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                // On an HTTP error or a failing code, ResponseHandler shows the toast and neither
                // requestSuccess nor requestError is called. Screens get requestError only from
                // onFailure.
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    // getObject returns null when the reply carries no data, so requestSuccess can
                    // receive null.
                    baseInterface.requestSuccess(response.body().getObject(ModelHomeSituation.class));
                }
            }

            @Override
            public void onFailure(Call<CommonResult> call, Throwable t) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                // Retrofit calls onFailure when the server cannot be reached or the body cannot be
                // parsed. The Throwable is not passed on, only a fixed text.
                baseInterface.requestError("network error");
            }
        });
    }

    /**
     * 获取因子列表，type 为 area、company 或 port
     */
    public void getFactorList(String id, String type) {
        baseInterface.loadding();
        // The user id comes from getCurrUser, which is null for the blank user returned when
        // nobody is saved.
        Call<CommonResult> call = companyInterface.getFactorList(id, type, MainApplication.getInstance().getCurrUser().getId());
        call.enqueue(new Callback<CommonResult>() {
            @Override
            public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    // Delivered as an ArrayList that is empty when the reply has no data.
                    baseInterface.requestSuccess(response.body().getList(ModelFactor.class));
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

    /**
     * 获取因子历史数据；返回的 dto 的 type 设为请求的 type，调用方据此区分同一页面的多个请求
     */
    public void getFactorHistory(String id, String dateType, String factorId, final String type) {
        baseInterface.loadding();
        // type is both sent to the server and kept for the callback, which is why the parameter is
        // final.
        Call<CommonResult> call = companyInterface.getFactorHistory(id, dateType, factorId, type, MainApplication.getInstance().getCurrUser().getId());
        call.enqueue(new Callback<CommonResult>() {
            @Override
            public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    ModelFactorHistoryDto dto = response.body().getObject(ModelFactorHistoryDto.class);
                    // Stamping the requested type lets a screen that starts several history
                    // requests match each reply to its request.
                    dto.setType(type);
                    baseInterface.requestSuccess(dto);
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

    /**
     * 获取排污大户，type 为 home（首页前几名）或 list（全部排行）
     */
    public void getCompanyHeavy(String areaId, String dateType, String factorId, String type) {
        baseInterface.loadding();
        // dateType and factorId are passed to the server unchanged.
        Call<CommonResult> call = companyInterface.getCompanyHeavy(areaId, dateType, factorId, type, MainApplication.getInstance().getCurrUser().getId());
        call.enqueue(new Callback<CommonResult>() {
            @Override
            public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    // Both home and list modes return the same dto type, so the screen must know
                    // which mode it asked for.
                    baseInterface.requestSuccess(response.body().getObject(ModelCompanyHeavyDto.class));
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

    /**
     * 获取企业列表
     */
    public void getCompanyList(String areaId, String status) {
        baseInterface.loadding();
        // status is passed to the server unchanged as a filter.
        Call<CommonResult> call = companyInterface.getCompanyList(areaId, status, MainApplication.getInstance().getCurrUser().getId());
        call.enqueue(new Callback<CommonResult>() {
            @Override
            public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    // Delivered as a list of ModelCompanyBase, empty when the reply has no data.
                    baseInterface.requestSuccess(response.body().getList(ModelCompanyBase.class));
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

    /**
     * 获取企业GIS数据
     */
    public void getCompanyGisData(String areaId, String manage, String industry, String keyword, String status) {
        baseInterface.loadding();
        // Takes the same five filters as getCompanyTransferData plus the user id. The two requests
        // differ only in endpoint and result type.
        Call<CommonResult> call = companyInterface.getCompanyGisData(areaId, manage, industry, keyword, status, MainApplication.getInstance().getCurrUser().getId());
        call.enqueue(new Callback<CommonResult>() {
            @Override
            public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    baseInterface.requestSuccess(response.body().getObject(ModelCompanyGistDto.class));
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

    /**
     * 获取企业传输率
     */
    public void getCompanyTransferData(String areaId, String manage, String industry, String keyword, String status) {
        baseInterface.loadding();
        // Shares its filter arguments with the GIS request, so one screen can send both from the
        // same filter state.
        Call<CommonResult> call = companyInterface.getCompanyTransferData(areaId, manage, industry, keyword, status, MainApplication.getInstance().getCurrUser().getId());
        call.enqueue(new Callback<CommonResult>() {
            @Override
            public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    baseInterface.requestSuccess(response.body().getObject(ModelCompanyTransferData.class));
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

    /**
     * 获取行业类型和管理单位列表
     */
    public void getCompanyIndustry() {
        baseInterface.loadding();
        // Sends no user id, unlike the user-scoped requests above.
        Call<CommonResult> call = companyInterface.getCompanyIndustry();
        call.enqueue(new Callback<CommonResult>() {
            @Override
            public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    // One object carries both the industry types and the management units.
                    baseInterface.requestSuccess(response.body().getObject(ModelCompanyIndustry.class));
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

    /**
     * 获取企业详情信息
     */
    public void getCompanyInfo(String companyId) {
        baseInterface.loadding();
        // Sends only the company id, without the current user.
        Call<CommonResult> call = companyInterface.getCompanyInfo(companyId);
        call.enqueue(new Callback<CommonResult>() {
            @Override
            public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    baseInterface.requestSuccess(response.body().getObject(ModelCompanyInfo.class));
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

    /**
     * 获取企业当年排放信息
     */
    public void getCompanyDischargeInfo(String companyId, String factorId) {
        baseInterface.loadding();
        // factorId selects the factor whose discharge is summarized.
        Call<CommonResult> call = companyInterface.getCompanyDischargeInfo(companyId, factorId);
        call.enqueue(new Callback<CommonResult>() {
            @Override
            public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    baseInterface.requestSuccess(response.body().getObject(ModelCompanyDischargeInfo.class));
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

    /**
     * 获取排口实时数据
     */
    public void getPortRealData(String portId) {
        baseInterface.loadding();
        // Sends only the port id.
        Call<CommonResult> call = companyInterface.getPortRealData(portId);
        call.enqueue(new Callback<CommonResult>() {
            @Override
            public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    baseInterface.requestSuccess(response.body().getObject(ModelPortRealData.class));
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

    /**
     * 获取排口表格数据
     */
    public void getPortTableData(String portId, String dateType) {
        baseInterface.loadding();
        // dateType is passed to the server unchanged to select the table's time range.
        Call<CommonResult> call = companyInterface.getPortTableData(portId, dateType);
        call.enqueue(new Callback<CommonResult>() {
            @Override
            public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    baseInterface.requestSuccess(response.body().getObject(ModelPortTableData.class));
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

    /**
     * 获取企业排口列表，结果和错误都交给 listener
     */
    public void getPortList(String companyId, String portType, final OnPortListResponse listener) {
        // Still drives the view's loading indicator, even though results go to the listener.
        baseInterface.loadding();
        Call<CommonResult> call = companyInterface.getPortList(companyId, portType);
        call.enqueue(new Callback<CommonResult>() {
            @Override
            public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                // 不在这里提示，错误信息由 listener 处理
                if (ResponseHandler.getInstance().handleResponse(response, false)) {
                    // getList already yields an ArrayList, which the cast only widens to List.
                    listener.onSuccess((List<ModelPortBase>) response.body().getList(ModelPortBase.class));
                } else if (response.body() != null) {
                    listener.onError(response.body().getMessage());
                } else {
                    listener.onError("network error");
                }
            }

            @Override
            public void onFailure(Call<CommonResult> call, Throwable t) {
                // When the view is detached, the listener is not called either.
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                listener.onError("network error");
            }
        });
    }

    /**
     * 排口列表的回调，CompanyDetailActivity 实现
     */
    public interface OnPortListResponse {
        void onSuccess(List<ModelPortBase> ports);

        void onError(String errorMsg);
    }

    @Override
    public void attachView(BaseNetworkInterface mvpView) {
        // Replaces any earlier view, so only one view receives callbacks at a time.
        baseInterface = mvpView;
    }

    @Override
    public void detachView() {
        // Pending calls are not cancelled. Their callbacks still run but stop at the null check,
        // so neither loaddingFinish nor the listener is called.
        baseInterface = null;
    }
}
