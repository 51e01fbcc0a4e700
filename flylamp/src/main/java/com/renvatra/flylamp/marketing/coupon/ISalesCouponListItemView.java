package com.renvatra.flylamp.marketing.coupon;

import com.renvatra.flylamp.widgets.DialogShareFragment;
import com.jalrodex.common.ivew.BaseMvpView;

/**
 * A page of one coupon tab, and the share info of a coupon to send.
 */
public interface ISalesCouponListItemView extends BaseMvpView<SalesCouponListBean> {

    void onShareInfoSuc(DialogShareFragment.ShareInfo shareInfo);
}
