/*
 * One screen serves four contact fields. The route's type number picks a title, a hint, an
 * endpoint URL and a request parameter name, and set stores them for the save button. On save, the
 * trimmed text goes to SetShopPresenter under that parameter name at that URL. The result comes
 * back through onLoadSuccess or onError.
 */
package com.renvatra.flylamp.shopManage.setshop;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.shopManage.home.ShopManageActivity;
import com.renvatra.flylamp.util.ToastUtils;
import com.renvatra.flylamp.util.UrlData;
import com.jalrodex.common.activity.BaseMvpActivity;

/**
 * 联系QQ / 联系电话 / 联系人 / QQ接待 (zbhdis://setShop?type=N[&info=], N one of ShopManageActivity's
 * SHOP_TYPE_*): edits that one field of the shop; "保存" sends it and closes the screen, where the
 * profile reloads on resume.
 */
public class SetShopActivity extends BaseMvpActivity<ISetShopView, SetShopPresenter> implements ISetShopView {

    private EditText etInfo;
    /**
     * set writes url and key once in onCreate, and the save listener reads them.
     */
    private String url;
    private String key;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_shop;
    }

    @NonNull
    @Override
    public SetShopPresenter createPresenter() {
        return new SetShopPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        etInfo = findView(R.id.et_info);
        // type must parse as an int; a missing or non-numeric value makes Integer.parseInt throw.
        switch (Integer.parseInt(getQueryParameter("type"))) {
            case ShopManageActivity.SHOP_TYPE_SERVICE_QQ:
                set("QQ接待", "请输入QQ接待号码", UrlData.SHOP_SERVICE_QQ_URL, "serviceQq");
                break;
            case ShopManageActivity.SHOP_TYPE_CONTACT_QQ:
                set("联系QQ", "请输入联系QQ", UrlData.SHOP_CONTACT_QQ_URL, "contactQq");
                break;
            case ShopManageActivity.SHOP_TYPE_CONTACT_NAME:
                set("联系人", "请输入联系人", UrlData.SHOP_CONTACT_NAME_URL, "contactName");
                break;
            // Contact phone and any unmatched type share this branch, so every value of type calls
            // set and url, key and hint are never left null.
            case ShopManageActivity.SHOP_TYPE_CONTACT_PHONE:
            default:
                set("联系电话", "请输入联系电话", UrlData.SHOP_CONTACT_PHONE_URL, "phone");
                break;
        }
        etInfo.setText(getQueryParameter("info"));
        titleBar.setRightText("保存");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String info = etInfo.getText().toString().trim();
                if (TextUtils.isEmpty(info)) {
                    // The prompt is the hint that set chose. For example, the contact-name branch
                    // prompts with the same text it shows as the hint.
                    ToastUtils.show(etInfo.getHint().toString());
                    return;
                }
                presenter.requestSetShop(url, key, info);
            }
        });
    }

    private void set(String title, String hint, String url, String key) {
        setTitle(title);
        etInfo.setHint(hint);
        this.url = url;
        this.key = key;
    }

    @Override
    public void onLoadSuccess(Object data, boolean isRefresh) {
        ToastUtils.show("修改成功");
        finish();
    }

    @Override
    public void onError(int code, String msg) {
        ToastUtils.show(msg);
    }
}
