/*
 * Plain data holder for one draw-number response. It keeps the item name, activity id,
 * announcement time, the user's participation count, their codes and the winning code, all as
 * strings.
 */
package com.renvatra.flybuyer.luckdraw.draw.number;

public class LuckDrawDrawNumberBean {

    private String itemName;
    /**
     * Shown by the adapter in its participation-number view.
     */
    private String activityId;
    private String announceTime; //揭晓时间
    /**
     * Shown as text as-is, so it is not parsed as a number anywhere here.
     */
    private String myAmount; //个人参与次数
    private String numbers; //参与人幸运码
    /**
     * When null or empty, the adapter shows the "待揭晓" (not yet announced) placeholder instead.
     */
    private String luckyNumber; //中奖码

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getAnnounceTime() {
        return announceTime;
    }

    public void setAnnounceTime(String announceTime) {
        this.announceTime = announceTime;
    }

    public String getMyAmount() {
        return myAmount;
    }

    public void setMyAmount(String myAmount) {
        this.myAmount = myAmount;
    }

    public String getNumbers() {
        return numbers;
    }

    public void setNumbers(String numbers) {
        this.numbers = numbers;
    }

    public String getLuckyNumber() {
        return luckyNumber;
    }

    public void setLuckyNumber(String luckyNumber) {
        this.luckyNumber = luckyNumber;
    }
}
