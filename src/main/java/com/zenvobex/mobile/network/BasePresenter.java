/*
 * Generic presenter contract that binds a view of type V through attachView and releases it
 * through detachView.
 */
package com.zenvobex.mobile.network;

public interface BasePresenter<V> {
    void attachView(V mvpView);

    void detachView();
}
