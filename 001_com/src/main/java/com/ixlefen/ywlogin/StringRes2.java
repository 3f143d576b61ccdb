package com.ixlefen.ywlogin;

/**
 * The login module's strings under the names its dialogs read them by; each value is the one that
 * the module's R holds for the same name.
 */
public final class StringRes2 {
    public static final int ywlogin_chongxinfasong = R.string.ywlogin_chongxinfasong;
    public static final int ywlogin_duanxinyanzhengma = R.string.ywlogin_duanxinyanzhengma;
    public static final int ywlogin_shuruduanxinyanzhengma = R.string.ywlogin_shuruduanxinyanzhengma;
    public static final int ywlogin_tijiao = R.string.ywlogin_tijiao;
    public static final int ywlogin_tijiaozhong = R.string.ywlogin_tijiaozhong;
}
