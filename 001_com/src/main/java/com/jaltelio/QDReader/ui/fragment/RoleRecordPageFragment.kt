/*
 * Shows one role's record for a book as a vertical list of modules, built from a single network
 * fetch. onCreate reads the role id, and onViewInject sets up the RecyclerView, its adapter and an
 * impression listener before starting the first load with getRoleRecordData. Each successful
 * response goes through setupData, which turns the RoleRecord into ordered RoleRecordConcat
 * entries and hands them to the inner adapter. The adapter maps each entry's view type ordinal to
 * a layout and a binder. anchorPosition reloads the data and then scrolls to a chosen module, and
 * setRoleName supplies the name that the relation module reads when it is bound.
 */
package com.jaltelio.QDReader.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.widget.recycler.DividerDecoration
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.impression.ImpressionListener
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.role.RoleRecord
import com.jaltelio.QDReader.repository.entity.role.RoleRecordConcat
import com.jaltelio.QDReader.repository.entity.role.RoleRecordViewType
import com.jaltelio.QDReader.ui.view.BookRoleStoryView
import com.jaltelio.QDReader.ui.view.BookRoleTagView
import com.jaltelio.QDReader.ui.view.RoleRelationView
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.functions.Consumer

class RoleRecordPageFragment : BasePagerFragment() {

    /**
     * Holds the fragment's reference to the last list built by setupData, which anchorPosition
     * searches. The adapter keeps its own separate list.
     */
    private var mItems: List<RoleRecordConcat> = mutableListOf<RoleRecordConcat>()
    /**
     * Read from the arguments on first access, falling back to 0 when there are no arguments or no
     * BOOK_ID. Because it is lazy, later changes to the arguments are not seen.
     */
    private val mBookId by lazy {
        AppMethodBeat.i(38350)
        val l = arguments?.getLong("BOOK_ID", 0L) ?: 0L
        AppMethodBeat.o(38350)
        return@lazy l
    }

    private var mRecyclerView: RecyclerView? = null
    /**
     * Stays 0 until onCreate runs. The fetch in getRoleRecordData and every binder send this id,
     * so loading must not start before onCreate.
     */
    private var mRoleId: Long = 0
    /**
     * Stays empty until setRoleName is called. It is read only when a relation item is bound, so a
     * later change takes effect only on the next rebind.
     */
    private var mRoleName = ""
    private var mAdapter: RoleRecordAdapter? = null

