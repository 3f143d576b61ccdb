/*
 * Adds an optional checked mark to the icon-and-text popup row. inflateView supplies the row
 * layout, the base createView and bindView fill the icon, title and new tag, and this class then
 * shows or hides the checked icon view from the checkable and checked flags.
 */
package com.qd.ui.component.widget.popupwindow;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.LayoutRes2;
import app.resources.ViewIds;

public class CheckableItem extends ActionItem {

    private ImageView checkedIconView;
    private boolean checked;
    private boolean checkable;
    private Drawable checkedIcon;
    private int checkedTint;

    CheckableItem(Drawable drawable, CharSequence text, boolean checkable) {
        super(drawable, text);
        this.checkable = checkable;
    }

    @Override
    protected View createView(@NonNull ViewGroup parent, int viewType) {
        AppMethodBeat.i(101304);
        View view = super.createView(parent, viewType);
        // Looked up after the base call, because the base createView is what inflates the layout
        // through inflateView.
        checkedIconView = (ImageView) view.findViewById(ViewIds.iv_checked_icon);
        AppMethodBeat.o(101304);
        return view;
    }

    @Override
    protected void bindView() {
        AppMethodBeat.i(101315);
        super.bindView();
        // The checked icon view is visible only when the item is both checkable and checked. Every
        // other combination sets it to GONE, so the row reserves no space for it.
        if (checkable) {
            if (checked) {
                checkedIconView.setVisibility(View.VISIBLE);
                if (checkedIcon != null) {
                    checkedIconView.setImageDrawable(checkedIcon);
                    if (checkedTint != 0) {
                        checkedIconView.setColorFilter(checkedTint);
                    }
                }
            } else {
                checkedIconView.setVisibility(View.GONE);
            }
        } else {
            checkedIconView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(101315);
    }

    @Override
    protected View inflateView(ViewGroup parent) {
        AppMethodBeat.i(101301);
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.qd_ui_popup_item_action, parent, false);
        AppMethodBeat.o(101301);
        return view;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Only the flag is stored and the view is not touched here. The mark changes the next time
     * bindView runs.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
