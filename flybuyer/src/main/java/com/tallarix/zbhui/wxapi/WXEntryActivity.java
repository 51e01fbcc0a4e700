/*
 * Handles the reply to a WeChat authorization request and turns a successful login into a stored
 * access token and user profile. The activity shows a dimmed full-screen spinner and passes its
 * launch intent to the SDK, which reports the outcome through onResp. A successful reply with the
 * expected state starts AsyncTaskToken, which trades the code for a token. Its onPostExecute saves
 * the token JSON and starts AsyncTaskInfo, which fetches the user info, saves it and posts a
 * WXEntryEvent on the default EventBus. Every path ends in the overridden finish, which toasts the
 * text left in result and cancels both tasks.
 */
package com.tallarix.zbhui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.renvatra.flybuyer.login.quick_login.wechat_login.WXEntryEvent;
import com.renvatra.flybuyer.login.quick_login.wechat_login.WXLoginTokenBean;
import com.renvatra.flybuyer.login.quick_login.wechat_login.WXLoginUserBean;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.util.config.CustomConstant;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录界面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private final String TAG=WXEntryActivity.class.getSimpleName();
    private IWXAPI wxapi;
    /**
     * Message that finish shows as a toast; onResp and both tasks set it before calling finish,
     * and an empty value shows nothing.
     */
    private String result="";
    /**
     * Created lazily in onResp and cancelled by finish.
     */
    private AsyncTaskToken asyncTaskToken;
    private AsyncTaskInfo asyncTaskInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout linearLayout=new LinearLayout(WXEntryActivity.this);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(lp);
        // #55000000 is black with partial alpha, so the screen underneath stays dimly visible
        // behind the centred spinner.
        linearLayout.setBackgroundColor(Color.parseColor("#55000000"));
        linearLayout.setGravity(Gravity.CENTER);
        ProgressBar progressBar=new ProgressBar(WXEntryActivity.this);
        linearLayout.addView(progressBar);
        setContentView(linearLayout);
        // The SDK handle is built from the app id and immediately given the launch intent, which
        // it dispatches to this activity's onReq and onResp.
        wxapi = WXAPIFactory.createWXAPI(WXEntryActivity.this,
                CustomConstant.WX_APP_ID);
        wxapi.handleIntent(getIntent(),this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent for a reused instance; that
        // intent is then dispatched the same way as in onCreate.
        setIntent(intent);
        wxapi.handleIntent(intent,this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //请求回调
    @Override
    public void onReq(BaseReq req) {
    }

    //微信返回结果
    @Override
    public void onResp(BaseResp resp) {
        // errCode picks the outcome; every branch except a successful reply with the matching
        // state calls finish at once.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // The type only picks the toast text for success; the code below treats the reply
                // as an auth reply in both cases.
                if (resp.getType()== 2) {
                    result="完成";
                }else if (resp.getType()==1){
                    result="授权成功";
                }
                // A failed cast or any other exception in this block is logged and closes the
                // activity instead of propagating.
                try {
                    /*得到code*/
                    SendAuth.Resp authResp = (SendAuth.Resp) resp;
                    String code=authResp.code;
                /*判断是否是请求登录*/
                    String state=authResp.state;
                    // Rejects a reply whose state differs from the state the app sent with its
                    // request; break leaves the switch after finish, so no token request is made.
                    if (!TextUtils.equals(state,CustomConstant.WX_APP_SEND_REQUEST_STATE)){
                        result="未知错误";
                        finish();
                        break;
                    }
                /*构建访问WX服务器的token URL*/
                    String url="https://api.weixin.qq.com/sns/oauth2/access_token?"
                            +"appid="
                            +CustomConstant.WX_APP_ID
                            +"&secret="
                            +CustomConstant.WX_APP_SECRET
                            +"&code="
                            +code
                            +"&grant_type="
                            +"authorization_code";
                    /*访问WX,得到token*/
                    if (asyncTaskToken==null) {
                        asyncTaskToken=new AsyncTaskToken();
                    }
                    // readUrl runs on a background thread, and the flow continues in
                    // AsyncTaskToken.onPostExecute.
                    asyncTaskToken.execute(url);
                }catch (Exception e){
                    Log.i(TAG,"exception="+e.getMessage());
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result="拒绝授权";
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result="取消";
                finish();
                break;
            default:
                result="未知错误";
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        // finish is the common exit: it shows the current result text, then cancels both tasks so
        // their onPostExecute does not run after the activity closes.
        if (!TextUtils.isEmpty(result)) {
            XMToast.showShortToast(result);
        }
        if (asyncTaskToken!=null&&!asyncTaskToken.isCancelled()) {
            asyncTaskToken.cancel(true);
        }
        if (asyncTaskInfo!=null&&!asyncTaskInfo.isCancelled()) {
            asyncTaskInfo.cancel(true);
        }
        super.finish();
    }

    /*读取地址返回的全部内容(utf-8),失败时为null*/
    private String readUrl(String address) {
        // Returns null on any failure, such as a bad URL, a connect timeout or a read error, so
        // callers treat null as a failed request.
        String result=null;
        URLConnection conn = null;
        InputStream is = null;
        try {
            URL url = new URL(address);
            conn = url.openConnection();
            //连接超时
            conn.setConnectTimeout(5000);
            //当前获得的数据是一个输入流
            is = conn.getInputStream();

            // Collects the body in 1024-byte chunks until read returns -1, then decodes the whole
            // buffer as UTF-8 in one step, so multibyte characters split across chunks still
            // decode correctly.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024] ;
            int len ;
            while( (len=is.read(buffer) )!=-1 )
            {
                bos.write(buffer, 0, len);
            }
            result = new String(bos.toByteArray(),"utf-8");
        } catch (Exception e) {
            Log.i(TAG,"exception="+e.getMessage());
        } finally {
            // Only the stream is closed, and a close error is ignored so it cannot replace the
            // result.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
        }
        return result;
    }

    /*拿到token之后,然后再次到WX服务器获取userInfo URL*/
    private class AsyncTaskToken extends AsyncTask<String, Object, String> {
        @Override
        protected String doInBackground(String... params) {
            // params[0] is the token URL built in onResp.
            return readUrl(params[0]);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            WXLoginTokenBean loginTokenBean = null ;
            try {
                 // A null body gives a null bean and malformed JSON throws; both reach the failure
                 // check below.
                 loginTokenBean = new Gson().fromJson(result,WXLoginTokenBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (loginTokenBean == null || TextUtils.isEmpty(loginTokenBean.getAccess_token())) {
                WXEntryActivity.this.result="未知错误";
                finish();
                return;
            }
            // The raw token JSON is saved before the user info request starts, so it stays stored
            // even if that second request fails.
            Preferences.putString(CustomConstant.WX_LOGIN_TOKEN_BEAN,result);
            // The user info request needs both the access token and the openid from the token
            // reply.
            String url = "https://api.weixin.qq.com/sns/userinfo?access_token="+loginTokenBean.getAccess_token()+"&openid="+loginTokenBean.getOpenid();
            if (asyncTaskInfo==null) {
                asyncTaskInfo=new AsyncTaskInfo();
            }
            asyncTaskInfo.execute(url);
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);
        }
    }

    /*拿到userInfo之后*/
    private class AsyncTaskInfo extends AsyncTask<String, Object, String> {
        @Override
        protected String doInBackground(String... params) {
            return readUrl(params[0]);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Only a null body counts as failure here; any text that comes back is stored, and the
            // event is posted.
            if (result == null) {
                WXEntryActivity.this.result="未知错误";
                finish();
                return;
            }
            /*存本地*/
            Preferences.putString(CustomConstant.WX_LOGIN_USER_BEAN,result);
            try {
                WXLoginUserBean wxLoginUserBean = new Gson().fromJson(result,WXLoginUserBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The event is built with no arguments; the token and user JSON are kept in
            // Preferences under the two keys.
            EventBus.getDefault().post(new WXEntryEvent());
            finish();
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);
        }
    }
}
