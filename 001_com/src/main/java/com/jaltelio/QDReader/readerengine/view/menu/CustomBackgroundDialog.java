/*
 * Shows a reader dialog for picking custom background and font colours with a ColorPickerView. It
 * has tabs that choose which of the two colours is being edited and a reset action. A boolean mode
 * flag picks the target. restoreCustomColors turns the matching saved comma-separated string back
 * into floats for the picker. The picker calls back in two ways: onColorChanged sends each live
 * colour along with the mode, and onSavedColorChanged saves the three values as a string in
 * QDReaderUserSetting and in a cached field. resetCustomColor clears both saved strings and the
 * caches together.
 */
package com.jaltelio.QDReader.readerengine.view.menu;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dev.component.ui.other.ColorPickerView;
import com.qd.ui.component.alpha.QDUIAlphaImageView;
import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.util.DrawableTintHelper;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.util.ColorUtil;
import com.jaltelio.QDReader.core.util.NotchHelper;
import com.jaltelio.QDReader.bus.IntParam;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.jaltelio.QDReader.res.ColorRes2;
import com.jaltelio.QDReader.res.DrawableIds;
import com.jaltelio.QDReader.res.LayoutRes2;
import com.jaltelio.QDReader.res.StyleIds;
import com.jaltelio.QDReader.res.ViewIds;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * isFontColorMode decides which cached string is restored and is sent with every live colour
 * change. It starts false, so the background colour is edited first.
 */
public class CustomBackgroundDialog extends ReaderMenuDialog implements ColorPickerView.ColorChangedListener, View.OnClickListener {
    protected boolean isFontColorMode;
    protected String backColorValues;
    protected String fontColorValues;
    private LinearLayout colorPanelLayout;
    private View backColorIndicator;
    private View fontColorIndicator;
    private LinearLayout colorPickerLayout;
    private ColorPickerView colorPicker;
    private TextView backColorText;
    private TextView fontColorText;
    private TextView customerColorText;
    private TextView customerResetText;
    private QDUIAlphaImageView backButton;

    public CustomBackgroundDialog(Activity activity) {
        super(activity);
        AppMethodBeat.i(83233);
        init();
        AppMethodBeat.o(83233);
    }

    private void init() {
        AppMethodBeat.i(83269);
        QDReaderUserSetting.getInstance().getBackColor();
        QDReaderUserSetting.getInstance().getBackImagePath();
        QDReaderUserSetting.getInstance().getBackImage();
        QDReaderUserSetting.getInstance().getFontColor();
        // Read once at construction. restoreCustomColors parses these cached strings, which
        // onSavedColorChanged and resetCustomColor keep in step with the settings.
        fontColorValues = QDReaderUserSetting.getInstance().getColorChangePos();
        backColorValues = QDReaderUserSetting.getInstance().getBackColorChangePos();
        AppMethodBeat.o(83269);
    }

    private void bindClickListeners() {
        AppMethodBeat.i(83280);
        backColorText.setOnClickListener(this);
        fontColorText.setOnClickListener(this);
        customerColorText.setOnClickListener(this);
        customerResetText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        AppMethodBeat.o(83280);
    }

    /**
     * Switches the editing target, bolds the active tab label and shows only its indicator. It
     * then reloads the picker from the saved values for the new target, so each tab shows its own
     * last saved colour.
     */
    private void setFontColorMode(boolean isFontColor) {
        AppMethodBeat.i(83326);
        isFontColorMode = isFontColor;
        colorPicker.setIsFontColor(isFontColorMode);
        if (isFontColorMode) {
            backColorText.setTextAppearance(mContext, StyleIds.QDTextAppearanceNormal);
            fontColorText.setTextAppearance(mContext, StyleIds.QDTextAppearanceBold);
            backColorIndicator.setVisibility(View.INVISIBLE);
            fontColorIndicator.setVisibility(View.VISIBLE);
        } else {
            backColorText.setTextAppearance(mContext, StyleIds.QDTextAppearanceBold);
            fontColorText.setTextAppearance(mContext, StyleIds.QDTextAppearanceNormal);
            backColorIndicator.setVisibility(View.VISIBLE);
            fontColorIndicator.setVisibility(View.INVISIBLE);
        }
        restoreCustomColors();
        AppMethodBeat.o(83326);
    }

