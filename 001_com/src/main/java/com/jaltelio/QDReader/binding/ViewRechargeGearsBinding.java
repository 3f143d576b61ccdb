package com.jaltelio.QDReader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Holds R.layout.view_recharge_gears, whose only required child is columnView.
 */
public final class ViewRechargeGearsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView columnView;

  private ViewRechargeGearsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView columnView) {
    this.rootView = rootView;
    this.columnView = columnView;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    AppMethodBeat.i(6223);
    LinearLayout layout = getRootLayout();
    AppMethodBeat.o(6223);
    return layout;
  }

  @NonNull
  public static ViewRechargeGearsBinding inflate(@NonNull LayoutInflater inflater) {
    AppMethodBeat.i(6187);
    ViewRechargeGearsBinding viewInflated = inflate(inflater, null, false);
    AppMethodBeat.o(6187);
    return viewInflated;
  }

  @NonNull
  public static ViewRechargeGearsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    AppMethodBeat.i(6211);
    // Inflated unattached; the parent is only used to resolve the root's layout params until
    // addView below.
    View root = inflater.inflate(R.layout.view_recharge_gears, parent, false);
    // parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    ViewRechargeGearsBinding viewBinding = bind(root);
    AppMethodBeat.o(6211);
    return viewBinding;
  }

  @NonNull
  public static ViewRechargeGearsBinding bind(@NonNull View rootView) {
    AppMethodBeat.i(6219);
    int id;
    // With a single lookup, the only way to reach the exception is a layout with no view with id
    // columnView under the root.
    missingId: {
      id = R.id.columnView;
      RecyclerView columnView = rootView.findViewById(id);
      if (columnView == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, otherwise this cast throws ClassCastException.
      ViewRechargeGearsBinding viewBinding = new ViewRechargeGearsBinding((LinearLayout) rootView, columnView);
      AppMethodBeat.o(6219);
      return viewBinding;
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
    AppMethodBeat.o(6219);
    throw exception;
  }
}
