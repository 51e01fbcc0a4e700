/*
 * Builds the withdrawal parameters from the form values, sends them with networkRequest.get while
 * a progress indicator shows, and reports success or failure back to the view.
 */
package com.renvatra.flylamp.assets.cash;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class InCashPresenter extends BasePresenter<IInCashView> {

    /**
     * method is the 1–3 type code and amount is the unparsed text. accountBankName is added only
     * when non-empty, while accountName and accountNumber are always put. Both outcomes hide
     * progress before calling the view, and success passes loadModel true.
     */
    public void requestApplyWithDraw(String method, String amount, String bankAccountName, String accountName, String account) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("accountType", method);
        params.put("amount", amount);
        if (!TextUtils.isEmpty(bankAccountName)) {
            params.put("accountBankName", bankAccountName);
        }
        params.put("accountName", accountName);
        params.put("accountNumber", account);
        networkRequest.get("https://api.shop.example/assets/apply_withdraw", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object data) {
                hideProgress();
                getView().onLoadSuccess(data, true);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }
}
