/*
 * Shows one comment in a recommended book list's comment thread and drives its long-press menu.
 * bindItem fills the row, stores the comment as a view tag and keeps authorId, selfCreated and
 * bookId in fields. A long press reads that tag and builds a CommentActionBar in a popup above the
 * body. Its buttons either pass a reply to the listener, confirm and delete the comment through
 * BookOperationApi, or open a report page. bindItem must run before any long press, since the menu
 * and the report depend on the values it stores.
 */
package com.jaltelio.QDReader.ui.viewholder.booklist;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.qd.ui.component.widget.profilepicture.QDUIProfilePictureView;
import com.qd.ui.component.widget.textview.MessageTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.BookOperationApi;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.component.view.QDUserTagView;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.QDRecomBookCommentsItem;
import com.jaltelio.QDReader.repository.entity.richtext.element.IRTBaseElement;
import com.jaltelio.QDReader.repository.entity.richtext.element.RTActionElement;
import com.jaltelio.QDReader.ui.activity.QDRecomBooksCommentsActivity;
import com.jaltelio.QDReader.ui.adapter.QDRecomCommentsBookListAdapter;
import com.jaltelio.QDReader.ui.view.CommentActionBar;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.util.ReportH5Util;
import com.jaltelio.richtext.RichTextMovementMethod;
import com.jaltelio.richtext.RichTextUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import org.json.JSONObject;

public class CommentViewHolder extends BaseViewHolder {
    private View containerView;
    private QDUIProfilePictureView avatarView;
    private QDUserTagView userTagView;
    /**
     * Receives reply requests and delete results; every use checks it for null first.
     */
    private QDRecomCommentsBookListAdapter.CommentsListener callback;
    /**
     * Replaced on each long press. menuClickListener dismisses whichever popup was shown last, so
     * that listener must only fire from a popup this holder opened.
     */
    private QDPopupWindow popupWindow;
    private TextView nameView;
    private TextView timeView;
    private TextView sourceView;
    private TextView commentIdView;
    private MessageTextView bodyView;
    private Context context;
    /**
     * Set on each bind. It grants delete in the menu even when the current user is not the author,
     * and it is passed back in onDeleteSuccess.
     */
    private boolean selfCreated = false;
    private RelativeLayout itemLayout;
    /**
     * The commenting user's id, compared with the current user's id to decide delete and report
     * rights.
     */
    private long authorId;
    /**
     * Sent with report requests as the book context.
     */
    private long bookId;

