/*
 * A debug screen that lets a tester switch backend hosts, flip flags kept in preferences, start
 * login and registration flows, and open tracking tools. onCreate wires each control through a
 * private setup method; these only attach listeners, so nothing changes until the user acts. Host
 * choices are written into static fields on Urls and RetrofitManager, followed by Urls.w7(true),
 * so later requests pick up the new hosts. A data-environment choice also sets the
 * login-environment radio group, whose own listener then reconfigures the login SDK. The companion
 * field carries the overlay service intent from one tracker button to the other.
 */
package com.jaltelio.QDReader.debug

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import com.welvitec.hxttp.TTPActivity
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.bll.helper.LoginFlowHelper
import com.jaltelio.QDReader.component.config.AppConfig
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.util.MonitorUtil
import com.jaltelio.QDReader.core.ApplicationContext
import com.jaltelio.QDReader.core.config.DeviceProfile
import com.jaltelio.QDReader.core.config.StoragePaths2
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.api.legeacy.Urls
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.pay.core.YWPayCore
import com.ixlefen.ywlogin.HostType
import com.ixlefen.ywlogin.LoginBridge
import app.skin.SkinManager3

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.ResponseBody

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import java.io.File
import java.io.IOException

class ZeusMainActivity : BaseActivity() {
    /**
     * Assigned only inside the gotoLogin click and in onSuccess, each time with a fresh
     * LoginFlowHelper; reading it before either has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var qdLoginUtil: LoginFlowHelper

    protected override fun onCreate(bundle: Bundle?) {
        // Every AppMethodBeat.i call in this class is paired with an AppMethodBeat.o carrying the
        // same number on each return path, including early returns.
        AppMethodBeat.i(26850)
        super.onCreate(bundle)
        this.showToolbar(true)
        // The layout must be set before the setup calls below, because each one looks up its views
        // by id.
        setContentView(R.layout.activity_zeus_main)
        this.setTitle("Zeus")
        this.appDebug()
        this.darkMode()
        this.toggleDataEnv()
        this.toggleLoginEnv()
        this.togglePay()
        this.toggleMZ()
        this.toggleH5()
        this.toggleGDT()
        this.clearAll()
        this.goToDeveloperMode()
        this.gotoLogin()
        this.newUserLogin()
        this.checkAutoTrackerInfo()
        // One shared listener instance from the nested class's companion handles the config
        // refresh button.
        findViewById<Button>(ViewIds.updateAppConfig).setOnClickListener(ConfigUpdateClickListener.instance())
        findViewById<Button>(ViewIds.trackerUploadDebugButton).setOnClickListener(View.OnClickListener { view ->
            AppMethodBeat.i(26871)
            this@ZeusMainActivity.startActivity(Intent(this@ZeusMainActivity, TTPActivity::class.java))
            AppClickTracker.trackView(view)
            AppMethodBeat.o(26871)
        })
        this.testReport()
        // Passed an empty map, so no extra data goes with this screen.
        configActivityData(this, HashMap())
        AppMethodBeat.o(26850)
    }

    override fun onWindowFocusChanged(z: Boolean) {
        super.onWindowFocusChanged(z)
        AppMethodBeat.at(this, z)
    }

    private fun appDebug() {
        AppMethodBeat.i(26870)
        (findViewById<View>(ViewIds.tvBuildType) as TextView).text = "RELEASE"
        var switch = findViewById<Switch>(ViewIds.toggleAppDebug)
        // The initial state is set before the listener is attached on the next line, so showing
        // the current value does not write the preference or restart the app.
        switch.isChecked = DeviceProfile.isTestEnv()
        findViewById<Switch>(ViewIds.toggleAppDebug).setOnCheckedChangeListener(onCheckedChangeListener@{compoundButton, z ->
            AppMethodBeat.i(26864)
            // Stored as the text "true" or "false". The write must come before restartApp, which
            // ends the process.
            PreferenceUtils.setString(ApplicationContext.getInstance(), "QD_APP_DEBUG", java.lang.Boolean.toString(z))
            this.restartApp()
            AppClickTracker.trackView(compoundButton)
            AppMethodBeat.o(26864)
        })
        AppMethodBeat.o(26870)
    }

    private fun darkMode() {
        AppMethodBeat.i(26880)
        var z = true
        // Dark mode shows as on only when the previous skin id is -2; any other id leaves the
        // switch off.
        if (SkinManager3.getPrevSkinId() != -2) {
            z = false
        }
        var switch = findViewById<Switch>(ViewIds.toggleDarkMode)
        switch.isChecked = z
        findViewById<Switch>(ViewIds.toggleDarkMode).setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { compoundButton, z ->
            AppMethodBeat.i(26861)
            // The new checked value is ignored; checking and unchecking both make the same
            // setNightDayTheme(false) call.
            this.setNightDayTheme(false)
            AppClickTracker.trackView(compoundButton)
            AppMethodBeat.o(26861)
        })
        AppMethodBeat.o(26880)
    }

    private fun toggleDataEnv() {
        AppMethodBeat.i(26886)
        // Remembers the last selected data environment
        var dataEnvIndex = 0
        this.findViewById<RadioGroup>(ViewIds.dataEnv)
                .setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener({ radioGroup, i ->
                    AppMethodBeat.i(26797)
                    // Maps the checked radio id to an index: dataEnvDruid gives 1, dataEnvJtest
                    // gives 2, any other id gives 3.
                    val i2: Int
                    if (i != R.id.dataEnvDruid) {
                        i2 = if (i != R.id.dataEnvJtest) 3 else 2
                    } else {
                        i2 = 1
                    }
                    dataEnvIndex = i2
                    this.onDataEnvCheck(i2)
                    AppClickTracker.trackRadioGroupCheck(radioGroup, i)
                    AppMethodBeat.o(26797)
                }))

        AppMethodBeat.o(26886)
    }

    /**
     * Index 1 keeps the alpha default, 2 picks beta, 3 picks gamma; any other value also falls
     * back to alpha.
     */
    private fun onDataEnvCheck(i: Int) {
        AppMethodBeat.i(26904)
        var jtestBackupUrl: String? = "http://alpha.api.example/"
        if (i != 1) {
            if (i != 2) {
                if (i == 3) {
                    jtestBackupUrl = "http://gamma.api.example/"
                }
            } else {
                jtestBackupUrl = "http://beta.api.example/"
            }
        }
        // The same URL goes into both the backup and base fields before Urls.w7(true) runs.
        Urls.testBackupUrl = jtestBackupUrl
        Urls.baseUrl = jtestBackupUrl
        Urls.w7(true)
        // The base URL must be set before initClient so that the rebuilt client uses it.
        RetrofitManager.baseUrl = jtestBackupUrl
        RetrofitManager.initClient()
        val jTestBackupUrl2 = Urls.testBackupUrl
        // Alpha and gamma select the normal login host; a URL containing "beta.api" selects the
        // test host. Calling check on the login group fires toggleLoginEnv's listener only when
        // the selection changes, and that listener also sets Urls.acsUrl and initializes the login
        // SDK again.
        if (jTestBackupUrl2!!.contains("gamma")
            || Urls.testBackupUrl!!.contains("alpha")
        ) {
            initYWLoginSDK(false)
            findViewById<RadioGroup>(ViewIds.loginEnv)
                    .check(findViewById<RadioButton>(ViewIds.loginEnvNormal).id)
        } else if (Urls.testBackupUrl!!.contains("beta.api")) {
            this.initYWLoginSDK(true)
            findViewById<RadioGroup>(ViewIds.loginEnv)
                    .check(findViewById<RadioButton>(ViewIds.loginEnvTest).id)
        }
        // The toast text is a string resource followed by the chosen URL and stays up for 3000 ms.
        QDToast.show(this, this.getString(R.string.abr)!!.toString() + jtestBackupUrl,
                3000)
        AppMethodBeat.o(26904)
    }

