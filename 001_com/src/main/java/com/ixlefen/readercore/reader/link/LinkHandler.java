/*
 * Handles a click on the reader's current element. Only a HomePageInfoPresenter2 is acted on, and
 * its style type picks the path: 2 opens the value as a URL and 1 passes it to the caller's
 * LinkCallback. Other types and other elements do nothing.
 */
package com.ixlefen.readercore.reader.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixlefen.readercore.ReaderCore;

import format.epub.view.ElementRegion;
import format.epub.view.HomePageInfoPresenter2;
import format.epub.view.StyleData;

import app.log2.Logger2;

/**
 *
 * 点击处理器
 */
public class LinkHandler {

    private void openUrl(String urlString, Context context) {
        if (urlString.indexOf("bookapp://") == -1) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(urlString));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        urlString = urlString.replace("bookapp://", "http://");
        Logger2.debug("urlString:" + urlString);
    }

    private void deliverUrl(String url, LinkCallback callback) {
        callback.onLink(url);
    }

    /**
     * The callback is used only for type 1, and context only for type 2.
     */
    public void handleClick(Context context, ReaderCore readerCore, LinkCallback callback) {
        ElementRegion link = readerCore.getCurrentElement();
        if (link instanceof HomePageInfoPresenter2) {
            HomePageInfoPresenter2 homePageInfoPresenter = (HomePageInfoPresenter2) link;
            StyleData styleData = homePageInfoPresenter.style;
            switch (styleData.type){
                // 2：直接打开链接
                case 2:
                    openUrl(styleData.value, context);
                    break;
                // 1：交给回调处理
                case 1:
                    deliverUrl(styleData.value, callback);
                    break;
            }
        }

    }
}
