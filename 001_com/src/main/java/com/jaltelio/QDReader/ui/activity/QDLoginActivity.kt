/*
 * Hosts a QDLoginFragment, created during onCreate, and forwards the fragment's login requests to
 * mPresenter; each forward is skipped when the presenter is null. Login errors, activity results
 * and keyboard height changes flow the other way, back into the fragment. The account-login screen
 * is started with request code 100, and only an OK result for that code sets this activity's
 * result to OK. The close click and the back key both set result 0, and the click also finishes
 * the activity.
 */
package com.jaltelio.QDReader.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.qd.ui.component.helper.StatusBarUtil
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.ui.fragment.QDLoginBaseFragment
import com.jaltelio.QDReader.ui.fragment.QDLoginFragment
import com.jaltelio.QDReader.util.KeyboardUtil
import com.tencent.matrix.trace.core.AppMethodBeat

class QDLoginActivity : QDLoginBaseActivity(), QDLoginBaseFragment.LoginEventListener, View.OnClickListener {


    /**
     * Created in initFragment; the forwarding methods use ?. so they do nothing while it is null.
     */
    private var qdLoginFragment: QDLoginFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(32756)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_new)
        setTransparent(true)
        StatusBarUtil.setStatusBarDarkMode(this, true)

        // Runs after setContentView because its transaction places the fragment into R.id.rootView
        // from that layout.
        initFragment()


        configActivityData(this, hashMapOf())

        AppMethodBeat.o(32756)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    private fun initFragment() {
        AppMethodBeat.i(32788)
        qdLoginFragment = QDLoginFragment()
        qdLoginFragment?.setListener(this, fromClassName)
        // The phone-login privacy option is shown only when the launching intent's "from" extra
        // equals "QDLoginDialogActivity"; a missing extra gives false.
        qdLoginFragment?.showPhoneLoginPrivacy(intent?.getStringExtra("from") == "QDLoginDialogActivity")
        qdLoginFragment?.setViewClickListener(this)

        // replace leaves rootView holding only this fragment; qdLoginFragment was assigned just
        // above, so the !! has a value here.
        supportFragmentManager.beginTransaction()
                .replace(R.id.rootView, qdLoginFragment!!)
                .commit()

        setNavigationBarColor(this, Color.parseColor("#3b5181"))
        AppMethodBeat.o(32788)
    }

    override fun authorizeByWX() {
        AppMethodBeat.i(32795)
        mPresenter?.authorizeByWX()
        AppMethodBeat.o(32795)
    }

    override fun loginByOneKey() {
        AppMethodBeat.i(32815)
        mPresenter?.loginByOneKey()
        AppMethodBeat.o(32815)
    }

    override fun loginByQQ() {
        AppMethodBeat.i(32804)
        mPresenter?.loginByQQ()
        AppMethodBeat.o(32804)
    }

    override fun loginByPhoneCode(verifycode: String, phoneNum: String, phoneKey: String) {
        AppMethodBeat.i(32833)
        mPresenter?.loginByPhoneCode(verifycode, phoneNum, phoneKey)

        AppMethodBeat.o(32833)
    }

    override fun loginByOther() {
        AppMethodBeat.i(32809)
        val intent = Intent(activity, QDAccountLoginActivity::class.java)

        // Request code 100 is matched in onActivityResult to pick up a successful account login.
        activity.startActivityForResult(intent, 100)
        AppMethodBeat.o(32809)
    }

    override fun onClick(v: View?) {
        AppMethodBeat.i(32843)
        KeyboardUtil.hideKeyboardForView(this, v)
        // Any click the fragment reports here closes the screen with result 0, after the keyboard
        // is hidden for the clicked view.
        setActivityResult(0,true)
        finish()
        AppClickTracker.trackView(v)
        AppMethodBeat.o(32843)
    }

    override fun onQDLoginError(message: String?) {
        AppMethodBeat.i(32851)
        super.onQDLoginError(message)
        qdLoginFragment?.onQDLoginError(message)
        AppMethodBeat.o(32851)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(32867)
        super.onActivityResult(requestCode, resultCode, data)
        // The fragment receives every result first, whatever the request code.
        qdLoginFragment?.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 100 && resultCode == RESULT_OK) {
            setActivityResult(RESULT_OK,true)
        }

        AppMethodBeat.o(32867)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        AppMethodBeat.i(32878)
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setActivityResult(0,true)
            AppMethodBeat.o(32878)
            // For back, the result is set to 0 and false is returned without calling super.
            return false
        }
        return super.onKeyDown(keyCode, event).also{
            AppMethodBeat.o(32878)
        }
    }

    override fun showLoginMethodDialog(msg: String?) {
        AppMethodBeat.i(32882)
        showDialog(msg)
        AppMethodBeat.o(32882)
    }

    override fun hideLoginMethodDialog() {
        AppMethodBeat.i(32886)
        dismissDialog()
        AppMethodBeat.o(32886)

    }

    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        AppMethodBeat.i(32905)
        super.onKeyboardHeightChanged(height, orientation)
        // A positive height is passed as the keyboard being shown, and 0 as hidden.
        qdLoginFragment?.setKeyBoardHeight(height, height > 0)
        AppMethodBeat.o(32905)
    }

}
