/*
 * Marker view contract for the name editor, adding nothing to the base.
 */
package com.renvatra.flybuyer.mine.setting;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IModifyNameView extends BaseMvpView {

}
