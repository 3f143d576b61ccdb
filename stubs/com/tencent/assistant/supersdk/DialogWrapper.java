// Stand-in for the app-store "super app" SDK's dialog handle (not served): a dialog the SDK shows
// over a screen and dismisses, telling its show listener once it is shown.
package com.tencent.assistant.supersdk;

import android.app.Activity;

public abstract class DialogWrapper {

    public interface OnShowListener {
        void onShow();
    }

    protected OnShowListener mOnShowListener;

    public abstract void show(Activity activity);

    public abstract void dismiss();
}
