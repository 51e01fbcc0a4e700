/*
 * Keeps the chosen region in fields that the address picker fills and the save button reads. The
 * route seeds the region label, the address and districtCode, while province, city and district
 * stay null until the picker reports a pick. Tapping the region label opens SelectAddressView at
 * the last pick, and onLocateSuc replaces all four region fields at once. The save button sends
 * only districtCode and the trimmed address through ShopLocationPresenter.
 */
package com.renvatra.flylamp.shopManage.location;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.util.ToastUtils;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.bean.AMapLocationBean;
import com.jalrodex.common.widget.SelectAddressView;

/**
 * 店铺位置 (zbhdis://shopLocation?cityDesc=&districtCode=&address=): the region is picked in
 * SelectAddressView, the street address typed; "保存" sends both and closes the screen, where the
 * profile reloads on resume.
 */
public class ShopLocationActivity extends BaseMvpActivity<IShopLocationView, ShopLocationPresenter>
        implements IShopLocationView, SelectAddressView.OnCitySelectedListener2 {

    private TextView tvCity;
    private EditText etAddress;
    private SelectAddressView cityView;
    private String province;
    private String city;
    private String district;
    /**
     * This is the value sent to the server. It starts as the route's value, so saving without a
     * new pick keeps the old district.
     */
    private String districtCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_location;
    }

    @NonNull
    @Override
    public ShopLocationPresenter createPresenter() {
        return new ShopLocationPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("店铺位置");
        tvCity = findView(R.id.tv_city);
        etAddress = findView(R.id.et_address);
        tvCity.setText(getQueryParameter("cityDesc"));
        etAddress.setText(getQueryParameter("address"));
        districtCode = getQueryParameter("districtCode");
        cityView = new SelectAddressView(this);
        cityView.setOnCitySelectedListener2(this);
        tvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the last pick so the picker can open there; before any pick all three
                // values are null.
                cityView.show(getWindow(), province, city, district);
            }
        });
        titleBar.setRightText("保存");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is sent even when empty, because no check comes before the request.
                presenter.requestShopLocation(districtCode, etAddress.getText().toString().trim());
            }
        });
    }

    @Override
    public void onLocateSuc(AMapLocationBean aMapLocationBean) {
        province = aMapLocationBean.getProvince();
        city = aMapLocationBean.getCity();
        district = aMapLocationBean.getDistrict();
        districtCode = aMapLocationBean.getAdCode();
        // The label joins the three names with no separator, so a pick shows as one unbroken run
        // of text.
        tvCity.setText(province + city + district);
    }

    @Override
    public void onLocateFail(int code, String msg) {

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
