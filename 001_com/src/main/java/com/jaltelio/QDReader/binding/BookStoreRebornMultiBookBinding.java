/*
 * Binds the item_book_store_reborn_multi_book layout to typed fields, so callers reach its
 * children without their own lookups. Both inflate and inflateAndAttach end in bind, and bind can
 * also be called on a view that already exists. bind checks the required children in a fixed order
 * and throws on the first one it cannot find, so a binding is only built when all of them are
 * present.
 */
package com.jaltelio.QDReader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qd.ui.component.widget.roundwidget.QDUIRoundConstraintLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.modules.bookstore.widget.BookStoreMultiBookWidget;
import com.tencent.matrix.trace.core.AppMethodBeat;

public final class BookStoreRebornMultiBookBinding implements ViewBinding {
    /**
     * The same object as layout, because bind passes the root view for both.
     */
    @NonNull
    private final QDUIRoundConstraintLayout rootView;

    @NonNull
    public final QDUIRoundConstraintLayout layout;

    @NonNull
    public final BookStoreMultiBookWidget multiBookWidget;

    /**
     * These are bindings rather than raw views: bind wraps the titleSmallView and titleView
     * children in their own binding types.
     */
    @NonNull
    public final BookStoreTopTitleSmallBinding titleSmallView;

    @NonNull
    public final BookStoreTopTitleBinding titleView;

    /**
     * Only reached from bind, after every child lookup has succeeded.
     */
    private BookStoreRebornMultiBookBinding(@NonNull QDUIRoundConstraintLayout rootView,
                                            @NonNull QDUIRoundConstraintLayout layout,
                                            @NonNull BookStoreMultiBookWidget multiBookWidget,
                                            @NonNull BookStoreTopTitleSmallBinding titleSmallView,
                                            @NonNull BookStoreTopTitleBinding titleView,
                                            @NonNull FrameLayout topLayout) {
        this.rootView = rootView;
        this.layout = layout;
        this.multiBookWidget = multiBookWidget;
        this.titleSmallView = titleSmallView;
        this.titleView = titleView;
    }

    @NonNull
    public QDUIRoundConstraintLayout getRootView() {
        return rootView;
    }

    /**
     * Meets the ViewBinding contract with a plain View type and delegates to the typed
     * getRootView. The AppMethodBeat i and o calls share one tag and are paired on every return
     * path.
     */
    @Override
    @NonNull
    public View getRoot() {
        AppMethodBeat.i(5113);
        QDUIRoundConstraintLayout root = getRootView();
        AppMethodBeat.o(5113);
        return root;
    }

    /**
     * With a null parent the root takes no layout params from a parent and is never attached.
     */
    @NonNull
    public static BookStoreRebornMultiBookBinding inflate(@NonNull LayoutInflater inflater) {
        AppMethodBeat.i(5088);
        BookStoreRebornMultiBookBinding binding = inflateAndAttach(inflater, null, false);
        AppMethodBeat.o(5088);
        return binding;
    }

    @NonNull
    public static BookStoreRebornMultiBookBinding inflateAndAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        AppMethodBeat.i(5098);
        // Passing the parent with attachToRoot false lets the inflater build layout params from it
        // without adding the view. The view is attached separately below, and only when asked.
        View root = inflater.inflate(R.layout.item_book_store_reborn_multi_book, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        BookStoreRebornMultiBookBinding binding = bind(root);
        AppMethodBeat.o(5098);
        return binding;
    }

    @NonNull
    public static BookStoreRebornMultiBookBinding bind(@NonNull View rootView) {
        AppMethodBeat.i(5107);
        // Set before each lookup, so after a break it holds the ID of the view that was not found.
        int id;
        missingId:
        {
            // The root is itself the layout. A root of any other type fails here with a
            // ClassCastException, before any lookup.
            QDUIRoundConstraintLayout layout = (QDUIRoundConstraintLayout) rootView;

            id = R.id.multiBookWidget;
            BookStoreMultiBookWidget multiBookWidget = rootView.findViewById(R.id.multiBookWidget);
            if (multiBookWidget == null) break missingId;

            id = R.id.titleSmallView;
            View titleSmallView = rootView.findViewById(R.id.titleSmallView);
            if (titleSmallView == null) break missingId;
            // Each child is wrapped right after it is found, so titleSmallView is already bound by
            // the time a missing titleView is detected.
            BookStoreTopTitleSmallBinding titleSmallViewBinding = BookStoreTopTitleSmallBinding.bind(titleSmallView);

            id = R.id.titleView;
            View titleView = rootView.findViewById(R.id.titleView);
            if (titleView == null) break missingId;
            BookStoreTopTitleBinding titleViewBinding = BookStoreTopTitleBinding.bind(titleView);

            id = R.id.topLayout;
            // bind fails if topLayout is absent, even though the binding keeps no field for it.
            FrameLayout topLayout = rootView.findViewById(R.id.topLayout);
            if (topLayout == null) break missingId;

            BookStoreRebornMultiBookBinding binding = new BookStoreRebornMultiBookBinding((QDUIRoundConstraintLayout) rootView, layout, multiBookWidget, titleSmallViewBinding, titleViewBinding, topLayout);
            AppMethodBeat.o(5107);
            return binding;
        }
        // Reached only through a break. For example, if multiBookWidget and titleSmallView are
        // found but titleView is not, id is R.id.titleView and the message ends with the full
        // resource name of that ID.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // The exit call is recorded before the throw, so the entry call at the top of bind stays
        // matched.
        AppMethodBeat.o(5107);
        throw exception;
    }
}
