package com.renvatra.flybuyer.luckdraw.home;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * 夺宝首页界面
 */

public interface ILuckDrawHomeView extends BaseMvpView<LuckDrawHomeBean> {
}
