/*
 * Shows one customer's profile. onCreate reads the userId query parameter, builds the list and
 * asks the presenter to load the data. The presenter later calls onLoadSuccess, which hands the
 * bean to the adapter. The dial and SMS buttons start hidden and appear only once a loaded bean
 * has a non-empty phone, so the click handler can read the bean stored by that callback.
 */
package com.renvatra.flylamp.customerManage.customerdata;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

/**
 * 客户资料
 */
public class CustomerDataActivity extends BaseMvpActivity<ICustomerDataView, CustomerDataPresenter> implements ICustomerDataView,View.OnClickListener {
    private String userId;
    private CustomerDataAdapter adapter;
    private PtrRecyclerView prvData;
    /**
     * Last non-null bean passed to onLoadSuccess; onClick reads it to build the tel and smsto
     * URIs.
     */
    private CustomerDataBean bean;
    private TextView tvDial;
    private TextView tvSend;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customerdata;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView because initView ends by sending the request with this id; whatever
        // value this returns becomes the request's userId.
        userId = getQueryParameter("userId");
        initView();
    }

    private void initView() {
        setTitle("客户资料");
        prvData = (PtrRecyclerView) findViewById(R.id.prv_customerdata);
        prvData.setMode(PtrRecyclerView.Mode.NONE);
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvData.setLayoutManager(llMgr);
        adapter = new CustomerDataAdapter(this);
        prvData.setAdapter(adapter);
        tvSend = (TextView) findViewById(R.id.tv_send);
        tvSend.setOnClickListener(this);
        // Both buttons stay GONE until onLoadSuccess decides from the phone number, so neither can
        // be tapped before bean is set.
        tvSend.setVisibility(View.GONE);
        tvDial = (TextView) findViewById(R.id.tv_dial);
        tvDial.setOnClickListener(this);
        tvDial.setVisibility(View.GONE);
        presenter.requestClientInfo(userId);
    }

    @Override
    @NonNull
    public CustomerDataPresenter createPresenter() {
        return new CustomerDataPresenter();
    }

    @Override
    public void onLoadSuccess(CustomerDataBean bean, boolean des) {
        if (bean != null) {
            this.bean = bean;
            adapter.setData(bean);
            if (TextUtils.isEmpty(bean.getUserInfo().getPhone())) {
                tvDial.setVisibility(View.GONE);
                tvSend.setVisibility(View.GONE);
            } else {
                tvDial.setVisibility(View.VISIBLE);
                tvSend.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onError(int code, String message) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_dial) {
            // ACTION_DIAL and ACTION_SENDTO only open the dialer or messaging app with the number
            // filled in; neither places a call or sends a message by itself.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getUserInfo().getTel())));
        } else if (v.getId() == R.id.tv_send) {
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + bean.getUserInfo().getTel()));
            smsIntent.putExtra("sms_body", "");
            startActivity(smsIntent);
        }
    }
}
