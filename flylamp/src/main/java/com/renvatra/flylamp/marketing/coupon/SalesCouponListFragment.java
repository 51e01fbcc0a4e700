/*
 * One tab page that lists sales coupons for the status string in its arguments, backed by a
 * pull-to-refresh list. Pull-down and the initial initView call request the first page through the
 * presenter. Pull-up requests the next page unless the presenter reports the end, and in that case
 * it only stops the refresh indicator. Results arrive in onLoadSuccess, which replaces or appends
 * adapter data. Tapping an item's deliver button first checks VIP status, and only VIP users
 * trigger a share-info request, whose result opens a share dialog.
 */
package com.renvatra.flylamp.marketing.coupon;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.util.CheckVipUtil;
import com.renvatra.flylamp.widgets.DialogShareFragment;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.widget.PtrRecyclerView;

public class SalesCouponListFragment extends BaseMvpFragment<ISalesCouponListItemView, SalesCouponListItemPresenter> implements ISalesCouponListItemView {
    private Context context;
    private String status;
    private PtrRecyclerView prvSalesCouponItem;
    private SalesCouponListItemAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.dis_coupon_fragment_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Read in onCreate, before initView uses it; this expects the activity to have set an
        // arguments bundle.
        status = getArguments().getString("status");
    }

    @Override
    protected void initView(View view) {
        prvSalesCouponItem = view.findViewById(R.id.prv_salescouponitem);
        prvSalesCouponItem.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.requestCouponList(status);
            }

            @Override
            public void onPullUp() {
                if (!presenter.isEnd()) {
                    presenter.requestCouponListMore(status);
                } else {
                    // Without this the pull-up indicator would keep spinning, because no request
                    // is made and so nothing calls back.
                    prvSalesCouponItem.refreshComplete();
                }
            }
        });
        LinearLayoutManager llMgr = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        prvSalesCouponItem.setLayoutManager(llMgr);
        // Status "3" is the expired tab; the adapter then hides deliver buttons and uses the
        // expired background.
        adapter = new SalesCouponListItemAdapter(context, TextUtils.equals(status, "3"));
        adapter.setOnItemClickListener(new SalesCouponListItemAdapter.OnItemClickListener() {
            @Override
            public void onClickShare(final DialogShareFragment.ShareInfo shareInfo,final String promotionId) {
                // Progress covers the VIP check and is hidden in both outcomes.
                showProgress();
                CheckVipUtil.checkVip(new CheckVipUtil.OnCheckResultListener() {
                    @Override
                    public void onCheckVipSuc(CheckVipUtil.CheckVipResultBean resultBean) {
                        hideProgress();
                        if (resultBean.isVip()) {
                            presenter.shareInfo(promotionId);
                        } else {
                            // Non-VIP users see the purchase dialog instead of a share request.
                            CheckVipUtil.showBuyVipDialog(getActivity());
                        }
                    }

                    @Override
                    public void onCheckVipFail(int code, String message) {
                        hideProgress();
                    }
                });
            }
        });
        prvSalesCouponItem.setAdapter(adapter);
        // Loads page one as soon as the list is wired up, before any pull.
        presenter.requestCouponList(status);
    }

    @Override
    public SalesCouponListItemPresenter createPresenter() {
        return new SalesCouponListItemPresenter();
    }

    @Override
    public void onLoadSuccess(SalesCouponListBean bean, boolean isRefresh) {
        // Ends the refresh state for either pull direction; a null bean leaves the list unchanged.
        prvSalesCouponItem.refreshComplete();
        if (bean != null) {
            if (isRefresh) {
                adapter.setData(bean);
            } else {
                adapter.addData(bean);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onError(int code, String message) {
        // Errors only stop the refresh indicator; the message is not shown here.
        prvSalesCouponItem.refreshComplete();
    }

    @Override
    public void onShareInfoSuc(DialogShareFragment.ShareInfo shareInfo) {
        // A null share object, e.g. from a response without one, shows no dialog.
        if (shareInfo != null) {
            DialogShareFragment.showInConfig(getFragmentManager(), shareInfo, "分享");
        }
    }

}