    private void findViews() {
        AppMethodBeat.i(83277);
        backButton = (QDUIAlphaImageView) mView
                .findViewById(ViewIds.iv_back);
        colorPanelLayout = (LinearLayout) mView
                .findViewById(ViewIds.layoutColorPanel);

        // 自定义颜色
        colorPickerLayout = (LinearLayout) mView
                .findViewById(ViewIds.layoutColorPicker);
        // The picker is built in code rather than inflated, and its listener is set before it is
        // added, so every colour callback comes back to this dialog.
        colorPicker = new ColorPickerView(mContext);
        colorPicker.setColorChangedListener(this);
        colorPickerLayout.addView(colorPicker);

        backColorText = (TextView) mView.findViewById(ViewIds.txvBackColor);
        fontColorText = (TextView) mView.findViewById(ViewIds.txvFontColor);
        customerColorText = (TextView) mView.findViewById(ViewIds.txvCustomer);
        customerResetText = (TextView) mView.findViewById(ViewIds.txvCustomerReset);
        backColorIndicator = mView.findViewById(ViewIds.imgBackColor);
        fontColorIndicator = mView.findViewById(ViewIds.imgFontColor);
        AppMethodBeat.o(83277);
    }


    /**
     * The null check on colorPanelLayout skips restoring until findViews has run. When the cached
     * string for the current mode is empty or null, nothing is passed and the picker keeps its
     * current state.
     */
    private void restoreCustomColors() {
        AppMethodBeat.i(83291);
        if (colorPanelLayout == null) {
            AppMethodBeat.o(83291);
            return;
        }

        String[] arrays = null;
        if (isFontColorMode) {
            if (!TextUtils.isEmpty(fontColorValues)) {
                arrays = fontColorValues.split(",");
            }
        } else {
            if (!TextUtils.isEmpty(backColorValues)) {
                arrays = backColorValues.split(",");
            }
        }

        // Each comma-separated entry becomes one float, and empty entries stay 0f. For example,
        // "0.5,1.0,0.25" gives {0.5, 1.0, 0.25}. The array length is passed through unchecked. A
        // non-numeric entry makes Float.valueOf throw NumberFormatException, which is not caught
        // here.
        if (arrays != null) {
            float[] rgbArgs = new float[arrays.length];
            for (int i = 0; i < rgbArgs.length; i++) {
                if (!TextUtils.isEmpty(arrays[i]))
                    rgbArgs[i] = Float.valueOf(arrays[i]);
            }
            colorPicker.setColor(isFontColorMode, rgbArgs);
        }

        AppMethodBeat.o(83291);
    }

    /**
     * Resets the picker, then empties both saved strings and their cached copies, so later
     * restores in either mode do nothing. The event posted afterwards tells the reader the custom
     * colours were cleared.
     */
    private void resetCustomColor() {
        AppMethodBeat.i(83331);
        colorPicker.reset();

        QDReaderUserSetting.getInstance().setColorChangePos("");
        QDReaderUserSetting.getInstance().setBackColorChangePos("");
        fontColorValues = "";
        backColorValues = "";
        postEvent(new IntParam(218));
        AppMethodBeat.o(83331);
    }

