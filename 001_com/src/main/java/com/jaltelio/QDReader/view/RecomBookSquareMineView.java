package com.jaltelio.QDReader.view;

import android.content.Context;

import com.jaltelio.QDReader.component.api.Urls;

/**
 * The "mine" page of the book-list square: the book lists the signed-in user created, answered
 * whole by one request.
 */
public class RecomBookSquareMineView extends RecomBookSquareListView {

    public RecomBookSquareMineView(Context context) {
        super(context);
    }

    @Override
    String getUrl(int page, int size) {
        return Urls.getMyCreatedBookListUrl();
    }

    @Override
    boolean isPaged() {
        return false;
    }
}
