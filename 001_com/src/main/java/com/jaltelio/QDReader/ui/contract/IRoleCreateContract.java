package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.repository.entity.role.RoleSelectableRelateRoleInfo;
import com.jaltelio.QDReader.repository.entity.role.RoleSelectableRelationInfo;

public interface IRoleCreateContract {
    interface View extends IBaseView<RoleRelationPresenter> {

    /**
     * Both setters take isRefresh, so the view decides whether to replace or add.
     */
    void setSelectableRoleRelationInfo(RoleSelectableRelationInfo roleSelectableRoleRelationInfo, boolean isRefresh);

    void setSelectableRelateRoleInfo(RoleSelectableRelateRoleInfo roleSelectableRelateRoleInfo, boolean isRefresh);

    /**
     * showLoading and hideLoading are separate calls, and the presenter must pair them.
     */
    void hideLoading();

    void showErrorToast(String msg);

    void onCreateRelationSuccess();

    void showLoading();
}
}
