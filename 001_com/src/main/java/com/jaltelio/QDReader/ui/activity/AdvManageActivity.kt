/*
 * Shows one switch that lets the user allow or block ads, and keeps it in step with a server-side
 * setting and a locally stored preference. On open the switch shows the saved preference, or off
 * when logged out, and then geAdvSwitch fetches the server list and applies the entry with bizType
 * 2. Each user tap is undone at once. Only a successful setAdvSwitch response moves the switch,
 * through updateAdvSetting, which also writes the preference. Turning ads off needs confirmation
 * in a dialog first, and a logged-out tap asks for login instead.
 */
package com.jaltelio.QDReader.ui.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import com.qd.ui.component.helper.StatusBarUtil
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.SwitchItem
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_adv_manage.*
import org.json.JSONObject

class AdvManageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(31973)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_adv_manage)
        setTransparent(true)
        StatusBarUtil.setStatusBarDarkMode(this, true)
        initView()
        configActivityData(this, HashMap())
        AppMethodBeat.o(31973)
    }

    private fun initView() {
        AppMethodBeat.i(31994)
        topBar.addBackButton()?.setOnClickListener {
            AppMethodBeat.i(35693)
            finish()
            AppClickTracker.trackClick(it)
            AppMethodBeat.o(35693)
        }
        topBar.setTitle(getStringById(R.string.kx))?.run {
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }

        // Logged-out users always see the switch off, whatever is stored; for a logged-in user a
        // missing preference counts as on.
        scAllowAd.setChecked(if (isLogin) PreferenceUtils.getBoolean(this@AdvManageActivity, "SettingAllowAdv", true) else false)
        scAllowAd.setOnCheckedChangeListener { buttonView, isChecked ->
            AppMethodBeat.i(34431)
            // only react to changes made by the user, not programmatic ones
            if (!buttonView.isPressed) {
                AppClickTracker.trackClick(buttonView)
                AppMethodBeat.o(34431)
                return@setOnCheckedChangeListener
            }

            // A logged-out tap is undone and login is requested, without contacting the server.
            if (!isLogin) {
                scAllowAd.setChecked(false)
                login()
                AppClickTracker.trackClick(buttonView)
                AppMethodBeat.o(34431)
                return@setOnCheckedChangeListener
            }

            // keep the previous state until the server confirms the change
            if (!isChecked) {
                // Turning off goes through showConfirmDialog, and only its right button sends
                // status 2.
                scAllowAd.setChecked(true)
                showConfirmDialog()
            } else {
                // Turning on needs no confirmation and sends status 1 straight away.
                scAllowAd.setChecked(false)
                setAdvSwitch(1)
            }
            AppClickTracker.trackClick(buttonView)
            AppMethodBeat.o(34431)
        }
        // Runs after the listener is installed, so the server value overrides the one read from
        // preferences. If its setChecked calls reach the listener, the isPressed check drops them.
        geAdvSwitch()
        AppMethodBeat.o(31994)
    }

    private fun showConfirmDialog() {
        AppMethodBeat.i(31998)
        QDUICommonTipDialog.Builder(this)
            .apply {
                setButtonType(1)
                setTitle(getStringById(R.string.acv))
                setSubtitle(getStringById(R.string.acu))
                setSubtitleGravity(Gravity.CENTER_HORIZONTAL)
                setLeftText(getStringById(R.string.a8f))
                // The left button only closes the dialog, and the switch stays on.
                setLeftListener(DismissDialogListener)
                setRightText(getStringById(R.string.a8e))
                setRightListener { dialog, which ->
                    AppMethodBeat.i(34070)
                    dialog.dismiss()
                    setAdvSwitch(2)
                    AppMethodBeat.o(34070)
                }
            }
            .build()
            .show()
        AppMethodBeat.o(31998)
    }

    /**
     * Sends status for switch type 2, which is 1 for on and 2 for off as the callers use it. Only
     * onHandleSuccess changes the UI, so a failed request leaves the switch at the value it was
     * snapped back to. bindToLifecycle ties the request to this activity's lifecycle.
     */
    private fun setAdvSwitch(status: Int) {
        AppMethodBeat.i(32022)
        RetrofitManager.getServiceL0()
            .setSwitch(2, status)
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : QDBaseObserver<JSONObject>() {
                override fun onHandleSuccess(data: JSONObject?) {
                    AppMethodBeat.i(32626)
                    updateAdvSetting(status)
                    QDToast.showAtCenterText(this@AdvManageActivity, getStringById(R.string.c8l))
                    AppMethodBeat.o(32626)
                }
            })
        AppMethodBeat.o(32022)
    }

    /**
     * Maps the server status onto the switch: 1 checks it, and any other value, e.g. 2, unchecks
     * it. The resulting checked state is then stored under SettingAllowAdv, so the next onCreate
     * starts from it.
     */
    private fun updateAdvSetting(status: Int) {
        AppMethodBeat.i(32017)
        scAllowAd.setChecked(status == 1)
        PreferenceUtils.setBoolean(this@AdvManageActivity, "SettingAllowAdv", scAllowAd.isChecked)
        AppMethodBeat.o(32017)
    }

    /**
     * Loads the switch list for query 1 and applies each entry whose bizType is 2, the same type
     * setAdvSwitch writes. If several entries match, the last one wins, and a null or empty list
     * changes nothing.
     */
    private fun geAdvSwitch() {
        AppMethodBeat.i(32007)
        RetrofitManager.getServiceL0()
            .getSwitchList(1)
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : QDBaseObserver<List<SwitchItem>>() {
                override fun onHandleSuccess(data: List<SwitchItem>?) {
                    AppMethodBeat.i(32713)
                    data?.let {
                        for (item in it) {
                            if (item.bizType == 2) {
                                updateAdvSetting(item.status)
                            }
                        }
                    }
                    AppMethodBeat.o(32713)
                }

                // Returns true for every error, and the switch keeps whatever initView set from
                // the preference.
                override fun onHandleError(code: Int, error: String?): Boolean {
                    return true
                }
            })
        AppMethodBeat.o(32007)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(32028)
        super.onActivityResult(requestCode, resultCode, data)

        // A RESULT_OK for request code 100 triggers a fresh read of the server value.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            geAdvSwitch()
        }
        AppMethodBeat.o(32028)
    }

    /**
     * It holds no state, so this one object serves every dialog.
     */
    private object DismissDialogListener : QDUICommonTipDialog.LeftClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            AppMethodBeat.i(32631)
            dialog.dismiss()
            AppMethodBeat.o(32631)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        AppMethodBeat.at(this, hasFocus)
    }
}
