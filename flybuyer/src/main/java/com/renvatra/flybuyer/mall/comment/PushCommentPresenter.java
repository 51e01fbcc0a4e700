/*
 * Fetches the data for an order's comment form and later submits the filled-in comments.
 * Submission runs in two phases: uploadImage posts every local image of every item one at a time,
 * recursing from each success callback, and only when that chain reaches the end does pushComment
 * serialize the list, now carrying the collected imageUrl values, and send it. Any failure hides
 * progress and reports to the view, which ends the chain.
 */
package com.renvatra.flybuyer.mall.comment;

import com.google.gson.Gson;
import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class PushCommentPresenter extends BasePresenter<IPushCommentView> {
    public void loadData(String orderId) {
        showFirstProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        networkRequest.get(UrlName.MALL_COMMENT_READY, params, true, new NetworkCallback<CommentReadyBean>() {
            @Override protected void onSuccess(CommentReadyBean result) {
                hideProgress();
                getView().onLoadSuccess(result, true);
            }

            @Override protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void pushComment(final String orderId, final List<NewPushCommentAdapter.NewPushCommentBean> list, final String ratingService, final String ratingDelivery) {
        showProgress();

        // Starts at item 0, image 0; the comment request below runs only from the completion
        // callback, so it never starts before every upload has returned its URL.
        uploadImage(list, 0, 0, new OnUploadImagesCompleteListener() {
            @Override public void onUploadImagesComplete() {
                HashMap<String, String> params = new HashMap<>();
                params.put("orderId", orderId);
                // Serialized only after the uploads, so each bean's imageUrl list already holds
                // the returned URLs.
                params.put("comments", new Gson().toJson(list));
                params.put("s", ratingService);
                params.put("r", ratingDelivery);
                networkRequest.get(UrlName.MALL_COMMENT_PUSH, params, true, new NetworkCallback() {
                    @Override protected void onSuccess(Object result) {
                        getView().onPushCommentSuccess();
                        hideProgress();
                    }

                    @Override protected void onFail(int code, String message) {
                        hideProgress();
                        getView().onError(code, message);
                    }
                });
            }
        });
    }

    // Uploads the images of each item one after another, then notifies the listener.
    public void uploadImage(final List<NewPushCommentAdapter.NewPushCommentBean> list, final int indexItem, final int indexImage, final OnUploadImagesCompleteListener onUploadImagesCompleteListener) {
        // Running past the last item means every image has been handled; this is the only place
        // the listener fires, and an empty list fires it at once.
        if (indexItem >= list.size()) {
            onUploadImagesCompleteListener.onUploadImagesComplete();
            return;
        }
        final NewPushCommentAdapter.NewPushCommentBean pushCommentBean = list.get(indexItem);
        // Items with no images, or whose images are all uploaded, move on to the next item at
        // image 0. Example with two items, the first holding two paths and the second none: (0,0)
        // and (0,1) upload, (0,2) moves to (1,0), which moves to (2,0) and completes.
        if (pushCommentBean.images == null || pushCommentBean.images.isEmpty() || indexImage >= pushCommentBean.images.size()) {
            uploadImage(list, indexItem + 1, 0, onUploadImagesCompleteListener);
        } else {
            String imagePath = pushCommentBean.images.get(indexImage);
            networkRequest.postImageOnly(UrlName.UPLOAD_IMAGE, new File(imagePath), true, new NetworkCallback<UploadImageBean>() {
                @Override protected void onSuccess(UploadImageBean result) {
                    // URLs are appended in upload order, so imageUrl lines up with images by
                    // index.
                    pushCommentBean.imageUrl.add(result.getUrl());
                    uploadImage(list, indexItem, indexImage + 1, onUploadImagesCompleteListener);
                }

                // A failed upload stops the recursion here: the listener is never called, so no
                // comment request is sent.
                @Override protected void onFail(int code, String message) {
                    hideProgress();
                    getView().onError(code, message);
                }
            });
        }
    }

    private interface OnUploadImagesCompleteListener {
        void onUploadImagesComplete();
    }
}
