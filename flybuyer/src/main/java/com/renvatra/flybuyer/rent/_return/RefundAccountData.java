package com.renvatra.flybuyer.rent._return;

/**
 * The account a deposit is refunded to, sent as JSON in userAccount: type "1" Alipay, "2" WeChat,
 * "3" bank card (with bank).
 */
public class RefundAccountData {
    private String type;
    private String name;
    private String account;
    private String bank;

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }
}
