/*
 * Shows a follow feed card of up to three recommended users in a three-column grid, and lets the
 * user refresh them from the network. bindData fills a new UserRecAdapter from the module and
 * wires the refresh row. The row's click handler fetches a new set and writes it into that same
 * adapter. The loading flag and the refresh row's tag are shared between the click and the
 * response, so a pending refresh blocks further requests and a response from an older click is
 * dropped. setFromInfo should run before bindData, since the adapter copies fromInfo, or an empty
 * string, when it is created.
 */
package com.jaltelio.QDReader.ui.widget.follow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.util.ClickGuard
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerView
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.FollowContentModule
import com.jaltelio.QDReader.repository.entity.RecUserInfo
import com.jaltelio.QDReader.ui.adapter.FollowUserCallback
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.functions.Consumer

class UserRecCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
  FrameLayout(context, attrs, defStyleAttr), FollowCard {
  /**
   * Source label passed to the adapter and to the refresh click tracking; the adapter gets an
   * empty string when it is null.
   */
  private var fromInfo: String? = null
  /**
   * Map from view id to looked-up view, created lazily and filled by findCachedViewById.
   */
  private var viewCache: HashMap<Int, View?>? = null
  var callback: FollowUserCallback? = null
  /**
   * True while a refresh request is in flight; a click sets it, and the success or error handler
   * clears it.
   */
  private var loading = false
  private val contentView: View
  private val refreshLayout: LinearLayout

  override fun setAccessoryClickListener(listener: OnClickListener) {
    AppMethodBeat.i(29736)
    contentView.setOnClickListener(listener)
    AppMethodBeat.o(29736)
  }

  override fun setForward(isForward: Boolean) {
  }

  override fun setFromInfo(info: String) {
    AppMethodBeat.i(29727)
    fromInfo = info
    AppMethodBeat.o(29727)
  }

  override fun onViewRecycled() {
  }

  /**
   * Only modules with type 16 are bound; other types and a null module leave the card unchanged.
   */
  override fun bindData(dataModel: FollowContentModule?) {
    AppMethodBeat.i(29722)
    dataModel?.run {
      if (type != 16) {
        // Each early return calls AppMethodBeat.o with the method's id first, so the matching i
        // call is always closed.
        AppMethodBeat.o(29722)
        return
      }
      val user = userRandomTile
      // A null or empty user list replaces every child with the error layout, so the card then
      // shows only that layout.
      if (user.isNullOrEmpty()) {
        removeAllViews()
        LayoutInflater.from(this@UserRecCardView.context).inflate(R.layout.follow_item_error_layout, this@UserRecCardView, true)
      } else {
        // A new adapter is built on each bind, capturing the current fromInfo and callback.
        val adapter = UserRecAdapter(this@UserRecCardView.context, fromInfo ?: "", callback)
        (findCachedViewById(ViewIds.userRv) as QDRecyclerView).run adapter@{
          val manager = GridLayoutManager(context, 3)
          layoutManager = manager
          this@adapter.adapter = adapter
          adapter.userInfoList?.clear()
          // Shows at most the first three users: five users give items 0 to 2, and two users give
          // both.
          adapter.userInfoList?.addAll(user.subList(0, minOf(user.size, 3)))
          adapter.notifyDataSetChanged()
        }

        refreshLayout.setOnClickListener(object : OnClickListener {
          override fun onClick(v: View?) {
            AppMethodBeat.i(29789)
            // Rapid repeat taps are ignored before any state changes.
            if (ClickGuard.isRapidClick()) {
              AppClickTracker.trackView(v)
              AppMethodBeat.o(29789)
              return
            }
            // While a request is pending, a further tap only shows a toast and sends no new
            // request.
            if (loading) {
              QDToast.show(this@UserRecCardView.context, R.string.bq4, false)
              AppClickTracker.trackView(v)
              AppMethodBeat.o(29789)
              return
            }
            // The tag holds the user list captured by the latest click. accept compares it with
            // its own captured list by equals, and drops the response when a later click after a
            // rebind with a different list has changed it.
            refreshLayout.tag = user
            loading = true
            // Asks the service for three random users; the extracted server data goes through
            // netToMain before the consumers run.
            netToMain(RetrofitManager.getServiceW().getKolRandom(3).compose(RxTransformers.extractServerData()))
              .subscribe(object : Consumer<List<RecUserInfo>> {
                override fun accept(list: List<RecUserInfo>) {
                  AppMethodBeat.i(29883)
                  if (refreshLayout.tag != user) {
                    AppMethodBeat.o(29883)
                    return
                  }
                  // The response replaces the whole list, so the grid shows exactly the returned
                  // users, with no cap at three here.
                  adapter.userInfoList?.clear()
                  adapter.userInfoList?.addAll(list)
                  adapter.notifyDataSetChanged()
                  loading = false
                  AppMethodBeat.o(29883)
                }
              }, object : Consumer<Throwable?> {
                override fun accept(throwable: Throwable?) {
                  AppMethodBeat.i(29708)
                  // A failure only clears loading, which keeps the current users on screen and
                  // allows another tap.
                  loading = false
                  AppMethodBeat.o(29708)
                }
              })
            //埋点
            AutoTracker.track(AutoTrackerItem.Builder().setPn(fromInfo)
              .setBtn("layRefresh").buildClick())
            AppClickTracker.trackView(v)
            AppMethodBeat.o(29789)
          }
        })
      }
    }
    AppMethodBeat.o(29722)
  }

  /**
   * Looks a view up once and then reuses it. A null result is stored, but null counts as a miss,
   * so it is looked up again next time.
   */
  fun findCachedViewById(id: Int): View? {
    AppMethodBeat.i(29812)
    if (viewCache == null) {
      viewCache = hashMapOf()
    }
    var view = viewCache!![id]
    if (view == null) {
      view = this@UserRecCardView.findViewById(id)
      viewCache!![id] = view
    }
    AppMethodBeat.o(29812)
    return view
  }

  /**
   * Inflates the card layout into this FrameLayout and keeps the root and the refresh row for
   * bindData.
   */
  init {
    AppMethodBeat.i(29760)
    this.contentView = LayoutInflater.from(context).inflate(R.layout.follow_card_userrec_layout, this, true)
    val userRv = contentView.findViewById<QDRecyclerView>(R.id.userRv)
    refreshLayout = contentView.findViewById(R.id.layRefresh)
    AppMethodBeat.o(29760)
  }
}
