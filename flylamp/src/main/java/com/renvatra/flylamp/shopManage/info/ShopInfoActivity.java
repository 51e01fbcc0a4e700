/*
 * Shows the introduction from the route's desc parameter in one text field and, when the title
 * bar's right button is pressed, hands the trimmed text to ShopInfoPresenter. The presenter
 * reports back through onLoadSuccess, which toasts and finishes the screen. It can also report
 * through onError, which toasts the message and keeps the screen open for another try.
 */
package com.renvatra.flylamp.shopManage.info;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.util.ToastUtils;
import com.jalrodex.common.activity.BaseMvpActivity;

/**
 * 店铺介绍 (zbhdis://shopInfo[?desc=]): edits the shop's introduction; "保存" sends it and closes the
 * screen, where the profile reloads on resume.
 */
public class ShopInfoActivity extends BaseMvpActivity<IShopInfoView, ShopInfoPresenter> implements IShopInfoView {

    private EditText etDesc;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_info;
    }

    @NonNull
    @Override
    public ShopInfoPresenter createPresenter() {
        return new ShopInfoPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("店铺介绍");
        etDesc = findView(R.id.et_desc);
        etDesc.setText(getQueryParameter("desc"));
        titleBar.setRightText("保存");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String desc = etDesc.getText().toString().trim();
                // Whitespace-only input trims to empty and is refused here, so no request is sent.
                if (TextUtils.isEmpty(desc)) {
                    ToastUtils.show("请输入店铺介绍");
                    return;
                }
                presenter.requestShopDesc(desc);
            }
        });
    }

    @Override
    public void onLoadSuccess(Object data, boolean isRefresh) {
        ToastUtils.show("修改成功");
        finish();
    }

    @Override
    public void onError(int code, String msg) {
        // The field keeps what was typed, so pressing save again resends the same text.
        ToastUtils.show(msg);
    }
}
