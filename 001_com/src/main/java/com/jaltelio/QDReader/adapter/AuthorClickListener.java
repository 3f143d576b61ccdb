/*
 * Opens the author book list for one grab record when its author layout is tapped, through
 * HongbaoResultAdapter.openAuthorBooks. The record is captured when the row is bound.
 */
package com.jaltelio.QDReader.adapter;

import android.view.View;

import com.jaltelio.QDReader.components.entity.GrabRecord;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * 作者点击去到书单
 */
class AuthorClickListener implements View.OnClickListener {
    final HongbaoResultAdapter adapter;
    final GrabRecord item;

    AuthorClickListener(HongbaoResultAdapter adapter, GrabRecord item) {
        this.adapter = adapter;
        this.item = item;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View v) {
        // Records with an author id of zero or below do nothing, the same rule that hides the
        // row's author label.
        if (item.getAuthorId() > 0) {
            adapter.openAuthorBooks(String.valueOf(item.getAuthorId()));
        }
    }
}
