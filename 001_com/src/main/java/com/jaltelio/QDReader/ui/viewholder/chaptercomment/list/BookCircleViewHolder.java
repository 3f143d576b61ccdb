/*
 * Binds a card for a book's discussion circle: cover image, circle name, post and discussion
 * counts, a gift icon and up to three member avatars. bindCircle fills every view from the
 * CircleInfoBean and the given book name and id, and makes the container open the circle's post
 * tab through NavigationHelper, reporting the click to AppClickTracker.
 */
package com.jaltelio.QDReader.ui.viewholder.chaptercomment.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.ui.component.util.BookCoverUrls;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.chaptercomment.ChapterCommentListBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.List;

public class BookCircleViewHolder extends BaseCommentViewHolder {

    private ImageView coverImage;
    private TextView circleNameText;
    private TextView postCountText;
    private ImageView giftIcon;
    private TextView discussCountText;
    private ImageView userHeadIcon1;
    private ImageView userHeadIcon2;
    private ImageView userHeadIcon3;
    private View containerView;

    public BookCircleViewHolder(View view) {
        super(view);
        AppMethodBeat.i(15833);
        coverImage = view.findViewById(R.id.mIvBookCover);
        circleNameText = view.findViewById(R.id.mTvCircleName);
        postCountText = view.findViewById(R.id.mTvCount);
        giftIcon = view.findViewById(R.id.gift);
        discussCountText = view.findViewById(R.id.mTvDiscussCount);
        userHeadIcon1 = view.findViewById(R.id.mIvUserHead1);
        userHeadIcon2 = view.findViewById(R.id.mIvUserHead2);
        userHeadIcon3 = view.findViewById(R.id.mIvUserHead3);
        containerView = view.findViewById(R.id.container);
        AppMethodBeat.o(15833);
    }

    /**
     * The book type is fixed to the text type and the first id argument to 0; the click is
     * reported after navigation.
     */
    private void onCircleClick(long circleId, View view) {
        AppMethodBeat.i(15850);
        int bookType = QDBookType.TEXT.getValue();
        NavigationHelper.openCirclePostTab(this.getView().getContext(), 0L, CircleStaticValue.TYPE_BOOK_CIRCLE, circleId, bookType);
        AppClickTracker.trackView(view);
        AppMethodBeat.o(15850);
    }

    /**
     * Uses the bookId parameter, not the inherited field, for both the cover URL and the click
     * target.
     */
    public void bindCircle(ChapterCommentListBean.CircleInfoBean circleInfo, String bookName, long bookId) {
        AppMethodBeat.i(15845);
        YWImageLoader.loadImage(coverImage, BookCoverUrls.getScreenCoverUrl(bookId), R.drawable.a8g, R.drawable.a8g);

        int postCount = circleInfo.getPostCount();
        // A zero or negative count hides the label; otherwise the formatChinese output is followed
        // by a string resource, whereas the discussion count below is placed into a format
        // resource.
        if (postCount > 0) {
            postCountText.setText(String.format("%s%s", NumberFormatter.formatChinese(circleInfo.getPostCount()), this.getView().getContext().getString(R.string.cgm)));
            postCountText.setVisibility(View.VISIBLE);
        } else {
            postCountText.setVisibility(View.GONE);
        }

        if (circleInfo.getDiscussCount() > 0) {
            discussCountText.setText(String.format(this.getView().getContext().getString(R.string.cbt), NumberFormatter.formatChinese(circleInfo.getDiscussCount())));
            discussCountText.setVisibility(View.VISIBLE);
        } else {
            discussCountText.setVisibility(View.GONE);
        }

        // All three avatars are hidden first, so a reused holder shows none left over from an
        // earlier bind.
        circleNameText.setText(String.format("%s%s", bookName, this.getView().getContext().getString(R.string.c__)));
        userHeadIcon1.setVisibility(View.GONE);
        userHeadIcon2.setVisibility(View.GONE);
        userHeadIcon3.setVisibility(View.GONE);

        containerView.setOnClickListener(v -> onCircleClick(bookId, v));

        // The gift icon shows only when the welfare flag equals 1.
        giftIcon.setVisibility(circleInfo.getObtainTodayWalFareInfo() == 1 ? View.VISIBLE : View.GONE);

        List<ChapterCommentListBean.CircleInfoBean.UserListBean> userListBeans = circleInfo.getUserList();
        // Avatars show only for a list of at most three users, one slot each in order; a longer or
        // null list leaves all three hidden, and an empty one shows none.
        if (userListBeans != null && userListBeans.size() <= 3) {
            for (int m = 0; m < userListBeans.size(); m++) {
                if (m == 0) {
                    YWImageLoader.loadCircleCrop(userHeadIcon1, userListBeans.get(m).getUserHeadIcon());
                    userHeadIcon1.setVisibility(View.VISIBLE);
                } else if (m == 1) {
                    YWImageLoader.loadCircleCrop(userHeadIcon2, userListBeans.get(m).getUserHeadIcon());
                    userHeadIcon2.setVisibility(View.VISIBLE);
                } else if (m == 2) {
                    YWImageLoader.loadCircleCrop(userHeadIcon3, userListBeans.get(m).getUserHeadIcon());
                    userHeadIcon3.setVisibility(View.VISIBLE);
                }
            }
        }
        AppMethodBeat.o(15845);
    }
}
