/*
 * Opens the author book list for the header's book when its user layout is tapped. It reads the
 * author id from the adapter's current bookInfo at click time rather than capturing it, and
 * ignores ids of zero or below.
 */
package com.jaltelio.QDReader.adapter;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class BookClickListener implements View.OnClickListener {
    final HongbaoResultAdapter adapter;

    BookClickListener(HongbaoResultAdapter adapter) {
        this.adapter = adapter;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View v) {
        if (adapter.bookInfo.getAuthorId() > 0) {
            adapter.openAuthorBooks(String.valueOf(adapter.bookInfo.getAuthorId()));
        }
    }
}
