package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.QDADItem;
import com.jaltelio.QDReader.repository.entity.SpecialColumnNewItem;

import java.util.ArrayList;
import java.util.List;

public interface ISpecialColumnContract {
    interface View extends IBaseView<SpecialColumnListPresenter> {
    void onError(QDHttpResp errorResp,String msg);
    void onSuccess(List<SpecialColumnNewItem> list,boolean isFirst);
    /**
     * Favorites have their own success callback with the same list type.
     */
    void onFavSuccess(List<SpecialColumnNewItem> list,boolean isFirst);
    void deleteSuccess();
    void onLoadADSuccess(ArrayList<QDADItem> list);
    void onLoadADError();
    void setEmptyView();
    /**
     * The create-enable state is an int user type, not a boolean.
     */
    void setEnableCreate(int qDNewUserType);

}
}
