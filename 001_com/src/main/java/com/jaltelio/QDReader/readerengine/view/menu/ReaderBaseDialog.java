package com.jaltelio.QDReader.readerengine.view.menu;

import android.app.Activity;

import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.util.SystemUiUtil;

/**
 * Base for the reader's own dialogs (the text-to-speech menu): a reader menu dialog
 * ({@link ReaderMenuDialog}: transparent, takes the reader's menu listener) over the reading
 * Activity, which subclasses reach as {@link #mActivity} for window and theme work.
 */
public abstract class ReaderBaseDialog extends ReaderMenuDialog {

    protected Activity mActivity;

    public ReaderBaseDialog(Activity activity) {
        super(activity);
        this.mActivity = activity;
    }

    /**
     * Called by a subclass right before it dismisses: puts the reading Activity back into the
     * full-screen and hidden-navigation state the reader settings ask for, as ReaderMenuDialog does
     * when its menus close.
     */
    protected void beforeDismiss() {
        if (mActivity != null) {
            SystemUiUtil.applyFullScreen(mActivity.getWindow().getDecorView(), mActivity,
                    QDReaderUserSetting.getInstance().getFullScreen() == 1,
                    QDReaderUserSetting.getInstance().getHideNav() == 1);
        }
    }
}
