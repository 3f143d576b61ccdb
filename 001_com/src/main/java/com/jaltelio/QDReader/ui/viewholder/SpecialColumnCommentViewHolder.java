/*
 * Fills one row of a column's comment list and toggles its like state on the server. bindData
 * stores the item in comment, highlights the row whose id equals highlightCommentId and builds the
 * body text with a colored reply prefix and linked books. It also sets the like icon, color and
 * count, and records the like state in likeLayout's tag as 0 or 1. A like tap reads that tag and
 * calls CommunityApi.likeComment with the opposite action. The success callback then flips the
 * tag, icon, color and count and writes isFavor and likeCount back into the item. An avatar tap
 * opens the author page when corAuthorId is positive and the user page otherwise.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.profilepicture.QDUIProfilePictureView;
import com.qd.ui.component.widget.textview.MessageTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.CommunityApi;
import com.jaltelio.QDReader.component.view.QDUserTagView;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.SpecialColumnCommentsItem;
import com.jaltelio.QDReader.repository.entity.richtext.element.IRTBaseElement;
import com.jaltelio.QDReader.repository.entity.richtext.element.RTActionElement;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.richtext.RichTextMovementMethod;
import com.jaltelio.richtext.RichTextUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import org.json.JSONObject;

public class SpecialColumnCommentViewHolder extends BaseViewHolder implements View.OnClickListener {
    Context context;
    /**
     * Its tag carries the like state: 1 means liked and 0 means not liked. bindData sets the tag
     * and the like callback flips it.
     */
    public View likeLayout;
    public QDUIProfilePictureView headView;
    public TextView nameView;
    public TextView timeView;
    public MessageTextView bodyView;
    public TextView likeCountView;
    public ImageView likeIconView;
    /**
     * Holds the item from the last bindData call. The like callback compares its commentId with
     * the request's, so a response for a comment this holder no longer shows is dropped.
     */
    SpecialColumnCommentsItem comment;
    LinearLayout titleLayout;
    QDUserTagView userTagView;
    View itemLayout;
    /**
     * Non-null only while this holder shows the highlighted comment. It keeps the original
     * background so it can be restored when the holder is rebound to another comment.
     */
    Drawable originalBackground = null;

    public SpecialColumnCommentViewHolder(View view) {
        super(view);
        AppMethodBeat.i(16371);
        this.context = view.getContext();
        this.headView = (QDUIProfilePictureView) view.findViewById(R.id.imgUserHead);
        this.nameView = (TextView) view.findViewById(R.id.txvUserName);
        this.timeView = (TextView) view.findViewById(R.id.txvForumTime);
        this.bodyView = (MessageTextView) view.findViewById(R.id.txvForumBody);
        this.likeLayout = view.findViewById(R.id.llLike);
        this.likeIconView = (ImageView) view.findViewById(R.id.ivLike);
        this.likeCountView = (TextView) view.findViewById(R.id.tvLike);
        this.titleLayout = (LinearLayout) view.findViewById(R.id.rltTitle);
        this.itemLayout = view.findViewById(R.id.itemLayout);
        this.userTagView = (QDUserTagView) view.findViewById(R.id.userTagView);
        // Only the avatar uses this holder as its click listener. likeLayout gets a new lambda
        // listener on every bind.
        this.headView.setOnClickListener(this);
        AppMethodBeat.o(16371);
    }

    private void openRichTextAction(IRTBaseElement element) {
        AppMethodBeat.i(16463);
        if (element instanceof RTActionElement) {
            // Only RTActionElement instances open anything, and other element types are ignored.
            // The action URL is parsed into a Uri and handed to ActionUrlProcess.
            ActionUrlProcess.process(this.itemView.getContext(), Uri.parse(((RTActionElement) element).getActionUrl()));
        }
        AppMethodBeat.o(16463);
    }

    private void onLikeClick(final SpecialColumnCommentsItem specialColumnCommentsItem, View view) {
        AppMethodBeat.i(16458);
        // A missing tag counts as not liked (0). bindData writes 0 or 1, so parsing the tag's
        // string form gives one of those values.
        requestLike(this.likeLayout.getTag() != null ? Integer.parseInt(this.likeLayout.getTag().toString()) : 0, specialColumnCommentsItem.commentId);
        AppClickTracker.trackClick(view);
        AppMethodBeat.o(16458);
    }

    private void requestLike(int likeState, long commentId) {
        AppMethodBeat.i(16434);
        // A current state of 1 sends 0 and any other state sends 1, so the request always asks for
        // the opposite of what the view shows.
        CommunityApi.likeComment(this.context, commentId, likeState == 1 ? 0 : 1, new ResultCallback() { // from class: com.jaltelio.QDReader.ui.viewholder.SpecialColumnCommentViewHolder.1
            @Override // com.jaltelio.QDReader.framework.network.qd.ResultCallback
            public void onError(QDHttpResp resp) {
                AppMethodBeat.i(16520);
                // On a network error only a short fixed toast appears, and the tag, icon and count
                // stay unchanged.
                QDToast.show(SpecialColumnCommentViewHolder.this.context, "失败", 0);
                AppMethodBeat.o(16520);
            }

            @Override // com.jaltelio.QDReader.framework.network.qd.ResultCallback
            public void onSuccess(QDHttpResp resp) {
                AppMethodBeat.i(16565);
                // The response arrives after the request, and the holder may have been rebound or
                // detached in the meantime. That is why context and then comment are checked
                // before any view is touched.
                if (SpecialColumnCommentViewHolder.this.context == null) {
                    AppMethodBeat.o(16565);
                    return;
                }
                // A response is dropped if no comment is bound or the bound comment has a
                // different id, so it cannot change another row's like state.
                if (SpecialColumnCommentViewHolder.this.comment == null || SpecialColumnCommentViewHolder.this.comment.commentId != commentId) {
                    AppMethodBeat.o(16565);
                    return;
                }
                JSONObject json = resp.getJsonObject();
                if (json != null) {
                    // Only Result 0 updates the row. A missing Result defaults to -1 and shows the
                    // server's Message as a toast.
                    if (json.optInt("Result", -1) == 0) {
                        // The state is read again from the tag at response time instead of being
                        // passed in, so the branch follows what the view shows now.
                        int likeTag = SpecialColumnCommentViewHolder.this.likeLayout.getTag() != null ? Integer.parseInt(SpecialColumnCommentViewHolder.this.likeLayout.getTag().toString()) : 0;
                        String charSequence = SpecialColumnCommentViewHolder.this.likeCountView.getText().toString();
                        int currentCount;
                        // Empty count text counts as 0. For example, text "7" with tag 0 becomes
                        // "8" with tag 1, and the item gets isFavor 1 and likeCount 8.
                        if (charSequence.length() > 0) {
                            currentCount = Integer.parseInt(charSequence);
                        } else {
                            currentCount = 0;
                        }
                        if (likeTag == 0) {
                            SpecialColumnCommentViewHolder.this.likeLayout.setTag(1);
                            int newCount = currentCount + 1;
                            SpecialColumnCommentViewHolder.this.likeCountView.setText("" + newCount);
                            SpecialColumnCommentViewHolder specialColumnCommentViewHolder = SpecialColumnCommentViewHolder.this;
                            DrawableTintHelper.setTintedDrawable(specialColumnCommentViewHolder.context, specialColumnCommentViewHolder.likeIconView, R.drawable.vector_zanhou, R.color.zm);
                            SpecialColumnCommentViewHolder.this.likeCountView.setTextColor(ContextCompat.getColor(SpecialColumnCommentViewHolder.this.context, R.color.zm));
                            SpecialColumnCommentsItem specialColumnCommentsItem = SpecialColumnCommentViewHolder.this.comment;
                            if (specialColumnCommentsItem != null) {
                                specialColumnCommentsItem.isFavor = 1;
                                specialColumnCommentsItem.likeCount = newCount;
                            }
                        } else {
                            SpecialColumnCommentViewHolder.this.likeCountView.setTextColor(ContextCompat.getColor(SpecialColumnCommentViewHolder.this.context, R.color.a25));
                            SpecialColumnCommentViewHolder specialColumnCommentViewHolder2 = SpecialColumnCommentViewHolder.this;
                            DrawableTintHelper.setTintedDrawable(specialColumnCommentViewHolder2.context, specialColumnCommentViewHolder2.likeIconView, R.drawable.vector_zan, R.color.a25);
                            SpecialColumnCommentViewHolder.this.likeLayout.setTag(0);
                            // Unliking never shows a negative count. Text "0" with tag 1 gives -1,
                            // which is shown and stored as 0.
                            int newCount = currentCount - 1;
                            SpecialColumnCommentViewHolder.this.likeCountView.setText((newCount < 0 ? 0 : newCount) + "");
                            SpecialColumnCommentsItem specialColumnCommentsItem2 = SpecialColumnCommentViewHolder.this.comment;
                            if (specialColumnCommentsItem2 != null) {
                                specialColumnCommentsItem2.isFavor = 0;
                                specialColumnCommentsItem2.likeCount = newCount >= 0 ? newCount : 0;
                            }
                        }
                    } else {
                        QDToast.show(SpecialColumnCommentViewHolder.this.context, json.optString("Message"), 0);
                    }
                }
                AppMethodBeat.o(16565);
            }
        });
        AppMethodBeat.o(16434);
    }

    public void bindData(final SpecialColumnCommentsItem specialColumnCommentsItem, int position, int size, long highlightCommentId) {
        SpannableString spannableString;
        String[] split;
        AppMethodBeat.i(16424);
        this.comment = specialColumnCommentsItem;
        // comment is assigned before the null check, so binding null also makes pending like
        // responses be dropped. The views keep their old content and the trace bracket is closed
        // before returning.
        if (specialColumnCommentsItem == null) {
            AppMethodBeat.o(16424);
            return;
        }
        // Highlight the targeted comment, keeping the original background to restore it later
        if (specialColumnCommentsItem.commentId == highlightCommentId) {
            // The background is saved only once, so rebinding the highlighted comment does not
            // overwrite the saved background with the highlight color.
            if (this.originalBackground == null) {
                this.originalBackground = this.itemLayout.getBackground();
            }
            this.itemLayout.setBackgroundColor(SkinManager2.getColor(R.color.zl));
        } else {
            Drawable drawable = this.originalBackground;
            if (drawable != null) {
                this.itemLayout.setBackground(drawable);
                this.originalBackground = null;
            }
        }
        this.headView.setProfilePicture(specialColumnCommentsItem.headImageUrl);
        this.headView.loadPicture(specialColumnCommentsItem.frameId, specialColumnCommentsItem.frameUrl);
        this.userTagView.setUserTags(specialColumnCommentsItem.userTagList);
        this.nameView.setText(specialColumnCommentsItem.nickName);
        this.timeView.setText(DateUtil.formatTime(specialColumnCommentsItem.createTime));
        String content = specialColumnCommentsItem.content;
        // Null or empty content leaves spannableString null. Book linking is then skipped and the
        // body is set to empty text below.
        if (content == null || content.length() <= 0) {
            spannableString = null;
        } else if (content.indexOf(this.context.getResources().getString(R.string.ax1) + "@") != -1 && (split = content.split(" ")) != null && split.length > 1) {
            // Color the leading reply mention
            String firstWord = split[0];
            // This branch needs the ax1 string followed by "@" somewhere in the content, plus at
            // least one space so that split yields two or more words. The span then colors
            // split[0], the text before the first space. If the marker is present but there is no
            // space, the else branch shows the text uncolored.
            spannableString = null;
            if (firstWord != null) {
                spannableString = new SpannableString(content);
                // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, and the span runs from index 0 to
                // the length of the first word.
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.context, R.color.a1k)), 0, firstWord.length(), 33);
            }
        } else {
            spannableString = new SpannableString(specialColumnCommentsItem.content);
        }
        // Books are linked only when there is body text and linkBooks is non-null and non-empty.
        // RichTextMovementMethod then dispatches taps on the linked spans.
        if (spannableString != null && specialColumnCommentsItem.linkBooks != null && !specialColumnCommentsItem.linkBooks.isEmpty()) {
            this.bodyView.setMovementMethod(RichTextMovementMethod.getInstance());
            this.bodyView.setClickable(false);
            this.bodyView.setLongClickable(false);
            // Taps on a linked book go to openRichTextAction, which acts only on action elements.
            RichTextUtil.linkBooks(this.itemView.getContext(), spannableString, specialColumnCommentsItem.linkBooks, element -> openRichTextAction(element));
        }
        if (spannableString != null) {
            this.bodyView.setText(spannableString);
        } else {
            this.bodyView.setText("");
        }
        // Only isFavor equal to 1 counts as liked. Any other value shows the unliked icon and
        // color a28, and sets tag 0.
        if (specialColumnCommentsItem.isFavor == 1) {
            this.likeLayout.setTag(1);
            this.likeIconView.setImageDrawable(DrawableTintHelper.getTintedDrawable(this.context, R.drawable.vector_zanhou, R.color.zm));
            this.likeCountView.setTextColor(SkinManager2.getColorWithContext(this.context, R.color.zm));
        } else {
            this.likeIconView.setImageDrawable(DrawableTintHelper.getTintedDrawable(this.context, R.drawable.vector_zan, R.color.a28));
            this.likeLayout.setTag(0);
            this.likeCountView.setTextColor(SkinManager2.getColorWithContext(this.context, R.color.a28));
        }
        // The count is written as plain digits, and the like callback parses this text back with
        // Integer.parseInt.
        this.likeCountView.setText(String.valueOf(specialColumnCommentsItem.likeCount));
        // The listener is replaced on every bind so the lambda captures the current item. The
        // callback still checks comment against the request's commentId.
        this.likeLayout.setOnClickListener(view -> onLikeClick(specialColumnCommentsItem, view));
        AppMethodBeat.o(16424);
    }

    public void setTitleVisible(boolean visible, boolean reserved) {
        AppMethodBeat.i(16374);
        // Does nothing until bindData has stored a non-null comment. After that it shows or hides
        // titleLayout according to visible.
        if (this.comment == null) {
            AppMethodBeat.o(16374);
            return;
        }
        if (visible) {
            this.titleLayout.setVisibility(View.VISIBLE);
        } else {
            this.titleLayout.setVisibility(View.GONE);
        }
        AppMethodBeat.o(16374);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        AppMethodBeat.i(16449);
        if (view.getId() == R.id.imgUserHead) {
            // A positive corAuthorId opens the author home page with that id. Zero or a negative
            // value opens the user home page by userId.
            long corAuthorId = this.comment.corAuthorId;
            if (corAuthorId > 0) {
                NavigationHelper.openAuthorHomePage(this.context, corAuthorId);
            } else {
                NavigationHelper.openUserHomePage(this.context, this.comment.userId);
            }
        }
        // The click is tracked for any view routed here, whether or not it is the avatar.
        AppClickTracker.trackClick(view);
        AppMethodBeat.o(16449);
    }
}
