/*
 * View contract for the prize confirmation screen, adding a callback for a successful submission.
 */
package com.renvatra.flybuyer.luckdraw.confirm;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ILuckDrawWinConfirmView extends BaseMvpView<LuckDrawWinConfirmBean> {
    /**
     * 提交成功
     */
    void onSubmitSuc();
}
