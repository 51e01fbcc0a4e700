/*
 * Lets a winner review a prize, choose a delivery address and submit the confirmation. onCreate
 * reads the activityId query parameter, binds the views, applies the theme colour and asks the
 * presenter to load data. onLoadSuccess then fills the prize and consignee views and records
 * prizeId and consigneeId. While the screen is open, EventBus address events can replace or clear
 * consigneeId. Submitting needs both IDs to be non-empty; on success the screen posts
 * LuckDrawWinConfirmEvent and closes.
 */
package com.renvatra.flybuyer.luckdraw.confirm;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatra.flybuyer.R;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.eventBus.ConsigneeAddedEvent;
import com.jalrodex.common.eventBus.ConsigneeDeleteEvent;
import com.jalrodex.common.eventBus.ConsigneeSelected;
import com.jalrodex.common.eventBus.LuckDrawWinConfirmEvent;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.util.config.CustomConstant;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 中奖确认
 */
public class LuckDrawWinConfirmActivity extends BaseMvpActivity<ILuckDrawWinConfirmView, LuckDrawWinConfirmPresenter> implements ILuckDrawWinConfirmView, View.OnClickListener {

    /**
     * Read from the launching URI's query and passed to the presenter for loading.
     */
    private String activityId;
    private ImageView ivIcon;
    private TextView tvGoodsName;
    private TextView tvTotal;
    private TextView tvLuckNum;
    private TextView tvParticipate;
    private TextView tvDate;
    private TextView tvUsername;
    private TextView tvPhone;
    private TextView tvAddress;
    private TextView tvModify;
    private TextView tvSubmit;
    private LinearLayout llConsignee;
    /**
     * Set only from loaded activity data; submit is refused while it is empty.
     */
    private String prizeId;
    /**
     * Current delivery address ID. Loaded data or address events set it, and it is cleared to null
     * when there is none or when the shown address is deleted. Submit requires it.
     */
    private String consigneeId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_luck_draw_win_confirm;
    }

    @NonNull
    @Override
    public LuckDrawWinConfirmPresenter createPresenter() {
        return new LuckDrawWinConfirmPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityId = getQueryParameter("activityId");
        initView();
        refreshColor();
        refreshData();
        // Registered last, so address events, whose handlers write to the views, can only arrive
        // after initView has bound them.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        setTitle("中奖确认");
        ivIcon = findView(R.id.iv_icon);
        tvGoodsName = findView(R.id.tv_goods_name);
        tvTotal = findView(R.id.tv_total);
        tvLuckNum = findView(R.id.tv_luck_draw_number);
        tvParticipate = findView(R.id.tv_participate);
        tvDate = findView(R.id.tv_date);
        tvUsername = findView(R.id.tv_username);
        tvPhone = findView(R.id.tv_user_phone);
        tvAddress = findView(R.id.tv_user_address);
        tvModify = findView(R.id.tv_modify);
        tvModify.setOnClickListener(this);
        tvSubmit = findView(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
        llConsignee = findView(R.id.ll_consignee);
        // Hidden until an address is known, either from loaded data or from an event.
        llConsignee.setVisibility(View.GONE);
    }

    private void refreshColor() {
        // Applied only when a theme colour is stored; Color.parseColor throws
        // IllegalArgumentException on a malformed string.
        if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
            tvSubmit.setBackgroundColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        presenter.loadData(activityId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so a destroyed screen no longer receives address
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadSuccess(LuckDrawWinConfirmBean response, boolean isRefresh) {
        // A null response leaves every view untouched; each section is filled only when its part
        // of the response is present.
        if (response != null) {
            if (response.getItem() != null) {
                // Image errors are caught and printed, so the goods name below is still set.
                try {
                    Picasso.with(this).load(response.getItem().getCover()).into(ivIcon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tvGoodsName.setText(response.getItem().getName());
            }
            if (response.getActivity() != null) {
                tvTotal.setText(response.getActivity().getMaxThreshold());
                // The prize ID is shown as the winning number and is also kept below as the value
                // to submit.
                tvLuckNum.setText(response.getActivity().getPrizeId());
                tvParticipate.setText(response.getActivity().getCurrentThreshold());
                tvDate.setText(response.getActivity().getAnnounceTime());
                prizeId = response.getActivity().getPrizeId();
            }
            // With a consignee, the button reads "修改" and the address block is shown. Without one
            // it reads "添加地址", the block hides and consigneeId is cleared, so submit is blocked.
            if (response.getConsignee() != null) {
                tvModify.setText("修改");
                llConsignee.setVisibility(View.VISIBLE);
                tvUsername.setText(response.getConsignee().getUname());
                tvPhone.setText(response.getConsignee().getPhone());
                tvAddress.setText(response.getConsignee().getAddress());
                consigneeId = response.getConsignee().getConsigneeId();
            } else {
                tvModify.setText("添加地址");
                llConsignee.setVisibility(View.GONE);
                consigneeId = null;
            }
        }
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_modify:
                // Opens the consignee list through a local-scheme URI; this screen learns of
                // address changes only through the EventBus handlers below.
                UriDispatcherUtil.jump(this, CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://consigneeList");
                break;
            case R.id.tv_submit:
                // The address is checked before the prize, so when both are missing the user is
                // first asked to add an address.
                if (TextUtils.isEmpty(consigneeId)) {
                    XMToast.makeText("请添加收货地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(prizeId)) {
                    XMToast.makeText("数据错误,请刷新页面后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Success calls back onSubmitSuc and failure goes to onError.
                presenter.submit(consigneeId, prizeId);
                break;
            default:
                break;
        }
    }

    /**
     * 监听收货地址选择结果
     *
     * @param event
     */
    @Subscribe
    public void onEvent(ConsigneeSelected event) {
        // Replaces whatever address was shown with the selected one, which becomes the address to
        // submit.
        tvUsername.setText(event.name);
        tvPhone.setText(event.phone);
        tvAddress.setText(event.address);
        consigneeId = event.consigneeId;
        tvModify.setText("修改");
        llConsignee.setVisibility(View.VISIBLE);
    }

    /**
     * 监听收货地址添加结果
     *
     * @param event
     */
    @Subscribe
    public void onEvent(ConsigneeAddedEvent event) {
        // Same update as a selection: a newly added address becomes the one to submit.
        tvUsername.setText(event.name);
        tvPhone.setText(event.phone);
        tvAddress.setText(event.address);
        consigneeId = event.consigneeId;
        tvModify.setText("修改");
        llConsignee.setVisibility(View.VISIBLE);
    }

    /**
     * 监听收货地址删除结果
     *
     * @param event
     */
    @Subscribe
    public void onEvent(ConsigneeDeleteEvent event) {
        // Clears only when the deleted address is the one currently chosen; deleting any other
        // leaves the screen as it is. TextUtils.equals treats two nulls as equal, so a delete
        // event with a null ID while nothing is chosen just hides the block again.
        if (event != null && TextUtils.equals(event.consigneeId, consigneeId)) {
            tvModify.setText("添加地址");
            llConsignee.setVisibility(View.GONE);
            consigneeId = null;
        }
    }

    @Override
    public void onSubmitSuc() {
        XMToast.makeText("已提交", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new LuckDrawWinConfirmEvent());// 发送中奖确认事件,通知其他页面刷新数据
        // Subscribers registered with the default posting mode have already handled the event by
        // the time finish() runs.
        finish();
    }
}
