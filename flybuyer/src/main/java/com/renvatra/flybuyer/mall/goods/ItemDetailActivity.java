/*
 * Shows the detail screen for one mall item. It reads itemId and activityId from the launch query
 * and asks the presenter to load the item. On onLoadSuccess it caches the ItemBean in response,
 * hands it to a two-column staggered RecyclerView adapter and sets up the bottom bar. The normal
 * buy buttons or the group-buy buttons appear depending on whether an activityId was given. Every
 * purchase button opens SkuFragment with the cached item and skuSelectedPre, which is the last SKU
 * selection received over EventBus while the screen was in front. Follow, shop-follow and
 * phone-number requests go through the presenter, which reports back through the IItemView
 * callbacks in this class.
 */
package com.renvatra.flybuyer.mall.goods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.util.MallCartItemCountUtil;
import com.renvatra.flybuyer.util.event.GroupbuyOrderSucEvent;
import com.renvatra.flybuyer.widget.DialogShareFragment;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.eventBus.ItemDetailSkuSelectedEvent;
import com.jalrodex.common.eventBus.MallAddCartEvent;
import com.jalrodex.common.eventBus.MallItemFollowChangeEvent;
import com.jalrodex.common.eventBus.MallItemShopFollowChangeEvent;
import com.jalrodex.common.util.FileUtils;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.util.config.CustomConstant;
import com.jalrodex.common.util.thirdpart.ThirdPartUtil;
import com.jalrodex.common.widget.dialog.CommonAlertDialog;
import com.jalrodex.common.widget.dialog.CommonDialogNoContent;
import com.jalrodex.common.widget.textView.TimerDownTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the view half of the MVP pair; ItemDetailPresenter calls back into the IItemView methods
 * here.
 */
public class ItemDetailActivity extends BaseMvpActivity<IItemView, ItemDetailPresenter> implements IItemView {
    /**
     * Kept per screen. It holds the JSON of the last SKU selection from
     * ItemDetailSkuSelectedEvent and is handed to every SkuFragment.show call.
     * It is cleared on each successful load.
     */
    private String skuSelectedPre = "";
    // True between onResume and onPause, so only the screen in front takes SKU selections.
    private boolean isForeground;
    /**
     * Read once in onCreate from the launch query and reused for every load and every follow
     * request.
     */
    private String itemId;
    /**
     * A non-empty value swaps the normal buy row for the group-buy row in initView. It is also
     * sent with each load and copied onto the group-buy bean before its SKU picker opens.
     */
    private String activityId;
    private RecyclerView listView;
    private ItemDetailAdapter adapter;

    private TextView tvFollow, tvAdd2Cart, tvBuy;

    private TextView tvCall;
    private TextView tvShop;
    private TextView tvInvalid;
    private LinearLayout llNormalBuy;

    private LinearLayout llGroupbuy;
    private TextView tvGroupbuyPersonal;
    private TextView tvGroupbuyGroup;

    /**
     * shopId, phoneNumber and qqNumber are copied only when a load carries shop info, so a later
     * load without shop info keeps the earlier values.
     */
    private String shopId;
    private String phoneNumber;
    private String qqNumber;
    /**
     * Null until the first onLoadSuccess. Click handlers test it before use; the follow button
     * relies on being disabled until then.
     */
    private ItemBean response;

