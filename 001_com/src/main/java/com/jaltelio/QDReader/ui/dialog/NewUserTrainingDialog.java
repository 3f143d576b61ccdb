/*
 * Shows a drop-down popup with an arrow under an anchor view, filled from the
 * NewUserTrainingInfoItem singleton with an end-time label and an optional button that opens an
 * action URL. The constructor builds the content and the popup straight away. The text and button
 * therefore reflect the singleton and config at construction, not at show time. A tap on the
 * button opens the URL, if there is one, and closes the popup.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow;
import com.qd.ui.component.widget.popupwindow.PopupItem;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingInfoItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class NewUserTrainingDialog implements View.OnClickListener {

    private BaseActivity activity;
    private QDUIPopupWindow popupWindow;
    private View contentView;

    private TextView timeView;
    private TextView moreButton;

    public NewUserTrainingDialog(BaseActivity activity, PopupWindow.OnDismissListener dismissListener) {
        AppMethodBeat.i(24156);
        this.activity = activity;
        initPopup();
        // Set after initPopup, because popupWindow exists only once the builder has run.
        popupWindow.setOnDismissListener(dismissListener);
        AppMethodBeat.o(24156);
    }

    private void dismissPopup() {
        AppMethodBeat.i(24227);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        AppMethodBeat.o(24227);
    }

    private void openActionUrl() {
        AppMethodBeat.i(24242);
        // An empty URL is skipped, so the tap only closes the popup.
        if (!TextUtils.isEmpty(NewUserTrainingInfoItem.getInstance().getActionUrl())) {
            ActionUrlProcess.process(activity, Uri.parse(NewUserTrainingInfoItem.getInstance().getActionUrl()));
        }
        AppMethodBeat.o(24242);
    }

    private void initPopup() {
        AppMethodBeat.i(24167);
        initDetailView();
        List<PopupItem> items = new ArrayList<>();
        items.add(PopupItem.createCustomView(contentView));

        QDUIPopupWindow.Builder builder = new QDUIPopupWindow.Builder(activity);
        builder.setArrowWidth(DensityUtil.dpToPx(12.0f));
        // A single custom-view item makes up the whole popup content.
        builder.setItemList2(items);
        popupWindow = builder.build();
        AppMethodBeat.o(24167);
    }

    private void initDetailView() {
        AppMethodBeat.i(24193);
        contentView = LayoutInflater.from(activity).inflate(R.layout.newuser_training_detail_dialog_layout, null);

        timeView = contentView.findViewById(R.id.tvTime);
        FontHelper.applyFont(timeView, 1);
        // The end time is formatted once here and not refreshed on later shows.
        timeView.setText(TimeUtil.formatEndTime(NewUserTrainingInfoItem.getInstance().getLimitedFreeEndTime()));

        moreButton = contentView.findViewById(R.id.tvMoreBtn);
        boolean isNewUserTrained = QDAppConfigHelper.getIsNewUserTrained();
        // The button appears only when the user is marked as trained, the action text is non-empty
        // and showBtn is 1; otherwise it stays hidden and has no click listener.
        if (!isNewUserTrained || TextUtils.isEmpty(NewUserTrainingInfoItem.getInstance().getActionText())|| NewUserTrainingInfoItem.getInstance().getShowBtn() != 1) {
            moreButton.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setOnClickListener(this);
            moreButton.setText(NewUserTrainingInfoItem.getInstance().getActionText());
        }
        AppMethodBeat.o(24193);
    }

    private void showDropDown(View anchor, int xoff, int yoff) {
        AppMethodBeat.i(24220);
        try {
            // Any exception while showing is logged rather than thrown, so a failed show leaves
            // the popup hidden.
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(24220);
    }

    public void show(View anchor) {
        AppMethodBeat.i(24208);
        // Shifts the popup 65 dp left of the anchor's left edge, with no vertical offset.
        showDropDown(anchor, -DensityUtil.dpToPx(65.0f), 0);
        AppMethodBeat.o(24208);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(24202);
        // Only tvMoreBtn registers this listener, so the switch opens the URL for it; the popup is
        // closed after every click.
        switch (v.getId()) {
            case R.id.tvMoreBtn :
                openActionUrl();
                break;
        }
        dismissPopup();
        AppClickTracker.trackView(v);
        AppMethodBeat.o(24202);
    }
}
