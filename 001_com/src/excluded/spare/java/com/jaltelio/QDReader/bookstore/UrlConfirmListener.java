/*
 * Handles the confirm button of the custom URL dialog. It checks that the typed address is not
 * blank, adds a scheme if needed and fills in a default comment. When the holder has a
 * resultListener, it then saves the resulting DebugSettingEntity, passes it to that listener and
 * applies the address to the holder's URL type.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.DialogInterface;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.DebugSettingEntity;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.util.DebugSettingUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;

import org.json.JSONException;

class UrlConfirmListener implements DialogInterface.OnClickListener {

    private final DebugUrlHolder owner;
    private final QDAlertDialogBuilder dialog;

    UrlConfirmListener(DebugUrlHolder owner, QDAlertDialogBuilder dialog) {
        this.owner = owner;
        this.dialog = dialog;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (null != dialog.getDialog()) {
            // A blank address shows a toast and returns early, skipping the dismiss call at the
            // end.
            if (StringUtil.isBlank(dialog.getEditTextText())) {
                QDToast.Show(owner.context, owner.context.getString(R.string.debug_url_not_blank), 3000);
                return;
            } else {
                String adrStr = dialog.getEditTextText();
                String comStr = dialog.getEditText2Text();
                adrStr = (!adrStr.startsWith("http://") && !adrStr.startsWith("https://")) ? ("http://" + adrStr) : adrStr;
                // A blank comment falls back to the default string resource.
                comStr = StringUtil.isBlank(comStr) ? owner.context.getString(R.string.debug_dialog_default) : comStr;
                DebugSettingEntity ds = new DebugSettingEntity(adrStr, comStr, 1, owner.urlType, "1");
                // Without a listener nothing is saved or applied, but the dialog is still
                // dismissed below.
                if (null != owner.resultListener) {
                    try {
                        // A JSON failure while saving is only printed, so the listener and
                        // applyUrl still run.
                        DebugSettingUtil.save(ds);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    owner.resultListener.onSelected(ds);

                    owner.applyUrl(adrStr);
                }
            }
        }
        dialogInterface.dismiss();
    }

}
