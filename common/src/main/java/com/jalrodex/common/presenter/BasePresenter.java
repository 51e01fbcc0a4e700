/*
 * Base presenter that holds paging state and owns one NetworkRequest. The request is bound to the
 * view while an Activity is attached, then unbound and cleared on detach. argsAddWp puts the
 * paging cursor wp into request arguments. A static table maps error codes to in-app links.
 * getView wraps the view in a dynamic proxy over its BaseMvpView sub-interface. The proxy turns
 * onError(int, String) calls with a mapped code into navigation, hides progress, and then forwards
 * the call to the real view.
 */
package com.jalrodex.common.presenter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.hannesdorfmann.mosby.mvp.MvpNullObjectBasePresenter;
import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.network.NetworkRequest;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.config.CustomConstant;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public abstract class BasePresenter<V extends BaseMvpView> extends MvpNullObjectBasePresenter<V> {

    /**
     * Set by the first showFirstProgress call and never reset here, so the first-load spinner
     * shows once per presenter instance.
     */
    private boolean firstLoadingShown;
    //API上下页翻页使用
    protected boolean isEnd; //是否是最后一页
    protected String wp;

    protected final NetworkRequest networkRequest = new NetworkRequest();

    /**
     * Shared by all presenters; the static block reassigns a fresh map and seeds codes 1002
     * (login) and 1003 (region).
     */
    private static HashMap<Integer, String> code2Link = new HashMap<>();

    static {
        code2Link = new HashMap<>();
        setCodeLink(1002, CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://login");
        setCodeLink(1003, CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://region");
    }

    /**
     * Replaces any link already stored for the code.
     */
    public static void setCodeLink(int code, String link) {
        code2Link.remove(code);
        code2Link.put(code, link);
    }

    public static String getCodeLink(int code) {
        return code2Link.get(code);
    }

    public static void removeCodeLink(int code) {
        code2Link.remove(code);
    }

    @Override
    public void attachView(V view) {
        super.attachView(view);
        if (view instanceof Activity) {
            networkRequest.setActivity((Activity) view);
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Drops the Activity reference so the request no longer holds the view, then clears the
        // request.
        networkRequest.setActivity(null);
        networkRequest.clear();
    }

    /**
     * 在请求参数中加入翻页用的wp，参数为空时新建
     */

    protected Map<String, String> argsAddWp(Map<String, String> args) {
        // With an empty wp the args are returned untouched, even when null; with wp "abc" and null
        // args a new map {wp=abc} is returned.
        if (!TextUtils.isEmpty(wp)) {
            if (args == null) {
                args = new HashMap<>();
            }
            args.put("wp", wp);
        }
        return args;
    }

    public NetworkRequest getNetworkRequest() {
        return networkRequest;
    }

    //下拉刷新以及加载更多使用
    public boolean isEnd() {
        return isEnd;
    }

    public String getWp() {
        return wp;
    }

    protected void showFirstProgress() {
        // The first call shows progress; every later call only re-sets the flag and shows nothing.
        if (!firstLoadingShown) {
            getView().showProgress();
        }
        firstLoadingShown = true;
    }

    protected void showProgress() {
        getView().showProgress();
    }

    protected void hideProgress() {
        getView().hideProgress();
    }

    @NonNull
    @Override
    public V getView() {
        final V superView = super.getView();
        // Scans only interfaces declared directly on the view's class, and the last matching one
        // wins; if none matches, the bare view is returned and onError gets no special handling.
        final Class[] interfaces = superView.getClass().getInterfaces();
        Class targetInterface = null;
        for (Class i : interfaces) {
            if (BaseMvpView.class.isAssignableFrom(i)) {
                targetInterface = i;
            }
        }
        return targetInterface != null ?
                (V) Proxy.newProxyInstance(targetInterface.getClassLoader(), new Class[]{targetInterface},
                        new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                if ("onError".equals(method.getName())) {

                                    // The link lookup needs exactly an Integer then a String: for
                                    // onError(1002, msg) the login link is dispatched and an
                                    // Activity view is finished, while a Fragment view is not.
                                    if (args.length == 2 && args[0] instanceof Integer && args[1] instanceof String) {
                                        int code = (int) args[0];
                                        String codeLink = getCodeLink(code);
                                        if (!TextUtils.isEmpty(codeLink)) {
                                            if (superView instanceof Activity) {
                                                UriDispatcher.getInstance().dispatch((Context) superView, codeLink);
                                                ((Activity) superView).finish();
                                            } else if (superView instanceof Fragment) {
                                                UriDispatcher.getInstance().dispatch(((Fragment) superView).getContext(), codeLink);
                                            }
                                        }
                                    }

                                    // Runs for every onError call whatever its arguments, before
                                    // the real onError is still invoked below.
                                    superView.hideProgress();
                                }
                                // A package-private view interface (goods' IItemView) needs access.
                                method.setAccessible(true);
                                return method.invoke(superView, args);
                            }
                        }
                ) : superView;
    }
}
