/*
 * Wraps a screen's content in a FrameLayout holding one view per state (content, loading, error
 * and empty), keyed by name in a map, with one visible at a time. The constructor inflates the
 * default error, empty and loading layouts, looks up their child views and starts the loading
 * animation. attachTo then adds every state view to the frame and shows the current state; for an
 * Activity target it also installs the frame as the content view. After that, the show methods
 * swap visibility through switchState.
 */
package com.jaltelio.QDReader.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.QDUITagView;
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.HashMap;
import java.util.Iterator;

public class StateViewHelper
{
  /**
   * Resolved from the skin when the helper is created, and applied to the empty text in the
   * constructor.
   */
  int emptyTextColor = SkinManager2.getColor(R.color.empty_text);
  /**
   * Default message placed in the empty layout's text view.
   */
  protected String emptyText = "暂无数据";
  protected QDUIButton emptyButton;
  protected TextView emptyIconText;
  int errorBgColor;
  protected QDUITagView errorButton;
  /**
   * 0 means not yet computed; showErrorWithGravity fills it in on first use with 100dp.
   */
  protected int errorPaddingTop = 0;
  /**
   * Maps the state names "content", "loading", "error" and "empty" to their views. Adding a layout
   * under an existing name replaces the earlier view.
   */
  private HashMap<String, View> stateViews = new HashMap<>();
  protected TextView errorText;
  protected LinearLayout errorView;
  protected ImageView errorImage;
  private View.OnClickListener clickListener;
  private Context context;
  private ViewGroup rootView;
  protected QDUIBaseLoadingView loadingView;
  /**
   * Must name a key in stateViews whenever switchState or attachTo runs, since both dereference
   * the view looked up by it.
   */
  private String currentState;

