/*
 * Screen that links a third-party sign-in to a phone number. It reads the third-party identity
 * from the launching URI, lets the user request a verification code and type it in, then asks the
 * presenter whether that phone is already registered. The answer arrives in checkRegisterSuc,
 * which either binds the account through the presenter or dispatches a register link carrying
 * every value. A successful bind reaches onBindPhoneSuc, which stores the session and restarts the
 * app at the main screen. The phone and code fields carry the submitted values from the click to
 * the asynchronous check result.
 */
package com.renvatra.flybuyer.login.bindphone;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.login.register.CheckRegisterBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.eventBus.LoginEvent;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.UserConfig;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.util.config.CustomConstant;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneActivity extends BaseMvpActivity<IBindPhoneView, BindPhonePresenter> implements IBindPhoneView, View.OnClickListener {

    private EditText etPhone, etCode;
    private TextView tvRequestVerify;
    private TextView tvNextStep;
    private CountDownTimer countDownTimer;
    /**
     * Set when a code is first requested and never cleared in this class. While it is true,
     * checkPhoneCode stops enabling and disabling the request button, so the countdown and
     * reInitVerify control it, and reInitVerify shows the resend label.
     */
    private boolean isClickVerify;
    /**
     * These values and unionId are read from the launching URI in onCreate and passed on unchanged
     * to bindPhone or to the register link.
     */
    private String thirdpartType, openId, name, avatarUrl;
    private final String TAG = BindPhoneActivity.class.getSimpleName();
    /**
     * The countdown lasts 61 seconds and ticks once per second. onTick subtracts one from the
     * whole seconds left, so the label starts at about 60s.
     */
    private final int TIME_COUNT_MAX = 61 * 1000;
    private final int TIME_COUNT_PER = 1000;
    /**
     * A fixed country calling code, sent with the code request, the bind call and the register
     * link.
     */
    private String countryCode = "86";
    private ImageView mPhoneDeleteImageView;
    private ImageView mVerifyDeleteImageView;
    /**
     * Holds the trimmed phone from the last validated click. checkRegisterSuc reads this field and
     * code when the registration check answers, so both must be set before that request is sent.
     */
    private String phone;
    private String code;
    private String unionId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @NonNull
    @Override
    public BindPhonePresenter createPresenter() {
        return new BindPhonePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("绑定手机号");
        thirdpartType = getQueryParameter("type");
        openId = getQueryParameter("openId");
        name = getQueryParameter("name");
        avatarUrl = getQueryParameter("avatarUrl");
        unionId = getQueryParameter("unionId");
        initView();
    }

    private void initView() {
        RoundedImageView ivAvatar = (RoundedImageView) findViewById(R.id.iv_avatar);
        PicassoUtil.setCenterCropImage(this, avatarUrl, ivAvatar);
        mPhoneDeleteImageView = findView(R.id.iv_phone_delete);
        mVerifyDeleteImageView = findView(R.id.iv_verify_delete);
        mPhoneDeleteImageView.setOnClickListener(this);
        mVerifyDeleteImageView.setOnClickListener(this);
        etPhone = (EditText) findViewById(R.id.et_phone_number);
        etPhone.addTextChangedListener(phoneWatcher);
        // The delete icon shows only while the field has focus and holds non-blank text.
        // checkPhoneCode also sets it on every edit, whatever the focus.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    mPhoneDeleteImageView.setVisibility(View.VISIBLE);
                } else {
                    mPhoneDeleteImageView.setVisibility(View.GONE);
                }
            }
        });
        etCode = (EditText) findViewById(R.id.et_verify);
        etCode.addTextChangedListener(codeWatcher);
        // Applies the same focus rule to the delete icon of the code field.
        etCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(etCode.getText().toString().trim())) {
                    mVerifyDeleteImageView.setVisibility(View.VISIBLE);
                } else {
                    mVerifyDeleteImageView.setVisibility(View.GONE);
                }
            }
        });
        tvRequestVerify = (TextView) findViewById(R.id.tv_request_verify);
        tvRequestVerify.setText("获取验证码");
        tvRequestVerify.setOnClickListener(this);

        tvNextStep = (TextView) findViewById(R.id.tv_bind_phone);
        tvNextStep.setOnClickListener(this);
        countDownTimer = new CountDownTimer(TIME_COUNT_MAX, TIME_COUNT_PER) {

            @Override
            public void onTick(long millisUntilFinished) {
                tvRequestVerify.setEnabled(false);
                // Example: with 45300 ms left, 45300 / 1000 = 45, and minus 1 gives a label of
                // 44s.
                tvRequestVerify.setText("剩余" + String.valueOf(millisUntilFinished / 1000 - 1) + "s");
                // When the shown value would reach 0, which means under 2000 ms are left, the
                // timer is cancelled and onFinish is called directly. The button therefore comes
                // back before the timer's own end and never shows 0s.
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

    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkPhoneCode();
        }
    };
    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkPhoneCode();
        }
    };


    /**
     * Runs after any edit to either field. The submit button needs both fields to be non-blank,
     * the request button follows the phone field only until a code is requested, and each delete
     * icon follows its own field. Whitespace-only text counts as empty because of the trimmed
     * checks.
     */
    private void checkPhoneCode() {
        if (TextUtils.isEmpty(etPhone.getText().toString()) || TextUtils.isEmpty(etPhone.getText().toString().trim()) || TextUtils.isEmpty(etCode.getText().toString()) || TextUtils.isEmpty(etCode.getText().toString().trim())) {
            tvNextStep.setEnabled(false);
        } else {
            tvNextStep.setEnabled(true);
        }
        if (TextUtils.isEmpty(etPhone.getText().toString()) || TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            mPhoneDeleteImageView.setVisibility(View.GONE);
            if (!isClickVerify) {
                tvRequestVerify.setEnabled(false);
            }

        } else {
            mPhoneDeleteImageView.setVisibility(View.VISIBLE);
            if (!isClickVerify) {
                tvRequestVerify.setEnabled(true);
            }
        }
        if (TextUtils.isEmpty(etCode.getText().toString()) || TextUtils.isEmpty(etCode.getText().toString().trim())) {
            mVerifyDeleteImageView.setVisibility(View.GONE);
        } else {
            mVerifyDeleteImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestVerifySuc(Object response) {

    }

    @Override
    public void onBindPhoneSuc(LoginBean response) {
        // The user id and sign are stored, and the sign is set on the shared HttpConnection,
        // before LoginEvent is posted.
        UserConfig.setUserInfo(response.getUser().getUserId(), response.getUser().getSign());
        HttpConnection.getInstance().setSign(response.getUser().getSign());
        EventBus.getDefault().post(new LoginEvent(response));
        if(!TextUtils.isEmpty(response.getTip())){
            XMToast.makeText(response.getTip(),Toast.LENGTH_LONG).show();
        }
        Intent intent = UriDispatcher.getInstance().getUriIntent(this, Uri.parse(CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://main"));
        // CLEAR_TASK together with NEW_TASK empties the current task, so the login screens leave
        // the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onLoadSuccess(Object data, boolean isSuccess) {

    }

    @Override
    public void onError(int errorCode, String errorMessage) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_phone_delete:
                etPhone.setText("");
                break;
            case R.id.iv_verify_delete:
                etCode.setText("");
                break;
            case R.id.tv_bind_phone://绑定手机号
                // Submit path: the phone must be non-empty and exactly 11 characters after
                // trimming, and the code must be non-empty. Each failure shows a toast and stops.
                // For example, " 12345678901 " trims to 11 characters and passes. An entry made
                // only of spaces passes the first check but trims to length 0 and fails the length
                // check.
                if (TextUtils.isEmpty(etPhone.getText())) {
                    XMToast.makeText("请先输入手机号", Toast.LENGTH_SHORT).show();
                    break;
                }
                phone = etPhone.getText().toString().trim();
                if (phone.length() != 11) {
                    XMToast.makeText("手机号码格式错误", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(etCode.getText())) {
                    XMToast.makeText("请先输入验证码", Toast.LENGTH_SHORT).show();
                    break;
                }
                code = etCode.getText().toString().trim();
                // Only the registration check is sent here. Binding or registration follows in
                // checkRegisterSuc.
                presenter.requestIsRegister(phone, code);
                // Stops any running countdown and re-enables the request button at once.
                countDownTimer.cancel();
                reInitVerify();
                break;

            case R.id.tv_request_verify://验证码
                // Applies the same phone checks as the submit path, without requiring a code.
                if (TextUtils.isEmpty(etPhone.getText())) {
                    XMToast.makeText("请先输入手机号", Toast.LENGTH_SHORT).show();
                    break;
                }
                phone = etPhone.getText().toString().trim();
                if (phone.length() != 11) {
                    XMToast.makeText("手机号码格式错误", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Saves the validated phone under the key "phone" before the code request goes
                // out.
                Preferences.putString("phone", phone);
                presenter.requestVerify(phone, countryCode);
                // The countdown starts when the request is sent, not when it replies. Because
                // isClickVerify is set here, the button shows the resend label after the countdown
                // ends.
                countDownTimer.start();
                isClickVerify = true;
                break;
        }
    }



    /**
     * Re-enables the request button and picks its label: the resend wording once any code has been
     * requested, otherwise the initial wording.
     */
    private void reInitVerify() {
        tvRequestVerify.setEnabled(true);
        if (isClickVerify) {
            tvRequestVerify.setText("重新验证");
        } else {
            tvRequestVerify.setText("获取验证码");
        }
    }

    @Override
    public void checkRegisterSuc(CheckRegisterBean bean) {
        // An isReg of 1 binds the third-party identity to the existing account. Any other value
        // sends the same data to the register screen.
        if (bean.getIsReg() == 1) {//已经注册
            presenter.bindPhone(thirdpartType, openId, phone, code, name, avatarUrl, countryCode,unionId);
        } else {//未注册
            // Uri.encode is applied to each value, so characters such as & or = in a name or
            // avatar URL cannot split the query string.
            String link = CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://register?" +
                    "type=" + Uri.encode(thirdpartType) + "&openId=" + Uri.encode(openId)
                    + "&phone=" + Uri.encode(phone) + "&code=" + Uri.encode(code)
                    + "&name=" + Uri.encode(name) + "&avatarUrl=" + Uri.encode(avatarUrl)
                    + "&countryCode=" + Uri.encode(countryCode) + "&unionId=" + Uri.encode(unionId);
            UriDispatcher.getInstance().dispatch(this, link);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops its ticks from touching views after destruction. The text
        // watchers are detached before the base class tears down.
        countDownTimer.cancel();
        reInitVerify();
        etPhone.removeTextChangedListener(phoneWatcher);
        etCode.removeTextChangedListener(codeWatcher);
        super.onDestroy();
    }
}
