/*
 * Shows the shop's profile and sends the user to other screens, through zbhdis URIs, to edit each
 * field. Shop info is requested on every resume, so edits made in those screens are visible on
 * return. onLoadSuccess caches the fields that the go methods later put into query parameters. A
 * logo change runs through four steps: the picker, onActivityResult, the presenter's upload, and
 * onUpLoadImgSuc, which saves the returned URL and then leads to changeLogoSuc. The share row
 * first runs an asynchronous VIP check and then opens either the share dialog or the buy-VIP
 * dialog.
 */
package com.renvatra.flylamp.shopManage.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.util.CheckVipUtil;
import com.renvatra.flylamp.util.ToastUtils;
import com.renvatra.flylamp.widgets.DialogShareFragment;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.activity.PhotoPickerActivity;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.UriDispatcherUtil;

import java.util.List;

public class ShopManageActivity extends BaseMvpActivity<IShopManageView, ShopManagePresenter> implements IShopManageView, View.OnClickListener {

    /**
     * These codes are sent as the type query parameter of the setShop URI, so the opened screen
     * knows which contact field it is editing.
     */
    public static final int SHOP_TYPE_SERVICE_QQ = 1;
    public static final int SHOP_TYPE_CONTACT_QQ = 2;
    public static final int SHOP_TYPE_CONTACT_NAME = 3;
    public static final int SHOP_TYPE_CONTACT_PHONE = 4;
    private LinearLayout llcontactqq;
    private TextView tvcontactqq;
    private LinearLayout llphone;
    private TextView tvphone;
    private LinearLayout llcontacts;
    private TextView tvcontacts;
    private LinearLayout llqqbindinfo;
    private TextView tvqqbindinfo;
    private LinearLayout llweibobindinfo;
    private TextView tvweibobindinfo;
    private LinearLayout llwechatbindinfo;
    private TextView tvwechatbindinfo;
    private LinearLayout llshopdecorate;
    private LinearLayout llshoplocation;
    private TextView tvshoplocation;
    private LinearLayout llshopintro;
    private TextView tvshopintro;
    private TextView tvmaingoods;
    private ImageView ivshopphoto;
    private LinearLayout llshopname;
    private TextView tvshopname;
    private LinearLayout llShop;
    private LinearLayout llShare;
    /**
     * These fields are cached from the last onLoadSuccess and stay null until the first load
     * succeeds. The go methods read them to prefill the edit screens.
     */
    private String serviceQQ;
    private String contactQQ;
    private String contactName;
    private String contactPhone;
    private String name;
    private String desc;
    /**
     * Holds the local path of the newly uploaded logo until changeLogoSuc, which displays this
     * file instead of fetching the remote URL.
     */
    private String shopLogoPath;
    private String province;
    private String city;
    private String district;
    private String address;
    private String districtCode;
    /**
     * This is set only when the loaded data has a non-empty link. The row that opens it is visible
     * only in that case.
     */
    private String shopLink;
    /**
     * This is set only when the loaded data has a share object. The share row is visible only in
     * that case.
     */
    private DialogShareFragment.ShareInfo shareInfo;

