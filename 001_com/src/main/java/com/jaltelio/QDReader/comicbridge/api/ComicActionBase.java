package com.jaltelio.QDReader.comicbridge.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.PopupWindow;

import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.comic.barrage.DalsaTorBarrageView;
import com.jaltelio.QDReader.comic.entity.ComicBarrageInfo;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

/**
 * The screens and actions the comic reader asks of the host app: detail, directory, circles,
 * order and pay screens, login, barrage input and menu (bridge.ComicFetcherImpl). The base keeps
 * the application context; its other hooks are the reader's lifecycle and intent points, which
 * hold nothing of their own here and are extended by the app.
 */
public abstract class ComicActionBase {

    protected Context context;

    public void initContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /** Called when a reader screen stops. */
    public void onActivityStop(Activity activity) {
    }

    /** Adds what the host needs to the intent that saves a comic. */
    public void putSaveComicExtra(Intent intent, Context context) {
    }

    /** The reader asks for barrage input; the host opens its input screen. */
    public void requestBarrageInput(Activity activity, boolean landscape, ComicBarrageParams params) {
    }

    public abstract void reportComicH5(RxAppCompatActivity activity, String comicId, String sectionId);

    public abstract void openComicDetail(Activity activity, String comicId, String comicName, int from);

    public abstract void openComicDirectory(Activity activity, String comicId, String sectionId, int mode, boolean landscape, int sectionIndex, boolean fromReader, int requestCode);

    public abstract void openCircleDetail(Activity activity, long circleId, String circleName, int from, int circleType);

    public abstract void openBookCircle(Activity activity, String comicId, String comicName);

    public abstract void showOrderDialog(Activity activity, ComicOrderParams params);

    public abstract void openSectionPay(Activity activity, Bundle bundle, int requestCode, int orientation, ComicOrderParams params);

    public abstract void showLoginDialog(Context context, DialogInterface.OnClickListener onLogin, DialogInterface.OnClickListener onCancel, SingleTrackerItem trackerItem);

    public abstract void showBarrageMenu(Activity activity, DalsaTorBarrageView barrageView, ComicBarrageInfo barrageInfo, Rect rect, PopupWindow.OnDismissListener onDismissListener);
}
