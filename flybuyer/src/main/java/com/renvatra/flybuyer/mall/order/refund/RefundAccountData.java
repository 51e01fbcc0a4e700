package com.renvatra.flybuyer.mall.order.refund;

/**
 * The account the refund goes to, sent as /mall_refund/submit's "refundAccount" JSON (Gson writes
 * the field names): type "1" Alipay, "2" WeChat, "3" bank card.
 */
public class RefundAccountData {

    private String type;
    private String accountName;
    private String accountNumber;
    private String bankName;

    public void setType(String type) {
        this.type = type;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