    override fun getLayoutId() = R.layout.fragment_role_record

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(37162)
        super.onCreate(savedInstanceState)
        mRoleId = arguments?.getLong("ROLE_ID", 0L) ?: 0L
        AppMethodBeat.o(37162)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(37408)
        super.onDestroyView()
        AppMethodBeat.o(37408)
    }

    override fun onViewInject(paramView: View) {
        AppMethodBeat.i(37197)
        mRecyclerView = paramView.findViewById(R.id.recyclerView)
        mRecyclerView?.apply {
            addItemDecoration(
                DividerDecoration(
                    activity,
                    1,
                    resources.getDimensionPixelSize(R.dimen.length_16),
                    ContextCompat.getColor(
                        activity,
                        R.color.a3b
                    )
                ).apply {
                    isIncludeEdges = true
                }
            )
            layoutManager = LinearLayoutManager(activity)
            mAdapter = RoleRecordAdapter(activity)
            adapter = mAdapter
            // Sends the data of items reported as seen while scrolling to configColumnData under
            // this fragment's TAG.
            addOnScrollListener(RecyclerScrollListener(object : ImpressionListener {
                override fun onImpression(data: ArrayList<Any>) {
                    AppMethodBeat.i(38376)
                    configColumnData(TAG, data)
                    AppMethodBeat.o(38376)
                }

            }))
        }

        // Runs after the adapter is attached, so the result always has an adapter to fill.
        getRoleRecordData()
        AppMethodBeat.o(37197)
    }

    override fun onVisibilityChangedToUser(isVisibleToUser: Boolean) {
        AppMethodBeat.i(37166)
        if (isVisibleToUser) {
            // Sends an empty parameter map each time the page becomes visible, before the
            // superclass handles the change.
            val params = HashMap<String, String?>()
            configActivityData(this, params)
        }
        super.onVisibilityChangedToUser(isVisibleToUser)
        AppMethodBeat.o(37166)
    }

    /**
     * Builds at most four entries in a fixed order: base info, relation, story, tag. Base info is
     * added only when the description is non-empty, so the tag entry ends up at index 3 or index
     * 2. A null record yields an empty list, which clears the adapter.
     */
    private fun setupData(roleRecord: RoleRecord?) {
        AppMethodBeat.i(37317)
        val items = mutableListOf<RoleRecordConcat>()
        roleRecord?.let {
            if (it.description.isNotEmpty()) {
                RoleRecordConcat().apply {
                    viewType = RoleRecordViewType.VIEW_TYPE_BASE_INFO
                    roleDesc = it.description
                    roleId = mRoleId
                    colName = "role_detail_record"
                }.let {
                    items.add(it)
                }
            }
            RoleRecordConcat().apply {
                viewType = RoleRecordViewType.VIEW_TYPE_RELATION
                relationInfo = it.relationInfo
                roleId = mRoleId
                colName = "role_detail_relation"
            }.let {
                items.add(it)
            }
            RoleRecordConcat().apply {
                viewType = RoleRecordViewType.VIEW_TYPE_STORY
                roleStoryInfo = it.roleStoryInfo
                roleId = mRoleId
                colName = "role_detail_story"
            }.let {
                items.add(it)
            }

            RoleRecordConcat().apply {
                viewType = RoleRecordViewType.VIEW_TYPE_TAG
                roleId = mRoleId
                colName = "role_detail_tag"
                tagInfo = it.tagInfo
            }.let {
                items.add(it)
            }
        }
        // The same list object is kept here and passed to setData. setData copies its elements
        // into the adapter's own list, so the two lists stay separate from here on.
        mItems = items
        mAdapter?.setData(items)
        // setData does not notify the adapter itself, so this full refresh is what makes the new
        // entries appear.
        mAdapter?.notifyDataSetChanged()
        AppMethodBeat.o(37317)
    }

    fun setRoleName(roleName: String) {
        AppMethodBeat.i(37322)
        mRoleName = roleName
        AppMethodBeat.o(37322)
    }

    /**
     *  Reloads the data, then scrolls to the tag module (1) or the story module (2).
     */

    fun anchorPosition(position: Int) {
        // The scroll runs in the fetch's success callback, so it always uses freshly built items.
        // If the fetch fails, no scroll happens.
        AppMethodBeat.i(37328)
        getRoleRecordData {
            AppMethodBeat.i(38166)
            // Posting moves the scroll to a later main-thread message, after setupData has already
            // refreshed the adapter.
            mRecyclerView?.post {
                AppMethodBeat.i(37193)
                // 找到position
                var scrollPosition = 0
                // If several entries match, the last one wins. If none match, for example position
                // 3 or an empty list, scrollPosition stays 0 and the list scrolls to the top. With
                // a description present, 1 gives index 3 and 2 gives index 2.
                mItems.forEachIndexed { index, roleRecordConcat ->
                    if ((position == 1 && roleRecordConcat.viewType == RoleRecordViewType.VIEW_TYPE_TAG) || (position == 2 && roleRecordConcat.viewType == RoleRecordViewType.VIEW_TYPE_STORY)
                    ) {
                        scrollPosition = index
                    }
                }
                val layoutManager = mRecyclerView?.layoutManager as LinearLayoutManager
                // An offset of 0 aligns the target module's top with the top of the list.
                layoutManager.scrollToPositionWithOffset(scrollPosition, 0)
                AppMethodBeat.o(37193)
            }
            AppMethodBeat.o(38166)
        }
        AppMethodBeat.o(37328)
    }

    /**
     * The response is delivered on the main thread, bound to the fragment's lifecycle and
     * unwrapped to a RoleRecord. On success the list is rebuilt and then the optional listener
     * runs. On failure a toast shows the error message and the listener is not called.
     */
    @SuppressLint("CheckResult")
    fun getRoleRecordData(listener: (() -> Unit)? = null) {
        AppMethodBeat.i(37215)
        RetrofitManager.getRoleService()
            .getRoleRecord(mBookId, mRoleId)
            .netToMain()
            .compose(bindToLifecycle())
            .compose(RxTransformers.extractServerData<RoleRecord>())
            .subscribe(Consumer {
                AppMethodBeat.i(37493)
                setupData(it)
                // Runs only after setupData, so the callback sees the updated mItems.
                listener?.invoke()
                AppMethodBeat.o(37493)
            }, Consumer<Throwable> {
                AppMethodBeat.i(37992)
                QDToast.show(activity, it.message, 0)
                AppMethodBeat.o(37992)
            })
        AppMethodBeat.o(37215)
    }

    /**
     * An inner class, so the binders can read the fragment's mBookId, mRoleId and mRoleName
     * directly.
     */
    inner class RoleRecordAdapter(context: Context) : QDRecyclerViewAdapter<RoleRecordConcat>(context) {

        /**
         * Hides the fragment's mItems inside this class. Every lookup in the adapter uses this
         * list.
         */
        private var mItems: MutableList<RoleRecordConcat>

        init {
            AppMethodBeat.i(37196)
            mItems = mutableListOf<RoleRecordConcat>()
            AppMethodBeat.o(37196)
        }

        override fun getContentItemCount(): Int {
            AppMethodBeat.i(37127)
            val size = mItems.size
            AppMethodBeat.o(37127)
            return size
        }

        override fun getContentItemViewType(position: Int): Int {
            AppMethodBeat.i(37135)
            // The enum ordinal is the view type, and it is the same value that the create and bind
            // switches compare against.
            val ordinal = mItems[position].viewType.ordinal
            AppMethodBeat.o(37135)
            return ordinal
        }
        
        override fun getItem(position: Int): RoleRecordConcat {
            AppMethodBeat.i(37121)
            val itemConcat = getItemConcat(position)
            AppMethodBeat.o(37121)
            return itemConcat
        }

        override fun onBindContentItemViewHolder(contentViewHolder: RecyclerView.ViewHolder, position: Int) {
            AppMethodBeat.i(37188)
            // This cast holds because onCreateContentItemViewHolder only ever returns a
            // BaseViewHolder.
            val holder = contentViewHolder as BaseViewHolder
            val itemConcat = getItemConcat(position)
            // Each type finds its own widget by id inside the layout that was inflated for that
            // same type.
            when (getContentItemViewType(position)) {
                RoleRecordViewType.VIEW_TYPE_BASE_INFO.ordinal -> {
                    val tvDesc = holder.getView<TextView>(R.id.tvDesc)
                    tvDesc.text = itemConcat.roleDesc
                }
                RoleRecordViewType.VIEW_TYPE_RELATION.ordinal -> {
                    val roleRelationView = holder.getView<RoleRelationView>(R.id.roleRelationView)
                    // mRoleName is read here at bind time rather than stored with the entry.
                    roleRelationView.bindData(mBookId, mRoleId, itemConcat.relationInfo, mRoleName)
                }
                RoleRecordViewType.VIEW_TYPE_STORY.ordinal -> {
                    val bookRoleStoryView = holder.getView<BookRoleStoryView>(R.id.roleStoryView)
                    bookRoleStoryView.bindView(mBookId, mRoleId, itemConcat.roleStoryInfo)
                }
                RoleRecordViewType.VIEW_TYPE_TAG.ordinal -> {
                    holder.getView<BookRoleTagView>(R.id.roleTagView).setData(mBookId, mRoleId, itemConcat.tagInfo)
                }
            }
            AppMethodBeat.o(37188)
        }

        override fun onCreateContentItemViewHolder(parent: ViewGroup, contentViewType: Int): RecyclerView.ViewHolder {
            AppMethodBeat.i(37154)
            val holder = when (contentViewType) {
                RoleRecordViewType.VIEW_TYPE_BASE_INFO.ordinal ->
                    BaseViewHolder(mInflater.inflate(R.layout.item_role_base_info, parent, false))
                RoleRecordViewType.VIEW_TYPE_RELATION.ordinal -> 
                    BaseViewHolder(mInflater.inflate(R.layout.item_role_module_relation, parent, false))
                RoleRecordViewType.VIEW_TYPE_STORY.ordinal -> 
                    BaseViewHolder(mInflater.inflate(R.layout.item_role_module_story, parent, false))
                RoleRecordViewType.VIEW_TYPE_TAG.ordinal -> 
                    BaseViewHolder(mInflater.inflate(R.layout.item_role_module_tag, parent, false))
                else -> BaseViewHolder(null)
            }
            AppMethodBeat.o(37154)
            return holder
        }

        fun setData(items: List<RoleRecordConcat>) {
            AppMethodBeat.i(37107)
            // Replaces the contents instead of appending to them. The caller must notify the
            // adapter afterwards.
            mItems.clear()
            mItems.addAll(items)
            AppMethodBeat.o(37107)
        }

        fun getItemConcat(position: Int): RoleRecordConcat {
            AppMethodBeat.i(37114)
            // A position outside 0 until size throws IndexOutOfBoundsException.
            val roleRecordConcat = mItems[position]
            AppMethodBeat.o(37114)
            return roleRecordConcat
        }
    }
}
