package com.renvatra.flylamp.distributormanage.distributororder;

import com.renvatra.flylamp.distributormanage.distributordata.DistributorDataBean;
import com.jalrodex.common.ivew.BaseMvpView;

/**
 * A friend's orders screen: the friend shown above the order pages.
 */
public interface IDistributorOrderView extends BaseMvpView<DistributorDataBean> {

    void onClientDataSuc(DistributorDataBean bean);
}
