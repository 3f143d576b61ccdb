package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qd.ui.component.R;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;

/**
 * Result dialogs that pages ask for: a PAG animation on top (iconRes where it cannot play), an
 * optional result image and one button that closes the dialog.
 */
public class ResultDialogs {

    /**
     * Returns the dialog unshown. The handler is the caller's main-thread handler; nothing is
     * posted to it here.
     */
    public static QDUICommonTipDialog showTextDialog(Activity activity, String buttonText, String imageUrl, Handler handler,
                                                     String pagPath, int iconRes) {
        PagTipDialogBuilder builder = new PagTipDialogBuilder(activity);
        builder.setButtonType(0);
        builder.setOkText(buttonText);
        builder.setImageUrl(pagPath);
        builder.setIconRes(iconRes);
        builder.setTopImageStyle(true, 1);
        if (!TextUtils.isEmpty(imageUrl)) {
            builder.setCustomLayoutRes(R.layout.qd_tip_dialog_custom_view);
            builder.setOnViewInflatedListener((Dialog dialog, View contentView, View customView) -> {
                ImageView imageView = customView.findViewById(R.id.ivImage);
                if (imageView != null) {
                    Glide.with(activity).load(imageUrl).into(imageView);
                }
            });
        }
        return builder.create(true);
    }
}
