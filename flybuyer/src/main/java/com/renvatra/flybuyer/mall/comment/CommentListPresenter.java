/*
 * Loads review pages for one itemId from MALL_COMMENT_LIST and reports them to the view. loadData
 * fetches the first page behind a progress indicator and reports it as a refresh, while loadMore
 * sends its parameters through argsAddWp and reports an append. Both success paths store the
 * response's isEnd and wp in inherited fields before notifying the view, so the activity's isEnd
 * check sees the latest page.
 */
package com.renvatra.flybuyer.mall.comment;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

/**
 * 累计评价页面 Presenter
 */
public class CommentListPresenter extends BasePresenter<BaseMvpView<CommentListBean>> {

	public void loadData(String itemId) {
		showFirstProgress();
		HashMap<String, String> params = new HashMap<>();
		params.put("itemId", itemId);
		networkRequest.get(UrlName.MALL_COMMENT_LIST, params, true,
				new NetworkCallback<CommentListBean>() {
					@Override
					protected void onSuccess(CommentListBean result) {
						isEnd = result.getComments().isIsEnd();
						wp = result.getComments().getWp();
						getView().onLoadSuccess(result, true);
						hideProgress();
					}

					@Override
					protected void onFail(int code, String message) {
						// Failures are forwarded so the view can stop its refresh indicator.
						getView().onError(code, message);
						hideProgress();
					}
				});
	}

	public void loadMore(String itemId) {
		HashMap<String, String> params = new HashMap<>();
		params.put("itemId", itemId);
		networkRequest.get(UrlName.MALL_COMMENT_LIST, argsAddWp(params), true,
				new NetworkCallback<CommentListBean>() {
					@Override
					protected void onSuccess(CommentListBean result) {
						isEnd = result.getComments().isIsEnd();
						wp = result.getComments().getWp();
						getView().onLoadSuccess(result, false);
					}

					@Override
					protected void onFail(int code, String message) {
						getView().onError(code, message);
					}
				});
	}

}
