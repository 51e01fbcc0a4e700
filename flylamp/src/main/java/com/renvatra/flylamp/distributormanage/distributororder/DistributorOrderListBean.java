package com.renvatra.flylamp.distributormanage.distributororder;

import com.renvatra.flylamp.customerManage.customerorders.CustomerOrderListBean;

/**
 * Answer of /distribute_distributor/orders: a page of the orders placed at one friend's shop and the
 * paging cursor, in the same shape as a customer's orders.
 */
public class DistributorOrderListBean extends CustomerOrderListBean {
}
