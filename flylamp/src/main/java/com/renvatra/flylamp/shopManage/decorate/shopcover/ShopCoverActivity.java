/*
 * Offers two ways to pick a cover: tapping a listed cover, or uploading a photo chosen in
 * PhotoPickerActivity through the presenter. Both paths end in selected, which posts the URL in
 * SelectdCoverSucEvent and finishes. Each load rebuilds the cover list inside a LinearLayout.
 */
package com.renvatra.flylamp.shopManage.decorate.shopcover;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.shopManage.home.SelectdCoverSucEvent;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.activity.PhotoPickerActivity;
import com.jalrodex.common.util.PicassoUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 店铺封面 (zbhdis://shopCover): picks one of the covers, or "上传" one from the photos; the
 * cover's URL goes back to the template by SelectdCoverSucEvent.
 */
public class ShopCoverActivity extends BaseMvpActivity<IShopCoverView, ShopCoverPresenter> implements IShopCoverView {

    /**
     * Identifies the photo picker's answer in onActivityResult.
     */
    private static final int REQUEST_CODE_PICK = 0x01;
    private LinearLayout llList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_cover;
    }

    @NonNull
    @Override
    public ShopCoverPresenter createPresenter() {
        return new ShopCoverPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("店铺封面");
        llList = findView(R.id.ll_list);
        titleBar.setRightText("上传");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(ShopCoverActivity.this, PhotoPickerActivity.class), REQUEST_CODE_PICK);
            }
        });
        presenter.requestShopCover();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK && resultCode == RESULT_OK) {
            // The picker answers with a string list under extra_result. data is read only after
            // RESULT_OK, since a cancelled picker may return none.
            List<String> list = data.getStringArrayListExtra("extra_result");
            if (list != null && !list.isEmpty()) {
                // Only the first picked path is uploaded, and any further picks are ignored.
                presenter.upLoadImg(list.get(0));
            }
        }
    }

    @Override
    public void onLoadSuccess(ShopCoverBean data, boolean isRefresh) {
        // Clearing before the null check empties the list when the answer is missing.
        llList.removeAllViews();
        if (data == null || data.getList() == null) {
            return;
        }
        for (final ShopCoverBean.ListBean bean : data.getList()) {
            View item = LayoutInflater.from(this).inflate(R.layout.item_shop_cover, llList, false);
            PicassoUtil.setCenterCropImage(this, bean.getImage(), (ImageView) item.findViewById(R.id.iv_cover));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listed cover is already a URL, so it is passed on without an upload.
                    selected(bean.getImage());
                }
            });
            llList.addView(item);
        }
    }

    @Override
    public void onUpLoadImgSuc(String imgUrl, String imgPath) {
        // The local path is dropped, and only the uploaded URL is sent on.
        selected(imgUrl);
    }

    private void selected(String imgUrl) {
        EventBus.getDefault().post(new SelectdCoverSucEvent(imgUrl));
        finish();
    }

    @Override
    public void onError(int code, String message) {
    }
}
