/*
 * Settings view contract receiving MineBean loads plus gender and avatar change results.
 */
package com.renvatra.flybuyer.mine.setting;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ISettingView extends BaseMvpView<MineBean> {

    void onChangeGenderSuc(String gender);

    void onModifyAvatarSuc(Object o);

}
