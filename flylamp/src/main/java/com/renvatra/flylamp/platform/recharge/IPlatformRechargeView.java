/*
 * Callbacks a recharge screen receives: packages loaded, a recharge confirmed, and a payment
 * completed.
 */
package com.renvatra.flylamp.platform.recharge;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPlatformRechargeView extends BaseMvpView<PlatformRechargeBean>
{
	void onLoadValuesSuc(PlatformRechargeBean response);

	void onRechargeSuc(PlatformRechargeResultBean response);

	void onPaySuccess();
}
