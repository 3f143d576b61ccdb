package com.tencent.halley.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Text helpers of the downloader's reports.
 */
public final class TextUtil {

  private TextUtil() {
  }

  /**
   * Makes a value safe as one field of a comma-separated report line: URL-encoded (UTF-8), so
   * commas, line breaks and other separators cannot split the record. Null becomes "".
   */
  public static String escape(String value) {
    if (value == null) {
      return "";
    }
    try {
      return URLEncoder.encode(value, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return value;
    }
  }
}
