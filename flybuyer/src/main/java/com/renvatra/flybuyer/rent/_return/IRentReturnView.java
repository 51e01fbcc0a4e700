/*
 * Rent-return view callbacks for the loaded return address, an uploaded image's path and name, and
 * preparation info.
 */
package com.renvatra.flybuyer.rent._return;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IRentReturnView extends BaseMvpView {

    void onLoadAddressSuc(ReturnAddressBean bean);

    void onUpLoadImgSuc(String imgPath, String imgName);

    void onLoadPrepareInfoSuc(RentReturnPrepareInfoBean bean);
}
