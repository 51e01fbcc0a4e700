/*
 * Shows a friend's profile as a vertical list of name and value rows. onCreate reads the userId
 * query parameter and asks the presenter for the data, and onLoadSuccess rebuilds the row
 * container from the answer. Name and phone come first, then one row per info entry, and rows
 * whose link is non-empty open it through UriDispatcherUtil when tapped.
 */
package com.renvatra.flylamp.distributormanage.distributordata;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.UriDispatcherUtil;

/**
 * 好友资料 (`distributorData?userId`): the friend and the figures of the friend's shop, one row each;
 * a figure with a link (the order count) opens it when tapped.
 */
public class DistributorDataActivity extends BaseMvpActivity<IDistributorDataView, DistributorDataPresenter> implements IDistributorDataView {
    private LinearLayout llInfos;

    @Override
    protected int getLayoutId() {
        return R.layout.distributormanage_activity_data;
    }

    @NonNull
    @Override
    public DistributorDataPresenter createPresenter() {
        return new DistributorDataPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("好友资料");
        llInfos = (LinearLayout) findViewById(R.id.ll_infos);
        presenter.requestInfo(getQueryParameter("userId"));
    }

    @Override
    public void onLoadSuccess(DistributorDataBean bean, boolean isRefresh) {
        // Clearing first keeps a second load from adding its rows after those of the first.
        llInfos.removeAllViews();
        // Assumes the answer always carries userInfo, since it is dereferenced without a check.
        addRow("姓名", bean.getUserInfo().getName(), null);
        addRow("手机", bean.getUserInfo().getPhone(), null);
        if (bean.getInfos() != null) {
            for (DistributorDataBean.InfoBean info : bean.getInfos()) {
                addRow(info.getName(), info.getValue(), info.getLink());
            }
        }
    }

    private void addRow(String name, String value, final String link) {
        // Inflating with the parent but attachToRoot false applies the container's layout params,
        // and the row is attached explicitly at the end.
        View row = LayoutInflater.from(this).inflate(R.layout.item_customer_data, llInfos, false);
        ((TextView) row.findViewById(R.id.tv_name)).setText(name);
        ((TextView) row.findViewById(R.id.tv_value)).setText(value);
        // TextUtils.isEmpty treats null and "" alike, so the name and phone rows, added with a
        // null link, never get a click listener.
        if (!TextUtils.isEmpty(link)) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcherUtil.jump(DistributorDataActivity.this, link);
                }
            });
        }
        llInfos.addView(row);
    }

    /**
     * A failed load leaves the rows already shown in place.
     */
    @Override
    public void onError(int code, String msg) {
    }
}
