/*
 * A presenter for the collection screen that adds nothing to BasePresenter.
 */
package com.renvatra.flybuyer.mall.collection;

import com.jalrodex.common.presenter.BasePresenter;

public class MyCollectionPresenter extends BasePresenter<IMyCollectionView> {
}
