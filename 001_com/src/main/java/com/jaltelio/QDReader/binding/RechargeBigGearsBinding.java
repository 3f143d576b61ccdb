/*
 * Maps the view_recharge_big_gears layout, rooted in a LinearLayout, onto typed fields. inflate
 * goes through inflateAndAttach, which inflates the layout, optionally attaches it, and hands the
 * root to bind. bind performs twelve lookups in a fixed order and either builds the binding or
 * throws, naming the first id it could not find. Ten child views are exposed as fields. ivArrow
 * and timeCountLayout only have to exist for bind to succeed.
 */
package com.jaltelio.QDReader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout;
import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public final class RechargeBigGearsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView columnView;

  @NonNull
  public final RelativeLayout moreLayout;

  @NonNull
  public final TextView tvBottom;

  @NonNull
  public final TextView tvColon;

  @NonNull
  public final TextView tvColon2;

  @NonNull
  public final TextView tvHour;

  @NonNull
  public final TextView tvMinute;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvSecond;

  @NonNull
  public final TextView tvTitle;

  /**
   * bind passes all twelve views after null-checking each one. ivArrow and timeCountLayout are
   * accepted but no field keeps them, so callers can reach them only through the root.
   */
  private RechargeBigGearsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView columnView,
      @NonNull ImageView ivArrow, @NonNull RelativeLayout moreLayout,
      @NonNull QDUIRoundLinearLayout timeCountLayout, @NonNull TextView tvBottom,
      @NonNull TextView tvColon, @NonNull TextView tvColon2, @NonNull TextView tvHour,
      @NonNull TextView tvMinute, @NonNull TextView tvMore, @NonNull TextView tvSecond,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.columnView = columnView;
    this.moreLayout = moreLayout;
    this.tvBottom = tvBottom;
    this.tvColon = tvColon;
    this.tvColon2 = tvColon2;
    this.tvHour = tvHour;
    this.tvMinute = tvMinute;
    this.tvMore = tvMore;
    this.tvSecond = tvSecond;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    AppMethodBeat.i(3966);
    LinearLayout layout = getRootLayout();
    AppMethodBeat.o(3966);
    return layout;
  }

  @NonNull
  public static RechargeBigGearsBinding inflate(@NonNull LayoutInflater inflater) {
    AppMethodBeat.i(3947);
    // With no parent, the root's layout attributes from XML are not applied, and the view is
    // returned unattached for the caller to place.
    RechargeBigGearsBinding viewInflated = inflateAndAttach(inflater, null, false);
    AppMethodBeat.o(3947);
    return viewInflated;
  }

  @NonNull
  public static RechargeBigGearsBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    AppMethodBeat.i(3953);
    // attach is always false in this call, so the returned view is the layout root. When
    // attachToParent is set, the attaching happens in the next step.
    View root = inflater.inflate(R.layout.view_recharge_big_gears, parent, false);
    // Precondition: a non-null parent is required when attachToParent is true, since addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    RechargeBigGearsBinding viewBinding = bind(root);
    AppMethodBeat.o(3953);
    return viewBinding;
  }

  @NonNull
  public static RechargeBigGearsBinding bind(@NonNull View rootView) {
    AppMethodBeat.i(3961);
    // id holds the id being looked up when a break happens. For example, with columnView through
    // tvColon found and tvColon2 missing, the block exits holding R.id.tvColon2, the message names
    // it, and tvHour onward are never looked up.
    int id;
    missingId: {
      id = R.id.columnView;
      RecyclerView columnView = rootView.findViewById(id);
      if (columnView == null) {
        break missingId;
      }

      // ivArrow is only checked and passed on. If it is removed from the layout, bind throws here
      // even though no field uses it; the same holds for timeCountLayout.
      id = R.id.ivArrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.moreLayout;
      RelativeLayout moreLayout = rootView.findViewById(id);
      if (moreLayout == null) {
        break missingId;
      }

      id = R.id.timeCountLayout;
      QDUIRoundLinearLayout timeCountLayout = rootView.findViewById(id);
      if (timeCountLayout == null) {
        break missingId;
      }

      id = R.id.tvBottom;
      TextView tvBottom = rootView.findViewById(id);
      if (tvBottom == null) {
        break missingId;
      }

      id = R.id.tvColon;
      TextView tvColon = rootView.findViewById(id);
      if (tvColon == null) {
        break missingId;
      }

      id = R.id.tvColon2;
      TextView tvColon2 = rootView.findViewById(id);
      if (tvColon2 == null) {
        break missingId;
      }

      id = R.id.tvHour;
      TextView tvHour = rootView.findViewById(id);
      if (tvHour == null) {
        break missingId;
      }

      id = R.id.tvMinute;
      TextView tvMinute = rootView.findViewById(id);
      if (tvMinute == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TextView tvMore = rootView.findViewById(id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tvSecond;
      TextView tvSecond = rootView.findViewById(id);
      if (tvSecond == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. A different root type throws ClassCastException
      // here instead of the missing-view exception.
      RechargeBigGearsBinding viewBinding = new RechargeBigGearsBinding((LinearLayout) rootView,
          columnView, ivArrow, moreLayout, timeCountLayout, tvBottom, tvColon, tvColon2, tvHour,
          tvMinute, tvMore, tvSecond, tvTitle);
      AppMethodBeat.o(3961);
      return viewBinding;
    }
    // The message uses the resource name of the missing id, and the closing call with the entry
    // number is made before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
    AppMethodBeat.o(3961);
    throw exception;
  }
}
