/*
 * View contract for the mine tab: TabMineBean data plus onScanCodeSuc.
 */
package com.renvatra.flybuyer.mine.home;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ITabMineView extends BaseMvpView<TabMineBean> {

    void onScanCodeSuc(Object data);
}
