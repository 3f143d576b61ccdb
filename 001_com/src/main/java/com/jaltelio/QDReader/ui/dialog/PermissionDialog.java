package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;

import com.jaltelio.QDReader.R;

/**
 * The permission guide under the names that the permission-result handlers use: one item a
 * permission (phone state, storage, location, camera) and the button to this app's system settings
 * page. Only storage shows until a setter says otherwise; like the guide, the flags are read when
 * the dialog is first shown.
 */
public class PermissionDialog extends PermissionGuideDialog {

    private final Context mContext;

    public PermissionDialog(Context context, boolean finishOnDismiss) {
        super(context, finishOnDismiss);
        mContext = context;
        setShowPrimaryItem(false);
        setShowSecondaryItem(true);
        setShowTertiaryItem(false);
        setShowQuaternaryItem(false);
    }

    /**
     * A dialog that is not closeable is not cancelled by a touch outside.
     */
    public void setCloseable(boolean closeable) {
        setCanceledOnTouchOutside(closeable);
    }

    public PermissionDialog setShowPhonePermission(boolean show) {
        setShowPrimaryItem(show);
        return this;
    }

    public PermissionDialog setShowPhoneState(boolean show) {
        return setShowPhonePermission(show);
    }

    public PermissionDialog setShowStoragePermission(boolean show) {
        setShowSecondaryItem(show);
        return this;
    }

    public PermissionDialog setShowStorage(boolean show) {
        return setShowStoragePermission(show);
    }

    public PermissionDialog setShowLocationPermission(boolean show) {
        setShowTertiaryItem(show);
        return this;
    }

    public PermissionDialog setShowCamera(boolean show) {
        setShowQuaternaryItem(show);
        return this;
    }

    /**
     * The settings button is the right button; an empty text hides it. Read at the first show.
     */
    public PermissionDialog setShowSettingButton(boolean show) {
        if (builder != null) {
            builder.setRightText(show ? mContext.getString(R.string.c_2) : "");
        }
        return this;
    }

    public void showDialog() {
        show();
    }
}
