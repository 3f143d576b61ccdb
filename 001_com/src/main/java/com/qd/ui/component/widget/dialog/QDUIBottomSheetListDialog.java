/*
 * Shows a bottom sheet with a vertical list of icon-and-title rows and a cancel button. The
 * constructor sets the layout, looks up its views and builds the adapter over the items field, in
 * that order because each step needs the one before it. setItems refills that same list in place
 * and notifies the adapter. A row tap is forwarded to OnItemClickListener as a view and position,
 * and cancel dismisses the sheet. Every global layout of the root view sets the sheet's peek
 * height to the root's height.
 */
package com.qd.ui.component.widget.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.LayoutRes2;
import app.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 底部弹出列表弹窗
 */
public class QDUIBottomSheetListDialog extends QDUIBaseBottomSheetDialog {

    /**
     * Handed to the adapter at construction; setItems clears and refills this same instance rather
     * than replacing it.
     */
    private List<SheetItem> items = new ArrayList<>();
    private QDUIButton cancelButton;
    private RecyclerView recyclerView;
    private RelativeLayout rootView;

    private BaseRecyclerAdapter adapter;
    private OnItemClickListener listener;

    public QDUIBottomSheetListDialog(@Nullable Context context) {
        super(context);
        AppMethodBeat.i(124946);
        setContentView(LayoutRes2.dialog_bottom_sheet_list);

        bindViews();
        setupList();
        AppMethodBeat.o(124946);
    }

    private void setupList() {
        AppMethodBeat.i(124971);
        cancelButton.setOnClickListener(this::onCancelClick);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        (adapter = new BaseRecyclerAdapter(getContext(), LayoutRes2.item_dialog_select_list_item, items) {
            // Typed binder that puts the item's icon and title into the row's ImageView and
            // TextView.
            public void convert(BaseViewHolder holder, int pos, SheetItem item) {
                AppMethodBeat.i(100268);
                ImageView imageView = (ImageView) holder.getView(ViewIds.imageView);
                TextView textView = (TextView) holder.getView(ViewIds.textView);
                imageView.setImageDrawable(item.icon);
                textView.setText(item.title);
                AppMethodBeat.o(100268);
            }

            // Called with the untyped model; casts it to SheetItem and delegates to the typed
            // overload above.
            @Override
            public void convert(BaseViewHolder baseViewHolder, int position, Object model) {
                AppMethodBeat.i(100272);
                convert(baseViewHolder, position, (SheetItem) model);
                AppMethodBeat.o(100272);
            }
        }).setOnItemClickListener((view, object, position) -> {
            // Row taps are routed through dispatchItemClick.
            dispatchItemClick(view, object, position);
        });
        recyclerView.setAdapter(adapter);
        // Runs on every global layout, so the peek height follows the root's measured height as
        // the list grows or shrinks.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            updatePeekHeight();
        });
        AppMethodBeat.o(124971);
    }

    private void bindViews() {
        AppMethodBeat.i(124956);
        cancelButton = findViewById(ViewIds.btn_cancel);
        recyclerView = findViewById(ViewIds.recyclerView);
        rootView = findViewById(ViewIds.rootView);
        AppMethodBeat.o(124956);
    }

    private void onCancelClick(View view) {
        AppMethodBeat.i(124985);
        dismiss();
        AppClickTracker.trackView(view);
        AppMethodBeat.o(124985);
    }

    /**
     * The clicked object is dropped: the listener receives only the view and adapter position, and
     * nothing happens when no listener is set.
     */
    private void dispatchItemClick(View view, Object object, int i) {
        AppMethodBeat.i(124983);
        if (listener != null) {
            listener.onItemClick(view, i);
        }
        AppMethodBeat.o(124983);
    }

    private void updatePeekHeight() {
        AppMethodBeat.i(124980);
        setPeekHeight(rootView.getHeight());
        AppMethodBeat.o(124980);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given items into the existing list. The adapter check passes after construction
     * because the constructor calls setupList, which builds the adapter.
     */
    public void setItems(@NonNull List<SheetItem> items) {
        AppMethodBeat.i(124975);
        if (adapter != null) {
            this.items.clear();
            this.items.addAll(items);
            adapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(124975);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Plain data for one row, read by the typed binder.
     */
    public static class SheetItem {
        public Drawable icon;
        public String title;

        public SheetItem(String title, Drawable icon) {
            this.title = title;
            this.icon = icon;
        }
    }
}
