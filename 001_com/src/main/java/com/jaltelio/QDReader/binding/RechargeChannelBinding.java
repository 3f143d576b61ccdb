/*
 * Binds activity_recharge_channel, a LinearLayout containing a QDUITopBar and a
 * QDSuperRefreshLayout, to two typed fields. inflate and inflateAndAttach inflate the layout and
 * pass its root to bind. bind looks up both ids in order and throws, naming the first one that is
 * absent.
 */
package com.jaltelio.QDReader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qd.ui.component.widget.QDUITopBar;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

public final class RechargeChannelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QDSuperRefreshLayout recycleView;

  @NonNull
  public final QDUITopBar topBar;

  private RechargeChannelBinding(@NonNull LinearLayout rootView,
      @NonNull QDSuperRefreshLayout recycleView, @NonNull QDUITopBar topBar) {
    this.rootView = rootView;
    this.recycleView = recycleView;
    this.topBar = topBar;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    AppMethodBeat.i(4052);
    LinearLayout layout = getRootLayout();
    AppMethodBeat.o(4052);
    return layout;
  }

  @NonNull
  public static RechargeChannelBinding inflate(@NonNull LayoutInflater inflater) {
    AppMethodBeat.i(4015);
    // A null parent leaves the root's XML layout attributes unapplied, so whoever adds the view
    // supplies its layout parameters.
    RechargeChannelBinding viewInflated = inflateAndAttach(inflater, null, false);
    AppMethodBeat.o(4015);
    return viewInflated;
  }

  @NonNull
  public static RechargeChannelBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    AppMethodBeat.i(4028);
    View root = inflater.inflate(R.layout.activity_recharge_channel, parent, false);
    // parent must be non-null when attachToParent is true, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    RechargeChannelBinding viewBinding = bind(root);
    AppMethodBeat.o(4028);
    return viewBinding;
  }

  @NonNull
  public static RechargeChannelBinding bind(@NonNull View rootView) {
    AppMethodBeat.i(4041);
    // id records the lookup in progress. For example, if recycle_view is found but topBar is not,
    // id holds R.id.topBar and the exception message names it.
    int id;
    missingId: {
      // The field recycleView comes from the id recycle_view and has the refresh-layout type, not
      // RecyclerView.
      id = R.id.recycle_view;
      QDSuperRefreshLayout recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.topBar;
      QDUITopBar topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type fails here with
      // ClassCastException.
      RechargeChannelBinding viewBinding = new RechargeChannelBinding((LinearLayout) rootView,
          recycleView, topBar);
      AppMethodBeat.o(4041);
      return viewBinding;
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
    AppMethodBeat.o(4041);
    throw exception;
  }
}
