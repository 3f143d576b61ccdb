/*
 * Supplies a four-entry menu for the user-center view, with labels read from the view's resources.
 * OptionListDialog gets the labels from buildMenuItems and reports a tapped index to
 * onMenuItemSelected. That method closes the menu, then maps positions 0 to 2 to takePhoto,
 * openImageScan and showNicknameDialog on the view.
 */
package com.jaltelio.QDReader.view.dialog;

import android.content.Context;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.view.UserCenterView;

import java.util.ArrayList;
import java.util.List;

public class UserCenterMenuDialog extends OptionListDialog {
    private UserCenterView userCenterView;

    public UserCenterMenuDialog(Context context, UserCenterView userCenterView) {
        super(context);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.userCenterView = userCenterView;
    }

    @Override
    protected List<String> buildMenuItems() {
        // The switch in onMenuItemSelected depends on this order, so a reordered or added label
        // must be matched there.
        List<String> items = new ArrayList<>();
        items.add(this.userCenterView.getResources().getString(R.string.user_center_paizhao));
        items.add(this.userCenterView.getResources().getString(R.string.user_center_tuku));
        items.add(this.userCenterView.getResources().getString(R.string.motify_nc_dialog_title));
        items.add(this.userCenterView.getResources().getString(R.string.quxiao));
        return items;
    }

    @Override
    protected void onMenuItemSelected(int position) {
        // The menu is dismissed before any action runs, including for the last entry and for
        // unknown positions.
        dismissMenu();
        switch (position) {
            case 0:
                if (this.userCenterView != null) {
                    this.userCenterView.takePhoto();
                }
                break;
            case 1:
                if (this.userCenterView != null) {
                    this.userCenterView.openImageScan();
                }
                break;
            case 2:
                if (this.userCenterView != null) {
                    this.userCenterView.showNicknameDialog();
                }
                break;
            // Position 3, the last label, and any other index only close the menu.
            default:
                break;
        }
    }
}
