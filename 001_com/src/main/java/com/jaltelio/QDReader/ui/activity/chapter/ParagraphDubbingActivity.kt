/*
 * Lets the user pick a book character and dub one paragraph with it. It reads book, chapter,
 * paragraph and text from the intent, closes when the book id is negative or the text is empty,
 * stops audiobook playback and requests audio focus. Two requests fill a horizontal role strip
 * (mRoleList) and the list of roles already dubbed in the chapter (mDubbingRoleList). A role
 * picked in the strip, or returned from the full list under request code 118, is marked checked
 * and shown in a ParagraphDubbingFragment tagged "dub". showRoleList hides that fragment again,
 * and mIsFragmentFront decides whether back or close asks the fragment for its dialog or finishes.
 */
package com.jaltelio.QDReader.ui.activity.chapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.log2.Logger2
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.audiobook.core.AudioServiceManager
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.ApplicationContext
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.chaptercomment.DubbingRole
import com.jaltelio.QDReader.repository.entity.chaptercomment.DubbingRoleListWrapper
import com.jaltelio.QDReader.ui.activity.BaseImmerseReaderActivity
import com.jaltelio.QDReader.ui.fragment.reader.ParagraphDubbingFragment
import com.jaltelio.QDReader.util.AudioFocusUtil
import com.jaltelio.QDReader.util.QDAudioManager
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.android.synthetic.main.activity_paragraph_dubbing.*

class ParagraphDubbingActivity : BaseImmerseReaderActivity() {

    // The ids stay -1 until onCreate reads the intent, and a negative book id makes onCreate
    // finish.
    private var mBookId = -1L
    private var mChapterId = -1L
    private var mParagraphId = -1L
    private var mParagraphText: String? = null
    // mNeedShare and fromReader are only copied from the intent into the fragment's arguments.
    private var mNeedShare = false
    private var fromReader = false

    // This list is handed to the adapter in initRv, so changing it and then calling
    // notifyDataSetChanged redraws the strip. The adapter treats any entry whose id is not
    // positive as the more-roles cell.
    private var mRoleList: ArrayList<DubbingRole> = ArrayList()
    // Holds the roles used by the five-role limit. A role not in this list cannot be picked once
    // it holds 5 entries, unless its id is 100. getDubbingRoleList appends to it and
    // updateRoleCheckList replaces it.
    private var mDubbingRoleList: ArrayList<DubbingRole> = ArrayList()

    private lateinit var mAdapter: BaseRecyclerAdapter<DubbingRole>

    // Looked up again by the tag "dub" before each show or hide, so a fragment already in the
    // fragment manager is reused instead of added twice.
    private var mDubbingFragment: ParagraphDubbingFragment? = null
    // True while the dubbing fragment is shown over the role chooser.
    private var mIsFragmentFront = false

    companion object {
        /**
         * Writes the arguments under the extra keys that onCreate reads back. The transition is
         * overridden only when the context is an Activity.
         */
        @JvmStatic
        fun start(
            activity: Context,
            bookId: Long,
            chapterId: Long,
            paragraphId: Long,
            pText: String,
            share: Boolean,
            fromReader: Boolean
        ) {
            AppMethodBeat.i(34829)

            val intent = Intent(activity, ParagraphDubbingActivity::class.java)
            intent.putExtra("bookId", bookId)
            intent.putExtra("chapterId", chapterId)
            intent.putExtra("paragraphId", paragraphId)
            intent.putExtra("text", pText)
            intent.putExtra("fromReader", fromReader)
            intent.putExtra("share", share)
            activity.startActivity(intent)
            (activity as? Activity)?.overridePendingTransition(
                R.anim.bx,
                R.anim.an
            )

            AppMethodBeat.o(34829)
        }
    }

    override fun finish() {
        AppMethodBeat.i(35157)
        super.finish()
        // The closing animation is set after super.finish so it replaces the default exit
        // transition.
        overridePendingTransition(R.anim.an, R.anim.by)
        AppMethodBeat.o(35157)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(34912)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paragraph_dubbing)

        mTopBar.setTitle(R.string.ag_)
        mTopBar.setTitleColor(getThemeColor(R.color.y0))
        mTopBar.setBackgroundColor(getThemeColor(R.color.ci))
        mTopBar.addLeftImage(R.drawable.vector_guanbi, R.color.y0).setOnClickListener {
            showDialogOrFinish()
            AppClickTracker.trackClick(it)
        }

