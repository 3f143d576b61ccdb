/*
 * Shows a QDShareMoreView inside a QDAlertDialogBuilder. The constructor creates both, and most
 * setters forward straight to the share view and return the builder for chaining. show() wires the
 * dismiss callbacks, fills the grid, adds the view, shows the dialog and then sets up tracking
 * under a page key of the form module_ShareDialogBuilder. Share-view settings and setSourceName
 * must be called before show(), because the grid is filled and the tracker created there.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.jaltelio.QDReader.autotracker.AutoTrackConfigurable;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.TrackingWindowCallback;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.repository.entity.ShareMoreItem;
import com.jaltelio.QDReader.ui.view.QDShareMoreView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareDialogBuilder {
    /**
     * Stays null unless AutoTracker is enabled when show() runs; both tracking methods do nothing
     * while it is null.
     */
    private AutoTrackConfigurable tracker;
    private String sourceName;
    private QDShareMoreView shareView;
    /**
     * Read when the dialog closes rather than in show(), so it can be set even after show().
     */
    private QDShareMoreView.DismissListener dismissListener ;
    Context context;
    QDAlertDialogBuilder dialog;

    public ShareDialogBuilder(Context context, ShareItem shareItem) {
        // Defaults isBottomShow to false.
        this(context, shareItem, false);
    }

    private ShareItem shareItem ;

    public ShareDialogBuilder(Context context, ShareItem shareItem, boolean isBottomShow) {
        AppMethodBeat.i(41640);
        this.context = context;
        this.shareItem = shareItem;
        shareView = new QDShareMoreView(this.context);
        shareView.setData(isBottomShow, shareItem);
        dialog = new QDAlertDialogBuilder(this.context);
        // The dialog background is made transparent so only the share view's own layout is seen.
        dialog.getDialog().setDialogBackgroundTransparent(true);
        AppMethodBeat.o(41640);
    }

    /**
     * 设置按钮是否可以点击
     * @param enable true设置为可以点击
     */
    public ShareDialogBuilder setStatusEnabled(boolean enable){
        AppMethodBeat.i(41645);
        if (shareView != null) {
            shareView.setShareOptionsEnabled(enable);
        }
        AppMethodBeat.o(41645);
        return this;
    }

    public ShareDialogBuilder setHeaderView(View headerView){
        AppMethodBeat.i(41643);
        if(shareView != null){
            shareView.setShareHeaderView(headerView);
        }
        AppMethodBeat.o(41643);
        return this;
    }

    public ShareDialogBuilder setExtraItems(List<ShareMoreItem> lst){
        AppMethodBeat.i(41642);
        if(shareView != null){
            shareView.setExtraItems(lst);
        }
        AppMethodBeat.o(41642);
        return this;
    }

    /**
     * Unlike the other setters this returns nothing, so it cannot be chained.
     */
    public void setNeedAddStatus(boolean addStatus){
        AppMethodBeat.i(41648);
        if(shareView != null){
            shareView.setNeedAddStatus(addStatus);
        }
        AppMethodBeat.o(41648);
    }

    public ShareDialogBuilder setAfterShareItemClickListener(QDShareMoreView.AfterShareItemClickListener afterShareItemClickListener){
        AppMethodBeat.i(41659);
        if(shareView != null){
            shareView.setOnAfterShareItemClickListener(afterShareItemClickListener);
        }
        AppMethodBeat.o(41659);
        return this;
    }

    /**
     * 在关闭弹出框时做某些处理
     * @param dismissListener
     */
    public void setDismissListener(QDShareMoreView.DismissListener dismissListener) {
        // Called from onDismiss, which runs however the dialog closes.
        this.dismissListener = dismissListener;
    }

    public ShareDialogBuilder setShareExtraItemClickListener(QDShareMoreView.ShareExtraItemClickListener shareExtraItemClickListener){
        AppMethodBeat.i(41656);
        if(shareView != null){
            shareView.setOnShareExtraItemClickListener(shareExtraItemClickListener);
        }
        AppMethodBeat.o(41656);
        return this;
    }

    public ShareDialogBuilder setShareItemClickListener(QDShareMoreView.ShareItemClickListener shareItemClickListener){
        AppMethodBeat.i(41660);
        if(shareView != null){
            shareView.setOnShareItemClickListener(shareItemClickListener);
        }
        AppMethodBeat.o(41660);
        return this;
    }

    public ShareDialogBuilder setSourceName(String sourceName) {
        this.sourceName = sourceName;
        return this;
    }

    private void initTracker() {
        AppMethodBeat.i(41665);
        if (AutoTracker.isEnabled()) {
            tracker = AutoTracker.create(dialog.getDialog(), sourceName);
        }
        AppMethodBeat.o(41665);
    }

    private void reportShareData() {
        AppMethodBeat.i(41671);
        if (tracker != null) {
            Map<String, Object> map = new HashMap<>();
            // CircleId is sent as an empty string when no ShareItem was given.
            map.put("CircleId", shareItem == null ? "" : shareItem.CircleId);
            map.put("Col", "share");

            // The same page key is used here and in trackPageView, so both events land under one
            // key.
            tracker.configActivityData(getPageKey(), map);
        }
        AppMethodBeat.o(41671);
    }

    private String getPageKey() {
        AppMethodBeat.i(41672);
        // Example: sourceName "Reader" gives "Reader_ShareDialogBuilder"; an empty sourceName with
        // a context of class MainActivity gives "MainActivity_ShareDialogBuilder".
        String moduleName = !TextUtils.isEmpty(sourceName) ? sourceName : context.getClass().getSimpleName();
        String pageKey = String.format("%s_%s", moduleName, getSimpleClassName());
        AppMethodBeat.o(41672);
        return pageKey;
    }

    private void trackPageView() {
        // Assumes the object returned by AutoTracker.create implements TrackingWindowCallback;
        // otherwise the cast throws ClassCastException.
        AppMethodBeat.i(41668);
        if (tracker != null) {
            ((TrackingWindowCallback)tracker).trackPageData(getPageKey());
        }
        AppMethodBeat.o(41668);
    }
    private String getSimpleClassName() {
        AppMethodBeat.i(41673);
        String simpleName = ShareDialogBuilder.class.getSimpleName();
        AppMethodBeat.o(41673);
        return simpleName;
    }

    public ShareDialogBuilder setFromSource(String fromSource) {
        AppMethodBeat.i(41675);
        if(shareView != null) {
            shareView.setFromSource(fromSource);
        }
        AppMethodBeat.o(41675);
        return this;
    }

    /**
     * 弹出分享
     */
    public void show() {
        AppMethodBeat.i(41651);
        // Forwards the dialog's own dismissal to the caller's listener.
        dialog.setOnDismissListener(dialogInterface -> onDismiss(dialogInterface));

        if (shareView != null) {
            // When the share view asks to close, this builder's dismiss() closes the dialog, which
            // in turn fires the listener set above.
            shareView.setOnDismissListener(() -> onDismissDialog());
            shareView.populateGrid();
        }
        dialog.addCustomView(shareView);
        dialog.show();

        // Runs after the dialog is shown and in this order, because reportShareData and
        // trackPageView need the tracker that initTracker creates.
        initTracker();
        reportShareData();
        trackPageView();
        AppMethodBeat.o(41651);
    }

    private void onDismissDialog() {
        AppMethodBeat.i(41678);
        dismiss();
        AppMethodBeat.o(41678);
    }

    private void onDismiss(DialogInterface dialogInterface) {
        AppMethodBeat.i(41679);
        if(dismissListener != null){
            dismissListener.onDismiss();
        }
        AppMethodBeat.o(41679);
    }


    /**
     * Triggers the share option at this index directly, as if it had been tapped.
     */
    public void selectItem(int index){
        AppMethodBeat.i(41652);
        if(shareView != null){
            shareView.share(index);
        }
        AppMethodBeat.o(41652);
    }



    public QDAlertDialogBuilder getDialog() {
        return dialog;
    }

    public void dismiss() {
        AppMethodBeat.i(41662);
        // Closes only a dialog that is currently showing; an exception thrown while closing is
        // printed, not rethrown.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(41662);
    }
}
