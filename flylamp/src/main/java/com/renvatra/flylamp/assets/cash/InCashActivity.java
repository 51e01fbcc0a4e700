/*
 * A withdrawal form screen. It reads the available balance from the "cashMoney" query parameter
 * and lets the user pick one of three account types with a wheel picker, which shows only the
 * matching input section and sets a numeric method code. On submit, goSubmit checks the amount,
 * the selected type's fields and the balance, then hands the raw values to
 * InCashPresenter.requestApplyWithDraw. A successful request posts InCashSucEvent on the default
 * EventBus, shows a toast and closes the screen; failures show the server message.
 */
package com.renvatra.flylamp.assets.cash;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.util.WheelPickerUtil;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.androidPicker.picker.picker.OptionPicker;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 立即提现
 */

public class InCashActivity extends BaseMvpActivity<IInCashView, InCashPresenter> implements IInCashView, View.OnClickListener {


    private EditText etCash;
    private TextView tvCash;
    private TextView tvSelectAccount;
    private EditText etAliAccount, etAliUsername, etWXAccount, etWXUsername, etBankName, etBankUsername, etBankAccount;
    /**
     * The order here is load-bearing: picker position i shows entry i, sends method code i+1 and
     * shows the i-th layout section, and goSubmit picks its validation branch by matching
     * accountType against these exact strings.
     */
    private static final String ACCOUNT_TYPES[] = {"支付宝", "微信", "银行卡"};
    private ArrayList<String> accountList;
    /**
     * Holds the label of the chosen type, not its index; it starts at the first entry and seeds
     * both the picker's initial selection and goSubmit's branch choice.
     */
    private String accountType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_incash;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initParameter must run first because initView displays cashMoney.
        initParameter();
        initView();
    }

    private void initParameter() {

        // Kept as text and only parsed as a Double at submit time, so a non-numeric value is
        // caught there.
        cashMoney = getQueryParameter("cashMoney");
        accountType = ACCOUNT_TYPES[0];
        accountList = new ArrayList<>();
        for (int i = 0; i < ACCOUNT_TYPES.length; i++) {
            accountList.add(ACCOUNT_TYPES[i]);
        }
    }


    /**
     * Only one section is visible at a time, and it must agree with accountType and method.
     */
    private LinearLayout llAliPay, llWXPay, llBank;

    private void initView() {
        setTitle("立即提现");
        tvCashAvaliable = (TextView) findViewById(R.id.tv_cashavaliable);
        tvCashAvaliable.setText(cashMoney);
        etCash = (EditText) findViewById(R.id.et_cash);
        tvCash = (TextView) findViewById(R.id.tv_cash);
        tvCash.setOnClickListener(this);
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
        // Hiding the second and third sections makes the form match the default first type and
        // method "1".
        llWXPay.setVisibility(View.GONE);
        llBank = (LinearLayout) findViewById(R.id.ll_bank);
        llBank.setVisibility(View.GONE);
    }

    /**
     * This is the account type code sent to the server. "1" matches the default first entry, and
     * the picker sets it to position+1, so picking the third entry gives "3".
     */
    private String method = "1";

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cash) {
            goSubmit();
        } else if (v.getId() == R.id.tv_select_account) {
            // The picker opens on the current accountType. Its callback updates method,
            // accountType, the label and section visibility together, so none of them can drift
            // apart.
            WheelPickerUtil.getInstance().onWheelPicker(accountType, accountList, this, new OptionPicker.OnOptionPickListener() {
                @Override
                public void onOptionPicked(int position, String option) {
                    method = String.valueOf(position + 1);
                    accountType = option;
                    tvSelectAccount.setText(option);
                    if (position == 0) {//支付宝
                        llAliPay.setVisibility(View.VISIBLE);
                        llWXPay.setVisibility(View.GONE);
                        llBank.setVisibility(View.GONE);
                    } else if (position == 1) {//微信
                        llAliPay.setVisibility(View.GONE);
                        llWXPay.setVisibility(View.VISIBLE);
                        llBank.setVisibility(View.GONE);
                    } else if (position == 2) {//银行卡
                        llAliPay.setVisibility(View.GONE);
                        llWXPay.setVisibility(View.GONE);
                        llBank.setVisibility(View.VISIBLE);
                    }
                }

            });

        }
    }

    private String cashMoney;
    private String amount;
    private TextView tvCashAvaliable;

    private void goSubmit() {
        // The raw text, for example "10.50", is what gets sent; the parsed Double is only used for
        // the balance check.
        amount = etCash.getText().toString();
        if (TextUtils.isEmpty(amount)) {
            XMToast.showShortToast("请填写提现金额");
        } else {
            boolean isAccountChecked = true;
            // bankAccountName stays null unless the third type is chosen, and the presenter then
            // leaves that parameter out.
            String bankAccountName = null, account = null, accountName = null;
            if (TextUtils.equals(accountType, ACCOUNT_TYPES[0])) {
                // Each field must be non-empty both raw and after trim, so whitespace-only input
                // is rejected, and only the trimmed values are sent.
                if (!TextUtils.isEmpty(etAliUsername.getText()) && !TextUtils.isEmpty(etAliUsername.getText().toString().trim()) && !TextUtils.isEmpty(etAliAccount.getText()) && !TextUtils.isEmpty(etAliAccount.getText().toString().trim())) {
                    accountName = etAliUsername.getText().toString().trim();
                    account = etAliAccount.getText().toString().trim();
                } else {
                    isAccountChecked = false;
                }
            } else if (TextUtils.equals(accountType, ACCOUNT_TYPES[1])) {
                if (!TextUtils.isEmpty(etWXUsername.getText()) && !TextUtils.isEmpty(etWXUsername.getText().toString().trim()) && !TextUtils.isEmpty(etWXAccount.getText()) && !TextUtils.isEmpty(etWXAccount.getText().toString().trim())) {
                    accountName = etWXUsername.getText().toString().trim();
                    account = etWXAccount.getText().toString().trim();
                } else {
                    isAccountChecked = false;
                }
            } else if (TextUtils.equals(accountType, ACCOUNT_TYPES[2])) {
                if (!TextUtils.isEmpty(etBankName.getText()) && !TextUtils.isEmpty(etBankName.getText().toString().trim()) && !TextUtils.isEmpty(etBankUsername.getText()) && !TextUtils.isEmpty(etBankUsername.getText().toString().trim()) && !TextUtils.isEmpty(etBankAccount.getText()) && !TextUtils.isEmpty(etBankAccount.getText().toString().trim())) {
                    bankAccountName = etBankName.getText().toString().trim();
                    accountName = etBankUsername.getText().toString().trim();
                    account = etBankAccount.getText().toString().trim();
                } else {
                    isAccountChecked = false;
                }
            }
            if (!isAccountChecked) {
                XMToast.showShortToast("请补充账号信息");
            } else {
                if (!TextUtils.isEmpty(cashMoney) && !TextUtils.isEmpty(amount)) {
                    Double avaliable, needToCash;
                    // If either string fails to parse, the same "fill in amount" toast is shown
                    // and nothing is sent.
                    try {
                        avaliable = Double.valueOf(cashMoney);
                        needToCash = Double.valueOf(amount);
                    } catch (NumberFormatException e) {
                        XMToast.showShortToast("请填写提现金额");
                        return;
                    }
                    // Example: with an available balance of 5.00, a request of 3 is submitted and
                    // 6 gets the insufficient toast. A request of 0.005 passes this check but
                    // fails the inner 0.01 minimum. An available balance under 0.01 always gets
                    // the toast.
                    if (avaliable >= needToCash && avaliable >= 0.01) {
                        if (needToCash < 0.01) {
                            XMToast.showShortToast("您的提现金额不足");
                        } else {
                            presenter.requestApplyWithDraw(method, amount, bankAccountName, accountName, account);
                        }
                    } else {
                        XMToast.showShortToast("您的提现金额不足");
                    }
                }
            }
        }

    }

    @Override
    @NonNull
    public InCashPresenter createPresenter() {
        return new InCashPresenter();
    }

    @Override
    public void onLoadSuccess(Object object, boolean loadModel) {
        // The response data is ignored; the event lets subscribers elsewhere react to the new
        // application before finish closes this screen.
        EventBus.getDefault().post(new InCashSucEvent());
        XMToast.showShortToast("已提交提现申请");
        finish();
    }

    @Override
    public void onError(int type, String msg) {
        // A null or empty message shows nothing.
        if (!TextUtils.isEmpty(msg)) {
            XMToast.showShortToast(msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
