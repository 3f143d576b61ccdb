/*
 * Binds one reply comment from a paragraph comment list to its row: avatar, name, tags, floor and
 * time subtitle, text or hidden text, an optional thumbnail, the like state and an author-like
 * label. The host sets author info, admin mode and whether the share item is offered before
 * binding or long-pressing, because bind and the long-press menu read those fields then. User
 * actions start requests or screens: a like tap goes to onClick, a long press opens a menu whose
 * items are routed by string tag through onPopupItemSelected, and taps on the image or avatar open
 * previews or profiles. Results come back through the inherited callback's onIndexChanged, and
 * bookId and chapterId are inherited as well. Each method opens with AppMethodBeat.i and closes
 * every return path with the matching o call.
 */
package com.jaltelio.QDReader.ui.viewholder.chaptercomment.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.qd.ui.component.modules.imagepreivew.ImageGalleryItem;
import com.qd.ui.component.modules.imagepreivew.QDUIGalleryActivity;
import com.qd.ui.component.util.CosImageUrlHelper;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.popupwindow.PopupItem;
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow;
import com.qd.ui.component.widget.textview.MessageTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.api.BookApi2;
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.component.view.QDUserTagView;
import com.jaltelio.QDReader.component.view.QDUserTagViewKt;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphCommentListBean;
import com.jaltelio.QDReader.repository.entity.chaptercomment.VoiceSimpleInfoBean;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDLoginActivity;
import com.jaltelio.QDReader.ui.activity.chapter.MemePreviewActivity;
import com.jaltelio.QDReader.ui.dialog.TipDialogHelper;
import com.jaltelio.QDReader.ui.dialog.VestDetailJumpDialog;
import com.jaltelio.QDReader.util.QDForbidUtil;
import com.jaltelio.QDReader.util.ReportH5Util;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.util.ChapterShareHelper;
import com.jaltelio.richtext.span.VerticalCenterImageSpan;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.DecodeFormat;
import com.ixlefen.component.imageloader.RequestOptionsConfig;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.yw.baseutil.qdutils.GifUtils;

import app.display.DensityUtils;
import app.skin.SkinManager2;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 此为二级评论
 */
public class NewParagraphCommentListReplyViewHolder extends BaseCommentViewHolder implements View.OnClickListener {

    /**
     * View references looked up once in the constructor and reused on every bind of this recycled
     * row.
     */
    private TextView userName;
    private ImageView userIcon;
    private QDUserTagView userTagView;
    private TextView subtitle;
    public View container;
    public MessageTextView commentText;
    private View layoutFav;
    private ImageView likeIcon;
    private TextView likeCount;
    private ImageView image;

    /**
     * The comment last passed to bind; the menu, like, dislike, delete and report actions all read
     * it, so they act on whatever row content is bound now.
     */
    private NewParagraphCommentListBean.DataListBean commentBean;
    /**
     * Book and chapter names used only when sharing; may be null, and then text comments are not
     * shared.
     */
    private NewParagraphCommentListBean.BookInfoBean bookInfo;

    private Context context;

    /**
     * Copied from the bean in bind and in toggleDislike; 1 means liked, and onClick uses it to
     * choose between sending 2 (unlike) and 1 (like).
     */
    private int interactionStatus;//判断是否已经点过赞的参数
    /**
     * Written by checkReadingMode with the current landscape check result.
     */
    private boolean isSettingBlocked;

    private TextView authorLikeText;

    /**
     * Must be set through setAuthorInfo before bind, since bind reads it to decide whether the
     * author-like label appears; it also supplies the author name for sharing.
     */
    private NewParagraphCommentListBean.AuthorInfoBean authorInfo;

    /**
     * Read when the long-press menu is built: it changes which of delete or report is offered and
     * adds the tag "5" item.
     */
    private boolean adminMode;

    /**
     * When true the long-press menu gets the share item with tag "2".
     */
    private boolean authorOptionShown;

