/*
 * Callbacks a screen implements. CompanyPresenter calls loadding, then loaddingFinish, then one
 * result callback.
 */
package com.zenvobex.mobile.network;

/**
 * 网络请求回调
 */
public interface BaseNetworkInterface {
    void loadding();

    void loaddingFinish();

    void requestSuccess(Object object);

    void requestError(String error);
}
