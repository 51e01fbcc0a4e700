/*
 * Network layer for the shop management screen: it loads the shop info, uploads an image, and
 * saves a logo URL, reporting each result to IShopManageView. Each request shows progress and
 * hides it in both callbacks before forwarding the data or the error. Uploading and saving the
 * logo are two separate calls. The upload returns its URL through onUpLoadImgSuc, and the activity
 * passes that URL to requestShopLogo.
 */
package com.renvatra.flylamp.shopManage.home;

import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.io.File;
import java.util.HashMap;

public class ShopManagePresenter extends BasePresenter<IShopManageView> {
    //获取店铺信息
    public void requestShopInfo() {
        showProgress();
        String url = "http://shop-api.example/mall_shop";
        networkRequest.get(url, null, true, new NetworkCallback<ShopManageBean>() {
            @Override
            protected void onSuccess(ShopManageBean response) {
                hideProgress();
                // The bean is always flagged as coming from the network.
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int err, String msg) {
                hideProgress();
                getView().onError(err, msg);

            }
        });
    }

    public void requestShopLogo(final String logo) {
        showProgress();
        String url = "http://shop-api.example/mall_shop/logo";
        // The logo URL goes out as the single "logo" parameter of a GET request.
        HashMap<String, String> params = new HashMap<>();
        params.put("logo", logo);
        // The callback has no type argument and the response body is ignored. A success only
        // triggers changeLogoSuc.
        networkRequest.get(url, params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                getView().changeLogoSuc();
            }

            @Override
            protected void onFail(int err, String msg) {
                hideProgress();
                getView().onError(err, msg);
            }
        });
    }

    public void upLoadImg(final String imgPath) {
        showProgress();
        UrlName url = UrlName.UPLOAD_IMAGE;
        // imgPath is final because the callback captures it and returns it alongside the server
        // URL.
        networkRequest.postImage(url, null, new File(imgPath), true, new NetworkCallback<UploadImageBean>() {
            @Override
            protected void onSuccess(UploadImageBean response) {
                hideProgress();
                String imgUrl = response.getUrl();
                getView().onUpLoadImgSuc(imgUrl, imgPath);
            }

            @Override
            protected void onFail(int err, String msg) {
                hideProgress();
                getView().onError(err, msg);
            }
        });
    }


}
