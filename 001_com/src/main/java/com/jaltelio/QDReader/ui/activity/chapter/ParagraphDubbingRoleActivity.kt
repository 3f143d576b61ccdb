/*
 * An activity that lists a book's roles page by page and lets the user pick one role, or up to
 * five, returning the choice to its caller through setResult. start() packs the book id into the
 * Intent, and for multi choice also a comma-separated id string and a bound role id. onCreate
 * reads these back, builds the list in initRv and loads page one. getRoleList marks roles matching
 * the preselected or bound ids as checked, then appends each page to mRoleList, which the adapter
 * shares. Single choice finishes on the first tap, while multi choice finishes from the top-right
 * button.
 */
package com.jaltelio.QDReader.ui.activity.chapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.qd.ui.component.alpha.QDUIAlphaTextView
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.RecyclerViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.QDRetrofitClient
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.chaptercomment.DubbingRole
import com.jaltelio.QDReader.repository.entity.role.RoleItem
import com.jaltelio.QDReader.repository.entity.role.RoleListItem
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout

import kotlinx.android.synthetic.main.activity_recycler_topbar_common.*

class ParagraphDubbingRoleActivity : BaseActivity() {

    companion object ActivityLauncher {

        /**
         * 标准跳转方法
         * @param context 上下文对象
         * @param requestCode 请求码
         */
        @JvmStatic
        fun start(context: Context, bookId: Long, requestCode: Int) {
            // Single-choice launcher: a non-Activity context starts the screen with plain
            // startActivity, so requestCode is unused and no result comes back.
            var intent = Intent(context, ParagraphDubbingRoleActivity::class.java).apply {
                putExtra("bookId", bookId) //声明参数
            }
            if (context is Activity) {
                context.startActivityForResult(intent, requestCode)
            } else {
                context.startActivity(intent)
            }
        }

        /**
         * 多选跳转方法，仅在 context 为 Activity 时启动
         * @param context 上下文对象
         * @param requestCode 请求码
         */
        @JvmStatic
        fun start(context: Context, bookId: Long, roleIds: String, bindRoleId: Long, multiChoose: Boolean, requestCode: Int) {
            var intent = Intent(context, ParagraphDubbingRoleActivity::class.java).apply {
                putExtra("bookId", bookId)
                putExtra("multiChoose", multiChoose)
                putExtra("roleIds", roleIds)
                putExtra("bindRoleId", bindRoleId)
            }
            // Multi-choice launcher: with a non-Activity context nothing is started at all.
            if (context is Activity) {
                context.startActivityForResult(intent, requestCode)
            }
        }
    }

    // Stays -1 when the "bookId" extra is missing, and onCreate then finishes the activity.
    private var mBookId = -1L
    private var multiChoose = false

    // Created only in multi-choice mode, so it is null in single choice.
    var rightTv : QDUIAlphaTextView? = null   //右上角按钮

    private lateinit var mAdapter: BaseRecyclerAdapter<RoleItem>
    // The same list object is handed to the adapter in initRv, so it is cleared and appended in
    // place rather than replaced.
    private var mRoleList = arrayListOf<RoleItem>()

    // Roles in the order they were checked; its first entry supplies the name returned by the
    // multi-choice button.
    private var chooseList = arrayListOf<RoleItem>()
    // One-based page number; load more increments it before the request and a failed load more
    // decrements it, so a retry asks for the same page.
    private var mCurrentPageNum = 1L
    // Ids parsed from the "roleIds" extra; empty when that extra is missing.
    var idsLong = arrayListOf<Long>()
    // 0 means no bound role, since the click handler only protects a bound role when this is
    // greater than 0.
    var bindRoleId : Long = 0

