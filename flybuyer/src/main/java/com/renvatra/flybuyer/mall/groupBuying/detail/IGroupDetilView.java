/*
 * Receives group-buy detail results; isRefresh is true for first loads and false for later pages.
 */
package com.renvatra.flybuyer.mall.groupBuying.detail;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IGroupDetilView extends BaseMvpView{

    void onLoadGroupDetailInfo(GroupDetailBean  responseObj, boolean isRefresh);

}
