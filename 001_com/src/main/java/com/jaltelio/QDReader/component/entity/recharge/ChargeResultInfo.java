/*
 * Holds a charge status, with SUCCESS and NEED_JUMP_TO_WEB as its named codes, plus a url string.
 */
package com.jaltelio.QDReader.component.entity.recharge;

public class ChargeResultInfo {
    public static final int SUCCESS = 0;
    public static final int NEED_JUMP_TO_WEB = 1;
    public int status;
    public String url;

    public ChargeResultInfo(){

    }

}
