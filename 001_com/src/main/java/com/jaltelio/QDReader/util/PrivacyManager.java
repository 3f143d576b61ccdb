/*
 * Decides whether to show the first-run privacy consent dialog and a later policy-update tip, and
 * records what the user chose. Version numbers for four policy kinds are read from a bundled asset
 * into versionCache and compared with numbers saved in preferences. An update exists when the
 * bundled number is higher than the saved one. Consent is a boolean in the "app_sp" shared
 * preferences, with a fallback read from PreferenceUtils that copies the flag across. Both dialogs
 * are posted with a delay through one shared handler, and a static flag keeps a second consent
 * dialog from being scheduled while one is open.
 */
package com.jaltelio.QDReader.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.activityoptions.ActivityStack;
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.dialog.BaseDialog;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.repository.entity.PrivacyVersion;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDLocalH5Activity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public class PrivacyManager {
    /**
     * Held weakly so this class does not keep a dialog view alive; it is hidden and dropped on
     * agree and dropped by clearPendingDialog.
     */
    private static WeakReference<View> dialogViewRef;
    /**
     * Shared by the consent dialog and the update tip; showUpdateTipIfNeeded swaps in a new
     * instance, and cancelPendingShow acts only on whichever instance is current.
     */
    private static ActivityHandler handler;
    /**
     * Bundled versions, keyed by the same strings used as preference keys for saved versions, so
     * one key serves both sides of hasVersionUpdate; filled only once the asset has been read.
     */
    public static HashMap<String, Integer> versionCache = new HashMap<>();
    /**
     * Stays null while the asset is missing or unparseable, which makes loadPrivacyVersion try
     * again on every call.
     */
    private static PrivacyVersion privacyVersion = null;
    /**
     * Set true once the consent dialog is shown and false by its dismiss listener; checked both
     * before scheduling and when the delayed task runs.
     */
    private static boolean isDialogShowing = false;
    /**
     * Shared by both link spans in the consent text, so a tap on one link also holds back the
     * other for a second.
     */
    private static long lastClickTime = 0;

    public interface PrivacyAgreeListener {
        void onResult(boolean result);
    }

    static {
        AppMethodBeat.i(8274);
        // Runs at class load, so versionCache is already filled before any public method runs
        // whenever the asset can be read.
        loadPrivacyVersion();
        AppMethodBeat.o(8274);
    }

    private static void loadPrivacyVersion() {
        AppMethodBeat.i(8038);
        if (privacyVersion == null) {
            try {
                // When the asset cannot be read the cache stays empty and getLocalVersion reports
                // 0 for every key.
                byte[] data = FileUtil.readAsset(ApplicationContext.getInstance(), "privacy/version.cfg");
                if (data != null) {
                    // Decodes with the platform default charset; if Gson yields null, for example
                    // for empty input, all four keys are cached as 0.
                    privacyVersion = new Gson().fromJson(new String(data), PrivacyVersion.class);
                    versionCache.put("pre_service_version", privacyVersion == null ? 0 : privacyVersion.getService());
                    versionCache.put("pre_privacy_version", privacyVersion == null ? 0 : privacyVersion.getPrivacy());
                    versionCache.put("pre_sdk_version", privacyVersion == null ? 0 : privacyVersion.getSdk());
                    versionCache.put("pre_child_privacy_version", privacyVersion == null ? 0 : privacyVersion.getChildPrivacy());
                }
            } catch (Exception e) {
                // Read and parse failures are only logged; privacyVersion stays null, so the next
                // getLocalVersion call tries again.
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(8038);
    }

    public static void markPrivacyNoticeShown(Context context) {
        AppMethodBeat.i(8083);
        // Marks the install as first-run and the current bundled version's notice as seen, so
        // showUpdateTipIfNeeded returns false while either holds; for bundled version 5 the key
        // written is "show_current_privacy_5".
        PreferenceUtils.setBoolean(context, "first_install_app_for_privacy", true);
        PreferenceUtils.setBoolean(context, "show_current_privacy_" + getPrivacyVersion(), true);
        AppMethodBeat.o(8083);
    }

    private static void saveAgreedFlag(Context context) {
        AppMethodBeat.i(7958);
        // Mode 0 is MODE_PRIVATE; commit writes synchronously, so the flag is stored before
        // onAgreeClick tells its listener.
        context.getSharedPreferences("app_sp", 0)
                .edit()
                .putBoolean("is_agree_privacy", true)
                .commit();
        AppMethodBeat.o(7958);
    }

    public static void savePrivacyVersion(int value) {
        AppMethodBeat.i(8075);
        // Same key that getPrivacyVersion looks up in the cache, so saving the bundled number ends
        // the update: saved 5 against bundled 5 gives 5 > 5, false.
        PreferenceUtils.setInt(ApplicationContext.getInstance(), "pre_privacy_version", value);
        AppMethodBeat.o(8075);
    }

    public static void saveVersion(String key, int value) {
        AppMethodBeat.i(8071);
        // The key has to be one of the four cache keys for hasVersionUpdate and hasAnyUpdate to
        // compare against it.
        PreferenceUtils.setInt(ApplicationContext.getInstance(), key, value);
        AppMethodBeat.o(8071);
    }

    private static void showPrivacyDialog(Activity activity, PrivacyAgreeListener listener) {
        AppMethodBeat.i(7950);
        AtomicBoolean isAgree = new AtomicBoolean(false);
        BaseDialog dialog = new BaseDialog(activity) {
            // A failing dismiss is only logged; the finally block still finishes the activity
            // before the listener hears false.
            private void onDisagreeClick(Activity activity, PrivacyAgreeListener listener, View v) {
                AppMethodBeat.i(7957);
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    activity.finish();
                }
                if (listener != null) {
                    listener.onResult(false);
                }
                AppClickTracker.trackClick(v);
                AppMethodBeat.o(7957);
            }

            private void onAgreeClick(AtomicBoolean isAgree, Activity activity, PrivacyAgreeListener listener, View v) {
                AppMethodBeat.i(7940);
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Hides and drops any dialog view held in dialogViewRef so it does not stay on
                // screen after consent.
                if (dialogViewRef != null && dialogViewRef.get() != null) {
                    dialogViewRef.get().setVisibility(View.GONE);
                    dialogViewRef = null;
                }
                isAgree.set(true);
                // The flag is written before the listener hears true, so listener code calling
                // isPrivacyAgreed already sees consent.
                saveAgreedFlag(activity);
                if (listener != null) {
                    listener.onResult(true);
                }
                AppClickTracker.trackClick(v);
                AppMethodBeat.o(7940);
            }

            @Override
            protected View getView() {
                AppMethodBeat.i(7915);
                View view = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy, null);
                // Each button runs its handler, and both handlers dismiss the dialog;
                // touchDismiss(false) below keeps outside taps from closing it.
                view.findViewById(R.id.btnDisAgree).setOnClickListener(view1 ->
                        onDisagreeClick(activity, listener, view1));
                view.findViewById(R.id.btnAgree).setOnClickListener(view1 ->
                        onAgreeClick(isAgree, activity, listener, view1));
                setTransparent(true);
                TextView contentView = view.findViewById(R.id.contentView);
                contentView.setText(PrivacyManager.buildPrivacyText(activity));
                AppMethodBeat.o(7915);
                return view;
            }
        };
        dialog.touchDismiss(false);
        dialog.setGravity(Gravity.CENTER);
        dialog.setBackGroundStyle(1);
        dialog.setWindowAnimations(android.R.style.Animation_Dialog);
        // The window may not exist yet; its type is set to an application panel only when the
        // whole chain is present.
        if (dialog.getBuilder() != null
                && dialog.getBuilder().getDialog() != null
                && dialog.getBuilder().getDialog().getWindow() != null) {
            dialog.getBuilder().getDialog().getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        }
        dialog.show(0, 0);
        dialog.setOnDismissListener(dialog1 -> {
            PrivacyManager.isDialogShowing = false;
        });
        // Set after show and cleared by the dismiss listener, so a later showPrivacyIfNeeded can
        // schedule again only once this dialog is gone.
        PrivacyManager.isDialogShowing = true;
        AppMethodBeat.o(7950);
    }

    private static void openH5Page(Activity activity, String url, String title) {
        AppMethodBeat.i(8153);
        Intent intent = new Intent(activity, QDLocalH5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
        AppMethodBeat.o(8153);
    }

    public static void showPrivacyIfNeeded(Activity activity) {
        AppMethodBeat.i(7892);
        // Same checks and delay, with no listener to notify.
        showPrivacyIfNeeded(activity, null);
        AppMethodBeat.o(7892);
    }

    public static void showPrivacyIfNeeded(Activity activity, PrivacyAgreeListener listener) {
        AppMethodBeat.i(7906);
        // Returns at once for a null activity or a visible dialog, and schedules nothing when
        // consent is already stored.
        if (activity == null || isDialogShowing()) {
            AppMethodBeat.o(7906);
            return;
        }
        if (!isPrivacyAgreed(activity)) {
            // The handler is reused rather than replaced here, so earlier pending shows stay
            // cancellable, and a pending show is skipped once a dialog is already showing.
            if (handler == null) {
                handler = new ActivityHandler(null);
            }
            // The runnable keeps the activity and listener until it runs after 150 ms or is
            // removed by cancelPendingShow.
            handler.postDelayed(() -> {
                AppMethodBeat.i(8246);
                if (!isDialogShowing()) {
                    showPrivacyDialog(activity, listener);
                }
                AppMethodBeat.o(8246);
            }, 150);
        }
        AppMethodBeat.o(7906);
    }

    public static boolean showUpdateTipIfNeeded(Activity activity, Runnable finishCallback) {
        AppMethodBeat.i(8114);
        // Keyed by the bundled privacy version, so a newer bundled number starts with no seen
        // flag.
        final boolean shown = PreferenceUtils.getBoolean(activity, "show_current_privacy_" + getPrivacyVersion(), false);
        // The tip is scheduled only when all hold: bundled privacy version above the saved one,
        // bundled version not 0, not a first install, and not yet seen; bundled 6, saved 5, flag
        // unset schedules it and returns true.
        if (!hasPrivacyUpdate() || isPrivacyVersionUnset() || isFirstInstall(activity) || shown) {
            AppMethodBeat.o(8114);
            return false;
        }
        // Replaces the shared handler, so a later cancelPendingShow removes this 500 ms task but
        // no task posted on the earlier handler.
        handler = new ActivityHandler(null);
        handler.postDelayed(() -> {
            AppMethodBeat.i(8206);
            QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(activity, TrackingLayoutInflater.from(activity));
            builder.setButtonType(1);
            builder.setTitle(activity.getString(R.string.czr));
            builder.setLeftText(activity.getString(R.string.bz0));
            SpannableString content = buildUpdateContentText(activity);
            builder.setSpannableContent(content);
            builder.setSubtitleGravity(Gravity.START);
            builder.setRightText(activity.getString(R.string.wz));
            // With auto-dismiss off and setCancelable(false) below, the dialog closes only through
            // the right button's explicit dismiss.
            builder.setAutoDismiss(false);
            builder.setRightListener((dialog, which) -> {
                AppMethodBeat.i(8226);
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ignored) {}
                }
                // Only the right button marks this version as seen; the left button leaves the
                // flag unset, so a later call shows the tip again.
                PreferenceUtils.setBoolean(activity, "show_current_privacy_" + getPrivacyVersion(), true);
                AppMethodBeat.o(8226);
            });
            builder.setLeftListener((dialog, which) -> {
                AppMethodBeat.i(8233);
                // The left button restarts the app through the activity stack instead of
                // dismissing the dialog.
                ActivityStack.getInstance().restartApp(activity);
                AppMethodBeat.o(8233);
            });
            // Runs finishCallback on every dismissal, including the right button's.
            builder.setOnDismissListener(dialog -> {
                AppMethodBeat.i(8210);
                if (finishCallback != null) {
                    finishCallback.run();
                }
                AppMethodBeat.o(8210);
            });
            // 290 dp converted to pixels for the dialog width.
            builder.setWidth(DensityUtil.dpToPx(290.0f));
            QDUICommonTipDialog dialog = builder.build();
            dialog.setCancelable(false);
            dialog.show();
            AppMethodBeat.o(8206);
        }, 500);
        AppMethodBeat.o(8114);
        // True means the tip was scheduled, not that it is already on screen.
        return true;
    }

    public static void clearPendingDialog() {
        AppMethodBeat.i(7988);
        // Drops the held view and removes every pending post on the current handler.
        dialogViewRef = null;
        cancelPendingShow();
        AppMethodBeat.o(7988);
    }

    public static void clearFirstInstallFlag(Context context) {
        AppMethodBeat.i(8089);
        boolean isFirstInstall = PreferenceUtils.getBoolean(context, "first_install_app_for_privacy", false);
        if (isFirstInstall) {
            // Written only when the flag is set, which avoids a needless preference write.
            PreferenceUtils.setBoolean(context, "first_install_app_for_privacy", false);
        }
        AppMethodBeat.o(8089);
    }

    public static void cancelPendingShow() {
        AppMethodBeat.i(7993);
        if (handler != null) {
            // A null token removes every callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
        AppMethodBeat.o(7993);
    }

    public static int getSavedVersion(String key) {
        AppMethodBeat.i(8049);
        // Defaults to -1 when never saved, below the 0 that getLocalVersion reports for a missing
        // value, so a fresh install counts as updated for every key.
        int result = PreferenceUtils.getInt(ApplicationContext.getInstance(), key, -1);
        AppMethodBeat.o(8049);
        return result;
    }

    private static SpannableString buildPrivacyText(Activity activity) {
        AppMethodBeat.i(7984);
        // The two links are fixed character ranges, 6 to 14 and 15 to 21, so this string needs at
        // least 21 characters and must keep the link words at those positions in every
        // translation.
        String text = activity.getString(R.string.bmy);
        SpannableString span = new SpannableString(text);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NotNull View widget) {
                AppMethodBeat.i(7662);
                // The timestamp is updated on every tap, even a suppressed one; taps at 0, 800 and
                // 1600 ms open the page only on the first, since each later gap is 800 ms.
                long current = System.currentTimeMillis();
                if (current - PrivacyManager.lastClickTime > 1000) {
                    // Hosts that are not a BaseActivity get no page, though the tap is still timed
                    // and tracked.
                    if (activity instanceof BaseActivity) {
                        PrivacyManager.openH5Page(activity, "https://acts.novel.example/pact/user_pact.html",
                                activity.getResources().getString(R.string.d1e));
                    }
                }
                PrivacyManager.lastClickTime = current;
                AppClickTracker.trackClick(widget);
                AppMethodBeat.o(7662);
            }

            @Override
            public void updateDrawState(@NotNull TextPaint ds) {
                AppMethodBeat.i(7670);
                // Link color with no underline; the ForegroundColorSpan set on the same range
                // below also colors this text.
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
                AppMethodBeat.o(7670);
            }
        }, 6, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.lt)),
                6, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NotNull View widget) {
                AppMethodBeat.i(7717);
                long current = System.currentTimeMillis();
                // Same one-second rule and shared timestamp as the first link.
                if (current - PrivacyManager.lastClickTime > 1000) {
                    if (activity instanceof BaseActivity) {
                        PrivacyManager.openH5Page(activity, "https://acts.novel.example/pact/pact20211029.html",
                                activity.getResources().getString(R.string.czy));
                    }
                }
                PrivacyManager.lastClickTime = current;
                AppClickTracker.trackClick(widget);
                AppMethodBeat.o(7717);
            }

            @Override
            public void updateDrawState(@NotNull TextPaint ds) {
                AppMethodBeat.i(7725);
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
                AppMethodBeat.o(7725);
            }
        }, 15, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.lt)),
                15, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AppMethodBeat.o(7984);
        return span;
    }

    private static SpannableString buildUpdateContentText(Activity activity) {
        AppMethodBeat.i(8123);
        // Empty when the asset is missing; the text needs at least 62 characters, since
        // SpannableString rejects a span range past its end.
        String content = loadUpdateContent();
        SpannableString span = new SpannableString(content);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NotNull View widget) {
                AppMethodBeat.i(7386);
                // This link opens through the activity's own URL handler, not openH5Page, and has
                // no one-second debounce.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).openInternalUrl("https://acts.novel.example/pact/pact20211029.html", true, false);
                }
                AppClickTracker.trackClick(widget);
                AppMethodBeat.o(7386);
            }

            @Override
            public void updateDrawState(@NotNull TextPaint ds) {
                AppMethodBeat.i(7393);
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
                AppMethodBeat.o(7393);
            }
        }, 56, 62, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.a1k)),
                56, 62, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AppMethodBeat.o(8123);
        return span;
    }

    public static int getPrivacyVersion() {
        AppMethodBeat.i(8009);
        // Returns the bundled number from the asset cache, not the number saved in preferences.
        int privacyVersion = getLocalVersion("pre_privacy_version");
        AppMethodBeat.o(8009);
        return privacyVersion;
    }

    public static String loadUpdateContent() {
        AppMethodBeat.i(8045);
        byte[] data = FileUtil.readAsset(ApplicationContext.getInstance(), "privacy/update_content.cfg");
        // Decoded with the platform default charset; a missing asset gives an empty string.
        String content = data != null ? new String(data) : "";
        AppMethodBeat.o(8045);
        return content;
    }

    public static int getLocalVersion(String key) {
        AppMethodBeat.i(8002);
        // Parses again only while the asset has not yet been read; once parsed this is a map
        // lookup.
        loadPrivacyVersion();
        Integer val = versionCache.get(key);
        // A key missing from the cache counts as 0.
        int version = val == null ? 0 : val;
        AppMethodBeat.o(8002);
        return version;
    }

    public static boolean hasPrivacyUpdate() {
        AppMethodBeat.i(8066);
        boolean hasUpdate = hasVersionUpdate("pre_privacy_version");
        AppMethodBeat.o(8066);
        return hasUpdate;
    }

    public static boolean hasAnyUpdate() {
        AppMethodBeat.i(8056);
        // Stops at the first key that has an update.
        boolean hasUpdate = hasVersionUpdate("pre_service_version")
                || hasVersionUpdate("pre_privacy_version")
                || hasVersionUpdate("pre_sdk_version")
                || hasVersionUpdate("pre_child_privacy_version");
        AppMethodBeat.o(8056);
        return hasUpdate;
    }

    public static boolean hasVersionUpdate(String key) {
        AppMethodBeat.i(8063);
        // Strictly greater: bundled 3 against saved -1 is an update; against saved 3 or 4 it is
        // not.
        boolean hasUpdate = getLocalVersion(key) > getSavedVersion(key);
        AppMethodBeat.o(8063);
        return hasUpdate;
    }

    public static boolean isPrivacyAgreed(Context context) {
        AppMethodBeat.i(7929);
        if (context == null) {
            AppMethodBeat.o(7929);
            return false;
        }
        // Reads the primary store first.
        SharedPreferences sp = context.getSharedPreferences("app_sp", Context.MODE_PRIVATE);
        boolean agreed = sp.getBoolean("is_agree_privacy", false);
        if (!agreed) {
            // Falls back to the second store; a true value there is copied into "app_sp" so later
            // reads stop at the first check.
            agreed = PreferenceUtils.getBoolean(context, "is_agree_privacy", false);
            if (agreed) {
                saveAgreedFlag(context);
            }
        }
        AppMethodBeat.o(7929);
        return agreed;
    }

    private static boolean isDialogShowing() {
        return isDialogShowing;
    }

    public static boolean isFirstInstall(Context context) {
        AppMethodBeat.i(8096);
        boolean isFirstInstall = PreferenceUtils.getBoolean(context, "first_install_app_for_privacy", false);
        AppMethodBeat.o(8096);
        return isFirstInstall;
    }

    public static boolean isPrivacyVersionUnset() {
        AppMethodBeat.i(8053);
        // 0 means the asset was missing or unparseable, or holds 0 for this kind.
        boolean unset = getPrivacyVersion() == 0;
        AppMethodBeat.o(8053);
        return unset;
    }
}
