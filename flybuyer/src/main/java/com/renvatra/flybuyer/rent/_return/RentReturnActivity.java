/*
 * Collects a rental return request for one order and submits it through RentReturnPresenter.
 * onCreate reads the orderId, registers this screen on EventBus and asks the presenter for prepare
 * info, whose flag decides whether the refund account section is shown and required. The return
 * address is chosen in ReturnAddressActivity and arrives through onEvent. Picked photos are
 * uploaded one by one, and each upload success adds a server URL and a local path to two parallel
 * lists. allCommit checks the form in a fixed order and sends the URLs, the address id and
 * optional account data, and a successful submit shows a toast and closes the screen.
 */
package com.renvatra.flybuyer.rent._return;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.util.WheelPickerUtil;
import com.renvatra.flybuyer.util.event.RentReturnAddressEvent;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.activity.PhotoPickerActivity;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.util.config.CustomConstant;
import com.jalrodex.common.widget.androidPicker.picker.picker.OptionPicker;
import com.jalrodex.common.widget.dialog.CommonAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description:退货
 */
public class RentReturnActivity extends BaseMvpActivity<IRentReturnView, RentReturnPresenter> implements IRentReturnView, View.OnClickListener {


    private final String TAG = "RentReturnActivity";

    /**
     * Request code for the photo picker, matched again in onActivityResult.
     */
    private final int REQUEST_CODE_TAKE_PICTURE = 0;
    /**
     * The order of these entries matters: the picked index plus one becomes accountMethod, and
     * allCommit compares accountType against these entries to choose which input group to read.
     */
    private final static String[] ACCOUNT_TYPES = new String[]{"支付宝", "微信", "银行卡"};
    /**
     * Holds the activity itself and is used as the Context for inflating thumbnails and building
     * the delete dialog.
     */
    private RentReturnActivity context;

    private EditText etWayBillNum, etCompanyName, etShopIntro;
    private TextView tvName, tvAddress, btnCommit;
    private ImageView ivSelect;
    private FlowLayout flImages;
    /**
     * imageUrls and imagePaths are parallel lists, so index i in both refers to the same image.
     * addImage loops over the URL count and reads paths by the same index, so the two lists must
     * be added to and removed from together.
     */
    private List<String> imageUrls;
    private List<String> imagePaths;

    private ViewSwitcher vsAddress;
    /**
     * addressId is set only by onEvent, and while it is empty allCommit stops at its first check.
     * orderId comes from the launch URI.
     */
    private String addressId, orderId;

    /**
     * The default "1" matches position 0 in the picker, which fits accountType starting at the
     * first entry of ACCOUNT_TYPES.
     */
    private String accountMethod = "1";
    private String accountType;
    private EditText etAliUsername, etAliAccount;
    private EditText etWXUsername, etWXAccount;
    private EditText etBankName, etBankUsername, etBankAccount;
    private LinearLayout llAliPay, llWXPay, llBank;
    private LinearLayout llAccountInfo;
    private TextView tvAccountInfoTitle;
    private TextView tvSelectAccount;
    /**
     * The same entries as ACCOUNT_TYPES, held as a list so they can be handed to the wheel picker.
     */
    private ArrayList<String> accountList;

    @Override
    protected int getLayoutId() {
        return R.layout.rent_activity_return;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The same orderId is used to load prepare info, is put in the address screen's URI and is
        // sent with the submission.
        orderId = getQueryParameter("orderId");
        imageUrls = new ArrayList<>();
        imagePaths = new ArrayList<>();
        // Starting on the first type matches initView, which hides only the second and third input
        // groups.
        accountType = ACCOUNT_TYPES[0];
        accountList = new ArrayList<>();
        for (int i = 0; i < ACCOUNT_TYPES.length; i++) {
            accountList.add(ACCOUNT_TYPES[i]);
        }

        initView();
        // Registration has to stay in place while ReturnAddressActivity is open so the picked
        // address reaches onEvent. It is undone in onDestroy.
        EventBus.getDefault().register(this);
        // The reply arrives in onLoadPrepareInfoSuc, which shows or hides the account section.
        presenter.loadPrepareInfo(orderId);
    }

