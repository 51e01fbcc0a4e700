/*
 * Holds one group-buy detail response as read-only data, with getters and no setters or logic. It
 * groups the group's state, its item summary, SKU, share data and creator, plus nested bean lists
 * for members and recommended items.
 */
package com.renvatra.flybuyer.mall.groupBuying.detail;

import com.renvatra.flybuyer.mall.goods.ItemBean;
import com.renvatra.flybuyer.widget.DialogShareFragment;

import java.util.List;

/**
 * Answer of /mall_pintuan/tuandetail: one group (status 1 can join, 2 own group waiting, 3 success,
 * 4 failed, 5 full), its item and SKUs, members and a page of recommended items.
 */
public class GroupDetailBean {

    /**
     * No field has an initializer, so anything the response omits reads back as null, 0 or false.
     * For example, a missing status reads as 0, which matches none of the listed codes.
     */
    private String wp;
    private boolean isEnd;
    private String activityId;
    private String activityType;
    /**
     * status is an int code to compare against the values in the class comment; statusDesc carries
     * the display text separately.
     */
    private int status;
    private String tuanId;
    private String statusDesc;
    private String desc;
    /**
     * remainingPerson is text rather than a count, so it can be shown as-is but needs parsing
     * before any arithmetic.
     */
    private String remainingPerson;
    private long deadline;
    private String successTime;
    private String receiveUname;
    private String receiveAddress;
    private String itemName;
    private String link;
    private ItemInfoBean itemInfo;
    /**
     * The SKU type is reused from the goods item bean instead of being declared here.
     */
    private ItemBean.ItemInfoBean.SkuInfo skuInfo;
    /**
     * This is the same type DialogShareFragment.show accepts, so it can be handed straight to the
     * share dialog.
     */
    private DialogShareFragment.ShareInfo shareInfo;
    private CreateInfoBean createInfo;
    /**
     * Both lists are returned as stored, so a caller that edits them changes this bean. Either
     * list may be null when the response omits it.
     */
    private List<MembersBean> members;
    private List<RecommendsBean> recommends;

    public String getWp() { return wp; }
    public boolean isIsEnd() { return isEnd; }
    public String getActivityId() { return activityId; }
    public String getActivityType() { return activityType; }
    public int getStatus() { return status; }
    public String getTuanId() { return tuanId; }
    public String getStatusDesc() { return statusDesc; }
    public String getDesc() { return desc; }
    public String getRemainingPerson() { return remainingPerson; }
    public long getDeadline() { return deadline; }
    public String getSuccessTime() { return successTime; }
    public String getReceiveUname() { return receiveUname; }
    public String getReceiveAddress() { return receiveAddress; }
    public String getItemName() { return itemName; }
    public String getLink() { return link; }
    public ItemInfoBean getItemInfo() { return itemInfo; }
    public ItemBean.ItemInfoBean.SkuInfo getSkuInfo() { return skuInfo; }
    public DialogShareFragment.ShareInfo getShareInfo() { return shareInfo; }
    public CreateInfoBean getCreateInfo() { return createInfo; }
    public List<MembersBean> getMembers() { return members; }
    public List<RecommendsBean> getRecommends() { return recommends; }

    /**
     * Item summary; its link is separate from the group's own link field above.
     */
    public static class ItemInfoBean {
        private String shopId;
        private int itemType;
        /**
         * price, discount and accumulated stay strings for display, with no number parsing here.
         */
        private String price;
        private String name;
        private String cover;
        private String discount;
        private String accumulated;
        private String link;

        public String getShopId() { return shopId; }
        public int getItemType() { return itemType; }
        public String getPrice() { return price; }
        public String getName() { return name; }
        public String getCover() { return cover; }
        public String getDiscount() { return discount; }
        public String getAccumulated() { return accumulated; }
        public String getLink() { return link; }
    }

    public static class CreateInfoBean {
        private String avatar;

        public String getAvatar() { return avatar; }
    }

    public static class MembersBean {
        private String avatar;
        private String uname;
        private String joinTime;
        private boolean isLeader;

        public String getAvatar() { return avatar; }
        public String getUname() { return uname; }
        public String getJoinTime() { return joinTime; }
        public boolean isIsLeader() { return isLeader; }
    }

    public static class RecommendsBean {
        private String cover;
        /**
         * ar is the only floating-point field and reads 0.0 when absent.
         */
        private double ar;
        private String name;
        private String desc;
        private String price;
        private String link;

        public String getCover() { return cover; }
        public double getAr() { return ar; }
        public String getName() { return name; }
        public String getDesc() { return desc; }
        public String getPrice() { return price; }
        public String getLink() { return link; }
    }
}
