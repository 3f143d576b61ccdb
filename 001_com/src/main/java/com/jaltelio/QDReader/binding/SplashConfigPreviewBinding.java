/*
 * Gives typed access to three views of activity_splash_config_preview, a layout rooted in a
 * ConstraintLayout. inflate delegates to inflateAndAttach with no parent. inflateAndAttach
 * inflates the layout, optionally adds it to a parent, and calls bind. bind looks up close, title
 * and view_pager in that order and throws, naming the first one it cannot find.
 */
package com.jaltelio.QDReader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public final class SplashConfigPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView title;

  @NonNull
  public final ViewPager2 viewPager;

  private SplashConfigPreviewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull TextView title, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.close = close;
    this.title = title;
    this.viewPager = viewPager;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    AppMethodBeat.i(1928);
    ConstraintLayout layout = getRootLayout();
    AppMethodBeat.o(1928);
    return layout;
  }

  @NonNull
  public static SplashConfigPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    AppMethodBeat.i(1891);
    // With a null parent, the root's layout attributes from XML are not applied, and the view
    // comes back unattached.
    SplashConfigPreviewBinding viewInflated = inflateAndAttach(inflater, null, false);
    AppMethodBeat.o(1891);
    return viewInflated;
  }

  @NonNull
  public static SplashConfigPreviewBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    AppMethodBeat.i(1898);
    View root = inflater.inflate(R.layout.activity_splash_config_preview, parent, false);
    // A null parent with attachToParent true fails on addView, so callers that attach must pass a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    SplashConfigPreviewBinding viewBinding = bind(root);
    AppMethodBeat.o(1898);
    return viewBinding;
  }

  @NonNull
  public static SplashConfigPreviewBinding bind(@NonNull View rootView) {
    AppMethodBeat.i(1921);
    // id keeps the id of the current lookup. For example, with close and title found but
    // view_pager missing, the block exits with R.id.view_pager and the message names it.
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The layout id is view_pager while the field is viewPager; renaming either one means
      // updating this lookup.
      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // instead of the missing-view error.
      SplashConfigPreviewBinding viewBinding = new SplashConfigPreviewBinding((ConstraintLayout) rootView,
          close, title, viewPager);
      AppMethodBeat.o(1921);
      return viewBinding;
    }
    // The id is converted to its resource name for the message, and the closing call with the
    // entry number runs before the throw.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
    AppMethodBeat.o(1921);
    throw exception;
  }
}
