/*
 * Runs a search screen for a single circle, using a two-page ViewPager: page 0 shows the history
 * fragment and page 1 shows the result fragment, and both get the circleId taken from the launch
 * intent. Input from the search icon, the keyboard's search action or a bus event all goes through
 * search(). That method hides the keyboard, passes the keyword to the result fragment, switches to
 * page 1 and saves the keyword to SearchHistory through an Rx chain. Clearing the text returns to
 * page 0 and reloads the history. Bus registration in onCreate is paired with unregistration in
 * onDestroy.
 */
package com.jaltelio.QDReader.ui.activity.circle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bus.BaseParam
import com.jaltelio.QDReader.component.rx.subscribeOnNet
import com.jaltelio.QDReader.component.setting.SearchHistory
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment
import com.jaltelio.QDReader.ui.fragment.circle.CircleSearchHistoryFragment
import com.jaltelio.QDReader.ui.fragment.circle.CircleSearchResultFragment
import com.jaltelio.QDReader.util.KeyboardUtil
import com.squareup.otto.Subscribe
import com.tencent.matrix.trace.core.AppMethodBeat

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

import kotlinx.android.synthetic.main.activity_circle_search.*

class CircleSearchActivity : BaseActivity() {

    // Built lazily, so there is one instance shared by the pager adapter and by the listeners that
    // call loadData() or search() on it.
    private val mHistoryFragment: CircleSearchHistoryFragment by lazy {
        AppMethodBeat.i(34598)
        val circleSearchHistoryFragment = CircleSearchHistoryFragment()
        AppMethodBeat.o(34598)
        circleSearchHistoryFragment
    }

    private val mResultFragment: CircleSearchResultFragment by lazy {
        AppMethodBeat.i(34605)
        val resultFragment = CircleSearchResultFragment()
        AppMethodBeat.o(34605)
        resultFragment
    }

