/*
 * When the dialog it is attached to closes, unregisters the SMS content observer from the host
 * activity's content resolver and resets the charge view. ChargeFragment installs it on the
 * verification-code dialog right after registering that observer, so the observer stops when the
 * dialog is dismissed.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.content.DialogInterface;
import android.database.ContentObserver;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class DismissObserverListener
        implements android.content.DialogInterface.OnDismissListener
{

    final ContentObserver observer;

    final ChargeFragment fragment;

    DismissObserverListener(ChargeFragment chargeFragment, ContentObserver contentobserver)
    {
        this.fragment = chargeFragment;
        observer = contentobserver;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
        {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface)
    {
        // Unregistering is skipped when the observer is null or the fragment has no activity, but
        // the charge view is reset in every case.
        if (observer != null && fragment.getActivity() != null && fragment.getActivity().getContentResolver() != null)
            fragment.getActivity().getContentResolver().unregisterContentObserver(observer);
        fragment.chargeView.initViews();
    }
}
