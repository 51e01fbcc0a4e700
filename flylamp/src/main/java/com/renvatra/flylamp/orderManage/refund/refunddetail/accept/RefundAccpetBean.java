package com.renvatra.flylamp.orderManage.refund.refunddetail.accept;

/**
 * Answer of /mall_refund/accept_show with only orderId: the refund cap and the payee account
 * (accountType "1" Alipay, "2" WeChat, "3" bank).
 */
public class RefundAccpetBean {

    private String amount;
    private String accountType;
    private String accountName;
    private String accountNumber;

    public String getAmount() {
        return amount;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }
}
