/*
 * The records screen's view contract: it fixes the page type that the shared success callback
 * delivers to LuckDrawRechargeRecordsBean.
 */
package com.renvatra.flybuyer.luckdraw.recharge.records;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ILuckDrawRechargeRecordsView extends BaseMvpView<LuckDrawRechargeRecordsBean> {}
