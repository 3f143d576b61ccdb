/*
 * Shows a book's level details as a vertical list of up to three section rows: fans, an HTML
 * reward description and a list of assistants. onViewInject reads two Parcelable arguments and
 * passes the LevelInfoDetail to setUpWidget. setUpWidget flattens it into one row per non-empty
 * section, each tagged with a booklevelType, and hands the rows to BookLevelDetailAdapter. The
 * adapter picks a holder class for each type and fills it with a nested list or clickable text.
 * The BookLevelDetail stays in a field that the click handlers read when tapped, for the help URL
 * and for the book's id and name.
 */
package com.jaltelio.QDReader.ui.fragment.level

import android.content.Context
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.util.DrawableTintUtil
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.RecyclerHolder
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.live.R
import com.jaltelio.QDReader.repository.entity.booklevel.AssistantInfo
import com.jaltelio.QDReader.repository.entity.booklevel.BookLevelDetail
import com.jaltelio.QDReader.repository.entity.booklevel.BookLevelFans
import com.jaltelio.QDReader.repository.entity.booklevel.LevelInfoDetail
import com.jaltelio.QDReader.ui.activity.NewFansListActivity
import com.jaltelio.QDReader.ui.adapter.booklevel.BookLevelFansAdapter
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment
import com.jaltelio.QDReader.util.NavigationHelper
import kotlin.jvm.JvmOverloads

class BookLevelDetailFragmentV2 : BasePagerFragment() {
    private var mLevelInfoDetail: LevelInfoDetail? = null
    private var mAdapter: BookLevelDetailAdapter? = null
    private var mBookName: String = ""
    private var mbookId: Long = 0L
    /**
     * Read only inside click handlers, at tap time. If the "levelInfoDetail" argument is absent,
     * this stays null and tapping a negative-id fans entry does nothing.
     */
    private var mBookLevelDetail: BookLevelDetail? = null

    /**
     * Parses the HTML and copies it into a builder with the same text, then swaps each URLSpan for
     * a ClickableSpan over the same range. For example, "<a href='u'>rules</a>" yields "rules",
     * drawn red and not underlined, and a tap opens u inside the app.
     */
    private fun getClickableHtml(html: String): CharSequence {
        val sequence = Html.fromHtml(html)
        val sequenceBuilder = SpannableStringBuilder(sequence)
        // Spans are read from the parsed original rather than the builder, so removing them from
        // the builder does not change the array being iterated.
        val urls = sequence.getSpans(0, sequence.length, URLSpan::class.java)
        for (span in urls) {
            sequenceBuilder.removeSpan(span)
            setLinkClickable(sequence, sequenceBuilder, span)
        }
        return sequenceBuilder
    }

