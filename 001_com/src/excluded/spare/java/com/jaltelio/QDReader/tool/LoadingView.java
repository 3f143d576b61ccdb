/*
 * Shows a loading panel with a looping frame animation and a randomly chosen quote. Every
 * constructor calls initView. It inflates a layout, takes the animation drawable from the image's
 * background, posts the animation start through a handler, fills in the quote, and adds the
 * inflated view as its only child. The quotes are read from an asset file, split on '|' and
 * cached. stopAnimation stops the same drawable, and the static accessor lets other classes in the
 * package reach it.
 */
package com.jaltelio.QDReader.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.util.FileUtil;
import com.jaltelio.QDReader.R;

import java.util.Random;

@SuppressLint({"NewApi"})
public class LoadingView extends LinearLayout
{
  private Context context;
  // This initial instance is replaced in initView by the image view's background drawable.
  private AnimationDrawable frameAnimation = new AnimationDrawable();
  private TextView loadingTextView;
  private TextView famousWordText;
  private Handler animationHandler = new AnimationHandler(this);
  private ImageView loadingImageView;
  private String[] quotes;

  public LoadingView(Context paramContext)
  {
    super(paramContext);
    initView(paramContext);
  }

  public LoadingView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initView(paramContext);
  }

  public LoadingView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    initView(paramContext);
  }

  public final void setLoadingText(String text) {
    if (this.loadingTextView != null) {
      this.loadingTextView.setText(text);
    }
  }

  private void initView(Context paramContext)
  {
    this.context = paramContext;
    // Inflated with a null parent and attached later through addView at the end of initView.
    View localView = LayoutInflater.from(this.context).inflate(R.layout.loading_dialog_layout, null);
    this.loadingImageView = ((ImageView)localView.findViewById(R.id.loadingImageView));
    this.loadingTextView = ((TextView)localView.findViewById(R.id.loadingTextView));
    this.famousWordText = ((TextView)localView.findViewById(R.id.famousWordText));
    // The loadingImageView background in the layout must be an AnimationDrawable, or this cast
    // throws ClassCastException.
    this.frameAnimation = ((AnimationDrawable)this.loadingImageView.getBackground());
    this.frameAnimation.setOneShot(false);
    // The start goes through the handler, so it runs later on the handler's thread rather than
    // inside the constructor.
    postStartAnimation();
    showRandomQuote();
    addView(localView);
  }

  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
  }

  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
  }

  @Override
  protected void onFocusChanged(boolean paramBoolean, int paramInt, Rect paramRect)
  {
    super.onFocusChanged(paramBoolean, paramInt, paramRect);
  }

  @Override
  protected void onDraw(Canvas paramCanvas)
  {
    super.onDraw(paramCanvas);
  }

  @Override
  protected void onWindowVisibilityChanged(int paramInt)
  {
    super.onWindowVisibilityChanged(paramInt);
  }

  public final void showRandomQuote()
  {
    // The file is read and split only on the first call; later calls reuse the cached array.
    if (this.quotes == null)
      this.quotes = new String(FileUtil.readAssetFile(this.context, "mingju.txt")).split("\\|");
    int i = new Random().nextInt(this.quotes.length);
    String quote = this.quotes[i];
    // A quote of 15 characters gets a newline after its tenth character, giving lines of 10 and 5.
    // Quotes of 9 or 10 characters stay unchanged. Only one break is added, so a 25-character
    // quote keeps 15 characters on its second line.
    if (quote.length() > 8) {
      StringBuffer localStringBuffer = new StringBuffer(quote);
      if (localStringBuffer.length() > 10)
        quote = localStringBuffer.insert(10, "\n").toString();
      else
    	  quote = localStringBuffer.toString();
    }
    this.famousWordText.setText(quote);
  }

  public final void postStartAnimation()
  {
    this.animationHandler.post(new StartAnimationTask(this));
  }

  public final void stopAnimation()
  {
    this.frameAnimation.stop();
  }

  static AnimationDrawable getFrameAnimation(LoadingView paramLoadingView)
  {
    return paramLoadingView.frameAnimation;
  }
}
