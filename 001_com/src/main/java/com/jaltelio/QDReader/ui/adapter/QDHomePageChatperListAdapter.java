/*
 * Lists chapter comments on a profile page: setListBeans supplies the data and the nested holder
 * fills each row. A row shows the commenter's avatar, name and text, the chapter name (with the
 * book title when known), the quoted passage, a display-only like state and the commenter's tags.
 * Tapping a row opens the comment detail screen for the thread, addressed by the root comment.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.textview.MessageTextView;
import com.qd.ui.component.widget.textview.QDUICollapsedTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.view.QDUserTagView;
import com.jaltelio.QDReader.component.view.QDUserTagViewKt;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.homepage.ChapterReviewListBean;
import com.jaltelio.QDReader.ui.activity.chapter.page_detail.NewParagraphCommentDetailActivity;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.List;

public class QDHomePageChatperListAdapter extends QDRecyclerViewAdapter {

    /**
     * Backing data, where null counts as empty. setListBeans only swaps the reference and does not
     * notify the adapter.
     */
    private List<ChapterReviewListBean> listBeans;

    public QDHomePageChatperListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(13329);
        int dataNum = listBeans == null ? 0 : listBeans.size();
        AppMethodBeat.o(13329);
        return dataNum;
    }

    @Override
    public Object getItem(int i) {
        AppMethodBeat.i(13351);
        ChapterReviewListBean chapterReviewListBean = getItemBean(i);
        AppMethodBeat.o(13351);
        return chapterReviewListBean;
    }

    /**
     * The cast holds because every content holder is created by onCreateContentItemViewHolder
     * below.
     */
    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AppMethodBeat.i(13338);
        ChapterReviewListBean chapterReviewListBean = getItemBean(i);
        ((QDHomePageChapterReviewViewHolder) viewHolder).bindData(chapterReviewListBean);
        AppMethodBeat.o(13338);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup viewGroup, int i) {
        AppMethodBeat.i(13332);
        View inflate = mInflater.inflate(R.layout.v7_homepage_personal_chapter_comments_item, viewGroup, false);
        QDHomePageChapterReviewViewHolder qdHomePageChapterReviewViewHolder = new QDHomePageChapterReviewViewHolder(inflate);
        AppMethodBeat.o(13332);
        return qdHomePageChapterReviewViewHolder;
    }


    public void setListBeans(List<ChapterReviewListBean> listBeans) {
        this.listBeans = listBeans;
    }

    public ChapterReviewListBean getItemBean(int position) {
        AppMethodBeat.i(13344);
        // A null list gives null, while an index past a non-null list throws from List.get.
        ChapterReviewListBean chapterReviewListBean = listBeans == null ? null : listBeans.get(position);
        AppMethodBeat.o(13344);
        return chapterReviewListBean;
    }


    public static class QDHomePageChapterReviewViewHolder extends BaseViewHolder {
        private MessageTextView contentView;
        private QDUICollapsedTextView referenceContentView;
        private TextView chapterNameView;
        private TextView likeCountView;
        private ImageView likeIcon;
        private TextView userNameView;
        private ImageView avatarView;
        private View referenceLayout;
        private QDUserTagView userTagView;

        private Context context;

        /**
         * Looks up each view once, so binding does no findViewById calls.
         */
        QDHomePageChapterReviewViewHolder(final View itemView) {
            super(itemView);
            AppMethodBeat.i(13992);

            context = itemView.getContext();

            contentView = itemView.findViewById(R.id.content);
            referenceContentView = itemView.findViewById(R.id.refferContent);
            chapterNameView = itemView.findViewById(R.id.chapterName);
            likeCountView = itemView.findViewById(R.id.likeCount);
            likeIcon = itemView.findViewById(R.id.ivLike);
            userNameView = itemView.findViewById(R.id.userName);
            avatarView = itemView.findViewById(R.id.userAvator);
            referenceLayout = itemView.findViewById(R.id.refferContentLayout);
            userTagView = itemView.findViewById(R.id.mUserTag);
            AppMethodBeat.o(13992);
        }

        /**
         * Opens the detail screen on the root comment. The second id is 0 when this comment is the
         * root and its own id otherwise. Example: root 5 with review 5 gives (5, 0), and root 5
         * with review 9 gives (5, 9). The last argument is false.
         */
        private void onItemClick(ChapterReviewListBean reviewListBean,View view) {
            AppMethodBeat.i(14073);
            NewParagraphCommentDetailActivity.start(context, reviewListBean.getRootReviewId(), reviewListBean.getRootReviewId() == reviewListBean.getReviewId() ? 0 : reviewListBean.getReviewId(), false);
            AppClickTracker.trackClick(view);
            AppMethodBeat.o(14073);
        }


        /**
         * A null bean leaves the row untouched. getRefferContent must not return null, because it
         * is trimmed and matched below without a check.
         */
        public void bindData(ChapterReviewListBean chapterReviewListBean) {
            AppMethodBeat.i(14061);
            if (chapterReviewListBean == null) {
                AppMethodBeat.o(14061);
                return;
            }
            YWImageLoader.loadCircleCrop(avatarView,
                    chapterReviewListBean.getHeadImage(),
                    R.drawable.alv, R.drawable.alv);

            userNameView.setText(chapterReviewListBean.getNickName());
            contentView.setText(chapterReviewListBean.getContent());


            // INVISIBLE rather than GONE, so the row keeps the chapter line's space when there is
            // no name.
            if (StringUtils2.isBlank(chapterReviewListBean.getChapterName())) {
                chapterNameView.setVisibility(View.INVISIBLE);
            } else {
                chapterNameView.setVisibility(View.VISIBLE);
                String name = chapterReviewListBean.getChapterName();
                // With a book name, the text becomes the R.string.sc prefix, then the book name in
                // 《》, then the chapter name. Without a book name only the chapter name is shown.
                if (!StringUtils2.isBlank(chapterReviewListBean.getBookName())) {
                   name =  context.getResources().getString(R.string.sc)+ "《"+chapterReviewListBean.getBookName() + "》" + chapterReviewListBean.getChapterName();
                }

                chapterNameView.setText(name);
            }

            // A whitespace-only quote hides the quote block, yet the text below is still set. The
            // ^\\s+ pattern strips only leading whitespace.
            if (StringUtils2.isBlank(chapterReviewListBean.getRefferContent().trim())) {
                referenceLayout.setVisibility(View.GONE);
            } else {
                referenceLayout.setVisibility(View.VISIBLE);
            }
            String str = chapterReviewListBean.getRefferContent().replaceAll("^\\s+", "");
            referenceContentView.setText(str);
            // A zero or negative count shows the R.string.d8h text alone instead of a number.
            if (chapterReviewListBean.getLikeCount()<= 0) {
                likeCountView.setText(context.getResources().getString(R.string.d8h));
            } else {
                String countText = NumberFormatter.formatCount(chapterReviewListBean.getLikeCount(), context.getResources().getString(R.string.d8h));
                likeCountView.setText(countText);
            }

            // The like state is for display only: no click handler is attached to the icon or
            // count here. Colours come from ContextCompat rather than SkinManager2.
            likeCountView.setTextColor(ContextCompat.getColor(context, chapterReviewListBean.isLiked() ? R.color.zm : R.color.a28));
            likeIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(context,
                    chapterReviewListBean.isLiked() ?R.drawable.vector_zanhou : R.drawable.vector_zan, chapterReviewListBean.isLiked() ? R.color.zm : R.color.a28));
            // The row's tag is set to the review id; the click handler below uses the captured
            // bean, not the tag.
            itemView.setTag(chapterReviewListBean.getReviewId());
            itemView.setOnClickListener(v -> this.onItemClick(chapterReviewListBean, v));

            //用户标签处理
            QDUserTagViewKt.setUserTagsForRoleTag(userTagView, chapterReviewListBean.getUserTagList(), chapterReviewListBean.getShowType(), chapterReviewListBean.getShowTag());
            AppMethodBeat.o(14061);
        }


    }
}
