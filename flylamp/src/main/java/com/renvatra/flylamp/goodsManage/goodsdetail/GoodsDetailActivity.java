/*
 * Shows one goods item's detail in a two-column staggered list and offers bottom actions for it:
 * contacting the shop, listing it in the user's store, editing, putting it on or off sale, sharing
 * and starting a group buy. The launch URI sets the mode: its host and the isDistribution
 * parameter decide isSelf, and status sets the initial sale state. onResume reloads through the
 * presenter each time the screen returns, and onLoadSuccess rebuilds the bottom area from the
 * response. Share actions pass a VIP check first, then reuse cached share data or fetch it. Sale
 * changes post RefreshGoodsItemChangeEvent for other screens.
 */
package com.renvatra.flylamp.goodsManage.goodsdetail;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flylamp.MyApplication;
import com.renvatra.flylamp.R;
import com.renvatra.flylamp.goodsManage.home.allgoods.goodsitem.GoodsManagePopularizeBean;
import com.renvatra.flylamp.util.CheckVipUtil;
import com.renvatra.flylamp.util.event.RefreshGoodsItemChangeEvent;
import com.renvatra.flylamp.widgets.DialogShareFragment;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.widget.dialog.CommonAlertDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GoodsDetailActivity extends BaseMvpActivity<IGoodsDetailView, GoodsDetailPresenter> implements IGoodsDetailView, View.OnClickListener {


    private GoodsManagePopularizeBean popularizeBean;
    private GoodsDetailAdapter adapter;
    private RecyclerView listView;
    private LinearLayout llBottom;
    private TextView tvRight;
    private TextView tvEdit;
    private LinearLayout llClientService;
    private String itemId;
    private String status;
    private String qqNum;
    /**
     * isDistribution value that makes isSelf true.
     */
    private final int GOODS_TYPE_SELF = 0;
    private final int GOODS_TYPE_OFFSALE = 3;//仓库中的商品，类似后台中已下架的商品
    private boolean isSelf;
    /**
     * Parsed from status and used only to set the first isOffSale.
     */
    private int intStatus;
    /**
     * Chooses whether tvSaleState offers put-on or pull-off; set from the URI, then overwritten by
     * each load and by the sale-change callbacks.
     */
    private boolean isOffSale;
    /**
     * 1 for host mallItem, 0 for marketMallItem; any other host leaves the default 0, which counts
     * as isSelf.
     */
    private int isDistribution;
    /**
     * Keys matched against the server's button list in resolveMarketBottomButton.
     */
    private final String CLIENT_SERVICE = "clientQq";
    private final String FORK_GOODS = "onShelf";
    /**
     * Kept so anonymous listeners can pass this screen as the Context.
     */
    private GoodsDetailActivity activity;
    private LinearLayout llThirdBottom;
    private TextView tvPopularize;
    private TextView tvSaleState;
    /**
     * Any non-empty value hides the whole bottom frame after each load.
     */
    private String fromPlatform;
    private TextView tvInvalid;//失效和售罄
    private FrameLayout flBottom;
    private TextView tvGroupBuy;

    /**
     * Taken from the group-buy info of the latest load and passed to createGroup; null until such
     * a load arrives.
     */
    private String activityId;
    private String typeGroup;
    private LinearLayout llBottomGroupBuy;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        setTitle("商品详情");

        // The screen is opened through a URI, and its host gives the default isDistribution before
        // any query parameter is read.
        String host = getIntent().getData().getHost();
        if (TextUtils.equals(host, "mallItem")) {
            isDistribution = 1;
        } else if (TextUtils.equals(host, "marketMallItem")) {
            isDistribution = 0;
        }
        itemId = getQueryParameter("itemId");
        status = getQueryParameter("status");

        // A missing status becomes "3", which equals GOODS_TYPE_OFFSALE, so such an item starts as
        // off-sale.
        if (TextUtils.isEmpty(status)) {
            status = "3";
        }
        intStatus = Integer.parseInt(status);
        isOffSale = intStatus == GOODS_TYPE_OFFSALE;

        String strIsDistribution = getQueryParameter("isDistribution");
        // An explicit parameter overrides the host, e.g. host mallItem with isDistribution=0 ends
        // with isSelf true.
        if (!TextUtils.isEmpty(strIsDistribution)) {
            isDistribution = Integer.parseInt(strIsDistribution);
        }

        isSelf = isDistribution == GOODS_TYPE_SELF;


        try {
            // The activityId query parameter goes to typeGroup and is only passed to loadData; the
            // activityId field is filled from loaded data instead.
            typeGroup = getQueryParameter("activityId");
        } catch (Exception e) {
            e.printStackTrace();
        }

        fromPlatform = getQueryParameter("fromPlatform");

        // The adapter's share callback takes the same VIP-gated path as the bottom share button.
        adapter = new GoodsDetailAdapter(this, isSelf);
        adapter.setOnViewClickListener(new GoodsDetailAdapter.OnViewClickListener() {
            @Override
            public void onClickShare() {
                checkVip();
            }
        });
        listView = (RecyclerView) findView(R.id.listView);
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);

        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        llClientService = (LinearLayout) findViewById(R.id.ll_client_service);
        llClientService.setOnClickListener(this);

        tvRight = (TextView) findViewById(R.id.tv_right_shop_state);

        tvRight.setText("上架到我的店铺");//默认显示为下架
        tvRight.setOnClickListener(this);
        llThirdBottom = (LinearLayout) findViewById(R.id.ll_third_bottom);

        tvPopularize = (TextView) findViewById(R.id.tv_popularize);
        tvPopularize.setOnClickListener(this);
        tvSaleState = (TextView) findViewById(R.id.tv_salestate);


        // Initial label from the URI state; each load and sale change rewrites it.
        tvSaleState.setText(isOffSale ? "上架" : "下架");

        tvSaleState.setOnClickListener(this);
        // With supportDistributionRange equal to 2 the sale toggle is hidden, and
        // switchBottomState also forces the third bottom bar.
        if (MyApplication.supportDistributionRange == 2) {
            tvSaleState.setVisibility(View.GONE);
        }

        tvEdit = (TextView) findViewById(R.id.tv_edit);
        tvEdit.setOnClickListener(this);

        tvInvalid = (TextView) findViewById(R.id.tv_invalid);
        flBottom = (FrameLayout) findViewById(R.id.fl_bottom);

        //默认隐藏
        tvInvalid.setVisibility(View.GONE);

        // Sets the bottom bars from isSelf before any data arrives; resolveMarketBottomButton and
        // onLoadSuccess adjust them later.
        switchBottomState(isSelf);

        llBottomGroupBuy = (LinearLayout) findViewById(R.id.ll_group_buy);
        // Stays hidden until a load returns group-buy info.
        llBottomGroupBuy.setVisibility(View.GONE);
        tvGroupBuy = (TextView) findViewById(R.id.tv_group_buy);
        tvGroupBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final CommonAlertDialog dialog = new CommonAlertDialog(activity);
                dialog.setTitle("提示");
                dialog.setMessage("确认发起拼团？");
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Records the confirmation in Preferences, then asks the presenter to
                        // create the group with the activityId from the last load.
                        Preferences.putInt("group_buy_tip_status_key", 1);
                        presenter.createGroup(activityId);
                    }
                });
            }
        });


    }

    /**
     * Progress covers the VIP check; a VIP goes to goPopularize, a non-VIP gets the buy-VIP
     * dialog, and a failed check only hides the progress.
     */
    private void checkVip() {
        showProgress();
        CheckVipUtil.checkVip(new CheckVipUtil.OnCheckResultListener() {
            @Override
            public void onCheckVipSuc(CheckVipUtil.CheckVipResultBean resultBean) {
                hideProgress();
                if (resultBean.isVip()) {
                    goPopularize();
                } else {
                    CheckVipUtil.showBuyVipDialog(activity);
                }
            }

            @Override
            public void onCheckVipFail(int code, String message) {
                hideProgress();
            }
        });
    }

    /**
     * Acts only when isSelf; a null or empty list hides both bottom containers, otherwise each
     * button appears only if its key is listed, e.g. a list holding only clientQq shows the
     * contact button and hides the store button.
     */
    private void resolveMarketBottomButton(List<String> button) {
        if (isSelf) {//在管控中
            if (button == null || button.size() == 0) {
                llBottom.setVisibility(View.GONE);
                flBottom.setVisibility(View.GONE);
                return;
            }

            flBottom.setVisibility(View.VISIBLE);
            switchBottomState(isSelf);
            llClientService.setVisibility(button.contains(CLIENT_SERVICE) ? View.VISIBLE : View.GONE);
            tvRight.setVisibility(button.contains(FORK_GOODS) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 底部状态切换
     */
    private void switchBottomState(boolean self) {

        // Forcing false means that, in this mode, the third bottom bar shows and llBottom hides,
        // whatever isSelf is.
        if (MyApplication.supportDistributionRange == 2) {
            self = false;//只显示额外操作的布局
        }
        llThirdBottom.setVisibility(self ? View.GONE : View.VISIBLE);
        llBottom.setVisibility(self ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Both the popularize button here and the adapter's share callback go through checkVip.
        if (v.getId() == R.id.ll_client_service) {//客服
            goClientService();
        } else if (v.getId() == R.id.tv_right_shop_state) {
            goRight();
        } else if (v.getId() == R.id.tv_edit) {
            goEdit();
        } else if (v.getId() == R.id.tv_salestate) {
            goSaleState();
        } else if (v.getId() == R.id.tv_popularize) {//推广
            checkVip();
        }
    }

    /**
     * 客服
     */
    private void goClientService() {
        // Nothing happens until a load has filled qqNum from the shop info.
        if (!TextUtils.isEmpty(qqNum)) {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNum;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 推广
     */
    private void goPopularize() {

        // After the first successful fetch the share data is cached, so later taps open the dialog
        // without a request.
        if (popularizeBean != null && popularizeBean.getShare() != null) {

            DialogShareFragment.showInConfig(getSupportFragmentManager(), popularizeBean.getShare(), "推广");
        } else {
            presenter.requestPopularizeInfo(itemId);
        }
    }

    @Override
    public void onGetPopularizeinfoSuc(GoodsManagePopularizeBean bean) {


        // Cached even when null or without share data; goPopularize checks both, so the next tap
        // simply fetches again.
        popularizeBean = bean;

        if (bean != null && popularizeBean.getShare() != null) {

            DialogShareFragment.showInConfig(getSupportFragmentManager(), bean.getShare(), "推广");
        }
    }

    @Override
    public void onCreateGroupSuc(GroupCreateResultBean response) {
        // The invitation dialog opens only when the response carries share info.
        if (response != null && response.getShareInfo() != null) {

            DialogShareFragment.showInConfig(getSupportFragmentManager(), response.getShareInfo(), "邀请好友拼团");
        }
    }

    /**
     * 商品上下架
     */
    private void goSaleState() {
        // An off-sale item is offered put-on, an on-sale one pull-off.
        if (isOffSale) {
            showPutOnDialog();
        } else {
            showPullOffDialog();
        }
    }


    /**
     * 商品编辑
     */
    private void goEdit() {
        // Same route as goRight plus type=1; status is the launch value or its default and is not
        // updated after loads.
        UriDispatcher.getInstance().dispatch(this, "zbhdis://marketSetting?itemId=" + itemId + "&status=" + status + "&type=1");
    }

    /**
     * 上架，下架
     */
    private void goRight() {
        UriDispatcher.getInstance().dispatch(this, "zbhdis://marketSetting?itemId=" + itemId + "&status=" + status);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made on the routed pages appear when the user comes
        // back.
        presenter.loadData(itemId, isSelf, typeGroup, fromPlatform);
    }

    @NonNull
    @Override
    public GoodsDetailPresenter createPresenter() {
        return new GoodsDetailPresenter();
    }

    @Override
    public void onLoadSuccess(GoodsDetailBean response, boolean isRefresh) {

        if (response != null) {
            adapter.setData(response);

            if (response.getShopInfo() != null) {
                // Supplies the number the contact button uses.
                qqNum = response.getShopInfo().getQq();
            }

            resolveMarketBottomButton(response.getButton());

            // Here item status 2 means off sale; any other value, or no item info, means on sale.
            if (response.getItemInfo() != null && response.getItemInfo().getStatus() == 2) {
                isOffSale = true;
            } else {
                isOffSale = false;
            }
            tvSaleState.setText(isOffSale ? "上架" : "下架");

            // Runs after resolveMarketBottomButton, so a non-empty group-buy description overrides
            // its choice and leaves only the group-buy bar.
            if (response.getPintuanInfo() != null && !TextUtils.isEmpty(response.getPintuanInfo().getDesc())) {//有拼团信息,底部按钮去掉，增加拼团按钮
                llThirdBottom.setVisibility(View.GONE);
                llBottom.setVisibility(View.GONE);
                llBottomGroupBuy.setVisibility(View.VISIBLE);

                activityId = response.getPintuanInfo().getActivityId();
            }


        }
        // Outside the null check, so a non-empty fromPlatform hides the bottom frame even when the
        // response is null.
        if (!TextUtils.isEmpty(fromPlatform)) {
            flBottom.setVisibility(View.GONE);
        }

    }

    /**
     * 下架提示
     */
    private void showPullOffDialog() {

        // Confirm calls pullOff with the current isSelf and then dismisses; cancel only dismisses.
        final CommonAlertDialog cancelDialog = new CommonAlertDialog(this);

        cancelDialog.setNegativeTextColor(Color.parseColor("#999999"));
        cancelDialog.setMessage("确认下架该商品?");

        cancelDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.pullOff(itemId, isSelf);
                cancelDialog.dismiss();
            }
        });
        cancelDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();

            }
        });
    }

    /**
     * 上架提示
     */
    private void showPutOnDialog() {

        final CommonAlertDialog cancelDialog = new CommonAlertDialog(this);

        cancelDialog.setNegativeTextColor(Color.parseColor("#999999"));
        cancelDialog.setMessage("确认上架该商品?");

        cancelDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the pull-off dialog but calls putOn.
                presenter.putOn(itemId, isSelf);
                cancelDialog.dismiss();
            }
        });
        cancelDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
            }
        });
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onPutOnSuccess() {

        // Local labels and isOffSale are flipped directly instead of reloading; the event tells
        // other screens to refresh.
        EventBus.getDefault().post(new RefreshGoodsItemChangeEvent());
        isOffSale = false;
        tvSaleState.setText("下架");
        tvRight.setText("从我的店铺下架");
    }

    @Override
    public void onPullOffSuccess() {

        EventBus.getDefault().post(new RefreshGoodsItemChangeEvent());
        // Both sale labels return to their put-on wording, matching the state set in onCreate for
        // an off-sale item.
        isOffSale = true;
        tvSaleState.setText("上架");
        tvRight.setText("上架到我的店铺");
    }

}
