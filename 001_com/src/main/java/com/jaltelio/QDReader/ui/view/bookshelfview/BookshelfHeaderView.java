/*
 * Inflates the bookshelf list header layout into this RelativeLayout at construction; refresh does
 * nothing, so the content never changes afterwards.
 */
package com.jaltelio.QDReader.ui.view.bookshelfview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class BookshelfHeaderView extends RelativeLayout {

    public View headerView;

    public BookshelfHeaderView(Context context) {
        super(context);
        AppMethodBeat.i(9729);
        initView();
        AppMethodBeat.o(9729);
    }

    private void initView() {
        AppMethodBeat.i(9736);
        // Passing this as the root attaches the layout here, so inflate returns this view itself
        // rather than the layout's own root.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.view_bookshelf_recycler_header, this);
        AppMethodBeat.o(9736);
    }

    public void refresh() {

    }

}
