package com.jalrodex.common.ivew;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * View side of a BasePresenter. T is the bean the view's main load delivers.
 */
public interface BaseMvpView<T> extends MvpView {

    void showProgress();

    void hideProgress();

    void onError(int code, String msg);

    void onLoadSuccess(T data, boolean isRefresh);
}