    // Read once from the intent extra that start() puts in; if that extra is absent, the value is
    // 0.
    private val mCircleId: Long by lazy {
        AppMethodBeat.i(34595)
        val longExtra = intent.getLongExtra("circleId", 0)
        AppMethodBeat.o(34595)
        longExtra
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(34634)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_circle_search)
        BusHolder.getBus().register(this)
        // One Bundle object is given to both fragments, so they see the same circleId. It is set
        // before the adapter is attached at the next step, so the fragments already have their
        // arguments when they are added.
        val arguments = Bundle().apply {
            putLong("circleId", mCircleId)
        }
        mResultFragment.arguments = arguments
        mHistoryFragment.arguments = arguments
        mViewPager.adapter = mVPAdapter
        mViewPager.currentItem = 0
        initListener()
        configActivityData(this, HashMap())
        AppMethodBeat.o(34634)
    }

    // Lazy, so the adapter is first created when onCreate assigns it. Its init block reads both
    // fragment properties, which forces those fragments to be created.
    private val mVPAdapter: SearchPagerAdapter by lazy {
        AppMethodBeat.i(34643)
        val searchPagerAdapter = SearchPagerAdapter(supportFragmentManager)
        AppMethodBeat.o(34643)
        searchPagerAdapter
    }

    private fun initListener() {
        AppMethodBeat.i(34654)
        mIvClearTxt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AppMethodBeat.i(34613)
                mEtSearch.setText("")
                AppClickTracker.trackView(v)
                AppMethodBeat.o(34613)
            }
        })
        mTvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AppMethodBeat.i(34626)
                finish()
                AppClickTracker.trackView(v)
                AppMethodBeat.o(34626)
            }
        })
        // Searches only when the trimmed text is not blank; for example, "  cat " searches for
        // "cat". Unlike the keyboard action, this path sends no AutoTracker click.
        mIvSearchIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AppMethodBeat.i(34618)
                if (mEtSearch.text.trim().isNotEmpty()) {
                    search(mEtSearch.text.trim().toString())
                }
                AppClickTracker.trackView(v)
                AppMethodBeat.o(34618)
            }
        })

        mEtSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                AppMethodBeat.i(34659)
                // An empty box hides the clear button, moves back to the history page and reloads
                // it, so a keyword saved by an earlier search can appear there.
                if (s.isEmpty()) {
                    mIvClearTxt.visibility = View.GONE
                    mViewPager.currentItem = 0
                    mHistoryFragment.loadData()
                } else {
                    mIvClearTxt.visibility = View.VISIBLE
                }
                AppMethodBeat.o(34659)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        mEtSearch.setOnEditorActionListener { v, actionId, event ->
            AppMethodBeat.i(34645)
            // Both the search action and IME_NULL are consumed by returning true, even when the
            // trimmed text is blank and nothing happens. Any other action returns false, so the
            // default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                val searchKey = v.text.trim().toString()
                if (searchKey.isNotEmpty()) {
                    search(searchKey)
                    AutoTracker.trackClick(AutoTrackerItem.Builder().setPn(tag).setBtn("btnSearch")
                            .setKeyword(searchKey).buildClick())
                }
                AppMethodBeat.o(34645)
                return@setOnEditorActionListener true
            }
            AppMethodBeat.o(34645)
            return@setOnEditorActionListener false
        }
        AppMethodBeat.o(34654)
    }

    private fun search(keyWords: String) {
        AppMethodBeat.i(34681)
        // The UI changes run first and synchronously. Only the history write is deferred into the
        // Observable below.
        KeyboardUtil.hideKeyboard(mEtSearch, this)
        mEtSearch.clearFocus()
        mResultFragment.search(keyWords)
        mViewPager.currentItem = 1
        // The SearchHistory write runs inside Observable.create on the scheduler that
        // subscribeOnNet picks. The plain subscribe() discards the emitted true.
        Observable
            .create(ObservableOnSubscribe<Any> {
                AppMethodBeat.i(34633)
                SearchHistory.getInstance().addCircleKey(keyWords, mCircleId)
                it.onNext(true)
                it.onComplete()
                AppMethodBeat.o(34633)
            })
            .subscribeOnNet()
            .subscribe()
        AppMethodBeat.o(34681)
    }

    @Subscribe
    fun handleEvent(event: BaseParam) {
        AppMethodBeat.i(34706)
        // event type 10002 carries a keyword to fill in and search for
        if (event.type == 10002) {
            // Only the first argument is checked; the search runs only if it is a String.
            val argument = event.args[0]
            if (argument is String) {
                // setText triggers afterTextChanged, so a non-empty keyword shows the clear
                // button. setSelection then puts the cursor at the end of the text.
                mEtSearch.setText(argument)
                mEtSearch.setSelection(argument.length)
                search(argument)
            }
        }
        AppMethodBeat.o(34706)
    }

    override fun onDestroy() {
        AppMethodBeat.i(34710)
        // Undoes the registration from onCreate, so the bus stops delivering handleEvent to this
        // activity.
        BusHolder.getBus().unregister(this)
        super.onDestroy()
        AppMethodBeat.o(34710)
    }

    // Declared inner so that init can read the activity's fragment properties. The insertion order
    // fixes position 0 as history and 1 as results, and the currentItem assignments elsewhere
    // depend on that order.
    inner class SearchPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        private val pages = ArrayList<BasePagerFragment>()

        init {
            AppMethodBeat.i(34664)
            pages.add(mHistoryFragment)
            pages.add(mResultFragment)
            AppMethodBeat.o(34664)
        }

        override fun getItem(position: Int): Fragment {
            AppMethodBeat.i(34644)
            val item = pages[position]
            AppMethodBeat.o(34644)
            return item
        }

        override fun getCount(): Int {
            AppMethodBeat.i(34646)
            val size = pages.size
            AppMethodBeat.o(34646)
            return size
        }
    }

    companion object {
        /**
         * Lets Java callers use CircleSearchActivity.start directly. The circleId passed here is
         * the extra that mCircleId reads.
         */
        @JvmStatic
        fun start(context: Context, circleId: Long) {
            AppMethodBeat.i(34639)
            val intent = Intent(context, CircleSearchActivity::class.java)
            intent.putExtra("circleId", circleId)
            context.startActivity(intent)
            AppMethodBeat.o(34639)
        }
    }
}
