package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.repository.entity.role.RoleHonorInfo;

public interface IRoleHonorContract {
    interface View extends IBaseView<FetchDataPresenter>{

    /**
     * Only the start callback carries isRefresh.
     */
    void onDataFetchStart(boolean isRefresh);

    void onDataFetchEnd();

    void onDataFetchFailed(String msg);

    void setData(RoleHonorInfo roleHonorInfo);
}
}
