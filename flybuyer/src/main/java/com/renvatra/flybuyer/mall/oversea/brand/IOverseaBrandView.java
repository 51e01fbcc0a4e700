package com.renvatra.flybuyer.mall.oversea.brand;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * 境外品牌
 */

public interface IOverseaBrandView extends BaseMvpView<OverseaBrandBean>{

}