    public CommentViewHolder(View itemView, Context context, QDRecomCommentsBookListAdapter.CommentsListener listener) {
        super(itemView);
        AppMethodBeat.i(15932);
        this.context = context;
        callback = listener;
        avatarView = (QDUIProfilePictureView) itemView.findViewById(R.id.imgUserHead);
        userTagView = (QDUserTagView) itemView.findViewById(R.id.userTagView);
        nameView = (TextView) itemView.findViewById(R.id.txvUserName);
        timeView = (TextView) itemView.findViewById(R.id.txvForumTime);
        sourceView = (TextView) itemView.findViewById(R.id.txvFrom);
        bodyView = (MessageTextView) itemView.findViewById(R.id.txvForumBody);
        commentIdView = (TextView) itemView.findViewById(R.id.txvCommentId);
        itemLayout = (RelativeLayout) itemView.findViewById(R.id.itemLayout);
        containerView = itemView;
        // Reads the comment stored by bindItem under tag_entity. Returning true consumes the long
        // press, so no ordinary click follows it.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AppMethodBeat.i(15894);
                QDRecomBookCommentsItem item = (QDRecomBookCommentsItem) v.getTag(R.id.tag_entity);
                showPopup(item);
                AppMethodBeat.o(15894);

                return true;
            }
        });
        AppMethodBeat.o(15932);
    }

    /**
     * Builds the body text, colors the reply prefix, attaches book links and then sets the text.
     * Any exception is logged and leaves the previous text in place.
     */
    private void bindBody(QDRecomBookCommentsItem item, String content) {
        AppMethodBeat.i(15976);
        try {
            // Blank content is shown as it is, without the reply prefix or link handling.
            if (StringUtils2.isBlank(content)) {
                bodyView.setText(content);
                AppMethodBeat.o(15976);
                return;
            }

            String commentReplyTitle = context.getResources().getString(R.string.ax1);
            SpannableString sb = null;
            // Only text starting with the reply-title resource or "@" gets a colored prefix; other
            // text is shown plain.
            if (content.startsWith(commentReplyTitle) || content.startsWith("@")) {
                if (content.contains(":")) {
                    // Example: "@Ann:hi" splits into ["@Ann", "hi"] and dear becomes "@Ann". The
                    // shown text is the reply title, then "@Ann ", then "hi", with everything
                    // before "hi" colored. With more parts, as in "@Ann:hi:there", text2 is
                    // everything after the first colon, "hi:there".
                    String[] strings = content.split(":");

                    String dear = null;
                    String userName = null;
                    if (strings.length > 0) {

                        dear = strings[0].replace(commentReplyTitle, "@");
                        if (strings.length > 1) {
                            userName = strings[1];
                        }
                    }
                    // split drops trailing empty parts, so "@Ann:" yields one part. userName then
                    // stays null and the text falls through to the plain branch.
                    if (userName != null && dear != null) {
                        String text1 = commentReplyTitle + dear + " ";
                        String text2 = userName;
                        if (strings.length > 2) {
                            text2 = content.substring(content.indexOf(":") + 1, content.length());
                        }
                        sb = new SpannableString(text1 + text2);
                        sb.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(context, R.color.a1k)), 0,
                                text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else if (content.contains(" ")) {
                    // Without a colon, the first space-separated word is colored, e.g. "@Ann
                    // hello" colors "@Ann". A text with no second part, such as "@Ann ", stays
                    // plain.
                    String[] strings = content.split(" ");

                    String dear = null;
                    if (strings.length > 1) {
                        dear = strings[0];
                    }
                    if (dear != null) {
                        sb = new SpannableString(content);
                        sb.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(context, R.color.a1k)), 0,
                                dear.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

            if (sb == null) {
                sb = new SpannableString(content);
            }

            // When linked books exist, the body uses the rich-text movement method and linkBooks
            // receives handleActionElement as its action callback. The TextView itself is made
            // non-clickable and non-long-clickable.
            if (item.mLinkBookItems != null) {
                bodyView.setMovementMethod(RichTextMovementMethod.getInstance());
                bodyView.setClickable(false);
                bodyView.setLongClickable(false);

                RichTextUtil.linkBooks(itemView.getContext(), sb, item.mLinkBookItems, element -> handleActionElement(element));
            }

            bodyView.setText(sb);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(15976);
    }

    /**
     * Does nothing for a null tag. Delete is offered when the current user wrote the comment or
     * selfCreated is set. Report is offered only when the current user is not the author, so one's
     * own comment can be deleted but not reported.
     */
    private void showPopup(QDRecomBookCommentsItem item) {
        AppMethodBeat.i(16011);
        if (item == null) {
            AppMethodBeat.o(16011);
            return;
        }
        boolean isCanDelete = QDUserManager.getInstance().getUserId() == authorId || selfCreated;
        boolean isCanReport = QDUserManager.getInstance().getUserId() != authorId;
        CommentActionBar bar = new CommentActionBar(context, menuClickListener);
        bar.setState(isCanDelete, isCanReport);
        bar.setCommentId(item.mCommentsId);
        bar.setUserName(item.mNickName);
        bar.setSelfCreated(selfCreated);
        bar.setContents(item);
        bar.updateButtons();

        // A fresh popup is built on each long press, sized to its content. The non-null background
        // together with outside-touchable lets a touch outside close it.
        popupWindow = new QDPopupWindow(bar, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Below KitKat the popup drops under the body with one arrow style; from KitKat on it is
        // placed above the body.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            popupWindow.showArrow(2, R.drawable.aqx, R.drawable.aqx);
        }
        else {
            popupWindow.showArrow(3, R.drawable.aqv, R.drawable.aqv);
        }
        popupWindow.setPopupSize(DensityUtil.dpToPx(4.0F), 1);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            popupWindow.showAsDropDown(bodyView);
        }
        else {
            // Centers the bar over the body when the bar's width is known. For example, a 600 px
            // body, a 400 px bar and 14 dp = 42 px give (600 - 400) / 2 - 42 = 58. Otherwise 80 dp
            // is used.
            int xOff = DensityUtil.dpToPx(80.0F);
            if (bar.getMeasuredWidth() > 0) {
                xOff = ((bodyView.getMeasuredWidth() - bar.getMeasuredWidth()) / 2) - DensityUtil.dpToPx(14.0F);
            }
            // The negative y offset of body height plus 38 dp lifts the popup from below the body
            // to above its top.
            popupWindow.showAsDropDown(bodyView, xOff, -(bodyView.getHeight() + DensityUtil.dpToPx(38.0F)), Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        }
        AppMethodBeat.o(16011);
    }

    /**
     * Handles the action bar's buttons after closing the popup. The values it needs come from tags
     * on the clicked button, and the casts expect tag_position as a Long, tag_entity as a Boolean
     * and tag_bg_color as a String.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            AppMethodBeat.i(15907);
            Logger.d("onClick:", String.valueOf(v.getId()));
            popupWindow.dismiss();
            int viewId = v.getId();
            // The left button passes the comment id and the comment to the listener as a reply.
            if (viewId == R.id.tvLeftBtn) {
                QDRecomBookCommentsItem commentsItem = (QDRecomBookCommentsItem) v.getTag();
                long commentId = (Long) v.getTag(R.id.tag_position);
                if (callback != null) {
                    callback.onRePly(commentId, commentsItem);
                }
            } else if (viewId == R.id.tvRightBtn) {
                final long id = (Long) v.getTag(R.id.tag_position);
                boolean isSelfCreated = (Boolean) v.getTag(R.id.tag_entity);
                String type = (String) v.getTag(R.id.tag_bg_color);
                // For the user's own content, the right button asks for confirmation with a title
                // built from two strings around the tag's type text. Otherwise it files a report
                // without asking.
                if (isSelfCreated) {
                    QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(context);
                    builder.setButtonType(1);
                    builder.setTitle(context.getString(R.string.c_z) + type +
                            context.getString(R.string.ca0));
                    builder.setLeftText(bodyView.getResources().getString(R.string.btf));
                    builder.setRightText(bodyView.getResources().getString(R.string.c5e));
                    builder.setLeftListener(new QDUICommonTipDialog.LeftClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppMethodBeat.i(15982);
                            if (dialog != null) {
                                try {
                                    // Dismiss failures are ignored so closing the dialog never
                                    // throws out of the click.
                                    dialog.dismiss();
                                } catch (Exception e) {}
                            }
                            AppMethodBeat.o(15982);
                        }
                    });
                    builder.setRightListener(new QDUICommonTipDialog.RightClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppMethodBeat.i(15938);
                            // Rapid repeat taps are dropped so one confirmation cannot send
                            // several delete requests.
                            if (ClickGuard.isRapidClick()) {
                                AppMethodBeat.o(15938);
                                return;
                            }
                            if (dialog != null) {
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {}
                            }
                            deleteComment(id);
                            AppMethodBeat.o(15938);
                        }
                    });
                    builder.setOnDismissListener(new QDUICommonTipDialog.DismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                    builder.setWidth(DensityUtil.dpToPx(290.0F));
                    QDUICommonTipDialog dialog = builder.build();
                    dialog.show();
                } else {
                    reportComment(id);
                }
            }
            AppClickTracker.trackView(v);
            AppMethodBeat.o(15907);
        }
    };

    /**
     * Stops with the no-network error message before any request is sent. On a result it shows a
     * success toast and reports selfCreated to the listener. On an error it shows the message and
     * passes it on.
     */
    private void deleteComment(long commentId) {
        AppMethodBeat.i(16018);
        if (!NetworkUtils2.isNetworkAvailable()) {
            QDToast.show(context, ErrorCode.getResultMessage(-10004), 1);
            AppMethodBeat.o(16018);
            return;
        }
        BookOperationApi.b(context, commentId, new BookOperationApi.BookApiJsonListener() {
            @Override
            public void onResult(String content, JSONObject json) {
                AppMethodBeat.i(15888);
                QDToast.show(context, context.getString(R.string.c_p), 1);
                if (callback != null) {
                    callback.onDeleteSuccess(selfCreated);
                }
                AppMethodBeat.o(15888);
            }

            @Override
            public void onError(String message) {
                AppMethodBeat.i(15883);
                QDToast.show(context, message, 1);
                if (callback != null) {
                    callback.onDeleteFailed(message);
                }
                AppMethodBeat.o(15883);
            }
        });
        AppMethodBeat.o(16018);
    }

    /**
     * Checks the network like deleteComment, then opens the report flow for this comment and the
     * bookId from the last bind. The context must be a QDRecomBooksCommentsActivity or the cast
     * throws.
     */
    private void reportComment(long commentId) {
        AppMethodBeat.i(16021);
        if (!NetworkUtils2.isNetworkAvailable()) {
            QDToast.show(context, ErrorCode.getResultMessage(-10004), 1);
            AppMethodBeat.o(16021);
            return;
        }

        ReportH5Util util = new ReportH5Util((QDRecomBooksCommentsActivity) context);
        util.requestReport(1301, commentId, bookId);
        AppMethodBeat.o(16021);
    }

    private void setSelfCreated(boolean selfCreated) {
        this.selfCreated = selfCreated;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    /**
     * Only action elements are handled: their action URL is parsed and passed to ActionUrlProcess,
     * and other element types are ignored.
     */
    private void handleActionElement(IRTBaseElement element) {
        AppMethodBeat.i(16025);
        if (element instanceof RTActionElement) {
            ActionUrlProcess.process(itemView.getContext(), Uri.parse(((RTActionElement) element).getActionUrl()));
        }
        AppMethodBeat.o(16025);
    }

    /**
     * Highlights the row whose id equals newCommentId with a drawable background. Every other row
     * gets the plain color, which also resets a recycled row.
     */
    public void bindItem(QDRecomBookCommentsItem commentsItem, boolean selfCreated, long newCommentId, long bookId) {
        AppMethodBeat.i(15970);
        if (commentsItem.mCommentsId == newCommentId) {
            itemLayout.setBackgroundResource(R.drawable.dy);
        } else {
            itemLayout.setBackgroundResource(R.color.a3b);
        }
        userTagView.setUserTags(commentsItem.mUserTagList);
        avatarView.setProfilePicture(commentsItem.mHeadImageUrl);
        avatarView.loadPicture(commentsItem.mFrameId, commentsItem.mFrameUrl);
        avatarView.setOnClickListener(
                (view) -> {
                    openUserProfile(commentsItem, view);
                }
        );
        nameView.setText(commentsItem.mNickName);
        timeView.setText(TimeUtil.formatTime(commentsItem.mCreateTime));
        sourceView.setText(StringUtils2.getPlatformName(commentsItem.mDeviceType));
        // Concatenation with "" turns the contents into a String before the body is built.
        bindBody(commentsItem, "" + commentsItem.mContents);

        commentIdView.setText(Long.toString(commentsItem.mCommentsId));

        // Stored for the long-press listener, which reads it back from the same tag id.
        containerView.setTag(R.id.tag_entity, commentsItem);


        // These three values are read later by showPopup, deleteComment and reportComment, so they
        // must match the row being shown.
        setAuthorId(commentsItem.mUserId);
        setSelfCreated(selfCreated);

        this.bookId = bookId;
        AppMethodBeat.o(15970);
    }

    /**
     * A positive mCorAuthorId routes to the author home page; zero or negative falls back to the
     * commenter's user home page.
     */
    private void openUserProfile(QDRecomBookCommentsItem comment, View v) {
        AppMethodBeat.i(16031);
        if (comment.mCorAuthorId > 0) {
            NavigationHelper.openAuthorHomePage(context, comment.mCorAuthorId);
        } else {
            NavigationHelper.openUserHomePage(context, comment.mUserId);
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(16031);
    }
}
