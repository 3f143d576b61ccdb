/*
 * Suggests endings for an address-style input, completing from the "@" onward. performFiltering
 * filters the adapter by the part of the text from "@" on. Before an "@" is typed, it filters by
 * "@" alone, but only when filterType is 0 and the text is letters, digits or underscores.
 * replaceText keeps what was typed before "@" and appends the chosen suggestion, then moves focus
 * to the linked EditText if one was set.
 */
package com.qd.ui.component.widget.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.qd.ui.component.util.LogUtil;

import app.resources.ResourceHub;
import app.resources.MiscIds;

public class QDUIAutoCompleteTextView extends AppCompatAutoCompleteTextView {
  private EditText pwdText;
  /**
   * 0 allows suggestions before an "@" is typed. Any other value set through setType hides the
   * dropdown until "@" appears.
   */
  private int filterType = 0;

  public QDUIAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initialize(context);
  }

  public QDUIAutoCompleteTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize(context);
  }

  private void initialize(Context context) {
    context.getResources().getStringArray(MiscIds.email);

    applyFont();
    // Filtering starts after a single character.
    setThreshold(1);
    setOnFocusChangeListener(new OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        // Regaining focus with non-empty text re-runs filtering, so the dropdown can show again.
        if (hasFocus) {
          String text = getText().toString();
          if (!"".equals(text)) {
            performFiltering(text, 0);
          }
        }
      }
    });
  }

  private void applyFont() {
    int style = 0;
    Typeface typeface = getTypeface();
    if (typeface != null) {
      style = typeface.getStyle();
    }

    // Only NORMAL and BOLD styles get the app typeface and line spacing. Any other style keeps the
    // typeface and spacing it already has.
    if (style == Typeface.NORMAL) {
      if (ResourceHub.getRegularTypeface() != null) {
        setTypeface(ResourceHub.getRegularTypeface());
      }
      setLineSpacing(0, 1.1f);
    } else if (style == Typeface.BOLD) {
      Typeface boldFont = ResourceHub.getBoldTypeface();
      if (boldFont != null) {
        setTypeface(boldFont);
      }
      setLineSpacing(0, 0.9f);
    }
  }

  @Override
  protected void performFiltering(CharSequence text, int keyCode) {
    String filterText = text.toString();
    int index = filterText.indexOf("@");
    if (index == -1) {
      if (filterType == 0) {
        if (filterText.matches("^[a-zA-Z0-9_]+$")) {
          super.performFiltering("@", keyCode);
        } else {
          dismissDropDown();
        }
      } else {
        dismissDropDown();
      }
    } else {
      // Filters on the substring starting at the first "@". For example, "bob@ex" filters on
      // "@ex".
      super.performFiltering(filterText.substring(index), keyCode);
    }
  }

  @Override
  protected void replaceText(CharSequence text) {
    try {
      String replaceText = getText().toString();
      int index = replaceText.indexOf("@");
      if (index != -1) {
        // Drops everything from the first "@" on. For example, with typed text "bob@ex" and the
        // chosen text "@sample", the result is "bob@sample".
        replaceText = replaceText.substring(0, index);
      }
      // Focus moves to the linked field before the text is replaced.
      if (pwdText != null) {
        pwdText.setFocusable(true);
        pwdText.setFocusableInTouchMode(true);
        pwdText.requestFocus();
      }
      super.replaceText(replaceText + text);
    } catch (Exception e) {
      LogUtil.e(e);
    }
  }

  public void setAdapterString(String[] strs) {
    if (strs != null) {
      int length = strs.length;
    }
  }

  public void setPwdText(EditText pTxt) {
    pwdText = pTxt;
  }

  public void setType(int t) {
    filterType = t;
  }
}
