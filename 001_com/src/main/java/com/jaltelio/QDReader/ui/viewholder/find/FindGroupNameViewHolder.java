/*
 * Shows a group heading in the discovery list. Once setItem has supplied item, bindView copies
 * item.ShowName into the group_name text view and applies the title font; with no item set,
 * bindView leaves the view as it was.
 */
package com.jaltelio.QDReader.ui.viewholder.find;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class FindGroupNameViewHolder extends FindViewHolder {
    private TextView groupNameView;

    public FindGroupNameViewHolder(Context context, View itemView) {
        super(context, itemView);
        AppMethodBeat.i(15535);
        groupNameView = (TextView) itemView.findViewById(R.id.group_name);
        AppMethodBeat.o(15535);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(15546);
        super.bindView();

        if (item != null) {
            groupNameView.setText(item.ShowName);
            FontHelper.applyTitleFont(groupNameView);
        }
        AppMethodBeat.o(15546);
    }
}
