/*
 * Debug screen that installs a reader theme from a local zip file. On a button tap it looks for
 * read_theme_test.zip in the reader theme folder. If the file is present, it is unzipped on an IO
 * thread into that folder under the read_theme_test name. On success that name is saved in the
 * reader_theme preference and a toast is shown on the main thread. If the file is missing, a toast
 * says where to place it.
 */
package com.jaltelio.QDReader.ui.activity.debug

import android.os.Bundle
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUITopBar
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.core.config.StoragePaths2
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.ZipUtils
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.HashMap

class ReaderThemeImportDebugActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(32088)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reader_theme_import)

        val topbar = findViewById<QDUITopBar>(ViewIds.topBar)
        topbar?.let { bar ->
            bar.addBackButton().setOnClickListener {
                AppMethodBeat.i(32085)
                finish()
                AppClickTracker.trackView(it)
                AppMethodBeat.o(32085)
            }
            bar.setTitle("阅读主题导入本地主题包")
        }

        val button = findViewById<QDUIButton>(ViewIds.button)
        button?.setOnClickListener {
            AppMethodBeat.i(32352)
            // The path is joined by plain concatenation, so the returned theme folder path must
            // already end with a separator.
            val readThemePath = StoragePaths2.getReaderThemePath() + "read_theme_test.zip"
            val file = File(readThemePath)
            if (file.exists()) {
                // subscribeOn(Schedulers.io()) moves the blocking unzip in map off the main
                // thread, and observeOn brings the result back for the toast.
                Observable.just(readThemePath)
                        .map {
                            AppMethodBeat.i(32079)
                            AppMethodBeat.i(32086)
                            val unzipSuc = ZipUtils.unzipFile(it, StoragePaths2.getReaderThemePath(), "read_theme_test")
                            if (unzipSuc) {
                                // The preference is only written after a successful unzip, so a
                                // failed archive leaves the previous theme choice in place.
                                PreferenceUtils.setString(this@ReaderThemeImportDebugActivity, "reader_theme", "read_theme_test")
                            }
                            AppMethodBeat.o(32086)
                            AppMethodBeat.o(32079)
                            // The unzip result goes on to subscribe, which reports success only.
                            unzipSuc
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { unzipSuc ->
                            AppMethodBeat.i(32083)
                            AppMethodBeat.i(32087)
                            if (unzipSuc) {
                                QDToast.show(this@ReaderThemeImportDebugActivity, "设置调试主题成功，打开阅读器查看", 1)
                            }
                            AppMethodBeat.o(32087)
                            AppMethodBeat.o(32083)
                        }
            } else {
                QDToast.show(this@ReaderThemeImportDebugActivity, "没有找到read_theme_test.zip文件，放置到theme文件夹下", 1)
            }
            // Click tracking runs whether or not the file exists, and before the background unzip
            // has finished.
            AppClickTracker.trackView(it)
            AppMethodBeat.o(32352)
        }
        configActivityData(this@ReaderThemeImportDebugActivity, HashMap())
        AppMethodBeat.o(32088)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