    /**
     * This request code is matched in onActivityResult to recognise the photo picker's result.
     */
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x01;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopmanage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitle("店铺管理");
        llcontactqq = (LinearLayout) findViewById(R.id.ll_contact_qq);
        llcontactqq.setOnClickListener(this);
        tvcontactqq = (TextView) findViewById(R.id.tv_contact_qq);
        llphone = (LinearLayout) findViewById(R.id.ll_phone);
        llphone.setOnClickListener(this);
        tvphone = (TextView) findViewById(R.id.tv_phone);
        llcontacts = (LinearLayout) findViewById(R.id.ll_contacts);
        llcontacts.setOnClickListener(this);
        tvcontacts = (TextView) findViewById(R.id.tv_contacts);
        llqqbindinfo = (LinearLayout) findViewById(R.id.ll_qq_bindinfo);
        llqqbindinfo.setOnClickListener(this);
        tvqqbindinfo = (TextView) findViewById(R.id.tv_qq_bindinfo);
        llweibobindinfo = (LinearLayout) findViewById(R.id.ll_weibo_bindinfo);
        llweibobindinfo.setOnClickListener(this);
        tvweibobindinfo = (TextView) findViewById(R.id.tv_weibo_bindinfo);
        llwechatbindinfo = (LinearLayout) findViewById(R.id.ll_wechat_bindinfo);
        llwechatbindinfo.setOnClickListener(this);
        tvwechatbindinfo = (TextView) findViewById(R.id.tv_wechat_bindinfo);
        llshopdecorate = (LinearLayout) findViewById(R.id.ll_shop_decorate);
        llshopdecorate.setOnClickListener(this);
        llshoplocation = (LinearLayout) findViewById(R.id.ll_shop_location);
        llshoplocation.setOnClickListener(this);
        tvshoplocation = (TextView) findViewById(R.id.tv_shop_location);
        llshopintro = (LinearLayout) findViewById(R.id.ll_shop_intro);
        llshopintro.setOnClickListener(this);
        tvshopintro = (TextView) findViewById(R.id.tv_shop_intro);
        tvmaingoods = (TextView) findViewById(R.id.tv_main_goods);
        ivshopphoto = (ImageView) findViewById(R.id.iv_shop_photo);
        ivshopphoto.setOnClickListener(this);
        llshopname = (LinearLayout) findViewById(R.id.ll_shop_name);
        llshopname.setOnClickListener(this);
        tvshopname = (TextView) findViewById(R.id.tv_shop_name);
        // The shop and share rows start hidden. onLoadSuccess shows each one only when its data is
        // present.
        llShop = (LinearLayout) findViewById(R.id.ll_shop);
        llShop.setOnClickListener(this);
        llShop.setVisibility(View.GONE);//默认隐藏
        llShare = (LinearLayout) findViewById(R.id.ll_share);
        llShare.setOnClickListener(this);
        llShare.setVisibility(View.GONE);//默认隐藏
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate makes no request, so this call also performs the first load, and it repeats on
        // every return from an edit screen.
        presenter.requestShopInfo();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_contact_qq) {//联系qq
            goContactQQ();
        } else if (v.getId() == R.id.ll_phone) {//联系电话
            goPhone();
        } else if (v.getId() == R.id.ll_contacts) {//联系人
            goContacts();
        } else if (v.getId() == R.id.ll_qq_bindinfo) {//qq接待
            goBindQq();
        } else if (v.getId() == R.id.ll_shop_decorate) {//店铺装修
            goDecorate();
        } else if (v.getId() == R.id.ll_shop_location) {//店铺位置
            goShopLocation();
        } else if (v.getId() == R.id.ll_shop_intro) {//店铺介绍
            goShopInfo();
        } else if (v.getId() == R.id.iv_shop_photo) {//店铺头像
            takePhoto();
        } else if (v.getId() == R.id.ll_shop_name) {//店铺名字
            goShopName();
        } else if (v.getId() == R.id.ll_shop) {//店铺链接
            // The link is cached by the last load that had one, and the row is only clickable
            // while visible.
            UriDispatcherUtil.jump(ShopManageActivity.this, shopLink);
        } else if (v.getId() == R.id.ll_share) {//推广
            // Progress stays visible during the asynchronous VIP check. Both callbacks hide it. On
            // failure nothing else happens.
            showProgress();
            CheckVipUtil.checkVip(new CheckVipUtil.OnCheckResultListener() {
                @Override
                public void onCheckVipSuc(CheckVipUtil.CheckVipResultBean resultBean) {
                    hideProgress();
                    checkVipSuc(resultBean.isVip());
                }

                @Override
                public void onCheckVipFail(int code, String message) {
                    hideProgress();
                }

            });
        }
    }

    private void takePhoto() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        // This asks the picker to crop the image. The chosen paths come back as a string list
        // under "extra_result".
        intent.putExtra("extra_is_crop", true);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
    }

    public void checkVipSuc(boolean isVip) {
        if (isVip) {
            DialogShareFragment.showInConfig(getSupportFragmentManager(), shareInfo, "推广");
        } else {
            CheckVipUtil.showBuyVipDialog(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored. Only the first picked path is uploaded, and a null or
        // empty list does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TAKE_PICTURE://上传头像
                    List<String> list = data.getStringArrayListExtra("extra_result");
                    if (list != null && !list.isEmpty()) {
                        String avatarFilePath = list.get(0);
                        presenter.upLoadImg(avatarFilePath);//上传头像
                    }
                    break;
            }
        }
    }

    @Override
    public void onUpLoadImgSuc(String imgUrl, String imgPath) {
        this.shopLogoPath = imgPath;
        presenter.requestShopLogo(imgUrl);
    }

    @Override
    public void changeLogoSuc() {
        ToastUtils.show("更换店铺头像成功");
        // This shows the local file, so the new logo appears without another load.
        PicassoUtil.setCenterCropImage(ShopManageActivity.this, shopLogoPath, ivshopphoto);
    }

    //跳转到微调商铺信息----联系QQ
    private void goContactQQ() {
        String uri = "zbhdis://setShop";
        String uri1 = uri + "?type=" + SHOP_TYPE_CONTACT_QQ;
        if (!TextUtils.isEmpty(contactQQ)) {//不为空，带上info
            uri1 += "&info=" + contactQQ;
        }
        UriDispatcherUtil.jump(ShopManageActivity.this, uri1);
    }

    //跳转到微调商铺信息----联系电话
    private void goPhone() {
        String uri = "zbhdis://setShop";
        String uri1 = uri + "?type=" + SHOP_TYPE_CONTACT_PHONE;
        if (!TextUtils.isEmpty(contactPhone)) {//不为空，带上info
            uri1 += "&info=" + contactPhone;
        }
        UriDispatcherUtil.jump(ShopManageActivity.this, uri1);

    }

    //跳转到微调商铺信息----联系人
    private void goContacts() {
        String uri = "zbhdis://setShop";
        String uri1 = uri + "?type=" + SHOP_TYPE_CONTACT_NAME;
        if (!TextUtils.isEmpty(contactName)) {//不为空，带上info
            // The name is escaped so that spaces or reserved characters cannot break the query
            // string.
            uri1 += "&info=" + encodeParam(contactName);
        }
        UriDispatcherUtil.jump(ShopManageActivity.this, uri1);
    }

    //跳转地址
    private void goShopLocation() {
        // Each part is escaped separately, then joined with no separator. For example, province
        // "A", city "B" and a null district give "AB".
        String cityDesc = encodeParam(province) + encodeParam(city) + encodeParam(district);
        UriDispatcherUtil.jump(ShopManageActivity.this, "zbhdis://shopLocation" + "?cityDesc=" + cityDesc + "&districtCode=" + encodeParam(districtCode) + "&address=" + encodeParam(address));
    }

    private static String encodeParam(String value) {
        // A null value becomes an empty string instead of the literal "null" that string
        // concatenation would produce. Uri.encode percent-escapes reserved characters.
        return value == null ? "" : Uri.encode(value);
    }

    //跳转到微调商铺信息----qq接待
    private void goBindQq() {
        String uri = "zbhdis://setShop";
        String uri1 = uri + "?type=" + SHOP_TYPE_SERVICE_QQ;
        if (!TextUtils.isEmpty(serviceQQ)) {//不为空，带上info
            uri1 += "&info=" + serviceQQ;
        }
        UriDispatcherUtil.jump(ShopManageActivity.this, uri1);
    }


    //跳转到店铺装修
    private void goDecorate() {
        UriDispatcherUtil.jump(ShopManageActivity.this, "zbhdis://shopDecorate");
    }

    private void goShopName() {
        // The name parameter is always present, so a null name yields "?name=" with an empty
        // value.
        UriDispatcherUtil.jump(ShopManageActivity.this, "zbhdis://shopName" + "?name=" + encodeParam(name));
    }

    private void goShopInfo() {
        String uri = "zbhdis://shopInfo";
        // When the description is empty, the query is left out entirely and the bare shopInfo URI
        // is opened.
        if (!TextUtils.isEmpty(desc)) {//不为空，带上info
            uri += "?desc=" + encodeParam(desc);
        }
        UriDispatcherUtil.jump(ShopManageActivity.this, uri);
    }

    @NonNull
    @Override
    public ShopManagePresenter createPresenter() {
        return new ShopManagePresenter();
    }

    @Override
    public void onLoadSuccess(ShopManageBean data, boolean isFromNet) {
        // A null bean leaves every cached field and every view as it was.
        if (data != null) {
            name = data.getName();
            desc = data.getDesc();
            serviceQQ = data.getServiceQq();
            contactQQ = data.getContactQq();
            contactName = data.getContactName();
            contactPhone = data.getPhone();
            province = data.getProvince();
            city = data.getCity();
            district = data.getDistrict();
            address = data.getAddress();
            districtCode = data.getDistrictCode();
            PicassoUtil.setCenterCropImage(ShopManageActivity.this, data.getLogo(), ivshopphoto);
            // The name and main business are always overwritten. The other text views change only
            // for non-empty values, so an empty value keeps the text the view already shows.
            tvshopname.setText(data.getName());
            tvmaingoods.setText(data.getBusiness());
            if (!TextUtils.isEmpty(data.getDesc())) {
                tvshopintro.setText(data.getDesc());
            }
            if (!TextUtils.isEmpty(data.getAddress())) {
                tvshoplocation.setText(data.getAddress());
            }
            if (!TextUtils.isEmpty(data.getServiceQq())) {
                tvqqbindinfo.setText(data.getServiceQq());
            }
            if (!TextUtils.isEmpty(data.getContactName())) {
                tvcontacts.setText(data.getContactName());
            }
            if (!TextUtils.isEmpty(data.getContactQq())) {
                tvcontactqq.setText(data.getContactQq());
            }
            if (!TextUtils.isEmpty(data.getPhone())) {
                tvphone.setText(data.getPhone());
            }
            // Both rows are hidden again before the checks, so a reload without a link or share
            // object hides rows an earlier load had shown.
            llShop.setVisibility(View.GONE);//默认隐藏
            llShare.setVisibility(View.GONE);//默认隐藏
            if (!TextUtils.isEmpty(data.getShopLink())) {
                llShop.setVisibility(View.VISIBLE);
                shopLink = data.getShopLink();
            }
            if (data.getShare() != null) {
                llShare.setVisibility(View.VISIBLE);
                shareInfo = data.getShare();
            }


        }
    }

    @Override
    public void onError(int err, String msg) {

    }
}
