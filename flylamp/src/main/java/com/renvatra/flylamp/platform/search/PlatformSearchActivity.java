/*
 * Searches platforms by keyword and lists the results in a paged pull-to-refresh list, where each
 * row can be unfollowed or switched to. The text watcher keeps keyword current. The search key or
 * an emptied box calls refreshData, which copies keyword into searchedKeyword and asks the
 * presenter for the first page. Pulling up requests later pages with that copy until the presenter
 * reports the end. Results come back through onLoadSuccess, which replaces or appends the
 * adapter's data. A platform switch stores the returned user and platform identity, updates the
 * HTTP connection and opens the platform screen.
 */
package com.renvatra.flylamp.platform.search;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.UserConfig;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.PtrRecyclerView;

public class PlatformSearchActivity extends BaseMvpActivity<IPlatformSearchView, PlatformSearchPresenter>
		implements IPlatformSearchView
{

	private LinearLayout llListNull;
	private PtrRecyclerView rvList;
	private PlatformSearchAdapter listAdapter;
	private EditText etSearch;
	private ImageView ivClear;
	private TextView tvCancel;
	private String keyword;
	/**
	 * Keyword of the last first-page request. Paging uses it so that text typed since then cannot
	 * mix results from two different searches.
	 */
	private String searchedKeyword;


	@Override
	protected int getLayoutId()
	{
		return R.layout.platform_activity_search;
	}

	@NonNull
	@Override
	public PlatformSearchPresenter createPresenter()
	{
		return new PlatformSearchPresenter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		initView();
		initRecyclerView();
		// Runs once with keyword still null, which the presenter sends as no keyword filter.
		refreshData();
	}

	private void refreshData()
	{
		searchedKeyword = keyword;
		presenter.loadData(keyword);
	}

	private void initView()
	{
		etSearch = (EditText) findViewById(R.id.et_search);
		etSearch.addTextChangedListener(searchTextWatcher);
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean result = false;
				// The search key is consumed even when the box is empty, but only non-empty text
				// starts a request.
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					if (!TextUtils.isEmpty(etSearch.getText()))
					{
						refreshData();
					}

					result = true;
				}

				return result;
			}
		});
		ivClear = (ImageView) findViewById(R.id.iv_clear);
		ivClear.setVisibility(View.GONE);
		ivClear.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clearing fires afterTextChanged with empty text, which hides this button and
				// reloads the unfiltered list.
				etSearch.setText("");
			}
		});
		tvCancel = (TextView) findViewById(R.id.tv_cancel);
		tvCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		llListNull = (LinearLayout) findViewById(R.id.ll_list_null);
		llListNull.setVisibility(View.GONE);
	}

	private void initRecyclerView()
	{
		rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
		rvList.setMode(PtrRecyclerView.Mode.PULL_DOWN);
		rvList.setLayoutManager(new LinearLayoutManager(this));
		rvList.setRefreshListener(new PtrRecyclerView.OnRefreshListener()
		{
			@Override
			public void onPullDown()
			{
				refreshData();
			}

			@Override
			public void onPullUp()
			{
				// After the presenter reports the end, the pull finishes at once and no request is
				// sent.
				if (!presenter.isEnd())
				{
					presenter.loadDataMore(searchedKeyword);
				}
				else
				{
					rvList.refreshComplete();
				}
			}
		});
		listAdapter = new PlatformSearchAdapter(this);
		listAdapter.setOnClickChildListener(new PlatformSearchAdapter.OnClickChildListener()
		{
			@Override
			public void onClickUnSubscribe(String platformId)
			{
				presenter.unSubscribe(platformId);
			}

			@Override
			public void onClickPlatform(String platformId)
			{
				presenter.changePlatform(platformId);
			}
		});
		rvList.setAdapter(listAdapter);
	}

	@Override
	protected void onDestroy()
	{
		etSearch.removeTextChangedListener(searchTextWatcher);
		super.onDestroy();
	}

	@Override
	public void onLoadSuccess(PlatformSearchBean response, boolean isRefresh)
	{
		// Ends the pull state for both first-page and appended results.
		rvList.refreshComplete();
		if (isRefresh)
		{
			listAdapter.setDataList(response);
			llListNull.setVisibility(View.GONE);
			// The empty view depends only on first-page results; an empty appended page leaves it
			// as it was.
			if (response == null || response.getList() == null || response.getList().isEmpty())
			{
				llListNull.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			listAdapter.addDataList(response);
		}
	}

	@Override
	public void onError(int code, String message)
	{
		// Errors only end the pull state; the current list and the empty view stay unchanged.
		rvList.refreshComplete();
	}

	@Override
	public void onUnSubscribeSuc()
	{
		XMToast.showShortToast("已取消");
		// Reloads the first page with the keyword currently in the box.
		refreshData();
	}

	@Override
	public void onChangePlatformSuc(PlatformChangeResultBean response)
	{
		if (response != null)
		{
			// Stores the returned user id, sign and platform id, and puts the same sign and
			// platform id into the shared HttpConnection so that later requests use the new
			// identity, then opens the platform screen by URI.
			UserConfig.setUserInfo(response.getUserId(), response.getSign());
			UserConfig.setPlatform("", response.getPlatformId());
			HttpConnection.getInstance().setSign(response.getSign());
			HttpConnection.getInstance().set_platformId(response.getPlatformId());
			UriDispatcherUtil.jump(this, "zbhdis://platform?platformId=" + response.getPlatformId());
		}
	}

	private TextWatcher searchTextWatcher = new TextWatcher()
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{
			// Only an emptied box starts a reload; typed text waits for the search key.
			keyword = s.toString();
			if (TextUtils.isEmpty(keyword))
			{
				ivClear.setVisibility(View.GONE);
				refreshData();
			}
			else
			{
				ivClear.setVisibility(View.VISIBLE);
			}
		}
	};
}
