/*
 * Backs the refund-accept screen. One call fetches the refund details for an order; refund uploads
 * the chosen photos one at a time before sending the acceptance. Uploaded URLs accumulate in a
 * list, and after the last upload they are sent as a JSON array under images, together with
 * orderId, amount and an optional cause. One progress indicator spans the whole sequence. It is
 * hidden by the final request's callbacks or by a failed upload.
 */
package com.renvatra.flylamp.orderManage.refund.refunddetail.accept;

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

public class RefundDetailAcceptPresenter extends BasePresenter<IRefundDetailAcceptView>{
    /**
     * The result goes to the view's onLoadSuccess with the refresh flag set to true.
     */
    public void requestRefundAccept(String orderId){
        showProgress();
        HashMap<String,String> params=new HashMap<>();
        params.put("orderId",orderId);
        networkRequest.get("https://api.shop.example/mall_refund/accept_show", params, true, new NetworkCallback<RefundAccpetBean>() {
            @Override
            protected void onSuccess(RefundAccpetBean result) {
                hideProgress();
                getView().onLoadSuccess(result,true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code,message);
            }
        });
    }
    public void refund(final String orderId , final String cause, final String amount,List<String> filepathsList){
        showProgress();
        // Filled by uploadImages in the same order as the file paths, since each upload starts
        // only after the previous one succeeded.
        final List<String> urls = new ArrayList<>();
        uploadImages(filepathsList, 0, urls, new OnUploadImagesCompleteListener() {
            @Override
            public void onComplete() {
                final HashMap<String,String> params=new HashMap<>();
                params.put("orderId",orderId);
                params.put("amount",amount);
                // cause is left out entirely when empty, rather than sent as an empty value.
                if (!TextUtils.isEmpty(cause)){
                    params.put("cause",cause);
                }
                if (urls.size() > 0) {
                    // Example: two uploaded images produce a JSON array of two URL strings.
                    params.put("images", new Gson().toJson(urls));
                }
                networkRequest.get("https://api.shop.example/mall_refund/accept_show", params, true, new NetworkCallback() {
                    @Override
                    protected void onSuccess(Object result) {
                        hideProgress();
                        getView().onRefundSuc();
                    }

                    @Override
                    protected void onFail(int code, String message) {
                        hideProgress();
                        getView().onError(code,message);
                    }
                });
            }
        });
    }



    // 依次上传图片，全部完成后回调
    private void uploadImages(final List<String> imagePaths, final int index, final List<String> outPutUrls, final OnUploadImagesCompleteListener onCompleteListener) {
        // A null or empty list completes at once, so a refund without photos goes straight to the
        // request. The index check ends the recursion: three paths upload at indexes 0, 1 and 2,
        // then index 3 triggers onComplete.
        if (imagePaths == null || imagePaths.isEmpty() || index >= imagePaths.size()) {
            onCompleteListener.onComplete();
            return;
        }

        final String path = imagePaths.get(index);
        networkRequest.postImageOnly(UrlName.UPLOAD_IMAGE, new File(path), true, new NetworkCallback<UploadImageBean>() {
            @Override
            protected void onSuccess(UploadImageBean result) {
                // The next upload starts only from this success callback, which keeps the uploads
                // strictly sequential.
                outPutUrls.add(result.getUrl());
                uploadImages(imagePaths, index + 1, outPutUrls, onCompleteListener);
            }

            @Override
            protected void onFail(int code, String message) {
                // A failed upload hides the progress and stops the chain here, so onComplete is
                // not reached.
                hideProgress();
            }
        });
    }

    /**
     * Callback that uploadImages fires once after the last image, or immediately when there is
     * nothing to upload.
     */
    private interface OnUploadImagesCompleteListener {
        void onComplete();
    }
}
