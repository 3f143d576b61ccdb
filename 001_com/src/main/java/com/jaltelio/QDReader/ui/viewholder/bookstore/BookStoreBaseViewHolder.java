/*
 * Shared base for book store rows that render a BookStoreDynamicItem. The constructor caches the
 * context, an inflater and the page name. bind stores the item and stamps it with the site id, and
 * subclasses render it in bindView2, so bind must run before bindView2. goToActionUrl hands a URL
 * to ActionUrlProcess and logs any exception, so it never escapes a click handler.
 */
package com.jaltelio.QDReader.ui.viewholder.bookstore;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.BookStoreDynamicItem;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;

public abstract class BookStoreBaseViewHolder extends BaseViewHolder {

    protected Context context;
    protected LayoutInflater inflater;
    protected BookStoreDynamicItem dynamicItem;
    protected String pageName;
    protected String statPrefix;
    protected int siteId;

    public BookStoreBaseViewHolder(View itemView, String id) {
        super(itemView);
        this.pageName = id;
        context = itemView.getContext();
        inflater = LayoutInflater.from(context);
    }

    protected void goToActionUrl(String url) {
        try {
            ActionUrlProcess.process(itemView.getContext(), Uri.parse(url));
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    protected void goToActionUrl(String actionUrl, String anchor) {
        try {
            ActionUrlProcess.process(itemView.getContext(), Uri.parse(actionUrl), anchor);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Clearing the reference makes the subclasses' bindView2 return early on their null check
     * until the next bind.
     */
    public void unbind() {
        dynamicItem = null;
    }

    /**
     * The site id is written into the item as well as the holder, so subclasses can copy it from
     * dynamicItem.SiteId into child ad items; a null item makes this assignment throw.
     */
    public void bind(BookStoreDynamicItem item, int position, int siteId) {
        dynamicItem = item;
        dynamicItem.SiteId = siteId;
        this.siteId = siteId;
    }

    public void setStatPrefix(String statPrefix) {
        this.statPrefix = statPrefix;
    }

    public abstract void bindView2(int position);

    public void onRecycle(){
        
    }
}
