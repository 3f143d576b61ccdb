/*
 * Base for the comic square view holders. It keeps the item view and page name, bindData records
 * the item, position and span count, and subclasses read those fields in bindView, so bindData
 * must be called before bindView.
 */
package com.jaltelio.QDReader.ui.viewholder.comic;

import android.net.Uri;
import android.view.View;

import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.ComicSquareItem;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;

public abstract class ComicSquareBaseViewHolder extends BaseViewHolder {
    protected View itemView;
    protected int position;
    protected int spanCount;
    protected String pageName;
    protected ComicSquareItem comicSquareItem;
    public ComicSquareBaseViewHolder(View itemView,String pageName) {
        super(itemView);
        this.itemView = itemView;
        this.pageName = pageName;
    }

    /**
     * 跳转目标
     * @param url
     */
    protected void goToActionUrl(String url) {
        // Any exception from parsing or handling the URL is logged and swallowed, so a bad link
        // just does nothing.
        try {
            ActionUrlProcess.process(itemView.getContext(), Uri.parse(url));
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * 绑定数据
     * @param comicSquareItem
     * @param position
     * @param spanCount
     */
    public void bindData(ComicSquareItem comicSquareItem, int position,int spanCount) {
        // Only stores the values; no view changes until bindView runs.
        this.comicSquareItem = comicSquareItem;
        this.position = position;
        this.spanCount = spanCount;
    }

    /**
     * 更新View
     */
    public abstract void bindView();

}
