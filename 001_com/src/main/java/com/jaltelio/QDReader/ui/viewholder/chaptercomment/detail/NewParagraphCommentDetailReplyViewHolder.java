/*
 * Binds one reply row in a paragraph-comment detail list and handles its interactions. bind copies
 * the reply bean into the views (avatar, name, tags, tagged or prefixed content, time, like state
 * and an optional preview image) and keeps that bean as commentBean. It also caches the id and
 * like status that the click handlers use later. Liking sends an interact request and updates the
 * label and icon right away. A long press opens a one-item popup whose tag selects either a
 * request or a report, and each runs only after a confirm dialog. bookId, chapterId, plain-text
 * mode and report blocking are set from outside and are read only when bind or a handler runs.
 */
package com.jaltelio.QDReader.ui.viewholder.chaptercomment.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.qd.ui.component.modules.imagepreivew.ImageGalleryItem;
import com.qd.ui.component.modules.imagepreivew.QDUIGalleryActivity;
import com.qd.ui.component.util.CosImageUrlHelper;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.popupwindow.ActionItem;
import com.qd.ui.component.widget.popupwindow.PopupItem;
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow;
import com.qd.ui.component.widget.profilepicture.QDUIProfilePictureView;
import com.qd.ui.component.widget.textview.MessageTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.api.BookApi2;
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.component.view.QDUserTagView;
import com.jaltelio.QDReader.component.view.QDUserTagViewKt;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphCommentDetailBean;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDLoginActivity;
import com.jaltelio.QDReader.ui.activity.chapter.MemePreviewActivity;
import com.jaltelio.QDReader.ui.dialog.TipDialogHelper;
import com.jaltelio.QDReader.ui.dialog.VestDetailJumpDialog;
import com.jaltelio.QDReader.ui.view.chapter_review.TagSpanFactory;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.util.ReportH5Util;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.DecodeFormat;
import com.ixlefen.component.imageloader.RequestOptionsConfig;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.yw.baseutil.qdutils.GifUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewParagraphCommentDetailReplyViewHolder extends BaseCommentDetailViewHolder implements View.OnClickListener {

    private QDUIProfilePictureView userHeadIcon;
    private TextView usernameView;
    private QDUserTagView userTagView;
    public MessageTextView contentView;
    private TextView timeView;
    private ImageView likeIconView;
    private TextView likeCountView;
    private ImageView imageView;
    private View rootView;
    /**
     * Holds the most recently bound bean. The image callbacks compare it with the item they were
     * started for, so a result that arrives after the holder is rebound is dropped.
     */
    private NewParagraphCommentDetailBean.DataListBean commentBean;

    /**
     * commentId, likeState and interactionStatus are copied from the bean in bind. onClick flips
     * interactionStatus and mirrors it into likeState, so the next click sends the opposite
     * action.
     */
    private long commentId;
    private int likeState;
    private int interactionStatus;
    /**
     * Both ids stay 0 until setBookAndChapterIds is called, and they are passed to the like
     * request, the menu request and the report.
     */
    private long bookId;
    private long chapterId;
    /**
     * When true, the long-press menu offers the tag "0" item even on other users' replies.
     */
    private boolean reportDisabled;
    private boolean plainTextMode;

    public NewParagraphCommentDetailReplyViewHolder(View view) {
        super(view);
        AppMethodBeat.i(15814);
        context = view.getContext();
        userHeadIcon = view.findViewById(R.id.user_head_icon);
        usernameView = view.findViewById(R.id.username);
        userTagView = view.findViewById(R.id.usertag);
        contentView = view.findViewById(R.id.content);
        timeView = view.findViewById(R.id.time);
        likeIconView = view.findViewById(R.id.ivLikeIcon);
        likeCountView = view.findViewById(R.id.txtLikeCount);
        imageView = view.findViewById(R.id.image);
        rootView = view.findViewById(R.id.root);
        AppMethodBeat.o(15814);
    }

    /**
     * This flag is read only inside bind, so it must be set before bind to affect the row.
     */
    public void setPlainTextMode(boolean plainTextMode) {
        this.plainTextMode = plainTextMode;
    }

    @Override
    public void bind(NewParagraphCommentDetailBean.DataListBean item) {
        AppMethodBeat.i(15871);
        commentBean = item;
        userHeadIcon.setProfilePicture(item.getUserHeadIcon());
        userHeadIcon.loadPicture(item.getFrameId(), item.getFrameUrl());

        usernameView.setText(item.getUserName());

        // The lambda captures the item bound at this moment, so the click uses that reply's user
        // and role fields.
        userHeadIcon.setOnClickListener(view -> {
            onAvatarClick(item, view);
        });

        TagSpanFactory tagSpanFactory = new TagSpanFactory();
        SpannableString spannableString;
        int commentType = item.getEssenceType();
        String content = item.getContent().trim();
        // The essence type is checked before plainTextMode. A type 2 or 3 reply in plain-text mode
        // therefore still gets its tag label, and only other types get the prefix made from the
        // string plus the related user name.
        if (commentType == 2 || commentType == 3 || plainTextMode) {
            if (commentType == 2) {
                spannableString = tagSpanFactory.buildTagSpan(context, content, context.getString(R.string.b2g));
            } else if (commentType == 3) {
                spannableString = tagSpanFactory.buildTagSpan(context, content, context.getString(R.string.b5x));
            } else {
                spannableString = tagSpanFactory.buildPrefixSpan(context, content,
                        context.getResources().getString(R.string.ax1) + item.getRelatedUser());
            }
            contentView.setText(spannableString);
        } else {
            contentView.setText(content);
        }
        contentView.ellipsizeWhenReady(15);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        timeView.setText(TimeUtil.formatTime(item.getCreateTime()));
        // A status of 1 is drawn as liked (zm color, vector_zanhou icon) and any other value as
        // not liked.
        interactionStatus = item.getInteractionStatus();
        likeCountView.setText(NumberFormatter.formatChinese(item.getAgreeAmount()));

        // Returning false leaves the long-press event unconsumed after the menu opens.
        contentView.setOnLongClickListener(view -> {
            return onContentLongClick(item, view);
        });

        QDUserTagViewKt.setUserTagsForRoleTag(userTagView, item.getUserTagList(), item.getShowType(), item.getShowTag());
        likeIconView.setOnClickListener(this);
        commentId = item.getId();
        likeState = item.getInteractionStatus();
        // A zero count blanks the label, overriding the text set a few lines above.
        if (item.getAgreeAmount() == 0) {
            likeCountView.setText("");
        } else {
            likeCountView.setText(NumberFormatter.formatChinese(item.getAgreeAmount()));
        }
        if (interactionStatus == 1) {
            likeCountView.setTextColor(getView().getResources().getColor(R.color.zm));
            likeIconView.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.vector_zanhou, R.color.zm));
        } else {
            likeCountView.setTextColor(getView().getResources().getColor(R.color.a28));
            likeIconView.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.vector_zan, R.color.a28));
        }

        String url = item.getPreImage();
        // TextUtils.isEmpty covers both null and "", and in either case the image view is hidden
        // and gets no click listener.
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            // The preview is requested as a square of 64dp, converted to pixels.
            int imgWidth = DensityUtil.dpToPx(64.0F);
            int imgHeight = imgWidth;
            RequestOptionsConfig.RequestConfig config = RequestOptionsConfig.getRequestConfig().newBuilder()
                    .overrideWidth(imgWidth)
                    .overrideHeight(imgHeight)
                    .placeHolderResId(R.drawable.a8g)
                    .errorResId(R.drawable.a8g)
                    .build();
            // GIF paths are decoded as ARGB_8888.
            if (GifUtils.isGifPath(url)) {
                config.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
            }
            // The image is preloaded and the listener puts the drawable on the view itself, so
            // these callbacks are the only way the result reaches imageView.
            YWImageLoader.preloadImage(context, CosImageUrlHelper.toSizeVariant(url, 3), config, new RequestListener() {
                @Override
                public boolean onResourceReady(Object o, Object model, Target target, DataSource dataSource, boolean b) {
                    AppMethodBeat.i(15819);
                    boolean onResourceReady = onResourceReady((Drawable) o, model, target, dataSource, b);
                    AppMethodBeat.o(15819);
                    return onResourceReady;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean b) {
                    // The placeholder is restored only if the holder still shows this item.
                    // Returning false lets the loader's own failure handling carry on.
                    if (commentBean == item) {
                        imageView.setImageResource(R.drawable.a8g);
                    }
                    return false;
                }

                public boolean onResourceReady(Drawable drawable, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean b) {
                    AppMethodBeat.i(15813);
                    // Returning true marks the result as handled, so a stale image for a rebound
                    // holder is discarded and never shown.
                    if (commentBean != item) {
                        AppMethodBeat.o(15813);
                        return true;
                    }
                    imageView.setImageDrawable(drawable);
                    // A GIF drawable set by hand is started here if it is not already running.
                    if (drawable instanceof GifDrawable) {
                        GifDrawable gifDrawable = (GifDrawable) drawable;
                        if (!gifDrawable.isRunning()) {
                            gifDrawable.start();
                        }
                    }
                    AppMethodBeat.o(15813);
                    return true;
                }
            });

            imageView.setOnClickListener((view) -> {
                onImageClick(item, view);
            });
        }
        AppMethodBeat.o(15871);
    }

    private void onImageClick(NewParagraphCommentDetailBean.DataListBean item, View view) {
        AppMethodBeat.i(15999);
        // In restricted mode the click is still tracked before returning, and the o call keeps the
        // trace calls paired.
        if (checkRestricted()) {
            AppClickTracker.trackView(view);
            AppMethodBeat.o(15999);
            return;
        }
        try {
            // A positive ugc or big meme id opens the meme preview. Otherwise the image detail URL
            // opens in the gallery.
            if (item.getUgcmemeId() > 0 || item.getBigmemeId() > 0) {
                MemePreviewActivity.start(context, item.getUgcmemeId(), item.getBigmemeId(), item.getFaceId(), item.getImageDetail());
            } else {
                showImageGallery(item);
            }

            AutoTracker.track(new AutoTrackerItem.Builder()
                .setPn("NewParagraphCommentDetailActivity")
                .setPdt("40")
                .setPdid(String.valueOf(commentBean.getEssenceType()))
                .setDt("28")
                .setDid(String.valueOf(commentBean.getId()))
                .setBtn("image")
                .setCol(commentBean.getStatId())
                .buildClick());

        } catch (Exception e) {
            e.printStackTrace();
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(15999);
    }

    private boolean onContentLongClick(NewParagraphCommentDetailBean.DataListBean item, View view) {
        AppMethodBeat.i(16003);
        showCommentMenu(item.getUserId(), item.getId());
        AppMethodBeat.o(16003);
        return false;
    }

    /**
     * A positive role id opens the dialog with the role's book id, role id, name and avatar.
     * Otherwise the user's home page opens by user id.
     */
    private void onAvatarClick(NewParagraphCommentDetailBean.DataListBean item, View view) {
        AppMethodBeat.i(16008);
        if (item.getRoleId() > 0) {
            VestDetailJumpDialog.Companion.show(context, item.getUserId(), item.getRoleBookId(), item.getRoleId(), item.getUserName(), item.getUserHeadIcon());
        } else {
            NavigationHelper.openUserHomePage(context, item.getUserId());
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(16008);
    }


    @Override
    public void setRootBackgroundColor(int color) {
        AppMethodBeat.i(15821);
        // findViewById returns null when the layout has no root view, so the background is set
        // only when one was found.
        if (rootView != null) {
            rootView.setBackgroundColor(color);
        }
        AppMethodBeat.o(15821);
    }

    /**
     * Builds a single-item popup. The item gets tag "1" when the reply's author is not the current
     * user and reporting is allowed, and tag "0" otherwise. handleMenuAction reads this tag to
     * choose its action.
     */
    private void showCommentMenu(long userId, long commentId) {
        AppMethodBeat.i(15915);
        Context context = getView().getContext();
        List<PopupItem> actions = new ArrayList<>();
        ActionItem item;
        if (userId != QDUserManager.getInstance().getUserId() && !reportDisabled) {
            item = PopupItem.createIconItem(null, context.getResources().getString(R.string.c0f));
            item.setTitleColor(ContextCompat.getColor(context, R.color.aj));
            item.setTag("1");
            actions.add(item);
        } else {
            item = PopupItem.createIconItem(null, context.getResources().getString(R.string.c5e));
            item.setTitleColor(ContextCompat.getColor(context, R.color.aj));
            item.setTag("0");
            actions.add(item);
        }
        QDUIPopupWindow.Builder builder = new QDUIPopupWindow.Builder(context);
        builder.setTheme(1);
        builder.setItemList(actions);
        builder.setDividerEnabled(false);
        builder.setDirection(1);
        builder.setTextColor(ContextCompat.getColor(context, R.color.u3));
        // The listener captures the commentId argument, which is the id of the long-pressed reply.
        builder.setItemClickListener((dialog, item2, position) -> {
            return onMenuItemSelected(context, commentId, dialog, item2, position);
        });
        QDUIPopupWindow window = builder.build();
        window.showAbove(contentView);
        AppMethodBeat.o(15915);
    }

    /**
     * Picking the item only opens a confirm dialog, and the action runs from the dialog button
     * callback. Returning false is passed back to the popup's click listener.
     */
    private boolean onMenuItemSelected(Context context, long commentId, QDUIPopupWindow dialog, PopupItem item, int position) {
        AppMethodBeat.i(15962);
        TipDialogHelper.showSimpleTipDialog(context, R.string.c63, (dialog1, which) -> {
            handleMenuAction(item, context, commentId, dialog1, which);
        });
        AppMethodBeat.o(15962);
        return false;
    }


    /**
     * Tag "0" sends a request with bookId, chapterId and the captured commentId. An error shows
     * the server message, and success notifies the listener with index 0. Tag "1" opens a report
     * for the field commentId, as type 700 when the bean has no referred content and 703
     * otherwise. Any other tag does nothing.
     */
    private void handleMenuAction(PopupItem item, Context context, long commentId, DialogInterface dialog1, int which) {
        AppMethodBeat.i(15977);
        String itemTag = item.getTag();

        if ("0".equals(itemTag)) {
            BookApi2.loadBookDetail(context, bookId, chapterId, commentId, new QDHttpCallbackForData<JSONObject>() {
                @Override
                public void onError(int code, String message) {
                    AppMethodBeat.i(15816);
                    QDToast.show(context, message, Toast.LENGTH_LONG);
                    AppMethodBeat.o(15816);
                }

                @Override
                public void onSuccess(JSONObject data, String message, int code) {
                    AppMethodBeat.i(15809);
                    commentActionListener.onIndexChanged(0);
                    AppMethodBeat.o(15809);
                }
            });
        } else if ("1".equals(itemTag)) {
            if (TextUtils.isEmpty(commentBean.getRefferContent())) {
                // The context is cast to BaseActivity because ReportH5Util takes an activity.
                ReportH5Util reportHelper = new ReportH5Util((BaseActivity) context);
                reportHelper.requestReport(700, this.commentId, bookId);
            } else {
                ReportH5Util reportHelper = new ReportH5Util((BaseActivity) context);
                reportHelper.requestReport(703, this.commentId, bookId);
            }
        }
        AppMethodBeat.o(15977);
    }

    /**
     * Opens the gallery with one item that shows the detail image, starting at index 0 with
     * animation type 1.
     */
    private void showImageGallery(NewParagraphCommentDetailBean.DataListBean item) {
        AppMethodBeat.i(15891);
        // 打开大图预览
        ArrayList<ImageGalleryItem> itemList = new ArrayList<>();
        ImageGalleryItem imgItem = new ImageGalleryItem();
        imgItem.setImg(item.getImageDetail());

        if (imageView != null) {
            int[] enter_location = new int[2];
            enter_location[0] = 0;
            enter_location[1] = 0;

            int[] exit_location = new int[2];
            exit_location[0] = imageView.getWidth();
            exit_location[1] = imageView.getHeight();

            // The window position plus half the size gives the view's center, which is stored as
            // the exit location. For example, a 128 by 128 pixel view at window position (100,
            // 400) gives (164, 464), and img_size is (128, 128).
            imageView.getLocationInWindow(enter_location);
            enter_location[0] += imageView.getWidth() / 2;
            enter_location[1] += imageView.getHeight() / 2;

            exit_location[0] = imageView.getWidth();
            exit_location[1] = imageView.getHeight();
            imgItem.setImg_size(exit_location);
            imgItem.setExit_location(enter_location);
        }

        itemList.add(imgItem);
        QDUIGalleryActivity.GalleryOptions galleryOptions = new QDUIGalleryActivity.GalleryOptions();
        galleryOptions.setImages(itemList);
        galleryOptions.setAnimationType(1);
        galleryOptions.build().start(context, 0);
        AppMethodBeat.o(15891);
    }


    /**
     * The flag is read when the next menu is built, so it does not change a popup that is already
     * showing.
     */
    public void setReportDisabled(boolean disabled) {
        this.reportDisabled = disabled;
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(15951);
        // Only the like icon is handled, but every click is still tracked at the end.
        if (view.getId() == R.id.ivLikeIcon) {
            // Login is checked only when the context is a BaseActivity. A guest is sent to the
            // login screen with request code 100, and nothing is sent.
            if (context instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) context;
                if (!baseActivity.isLogin()) {
                    Intent i = new Intent();
                    i.setClass(context, QDLoginActivity.class);
                    baseActivity.startActivityForResult(i, 100);
                    AppClickTracker.trackView(view);
                    AppMethodBeat.o(15951);
                    return;
                }
            }
            // Action 2 is sent when the reply is currently liked and 1 otherwise. The success
            // handler is empty, so the row does not wait for the response.
            RetrofitManager.getServiceK().interactComment(commentId, bookId, chapterId, likeState == 1 ? 2 : 1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new QDBaseObserver<Object>() {
                        @Override
                        protected void onHandleSuccess(Object o) {

                        }
                    });
            // The count is worked out from the bound bean, not from the label. The bean's
            // agreeAmount already holds the user's like when the bean was bound as liked. If
            // agreeAmount is 1 and the bean was bound as liked, unliking gives 1 - 1 = 0, so the
            // label is blanked rather than showing "0", matching bind.
            if (interactionStatus == 1) {
                if (commentBean.getAgreeAmount() - (commentBean.getInteractionStatus() == 1 ? 1 : 0) > 0) {
                    likeCountView.setText(NumberFormatter.formatChinese(commentBean.getAgreeAmount() - (commentBean.getInteractionStatus() == 1 ? 1 : 0)));
                } else {
                    likeCountView.setText("");
                }
                likeCountView.setTextColor(getView().getResources().getColor(R.color.a28));
                likeIconView.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.vector_zan, R.color.a28));
            } else {

                // The count comes from the bound bean, so it never climbs past one extra like. A
                // bean bound as unliked with 5 agrees shows 5 + 1 = 6, and one bound as liked with
                // 5 shows 5, because that like is already counted.
                likeCountView.setText(NumberFormatter.formatChinese(commentBean.getAgreeAmount() + (commentBean.getInteractionStatus() == 1 ? 0 : 1)));
                likeCountView.setTextColor(getView().getResources().getColor(R.color.zm));
                likeIconView.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.vector_zanhou, R.color.zm));
            }
            // Flipping the status and copying it into likeState makes the next click send the
            // opposite action code.
            interactionStatus = interactionStatus == 1 ? 0 : 1;
            likeState = interactionStatus;

            // The listener may be unset, so it is notified with index 1 only when present.
            if (commentActionListener != null) {
                commentActionListener.onIndexChanged(1);
            }
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(15951);
    }

    /**
     * Call this before the user interacts with the row; otherwise the like, menu and report
     * requests go out with ids of 0.
     */
    public void setBookAndChapterIds(long bookId, long chapterId) {
        this.bookId = bookId;
        this.chapterId = chapterId;
    }
}
