/*
 * A list row for switching one server base URL while debugging. In normal mode a click applies the
 * row's displayed address through applyUrl; in custom mode it opens a two-field input dialog whose
 * buttons are handled by UrlConfirmListener and UrlCancelListener. urlType picks which Urls base
 * field applyUrl replaces, and resultListener receives any entry the dialog creates. context,
 * urlType and resultListener are package-visible so the confirm listener can reach them.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.Urls;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.view.QDDebugSettingSelectCallback;
import com.jaltelio.QDReader.view.dialog.ConfirmDialog;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;

public class DebugUrlHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView addressText, commentText;
    public ImageView addImage;
    Context context;
    private View rootView;
    /**
     * Set through setCustomUrlMode. It defaults to applying the shown address directly.
     */
    private boolean customUrlMode = false;
    /**
     * Codes 0 to 4 select the api, acs, threeG, mobile and h5 base URLs. Any other value makes
     * applyUrl do nothing, not even show a toast.
     */
    int urlType;
    QDDebugSettingSelectCallback resultListener;

    public DebugUrlHolder(Context context, View itemView) {
        super(itemView);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.context = context;
        rootView = itemView;
        // The whole row is the click target, not any single child view.
        rootView.setOnClickListener(this);
        // Must run after rootView is assigned, because the lookups search inside it.
        initViews();
    }

    public void setCustomUrlMode(boolean value) {
        customUrlMode = value;
    }

    public void setUrlType(int value) {
        urlType = value;
    }

    public void setResultListener(QDDebugSettingSelectCallback listener) {
        resultListener = listener;
    }

    private void initViews() {
        addressText = (TextView) rootView.findViewById(R.id.tvAdress);
        commentText = (TextView) rootView.findViewById(R.id.adressComments);
        addImage = (ImageView) rootView.findViewById(R.id.addItem);
    }

    @Override
    public void onClick(View view) {
        if (customUrlMode) {
            showInputDialog();
        } else {
            // The displayed text is applied exactly as shown. Only the dialog path adds a missing
            // scheme.
            if (null != addressText && null != addressText.getText()) {
                applyUrl(addressText.getText().toString());
            }
        }
    }

    /**
     * Each case assigns the value argument to one base URL and then calls Urls.refreshUrls(true).
     * The toast, which lasts 3000, names the value too.
     */
    void applyUrl(String value) {
        switch (urlType) {
            case 0:
                Urls.apiBaseUrl = value;
                Urls.refreshUrls(true);
                QDToast.Show(context, context.getString(R.string.debug_switch_durid) + value, 3000);
                break;
            case 1:
                Urls.acsBaseUrl = value;
                Urls.refreshUrls(true);
                QDToast.Show(context, context.getString(R.string.debug_switch_login) + value, 3000);
                break;
            case 2:
                Urls.threeGBaseUrl = value;
                Urls.refreshUrls(true);
                QDToast.Show(context, context.getString(R.string.debug_switch_pay) + value, 3000);
                break;
            case 3:
                Urls.mobileBaseUrl = value;
                Urls.refreshUrls(true);
                QDToast.Show(context, context.getString(R.string.debug_switch_m) + value, 3000);
                break;
            case 4:
                Urls.h5BaseUrl = value;
                Urls.refreshUrls(true);
                QDToast.Show(context, context.getString(R.string.debug_switc_h5) + value, 3000);
                break;
        }
    }

    private void showInputDialog() {
        // The title, message and initial texts are all empty. The two hints label the address and
        // comment fields that UrlConfirmListener reads back.
        QDAlertDialogBuilder dialog = ConfirmDialog.createInputDialog(context, "", "", "", context.getString(R.string.debug_dialog_hint1), context.getString(R.string.debug_dialog_hint2));
        // The builder itself is handed over so the confirm handler can read the typed text when
        // the button is pressed.
        dialog.setPositiveButton(R.string.queding, new UrlConfirmListener(this, dialog));
        dialog.setNegativeButton(R.string.quxiao, new UrlCancelListener(this));
        dialog.show();
    }
}
