/*
 * Gson model of the shop profile. The contact and address fields are plain strings, shopLink is
 * the shop's link, and share is parsed straight into the ShareInfo type used by the share dialog.
 */
package com.renvatra.flylamp.shopManage.home;

import com.renvatra.flylamp.widgets.DialogShareFragment;

/**
 * Answer of /mall_shop: the shop's profile, its link and its share info.
 */
public class ShopManageBean {
    private String name;
    private String desc;
    private String logo;
    private String business;
    private String serviceQq;
    private String contactQq;
    private String contactName;
    private String phone;
    private String province;
    private String city;
    private String district;
    /**
     * districtCode sits beside the province, city and district names, so the region is carried
     * both as text and as a code.
     */
    private String districtCode;
    private String address;
    private String shopLink;
    /**
     * The nested share JSON maps onto DialogShareFragment.ShareInfo, so its shape must match that
     * class.
     */
    private DialogShareFragment.ShareInfo share;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getLogo() {
        return logo;
    }

    public String getBusiness() {
        return business;
    }

    public String getServiceQq() {
        return serviceQq;
    }

    public String getContactQq() {
        return contactQq;
    }

    public String getContactName() {
        return contactName;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public String getAddress() {
        return address;
    }

    public String getShopLink() {
        return shopLink;
    }

    public DialogShareFragment.ShareInfo getShare() {
        return share;
    }
}