    private void applyTheme() {
        AppMethodBeat.i(83265);
        if (mView == null) {
            AppMethodBeat.o(83265);
            return;
        }
        // The theme's font colour tints the back icon, the tab labels and both indicators, and the
        // theme background fills the panel, so the dialog matches the reader page.
        int bgCOlor = QDReaderThemeManager.getInstance().getBackgroundColor();
        int normalTextColor = QDReaderThemeManager.getInstance().getFontColor();
        DrawableTintHelper.applyTintedDrawable(activity, backButton, ContextCompat.getDrawable(activity, DrawableIds.vector_read_fanhui), normalTextColor);

        backColorText.setTextColor(normalTextColor);
        fontColorText.setTextColor(normalTextColor);
        customerResetText.setTextColor(normalTextColor);
        backColorIndicator.setBackgroundColor(normalTextColor);
        fontColorIndicator.setBackgroundColor(normalTextColor);

        colorPanelLayout.setBackgroundColor(bgCOlor);

        StatusBarUtil.setStatusBarDarkMode(activity, !ColorUtil.isDarkColor(bgCOlor));

        // From Lollipop on, each system bar takes the panel background when the user shows it and
        // black when it is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (QDReaderUserSetting.getInstance().getShowStatusBar() == 1) {
                activity.getWindow().setStatusBarColor(bgCOlor);
            } else {
                activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, ColorRes2.bw_black));
            }
            if (QDReaderUserSetting.getInstance().getShowNavigationBar() == 1) {
                activity.getWindow().setNavigationBarColor(bgCOlor);
            } else {
                activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, ColorRes2.bw_black));
            }
        }

        int deviceDirection = QDReaderUserSetting.getInstance().getScreenOrientation();
        // Padding is reset before the notch check so that a left inset from an earlier landscape
        // pass is cleared.
        colorPanelLayout.setPadding(0, 0, 0, 0);
        if (NotchHelper.hasNotch(activity) && deviceDirection == Configuration.ORIENTATION_LANDSCAPE) {
            Rect rect = NotchHelper.getNotchInsets(activity);
            if (rect != null) {
                // Here the dialog is extended into the cutout whenever the status bar is shown,
                // with no Android version check. The left inset padding applies whenever the notch
                // insets are known.
                if (QDReaderUserSetting.getInstance().getShowStatusBar() == 1) {
                    NotchHelper.extendIntoNotch(mBuilder.getDialog());
                }
                colorPanelLayout.setPadding(rect.left, 0, 0, 0);
            }
        }
        AppMethodBeat.o(83265);
    }

    @Override
    public void onSavedColorChanged(boolean isFontColor, float[]rgb) {
        AppMethodBeat.i(83305);
        // Only three-value arrays are stored, and other lengths are ignored. For example, {0.5f,
        // 1.0f, 0.25f} is saved as "0.5,1.0,0.25", which is the format restoreCustomColors reads
        // back.
        if (rgb.length == 3) {
            String values = rgb[0] + "," + rgb[1] + "," + rgb[2];
            if (isFontColor) {
                QDReaderUserSetting.getInstance().setColorChangePos(values);
                fontColorValues = values;
            } else {
                QDReaderUserSetting.getInstance().setBackColorChangePos(values);
                backColorValues = values;
            }
        }
        AppMethodBeat.o(83305);
    }

    @Override
    public void onColorChanged(int color){
        AppMethodBeat.i(83298);
        // Sends every live colour change with the current mode, so the receiver knows whether it
        // applies to the background or to the font.
        sendEvent(new IntParam(216), new Object[]{isFontColorMode, color});
        AppMethodBeat.o(83298);
    }

    @Override
    protected View getView() {
        AppMethodBeat.i(83271);
        mView = LayoutInflater.from(mContext).inflate(
                LayoutRes2.dialog_reader_custom_bg, null);
        // findViews must come first because bindClickListeners and restoreCustomColors use the
        // views it assigns. Restoring at this point uses the background string, since
        // isFontColorMode starts false.
        findViews();
        bindClickListeners();
        restoreCustomColors();
        View view = mView;
        AppMethodBeat.o(83271);
        return view;
    }

    @Override
    public void release() {
        AppMethodBeat.i(83295);
        // Frees the picker's bitmaps before the base release. The check skips this when getView
        // never ran and no picker was created.
        if (colorPicker != null) {
            colorPicker.recycleBitmaps();
        }
        super.release();
        AppMethodBeat.o(83295);
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(83312);
        if (view.getId() == ViewIds.txvBackColor) {
            setFontColorMode(false);
        } else if (view.getId() == ViewIds.txvFontColor) {
            setFontColorMode(true);
        } else if (view.getId() == ViewIds.txvCustomer) {
            // The custom entry does not change the dialog itself and only posts an event for the
            // reader to handle.
            postEvent(new IntParam(225));
        } else if (view.getId() == ViewIds.txvCustomerReset) {
            resetCustomColor();
        } else if (view.getId() == ViewIds.iv_back) {
            dismiss();
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(83312);
    }

    @Override
    public void show() {
        AppMethodBeat.i(83238);
        // The theme is applied after super.show so the inflated views and the dialog window exist
        // when they are coloured.
        super.show();
        applyTheme();
        AppMethodBeat.o(83238);
    }

    /**
     * Re-applies the current reader theme colours while the dialog stays open, so the panel,
     * labels, indicators and system bars follow a theme change made from outside.
     */
    public void refreshTheme() {
        AppMethodBeat.i(83235);
        applyTheme();
        AppMethodBeat.o(83235);
    }

}