    // A refresh restarts at page 1 and forgets earlier selections; load more keeps them and
    // advances the page.
    private fun getRoleList(isRefresh: Boolean) {
        if (isRefresh) {
            chooseList.clear()
            mCurrentPageNum = 1
        } else {
            mCurrentPageNum++
        }

        QDRetrofitClient.getRoleApi().getRoleList(mBookId , mCurrentPageNum)
            .compose(bindToLifecycle())
            .map {

                // A failure while marking is only printed; the response still goes on with
                // whatever flags were set before it.
                try {
                    val data = it.data
                    if (idsLong.size > 0) {
                        for (j in data.items.indices) {
                            for (i in 0 until idsLong.size) {

                                // Example: idsLong [3, 7] and bindRoleId 7 give role 3 checked but
                                // not bound, and role 7 checked and bound.
                                if (data.items.get(j).roleId == idsLong.get(i) || data.items.get(j).roleId == bindRoleId) {
                                    data.items.get(j).isChecked = true

                                    data.items.get(j).isBind = data.items.get(j).roleId == bindRoleId  //是否是已绑定的角色

                                    chooseList.add(data.items.get(j))
                                }
                            }
                        }
                    } else {
                        // With no preselected ids, only the bound role starts out checked.
                        for (j in data.items.indices) {

                            if (data.items.get(j).roleId == bindRoleId) {
                                data.items.get(j).isChecked = true

                                data.items.get(j).isBind = data.items.get(j).roleId == bindRoleId  //是否是已绑定的角色

                                chooseList.add(data.items.get(j))
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The same response object passes on, now carrying the isChecked and isBind flags.
                it
            }
            .netToMain()
            .subscribe(object : QDBaseObserver<RoleListItem>() {
                override fun onHandleSuccess(t: RoleListItem) {

                    if (isRefresh) {
                        // The subtitle shows the server's total count followed by a string
                        // resource, and it is set only on refresh.
                        mTopBar.setSubTitle("${t.totalCount}" + getString(R.string.aq7))

                        mRefreshLayout.showLoadingLayout(false)
                        mRefreshLayout.isRefreshing = false
                        // A refresh replaces the rows; an empty first page shows the empty state
                        // and notifies the adapter so old rows disappear.
                        mRoleList.clear()
                        mRefreshLayout.setEmptyData(false)

                        if (t.items.isNullOrEmpty()) {
                            mRefreshLayout.setIsEmpty(true)
                            mAdapter.notifyDataSetChanged()
                        } else {
                            mRefreshLayout.setIsEmpty(false)
                            t.items?.let {
                                mRoleList.addAll(it)
                            }
                            // Passing false lets further pages load, while an empty later page
                            // passes true and stops paging.
                            mRefreshLayout.setLoadMoreComplete(false)
                        }
                    } else {
                        if (t.items.isNullOrEmpty()) {
                            mRefreshLayout.setLoadMoreComplete(true)
                        } else {
                            t.items?.let {
                                mRoleList.addAll(it)
                            }
                            mRefreshLayout.setLoadMoreComplete(false)
                        }
                    }
                }

                override fun onHandleException(e: Throwable): Boolean {

                    // Only load more moved the page counter, so only it is rolled back.
                    if (!isRefresh) {
                        mCurrentPageNum--
                    }
                    mRefreshLayout.setLoadingError(e.message)
                    return super.onHandleException(e)
                }
            })
    }


    private fun initRv() {

        mAdapter = object : BaseRecyclerAdapter<RoleItem>(
            this,
            R.layout.item_role_list_dubbing, mRoleList
        ) {
            override fun convert(holder: RecyclerViewHolder, position: Int, item: RoleItem) {
                // Up to the first five tags, joined with " / ", for example "A / B". A null tag or
                // name adds nothing, and no separator is added while the text is still empty.
                val taglist = item.tagList
                if (taglist != null && taglist.size > 0) {
                    val sb = StringBuilder()
                    for (i in 0 until taglist.size) {
                        if (i > 4) {
                            break
                        }

                        val tag = taglist.get(i)

                        if (sb.isNotEmpty()) {
                            sb.append(" / ")
                        }

                        sb.append(tag?.tagName?:"")
                    }

                    holder.setText(R.id.tvRoleTag, sb.toString())

                } else {
                    holder.setText(R.id.tvRoleTag, "")
                }

                holder.setVisable(R.id.tvNewTag, if (item.isNew == 1) View.VISIBLE else View.GONE)
                holder.loadCropCircle(R.id.ivRoleHead, item.roleHeadIcon, R.drawable.alv, R.drawable.alv)
                holder.setText(R.id.tvRoleName, item.roleName?:"")
                // A non-empty position is shown in brackets, like "[x]".
                holder.setText(R.id.tvRolePosition, if (!TextUtils.isEmpty(item.position)) "[${item.position}]" else "")

                // The check mark appears only on checked rows; the bound role gets a different
                // tint from the other checked roles.
                holder.setVisable(R.id.ivRight, if (item.isChecked) View.VISIBLE else View.GONE)

                var bm : VectorDrawableCompat?
                if(item.isBind) {
                    bm = VectorDrawableCompat.create(holder.itemView.resources, R.drawable.vector_check_red, null)
                    bm?.let {
                        it.setTint(this@ParagraphDubbingRoleActivity.resources.getColor(R.color.th))
                        holder.setImageDrawable(R.id.ivRight, it)
                    }
                } else {
                    bm = VectorDrawableCompat.create(holder.itemView.resources, R.drawable.vector_check_red, null)
                    bm?.let {
                        it.setTint(this@ParagraphDubbingRoleActivity.resources.getColor(R.color.a0j))
                        holder.setImageDrawable(R.id.ivRight, it)
                    }
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: Any?, position: Int) {
                // Tapping the bound role only shows a toast; it cannot be unchecked or returned.
                if ((bindRoleId > 0) && (mRoleList.get(position).roleId == bindRoleId)) {
                    QDToast.show(
                        this@ParagraphDubbingRoleActivity,
                        R.string.ass, Toast.LENGTH_SHORT
                    )

                } else {
                    //单选还是多选？
                    if (multiChoose) {
                        // Multi choice toggles the row, and unchecking also removes it from
                        // chooseList.
                        if (mRoleList.get(position).isChecked) {
                            mRoleList.get(position).isChecked = false
                            chooseList.remove(mRoleList.get(position))
                            mAdapter.notifyDataSetChanged()
                        } else {
                            // The limit counts checked rows among those loaded so far: with five
                            // checked, a sixth tap is refused with a toast.
                            var chooseCount = 0
                            for (rItem in mRoleList) {
                                if (rItem.isChecked) chooseCount++
                            }
                            if (chooseCount >= 5) {
                                QDToast.show(this@ParagraphDubbingRoleActivity, getStringById(R.string.ddw), Toast.LENGTH_SHORT)
                            } else {
                                mRoleList.get(position).isChecked = true
                                mAdapter.notifyDataSetChanged()
                                chooseList.add(mRoleList.get(position))
                            }
                        }

                    } else {
                        // Single choice returns the tapped role under "role" with checked = true
                        // and closes; getOrNull skips a position outside the list.
                        mRoleList.getOrNull(position)?.let {
                            val intent = Intent()
                            intent.putExtra(
                                "role", DubbingRole(
                                        id = it.roleId,
                                        roleName = it.roleName,
                                        roleHead = it.roleHeadIcon,
                                        checked = true
                                    )
                            )
                            setResult(RESULT_OK, intent)
                            finish()
                        }
                    }
                }
            }
        })

        // Shows loading before the first request; both pull-to-refresh and load more go through
        // getRoleList.
        mRefreshLayout.setIsEmpty(false)
        mRefreshLayout.showLoading()
        mRefreshLayout.setOnLoadMoreListener(object : QDSuperRefreshLayout.OnLoadMoreListener {
            override fun loadMore() {
                getRoleList(false)
            }
        })
        mRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                getRoleList(true)
            }
        })

        mRefreshLayout.setEmptyIconAndText(getString(R.string.api), 0,false)
        mRefreshLayout.setAdapter(mAdapter)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_recycler_topbar_common)

        mTopBar.setTitle(R.string.b3u)
        mTopBar.addBackButton().setOnClickListener {
            finish()
        }

        mBookId = intent.getLongExtra("bookId", -1)

        multiChoose = intent.getBooleanExtra("multiChoose", false)

        // bindRoleId is read before the ids, so it survives any parse failure. A missing "roleIds"
        // throws at !! and leaves idsLong empty. Parsing stops at the first piece that isn't a
        // number but keeps the ids added before it, so "3,7" gives [3, 7].
        try {
            val idsString = intent.getStringExtra("roleIds")
            bindRoleId = intent.getLongExtra("bindRoleId", 0)

            val ids = idsString!!.split(",")
            if (ids.isNotEmpty()) {
                for (id in ids) {
                    idsLong.add(id.toLong())
                }
            }
        }catch (e:Exception) {
            e.printStackTrace()
        }

        if (multiChoose) {
            rightTv = mTopBar.addRightTextButtonWithText(resources.getColor(R.color.a0j), getStringById(R.string.cp2))
            rightTv?.let {
                it.typeface = Typeface.DEFAULT_BOLD
            }

            // Collects the checked rows of mRoleList in list order into a string such as "3,7,".
            rightTv?.setOnClickListener {
                val sb = StringBuilder()

                //判断是否有选中
                var checkCount = 0
                for (item in mRoleList) {
                    if (item.isChecked) {
                        checkCount++
                        sb.append("${item.roleId},")
                    }
                }

                // Refuses to finish with no selection or with more than five.
                if (checkCount == 0) {
                    QDToast.show(this, R.string.ci9, Toast.LENGTH_SHORT)
                } else if (checkCount > 5) {
                    QDToast.show(this@ParagraphDubbingRoleActivity, R.string.ddw, Toast.LENGTH_SHORT)
                } else {

                    // Drops the trailing comma, so "3,7," becomes "3,7".
                    val rIds: String = sb.substring(0, sb.length - 1)

                    val intent = Intent()
                    intent.putExtra("returnRoleIds", rIds)
                    // The name comes from the first role in chooseList; when more than one role is
                    // checked, a string resource is appended to it.
                    val roleString: String = this.chooseList.getOrNull(0)?.roleName?:""

                    if (checkCount == 1) {
                        intent.putExtra("returnrolestring", roleString)
                    } else {
                        intent.putExtra("returnrolestring", roleString.plus(getStringById(R.string.agp)))
                    }

                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        }

        // finish() does not return from onCreate, so the list setup and first request below still
        // run.
        if (mBookId < 0) {
            finish()
        }
        initRv()
        getRoleList(true)

        val pairs = HashMap<String, String>()

        // Called with an empty map.
        configActivityData(this,pairs)

    }

}
