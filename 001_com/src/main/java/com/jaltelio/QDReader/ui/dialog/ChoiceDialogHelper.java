/*
 * Shows one- or two-list single-choice dialogs and records the chosen positions in static fields,
 * which callers read through getSelectedFirst and getSelectedSecond. Each show method resets the
 * fields it uses to -1 and builds a QDListDialogBuilder with a restyled title. It wires every
 * list's click handler to move the CommonReportAdapter highlight and store the position. The
 * builder starts with setDismissOnlyOnSure(true), and a click handler sets it to false once every
 * list in the dialog has a choice. Because the state is static, the selections always belong to
 * the most recently shown dialog.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.jaltelio.QDReader.dialog.QDListDialogBuilder;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.SystemUiUtil;
import com.jaltelio.QDReader.ui.activity.QDReaderActivity;
import com.jaltelio.QDReader.ui.adapter.CommonReportAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class ChoiceDialogHelper {
    /**
     * A value of -1 means nothing is chosen yet; both values are shared by every dialog this class
     * shows.
     */
    private static int selectedFirst = -1, selectedSecond = -1;

    /**
     * Returns -1 until an item in the single list, or the first of two lists, has been tapped in
     * the current dialog.
     */
    public static int getSelectedFirst() {
        return selectedFirst;
    }

    /**
     * Only showTwoChoiceDialog sets or resets this value.
     */
    public static int getSelectedSecond() {
        return selectedSecond;
    }


    /**
     * Sets the title to 18 sp bold text, with 24 dp start and top margins and a 1 dp bottom
     * margin, by replacing its layout params with new LinearLayout ones.
     */
    private static void styleTitleView(Context context, QDAlertDialogBuilder builder) {
        AppMethodBeat.i(24846);
        TextView tvTitle = builder.getTitleView();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DensityUtil.dpToPx(24), DensityUtil.dpToPx(24), 0, DensityUtil.dpToPx(1));
        tvTitle.setTextSize(18);
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.a2_));
        tvTitle.getPaint().setFakeBoldText(true);
        tvTitle.setLayoutParams(layoutParams);
        AppMethodBeat.o(24846);
    }

    public static void showTwoChoiceDialog(Context context, String title1, final List<String> items1, String title2, final List<String> items2, String confirmTitle, DialogInterface.OnClickListener confirmListener) {
        AppMethodBeat.i(24833);
        // Both selections start at -1, so a previous dialog's choices cannot leak into this one.
        selectedFirst = -1;
        selectedSecond = -1;
        QDListDialogBuilder listBuilder = new QDListDialogBuilder(context);
        styleTitleView(context, listBuilder);
        // The title, adapter and listener lists are parallel by index: index 0 describes the first
        // list and index 1 the second.
        List<String> titleList = new ArrayList<>();
        titleList.add(title1);
        titleList.add(title2);
        final CommonReportAdapter adapter1 = new CommonReportAdapter(context);
        adapter1.setItems(items1);
        final CommonReportAdapter adapter2 = new CommonReportAdapter(context);
        adapter2.setItems(items2);
        List<BaseAdapter> adapters = new ArrayList<>();
        adapters.add(adapter1);
        adapters.add(adapter2);

        List<DialogInterface.OnClickListener> listeners = new ArrayList<>();
        listeners.add(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                AppMethodBeat.i(24102);
                adapter1.setSelectedPosition(position);
                selectedFirst = position;
                // The flag is cleared only once both lists have a choice; for example, tapping
                // position 2 in the first list while the second is still -1 leaves it set.
                if (selectedSecond != -1) {
                    listBuilder.setDismissOnlyOnSure(false);
                }
                AppClickTracker.onDialogClick(dialog, position);
                AppMethodBeat.o(24102);
            }
        });

        listeners.add(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                AppMethodBeat.i(24126);
                adapter2.setSelectedPosition(position);
                selectedSecond = position;
                if (selectedFirst != -1) {
                    listBuilder.setDismissOnlyOnSure(false);
                }
                AppClickTracker.onDialogClick(dialog, position);
                AppMethodBeat.o(24126);
            }
        });
        // Set before the lists are attached, so the dialog opens with the flag on until both lists
        // have a choice.
        listBuilder.setDismissOnlyOnSure(true);
        listBuilder.setCustomLists(titleList, adapters, listeners);
        listBuilder.setPositiveButton(confirmTitle, confirmListener, false);
        // The negative button has no listener of its own and only carries the button text.
        listBuilder.setNegativeButton(context.getText(R.string.btf), null);
        listBuilder.showCenter();
        AppMethodBeat.o(24833);
    }

    public static void showChoiceDialog(Context context, String title, final List<String> items, String confirmTitle, DialogInterface.OnClickListener confirmListener, DialogInterface.OnDismissListener dismissListener) {
        AppMethodBeat.i(24779);
        // Only selectedFirst is reset; selectedSecond keeps whatever an earlier two-choice dialog
        // left in it.
        selectedFirst = -1;
        final QDListDialogBuilder builder = new QDListDialogBuilder(context);
        styleTitleView(context, builder);
        builder.setTitle(title);
        builder.setMaxVisibleItems(11);
        final CommonReportAdapter adapter = new CommonReportAdapter(context);
        adapter.setItems(items);
        builder.setDismissOnlyOnSure(true);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                AppMethodBeat.i(24915);
                adapter.setSelectedPosition(position);
                selectedFirst = position;
                // With a single list, one tap is enough to clear the flag.
                builder.setDismissOnlyOnSure(false);
                AppClickTracker.onDialogClick(dialog, position);
                AppMethodBeat.o(24915);
            }
        });
        builder.setPositiveButton(confirmTitle, confirmListener);
        builder.setNegativeButton(context.getText(R.string.btf), null);
        builder.setOnDismissListener(dismissListener);

        if (context instanceof QDReaderActivity) {
            // Show without focus so the reader's full-screen mode is not broken, then restore focus
            builder.getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            builder.showCenter();
            // Full-screen is reapplied to the dialog's decor view only on Lollipop or later and
            // only when the reader's full-screen setting equals 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && QDReaderUserSetting.getInstance().getFullScreen() == 1) {
                SystemUiUtil.setFullScreen(builder.getDialog().getWindow().getDecorView(), true);
            }
            // Focus is restored after showing, so the dialog can again receive input.
            builder.getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } else {
            builder.showCenter();
        }
        AppMethodBeat.o(24779);
    }
}
