/*
 * View contract for the gender editor, notified when the change succeeds.
 */
package com.renvatra.flybuyer.mine.setting;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IModifyGenderView extends BaseMvpView {
void modifySuccess();
}