    /**
     * Start and end come from the original Spanned, and they stay valid in the builder because
     * both hold identical text.
     */
    private fun setLinkClickable(
        spannedHtml: Spanned,
        clickableHtmlBuilder: SpannableStringBuilder,
        b: URLSpan
    ) {
        val start = spannedHtml.getSpanStart(b)
        val end = spannedHtml.getSpanEnd(b)
        clickableHtmlBuilder.getSpanFlags(b)
        val clickable = object : ClickableSpan() {
            override fun onClick(v: View) {
                // The span keeps a reference to the URLSpan, so its URL is resolved when the link
                // is tapped.
                activity.openInternalUrl(b.url)
            }

            // Replaces the default link look: no underline, and the primary red colour from the
            // live module's resources.
            override fun updateDrawState(ds: TextPaint) {
                ds.run {
                    isUnderlineText = false
                    color =
                        activity.getResColor(R.color.primary_red_500)
                }
            }
        }
        // The new span covers exactly the old link's characters. The inclusive and exclusive flags
        // only matter if the text is edited later.
        clickableHtmlBuilder.setSpan(clickable, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    // Item types: 0 = fans, 1 = reward description, 2 = assistants
    private fun setUpWidget(bookLevelDetail: LevelInfoDetail?) {
        // Rows are added in a fixed order: fans, reward, assistants. A section that is null or
        // empty is skipped, and a null argument gives an empty list. For example, 3 fans, an empty
        // guildDesc and 2 assistants give rows of type 0 and type 2.
        val list = mutableListOf<LevelInfoDetail>()
        bookLevelDetail?.run {
            // Each row is a new LevelInfoDetail that carries only the field its type needs.
            fansList?.takeIf { it.isNotEmpty() }?.let { list.add(LevelInfoDetail(
                booklevelType = 0,
                fansList = fansList
            )) }
            guildDesc?.takeIf { it.isNotEmpty() }?.let {
                list.add(LevelInfoDetail(
                    booklevelType = 1,
                    guildDesc = guildDesc
                ))
            }
            assistantList?.takeIf { it.isNotEmpty() }?.let {
                list.add(LevelInfoDetail(
                    booklevelType = 2,
                    assistantList = assistantList
                ))
            }
        }

        // view!! throws if this runs while the fragment has no view. onViewInject supplies one.
        // The layout must contain this recyclerView id.
        with(view!!.findViewById<RecyclerView>(com.jaltelio.QDReader.R.id.recyclerView)) {
            layoutManager = LinearLayoutManager(context)
            // A new adapter is created on each call and gets its list before it is attached.
            mAdapter = BookLevelDetailAdapter(activity).apply {
                setBookLevelList(list)
                notifyDataSetChanged()
            }
            adapter = mAdapter
        }
    }

    inner class BookLevelDetailAdapter(context: Context) :
        QDRecyclerViewAdapter<LevelInfoDetail>(context) {

        /**
         * Replaced wholesale by setBookLevelList, which keeps the caller's list reference rather
         * than copying it.
         */
        private var mLevelInfoList : List<LevelInfoDetail> = mutableListOf()


        override fun getContentItemCount(): Int {
            return mLevelInfoList.size
        }

        /**
         * The view type is the row's booklevelType, so 0, 1 and 2 select the holders built in
         * onCreateContentItemViewHolder. Any other value gets a null holder.
         */
        override fun getContentItemViewType(position: Int): Int {
            val item = mLevelInfoList[position]
            return item.booklevelType
        }

        override fun onBindContentItemViewHolder(
            contentViewHolder: RecyclerView.ViewHolder?,
            position: Int
        ) {
            val item = mLevelInfoList[position]
            when (contentViewHolder) {
                is BookLevelFansHolder -> {
                    contentViewHolder.recyclerView.run {
                        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                        // When fansList is non-null, the copy gets one extra trailing entry built
                        // with BookLevelFans's default values, after the real fans.
                        val mutableList = mutableListOf<BookLevelFans>()
                        item.fansList?.let {
                            mutableList.addAll(it)
                            mutableList.add(BookLevelFans())
                        }
                        // A fresh nested adapter is made on every bind, and each fan tap is routed
                        // to onFansItemClick.
                        adapter = BookLevelFansAdapter(mutableList){
                            onFansItemClick(it)
                        }
                    }
                    contentViewHolder.ivFansDesc.setOnClickListener {
                        activity.openInternalUrl(mBookLevelDetail?.fansHelpUrl)
                    }
                }

                is BookLevelRewardHolder -> {
                    item.guildDesc?.let {
                        // LinkMovementMethod is what lets the ClickableSpans in the text receive
                        // taps.
                        contentViewHolder.tvReward.movementMethod = LinkMovementMethod.getInstance()
                        contentViewHolder.tvReward.text = getClickableHtml(it)
                    }
                }
                is BookLevelBoostHolder -> {
                    // The left and right icons use the same drawable with the same grey tint.
                    contentViewHolder.ivLeft.setImageDrawable(
                        DrawableTintUtil.getTintedDrawable(
                            activity,
                            com.jaltelio.QDReader.R.drawable.vector_xinghua, R.color.surface_gray_500
                        )
                    )
                    contentViewHolder.ivRight.setImageDrawable(
                        DrawableTintUtil.getTintedDrawable(
                            activity,
                            com.jaltelio.QDReader.R.drawable.vector_xinghua, R.color.surface_gray_500
                        )
                    )
                    FontHelper.applyTypeface(contentViewHolder.tvBoost)
                    contentViewHolder.recyclerView.run {
                        layoutManager = LinearLayoutManager(context)
                        // assistantList is passed through as-is, so a null list reaches
                        // BaseRecyclerAdapter as its values.
                        adapter = AssistantAdapter(context, com.jaltelio.QDReader.R.layout.item_book_level_assistance, item.assistantList)
                    }
                }

                else -> {
                }
            }
        }

        /**
         * A negative userId opens the full fans list, using the book id and name from
         * mBookLevelDetail. Any other id opens that user's home page. For example, userId 1234
         * opens a profile, while -1 opens the list.
         */
        fun onFansItemClick(fansModel: BookLevelFans) {
            if (fansModel.userId < 0L) {
                mBookLevelDetail?.let {
                    NewFansListActivity.start(activity, it.bookId, mBookLevelDetail?.bookName)
                }
            } else {
                NavigationHelper.openUserHomePage(this@BookLevelDetailFragmentV2.context, fansModel.userId)
            }
        }

        override fun onCreateContentItemViewHolder(
            parent: ViewGroup?,
            contentViewType: Int
        ): RecyclerView.ViewHolder? {
            // Each type inflates its own item layout without attaching it to the parent, and the
            // RecyclerView attaches it later.
            return when (contentViewType) {
                0 -> {
                    val view = LayoutInflater.from(this@BookLevelDetailFragmentV2.context)
                        .inflate(com.jaltelio.QDReader.R.layout.item_fragment_book_level_fans, parent, false)
                    BookLevelFansHolder(view)
                }

                1 -> {
                    val view = LayoutInflater.from(this@BookLevelDetailFragmentV2.context)
                        .inflate(com.jaltelio.QDReader.R.layout.item_fragment_book_level_reward, parent, false)
                    BookLevelRewardHolder(view)
                }

                2 -> {
                    val view = LayoutInflater.from(this@BookLevelDetailFragmentV2.context)
                        .inflate(com.jaltelio.QDReader.R.layout.item_fragment_book_level_boost, parent, false)
                    BookLevelBoostHolder(view)
                }
                else -> null
            }
        }

        /**
         * Callers must set the list before the adapter is shown, because getContentItemCount reads
         * it directly.
         */
        fun setBookLevelList(levelList: MutableList<LevelInfoDetail>) {
            mLevelInfoList = levelList
        }

        override fun getItem(position: Int): LevelInfoDetail {
            return mLevelInfoList[position]
        }
    }

    /**
     * Fills each assistant row's title and subtitle. A null AssistantInfo sets both texts to null,
     * which a TextView shows as empty.
     */
    inner class AssistantAdapter @JvmOverloads constructor(
        context: Context, itemLayoutId: Int, values: MutableList<AssistantInfo>? = null
    ) : BaseRecyclerAdapter<AssistantInfo>(context, itemLayoutId, values) {
        override fun convert(holder: RecyclerHolder?, position: Int, assistantInfo: AssistantInfo?) {
            holder?.getView<TextView?>(com.jaltelio.QDReader.R.id.tv_title)?.let {
                it.text = assistantInfo?.title
            }
            holder?.getView<TextView?>(com.jaltelio.QDReader.R.id.tv_sub_title)?.let {
                it.text = assistantInfo?.desc
            }
        }
    }

    /**
     * Each view is looked up on first access and then cached for the life of the holder.
     */
    inner class BookLevelFansHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivFansDesc: ImageView by lazy {
            itemView.findViewById(com.jaltelio.QDReader.R.id.ivFansDesc)
        }
        val recyclerView: RecyclerView by lazy {
            itemView.findViewById(com.jaltelio.QDReader.R.id.recyclerView)
        }
    }

    inner class BookLevelRewardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvReward: TextView by lazy {
            itemView.findViewById(com.jaltelio.QDReader.R.id.tvReward)
        }
    }

    inner class BookLevelBoostHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvBoost: TextView by lazy {
            itemView.findViewById(com.jaltelio.QDReader.R.id.tvBoost)
        }
        val ivLeft: ImageView by lazy {
            itemView.findViewById(com.jaltelio.QDReader.R.id.ivLeft)
        }
        val ivRight: ImageView by lazy {
            itemView.findViewById(com.jaltelio.QDReader.R.id.ivRight)
        }
        val recyclerView: RecyclerView by lazy {
            itemView.findViewById(com.jaltelio.QDReader.R.id.recyclerView)
        }
    }

    /**
     * Reads the "levelInfo" and "levelInfoDetail" arguments. If either is missing, its field
     * becomes null, and a null LevelInfoDetail leaves the list empty.
     */
    override fun onViewInject(v: View?) {
        mLevelInfoDetail = arguments?.getParcelable<LevelInfoDetail>("levelInfo")
        mBookLevelDetail = arguments?.getParcelable<BookLevelDetail>("levelInfoDetail")
        setUpWidget(mLevelInfoDetail)
    }

    /**
     * This layout must contain the recyclerView that setUpWidget looks up.
     */
    override fun getLayoutId() = com.jaltelio.QDReader.R.layout.fragment_book_level_detail_v2


}
