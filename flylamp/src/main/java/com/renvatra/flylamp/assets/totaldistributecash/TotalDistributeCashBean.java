package com.renvatra.flylamp.assets.totaldistributecash;

import com.renvatra.flylamp.assets.cashrecord.cashrecord.CashRecordBean;

import java.util.List;

/**
 * One page of the withdrawals paid out, in the rows of the withdrawal history.
 */
public class TotalDistributeCashBean {
    private boolean isEnd;
    private String wp;
    private List<CashRecordBean.ListBean> list;

    public boolean isIsEnd() {
        return isEnd;
    }

    public String getWp() {
        return wp;
    }

    public List<CashRecordBean.ListBean> getList() {
        return list;
    }
}
