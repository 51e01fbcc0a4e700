/*
 * Screen where the user asks for a refund on one order. It loads the refund options and the
 * maximum amount through RefundPresenter, then fills two spinners and a limit label. It collects
 * an amount, a remark, up to three photo paths, an arrival state and one payout account, validates
 * them in refund and passes everything to the presenter. Photos come back from PhotoPickerActivity
 * through onActivityResult and are kept in photos, with a matching thumbnail for each in flPhoto.
 * After a successful submit it posts OrderChangedEvent, opens the refund history for the same
 * order and closes.
 */
package com.renvatra.flybuyer.mall.order.refund;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.util.WheelPickerUtil;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.activity.PhotoPickerActivity;
import com.jalrodex.common.eventBus.OrderChangedEvent;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.util.config.CustomConstant;
import com.jalrodex.common.widget.androidPicker.picker.picker.OptionPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.EventBus;

/**
 * 申请退款页面
 */

public class RefundActivity extends BaseMvpActivity<IRefundView, RefundPresenter> implements IRefundView, View.OnClickListener {

    //相册选择
    private static final int REQUEST_CODE_PHOTO = 1;
    //上传照片最多3张
    private static final int MAX_PHOTO_COUNT = 3;

    //支持的退款账号类型
    private static final String[] ACCOUNT_TYPES = new String[]{"支付宝", "微信", "银行卡"};

    //最大退款金额
    private double maxRefund;
    private ImageView ivCamera;
    /**
     * Paths of the chosen proof photos, in the order they were picked. Its size sets how many more
     * the picker may return, and each path here has one thumbnail view in flPhoto.
     */
    private List<String> photos = new ArrayList<>();
    private TextView tvImageTrips;
    private FlowLayout flPhoto;
    private EditText etMoney;
    private EditText etRemark;
    private EditText etAliUsername;
    private EditText etAliAccount;
    private EditText etWXUsername;
    private EditText etWXAccount;
    private TextView tvSelectAccount;
    private TextView tvMaxRefund;
    //选择的账号类型
    private String accountType;
    //退款账号类型列表
    private ArrayList<String> accountList;
    /**
     * Payout type code sent to the server. It is the picked ACCOUNT_TYPES index plus one, so "1",
     * "2" or "3"; the default "1" matches the default accountType, ACCOUNT_TYPES[0].
     */
    private String accountMethod = "1";
    private EditText etBankName;
    private EditText etBankUsername;
    private EditText etBankAccount;
    private LinearLayout llAliPay;
    private LinearLayout llWXPay;
    private LinearLayout llBank;
    private TextView tvUnRecv;
    private ImageView ivRecv;
    private TextView tvRecv;
    private LinearLayout llRecv;
    private LinearLayout llUnRecv;
    private ImageView ivUnRecv;
    //是否已到货 "1"已到货 "0"未到货
    private String isReceived = "1";
    private final String RECV_TYPE_RECV = "1";
    private final String RECV_TYPE_UNRECV = "0";
    /**
     * Order being refunded; it is sent with both the load and the submit calls.
     */
    private String orderId;
    private AppCompatSpinner spType;
    private AppCompatSpinner spReason;

