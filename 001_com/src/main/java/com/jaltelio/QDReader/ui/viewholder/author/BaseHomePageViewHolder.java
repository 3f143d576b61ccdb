/*
 * Base class for author home page rows that each bind one item of type T, with an optional
 * HomePageItem set separately. Callers pass data in through setItem and setUserPageItem, then call
 * bindView, which each subclass implements. The helpers resolve dp sizes, colours and strings
 * through the row view's context, and clean HTML entities from text. They also open action URLs,
 * logging instead of throwing if parsing or handling fails.
 */
package com.jaltelio.QDReader.ui.viewholder.author;

import android.net.Uri;
import android.view.View;

import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.homepage.HomePageItem;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;

public abstract class BaseHomePageViewHolder<T> extends BaseViewHolder {
    /**
     * Stays null until setItem runs, so subclasses check it in bindView.
     */
    protected T item;
    protected HomePageItem mUserPageItem;
    public BaseHomePageViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Null or blank text is returned unchanged. "&amp;" is replaced last, so "&amp;lt;" becomes
     * "&lt;" and not "<". "&nbsp;" is dropped rather than turned into a space, and "<br>" becomes
     * CRLF.
     */
    protected String checkStr(String text) {
        if (StringUtils2.isBlank(text)) {
            return text;
        }

        return text.replaceAll("&#039;", "'")
                .replaceAll("&quot;", "\"")
                .replaceAll("&lt;", "<")
                .replaceAll("&gt;", ">")
                .replaceAll("<br>", "\r\n")
                .replaceAll("&nbsp;", "")
                .replaceAll("&amp;", "&");
    }

    public abstract void bindView();

    protected int dip2px(float dpValue) {
        // Delegates to DensityUtil, so the result depends on the screen density, not on this view.
        return DensityUtil.dpToPx(dpValue);
    }

    protected int getColor(int colorId) {
        return mView.getContext().getResources().getColor(colorId);
    }

    protected String getString(int stringId) {
        return mView.getContext().getString(stringId);
    }

    /**
     * The extra string is passed on to ActionUrlProcess unchanged. Any exception, including the
     * NullPointerException Uri.parse throws for a null URL, is logged and swallowed, so the tap
     * simply does nothing.
     */
    protected void goToActionUrl(String actionUrl, String string) {
        try {
            ActionUrlProcess.process(mView.getContext(), Uri.parse(actionUrl), string);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    public void setItem(T item) {
        this.item = item;
    }

    public void setUserPageItem(HomePageItem userPageItem) {
        mUserPageItem = userPageItem;
    }

    /**
     * Works like the two-argument form without the extra string; failures are logged, not
     * rethrown.
     */
    protected void goToActionUrl(String actionUrl) {
        try {
            ActionUrlProcess.process(mView.getContext(), Uri.parse(actionUrl));
        } catch (Exception e) {
            Logger.exception(e);
        }
    }
}