    /**
     * Resolves every child view by id once; context comes from the inherited getView() so later
     * toasts, strings and screen launches use the row's own context.
     */
    public NewParagraphCommentListReplyViewHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(15861);
        container = itemView.findViewById(R.id.container);
        userName = itemView.findViewById(R.id.userName);
        userIcon = itemView.findViewById(R.id.userIcon);
        userTagView = itemView.findViewById(R.id.userTagView);
        subtitle = itemView.findViewById(R.id.subtitle);
        commentText = itemView.findViewById(R.id.commentText);
        layoutFav = itemView.findViewById(R.id.layoutFav);
        likeIcon = itemView.findViewById(R.id.ivLikeIcon);
        likeCount = itemView.findViewById(R.id.txtLikeCount);
        image = itemView.findViewById(R.id.image);
        context = getView().getContext();

        authorLikeText = itemView.findViewById(R.id.authorLike);
        AppMethodBeat.o(15861);
    }

    /**
     * Fills every view from the bean and rewires listeners each time, so a recycled row never
     * keeps the previous comment's handlers. A null bean returns at once and leaves the old
     * content showing. Because bind stores the bean and book info in fields, later clicks act on
     * the latest bound comment.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void bind(final NewParagraphCommentListBean.DataListBean commentBean, NewParagraphCommentListBean.BookInfoBean bookInfo) {

        AppMethodBeat.i(15876);
        if (commentBean == null) {
            AppMethodBeat.o(15876);
            return;
        }

        this.commentBean = commentBean;
        // Stamps the inherited bookId onto the bean so tracking data built from it carries the
        // book.
        this.commentBean.setBookIDForTracker(bookId);
        this.bookInfo = bookInfo;
        int default_icon = R.drawable.alv;
        YWImageLoader.loadCircleCrop(userIcon, commentBean.getUserHeadIcon(), default_icon, default_icon);
        userName.setText(commentBean.getUserName());

        QDUserTagViewKt.setUserTagsForRoleTag(userTagView, commentBean.getUserTagList(), commentBean.getShowType(), commentBean.getShowTag());
        userTagView.setUserTextColor(userName);

        userIcon.setOnClickListener(v -> onUserIconClick(commentBean, v));

        // Floor 0 shows only the time; floor 1 shows a resource label then "·" and the time; any
        // other floor shows the number with "楼", so floor 5 gives "5楼·" followed by the formatted
        // time.
        String subAuxiliary;
        int floor = commentBean.getFloor();
        if (floor != 0) {
            if (floor == 1) {
                String sub = context.getString(R.string.ddf);
                subAuxiliary = String.format("%s·%s", sub, TimeUtil.formatTime(commentBean.getCreateTime()));
            } else {
                subAuxiliary = String.format("%s楼·%s", floor, TimeUtil.formatTime(commentBean.getCreateTime()));
            }
            subtitle.setText(subAuxiliary);
        } else {
            subtitle.setText(TimeUtil.formatTime(commentBean.getCreateTime()));
        }

        // Comment type 1 is the type the share menu treats as a voice comment, and it has no text
        // body here, so the text view is hidden and neither its listeners nor the thumbnail are
        // touched.
        if (commentBean.getCommentType() == 1) {
            commentText.setVisibility(View.GONE);
        } else {
            commentText.setVisibility(View.VISIBLE);
            String trim = commentBean.getContent().trim();

            // For a reply to a named user the text becomes a resource prefix, a space, the user
            // name in bold and colour a28, a full-width colon, then the trimmed content; otherwise
            // just the trimmed content.
            if (commentBean.getIsReplyReview() == 1 && !TextUtils.isEmpty(commentBean.getRelatedUser())) {
                final SpannableStringBuilder contentBuilder = new SpannableStringBuilder(context.getString(R.string.ax1));
                SpannableString nameString = new SpannableString(commentBean.getRelatedUser());
                nameString.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(context, R.color.a28)), 0, nameString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                nameString.setSpan(new StyleSpan(Typeface.BOLD), 0, nameString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentBuilder.append(" ").append(nameString).append("：").append(trim);

                commentText.setText(new SpannableString(contentBuilder));
            } else {
                commentText.setText(trim);
            }
            commentText.ellipsizeWhenReady(15);
            commentText.setEllipsize(TextUtils.TruncateAt.END);

            // The long press opens the action menu; the touch listener only captures touches that
            // land on an image span.
            commentText.setOnLongClickListener(v -> onCommentLongClick(v));
            View.OnTouchListener listener = (v, event) -> {
                return onCommentTouch(commentBean, v, event);
            };
            commentText.setOnTouchListener(listener);

            final String preview = commentBean.getPreImage();
            // No preview URL hides the thumbnail; otherwise it is loaded at 64dp square with a
            // placeholder that is also used on error.
            if (TextUtils.isEmpty(preview)) {
                image.setVisibility(View.GONE);
            } else {
                image.setVisibility(View.VISIBLE);
                final int size = DensityUtils.dpToPx(64.0F);
                RequestOptionsConfig.RequestConfig config = RequestOptionsConfig.getRequestConfig()
                        .newBuilder()
                        .overrideWidth(size)
                        .overrideHeight(size)
                        .placeHolderResId(R.drawable.a8g)
                        .errorResId(R.drawable.a8g)
                        .build();
                // GIF previews are decoded as ARGB_8888.
                if (GifUtils.isGifPath(preview)) {
                    config.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
                }
                // The listener places the result into the view itself instead of letting the
                // loader do it, so animated GIFs can be started on arrival.
                YWImageLoader.preloadImage(context, CosImageUrlHelper.toSizeVariant(preview, 3),
                        config,
                        new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false lets the loader run its normal failure handling.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                AppMethodBeat.i(15839);
                                image.setImageDrawable(resource);
                                if (resource instanceof GifDrawable) {
                                    GifDrawable gifDrawable = (GifDrawable) resource;
                                    if (!gifDrawable.isRunning()) {
                                        gifDrawable.start();
                                    }
                                }

                                AppMethodBeat.o(15839);
                                // Returning true tells Glide the resource was handled here, since
                                // the drawable was already set.
                                return true;
                            }
                        });
                image.setOnClickListener(v -> onImageClick(commentBean, v));
            }
        }
        // A zero count shows an empty label instead of "0".
        if (commentBean.getAgreeAmount() == 0) {
            likeCount.setText("");
        } else {
            likeCount.setText(NumberFormatter.formatChinese(commentBean.getAgreeAmount()));
        }
        //判断是否已赞过
        interactionStatus = commentBean.getInteractionStatus();
        // Status 1 draws the filled icon and colour zm; anything else draws the outline icon and
        // colour a28.
        if (interactionStatus == 1) {
            likeCount.setTextColor(SkinManager2.getColor(R.color.zm));
            likeIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.vector_zanhou, R.color.zm));
        } else {
            likeCount.setTextColor(SkinManager2.getColor(R.color.a28));
            likeIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.vector_zan, R.color.a28));
        }

        if (layoutFav != null) {
            layoutFav.setOnClickListener(this);
        }
        //是否是作者赞
        if (commentBean.getAuthorLike() == 1 && authorInfo != null) {
            authorLikeText.setVisibility(View.VISIBLE);
            String authorName = authorInfo.getAuthorName();
            if (!TextUtils.isEmpty(authorName)) {
                authorLikeText.setText(
                        String.format(context.getResources().getString(R.string.b3t), authorName));
            } else {
                authorLikeText.setVisibility(View.GONE);
            }
        } else {
            authorLikeText.setVisibility(View.GONE);
        }
        AppMethodBeat.o(15876);
    }

    /**
     * Shows the menu with the current admin flag and returns false, so the long press is reported
     * as not consumed.
     */
    private boolean onCommentLongClick(View v) {
        AppMethodBeat.i(16064);
        showCommentMenu(adminMode);
        AppMethodBeat.o(16064);

        return false;
    }

    /**
     * Maps the touch point to a character offset by removing the padding and adding the scroll,
     * then asks the layout for the line and the offset on it. If a VerticalCenterImageSpan covers
     * that offset, both DOWN and UP are consumed, and only UP opens the related user's home page,
     * so one tap opens it once. Touches elsewhere return false so the long press still works. The
     * text is copied into a new Spannable on every event just to query spans.
     */
    private boolean onCommentTouch(NewParagraphCommentListBean.DataListBean commentBean, View v, MotionEvent event) {
        AppMethodBeat.i(16061);
        TextView widget = (TextView) v;
        CharSequence text = widget.getText();
        Spannable stext = Spannable.Factory.getInstance().newSpannable(text);
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            VerticalCenterImageSpan[] link = stext.getSpans(off, off, VerticalCenterImageSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    NavigationHelper.openUserHomePage(context, commentBean.getRelatedUserId());
                }
                AppMethodBeat.o(16061);
                return true;
            }
        }
        AppMethodBeat.o(16061);

        return false;
    }

    /**
     * Blocked in landscape with a toast. A comment with a positive UGC or big meme id opens the
     * meme preview; any other comment opens the gallery. Exceptions from either path or from
     * tracking are caught and printed, and trackView runs on both the blocked and the normal path.
     */
    private void onImageClick(NewParagraphCommentListBean.DataListBean comment, View v) {
        AppMethodBeat.i(16035);
        if(checkReadingMode())
        {
            AppClickTracker.trackView(v);
            AppMethodBeat.o(16035);
            return;
        }
        try {
            if (comment.getUgcmemeId() > 0 || comment.getBigmemeId() > 0) {
                MemePreviewActivity.start(context, comment.getUgcmemeId(),
                        comment.getBigmemeId(), comment.getFaceId(),
                        comment.getImageDetail());
            } else {
                previewImage(comment);
            }
            AutoTracker.track(new AutoTrackerItem.Builder()
                    .setPn(context.getClass().getSimpleName())
                    .setPdt("40")
                    .setPdid(String.valueOf(commentBean.getEssenceType()))
                    .setDt("28")
                    .setDid(String.valueOf(commentBean.getId()))
                    .setAbtest(String.valueOf(commentBean.getABTest()))
                    .setBtn("image")
                    .setCol(commentBean.getStatId())
                    .buildClick());

        } catch (Exception e) {
            e.printStackTrace();
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(16035);
    }

    public void setPlaceholderText(String placeholderText) {

    }

    /**
     * Must be called before bind for the author-like label to reflect it.
     */
    public void setAuthorInfo(NewParagraphCommentListBean.AuthorInfoBean info) {
        authorInfo = info;
    }

    public void setAdminMode(boolean isAdmin) {
        adminMode = isAdmin;
    }

    public void setAuthorOptionShown(boolean shown) {
        authorOptionShown = shown;
    }

    public void setDividerVisible(boolean visible) {

    }

    /**
     * Called from the delete confirmation dialog. It sends a request with book, chapter and
     * comment id; success reports onIndexChanged(0) to the inherited callback, and an error shows
     * the server message as a toast.
     */
    private void deleteComment(DialogInterface dialog, int which) {
        AppMethodBeat.i(16016);
        BookApi2.loadBookDetail(getView().getContext(), bookId, chapterId, commentBean.getId(), new QDHttpCallbackForData() {
            @Override
            public void onSuccess(Object data, String message, int messageCode) {
                AppMethodBeat.i(15841);
                // The overload taking Object casts the data to JSONObject and forwards it to the
                // second onSuccess, which does the actual work.
                onSuccess((JSONObject) data, message, messageCode);
                AppMethodBeat.o(15841);
            }

            public void onSuccess(JSONObject object, String message, int messageCode) {
                AppMethodBeat.i(15836);
                callback.onIndexChanged(0);
                AppMethodBeat.o(15836);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                AppMethodBeat.i(15840);
                QDToast.show(getView().getContext(), errorMessage, 1);
                AppMethodBeat.o(15840);
            }
        });
        AppMethodBeat.o(16016);
    }

    /**
     * Dispatches by the item's string tag, which showCommentMenu assigns. Any action needing a
     * signed-in user goes through checkLogin, which returns true when the user is not signed in
     * and has already opened login. userDisLiked is the value captured when the menu was built,
     * not a fresh read.
     */
    private boolean onPopupItemSelected(int userDisLiked, boolean adminMode,
                                        QDUIPopupWindow qdpw, PopupItem item, int position) {
        AppMethodBeat.i(16010);
        String tag = item.getTag();

        // Tags "0" and "1" are the dislike and undo items and are handled the same way;
        // toggleDislike picks the direction from userDisLiked.
        if ("0".equals(tag)) {
            if (checkLogin()) {
                AppMethodBeat.o(16010);
                return false;
            }
            toggleDislike(userDisLiked);
        } else if ("1".equals(tag)) {
            if (checkLogin()) {
                AppMethodBeat.o(16010);
                return false;
            }
            toggleDislike(userDisLiked);
        } else if ("2".equals(tag)) {
            // Sharing is refused in landscape (orientation setting 2) and for a comment whose
            // audit info says it is not yet audited; in both cases the method returns true after
            // the toast.
            boolean isLand = false;
            if (QDReaderUserSetting.getInstance().getScreenOrientation() == 2) {
                isLand = true;
            }
            if (isLand) {
                QDToast.show(context, context.getString(R.string.br0),
                        1);
                AppMethodBeat.o(16010);

                return true;
            }

            if (commentBean != null && commentBean.getAuditInfo() != null
                    && !commentBean.getAuditInfo().isAudited()) {
                QDToast.show(context, commentBean.getAuditInfo().getToast(), false);
                AppMethodBeat.o(16010);

                return true;
            }

            String authorName = "";
            if (authorInfo != null) {
                authorName = authorInfo.getAuthorName();
            }
            // Type 1 shares through the voice share dialog, and only when the comment has share
            // info.
            if (commentBean.getCommentType() == 1) {
                if (commentBean.getShareInfo() != null) {
                    // 分享语音评论
                    final VoiceSimpleInfoBean bean = new VoiceSimpleInfoBean(commentBean.getId(), bookId, chapterId,
                            commentBean.getAudioUrl(), commentBean.getAudioTime(), commentBean.getRefferContent(),
                            bookInfo.getBookName(), bookInfo.getChapterName());
                    ChapterShareHelper.showVoiceShareDialog(context,
                            commentBean.getShareInfo(), bean);
                }
            } else if (bookInfo != null) {
                // The share content type is 2 when the review type is 1 and 10 for any other
                // review type, so review type 3 is shared as 10.
                int contentType = commentBean.getReviewType();
                if (contentType == 1) {
                    contentType = 2;
                } else {
                    contentType = 10;
                }
                ChapterShareHelper.shareChapterComment(context, bookId, chapterId,
                        bookInfo.getBookName(),
                        bookInfo.getChapterName(), commentBean.getContent(), commentBean.getUserName(),
                        commentBean.getUserHeadIcon(), commentBean.getRefferContent(),
                        commentBean.getId(), commentBean.getCreateTime(), authorName, contentType);
            }

        } else if ("3".equals(tag)) {
            if (checkLogin()) {
                AppMethodBeat.o(16010);
                return false;
            }

            // Deletion waits for the user to confirm in a simple tip dialog before deleteComment
            // runs.
            TipDialogHelper.showSimpleTipDialog(getView().getContext(), R.string.c63,
                    (dialog, which) -> deleteComment(dialog, which));
        } else if ("4".equals(tag)) {
            // The report request code is 700 when the comment has no quoted content and 703 when
            // it has. The holder's context must be a BaseActivity for this cast to succeed.
            if (TextUtils.isEmpty(commentBean.getRefferContent())) {
                new ReportH5Util((BaseActivity) context).requestReport(700, commentBean.getId(), bookId);
            } else {
                new ReportH5Util((BaseActivity) context).requestReport(703, commentBean.getId(), bookId);
            }
        } else if ("5".equals(tag)) {
            if (checkLogin()) {
                AppMethodBeat.o(16010);
                return false;
            }
            // Tag "5" is only added for admins, and the handler checks admin mode again before
            // forbidding.
            if (adminMode) {
                reportComment();
            }
        }

        AppMethodBeat.o(16010);

        return false;
    }

    /**
     * Opens the gallery with one item, the full image detail URL. When the thumbnail view exists,
     * the item gets its on-screen size and its centre in window coordinates as the exit point; a
     * 64x64 view at window position (10, 200) gives size {64, 64} and exit point (42, 232).
     */
    private void previewImage(final NewParagraphCommentListBean.DataListBean reviewInfo) {
        AppMethodBeat.i(15896);
        ArrayList<ImageGalleryItem> gallerys = new ArrayList<>();
        ImageGalleryItem item0 = new ImageGalleryItem();
        item0.setImg(reviewInfo.getImageDetail());

        if (image != null) {
            int[] location = {0, 0};
            int[] imgSize = {image.getWidth(), image.getHeight()};
            image.getLocationInWindow(location);
            location[0] += image.getWidth() / 2;
            location[1] += image.getHeight() / 2;
            imgSize[0] = image.getWidth();
            imgSize[1] = image.getHeight();
            item0.setImg_size(imgSize);
            item0.setExit_location(location);
        }
        gallerys.add(item0);
        QDUIGalleryActivity.GalleryOptions options = new QDUIGalleryActivity.GalleryOptions();
        options.setImages(gallerys);
        options.setAnimationType(1);
        options.build().start(context, 0);
        AppMethodBeat.o(15896);
    }

    /**
     * Builds the items in a fixed order: dislike or undo, then share if enabled, then report or
     * delete, then the admin forbid item. For example an admin long-pressing another user's
     * comment with sharing on sees 0 or 1, 2, 3 and 5; a regular user on someone else's comment
     * sees 0 or 1, then 4. The window is shown above the comment text.
     */
    private void showCommentMenu(boolean adminMode) {
        AppMethodBeat.i(15943);
        List<PopupItem> popMenuItems = new ArrayList<>();

        PopupItem popupItem;
        // Captured once here and handed to the click handler, so the dislike direction is fixed
        // for the life of this menu.
        int userDisLiked = commentBean.getUserDisLiked();
        if (userDisLiked == 0) {
            popupItem = PopupItem.createIconItem(null,
                    context.getResources().getString(R.string.xz));
            popupItem.setTag("0");
        } else {
            popupItem = PopupItem.createIconItem(null,
                    context.getResources().getString(R.string.bti));
            popupItem.setTag("1");
        }
        popMenuItems.add(popupItem);

        if (authorOptionShown) {
            popupItem = PopupItem.createIconItem(null,
                    context.getResources().getString(R.string.alp));
            popupItem.setTag("2");
            popMenuItems.add(popupItem);
        }

        // Someone else's comment viewed by a non-admin gets report (tag "4"); one's own comment,
        // or any comment viewed by an admin, gets delete (tag "3").
        if (commentBean.getUserId() != QDUserManager.getInstance().getUserId()
                && !adminMode) {
            popupItem = PopupItem.createIconItem(null,
                    context.getResources().getString(R.string.c0f));
            popupItem.setTag("4");
        } else {
            popupItem = PopupItem.createIconItem(null,
                    context.getResources().getString(R.string.c5e));
            popupItem.setTag("3");
        }
        popMenuItems.add(popupItem);

        // Admins get the extra tag "5" action only on comments written by other users.
        if (adminMode && commentBean.getUserId() != QDUserManager.getInstance().getUserId()) {
            popupItem = PopupItem.createIconItem(null,
                    context.getResources().getString(R.string.b35));
            popupItem.setTag("5");

            popMenuItems.add(popupItem);
        }


        QDUIPopupWindow.Builder pw = new QDUIPopupWindow.Builder(context);
        pw.setItemList(popMenuItems);
        pw.setDividerEnabled(false);
        pw.setDirection(1);
        pw.setItemClickListener((qdpw, item, position) -> onPopupItemSelected(userDisLiked, adminMode,
                qdpw, item, position));

        QDUIPopupWindow window = pw.build();
        window.showAbove(commentText);
        AppMethodBeat.o(15943);
    }

    /**
     * The return value is inverted: true means the user is not signed in, and the login screen has
     * already been started.
     */
    private boolean checkLogin() {
        AppMethodBeat.i(15947);
        if (!QDUserManager.getInstance().isLoggedIn()) {
            gotoLogin();
            AppMethodBeat.o(15947);
            return true;
        }
        AppMethodBeat.o(15947);
        return false;
    }

    /*不喜欢*/
    private void toggleDislike(final int userDisLiked) {
        AppMethodBeat.i(15965);
        BookApi2.sendReward(context, bookId, chapterId, commentBean.getId(),
                userDisLiked == 1 ? 0 : 1,
                new ResultCallback() {
                    @Override
                    public void onSuccess(QDHttpResp result) {
                        AppMethodBeat.i(15881);
                        if (result != null && result.toJsonObject() != null) {

                            String message = result.toJsonObject().optString("Message");
                            int code = result.toJsonObject().optInt("Result", -1);
                            if (code == 0) {
                                // Going from not disliked to disliked sets the flag to 1 and
                                // lowers the oppose count by one, never below zero.
                                if (userDisLiked == 0) {
                                    commentBean.setUserDisLiked(1); //不喜欢
                                    commentBean.setOpposeAmount(
                                            commentBean.getOpposeAmount() > 0 ?
                                                    commentBean.getOpposeAmount() - 1 : 0);
                                    QDToast.show(context,
                                            context.getResources().getString(R.string.cxp), true);
                                    /*将喜欢改为不喜欢后自动取消赞同*/
                                    interactionStatus = commentBean.getInteractionStatus();
                                    // If the comment was liked, the like row is redrawn as not
                                    // liked with the count one lower: agree count 3 shows the
                                    // formatted 2, and 1 shows an empty label. The bean's agree
                                    // count is left as is, and the callback is told with
                                    // onIndexChanged(1).
                                    if (interactionStatus == 1) {
                                        if ((commentBean.getAgreeAmount() - 1) > 0) {
                                            likeCount.setText(NumberFormatter
                                                    .formatChinese(commentBean
                                                            .getAgreeAmount() - 1));
                                        } else {
                                            likeCount.setText("");
                                        }
                                        likeIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.vector_zan, R.color.a28));
                                        likeCount.setTextColor(SkinManager2.getColor(R.color.a28));
                                        if (callback != null) {
                                            callback.onIndexChanged(1);
                                        }
                                    }
                                } else {
                                    // Undoing a dislike clears the flag and raises the oppose
                                    // count by one.
                                    commentBean.setUserDisLiked(0);
                                    commentBean.setOpposeAmount(commentBean.getOpposeAmount() + 1);
                                    QDToast.show(context,
                                            context.getResources().getString(R.string.cy0), true);
                                }

                            } else {
                                QDToast.show(context, message, false);
                            }

                        }
                        AppMethodBeat.o(15881);
                    }

                    @Override
                    public void onError(QDHttpResp errorResponse) {

                    }
                });
        AppMethodBeat.o(15965);
    }

    /**
     * Reached only from the admin menu item. It re-checks sign-in and forbids the comment's author
     * with code 700 and the current book; a null comment does nothing.
     */
    private void reportComment() {
        AppMethodBeat.i(15953);
        if (QDUserManager.getInstance().isLoggedIn()) {
            if (commentBean != null) {
                QDForbidUtil.INSTANCE
                        .forbid(700, bookId, context, commentBean.getUserId());
            }
        } else {
            gotoLogin();
        }
        AppMethodBeat.o(15953);
    }

    /**
     * Orientation setting 2 counts as landscape; the result is stored in isSettingBlocked, and in
     * landscape a toast appears and true is returned so the caller stops.
     */
    private boolean checkReadingMode() {
        AppMethodBeat.i(15980);
        boolean isLand = false;
        if(QDReaderUserSetting.getInstance().getScreenOrientation() == 2)
        {
            isLand = true;
        }
        isSettingBlocked = isLand;
        if (isSettingBlocked) {
            QDToast.show(context, context.getString(R.string.br0), 1);
            AppMethodBeat.o(15980);
            return true;
        }
        AppMethodBeat.o(15980);
        return false;
    }

    /**
     * Starts the login screen with an explicit intent on the row's context.
     */
    public void gotoLogin() {
        AppMethodBeat.i(15988);
        Intent intent = new Intent();
        intent.setClass(context, QDLoginActivity.class);
        context.startActivity(intent);
        AppMethodBeat.o(15988);
    }


    /**
     * Only taps on layoutFav do anything, and bind only registers this listener on that view.
     * After the sign-in check it sends 2 to unlike when interactionStatus is 1 and 1 to like
     * otherwise. The icon and colour flip right away without waiting for the response, and the
     * success handler is empty. The like count label and interactionStatus are not changed here;
     * the callback gets onIndexChanged(1). trackView runs on both the signed-out and the normal
     * path.
     */
    @Override
    public void onClick(View v) {
        AppMethodBeat.i(15923);
        if (v.getId() == R.id.layoutFav) {
            if (checkLogin()) {
                AppClickTracker.trackView(v);
                AppMethodBeat.o(15923);
                return;
            }
            RetrofitManager.getServiceK().interactComment(commentBean.getId(), bookId, chapterId, interactionStatus == 1 ? 2 :
                    1).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new QDBaseObserver<Object>() {
                        @Override
                        protected void onHandleSuccess(Object data) {

                        }
                    });
            //设置UI
            if (interactionStatus == 1) {
                likeCount.setTextColor(SkinManager2.getColor(R.color.a28));
                likeIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.vector_zan, R.color.a28));
            } else {
                likeCount.setTextColor(SkinManager2.getColor(R.color.zm));
                likeIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.vector_zanhou, R.color.zm));
            }
            if (callback != null) {
                callback.onIndexChanged(1);
            }
            AutoTracker.track(new AutoTrackerItem.Builder()
                    .setPn(contentText)
                    .setPdt("40")
                    .setPdid(String.valueOf(commentBean.getEssenceType()))
                    .setDt("28")
                    .setDid(String.valueOf(commentBean.getId()))
                    .setSpdt("15")
                    .setSpdid(String.valueOf(commentBean.getAuthorLike()))
                    .setBtn("ivLikeIcon")
                    .setCol(commentBean.getStatId())
                    .buildClick());
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(15923);
    }

    /**
     * A comment posted under a role, where both role id and role book id are positive, opens the
     * role detail dialog with the user's id, name and icon; any other comment opens the user's
     * home page.
     */
    private void onUserIconClick(NewParagraphCommentListBean.DataListBean commentBean, View v) {
        AppMethodBeat.i(16074);
        //是否为角色马甲
        if (commentBean.getRoleId() > 0 && commentBean.getRoleBookId() > 0) {

            VestDetailJumpDialog.Companion.show(context,
                    commentBean.getUserId(),
                    commentBean.getRoleBookId(),
                    commentBean.getRoleId(),
                    commentBean.getUserName(),
                    commentBean.getUserHeadIcon());

        } else {
            NavigationHelper.openUserHomePage(context, commentBean.getUserId());
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(16074);
    }
}
