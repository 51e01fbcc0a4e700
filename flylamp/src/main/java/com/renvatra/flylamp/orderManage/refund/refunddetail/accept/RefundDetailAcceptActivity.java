/*
 * Lets a shop accept a refund for the order named by the orderId query parameter. The user types
 * an amount and an optional explanation, and may attach up to three proof photos. Photos come back
 * from PhotoPickerActivity as file paths, go into the photos list and appear as removable
 * thumbnails in flproof. goSubmit validates the amount and hands everything to the presenter,
 * whose onRefundSuc callback posts a RefundStateChangeEvent and closes the screen. onLoadSuccess
 * fills the maximum amount hint and the account rows, with labels switched by account type.
 */
package com.renvatra.flylamp.orderManage.refund.refunddetail.accept;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.util.DataAccuracyUtils;
import com.renvatra.flylamp.util.ToastUtils;
import com.renvatra.flylamp.util.event.RefundStateChangeEvent;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.activity.PhotoPickerActivity;
import com.jalrodex.common.util.XMToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.EventBus;

public class RefundDetailAcceptActivity extends BaseMvpActivity<IRefundDetailAcceptView,RefundDetailAcceptPresenter> implements IRefundDetailAcceptView,View.OnClickListener{
    private TextView tvrefundamountdesc,tvname,tvaccountnamedesc,tvsubmit,tvaccount,tvproof,tvnamedesc,tvaccountdesc,tvaccountname;
    private ImageView ivtakepic;
    private EditText  etrefunddesc,etrefundamount;
    private FlowLayout flproof;
    private LinearLayout llname;
    /**
     * Caps the photos list. goTakePic asks the picker only for the remaining slots.
     */
    private final int MAX_PHOTO_COUNT = 3; // 最多3张照片
    /**
     * Account type codes compared against the parsed accountType. Only the bank code changes the
     * layout; alipay and wechat both take the else branch of resolveshow.
     */
    private final int ACCOUNT_TYPE_ALIPAY = 1;
    private final int ACCOUNT_TYPE_WECHAT = 2;
    private final int ACCOUNT_TYPE_BANK = 3;
    /**
     * Holds the picked file paths in the order they were added. The same list object goes to the
     * presenter on submit, and it shrinks when a thumbnail is tapped.
     */
    private List<String> photos = new ArrayList<>();
    public static final int REQUEST_CODE_TAKE_PICTURE = 1;
    private String orderId,cause,amount;
    private int accountType;

