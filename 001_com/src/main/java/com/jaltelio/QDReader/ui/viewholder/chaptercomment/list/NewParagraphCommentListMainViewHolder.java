/*
 * Binds one comment row of a paragraph-comment list and handles every action taken on that row.
 * bindData fills in the avatar, the name, the floor and time subtitle, and either a voice player
 * or styled text with an optional preview image. It then adds the user tags, the essence icon, the
 * like state and the author-like line, and wires the click, touch and long-press handlers. The
 * setters store state that is read later: authorInfo, roleId and pageTag are read by bindData, so
 * they belong before it, while canTop, canSetTop and canDelete are read only when the long-press
 * menu opens. Menu items carry string tags "0" to "6", and onPopupItemClick dispatches on them to
 * the dislike, share, delete, report, forbid and pin requests, whose results update the row in
 * place or go to callback.onIndexChanged.
 */
package com.jaltelio.QDReader.ui.viewholder.chaptercomment.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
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
import com.qd.ui.component.widget.popupwindow.ActionItem;
import com.qd.ui.component.widget.popupwindow.PopupItem;
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow;
import com.qd.ui.component.widget.profilepicture.QDUIProfilePictureView;
import com.qd.ui.component.widget.textview.MessageTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.bus.ValueParam;
import com.jaltelio.QDReader.component.api.BookApi2;
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.component.view.QDUserTagView;
import com.jaltelio.QDReader.component.view.QDUserTagViewKt;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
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
import com.jaltelio.QDReader.ui.view.chapter_review.TagSpanFactory;
import com.jaltelio.QDReader.ui.view.chapter_review.VoicePlayerView;
import com.jaltelio.QDReader.util.ChapterShareHelper;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.util.QDForbidUtil;
import com.jaltelio.QDReader.util.ReportH5Util;
import com.jaltelio.richtext.span.VerticalCenterImageSpan;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.DecodeFormat;
import com.ixlefen.component.imageloader.RequestOptionsConfig;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.yw.baseutil.qdutils.GifUtils;

