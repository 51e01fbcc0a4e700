package com.renvatra.flylamp.assets.waitdistributecash;

import com.renvatra.flylamp.assets.cashrecord.cashrecord.CashRecordBean;

import java.util.List;

/**
 * One page of the withdrawals still being processed, in the rows of the withdrawal history.
 */
public class WaitDistributeCashBean {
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
