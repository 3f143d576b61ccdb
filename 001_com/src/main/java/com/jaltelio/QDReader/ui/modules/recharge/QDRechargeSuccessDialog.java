package com.jaltelio.QDReader.ui.modules.recharge;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.qd.ui.component.widget.recycler.DividerDecoration;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.readerengine.view.dialog.QDSubscribeTipDialog;
import com.jaltelio.QDReader.repository.entity.recharge.TiggerItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.skin.SkinManager2;

import java.util.ArrayList;

/**
 * Builder for the recharge success dialog. Each create call inflates a new layout, so one builder
 * can produce several dialogs that share the current settings.
 */
public class QDRechargeSuccessDialog {
    public static class Builder {
    private BaseRecyclerAdapter adapter;
    private QDUICommonTipDialog.OkClickListener clickListener;
    private QDUICommonTipDialog.DismissListener dismissListener;
    private Context context;
    /**
     * Fixed dialog width, converted from 290 dp when the builder is constructed.
     */
    private int width = DensityUtil.dpToPx(290f);
    private LayoutInflater inflater;
    private ArrayList<TiggerItem> items = new ArrayList<>();
    private String buttonText;
    private String content;
    private String title;
    private String trackDid;

    public Builder(Context context) {
        AppMethodBeat.i(26552);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        AppMethodBeat.o(26552);
    }

    /**
     * Passes a positive-button click to the listener, if one is set, and then records the click.
     * This method never closes the dialog.
     */
    private void onOkClicked(QDSubscribeTipDialog dialog, View v) {
        AppMethodBeat.i(26617);
        if (this.clickListener != null) {
            this.clickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(26617);
    }

    private void notifyDismiss(DialogInterface dialog) {
        AppMethodBeat.i(26609);
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(dialog);
        }
        AppMethodBeat.o(26609);
    }

    public QDSubscribeTipDialog create() {
        AppMethodBeat.i(26557);
        QDSubscribeTipDialog dialog = create(false);
        AppMethodBeat.o(26557);
        return dialog;
    }

    /**
     * cancelable only controls closing on a touch outside the window. create() passes false.
     */
    public QDSubscribeTipDialog create(boolean cancelable) {
        AppMethodBeat.i(26605);
        // Inflated without a parent, so the dialog sets its own width and does not depend on the
        // root's layout params.
        View layout = this.inflater.inflate(R.layout.dialog_recharge_success, null);
        final QDSubscribeTipDialog dialog = new QDSubscribeTipDialog(this.context, layout);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setWidth(this.width);
        dialog.setGravity(Gravity.CENTER);
        dialog.setWindowAnimations(android.R.style.Animation_Dialog);

        TextView tvTitle = layout.findViewById(R.id.tvTitle);
        TextView tvContent = layout.findViewById(R.id.tvContent);
        FrameLayout itemLayout = layout.findViewById(R.id.itemLayout);
        RecyclerView recyclerView = layout.findViewById(R.id.recyclerView);
        QDUIButton qdButtonOk = layout.findViewById(R.id.btnOk);

        // A null or blank title or content hides its view, so no empty line is left.
        if (!StringUtils2.isBlank(this.title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(this.title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        if (!StringUtils2.isBlank(this.content)) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(this.content);
        } else {
            tvContent.setVisibility(View.GONE);
        }
        // The button gets a label and a click handler only when text is set. Otherwise it keeps
        // its layout visibility and has no handler.
        if (!StringUtils2.isBlank(this.buttonText)) {
            qdButtonOk.setVisibility(View.VISIBLE);
            qdButtonOk.setText(this.buttonText);
            qdButtonOk.setOnClickListener(v -> onOkClicked(dialog, v));
        }

        // The item section appears only for a non-empty list. An empty list hides the whole
        // section.
        if (this.items != null && this.items.size() > 0) {
            itemLayout.setVisibility(View.VISIBLE);

            // Divider thickness and colour come from resources. The colour follows the current
            // skin.
            DividerDecoration decoration = new DividerDecoration(
                    this.context,
                    LinearLayoutManager.VERTICAL,
                    this.context.getResources().getDimensionPixelSize(R.dimen.he),
                    SkinManager2.getColorWithContext(this.context, R.color.a3b));
            recyclerView.addItemDecoration(decoration);

            recyclerView.setLayoutManager(new LinearLayoutManager(this.context, RecyclerView.VERTICAL, false));
            adapter = new BaseRecyclerAdapter<TiggerItem>(
                    this.context,
                    R.layout.item_recharge_success,
                    this.items) {
                @Override
                public void convert(BaseViewHolder holder, int position, TiggerItem item) {
                    AppMethodBeat.i(26543);
                    ImageView imageView = holder.getView(R.id.imageView);
                    TextView tvTitle = holder.getView(R.id.tvTitle);
                    TextView tvSubTitle = holder.getView(R.id.tvSubTitle);
                    QDUIButton btnButton = holder.getView(R.id.button);
                    if (item != null) {
                        // Null or blank fields are set as empty text.
                        tvTitle.setText(!StringUtils2.isBlank(item.getTitle()) ? item.getTitle() : "");
                        tvSubTitle.setText(!StringUtils2.isBlank(item.getSubTitle()) ? item.getSubTitle() : "");
                        btnButton.setText(!StringUtils2.isBlank(item.getBtnText()) ? item.getBtnText() : "");
                        YWImageLoader.loadCircleCrop(imageView, item.getImage());
                        // The listener captures this row's item, so rebinding a recycled row
                        // replaces it.
                        btnButton.setOnClickListener(v -> onItemClick(item, v));
                    }
                    AppMethodBeat.o(26543);
                }

                private void onItemClick(TiggerItem item, View v) {
                    AppMethodBeat.i(26569);
                    // Navigation and the tracking event need a non-blank action URL and a
                    // BaseActivity context. Otherwise the click is only recorded by the view
                    // tracker.
                    if (!StringUtils2.isBlank(item.getActionUrl())) {
                        if (Builder.this.context instanceof BaseActivity) {
                            ((BaseActivity) Builder.this.context).openInternalUrl(item.getActionUrl());
                            // Sent after navigation starts. It carries the action URL as its
                            // target id and the did from setTrackDid, which may be null.
                            AutoTracker.track(new AutoTrackerItem.Builder()
                                    .setPn("QDRechargeActivity")
                                    .setCol("zhifusuccess")
                                    .setDid(Builder.this.trackDid)
                                    .setBtn("itemLayout")
                                    .setSpdt("5")
                                    .setSpdid(item.getActionUrl())
                                    .buildClick());
                        }
                    }
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(26569);
                }
            };
            recyclerView.setAdapter(adapter);
        } else {
            itemLayout.setVisibility(View.GONE);
        }

        dialog.setOnDismissListener(dialog1 -> notifyDismiss(dialog1));
        AppMethodBeat.o(26605);
        return dialog;
    }

    public Builder setClickListener(QDUICommonTipDialog.OkClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public Builder setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public Builder setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * Copies the entries into the builder's own list and replaces earlier items. Later changes to
     * the caller's list have no effect here. A null list throws NullPointerException.
     */
    public Builder setItems(ArrayList<TiggerItem> items) {
        AppMethodBeat.i(26526);
        this.items.clear();
        this.items.addAll(items);
        AppMethodBeat.o(26526);
        return this;
    }

    public Builder setTitle(String title) {
        this.title = title;
        return this;
    }

    public Builder setTrackDid(String trackDid) {
        this.trackDid = trackDid;
        return this;
    }
}
}
