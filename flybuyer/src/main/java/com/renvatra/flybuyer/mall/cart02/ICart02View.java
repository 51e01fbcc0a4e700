/*
 * Callbacks the cart presenter calls after its requests; cart ids passed back are the same values
 * the presenter received, letting the screen find the affected entry.
 */
package com.renvatra.flybuyer.mall.cart02;

import com.jalrodex.common.ivew.BaseMvpView;

import java.util.List;

public interface ICart02View extends BaseMvpView<Cart02Bean> {


    void onLoadDataFail(int code, String message);

    void onRefreshSkuSuc(Cart02Bean cartBean,String cartId);

    void onLoadSukInfo(ItemBean bean);

    void onChangeSkuSuc(String cartId);

    void onDeleteSkuSuc(String cartId, String skuId);

    void onClearInvalidSuc();

    void onDeleteSkusSuc(List<String> cartIds);

    void onRefreshTotalPrice(TotalPriceBean bean);

    void onDeleteInvalidSkuSuc(String cartId);
}