import app.skin.SkinManager2;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewParagraphCommentListMainViewHolder extends BaseCommentViewHolder implements View.OnClickListener {
    /**
     * Taken from the row's root view in the constructor. It is used for resources, toasts, dialogs
     * and starting activities, and jumpToLogin checks whether it is a BaseActivity before using
     * it.
     */
    private Context context;
    private NewParagraphCommentListBean.BookInfoBean bookInfo;
    /**
     * The comment last passed to bindData. The like, popup-menu, share, delete, pin and dislike
     * handlers all read the comment through this field rather than through a captured parameter.
     */
    private NewParagraphCommentListBean.DataListBean commentData;
    /**
     * Gates the menu item tagged "2", which onPopupItemClick handles as a share.
     */
    private boolean canDelete;
    /**
     * Read by showPopupMenu to choose between the report item ("4") and item "3", and to decide on
     * item "5". onPopupItemClick also requires it before forbidding a user.
     */
    private boolean canTop;
    private String pageTag;
    private long roleId;
    /**
     * Written only by isTeenModeBlocked, which sets it from the current teenager-mode status on
     * each call.
     */
    private boolean teenModeFlag;
    /**
     * When true, showPopupMenu adds the pin or unpin item tagged "6".
     */
    private boolean canSetTop;

    private NewParagraphCommentListBean.AuthorInfoBean authorInfo;

    /**
     * Copied from the comment in bindData, where 1 draws the highlighted like icon. onClick reads
     * it to send operate 2 when it is 1 and operate 1 otherwise. The dislike callback refreshes it
     * from commentData.
     */
    private int interactionStatus;

    public View containerView;

    private QDUIProfilePictureView userHeadIcon;
    private TextView usernameView;
    private TextView subtitleView;
    public MessageTextView commentText;
    private VoicePlayerView voicePlayerView;
    private View favorView;
    private ImageView likeIcon;
    private TextView likeCountView;
    private QDUserTagView userTagView;
    private ImageView essenceIcon;
    private ImageView previewImageView;
    private TextView authorLikeView;
    private TextView voiceRoleView;

    /**
     * Looks up every child view once, so that bindData only updates the views and never searches
     * for them.
     */
    public NewParagraphCommentListMainViewHolder(View contentView) {
        super(contentView);
        AppMethodBeat.i(15849);
        containerView = contentView.findViewById(R.id.container);
        userHeadIcon = contentView.findViewById(R.id.user_head_icon);
        usernameView = (TextView) contentView.findViewById(R.id.username);
        subtitleView = (TextView) contentView.findViewById(R.id.subtitle);
        commentText = contentView.findViewById(R.id.commentText);
        voicePlayerView = contentView.findViewById(R.id.voicePlayerView);
        favorView = contentView.findViewById(R.id.favor);
        likeIcon = contentView.findViewById(R.id.ivLikeIcon);
        likeCountView = contentView.findViewById(R.id.txtLikeCount);
        userTagView = contentView.findViewById(R.id.usertag);
        essenceIcon = contentView.findViewById(R.id.jing);
        previewImageView = contentView.findViewById(R.id.image);
        // The context comes from the holder's root view, so it is whatever context the row was
        // inflated with. That context may or may not be an activity.
        context = getView().getContext();
        authorLikeView = contentView.findViewById(R.id.authorLike);
        voiceRoleView = contentView.findViewById(R.id.voiceRole);
        AppMethodBeat.o(15849);
    }

    /**
     * Uses the activity's own login flow when the context is a BaseActivity. Otherwise it starts
     * QDLoginActivity with an explicit Intent.
     */
    public void jumpToLogin() {
        AppMethodBeat.i(16124);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).login();
        } else {
            Intent localIntent = new Intent();
            localIntent.setClass(context, QDLoginActivity.class);
            context.startActivity(localIntent);
        }
        AppMethodBeat.o(16124);
    }

    public void setAuthorInfo(NewParagraphCommentListBean.AuthorInfoBean authorInfo) {
        this.authorInfo = authorInfo;
    }

    public void setCanTop(boolean canTop) {
        this.canTop = canTop;
    }

    /**
     * Shows or hides the row's divider line (R.id.divider), when the layout has one.
     */
    public void setDividerVisible(boolean visible) {
        View divider = mView.findViewById(R.id.divider);
        if (divider != null) {
            divider.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setCanSetTop(boolean canSetTop) {
        this.canSetTop = canSetTop;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public void setHasNoData(boolean hasNoData) {

    }

    /**
     * Returns at once on null data, which leaves the views showing whatever was bound before.
     * data1 is the book info that is kept for sharing. The lint suppression covers the touch
     * listener set on commentText, which consumes taps on tag image spans without calling
     * performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void bindData(NewParagraphCommentListBean.DataListBean data, NewParagraphCommentListBean.BookInfoBean data1) {
        AppMethodBeat.i(15987);
        if (data == null) {
            AppMethodBeat.o(15987);
            return;
        }

        commentData = data;
        // Stamps the holder's bookId onto the bean so that tracking code reading the bean knows
        // its book.
        commentData.setBookIDForTracker(bookId);
        bookInfo = data1;

        // A comment with reviewType 2 hides the avatar as INVISIBLE rather than GONE, so its space
        // stays reserved. The picture and frame are still loaded below.
        if (commentData.getReviewType() == 2) {
            userHeadIcon.setVisibility(View.INVISIBLE);
        } else{
            userHeadIcon.setVisibility(View.VISIBLE);
        }

        userHeadIcon.setProfilePicture(data.getUserHeadIcon());
        userHeadIcon.loadPicture(data.getFrameId(), data.getFrameUrl());

        String nickName = data.getUserName();
        if (TextUtils.isEmpty(nickName)) {
            // An empty or null name falls back to a fixed prefix followed by randomDigits(10).
            nickName = "起点书友" + randomDigits(10);
        }
        // The final copy lets the lambda capture the name, so the avatar and the name view both
        // pass the same displayed name, fallback included, to onUserClick.
        final String realNickName = nickName;
        View.OnClickListener nickNameListener = v -> onUserClick(data, realNickName, v);
        userHeadIcon.setOnClickListener(nickNameListener);

        usernameView.setOnClickListener(nickNameListener);
        usernameView.setText(nickName);

        int floor = data.getFloor();

        // Floor 0 shows only the formatted time, and floor 1 shows the R.string.ddf label before
        // the time. Any other floor shows its number followed by "楼", so floor 12 gives "12楼·" and
        // then the time.
        if (floor != 0) {
            String strPublic;
            if (floor == 1) {
                strPublic = String.format("%s·%s", context.getString(R.string.ddf), TimeUtil.formatTime(data.getCreateTime()));
            } else {
                strPublic = String.format("%s楼·%s", floor, TimeUtil.formatTime(data.getCreateTime()));
            }
            subtitleView.setText(strPublic);
        } else {
            subtitleView.setText(TimeUtil.formatTime(data.getCreateTime()));
        }

        // 语音评论
        if (data.getCommentType() == 1) {
            commentText.setVisibility(View.GONE);
            voicePlayerView.setVisibility(View.VISIBLE);
            voicePlayerView.setRoleId(roleId);
            voicePlayerView.setHotAudioStatus(data.getHotAudioStatus());
            voicePlayerView.setCurrentTab(contentText);
            voicePlayerView.bindAudio(data.getId(), data.getStatId(), pageTag, data.getAudioUrl(), data.getAudioTime());
            NewParagraphCommentListBean.AudioRoleBean audioRoleInfo = data.getAudioRoleInfo();
            // The role label and its leading drawable appear only when the comment carries audio
            // role info.
            if (audioRoleInfo != null) {
                voiceRoleView.setVisibility(View.VISIBLE);
                voiceRoleView.setText(String.format("%s", audioRoleInfo.getAudioRoleTag()));
                voiceRoleView.setCompoundDrawablePadding(DensityUtil.dp2px(2.0F));
                voiceRoleView.setCompoundDrawablesWithIntrinsicBounds(com.jaltelio.QDReader.R.drawable.awr, 0, 0, 0);
            }
        } else {
            // A text comment hides both voice views and builds its text in one
            // SpannableStringBuilder: an optional pin tag first, then the content with any essence
            // tag or prefix.
            voiceRoleView.setVisibility(View.GONE);
            commentText.setVisibility(View.VISIBLE);
            voicePlayerView.setVisibility(View.GONE);
            SpannableStringBuilder span = new SpannableStringBuilder();

            int essenceType = data.getEssenceType();
            TagSpanFactory tagSpanFactory = new TagSpanFactory();

            //评论置顶
            if (data.getTopStatus() == 1) {
                span.append(tagSpanFactory.buildTagOnlySpan(context, context.getString(R.string.db5)));
            }

            String content = data.getContent();
            content = content.trim();

            // 精华类型或评论类型为 2 时在内容前加标签
            if (essenceType == 2 || essenceType == 3 || data.getReviewType() == 2) {
                // Essence takes precedence over reviewType. Essence 2 and 3 get tag spans with
                // different labels, and only otherwise does reviewType 2 get a prefix of
                // R.string.ax1 plus the related user. For example, essence 3 with reviewType 2
                // shows only the R.string.b5x tag.
                if (essenceType == 2) {
                    span.append(tagSpanFactory.buildTagSpan(context, content, context.getString(R.string.bzc)));
                } else if (essenceType == 3) {
                    span.append(tagSpanFactory.buildTagSpan(context, content, context.getString(R.string.b5x)));
                } else {
                    span.append(tagSpanFactory.buildPrefixSpan(context, content, context.getResources().getString(R.string.ax1) + data.getRelatedUser()));
                }
            } else {
                span.append(content);
            }

            // Passes 15 to the MessageTextView's ellipsizeWhenReady, and truncates at the end of
            // the text.
            commentText.setText(new SpannableString(span));
            commentText.ellipsizeWhenReady(15);
            commentText.setEllipsize(TextUtils.TruncateAt.END);
            // A long press opens the action menu for this comment, and the handler reports the
            // long click as not consumed.
            commentText.setOnLongClickListener(this::onCommentLongClick);

            View.OnTouchListener commentClickListener = (v, event) -> onCommentTouch(data, v, event);

            // The touch listener consumes only taps that land on an image span and returns false
            // for every other touch, so long presses still reach the long-click listener.
            commentText.setOnTouchListener(commentClickListener);
            String imageUrl = data.getPreImage();

            if (TextUtils.isEmpty(imageUrl)) {
                previewImageView.setVisibility(View.GONE);
            } else {
                previewImageView.setVisibility(View.VISIBLE);

                // The image is loaded at a fixed 64dp square, with the same drawable used for the
                // placeholder and the error state.
                int imgWidthAndHeight = DensityUtil.dp2px(64.0F);
                RequestOptionsConfig.RequestConfig requestConfig = RequestOptionsConfig
                        .getRequestConfig()
                        .newBuilder()
                        .overrideWidth(imgWidthAndHeight)
                        .overrideHeight(imgWidthAndHeight)
                        .placeHolderResId(R.drawable.a8g)
                        .errorResId(R.drawable.a8g)
                        .build();
                // GIF paths are decoded as ARGB_8888 instead of the loader's default format.
                if (GifUtils.isGifPath(imageUrl)) {
                    requestConfig.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
                }

                // Preloads a size variant of the URL, chosen by CosImageUrlHelper with argument 3,
                // and sets the result onto the ImageView by hand in the listener. Returning false
                // from onLoadFailed lets Glide go on with its usual failure handling.
                YWImageLoader.preloadImage(
                        context, CosImageUrlHelper.toSizeVariant(imageUrl, 3),
                        requestConfig,
                        new RequestListener() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                return false;
                            }

                            // The untyped override only casts the resource to Drawable and
                            // forwards it to the typed overload below.
                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                AppMethodBeat.i(15835);
                                boolean handled = onResourceReady((Drawable)resource, model, target, dataSource, isFirstResource);
                                AppMethodBeat.o(15835);
                                return handled;
                            }

                            // Returning true tells Glide the resource was handled, so Glide does
                            // not also deliver it to the target.
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                AppMethodBeat.i(15830);
                                previewImageView.setImageDrawable(resource);
                                // Because the drawable is set directly on a plain ImageView, a GIF
                                // would not animate unless it is started here. It is skipped if it
                                // is already running.
                                if (resource instanceof GifDrawable) {
                                    GifDrawable gifDrawable = (GifDrawable) resource;
                                    if (!gifDrawable.isRunning()) {
                                        gifDrawable.start();
                                    }
                                }
                                AppMethodBeat.o(15830);
                                return true;
                            }

                        }
                );

                previewImageView.setOnClickListener(v -> onPreviewClick(data, v));
            }
        }
        // Runs for both voice and text comments. The tag view then sets the username's text color,
        // so the tags must be applied first.
        QDUserTagViewKt.setUserTagsForRoleTag(userTagView,data.getUserTagList(),data.getShowType(),data.getShowTag());
        userTagView.setUserTextColor(usernameView);


        // The essence icon appears only on voice comments with essence 2. Text comments show
        // essence as an inline tag instead.
        if (data.getCommentType() == 1) {
            if (data.getEssenceType() == 2) {
                essenceIcon.setVisibility(View.VISIBLE);
            } else {
                essenceIcon.setVisibility(View.GONE);
            }
        } else {
            essenceIcon.setVisibility(View.GONE);
        }

        // A count of zero leaves the label empty, and any other count is formatted by
        // NumberFormatter.formatChinese.
        if (data.getAgreeAmount() == 0) {
            likeCountView.setText("");
        } else {
            String likeCount = NumberFormatter.formatChinese(data.getAgreeAmount());
            likeCountView.setText(likeCount);
        }

        interactionStatus = data.getInteractionStatus();
        // The icon and the text color follow the bound state: status 1 uses the zanhou icon tinted
        // with R.color.zm, and any other value uses the plain icon tinted with R.color.a28.
        if (interactionStatus == 1) {
            likeCountView.setTextColor(SkinManager2.getColor(R.color.zm));
            likeIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.vector_zanhou, R.color.zm));
        } else {
            likeCountView.setTextColor(SkinManager2.getColor(R.color.a28));
            likeIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.vector_zan, R.color.a28));

        }


        if (favorView != null) {
            favorView.setOnClickListener(this);
        }

        // Formats R.string.b3t with the author's name, or with an empty string when setAuthorInfo
        // was not called or was given null.
        if (data.getAuthorLike() == 1) {
            authorLikeView.setVisibility(View.VISIBLE);
            authorLikeView.setText(String.format(
                    context.getResources().getString(R.string.b3t)
                    , authorInfo != null ? authorInfo.getAuthorName() : ""));
        } else {
            authorLikeView.setVisibility(View.GONE);
        }

        AppMethodBeat.o(15987);
    }

    /**
     * Only the favor view triggers work here. Every other id only reaches the click tracker. A
     * logged-out user is sent to login by isNotLoggedIn, and no request is made.
     */
    @Override
    public void onClick(View view) {
        AppMethodBeat.i(16040);
        int id = view.getId();
        if (id == R.id.favor) {

            if (isNotLoggedIn()) {
                AppClickTracker.trackView(view);
                AppMethodBeat.o(16040);
                return;
            }

            int operate;
            if (interactionStatus == 1) {
                operate = 2;
            } else {
                operate = 1;
            }

            // Fire-and-forget: the success handler is empty, and the icon flips right after
            // subscribing without waiting for the response. The count text and interactionStatus
            // are not touched here.
            RetrofitManager.getCommentApi()
                    .interactComment(commentData.getId(), bookId, chapterId, operate)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new QDBaseObserver<Object>() {
                        @Override
                        protected void onHandleSuccess(Object data) {

                        }
                    });

            if (interactionStatus == 1) {
                likeCountView.setTextColor(SkinManager2.getColor(R.color.a28));
                likeIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.vector_zan, R.color.a28));
            } else {
                likeCountView.setTextColor(SkinManager2.getColor(R.color.zm));
                likeIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.vector_zanhou, R.color.zm));
            }

            // onIndexChanged(1) is how the owner learns of a like change. The delete path sends 0
            // instead.
            if (callback != null) {
                callback.onIndexChanged(1);
            }

            AutoTracker.track(new AutoTrackerItem.Builder()
                    .setPn(contentText)
                    .setPdt(String.valueOf(40))
                    .setPdid(String.valueOf(commentData.getEssenceType()))
                    .setDt(String.valueOf(28))
                    .setDid(String.valueOf(commentData.getId()))
                    .setSpdt(String.valueOf(15))
                    .setSpdid(String.valueOf(commentData.getAuthorLike()))
                    .setBtn("ivLikeIcon")
                    .setCol(commentData.getStatId())
                    .buildClick());

        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(16040);
    }

    /**
     * Maps the touch to a character offset. It subtracts the total padding and adds the scroll,
     * then finds the line for y and the offset for x. For example, x 40 with left padding 10 and
     * scrollX 0 gives 30 pixels into the layout.
     */
    private boolean onCommentTouch(NewParagraphCommentListBean.DataListBean data, View v, MotionEvent event) {
        AppMethodBeat.i(16257);
        TextView widget = (TextView) v;
        CharSequence text = widget.getText();
        // Wrapping the text in a new Spannable lets getSpans run even when the view's text is not
        // itself spannable.
        Spannable buffer = Spannable.Factory.getInstance().newSpannable(text);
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

            VerticalCenterImageSpan[] link = buffer.getSpans(
                    off, off, VerticalCenterImageSpan.class);

            // 点中内容里的标签时打开关联用户的主页
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    NavigationHelper.openUserHomePage(context, data.getRelatedUserId());
                }
                AppMethodBeat.o(16257);
                return true;
            }
        }
        AppMethodBeat.o(16257);
        return false;
    }

    private boolean onCommentLongClick(View v) {
        AppMethodBeat.i(16263);
        showPopupMenu(canTop);
        AppMethodBeat.o(16263);
        return false;
    }

    /**
     * In teenager mode this shows a toast and returns. Otherwise a meme comment, one with a
     * ugcmeme or bigmeme id above zero, opens the meme preview, and any other comment opens the
     * gallery. Errors from opening or tracking are printed and do not stop the click tracking at
     * the end.
     */
    private void onPreviewClick(NewParagraphCommentListBean.DataListBean data, View v) {
        AppMethodBeat.i(16230);
        if (isTeenModeBlocked()) {
            AppClickTracker.trackView(v);
            AppMethodBeat.o(16230);
            return;
        }
        try {
            if (data.getUgcmemeId() > 0 || data.getBigmemeId() > 0) {
                MemePreviewActivity.start(context, data.getUgcmemeId(), data.getBigmemeId(), data.getFaceId(), data.getImageDetail());
            } else {
                showImagePreview(data);
            }
            AutoTracker.track(new AutoTrackerItem.Builder()
                    .setPn(context.getClass().getSimpleName())
                    .setPdt(String.valueOf(40))
                    .setPdid(String.valueOf(commentData.getEssenceType()))
                    .setDt(String.valueOf(28))
                    .setDid(String.valueOf(commentData.getId()))
                    .setAbtest(String.valueOf(commentData.getABTest()))
                    .setBtn("image")
                    .setCol(commentData.getStatId())
                    .buildClick());
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppClickTracker.trackView(v);
        AppMethodBeat.o(16230);
    }

    /**
     * A comment carrying both a role id and a role book id above zero opens the vest-detail dialog
     * with the displayed nickname. Any other comment opens the plain user home page.
     */
    private void onUserClick(NewParagraphCommentListBean.DataListBean data, String nickName, View v) {
        AppMethodBeat.i(16270);
        if (data.getRoleId() > 0 && data.getRoleBookId() > 0) {
            VestDetailJumpDialog.Companion.show(context,
                    data.getUserId(),
                    data.getRoleBookId(),
                    data.getRoleId(),
                    nickName,
                    data.getUserHeadIcon()
            );
        } else {
            NavigationHelper.openUserHomePage(context, data.getUserId());
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(16270);
    }

    /**
     * Builds a one-image gallery from the comment's imageDetail. Setting the preview view's size
     * and window-center point lets the gallery animate from that spot, and it starts at index 0
     * with animation type 1.
     */
    private void showImagePreview(NewParagraphCommentListBean.DataListBean data) {
        AppMethodBeat.i(16014);
        ArrayList<ImageGalleryItem> list = new ArrayList<>();
        ImageGalleryItem galleryItem = new ImageGalleryItem();
        galleryItem.setImg(data.getImageDetail());
        if (null != previewImageView) {
            int[] exitLocation = new int[]{0, 0};
            int[] imgSize = new int[]{previewImageView.getWidth(), previewImageView.getHeight()};
            previewImageView.getLocationInWindow(exitLocation);
            // The stored exit point is the view's center, not its corner. A 64×64 view at window
            // position (100, 200) gives (132, 232).
            exitLocation[0] += previewImageView.getWidth() / 2;
            exitLocation[1] += previewImageView.getHeight() / 2;
            imgSize[0] = previewImageView.getWidth();
            imgSize[1] = previewImageView.getHeight();
            galleryItem.setImg_size(imgSize);
            galleryItem.setExit_location(exitLocation);
        }
        list.add(galleryItem);
        QDUIGalleryActivity.GalleryOptions galleryOptions = new QDUIGalleryActivity.GalleryOptions();
        galleryOptions.setImages(list);
        galleryOptions.setAnimationType(1);
        galleryOptions.build().start(context, 0);
        AppMethodBeat.o(16014);
    }

    /**
     * Items are added in order. First comes dislike ("0") or undo dislike ("1"), then pin ("6") if
     * allowed, then share ("2") if allowed. Next comes either report ("4") or item "3", and last
     * item "5". userDisLiked is read once here and then passed to the click handler, so the action
     * matches the label shown.
     */
    private void showPopupMenu(boolean canTop) {
        AppMethodBeat.i(16085);
        List<PopupItem> list = new ArrayList<>();
        int userDisLiked = commentData.getUserDisLiked();
        if (userDisLiked == 0) {
            PopupItem popItem = PopupItem.createIconItem(null, context.getResources().getString(R.string.xz));
            popItem.setTag("0");
            list.add(popItem);
        } else {
            PopupItem popItem = PopupItem.createIconItem(null, context.getResources().getString(R.string.bti));
            popItem.setTag("1");
            list.add(popItem);
        }

        if (canSetTop) {
            ActionItem actionItem = PopupItem.createIconItem(null, commentData.getTopStatus() == 1 ? context.getResources().getString(R.string.btl) : context.getResources().getString(R.string.db5));
            actionItem.setTag("6");
            // The item shows a "new" badge until the preference is set, which onPopupItemClick
            // does the first time the pin item is tapped.
            boolean notShow = PreferenceUtils.getBoolean(context, "SET_COMMENT_TOP", false);
            actionItem.setShowNewTag(!notShow);
            list.add(actionItem);
        }

        //分享
        if (canDelete) {
            PopupItem popItemDelete = PopupItem.createIconItem(null, context.getResources().getString(R.string.alp));
            popItemDelete.setTag("2");
            list.add(popItemDelete);
        }

        //举报 或 删除
        if (commentData.getUserId() != QDUserManager.getInstance().getUserId() && !canTop) {
            PopupItem popItemReport = PopupItem.createIconItem(null, context.getResources().getString(R.string.c0f));
            popItemReport.setTag("4");
            list.add(popItemReport);
        } else {
            PopupItem popItemPublicShow = PopupItem.createIconItem(null, context.getResources().getString(R.string.c5e));
            popItemPublicShow.setTag("3");
            list.add(popItemPublicShow);
        }

        if (canTop && commentData.getUserId() != QDUserManager.getInstance().getUserId()) {
            PopupItem popItemScreening = PopupItem.createIconItem(null, context.getResources().getString(R.string.b35));
            popItemScreening.setTag("5");
            list.add(popItemScreening);
        }

        QDUIPopupWindow.Builder builder = new QDUIPopupWindow.Builder(context);
        builder.setItemList(list);
        builder.setDividerEnabled(false);
        builder.setDirection(1);
        // The lambda hands on canTop and the userDisLiked value read when the menu was built.
        builder.setItemClickListener((qdMenu, items, position) -> onPopupItemClick(userDisLiked, canTop, qdMenu, items, position));
        QDUIPopupWindow popupWindow = builder.build();
        // The menu opens anchored above the comment text.
        popupWindow.showAbove(commentText);
        AppMethodBeat.o(16085);
    }

    /**
     * Returns true only in the two cases where a share is blocked, and returns false on every
     * other path.
     */
    private boolean onPopupItemClick(int userDisLiked, boolean canTop, QDUIPopupWindow qdMenu, PopupItem items, int position) {
        AppMethodBeat.i(16196);
        String tag = items.getTag();
        if ("0".equals(tag) || "1".equals(tag)) {//不喜欢 / 取消不喜欢
            if (isNotLoggedIn()) {
                AppMethodBeat.o(16196);
                return false;
            }
            toggleDislike(userDisLiked);
        } else if ("2".equals(tag)) {
            // Teenager mode status 2 blocks sharing with a toast, which is the same check
            // isTeenModeBlocked makes.
            int teenagerModeStatus = QDReaderUserSetting.getInstance().getTeenagerModeStatus();
            if (teenagerModeStatus == 2) {//青少年模式,不支持分享操作
                QDToast.show(context, context.getString(R.string.br0), 1);
                AppMethodBeat.o(16196);
                return true;
            }

            // A comment with audit info that is not yet audited cannot be shared, and the audit
            // info's own toast text is shown instead.
            if (commentData != null && commentData.getAuditInfo() != null && !commentData.getAuditInfo().isAudited()) {
                QDToast.show(context, commentData.getAuditInfo().getToast(), false);
                AppMethodBeat.o(16196);
                return true;
            }

            //  分享
            String authorName = authorInfo != null ? authorInfo.getAuthorName() : "";

            // A voice comment is shared only when it has share info, and a text comment only when
            // bookInfo was bound. Text sharing uses shareType 2 for reviewType 1 and 10 for any
            // other type.
            if (commentData.getCommentType() == 1) {//语音评论
                if (commentData.getShareInfo() != null) {
                    VoiceSimpleInfoBean voiceSimpleInfoBean = new VoiceSimpleInfoBean(
                            commentData.getId(),
                            bookId,
                            chapterId,
                            commentData.getAudioUrl(),
                            commentData.getAudioTime(),
                            commentData.getRefferContent(),
                            bookInfo.getBookName(),
                            bookInfo.getChapterName()
                    );
                    ChapterShareHelper.showVoiceShareDialog(context, commentData.getShareInfo(), voiceSimpleInfoBean);
                }
            } else {
                if (bookInfo != null) {
                    int shareType = commentData.getReviewType() == 1 ? 2 : 10;
                    ChapterShareHelper.shareChapterComment(
                            context,
                            bookId,
                            chapterId,
                            bookInfo.getBookName(),
                            bookInfo.getChapterName(),
                            commentData.getContent(),
                            commentData.getUserName(),
                            commentData.getUserHeadIcon(),
                            commentData.getRefferContent(),
                            commentData.getId(),
                            commentData.getCreateTime(),
                            authorName,
                            shareType
                    );
                }
            }

            // The share tap is tracked even when neither share branch opened a dialog.
            AutoTracker.track(new AutoTrackerItem.Builder()
                    .setPn("NewChapterCommentActivity")
                    .setPdt("1")
                    .setPdid(String.valueOf(bookId))
                    .setBtn("btnShare")
                    .buildClick());
        } else if ("3".equals(tag)) {//删除
            if (isNotLoggedIn()) {
                AppMethodBeat.o(16196);
                return false;
            }
            // Nothing is deleted until the user confirms, and the confirmation calls
            // onDeleteConfirmed.
            TipDialogHelper.showSimpleTipDialog(getView().getContext(), R.string.c5t, (dialog, which) -> onDeleteConfirmed(dialog, which));
        } else if ("4".equals(tag)) {//举报
            // The report request passes code 700 when the comment has no quoted content and 703
            // when it has some.
            if (TextUtils.isEmpty(commentData.getRefferContent())) {
                new ReportH5Util((BaseActivity) context).requestReport(700, commentData.getId(), bookId);
            } else {
                new ReportH5Util((BaseActivity) context).requestReport(703, commentData.getId(), bookId);
            }
        } else if ("5".equals(tag)) {//屏蔽
            if (isNotLoggedIn()) {
                AppMethodBeat.o(16196);
                return false;
            }
            // The forbid action runs only when canTop is still true. reportComment then checks
            // login again before calling the forbid utility.
            if (canTop) {
                reportComment();
            }
        } else if (TextUtils.equals("6", tag)) {//置顶
            // Passes the current pin state, and setCommentTop sends the opposite. The preference
            // write hides the menu's "new" badge from then on.
            setCommentTop(commentData.getTopStatus() == 1);
            PreferenceUtils.setBoolean(context, "SET_COMMENT_TOP", true);
        }
        AppMethodBeat.o(16196);
        return false;
    }

    /**
     * Forbids the comment's author through QDForbidUtil with code 700 when logged in, and sends
     * the user to login otherwise.
     */
    private void reportComment() {
        AppMethodBeat.i(16094);
        if (QDUserManager.getInstance().isLogin()) {
            if (commentData != null) {
                QDForbidUtil.INSTANCE.forbid(700, bookId, context, commentData.getUserId());
            }
        } else {
            jumpToLogin();
        }
        AppMethodBeat.o(16094);
    }

    /**
     * The dialog arguments are not used. The server's error message is shown as a toast, and
     * success tells the owner through onIndexChanged(0).
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        AppMethodBeat.i(16203);
        BookApi2.deleteComment(getView().getContext(),
                bookId, chapterId, commentData.getId(), new QDHttpCallbackForData() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        AppMethodBeat.i(15851);
                        QDToast.show(getView().getContext(), errorMsg, 1);
                        AppMethodBeat.o(15851);
                    }

                    @Override
                    public void onSuccess(Object result, String successMsg, int resultCode) {
                        AppMethodBeat.i(15854);
                        onSuccess((JSONObject) result, successMsg, resultCode);
                        AppMethodBeat.o(15854);
                    }

                    public void onSuccess(JSONObject result, String successMsg, int resultCode) {
                        AppMethodBeat.i(15847);
                        callback.onIndexChanged(0);
                        AppMethodBeat.o(15847);
                    }
                });
        AppMethodBeat.o(16203);
    }

    /**
     * Shows a toast and returns true when teenager mode status is 2, and also stores the result in
     * teenModeFlag.
     */
    private boolean isTeenModeBlocked() {
        AppMethodBeat.i(16117);
        //判断是否青少年模式
        teenModeFlag = QDReaderUserSetting.getInstance().getTeenagerModeStatus() == 2;
        if (teenModeFlag) {
            QDToast.show(context, context.getString(R.string.br0), 1);
            AppMethodBeat.o(16117);
            return true;
        }
        AppMethodBeat.o(16117);
        return false;
    }

    /**
     * Has a side effect: when the user is logged out it opens login before returning true, so
     * callers only need to return.
     */
    private boolean isNotLoggedIn() {
        AppMethodBeat.i(16087);
        if (!QDUserManager.getInstance().isLogin()) {
            jumpToLogin();
            AppMethodBeat.o(16087);
            return true;
        }
        AppMethodBeat.o(16087);
        return false;
    }

    /**
     * Pinned (isTop true) sends topStatus 0 and unpinned sends 1, keyed by the comment's root
     * review id rather than its own id.
     */
    private void setCommentTop(boolean isTop) {
        AppMethodBeat.i(16098);
        int topStatus = isTop ? 0 : 1;
        RetrofitManager.getCommentApi()
                .markTopComments(bookId, commentData.getRootReviewId(), topStatus)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver() {
                    @Override
                    public void onError(Throwable e) {
                        AppMethodBeat.i(15860);
                        QDToast.show(context, e.getMessage(), 1);
                        AppMethodBeat.o(15860);
                    }

                    @Override
                    protected void onHandleSuccess(Object data) {
                        AppMethodBeat.i(15864);
                        onHandleSuccess((String)data);
                        AppMethodBeat.o(15864);
                    }

                    protected void onHandleSuccess(String result) {
                        AppMethodBeat.i(15855);
                        // On success it toasts R.string.bm1 after unpinning or R.string.bm2 after
                        // pinning, then posts event 900016 on the bus. A failed post is logged
                        // without losing the tracking below.
                        String toast = isTop ? context.getString(R.string.bm1) : context.getString(R.string.bm2);
                        QDToast.show(context, toast, 1);
                        ValueParam valueParam = new ValueParam(900016);
                        try {
                            BusHolder.getBus().post(valueParam);
                        } catch (Exception ee) {
                            Logger.exception(ee);
                        }

                        // The spdid value records the action: "2" for unpin and "1" for pin.
                        AutoTracker.track(new AutoTrackerItem.Builder()
                                .setPn("SetCommentTop")
                                .setPdt("1")
                                .setPdid(String.valueOf(bookId))
                                .setDt("50")
                                .setDid(String.valueOf(commentData.getId()))
                                .setBtn("top")
                                .setSpdt("15")
                                .setSpdid(isTop ? "2" : "1")
                                .buildClick());
                        AppMethodBeat.o(15855);
                    }
                });
        AppMethodBeat.o(16098);
    }

    /**
     * Sends 0 when the comment is already disliked and 1 otherwise. The UI changes only when the
     * response JSON exists and its Result field is 0. A missing field reads as -1, so it counts as
     * a failure and the Message text is shown.
     */
    private void toggleDislike(final int isDisliked) {
        AppMethodBeat.i(16101);
        BookApi2.dislikeComment(context, bookId, chapterId, commentData.getId(), isDisliked == 1 ? 0 : 1, new ResultCallback() {
            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(15868);
                if (result != null && result.getJson() != null) {
                    String message = result.getJson().optString("Message");
                    int code = result.getJson().optInt("Result", -1);
                    if (code == 0) {
                        if (isDisliked == 0) {
                            commentData.setUserDisLiked(1);
                            // The oppose count never goes below zero: a count of 0 stays 0.
                            commentData.setOpposeAmount(commentData.getOpposeAmount() > 0 ? commentData.getOpposeAmount() - 1 : 0);
                            QDToast.show(context, context.getResources().getString(R.string.cxp), true);

                            // 已点赞时同步撤下点赞的显示
                            interactionStatus = commentData.getInteractionStatus();
                            if (interactionStatus == 1) {
                                // Shows the like count as agreeAmount minus one, so 1 shows an
                                // empty label and 3 shows formatChinese(2). The bean's agreeAmount
                                // and interactionStatus are left unchanged.
                                if (commentData.getAgreeAmount() - 1 > 0) {
                                    String likeCount = NumberFormatter.formatChinese(commentData.getAgreeAmount() - 1);
                                    likeCountView.setText(likeCount);
                                } else {
                                    likeCountView.setText("");
                                }
                                likeIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.vector_zan, R.color.a28));
                                likeCountView.setTextColor(SkinManager2.getColor(R.color.a28));

                                if (callback != null) {
                                    callback.onIndexChanged(1);
                                }
                            }
                        } else {
                            // This branch runs when the comment was already disliked: it clears
                            // the flag, adds one to the oppose count and shows the R.string.cy0
                            // toast.
                            commentData.setUserDisLiked(0);
                            commentData.setOpposeAmount(commentData.getOpposeAmount() + 1);
                            QDToast.show(context, context.getResources().getString(R.string.cy0), true);
                        }
                    } else {
                        QDToast.show(context, message, false);
                    }
                }
                AppMethodBeat.o(15868);
            }

            @Override
            public void onError(QDHttpResp error) {

            }
        });
        AppMethodBeat.o(16101);
    }
}
