/*
 * Bottom dialog that lists item groups in a GroupSelectView and ends with a footer note whose tail
 * is a colored link forwarding taps to a FooterClickListener. The groups and item listener can be
 * set before or after the content view exists. The setters store them for createContentView to
 * apply, and once the view has been created they push them to it directly.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qd.ui.component.widget.dialog.CommonBottomDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.ui.view.GroupSelectView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class RoleRelationSelectDialog extends CommonBottomDialog {

    private GroupSelectView groupSelectView;
    private List<GroupSelectView.ItemGroup> groups;
    private GroupSelectView.ItemSelectListener itemSelectListener;
    private TextView footerNote;
    private FooterClickListener footerClickListener;

    static {
        AppMethodBeat.i(24589);
        AppMethodBeat.o(24589);
    }

    public interface FooterClickListener {
        void onFooterClick(View view);
    }

    public RoleRelationSelectDialog(Context context) {
        super(context);
        AppMethodBeat.i(24543);
        setTitle(context.getString(R.string.c29));
        AppMethodBeat.o(24543);
    }

    @Override
    protected View createContentView(ViewGroup parent) {
        AppMethodBeat.i(24583);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_role_relation_select, parent, false);
        groupSelectView = contentView.findViewById(R.id.group_select_view);
        groupSelectView.setSpanLcm(4);
        groupSelectView.setGroupItems(groups);
        groupSelectView.setItemSelectListener(itemSelectListener);
        footerNote = contentView.findViewById(R.id.tv_footer_note);

        // The last six characters of the footer note are clickable
        SpannableString content = new SpannableString(mContext.getString(R.string.c28));
        // Math.max keeps the start at 0 for short text. A 4-character note makes the whole note
        // clickable, while a 20-character one covers characters 14 to 19.
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(24594);
                // The listener is read at click time, so it can be set after the view is built,
                // and a null one is skipped.
                if (footerClickListener != null) {
                    footerClickListener.onFooterClick(view);
                }
                AppClickTracker.trackView(view);
                AppMethodBeat.o(24594);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                AppMethodBeat.i(24591);
                ds.setColor(ContextCompat.getColor(mContext, R.color.a1k));
                AppMethodBeat.o(24591);
            }
        }, Math.max(0, content.length() - 6), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        footerNote.setText(content);
        // Without LinkMovementMethod the span would not receive clicks.
        footerNote.setMovementMethod(LinkMovementMethod.getInstance());

        AppMethodBeat.o(24583);
        return contentView;
    }

    public void setFooterClickListener(FooterClickListener footerClickListener) {
        this.footerClickListener = footerClickListener;
    }

    /**
     * Stored for view creation; once the view exists, it is updated at once as well.
     */
    public void setGroups(List<GroupSelectView.ItemGroup> groups, boolean applyAll) {
        AppMethodBeat.i(24547);
        this.groups = groups;
        if (groupSelectView != null) {
            groupSelectView.applyGroups(groups, true);
        }
        AppMethodBeat.o(24547);
    }

    public void setItemSelectListener(GroupSelectView.ItemSelectListener itemSelectListener) {
        AppMethodBeat.i(24552);
        this.itemSelectListener = itemSelectListener;
        if (groupSelectView != null) {
            groupSelectView.setItemSelectListener(itemSelectListener);
        }
        AppMethodBeat.o(24552);
    }
}
