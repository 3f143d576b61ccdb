/*
 * Binds a banner row whose image source comes from the entry's content field. A tap sends a
 * logged-in user to UserGiftActivity and otherwise asks them to log in through a dialog. Each bind
 * also reports an exposure of the newwelfare column for the book.
 */
package com.jaltelio.QDReader.ui.adapter.readpage

import android.view.View
import android.widget.ImageView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.newuser.UserGiftActivity
import com.jaltelio.QDReader.ui.fragment.bookpage.QDChapterContentFragment
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader

class NewUserFreeViewHolder(val containerView: View) : BaseChapterViewHolder(containerView) {

    override fun bind(model: QDChapterContentFragment.ChapterContentEntry) {
        AppMethodBeat.i(30464)
        val ivBannerImage = containerView.findViewById<ImageView>(R.id.ivBannerImage)
        ivBannerImage?.run {
            // model.content is used as the image source here rather than as text.
            YWImageLoader.loadImage(this, model.content)
        }

        ivBannerImage.setOnClickListener {view->
            AppMethodBeat.i(30494)
            val activity = containerView.context as BaseActivity
            activity.run {
                if (isLogin) {
                    // A false result from start shows a toast, so the tap does not go silent.
                    if (!UserGiftActivity.start(this, false)) {
                        QDToast.show(this, R.string.bhy, false)
                    }
                    // Once a logged-in user taps, the banner is hidden whether or not the gift
                    // page opened; a logged-out tap leaves it visible.
                    ivBannerImage.visibility = View.GONE
                } else {
                    loginByDialog()
                }
            }
            // The click event is reported only when the entry carries book data, while the view
            // tracking below runs on every tap.
            model.bookListBean?.run {
                AutoTracker.trackClick(
                    AutoTrackerItem.Builder()
                        .setPn("QDBookPageActivity")
                        .setPdt("1")
                        .setPdid(bookId.toString())
                        .setCol("newwelfare")
                        .setBtn("layoutNewUser")
                        .buildClick()
                )
            }
            AppClickTracker.trackView(view)
            AppMethodBeat.o(30494)
        }
        model.bookListBean?.run {
            // Runs on every bind, so a row that is scrolled away and rebound reports the column
            // again.
            AutoTracker.trackCol(
                AutoTrackerItem.Builder()
                    .setPn("QDBookPageActivity")
                    .setPdt("1")
                    .setPdid(bookId.toString())
                    .setCol("newwelfare")
                    .buildCol()
            )
        }
        AppMethodBeat.o(30464)
    }
}