  public StateViewHelper(Context context, View contentView)
  {
    AppMethodBeat.i(12808);
    this.errorBgColor = SkinManager2.getColor(R.color.error_background);
    this.context = context;
    this.rootView = new FrameLayout(context);
    // -1 is MATCH_PARENT in both directions.
    this.rootView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
    // Without a content view, the helper starts in the loading state and stateViews has no
    // "content" entry.
    if (contentView != null)
    {
      this.currentState = "content";
      this.stateViews.put("content", contentView);
    }
    else
      this.currentState = "loading";
    // The three default layouts are inflated before the lookups below, which depend on ids inside
    // them.
    addErrorLayout(R.layout.qd_loading_view_error);
    addEmptyLayout(R.layout.qd_empty_content_text_icon);
    addLoadingLayout(R.layout.view_recyclerview_loading);
    View errorLayout = this.stateViews.get("error");
    // The error layout's root has to be a LinearLayout, because showErrorWithGravity sets its
    // gravity and padding.
    this.errorView = ((LinearLayout)errorLayout);
    this.errorImage = ((ImageView)errorLayout.findViewById(R.id.qd_loading_view_error_image));
    this.errorText = ((TextView)errorLayout.findViewById(R.id.qd_loading_view_error_text));
    this.errorButton = ((QDUITagView)errorLayout.findViewById(R.id.qd_loading_view_error_btn));
    this.errorImage.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.loading_error_image));
    View emptyLayout = this.stateViews.get("empty");
    this.emptyIconText = ((TextView)emptyLayout.findViewById(R.id.empty_content_icon_text));
    ImageView emptyIcon = (ImageView)emptyLayout.findViewById(R.id.empty_content_icon_icon);
    TextView emptySubText = (TextView)emptyLayout.findViewById(R.id.empty_sub_text);
    TextView emptyLink = (TextView)emptyLayout.findViewById(R.id.empty_link);
    this.emptyButton = ((QDUIButton)emptyLayout.findViewById(R.id.empty_content_icon_btn));
    this.emptyIconText.setText(this.emptyText);
    this.emptyIconText.setTextColor(this.emptyTextColor);
    this.loadingView = ((QDUIBaseLoadingView)this.stateViews.get("loading").findViewById(R.id.loadingAnimationView));
    // The animation is started once here; showLoading only changes visibility.
    this.loadingView.playAnimationStyle(1);
    AppMethodBeat.o(12808);
  }

  /**
   * Hides the current state's view, shows the target's view and records the new name. Both names
   * must be present in stateViews.
   */
  private void switchState(String state)
  {
    AppMethodBeat.i(12842);
    View currentView = this.stateViews.get(this.currentState);
    View nextView = this.stateViews.get(state);
    currentView.setVisibility(View.GONE);
    nextView.setVisibility(View.VISIBLE);
    this.currentState = state;
    AppMethodBeat.o(12842);
  }

  /**
   * Each state view is hidden and added to the frame at MATCH_PARENT size, and then only the
   * current one is shown. Android refuses to add a child that already has a parent, so this runs
   * once per helper. For a target that is not an Activity, the caller places the returned frame
   * itself.
   */
  public View attachTo(Object target)
  {
    AppMethodBeat.i(12827);
    Iterator<View> iterator = this.stateViews.values().iterator();
    while (iterator.hasNext())
    {
      View view = iterator.next();
      view.setVisibility(View.GONE);
      this.rootView.addView(view, new ViewGroup.LayoutParams(-1, -1));
    }
    this.stateViews.get(this.currentState).setVisibility(View.VISIBLE);
    if ((target instanceof Activity))
      ((Activity)target).setContentView(this.rootView);
    // The listener is applied only here, so setOnClickListener has to be called before attachTo.
    if (this.clickListener != null)
    {
      this.errorButton.setOnClickListener(this.clickListener);
      this.emptyButton.setOnClickListener(this.clickListener);
    }
    ViewGroup root = this.rootView;
    AppMethodBeat.o(12827);
    return root;
  }

  /**
   * Replaces the empty view. Fields looked up in the constructor, such as emptyButton, still refer
   * to the previously inflated layout.
   */
  public StateViewHelper addEmptyLayout(int layoutId)
  {
    AppMethodBeat.i(12814);
    View view = View.inflate(this.context, layoutId, null);
    this.stateViews.put("empty", view);
    AppMethodBeat.o(12814);
    return this;
  }

  public StateViewHelper addErrorLayout(int layoutId)
  {
    AppMethodBeat.i(12811);
    View view = View.inflate(this.context, layoutId, null);
    this.stateViews.put("error", view);
    AppMethodBeat.o(12811);
    return this;
  }

  public StateViewHelper addLoadingLayout(int layoutId)
  {
    AppMethodBeat.i(12817);
    View view = View.inflate(this.context, layoutId, null);
    this.stateViews.put("loading", view);
    AppMethodBeat.o(12817);
    return this;
  }

  public ViewGroup getRootView()
  {
    return this.rootView;
  }

  public void showContent()
  {
    AppMethodBeat.i(12828);
    switchState("content");
    AppMethodBeat.o(12828);
  }

  public void showError(String message)
  {
    AppMethodBeat.i(12831);
    showErrorWithGravity(message, Gravity.CENTER_HORIZONTAL);
    AppMethodBeat.o(12831);
  }

  /**
   * Only CENTER_HORIZONTAL sets the top padding. Other gravities keep whatever padding the error
   * view already has, including padding left by an earlier centred call.
   */
  public void showErrorWithGravity(String message, int gravity)
  {
    AppMethodBeat.i(12835);
    this.errorText.setText(message);
    if (gravity == Gravity.CENTER_HORIZONTAL)
    {
      if (this.errorPaddingTop == 0)
        this.errorPaddingTop = DensityUtil.dpToPx(100.0F);
      this.errorView.setPadding(0, this.errorPaddingTop, 0, 0);
    }
    this.errorView.setGravity(gravity);
    // The background is reapplied on every call, using the color read at construction.
    this.errorView.setBackgroundColor(this.errorBgColor);
    switchState("error");
    AppMethodBeat.o(12835);
  }

  public void showLoading()
  {
    AppMethodBeat.i(12838);
    switchState("loading");
    AppMethodBeat.o(12838);
  }

  public StateViewHelper setOnClickListener(View.OnClickListener listener)
  {
    this.clickListener = listener;
    return this;
  }
}