    @Override
    protected int getLayoutId() {
        return R.layout.mor_activity_refund;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("申请退款");
        // Passed unchanged to loadData, to refund, and into the history URI after a successful
        // submit.
        orderId = getQueryParameter("orderId");

        // The account picker opens preset to this choice. accountList copies ACCOUNT_TYPES in the
        // same order, so the picker's index matches the array index that refund compares against.
        accountType = ACCOUNT_TYPES[0];
        accountList = new ArrayList<>();
        for (int i = 0; i < ACCOUNT_TYPES.length; i++) {
            accountList.add(ACCOUNT_TYPES[i]);
        }

        llRecv = (LinearLayout) findViewById(R.id.rl_recv);
        llRecv.setOnClickListener(this);
        tvRecv = (TextView) findViewById(R.id.tv_recv_desc);
        ivRecv = (ImageView) findViewById(R.id.iv_recv);
        llUnRecv = (LinearLayout) findViewById(R.id.rl_unrecv);
        llUnRecv.setOnClickListener(this);
        tvUnRecv = (TextView) findViewById(R.id.tv_unrecv_desc);
        ivUnRecv = (ImageView) findViewById(R.id.iv_unrecv);

        spType = (AppCompatSpinner) findViewById(R.id.sp_type);
        spReason = (AppCompatSpinner) findViewById(R.id.sp_reason);

        etMoney = (EditText) findViewById(R.id.et_money);

        etRemark = (EditText) findViewById(R.id.et_remark);

        tvMaxRefund = (TextView) findViewById(R.id.tv_max_refund);

        flPhoto = (FlowLayout) findViewById(R.id.fl_photo);
        ivCamera = (ImageView) findViewById(R.id.iv_camera);
        ivCamera.setOnClickListener(this);
        tvImageTrips = (TextView) findViewById(R.id.tv_image_tips);

        tvSelectAccount = (TextView) findViewById(R.id.tv_select_account);
        tvSelectAccount.setOnClickListener(this);

        etAliUsername = (EditText) findViewById(R.id.et_ali_name);
        etAliAccount = (EditText) findViewById(R.id.et_ali_account);

        etWXUsername = (EditText) findViewById(R.id.et_wx_name);
        etWXAccount = (EditText) findViewById(R.id.et_wx_account);

        etBankName = (EditText) findViewById(R.id.et_bank_name);
        etBankUsername = (EditText) findViewById(R.id.et_bank_username);
        etBankAccount = (EditText) findViewById(R.id.et_bank_user_account);

        llAliPay = (LinearLayout) findViewById(R.id.ll_ali_pay);

        llWXPay = (LinearLayout) findViewById(R.id.ll_wx_pay);
        // Only the first account form starts visible, matching accountType = ACCOUNT_TYPES[0] and
        // accountMethod "1"; the picker callback swaps the three forms later.
        llWXPay.setVisibility(View.GONE);

        llBank = (LinearLayout) findViewById(R.id.ll_bank);
        llBank.setVisibility(View.GONE);

        // Runs after all four arrival views are bound, because it writes to each of them; it
        // starts the form in the "1" (arrived) state.
        changeRecvState(true);
        // Called after the spinners and tvMaxRefund are bound, since onLoadSuccess fills them.
        // Until that callback runs, maxRefund stays 0.0, so refund rejects every amount.
        presenter.loadData(orderId);
        refreshColor();
    }

