/*
 * Shows the refund negotiation history for one order, whose id comes from the orderId query
 * parameter of the launching URI. On every onResume the presenter loads the history. onLoadSuccess
 * stores the result and hands it to RefundHistoryAdapter. When the adapter creates the
 * pending-status card, it calls back through onGetView, which starts a once-a-second countdown to
 * the expire time on the shared Handler. The adapter's cards also call cancelRefund,
 * requestRefundAgain and gotoDetail for their buttons. A successful cancel posts an
 * OrderChangedEvent and closes the screen.
 */
package com.renvatra.flybuyer.mall.order.refund;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.eventBus.OrderChangedEvent;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.config.CustomConstant;

import org.greenrobot.eventbus.EventBus;

public class RefundHistoryActivity extends BaseMvpActivity<IRefundHistoryView, RefundHistoryPresenter> implements IRefundHistoryView, RefundHistoryAdapter.OnGetRefreshTimeView {

    private RecyclerView rv;
    private RefundHistoryAdapter adapter;
    private String orderId;
    /**
     * Latest loaded history. The countdown reads its expire time, and onGetView starts no
     * countdown until this is set.
     */
    private RefundHistoryBean response;
    /**
     * Most recently started countdown tick, kept so onDestroy can remove it from the handler.
     */
    private RefreshTimeRunnable refreshTimeRunnable;
    /**
     * Created while the activity is constructed on the main thread, so posted ticks run on the UI
     * thread and may update TextViews.
     */
    private Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.mor_activity_refund_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("等待商家处理");
        orderId = getQueryParameter("orderId");

        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RefundHistoryAdapter(this, this);
        rv.setAdapter(adapter);
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the last adapter position gets an 18dp bottom gap, leaving space below the
                // final record. Every other item gets no bottom offset.
                int pos = parent.getChildAdapterPosition(view);
                if (pos == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = ScreenUtils.dp2px(18);
                } else {
                    outRect.bottom = 0;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending tick. Otherwise the runnable keeps reposting itself every second
        // after the screen is gone.
        if (refreshTimeRunnable != null) {
            handler.removeCallbacks(refreshTimeRunnable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list whenever the screen returns to the
        // foreground, not only on first start.
        presenter.loadData(orderId);
    }

    @NonNull
    @Override
    public RefundHistoryPresenter createPresenter() {
        return new RefundHistoryPresenter();
    }

    public void postMessage(View view) {

    }

    public void cancelRefund() {
        presenter.cancel(orderId);
    }

    public void requestRefundAgain() {
        // The apply screen is opened through the app's local URI scheme with the same orderId.
        // This screen then finishes, so it is not left behind it.
        UriDispatcherUtil.jump(this, CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://mallRefundApply?orderId=" + orderId);
        finish();
    }

    public void gotoDetail() {
        Intent intent = new Intent(this, RefundDetailActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }

    @Override
    public void onLoadSuccess(RefundHistoryBean response, boolean isRefresh) {
        // Stored before the adapter is refreshed, so the response check in onGetView already
        // passes when a new pending card reports its view.
        this.response = response;
        adapter.setDatas(response);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onGetView(TextView tvTime) {
        // Needs both a view and loaded data. The first tick is posted one second later rather than
        // run at once.
        if (tvTime != null && response != null) {
            refreshTimeRunnable = new RefreshTimeRunnable(tvTime);
            handler.postDelayed(refreshTimeRunnable, 1000);
        }
    }

    @Override
    public void onCancelSuccess() {
        // Broadcasts the order change on the default EventBus so other subscribers can react, then
        // closes this screen.
        EventBus.getDefault().post(new OrderChangedEvent());
        finish();
    }

    private class RefreshTimeRunnable implements Runnable {
        private TextView tvTime;

        public RefreshTimeRunnable(TextView tvTime) {
            this.tvTime = tvTime;
        }

        @Override
        public void run() {
            // Expire time is compared in seconds, so the current time is converted from
            // milliseconds. Example: 90061 seconds left gives 1 day, then 1 hour (90061 % 86400 =
            // 3661, / 3600), 1 minute (90061 % 3600 = 61, / 60) and 1 second.
            long nowTime = System.currentTimeMillis() / 1000;
            long endTime = response.getExpireTime();
            long time = endTime - nowTime;
            if (time <= 0) {
                // Once expired, the text shows all zeros and no further tick is posted, so the
                // countdown stops here.
                tvTime.setText("商家在0天0小时0分0秒内未处理，将自动同意");
            } else {
                long day = time / 24 / 60 / 60;
                long hour = time % (24 * 60 * 60) / 60 / 60;
                long minute = time % (60 * 60) / 60;
                long second = time % 60;

                if (tvTime != null) {
                    tvTime.setText(String.format("商家在%d天%d小时%d分%d秒内未处理，将自动同意", day, hour, minute, second));
                    // Reposts whatever runnable the field currently holds, for the next one-second
                    // tick.
                    handler.postDelayed(refreshTimeRunnable, 1000);
                }
            }
        }
    }
}
