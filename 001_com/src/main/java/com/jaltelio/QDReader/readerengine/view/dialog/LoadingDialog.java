/*
 * Shows a modal loading dialog whose content is a LoadingView: a looping frame animation and a
 * message, styled by the night-mode setting and optional themeChange and toastStyle flags. The
 * content is built once in onCreate, so the message and toast flag must be set before the first
 * show. Pressing Back dismisses the dialog and also finishes the owning Activity. Show and dismiss
 * do nothing while that Activity is finishing, and exceptions they throw are logged rather than
 * rethrown.
 */
package com.jaltelio.QDReader.readerengine.view.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.Logger;

public class LoadingDialog extends ProgressDialog {
    private String message;
    private TextView messageView;
    private LoadingView loadingView;
    /**
     * Set only by the Back key and never cleared, so every later dismiss also finishes the owner.
     */
    private boolean finishOnDismiss;
    private Context ownerContext;
    private boolean themeChange;
    private boolean toastStyle;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        ownerContext = context;
    }

    /**
     * Read by LoadingView while it inflates in onCreate, so a change after the first show has no
     * visible effect.
     */
    public void setToastStyle(boolean toastStyle) {
        this.toastStyle = toastStyle;
    }

    public LoadingDialog(Context context, int theme, boolean themeChange) {
        super(context, theme);
        ownerContext = context;
        this.themeChange = themeChange;
    }

    /**
     * The message is stored, not pushed to a view; onCreate applies it, so a second call on an
     * already created dialog leaves the old text shown.
     */
    public void showWithMessage(String message) {
        this.message = message;
        setCanceledOnTouchOutside(false);
        // Showing a window for a finishing Activity can fail, so the call is dropped silently.
        if (ownerContext instanceof Activity && ((Activity) ownerContext).isFinishing()) {
            return;
        }
        try {
            if (!isShowing())
                show();
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    @Override
    public void dismiss() {
        // Dismiss is skipped for a finishing owner, which also means finishOnDismiss cannot
        // trigger finish() a second time.
        if (ownerContext instanceof Activity && ((Activity) ownerContext).isFinishing()) {
            return;
        }
        try {
            super.dismiss();
            if (finishOnDismiss)
                ((Activity)ownerContext).finish();
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadingView = new LoadingView(getContext(), R.style.loadingDialog, themeChange);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER_HORIZONTAL;
        loadingView.setLayoutParams(param);
        messageView = (TextView) loadingView.findViewById(R.id.loadingTextView);
        // A null or empty message keeps whatever text the inflated layout already has.
        if (message != null && !message.equals("")) {
            messageView.setText(message);
        }
        setContentView(loadingView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Raising the flag before dismiss() makes the dismissal also close the owning
            // Activity, and returning true stops default Back handling.
            finishOnDismiss = true;
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class LoadingView extends LinearLayout {
        private AnimationDrawable frameAnimation;
        private TextView loadingTextView;
        private TextView famousWordText;
        private ImageView loadingImageView;
        private LinearLayout rootLayout;
        private Context viewContext;
        private boolean themeChange;

        public LoadingView(final Context context, int theme, boolean themeChange) {
            super(context);

            this.themeChange = themeChange;
            // Field initializers such as handler have already run after super(context), so
            // startAnimation inside inflateLayout finds it non-null.
            inflateLayout(context, null, theme);
        }


        private void inflateLayout(Context context, AttributeSet attrs, int defStyle) {
            frameAnimation = new AnimationDrawable();
            viewContext = context;
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = null;
            if (!themeChange) {
                view = inflater.inflate(R.layout.loading_dialog_layout, null);
            } else
                view = inflater.inflate(R.layout.theme_change_loading_dialog_layout, null);
            rootLayout = (LinearLayout) view.findViewById(R.id.layoutRoot);
            loadingImageView = (ImageView) view.findViewById(R.id.loadingImageView);
            loadingTextView = (TextView) view.findViewById(R.id.loadingTextView);
            famousWordText = (TextView) view.findViewById(R.id.famousWordText);
            if (themeChange) {
                // A SettingIsNight value other than an integer makes parseInt throw; "1" selects
                // the day background with dark #333333 text, anything else the night background
                // with #999999.
                if (Integer.parseInt(QDConfig.getInstance().GetSetting("SettingIsNight", "0")) == 1) {
                    rootLayout.setBackgroundResource(R.drawable.loading_bg_day);
                    loadingTextView.setTextColor(Color.parseColor("#333333"));
                    famousWordText.setTextColor(Color.parseColor("#333333"));
                } else {
                    rootLayout.setBackgroundResource(R.drawable.loading_bg_night);
                    loadingTextView.setTextColor(Color.parseColor("#999999"));
                    famousWordText.setTextColor(Color.parseColor("#999999"));
                }
            } else {
                if (Integer.parseInt(QDConfig.getInstance().GetSetting("SettingIsNight", "0")) == 1) {
                    loadingTextView.setTextColor(Color.parseColor("#333333"));
                } else {
                    loadingTextView.setTextColor(Color.parseColor("#999999"));
                }
            }

            // Applied after the night-mode styling so the toast background and white text override
            // it.
            if (toastStyle) { //适合Toast样式
                rootLayout.setBackgroundResource(R.drawable.v5_qdtoast_bg);
                loadingTextView.setTextColor(ContextCompat.getColor(viewContext, R.color.TextColorWhite));
            }
            // The animation is the ImageView's background drawable from the layout; the
            // AnimationDrawable created earlier is replaced here.
            frameAnimation = (AnimationDrawable) loadingImageView.getBackground();
            frameAnimation.setOneShot(false);
            startAnimation();

            addView(view);
        }

        public void startAnimation() {

            // Starting is deferred through the handler so it runs on a later pass of the looper
            // rather than during inflation.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    frameAnimation.start();
                }
            });

        }

        public void setMessage(String message) {
            if (loadingTextView != null) {
                loadingTextView.setText(message);
            }

        }

        /**
         * Unlike the String overload, this one checks the message for null rather than the view; a
         * String argument picks the other overload.
         */
        public void setMessage(CharSequence message) {
            if (message != null) {
                loadingTextView.setText(message);
            }
        }

        /**
         * Overriding dispatchMessage means every message, including posted Runnables, just starts
         * the animation without running the Runnable itself.
         */
        private Handler handler = new Handler() {

            @Override
            public void dispatchMessage(Message msg) {
                frameAnimation.start();
            }
        };
    }
}
