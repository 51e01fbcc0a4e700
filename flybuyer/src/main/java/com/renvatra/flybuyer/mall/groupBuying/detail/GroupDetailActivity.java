/*
 * Shows one group buy in a pull-to-refresh list with two staggered columns. onCreate reads tuanId
 * and the showInvite and showSku flags from the query. The first page is reloaded through the
 * presenter on every resume, every pull-down, an adapter request and a completed group-buy order;
 * pull-up fetches further pages until the presenter reports the end. Results come back in
 * onLoadGroupDetailInfo, which stores detailBean, activityId and shopId; the share and SKU dialogs
 * need these and do nothing before a load. The EventBus registration made in onCreate is undone in
 * onDestroy, and through it the last selected SKU tip is received and passed back into the next
 * SKU dialog.
 */
package com.renvatra.flybuyer.mall.groupBuying.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;

import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.mall.goods.ItemBean;
import com.renvatra.flybuyer.mall.goods.SkuFragment;
import com.renvatra.flybuyer.util.event.GroupbuyOrderSucEvent;
import com.renvatra.flybuyer.widget.DialogShareFragment;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.eventBus.ItemDetailSkuSelectedEvent;
import com.jalrodex.common.widget.PtrRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GroupDetailActivity extends BaseMvpActivity<IGroupDetilView, GroupDetailPresent>
    implements IGroupDetilView {
  private PtrRecyclerView rvList;
  private GroupDetailAdapter listAdapter;
  private GroupDetailBean detailBean;
  private String shopId;
  private String activityId;
  /**
   * Holds this activity itself, assigned in onCreate.
   */
  private GroupDetailActivity context;
  /**
   * The last selected SKU tip of this page's item (per instance: another group's item has other SKUs).
   */
  private String skuSelectedPre = "";
  private String tuanId;
  private String showInvite;
  private String showSku;

  @Override
  protected int getLayoutId() {
    return R.layout.groupbuying_activity_group_detail;
  }

  @NonNull @Override public GroupDetailPresent createPresenter() {
    return new GroupDetailPresent();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = this;
    tuanId = getQueryParameter("tuanId");
    showInvite = getQueryParameter("showInvite");
    // showInvite and showSku are compared with "1" after each refresh; a "1" opens the matching
    // dialog once.
    showSku = getQueryParameter("showSku");
    initView();
    initRecyclerView();
    EventBus.getDefault().register(this);
  }

  private void refreshData() {
    presenter.loadData(tuanId);
  }

  private void initView() {
    setTitle("拼团详情");
  }

  private void initRecyclerView() {
    rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
    // BOTH enables pull-down refresh as well as pull-up paging.
    rvList.setMode(PtrRecyclerView.Mode.BOTH);
    rvList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
    rvList.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
      @Override public void onPullDown() {
        refreshData();
      }

      @Override public void onPullUp() {
        // At the last page, pull-up only stops the spinner and sends no request.
        if (!presenter.isEnd()) {
          presenter.loadDataMore(tuanId);
        } else {
          rvList.refreshComplete();
        }
      }
    });
    listAdapter = new GroupDetailAdapter(this);
    listAdapter.setOnClickChildListener(new GroupDetailAdapter.OnClickChildListener() {
      @Override public void onClickShare() {
        showInviteDialog();
      }

      // The buy button passes the group id supplied by the adapter, while the group-buy button
      // below passes an empty one.
      @Override public void onClickBuy(String tuanId) {
        showSkuDialog(tuanId);
      }

      @Override public void onRefreshData() {
        refreshData();
      }

      @Override public void onClickGroupbuy() {
        showSkuDialog("");
      }
    });
    rvList.setAdapter(listAdapter);
  }

  @Override protected void onResume() {
    super.onResume();
    // Reloads on every resume, including the first, which is the only initial load; each auto-open
    // flag is cleared once its dialog opens.
    refreshData();
  }

  @Override protected void onDestroy() {
    // Pairs the registration made in onCreate.
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Override public void onLoadSuccess(Object response, boolean isRefresh) {

  }

  @Override public void onError(int code, String message) {
    // Errors only stop the refresh or paging indicator; the list and detailBean keep their
    // previous contents.
    rvList.refreshComplete();
  }

  @Override public void onLoadGroupDetailInfo(GroupDetailBean response, boolean isRefresh) {
    rvList.refreshComplete();
    // detailBean is replaced on load-more pages too, so the dialogs always use the latest
    // response.
    detailBean = response;
    if (isRefresh) {
      // A refresh replaces the list; a later page is appended instead.
      listAdapter.setDataList(response);
      if (detailBean != null) {
        activityId = detailBean.getActivityId();
        if (detailBean.getItemInfo() != null) {
          shopId = detailBean.getItemInfo().getShopId();
        }
        // Example: opened with showInvite=1, the first refresh with status 2 opens the invite
        // dialog, and clearing the flag keeps later resumes from reopening it.
        if (TextUtils.equals(showInvite, "1") && detailBean.getStatus() == 2) {
          showInvite = null;
          showInviteDialog();
        }
        // Same one-shot rule for the SKU dialog, for status 1, using this page's tuanId.
        if (TextUtils.equals(showSku, "1") && detailBean.getStatus() == 1) {
          showSku = null;
          showSkuDialog(tuanId);
        }
      }
    } else {
      listAdapter.addDataList(response);
    }
  }

  private void showSkuDialog(String tuanId) {
    // Nothing opens before a load or when the response has no SKU info.
    if (detailBean == null || detailBean.getSkuInfo() == null) {
      return;
    }
    // Builds a new item info from the group detail so SkuFragment can be reused; the given id
    // becomes the activity group id, and the deposit comes from the default SKU info.
    ItemBean.ItemInfoBean itemInfoBean = new ItemBean.ItemInfoBean();
    itemInfoBean.setSkuInfo(detailBean.getSkuInfo());
    itemInfoBean.setActivityId(activityId);
    itemInfoBean.setActivityGroupId(tuanId);
    itemInfoBean.setItemType(detailBean.getItemInfo().getItemType());
    itemInfoBean.setDeposit(detailBean.getSkuInfo().getDefaultInfo().getDeposit());
    itemInfoBean.setPrice(detailBean.getItemInfo().getPrice());
    itemInfoBean.setActivityType(detailBean.getActivityType());
    // skuSelectedPre carries the last tip received through onEvent, or "" if none has arrived.
    SkuFragment.show(getSupportFragmentManager(), itemInfoBean, true, true, skuSelectedPre,
        shopId);
  }

  private void showInviteDialog() {
    if (detailBean == null || detailBean.getShareInfo() == null) {
      return;
    }
    DialogShareFragment.show(getSupportFragmentManager(), detailBean.getShareInfo(), "邀请好友拼团");
  }

  @Subscribe public void onEvent(ItemDetailSkuSelectedEvent event) {
    // Null events and empty tips are ignored, so the previous tip stays.
    if (event != null && !TextUtils.isEmpty(event.skuSelectedTip)) {
      skuSelectedPre = event.skuSelectedTip;
    }
  }

  @Subscribe public void onEvent(GroupbuyOrderSucEvent event){
    // A completed group-buy order reloads the first page so the detail shows it.
    refreshData();
  }
}
