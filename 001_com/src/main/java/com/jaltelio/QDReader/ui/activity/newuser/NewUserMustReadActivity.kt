/*
 * Hosts the new-user must-read fragment under its own toolbar and closes when any of several
 * signals arrives. The screen finishes when the fragment reports an older user, when the
 * navigation icon is tapped, or when a bus text event of type 900 arrives. A completed login makes
 * the fragment reload.
 */
package com.jaltelio.QDReader.ui.activity.newuser

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.qd.ui.component.util.DrawableTintHelper
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.bus.TextMessageEvent
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.util.TransferData
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.squareup.otto.Subscribe

import kotlin.jvm.JvmStatic

class NewUserMustReadActivity : BaseActivity() {
    /**
     * Built on first use with the IsFromActivity flag set, so the fragment can tell that this
     * activity is hosting it.
     */
    private val newUserFragment by lazy {
        NewUserMustReadFragment().apply {
            val args = Bundle().apply {
                putBoolean("IsFromActivity", true)
            }
            arguments = args
        }
    }

    override fun getFlingBackFeature(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_user_must)
        // Pairs with the unregister in onDestroy, so the bus stops delivering events to this
        // activity once it is destroyed.
        BusHolder.getBus().register(this)
        initView()
        initFragment()
        configActivityData(this, HashMap())
    }

    override fun onDestroy() {
        BusHolder.getBus().unregister(this)
        super.onDestroy()
    }

    override fun finish() {
        // The isFinishing guard means repeated calls from the toolbar, the fragment callback or
        // the bus event run the base finish and TransferData only once.
        if (!isFinishing) {
            super.finish()
            TransferData(Unit)
        }
    }

    private fun initFragment() {
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContent, newUserFragment).commit()
        newUserFragment.setOnOlderUserCallback(object : NewUserMustReadFragment.OlderUserCallback {
            override fun onOlderUserDetected() {
                finish()
            }
        })
    }

    private fun initView() {
        initToolbar()
        mToolbar?.let {
            it.setNavigationIcon(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_zuojiantou, R.color.a2a))
            it.setNavigationOnClickListener {
                finish()
            }
        }
        setTitle(getStringById(R.string.cuf))
        configLayoutData(intArrayOf(R.id.layoutBottom), Any())
    }

    override fun onLoginComplete() {
        // Asks the fragment to load its data again after a login completes.
        newUserFragment.loadData(true)
    }

    @Subscribe
    fun handleNewUserEvent(event: TextMessageEvent) {
        if (event.type == 900) {
            finish()
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, NewUserMustReadActivity::class.java))
        }
    }
}
