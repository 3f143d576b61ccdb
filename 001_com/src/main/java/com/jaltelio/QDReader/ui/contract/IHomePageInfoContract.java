package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.repository.entity.homepage.HomePageItem;

import java.util.List;

/**
 * The start and end callbacks both carry isFirst, so first-load UI can be told apart from later
 * pages.
 */
public interface IHomePageInfoContract {
    interface View extends IBaseView<UserActionPresenter> {
    void onLoadDataStart(boolean isFirst);

    void onLoadDataEnd(boolean isFirst);

    void setLoadingError(String errorMsg);

    void setEmpty();

    void setAuthorName(String authorName);

    void inflateData(List<HomePageItem> data, boolean isFirst);

    void showLogin();

    void setIsMaster(boolean isMaster);

    /**
     * This is one of the few members that returns a value, so the presenter can read login state
     * from the view.
     */
    boolean isLogin();

    /**
     * Both the chase state and whether it was checked are passed.
     */
    void setChasedUser(boolean isChased, boolean isChasedChecked);

    /**
     * markType is an int code, and the id is a long.
     */
    void showReportDialog(int markType, long id);

    void showFirstChasedDialog();

    void showToast(String msg);

    void showAppreciate();

    void postEvent(BaseParam baseParam);
}
}
