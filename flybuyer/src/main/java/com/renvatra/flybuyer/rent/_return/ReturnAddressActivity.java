/*
 * Lists the return addresses for one order and passes the picked one back to RentReturnActivity
 * through EventBus. onCreate reads the orderId from the launch URI, sets up the RecyclerView and
 * its adapter, and asks the presenter for addresses. The presenter replies in onLoadAddressSuc,
 * which fills the adapter. A tap on an item posts a RentReturnAddressEvent and finishes this
 * screen. It reuses IRentReturnView and RentReturnPresenter, which is why the other view callbacks
 * have empty bodies.
 */
package com.renvatra.flybuyer.rent._return;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.util.event.RentReturnAddressEvent;
import com.jalrodex.common.activity.BaseMvpActivity;

import org.greenrobot.eventbus.EventBus;

public class ReturnAddressActivity extends BaseMvpActivity<IRentReturnView, RentReturnPresenter> implements IRentReturnView {

    private RecyclerView rvAddress;
    private ReturnAddressAdapter adapter;
    private String orderId;

    @Override
    protected int getLayoutId() {
        return R.layout.rent_activity_return_address;
    }

    @NonNull
    @Override
    public RentReturnPresenter createPresenter() {
        return new RentReturnPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getQueryParameter("orderId");
        setTitle("选择收件人地址");
        rvAddress = findView(R.id.rv_return_address);
        rvAddress.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReturnAddressAdapter(this);
        adapter.setOnClickChildListener(new ReturnAddressAdapter.OnClickChildListener() {
            @Override
            public void onClickItem(ReturnAddressBean.AddressesBean bean) {
                // RentReturnActivity stays registered while this screen is open, so its onEvent
                // receives the fields in constructor order. It shows everything except the zip,
                // which is sent but not displayed there.
                EventBus.getDefault().post(new RentReturnAddressEvent(bean.getAddressId(), bean.getName(), bean.getPhone(), bean.getProvince(), bean.getCity(), bean.getDistrict(), bean.getAddress(), bean.getZip()));
                ReturnAddressActivity.this.finish();
            }
        });
        rvAddress.setAdapter(adapter);
        // orderId comes from the query that RentReturnActivity put in the jump URI.
        presenter.loadAddress(orderId);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(Object response, boolean isRefresh) {

    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onLoadPrepareInfoSuc(RentReturnPrepareInfoBean response) {

    }

    @Override
    public void onUpLoadImgSuc(String imgUrl, String imgPath) {

    }

    @Override
    public void onLoadAddressSuc(ReturnAddressBean response) {
        // The adapter gets the whole response bean and draws its rows from it.
        adapter.setData(response);
    }


}
