/*
 * Loads the carrier list on create, shows it as a single-choice list, and on the title bar's right
 * button sends the presenter the order id from the launch link, the checked carrier's id and the
 * trimmed tracking number. The checked row's position is used as the index into the loaded bean's
 * list, so the adapter rows must keep the same order as that list.
 */
package com.renvatra.flylamp.orderManage.deliver;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.util.ToastUtils;
import com.renvatra.flylamp.util.event.DeliverSucEvent;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.eventBus.OrderChangedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 发货 (zbhdis://deliver?orderId=, the order detail's showShipping link): the carrier is picked
 * from the list (the first one to begin with) and the tracking number typed; "确定" ships the
 * order, posts DeliverSucEvent (the order detail) and OrderChangedEvent (the order lists) and closes the screen.
 */
public class DeliverActivity extends BaseMvpActivity<IDeliverView, DeliverPresenter> implements IDeliverView {

    private ListView lvCompany;
    private EditText etNumber;
    /**
     * Null until the list loads. A confirm before then sends an empty companyId.
     */
    private ShippingCompanyBean companies;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_deliver;
    }

    @NonNull
    @Override
    public DeliverPresenter createPresenter() {
        return new DeliverPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("发货");
        lvCompany = findView(R.id.lv_company);
        etNumber = findView(R.id.et_number);
        titleBar.setRightText("确定");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String companyId = companies == null ? "" : companies.getList().get(lvCompany.getCheckedItemPosition()).getCompanyId();
                presenter.requestDeliver(getQueryParameter("orderId"), companyId, etNumber.getText().toString().trim());
            }
        });
        presenter.requestCompanies();
    }

    @Override
    public void onLoadSuccess(ShippingCompanyBean data, boolean isRefresh) {
        companies = data;
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice);
        for (ShippingCompanyBean.ListBean company : data.getList()) {
            adapter.add(company.getName());
        }
        lvCompany.setAdapter(adapter);
        // Row 0 is checked up front, so confirming without a tap ships with the first carrier.
        lvCompany.setItemChecked(0, true);
    }

    @Override
    public void onDeliverSuc() {
        ToastUtils.show("发货成功");
        EventBus.getDefault().post(new DeliverSucEvent());
        EventBus.getDefault().post(new OrderChangedEvent());
        finish();
    }

    @Override
    public void onError(int code, String msg) {
        // Load errors and ship errors both arrive here, and neither closes the screen, so confirm
        // can be pressed again.
        ToastUtils.show(msg);
    }
}
