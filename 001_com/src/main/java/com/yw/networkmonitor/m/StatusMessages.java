/*
 * Turns an integer status code into a fixed Chinese label: 0 is success, -1 through -6 name DNS,
 * URL, ping and TCP failures, and any other value gets the unknown-error label.
 */
package com.yw.networkmonitor.m;

public class StatusMessages {

    /**
     * Never returns null, since the default branch covers every other value.
     */
    public static String describeStatus(int state) {
        String status = null;
        switch ( state ) {
            case 0 :
                status = "成功";
                break;
            case -1:
                status = "dns 解析错误";
                break;
            case -2:
                status = "url 错误";
                break;
            case -3:
                status = "ping 异常";
                break;
            case -4:
                status = "ping 失败";
                break;
            case -5:
                status = "tcp 失败";
                break;

            case -6:
                status = "tcp 错误";
                break;
            default:
                status = "未知异常";

        }
        return status;
    }
}
