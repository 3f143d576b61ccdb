/*
 * Binds one fan-ranking row of a RecyclerView list to its views. A model with a positive userId
 * shows the avatar, nickname, thousands-formatted amount, user tags and a badge for ranks 0 to 2.
 * Any other model hides those views and shows the total-rank layout instead. Holders are recycled,
 * so both branches set the visibility of the views they share explicitly; otherwise a previous
 * binding would stay visible. The click listener is replaced on each bind and passes the model
 * back to the caller.
 */
package com.jaltelio.QDReader.ui.adapter.booklevel

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.component.view.QDUserTagView
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.repository.entity.booklevel.BookLevelFans
import com.ixlefen.component.imageloader.YWImageLoader
import kotlinx.android.extensions.LayoutContainer

class BookLevelFansViewHolder(override val containerView: View, private val onItemClickListener: (BookLevelFans) -> Unit) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bindFans(model: BookLevelFans) {
        // A userId of zero or below marks the total-rank row, not a real fan, so none of the fan
        // fields are read for it.
        if (model.userId > 0) {
            containerView.findViewById<LinearLayout>(ViewIds.mLayoutTotalRank).visibility = View.GONE
            YWImageLoader.loadCircleCrop(containerView.findViewById(ViewIds.mIvAvatar), model.headImageUrl)

            containerView.findViewById<TextView>(ViewIds.mTvUserName).text = model.nickName
            containerView.findViewById<TextView>(ViewIds.mTvScore).text=NumberFormatter.formatThousands(model.amount)
            containerView.findViewById<ImageView>(ViewIds.mIvAvatar).visibility = View.VISIBLE
            containerView.findViewById<TextView>(ViewIds.mTvUserName).visibility = View.VISIBLE
            containerView.findViewById<TextView>(ViewIds.mTvScore).visibility = View.VISIBLE
            // Only ranks 0, 1 and 2 get a badge drawable. Any other rank, for example 3, hides the
            // badge so a recycled row cannot keep a top-three badge from an earlier position.
            when (model.rank) {
                0 -> {
                    containerView.findViewById<ImageView>(ViewIds.mIvTag).setImageResource(R.drawable.a8u)
                    containerView.findViewById<ImageView>(ViewIds.mIvTag).visibility = View.VISIBLE
                }
                1 -> {
                    containerView.findViewById<ImageView>(ViewIds.mIvTag).setImageResource(R.drawable.a8v)
                    containerView.findViewById<ImageView>(ViewIds.mIvTag).visibility = View.VISIBLE
                }
                2 -> {
                    containerView.findViewById<ImageView>(ViewIds.mIvTag).setImageResource(R.drawable.a8w)
                    containerView.findViewById<ImageView>(ViewIds.mIvTag).visibility = View.VISIBLE
                }
                else -> containerView.findViewById<ImageView>(ViewIds.mIvTag).visibility = View.GONE
            }
            // The tags are set before the name TextView is handed to the tag view, so both calls
            // work on this model's tag list.
            containerView.findViewById<QDUserTagView>(ViewIds.userTag).setUserTags(model.titleInfoList)
            containerView.findViewById<QDUserTagView>(ViewIds.userTag).setUserTextColor(containerView.findViewById<TextView>(ViewIds.mTvUserName))
        }
        else {

            containerView.findViewById<ImageView>(ViewIds.mIvAvatar).visibility = View.GONE
            containerView.findViewById<TextView>(ViewIds.mTvUserName).visibility = View.GONE
            containerView.findViewById<TextView>(ViewIds.mTvScore).visibility = View.GONE
            containerView.findViewById<ImageView>(ViewIds.mIvTag).visibility = View.GONE
            // The total-rank row leaves the user-tag view as it is; only the avatar, name, score,
            // badge and total-rank layout are switched.
            containerView.findViewById<LinearLayout>(ViewIds.mLayoutTotalRank).visibility = View.VISIBLE
        }

        // This sits outside the branch, so placeholder rows are clickable too. Reassigning it on
        // every bind makes a click report the currently bound model rather than one from an
        // earlier position.
        itemView.setOnClickListener { onItemClickListener(model) }
    }
}
