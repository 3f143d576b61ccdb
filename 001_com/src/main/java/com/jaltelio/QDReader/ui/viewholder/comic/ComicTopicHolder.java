/*
 * Base class for the comic topic cards. setData stores the item in topicItem, and each subclass's
 * bindView reads it from there, so setData must come first.
 */
package com.jaltelio.QDReader.ui.viewholder.comic;

import android.view.View;

import com.jaltelio.QDReader.repository.entity.ComicTopicDetailItem;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;

/*****
 * 漫画运营卡基类
 */
public abstract class ComicTopicHolder extends BaseViewHolder {
    protected ComicTopicDetailItem topicItem;
    View rootView;

    public ComicTopicHolder(View view) {
        super(view);
        rootView = view;
    }

    /**
     * position is accepted but not kept.
     */
    public void setData(ComicTopicDetailItem item, int position) {
        topicItem = item;
    }

    public abstract void bindView();
}
