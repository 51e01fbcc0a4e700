/*
 * Runs the login screen, which offers login by phone number plus SMS code and third-party login
 * through Weibo, WeChat, QQ and Alipay. Text watchers and focus listeners keep the next-step
 * button, the request-code button and the clear icons in step with the two input fields. A
 * countdown timer keeps the request-code button disabled after a code is sent. Each third-party
 * path gathers an open id, nickname and avatar into shared fields and then calls the presenter's
 * login3Way. Results return through onLoginSuc or onError, and onError may reuse those same fields
 * to jump to registration or phone binding. Asynchronous results arrive through SDK listeners,
 * onActivityResult and EventBus subscribers, which are registered in onCreate and removed in
 * onDestroy.
 */
package com.renvatra.flybuyer.login.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.login.quick_login.qq_login.QQLoginResult;
import com.renvatra.flybuyer.login.quick_login.wechat_login.WXEntryEvent;
import com.renvatra.flybuyer.login.quick_login.wechat_login.WXLoginUserBean;
import com.renvatra.flybuyer.util.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.User;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.eventBus.LoginEvent;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.UserConfig;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.util.alipay.AlipayAuthResultEvent;
import com.jalrodex.common.util.alipay.AlipayAuthStartEvent;
import com.jalrodex.common.util.alipay.AlipayUserInfoResultEvent;
import com.jalrodex.common.util.alipay.AlipayUtil;
import com.jalrodex.common.util.config.CustomConstant;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's view and as the single click listener for every control wired up in
 * initView.
 */
