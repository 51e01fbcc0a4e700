/*
 * Serializable data holder for the account tab. The presenter's network callback delivers it as
 * TabMineBean, and TabMineFragment reads it once per successful load. That read builds the page
 * header, the five order shortcuts and the optional rows from it. Profile and link values are
 * plain strings. A single boolean, showLuck, switches the draw-related rows on. Per-status order
 * counts sit in the nested OrderPendingCountBean.
 */
package com.renvatra.flybuyer.mine.home;

import java.io.Serializable;

public class TabMineBean implements Serializable {

    /**
     * TabMineFragment reads all five counts from this object on every successful load, one for
     * each order shortcut badge.
     */
    private OrderPendingCountBean orderPendingCount;

    //代言人title
    private String spokesmanTitle;
    //代言人link
    private String spokesmanLink;
    //常见问题链接
    private String questionLink;

    /**
     * 夺宝币
     */
    private String coins;
    /**
     * 名字
     */
    private String nickName;
    /**
     * 性别
     */
    private String gender;
    private String points;
    /**
     * 头像
     */
    private String avatar;
    /**
     * 账号
     */
    private String account;
    private String aboutLink;
    private String representLink;
    private String supportLink;
    private String protocolLink;
    private boolean showLuck;

    /**
     * Returned as-is; the fragment substitutes "0" when this is null or empty before building the
     * header text.
     */
    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAboutLink()
    {
        return aboutLink;
    }

    public void setAboutLink(String aboutLink)
    {
        this.aboutLink = aboutLink;
    }

    public String getRepresentLink()
    {
        return representLink;
    }

    public void setRepresentLink(String representLink)
    {
        this.representLink = representLink;
    }

    public String getSupportLink()
    {
        return supportLink;
    }

    public void setSupportLink(String supportLink)
    {
        this.supportLink = supportLink;
    }

    public String getProtocolLink()
    {
        return protocolLink;
    }

    public void setProtocolLink(String protocolLink)
    {
        this.protocolLink = protocolLink;
    }

    public OrderPendingCountBean getOrderPendingCount() {
        return orderPendingCount;
    }

    public void setOrderPendingCount(OrderPendingCountBean orderPendingCount) {
        this.orderPendingCount = orderPendingCount;
    }

    /**
     * When true, the fragment passes it into the header and adds three record rows after the scan
     * row. It also turns on the fifth constructor flag of the spokesman row and the scan row.
     */
    public boolean isShowLuck()
    {
        return showLuck;
    }

    public void setShowLuck(boolean showLuck)
    {
        this.showLuck = showLuck;
    }

    /**
     * Used only when spokesmanLink is non-empty; an empty or null title makes the fragment fall
     * back to its own default label.
     */
    public String getSpokesmanTitle() {
        return spokesmanTitle;
    }

    public void setSpokesmanTitle(String spokesmanTitle) {
        this.spokesmanTitle = spokesmanTitle;
    }

    /**
     * Empty or null hides the spokesman row entirely. When present, it is parsed with Uri.parse as
     * that row's target, and it also turns on the scan row's fifth constructor flag.
     */
    public String getSpokesmanLink() {
        return spokesmanLink;
    }

    /**
     * Empty or null omits the last row. Otherwise it becomes that row's Uri and turns on the fifth
     * flag of the spokesman and scan rows.
     */
    public String getQuestionLink() {
        return questionLink;
    }

    public void setQuestionLink(String questionLink) {
        this.questionLink = questionLink;
    }

    public void setSpokesmanLink(String spokesmanLink) {
        this.spokesmanLink = spokesmanLink;
    }

    /**
     * The counts are primitive ints, so any count never set reads as 0.
     */
    public static class OrderPendingCountBean
    {
        private int unpaid;
        private int unShipping;
        private int unReceived;
        private int unEvaluated;
        private int saleAfter;

        public int getUnpaid() {
            return unpaid;
        }

        public void setUnpaid(int unpaid) {
            this.unpaid = unpaid;
        }

        public int getUnShipping() {
            return unShipping;
        }

        public void setUnShipping(int unShipping) {
            this.unShipping = unShipping;
        }

        public int getUnReceived() {
            return unReceived;
        }

        public void setUnReceived(int unReceived) {
            this.unReceived = unReceived;
        }

        public int getUnEvaluated() {
            return unEvaluated;
        }

        public void setUnEvaluated(int unEvaluated) {
            this.unEvaluated = unEvaluated;
        }

        public int getSaleAfter() {
            return saleAfter;
        }

        public void setSaleAfter(int saleAfter) {
            this.saleAfter = saleAfter;
        }
    }
}
