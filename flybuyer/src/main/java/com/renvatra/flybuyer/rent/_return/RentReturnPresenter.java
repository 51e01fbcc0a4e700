/*
 * Builds request parameters for the rental return screens and sends them through the inherited
 * networkRequest. Each call shows progress before the request and hides it in both callbacks, then
 * reports the result or an error to the attached IRentReturnView. RentReturnActivity uses
 * loadPrepareInfo, upLoadImg and rentReturn, and ReturnAddressActivity uses loadAddress. The
 * submission packs the image list and the optional account data as JSON strings inside a flat
 * string map.
 */
package com.renvatra.flybuyer.rent._return;

import com.google.gson.Gson;
import com.renvatra.flybuyer.util.UrlData;
import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RentReturnPresenter extends BasePresenter<IRentReturnView> {
    /**
     * orderId is the only parameter. The bean goes to onLoadPrepareInfoSuc, which toggles the
     * account section.
     */
    void loadPrepareInfo(String orderId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        networkRequest.get(UrlData.RENT_RETURN_PREPARE_URL, params, true, new NetworkCallback<RentReturnPrepareInfoBean>() {
            @Override
            protected void onSuccess(RentReturnPrepareInfoBean result) {
                hideProgress();
                getView().onLoadPrepareInfoSuc(result);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * The path is final so the callback can return it together with the server URL. The view keeps
     * both, the path for the thumbnail and the URL for the submission.
     */
    void upLoadImg(final String path) {
        showProgress();
        // No extra parameters are sent, only the file. Each upload shows and hides progress on its
        // own, so several picked images produce several of these cycles.
        networkRequest.postImage(UrlName.UPLOAD_IMAGE, null, new File(path), true, new NetworkCallback<UploadImageBean>() {
            @Override
            protected void onSuccess(UploadImageBean response) {
                hideProgress();
                String imgUrl = response.getUrl();
                getView().onUpLoadImgSuc(imgUrl, path);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * identity carries the waybill number entered in RentReturnActivity.
     */
    void rentReturn(String orderId, String identity, String addressId, String company, String comment, List<String> imageUrls, RefundAccountData accountData) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("identity", identity);
        params.put("addressId", addressId);
        params.put("company", company);
        params.put("comment", comment);
        // The URL list travels as one JSON array string, for example two uploads give ["u1","u2"].
        params.put("images", new Gson().toJson(imageUrls));
        // The userAccount key is present only when the activity required account data, and it
        // holds the Gson JSON form of RefundAccountData.
        if(accountData!=null){
            params.put("userAccount", new Gson().toJson(accountData));

        }
        networkRequest.get(UrlData.RENT_RETURN_URL, params, true, new NetworkCallback<Object>() {
            @Override
            protected void onSuccess(Object response) {
                // Success goes to onLoadSuccess, where RentReturnActivity shows a toast and
                // finishes.
                getView().onLoadSuccess(response, true);
                hideProgress();
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
                hideProgress();
            }
        });
    }

    /**
     * Called from ReturnAddressActivity, whose onLoadAddressSuc hands the whole response to the
     * list adapter.
     */
    void loadAddress(String orderId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        networkRequest.get(UrlData.RENT_RETURN_ADDRESS_URL, params, true, new NetworkCallback<ReturnAddressBean>() {
            @Override
            protected void onSuccess(ReturnAddressBean response) {
                getView().onLoadAddressSuc(response);
                hideProgress();

            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
                hideProgress();
            }
        });
    }

    void loadAccount(String orderId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        networkRequest.get(UrlData.RENT_RETURN_ACCOUNT_URL, params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object result) {
                hideProgress();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
