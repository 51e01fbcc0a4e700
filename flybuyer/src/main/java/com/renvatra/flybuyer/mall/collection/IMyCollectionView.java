/*
 * A view contract for the collection screen that adds nothing to BaseMvpView.
 */
package com.renvatra.flybuyer.mall.collection;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IMyCollectionView extends BaseMvpView {

}
