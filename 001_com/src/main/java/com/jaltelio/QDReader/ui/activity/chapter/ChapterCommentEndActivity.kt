/*
 * Hosts a single ChapterParagraphCommentFragment in the activity's container. launch starts the
 * activity with no extras. onCreate adds the fragment under the tag "paragraph" only on a fresh
 * start.
 */
package com.jaltelio.QDReader.ui.activity.chapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ui.activity.BaseImmerseReaderActivity
import com.jaltelio.QDReader.ui.fragment.reader.ChapterParagraphCommentFragment
import com.tencent.matrix.trace.core.AppMethodBeat

class ChapterCommentEndActivity : BaseImmerseReaderActivity() {
    private var mBookId: Long = -1
    private var mChapterId: Long = -1

    /**
     * The fragment is built on first access, and that access copies mBookId and mChapterId into
     * its arguments. Any change to those fields must happen before this property is first read.
     */
    private val mParagraphFragment by lazy {
        AppMethodBeat.i(34777)
        val fragment = ChapterParagraphCommentFragment().apply {
            val bundle = Bundle()
            bundle.putLong("bookId", mBookId)
            bundle.putLong("chapterId", mChapterId)
            bundle.putLong("cursorId", -1)
            arguments = bundle
        }
        AppMethodBeat.o(34777)
        fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(34847)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chapter_comment_end)
        // On recreation the FragmentManager restores the "paragraph" fragment itself, and adding
        // it again would put a second copy in the container. In that case the lazy property is
        // never touched, so it does not refer to the restored instance.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.mLayoutContainer, mParagraphFragment, "paragraph")
                    .show(mParagraphFragment)
                    .commit()
        }
        configActivityData(this@ChapterCommentEndActivity, HashMap())
        AppMethodBeat.o(34847)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    companion object {

        @JvmStatic
        fun launch(context: Context) {
            AppMethodBeat.i(34795)
            context.startActivity(Intent(context, ChapterCommentEndActivity::class.java))
            AppMethodBeat.o(34795)
        }

        @JvmStatic
        fun start(context: Context) {
            AppMethodBeat.i(34897)
            Companion.launch(context)
            AppMethodBeat.o(34897)
        }
    }
}
