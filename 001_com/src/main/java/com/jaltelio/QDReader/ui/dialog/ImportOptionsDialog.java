/*
 * Bottom list offering three import choices, where each position starts a different activity and
 * the third one requires the user to be logged in.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;
import android.content.Intent;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.BookListActivity;
import com.jaltelio.QDReader.ui.activity.FileBrowserActivity;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class ImportOptionsDialog extends BottomListDialog {
    private BaseActivity activity;

    public ImportOptionsDialog(Context context) {
        super(context);
        AppMethodBeat.i(24685);
        // The context must be a BaseActivity; any other context makes this cast throw
        // ClassCastException.
        activity = (BaseActivity) context;
        AppMethodBeat.o(24685);
    }


    @Override
    protected List<String> loadItems() {
        AppMethodBeat.i(24695);
        // The order of these three strings fixes the index mapping in onItemSelected: 0 opens
        // MainGroupActivity, 1 opens FileBrowserActivity and 2 opens BookListActivity.
        List<String> items = new ArrayList<>();
        items.add(activity.getString(R.string.c_j));
        items.add(activity.getString(R.string.aac));
        items.add(activity.getString(R.string.d1i));
        AppMethodBeat.o(24695);
        return items;
    }

    @Override
    protected void onItemSelected(int index) {
        AppMethodBeat.i(24720);
        if (index == 0) {
            Intent importIntent = new Intent();
            importIntent.setClass(mContext, MainGroupActivity.class);
            // The extra key comes from string resource R.string.dh and is given the value 1.
            importIntent.putExtra(activity.getString(R.string.dh), 1);
            mContext.startActivity(importIntent);
        } else if (index == 1) {
            Intent intent = new Intent();
            intent.setClass(mContext, FileBrowserActivity.class);
            mContext.startActivity(intent);
        } else if (index == 2) {
            // When the user is not logged in, only login() runs and no list opens, so the user
            // must pick the entry again afterwards.
            if (!activity.isLogin()) {
                activity.login();
                AppMethodBeat.o(24720);
                return;
            }

            Intent intent = new Intent();
            intent.setClass(mContext, BookListActivity.class);
            // BookListActivity receives the URL from Urls.H3() under the key from R.string.ih,
            // plus a "GroupName" extra taken from R.string.azt.
            intent.putExtra(activity.getString(R.string.ih), Urls.H3());
            intent.putExtra("GroupName", activity.getString(R.string.azt));
            mContext.startActivity(intent);
        }
        AppMethodBeat.o(24720);
    }

}
