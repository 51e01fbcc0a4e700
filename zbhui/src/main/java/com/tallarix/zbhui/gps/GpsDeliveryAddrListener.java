package com.tallarix.zbhui.gps;

import com.tallarix.zbhui.DeliveryAddr;

import java.util.List;

/**
 *  异步获取GPS当前位置信息接口
 */
public interface  GpsDeliveryAddrListener {
    /** 处理返回值 */
    public void dealRst(List<DeliveryAddr> deliveryAddrs);
}
