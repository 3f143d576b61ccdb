/*
 * A debug screen for installing a theme package that has been placed on the device by hand. Its
 * button looks for read_theme_test.zip in the theme directory. If the file is found, it is
 * unzipped on an IO thread, and "read_theme_test" is stored under the "reader_theme" preference.
 * The outcome comes back on the main thread, which shows a toast on success. If the file is
 * missing, a different toast is shown straight away.
 */
package com.jaltelio.QDReader.ui.activity.component

import android.annotation.SuppressLint
import android.os.Bundle
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUITopBar
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.config.PathConfig
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.ZipUtils
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.ui.activity.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import java.io.File
import java.util.HashMap

class ReaderThemeImportDebugActivity : BaseActivity() {

    /**
     * subscribe returns a Disposable that is discarded here, which is what the CheckResult
     * suppression covers.
     */
    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_reader_theme_import)
        findViewById<QDUITopBar>(ViewIds.topBar)?.apply {
            getBackButton().setOnClickListener { finish() }
            setTitle("阅读主题导入本地主题包")
        }

        findViewById<QDUIButton>(ViewIds.button)?.setOnClickListener {
            // The name is appended by plain concatenation, so the theme path needs a trailing
            // separator for the file to land inside that directory.
            val themePath = PathConfig.getThemePath() + "read_theme_test.zip"
            val theme = File(themePath)
            if (theme.exists()) {
                // Extract the test theme package off the main thread, then select it as the reader theme
                Observable.just(themePath)
                    .map { path ->
                        val unzipped = ZipUtils.unzipFile(path, PathConfig.getThemePath(), "read_theme_test")
                        if (unzipped) {
                            // The preference is written only after a successful unzip, so a failed
                            // extraction leaves the earlier theme selected.
                            PreferenceUtils.setString(this@ReaderThemeImportDebugActivity, "reader_theme", "read_theme_test")
                        }
                        unzipped
                    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe { unzipped ->
                        if (unzipped) {
                            // A false result from the unzip shows nothing.
                            QDToast.show(this@ReaderThemeImportDebugActivity, "设置调试主题成功，打开阅读器查看", 1);
                        }
                    }
            } else {
                QDToast.show(this@ReaderThemeImportDebugActivity, "没有找到read_theme_test.zip文件，放置到theme文件夹下", 1);
            }
        }
        configActivityData(this, HashMap<String, String>())
    }
}
