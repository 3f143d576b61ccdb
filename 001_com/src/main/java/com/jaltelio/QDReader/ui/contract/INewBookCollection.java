package com.jaltelio.QDReader.ui.contract;

import java.util.ArrayList;

import org.json.JSONObject;

public interface INewBookCollection {
    interface View extends IBaseView<BookshelfViewMarker> {
    /**
     * ArrayList is raw here, so a wrong element type only shows up as a cast failure at run time.
     */
    void bindView(ArrayList results);

    /**
     * The more-results callback also takes isEmpty, so no extra empty callback is needed.
     */
    void bindMoreView(ArrayList results,boolean isEmpty);

    void onLoadSuccess(JSONObject data);

    void onLoadFailed(String msg);

    void onTitleChanged(String searchHintHot,String channelName);

    void onExchange(ArrayList items);

    void onExchangeFailed(String msg);

    void onLoadMoreSuccess(JSONObject data);
}
}
