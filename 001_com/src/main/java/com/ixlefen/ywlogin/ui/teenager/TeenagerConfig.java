/*
 * Parcelable settings for the teenager flow: user credentials, dark mode, a status number, three
 * description strings, two colour strings, an immersive-status-bar flag, a password cache, a
 * session key and a close-password flag. It can be built four ways: empty with field defaults,
 * from a ContentValues map where each absent key leaves a null, false or 0 default, as a copy of
 * another config, or from a Parcel. The Parcel constructor reads fields in a fixed order, and
 * writeToParcel has to write them in that same order for CREATOR to rebuild a config.
 */
package com.ixlefen.ywlogin.ui.teenager;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.ywlogin.ui.utils.StatusBarHelper;

import shellsuperv.vmppro;

/**
 * 防沉迷配置类
 * darkMode	boolean	默认false
 * teenagerStatus	int	默认0
 * immersiveStatusBar	boolean	默认false
 * closePasswordBusiness	boolean	默认false
 */
public class TeenagerConfig implements Parcelable {

    public String passwordCache;
    public String sessionKey;
    public boolean immersiveStatusBar;
    public boolean darkMode = false;
    //防沉迷显示状态
    public int teenagerStatus = 0;

    public String teenagerUnopenedDesc;
    public String teenagerOpenedDesc;
    public String teenagerAppealDesc;

    //颜色
    public String themeNormalColor;
    public String disableColor;

    //是否关闭密码防沉迷
    public boolean closePasswordBusiness = false;

    //用户登录信息
    private String ywguid;
    private String ywkey;

    /**
     * This is the ContentValues key the map constructor checks to set closePasswordBusiness.
     */
    static final String EXTRA_KEY_BUSINESS_CLOSE_PASSWORD = "closePasswordBusiness";

    public native boolean isTeenagerStatus();

    public native static boolean isClosePasswordMode(TeenagerConfig teenagerConfig);

    public TeenagerConfig () {
    }

    public TeenagerConfig (ContentValues values) {
        AppMethodBeat.i(58391);
        // A null map leaves every field at its initializer or type default: darkMode false,
        // teenagerStatus 0, closePasswordBusiness false, strings null. AppMethodBeat.o is called
        // before this return so it stays paired with the i above.
        if (values == null) {
            AppMethodBeat.o(58391);
            return;
        }
        // Each string field takes the map value if the key is present and null otherwise, so a
        // missing "ywguid" gives null.
        ywguid = values.containsKey("ywguid") ? values.getAsString("ywguid") : null;
        ywkey = values.containsKey("ywkey") ? values.getAsString("ywkey") : null;
        // containsKey short-circuits the check. With no "darkMode" key the result is false and
        // getAsBoolean is never called, while a stored true gives true.
        darkMode = values.containsKey("darkMode") && values.getAsBoolean("darkMode");
        teenagerStatus = values.containsKey("teenagerStatus") ? values.getAsInteger("teenagerStatus") : 0;
        teenagerUnopenedDesc = values.containsKey("teenagerUnopenedDesc") ? values.getAsString("teenagerUnopenedDesc") : null;
        teenagerOpenedDesc = values.containsKey("teenagerOpenedDesc") ? values.getAsString("teenagerOpenedDesc") : null;
        teenagerAppealDesc = values.containsKey("teenagerAppealDesc") ? values.getAsString("teenagerAppealDesc") : null;
        themeNormalColor = values.containsKey("themeNormalColor") ? values.getAsString("themeNormalColor") : null;
        disableColor = values.containsKey("disableColor") ? values.getAsString("disableColor") : null;
        // All three conditions must hold. For example, "immersiveStatusBar" = true while
        // StatusBarHelper.supportTranslucent() returns false yields false, and supportTranslucent
        // is only called once the key is present and true.
        immersiveStatusBar = values.containsKey("immersiveStatusBar") && values.getAsBoolean("immersiveStatusBar") && StatusBarHelper.supportTranslucent();
        closePasswordBusiness = values.containsKey(EXTRA_KEY_BUSINESS_CLOSE_PASSWORD) && values.getAsBoolean(EXTRA_KEY_BUSINESS_CLOSE_PASSWORD);
        AppMethodBeat.o(58391);
    }

    /**
     * Copies all thirteen instance fields, including passwordCache and sessionKey, which the
     * ContentValues constructor never sets. A null config throws a NullPointerException on the
     * first field read.
     */
    public TeenagerConfig(@NonNull TeenagerConfig config) {
        this.ywguid = config.ywguid;
        this.ywkey = config.ywkey;
        this.darkMode = config.darkMode;
        this.teenagerStatus = config.teenagerStatus;
        this.teenagerUnopenedDesc = config.teenagerUnopenedDesc;
        this.teenagerOpenedDesc = config.teenagerOpenedDesc;
        this.teenagerAppealDesc = config.teenagerAppealDesc;
        this.themeNormalColor = config.themeNormalColor;
        this.disableColor = config.disableColor;
        this.immersiveStatusBar = config.immersiveStatusBar;
        this.passwordCache = config.passwordCache;
        this.sessionKey = config.sessionKey;
        this.closePasswordBusiness = config.closePasswordBusiness;
    }

    /**
     * Booleans are read as one byte each, with any nonzero byte meaning true. The order is ywguid,
     * ywkey, darkMode, teenagerStatus, the three descriptions, the two colours,
     * immersiveStatusBar, passwordCache, sessionKey and closePasswordBusiness.
     */
    protected TeenagerConfig(Parcel in) {
        AppMethodBeat.i(58409);
        ywguid = in.readString();
        ywkey = in.readString();
        darkMode = in.readByte() != 0;
        teenagerStatus = in.readInt();
        teenagerUnopenedDesc = in.readString();
        teenagerOpenedDesc = in.readString();
        teenagerAppealDesc = in.readString();
        themeNormalColor = in.readString();
        disableColor = in.readString();
        immersiveStatusBar = in.readByte() != 0;
        passwordCache = in.readString();
        sessionKey = in.readString();
        closePasswordBusiness = in.readByte() != 0;
        AppMethodBeat.o(58409);
    }

    /**
     * TeenagerJsInterface$1 calls this with status 2 and a null tip, then passes the returned
     * config to TeenagerStatusActivity.start.
     */
    public native TeenagerConfig resetTeenagerStatus(int status, String tip);

    @Override
    public native int describeContents();

    @Override
    public native void writeToParcel(Parcel dest, int flags);

    /**
     * Android uses CREATOR to rebuild instances from a Parcel. It is assigned once in the static
     * block below, after the vmppro.init calls.
     */
    public static final Creator<TeenagerConfig> CREATOR;

    static {
        vmppro.init(3402);
        vmppro.init(3401);
        vmppro.init(3400);
        vmppro.init(3399);
        vmppro.init(3398);
        vmppro.init(3397);
        vmppro.init(3396);
        AppMethodBeat.i(58410);
        // Both Creator methods have native bodies. createFromParcel is the counterpart of
        // writeToParcel.
        CREATOR = new Creator<TeenagerConfig>() {
            static {
                vmppro.init(3423);
                vmppro.init(3422);
                vmppro.init(3421);
                vmppro.init(3420);
            }

            @Override
            public native TeenagerConfig createFromParcel(Parcel in);

            @Override
            public native TeenagerConfig[] newArray(int size);
        };
        AppMethodBeat.o(58410);
    }

    public native String getYwGuid();

    public native String getYwKey();
}
