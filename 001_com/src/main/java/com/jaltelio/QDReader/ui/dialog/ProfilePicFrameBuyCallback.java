/*
 * Holds a ProfilePicFrameBuyDialog so it can be passed wherever that dialog's BuyCallback is
 * expected.
 */
package com.jaltelio.QDReader.ui.dialog;

public final class ProfilePicFrameBuyCallback implements ProfilePicFrameBuyDialog.BuyCallback {

    public final ProfilePicFrameBuyDialog dialog;

    public ProfilePicFrameBuyCallback(ProfilePicFrameBuyDialog dialog) {
        this.dialog = dialog;
    }

}
