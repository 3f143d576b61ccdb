/*
 * Common base for audio-store rows: it keeps the row view, the column name used when reporting
 * data, and the dynamic item. setDynamicItem must supply that item before a subclass's bindView
 * reads it. goToActionUrl hands a URL to the action router and logs any exception instead of
 * throwing, including the NullPointerException Uri.parse raises for a null URL.
 */
package com.jaltelio.QDReader.ui.viewholder.audio;

import android.net.Uri;
import android.view.View;

import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.AudioStoreDynamicItem;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;

public abstract class AudioStoreBaseViewHolder extends BaseViewHolder {
    protected View containerView;
    protected String columnName;
    protected AudioStoreDynamicItem dynamicItem;

    public AudioStoreBaseViewHolder(View itemView, String columnName) {
        super(itemView);
        this.containerView = itemView;
        this.columnName = columnName;
    }

    public abstract void bindView();

    protected void goToActionUrl(String url) {
        try {
            ActionUrlProcess.process(containerView.getContext(), Uri.parse(url));
        }catch (Exception e) {
            Logger.exception(e);
        }
    }

    public void setDynamicItem(AudioStoreDynamicItem dynamicItem) {
        this.dynamicItem = dynamicItem;
    }
}