        mBookId = intent.getLongExtra("bookId", -1)
        mChapterId = intent.getLongExtra("chapterId", -1)
        mParagraphId = intent.getLongExtra("paragraphId", -1)
        mNeedShare = intent.getBooleanExtra("share", false)
        fromReader = intent.getBooleanExtra("fromReader", false)

        mParagraphText = intent.getStringExtra("text")

        val text = mParagraphText
        // A book id of 0 passes this check. finish only schedules the close, so the rest of
        // onCreate, including the network calls, still runs.
        if (mBookId >= 0 && !StringUtils2.isEmpty(text)) {
            mParagraphText?.let {
                // trimStart removes leading whitespace, such as indentation, before display.
                mTvParagraphContent.text = it.trimStart()
            }
            // Multiplies line height by 2 and adds 1 pixel of extra spacing.
            mTvParagraphContent.setLineSpacing(1f, 2f)
        } else {
            finish()
        }

        // Stop any running audiobook playback
        AudioServiceManager.service?.let {
            it.stop()
        }

        requestAudioFocus()

        // initRv assigns the lateinit mAdapter that the success callback of getBookRoleList later
        // notifies.
        initRv()
        getBookRoleList()
        getDubbingRoleList()

        configActivityData(this, hashMapOf())
        AppMethodBeat.o(34912)
    }

    override fun onDestroy() {
        AppMethodBeat.i(35161)
        super.onDestroy()
        // Stops every playback started through QDAudioManager when the screen goes away.
        QDAudioManager.stopAllPlay()
        AppMethodBeat.o(35161)
    }

    override fun registerHeadsetPlugReceiver(): Boolean {
        return true
    }

    // bindToLifecycle ties the request to this activity's lifecycle and netToMain delivers the
    // result on the main thread. A null roleList leaves the strip empty.
    private fun getBookRoleList() {
        AppMethodBeat.i(34960)
        RetrofitManager.getServiceK().getRoles(mBookId)
                .compose(bindToLifecycle())
                .netToMain()
                .subscribe(object :
                    QDBaseObserver<DubbingRoleListWrapper>() {
                    override fun onHandleSuccess(result: DubbingRoleListWrapper) {
                        AppMethodBeat.i(34827)
                        result.roleList?.let {
                            // More than 10 roles: append an entry that opens the full role list
                            mRoleList.addAll(if (result.totalCount > 10) it.apply {
                                this.add(
                                    DubbingRole()
                                )
                            } else it.toMutableList())
                            mAdapter.notifyDataSetChanged()
                        }
                        AppMethodBeat.o(34827)
                    }
                })
        AppMethodBeat.o(34960)
    }

    private fun getDubbingRoleList() {
        AppMethodBeat.i(34969)
        RetrofitManager.getServiceK().getRoleCount(mBookId, mChapterId)
                .compose(bindToLifecycle())
                .netToMain()
                .subscribe(object :
                    QDBaseObserver<DubbingRoleListWrapper>() {
                    override fun onHandleSuccess(result: DubbingRoleListWrapper) {
                        AppMethodBeat.i(34954)
                        result.roleList?.let {
                            // Entries with id 100 are dropped, so they never count toward the
                            // five-role limit. The entries are appended, not swapped in.
                            mDubbingRoleList.addAll(it.filter { it.id != 100L })
                        }
                        AppMethodBeat.o(34954)
                    }
                })

        AppMethodBeat.o(34969)
    }

    private fun initRv() {
        AppMethodBeat.i(34939)
        mRvRole.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        mAdapter = object : BaseRecyclerAdapter<DubbingRole>(
            this,
            R.layout.item_role_avatar_name_bg_black,
            mRoleList
        ) {
            override fun convert(holder: BaseViewHolder, position: Int, item: DubbingRole) {
                AppMethodBeat.i(34878)
                // The first cell gets 4 units (through intToPixels) of left padding and the last
                // gets right padding. A one-item list matches position 0 first, so it only gets
                // left padding.
                when (position) {
                    0 -> {
                        holder.itemView.setPadding(intToPixels(4), 0, 0, 0)
                    }
                    mRoleList.size - 1 -> {
                        holder.itemView.setPadding(0, 0, intToPixels(4), 0)
                    }
                    else -> {
                        holder.itemView.setPadding(0, 0, 0, 0)
                    }
                }
                // A positive id shows the avatar, name and checked mark. Any other id shows the
                // more-roles cell with a fixed label.
                if (item.id > 0) {
                    holder.setVisable(R.id.mIvAvatar, View.VISIBLE)
                    holder.setVisable(R.id.mLayoutMoreRole, View.GONE)
                    holder.loadCropCircle(
                        R.id.mIvAvatar,
                        item.roleHead,
                        R.drawable.a8b,
                        R.drawable.a8b
                    )
                    holder.setText(R.id.mTvRoleName, item.roleName)
                    holder.setVisable(R.id.mLayoutChecked, if (item.checked) View.VISIBLE else View.GONE)
                } else {
                    holder.setVisable(R.id.mIvAvatar, View.GONE)
                    holder.setVisable(R.id.mLayoutChecked, View.GONE)
                    holder.setVisable(R.id.mLayoutMoreRole, View.VISIBLE)
                    holder.setText(R.id.mTvRoleName, getStringById(R.string.aqq))
                }

                AppMethodBeat.o(34878)
            }
        }

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: Any?, position: Int) {
                AppMethodBeat.i(34840)
                // Ignores positions outside the list, which can occur while the data is changing.
                if (position < 0 || position >= mRoleList.size) {
                    AppMethodBeat.o(34840)
                    return
                }
                val roleItem = mRoleList[position]
                if (roleItem.id > 0) {
                    // Example: with 5 roles in mDubbingRoleList, tapping a sixth role shows a
                    // toast and leaves the selection as it was. Tapping a role already in the
                    // list, or one with id 100, goes on.
                    if (roleItem.id != 100L && mDubbingRoleList.size >= 5
                        && mDubbingRoleList.findLast { it.id == roleItem.id } == null
                    ) {
                        showToast(getString(R.string.ag9))
                        AppMethodBeat.o(34840)
                        return
                    }
                    // Keeps a single selection: every role is cleared before the tapped one is
                    // checked.
                    for (item in mRoleList) {
                        item.checked = false
                    }

                    roleItem.checked = true
                    mAdapter.notifyDataSetChanged()
                    // The avatar's x position in the window becomes imgX for the fragment. This
                    // relies on the listener receiving the clicked item view.
                    IntArray(2).run {
                        view!!.findViewById<ImageView>(R.id.mIvAvatar).getLocationInWindow(this)
                        showAudioDubbingFragment(roleItem, this[0])
                    }
                } else {
                    // The full list answers in onActivityResult under request code 118.
                    ParagraphDubbingRoleActivity
                        .start(this@ParagraphDubbingActivity, mBookId, 118)
                }

                AppMethodBeat.o(34840)
            }
        })

        mRvRole.adapter = mAdapter
        AppMethodBeat.o(34939)
    }

    override fun onBackPressed() {
        AppMethodBeat.i(35074)
        // Back follows the same path as the close button in the top bar.
        showDialogOrFinish()
        AppMethodBeat.o(35074)
    }

    private fun showDialogOrFinish() {
        AppMethodBeat.i(35070)
        // While the fragment is in front, the fragment decides through its dialog. Otherwise the
        // activity closes directly.
        if (mIsFragmentFront) {
            mDubbingFragment?.showBackDialog()
        } else {
            finish()
        }
        AppMethodBeat.o(35070)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        AppMethodBeat.i(35084)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Also hands the permission result to the dubbing fragment when one exists.
        mDubbingFragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        AppMethodBeat.o(35084)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(35151)
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request code 118 that carries a "role" extra is handled.
        if (resultCode == Activity.RESULT_OK && requestCode == 118 && data != null) {
            val role = data.getParcelableExtra<DubbingRole>("role")
            role?.let {
                // Applies the same five-role limit as a tap in the strip. The early return still
                // closes the AppMethodBeat pair.
                if (it.id != 100L && mDubbingRoleList.size >= 5
                    && mDubbingRoleList.findLast { item -> it.id == item.id } == null
                ) {
                    showToast(getString(R.string.ag9))
                    AppMethodBeat.o(35151)
                    return
                }
                for (item in mRoleList) {
                    // Checks the strip entry with the same id. When the role is not in the strip,
                    // every entry ends up unchecked.
                    item.checked = item.id == it.id
                }
                mAdapter.notifyDataSetChanged()
                // No avatar view was tapped here, so a fixed x of 100 is passed as imgX.
                showAudioDubbingFragment(it, 100)
            }
        }
        AppMethodBeat.o(35151)
    }

    private fun requestAudioFocus() {
        AppMethodBeat.i(34949)
        val audioFocus = AudioFocusUtil.requestFocus(AudioFocusCallback())
        // On AUDIOFOCUS_GAIN it only logs, on AUDIOFOCUS_NONE it shows a toast, and any other
        // result does nothing.
        if (audioFocus == AudioManager.AUDIOFOCUS_GAIN) {
            Logger2.debug("onAudioFocusChange: AUDIOFOCUS_GAIN---ParagraphDubbingActivity")
        } else if (audioFocus == AudioManager.AUDIOFOCUS_NONE) {
            QDToast.show(
                ApplicationContext.getInstance(), ApplicationContext.getInstance().getString(R.string.boo), 0
            )
        }
        AppMethodBeat.o(34949)
    }


    // Gaining focus only logs, and losing it is ignored, so recording and playback are not paused
    // by this callback.
    class AudioFocusCallback : AudioFocusUtil.AudioFocusListener {
        override fun play() {
            AppMethodBeat.i(34755)
            Logger2.debug("onAudioFocusChange: AUDIOFOCUS_GAIN---ParagraphDubbingActivity")
            AppMethodBeat.o(34755)
        }

        override fun pause() {
        }
    }

    private fun showAudioDubbingFragment(role: DubbingRole, imgX: Int) {
        AppMethodBeat.i(35008)
        // The cast to a nullable type yields null when no fragment has the tag "dub".
        mDubbingFragment = supportFragmentManager.findFragmentByTag("dub") as ParagraphDubbingFragment?
        if (mDubbingFragment == null) {
            // The first call creates the fragment with this role and x position, then adds and
            // shows it. Later calls show the existing fragment and pass the new role through
            // resetRole.
            mDubbingFragment = createDubbingFragment(role.id, role.roleHead, imgX)
            mLayoutChooseRole.visibility = View.GONE

            supportFragmentManager.beginTransaction().add(
                R.id.mFragmentContainer,
                mDubbingFragment!!, "dub"
            ).show(mDubbingFragment!!).also {
                // The flag is set before commit, which applies asynchronously, so back presses
                // route to the fragment right away.
                mIsFragmentFront = true
                it.commit()
            }
        } else {
            mLayoutChooseRole.visibility = View.GONE
            supportFragmentManager.beginTransaction().show(mDubbingFragment!!).also {
                mIsFragmentFront = true
                it.commit()
            }
            mDubbingFragment?.resetRole(role.id, role.roleHead, imgX)
        }
        AppMethodBeat.o(35008)
    }

    // Hides the dubbing fragment and shows the role chooser again. When no fragment exists yet,
    // one is added hidden with imgX 0, so later picks reuse it.
    fun showRoleList(roleId: Long, roleHeader: String) {
        AppMethodBeat.i(35035)
        mDubbingFragment = supportFragmentManager.findFragmentByTag("dub") as ParagraphDubbingFragment?
        if (mDubbingFragment == null) {
            mDubbingFragment = createDubbingFragment(roleId, roleHeader, 0)

            supportFragmentManager.beginTransaction().add(
                R.id.mFragmentContainer,
                mDubbingFragment!!, "dub"
            ).hide(mDubbingFragment!!).also {
                mIsFragmentFront = false
                it.commit()
            }
        } else {
            supportFragmentManager.beginTransaction().hide(mDubbingFragment!!).also {
                mIsFragmentFront = false
                it.commit()
            }
        }
        // The chooser is shown in both branches, after the fragment is hidden.
        mLayoutChooseRole.visibility = View.VISIBLE
        AppMethodBeat.o(35035)
    }

    // Bundles the chosen role and every value read in onCreate. imgX is stored as a float.
    private fun createDubbingFragment(roleId: Long, roleHead: String, imgX: Int): ParagraphDubbingFragment {
        AppMethodBeat.i(35059)
        val dubbingFragment = ParagraphDubbingFragment()
        val bundle = Bundle()
        bundle.putLong("roleId", roleId)
        bundle.putString("roleHeader", roleHead)
        bundle.putLong("paragraphId", mParagraphId)
        bundle.putLong("chapterId", mChapterId)
        bundle.putFloat("imgX", imgX.toFloat())
        bundle.putLong("bookId", mBookId)
        bundle.putString("paragraphText", mParagraphText)
        bundle.putBoolean("share", mNeedShare)
        bundle.putBoolean("fromReader", fromReader)

        dubbingFragment.arguments = bundle
        AppMethodBeat.o(35059)
        return dubbingFragment
    }

    // Replaces the limit list with the given roles. Unlike getDubbingRoleList, it keeps entries
    // with id 100.
    fun updateRoleCheckList(roleList: List<DubbingRole>) {
        AppMethodBeat.i(34976)
        mDubbingRoleList.apply {
            clear()
            addAll(roleList)
        }
        AppMethodBeat.o(34976)
    }

}
