package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;

import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.repository.entity.ShareMoreItem;
import com.jaltelio.QDReader.ui.view.QDShareMoreView;

import java.util.List;

/**
 * The share dialog under the names that the detail pages, the share pages and the browser plug-in
 * use: the share targets, the extra ("more") items under them, and the page name that share
 * tracking reports. Everything is done by {@link ShareDialogBuilder}.
 */
public class ShareDialog extends ShareDialogBuilder {

    public ShareDialog(Context context, ShareItem shareItem, boolean isBottomShow) {
        super(context, shareItem, isBottomShow);
    }

    public ShareDialog setShareMoreItems(List<ShareMoreItem> items) {
        setExtraItems(items);
        return this;
    }

    public ShareDialog setMoreItems(List<ShareMoreItem> items) {
        return setShareMoreItems(items);
    }

    public ShareDialog setOnShareMoreItemClickListener(QDShareMoreView.ShareExtraItemClickListener listener) {
        setShareExtraItemClickListener(listener);
        return this;
    }

    public ShareDialog setOnMoreItemClickListener(QDShareMoreView.ShareExtraItemClickListener listener) {
        return setOnShareMoreItemClickListener(listener);
    }

    /**
     * The listener hears of a share target once it has been picked.
     */
    public ShareDialog setOnShareListener(QDShareMoreView.AfterShareItemClickListener listener) {
        setAfterShareItemClickListener(listener);
        return this;
    }

    /**
     * The listener takes over what a picked share target does.
     */
    public ShareDialog setOnShareItemClickListener(QDShareMoreView.ShareItemClickListener listener) {
        setShareItemClickListener(listener);
        return this;
    }

    /**
     * The page that share tracking reports.
     */
    public ShareDialog setPageName(String pageName) {
        setSourceName(pageName);
        return this;
    }

    public ShareDialog setSourceTag(String sourceTag) {
        return setPageName(sourceTag);
    }

    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }

    /**
     * Shares to the target at this position, as a click on it does.
     */
    public void share(int position) {
        selectItem(position);
    }
}
