/*
 * Fills one text field from the route's name parameter. When the title bar's right button is
 * pressed, it passes the trimmed name to ShopNamePresenter.requestChangeShopName. A success
 * callback toasts and finishes the activity. An error callback only toasts the message, so the
 * edited name stays for another try.
 */
package com.renvatra.flylamp.shopManage.name;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.util.ToastUtils;
import com.jalrodex.common.activity.BaseMvpActivity;

/**
 * 店铺名称 (zbhdis://shopName?name=): edits the shop's name; "保存" sends it and closes the screen,
 * where the profile reloads on resume.
 */
public class ShopNameActivity extends BaseMvpActivity<IShopNameView, ShopNamePresenter> implements IShopNameView {

    private EditText etName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_name;
    }

    @NonNull
    @Override
    public ShopNamePresenter createPresenter() {
        return new ShopNamePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("店铺名称");
        etName = findView(R.id.et_name);
        etName.setText(getQueryParameter("name"));
        titleBar.setRightText("保存");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString().trim();
                // A blank or whitespace-only name stops here with a prompt, and no request goes
                // out.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show("请输入店铺名称");
                    return;
                }
                presenter.requestChangeShopName(name);
            }
        });
    }

    @Override
    public void onLoadSuccess(Object data, boolean isRefresh) {
        ToastUtils.show("修改成功");
        // finish() runs only after the server accepts, so a failed save never leaves the screen.
        finish();
    }

    @Override
    public void onError(int code, String msg) {
        ToastUtils.show(msg);
    }
}
