/*
 * Account tab screen that fills a RecyclerView from the server profile and handles scan results.
 * initView sets up the list and registers the fragment with EventBus; onDestroy unregisters it.
 * Each onResume asks the presenter to load data while isLogin is true. onLoadSuccess turns the
 * TabMineBean into a header, an order row, five order shortcuts and a list of function rows on
 * CommonMineAdapter. Error code 1002 clears isLogin and posts a LogoutEvent, and onStop sets the
 * flag back. A ScanCodeEvent either shows a failure toast or sends the scanned string to the
 * presenter.
 */
package com.renvatra.flybuyer.mine.home;

import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.eventBus.LogoutEvent;
import com.jalrodex.common.eventBus.ScanCodeEvent;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.listener.OnClickCheckListener;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.util.config.CustomConstant;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TabMineFragment extends BaseMvpFragment<ITabMineView, TabMinePresenter> implements ITabMineView
{
    /**
     * Tag for the Log.i call that prints each received scan result.
     */
    private final String TAG = "TabMineFragment";
    private RecyclerView rvMine;
    private CommonMineAdapter commonMineAdapter;
    /**
     * Built once per fragment and re-added by every onLoadSuccess as the same instance. Its route
     * ends in 0, while the shortcuts below use 1, 3, 4, 5 and the after-sale route.
     */
    private CommonMineAdapter.CommonMineItemBean commonMineItemBean = new CommonMineAdapter.CommonMineItemBean("我的订单", -1,
            Uri.parse(CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://mallOrderList/0"), true, true, true, true, "查看全部订单");
    /**
     * Starts true so the first onResume loads. onError with code 1002 sets it false to block
     * reloads; onStop and onLoadSuccess set it back to true.
     */
    private boolean isLogin = true;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_tab_mine;
    }

    @Override
    protected void initView(View view)
    {
        rvMine = (RecyclerView) view.findViewById(R.id.rv_mine);
        rvMine.setLayoutManager(new LinearLayoutManager(getActivity()));
        commonMineAdapter = new CommonMineAdapter(getActivity());
        rvMine.setAdapter(commonMineAdapter);
        // Registration here is paired with unregister in onDestroy. Greenrobot EventBus rejects
        // registering the same subscriber twice, so this call must not move anywhere it could run
        // again before onDestroy.
        EventBus.getDefault().register(this);
        initTitle();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 初始化顶部导航栏
     */
    private void initTitle()
    {
        // titleBar is inherited from BaseMvpFragment and must already exist when initView calls
        // this.
        titleBar.setTitle("我的");
        titleBar.setRightImage(R.drawable.ic_setting_gray);
        titleBar.setRightListener(new OnClickCheckListener()
        {
            @Override
            public void onClickCheck(View v)
            {
                UriDispatcherUtil.jump(getActivity(), CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://setting");
            }
        });
    }

    @Override
    public TabMinePresenter createPresenter()
    {
        return new TabMinePresenter();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloads on every resume, so counts refresh when the user comes back from another screen.
        // After a 1002 error, no reload happens until onStop has reset the flag.
        if (isLogin)
        {
            presenter.loadData();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onStop()
    {
        super.onStop();
        // For example, a 1002 error leaves the flag false. When the user leaves this screen (for
        // instance to log in) and it stops, the next onResume tries loading again.
        isLogin = true;
    }

    @Override
    public void onLoadSuccess(TabMineBean response, boolean isRefresh)
    {
        isLogin = true;
        if (response != null)
        {

            // Defaults to "0" so the header never shows "null" or an empty amount.
            String coins = "0";
            if (!TextUtils.isEmpty(response.getCoins()))
            {
                coins = response.getCoins();
            }
            String desc = "夺宝币: " + coins;
            // Header gets avatar, nickname and gender from the response, null for the fourth
            // argument, the settings route and showLuck. The coin text is attached afterwards as a
            // span.
            CommonMineAdapter.CommonMineHeaderBean commonMineHeaderBean = new CommonMineAdapter.CommonMineHeaderBean(response.getAvatar(), response.getNickName(), response.getGender(),
                    null, CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://setting", false, response.isShowLuck());
            SpannableString spannable = new SpannableString(desc);
            // Colors each digit with a one-character span. With coins "125", desc is "夺宝币: 125"
            // and indices 5, 6 and 7 get spans. Non-digits such as a '.' in "12.5" keep the
            // default color.
            for (int i = 0; i < desc.length(); i++)
            {
                if (Character.isDigit(desc.charAt(i)))
                {
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#2d2d2d"));
                    spannable.setSpan(span, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            commonMineHeaderBean.setSpannable(spannable);
            commonMineAdapter.setHeader(commonMineHeaderBean);

            commonMineAdapter.addOrderItem(commonMineItemBean);
            ArrayList<CommonMineAdapter.CommonMineOrderBean> commonMineOrders = new ArrayList<>();
            // Shortcut order is fixed. Each badge count comes straight from orderPendingCount, so
            // an unset count shows as 0.
            commonMineOrders.add(new CommonMineAdapter.CommonMineOrderBean("待付款", R.drawable.ic_waitpay, CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://mallOrderList/1", response.getOrderPendingCount().getUnpaid()));
            commonMineOrders.add(new CommonMineAdapter.CommonMineOrderBean("待发货", R.drawable.ic_waitdelivered, CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://mallOrderList/3", response.getOrderPendingCount().getUnShipping()));
            commonMineOrders.add(new CommonMineAdapter.CommonMineOrderBean("待收货", R.drawable.ic_waitreceived, CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://mallOrderList/4", response.getOrderPendingCount().getUnReceived()));
            commonMineOrders.add(new CommonMineAdapter.CommonMineOrderBean("待评价", R.drawable.ic_waitevaluted, CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://mallOrderList/5", response.getOrderPendingCount().getUnEvaluated()));
            commonMineOrders.add(new CommonMineAdapter.CommonMineOrderBean("售后", R.drawable.ic_mine_aftermaket, CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://mallAfterSale", response.getOrderPendingCount().getSaleAfter()));
            commonMineAdapter.addOrders(commonMineOrders);
            ArrayList<CommonMineAdapter.CommonMineItemBean> commonMineItems = new ArrayList<>();
            commonMineItems.add(new CommonMineAdapter.CommonMineItemBean("购物车", R.drawable.mine_ic_cart,
                    Uri.parse(CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://mallCart"), true, true, false, true,null));
            // The spokesman row appears only when a link exists, and it takes the server title or
            // the "代言人" default. Its fifth flag is showLuck OR a non-empty questionLink; with
            // showLuck false and no question link, the flag is false.
            if (!TextUtils.isEmpty(response.getSpokesmanLink())) {
                commonMineItems.add(new CommonMineAdapter.CommonMineItemBean(TextUtils.isEmpty(response.getSpokesmanTitle()) ? "代言人" : response.getSpokesmanTitle(), R.drawable.mine_ic_distributor, Uri.parse(response.getSpokesmanLink()), false, response.isShowLuck() || !TextUtils.isEmpty(response.getQuestionLink()), false, true, null));
            }
            commonMineItems.add(new CommonMineAdapter.CommonMineItemBean("我的拼团", R.drawable.mine_ic_groupbuy,
                    Uri.parse(CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://groupMyItems"), false, true, false, true,null));
            commonMineItems.add(new CommonMineAdapter.CommonMineItemBean("我的收藏", R.drawable.mine_ic_collection,
                    Uri.parse(CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://myCollection"), false, true, false, true,null));
            commonMineItems.add(new CommonMineAdapter.CommonMineItemBean("押金", R.drawable.mine_ic_deposit,
                    Uri.parse(CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://myDeposit"), false, true, false, true,null));
            commonMineItems.add(new CommonMineAdapter.CommonMineItemBean("积分", R.drawable.mine_ic_score,
                    Uri.parse(CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://myScore"), false, true, false, true,null));
            // The scan row is always added. Its fifth flag is true if showLuck is on or either the
            // spokesman or question link is non-empty.
            commonMineItems.add(new CommonMineAdapter.CommonMineItemBean("扫一扫加积分", R.drawable.mine_ic_scan,
                    Uri.parse(CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://scanCode"), false, response.isShowLuck() || !TextUtils.isEmpty(response.getSpokesmanLink()) || !TextUtils.isEmpty(response.getQuestionLink()), false, true,null));
            // The three draw record rows exist only when showLuck is true. Only the first has the
            // third flag set, and the last has the fifth flag false.
            if (response.isShowLuck())
            {
                commonMineItems.add(new CommonMineAdapter.CommonMineItemBean("全部夺宝记录", R.drawable.mine_ic_luckdraw_draw,
                        Uri.parse(CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://luckDrawDrawRecords"), true, true, false, true,null));
                commonMineItems.add(new CommonMineAdapter.CommonMineItemBean("幸运记录", R.drawable.mine_ic_luckdraw_luck,
                        Uri.parse(CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://luckDrawLuckRecords"), false, true, false, true,null));
                commonMineItems.add(new CommonMineAdapter.CommonMineItemBean("充值记录", R.drawable.mine_ic_luckdraw_recharge,
                        Uri.parse(CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://chargeRecords"), false, false, false, true,null));
            }
            // The question row, when present, is always the last item added and is the only row
            // whose Uri comes from the server.
            if (!TextUtils.isEmpty(response.getQuestionLink()))
            {
                commonMineItems.add(new CommonMineAdapter.CommonMineItemBean("常见问题", R.drawable.mine_ic_instruction,
                        Uri.parse(response.getQuestionLink()), false, false, false, true,null));
            }
            commonMineAdapter.addItems(commonMineItems);
            // A single notifyDataSetChanged after all adapter updates redraws the whole list once.
            commonMineAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(int code, String info)
    {
        //1002：未登录，停止自动加载并通知退出登录
        if (code == 1002)
        {
            isLogin = false;
            // This fragment does not subscribe to LogoutEvent itself; other subscribers react to
            // it.
            EventBus.getDefault().post(new LogoutEvent());
        }
    }

    /**
     * Greenrobot's default thread mode runs this on the thread that posted the event.
     */
    @Subscribe
    public void onEvent(ScanCodeEvent event)
    {
        if (event != null)
        {
            String resultString = event.getResultString();
            Log.i(TAG, "resultString=" + resultString);
            // This exact string marks a failed scan; any other value is sent to the server
            // unchanged as the code parameter.
            if (resultString.equals("mipca_activity_capture_scan_fail"))
            {
                XMToast.makeText(R.string.text_scan_code_fail, Toast.LENGTH_SHORT).show();
            } else
            {
                presenter.scanCode(resultString);
            }

        }
    }

    @Override
    public void onScanCodeSuc(Object response)
    {
        // The response body is ignored; only success is reported.
        XMToast.makeText("已获得积分", Toast.LENGTH_SHORT).show();
    }

}
