/*
 * Response for a message-based charge: a result code, the target To, the message Content, a
 * description and a server message.
 */
package com.jaltelio.QDReader.repository.entity.recharge;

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
