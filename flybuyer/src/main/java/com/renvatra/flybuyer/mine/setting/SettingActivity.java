/*
 * Shows the signed-in user's profile settings (avatar, nickname, account, gender, consignee list,
 * info links and logout) and sends edits through SettingPresenter. onResume asks the presenter to
 * load the profile only when a sign is stored and dontRefresh is false, and onLoadSuccess caches
 * the result in mine and fills the views. Row clicks go through one OnClickCheckListener. An
 * avatar pick goes from PhotoPickerActivity to onActivityResult, then modifyAvatar, then
 * onModifyAvatarSuc. A gender change goes from the dialog to modifyGender, then onChangeGenderSuc.
 * Logout clears the stored credentials, posts a LogoutEvent, jumps to the index route and
 * finishes.
 */
package com.renvatra.flybuyer.mine.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatra.flybuyer.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.activity.PhotoPickerActivity;
import com.jalrodex.common.eventBus.LogoutEvent;
import com.jalrodex.common.listener.OnClickCheckListener;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.UserConfig;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.util.config.CustomConstant;
import com.jalrodex.common.widget.dialog.ChangeGenderDialog;
import com.jalrodex.common.widget.dialog.CommonAlertDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置页面
 */
public class SettingActivity
        extends BaseMvpActivity<ISettingView, SettingPresenter>
        implements ISettingView {
    private final String TAG = SettingActivity.class.getSimpleName();
    /**
     * Gender codes compared against the profile value. Anything other than GENDER_MALE, including
     * null, is shown and stored as female.
     */
    private final String GENDER_MALE = "1";
    private final String GENDER_FEMALE = "2";
    private LinearLayout llSetPhoto = null;
    private LinearLayout llSetName = null;
    private LinearLayout llSetPlace = null;
    private LinearLayout llSetGender = null;
    private LinearLayout llVersion = null;
    private LinearLayout llAbout = null;
    private RoundedImageView ivPhoto = null;
    private TextView tvName = null;
    private TextView tvAccount = null;
    private TextView tvGender;
    private TextView btnLogout = null;
    private TextView tvVersion = null;
    /**
     * Path of the last picked image. It is kept from onActivityResult until onModifyAvatarSuc so
     * the local file can be shown once the upload succeeds.
     */
    private String avatarFilePath = null;
    private final int REQUEST_CODE_TAKE_PICTURE = 0;
    private SettingActivity activity;
    /**
     * Set by takePhoto and reset by every click handled in clickListener. While it is true,
     * onResume skips the profile reload, so coming back from the photo picker does not trigger a
     * request.
     */
    private boolean dontRefresh = false;
    /**
     * Last profile from the server. It stays null until a load succeeds, and until then the name
     * and link rows ignore clicks.
     */
    private MineBean mine;
    private LinearLayout llContactUs;
    private LinearLayout llAboutUs;
    private LinearLayout llUserProtocol;
    /**
     * Either GENDER_MALE or GENDER_FEMALE after a load, null before one. changeGender compares
     * against it, so while it is null neither dialog choice sends a request.
     */
    private String gender = null;

    @Override
    protected int getLayoutId() {
        return R.layout.setting_activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        llSetPhoto = (LinearLayout) findViewById(R.id.ll_setting_photo);
        llSetPhoto.setOnClickListener(clickListener);
        llSetName = (LinearLayout) findViewById(R.id.ll_setting_name);
        llSetName.setOnClickListener(clickListener);
        llSetGender = (LinearLayout) findViewById(R.id.ll_setting_gender);
        llSetGender.setOnClickListener(clickListener);

        ivPhoto = (RoundedImageView) findViewById(R.id.iv_setting_photo);
        ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
        tvName = (TextView) findViewById(R.id.tv_setting_name);
        tvAccount = (TextView) findViewById(R.id.tv_setting_account);

        tvGender = (TextView) findViewById(R.id.tv_setting_gender);
        llContactUs = (LinearLayout) findViewById(R.id.ll_contract_us);
        llContactUs.setOnClickListener(clickListener);
        // The contact row is hidden here, though its click case in clickListener stays in place.
        llContactUs.setVisibility(View.GONE);
        llAboutUs = (LinearLayout) findViewById(R.id.ll_about_us);
        llAboutUs.setOnClickListener(clickListener);
        llUserProtocol = (LinearLayout) findViewById(R.id.ll_user_protocol);
        llUserProtocol.setOnClickListener(clickListener);
        btnLogout = (TextView) findViewById(R.id.btn_setting_logout);
        // The logout button gets its own plain listener instead of clickListener, so a tap on it
        // does not reset dontRefresh.
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickLogout();
            }
        });
        findViewById(R.id.ll_setting_consignee).setOnClickListener(clickListener);
        setTitle("设置");
    }

    private OnClickCheckListener clickListener = new OnClickCheckListener() {
        @Override
        public void onClickCheck(View view) {
            // Clearing the flag makes the next onResume reload the profile. takePhoto sets it
            // again for the picker round trip.
            dontRefresh = false;
            switch (view.getId()) {
                case R.id.ll_setting_photo:
                    takePhoto();
                    break;

                case R.id.ll_setting_name:
                    if (mine != null)
                        UriDispatcherUtil.jump(activity, CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://modifyName?nickName=" + Uri.encode(mine.getNickName()));
                    break;

                case R.id.ll_setting_gender:
                    changeGender();
                    break;

                case R.id.btn_setting_logout:
                    clickLogout();
                    break;
                case R.id.ll_setting_consignee:
                    // Builds the Intent through UriDispatcher instead of using jump, so the extra
                    // "from" = true can be attached before starting.
                    Intent intent = UriDispatcher.getInstance().getUriIntent(activity, Uri.parse(CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://consigneeList"));
                    intent.putExtra("from", true);
                    startActivity(intent);
                    break;
                case R.id.ll_contract_us:
                    if (mine != null)
                        UriDispatcherUtil.jump(activity, mine.getSupportLink());
                    break;
                case R.id.ll_about_us:
                    if (mine != null)
                        UriDispatcherUtil.jump(activity, mine.getAboutLink());
                    break;
                case R.id.ll_user_protocol:
                    if (mine != null)
                        UriDispatcherUtil.jump(activity, mine.getProtocolLink());
                    break;
            }
        }
    };

    /**
     * Asks the picker to crop. The picked path comes back in onActivityResult under
     * REQUEST_CODE_TAKE_PICTURE.
     */
    private void takePhoto() {
        dontRefresh = true;
        Intent intent = new Intent(SettingActivity.this, PhotoPickerActivity.class);
        intent.putExtra("extra_is_crop", true);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other result codes fall through with no action.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TAKE_PICTURE:
                    // Only the first returned path is used. A null or empty list leaves the avatar
                    // unchanged and sends no upload.
                    List<String> list = data.getStringArrayListExtra("extra_result");
                    if (list != null && !list.isEmpty()) {
                        avatarFilePath = list.get(0);
                        presenter.modifyAvatar(avatarFilePath);
                    }
                    break;

                default:
                    return;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty sign means nobody is logged in, so no request is made. The check runs on every
        // resume, so returning from the name editor refreshes the shown nickname.
        if (!dontRefresh && !TextUtils.isEmpty(UserConfig.getSign())) {
            presenter.loadData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onLoadSuccess(MineBean mine, boolean firstLoad) {
        if (mine != null) {
            this.mine = mine;
            PicassoUtil.setCenterCropImage(this, mine.getAvatar(), ivPhoto);
            tvName.setText(mine.getNickName());
            tvAccount.setText(mine.getAccount());
            // For example, gender "1" shows 男 and sets the field to "1", while "2", null or any
            // other value shows 女 and sets the field to "2".
            tvGender.setText(TextUtils.equals(mine.getGender(), GENDER_MALE) ? "男" : "女");
            gender = TextUtils.equals(mine.getGender(), GENDER_MALE) ? GENDER_MALE : GENDER_FEMALE;
        }
    }

    @Override
    public void onError(int errCode, String defaultErrMsg) {
        // The code and message are joined with a colon, e.g. 500 and "busy" shows "500:busy".
        XMToast.makeText(errCode + ":" + defaultErrMsg, Toast.LENGTH_SHORT).show();
    }

    @NonNull
    @Override
    public SettingPresenter createPresenter() {
        return new SettingPresenter();
    }

    @Override
    public void onModifyAvatarSuc(Object result) {
        // Shows the local file that was uploaded instead of reloading the profile, and the server
        // result is not read.
        PicassoUtil.setCenterCropImage(this, avatarFilePath, ivPhoto);
    }

    @Override
    public void onChangeGenderSuc(String gender) {
        // The gender here is the value the presenter sent, echoed back, not one parsed from the
        // response.
        tvGender.setText(TextUtils.equals(gender, GENDER_MALE) ? "男" : "女");
        this.gender = TextUtils.equals(gender, GENDER_MALE) ? GENDER_MALE : GENDER_FEMALE;
    }

    /**
     * Confirmation dialog: the negative button only dismisses it, and the positive button
     * dismisses it and then runs logout.
     */
    private void clickLogout() {
        CommonAlertDialog alertDialog = new CommonAlertDialog(this);
        alertDialog.setMessage("确认退出登录吗?");
        alertDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                logout();
            }
        });
    }

    private void logout() {
        // Stored user info and the HTTP sign are cleared before the LogoutEvent is posted and
        // before the index route opens.
        UserConfig.setUserInfo("", "");
        HttpConnection.getInstance().setSign("");
        EventBus.getDefault().post(new LogoutEvent());
        UriDispatcherUtil.jump(this, CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://index");
        // Finishing removes the settings screen, so Back from the index does not return to it.
        finish();
    }


    /**
     * Each dialog choice requests a change only when it differs from the current gender. For
     * example, with gender "2", tapping male sends modifyGender("1"), while tapping female just
     * dismisses the dialog.
     */
    private void changeGender() {
        ChangeGenderDialog dialog = new ChangeGenderDialog(this);
        dialog.setClickMaleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (TextUtils.equals(GENDER_FEMALE, gender))
                    presenter.modifyGender(GENDER_MALE);
            }
        });
        dialog.setClickFemaleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (TextUtils.equals(GENDER_MALE, gender))
                    presenter.modifyGender(GENDER_FEMALE);
            }
        });
    }
}