    private void initView() {
        setTitle("退还商品");
        etWayBillNum = findView(R.id.et_rent_return_waybillnum);
        etCompanyName = findView(R.id.et_rent_return_commpanyname);
        etShopIntro = findView(R.id.et_rent_return_shopintro);
        vsAddress = findView(R.id.vs_rent_return);
        // Child 0 is the state with no address. onEvent switches to child 1 once an address has
        // been picked.
        vsAddress.setDisplayedChild(0);
        vsAddress.setOnClickListener(this);
        tvName = findView(R.id.tv_rent_return_name);
        tvAddress = findView(R.id.tv_rent_return_address);
        flImages = findView(R.id.fl_rent_return_image);
        ivSelect = findView(R.id.iv_rent_return_selectiv);
        ivSelect.setOnClickListener(this);
        btnCommit = findView(R.id.btn_rent_return_commit);
        btnCommit.setOnClickListener(this);
        tvSelectAccount = findView(R.id.tv_select_account);
        tvSelectAccount.setOnClickListener(this);
        etAliUsername = findView(R.id.et_ali_name);
        etAliAccount = findView(R.id.et_ali_account);
        etWXUsername = findView(R.id.et_wx_name);
        etWXAccount = findView(R.id.et_wx_account);
        etBankName = findView(R.id.et_bank_name);
        etBankUsername = findView(R.id.et_bank_username);
        etBankAccount = findView(R.id.et_bank_user_account);
        llAliPay = findView(R.id.ll_ali_pay);
        llWXPay = findView(R.id.ll_wx_pay);
        // Only the first account group starts visible, in line with the default accountType.
        llWXPay.setVisibility(View.GONE);
        llBank = findView(R.id.ll_bank);
        llBank.setVisibility(View.GONE);

        llAccountInfo = findView(R.id.ll_account_info);
        // The account section stays hidden until prepare info asks for it. allCommit checks this
        // visibility to decide whether account data is required.
        llAccountInfo.setVisibility(View.GONE);
        tvAccountInfoTitle = findView(R.id.tv_account_info_title);
        tvAccountInfoTitle.setVisibility(View.GONE);
        refreshColor();
    }

