/*
 * Holds app-wide state shared by the activities and fragments: the current User, the server
 * connection, the GPS helper, update details and a first-start flag. The connection and GPS are
 * created only in the main process, the one named after the package. Other processes of the app
 * only log and leave those fields null.
 */
package com.tallarix.zbhui;

import android.app.Application;
import android.util.Log;

import com.tallarix.zbhui.gps.BaiduGPS;
import com.tallarix.zbhui.model.AppConnection;
import com.tallarix.zbhui.util.GNWUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class GuaniuwuApplication extends Application {
	/**
	 * Null until GuideActivity.initUserPhoneInfo calls setUser.
	 */
	private User user;
	private BaiduGPS gps;
	private AppConnection appconn;
    private int shopVaryMinDistance = 500;
    private String appAboutUrl;

    private boolean isFirstStart;
    private boolean needUpdate = false;
    /**
     * Filled by GuideActivity with the keys name, url and version when the start reply reports an
     * update.
     */
    private HashMap<String,String> mHashMap;
    private IWXAPI api = null;


    @Override
	public void onCreate() {
		super.onCreate();
        // If the process name cannot be found, nothing is set up, so getAppConn and getGps return
        // null.
        String processName = GNWUtil.getProcessName(this, android.os.Process.myPid());
        if (processName != null) {
            boolean defaultProcess = processName.equals(getPackageName());
            if (defaultProcess) {
                // GuideActivity reads and clears this flag, so its startup sequence runs once per
                // process.
                setFirstStart(true);
                Log.i("application 启动", "本app启动开始");
                appconn = new AppConnection(
                        GuaniuwuApplication.this.getApplicationContext());
                startBaiduGps();
            } else {
                Log.i("application 启动", "启动开始" + processName);
            }
        }
	}

    // 获取微信API实例，首次调用时创建
    public IWXAPI getIWXAPI()
    {
        if(api == null)
        {
            api = WXAPIFactory.createWXAPI(this.getApplicationContext(), "YOUR_WECHAT_APP_ID");
        }
        return api;
    }
	private void startBaiduGps() {
		gps = new BaiduGPS(GuaniuwuApplication.this.getApplicationContext());
	}

	public User getUser_2() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public BaiduGPS getGps() {
		return gps;
	}


    public AppConnection getAppConn() {
        return appconn;
    }


    public int getShopVaryMinDistance() {
        return shopVaryMinDistance;
    }
	public void setShopVaryMinDistance(int shopVaryMinDistance) {
		this.shopVaryMinDistance = shopVaryMinDistance;
	}

    public String getAppAboutUrl() {
        return appAboutUrl;
    }

    public void setAppAboutUrl(String appAboutUrl) {
        this.appAboutUrl = appAboutUrl;
    }

    public boolean getNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public HashMap<String, String> getmHashMap() {
        return mHashMap;
    }

    public void setmHashMap(HashMap<String, String> mHashMap) {
        this.mHashMap = mHashMap;
    }

    public boolean isFirstStart() {
        return isFirstStart;
    }

    public void setFirstStart(boolean isFirstStart) {
        Log.i("内存块", "设置isFirstStart="+isFirstStart);
        this.isFirstStart = isFirstStart;
    }
}