    @Override
    protected int getLayoutId() {
        return R.layout.mi_activity_item_detail;
    }

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        itemId = getQueryParameter("itemId");
        activityId = getQueryParameter("activityId");
        initTitle();
        initRecyclerView();
        initView();
        // Registers before the first load so group-buy order, add-to-cart and SKU selection events
        // reach this screen from the start.
        EventBus.getDefault().register(this);
        refreshColor();
        // Disables buying until a load reports the item status. The empty description keeps the
        // invalid label hidden.
        refreshBottom(true, "");
        refreshData();
    }

    /**
     * Called at startup, when the adapter asks for a refresh, when a group-buy countdown reaches
     * zero and after a group-buy order event. Results arrive in onLoadSuccess.
     */
    private void refreshData() {
        presenter.loadData(itemId, activityId);
    }

    private void initTitle() {
        setTitle("商品详情");
        // The cart icon comes from a theme attribute. Tapping it opens the cart through the app's
        // local URI scheme.
        titleBar.setRightImage(FileUtils.getAttrDrawable(this, R.attr.cart_drawable_on_title_bar));
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcherUtil.jump(ItemDetailActivity.this, CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://mallCart");

            }
        });
    }

    private void initRecyclerView() {
        listView = (RecyclerView) findView(R.id.listView);
        // Uses two vertical spans, so adapter rows can sit side by side or span the full width.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        adapter = new ItemDetailAdapter(this);
        adapter.setOnViewClickListener(onViewClickListener);
        listView.setAdapter(adapter);
    }

    private void initView() {
        tvFollow = (TextView) findView(R.id.tv_follow);
        // Stays disabled until onLoadSuccess enables it, because the click handler reads response
        // without a null check.
        tvFollow.setEnabled(false);
        tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the opposite of the cached favourite flag. onFollowItem writes the new
                // flag back so the next tap toggles again.
                presenter.follow(itemId, !response.getItemInfo().isIsFav());
            }
        });

        tvAdd2Cart = (TextView) findView(R.id.tv_add2cart);
        tvAdd2Cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps that come before a successful load.
                if (response != null && response.getItemInfo() != null) {
                    SkuFragment.show(
                            getSupportFragmentManager(),
                            response.getItemInfo(),
                            false,
                            true,
                            skuSelectedPre,
                            shopId
                    );
                }
            }
        });
        tvBuy = (TextView) findView(R.id.tv_buy);
        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (response != null && response.getItemInfo() != null) {
                    SkuFragment.show(
                            getSupportFragmentManager(),
                            response.getItemInfo(),
                            true,
                            true,
                            skuSelectedPre,
                            shopId
                    );
                }
            }
        });
        tvCall = (TextView) findViewById(R.id.tv_goods_talk);
        tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QQ takes priority over the phone number. Without a QQ client the user only gets
                // a toast and the phone is not tried.
                if (!TextUtils.isEmpty(qqNumber)) {
                    if (ThirdPartUtil.isQQClientAvailable(context)) {
                        ThirdPartUtil.startQQ(context, qqNumber);
                    } else {

                        XMToast.showShortToast("未安装客户端");
                    }
                } else if (!TextUtils.isEmpty(phoneNumber)) {
                    showCallDialog();
                }
            }
        });
        // Hidden until a load shows that the shop has a phone or QQ number.
        tvCall.setVisibility(View.GONE);
        tvShop = (TextView) findViewById(R.id.tv_shop);
        tvShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (response != null && response.getShopInfo() != null) {
                    UriDispatcherUtil.jump(context, response.getShopInfo().getLink());
                }
            }
        });
        tvInvalid = (TextView) findViewById(R.id.tv_invalid);
        tvInvalid.setVisibility(View.GONE);
        llNormalBuy = (LinearLayout) findViewById(R.id.ll_normal_buy);
        llNormalBuy.setVisibility(View.VISIBLE);
        llGroupbuy = (LinearLayout) findViewById(R.id.ll_groupbuy_btn);
        llGroupbuy.setVisibility(View.GONE);
        tvGroupbuyPersonal = (TextView) findViewById(R.id.tv_groupbuy_personal);
        tvGroupbuyPersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (response != null && response.getItemInfo() != null) {
                    SkuFragment.show(
                            getSupportFragmentManager(),
                            response.getItemInfo(),
                            true, true,
                            skuSelectedPre,
                            shopId
                    );
                }
            }
        });
        tvGroupbuyGroup = (TextView) findViewById(R.id.tv_groupbuy_group);
        tvGroupbuyGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the activity id, item type, deposit and activity type from the main item
                // onto the cached group-buy bean before handing that bean to the SKU picker. The
                // changes stay on response until the next load replaces it.
                if (response != null && response.getItemInfo() != null && response.getPintuanInfo() != null) {
                    ItemBean.ItemInfoBean itemInfoBean = response.getPintuanInfo();
                    itemInfoBean.setActivityId(activityId);
                    itemInfoBean.setItemType(response.getItemInfo().getItemType());
                    itemInfoBean.setDeposit(response.getItemInfo().getDeposit());
                    itemInfoBean.setActivityType(response.getActivityType());
                    SkuFragment.show(
                            getSupportFragmentManager(),
                            response.getPintuanInfo(),
                            true, true,
                            skuSelectedPre,
                            shopId
                    );
                }
            }
        });
        // With an activity id, the group-buy row replaces the normal buy row for the life of this
        // screen.
        if (!TextUtils.isEmpty(activityId)) {
            llGroupbuy.setVisibility(View.VISIBLE);
            llNormalBuy.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a yes/no prompt. A yes dials the cached number, or first asks the presenter for one
     * when none is cached.
     */
    private void showCallDialog() {
        CommonAlertDialog dialog = new CommonAlertDialog(this);
        dialog.setMessage("是否拨打客服电话？");
        dialog.setNegativeButton("否", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // With no cached number, the presenter fetches it by shop id and loadPhoneNumber
                // then dials. This reads getShopInfo without a null check.
                if (response != null && TextUtils.isEmpty(phoneNumber)) {
                    presenter.loadPhoneNumber(response.getShopInfo().getShopId());
                } else if (!TextUtils.isEmpty(phoneNumber)) {
                    callPhone();
                }
            }
        });
    }

    private void showDialogShare() {
        if (response != null) {
            DialogShareFragment.show(getSupportFragmentManager(), response.getShareInfo(), "分享");
        }
    }

    /**
     * Applies the mall colours stored in preferences. An empty preference keeps the layout colour;
     * a value Color.parseColor cannot read throws IllegalArgumentException.
     */
    private void refreshColor() {
        String color2String = Preferences.getString("key_mall_second_color");
        String color4String = Preferences.getString("key_mall_forth_color");
        String colorThemeString = Preferences.getString("key_mall_theme_color");
        if (!TextUtils.isEmpty(color2String)) {
            tvAdd2Cart.setBackgroundColor(Color.parseColor(color2String));
            tvGroupbuyPersonal.setBackgroundColor(Color.parseColor(color2String));
        }
        if (!TextUtils.isEmpty(color4String)) {
            tvAdd2Cart.setTextColor(Color.parseColor(color4String));
            tvGroupbuyPersonal.setTextColor(Color.parseColor(color4String));
        }
        if (!TextUtils.isEmpty(colorThemeString)) {
            tvBuy.setBackgroundColor(Color.parseColor(colorThemeString));
            tvGroupbuyGroup.setBackgroundColor(Color.parseColor(colorThemeString));
        }
    }

    @NonNull
    @Override
    public ItemDetailPresenter createPresenter() {
        return new ItemDetailPresenter();
    }

    /**
     * Presenter callback after a follow request succeeds. It updates the cached bean and the icon,
     * then posts the change so other screens can update.
     */
    @Override
    public void onFollowItem(boolean isFollow) {
        response.getItemInfo().setIsFav(isFollow);
        setFollow(isFollow);
        EventBus.getDefault().post(new MallItemFollowChangeEvent(isFollow));
    }

    /**
     * For a followed item with a custom icon URL in preferences, the icon loads asynchronously
     * through a Picasso Target. If that load fails, the previous drawable stays. Otherwise the
     * bundled collected drawable is used, and the selected state tells the two looks apart.
     */
    private void setFollow(boolean isFollow) {
        tvFollow.setSelected(isFollow);
        if (!TextUtils.isEmpty(Preferences.getString("key_mall_goods_icon_collected")) && isFollow) {
            PicassoUtil.setInsideTarget(this, Preferences.getString("key_mall_goods_icon_collected"), new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    tvFollow.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(getResources(), bitmap), null, null);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        } else {
            tvFollow.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.mi_bg_goods_collected), null, null);
        }
    }

    /**
     * Presenter callback for the phone lookup started in showCallDialog. It caches the number so
     * later calls dial directly.
     */
    @Override
    public void loadPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        callPhone();
    }

    /**
     * Adjusts the cached follower count by one and rebinds the whole adapter. For example, "12"
     * becomes "13" when followed and "11" when unfollowed. A count that is not an integer string
     * makes Integer.valueOf throw NumberFormatException.
     */
    @Override
    public void onFollowShopSuc(boolean isFav) {
        response.getShopInfo().setIsFav(isFav);
        int favCount = Integer.valueOf(response.getShopInfo().getFavCount());
        if (isFav) {
            response.getShopInfo().setFavCount(String.valueOf(favCount + 1));
        } else {
            response.getShopInfo().setFavCount(String.valueOf(favCount - 1));
        }
        adapter.setData(response);
        EventBus.getDefault().post(new MallItemShopFollowChangeEvent(isFav));

    }


    /**
     * ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
     * call.
     */
    private void callPhone() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        startActivity(intent);
    }


    /**
     * Receives clicks from inside the adapter's rows and sends them to the presenter, to dialogs
     * or to a reload.
     */
    private ItemDetailAdapter.OnViewClickListener onViewClickListener = new ItemDetailAdapter.OnViewClickListener() {
        @Override
        public void onClickFollow(String shopId) {
            presenter.doFollowShop();
        }

        @Override
        public void onClickShare() {
            showDialogShare();
        }

        @Override
        public void onClickSkuTip() {
            // Opens the SKU picker with both flags false, while the bottom buttons pass true for
            // the fourth flag.
            if (response != null && response.getItemInfo() != null) {
                SkuFragment.show(
                        getSupportFragmentManager(),
                        response.getItemInfo(),
                        false, false,
                        skuSelectedPre,
                        shopId
                );
            }
        }

        // Builds the dialog's data: tags are copied as they are, and each rule group becomes one
        // comma-joined description line.
        @Override
        public void onClickReductionInfo() {
            List<String> tag = new ArrayList<>();
            List<DialogReductionsFragment.ReductionsBean> reductions = new ArrayList<>();
            if (response != null && response.getReductionInfo() != null) {
                if (response.getReductionInfo().getTags() != null) {
                    tag.addAll(response.getReductionInfo().getTags());
                }
                if (response.getReductionInfo().getRules() != null && response.getReductionInfo().getRules().size() > 0) {
                    for (int i = 0; i < response.getReductionInfo().getRules().size(); i++) {
                        String desc = "";
                        // Joins the texts of one group, adding a comma after every entry but the
                        // last. For example, the texts "A", "B" and "C" give "A,B,C".
                        for (int j = 0; j < response.getReductionInfo().getRules().get(i).size(); j++) {
                            desc += response.getReductionInfo().getRules().get(i).get(j).getText();
                            if (j < response.getReductionInfo().getRules().get(i).size() - 1) {
                                desc += ",";
                            }
                        }
                        DialogReductionsFragment.ReductionsBean reductionsBean = new DialogReductionsFragment.ReductionsBean();
                        reductionsBean.setDesc(desc);
                        reductions.add(reductionsBean);
                    }
                }
            }
            // Shown even when response or the reduction info is null, in which case both lists are
            // empty.
            DialogReductionsFragment.show(getSupportFragmentManager(), reductions, tag);
        }

        @Override
        public void onRefreshData() {
            refreshData();
        }

        @Override
        public void onClickGroupbuyMore(List<ItemBean.ItemInfoBean.TuansBean> list) {
            CommonDialogNoContent dialog = new CommonDialogNoContent(context);
            dialog.setDialogContentView(dialogContentView(list));
        }

        @Override
        public void onClickLuckDrawRules(String desc) {
            DialogRulesFragment.showFragment(getSupportFragmentManager(), desc);
        }
    };

    @Override
    public void onLoadSuccess(ItemBean response, boolean isRefresh) {
        this.response = response;
        adapter.setData(response);
        if (response != null && response.getItemInfo() != null) {
            // Item type 1 hides add-to-cart and relabels the buy button with the rent text.
            tvAdd2Cart.setVisibility(response.getItemInfo().getItemType() == 1 ? View.GONE : View.VISIBLE);
            tvBuy.setText(response.getItemInfo().getItemType() == 1 ? "马上租" : "立即购买");

            setFollow(response.getItemInfo().isIsFav());
            boolean isInvalid;
            String desc;
            // Status 1 is the only buyable state. Status 0 shows the sold-out label, status 2 the
            // removed-from-sale label, and any other value a generic cannot-buy label.
            switch (response.getItemInfo().getStatus()) {
                case 0:
                    isInvalid = true;
                    desc = "已售罄";
                    break;
                case 1:
                    isInvalid = false;
                    desc = null;
                    break;
                case 2:
                    isInvalid = true;
                    desc = "已下架";
                    break;
                default:
                    isInvalid = true;
                    desc = "不能购买";
                    break;
            }
            refreshBottom(isInvalid, desc);
            // Each fresh load drops the previous SKU selection, so pickers start empty until a new
            // selection event arrives.
            skuSelectedPre = "";
            tvFollow.setEnabled(response.getItemInfo() != null);
            if (response.getShopInfo() != null) {
                shopId = response.getShopInfo().getShopId();
                phoneNumber = response.getShopInfo().getPhone();
                qqNumber = response.getShopInfo().getQq();
                // The contact button is shown when at least one of the phone or QQ number is
                // present.
                if (TextUtils.isEmpty(phoneNumber) && TextUtils.isEmpty(qqNumber)) {
                    tvCall.setVisibility(View.GONE);
                } else {
                    tvCall.setVisibility(View.VISIBLE);
                }
            }
            // Each group-buy button shows its price above its label on a second line.
            if (response.getPintuanInfo() != null) {
                tvGroupbuyPersonal.setText(response.getItemInfo().getPrice() + "\n单独购买");
                tvGroupbuyGroup.setText(response.getPintuanInfo().getPrice() + "\n一键拼团");
            }
            // Activity type "2" hides the buy-alone button, so only the group-buy button is left.
            if (TextUtils.equals(response.getActivityType(), "2")) {
                tvGroupbuyPersonal.setVisibility(View.GONE);
            } else {
                tvGroupbuyPersonal.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Disabled buttons drop to 40% opacity. In the invalid case the label ends up visible only
     * when desc is non-empty.
     */
    private void refreshBottom(boolean isInvalid, String desc) {
        if (isInvalid) {
            tvAdd2Cart.setEnabled(false);
            tvAdd2Cart.setAlpha(0.4f);
            tvBuy.setEnabled(false);
            tvBuy.setAlpha(0.4f);
            tvInvalid.setVisibility(View.VISIBLE);
            tvInvalid.setText(desc);
            tvInvalid.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
        } else {
            tvAdd2Cart.setEnabled(true);
            tvAdd2Cart.setAlpha(1f);
            tvBuy.setEnabled(true);
            tvBuy.setAlpha(1f);
            tvInvalid.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(int errorCode, String msg) {

    }

    /**
     * Inflates one row per open group, at most five, into the dialog layout. Each row shows the
     * starter's avatar and name, how many people are still needed and a live countdown.
     */
    private View dialogContentView(List<ItemBean.ItemInfoBean.TuansBean> list) {
        View dialogContentView = LayoutInflater.from(context).inflate(R.layout.mi_dialog_content_groupbuy_people, null);
        final LinearLayout llGroupbuyPeople = dialogContentView.findViewById(R.id.ll_groupbuy_people);
        if (list != null && !list.isEmpty()) {
            // Stops at the fifth entry even when the list is longer.
            for (int i = 0; i < list.size() && i < 5; i++) {
                final ItemBean.ItemInfoBean.TuansBean tuansBean = list.get(i);
                View groupbuyPeopleView = LayoutInflater.from(context).inflate(R.layout.mi_dialog_content_groupbuy_people_item, null);
                RoundedImageView ivAvatar = groupbuyPeopleView.findViewById(R.id.iv_avatar);
                TextView tvName = groupbuyPeopleView.findViewById(R.id.tv_name);
                TextView tvRemainPeople = groupbuyPeopleView.findViewById(R.id.tv_remain_people);
                final TimerDownTextView tvRemainTime = groupbuyPeopleView.findViewById(R.id.tv_remain_time);
                TextView tvBuy = groupbuyPeopleView.findViewById(R.id.tv_buy);
                PicassoUtil.setCenterCropImage(context, tuansBean.getAvatar(), ivAvatar);
                tvName.setText(tuansBean.getUname());
                tvRemainPeople.setText("还差" + tuansBean.getRemainingPerson() + "人");
                long endTime = tuansBean.getDeadline();
                // The deadline is compared with the current time in whole seconds, and the
                // difference goes in the last slot. For example, a deadline 3600 s ahead gives {0,
                // 0, 0, 3600}. A deadline already passed gives a negative value.
                long currentTime = Calendar.getInstance().getTimeInMillis() / 1000;
                long[] times = {0, 0, 0, endTime - currentTime};
                tvRemainTime.setTimes(times);
                tvRemainTime.beginRun();
                tvRemainTime.setOnTimerTickListener(new TimerDownTextView.OnTimerTickListener() {
                    @Override
                    public void onTimerTick(long day, long hour, long minute, long second, long millisecond) {
                        // When the countdown reaches all zeros the screen reloads, so the expired
                        // group no longer shows as joinable.
                        if (day == 0 && hour == 0 && minute == 0 && second == 0 && millisecond == 0) {
                            refreshData();
                        }
                    }
                });
                tvBuy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both the row and its button open the group's link with showSku=1
                        // appended as an extra query parameter.
                        UriDispatcherUtil.jump(context, tuansBean.getLink() + "&showSku=1");
                    }
                });
                groupbuyPeopleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UriDispatcherUtil.jump(context, tuansBean.getLink() + "&showSku=1");
                    }
                });
                llGroupbuyPeople.addView(groupbuyPeopleView);
            }
        }
        return dialogContentView;
    }

    @Override
    protected void onResume() {
        // Marks the screen as in front and refreshes the cart badge on every resume, so items
        // added elsewhere show up on return.
        super.onResume();
        isForeground = true;
        MallCartItemCountUtil.loadItemCount(new MallCartItemCountUtil.OnLoadResultListener() {
            @Override
            public void onResultCount(int goodsCount) {
                // INVISIBLE rather than GONE keeps the badge's space in the title bar when the
                // cart is empty.
                findViewById(R.id.view_cart_dot).setVisibility(goodsCount > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause so selection events posted while the screen leaves the
        // front are ignored.
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregisters in onDestroy to match the register in onCreate; otherwise EventBus keeps a
        // reference to the finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(ItemDetailSkuSelectedEvent event) {
        if (isForeground && event != null && !TextUtils.isEmpty(event.skuSelectedTip)) {
            skuSelectedPre = event.skuSelectedTip;
            adapter.setSkuSelected(new Gson().fromJson(event.skuSelectedTip, SkuPropertySelected.class));
        }
    }

    @Subscribe
    public void onEvent(GroupbuyOrderSucEvent event) {
        refreshData();
    }

    @Subscribe
    public void onEvent(MallAddCartEvent event) {
        findViewById(R.id.view_cart_dot).setVisibility(View.VISIBLE);
    }
}
