/*
 * Review screen built on PushCommentAdapter, which receives the order id and the loaded
 * CommentReadyBean directly rather than a converted row list. onCreate sets up the list and starts
 * the load. selectPicture and onActivityResult add picked local paths to the SKU that asked for
 * them, and a successful push broadcasts an order change and closes the screen.
 */
package com.renvatra.flybuyer.mall.comment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.activity.PhotoPickerActivity;
import com.jalrodex.common.eventBus.OrderChangedEvent;
import com.jalrodex.common.util.XMToast;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PushCommentActivity extends BaseMvpActivity<IPushCommentView, PushCommentPresenter> implements
        IPushCommentView {
    /**
     * Request code that onActivityResult matches to recognize the picker's result.
     */
    private static final int REQUEST_CODE_SELECT_PICTURE = 0;

    private PushCommentAdapter adapter;
    private RecyclerView rv;
    /**
     * SKU whose picture slot opened the picker; it must be set before the result arrives.
     */
    private CommentReadyBean.SkuInfosBean beanToSelectImage;

    @Override
    protected int getLayoutId() {
        return R.layout.mc_activity_push_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我要评价");
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        String orderId = getQueryParameter("orderId");
        adapter = new PushCommentAdapter(this, orderId);
        rv.setAdapter(adapter);
        presenter.loadData(orderId);
    }

    @Override
    public void onLoadSuccess(CommentReadyBean response, boolean isRefresh) {
        adapter.setDatas(response);
        // The refresh is requested after setDatas so the list redraws with the loaded data.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int code, String message) {
    }

    @Override
    @NonNull
    public PushCommentPresenter createPresenter() {
        return new PushCommentPresenter();
    }

    public void selectPicture(CommentReadyBean.SkuInfosBean skuInfosBean) {
        beanToSelectImage = skuInfosBean;
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        // The picker's max_num is what remains of six pictures: 6 - 2 = 4 when two paths are
        // already attached.
        intent.putExtra("max_num", 6 - skuInfosBean.localPaths.size());
        startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, another request code or a cancelled picker leaves the SKU unchanged.
        if (requestCode == REQUEST_CODE_SELECT_PICTURE && resultCode == RESULT_OK && data != null) {
            List<String> images = (List<String>) data.getSerializableExtra("extra_result");
            beanToSelectImage.localPaths.addAll(images);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPushCommentSuccess() {
        EventBus.getDefault().post(new OrderChangedEvent());
        XMToast.makeText("评价成功", Toast.LENGTH_LONG).show();
        finish();
    }
}
