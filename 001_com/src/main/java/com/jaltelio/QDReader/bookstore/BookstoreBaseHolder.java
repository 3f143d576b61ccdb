/*
 * Base for bookstore list holders: bindItem stores the BookStoreItem and position, and subclasses
 * render them in bindData, so bindItem must come first. openUrl and openUrlExternal pass a parsed
 * URL to UrlRouter with the item view's context. Any exception thrown along the way is logged and
 * not passed on to the caller.
 */
package com.jaltelio.QDReader.bookstore;

import android.net.Uri;
import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.other.UrlRouter;
import com.jaltelio.QDReader.view.BookStoreItem;

/**
 * Description ：书城相关holder基类
 */
public abstract class BookstoreBaseHolder extends BaseItemViewHolder {
    protected String pageName;//所在的页面
    protected int position;
    protected BookStoreItem item;
    /**
     * Same view as the itemView given to the constructor; the URL helpers take their context from
     * it.
     */
    View itemView2;

    public BookstoreBaseHolder(View itemView,String pageName) {
        super(itemView);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        itemView2=itemView;
        this.pageName = pageName;
    }

    public void bindItem(BookStoreItem item,int position){
        this.item=item;
        this.position=position;
    }

    public abstract void bindData();

    protected void openUrl(String url, String title) {
        try {
            UrlRouter.openUrl(itemView2.getContext(), Uri.parse(url), title);
        } catch (Exception ex) {
            QDLog.exception(ex);
        }
    }

    protected void openUrlExternal(String url) {
        try {
            UrlRouter.openExternal(itemView2.getContext(), Uri.parse(url));
        } catch (Exception ex) {
            QDLog.exception(ex);
        }
    }

}
