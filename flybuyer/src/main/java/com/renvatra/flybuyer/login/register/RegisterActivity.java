/*
 * Collects a nickname, gender and avatar, then sends them through RegisterPresenter. onCreate
 * reads the launch values from query parameters. When openId is present the data goes out as a
 * bind call carrying the third-party type, openId and unionId; otherwise it goes out as a plain
 * register. detectButtonState recomputes the submit button's enabled state after every nickname
 * edit, gender pick, upload result and error. Either success path stores the user id and sign,
 * passes the sign to HttpConnection and opens the main screen as a fresh task.
 */
package com.renvatra.flybuyer.login.register;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatra.flybuyer.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.activity.PhotoPickerActivity;
import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.UserConfig;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.util.config.CustomConstant;
import com.jalrodex.common.widget.dialog.ChangeGenderDialog;

import java.util.List;

public class RegisterActivity extends BaseMvpActivity<IRegisterView, RegisterPresenter> implements IRegisterView, View.OnClickListener {

    private EditText etNickname;
    private TextView tvGender;
    private TextView tvSubmit;

    private static final String GENDER_MALE = "1";
    private static final String GENDER_FEMALE = "2";
    private RoundedImageView ivAvatar;
    private LinearLayout llItemGender;
    private String phone;
    private String code;
    private String thirdType;
    private String countryCode;
    private String openId;
    private String name;
    /**
     * Starts as the avatarUrl parameter and is replaced by the server URL after each successful
     * upload. This value, not the local file path, is what gets sent as avatar.
     */
    private String imgUrl;
    /**
     * Stays null until a choice in the gender dialog sets it to GENDER_MALE or GENDER_FEMALE, so
     * submit stays disabled until then.
     */
    private String gender;
    private FrameLayout flAvatar;
    private ImageView mDeleteNameImageView;
    private String unionId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @NonNull
    @Override
    public RegisterPresenter createPresenter() {
        return new RegisterPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("完善用户信息");
        phone = getQueryParameter("phone");
        code = getQueryParameter("code");
        thirdType = getQueryParameter("type");
        countryCode = getQueryParameter("countryCode");
        openId = getQueryParameter("openId");
        name = getQueryParameter("name");
        imgUrl = getQueryParameter("avatarUrl");
        unionId = getQueryParameter("unionId");
        mDeleteNameImageView = (ImageView) findView(R.id.iv_name_delete);
        mDeleteNameImageView.setOnClickListener(this);
        flAvatar = (FrameLayout) findViewById(R.id.fl_register_avatar);
        flAvatar.setOnClickListener(this);
        ivAvatar = (RoundedImageView) findViewById(R.id.iv_register_avatar);
        PicassoUtil.setCenterCropImage(this, imgUrl, ivAvatar);
        etNickname = (EditText) findViewById(R.id.et_register_nickname);
        // The watcher is attached before the preset name is filled in below. A non-empty name
        // parameter therefore already runs afterTextChanged, showing the delete icon and calling
        // detectButtonState while tvSubmit is still unassigned.
        etNickname.addTextChangedListener(nameWatcher);
        etNickname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus, the delete icon appears only if the trimmed text is non-empty, and
                // losing focus always hides it. The text watcher separately shows or hides it on
                // each edit, whatever the focus.
                if (hasFocus && ((EditText) v).getText().toString().trim().length() > 0){
                    mDeleteNameImageView.setVisibility(View.VISIBLE);
                }
                if (!hasFocus){
                    mDeleteNameImageView.setVisibility(View.GONE);
                }
            }
        });
        if (!TextUtils.isEmpty(name)) {
            etNickname.setText(name);
        }
        llItemGender = (LinearLayout) findViewById(R.id.ll_item_gender);
        llItemGender.setOnClickListener(this);
        tvGender = (TextView) findViewById(R.id.tv_register_gender);
        tvSubmit = (TextView) findViewById(R.id.tv_register_submit);
        tvSubmit.setOnClickListener(this);
    }

    private final String TAG = "RegisterActivity";

    @Override
    public void onUpLoadImgSuc(String imgUrl, String imgPath) {
        // The server URL is kept for submission, while the preview loads from the local file path.
        this.imgUrl = imgUrl;
        PicassoUtil.setCenterCropImage(this, imgPath, ivAvatar);
        detectButtonState();
    }

    @Override
    public void onLoadSuccess(Object data, boolean flag) {

    }

    @Override
    public void onRegisterSuc(LoginBean response) {
        if (!TextUtils.isEmpty(response.getTip())) {
            XMToast.makeText(response.getTip(), Toast.LENGTH_LONG).show();
        }
        // Passes the sign to the shared HttpConnection instance. RegisterPresenter writes the same
        // user id and sign again after this method returns.
        UserConfig.setUserInfo(response.getUser().getUserId(), response.getUser().getSign());
        HttpConnection.getInstance().setSign(response.getUser().getSign());
        Intent intent = UriDispatcher.getInstance().getUriIntent //跳首页
                (this, Uri.parse
                        (CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://main"));
        // NEW_TASK with CLEAR_TASK removes this screen and everything beneath it from the back
        // stack, so Back from the main screen cannot return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                .FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void bindPhoneSuc(LoginBean response) {
        if (!TextUtils.isEmpty(response.getTip())) {
            XMToast.makeText(response.getTip(), Toast.LENGTH_LONG).show();
        }
        UserConfig.setUserInfo(response.getUser().getUserId(), response.getUser().getSign());
        HttpConnection.getInstance().setSign(response.getUser().getSign());
        Intent intent = UriDispatcher.getInstance().getUriIntent //跳首页
                (this, Uri.parse
                        (CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://main"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                .FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onError(int code, String msg) {
        // The message is not shown here; only the button state is recomputed from the current
        // fields.
        detectButtonState();
    }

    private void detectButtonState() {
        // tvSubmit can still be null when the preset name's setText in onCreate fires the watcher,
        // so it is looked up here.
        if (tvSubmit == null) {
            tvSubmit = (TextView) findViewById(R.id.tv_register_submit);
        }
        // Submit is enabled only when the nickname text, gender and imgUrl are all non-empty.
        if (TextUtils.isEmpty(etNickname.getText())
                || TextUtils.isEmpty(gender) || TextUtils.isEmpty(imgUrl)) {
            tvSubmit.setEnabled(false);
        } else {
            tvSubmit.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_item_gender://选择性别
                changeGender();
                break;
            case R.id.fl_register_avatar://上传头像
                selectImage();
                break;
            case R.id.tv_register_submit://注册
                // These repeat detectButtonState's checks in the order nickname, gender, avatar.
                // The first missing value shows a toast, and break leaves the switch without
                // sending.
                if (TextUtils.isEmpty(etNickname.getText())) {
                    XMToast.makeText("请输入昵称", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(gender)) {
                    XMToast.makeText("请选择性别", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(imgUrl)) {
                    XMToast.makeText("请上传头像", Toast.LENGTH_SHORT).show();
                    break;
                }
                String nickname = etNickname.getText().toString().trim();
                // A null or empty openId sends a plain register. Otherwise bind also passes
                // thirdType, openId and unionId.
                if (TextUtils.isEmpty(openId)) {
                    presenter.register(phone, code, imgUrl, nickname, gender, countryCode);
                } else {
                    presenter.bind(phone, code, imgUrl, nickname, gender, thirdType, openId, countryCode, unionId);
                }
                break;
            case R.id.iv_name_delete:
                // Clearing the text fires the watcher, which hides the icon and disables submit.
                etNickname.setText("");
                break;
            default:
                break;
        }
    }

    private void changeGender() {
        final ChangeGenderDialog dialog = new ChangeGenderDialog(this);
        // Each choice dismisses the dialog, stores the gender code that is later sent, updates the
        // label and rechecks the button.
        dialog.setClickMaleListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                gender = GENDER_MALE;
                tvGender.setText("男");
                detectButtonState();
            }
        });
        dialog.setClickFemaleListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                gender = GENDER_FEMALE;
                tvGender.setText("女");
                detectButtonState();
            }
        });
    }

    private final int REQUEST_CODE_TAKE_PICTURE = 0;

    /**
     * 选取图片
     */
    private void selectImage() {
        // Asks the picker for at most one cropped image. The result returns to onActivityResult
        // under REQUEST_CODE_TAKE_PICTURE.
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra("max_num", 1);
        intent.putExtra("extra_is_crop", true);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current avatar and imgUrl unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TAKE_PICTURE:
                    List<String> imgList = data.getStringArrayListExtra("extra_result");
                    // Only the first path is uploaded; a null or empty list starts no upload.
                    if (imgList != null && !imgList.isEmpty()) {
                        String imgPath = imgList.get(0);
                        presenter.upLoadImg(imgPath);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private final String CLIENT_PHONE = "0100-55501234";

    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The icon follows the trimmed text, so "  " hides it. Every edit also rechecks the
            // submit button.
            if (!TextUtils.isEmpty(s.toString().trim())){
                mDeleteNameImageView.setVisibility(View.VISIBLE);
            } else{
                mDeleteNameImageView.setVisibility(View.GONE);
            }
            detectButtonState();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        etNickname.removeTextChangedListener(nameWatcher);
    }
}
