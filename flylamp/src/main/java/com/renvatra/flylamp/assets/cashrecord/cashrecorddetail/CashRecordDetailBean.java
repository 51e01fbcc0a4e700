/*
 * Carries the fields of a single withdrawal. All of them are strings, so the amount and time are
 * shown exactly as the server formats them.
 */
package com.renvatra.flylamp.assets.cashrecord.cashrecorddetail;

/**
 * /distribute_withdraw/detail: one withdrawal.
 */
public class CashRecordDetailBean {
    private String amount;
    private String method;
    private String status;
    private String time;
    private String account;

    public String getAmount() {
        return amount;
    }

    public String getMethod() {
        return method;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getAccount() {
        return account;
    }
}
