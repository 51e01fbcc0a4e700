package com.renvatra.flybuyer.luckdraw.history;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * 往期揭晓
 */

public interface ILuckDrawHistoryView extends BaseMvpView<LuckDrawHistoryBean> {
}
