// Stand-in for the GDT (Tencent) ad SDK (com.qq.e; its ad server cannot be had here): the account type a user signed in with.
package com.qq.e.comm.constants;

public enum LoginType {
    Unknow,
    WeiXin,
    QQ
}
