package app.ui.dialog;

import android.content.Context;

import com.jaltelio.QDReader.R;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;

/**
 * Tells the user that a share command was copied to the clipboard: a tip dialog with that message
 * and one OK button.
 */
public class CopySuccessDialog {

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public QDUICommonTipDialog create() {
            return new QDUICommonTipDialog.Builder(context)
                    .setTitle(context.getString(R.string.copy_success_command))
                    .setButtonType(0)
                    .setOkText(context.getString(android.R.string.ok))
                    .create(true);
        }
    }
}
