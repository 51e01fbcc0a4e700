/*
 * View for the friends home screen, receiving DistributorHomeBean pages.
 */
package com.renvatra.flylamp.distributormanage.distributorhome;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IDistributorHomeView extends BaseMvpView<DistributorHomeBean> {
}
