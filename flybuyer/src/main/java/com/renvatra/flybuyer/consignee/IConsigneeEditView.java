/*
 * Extends the base view for one loaded consignee with success callbacks for add and edit.
 */
package com.renvatra.flybuyer.consignee;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IConsigneeEditView extends BaseMvpView<ConsigneeListBean.ConsigneesBean.Consignee> {
    void onAddSuccess(Object response);

    void onEditSuccess();
}
