/*
 * Shows the detail of one luck-draw win, identified by the activityId query parameter: goods info,
 * delivery address and a delivery-progress timeline. onCreate reads the id, binds the views with
 * all three sections hidden, sets the fixed four-step markers to their empty look, then asks the
 * presenter to load. onLoadSuccess shows each section only when its part of the response is
 * non-null, and it rebuilds the timeline from the express list. A "receive" button on a timeline
 * entry calls presenter.receive, and onReceiveSuc reloads the detail so the timeline reflects the
 * new state.
 */
package com.renvatra.flybuyer.luckdraw.luck.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.activity.BaseMvpActivity;

public class LuckDrawLuckDetailActivity extends BaseMvpActivity<ILuckDrawLuckDetailView, LuckDrawLuckDetailPresenter>
		implements ILuckDrawLuckDetailView {
	private String activityId;

	private LinearLayout llGoodsInfo;
	private ImageView ivIcon;
	private TextView tvGoodsName;
	private TextView tvTotal;
	private TextView tvLuckNum;
	private TextView tvParticipate;
	private TextView tvDate;

	private LinearLayout llAddressInfo;
	private TextView tvUsername;
	private TextView tvPhone;
	private TextView tvAddress;

	private LinearLayout llConveyInfo;
	private TextView tvWin;
	private TextView tvWinStatus;
	private TextView tvConfirm;
	private TextView tvConfirmStatus;
	private TextView tvReceive;
	private TextView tvReceiveStatus;
	private TextView tvFinish;
	private TextView tvFinishStatus;
	private View viewRoundWin;
	private View viewLineWin;
	private View viewRoundConfirm;
	private View viewLineConfirm;
	private View viewRoundReceive;
	private View viewLineReceive;
	private View viewRoundFinish;

	private LinearLayout llConveyProcess;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_luck_draw_luck_detail;
	}

	@NonNull
	@Override
	public LuckDrawLuckDetailPresenter createPresenter() {
		return new LuckDrawLuckDetailPresenter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same id is sent with both the detail request and the receive request.
		activityId = getQueryParameter("activityId");
		initView();
		initConvey();
		refreshData();
	}

	private void initView() {
		setTitle("幸运详情");
		llGoodsInfo = (LinearLayout) findViewById(R.id.ll_goods_info);
		ivIcon = (ImageView) findViewById(R.id.iv_icon);
		tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
		tvTotal = (TextView) findViewById(R.id.tv_total);
		tvLuckNum = (TextView) findViewById(R.id.tv_luck_draw_number);
		tvParticipate = (TextView) findViewById(R.id.tv_participate);
		tvDate = (TextView) findViewById(R.id.tv_date);
		llAddressInfo = (LinearLayout) findViewById(R.id.ll_address_info);
		tvUsername = (TextView) findViewById(R.id.tv_username);
		tvPhone = (TextView) findViewById(R.id.tv_user_phone);
		tvAddress = (TextView) findViewById(R.id.tv_user_address);
		llConveyInfo = (LinearLayout) findViewById(R.id.ll_convey_info);
		tvWin = (TextView) findViewById(R.id.tv_win);
		tvWinStatus = (TextView) findViewById(R.id.tv_win_status);
		tvConfirm = (TextView) findViewById(R.id.tv_confirm);
		tvConfirmStatus = (TextView) findViewById(R.id.tv_confirm_status);
		tvReceive = (TextView) findViewById(R.id.tv_receive);
		tvReceiveStatus = (TextView) findViewById(R.id.tv_receive_status);
		tvFinish = (TextView) findViewById(R.id.tv_finish);
		tvFinishStatus = (TextView) findViewById(R.id.tv_finish_status);
		viewRoundWin = findViewById(R.id.view_round_win);
		viewLineWin = findViewById(R.id.view_line_win);
		viewRoundConfirm = findViewById(R.id.view_round_confirm);
		viewLineConfirm = findViewById(R.id.view_line_confirm);
		viewRoundReceive = findViewById(R.id.view_round_receive);
		viewLineReceive = findViewById(R.id.view_line_receive);
		viewRoundFinish = findViewById(R.id.view_round_finish);
		llConveyProcess = (LinearLayout) findViewById(R.id.ll_convey_process);

		// The sections start hidden, so nothing empty shows before the first load. Because onError
		// does nothing, they also stay hidden if that first load fails.
		llConveyInfo.setVisibility(View.GONE);
		llAddressInfo.setVisibility(View.GONE);
		llGoodsInfo.setVisibility(View.GONE);
	}

	private void refreshData() {
		presenter.loadData(activityId);
	}

	/**
	 * Resets the fixed four-step progress bar: every round marker gets the empty background and
	 * every connecting line gets the dashed one. Nothing else in this class changes them
	 * afterwards.
	 */
	private void initConvey() {
		viewRoundWin.setBackgroundResource(R.drawable.bg_round_null);
		viewRoundConfirm.setBackgroundResource(R.drawable.bg_round_null);
		viewRoundReceive.setBackgroundResource(R.drawable.bg_round_null);
		viewRoundFinish.setBackgroundResource(R.drawable.bg_round_null);
		viewLineWin.setBackgroundResource(R.drawable.bg_line_dashes);
		viewLineConfirm.setBackgroundResource(R.drawable.bg_line_dashes);
		viewLineReceive.setBackgroundResource(R.drawable.bg_line_dashes);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLoadSuccess(LuckDrawLuckDetailBean response, boolean isRefresh) {
		// A null response leaves all three sections as they were, but refreshConveyProcess below
		// still runs and clears the timeline.
		if (response != null) {
			if (response.getAddress() != null) {
				llAddressInfo.setVisibility(View.VISIBLE);
				tvUsername.setText(response.getAddress().getName());
				tvPhone.setText(response.getAddress().getPhone());
				tvAddress.setText(response.getAddress().getAddress());
			} else {
				llAddressInfo.setVisibility(View.GONE);
			}
			if (response.getAward() != null) {
				llGoodsInfo.setVisibility(View.VISIBLE);
				// The image load is guarded so that a bad image value, such as an empty path,
				// which Picasso rejects with an exception, only logs and the text fields below
				// still get filled.
				try {
					Picasso.with(this).load(response.getAward().getImg()).into(ivIcon);
				} catch (Exception e) {
					e.printStackTrace();
				}
				tvGoodsName.setText(response.getAward().getTitle());
				tvTotal.setText(response.getAward().getRequired());
				tvLuckNum.setText(response.getAward().getNumber());
				tvParticipate.setText(response.getAward().getTimes());
				tvDate.setText(response.getAward().getDate());
			} else {
				llGoodsInfo.setVisibility(View.GONE);
			}
			// The wrapper is shown whenever the express list is non-null, even if it is empty; in
			// that case the timeline inside stays empty.
			if (response.getExpress() != null) {
				llConveyInfo.setVisibility(View.VISIBLE);
			} else {
				llConveyInfo.setVisibility(View.GONE);
			}
		}
		refreshConveyProcess(response);
	}

	private void refreshConveyProcess(LuckDrawLuckDetailBean response) {
		// Existing entries are removed first, so each reload rebuilds the timeline instead of
		// adding to it.
		llConveyProcess.removeAllViews();
		if (response == null || response.getExpress() == null || response.getExpress().size() < 1) {
			return;
		}

		// Example with three entries: entry 0 hides its upper line; entries 0 and 1 get the
		// finished marker plus the lower and bottom lines; entry 2 hides its lower line and bottom
		// divider and gets the current marker. A single entry hides both lines and is marked
		// current.
		for (int i = 0; i < response.getExpress().size(); i++) {
			// The entry is inflated with no parent, so the LinearLayout's default layout params
			// apply when addView attaches it.
			View view = LayoutInflater.from(this).inflate(R.layout.item_luck_draw_luck_detail_convey, null);
			View viewLineUp = view.findViewById(R.id.view_line_up);
			View viewLineDown = view.findViewById(R.id.view_line_down);
			View viewRound = view.findViewById(R.id.view_round);
			TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
			TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
			TextView tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
			View viewLineBottom = view.findViewById(R.id.view_line_bottom);
			if(i == 0) {
				viewLineUp.setVisibility(View.INVISIBLE);
			} else {
				viewLineUp.setVisibility(View.VISIBLE);
			}

			if(i == response.getExpress().size() - 1) {
				viewLineDown.setVisibility(View.INVISIBLE);
				viewRound.setBackgroundResource(R.drawable.bg_round_current);
				viewLineBottom.setVisibility(View.INVISIBLE);
			} else {
				viewLineDown.setVisibility(View.VISIBLE);
				viewRound.setBackgroundResource(R.drawable.bg_round_finish);
				viewLineBottom.setVisibility(View.VISIBLE);
			}

			tvTitle.setText(response.getExpress().get(i).getTitle());
			tvDesc.setText(response.getExpress().get(i).getDesc());
			// The confirm button appears only on entries whose buttons collection contains
			// "receive". The listener reads the activityId field when it is clicked.
			if(response.getExpress().get(i).getButtons() != null && response.getExpress().get(i).getButtons().contains
					("receive")) {
				tvSubmit.setVisibility(View.VISIBLE);
				tvSubmit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						presenter.receive(activityId);
					}
				});
			} else {
				tvSubmit.setVisibility(View.GONE);
			}
			llConveyProcess.addView(view);
		}
	}

	@Override
	public void onReceiveSuc() {
		refreshData();
	}

	@Override
	public void onError(int code, String message) {

	}
}
