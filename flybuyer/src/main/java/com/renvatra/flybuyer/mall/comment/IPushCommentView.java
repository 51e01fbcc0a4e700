/*
 * MVP view over CommentReadyBean, plus one callback, onPushCommentSuccess.
 */
package com.renvatra.flybuyer.mall.comment;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * 推送评论接口
 */

public interface IPushCommentView extends BaseMvpView<CommentReadyBean> {
	void onPushCommentSuccess();
}
