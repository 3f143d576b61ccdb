/*
 * Lists the kinds of book. Each kind pairs a numeric site id with a display name from string
 * resources and a tag string. TEXT, PUBLICATION, TEXT_BOY and TEXT_GIRL share the tag "qd". The
 * names are resolved when the enum is first initialised, so ApplicationContext must already return
 * an instance at that point.
 */
package com.jaltelio.QDReader.repository.entity;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.repository.R;

public enum QDBookType {

  TEXT(1, ApplicationContext.getInstance().getString(R.string.booktype_wangwen), "qd"),
  AUDIO(2, ApplicationContext.getInstance().getString(R.string.booktype_audio), "audio"),
  COMIC(3, ApplicationContext.getInstance().getString(R.string.booktype_comic), "comic"),
  PUBLICATION(4, ApplicationContext.getInstance().getString(R.string.booktype_chuban), "qd"),
  TEXT_BOY(11, ApplicationContext.getInstance().getString(R.string.booktype_nansheng), "qd"),
  TEXT_GIRL(12, ApplicationContext.getInstance().getString(R.string.booktype_nvsheng), "qd"),
  TEXT_LOCAL_BOOK(9, ApplicationContext.getInstance().getString(R.string.booktype_local), "local");

  QDBookType(int siteId, String siteName, String siteTag) {
    this.siteId = siteId;
    this.siteName = siteName;
    this.siteTag = siteTag;
  }

  private int siteId;
  private String siteName;
  private String siteTag;

  /**
   * Maps a site id back to its constant; ids not listed, such as 0 or 5, fall back to TEXT instead
   * of null.
   */
  public static QDBookType fromValue(int id) {
    switch (id) {
      case 1:
        return TEXT;
      case 2:
        return AUDIO;
      case 3:
        return COMIC;
      case 4:
        return QDBookType.PUBLICATION;
      case 9:
        return TEXT_LOCAL_BOOK;
      case 11:
        return TEXT_BOY;
      case 12:
        return TEXT_GIRL;
    }
    return TEXT;
  }

  public int getValue() {
    return this.siteId;
  }

  public String getName() {
    return this.siteName;
  }

  public String getSiteTag() {
    return this.siteTag;
  }

}
