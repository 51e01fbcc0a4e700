/*
 * Shows the VIP packages that the presenter fetches as a single-choice list, and starts an Alipay
 * or WeChat payment for the chosen package. onCreate gives the presenter this activity, builds the
 * views, requests the package list and registers with EventBus. The list arrives in
 * onLoadValuesSuc, which checks the first package and builds one row per package. Row taps leave
 * one package checked and rebuild the list, which also updates the type sent on purchase. Alipay
 * success comes back through the presenter's onPaySuccess, WeChat success through the WXPayEvent
 * subscription, and either one closes the screen.
 */
package com.renvatra.flylamp.platform.recharge;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatra.flylamp.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.eventBus.WXPayEvent;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.XMToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlatformRechargeActivity extends BaseMvpActivity<IPlatformRechargeView, PlatformRechargePresenter>
		implements IPlatformRechargeView, View.OnClickListener
{

	private LinearLayout    llAlipay;
	private LinearLayout    llWXpay;
	private TextView        tvPay;
	private LinearLayout    llTypes;
	/**
	 * Last loaded response. Row click handlers read and change its package list, so it must be set
	 * before rows are built, which onLoadValuesSuc does.
	 */
	private PlatformRechargeBean rechargeBean;


	@Override
	protected int getLayoutId()
	{
		return R.layout.platform_activity_recharge;
	}

	@NonNull
	@Override
	public PlatformRechargePresenter createPresenter()
	{
		return new PlatformRechargePresenter();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// PayTask is built from this activity, so the presenter needs it before any Alipay payment
		// starts.
		presenter.setActivity(this);
		initView();
		refreshData();
		// Registered here and unregistered in onDestroy, so WXPayEvent results reach onEvent only
		// while the screen exists.
		EventBus.getDefault().register(this);

	}

	private void refreshData()
	{
		presenter.loadData();
	}

	private void initView() {
		setTitle("会员");
		llAlipay = (LinearLayout) findViewById(R.id.ll_alipay);
		// Alipay starts selected, so buy has a method even if the user picks none. With the WeChat
		// row set to GONE below, purchases go through Alipay unless that row is shown.
		llAlipay.setSelected(true);
		llAlipay.setOnClickListener(this);
		llWXpay = (LinearLayout) findViewById(R.id.ll_we_chat_pay);
		llWXpay.setOnClickListener(this);
		llWXpay.setVisibility(View.GONE);

		tvPay = (TextView) findViewById(R.id.tv_buy_now);
		tvPay.setOnClickListener(this);
		llTypes = (LinearLayout) findViewById(R.id.ll_types);

		llTypes.removeAllViews();
	}

	@Override
	protected void onDestroy()
	{
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onLoadSuccess(PlatformRechargeBean response, boolean isRefresh)
	{

	}

	@Override
	public void onError(int code, String message)
	{

	}

	@Override
	public void onLoadValuesSuc(PlatformRechargeBean response) {
		this.rechargeBean = response;
		if (response != null) {
			if (response.getVipPackage() != null && response.getVipPackage().size()>0) {
				// Preselecting the first package lets refreshTypesView set type, so buy works
				// without a row tap. A null response or empty package list leaves type unset, and
				// buy then does nothing.
				response.getVipPackage().get(0).setChecked(true);
			}
			refreshTypesView(response);
		}

	}

	@Override
	public void onRechargeSuc(PlatformRechargeResultBean response)
	{

	}

	@Override
	public void onPaySuccess()
	{
		finish();
	}


	@Override
	public void onClick(View v)
	{
		// The two payment rows act as a radio pair: tapping the unselected one flips both flags.
		// Buy sends the current type to whichever method is selected and does nothing while type
		// is null or empty.
		if(v.getId() == R.id.ll_alipay)
		{
			if(!llAlipay.isSelected())
			{
				llAlipay.setSelected(true);
				llWXpay.setSelected(false);
			}
		}
		else if(v.getId() == R.id.ll_we_chat_pay)
		{
			if(!llWXpay.isSelected())
			{
				llAlipay.setSelected(false);
				llWXpay.setSelected(true);
			}
		}
		else if(v.getId() == R.id.tv_buy_now)
		{
			if(!TextUtils.isEmpty(type)) {
				if (llAlipay.isSelected())
				{
					presenter.payByAlipay(type);
				} else if (llWXpay.isSelected()) {
					presenter.payByWXPay(type);
				}
			}
		}

	}

	/**
	 * Type of the checked package, written in refreshTypesView; null until a list with at least
	 * one package has been shown.
	 */
	private String type;
	/**
	 * Rebuilds every row from scratch on each call, so the checked state lives only in the beans
	 * and never in the views.
	 */
	private void refreshTypesView(PlatformRechargeBean response)
	{
		llTypes.removeAllViews();
		if(response == null || response.getVipPackage() == null || response.getVipPackage().isEmpty())
		{
			return;
		}
		final int size = response.getVipPackage().size();
		for(int i=0; i<size; i++)
		{
			final PlatformRechargeBean.PackageBean bean = response.getVipPackage().get(i);
			View itemView = LayoutInflater.from(this).inflate(R.layout.platform_item_recharge, null);
			TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
			TextView tvAmount = (TextView) itemView.findViewById(R.id.tv_amount);
			View viewLine = itemView.findViewById(R.id.view_line);
			ImageView ivVipIcon = (ImageView) itemView.findViewById(R.id.iv_vip_icon);

			// Hides the divider on the last row only; with 3 packages, rows 0 and 1 show it and
			// row 2 does not. INVISIBLE keeps the space the divider takes.
			viewLine.setVisibility((i == size-1) ? View.INVISIBLE : View.VISIBLE);
			tvName.setText(bean.getName());
			tvAmount.setText(bean.getPrice());
			PicassoUtil.setCenterInsideImage(this, bean.getIcon(),ivVipIcon);
			// Captures the index for the click handler, which compares it with positions in
			// rechargeBean's list.
			final int finalI = i;
			itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Tapping the row that is already checked does nothing. Otherwise every
					// package is unchecked, the tapped index is checked again and the list is
					// rebuilt, which moves type to the new package.
					if(!bean.isChecked())
					{
						for(int j=0; j<rechargeBean.getVipPackage().size(); j++)
						{
							PlatformRechargeBean.PackageBean packageBean = rechargeBean.getVipPackage().get(j);
							packageBean.setChecked(false);
							if(finalI == j)
							{
								packageBean.setChecked(true);
							}
						}
						refreshTypesView(rechargeBean);
					}
				}
			});
			itemView.setSelected(bean.isChecked());
			if(bean.isChecked()) {
				// Type follows the checked bean; if several were checked, the last one in the list
				// wins.
				type = bean.getType();
			}
			llTypes.addView(itemView);
		}
	}
	
	/**
	 * Handles WeChat payment results posted on EventBus: success shows a toast and closes the
	 * screen, failure only shows a toast and keeps the screen open.
	 */
	@Subscribe
	public void onEvent(WXPayEvent event)
	{
		if(event.success)
		{
			XMToast.makeText("支付成功", Toast.LENGTH_SHORT).show();
			finish();
		}
		else
		{
			XMToast.makeText("支付失败", Toast.LENGTH_SHORT).show();
		}
	}
}
