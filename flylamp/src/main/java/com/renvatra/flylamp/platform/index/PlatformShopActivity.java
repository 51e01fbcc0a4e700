/*
 * Shows one shop's home screen for the platform named in the launch URI's platformId query
 * parameter. Each onResume and each pull-down calls PlatformShopPresenter.loadData. onLoadSuccess
 * then fills the adapter, sets the title to the shop name, keeps share data for the share button,
 * records the distribution range in MyApplication, shows the instruction tip with its one-time
 * cover and sums the module badges. Finally it posts the instruction link and the unread total on
 * EventBus. Pulling up does nothing.
 */
package com.renvatra.flylamp.platform.index;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatra.flylamp.MyApplication;
import com.renvatra.flylamp.R;
import com.renvatra.flylamp.util.event.MediaInstructionLinkEvent;
import com.renvatra.flylamp.util.event.ShopHomeUnReadCountEvent;
import com.renvatra.flylamp.widgets.DialogShareFragment;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.widget.PtrRecyclerView;

import org.greenrobot.eventbus.EventBus;

public class PlatformShopActivity extends BaseMvpActivity<IPlatformShopView, PlatformShopPresenter> implements IPlatformShopView {
    private ImageView ivBack;
    private TextView tvTitle, tvTip;
    private FrameLayout flCover;
    private String platformId, tipLink;
    private PtrRecyclerView rvList;
    private PlatformShopAdapter listAdapter;
    /**
     * Holds this activity for the anonymous tip listener, which passes it to
     * UriDispatcherUtil.jump.
     */
    private PlatformShopActivity context;
    private boolean canShare;
    private DialogShareFragment.ShareInfo shareInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.platform_activity_shop;
    }

    @NonNull
    @Override
    public PlatformShopPresenter createPresenter() {
        return new PlatformShopPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initView();
        initRecyclerView();
    }

    private void initView() {
        platformId = getQueryParameter("platformId");
        // An absent or empty id leaves the shared HttpConnection platform id as it was. A
        // non-empty id is set here in onCreate, before the first load in onResume, so requests
        // from this screen carry it.
        if (!TextUtils.isEmpty(platformId)) {
            HttpConnection.getInstance().set_platformId(platformId);
        }
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("店铺");
        tvTip = (TextView) findViewById(R.id.tv_tip);
        tvTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcherUtil.jump(context, tipLink);
                // Marks the cover as seen, so later loads with an instruction link show only the
                // tip.
                Preferences.putInt("new_media_cover_key", 1);
                flCover.setVisibility(View.GONE);
            }
        });
        tvTip.setVisibility(View.GONE);
        flCover = (FrameLayout) findViewById(R.id.fl_cover);
        flCover.setVisibility(View.GONE);
        // Consuming every touch keeps the views beneath the visible cover from reacting.
        flCover.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void initRecyclerView() {
        rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
        rvList.setMode(PtrRecyclerView.Mode.PULL_DOWN);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                refreshData();
            }

            @Override
            public void onPullUp() {

            }
        });
        listAdapter = new PlatformShopAdapter(this);
        rvList.setAdapter(listAdapter);
        listAdapter.setOnClickChildListener(new PlatformShopAdapter.OnClickChildListener() {
            @Override
            public void onClickShare() {
                // canShare stays false until a load returns share data, so before that the share
                // button does nothing.
                if (canShare) {
                    DialogShareFragment.showInConfig(getSupportFragmentManager(), shareInfo, "拓展");
                }
            }
        });
    }

    private void refreshData() {
        presenter.loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(PlatformShopBean response, boolean isRefresh) {
        rvList.refreshComplete();
        // Handed to the adapter before the null check, so a null response also reaches the
        // adapter.
        listAdapter.setDatas(response);
        int unReadCount = 0;
        if (response != null) {
            tvTitle.setText(response.getShopName());
            if (response.getShare() != null) {
                shareInfo = response.getShare();
                canShare = true;
            } else {
                canShare = false;
            }
            if (response.getModules() != null) {
                // The badges of all modules are added up; for example, modules with badges 2 and 3
                // give an unread count of 5.
                for (PlatformShopBean.ModulesBean modulesBean : response.getModules()) {
                    unReadCount += modulesBean.getBadge();
                }
            }
            if (response.getConfig() != null) {
                // TextUtils.equals accepts null, so a missing range maps to 0, like any value
                // other than "1" or "2". With no config object at all, the previous value is kept.
                if (TextUtils.equals(response.getConfig().getDistributionItemRange(), "1")) {
                    MyApplication.supportDistributionRange = 1;
                } else if (TextUtils.equals(response.getConfig().getDistributionItemRange(), "2")) {
                    MyApplication.supportDistributionRange = 2;
                } else {
                    MyApplication.supportDistributionRange = 0;
                }
                Log.d("Config", "supportDistributionRange=" + MyApplication.supportDistributionRange);
            }
            if (!TextUtils.isEmpty(response.getInstructionLink())) {
                tvTip.setVisibility(View.VISIBLE);
                tipLink = response.getInstructionLink();
                // Same rule as on the platform home screen: the cover shows while the stored key
                // is 0, and the tip tap here sets it to 1.
                if (Preferences.getInt("new_media_cover_key") == 0) {
                    flCover.setVisibility(View.VISIBLE);
                }
            } else {
                tvTip.setVisibility(View.GONE);
                flCover.setVisibility(View.GONE);
            }
            EventBus.getDefault().post(new MediaInstructionLinkEvent(response.getInstructionLink()));
        }
        //发送未读通知信息
        EventBus.getDefault().post(new ShopHomeUnReadCountEvent(unReadCount));
    }

    @Override
    public void onError(int code, String message) {
        // Only the pull state ends; the screen keeps showing whatever it last loaded.
        rvList.refreshComplete();
    }
}
