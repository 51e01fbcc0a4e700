/*
 * Screen for entering a delivery address, either editing one passed in the intent or creating a
 * new one. onCreate reads the extras into baidduPoiAddr and isChangeAddr before building the form,
 * because the form is prefilled from that address. The save handler checks each field, copies the
 * values into baidduPoiAddr, and then branches on login. A logged-in user's address goes to the
 * server; on success the user's current address and address list are updated, a refresh broadcast
 * chosen by fromPage is sent, and the page closes. A guest's address is stored on the user object
 * only. A receiver merges a picked location into the same address object.
 */
package com.tallarix.zbhui.cartpage;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallarix.zbhui.CmdRespListener;
import com.tallarix.zbhui.DeliveryAddr;
import com.tallarix.zbhui.GuaniuwuApplication;
import com.tallarix.zbhui.LocalBroadcastMsg;
import com.tallarix.zbhui.R;
import com.tallarix.zbhui.User;
import com.tallarix.zbhui.model.AppConnection;
import com.tallarix.zbhui.util.GNWUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddressNewActivity extends Activity {
	/**
	 * Set to -1 when the extra is absent. A value of 0 means the homepage and 1 means the cart. It
	 * picks the back icon and which refresh broadcast follows a successful save.
	 */
	private int fromPage;
	/**
	 * Never null once onCreate has run. Typed values are written into it on save, and location
	 * fields are written into it by the receiver.
	 */
	private DeliveryAddr baidduPoiAddr;
	private MyReceiver myReceiver;
	/**
	 * True when an address arrived in the intent. It selects address_modify, which sends the uaid,
	 * instead of address_addnew.
	 */
	private boolean isChangeAddr;
	private AppConnection appConn;
	private User user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.address_addnew);

		fromPage = getIntent().getIntExtra("fromPage", -1);
		baidduPoiAddr = (DeliveryAddr) getIntent().getSerializableExtra(
				"baidduPoiAddr");
		// The presence of the extra decides edit versus add. For an add, a blank DeliveryAddr is
		// created so later code can always write into it.
		if (baidduPoiAddr != null) {
			Log.i("地址编辑", "修改地址");
			isChangeAddr = true;
		} else {
			Log.i("地址编辑", "增加地址");
			baidduPoiAddr = new DeliveryAddr();
			isChangeAddr = false;
		}

		appConn = ((GuaniuwuApplication) this.getApplication()).getAppConn();
		user = ((GuaniuwuApplication) this.getApplication()).getUser_2();

		// Must run after appConn, user and baidduPoiAddr are set, since it prefills the phone from
		// user and the fields from the address.
		bundleActionbar();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(LocalBroadcastMsg.select_addr_add_back);
		myReceiver = new MyReceiver();
		// Released again in onDestroy.
		GNWUtil.registerOwnReceiver(this, myReceiver, intentFilter);
	}

	/**
	 * Builds the custom action bar, prefills the form and wires the save button, which captures
	 * the EditText references.
	 */
	private void bundleActionbar() {
		ActionBar bar = getActionBar();
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		bar.setCustomView(R.layout.actionbar_address_addnew);

		ImageView arrow = (ImageView) bar.getCustomView().findViewById(
				R.id.page_bk_arrow);
		// The homepage case shows the cancel icon sized by the actionbar_back dimensions; every
		// other value shows the back icon sized by actionbar_cancel.
		if (fromPage == 0) { // from homepage
			LinearLayout.LayoutParams arrowLP = new LinearLayout.LayoutParams(
					this.getResources().getDimensionPixelSize(
							R.dimen.actionbar_back_w), this.getResources()
							.getDimensionPixelSize(R.dimen.actionbar_back_h));
			arrow.setImageResource(R.drawable.icon_nav_cancel);
			arrow.setLayoutParams(arrowLP);
		} else {
			LinearLayout.LayoutParams arrowLP = new LinearLayout.LayoutParams(
					this.getResources().getDimensionPixelSize(
							R.dimen.actionbar_cancel_w), this.getResources()
							.getDimensionPixelSize(R.dimen.actionbar_cancel_h));
			arrow.setImageResource(R.drawable.title_btn_back_on);
			arrow.setLayoutParams(arrowLP);
		}

		LinearLayout bk = (LinearLayout) bar.getCustomView().findViewById(
				R.id.add_addnew_back);
		bk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		LinearLayout rootView = (LinearLayout) this
				.findViewById(R.id.add_addnew_root);
		rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hideSoftkey();
			}
		});

		final EditText recName = (EditText) this
				.findViewById(R.id.add_addnew_recname);
		// Stored values shorter than two characters are not copied, so a one-letter name leaves
		// the field empty with its hint. The province, city and room checks below follow the same
		// rule.
		if (baidduPoiAddr != null && baidduPoiAddr.getRecName() != null
				&& baidduPoiAddr.getRecName().length() > 1) {
			recName.setText(baidduPoiAddr.getRecName());
		}

		final EditText recPhone = (EditText) this
				.findViewById(R.id.add_addnew_recphone);
		// The phone always starts as the user's own phone, not the phone stored with the address.
		recPhone.setText(user.getPhone());

		final EditText recProvince = (EditText) this
				.findViewById(R.id.add_addnew_recprovince);
		if (baidduPoiAddr != null && baidduPoiAddr.getProvince() != null
				&& baidduPoiAddr.getProvince().length() > 1) {
			recProvince.setText(baidduPoiAddr.getProvince());
		}

		final EditText recCity = (EditText) this
				.findViewById(R.id.add_addnew_reccity);
		if (baidduPoiAddr != null && baidduPoiAddr.getCity() != null
				&& baidduPoiAddr.getCity().length() > 1) {
			recCity.setText(baidduPoiAddr.getCity());
		}

		final EditText recRoom = (EditText) this
				.findViewById(R.id.add_addnew_roominfo);
		if (baidduPoiAddr != null && baidduPoiAddr.getRoomInfo() != null
				&& baidduPoiAddr.getRoomInfo().length() > 1) {
			recRoom.setText(baidduPoiAddr.getRoomInfo());
		}

		final LinearLayout save = (LinearLayout) this
				.findViewById(R.id.add_addnew_save);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checks run in order, and the first failure shows its toast and stops. Name,
				// province, city and room need at least two characters, and the phone needs
				// exactly eleven: "13800001111" passes, a ten-digit number fails.
				if (recName.getText().toString().length() < 2) {
					showErrInfo(getResources().getString(
							R.string.add_addnew_recname_tag));
				} else if (recPhone.getText().toString().length() != 11) {
					showErrInfo(getResources().getString(
							R.string.add_addnew_recphone_tag));
				} else if (recProvince.getText().toString().length() < 2) {
					showErrInfo(getResources().getString(
							R.string.add_addnew_recprovince_hint));
				} else if (recCity.getText().toString().length() < 2) {
					showErrInfo(getResources().getString(
							R.string.add_addnew_reccity_hint));
				} else if (recRoom.getText().toString().length() < 2) {
					showErrInfo(getResources().getString(
							R.string.add_addnew_roominfo_tag));
				} else {
					Log.i("地址管理", "保存地址");
					if (baidduPoiAddr != null) {
						baidduPoiAddr.setRecName(recName.getText().toString());
						baidduPoiAddr
								.setRecPhone(recPhone.getText().toString());
						baidduPoiAddr.setRoomInfo(recRoom.getText().toString());
						baidduPoiAddr.setProvince(recProvince.getText()
								.toString());
						baidduPoiAddr
								.setCity(recCity.getText().toString());
						// The button is disabled to block a second submit until the response or
						// error callback enables it again.
						if (user.isLogin()) {
							save.setClickable(false);
							saveAddressToServ();
						} else {
							// The previous address's coordinates are kept as the user's last
							// position before it is replaced. No server request is made for a
							// guest.
							if(user.getAddr()!=null) {
								user.setLastLat(user.getAddr().getBaiduPoiLat());
								user.setLastLng(user.getAddr().getBaiduPoiLng());
							}
							user.setAddr(baidduPoiAddr);
							finish();
						}
					} else {
						Log.i("地址管理", "地址空");
					}
				}
			}
		});
	}

	/**
	 * On focus the hint is moved into the view's tag and cleared; on losing focus it is restored
	 * from the tag.
	 */
	private void setTextHintChange(EditText et) {
		et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText _v = (EditText) v;
				if (!hasFocus) {
					_v.setHint(_v.getTag().toString());
				} else {
					String hint = _v.getHint().toString();
					_v.setTag(hint);
					_v.setHint("");
				}
			}
		});
	}

	// 向服务器发送添加或修改地址请求
	private void saveAddressToServ() {
		// Builds {"cmd": name, "data": {...}} from the address fields just copied in the save
		// handler; uaid is included only for a modify.
		JSONObject cmd = new JSONObject();
		JSONObject data = new JSONObject();
		try {
			String cmdStr;
			if (isChangeAddr) {
				cmdStr = "address_modify";
				cmd.put("cmd", "address_modify");
				data.put("uaid", baidduPoiAddr.getUaid());
			} else {
				cmdStr = "address_addnew";
				cmd.put("cmd", "address_addnew");
			}
			data.put("uid", user.getUid());
			data.put("rec_name", baidduPoiAddr.getRecName());
			data.put("rec_phone", baidduPoiAddr.getRecPhone());
			data.put("rec_province", baidduPoiAddr.getProvince());
			data.put("rec_city", baidduPoiAddr.getCity());
			data.put("rec_roominfo", baidduPoiAddr.getRoomInfo());
			cmd.put("data", data);

			appConn.dealCmd(cmdStr, cmd, new CmdRespListener() {
				@Override
				public void dealResp(Object obj) {
					try {
						JSONObject status = ((JSONObject) obj)
								.getJSONObject("status");
						// Code 1001 is treated as success. The server's result.uaid is written
						// into the address, replacing the old id when modifying.
						if (status.getInt("code") == 1001) {
							int uaid= ((JSONObject) obj).getJSONObject("result").getInt("uaid");
							baidduPoiAddr.setUaid(uaid);
							user.setAddr(baidduPoiAddr);
							List<DeliveryAddr> addrList = user.getAddrs();
							if (addrList == null) {
								addrList = new ArrayList<DeliveryAddr>();
							}
							// Each list entry whose uaid matches gets the five form fields copied
							// in. If none matches, the list is left as it was.
							if (isChangeAddr) {
								for (int i = 0; i < addrList.size(); i++) {
									if (baidduPoiAddr.getUaid() == addrList
											.get(i).getUaid()) {
										addrList.get(i).setRecName(
												baidduPoiAddr.getRecName());
										addrList.get(i).setRecPhone(
												baidduPoiAddr.getRecPhone());
										addrList.get(i).setRoomInfo(
												baidduPoiAddr.getRoomInfo());
										addrList.get(i).setProvince(
												baidduPoiAddr.getProvince());
										addrList.get(i).setCity(
												baidduPoiAddr.getCity());
									}
								}
							} else {
								// Appends the same object that was just set as the user's current
								// address.
								addrList.add(baidduPoiAddr);
							}
							user.setAddrs(addrList);
							Intent intent = null;
							// A fromPage other than 0 or 1, including -1, sends no broadcast.
							if (fromPage == 0) { // from homepage
								intent = new Intent(
										LocalBroadcastMsg.refresh_tohomepage);
							} else if (fromPage == 1) {
								intent = new Intent(
										LocalBroadcastMsg.refresh_tocart);
							}
							if (intent != null) {
								AddressNewActivity.this.sendBroadcast(intent);
							}
							finish();
						} else {
							showErrInfo(status.getString("msg"));
						}
						// Runs after the error toast, so the user can correct the form and retry.
						LinearLayout save = (LinearLayout) findViewById(R.id.add_addnew_save);
						save.setClickable(true);
					} catch (Exception e) {
						e.printStackTrace();
						// An unparseable response closes the page; a non-1001 code keeps it open
						// with the typed address, after the error toast.
						finish();
					}
				}

				@Override
				public void dealError() {
					// On a request failure the button is enabled again, without a message.
					findViewById(R.id.add_addnew_save).setClickable(true);
				}

			});
		} catch (Exception e) {
		}
	}

	private void showErrInfo(String info) {
		Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the receiver registered in onCreate so broadcasts stop reaching this closed
		// screen.
		unregisterReceiver(myReceiver);
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Shows the chosen location's name; the receiver calls it after each merge.
	 */
	private void setSelectAddr() {
		TextView recAddr = (TextView) this
				.findViewById(R.id.add_addnew_recaddr);
		if (baidduPoiAddr != null) {
			recAddr.setText(baidduPoiAddr.getBaiduPoiName());
		}
	}

	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					LocalBroadcastMsg.select_addr_add_back)) {
				if (baidduPoiAddr == null) {
					baidduPoiAddr = (DeliveryAddr) intent
							.getSerializableExtra("DeliveryAddr");
				} else {
					// Only the four location fields are copied, so the typed name, phone,
					// province, city, room and uaid are kept.
					DeliveryAddr backAddr = (DeliveryAddr) intent
							.getSerializableExtra("DeliveryAddr");
					baidduPoiAddr.setBaiduPoiName(backAddr
							.getBaiduPoiName());
					baidduPoiAddr.setBaiduPoiAddr(backAddr
							.getBaiduPoiAddr());
					baidduPoiAddr.setBaiduPoiLat(backAddr
							.getBaiduPoiLat());
					baidduPoiAddr.setBaiduPoiLng(backAddr
							.getBaiduPoiLng());
				}
				setSelectAddr();
			}
		}
	}

	/**
	 * When no view has focus, getCurrentFocus returns null, the resulting exception is caught, and
	 * nothing happens.
	 */
	private void hideSoftkey() {
		// hide the softkey
		try {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
	}
}
