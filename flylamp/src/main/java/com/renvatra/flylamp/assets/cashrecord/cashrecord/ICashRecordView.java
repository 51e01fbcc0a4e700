/*
 * Declares the withdrawal-history view, which receives CashRecordBean pages.
 */
package com.renvatra.flylamp.assets.cashrecord.cashrecord;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ICashRecordView extends BaseMvpView<CashRecordBean> {
}
