/*
 * Declares the view that receives one CashRecordDetailBean for a withdrawal's detail.
 */
package com.renvatra.flylamp.assets.cashrecord.cashrecorddetail;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ICashRecordDetailView extends BaseMvpView<CashRecordDetailBean> {
}
