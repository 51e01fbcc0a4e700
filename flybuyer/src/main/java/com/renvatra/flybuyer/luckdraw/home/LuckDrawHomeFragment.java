/*
 * Shows a two-column staggered list of luck-draw items that the presenter loads for the current
 * type string. initView binds the views, wires the adapter's tab callbacks and pull-to-refresh,
 * loads with type "0" and registers on the default EventBus; onDestroy unregisters it. Pull-down
 * reloads from scratch and pull-up asks for more until the presenter reports the end. Tab clicks
 * and LuckDrawBuyEvent both reload, and onLoadSuccess replaces or appends rows depending on
 * isRefresh.
 */
package com.renvatra.flybuyer.luckdraw.home;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.eventBus.LuckDrawBuyEvent;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.widget.PtrRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LuckDrawHomeFragment extends BaseMvpFragment<ILuckDrawHomeView, LuckDrawHomePresenter> implements View
		.OnClickListener, PtrRecyclerView.OnRefreshListener, ILuckDrawHomeView {
	/**
	 * Static, so every instance of this fragment shares one value; each initView resets it to "0"
	 * and each tab click overwrites it.
	 */
	private static String type;
	private LuckDrawHomeFragment fragment;

	private ImageView ivSearch;
	private TextView tvTitle;
	private PtrRecyclerView rvList;
	private LuckDrawHomeAdapter listAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_luck_draw_home;
	}

	@Override
	protected void initView(View view) {
		// Must run before refreshData below so that the first request goes out with type "0".
		initParameters();
		ivSearch = (ImageView) view.findViewById(R.id.iv_search);
		// This icon is reused as a back control: onClick finishes the host activity when it is
		// tapped.
		ivSearch.setImageResource(R.drawable.ic_back_gray);
		ivSearch.setOnClickListener(this);
		tvTitle = (TextView) view.findViewById(R.id.title);
		tvTitle.setText("一元夺宝");
		rvList = (PtrRecyclerView) view.findViewById(R.id.rv_list);
		listAdapter = new LuckDrawHomeAdapter(getContext());
		listAdapter.setOnClickChildListener(onClickChildListener);
		rvList.setAdapter(listAdapter);
		rvList.setRefreshListener(this);
		// Two columns, filled vertically.
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager
				.VERTICAL);
		rvList.setLayoutManager(layoutManager);
		refreshData();
		// Paired with the unregister in onDestroy so that events are not delivered after the
		// fragment is gone.
		EventBus.getDefault().register(this);
	}

	private void initParameters() {
		fragment = this;
		type = "0";
	}

	@Override
	public LuckDrawHomePresenter createPresenter() {
		return new LuckDrawHomePresenter();
	}

	private void refreshData() {
		presenter.loadData(type);
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_search:
				getActivity().finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onPullDown() {
		refreshData();
	}

	@Override
	public void onPullUp() {
		// When the presenter reports the end, no request is sent, so the pull-up indicator has to
		// be stopped here or it would keep spinning.
		if (!presenter.isEnd()) {
			presenter.loadDataMore(type);
		} else {
			rvList.refreshComplete();
		}
	}

	@Override
	public void onLoadSuccess(LuckDrawHomeBean response, boolean isRefresh) {
		// Stops the indicator before updating the list, whether the page replaces the list or
		// extends it.
		rvList.refreshComplete();
		if (isRefresh) {
			listAdapter.setDatas(response);
		} else {
			listAdapter.addDatas(response);
		}
	}

	@Override
	public void onError(int code, String message) {
		// A failure only stops the indicator; the rows already shown stay as they were.
		rvList.refreshComplete();
	}

	private LuckDrawHomeAdapter.OnClickChildListener onClickChildListener = new LuckDrawHomeAdapter.OnClickChildListener() {

		@Override
		public void onClickPopular(String type) {
			// All three tabs work the same way: store the chosen type and reload from the first
			// page.
			LuckDrawHomeFragment.this.type = type;
			refreshData();
		}

		@Override
		public void onClickLastest(String type) {
			LuckDrawHomeFragment.this.type = type;
			refreshData();
		}

		@Override
		public void onClickProcess(String type) {
			LuckDrawHomeFragment.this.type = type;
			refreshData();
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	// 刷新夺宝数据
	@Subscribe
	public void onEvent(LuckDrawBuyEvent event) {
		refreshData();
	}
}
