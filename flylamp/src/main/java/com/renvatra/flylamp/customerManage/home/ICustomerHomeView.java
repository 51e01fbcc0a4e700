/*
 * View for the customer home screen, receiving CustomerHomeBean pages.
 */
package com.renvatra.flylamp.customerManage.home;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ICustomerHomeView extends BaseMvpView<CustomerHomeBean> {
}
