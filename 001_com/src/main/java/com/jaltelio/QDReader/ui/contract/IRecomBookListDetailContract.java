package com.jaltelio.QDReader.ui.contract;

import org.json.JSONObject;

public interface IRecomBookListDetailContract {
    interface View extends IBaseView<ConfigViewMarker> {
    void finish();

    void handleGetTipListSuccess(JSONObject jo);

    void handleGetTipListFailed(String msg);

    void handleFilterSuccess(JSONObject jo2);

    /**
     * Filter failure still delivers the JSON along with the message.
     */
    void handleFilterFailed(JSONObject jo2,String msg);

    void handleDeleteAllSuccess(String msg);

    void handleDeleteBookSuccess(String msg,long id);

    void handleRequestFailed(String msg);

    /**
     * Favor and dislike counts are longs, but the collection count arrives as a String.
     */
    void showChangeFavorView(long favorCount);

    void showChangeDisLikeView(long disLikeCount);

    void showChangeCollectionView(String favCount);

    void showData(JSONObject data);

    void showLoadDataFailed(String msg);

    void login();

    /**
     * Success passes back the bookId, while failure takes no arguments.
     */
    void showAddBookToShelfSuccess(long bookId);

    void showAddBookToShelfFailed();

    void showToast(String msg);
}
}
