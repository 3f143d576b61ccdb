/*
 * Binds the views of the activity_book_derivative_outline_publish layout to typed fields, so
 * callers can use them without looking them up. inflate passes no parent to inflateAndAttach.
 * inflateAndAttach inflates the layout, optionally adds it to a parent, and hands the root to
 * bind. bind can also be called directly on a view tree inflated elsewhere. It looks up eight ids
 * in a fixed order, then either builds the binding from the results or throws, naming the first id
 * it could not find.
 */
package com.jaltelio.QDReader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.QDUIErrorGlobalView;
import com.qd.ui.component.widget.QDUITopBar;
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator;
import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public final class BookDerivativeOutlinePublishBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QDUIButton addCategory;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final QDUIErrorGlobalView errorView;

  @NonNull
  public final QDUIBaseLoadingView loadingView;

  @NonNull
  public final QDUIViewPagerIndicator tabLayout;

  @NonNull
  public final QDUITopBar topBar;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Only bind calls this, and only after every argument was found, so no field is null.
   * indicatorLayout is part of the argument list but no field keeps it.
   */
  private BookDerivativeOutlinePublishBinding(@NonNull LinearLayout rootView,
      @NonNull QDUIButton addCategory, @NonNull LinearLayout contentView,
      @NonNull QDUIErrorGlobalView errorView, @NonNull RelativeLayout indicatorLayout,
      @NonNull QDUIBaseLoadingView loadingView, @NonNull QDUIViewPagerIndicator tabLayout,
      @NonNull QDUITopBar topBar, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.addCategory = addCategory;
    this.contentView = contentView;
    this.errorView = errorView;
    this.loadingView = loadingView;
    this.tabLayout = tabLayout;
    this.topBar = topBar;
    this.viewPager = viewPager;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    AppMethodBeat.i(4326);
    LinearLayout layout = getRootLayout();
    AppMethodBeat.o(4326);
    return layout;
  }

  @NonNull
  public static BookDerivativeOutlinePublishBinding inflate(@NonNull LayoutInflater inflater) {
    AppMethodBeat.i(4287);
    // With a null parent, the root's own layout attributes from XML are not resolved against any
    // parent, so whoever adds this view later supplies its layout parameters.
    BookDerivativeOutlinePublishBinding viewInflated = inflateAndAttach(inflater, null, false);
    AppMethodBeat.o(4287);
    return viewInflated;
  }

  @NonNull
  public static BookDerivativeOutlinePublishBinding inflateAndAttach(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    AppMethodBeat.i(4296);
    // Inflating with attach set to false returns the inflated root itself, not the parent, while a
    // non-null parent still provides layout parameters; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.activity_book_derivative_outline_publish, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, otherwise addView is
    // called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    BookDerivativeOutlinePublishBinding viewBinding = bind(root);
    AppMethodBeat.o(4296);
    return viewBinding;
  }

  @NonNull
  public static BookDerivativeOutlinePublishBinding bind(@NonNull View rootView) {
    AppMethodBeat.i(4321);
    // id always holds the id of the lookup in progress, so after a break it names the first
    // missing view. For example, if addCategory and contentView are found but errorView is not,
    // the message reads "Missing required view with ID: " followed by errorView's resource name,
    // and no later lookups run.
    int id;
    // Every break jumps past the constructor call, so code after this block runs only when some
    // lookup returned null.
    missingId: {
      id = R.id.addCategory;
      QDUIButton addCategory = rootView.findViewById(id);
      if (addCategory == null) {
        break missingId;
      }

      id = R.id.contentView;
      LinearLayout contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.errorView;
      QDUIErrorGlobalView errorView = rootView.findViewById(id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.indicatorLayout;
      RelativeLayout indicatorLayout = rootView.findViewById(id);
      if (indicatorLayout == null) {
        break missingId;
      }

      id = R.id.loadingView;
      QDUIBaseLoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      QDUIViewPagerIndicator tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.topBar;
      QDUITopBar topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Any other root type fails here
      // with a ClassCastException rather than the missing-view error.
      BookDerivativeOutlinePublishBinding viewBinding = new BookDerivativeOutlinePublishBinding(
          (LinearLayout) rootView, addCategory, contentView, errorView, indicatorLayout,
          loadingView, tabLayout, topBar, viewPager);
      AppMethodBeat.o(4321);
      return viewBinding;
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message.
    // The closing call with the entry number is made on this path as well, before the throw.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
    AppMethodBeat.o(4321);
    throw exception;
  }
}
