/*
 * Splash activity whose startup work, lifecycle overrides and system hooks are all native methods,
 * so the Java side holds only field state, its defaults, an inner QbSdk callback and static
 * accessors. The constructor sets the defaults. Helpers in this package, such as
 * AppSettingsCallback, SplashImageLoadCallback and SplashStartRunnable, reach its state through
 * the static _access$ methods and otherwise call ordinary Activity methods on it. X5InitCallback
 * records in preferences when the QbSdk core has finished initializing.
 */
package com.jaltelio.QDReader.ui.activity;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.event.VoteHolder;
import com.jaltelio.QDReader.dialog.BaseDialog;
import com.jaltelio.QDReader.repository.entity.SplashItem;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.smtt.sdk.QbSdk;

import kotlin.Unit;

import shellsuperv.vmppro;

public class SplashActivity extends BaseActivity implements ActivityMarker {
    public static final String NEW_VERSION_GUIDE_FLAG = "2";
    private boolean isUseDarkLogo;
    private ImageView mIvBottom;
    private ImageView mIvSplash;
    private String splashUrl;
    private long startUpTime;
    private long thisCreateTime;
    private View splashLayout;
    private ViewStub mLogoCepingtuan;
    private ViewStub mLogoYingyongbao;
    private X5InitCallback mInitListener;
    private int splashHasFocusTimes;

    private BaseDialog storageDialog;

    // Registers the protected native implementations of this class
    static {
        // Each call passes a single id. The whole block runs once when the class is initialized,
        // which the JVM completes before the constructor or any static native method here can run.
        vmppro.init(3989);
        vmppro.init(3988);
        vmppro.init(3987);
        vmppro.init(3986);
        vmppro.init(3985);
        vmppro.init(3984);
        vmppro.init(3983);
        vmppro.init(3982);
        vmppro.init(3981);
        vmppro.init(3980);
        vmppro.init(3979);
        vmppro.init(3978);
        vmppro.init(3977);
        vmppro.init(3976);
        vmppro.init(3975);
        vmppro.init(3974);
        vmppro.init(3973);
        vmppro.init(3972);
        vmppro.init(3971);
        vmppro.init(3970);
        vmppro.init(3969);
        vmppro.init(3968);
        vmppro.init(3967);
        vmppro.init(3966);
        vmppro.init(3965);
        vmppro.init(3964);
        vmppro.init(3963);
        vmppro.init(3962);
        vmppro.init(3961);
        vmppro.init(3960);
        vmppro.init(3959);
        vmppro.init(3958);
        vmppro.init(3957);
        vmppro.init(3956);
        vmppro.init(3955);
        vmppro.init(3954);
        vmppro.init(3953);
        vmppro.init(3952);
        vmppro.init(3951);
        vmppro.init(3950);
        vmppro.init(3949);
        vmppro.init(3948);
        vmppro.init(3947);
        vmppro.init(3946);
        vmppro.init(3945);
        vmppro.init(3944);
        vmppro.init(3943);
        vmppro.init(3942);
        vmppro.init(3941);
        vmppro.init(3940);
        vmppro.init(3939);
        vmppro.init(3938);
        vmppro.init(3937);
        vmppro.init(3936);
        vmppro.init(3935);
        vmppro.init(3934);
        vmppro.init(3933);
        vmppro.init(3932);
        vmppro.init(3931);
        vmppro.init(3930);
        vmppro.init(3929);
    }

    /**
     * Sets the Java-side defaults: a handler bound to the main looper whichever thread builds the
     * activity, no storage dialog, an empty rather than null splash URL, a zero focus counter and
     * the dark logo selected.
     */
    public SplashActivity() {
        AppMethodBeat.i(18006);
        mMainThreadHandler = new ActivityHandler(Looper.getMainLooper(), null);
        splashHasFocusTimes = 0;
        storageDialog = null;
        splashUrl = "";
        isUseDarkLogo = true;
        AppMethodBeat.o(18006);
    }

    static native Unit H();

    @Override
    public native void setTheme(int paramInt);

    private native void initDefaultSplash();

    private native void F(int paramInt);

