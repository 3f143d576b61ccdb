/*
 * Gives typed access to the views of the activity_qdsplash_config layout, whose root is a
 * ConstraintLayout. inflate and inflateAndAttach build the view tree and pass its root to bind.
 * bind checks eight ids in order and throws a NullPointerException naming the first one it cannot
 * find. title and topbar must both be present for bind to succeed, but only six child views and
 * the root are kept in fields.
 */
package com.jaltelio.QDReader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public final class QdSplashConfigBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final QDUIBaseLoadingView loading;

  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final TabLayout tabbar;

  @NonNull
  public final TextView tip;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Called only from bind, with views it has already null-checked. The title and topbar arguments
   * are accepted but not stored.
   */
  private QdSplashConfigBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull QDUIBaseLoadingView loading, @NonNull FrameLayout loadingContainer,
      @NonNull TabLayout tabbar, @NonNull TextView tip, @NonNull TextView title,
      @NonNull LinearLayout topbar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.back = back;
    this.loading = loading;
    this.loadingContainer = loadingContainer;
    this.tabbar = tabbar;
    this.tip = tip;
    this.viewPager = viewPager;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    AppMethodBeat.i(6191);
    ConstraintLayout layout = getRootLayout();
    AppMethodBeat.o(6191);
    return layout;
  }

  @NonNull
  public static QdSplashConfigBinding inflate(@NonNull LayoutInflater inflater) {
    AppMethodBeat.i(6158);
    // A null parent means the root's XML layout attributes are not applied against a parent, so
    // the caller sets layout parameters when it adds the view.
    QdSplashConfigBinding viewInflated = inflateAndAttach(inflater, null, false);
    AppMethodBeat.o(6158);
    return viewInflated;
  }

  @NonNull
  public static QdSplashConfigBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    AppMethodBeat.i(6166);
    // Passing attach as false makes inflate return the root itself, so bind receives the layout
    // root even when a parent is given.
    View root = inflater.inflate(R.layout.activity_qdsplash_config, parent, false);
    // parent must not be null here. A call with attachToParent true and a null parent fails on
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    QdSplashConfigBinding viewBinding = bind(root);
    AppMethodBeat.o(6166);
    return viewBinding;
  }

  @NonNull
  public static QdSplashConfigBinding bind(@NonNull View rootView) {
    AppMethodBeat.i(6188);
    // id tracks the current lookup, so the thrown message names the first missing view. For
    // example, with back, loading and loadingContainer found and tabbar missing, the block exits
    // holding R.id.tabbar.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.loading;
      QDUIBaseLoadingView loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loadingContainer;
      FrameLayout loadingContainer = rootView.findViewById(id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.tabbar;
      TabLayout tabbar = rootView.findViewById(id);
      if (tabbar == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = rootView.findViewById(id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topbar;
      LinearLayout topbar = rootView.findViewById(id);
      if (topbar == null) {
        break missingId;
      }

      // The layout id is viewpager in lower case while the field is viewPager; renaming either one
      // means updating this lookup.
      id = R.id.viewpager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // here.
      QdSplashConfigBinding viewBinding = new QdSplashConfigBinding((ConstraintLayout) rootView,
          back, loading, loadingContainer, tabbar, tip, title, topbar, viewPager);
      AppMethodBeat.o(6188);
      return viewBinding;
    }
    // The numeric id is turned into its resource name for the message, and the closing call with
    // the entry number runs before the throw.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
    AppMethodBeat.o(6188);
    throw exception;
  }
}