    /**
     * The stored theme color goes through Color.parseColor, so it has to be in a format that
     * method accepts. When nothing is stored, the button keeps its background from the layout.
     */
    private void refreshColor() {
        //颜色主题
        if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
            findViewById(R.id.btn_rent_return_commit).setBackgroundColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
        }
    }


    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy to pair with the registration in onCreate, so the bus
        // stops delivering events to this finished screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(Object response, boolean isRefresh) {
        // The presenter calls this only after a successful submit, so the screen confirms the
        // submission and closes.
        XMToast.showShortToast("已提交");
        finish();
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onLoadPrepareInfoSuc(RentReturnPrepareInfoBean response) {
        // A null response is handled like a false flag, and the account section stays hidden.
        if (response != null && response.isShowUserAccount()) {
            llAccountInfo.setVisibility(View.VISIBLE);
            tvAccountInfoTitle.setVisibility(View.VISIBLE);
        } else {
            llAccountInfo.setVisibility(View.GONE);
            tvAccountInfoTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUpLoadImgSuc(String imgUrl, String imgPath) {
        // The URL and the path are appended together so their indexes stay aligned, and then the
        // whole thumbnail strip is rebuilt.
        imageUrls.add(imgUrl);
        imagePaths.add(imgPath);
        addImage();
    }

    /**
     * This screen gets its address through onEvent, and the address list is loaded in
     * ReturnAddressActivity.
     */
    @Override
    public void onLoadAddressSuc(ReturnAddressBean response) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_rent_return_commit:
                //提交
                allCommit();
                break;
            case R.id.iv_rent_return_selectiv:
                //上传图片
                selectImage();
                break;
            case R.id.tv_select_account:
                setAccountInfo();
                break;
            case R.id.vs_rent_return:
                // Opens the address screen for the same order through the local URI scheme. The
                // choice comes back through EventBus, not through an activity result.
                UriDispatcherUtil.jump(this, CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://" + "rentReturnAddress?orderId=" + orderId);
                break;
            default:
                break;
        }
    }

    private void setAccountInfo() {
        // The picker opens with the current accountType preselected. A pick stores the 1-based
        // position as accountMethod, so the third entry (position 2) gives "3", and only that
        // type's input group is shown.
        WheelPickerUtil.getInstance().onWheelPicker(accountType, accountList, this, new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int position, String option) {
                accountMethod = String.valueOf(position + 1);
                accountType = option;
                tvSelectAccount.setText(option);
                if (position == 0) {
                    llAliPay.setVisibility(View.VISIBLE);
                    llWXPay.setVisibility(View.GONE);
                    llBank.setVisibility(View.GONE);
                } else if (position == 1) {
                    llAliPay.setVisibility(View.GONE);
                    llWXPay.setVisibility(View.VISIBLE);
                    llBank.setVisibility(View.GONE);
                } else if (position == 2) {
                    llAliPay.setVisibility(View.GONE);
                    llWXPay.setVisibility(View.GONE);
                    llBank.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Checks address, waybill number, company, description and at least one uploaded image, in
     * that order. The first failed check shows its toast and nothing is sent.
     */
    private void allCommit() {
        if (TextUtils.isEmpty(addressId)) {
            XMToast.showShortToast("请添加联系人");
        } else if (TextUtils.isEmpty(etWayBillNum.getText())) {
            XMToast.showShortToast("请输入运单号");
        } else if (TextUtils.isEmpty(etCompanyName.getText())) {
            XMToast.showShortToast("请输入公司名称");
        } else if (TextUtils.isEmpty(etShopIntro.getText())) {
            XMToast.showShortToast("请补充说明商品损坏情况");
        } else if (imageUrls.size() < 1) {
            XMToast.showShortToast("至少上传一张商品图片");
        } else {
            RefundAccountData refundAccountData = null;
            // Account data is gathered only while the section is visible. Otherwise
            // refundAccountData stays null and the presenter leaves out the userAccount parameter.
            if (llAccountInfo.getVisibility() == View.VISIBLE) {
                boolean isAccountChecked = true;
                String username = null;
                String account = null;
                String bankName = null;
                if (TextUtils.equals(accountType, ACCOUNT_TYPES[0])) {
                    // Checking the trimmed text as well counts whitespace-only input as missing,
                    // and the values stored are the trimmed ones.
                    if (!TextUtils.isEmpty(etAliUsername.getText()) && !TextUtils.isEmpty(etAliUsername.getText().toString().trim()) &&
                            !TextUtils.isEmpty(etAliAccount.getText()) && !TextUtils.isEmpty(etAliAccount.getText().toString().trim())) {
                        username = etAliUsername.getText().toString().trim();
                        account = etAliAccount.getText().toString().trim();
                    } else {
                        isAccountChecked = false;
                    }
                } else if (TextUtils.equals(accountType, ACCOUNT_TYPES[1])) {
                    if (!TextUtils.isEmpty(etWXUsername.getText()) && !TextUtils.isEmpty(etWXUsername.getText().toString().trim()) &&
                            !TextUtils.isEmpty(etWXAccount.getText()) && !TextUtils.isEmpty(etWXAccount.getText().toString().trim())) {
                        username = etWXUsername.getText().toString().trim();
                        account = etWXAccount.getText().toString().trim();
                    } else {
                        isAccountChecked = false;
                    }
                } else if (TextUtils.equals(accountType, ACCOUNT_TYPES[2])) {
                    if (!TextUtils.isEmpty(etBankName.getText()) && !TextUtils.isEmpty(etBankName.getText().toString().trim()) &&
                            !TextUtils.isEmpty(etBankUsername.getText()) && !TextUtils.isEmpty(etBankUsername.getText().toString().trim()) &&
                            !TextUtils.isEmpty(etBankAccount.getText()) && !TextUtils.isEmpty(etBankAccount.getText().toString().trim())) {
                        bankName = etBankName.getText().toString().trim();
                        username = etBankUsername.getText().toString().trim();
                        account = etBankAccount.getText().toString().trim();
                    } else {
                        isAccountChecked = false;
                    }
                }
                // If any field of the chosen group is missing, the whole submit stops here with a
                // single toast.
                if (!isAccountChecked) {
                    XMToast.showShortToast("请补充账户信息");
                    return;
                }
                refundAccountData = new RefundAccountData();
                refundAccountData.setType(accountMethod);
                refundAccountData.setName(username);
                refundAccountData.setAccount(account);
                // Only the third account type fills bankName, so the other two types send no bank
                // field.
                if (!TextUtils.isEmpty(bankName)) {
                    refundAccountData.setBank(bankName);
                }

            }

            // These three values are sent as typed, without trimming.
            String identity = etWayBillNum.getText().toString();
            String commany = etCompanyName.getText().toString();
            String comment = etShopIntro.getText().toString();
            // imageUrls holds the server URLs returned by the uploads, not the local file paths.
            presenter.rentReturn(orderId, identity, addressId, commany, comment, imageUrls, refundAccountData);
        }
    }

    private void selectImage() {
        // Caps the total at 9 images, and the picker is limited to the slots left. For example,
        // with 4 images uploaded, max_num is 9 - 4 = 5.
        if (imageUrls.size() >= 9) {
            XMToast.showShortToast("最多上传9张");
        } else {
            Intent intent = new Intent(this, PhotoPickerActivity.class);
            intent.putExtra("max_num", 9 - imageUrls.size());
            startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a result other than RESULT_OK and is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TAKE_PICTURE:
                    List<String> result = data.getStringArrayListExtra("extra_result");
                    if (result != null && !result.isEmpty()) {
                        // Each path is uploaded by its own call. Because each success appends
                        // through onUpLoadImgSuc, thumbnails appear in the order the uploads
                        // finish.
                        for (final String imgPath : result) {
                            presenter.upLoadImg(imgPath);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Clears and rebuilds every thumbnail from the two lists. Each side is (screen width -
     * dp2px(112)) / 5, so with a width of 1080 px and dp2px(112) giving 336 px, each thumbnail is
     * 148 px square.
     */
    private void addImage() {
        Log.i(TAG, "--------------images.size=" + imageUrls.size());
        flImages.removeAllViews();
        for (int i = 0; i < imageUrls.size(); i++) {
            int margin = ScreenUtils.dp2px(5);
            int w, h;
            w = h = (ScreenUtils.instance(context).getScreenWidth() - ScreenUtils.dp2px(112)) / 5;
            final View view = LayoutInflater.from(context).inflate(R.layout.rent_item_return_image, null);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
            lp.leftMargin = lp.rightMargin = lp.topMargin = lp.bottomMargin = margin;
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);

            imageView.setLayoutParams(lp);
            // The index is captured when the strip is built. Because each deletion rebuilds the
            // strip, the indexes held by the listeners match the lists again.
            final int finalI = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CommonAlertDialog dialog = new CommonAlertDialog(context);
                    dialog.setMessage("是否删除该图片？");
                    dialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removing the same index from both lists keeps them aligned before
                            // the strip is rebuilt.
                            imageUrls.remove(finalI);
                            imagePaths.remove(finalI);
                            flImages.removeViewAt(finalI);
                            addImage();
                            dialog.dismiss();
                        }
                    });
                    dialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });
            PicassoUtil.setCenterCropImage(this, imagePaths.get(i), imageView);
            // The last thumbnail gets no right padding, and the others get 8 dp of padding on the
            // right.
            if (i == imageUrls.size() - 1) {
                view.setPadding(0, ScreenUtils.dp2px(8), 0, 0);
            } else {
                view.setPadding(0, ScreenUtils.dp2px(8), ScreenUtils.dp2px(8), 0);
            }
            flImages.addView(view);
        }
    }

    @NonNull
    @Override
    public RentReturnPresenter createPresenter() {
        return new RentReturnPresenter();
    }

    /**
     * Called with the address picked in ReturnAddressActivity. It shows the filled address child,
     * joins province, city, district and address with no separator, and stores addressId, which
     * lets the first check in allCommit pass.
     */
    @Subscribe
    public void onEvent(RentReturnAddressEvent event) {
        if (event != null) {
            vsAddress.setDisplayedChild(1);
            tvName.setText("收货人: " + event.returnName + " " + event.returnPhone);
            tvAddress.setText("收货地址: " + event.province + event.city + event.district + event.address);
            addressId = event.addressId;
        }
    }
}