    private fun toggleLoginEnv() {
        AppMethodBeat.i(26943)
        this.findViewById<RadioGroup>(ViewIds.loginEnv)
                .setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener({ radioGroup, i ->
                    AppMethodBeat.i(26809)
                    // loginEnvNormal pairs the production sign-in URL with PTLOGIN, and
                    // loginEnvTest pairs the staging URL with OAPTLOGIN. Any other id is only
                    // tracked.
                    if (i == R.id.loginEnvNormal) {
                        Urls.acsUrl = "https://signin.auth.example/"
                        Urls.w7(true)
                        this.initYWLoginSDK(false)
                    } else if (i == R.id.loginEnvTest) {
                        Urls.acsUrl = "https://signin-staging.auth.example/"
                        Urls.w7(true)
                        this.initYWLoginSDK(true)
                    }
                    AppClickTracker.trackRadioGroupCheck(radioGroup, i)
                    AppMethodBeat.o(26809)
                }))

        AppMethodBeat.o(26943)
    }

    private fun initYWLoginSDK(z: Boolean) {
        AppMethodBeat.i(26934)
        // The appid and areaid values are filled from DeviceProfile's cacheSize and threadCount,
        // as they stand.
        val contentValues = ContentValues()
        contentValues.put("appid", Integer.valueOf(DeviceProfile.getInstance().cacheSize))
        contentValues.put("areaid", Integer.valueOf(DeviceProfile.getInstance().threadCount))
        contentValues.put("source", DeviceProfile.getInstance().apkSource)
        contentValues.put("imei", DeviceProfile.getInstance().imei)
        contentValues.put("qimei", DeviceProfile.getQimei())
        contentValues.put("version", DeviceProfile.getInstance().versionCode.toString())
        contentValues.put("devicetype",
                "" + DeviceProfile.getInstance().deviceBrand + "_" + DeviceProfile.getInstance().deviceModel)
        // With osVersion 13, versionName 7.9.2 and versionCode 100, this yields
        // "Android13_7.9.2_100"; devicetype is brand and model joined by an underscore.
        contentValues.put("osversion", ("Android" + DeviceProfile.getInstance().osVersion
                + "_") + DeviceProfile.getInstance().versionName + "_" + DeviceProfile.getInstance().versionCode)
        contentValues.put("sdkversion", "120")
        // A true argument selects OAPTLOGIN and false selects PTLOGIN.
        LoginBridge.setLoginParams(this, contentValues,
                (if (z) HostType.OAPTLOGIN else HostType.PTLOGIN) as HostType)
        AppMethodBeat.o(26934)
    }

    private fun toggleMZ() {
        AppMethodBeat.i(26966)
        this.findViewById<RadioGroup>(ViewIds.mzEnv)
                .setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener({ radioGroup, i ->
                    AppMethodBeat.i(26884)
                    // Only mzEnvTest picks the staging mobile host; every other id picks the
                    // production one.
                    val str =
                        if (i == R.id.mzEnvTest) "http://mobile-staging.site.example/" else "http://mobile.site.example/"
                    Urls.mobileUrl = str
                    Urls.w7(true)
                    QDToast.show(this,
                            this.getString(R.string.abt)!!.toString() + str, 3000)
                    AppClickTracker.trackRadioGroupCheck(radioGroup, i)
                    AppMethodBeat.o(26884)
                }))

        AppMethodBeat.o(26966)
    }

    private fun toggleH5() {
        AppMethodBeat.i(26972)
        this.findViewById<RadioGroup>(ViewIds.h5Env)
                .setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener({ radioGroup, i ->
                    AppMethodBeat.i(26911)
                    var str: String?
                    str = if (i != R.id.h5EnvFan)
                            if (i != R.id.h5EnvPre)
                                if (i != R.id.h5EnvTest) "http://pages.web.example/" else "http://pages-test.web.example/"
                            else "http://pages-pre.web.example/"
                        else "http://pages-hant.web.example/"

                    Urls.testUrl = str
                    Urls.w7(true)
                    QDToast.show(this,
                            this.getString(R.string.abq)!!.toString() + str, 3000)
                    AppClickTracker.trackRadioGroupCheck(radioGroup, i)
                    AppMethodBeat.o(26911)
                }))

        AppMethodBeat.o(26972)
    }

    private fun togglePay() {
        AppMethodBeat.i(26956)
        this.findViewById<RadioGroup>(ViewIds.payEnv)
                .setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener({ radioGroup, i ->
                    AppMethodBeat.i(26859)
                    // Each of the three ids sets its own URL type. An unmatched id leaves the type
                    // as it was but still shows the toast.
                    if (i == R.id.payEnvNormal) {
                        YWPayCore.setUrlType(2)
                    } else if (i == R.id.payEnvTest) {
                        YWPayCore.setUrlType(0)
                    } else if (i == R.id.payEnvDev) {
                        YWPayCore.setUrlType(3)
                    }

                    QDToast.show(this, this.getString(R.string.abu)!!.toString(), 3000)
                    AppClickTracker.trackRadioGroupCheck(radioGroup, i)
                    AppMethodBeat.o(26859)
                }))

        AppMethodBeat.o(26956)
    }

    private fun toggleGDT() {
        AppMethodBeat.i(26986)
        val switch = findViewById<Switch>(ViewIds.toggleGdt)
        // Reads DISABLE_GDT_SPLASH_AD, which is false when it is missing. The listener writes the
        // new value directly and does not restart the app.
        switch.isChecked =
            PreferenceUtils.getBoolean(this as Context, "DISABLE_GDT_SPLASH_AD", false)
        findViewById<Switch>(ViewIds.toggleGdt).setOnCheckedChangeListener { compoundButton, z ->
            AppMethodBeat.i(26826)
            PreferenceUtils.setBoolean(this as Context, "DISABLE_GDT_SPLASH_AD", z)
            AppClickTracker.trackView(compoundButton)
            AppMethodBeat.o(26826)
        }
        AppMethodBeat.o(26986)
    }

    private fun clearAll() {
        AppMethodBeat.i(26997)
        findViewById<Button>(ViewIds.clearAll).setOnClickListener(View.OnClickListener { view ->
            AppMethodBeat.i(26895)
            // The root directory is removed by running rm -r through Runtime.exec. The resulting
            // process is not waited on, and an IOException is only printed.
            val file = File(StoragePaths2.getRootDir())
            if (file.exists()) {
                val sb = StringBuilder()
                sb.append("rm -r ")
                sb.append(file.absolutePath)
                try {
                    Runtime.getRuntime().exec(sb.toString())
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            // The uninstall screen for the package opens whether or not the directory existed or
            // the command succeeded.
            val parse = Uri.parse("package:com.jaltelio.QDReader")
            val intent = Intent("android.intent.action.DELETE", parse)
            this@ZeusMainActivity.startActivity(intent)
            AppClickTracker.trackView(view)
            AppMethodBeat.o(26895)
        })
        AppMethodBeat.o(26997)
    }

    private fun goToDeveloperMode() {
        AppMethodBeat.i(27005)
        findViewById<Button>(ViewIds.gotoDeveloperMode).setOnClickListener { view ->
            AppMethodBeat.i(26827)
            // Opens the system developer settings, then shows a toast over this screen.
            this@ZeusMainActivity.startActivity(Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS"))
            QDToast.show(this@ZeusMainActivity, this@ZeusMainActivity.getString(R.string.abo), 3000)
            AppClickTracker.trackView(view)
            AppMethodBeat.o(26827)
        }
        AppMethodBeat.o(27005)
    }

    private fun gotoLogin() {
        AppMethodBeat.i(27015)
        findViewById<Button>(ViewIds.gotoLogin).setOnClickListener(View.OnClickListener { view ->
            AppMethodBeat.i(26906)
            // Each click replaces the previous helper before sending the fixed login pair.
            this@ZeusMainActivity.qdLoginUtil = LoginFlowHelper(this@ZeusMainActivity)
            this@ZeusMainActivity.qdLoginUtil.sendPhoneLoginCode("demo_user", "<PASSWORD>")
            AppClickTracker.trackView(view)
            AppMethodBeat.o(26906)
        })
        AppMethodBeat.o(27015)
    }

    private fun newUserLogin() {
        AppMethodBeat.i(27023)
        findViewById<Button>(ViewIds.newUserLogin).setOnClickListener(View.OnClickListener { view ->
            AppMethodBeat.i(26848)
            // A new Retrofit instance is built on every click, using the RxJava2 call adapter and
            // the Gson converter.
            val build = Retrofit.Builder()
                    .baseUrl("http://registration.test.example")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
            val obj =
                this@ZeusMainActivity.findViewById<EditText>(ViewIds.registerPhone).text.toString()
            // When the phone field is empty, the default registration call is used instead. The
            // work runs on an io thread and its results arrive on the main thread, where onSuccess
            // and onError show toasts.
            if (obj != "") {
                build.create(RegisterQdUserApi::class.java).registerQdUser(obj).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ responseBody -> onSuccess(responseBody) }, { throwable -> onError(throwable) })
            } else {
                build.create(RegisterQdUserApi::class.java).registerQdUserDefault().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ responseBody -> onSuccess(responseBody) }, { throwable -> onError(throwable) })
            }

            AppClickTracker.trackView(view)
            AppMethodBeat.o(26848)
        })
        AppMethodBeat.o(27023)
    }

    // Reads the generated account and password from the first two table cells of the response page
    internal fun onSuccess(responseBody: ResponseBody) {
        AppMethodBeat.i(27043)
        // The body can be read only once, so it is kept in a string. Two known message resources
        // are checked first, and each shows as a toast and stops processing.
        val string = responseBody.string()
        if (string.contains(this.getString(R.string.coc)!!)) {
            Toast.makeText(this as Context, this.getString(R.string.coc), Toast.LENGTH_LONG).show()
        } else if (string.contains(this.getString(R.string.k9)!!)) {
            Toast.makeText(this as Context, this.getString(R.string.k9), Toast.LENGTH_LONG).show()
        } else {
            // The non-greedy pattern matches each <td>…</td> cell separately; "." does not match
            // line breaks, so a cell that spans lines is not found.
            val listOf = "<td>.*?</td>".toRegex().findAll(string).toList()
            for (matchResult in listOf) {
                Log.d("value", "matched cell at " + matchResult.range)
            }
            // Spaces and tags are stripped from the first two cells, so "<td> u1 </td><td>p
            // w</td>" gives "u1" and "pw". A page with fewer than two cells throws
            // IndexOutOfBoundsException.
            val value = listOf[0].value.replace(" ", "").replace("<td>", "").replace("</td>", "")
            val value2 =
                listOf[1].value.replace(" ", "").replace("<td>", "").replace("</td>", "")
            this.qdLoginUtil = LoginFlowHelper(this)
            this.qdLoginUtil.sendPhoneLoginCode(value, value2)
        }
        AppMethodBeat.o(27043)
    }

    internal fun onError(th: Throwable) {
        AppMethodBeat.i(27032)
        // The throwable is ignored; every failure shows the same fixed message.
        Toast.makeText(this as Context, this.getString(R.string.lu), Toast.LENGTH_LONG).show()
        AppMethodBeat.o(27032)
    }

    private fun restartApp() {
        AppMethodBeat.i(27078)
        // If the package has no launch intent, the method returns and the app keeps running.
        val intent = this.packageManager.getLaunchIntentForPackage(this.packageName)
        if (intent == null) {
            AppMethodBeat.o(27078)
            return
        }
        intent.addFlags(268468224)
        // The activity finishes and the relaunch intent is sent before the process is killed and
        // System.exit is called.
        finish()
        this.startActivity(intent)
        Process.killProcess(Process.myPid())
        System.exit(0)
        // Reached only if System.exit returns, so the method never completes normally after a
        // restart.
        val exception = RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
        AppMethodBeat.o(27078)
        throw exception
    }

    private fun checkAutoTrackerInfo() {
        AppMethodBeat.i(27052)
        findViewById<Button>(ViewIds.gotoAutoTrackerWindowTool).setOnClickListener { view ->
            AppMethodBeat.i(26807)
            try {
                val baseContext = this@ZeusMainActivity.baseContext
                // Without overlay permission, a message is shown and the permission screen is
                // requested, and the service is not started on this click.
                if (!this@ZeusMainActivity.canDrawOverlays(baseContext as Context)) {
                    this@ZeusMainActivity.showToast("此工具需要打开悬浮窗权限才能正常使用")
                    this@ZeusMainActivity.requestDrawOverlays(this@ZeusMainActivity.baseContext as Context)
                    AppClickTracker.trackView(view)
                    AppMethodBeat.o(26807)
                    return@setOnClickListener
                }
                val intent = Intent(this@ZeusMainActivity, AutoTrackerDebugService::class.java)
                this@ZeusMainActivity.startService(intent)
                // Stored in the companion so that the other tracker button can stop this service
                // later, even from a new instance of this screen in the same process.
                ZeusMainActivity.autoTrackerServiceIntent = intent
            } catch (e: Exception) {
                e.printStackTrace()
            }

            AppClickTracker.trackView(view)
            AppMethodBeat.o(26807)
        }
        findViewById<Button>(ViewIds.gotoAutoTracker).setOnClickListener { view ->
            AppMethodBeat.i(26820)
            // The service is stopped only if it was started here in this process. The field is not
            // cleared afterwards, so a later click calls stopService again with the same intent.
            val serviceIntent = ZeusMainActivity.autoTrackerServiceIntent
            if (serviceIntent != null) {
                this@ZeusMainActivity.stopService(serviceIntent)
            }
            AutoTrackerDebugActivity.start(this@ZeusMainActivity)
            AppClickTracker.trackView(view)
            AppMethodBeat.o(26820)
        }
        AppMethodBeat.o(27052)
    }

    private fun canDrawOverlays(context: Context): Boolean {
        AppMethodBeat.i(27057)
        // From API 23 the platform check is used; older versions use the helper class.
        if (Build.VERSION.SDK_INT >= 23) {
            val canDrawOverlays = Settings.canDrawOverlays(context)
            AppMethodBeat.o(27057)
            return canDrawOverlays
        }
        val hasPermission = com.qd.ui.component.helper.OverlayPermissionHelper.canDrawOverlays(context)
        AppMethodBeat.o(27057)
        return hasPermission
    }

    private fun requestDrawOverlays(context: Context) {
        AppMethodBeat.i(27067)
        val intent =
            Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + context.packageName))
        // The extra flag is added only when the context is not an Activity. The caller passes
        // baseContext, which is not the Activity itself, so this branch is taken.
        if (context !is Activity) {
            intent.addFlags(268435456)
        }
        // Starts only when some activity resolves the intent; otherwise it only logs an error.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            Logger.e(tag, "No activity to handle intent")
        }
        AppMethodBeat.o(27067)
    }

    private fun testReport() {
        AppMethodBeat.i(26860)
        findViewById<Button>(ViewIds.reportBtn).setOnClickListener { view ->
            AppMethodBeat.i(26854)
            // Empty input is sent as an empty string, so a report is uploaded on every click.
            val obj =
                if (!TextUtils.isEmpty(this@ZeusMainActivity.findViewById<EditText>(ViewIds.etReport).text.toString()))
                    this@ZeusMainActivity.findViewById<EditText>(ViewIds.etReport).text.toString()
                else
                    ""
            MonitorUtil.upload(obj)
            AppClickTracker.trackView(view)
            AppMethodBeat.o(26854)
        }
        AppMethodBeat.o(26860)
    }

    /**
     * Holds no fields, so the single instance built in its companion init serves every button that
     * uses it; the private constructor leaves instance() as the only way to get one.
     */
    private class ConfigUpdateClickListener private constructor() : View.OnClickListener {

        override fun onClick(view: View) {
            AppMethodBeat.i(26876)
            AppConfig.refreshConfig()
            AppClickTracker.trackView(view)
            AppMethodBeat.o(26876)
        }

        companion object {
            private val INSTANCE: ConfigUpdateClickListener

            init {
                AppMethodBeat.i(26887)
                INSTANCE = ConfigUpdateClickListener()
                AppMethodBeat.o(26887)
            }

            fun instance(): ConfigUpdateClickListener {
                return INSTANCE
            }
        }
    }

    companion object {
        @JvmField
        var autoTrackerServiceIntent: Intent? = null

        init {
            // Only records a trace pair; the field above needs no setup.
            AppMethodBeat.i(27088)
            AppMethodBeat.o(27088)
        }
    }
}
