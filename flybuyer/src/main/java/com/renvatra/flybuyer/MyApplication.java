/*
 * Sets up process-wide services when the app process starts: shared constants, the default mall
 * platform, Picasso's image cache, main-screen tab routes and Umeng push messaging. onCreate runs
 * these steps in a fixed order: constants first, then platform, Picasso, the main-process-only
 * user config and tab registration, and finally Umeng. getUrls overrides a BaseApplication hook
 * and maps each UrlName to a path under the base URL from resources, storing that base in
 * CustomConstant on the way. Umeng push goes through three paths: device registration uploads the
 * token, the message handler builds each notification and posts a NotificationEvent on EventBus,
 * and the click handler routes the message's link.
 */
package com.renvatra.flybuyer;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renvatra.flybuyer.util.UrlData;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.jalrodex.common.application.BaseApplication;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.NetworkRequest;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ToolUtils;
import com.jalrodex.common.util.UserConfig;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.util.config.CustomConstant;
import com.jalrodex.common.util.umeng.NotificationEvent;
import com.jalrodex.common.util.umeng.UmengMsgCustomBean;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyApplication extends BaseApplication {
    /**
     * Size in bytes for Picasso's LruCache: 20 * 1024 * 1024 = 20,971,520, i.e. 20 MiB. It is used
     * only when initPicasso decides to install a custom instance.
     */
    public static final int PICASSO_MAX_MEMORY_CACHE_SIZE = 20 * 1024 * 1024;
    /**
     * Log tag shared by every Log call in this class, including those inside the anonymous Umeng
     * callbacks.
     */
    private final String TAG = "MyApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any later step that reads CustomConstant fields, such as
        // MALL_DEFAULT_PLATFORM_ID on the next line.
        CustomConstant.initConstant(getApplicationContext());
        UserConfig.setPlatform("", CustomConstant.MALL_DEFAULT_PLATFORM_ID);
        initPicasso();
        // User config and tab routes are set up only when inMainProcess() returns true. Picasso
        // and Umeng setup above and below run in every process that creates this Application.
        if (inMainProcess()) {
            UserConfig.init();
            // Registers tab names with main-screen indices "index"→0, "cate"→1 and "mine"→3. No
            // name is registered here for index 2, so links can only select the three tabs listed.
            UriDispatcher.getInstance().registerMainActivityTab("index", 0);
            UriDispatcher.getInstance().registerMainActivityTab("cate", 1);
            UriDispatcher.getInstance().registerMainActivityTab("mine", 3);
        }
        initUmeng();
    }

    /**
     * Installs a custom Picasso singleton only when ToolUtils reports more than 100 * 1024 * 1024
     * = 104,857,600 bytes available. Otherwise Picasso keeps its own default instance.
     * Picasso.setSingletonInstance throws if an instance already exists, so this must run before
     * any other code obtains Picasso.
     */
    private void initPicasso() {
        Picasso.Builder builder = new Picasso.Builder(this);
        if (ToolUtils.getAvailMemory(this) > 100 * 1024 * 1024) {
            builder.memoryCache(new LruCache(PICASSO_MAX_MEMORY_CACHE_SIZE));
            Picasso.setSingletonInstance(builder.build());
        }
    }

    @Override
    protected HashMap<UrlName, String> getUrls() {
        // The base URL is read from the string resource and also written to the static
        // CustomConstant field, so other code reading that field sees the same value. Every entry
        // below is that base plus a fixed path; with a base B, LOGIN maps to B + "/login".
        CustomConstant.PROJECT_NETWORK_BASE_URL = getApplicationContext().getString(R.string.config_network_base_url);
        HashMap<UrlName, String> urls = new HashMap<>();
        urls.put(UrlName.CITY_LIST, CustomConstant.PROJECT_NETWORK_BASE_URL + "/utils_region");
        urls.put(UrlName.UPLOAD_IMAGE, CustomConstant.PROJECT_NETWORK_BASE_URL + "/upload/img");
        urls.put(UrlName.LOGIN, CustomConstant.PROJECT_NETWORK_BASE_URL + "/login");
        urls.put(UrlName.SMS_GET_CODE, CustomConstant.PROJECT_NETWORK_BASE_URL + "/utils_sms/getcode");
        urls.put(UrlName.SMS_CHECK, CustomConstant.PROJECT_NETWORK_BASE_URL + "/utils_sms/check");
        urls.put(UrlName.FORGET_PASSWORD, CustomConstant.PROJECT_NETWORK_BASE_URL + "/forgetpassword");
        urls.put(UrlName.REGISTER, CustomConstant.PROJECT_NETWORK_BASE_URL + "/register");
        urls.put(UrlName.ME, CustomConstant.PROJECT_NETWORK_BASE_URL + "/user_me");
        urls.put(UrlName.ME_CHANGE_AVATAR, CustomConstant.PROJECT_NETWORK_BASE_URL + "/user_me/changeavatar");
        urls.put(UrlName.ME_CHANGE_NAME, CustomConstant.PROJECT_NETWORK_BASE_URL + "/user_me/changename");
        urls.put(UrlName.ME_CHANGE_GENDER, CustomConstant.PROJECT_NETWORK_BASE_URL + "/user_me/changegender");
        urls.put(UrlName.CASHIER, CustomConstant.PROJECT_NETWORK_BASE_URL + "/pay_cashier");
        urls.put(UrlName.CASHIER_BALANCEPAY, CustomConstant.PROJECT_NETWORK_BASE_URL + "/pay_cashier/balancepay");
        urls.put(UrlName.CASHIER_ALIPAYSIGN, CustomConstant.PROJECT_NETWORK_BASE_URL + "/pay_cashier/alipaysign");
        urls.put(UrlName.CASHIER_WXPAYSIGN, CustomConstant.PROJECT_NETWORK_BASE_URL + "/pay_cashier/wxpaysign");
        urls.put(UrlName.MALL, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall");
        urls.put(UrlName.MALL_WALL, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_wall_catewall");
        urls.put(UrlName.MALL_WALL_MORE, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_wall_catewall/more");
        urls.put(UrlName.MALL_CONSIGNEE, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_consignee");
        urls.put(UrlName.MALL_CONSIGNEE_ADD, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_consignee/add");
        urls.put(UrlName.MALL_CONSIGNEE_DELETE, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_consignee/delete");
        urls.put(UrlName.MALL_CONSIGNEE_EDIT, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_consignee/edit");
        urls.put(UrlName.MALL_CONSIGNEE_SET_DEFAULT, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_consignee/setdefault");
        urls.put(UrlName.MALL_CONSIGNEE_LIST, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_consignee/list");
        urls.put(UrlName.MALL_CONSIGNEE_LIST_MORE, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_consignee/list/more");
        urls.put(UrlName.MALL_ITEM, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_item");
        urls.put(UrlName.MALL_ITEM_FOLLOW, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_item/follow");
        urls.put(UrlName.MALL_ITEM_UNFOLLOW, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_item/unfollow");
        urls.put(UrlName.MALL_CART, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_cart");
        urls.put(UrlName.MALL_CART_CHANGE, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_cart/change");
        urls.put(UrlName.MALL_CART_ADD, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_cart/add");
        urls.put(UrlName.MALL_CART_TOTAL_PRICE, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_cart/totalprice");
        urls.put(UrlName.MALL_ORDER_CONFIRM, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_order/confirm");
        urls.put(UrlName.MALL_ORDER_GENERATE, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_order/generate");
        urls.put(UrlName.MALL_ORDER, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_order");
        urls.put(UrlName.MALL_ORDER_CANCEL, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_order/cancel");
        urls.put(UrlName.MALL_ORDER_DELETE, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_order/delete");
        urls.put(UrlName.MALL_ORDER_LIST, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_order/list");
        urls.put(UrlName.MALL_ORDER_LIST_MORE, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_order/listmore");
        urls.put(UrlName.MALL_ORDER_RECEIVE, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_order/receive");
        // The after-sale list keys map onto the mall_refund paths, and MALL_COMMENT_LIST maps onto
        // /mall_item/comment. Key names and paths do not always share a prefix, so check the path
        // itself before editing an entry.
        urls.put(UrlName.MALL_ORDER_AFTER_SALE_LIST, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_refund/list");
        urls.put(UrlName.MALL_ORDER_AFTER_SALE_LIST_MORE, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_refund/more");
        urls.put(UrlName.MALL_SHOP, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_shop");
        urls.put(UrlName.MALL_SHOP_MORE, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_shop/more");
        urls.put(UrlName.MALL_SHOP_FOLLOW, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_shop/follow");
        urls.put(UrlName.MALL_SHOP_UNFOLLOW, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_shop/unfollow");
        urls.put(UrlName.MALL_COMMENT_READY, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_comment/ready");
        urls.put(UrlName.MALL_COMMENT_PUSH, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_comment/publish");
        urls.put(UrlName.MALL_COMMENT_LIST, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_item/comment");
        urls.put(UrlName.MALL_REFUND_APPLY, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_refund/apply");
        urls.put(UrlName.MALL_REFUND_SUBMIT, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_refund/submit");
        urls.put(UrlName.MALL_REFUND_CANCEL, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_refund/cancel");
        urls.put(UrlName.MALL_REFUND_HISTORY, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_refund/history");
        urls.put(UrlName.MALL_REFUND_DETAIL, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_refund/detail");
        urls.put(UrlName.MALL_WALL_SIFT_WALL, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_wall_siftwall");
        urls.put(UrlName.MALL_WALL_GROUP, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_wall_group");
        urls.put(UrlName.BMALL_CART, CustomConstant.PROJECT_NETWORK_BASE_URL + "/bmall_cart");
        urls.put(UrlName.BMALL_CART_ADD, CustomConstant.PROJECT_NETWORK_BASE_URL + "/bmall_cart/add");
        urls.put(UrlName.BMALL_ITEM, CustomConstant.PROJECT_NETWORK_BASE_URL + "/bmall_item");
        urls.put(UrlName.BMALL_ORDER_CONFIRM, CustomConstant.PROJECT_NETWORK_BASE_URL + "/bmall_order/confirm");
        urls.put(UrlName.SEARCH, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_search/item");
        urls.put(UrlName.SEARCH_MORE, CustomConstant.PROJECT_NETWORK_BASE_URL + "/mall_search/itemmore");
        urls.put(UrlName.SERVICE_NUMBER, CustomConstant.PROJECT_NETWORK_BASE_URL + "/zbh_service");
        urls.put(UrlName.CHECK_UPDATE_APP, CustomConstant.PROJECT_NETWORK_BASE_URL + "/version");
        // A new map is built and the base URL is re-read from resources on every call.
        return urls;
    }

    /**
     * 初始化友盟的消息推送接口
     */
    public void initUmeng() {
        // PushAgent.getInstance returns the same agent that initUmengNotification configures
        // below.
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setDebugMode(false);
        // Registration reports back asynchronously through this callback. onCreate does not wait
        // for it, and the token upload happens only inside onSuccess.
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                Log.i(TAG, "device_token1=" + deviceToken);
                // A null or empty token is only logged. Nothing is uploaded and registration is
                // not retried.
                if (TextUtils.isEmpty(deviceToken)) {
                    Log.i(TAG, "获取设备号失败");
                } else {
                    upLoadDeviceToken(deviceToken);
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.i(TAG, "获取设备号失败=" + s + ";" + s1);
            }
        });
        // The message and click handlers are installed right after register is called, without
        // waiting for its callback.
        initUmengNotification();
    }

    /**
     * Sends the token as the single "deviceToken" query parameter in a GET to
     * UrlData.DEVICE_TOKEN_URL. Both callback methods are empty, so success and failure alike
     * leave no trace.
     */
    public void upLoadDeviceToken(String deviceToken) {
        NetworkRequest networkRequest = new NetworkRequest();
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceToken", deviceToken);
        networkRequest.get(UrlData.DEVICE_TOKEN_URL, params, false, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(Object response) {

            }

            @Override
            public void onFail(int code, String message) {

            }
        });
    }

    @SuppressLint("SimpleDateFormat")
    private void initUmengNotification() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        UmengMessageHandler messageHandler = new UmengMessageHandler() {

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // msg.custom is parsed as JSON into UmengMsgCustomBean and posted on the default
                // EventBus each time a notification is built, before it is shown. Gson returns
                // null for a null JSON string, so subscribers may receive an event that wraps
                // null.
                UmengMsgCustomBean msgCustomBean = new Gson().fromJson(msg.custom, UmengMsgCustomBean.class);
                EventBus.getDefault().post(new NotificationEvent(msgCustomBean));
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                int smallIcon;
                int largeIcon;
                // Both branches choose the same drawable for the small and large icon, so the
                // result is the same on every SDK level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    smallIcon = R.drawable.ic_notification_large;
                    largeIcon = R.drawable.ic_notification_large;
                    builder.setSmallIcon(smallIcon);
                } else {
                    smallIcon = R.drawable.ic_notification_large;
                    largeIcon = R.drawable.ic_notification_large;
                    builder.setSmallIcon(smallIcon);
                }
                // The large icon is decoded into a new Bitmap from resources for every incoming
                // notification.
                Bitmap largeBitmap = BitmapFactory.decodeResource(context.getResources(), largeIcon);
                builder.setLargeIcon(largeBitmap);
                builder.setContentTitle(msg.title);
                builder.setContentText(msg.text);
                builder.setTicker(msg.ticker);
                // Auto-cancel removes the notification once it is tapped. The defaults request
                // vibration and sound only, not lights.
                builder.setAutoCancel(true);
                builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
                // BigTextStyle shows the full msg.text when the notification is expanded. The
                // collapsed view uses the content title and text set above.
                NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
                bigStyle.bigText(msg.text);
                bigStyle.setBigContentTitle(msg.title);
                builder.setStyle(bigStyle);
                return builder.build();
            }
        };
        mPushAgent.setMessageHandler(messageHandler);
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

            // Called by Umeng when a notification that carries a custom action is clicked. The
            // payload handled here is the JSON in msg.custom.
            @Override
            public void dealWithCustomAction(final Context context, UMessage msg) {
                Log.i(TAG, "UMessage=" + msg.title + "," + msg.text + "," + msg.custom + "," + msg.ticker);
                // A click without a custom payload does nothing beyond the log line above.
                if (!TextUtils.isEmpty(msg.custom)) {
                    // An empty sign from UserConfig means no logged-in user. In that case only a
                    // toast is shown and no screen is opened.
                    if (TextUtils.isEmpty(UserConfig.getSign())) {
                        XMToast.makeText("请登录后查看", Toast.LENGTH_SHORT).show();
                    } else {
                        // For example, a link whose parsed URI has host "item" goes to
                        // UriDispatcher, while a link with no host part opens MainActivity.
                        UmengMsgCustomBean msgCustomBean = new Gson().fromJson(msg.custom, UmengMsgCustomBean.class);
                        // Links without a host open the main screen; others go through the dispatcher
                        if (TextUtils.isEmpty(Uri.parse(msgCustomBean.getLink()).getHost())) {
                            // The intent starts from the application context, which has no task,
                            // so FLAG_ACTIVITY_NEW_TASK is needed. CLEAR_TOP together with
                            // SINGLE_TOP reuses an existing MainActivity and removes the
                            // activities above it instead of stacking a new copy.
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getApplicationContext().startActivity(intent);
                        } else {
                            // Any exception thrown while dispatching is caught and its stack trace
                            // printed, so a bad link does not crash the click callback. The user
                            // then gets no navigation and no message.
                            try {
                                UriDispatcher.getInstance().dispatch(context, msgCustomBean.getLink());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            }
        };
        // Installing this handler replaces Umeng's default click handling on this PushAgent, so
        // custom-action clicks are routed only by dealWithCustomAction above.
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }
}
