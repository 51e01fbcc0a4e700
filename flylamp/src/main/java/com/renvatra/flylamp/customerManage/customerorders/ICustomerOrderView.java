package com.renvatra.flylamp.customerManage.customerorders;

import com.renvatra.flylamp.customerManage.customerdata.CustomerDataBean;
import com.jalrodex.common.ivew.BaseMvpView;

/**
 * A customer's orders screen: the customer shown above the order pages.
 */
public interface ICustomerOrderView extends BaseMvpView<CustomerDataBean> {

    void onClientDataSuc(CustomerDataBean bean);
}
