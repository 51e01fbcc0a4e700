/*
 * View contract for renewal history pages, plus a cancel-success callback.
 */
package com.renvatra.flybuyer.rent.history;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IRentHistoryView extends BaseMvpView<RentHistoryBean> {
    void onCancelApplySuc(Object o);
}
