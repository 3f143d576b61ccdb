/*
 * Same restyling and rich-span text path as its sibling, on a plain AppCompatTextView:
 * construction checks the inflated typeface style, swaps in the shared regular or bold face and
 * sets line spacing, and both setText overloads converge on the SpannableString one.
 */
package com.jaltelio.richtext;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.jaltelio.richtext.util.RichTextHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.ResourceHub;

public class RichContentTextView extends AppCompatTextView {
  public RichContentTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RichContentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    // The typeface read by the restyle is the one resolved from attrs in this call, so the restyle
    // has to come after it.
    super(context, attrs, defStyleAttr);
    AppMethodBeat.i(127317);
    applyStyleTypeface();
    AppMethodBeat.o(127317);
  }


  /**
   * regular text uses the regular typeface, bold text uses the bold typeface,
   * each with its own line spacing
   */
  private void applyStyleTypeface() {
    AppMethodBeat.i(127324);
    Typeface tp = getTypeface();
    int style = (tp != null ? tp.getStyle() : Typeface.NORMAL);
    if (style == Typeface.NORMAL) {
      if (ResourceHub.getRegularTypeface() != null)
        setTypeface(ResourceHub.getRegularTypeface());
      setLineSpacing(0, 1.1f);
    } else if (style == Typeface.BOLD) {
      Typeface boldTypeface = ResourceHub.getBoldTypeface();
      // Bold text gets the tighter 0.9 multiplier whether or not a bold face is available.
      if (boldTypeface != null)
        setTypeface(boldTypeface);
      setLineSpacing(0, 0.9f);
    }
    AppMethodBeat.o(127324);
  }

  public void setText(String text) {
    AppMethodBeat.i(127326);
    // A null string is dropped without clearing the current text.
    if (text != null) {
      SpannableString spannableString = new SpannableString(text);
      setText(spannableString);
    }
    AppMethodBeat.o(127326);
  }

  public void setText(SpannableString text) {
    AppMethodBeat.i(127328);
    if (text != null) {
      // RichTextHelper runs before super.setText, so the parent receives the string as the helper
      // leaves it.
      RichTextHelper.applyRichSpans(text, this);
      super.setText(text);
    }
    AppMethodBeat.o(127328);
  }

  public void setListener(RichContentListener listener) {

  }

  public void setEmojiCenterVertical(boolean centerVertical) {

  }

  public interface RichContentListener {
  }
}