    private native void checkPrivacy();

    private native void checkStorage();

    private native void getLaunchType();

    private native void initView();

    private native void z(String paramString, long paramLong);

    private native void checkSplash();

    private native void go2Main(boolean paramBoolean, String paramString);

    private native void go2Where();

    private native void doSomeConfig();

    private native boolean checkKillProcessByGuidance();

    private native boolean initCustomSplashScreen();

    static native Unit I(String paramString);

    private native void B();

    private native void J();

    private native void x();

    private native boolean checkDeeplink();

    private native void setApkSource();

    private native void resetFirstInstall();

    private native void initSomeSDK();

    public native void initMoveFileService();

    private native boolean isOldUser();

    private native void go2NewUserGuide(String paramString);

    public native void C();

    public native void K();

    public native void y();

    private native boolean checkSize();

    @Override
    protected native void onCreate(Bundle paramBundle);

    @Override
    protected native void onDestroy();

    private native void initApplication();

    private native boolean schemeOpenApp();

    private native void setOpenAppTime();

    /**
     * Otto subscriber for VoteHolder events. SplashH5Activity.next posts VoteHolder(1) to the bus
     * just before finishing, and that event arrives here only while an instance is registered with
     * the bus.
     */
    @Subscribe
    public native void handelEvent(VoteHolder paramVoteHolder);

    private native void init();

    @Override
    protected native boolean getFlingBackFeature();

    public native void u(boolean paramBoolean);

    @Override
    protected native boolean needFitsSystemWindows();

    @Override
    public native void onWindowFocusChanged(boolean paramBoolean);

    @Override
    protected native boolean applyRootBackground();

    public native void E(View paramView);

    @Override
    protected native void onResume();

    private native void t(boolean paramBoolean);

    private native void D(View paramView);

    public native void A(String paramString, long paramLong);

    @Override
    public native void finish();

    public native void w(int paramInt, SplashItem paramSplashItem, String paramString);

    private native void toMainJudeDeeplink();

    private native void v(int paramInt, SplashItem paramSplashItem, String paramString);

    private native void uploadEvent(long paramLong1, long paramLong2);

    /**
     * Receives QbSdk pre-initialization progress. Only onCoreInitFinished acts: it writes true
     * under the initX5Environment preference key through the application context rather than the
     * activity. As an inner class it keeps a reference to the enclosing SplashActivity.
     */
    class X5InitCallback implements QbSdk.PreInitCallback {
        @Override
        public void onCoreInitFinished() {
            AppMethodBeat.i(23914);
            PreferenceUtils.setBoolean(SplashActivity.this.getApplicationContext(), "initX5Environment", true);
            AppMethodBeat.o(23914);
        }

        @Override
        public void onViewInitFinished(boolean isX5Core) {
        }
    }

    /**
     * Receives runtime permission results. The two arrays are parallel, so grant result i belongs
     * to permission i.
     */
    @Override
    public native void onRequestPermissionsResult(int paramInt, @NonNull String[] paramArrayOfString, @NonNull int[] paramArrayOfInt);

    @Override
    protected native boolean retainSystemUiFlag();

    public native void G(int paramInt);

    /**
     * Declared below the methods yet assigned in the constructor. Its position in the class does
     * not matter, because it has no initializer to run.
     */
    private ActivityHandler mMainThreadHandler;

    /**
     * These static bridges each take the activity as an argument. Their callers use 000 from
     * AppSettingsCallback.onStop, and 100 and 200 as the two image views a loaded splash bitmap
     * updates. They use 300 as the splash image URL and cache key, and 400 as the
     * IS_SPLASH_LOGO_DARK flag. 500 is the fallback SplashStartRunnable takes whenever it does not
     * open a splash screen.
     */
    static native void _access$000(SplashActivity paramSplashActivity);

    static native ImageView _access$100(SplashActivity paramSplashActivity);

    static native ImageView _access$200(SplashActivity paramSplashActivity);

    static native String _access$300(SplashActivity paramSplashActivity);

    static native boolean _access$400(SplashActivity paramSplashActivity);

    static native void _access$500(SplashActivity paramSplashActivity);
}
