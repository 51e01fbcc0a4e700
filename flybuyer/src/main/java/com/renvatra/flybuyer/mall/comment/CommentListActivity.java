/*
 * Shows an item's accumulated reviews in a pull-to-refresh list. It reads itemId, asks
 * CommentListPresenter for the first page, and hands each result to CommentListAdapter, which
 * replaces the list on refresh and appends to it on load-more. Each success, each error and each
 * pull-up past the last page ends with refreshComplete, so the list's loading indicator always
 * stops.
 */
package com.renvatra.flybuyer.mall.comment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.config.CustomConstant;
import com.jalrodex.common.widget.PtrRecyclerView;

/**
 * 累计评价页面
 */

public class CommentListActivity
		extends BaseMvpActivity<BaseMvpView<CommentListBean>, CommentListPresenter>
		implements BaseMvpView<CommentListBean>,
		PtrRecyclerView.OnRefreshListener {

	private PtrRecyclerView ptr;
	private CommentListAdapter adapter;
	private String itemId;

	@Override
	protected int getLayoutId() {
		return R.layout.mc_activity_comment_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("累计评价");
		// itemId is read once here and reused by the first load, by pull-down and by pull-up.
		itemId = getQueryParameter("itemId");
		titleBar.setRightImage(R.drawable.ic_cart_gray);
		titleBar.setRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UriDispatcherUtil.jump(CommentListActivity.this, CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://mallCart");
			}
		});
		ptr = (PtrRecyclerView) findViewById(R.id.ptr);
		ptr.setLayoutManager(new LinearLayoutManager(this));
		ptr.setRefreshListener(this);
		adapter = new CommentListAdapter(this);
		ptr.setAdapter(adapter);

		// The first page is requested only after the adapter is attached, because the success
		// callback writes into it.
		presenter.loadData(itemId);
	}

	@NonNull
	@Override
	public CommentListPresenter createPresenter() {
		return new CommentListPresenter();
	}

	@Override
	public void onLoadSuccess(CommentListBean response, boolean isRefresh) {
		if (isRefresh) {
			adapter.setDatas(response);
		} else {
			adapter.addAll(response);
		}
		ptr.refreshComplete();
	}

	@Override
	public void onError(int code, String message) {
		ptr.refreshComplete();
	}

	@Override
	public void onPullDown() {
		presenter.loadData(itemId);
	}

	@Override
	public void onPullUp() {
		if (!presenter.isEnd()) {
			presenter.loadMore(itemId);
		} else {
			ptr.refreshComplete();
		}
	}
}
