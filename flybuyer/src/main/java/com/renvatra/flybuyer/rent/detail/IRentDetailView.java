/*
 * View contract that receives the loaded RentDetailBean for renewal details.
 */
package com.renvatra.flybuyer.rent.detail;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IRentDetailView extends BaseMvpView<RentDetailBean> {
}
