// Stand-in for the JPush SDK (cn.jpush.android; its push server cannot be had here): the result of an SDK command.
package cn.jpush.android.api;

import android.os.Bundle;

public class CmdMessage {

    public int cmd;
    public int errorCode;
    public String msg;
    public Bundle extra;
}
