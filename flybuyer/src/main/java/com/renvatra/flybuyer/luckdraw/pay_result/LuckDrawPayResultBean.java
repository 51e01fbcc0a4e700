/*
 * Holds the payment result fields as strings exactly as received. The activity concatenates
 * itemCount and times into display text rather than doing arithmetic on them.
 */
package com.renvatra.flybuyer.luckdraw.pay_result;

public class LuckDrawPayResultBean {
    private String itemName;
    private String activityId;
    /**
     * Shown as-is after the 夺宝号码 label.
     */
    private String numbers;
    private String itemCount;
    private String times;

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

    public String getNumbers() {
        return numbers;
    }

    public void setNumbers(String numbers) {
        this.numbers = numbers;
    }

    public String getItemCount() {
        return itemCount;
    }

    public void setItemCount(String itemCount) {
        this.itemCount = itemCount;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }
}
