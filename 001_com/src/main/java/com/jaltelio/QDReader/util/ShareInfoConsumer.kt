/*
 * Turns a topic-card share response into a share dialog. It first copies allCanUse and cardType
 * from the caller's cards onto matching response cards. It then builds a ShareItem from the
 * response's share types and first card and stores it in CardShareUtil.mItem. Finally it shows a
 * ShareDialogBuilder whose listeners get this consumer, the extra items and the bean.
 * CardShareUtil.mContext must be set, because the dialog and the string lookups use it.
 */
package com.jaltelio.QDReader.util

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.repository.entity.CardResultItem
import com.jaltelio.QDReader.repository.entity.CardType
import com.jaltelio.QDReader.repository.entity.ShareItem
import com.jaltelio.QDReader.repository.entity.ShareMoreItem
import com.jaltelio.QDReader.repository.entity.role.TopicCardShareBean
import com.jaltelio.QDReader.ui.dialog.ShareDialogBuilder
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.functions.Consumer

internal class ShareInfoConsumer(val cards: List<CardResultItem>, val shareType: Int, val cardType: Int) : Consumer<TopicCardShareBean> {
    
    override fun accept(bean: TopicCardShareBean) {
        AppMethodBeat.i(27272)

        // Cards are matched by cardId in a nested loop; if several local cards share a cardId, the
        // last match wins.
        bean.cardList.forEach { c ->
            cards.forEach { r ->
                if (r.cardId == c.cardId) {
                    c.allCanUse = r.allCanUse

                    c.cardType = r.cardType
                }
            }
        }

        val shareItem = ShareItem()
        val shareOption = StringBuffer()
        val extraItems = ArrayList<ShareMoreItem>()

        bean.shareList?.forEach { share ->
            when {
                // Types up to 7 become the comma-separated option list, and 9 and 10 become extra
                // items; 8 and any type above 10 are dropped.
                share.shareType <= 7 -> {
                    shareOption.append(share.shareType)
                    shareOption.append(",")
                }
                share.shareType == 10 -> {
                    // Sharing to a circle is offered only for share types 28 and 33
                    if (shareType == 28 || shareType == 33) {
                        extraItems.add(ShareMoreItem(R.drawable.vector_share_circle, CardShareUtil.mContext!!.resources.getString(R.string.cbr), 10))
                    }
                }
                share.shareType == 9 -> {
                    extraItems.add(ShareMoreItem(R.drawable.vector_download, CardShareUtil.mContext!!.resources.getString(R.string.bux), 9))
                }
            }
        }

        if (shareOption.isNotEmpty()) {
            // This removes the trailing comma, so types 1 and 3 give "1,3," and then "1,3"; with
            // no such types, the string stays empty.
            shareOption.deleteCharAt(shareOption.length - 1)
        }

        shareItem.shareOption = shareOption.toString()
        shareItem.Title = bean.shareTitle
        shareItem.Description = bean.shareStr

        // Subject cards take PostId from topicId even when cardList is empty; role cards take it
        // from the first card's roleId and leave it unset when there are no cards.
        if (cardType == CardType.SUBJECT_CARD.ordinal) {
            if (bean.cardList?.isNotEmpty() == true) {
                shareItem.ReviewId = bean.cardList[0].cardId
                shareItem.BookId = bean.cardList[0].bookId
                shareItem.CircleId = bean.cardList[0].circleId
            }

            shareItem.PostId = bean.topicId
        } else if (cardType == CardType.ROLE_CARD.ordinal) {
            if (bean.cardList?.isNotEmpty() == true) {
                shareItem.ReviewId = bean.cardList[0].cardId
                shareItem.BookId = bean.cardList[0].bookId
                shareItem.CircleId = bean.cardList[0].circleId
                shareItem.PostId = bean.cardList[0].roleId
            }
        }

        // ShareType comes from the caller's shareType, not from the response.
        shareItem.ShareType = shareType

        // The item is stored in a shared field so that later steps, such as SaveBitmapConsumer,
        // read it.
        CardShareUtil.mItem = shareItem

        val builder = ShareDialogBuilder(CardShareUtil.mContext, shareItem, true)
        builder.setExtraItems(extraItems)
        builder.setShareItemClickListener(ShareDialogListener(builder, this, extraItems, bean))
        builder.setShareExtraItemClickListener(ShareMoreItemListener(builder, this, extraItems, bean))
        builder.show()

        AppMethodBeat.o(27272)
    }


}
