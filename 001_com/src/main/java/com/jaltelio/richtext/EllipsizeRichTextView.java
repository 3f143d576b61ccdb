/*
 * Text view built on EllipsizeTextView that restyles itself once when it is constructed and sends
 * all text through a rich-span step. The constructor reads the typeface inflated from the
 * attributes and swaps in the shared regular or bold face, with a matching line-spacing
 * multiplier. String text is wrapped in a SpannableString, so both setText overloads end in the
 * same path, where RichTextHelper handles the string before the parent shows it.
 */
package com.jaltelio.richtext;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.util.AttributeSet;

import com.jaltelio.richtext.util.RichTextHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.yw.universalrichtext.display.EllipsizeTextView;

import app.resources.ResourceHub;

/**
 * 支持spannable
 */
public class EllipsizeRichTextView extends EllipsizeTextView {
  public EllipsizeRichTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public EllipsizeRichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs);
    AppMethodBeat.i(124931);
    applyStyleTypeface();
    AppMethodBeat.o(124931);
  }


  /**
   * regular text uses the regular typeface, bold text uses the bold typeface,
   * each with its own line spacing
   */
  private void applyStyleTypeface() {
    AppMethodBeat.i(124951);
    Typeface tp = getTypeface();
    // A view with no typeface yet counts as normal; italic and bold-italic match neither branch
    // and keep their face and spacing.
    int style = (tp != null ? tp.getStyle() : Typeface.NORMAL);
    if (style == Typeface.NORMAL) {
      if (ResourceHub.getRegularTypeface() != null) {
        setTypeface(ResourceHub.getRegularTypeface());
      }
      // The 1.1 multiplier is set even when no regular face is available, so spacing depends only
      // on the style.
      setLineSpacing(0, 1.1f);
    } else if (style == Typeface.BOLD) {
      Typeface boldTypeface = ResourceHub.getBoldTypeface();
      if (boldTypeface != null) {
        setTypeface(boldTypeface);
      }
      setLineSpacing(0, 0.9f);
    }
    AppMethodBeat.o(124951);
  }

  public void setText(String text) {
    AppMethodBeat.i(124957);
    // A null string is ignored, and the text already shown stays.
    if (text != null) {
      setText(new SpannableString(text));
    }
    AppMethodBeat.o(124957);
  }

  public void setText(SpannableString text) {
    AppMethodBeat.i(124961);
    if (text != null) {
      RichTextHelper.applyRichSpans(text, this);
      super.setText(text);
    }
    AppMethodBeat.o(124961);
  }

  public void setListener(EllipsizeListener listener) {

  }

  public void setEmojiCenterVertical(boolean centerVertical) {

  }

  public interface EllipsizeListener {
  }
}
