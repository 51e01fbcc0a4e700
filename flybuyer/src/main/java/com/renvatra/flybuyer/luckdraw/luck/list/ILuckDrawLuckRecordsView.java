/*
 * Callbacks through which the lucky-draw records screen receives each loaded page.
 */
package com.renvatra.flybuyer.luckdraw.luck.list;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ILuckDrawLuckRecordsView extends BaseMvpView<LuckDrawLuckRecordsBean> {
}