    @Override
    protected int getLayoutId() {
        return R.layout.dis_activity_refunddetail_accept;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // orderId is read once here and reused for the refund submission.
        orderId=getQueryParameter("orderId");

        initView();


    }
    private void initView(){
        setTitle("同意退款");
        tvsubmit= (TextView) findViewById(R.id.tv_submit);
        tvsubmit.setOnClickListener(this);
        tvproof= (TextView) findViewById(R.id.tv_proof);

        flproof= (FlowLayout) findViewById(R.id.fl_proof);
        ivtakepic= (ImageView) findViewById(R.id.iv_take_pic);
        ivtakepic.setOnClickListener(this);
        etrefunddesc= (EditText) findViewById(R.id.et_refund_desc);
        etrefundamount= (EditText) findViewById(R.id.et_refund_amount);
        tvrefundamountdesc= (TextView) findViewById(R.id.tv_refund_amount_desc);
        tvaccount= (TextView) findViewById(R.id.tv_account);
        tvaccountdesc=(TextView) findViewById(R.id.tv_account_desc);
        llname= (LinearLayout) findViewById(R.id.ll_name);
        tvname= (TextView)findViewById(R.id.tv_name);
        tvnamedesc= (TextView) findViewById(R.id.tv_name_desc);
        tvaccountname= (TextView)findViewById(R.id.tv_account_name);
        tvaccountnamedesc=(TextView)findViewById(R.id.tv_account_name_desc);

    }
    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.iv_take_pic){
           goTakePic();
        }else if (view.getId()==R.id.tv_submit){
            goSubmit();
        }
    }

    /**
     * An empty amount is rejected first, then anything that parses below 0.01; for example "0.005"
     * fails while "0.01" passes. cause may be empty and is still passed along.
     */
    private void goSubmit() {
        cause=etrefunddesc.getText().toString();
        amount=etrefundamount.getText().toString();
        if (TextUtils.isEmpty(amount)){
            ToastUtils.show("退款金额不能为空");
        }else if (DataAccuracyUtils.getDoubleAccuracy(amount)<0.01){
            ToastUtils.show("退款金额不能小于0.01元");
        }else {
            // The photos list reference itself goes to the presenter, not a copy.
            presenter.refund(orderId,cause,amount,photos);
        }
    }

    /**
     * 退款成功
     */
    @Override
    public void onRefundSuc() {
        // 退款成功，发送退款状态变更事件
        EventBus.getDefault().post(new RefundStateChangeEvent());
        finish();
    }

    /**
     * Example: with one photo already attached, max_num is 3 - 1 = 2. With three attached, the
     * picker is not opened and a toast reports the limit.
     */
    private void goTakePic() {
        if (photos.size() < MAX_PHOTO_COUNT) {
            Intent intent = new Intent(RefundDetailAcceptActivity.this, PhotoPickerActivity.class);
            intent.putExtra("max_num", MAX_PHOTO_COUNT - photos.size());
            startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
        } else {
            XMToast.makeText(String.format("上传凭证最多%d张", MAX_PHOTO_COUNT), Toast.LENGTH_LONG).show();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PICTURE:
                if (resultCode == RESULT_OK) {
                    // The picker returns its selection as a serializable list of path strings
                    // under extra_result.
                    List<String> path = (List<String>) data.getSerializableExtra("extra_result");
                    for (final  String path_p:path) {
                        photos.add(path_p);
                        // Visibility is resolved as soon as each path is added, so the proof area
                        // turns visible with the first photo.
                        resolveFlPicAndImgTrip();
                        final View view = LayoutInflater.from(RefundDetailAcceptActivity.this).inflate(R.layout.dis_mor_comment_item_image, flproof, false);
                        ImageView ivPhoto = (ImageView) view.findViewById(R.id.iv_image);
                        Picasso.with(this).load(Uri.fromFile(new File(path_p))).fit().into(ivPhoto);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping a thumbnail removes both its view and its path.
                                // List.remove(Object) drops only the first matching string, so a
                                // path picked twice loses one entry per tap.
                                flproof.removeView(v);
                                photos.remove(path_p);
                                resolveFlPicAndImgTrip();
                            }
                        });
                        // Each thumbnail is inserted before the current last child, so whatever
                        // view sits last in flproof stays at the end.
                        flproof.addView(view, flproof.getChildCount() - 1);
                    }
                }
                break;
        }
    }

    /**
     * 有图片要显示拍照图片模块，没图片不显示。
     */
    private void resolveFlPicAndImgTrip() {
        // tvproof is shown only while there are no photos, and flproof only while there is at
        // least one.
        boolean isEmptyPhoto = (photos == null || photos.size() == 0);
        tvproof.setVisibility(isEmptyPhoto ? View.VISIBLE : View.GONE);
        flproof.setVisibility(isEmptyPhoto ? View.GONE : View.VISIBLE);
    }

    @NonNull
    @Override
    public RefundDetailAcceptPresenter createPresenter() {
        return new RefundDetailAcceptPresenter();
    }

    @Override
    public void onLoadSuccess(RefundAccpetBean data, boolean isRefresh) {
        if (data != null) {

            tvrefundamountdesc.setText("*最多退款"+data.getAmount()+"元");
            // parseInt throws NumberFormatException when the account type string is not a plain
            // integer.
            accountType= Integer.parseInt(data.getAccountType());
            resolveshow(accountType,data);
        }
    }

    private void resolveshow(int accountType,RefundAccpetBean data) {
        // Bank accounts show the extra name row, filled with the account name. Other types hide
        // that row and relabel the account name line.
        if (accountType==ACCOUNT_TYPE_BANK){
            llname.setVisibility(View.VISIBLE);
            tvaccountnamedesc.setText("银行卡：");
            tvnamedesc.setText("姓名：");
            tvaccountdesc.setText("账号：");
            tvname.setText(data.getAccountName());

        }else {
            llname.setVisibility(View.GONE);
            tvaccountnamedesc.setText("账户名：");
            tvaccountdesc.setText("账号：");
        }
        // Runs for every account type, so the account name and number appear whichever branch was
        // taken.
        tvaccountname.setText(data.getAccountName());
        tvaccount.setText(data.getAccountNumber());
    }

    @Override
    public void onError(int code, String message) {
        // A fallback message is shown when the server message is empty.
        ToastUtils.show(TextUtils.isEmpty(message) ? "操作失败，请重试" : message);
    }
}
