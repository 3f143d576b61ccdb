/*
 * Lets a logged-in user turn personalised recommendation on or off and save a reading preference
 * made of one sex and its categories. initView first shows the switch state cached in preferences,
 * then overwrites it with the server switch list and loads the saved preference into the boy or
 * girl view. A user toggle never keeps its own change: the switch is put back, and only a
 * successful server call moves it through updateRecommendSetting, which keeps the switch, the
 * cached flag and the preference layout in step. Coroutine requests run on mScope, which onDestroy
 * cancels; Rx requests are bound to the lifecycle.
 */
package com.jaltelio.QDReader.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import com.qd.ui.component.helper.StatusBarUtil
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bus.LabelParam
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.SwitchItem
import com.jaltelio.QDReader.repository.entity.capsule.CategoryBean
import com.jaltelio.QDReader.repository.util.GsonUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_recommend_manage.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject

class RecommendManageActivity : BaseActivity() {
    /**
     * MainScope runs launched work on the main thread, so views can be bound right after each
     * suspending call returns.
     */
    private val mScope: CoroutineScope = MainScope()

    /**
     * A failed result is dropped silently. Only sex 0 or 1 binds data, so any other value leaves
     * both views with the defaults set in initView.
     */
    private fun getRecommendPreference() {
        mScope.launch {
            try {
                val result = RetrofitManager.getRecommendApi().getRecommendReadingPreference()
                if (!result.isSuccess) {
                    return@launch
                }
                //0男 1女
                when (result.data.sex) {
                    0 -> {
                        boyView.bindLocalData(result.data.categoryListMale)
                    }
                    1 -> {
                        girlView.bindLocalData(result.data.categoryListFeMale)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun getRecommendSwitch() {
        RetrofitManager.getServiceL0().getSwitchList(1).compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : QDBaseObserver<List<SwitchItem>>() {
                override fun onHandleSuccess(data: List<SwitchItem>?) {
                    data?.forEach {
                        // Only the entry with bizType 1 affects this screen; its status goes to
                        // updateRecommendSetting, where only 1 means enabled.
                        if (it?.bizType == 1) {
                            updateRecommendSetting(it.status)
                        }
                    }
                }

                // On an error, the switch and layout keep the cached state set in initView.
                override fun onHandleError(errorCode: Int, errorMessage: String?): Boolean {
                    return true
                }
            })
    }

    private fun initView() {
        topBar.addBackButton()?.setOnClickListener {
            finish()
            AppClickTracker.trackClick(it)
        }
        topBar.setTitle(getStringById(R.string.l8))?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        // A logged-out user always sees the switch off, whatever is cached; with no cached value,
        // a logged-in user starts with it on.
        scAllowRecommend.isChecked = if (isLogin()) {
            PreferenceUtils.getBoolean(this, "SettingAllowRecommend", true)
        } else {
            false
        }
        if (scAllowRecommend.isChecked && isLogin()) {
            layoutPreferenceSetting.visibility = View.VISIBLE
        } else {
            layoutPreferenceSetting.visibility = View.GONE
        }
        scAllowRecommend.setOnCheckedChangeListener { view, isChecked ->
            if (!view.isPressed) {
                AppClickTracker.trackClick(view)
                return@setOnCheckedChangeListener
            }
            if (!isLogin()) {
                scAllowRecommend.isChecked = false
                login()
                AppClickTracker.trackClick(view)
                return@setOnCheckedChangeListener
            }
            // Example: turning the switch off gives isChecked false, so it is set back on and the
            // confirm dialog opens; confirming sends status 2. Turning it on sets it back off and
            // sends status 1, and the switch turns on only when that request succeeds.
            if (!isChecked) {
                scAllowRecommend.isChecked = true
                showConfirmDialog()
            } else {
                scAllowRecommend.isChecked = false
                setRecommendSwitch(1)
            }
            AutoTracker.track(
                AutoTrackerItem.Builder().setPn(
                    "RecommendPreferenceManageActivity"
                )
                    .setBtn("scAllowRecommend")
                    .setDt("15")
                    .setDid(if (isChecked) "1" else "0")
                    .buildClick()
            )
            AppClickTracker.trackClick(view)
        }

        getRecommendSwitch()

        boyView.initView(getStringById(R.string.bg3), GsonUtils.parseString2List(getString(R.string.al7), CategoryBean::class.java))
        // The two callbacks make the boy and girl views mutually exclusive, so btnSave finds at
        // most one selected.
        boyView.setSelectedCallBack {
            girlView.setSelected(false)
        }
        girlView.initView(getStringById(R.string.bjm), GsonUtils.parseString2List(getString(R.string.al9), CategoryBean::class.java))
        girlView.setSelectedCallBack {
            boyView.setSelected(false)
        }
        // This runs after both views are initialised, so server data replaces the defaults parsed
        // from string resources.
        getRecommendPreference()
        btnSave.setOnClickListener {
            val sex: String
            val categoryIds: String
            when {
                boyView.isSelected -> {
                    categoryIds = boyView.getSelectionCategoryIds()
                    sex = "0"
                }
                girlView.isSelected -> {
                    categoryIds = girlView.getSelectionCategoryIds()
                    sex = "1"
                }
                else -> {
                    categoryIds = ""
                    sex = "-1"
                }
            }
            setRecommendPreference(categoryIds, sex)
            AppClickTracker.trackClick(it)
        }
    }

    private fun setRecommendPreference(categoryIds: String, sexId: String) {
        mScope.launch {
            try {
                val result = RetrofitManager.getRecommendApi().setRecommendReadingPreference(categoryIds, sexId)
                // The toast picks the success or failure text from result.isSuccess; an exception
                // shows no toast.
                QDToast.showAtCenterText(this@RecommendManageActivity, if (result.isSuccess) {
                    getStringById(R.string.or)
                } else {
                    getStringById(R.string.ot)
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * In this class, status 1 turns recommendation on and 2 turns it off.
     */
    private fun setRecommendSwitch(status: Int) {
        RetrofitManager.getServiceL0().setSwitch(1, status)
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : QDBaseObserver<JSONObject>() {
                override fun onHandleSuccess(data: JSONObject?) {
                    // The UI changes only here on success; a failed request leaves the reverted
                    // switch from the listener in place.
                    updateRecommendSetting(status)
                    QDToast.showAtCenterText(this@RecommendManageActivity, getStringById(R.string.c8l))
                    try {
                        // The post is wrapped so that an exception from the bus is only printed.
                        BusHolder.getBus().post(LabelParam(112))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    private fun showConfirmDialog() {
        QDUICommonTipDialog.Builder(this).apply {
            setButtonType(1)
            setTitle(getStringById(R.string.acx))
            setSubtitle(getStringById(R.string.acw))
            setSubtitleGravity(1)
            setLeftText(getStringById(R.string.a8f))
            // Cancelling dismisses the dialog and leaves the switch on, since the listener has
            // already reverted it.
            setLeftListener(DismissClickListener)
            setRightText(getStringById(R.string.a8e))
            setRightListener { dialog, _ ->
                dialog.dismiss()
                setRecommendSwitch(2)
            }
        }.build().show()
    }

    private fun updateRecommendSetting(status: Int) {
        // Any status other than 1 counts as off, and the flag is persisted so the next initView
        // starts from it.
        scAllowRecommend.isChecked = status == 1
        PreferenceUtils.setBoolean(this, "SettingAllowRecommend", scAllowRecommend.isChecked)
        layoutPreferenceSetting.visibility = if (status == 1) View.VISIBLE else View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with code 100 and RESULT_OK reloads both the switch and the preference from the
        // server.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            getRecommendSwitch()
            getRecommendPreference()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recommend_manage)
        setTransparent(true)
        StatusBarUtil.setStatusBarDarkMode(this, true)
        // Content must be set first because initView reaches the layout's views through synthetic
        // properties.
        initView()

        val properties = hashMapOf<String, Any>()
        configActivityData(this, properties)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops pending preference requests, so their results are never bound to views
        // of a destroyed activity.
        mScope.cancel()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }
}
