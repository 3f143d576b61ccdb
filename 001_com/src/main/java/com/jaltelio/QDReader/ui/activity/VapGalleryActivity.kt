/*
 * Activity that plays one animation from a URL passed in its launch intent. start() stores the URL
 * under the "url" extra, and the activity reads it lazily from there. onCreate installs a
 * skin-aware inflater factory and sets the bar colours before super.onCreate. It then inflates the
 * layout and makes the back button call finish. Last, it hands the URL and the AnimView to
 * VapAnimLoadHelper.
 */
package com.jaltelio.QDReader.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.LayoutInflaterCompat
import app.resources.ResourceHub
import com.qd.ui.component.helper.StatusBarUtil
import com.qd.ui.component.util.getThemeColor
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.util.VapAnimLoadHelper
import com.tencent.matrix.trace.core.AppMethodBeat
import com.tencent.qgame.animplayer.AnimView

class VapGalleryActivity : AppCompatActivity() {

    private val mSkinInflaterFactory: LayoutInflater.Factory2 by lazy {
        ResourceHub.createViewFactory(this)
    }

    /**
     * The extra is read once, on first use. It is null if the activity was started without it, and
     * that null goes straight to the loader.
     */
    private val mUrl: String? by lazy {
        intent.getStringExtra("url")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A LayoutInflater takes a factory only once, and AppCompat installs its own during
        // super.onCreate. So this must run first, or the skin factory could not be set.
        LayoutInflaterCompat.setFactory2(super.getLayoutInflater(), mSkinInflaterFactory)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = getThemeColor(R.color.aj)
        }

        // The status bar mode passed here is the inverse of ResourceHub.isFeatureEnabled().
        StatusBarUtil.setStatusBarDarkMode(this, !ResourceHub.isFeatureEnabled())

        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ResourceHub.setupWindow(window)
        }

        setContentView(R.layout.activity_vap_gallery)

        ResourceHub.applyStatusBar(this, true)

        findViewById<ImageView>(ViewIds.ivBack).setOnClickListener {
            finish()
        }

        // Loading starts only after setContentView, since the AnimView is looked up from the
        // inflated layout.
        VapAnimLoadHelper.load(mUrl, findViewById<AnimView>(ViewIds.animView))

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    companion object {
        @JvmStatic
        fun start(context: Context, url: String) {
            val intent = Intent(context, VapGalleryActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }
}
