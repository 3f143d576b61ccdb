/*
 * Binds one microblog comment row: an optional header with divider, the author's avatar and name,
 * the body text, the publish time and a like counter whose text, color and icon follow the item's
 * liked state. When the comment answers another user, the body is prefixed with a colored "@name"
 * marker. findView resolves the child views, the constructor then wires the caller's listeners,
 * and bindData or bindContent fills the views for each row. Taps on the avatar or name are handled
 * here and use the user id saved at bind time. Taps on the counter and the row go to the caller's
 * listener, which can read the bound item back from the view's tag.
 */
package com.jaltelio.QDReader.ui.viewholder.microblog;

import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qd.ui.component.widget.profilepicture.QDUIProfilePictureView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.view.QDUserTagView;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogCommentItem;
import com.jaltelio.QDReader.ui.viewholder.QDCommonListBaseViewHolder;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.richtext.RichContentTextView;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class MicroBlogCommentViewHolder extends QDCommonListBaseViewHolder {
    protected View layoutComment;
    protected View dividerView;
    protected TextView titleView;
    protected QDUIProfilePictureView userHeadIcon;
    protected TextView userNameView;
    protected QDUserTagView userTagView;
    protected RichContentTextView bodyView;
    protected TextView timeView;
    protected TextView replyCountView;
    /**
     * When true, bindContent may show a header above an essence comment at position 0 or above the
     * row at parentIndex; when false the header and divider are always hidden.
     */
    protected boolean showEssenceTag;
    /**
     * Author id of the most recently bound item; onClick navigates only when it is above zero.
     */
    protected long userId;

    public MicroBlogCommentViewHolder(View convertView, boolean showEssenceTag,
                                      View.OnClickListener listener, View.OnLongClickListener longClickListener) {
        // replyCountView and layoutComment are dereferenced right after super returns, so they
        // must already be assigned by then.
        super(convertView);
        AppMethodBeat.i(16416);
        this.showEssenceTag = showEssenceTag;
        replyCountView.setOnClickListener(listener);
        layoutComment.setOnClickListener(listener);
        // The long-click handler is optional; with null the row gets none.
        if (longClickListener != null) {
            layoutComment.setOnLongClickListener(longClickListener);
        }
        AppMethodBeat.o(16416);
    }

    @Override
    public void bindData(int position, Object item) {
        AppMethodBeat.i(16451);
        // Passes 0 as parentIndex, so with showEssenceTag set, row 0 gets the second header
        // whenever it is not an essence comment.
        bindContent(position, item, 0, 0);
        AppMethodBeat.o(16451);
    }

    @Override
    protected void findView() {
        AppMethodBeat.i(16431);
        layoutComment = mView.findViewById(R.id.layoutComment);
        dividerView = mView.findViewById(R.id.vDivider);
        titleView = mView.findViewById(R.id.tvTitle);
        userHeadIcon = mView.findViewById(R.id.user_head_icon);
        userNameView = mView.findViewById(R.id.user_name);
        userTagView = mView.findViewById(R.id.layoutLabel);
        userTagView.setVisibility(View.GONE);
        bodyView = mView.findViewById(R.id.forum_body);
        // Adds 2dp in pixels minus 2px between lines: at a density of 3 that is 6 - 2 = 4px extra
        // per line.
        bodyView.setLineSpacing(DensityUtil.dpToPx(2.0F) - 2, 1.0f);
        bodyView.setMaxLines(100);
        timeView = mView.findViewById(R.id.forum_time);
        replyCountView = mView.findViewById(R.id.txtReplyCount);
        userHeadIcon.setOnClickListener(this);
        userNameView.setOnClickListener(this);
        AppMethodBeat.o(16431);
    }

    /**
     * Casts to MicroBlogCommentItem, so any other type throws ClassCastException; a null item
     * changes nothing and the views keep the previous bind.
     */
    public void bindContent(int position, Object item, int parentIndex, int groupIndex) {
        AppMethodBeat.i(16515);
        if (item != null) {
            MicroBlogCommentItem commentItem = (MicroBlogCommentItem) item;
            userId = commentItem.getUserId();
            if (showEssenceTag) {
                // Example with parentIndex 3: an essence comment at row 0 gets the b2d header, row
                // 3 gets the brr header, and every other row hides both header and divider. An
                // essence comment at row 0 takes the first branch even when parentIndex is also 0.
                if (commentItem.isEssence() && position == 0) {
                    titleView.setText(getString(R.string.b2d));
                    dividerView.setVisibility(View.VISIBLE);
                    titleView.setVisibility(View.VISIBLE);
                } else if (position == parentIndex) {
                    titleView.setText(getString(R.string.brr));
                    dividerView.setVisibility(View.VISIBLE);
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    dividerView.setVisibility(View.GONE);
                    titleView.setVisibility(View.GONE);

                }
            } else {
                titleView.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }

            userHeadIcon.setProfilePicture(commentItem.getUserIcon());
            userHeadIcon.loadPicture(commentItem.getUserIconFrameId(), commentItem.getUserIconFrameUrl());
            userNameView.setText(commentItem.getUserName());
            // With no parent user name the body is set as plain text.
            if (StringUtils2.isBlank(commentItem.getParentUserName())) {
                bodyView.setText(commentItem.getBody());
            } else {
                String reply = getString(R.string.ax1);
                // Both user values are HTML-escaped before Html.fromHtml, so markup in them shows
                // as literal text and only the font tag is parsed; String.valueOf turns a null
                // into the text "null". Example: parent "user1" and body "hi" give the ax1 string
                // and "@user1 " in the fixed color, followed by "hi".
                String parentUserName = TextUtils.htmlEncode(String.valueOf(commentItem.getParentUserName()));
                String content = TextUtils.htmlEncode(String.valueOf(commentItem.getBody()));
                bodyView.setText(new SpannableString(Html.fromHtml("<font color='" + "#5d78c9" + "'>" + reply + "@" + parentUserName + " </font>" + content)));
            }
            timeView.setText(TimeUtil.formatDate(commentItem.getPublishedTime()));

            // The counter shows the like count. Zero or below shows the d8h string, and larger
            // values are capped, so 12000 shows "9999".
            if (commentItem.getLikeCount() <= 0) {
                replyCountView.setText(getString(R.string.d8h));
            } else {
                replyCountView.setText(String.valueOf(Math.min(commentItem.getLikeCount(), 9999)));
            }
            // Both branches set the color and the left icon, so a recycled row never keeps the
            // previous item's liked look.
            if(commentItem.isLiked()){
                replyCountView.setTextColor(getColor(R.color.zm));
                replyCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.avj, 0, 0, 0);
            }else{
                replyCountView.setTextColor(getColor(R.color.a28));
                replyCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.avk, 0 ,0 ,0);
            }

            // The caller's listener gets the bound item back from these tags.
            replyCountView.setTag(commentItem);
            layoutComment.setTag(commentItem);
        }
        AppMethodBeat.o(16515);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(16446);
        int id = v.getId();
        // Only avatar and name taps navigate, and only for a positive id; every click is still
        // passed to the click tracker.
        if ((id == R.id.user_head_icon || id == R.id.user_name)&&userId>0) {
            NavigationHelper.openUserHomePage(getContext(), userId);
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(16446);
    }
}
