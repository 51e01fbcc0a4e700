/*
 * Shows the wallet screen: the balance, a scan entry that opens the QR scanner, and an account
 * entry that opens the account list. Both entries send logged-out users to login instead. Each
 * time the fragment is shown again, the balance is refreshed from the server with a get_my_money
 * request. A broadcast receiver registered in onAttach and removed in onDetach takes the scan
 * result and sends it as a recharge_card_scan request. dealRechargeRst then turns the reply into a
 * new balance plus a result dialog or an alert. All of it reads the User held by the application.
 */
package com.tallarix.zbhui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallarix.zbhui.user.LoginActivity;
import com.tallarix.zbhui.util.AppLog;
import com.tallarix.zbhui.util.GNWUtil;
import com.tallarix.zbhui.wallet.AccountListActivity;
import com.tallarix.zbhui.zxing.CaptureActivity;

import org.json.JSONObject;

public class FragmentWallet extends Fragment {
    /**
     * Created and registered in onAttach and unregistered in onDetach, so scan results still
     * arrive while the fragment is attached but hidden.
     */
    private MyReceiver receiver;
	/**
	 * Taken from the application in onActivityCreated and kept here, so a later setUser call on
	 * the application is not seen by this fragment. It must be non-null, because the click
	 * handlers, the balance code and the receiver all call it without checking.
	 */
	private User user;
	private GuaniuwuApplication appData;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AppLog.i("FragmentWallet onActivityCreated");
		appData = (GuaniuwuApplication) getActivity().getApplication();
		user = ((GuaniuwuApplication) getActivity().getApplication())
				.getUser_2();
		// Views are found through the activity because by this point the layout returned from
		// onCreateView is already part of the activity's view hierarchy.
		LinearLayout scanLine = (LinearLayout) getActivity().findViewById(
				R.id.main_wallet_scan_line);
		scanLine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The network is checked before login, so an offline user only gets the toast and
				// neither the scanner nor the login page opens.
				if (!GNWUtil.isNetworkConnected(getActivity())) {
					showNoNetworkAlert();
				} else if (user.isLogin()) {
					Intent intent = new Intent(getActivity(),
							CaptureActivity.class);
					startActivity(intent);
				} else {
					// Logged-out path: opens login and shows a reminder toast; the scanner is not
					// started, so the user must tap again after logging in.
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					getActivity().startActivity(intent);
					Toast.makeText(
							getActivity().getApplicationContext(),
							getActivity().getResources().getString(
									R.string.main_cart_login_please),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		TextView account = (TextView) getActivity().findViewById(
				R.id.main_wallet_account);
		account.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Unlike the scan entry, this handler makes no network check before opening the
				// account list.
				if (user.isLogin()) {
					Intent intent = new Intent(getActivity(),
							AccountListActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					getActivity().startActivity(intent);
					Toast.makeText(
							getActivity().getApplicationContext(),
							getActivity().getResources().getString(
									R.string.main_cart_login_please),
							Toast.LENGTH_SHORT).show();
				}

			}

		});
	}

	/**
	 * Reuses the address_change_alert layout as a custom toast view at half opacity, centred on
	 * screen, with its text set to the no-network message.
	 */
	private void showNoNetworkAlert() {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.address_change_alert, null);
		view.setAlpha((float) 0.5);
		TextView alterinfo = (TextView) view.findViewById(R.id.alterinfo);
		alterinfo.setText(getActivity().getResources().getString(
				R.string.public_page_no_network));
		Toast toast = new Toast(getActivity());
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public void onAttach(Activity activity) {
		Log.i("FragmentWallet", "onAttach");
		// 创建并注册广播接收器
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(LocalBroadcastMsg.scan_barrqcode_result_back);
		// The scan result recharges the signed-in account, so only this app's own broadcast
		// (CaptureActivity's) is taken.
		GNWUtil.registerOwnReceiver(activity, receiver, filter);
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.main_wallet, container, false);
	}

	/**
	 * Replaces the action bar's custom view with a title-only layout and puts the wallet title in
	 * it; getActionBar() must not return null, so the host activity needs an action bar.
	 */
	private void setActionBar() {
		ActionBar actionbar = getActivity().getActionBar();
		actionbar.setCustomView(R.layout.actionbar_tile_only);
		TextView menuName = (TextView) actionbar.getCustomView().findViewById(
				R.id.menu_name);
		menuName.setText(getResources().getString(R.string.menu_name_wallet));
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Only the change to shown refreshes anything; hiding does nothing. The first display does
		// not change the hidden state, so this refresh runs when the fragment comes back after
		// being hidden.
		if (!hidden) {
			setActionBar();
			setUserMoney();
			if (!GNWUtil.isNetworkConnected(getActivity())) {
				showNoNetworkAlert();
			}
		}
	}

	/**
	 * Makes no request: a logged-out user sees the literal 0, and otherwise the cached money is
	 * formatted with GNWUtil.getPriceText.
	 */
	private void showUserMoney() {
		TextView remainMoney = (TextView) getActivity().findViewById(
				R.id.main_wallet_remain);
		if (user.isLogin()) {
			remainMoney.setText(GNWUtil.getPriceText(user.getMoney()));
		} else {
			remainMoney.setText("0");
		}
	}

	private void setUserMoney() {
		try {
			// Logged out: no request is sent and the view shows 0 at once.
			if (!user.isLogin()) {
				showUserMoney();
			} else {
				JSONObject cmd = new JSONObject();
				JSONObject data = new JSONObject();
				cmd.put("cmd", "get_my_money");
				data.put("uid", user.getUid());
				cmd.put("data", data);
				// The reply arrives through the listener. dealError is empty, so when the request
				// fails the displayed balance stays as it was.
				appData.getAppConn().dealCmd("get_my_money", cmd,
						new CmdRespListener() {

							@Override
							public void dealResp(Object obj) {
								try {
									JSONObject rsp = (JSONObject) obj;
									// Example: status code 1001 with result money 2500 stores
									// 2500. Any other code, or a reply that fails to parse, stores
									// 0, so an error shows a zero balance rather than the old one.
									if (rsp.getJSONObject("status").getInt(
											"code") == 1001) {
										JSONObject result = ((JSONObject) obj)
												.getJSONObject("result");
										user.setMoney(result.getInt("money"));
									} else {
										user.setMoney(0);
									}
								} catch (Exception e) {
									user.setMoney(0);
								}
								// The reply can arrive after the fragment has left its activity;
								// without this check, findViewById on a null activity would throw.
								if (getActivity() != null) {
									showUserMoney();
								}
							}

							@Override
							public void dealError() {

							}
						});
			}
		} catch (Exception err) {
		}
	}


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Pairs with the registration in onAttach, and runs before super.onDetach while
        // getActivity() still returns the host.
        getActivity().unregisterReceiver(receiver);
        super.onDetach();
    }

	/**
	 * Trace: code 1001 with recharge_rst_code 0, card_money 1000 and user_money 3000 sets the
	 * balance to 3000, refreshes the view and shows a success dialog listing 1000. Code 1001 with
	 * any other recharge_rst_code shows a failure dialog with result_desc. Code 4007 shows a
	 * failure dialog with the status msg, and any other code shows that msg in a plain alert. A
	 * reply missing a field is dropped silently by the catch.
	 */
	private void dealRechargeRst(JSONObject rst) {
		try {
			JSONObject status = rst.getJSONObject("status");
			String dialogDesc = getResources().getString(
					R.string.main_wallet_recharge_fail);
			int cardMoney = 0;
			String alterDesc = "";
			int code = status.getInt("code");
			if (code == 1001) {
				JSONObject result = rst.getJSONObject("result");
				int recharge_rst_code = result.getInt("recharge_rst_code");
				if (recharge_rst_code == 0) {
					cardMoney = result.getInt("card_money");
					int userMoney = result.getInt("user_money");
					alterDesc = "您成功充值" + GNWUtil.getPriceText(cardMoney);
					user.setMoney(userMoney);
					showUserMoney();
				}
				getDialogRechargeOver(recharge_rst_code == 0, result.getString("result_desc"), cardMoney);
			} else if (code == 4007) {
				// Inside this branch code == 1001 is false, so the dialog always takes its failure
				// form with no amount.
				getDialogRechargeOver(code == 1001, status.getString("msg"), 0);
			} else {
                GNWUtil.Alert(getActivity(), status.getString("msg"));
            }

		} catch (Exception exp) {
		}
	}

	/**
	 * Builds, shows and returns the recharge result dialog. The amount row is visible only when
	 * bSuccess is true; otherwise it is INVISIBLE, which keeps the row's space in the layout.
	 */
	public Dialog getDialogRechargeOver(boolean bSuccess, String desc, int money) {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.recharge_over_dialog, null);
		TextView desc_tv = (TextView) view.findViewById(R.id.recharge_over_desc);
		desc_tv.setText(desc);

        TextView recharge_money = (TextView)view.findViewById(R.id.recharge_money);
        LinearLayout recharge_money_line = (LinearLayout)view.findViewById(R.id.recharge_money_line);
        if (bSuccess) {
            recharge_money_line.setVisibility(View.VISIBLE);
            recharge_money.setText(GNWUtil.getPriceText(money));
        } else {
            recharge_money_line.setVisibility(View.INVISIBLE);
        }

		// Created empty; the custom view is attached after show() below.
		final Dialog dialog = new AlertDialog.Builder(getActivity()).create();
		ImageView close = (ImageView) view.findViewById(R.id.recharge_over_close);
		Button ok = (Button) view.findViewById(R.id.recharge_over_ok);
		if (bSuccess) {
			ok.setText(getResources().getString(
					R.string.scan_qrcode_over_ok));
		} else {
			ok.setText(getResources().getString(R.string.ok));
		}

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		// 控制弹出窗口的大小和位置
		dialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// With TOP gravity, y is an offset down from the top edge of the screen.
		params.y = 150;
		WindowManager wm = (WindowManager) getView().getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		int max_width = wm.getDefaultDisplay().getWidth();
		// Half the display width, for example 540 pixels on a 1080-pixel-wide screen.
		params.width = max_width / 2;
		dialog.getWindow().setAttributes(params);
		// show() comes first because AlertDialog installs its own layout when first shown, which
		// would replace a content view set earlier.
		dialog.show();

		// 控制窗口的模板，里面的内容
		dialog.getWindow().setContentView(view);

		Log.i("debug日志", "进入dialog set view");
		return dialog;
	}

    //接收二维码扫描结果的广播,发送充值卡充值请求
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(android.content.Context arg0, Intent arg1) {
            //取得广播请求的action
            String action = arg1.getAction();
            //判断请求
            if(action.equals(LocalBroadcastMsg.scan_barrqcode_result_back)){
                // The scanned text is sent unchanged as card_key, together with the user's uid and
                // phone_code.
                String cardKey = arg1.getStringExtra("scan_result");
                try {
                    Log.i("二维码扫描", "码值：" + cardKey);
                    JSONObject cmd = new JSONObject();
                    cmd.put("cmd", "recharge_card_scan");
                    JSONObject data;
                    data = new JSONObject();
                    data.put("card_key", cardKey);
                    data.put("uid", user.getUid());
                    data.put("phone_code", user.getPhoneCode());
                    cmd.put("data", data);
                    // The reply goes to dealRechargeRst. A failed request reaches the empty
                    // dealError, so the user sees nothing.
                    appData.getAppConn().dealCmd("recharge_card_scan",
                            cmd, new CmdRespListener() {

                                @Override
                                public void dealResp(Object obj) {
                                    dealRechargeRst((JSONObject) obj);
                                }

                                public void dealError() {
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
