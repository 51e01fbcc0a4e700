/*
 * Shows a full-screen splash page and prepares startup data before opening MainActivity. Setup
 * runs only on the first creation in the process, as marked by the application's first-start flag;
 * it clears that flag and starts a background thread, while later creations finish at once. The
 * thread waits one second, then builds a new User from package, saved login, telephony and
 * last-position data. If the user is logged in it fetches their addresses, then sends a start
 * command whose reply may record update details in the application. Two seconds after startTime is
 * set, MainActivity opens and the splash finishes.
 */
package com.tallarix.zbhui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.tallarix.zbhui.gps.BaiduGPS;
import com.tallarix.zbhui.model.AppConnection;
import com.tallarix.zbhui.util.GNWUtil;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideActivity extends Activity {
    /**
     * Total splash time in milliseconds; half of it is slept before user setup begins.
     */
    private final int GUIDE_WAIT_LEN = 2000;
    private long startTime;
    private AppConnection appConn;
    private PushAgent mPushAgent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不显示窗口标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.guide_page);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //启动友盟推送
        mPushAgent = PushAgent.getInstance(getApplication().getApplicationContext());
        mPushAgent.enable();

        GuaniuwuApplication appData = (GuaniuwuApplication) getApplication();
        // Because the flag is cleared here, a splash recreated in the same process, for example
        // after rotation, closes itself instead of repeating setup.
        if (appData.isFirstStart()) {
            Log.i("引导页", "是第一次启动");
            appData.setFirstStart(false);
            appConn = ((GuaniuwuApplication) getApplication()).getAppConn();
            guideDealer();
        } else {
            Log.i("引导页", "不是第一次启动");
            finish();
        }

    }

    private void guideOver() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void guideDealer() {
        startTime = System.currentTimeMillis();
        waitTime();
    }

    /**
     * Trace: after the 1000 ms sleep, if initUserPhoneInfo returns at 1300 ms, the loop polls in
     * 100 ms steps until 2000 ms. If setup ran past 2000 ms, the loop breaks on its first check.
     * Any exception, such as a non-numeric saved uid reaching Integer.parseInt, still ends in
     * guideOver, so the splash always moves on.
     */
    private void waitTime() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // 这个是引导页的屏幕上要显示的时间
                    Thread.sleep(GUIDE_WAIT_LEN / 2);
                    // 初始化用户信息,假如已经登陆,就把地址取过来
                    initUserPhoneInfo();
                    while (true) {
                        if (System.currentTimeMillis() - startTime >= GUIDE_WAIT_LEN) {
                            break;
                        }
                        Thread.sleep(100);
                    }
                    // 等待时间到，跳到主界面
                    guideOver();

                } catch (Exception err) {
                    Log.i("引导页", err.toString());
                    guideOver();
                }
            }
        }).start();
    }

    /**
     * Sends the start command with the user's ids, phone model and app version plus the GPS
     * position and address fields. Example reply: code 1001 with is_updated 0 stores a fresh map
     * with the app name, update_path as url and version_updated as version, and sets needUpdate.
     * Any other reply leaves the application untouched. Errors while building the request, such as
     * a null GPS, are swallowed and no start command is sent.
     */
    private void sendAppStartCmd() {
        final GuaniuwuApplication appData = (GuaniuwuApplication) GuideActivity.this.getApplication();
        try {
            User user = appData.getUser_2();
            BaiduGPS gps = appData.getGps();
            JSONObject cmd;
            cmd = new JSONObject();
            JSONObject data;
            cmd.put("cmd", "start");
            data = new JSONObject();
            data.put("uid", user.getUid());
            data.put("phone_code", user.getPhoneCode());
            data.put("phone_model", user.getPhoneModel());
            data.put("lng", gps.getLng());
            data.put("lat", gps.getLat());
            data.put("province", gps.getProvince());
            data.put("city", gps.getCity());
            data.put("area", gps.getArea());
            data.put("addr", gps.getAddr());
            data.put("localtype", gps.getLocalType());
            data.put("is_ios", "0");
            data.put("version_code", user.getAppVer());
            cmd.put("data", data);
            AppConnection appConn = appData.getAppConn();
            appConn.dealCmd("start", cmd,
                    new CmdRespListener() {

                        @Override
                        public void dealResp(Object obj) {

                            try {
                                JSONObject rsp = (JSONObject) obj;
                                if (rsp.getJSONObject("status").getInt("code") == 1001) {
                                    JSONObject result = ((JSONObject) obj).getJSONObject("result");
                                    if (result.getInt("is_updated") == 0){
                                        appData.setmHashMap(new HashMap<String, String>());
                                        appData.getmHashMap().put("name", "真宝汇");
                                        appData.getmHashMap().put("url", result.getString("update_path"));
                                        appData.getmHashMap().put("version", result.getString("version_updated"));
                                        appData.setNeedUpdate(true);
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        public void dealError() {
                        }
                    });
        } catch (Exception err) {
        }

    }

    /**
     * Installs a new User in the application before anything else, so getUser_2 is non-null from
     * here on. The uid defaults to 0 and is replaced by the saved one when present, together with
     * the saved phone.
     */
    private void initUserPhoneInfo() {
        final GuaniuwuApplication appData = (GuaniuwuApplication) getApplication();
        TelephonyManager tm = (TelephonyManager) GuideActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
        User user = new User();
        appData.setUser(user);
        try {
            PackageInfo pInfo = GuideActivity.this.getPackageManager().getPackageInfo(GuideActivity.this.getPackageName(), 0);
            user.setAppVer(pInfo.versionCode);
            user.setAppVerName(pInfo.versionName);
        } catch (Exception err) {
        }
        // 读取本地保存的用户id
        user.setUid(0);
        String uid = GNWUtil.getBundleUserId(GuideActivity.this);
        if (uid != null) {
            user.setUid(Integer.parseInt(uid));
            user.setPhone(GNWUtil.getBundlePhone(GuideActivity.this));
        }
        Log.i("APP服务启动", "uid=" + uid);
        // These reads are outside any try block, so an exception here ends setup early through the
        // catch in waitTime.
        user.setSimSerialNumber(tm.getSimSerialNumber());
        user.setSubscriberId(tm.getSubscriberId());
        user.setDeviceId(tm.getDeviceId());
        user.setPhoneModel(android.os.Build.MODEL);
        final String addr = GNWUtil.getLastPosition(GuideActivity.this);
        user.setAddr(DeliveryAddr.init(addr));
        Log.i("APP服务启动", "AppVer=" + user.getAppVer() + ";SimSerialNumber=" + user.getSimSerialNumber() + ";SubscriberId=" + user.getSubscriberId() + ";DeviceId=" + user.getDeviceId() + ";PhoneModel=" + user.getPhoneModel());

        // A logged-out user gets the start command at once; a logged-in user gets it only after
        // the address reply, because it is sent from dealResp.
        if (!user.isLogin()) {
            sendAppStartCmd();
        } else {
            try {
                JSONObject cmd;
                cmd = new JSONObject();
                JSONObject data;
                cmd.put("cmd", "get_my_addr");
                data = new JSONObject();
                data.put("uid", user.getUid());
                cmd.put("data", data);
                AppConnection appConn = appData.getAppConn();
                appConn.dealCmd("get_my_addr", cmd, new CmdRespListener() {

                    // When the address request fails nothing more runs, so no start command is
                    // sent.
                    @Override
                    public void dealError() {


                    }

                    @Override
                    public void dealResp(Object obj) {
                        // The reply is treated as a list of DeliveryAddr; a null or empty list
                        // keeps whatever addresses the User already had.
                        List<DeliveryAddr> addrs = (List<DeliveryAddr>) obj;
                        if (addrs != null && !addrs.isEmpty()) {
                            appData.getUser_2().setAddrs(addrs);
                        }
                        sendAppStartCmd();
                    }
                });
            } catch (Exception err) {
                Log.i("volley error", err.toString());
            }
        }

    }
}
