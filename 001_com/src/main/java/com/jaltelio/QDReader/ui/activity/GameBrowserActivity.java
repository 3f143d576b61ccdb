/*
 * Hosts a game web page in a browser activity and connects it to a bound game service over AIDL.
 * onCreate prepares cookies, the user agent, config and the skin before the base setup, then binds
 * the service. Once connected, the service is told to start the game and is handed to the game
 * fragment for RPC. The sService field is shared by every service-facing method; it is null before
 * connection and after disconnect or destroy, so the methods that call into it check it first.
 * Title-bar state sent by the page is kept in isFullScreen and reapplied on resume and focus, and
 * a receiver that is live only between onResume and onPause shows a dialog whose confirm button
 * resets the game.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.component.game.GameCommunicateService;
import com.jaltelio.QDReader.component.game.IGameCommunicate;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StatusBarUtils;
import com.jaltelio.QDReader.ui.fragment.QDBrowserFragment;
import com.jaltelio.QDReader.ui.fragment.QDGameBrowserFragment;
import com.jaltelio.QDReader.ui.view.browser.QDBrowser;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.smtt.sdk.CookieSyncManager;

import app.skin.SkinManager;
import app.skin.SkinManager3;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameBrowserActivity extends QDBrowserActivity {
    /**
     * Action the receiver registered in onResume listens for; sending it while this activity is
     * resumed shows the download confirm dialog.
     */
    public static final String ACTION_SHOW_NETWORK_VERIFY_DIALOG = "com.jaltelio.QDReader.ui.activity.GameBrowserActivity.ACTION_SHOW_NETWORK_VERIFY_DIALOG";
    private static final String TAG = "GameBrowserActivity";
    /**
     * Created lazily on the first onResume and reused; it is registered on every resume and
     * unregistered on every pause.
     */
    private BroadcastReceiver mNetworkVerifyDialogReceiver;
    /**
     * Remote game interface; null until onServiceConnected, and cleared again by
     * onServiceDisconnected and onDestroy.
     */
    private IGameCommunicate sService;
    /**
     * Kept so onDestroy can unbind the same connection; set back to null once unbound.
     */
    private ServiceConnection serviceConn;
    /**
     * True after the page asked to hide the title bar; onResume and onWindowFocusChanged reapply
     * it.
     */
    protected boolean isFullScreen = false;

    /**
     * The connection object is built once and reused, so a repeated bind uses the same callbacks.
     * Any exception from binding is printed and swallowed, which leaves sService null.
     */
    private void bindAIDL() {
        AppMethodBeat.i(22419);
        try {
            if (this.serviceConn == null) {
                this.serviceConn = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder conn) {
                        AppMethodBeat.i(22708);
                        GameBrowserActivity.this.sService = IGameCommunicate.Stub.asInterface(conn);
                        try {
                            // startGame is called only when asInterface returned a proxy; a
                            // RemoteException is printed and the fragment still receives the
                            // service.
                            if (GameBrowserActivity.this.sService != null) {
                                GameBrowserActivity.this.sService.startGame();
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        // Only the game fragment made by createBrowserFragment takes the service
                        // for its RPC binding.
                        if (GameBrowserActivity.this.getBrowserFragment() instanceof QDGameBrowserFragment) {
                            ((QDGameBrowserFragment) GameBrowserActivity.this.getBrowserFragment()).bindRpc(GameBrowserActivity.this.sService);
                        }
                        AppMethodBeat.o(22708);
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        AppMethodBeat.i(22711);
                        // With the field cleared, getHasPoint returns false, and setPointVersion
                        // and the dialog's reset button skip their calls until a new connection
                        // arrives.
                        GameBrowserActivity.this.sService = null;
                        AppMethodBeat.o(22711);
                    }
                };
            }
            bindService(new Intent(this, GameCommunicateService.class), this.serviceConn, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(22419);
    }

    /**
     * On API 19 and below, entering full screen removes the fake status bar and makes the status
     * bar translucent, while leaving it clears the full-screen flag and paints the status bar
     * colour. Newer versions only toggle translucency.
     */
    private void setFullScreen(boolean fullScreen) {
        AppMethodBeat.i(22510);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            if (fullScreen) {
                StatusBarUtil.removeFakeStatusBar(this);
                StatusBarUtils.setTranslucentStatus(this, true);
            } else {
                StatusBarUtils.setFullScreenFlag(this, false);
                setStatusColor(ContextCompat.getColor(this, R.color.aj));
            }
        } else {
            StatusBarUtils.setTranslucentStatus(this, fullScreen);
        }
        AppMethodBeat.o(22510);
    }

    private void setIsFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    @Override
    @NonNull
    protected QDBrowserFragment createBrowserFragment() {
        AppMethodBeat.i(22422);
        QDGameBrowserFragment fragment = new QDGameBrowserFragment();
        AppMethodBeat.o(22422);
        return fragment;
    }

    /**
     * Returns null while the service is not connected, so callers must check.
     */
    public IGameCommunicate getGameService() {
        return this.sService;
    }

    /**
     * Returns what the service reports for isGameRunning; false when not connected or when the
     * remote call throws, in which case the exception is logged.
     */
    public boolean getHasPoint() {
        AppMethodBeat.i(22532);
        boolean gameRunning = false;
        try {
            if (this.sService != null) {
                gameRunning = this.sService.isGameRunning();
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(22532);
        return gameRunning;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int mode;
        AppMethodBeat.i(22403);
        CookieSyncManager.createInstance(this);
        DeviceProfile.getInstance().setUserAgent("Mozilla/mobile");
        QDConfig.getInstance().loadConfig();
        QDThemeManager.clearCache();
        // Night mode 0 maps to skin id -1 and any other value to -2. The skin is reloaded only
        // when that id differs from the saved previous id, so a launch in the same mode skips the
        // reload.
        if (QDThemeManager.getNightMode() == 0) {
            mode = -1;
        } else {
            mode = -2;
        }
        // Keep the skin in sync with the current night mode
        if (mode != SkinManager3.INSTANCE.getPrevSkinId()) {
            SkinManager3.savePrevSkinId(mode);
            SkinManager.getInstance().reload();
        }
        super.onCreate(savedInstanceState);
        bindAIDL();
        Map<String, Object> extras = new HashMap<>();
        configActivityData(this, extras);
        AppMethodBeat.o(22403);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(22446);
        // Unbinds only when a connection exists, then nulls it so a second call cannot unbind
        // twice; exceptions from unbindService are printed.
        super.onDestroy();
        try {
            if (this.serviceConn != null) {
                unbindService(this.serviceConn);
                this.serviceConn = null;
            }
            this.sService = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(22446);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppMethodBeat.i(22498);
        // Key code 4 is the back key. When the fragment is a QDBrowser, a JSGame isShowCloseBtn
        // command with enable true is sent first, and the key still goes to the base handler
        // afterwards.
        if (keyCode == 4 && (getBrowserFragment() instanceof QDBrowser)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("enable", true);
                ((QDBrowser) getBrowserFragment()).performCommand("JSGame", "isShowCloseBtn", jsonObject, null);
            } catch (JSONException e) {
                Logger.exception(e);
            }
        }
        boolean onKeyDown = super.onKeyDown(keyCode, event);
        AppMethodBeat.o(22498);
        return onKeyDown;
    }

    @Override
    protected void onPause() {
        AppMethodBeat.i(22432);
        super.onPause();
        // Because the receiver is unregistered here, a broadcast sent while the activity is paused
        // shows no dialog.
        unRegReceiver(this.mNetworkVerifyDialogReceiver);
        AppMethodBeat.o(22432);
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(22429);
        super.onResume();
        setFullScreen(this.isFullScreen);
        if (this.mNetworkVerifyDialogReceiver == null) {
            this.mNetworkVerifyDialogReceiver = new BroadcastReceiver() {
                // Confirm handler: resets the game through the service when connected, printing
                // any RemoteException, and dismisses the dialog in either case.
                private void onConfirmDownload(DialogInterface dialog, int which) {
                    AppMethodBeat.i(22214);
                    if (GameBrowserActivity.this.sService != null) {
                        try {
                            GameBrowserActivity.this.sService.resetGame();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    dialog.dismiss();
                    AppMethodBeat.o(22214);
                }

                @Override
                public void onReceive(Context context, Intent intent) {
                    AppMethodBeat.i(22209);
                    // Two-button tip dialog: the left button only dismisses it, and the right
                    // button goes to onConfirmDownload.
                    QDUICommonTipDialog.Builder b = new QDUICommonTipDialog.Builder(GameBrowserActivity.this);
                    b.setTitle(GameBrowserActivity.this.getString(R.string.ctp));
                    b.setSubtitle("当前为非WiFi环境，下载将消耗流量");
                    b.setButtonType(1);
                    b.setLeftText(GameBrowserActivity.this.getString(R.string.btf));
                    b.setLeftListener((d, w) -> {
                        AppMethodBeat.i(22216);
                        d.dismiss();
                        AppMethodBeat.o(22216);
                    });
                    b.setRightText(GameBrowserActivity.this.getString(R.string.ctp));
                    b.setRightListener((d, w) -> onConfirmDownload(d, w));
                    b.create(false).show();
                    AppMethodBeat.o(22209);
                }
            };
        }
        // Registered on each resume to pair with the unregister in onPause.
        regReceiver(this.mNetworkVerifyDialogReceiver, new IntentFilter(ACTION_SHOW_NETWORK_VERIFY_DIALOG));
        AppMethodBeat.o(22429);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        AppMethodBeat.i(22438);
        AppMethodBeat.at(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        // When focus returns in full-screen mode, translucency is applied again.
        if (hasFocus && this.isFullScreen) {
            StatusBarUtils.setTranslucentStatus(this, true);
        }
        AppMethodBeat.o(22438);
    }

    @Override
    public boolean performCommand(@Nullable String eventBusTag, @NonNull String cmd, @Nullable JSONObject jsonObject, @Nullable QDBrowser.Callback<String> callback) {
        AppMethodBeat.i(22474);
        // Only the JSGame setTitleBarShowState command is handled here; any other tag or command
        // goes to the base class, whose result is returned.
        if (!"JSGame".equals(eventBusTag) || !"setTitleBarShowState".equals(cmd)) {
            boolean performCommand = super.performCommand(eventBusTag, cmd, jsonObject, callback);
            AppMethodBeat.o(22474);
            return performCommand;
        }
        // A missing isShowBar reads as false and so means full screen. For example,
        // {"isShowBar":false} sets isFullScreen to true, makes the status bar translucent and
        // sends game_hide_title_bar to the fragment. A null jsonObject changes nothing but still
        // returns true.
        if (jsonObject != null) {
            boolean isShowBar = jsonObject.optBoolean("isShowBar");
            setIsFullScreen(!isShowBar);
            setFullScreen(!isShowBar);
            if (getBrowserFragment() instanceof QDBrowser) {
                ((QDBrowser) getBrowserFragment()).performCommand("JSGame", isShowBar ? "game_show_title_bar" : "game_hide_title_bar", null, null);
            }
        }
        AppMethodBeat.o(22474);
        return true;
    }

    /**
     * Asks the service to stop the game; does nothing when not connected, and logs any exception.
     */
    public void setPointVersion() {
        AppMethodBeat.i(22518);
        try {
            if (this.sService != null) {
                this.sService.stopGame();
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(22518);
    }
}
