/*
 * Exposes native actions to a web page through JavascriptInterface methods: finishing or closing
 * the hosting activity, opening books, the charge screen, a URL or any named class, copying a code
 * to the clipboard, logging in with a ticket, checking for an installed package, sharing, and
 * reporting the version code. Each method works through the BaseActivity held in ctx. The share
 * path shows loadingDilog and then runs a ShareImageTask on a new thread, paired with a
 * ShareHandler built around this object. The ticket given to the second constructor or to
 * SelfLogin is kept in a field.
 */
package com.jaltelio.QDReader.webview;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.BrowserActivity;
import com.jaltelio.QDReader.ui.ChargeMainActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * QidianPlugin
 * <p/>
 * <p/>
 * 用来调起本地QD客户端
 */
public class QidianPlugin {
    /**
     * Host activity that every JavaScript call uses to start intents, reach services or finish
     * itself.
     */
    BaseActivity ctx;

    private static final int HANDLER_DOWNLOADCOVER_COMPLETE = 1;

    Handler mHandler = new ShareHandler(this);
    private String ticket;// 返回ticket

    LoadingDialog loadingDilog;
    //是否为书籍分享
    boolean isBookShare;


    public QidianPlugin(BaseActivity ctx) {
        this.ctx = ctx;
        this.loadingDilog = new LoadingDialog(ctx, (byte) 0);
    }

    public QidianPlugin(BaseActivity ctx, String ticket) {
        this.ctx = ctx;
        this.ticket = ticket;
        this.loadingDilog = new LoadingDialog(ctx, (byte) 0);
    }

    /**
     * Starts sharing as soon as the object is built; loadingDilog is not set here because
     * shareToYouni creates it.
     */
    public QidianPlugin(BaseActivity ctx, String text, int bookId, boolean fromBook) {
        this.ctx = ctx;
        this.isBookShare = fromBook;
        shareToYouni(text, bookId);
    }

    @JavascriptInterface
    public void exit() {
        ctx.setResult(Activity.RESULT_OK);
        ctx.finish();
    }

    @JavascriptInterface
    public void OpenBook(int bookId) {
        Intent intent = new Intent(ctx, MainGroupActivity.class);
        intent.putExtra("OpenQDBookId", bookId);
        ctx.startActivity(intent);
    }

    @JavascriptInterface
    public void goToCharge() {
        Intent intent = new Intent(ctx, ChargeMainActivity.class);
        intent.putExtra("Source", "QidianPlugin");
        ctx.startActivity(intent);
    }

    @JavascriptInterface
    public void ShowBook(int bookId) {
        Intent intent = new Intent();
        intent.putExtra("QDBookId", bookId);
        intent.setClass(ctx, ShowBookActivity.class);
        ctx.startActivity(intent);
    }

    // 包名 要跳转的Activity 参数Json格式字符串
    @JavascriptInterface
    public void GoTo(String pkg, String parms) {
        Intent intent = new Intent();
        // The target is a class name inside this app's package, chosen entirely by the page.
        intent.setClassName(ctx, pkg);
        try {
            // Each JSON value picks the putExtra overload by its parsed type, so
            // {"id":5,"name":"a"} gives an int extra id=5 and a String extra name="a"; booleans,
            // nested objects and arrays are passed as their text.
            JSONObject json = new JSONObject(parms);
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object object = json.get(key);
                if (object instanceof Integer) {
                    intent.putExtra(key, (Integer) object);
                } else if (object instanceof Long) {
                    intent.putExtra(key, (Long) object);
                } else if (object instanceof Double) {
                    intent.putExtra(key, (Double) object);
                } else {
                    intent.putExtra(key, object.toString());
                }
            }
        } catch (Exception e) {
            // A parse error is only printed, so the activity still starts with whatever extras
            // were added before the failure.
            e.printStackTrace();
        }
        ctx.startActivity(intent);
    }

    @JavascriptInterface
    public void OpenUrl(String url) {
        ctx.openUrlInBrowser(url);
    }

    /**
     * 复制激活码到剪贴板 调用者传递String激活码
     */
    @JavascriptInterface
    public void CopyActivationCode(String code) {
        // Use the ClipboardManager
        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(code);
        Toast.makeText(ctx, ctx.getString(R.string.jihuoma_fuzhidao_jiantieban), Toast.LENGTH_LONG).show();
    }

    /**
     * 参数:ticket,客户端登陆,ticket：webservice登陆时后台返回的参数信息
     */
    @JavascriptInterface
    public void SelfLogin(String ticket) {
        this.ticket = ticket;
        // The AreaId sent with the login request depends only on whether the app has bundled
        // books.
        String AreaId=ctx.app.hasBundledBooks()?"42":"30";
        String path = ApiUrls.bw + "?AppId=10&AreaId=" + AreaId + "&Ticket=" + this.ticket + "&loginfrom=" + ctx.app.launchCount;
        Logger.log("App.loginfrom===" + ctx.app.launchCount);
        ((BrowserActivity) ctx).loadUrl(path);
    }

    /**
     * 判断是否安装了优你
     */
    @JavascriptInterface
    public boolean isInstalledYouni() {
        PackageManager pm = ctx.getPackageManager();
        List<PackageInfo> infos = pm.getInstalledPackages(0);
        // The name is compared without regard to case, and the loop returns on the first match. An
        // empty list gives false.
        for (PackageInfo info : infos) {
            String packageName = info.packageName;
            if (packageName.equalsIgnoreCase("com.quararex.youni")) {
                return true;
            }
        }
        return false;
    }


    /**
     * 分享到优你
     */
    @JavascriptInterface
    public void shareToYouni(String text, int bookId) {
        // A new dialog replaces any earlier one, so each share shows its own loading message.
        loadingDilog = new LoadingDialog(ctx, (byte) 0);
        loadingDilog.showMessage("");
        // The task runs off the UI thread, so this call returns before sharing finishes.
        new Thread(new ShareImageTask(this, bookId, text)).start();
    }

    /**
     * 关闭当前页
     */
    @JavascriptInterface
    public void Finish() {
        // Guards against a null host before closing it.
        if (ctx != null) {
            ctx.finish();
        }
    }

    /**
     * 同步书架
     */
    @JavascriptInterface
    public void synchroBookShelf() {
        Intent intent = new Intent(ctx, MainGroupActivity.class);
        intent.putExtra("synchroBook", "synchroBook");
        // The main screen is started before this page closes, so it receives the synchroBook
        // extra.
        ctx.startActivity(intent);
        ctx.finish();
    }

    /**
     * [获取版本号（数值）]
     * 返回结果类型:number
     * 返回结果描述:版本号
     * 调用例子:GetVersionCode()
     */
    @JavascriptInterface
    public int GetVersionCode() {

        //获取版本号
        return BaseApplication.getInstance().versionCode;

    }

}
