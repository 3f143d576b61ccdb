package app.ui.dialog;

import android.content.Context;

/**
 * The app's centred loading dialog (animated icon and a message), made through a Builder.
 * show() shows it centred; setTitle sets the message.
 */
public class LoadingDialog extends com.jaltelio.QDReader.ui.dialog.LoadingDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public void setTitle(CharSequence title) {
        setMessage(title == null ? "" : title.toString());
    }

    @Override
    public void show() {
        showAtCenter();
    }

    public static class Builder {
        private final Context context;
        private String message;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context);
            if (message != null) {
                dialog.setMessage(message);
            }
            return dialog;
        }
    }

    /**
     * The same builder under the name some screens use.
     */
    public static class LoadingDialogBuilder extends Builder {

        public LoadingDialogBuilder(Context context) {
            super(context);
        }
    }
}