    /**
     * Paints the submit button with the stored theme colour when one is saved. The stored text
     * must be in a form Color.parseColor accepts, such as "#FF5500".
     */
    private void refreshColor() {
        if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
            findViewById(R.id.tv_submit).setBackgroundColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
        }
    }

    @NonNull
    @Override
    public RefundPresenter createPresenter() {
        return new RefundPresenter();
    }

    @Override
    public void onClick(View v) {
        // Handles taps from the camera icon, the two arrival rows and the account selector, all
        // registered with this listener in onCreate.
        int id = v.getId();
        if (id == R.id.iv_camera) {
            // The picker may return only the remaining slots; with 1 photo already chosen, max_num is 2.
            if (photos.size() < MAX_PHOTO_COUNT) {
                Intent liftPhotoIntent=new Intent(this, PhotoPickerActivity.class);
                liftPhotoIntent.putExtra("max_num",MAX_PHOTO_COUNT-photos.size());
                startActivityForResult(liftPhotoIntent,REQUEST_CODE_PHOTO);
            } else {
                // Reached when three photos are already held; the picker is not opened.
                XMToast.makeText(String.format("上传凭证最多%d张", MAX_PHOTO_COUNT), Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.rl_recv) {
            changeRecvState(true);
        } else if (id == R.id.rl_unrecv) {
            changeRecvState(false);
        } else if (id == R.id.tv_select_account) {
            // Opens a wheel picker over accountList, preset to accountType. The callback keeps
            // accountType, accountMethod, the label and the visible form in step.
            WheelPickerUtil.getInstance().onWheelPicker(accountType, accountList, this, new OptionPicker.OnOptionPickListener() {
                @Override
                public void onOptionPicked(int index, String item) {
                    // Picking index 2 (the third type) gives accountMethod "3". refund later reads
                    // accountType, not which form is visible, to decide which fields to validate.
                    accountMethod = String.valueOf(index + 1);
                    accountType = item;
                    tvSelectAccount.setText(item);
                    if (index == 0) {
                        llAliPay.setVisibility(View.VISIBLE);
                        llWXPay.setVisibility(View.GONE);
                        llBank.setVisibility(View.GONE);
                    } else if (index == 1) {
                        llAliPay.setVisibility(View.GONE);
                        llWXPay.setVisibility(View.VISIBLE);
                        llBank.setVisibility(View.GONE);
                    } else if (index == 2) {
                        llAliPay.setVisibility(View.GONE);
                        llWXPay.setVisibility(View.GONE);
                        llBank.setVisibility(View.VISIBLE);
                    }

                }
            });
        }
    }

    //更改是否已到货状态改变
    private void changeRecvState(boolean isRecv) {
        // Sets the flag sent as isReceived to "1" or "0" and flips both rows' text colour and
        // check icon, so exactly one row shows as checked.
        isReceived = isRecv ? "1" : "0";
        tvRecv.setTextColor(isRecv ? getResources().getColor(R.color.mor_recv_desc_checked) : getResources().getColor(R.color.mor_recv_desc_uncheck));
        tvUnRecv.setTextColor(isRecv ? getResources().getColor(R.color.mor_recv_desc_uncheck) : getResources().getColor(R.color.mor_recv_desc_checked));
        ivRecv.setImageResource(isRecv ? R.drawable.mor_ic_gou : R.drawable.mor_bg_ungou);
        ivUnRecv.setImageResource(!isRecv ? R.drawable.mor_ic_gou : R.drawable.mor_bg_ungou);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the photo picker's result is handled; other request codes and cancelled picks
        // change nothing.
        switch (requestCode) {
            case REQUEST_CODE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // extra_result holds the picked file paths; each one is appended to photos and
                    // gets its own thumbnail.
                    List<String> results = (List<String>) data.getSerializableExtra("extra_result");
                    for (final String path : results) {
                        photos.add(path);
                        // Called after each add, so the tip hides and flPhoto shows as soon as the
                        // list is non-empty.
                        resolveFlPicAndImgTrip();
                        //渲染flowlayout
                        View photoItemView = LayoutInflater.from(this).inflate(R.layout.mor_comment_item_image, flPhoto, false);
                        ImageView ivPhoto = (ImageView) photoItemView.findViewById(R.id.iv_image);
                        // fit() scales the local file to the thumbnail's size.
                        Picasso.with(this).load(Uri.fromFile(new File(path))).fit().into(ivPhoto);
                        // Tapping a thumbnail removes both the view and its path, so photos and
                        // flPhoto stay in step and the freed slot raises max_num again. If one
                        // path was picked twice, each tap removes one copy.
                        photoItemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                flPhoto.removeView(v);
                                photos.remove(path);
                                resolveFlPicAndImgTrip();
                            }
                        });
                        // Inserting at childCount - 1 places the new thumbnail before the last
                        // existing child, so that child stays at the end of the row.
                        flPhoto.addView(photoItemView, flPhoto.getChildCount() - 1);
                    }
                }
                break;
        }


    }

    /**
     * Shows the tip text when there are no photos and shows flPhoto otherwise; the two are never
     * visible together.
     */
    private void resolveFlPicAndImgTrip() {
        //没有照片显示imgTrip
        // 没有照片隐藏flPhoto
        boolean isEmptyPhoto = photos == null || photos.size() == 0;
        tvImageTrips.setVisibility(isEmptyPhoto ? View.VISIBLE : View.GONE);
        flPhoto.setVisibility(isEmptyPhoto ? View.GONE : View.VISIBLE);
    }


    /**
     * Checks run in this order: both spinners selected and an amount entered, the amount parses,
     * an arrival state is set, the amount is in range, and the account fields for the chosen type
     * are filled. The first failure shows a toast and returns; if all pass, everything goes to
     * presenter.refund.
     */
    public void refund(View view) {
        // INVALID_ROW_ID means a spinner has no selection, for example when its adapter list is
        // empty.
        if (spType.getSelectedItemId() == Spinner.INVALID_ROW_ID || spReason.getSelectedItemId() == Spinner.INVALID_ROW_ID||etMoney.getText().toString().toString().isEmpty()) {
            XMToast.makeText("请先完善信息再提交", Toast.LENGTH_LONG).show();
            return;
        }

        double doubleMoney;
        try {
            // Input like "12.5" parses; "abc" or "." reaches the catch and shows the same
            // incomplete-form toast.
            doubleMoney = Double.parseDouble(etMoney.getText().toString().trim());
        } catch (NumberFormatException e) {
            XMToast.makeText("请先完善信息再提交", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(isReceived)) {
            XMToast.makeText("请选择到货状态", Toast.LENGTH_SHORT).show();
            return;
        } else if (doubleMoney > maxRefund || doubleMoney <= 0) {
            XMToast.makeText(String.format("退款金额必须在0.01到%s元", maxRefund), Toast.LENGTH_LONG).show();
            return;
        }

        boolean isAccountChecked = true;
        String bankName = null;
        String accountName = null;
        String account = null;
        // The branch follows accountType from the picker. A field counts as missing when it is
        // empty or only whitespace, and the trimmed text is what gets sent.
        if (TextUtils.equals(accountType, ACCOUNT_TYPES[0])) {
            if (TextUtils.isEmpty(etAliUsername.getText()) || TextUtils.isEmpty(etAliUsername.getText().toString().trim()) || TextUtils.isEmpty(etAliAccount.getText()) || TextUtils.isEmpty(etAliAccount.getText().toString().trim())) {
                isAccountChecked = false;
            } else {
                accountName = etAliUsername.getText().toString().trim();
                account = etAliAccount.getText().toString().trim();
            }
        } else if (TextUtils.equals(accountType, ACCOUNT_TYPES[1])) {
            if (TextUtils.isEmpty(etWXUsername.getText()) || TextUtils.isEmpty(etWXUsername.getText().toString().trim()) || TextUtils.isEmpty(etWXAccount.getText()) || TextUtils.isEmpty(etWXAccount.getText().toString().trim())) {
                isAccountChecked = false;
            } else {
                accountName = etWXUsername.getText().toString().trim();
                account = etWXAccount.getText().toString().trim();
            }
        } else if (TextUtils.equals(accountType, ACCOUNT_TYPES[2])) {
            if (TextUtils.isEmpty(etBankName.getText()) || TextUtils.isEmpty(etBankName.getText().toString().trim())||TextUtils.isEmpty(etBankUsername.getText()) || TextUtils.isEmpty(etBankUsername.getText().toString().trim()) || TextUtils.isEmpty(etBankAccount.getText()) || TextUtils.isEmpty(etBankAccount.getText().toString().trim())) {
                isAccountChecked = false;
            } else {
                bankName = etBankName.getText().toString().trim();
                accountName = etBankUsername.getText().toString().trim();
                account = etBankAccount.getText().toString().trim();
            }
        }

        if (!isAccountChecked) {
            XMToast.showShortToast("请补充账号信息");
            return;
        }

        RefundAccountData accountData = new RefundAccountData();
        accountData.setType(accountMethod);
        accountData.setAccountName(accountName);
        accountData.setAccountNumber(account);

        // Only the bank branch fills bankName, so the other two types send no bank name.
        if (!TextUtils.isEmpty(bankName)) {
            accountData.setBankName(bankName);
        }
        // The reason id comes from the TypesBean selected in spReason, which the first check
        // requires to be selected. The price is sent as the trimmed text, not as the parsed
        // double.
        int reasonId=((RefundApplyBean.TypesBean)spReason.getSelectedItem()).getTypeId();
        String price=etMoney.getText().toString().trim();
        String description=etRemark.getText().toString().trim();
        //执行上传
        presenter.refund(isReceived,orderId,reasonId,price, description,photos,accountData );
    }

    @Override
    public void onLoadSuccess(RefundApplyBean response, boolean isRefresh) {
        // Types and causes each back a spinner with the same row and drop-down layouts;
        // ArrayAdapter shows each TypesBean by its toString text.
        ArrayAdapter<RefundApplyBean.TypesBean> gradeAdapter = new ArrayAdapter<>(this, R.layout.mor_item_spanner_reason,response.getTypes());
        // Specify the layout to use when the list of choices appears
        gradeAdapter.setDropDownViewResource(R.layout.mor_item_spanner_checktextview);
        // Apply the adapter to the spinner
        spType.setAdapter(gradeAdapter);
        ArrayAdapter<RefundApplyBean.TypesBean> causesAdapter = new ArrayAdapter<>(this, R.layout.mor_item_spanner_reason,response.getCauses());
        // Specify the layout to use when the list of choices appears
        causesAdapter.setDropDownViewResource(R.layout.mor_item_spanner_checktextview);
        // Apply the adapter to the spinner
        spReason.setAdapter(causesAdapter);
        ArrayAdapter<RefundApplyBean.TypesBean> waysAdapter = new ArrayAdapter<>(this, R.layout.mor_item_spanner_reason,response.getWays());
        // Specify the layout to use when the list of choices appears
        waysAdapter.setDropDownViewResource(R.layout.mor_item_spanner_checktextview);
        // Sets the upper bound that refund checks against; the label shows the server's text as
        // given, not the parsed value.
        maxRefund=Double.parseDouble(response.getMaxRefundAmount());
        tvMaxRefund.setText(String.format("最多退款%s元",response.getMaxRefundAmount()));
    }

    @Override
    public void onError(int code, String msg) {
        // Shows the presenter's failure message as a toast and leaves the form as it was.
        XMToast.makeText(msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSendRefundSuccess() {
        // Posted before leaving so screens listening for OrderChangedEvent can reload the order;
        // then the refund history for the same order opens and this screen closes.
        EventBus.getDefault().post(new OrderChangedEvent());
        UriDispatcherUtil.jump(this, CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME+"://mallRefundHistory?orderId="+orderId);
        finish();
    }
}
