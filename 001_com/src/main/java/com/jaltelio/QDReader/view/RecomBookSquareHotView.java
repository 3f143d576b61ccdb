package com.jaltelio.QDReader.view;

import android.content.Context;

import com.jaltelio.QDReader.component.api.Urls;
import com.jaltelio.QDReader.component.user.QDUserManager;

/**
 * The "hot" page of the book-list square: the book lists to discover, the square's other public
 * list beside the newest (the guest form of the request when nobody is signed in), answered whole by
 * one request.
 */
public class RecomBookSquareHotView extends RecomBookSquareListView {

    public RecomBookSquareHotView(Context context) {
        super(context);
    }

    @Override
    String getUrl(int page, int size) {
        return Urls.getDiscoverBookListUrl(QDUserManager.getInstance().isLogin());
    }

    @Override
    boolean isPaged() {
        return false;
    }
}
