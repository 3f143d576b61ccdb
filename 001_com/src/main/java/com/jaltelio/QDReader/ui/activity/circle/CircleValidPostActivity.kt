/*
 * Hosts a CircleValidActivityListFragment under a top bar and lets two buttons, btnNew and btnHot,
 * switch the list between sort type 2 and sort type 1. The companion start method packs circleId,
 * activityId and sortType into the launching Intent. onCreate reads these values back, passes them
 * to the fragment as arguments and highlights the button that matches the initial sort type. Both
 * buttons restyle themselves through changeState, then tell the same fragment instance to change
 * its sort type and reload. updateSubtitle sets the top bar's subtitle after creation.
 */
package com.jaltelio.QDReader.ui.activity.circle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.skin.SkinManager2
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUITopBar
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.fragment.circle.CircleValidActivityListFragment
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlin.jvm.JvmStatic

class CircleValidPostActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun start(
            context: Context,
            circleId: Long,
            activityId: Long,
            sortType: Int,
        ) {
            AppMethodBeat.i(34658)
            context.startActivity(
                Intent(context, CircleValidPostActivity::class.java).apply {
                    // These extra keys must match the ones onCreate reads; if sortType is missing
                    // there, it falls back to 2.
                    putExtra("circleId", circleId)
                    putExtra("activityId", activityId)
                    putExtra("sortType", sortType)
                },
            )
            AppMethodBeat.o(34658)
        }
    }

    /**
     * Paints a button as selected when flag is true (zl background, zm text) or unselected when
     * false (a27 background, a2a text), reading the colors from SkinManager2 so they follow the
     * current skin.
     */
    private fun changeState(
        button: QDUIButton,
        flag: Boolean,
    ) {
        AppMethodBeat.i(34668)
        if (flag) {
            button.setBackgroundColor(SkinManager2.getColor(R.color.zl))
            button.setNormalTextColor(SkinManager2.getColor(R.color.zm))
        } else {
            button.setBackgroundColor(SkinManager2.getColor(R.color.a27))
            button.setNormalTextColor(SkinManager2.getColor(R.color.a2a))
        }
        AppMethodBeat.o(34668)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reports focus changes to AppMethodBeat after the framework has handled them.
        AppMethodBeat.at(this, hasFocus)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(34656)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_valid_post_layout)
        val topBar = findViewById<QDUITopBar>(ViewIds.topBar)
        topBar.setTitle(R.string.d24)
        topBar.addBackButton().setOnClickListener { view ->
            AppMethodBeat.i(34638)
            finish()
            AppClickTracker.trackViewClick(view)
            AppMethodBeat.o(34638)
        }
        // After recreation the framework has already restored the fragment inside refreshLayout,
        // so it is reused here instead of building a second one.
        val restored =
            supportFragmentManager.findFragmentById(R.id.refreshLayout) as? CircleValidActivityListFragment
        val fragment = restored ?: CircleValidActivityListFragment()
        val bundle = Bundle()
        bundle.putLong("circleId", intent.getLongExtra("circleId", 0))
        bundle.putLong("activityId", intent.getLongExtra("activityId", 0))
        // Defaults to 2 when the extra is absent, so a launch without sortType starts with btnNew
        // selected.
        val sortType = intent.getIntExtra("sortType", 2)
        bundle.putInt("sortType", sortType)
        // Only the matching button is marked selected; for example, sortType 1 takes the else
        // branch and highlights btnHot, while btnNew keeps its layout styling.
        if (sortType == 2) {
            val newButton = findViewById<QDUIButton>(ViewIds.btnNew)
            changeState(newButton, true)
        } else {
            val hotButton = findViewById<QDUIButton>(ViewIds.btnHot)
            changeState(hotButton, true)
        }
        // Arguments are set and the fragment added only when nothing was restored; a restored
        // fragment keeps its saved arguments, and adding it again would stack a duplicate.
        if (restored == null) {
            fragment.arguments = bundle
            supportFragmentManager.beginTransaction().add(R.id.refreshLayout, fragment).commit()
        }
        findViewById<QDUIButton>(ViewIds.btnNew).setOnClickListener { view ->
            AppMethodBeat.i(34617)
            val newButton = findViewById<QDUIButton>(ViewIds.btnNew)
            changeState(newButton, true)
            val hotButton = findViewById<QDUIButton>(ViewIds.btnHot)
            changeState(hotButton, false)

            // Both handlers capture this fragment, so a click acts on the restored or newly added
            // instance; the sort type is set before reload so the reload uses it.
            fragment.setSortType(2)
            fragment.reload()
            AppClickTracker.trackViewClick(view)
            AppMethodBeat.o(34617)
        }

        findViewById<QDUIButton>(ViewIds.btnHot).setOnClickListener { view ->
            AppMethodBeat.i(34628)
            val newButton = findViewById<QDUIButton>(ViewIds.btnNew)
            changeState(newButton, false)
            val hotButton = findViewById<QDUIButton>(ViewIds.btnHot)
            changeState(hotButton, true)

            fragment.setSortType(1)
            fragment.reload()
            AppClickTracker.trackViewClick(view)
            AppMethodBeat.o(34628)
        }
        configActivityData(this, HashMap())
        AppMethodBeat.o(34656)
    }

    /**
     * Looks up the top bar on every call rather than keeping a reference to it.
     */
    fun updateSubtitle(subtitle: String) {
        AppMethodBeat.i(34680)
        findViewById<QDUITopBar>(ViewIds.topBar).setSubTitle(subtitle)
        AppMethodBeat.o(34680)
    }
}
