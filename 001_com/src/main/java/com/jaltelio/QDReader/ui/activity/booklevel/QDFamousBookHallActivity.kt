/*
 * Shows a two-pane hall screen, one FamousHallFragment per gender, in a single container under the
 * tags "male" and "female". launch packs gender and level into intent extras. onCreate reads them
 * back and calls findAndShow with init set. findAndShow first looks the fragment up by tag, so
 * fragments the FragmentManager restored are reused. It creates a new fragment only when the tag
 * is missing, then hides the other gender's fragment and shows the requested one in a single
 * transaction.
 */
package com.jaltelio.QDReader.ui.activity.booklevel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.fragment.level.FamousHallFragment
import com.tencent.matrix.trace.core.AppMethodBeat

class QDFamousBookHallActivity : BaseActivity() {
    /**
     * Cached references to the two fragments. They can be null after recreation until findAndShow
     * fills them again from the tag lookup.
     */
    private var mMaleFragment: FamousHallFragment? = null
    private var mFemaleFragment: FamousHallFragment? = null

    companion object {

        @JvmStatic
        fun launch(context: Context, gender: Int, toLevelTab: Int) {
            AppMethodBeat.i(32387)
            val intent = Intent(context, QDFamousBookHallActivity::class.java)
            intent.putExtra("level", toLevelTab)
            intent.putExtra("gender", gender)
            context.startActivity(intent)
            // overridePendingTransition exists only on Activity, so a non-Activity context opens
            // the screen without the custom animation.
            if (context is Activity) {
                context.overridePendingTransition(R.anim.bx, R.anim.an)
            }
            AppMethodBeat.o(32387)
        }

        @JvmStatic
        fun start(context: Context, gender: Int, toLevelTab: Int) {
            AppMethodBeat.i(32544)
            // Same as launch.
            Companion.launch(context, gender, toLevelTab)
            AppMethodBeat.o(32544)
        }
    }

    /**
     * The gender and level passed here reach the fragment only through its arguments bundle, so
     * they are fixed when the fragment is created.
     */
    private fun createFragment(gender: Int, level: Int): FamousHallFragment {
        AppMethodBeat.i(32513)
        val fragment = FamousHallFragment().apply {
            val bundle = Bundle()
            bundle.putInt("gender", gender)
            bundle.putInt("level", level)
            arguments = bundle
        }
        AppMethodBeat.o(32513)
        return fragment
    }

    /**
     * A gender of 0 selects the male pane and any other value selects the female pane. level is
     * used only when a new fragment is created and is ignored for an existing one.
     */
    fun findAndShow(gender: Int, level: Int, init: Boolean = false) {
        AppMethodBeat.i(32490)
        if (gender == 0) {
            mMaleFragment = supportFragmentManager.findFragmentByTag("male") as FamousHallFragment?
            if (mMaleFragment == null) {
                mMaleFragment = createFragment(gender, level)
                val transaction = supportFragmentManager.beginTransaction()
                        .add(R.id.mFrameLayout, this.mMaleFragment!!, "male")
                // When init is true, the other pane is not hidden while this one is added.
                if (!init) {
                    mFemaleFragment?.let {
                        transaction.hide(it)
                    }
                }
                transaction.show(this.mMaleFragment!!).commit()
            } else {
                val transaction = supportFragmentManager.beginTransaction()
                // The other pane's field may still be null after recreation, so it is looked up by
                // tag before being hidden. For example, with gender 0 and "female" present, the
                // female pane is hidden and the male pane is shown.
                mFemaleFragment = mFemaleFragment ?: supportFragmentManager.findFragmentByTag("female") as FamousHallFragment?
                mFemaleFragment?.let {
                    transaction.hide(it)
                }
                transaction.show(this.mMaleFragment!!).commit()
            }
        } else {
            mFemaleFragment = supportFragmentManager.findFragmentByTag("female") as FamousHallFragment?
            if (mFemaleFragment == null) {
                mFemaleFragment = createFragment(gender, level)
                val transaction = supportFragmentManager.beginTransaction()
                        .add(R.id.mFrameLayout, this.mFemaleFragment!!, "female")
                if (!init) {
                    mMaleFragment?.let {
                        transaction.hide(it)
                    }
                }
                transaction.show(this.mFemaleFragment!!).commit()
            } else {
                val transaction = supportFragmentManager.beginTransaction()
                mMaleFragment = mMaleFragment ?: supportFragmentManager.findFragmentByTag("male") as FamousHallFragment?
                mMaleFragment?.let {
                    transaction.hide(it)
                }
                transaction.show(this.mFemaleFragment!!).commit()
            }
        }
        AppMethodBeat.o(32490)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(32406)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_famous_hall)
        setTransparent(true)
        val intent = intent
        // With no "gender" extra, the user's siteType is used. With no "level" extra, level 0 is
        // used.
        findAndShow(intent.getIntExtra("gender", QDUserManager.getInstance().siteType),
                intent.getIntExtra("level", 0), true)
        configActivityData(this@QDFamousBookHallActivity, HashMap())
        AppMethodBeat.o(32406)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
