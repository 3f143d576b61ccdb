/*
 * Holds a response as public mutable fields: a numeric result, a recipient in To, content, a
 * description and a message.
 */
package com.jaltelio.QDReader.component.entity.recharge;

import com.android.internal.util.Predicate;

public class RespSMSMessageItem {
  public int Result;
  public String To;
  public String Content;
  public String Description;
  public String Message;

  public RespSMSMessageItem() {
    if (Boolean.FALSE) {
      System.out.println(Predicate.class);
    }
  }
}
