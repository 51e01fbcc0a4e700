/*
 * Drives the item detail screen: every action issues a GET through the inherited networkRequest,
 * shows a progress indicator and hides it again in both the success and failure callbacks,
 * forwarding results or the error code and message to the view. loadData fetches the item, folds
 * the limited-discount and group-buy parts into the objects the view reads, and caches the shop
 * info. doFollowShop depends on that cache, so it does nothing until a load that returned shop
 * info has succeeded. After a successful shop follow or unfollow, the cached favourite flag is
 * flipped, so the next call hits the opposite endpoint.
 */
package com.renvatra.flybuyer.mall.goods;

import android.text.TextUtils;

import com.jalrodex.common.bean.PhoneNumberBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class ItemDetailPresenter extends BasePresenter<IItemView> {
  /**
   * Set only by a successful loadData whose response carries shop info; doFollowShop reads and
   * updates its favourite flag.
   */
  private ItemBean.ShopInfoBean shopInfo;

  /*关注商品*/
  public void follow(String itemId, final boolean isFollow) {
    showProgress();
    Map<String, String> params = new HashMap<>();
    params.put("itemId", itemId);

    // isFollow picks the endpoint and is echoed back to the view on success, so the view learns
    // which state now holds.
    networkRequest.get(isFollow ? UrlName.MALL_ITEM_FOLLOW : UrlName.MALL_ITEM_UNFOLLOW,
        params, true, new NetworkCallback<Object>() {
          @Override
          public void onSuccess(Object response) {
            hideProgress();
            getView().onFollowItem(isFollow);
          }

          @Override
          public void onFail(int code, String message) {
            hideProgress();
            getView().onError(code, message);
          }
        });
  }

  protected void loadData(String itemId, String activityId) {
    Map<String, String> params = new HashMap<>();
    params.put("itemId", itemId);
    // activityId is sent only when non-empty, so null or "" requests the item without it.
    if (!TextUtils.isEmpty(activityId)) {
      params.put("activityId", activityId);
    }
    showFirstProgress();
    networkRequest.get(UrlName.MALL_ITEM, params, true, new NetworkCallback<ItemBean>() {
      @Override
      public void onSuccess(ItemBean response) {
        // Copies the remaining purchase count and restriction text onto the item info so the view
        // reads them from one object; skipped when either part is missing.
        if (response != null && response.getItemInfo() != null
            && response.getLimitdiscountInfo() != null) {
          response.getItemInfo().setRestPurchaseCount(response.getLimitdiscountInfo()
              .getRestPurchaseCount());
          response.getItemInfo().setRestrictDesc(response.getLimitdiscountInfo()
              .getRestrictDesc());
        }
        if (response != null && response.getItemInfo() != null
            && response.getPintuanInfo() != null) {
          // The group-buy part receives the response's top-level activity id.
          response.getPintuanInfo().setActivityId(response.getActivityId());
        }
        // The view gets the response even when it is null; true marks this as a refresh.
        getView().onLoadSuccess(response, true);
        hideProgress();
        // A response without shop info keeps any earlier cached shopInfo instead of clearing it.
        if (response != null && response.getShopInfo()!=null){
            shopInfo = response.getShopInfo();
        }
      }

      @Override
      public void onFail(int code, String message) {
        hideProgress();
        getView().onError(code, message);
      }
    });

  }

  /**
   * 加载客服电话
   */
  public void loadPhoneNumber(String shopId) {
    Map<String, String> params = new HashMap<>();
    params.put("shopId", shopId);
    showFirstProgress();
    networkRequest.get(UrlName.SERVICE_NUMBER, params, true, new NetworkCallback<PhoneNumberBean>() {
      @Override
      public void onSuccess(PhoneNumberBean response) {
        getView().loadPhoneNumber(response.getPhone());
        hideProgress();
      }

      @Override
      public void onFail(int code, String message) {
        hideProgress();
        getView().onError(code, message);
      }
    });
  }


  //关注店铺
  public void doFollowShop() {
    // Before any shop info is loaded, nothing is requested and no progress is shown.
    if (shopInfo==null){
        return;
    }
    final Map<String, String> params = new HashMap<>();
    params.put("shopId", shopInfo.getShopId());
    // The current favourite state picks the call: a favourited shop is unfollowed, any other is
    // followed.
    final boolean isFav =shopInfo.isIsFav();
    UrlName url = isFav ? UrlName.MALL_SHOP_UNFOLLOW : UrlName.MALL_SHOP_FOLLOW;
    showProgress();
    networkRequest.get(url, params, true, new NetworkCallback<Object>() {
      @Override
      public void onSuccess(Object response) {
        hideProgress();
        // The flag flips only on success, so after a failure the next call repeats the same
        // request.
        shopInfo.setIsFav(!isFav);
        getView().onFollowShopSuc(!isFav);
      }

      @Override
      public void onFail(int code, String message) {
        hideProgress();
        getView().onError(code, message);
      }
    });

  }



}
