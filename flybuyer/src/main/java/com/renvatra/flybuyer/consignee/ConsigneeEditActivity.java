/*
 * Screen that creates or edits one consignee: without an id extra it adds, with one it first loads
 * the record through the presenter and then edits it. Region fields are filled from the loaded
 * record or from a successful location lookup of SelectAddressView. The title bar's right button
 * validates the form and submits through the presenter. On a successful add or edit it posts an
 * EventBus event for the list screen and goes back.
 */
package com.renvatra.flybuyer.consignee;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.bean.AMapLocationBean;
import com.jalrodex.common.eventBus.ConsigneeAddedEvent;
import com.jalrodex.common.eventBus.ConsigneeEditEvent;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.SelectAddressView;

import org.greenrobot.eventbus.EventBus;

public class ConsigneeEditActivity extends BaseMvpActivity<IConsigneeEditView, ConsigneeEditPresenter> implements IConsigneeEditView
        , View.OnClickListener, SelectAddressView.OnCitySelectedListener2 {
    /**
     * Intent extra carrying the consignee id; when it is absent the screen runs in add mode.
     */
    public static final String EXTRA_CONSIGNEE_ID = "extra_consignee_id";
    private EditText etName;
    private EditText etPhone;
    private EditText etAddress;
    private TextView tvPCA;
    private SelectAddressView cityView;
    private String province;
    private String city;
    private String area;
    /**
     * Region code sent as the district parameter; starts at "-1" until a load or location lookup
     * replaces it.
     */
    private String adCode = "-1";
    private String name;
    private String phone;
    private String address;
    private String consigneeId;
    private boolean isFromManage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_consignee_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            isFromManage = getIntent().getBooleanExtra("from",false);
        }catch (Exception e){
            e.printStackTrace();
        }

        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        tvPCA = (TextView) findViewById(R.id.tv_pca);
        etAddress = (EditText) findViewById(R.id.et_address);
        cityView = new SelectAddressView(this);
        cityView.setOnCitySelectedListener2(this);
        tvPCA.setOnClickListener(this);
        findViewById(R.id.ll_location).setOnClickListener(this);
        consigneeId = getIntent().getStringExtra(EXTRA_CONSIGNEE_ID);
        // The title is chosen by whether an id was passed.
        setTitle(consigneeId == null ? "添加联系人" : "编辑联系人");
        titleBar.setRightText("完成");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm(v);
            }
        });
        // Only edit mode loads existing data; in add mode the form starts empty.
        if (consigneeId != null) {
            presenter.loadData(consigneeId);
        }
    }

    @NonNull
    @Override
    public ConsigneeEditPresenter createPresenter() {
        return new ConsigneeEditPresenter();
    }

    /**
     * Trims the three text fields and also requires province, city and area to be non-empty; any
     * blank value shows a toast instead of a request.
     */
    private void confirm(View view) {
        name = etName.getText().toString().trim();
        phone = etPhone.getText().toString().trim();
        address = etAddress.getText().toString().trim();
        boolean canSubmit = !(name.isEmpty() || phone.isEmpty() || TextUtils.isEmpty(province)
                || TextUtils.isEmpty(city) || TextUtils.isEmpty(area) || address.isEmpty());

        if (canSubmit) {
            // A null id means add; otherwise the same fields update the existing record.
            if (consigneeId == null) {
                presenter.add(name, phone, adCode, address);
            } else {
                presenter.edit(consigneeId, name, phone, adCode, address);
            }
        } else {
            XMToast.makeText("信息不完整", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAddSuccess(Object response) {
        // The untyped response is written back to JSON and parsed as ConsigneeAddedBean to read
        // the new id; the event carries the form values saved by confirm, so confirm must have run
        // first.
        String consigneeId = new Gson().fromJson(new Gson().toJson(response), ConsigneeAddedBean.class).getConsigneeId();
        EventBus.getDefault().post(new ConsigneeAddedEvent(consigneeId, name, phone, province, city, area, address));
        onBackPressed();
    }

    @Override
    public void onEditSuccess() {
        // The event has no payload; subscribers simply reload.
        EventBus.getDefault().post(new ConsigneeEditEvent());
        onBackPressed();
    }

    @Override
    public void onLoadSuccess(ConsigneeListBean.ConsigneesBean.Consignee response, boolean isRefresh) {
        // Fills both the visible form and the stored region fields from the loaded record.
        etName.setText(response.getName());
        etPhone.setText(response.getPhone());
        tvPCA.setText(String.format("%s %s %s", response.getProvince(), response.getCity(), response.getDistrict()));
        etAddress.setText(response.getAddress());
        province = response.getProvince();
        city = response.getCity();
        area = response.getDistrict();

        // The most specific non-empty region code wins
        if (!TextUtils.isEmpty(response.getProvinceCode())) {
            // With province and city codes set and the district code empty, adCode ends as the
            // city code.
            adCode = response.getProvinceCode();
        }
        if (!TextUtils.isEmpty(response.getCityCode())) {
            adCode = response.getCityCode();
        }
        if (!TextUtils.isEmpty(response.getDistrictCode())) {
            adCode = response.getDistrictCode();
        }
    }

    @Override
    public void onError(int code, String msg) {
        // Falls back to a fixed message when the server sends none.
        XMToast.makeText(TextUtils.isEmpty(msg) ? "操作失败" : msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pca:
                // The picker opens preset to the current province, city and area.
                cityView.show(ConsigneeEditActivity.this.getWindow(), province, city, area);
                break;
            case R.id.ll_location:
                // Starts a location lookup and shows progress; onLocateSuc or onLocateFail hides
                // it.
                cityView.requestLocation();
                showProgress();
                break;
        }
    }

    @Override
    public void onLocateSuc(final AMapLocationBean aMapLocationBean) {
        hideProgress();
        // All four region values are replaced by the located ones, overriding a loaded region.
        province = aMapLocationBean.getProvince();
        city = aMapLocationBean.getCity();
        area = aMapLocationBean.getDistrict();
        adCode = aMapLocationBean.getAdCode();
        tvPCA.setText(String.format("%s %s %s", province, city, area));
    }


    @Override
    public void onLocateFail(int code, String msg) {
        // On failure only the progress is hidden; the earlier region values stay.
        hideProgress();
    }
}
