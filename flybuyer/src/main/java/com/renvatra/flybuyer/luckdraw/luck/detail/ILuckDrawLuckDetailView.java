/*
 * View contract for the luck detail, adding a receipt-confirmed callback.
 */
package com.renvatra.flybuyer.luckdraw.luck.detail;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ILuckDrawLuckDetailView extends BaseMvpView<LuckDrawLuckDetailBean> {
	// 确认收货成功
	void onReceiveSuc();
}
