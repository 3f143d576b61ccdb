/*
 * Binds the activity_book_chapter_select layout to typed fields. inflate builds the view tree from
 * the layout and passes its root to bind, which finds each required child by id and hands the
 * results to the private constructor, so callers reach the root, the OK button, the fast scroller,
 * the refresh layout and the top bar without searching again. If any of the four children is
 * absent, bind throws a NullPointerException that names the missing id, so a layout edit that
 * drops or renames one of these ids fails at bind time.
 */
package com.jaltelio.QDReader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.QDUITopBar;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerviewfastscroll.FastScroller;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

public final class BookChapterSelectBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final QDUIButton btnOk;

    @NonNull
    public final FastScroller fastScrollBar;

    @NonNull
    public final QDSuperRefreshLayout recyclerView;

    @NonNull
    public final QDUITopBar topBar;

    private BookChapterSelectBinding(@NonNull RelativeLayout rootLayout, @NonNull QDUIButton btnOk,
            @NonNull FastScroller fastScrollBar, @NonNull QDSuperRefreshLayout recyclerView,
            @NonNull QDUITopBar topBar) {
        this.rootLayout = rootLayout;
        this.btnOk = btnOk;
        this.fastScrollBar = fastScrollBar;
        this.recyclerView = recyclerView;
        this.topBar = topBar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static BookChapterSelectBinding inflate(@NonNull LayoutInflater inflater) {
        AppMethodBeat.i(2359);
        // A null parent with attachToParent false is required here, since the three-argument form
        // calls parent.addView when asked to attach and would throw on null.
        BookChapterSelectBinding binding = inflate(inflater, null, false);
        AppMethodBeat.o(2359);
        return binding;
    }

    @NonNull
    public static BookChapterSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        AppMethodBeat.i(2363);
        // attachToRoot is false even when attaching, so inflate returns the layout's own root
        // rather than parent; a non-null parent still supplies layout params, and the addView
        // below does the attaching.
        View root = inflater.inflate(R.layout.activity_book_chapter_select, parent, false);
        // Passing true with a null parent throws NullPointerException here, so callers must give a
        // parent whenever they ask to attach.
        if (attachToParent) {
            parent.addView(root);
        }
        BookChapterSelectBinding binding = bind(root);
        AppMethodBeat.o(2363);
        return binding;
    }

    @NonNull
    public static BookChapterSelectBinding bind(@NonNull View rootView) {
        AppMethodBeat.i(2376);
        // Breaks out with the id of the first missing view.
        int id;
        // Lookups run in a fixed order, btnOk, fastScrollBar, recyclerView, then topBar, so with
        // two views missing the error names the earlier one; findViewById searches the whole
        // subtree, and its generic result is cast at each assignment, so a view of the wrong class
        // under a right id throws ClassCastException.
        missingId: {
            id = R.id.btnOk;
            QDUIButton btnOk = rootView.findViewById(id);
            if (btnOk == null) {
                break missingId;
            }

            id = R.id.fastScrollBar;
            FastScroller fastScrollBar = rootView.findViewById(id);
            if (fastScrollBar == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            QDSuperRefreshLayout recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.topBar;
            QDUITopBar topBar = rootView.findViewById(id);
            if (topBar == null) {
                break missingId;
            }

            // The cast assumes rootView is a RelativeLayout; binding a root of another type throws
            // ClassCastException even after all four lookups succeed.
            BookChapterSelectBinding binding = new BookChapterSelectBinding((RelativeLayout) rootView, btnOk,
                    fastScrollBar, recyclerView, topBar);
            AppMethodBeat.o(2376);
            return binding;
        }
        // getResourceName turns the numeric id into its resource name for the message, and the
        // closing AppMethodBeat.o call comes before the throw so this exit pairs with the opening
        // call just as the return does.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exc = new NullPointerException("Missing required view with ID: ".concat(missingId));
        AppMethodBeat.o(2376);
        throw exc;
    }
}
