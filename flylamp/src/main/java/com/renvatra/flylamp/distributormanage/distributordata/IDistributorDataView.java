/*
 * View for the friend data screen, receiving a DistributorDataBean.
 */
package com.renvatra.flylamp.distributormanage.distributordata;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IDistributorDataView extends BaseMvpView<DistributorDataBean> {
}
