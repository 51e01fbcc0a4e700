/*
 * Builds and submits the review form for one order. onCreate reads the orderId query parameter,
 * wires the submit button and the list, and asks the presenter for the order's SKUs. onLoadSuccess
 * turns them into a row list shared with the adapter, whose rows write the user's ratings, text
 * and anonymity back into those same objects. goSubmit has the adapter validate that list, and
 * while doing so the adapter hands the two shop scores back through setBottomData before
 * pushComment reads them. Picture picking goes out through setSelectPicture and comes back in
 * onActivityResult; a successful push broadcasts an order change and closes the screen.
 */
package com.renvatra.flybuyer.mall.comment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.eventBus.OrderChangedEvent;
import com.jalrodex.common.util.FlowLayoutImageUtil;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.PtrRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewPushCommentActivity extends BaseMvpActivity<IPushCommentView, PushCommentPresenter> implements IPushCommentView {

    private PtrRecyclerView prvComment;
    private String orderId;
    private NewPushCommentAdapter adapter;
    /**
     * Same list instance the adapter holds after setData, so edits made in the rows are visible
     * here at submit time; null until the first successful load.
     */
    private List<Object> datas;

    private TextView tvSubmit;
    private List<String> localImgs;
    /**
     * Row waiting for a picture-picker result; set by setSelectPicture and read in
     * onActivityResult.
     */
    private NewPushCommentAdapter.ItemBean itemBean;
    /**
     * Filled only by setBottomData during resolveSubmitData, as the decimal string of each integer
     * rating.
     */
    private String logisticsScore;
    private String attitudeScore;

    @Override
    protected int getLayoutId() {
        return R.layout.mc_activity_newpushcomment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getQueryParameter("orderId");
        initView();
        refreshColor();
    }

    private void initView() {
        setTitle("我要评价");
        tvSubmit = (TextView) findViewById(R.id.tv_sure_submit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSubmit();
            }
        });
        prvComment = (PtrRecyclerView) findViewById(R.id.prv_newcomment);
        prvComment.setMode(PtrRecyclerView.Mode.NONE);
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new NewPushCommentAdapter(this);
        prvComment.setLayoutManager(llMgr);
        prvComment.setAdapter(adapter);

        // The load must come after the adapter is attached, because onLoadSuccess calls
        // adapter.setData.
        presenter.loadData(orderId);
    }

    private void refreshColor() {
        // The stored theme color must be a string Color.parseColor accepts, such as #RRGGBB; a
        // missing or empty value keeps the layout's own background.
        if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
            tvSubmit.setBackgroundColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is treated as a picker result. The returned paths are appended to
        // the row remembered by setSelectPicture, so that row must be set before the picker opens.
        if (resultCode == RESULT_OK && requestCode == 1) {
            localImgs = data.getStringArrayListExtra("extra_result");
            itemBean.imges.addAll(localImgs);
            adapter.notifyDataSetChanged();
        }
    }

    private void goSubmit() {
        // Returns null when the list was never loaded or when a rating is missing, and in the
        // second case the adapter has already said which one. Returns an empty list when the order
        // had no SKU rows.
        List<NewPushCommentAdapter.NewPushCommentBean> comments = adapter.resolveSubmitData(datas);
        if (null != comments && comments.size() > 0) {

            // logisticsScore and attitudeScore are current here only because resolveSubmitData
            // called setBottomData while it walked the bottom row.
            presenter.pushComment(orderId, comments, logisticsScore, attitudeScore);
        } else if (null != comments) {
            XMToast.makeText("请将评价填写完整",Toast.LENGTH_SHORT).show();
        }
    }

    public void setSelectPicture(NewPushCommentAdapter.ItemBean itemBean) {
        this.itemBean = itemBean;
        // The picker limit is what is left of six pictures per row: with 2 already attached, at
        // most 4 more can be picked.
        FlowLayoutImageUtil.selectImage(this, 6 - itemBean.imges.size(), 1, false);
    }

    public void setBottomData(String logisticsScore, String attitudeScore) {
        this.logisticsScore = logisticsScore;
        this.attitudeScore = attitudeScore;
    }

    @Override
    @NonNull
    public PushCommentPresenter createPresenter() {
        return new PushCommentPresenter();
    }

    @Override
    public void onPushCommentSuccess() {
        // Posts the event so subscribers can refresh order state before this screen finishes.
        EventBus.getDefault().post(new OrderChangedEvent());
        XMToast.makeText("评价成功", Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onError(int code, String message) {
        XMToast.makeText(message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadSuccess(CommentReadyBean commentReadyBean, boolean isRefresh) {
        if (null != commentReadyBean) {
            datas = getResolveSrcData(commentReadyBean);
            adapter.setData(datas);
        }
    }

    /**
     * Builds one ItemBean per SKU in server order and appends a single BottomBean for the
     * shop-wide scores. For example, two SKUs yield [item, item, bottom], while no SKUs yield an
     * empty list with no bottom row.
     */
    private List<Object> getResolveSrcData(CommentReadyBean bean) {
        List<Object> datas = new ArrayList<>();
        for (CommentReadyBean.SkuInfosBean skuInfo : bean.getSkuInfos()) {
            NewPushCommentAdapter.ItemBean itemBean = new NewPushCommentAdapter.ItemBean();
            itemBean.skuIcon = skuInfo.getImage();
            itemBean.skuId = skuInfo.getSkuId();
            datas.add(itemBean);
        }
        if (datas.size() > 0) {
            NewPushCommentAdapter.BottomBean bottomBean = new NewPushCommentAdapter.BottomBean();
            datas.add(bottomBean);
        }

        return datas;

    }
}
