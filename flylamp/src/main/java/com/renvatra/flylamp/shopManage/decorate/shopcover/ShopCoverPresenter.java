/*
 * Loads the shop cover data and uploads a local image file, reporting each result to the bound
 * IShopCoverView. Each request shows progress first, and both of its callbacks hide that progress
 * before passing on the data or the error code and message. The upload hands back the local path
 * together with the URL the server returned, so the view can pair the picked file with its remote
 * copy.
 */
package com.renvatra.flylamp.shopManage.decorate.shopcover;

import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.io.File;

public class ShopCoverPresenter extends BasePresenter<IShopCoverView> {

    public void requestShopCover() {
        showProgress();
        String url = "http://shop-api.example/mall_shop/covers";
        // The cover request is a plain GET with no parameters. Its result is always reported as
        // coming from the network.
        networkRequest.get(url, null, true, new NetworkCallback<ShopCoverBean>() {
            @Override
            protected void onSuccess(ShopCoverBean response) {
                hideProgress();
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int err, String msg) {
                hideProgress();
                getView().onError(err, msg);
            }
        });
    }

    /**
     * The path is final because the anonymous callback captures it and returns it unchanged beside
     * the uploaded URL.
     */
    public void upLoadImg(final String imgPath) {
        showProgress();
        UrlName url = UrlName.UPLOAD_IMAGE;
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
