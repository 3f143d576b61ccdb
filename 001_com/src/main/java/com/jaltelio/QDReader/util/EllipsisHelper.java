/*
 * Shortens a string, with an optional suffix kept at the end, to fit a pixel width measured with a
 * TextView's paint, cutting characters and adding '...' when it overflows; getInstance lazily
 * creates one shared instance under synchronization.
 */
package com.jaltelio.QDReader.util;

import android.graphics.Paint;
import android.widget.TextView;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class EllipsisHelper {
  private static EllipsisHelper instance;

  public synchronized static EllipsisHelper getInstance() {
      AppMethodBeat.i(7382);
    if (instance == null) {
      instance = new EllipsisHelper();
    }
      AppMethodBeat.o(7382);
    return instance;
  }

  public String ellipsize(int maxWidth, String string, TextView textView) {
      AppMethodBeat.i(7387);
      String ellipsized = ellipsizeWithSuffix(maxWidth, string, "", textView);
      AppMethodBeat.o(7387);
      return ellipsized;
  }

  public String ellipsizeWithSuffix(int maxWidth, String string, String suffix, TextView textView) {
    AppMethodBeat.i(7417);
    Paint paint = textView.getPaint();
    StringBuilder builder = new StringBuilder();

    if (paint.measureText(string + suffix) <= maxWidth) {
      builder.append(string);
    } else {
      // The width left for text is maxWidth minus the widths of '...' and the suffix; e.g. 100 px
      // with '...' at 12 and a suffix at 20 leaves 68 px.
      float availableTextLen = (maxWidth
       - paint.measureText("...") - paint.measureText(suffix));
      float textLen = 0;
      for (int i = 0; i != string.length(); ++i) {
        char ch = string.charAt(i);
        // Widths are summed one character at a time, so spacing between pairs is not measured; the
        // first character that would pass the limit is replaced by '...' and the loop stops.
        textLen += paint.measureText(String.valueOf(ch));
        if (textLen <= availableTextLen) {
          builder.append(ch);
        } else {
          builder.append("...");
          break;
        }
      }
    }
    builder.append(suffix);
    String value = builder.toString();
      AppMethodBeat.o(7417);
      return value;
  }

}
