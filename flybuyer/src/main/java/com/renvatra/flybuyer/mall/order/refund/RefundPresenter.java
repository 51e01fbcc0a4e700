/*
 * Loads the data for a refund application and submits the refund, uploading any chosen images
 * first. Submission goes through uploadImages, which sends the images one at a time and, after the
 * last success, calls back into the code that builds the submit parameters from the collected
 * URLs. One progress indicator covers the whole sequence. It is shown once in refund and hidden
 * only by the final submit callback or by the first upload failure. That failure also reports the
 * error and ends the sequence, so nothing is submitted.
 */
package com.renvatra.flybuyer.mall.order.refund;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RefundPresenter extends BasePresenter<IRefundView> {
    public void loadData(String orderId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);

        networkRequest.get(UrlName.MALL_REFUND_APPLY, params, true, new NetworkCallback<RefundApplyBean>() {
            @Override
            protected void onSuccess(RefundApplyBean result) {
                hideProgress();
                getView().onLoadSuccess(result, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void refund(String isReceived, final String orderId, final int reasonId, final String price, final String desc, List<String> imagePaths, RefundAccountData refundAccountData) {
        showProgress();

        // Filled by uploadImages in upload order and read only once onComplete fires, by which
        // point every uploaded URL is present.
        final List<String> urls = new ArrayList<>();
        uploadImages(imagePaths, 0, urls, new OnUploadImagesCompleteListener() {
            @Override
            public void onComplete() {
                HashMap<String, String> params = new HashMap<>();
                params.put("orderId", orderId);
                params.put("reasonId", String.valueOf(reasonId));
                params.put("price", price);
                // TextUtils.isEmpty is true for null as well as for an empty string, so the desc
                // key is left out in both cases.
                if (!TextUtils.isEmpty(desc)) {
                    params.put("desc", desc);
                }
                params.put("isReceived", isReceived);
                // With no images the images key is omitted; with two images it carries a JSON
                // array of both URLs in the order the paths were given.
                if (urls.size() > 0) {
                    params.put("images", new Gson().toJson(urls));
                }
                params.put("refundAccount", new Gson().toJson(refundAccountData));

                networkRequest.get(UrlName.MALL_REFUND_SUBMIT, params, true, new NetworkCallback() {
                    @Override
                    protected void onSuccess(Object result) {
                        hideProgress();
                        getView().onSendRefundSuccess();
                    }

                    @Override
                    protected void onFail(int code, String message) {
                        hideProgress();
                        getView().onError(code, message);
                    }
                });
            }
        });
    }

    /**
     * Recursive step: it uploads the path at index and, on success, appends the returned URL and
     * recurses with index + 1. With two paths it uploads 0, then 1, and then index 2 >= 2 calls
     * onComplete. A null or empty list completes at once, so submission still happens without
     * images.
     */
    private void uploadImages(final List<String> imagePaths, final int index, final List<String> outPutUrls, final OnUploadImagesCompleteListener onCompleteListener) {
        if (imagePaths == null || imagePaths.isEmpty() || index >= imagePaths.size()) {
            onCompleteListener.onComplete();
            return;
        }

        String path = imagePaths.get(index);
        networkRequest.postImageOnly(UrlName.UPLOAD_IMAGE, new File(path), true,
                new NetworkCallback<UploadImageBean>() {
                    @Override
                    protected void onSuccess(UploadImageBean result) {
                        outPutUrls.add(result.getUrl());
                        uploadImages(imagePaths, index + 1, outPutUrls, onCompleteListener);
                    }

                    @Override
                    protected void onFail(int code, String message) {
                        hideProgress();
                        getView().onError(code, message);
                    }
                });
    }

    private interface OnUploadImagesCompleteListener {
        void onComplete();
    }
}
