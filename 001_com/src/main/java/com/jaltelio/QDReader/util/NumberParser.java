/*
 * Parses numbers from strings leniently, giving 0 instead of throwing.
 */
package com.jaltelio.QDReader.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class NumberParser {
  /**
   * Goes through parseDouble, so '3.9' gives 3 and '-3.9' gives -3 by truncation toward zero;
   * values beyond the int range clamp to the int limits in the cast.
   */
  public static int parseInt(String value) {
      AppMethodBeat.i(7521);
    int d = 0;
    try {
      d = (int) parseDouble(value);
    } catch (Exception e) {
      e.printStackTrace();
    }
      AppMethodBeat.o(7521);
    return d;
  }

  public static long parseLong(String value) {
      AppMethodBeat.i(7534);
    long d = 0;
    try {
      d = (long) parseDouble(value);
    } catch (Exception e) {
      e.printStackTrace();
    }
      AppMethodBeat.o(7534);
    return d;
  }

  public static double parseDouble(String value) {
      AppMethodBeat.i(7554);
    double d;
    try {
      // Null or unparseable text is caught here and yields 0.
      d = Double.valueOf(value);
    } catch (Exception e) {
      e.printStackTrace();
      d = 0;
    }
      AppMethodBeat.o(7554);
    return d;
  }
}
