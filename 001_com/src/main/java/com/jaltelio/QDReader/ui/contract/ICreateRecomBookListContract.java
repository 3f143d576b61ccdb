package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;

import org.json.JSONObject;

/**
 * The same view handles updating basic info, creating a list, adding books and updating book info.
 */
public interface ICreateRecomBookListContract {
    interface View extends IBaseView<DynamicViewMarker> {

    void goToHandleUpdateBasicInfoSuccess(JSONObject jObject, String message);

    void goToHandleCreateListSuccess(JSONObject jObject, String msg);

    void goToHandleAddBookSuccess(JSONObject jObject,String title);

    void goToHandleUpdateBookInfoSuccess(JSONObject jObject,String msg);

    void showRequestFailedMessage(String msg);

    /**
     * This overloads the String version; a bare null argument would not compile because both
     * overloads match it.
     */
    void showRequestFailedMessage(QDHttpResp qdHttpResp);

    void showInputIllegalNotice();

    void updateBasicInfo(String reason,String trackContent,String cover,String labelData,String title,int status);

    void updateBookRecomWord(String bookRecomWord);

    /**
     * All six limits are ints in old/new pairs, hall first and then detail; swapping any two still
     * compiles.
     */
    void updateInputLengthLimit(int OldHallLimit, int HallLimit, int OldDetailLimit, int DetailLimit, int currentInputLimit, String EditHallIntro);

    void unlockBtn();

    void login();
}
}
