/*
 * Interface for an embedded browser built on the com.tencent.smtt.sdk WebView. It runs
 * H5-to-native commands, exposes the WebView, handles back navigation, is told when the network
 * recovers, and takes an update-dialog controller.
 */
package com.jaltelio.QDReader.ui.view.browser;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltelio.QDReader.other.UpdateDialogController;
import com.tencent.smtt.sdk.WebView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

/**
 * 提供统一的 Browser 操作接口，对外隐藏具体实现。
 */
public interface QDBrowser {
    /**
     * 浏览器视图模式
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface QDBrowserViewMode {
    }

    /**
     * 执行约定的 H5 -> Native 的通信命令调用
     */
    boolean performCommand(@Nullable String scheme, @NonNull String method, @Nullable JSONObject params, @Nullable Callback<String> callback);

    /**
     * Receives the result of a command as an int code plus a nullable value of type T.
     */
    interface Callback<T> {
        void call(int code, @Nullable T ua);
    }

    /**
     * 获取网页显示视图
     */
    @Nullable
    WebView getWebView();

    /**
     * 返回
     */
    boolean goBack();

    /**
     * 网络恢复到可用状态后需要调用
     */
    void onNetworkStateChangeToConnected();

    /**
     * 接入自动更新提示框相关逻辑
     */
    void setAutoUpdateImpl(UpdateDialogController autoUpdateImpl);
}
