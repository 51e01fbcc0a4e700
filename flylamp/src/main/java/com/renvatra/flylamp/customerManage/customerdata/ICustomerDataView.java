/*
 * Declares the customer detail view, which receives CustomerDataBean.
 */
package com.renvatra.flylamp.customerManage.customerdata;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ICustomerDataView extends BaseMvpView<CustomerDataBean> {
}