public class LoginActivity extends BaseMvpActivity<ILoginView, LoginPresenter> implements ILoginView,
        View.OnClickListener {

    /**
     * Flags for checkPhoneCode that tell it which field changed; they only decide which clear icon
     * may become visible.
     */
    public static final int CHECK_PHONE = 0;
    public static final int CHECK_CODE = 1;
    private final String TAG = "LoginActivity";
    /**
     * 62000 ms with 1000 ms ticks; onTick subtracts one from the whole seconds left, so the label
     * starts near 60 and the timer stops itself once the label reaches 0.
     */
    private final int TIME_COUNT_MAX = 62 * 1000;//60s倒计时
    private final int TIME_COUNT_PER = 1000;
    private ImageView mDeletePhoneImageView;
    private ImageView mDeleteVerifyImageView;
    private EditText etPhone;
    private EditText etCode;
    /**
     * 是否已经点了获取验证码
     */
    private boolean isClickVerify;
    private TextView tvRequestVerify;
    private TextView tvNextStep;
    private CheckBox cbAgree;
    private TextView tvAgreeContent;
    private CountDownTimer countDownTimer;
    /**
     * phone and code keep the last validated input; onError puts them into the register route, so
     * they must be set before presenter.login runs.
     */
    private String phone;
    private String code;
    private String countryCode ="86";
    /**
     * name, avatarUrl, openId and unionId are filled by whichever third-party flow is running and
     * are read again by onError for the bind route; the Weibo, QQ and Alipay clicks reset only
     * unionId.
     */
    private String name = null;
    private String avatarUrl = null;
    private ImageView ivSina;
    private ImageView ivWechat;
    private ImageView ivQQ;
    private ImageView ivAlipay;
    private String thirdpartType;//登录平台类型,1:qq;2:微信;3:微博;4:支付宝
    /**
     * Created in qqLogin; qqLoginListener writes the open id and token into it, so it is only
     * usable after qqLogin has run.
     */
    private Tencent tencentQQ;
    private String openId;
    private String unionId;

    /**
     * 验证手机号时的文本监听器
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Every edit re-evaluates the button states and clear icons.
            checkPhoneCode(CHECK_PHONE);
        }
    };

    /**
     * 验证码时的文本监听器
     */
    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            checkPhoneCode(CHECK_CODE);

        }
    };
    private AuthInfo authInfo;
    private SsoHandler ssoHandler;
    /**
     * On success the token is parsed, and only a non-null token with a valid session is saved;
     * openId is set before the profile request so sinaReqListener can pass it on. A null or
     * invalid token ends the flow without any message.
     */
    private WeiboAuthListener weiboAuthListener = new WeiboAuthListener() {
        @Override
        public void onComplete(Bundle bundle) {
            //成功
            Log.i(TAG, "weiboAuthListener onComplete");
            Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(bundle);
            if (null != accessToken) {
                // 保存 Token 到 SharedPreferences
                if (accessToken.isSessionValid()) {
                    AccessTokenKeeper.writeAccessToken(LoginActivity.this.getApplicationContext(), accessToken);
                    openId = accessToken.getUid();
                    UsersAPI usersAPI = new UsersAPI(LoginActivity.this, CustomConstant.SINA_APP_KEY, accessToken);
                    usersAPI.show(Long.valueOf(accessToken.getUid()), sinaReqListener);
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            XMToast.makeText(e.getMessage(), Toast.LENGTH_SHORT).show();
            // The SDK error text is parsed only to log it; the toast above shows the raw message.
            ErrorInfo info = ErrorInfo.parse(e.getMessage());
            Log.i(TAG, "WeiboException=" + info.toString());
        }

        @Override
        public void onCancel() {
            XMToast.makeText(R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @NonNull
    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setTitle("登录");
        // Replaces any stored user id and sign when the screen opens; onLoginSuc writes the new
        // pair.
        UserConfig.setUserInfo("", "");
        initView();
        initSina();
        // Needed for the WeChat and Alipay result events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initBack();
    }

    private void initBack() {
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        mDeletePhoneImageView = findView(R.id.iv_phone_delete);
        mDeletePhoneImageView.setOnClickListener(this);
        mDeleteVerifyImageView = findView(R.id.iv_verify_delete);
        mDeleteVerifyImageView.setOnClickListener(this);

        etPhone = (EditText) findViewById(R.id.et_phone_number);
        etPhone.addTextChangedListener(phoneWatcher);
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon appears on focus only when the field holds non-blank text, and
                // losing focus always hides it.
                if (hasFocus && ((EditText) v).getText().toString().trim().length() > 0) {
                    mDeletePhoneImageView.setVisibility(View.VISIBLE);
                }
                if (!hasFocus) {
                    mDeletePhoneImageView.setVisibility(View.GONE);
                }
            }
        });
        etCode = (EditText) findViewById(R.id.et_verify);
        etCode.addTextChangedListener(codeWatcher);
        etCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && ((EditText) v).getText().toString().trim().length() > 0) {
                    mDeleteVerifyImageView.setVisibility(View.VISIBLE);
                }
                if (!hasFocus) {
                    mDeleteVerifyImageView.setVisibility(View.GONE);
                }
            }
        });
        tvRequestVerify = (TextView) findViewById(R.id.tv_request_verify);
        tvRequestVerify.setText("获取验证码");
        tvRequestVerify.setOnClickListener(this);
        tvNextStep = (TextView) findViewById(R.id.tv_next_step);
        tvNextStep.setOnClickListener(this);
        cbAgree = (CheckBox) findViewById(R.id.cb_agree);
        tvAgreeContent = (TextView) findViewById(R.id.tv_agree_content);
        tvAgreeContent.setOnClickListener(this);

        ivSina = (ImageView) findViewById(R.id.iv_login_sina);
        ivSina.setOnClickListener(this);
        ivWechat = (ImageView) findViewById(R.id.iv_login_wechat);
        ivWechat.setOnClickListener(this);
        ivQQ = (ImageView) findViewById(R.id.iv_login_qq);
        ivQQ.setOnClickListener(this);
        ivAlipay = (ImageView) findViewById(R.id.iv_login_alipay);
        ivAlipay.setOnClickListener(this);

        // Drives the resend countdown on the request button; reInitVerify restores the button when
        // the countdown ends.
        countDownTimer = new CountDownTimer(TIME_COUNT_MAX, TIME_COUNT_PER) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvRequestVerify.setEnabled(false);
                // Example: a tick with 45300 ms left shows 45 - 1 = 44.
                tvRequestVerify.setText("剩余" + String.valueOf(millisUntilFinished / 1000 - 1) + "s");
                // When the shown value hits 0 (1000 to 1999 ms left) the timer ends a second
                // early. cancel() suppresses the normal onFinish callback, so onFinish is called
                // by hand to restore the button.
                if (millisUntilFinished / 1000 - 1 == 0) {
                    countDownTimer.cancel();
                    countDownTimer.onFinish();
                }
            }

            @Override
            public void onFinish() {
                reInitVerify();
            }
        };
    }

    /**
     * The next-step button is enabled only when both fields hold non-blank text, and
     * whitespace-only input counts as empty. Once isClickVerify is true the request button's
     * enabled state is left to the timer and reInitVerify. Example: typing in the phone field
     * passes CHECK_PHONE, which also hides the code field's clear icon.
     */
    private void checkPhoneCode(int flag) {
        if (!TextUtils.isEmpty(etPhone.getText().toString())
                && !TextUtils.isEmpty(etPhone.getText().toString().trim())
                && !TextUtils.isEmpty(etCode.getText().toString())
                && !TextUtils.isEmpty(etCode.getText().toString().trim())) {
            tvNextStep.setEnabled(true);
        } else {
            tvNextStep.setEnabled(false);
        }
        if (!TextUtils.isEmpty(etPhone.getText().toString())
                && !TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            if (flag == CHECK_PHONE) {
                mDeletePhoneImageView.setVisibility(View.VISIBLE);
            }
            if (!isClickVerify) {
                tvRequestVerify.setEnabled(true);
            }
        } else {
            // An empty phone field hides its clear icon whatever the flag is.
            mDeletePhoneImageView.setVisibility(View.GONE);
            if (!isClickVerify) {
                tvRequestVerify.setEnabled(false);
            }
        }
        if (flag == CHECK_CODE
                && !TextUtils.isEmpty(etCode.getText().toString())
                && !TextUtils.isEmpty(etCode.getText().toString().trim())) {
            mDeleteVerifyImageView.setVisibility(View.VISIBLE);
        } else {
            mDeleteVerifyImageView.setVisibility(View.GONE);
        }
    }

    /**
     * isClickVerify is only ever set to true, so after the first request the label stays the retry
     * text and never goes back to the initial prompt.
     */
    private void reInitVerify() {
        tvRequestVerify.setEnabled(true);
        if (isClickVerify) {
            tvRequestVerify.setText("重新验证");
        } else {
            tvRequestVerify.setText("获取验证码");
        }
    }

    /**
     * The SSO handler is bound to this activity; its results come back through onActivityResult,
     * which forwards them to authorizeCallBack.
     */
    private void initSina() {
        authInfo = new AuthInfo(this, CustomConstant.SINA_APP_KEY,
                CustomConstant.SINA_REDIRECT_URL, CustomConstant.SINA_SCOPE);
        ssoHandler = new SsoHandler(LoginActivity.this, authInfo);
    }

    @Override
    public void onLoadSuccess(Object response, boolean isRefresh) {

    }

    @Override
    public void onError(int errorCode, String msg) {
        Log.i(TAG, "onError=" + errorCode + msg);
        // Code 1003 opens the register route with the last phone, code and country code. Code 1004
        // opens the bind route with the third-party fields, URI-encoded. Any other code is shown
        // as "code:message".
        if (errorCode == 1003) {
            UriDispatcherUtil.jump(this, CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://register?phone=" + phone + "&code=" + code
                    + "&countryCode=" + countryCode);
        } else if (errorCode == 1004) {
            UriDispatcherUtil.jump(this, CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://bindPhone?type=" + thirdpartType
                    + "&openId=" + Uri.encode(openId) + "&name=" + Uri.encode(name) + "&avatarUrl=" + Uri.encode(avatarUrl)
                    + "&unionId=" + Uri.encode(unionId));
        } else {
            XMToast.makeText(errorCode + ":" + msg, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_phone_delete:
                etPhone.setText("");
                break;
            case R.id.iv_verify_delete:
                etCode.setText("");
                break;
            // Rejects an empty field or a trimmed length other than 11, then saves the phone, asks
            // the presenter for a code, starts the countdown and marks that a code was requested.
            case R.id.tv_request_verify:
                if (TextUtils.isEmpty(etPhone.getText())) {
                    XMToast.makeText("请先输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                phone = etPhone.getText().toString().trim();
                if (phone.length() != 11) {
                    XMToast.makeText("手机号码格式错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                Preferences.putString("phone", phone);
                presenter.requestVerify(phone, countryCode);
                countDownTimer.start();
                isClickVerify = true;
                break;
            // Validates the phone the same way, then requires a code. code is stored before the
            // login call so that onError can forward it, and the countdown is stopped once the
            // login request goes out.
            case R.id.tv_next_step:
                if (TextUtils.isEmpty(etPhone.getText())) {
                    XMToast.makeText("请先输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                phone = etPhone.getText().toString().trim();
                if (phone.length() != 11) {
                    XMToast.makeText("手机号码格式错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(etCode.getText())) {
                    XMToast.makeText("请先输入验证码", Toast.LENGTH_SHORT).show();

                    return;
                }
                code = etCode.getText().toString().trim();
                presenter.login(phone, code, countryCode);
                countDownTimer.cancel();
                reInitVerify();
                break;
            // Tapping the agreement text only stops the countdown and restores the request button.
            case R.id.tv_agree_content:
                countDownTimer.cancel();
                reInitVerify();
                break;
            // Reuses the saved Weibo token while it has not expired and fetches the profile
            // directly; otherwise it starts SSO authorization.
            case R.id.iv_login_sina:
                thirdpartType = "3";
                unionId = null;
                if (AccessTokenKeeper.readAccessToken(this) != null) {
                    Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(this);
                    Log.i(TAG, "accessToken expiresTime=" + accessToken.getExpiresTime() + ";date=" + new Date().getTime());
                    // An expiry time equal to the current epoch milliseconds still counts as valid
                    // because of >=.
                    if (accessToken.getExpiresTime() >= new Date().getTime()) {
                        openId = accessToken.getUid();
                        UsersAPI usersAPI = new UsersAPI(this, CustomConstant.SINA_APP_KEY, accessToken);
                        usersAPI.show(Long.valueOf(accessToken.getUid()), sinaReqListener);
                        return;
                    }
                }
                if (ssoHandler != null) {
                    ssoHandler.authorize(weiboAuthListener);
                }
                break;
            // unionId is left alone here because the WeChat event handler overwrites it from the
            // user bean.
            case R.id.iv_login_wechat:
                thirdpartType = "2";
                regToWX();
                break;
            case R.id.iv_login_qq:
                thirdpartType = "1";
                unionId = null;
                qqLogin();
                break;
            // Authorization is started through AlipayUtil; the progress shown here is hidden by
            // the AlipayAuthStartEvent subscriber.
            case R.id.iv_login_alipay:
                thirdpartType = "4";
                unionId = null;
                AlipayUtil.getInstance().setAuth(LoginActivity.this);
                showProgress();
                break;
            default:
                break;

        }
    }

    /**
     * finish, onStop and onDestroy all cancel the countdown and restore the button, so leaving the
     * screen even briefly ends the countdown.
     */
    @Override
    public void finish() {
        countDownTimer.cancel();
        reInitVerify();
        super.finish();
    }

    @Override
    protected void onStop() {
        countDownTimer.cancel();
        reInitVerify();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        reInitVerify();
        // Matches the register call in onCreate; the watchers are removed along with it.
        EventBus.getDefault().unregister(this);
        etPhone.removeTextChangedListener(phoneWatcher);
        etCode.removeTextChangedListener(codeWatcher);
        super.onDestroy();
    }

    @Override
    public void onRequestVerifySuc(Object response) {

    }

    /**
     * Saves the phone and shows any tip, then stores the user id and sign. The sign is given to
     * HttpConnection before LoginEvent is posted, so it is in place when subscribers receive the
     * event; the screen closes last.
     */
    @Override
    public void onLoginSuc(LoginBean response) {
        Preferences.putString("phone", response.getUser().getPhone());
        if (!TextUtils.isEmpty(response.getTip())) {
            XMToast.makeText(response.getTip(), Toast.LENGTH_LONG).show();
        }
        UserConfig.setUserInfo(response.getUser().getUserId(), response.getUser().getSign());
        HttpConnection.getInstance().setSign(response.getUser().getSign());
        EventBus.getDefault().post(new LoginEvent(response));
        finish();
    }

    /**
     * An empty response is ignored. A response that does not parse into a user is shown raw with
     * the prefix "2:", and SDK exceptions are shown with "3:". The Weibo flow reaches login3Way
     * only from here.
     */
    private RequestListener sinaReqListener = new RequestListener() {
        @Override
        public void onComplete(String s) {
            if (!TextUtils.isEmpty(s)) {
                User user = User.parse(s);
                if (user != null) {
                    name = user.screen_name;
                    avatarUrl = user.profile_image_url;
                    presenter.login3Way(thirdpartType, openId, unionId);
                } else {
                    XMToast.makeText("2:" + s, Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            ErrorInfo info = ErrorInfo.parse(e.getMessage());
            Log.i(TAG, "WeiboException=" + info.toString());
            XMToast.makeText("3:" + info.toString(), Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Every result is passed to the Weibo handler first; the QQ request code is then handled here,
     * and any result other than RESULT_OK only shows the unauthorized toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "------requestCode=" + requestCode + ";resultCode=" + resultCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (requestCode == CustomConstant.QQ_LOGIN_REQUEST_CODE) {//tencent
            if (resultCode == Activity.RESULT_OK) {
                Tencent.handleResultData(data, qqLoginListener);
            } else {
                XMToast.makeText("未授权", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * A new API object is created on each tap. The app id is registered, and the auth request
     * sent, only when WeChat is installed; the reply arrives later as a WXEntryEvent.
     */
    private void regToWX() {
        wxapi = WXAPIFactory.createWXAPI(this, CustomConstant.WX_APP_ID, true);
        if (!wxapi.isWXAppInstalled()) {
            XMToast.makeText("没有安装微信,请先安装微信!", Toast.LENGTH_SHORT).show();
        } else {
            wxapi.registerApp(CustomConstant.WX_APP_ID);
            // 第二步，登录
            sendToWX();
        }
    }

    private void sendToWX() {
        SendAuth.Req req = new SendAuth.Req();
        // Requests user-info scope; state is a fixed constant from CustomConstant.
        req.scope = "snsapi_userinfo";
        req.state = CustomConstant.WX_APP_SEND_REQUEST_STATE;
        wxapi.sendReq(req);
    }

    private IWXAPI wxapi;

    /**
     * The user bean is read from Preferences, not from the event. Gson returns null for a missing
     * string, so a missing bean or a blank openid leaves login3Way uncalled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WXEntryEvent event) {
        String userBeanString = Preferences.getString(CustomConstant.WX_LOGIN_USER_BEAN);
        WXLoginUserBean userBean = new Gson().fromJson(userBeanString, WXLoginUserBean.class);
        if (userBean != null && !TextUtils.isEmpty(userBean.getOpenid())) {
            openId = userBean.getOpenid();
            name = userBean.getNickname();
            avatarUrl = userBean.getHeadimgurl();
            unionId = userBean.getUnionid();
            presenter.login3Way(thirdpartType, openId, unionId);
        }
    }

    /**
     * Saves the raw result, then puts the open id and token into tencentQQ so that UserInfo can
     * use them. openId is assigned before ret is checked, and only a ret of 0 goes on to the
     * user-info request.
     */
    private IUiListener qqLoginListener = new IUiListener() {

        @Override
        public void onComplete(Object o) {
            Preferences.putString(CustomConstant.QQ_LOGIN_RESULT_INFO, o.toString());
            QQLoginResult qqLoginResult = new Gson().fromJson(o.toString(), QQLoginResult.class);
            openId = qqLoginResult.getOpenid();
            String accessToken = qqLoginResult.getAccess_token();
            int expires_time = qqLoginResult.getExpires_in();
            tencentQQ.setOpenId(openId);//设置openid。设置openid和accessToken后，可以不用再做authorize验证。
            tencentQQ.setAccessToken(accessToken, String.valueOf(expires_time));

            if (qqLoginResult.getRet() == 0) {
                QQToken qqToken = tencentQQ.getQQToken();
                UserInfo info = new UserInfo(LoginActivity.this, qqToken);
                info.getUserInfo(qqUserInfoListener);
            } else {
                XMToast.makeText("授权失败" + qqLoginResult.getRet(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(UiError uiError) {
            Log.i(TAG, "QQ登录授权错误:\n" + uiError.errorCode + uiError.errorMessage + "\n" + uiError.errorDetail);
            XMToast.makeText(uiError.errorMessage, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            XMToast.makeText("取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Logs out any session that is still valid and then starts QQ login; onActivityResult routes
     * the QQ request code to qqLoginListener.
     */
    private void qqLogin() {
        tencentQQ = Tencent.createInstance(CustomConstant.QQ_APP_ID, this);
        if (tencentQQ.isSessionValid()) {
            tencentQQ.logout(this);
        }
        Preferences.getString(CustomConstant.QQ_LOGIN_RESULT_INFO);
        tencentQQ.login(this, CustomConstant.QQ_APP_SCOPE, qqLoginListener);
    }

    /**
     * Saves the raw profile and takes the nickname and figureurl_qq_2 avatar, then logs in with
     * the openId from the login step and a null unionId.
     */
    private IUiListener qqUserInfoListener = new IUiListener() {

        @Override
        public void onComplete(Object o) {
            Log.i(TAG, "获取QQ用户信息成功:\n" + o.toString());
            Preferences.putString("qq_login_user_info", o.toString());
            QQLoginResult.QQLoginUserInfo qqLoginUserInfo = new Gson().fromJson(o.toString(), QQLoginResult.QQLoginUserInfo.class);
            name = qqLoginUserInfo.getNickname();
            avatarUrl = qqLoginUserInfo.getFigureurl_qq_2();
            presenter.login3Way(thirdpartType, openId, unionId);
        }

        @Override
        public void onError(UiError uiError) {
            Log.i(TAG, "获取QQ用户信息错误:\n" + uiError.errorCode + uiError.errorMessage + "\n" + uiError.errorDetail);
            XMToast.makeText(uiError.errorMessage, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            XMToast.makeText("取消获取QQ用户信息", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * The back key goes through finish, which stops the countdown; the method returns false in
     * every case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    /**
     * Without a threadMode these Alipay subscribers run on whichever thread posts the event. This
     * one hides the progress shown on tap and reports a blank sign as unauthorized.
     */
    @Subscribe
    public void onEvent(AlipayAuthStartEvent event) {
        hideProgress();
        if (event != null && TextUtils.isEmpty(event.sign)) {
            XMToast.showShortToast("未授权");
        }
    }

    /**
     * A non-blank auth code starts the user-info load and records the open id, showing progress
     * again until AlipayUserInfoResultEvent arrives; otherwise it reports unauthorized.
     */
    @Subscribe
    public void onEvent(AlipayAuthResultEvent event) {
        if (event != null && !TextUtils.isEmpty(event.authCode)) {
            AlipayUtil.getInstance().loadUserInfo(event.authCode);
            openId = event.alipayOpenId;
            showProgress();
        } else {
            XMToast.showShortToast("未授权");
        }
    }

    /**
     * Hides the progress; a null event or null user info ends the flow silently, and anything else
     * goes on to login3Way.
     */
    @Subscribe
    public void onEvent(AlipayUserInfoResultEvent event) {
        hideProgress();
        if (event != null && event.userInfoResult != null) {
            name = event.userInfoResult.getNickName();
            avatarUrl = event.userInfoResult.getAvatar();
            presenter.login3Way(thirdpartType, openId, unionId);
        }
    }
}
