/*
 * Fills one paragraph-comment detail entry: book header, quoted paragraph, author avatar and name,
 * voice or text body with an optional image, time, tags, like state and follow button. The host is
 * expected to call the setters and bindBookInfo before bind, because bind and onClick read roleId,
 * pageTag, sourceTitle, refTextState, the follow flags, followRequest and the book and chapter ids
 * from fields. Taps on the quote, background, anchor, follow button and like icon all go to
 * onClick, which switches on view id. Follow actions, like successes and height changes are posted
 * as ValueParam events on the shared bus, and followed, likeState and interactionStatus carry
 * state between bind and later clicks.
 */
package com.jaltelio.QDReader.ui.viewholder.chaptercomment.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.util.CosImageUrlHelper;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.dialog.BottomSheetDialog;
import com.qd.ui.component.widget.profilepicture.QDUIProfilePictureView;
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout;
import com.qd.ui.component.widget.textview.MessageTextView;
import com.qd.ui.component.widget.textview.QDUICollapsedTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.bus.ValueParam;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.component.view.QDUserTagView;
import com.jaltelio.QDReader.component.view.QDUserTagViewKt;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphCommentDetailBean;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDLoginActivity;
import com.jaltelio.QDReader.ui.activity.chapter.MemePreviewActivity;
import com.jaltelio.QDReader.ui.dialog.VestDetailJumpDialog;
import com.jaltelio.QDReader.ui.view.chapter_review.VoicePlayerView;
import com.jaltelio.QDReader.ui.widget.followtb.RequestStateCallback;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.ixlefen.component.imageloader.DecodeFormat;
import com.ixlefen.component.imageloader.RequestOptionsConfig;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.yw.baseutil.qdutils.GifUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

/**
 * 段评详情页
 */

public class NewParagraphCommentDetailMainViewHolder extends BaseCommentDetailViewHolder implements View.OnClickListener {
    private TextView titleView;
    private TextView subtitleView;
    private ImageView bookCover;
    private TextView usernameView;
    private TextView usernameTitleView;
    private QDUserTagView userTagView;
    private ImageView tag2Icon;
    private QDUIProfilePictureView profilePictureView;
    private MessageTextView commentTextView;
    private TextView itemTimeView;
    private ImageView likeIcon;
    private TextView likeCountView;
    /**
     * follow and onFollowConfirmed flip this right after posting their bus event, without waiting
     * for any result; bind reads it to choose button state 1 when true and 0 when false.
     */
    private boolean followed; //点击关注前，是否关注
    /**
     * Set through setShowFollow and read only in bind; when false the button is made INVISIBLE, so
     * it still takes up layout space.
     */
    private boolean showFollowButton;
    private QDUIButton followButton;
    private ImageView bgView;
    private TextView lostView;
    private TextView commentTitleView;
    private ImageView commentImageView;
    private View rootView;
    private VoicePlayerView voicePlayerView;

    /**
     * bookId and chapterId come from bindBookInfo and commentId from bind; all three are sent with
     * the like request and posted in the like-success event.
     */
    private long bookId;
    private long chapterId;
    private long commentId;
    /**
     * A value of 1 makes a tap on the quote button show a toast instead of jumping to the
     * paragraph.
     */
    private int refTextState;
    /**
     * Any nonzero value makes bind show anchorMoreLayout.
     */
    private long roleId;

    /**
     * Stored by bindBookInfo; bind uses it to pick the lost-comment message (empty or not) and to
     * fill the voice-comment title.
     */
    private String sourceTitle;
    /**
     * onClick ignores follow taps while this is null or while isRequest() returns true.
     */
    protected RequestStateCallback followRequest;

    /**
     * Both fields are copied from the item's interaction status in bind; 1 draws the icon and
     * count in color zm. likeState picks the request action, and interactionStatus picks the local
     * icon swap on tap.
     */
    private int interactionStatus;
    private int likeState;

    /**
     * Null until the first bind. The follow branch of onClick checks for null, and the image-click
     * tracking reads it.
     */
    private NewParagraphCommentDetailBean.DataListBean commentBean;
    private Context context;
    private QDUIRoundLinearLayout anchorMoreLayout;
    private String pageTag;
    private QDUICollapsedTextView showRefText;
    private QDUIButton refTextButton;

    /**
     * Looks up every child view once. The item view's context is kept for strings, navigation,
     * dialogs and starting activities.
     */
    public NewParagraphCommentDetailMainViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        bookCover = itemView.findViewById(R.id.bookcover);
        titleView = itemView.findViewById(R.id.title);
        subtitleView = itemView.findViewById(R.id.subtitle);

        showRefText = itemView.findViewById(R.id.show_reftext);
        refTextButton = itemView.findViewById(R.id.reftext);

        usernameTitleView = itemView.findViewById(R.id.username_title);
        profilePictureView = itemView.findViewById(R.id.user_head_icon);
        usernameView = itemView.findViewById(R.id.username);
        userTagView = itemView.findViewById(R.id.tag);
        tag2Icon = itemView.findViewById(R.id.tag2);
        voicePlayerView = itemView.findViewById(R.id.voicePlayerView);
        itemTimeView = itemView.findViewById(R.id.itemTime);
        likeIcon = itemView.findViewById(R.id.ivLikeIcon);
        likeCountView = itemView.findViewById(R.id.txtLikeCount);
        bgView = itemView.findViewById(R.id.bg);
        anchorMoreLayout = itemView.findViewById(R.id.anchorMore);

        rootView = itemView.findViewById(R.id.root);

        lostView = itemView.findViewById(R.id.lost);
        commentTextView = itemView.findViewById(R.id.commentText);
        commentImageView = itemView.findViewById(R.id.image);
        commentTitleView = itemView.findViewById(R.id.tvCommentTitle);
        followButton = itemView.findViewById(R.id.followBtn);

    }

    /**
     * 上报点赞区高度
     */
    private void reportBottomHeight() {
        // getBottom is the avatar's bottom edge in pixels relative to its parent; it travels as
        // the only argument of event 900017.
        int bottomHeight = profilePictureView.getBottom();
        BaseParam param = new ValueParam(900017);
        param.setArgs(new Object[]{bottomHeight});
        BusHolder.getBus().post(param);
    }

    /**
     * Opens a one-item gallery at index 0. The exit location is the image's centre in window
     * coordinates: a 64x64 view at (100, 400) gives (132, 432). The image size is passed as
     * {width, height}.
     */
    private void openImageGallery(NewParagraphCommentDetailBean.DataListBean item) {
        ArrayList<ImageGalleryItem> items = new ArrayList<>();
        ImageGalleryItem galleryItem = new ImageGalleryItem();
        galleryItem.setImg(item.getImageDetail());
        ImageView imageView = commentImageView;
        // If the image view is missing, the gallery item gets no size or exit location.
        if (imageView != null) {
            int[] location = new int[]{0, 0};
            int[] imgDees = new int[]{imageView.getWidth(), imageView.getHeight()};
            commentImageView.getLocationInWindow(location);
            location[0] += commentImageView.getWidth() / 2;
            location[1] += commentImageView.getHeight() / 2;
            imgDees[0] = commentImageView.getWidth();
            imgDees[1] = commentImageView.getHeight();
            galleryItem.setImg_size(imgDees);
            galleryItem.setExit_location(location);
        }
        items.add(galleryItem);
        QDUIGalleryActivity.GalleryOptions options = new QDUIGalleryActivity.GalleryOptions();
        options.setImages(items);
        options.setAnimationType(1);
        options.build().start(context, 0);
    }

    /**
     * 已关注时点击，弹出提示对话框，提示是否确认取消关注；未关注时直接关注
     */
    private void follow(Context context, final long userId) {
        // When already followed, a bottom sheet asks for confirmation and onFollowConfirmed does
        // the rest. Otherwise event 900018 with the user id is posted and the button flips at
        // once.
        if (followed) {
            BottomSheetDialog.Builder builder = new BottomSheetDialog.Builder(context);
            builder.setDeclare(context.getString(R.string.xu));
            builder.addItemWithState(context.getString(R.string.xt),
                    false, true);
            // The listener does not check position or text, so a tap on any entry of the sheet
            // confirms.
            builder.setOnItemClickListener((dialog, view, position, text) ->
                    {
                        onFollowConfirmed(userId, dialog, view, position, text);
                    }

            );

            builder.create().show();
        }else {
            BaseParam param = new ValueParam(900018);
            param.setArgs(new Object[]{userId});
            BusHolder.getBus().post(param);
            followed = !followed;
            followButton.setButtonState( followed ? 1 : 0);
        }

    }

    /**
     * 判断是否登录，没登录则跳转登录页
     */
    private boolean redirectIfNotLogin() {
        // Returns true after launching the login screen, so callers can stop handling the tap.
        if (!QDUserManager.getInstance().isLoggedIn()) {
            goToLogin();
            return true;
        }
        return false;
    }

    /**
     * 引文区域点击是否展开按钮点击事件
     */
    private void onExpandedChanged(boolean check) {
        //延迟100ms后上报高度
        showRefText.postDelayed(() -> reportBottomHeight(), 100);
    }

    /**
     * 用户点击事件，区别马甲号
     */
    private void onUserClick(NewParagraphCommentDetailBean.DataListBean item, View v) {

        // A positive role id goes through the role dialog with the role's book id, role id, name
        // and avatar. Otherwise the user's home page opens. The tap is tracked in both cases.
        if (item.getRoleId() > 0) {
            VestDetailJumpDialog.Companion.show(
                    context,
                    item.getUserId(),
                    item.getRoleBookId(),
                    item.getRoleId(),
                    item.getUserName(),
                    item.getUserHeadIcon()
            );
        }else {
            NavigationHelper.openUserHomePage(context, item.getUserId());
        }

        AppClickTracker.trackView(v);
    }

    /**
     * 表情图点击事件
     */
    private void onImageClick(NewParagraphCommentDetailBean.DataListBean item, View v) {
        // When the base-class check returns true, the tap is only tracked and nothing opens.
        if (checkRestricted()) {
            AppClickTracker.trackView(v);
            return;
        }

        // Any exception from opening the preview or tracking is printed and swallowed, so the
        // final trackView still runs.
        try {
            // If either meme id is positive, the meme preview opens with both ids, the face id and
            // the detail image; otherwise the plain image gallery opens.
            if (item.getUgcmemeId() > 0
                    || item.getBigmemeId() > 0) {
                MemePreviewActivity.start(context, item.getUgcmemeId(), item.getBigmemeId(), item.getFaceId(), item.getImageDetail());
            } else {
                openImageGallery(item);
            }

            // Reads commentBean instead of item; bind assigns item to commentBean before the
            // listener is attached.
            AutoTracker.trackClick(new AutoTrackerItem.Builder()
                    .setPn("NewParagraphCommentDetailActivity")
                    .setPdt("40")
                    .setPdid(String.valueOf(commentBean.getEssenceType()))
                    .setDt("28")
                    .setDid(String.valueOf(commentBean.getId()))
                    .setBtn("image")
                    .setCol(commentBean.getStatId())
                    .buildClick());
        }catch (Exception e) {
            e.printStackTrace();
        }

        AppClickTracker.trackView(v);
    }

    /**
     * Runs when the unfollow sheet is confirmed: posts event 900019 with the user id, flips
     * followed, updates the button and closes the sheet. The remaining parameters only match the
     * listener signature.
     */
    private void onFollowConfirmed(long userId, BottomSheetDialog dialog, View itemView, int position, String s) {
        BaseParam param = new ValueParam(900019);
        param.setArgs(new Object[]{userId});
        BusHolder.getBus().post(param);
        followed = !followed;
        followButton.setButtonState( followed ? 1 : 0);
        dialog.dismiss();
    }

    /**
     * Starts the login activity through an explicit-class intent, using the item view's context.
     */
    public void goToLogin() {
        Intent intent = new Intent();
        intent.setClass(context, QDLoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * 绑定书籍信息，如封面等
     */
    public void bindBookInfo(long bookId, String authorName, String bookName, long chapterId, String sourceTitle, int showCount) {
        // bind reads sourceTitle, and onClick reads the ids, so this should run before both.
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.sourceTitle = sourceTitle;

        // The cover is loaded at 36x48 dp, with the same drawable used as placeholder and error
        // image.
        YWImageLoader.loadImage(bookCover, BookCoverUrls.getScreenCoverUrl(bookId), R.drawable.a8e, R.drawable.a8e,
                DensityUtil.dpToPx(36.0f), DensityUtil.dpToPx(48.0f));

        titleView.setText(authorName);
        subtitleView.setText(bookName);

        // A positive count is formatted into string brs (a count of 12 passes 12 to
        // String.format). Zero or a negative count uses the fixed string brr.
        if (showCount > 0) {
            commentTitleView.setText(String.format(context.getString(R.string.brs), showCount));
        } else {
            commentTitleView.setText(context.getString(R.string.brr));
        }
    }

    public void setRefTextState(int refTextState) {
        this.refTextState = refTextState;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    @Override
    public void bind(NewParagraphCommentDetailBean.DataListBean item) {
        // Keeps the item so that onClick and the image tracking can read it later.
        commentBean = item;

        // TextView.setHeight fixes both min and max height. An empty quote therefore collapses to
        // height 0 while staying INVISIBLE, and the else branch resets min and max so a recycled
        // view can grow again.
        if (TextUtils.isEmpty(item.getRefferContent())) {
            showRefText.setVisibility(View.INVISIBLE);
            showRefText.setHeight(0);
        } else {
            showRefText.setVisibility(View.VISIBLE);
            showRefText.setMinHeight(0);
            showRefText.setMaxHeight(Integer.MAX_VALUE);

            // A leading run of whitespace is removed by the ^\s+ pattern before the text is
            // prefixed with string d2f.
            showRefText.setText(String.format("%s%s", context.getString(R.string.d2f), item.getRefferContent().replaceAll("^\\s+", ""))
            );
        }

        // Expanding or collapsing the quote reports the new avatar bottom after a 100 ms delay, so
        // the measurement comes after layout settles.
        showRefText.setExpandedListener(check -> onExpandedChanged(check));

        // Re-evaluated on every bind, so a recycled view does not keep an earlier visibility.
        anchorMoreLayout.setVisibility(roleId != 0 ? View.VISIBLE : View.GONE);

        // For a lost comment only the message and the quote, background and anchor listeners are
        // set, and the early return leaves the avatar, body, like and follow views as the previous
        // bind left them.
        if (item.isLost()) {
            lostView.setVisibility(View.VISIBLE);
            // An empty sourceTitle selects string sj, and any other value selects bl1.
            if (TextUtils.isEmpty(sourceTitle)) {
                lostView.setText(context.getString(R.string.sj));
            } else {
                lostView.setText(context.getString(R.string.bl1));
            }

            refTextButton.setOnClickListener(this);
            bgView.setOnClickListener(this);
            anchorMoreLayout.setOnClickListener(this);
            return;
        }

        lostView.setVisibility(View.GONE);

        //设置马甲号和点击事件
        anchorMoreLayout.setOnClickListener(this);

        profilePictureView.setProfilePicture(item.getUserHeadIcon());
        profilePictureView.loadPicture(item.getFrameId(),item.getFrameUrl());
        profilePictureView.setOnClickListener(v -> onUserClick(item, v));
        usernameView.setText(item.getUserName());

        // Type 1 is shown as voice: the player and the title line appear and the text body is
        // hidden. sourceTitle goes through StringUtils2.blankToEmpty before formatting.
        if (item.getCommentType() == 1) {
            voicePlayerView.setVisibility(View.VISIBLE);
            commentTextView.setVisibility(View.GONE);
            usernameTitleView.setVisibility(View.VISIBLE);
            usernameTitleView.setText(String.format(context.getString(R.string.csg), StringUtils2.blankToEmpty(sourceTitle)));

            voicePlayerView.bindAudio(item.getId(), item.getStatId(), pageTag, item.getAudioUrl(), item.getAudioTime());

        } else {
            voicePlayerView.setVisibility(View.GONE);
            commentTextView.setVisibility(View.VISIBLE);
            usernameTitleView.setVisibility(View.GONE);
            // A trailing space is appended to the comment text before it is shown.
            commentTextView.setText(item.getContent() + " ");
            String imgUrl = item.getPreImage();

            if (TextUtils.isEmpty(imgUrl)) {
                commentImageView.setVisibility(View.GONE);
            } else {
                commentImageView.setVisibility(View.VISIBLE);
                // The thumbnail request is a 64 dp square, with a8g as both placeholder and error
                // image.
                int size = DensityUtil.dpToPx(64.0f);
                RequestOptionsConfig.RequestConfig requestConfig = RequestOptionsConfig.getRequestConfig()
                        .newBuilder()
                        .overrideHeight(size)
                        .overrideWidth(size)
                        .placeHolderResId(R.drawable.a8g)
                        .errorResId(R.drawable.a8g)
                        .build();
                // GIF paths are decoded as ARGB_8888 instead of the config's default format.
                if (GifUtils.isGifPath(imgUrl)) {
                    requestConfig.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
                }

                // The size-variant 3 URL is preloaded, and the listener sets the drawable itself
                // instead of letting a view target do it.
                YWImageLoader.preloadImage(context, CosImageUrlHelper.toSizeVariant(imgUrl, 3), requestConfig, new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        // Returning false leaves failure handling to the image loader.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        commentImageView.setImageDrawable((Drawable) resource);
                        // Because the drawable is set by hand, an animated GIF is started here if
                        // it is not already running.
                        if (resource instanceof GifDrawable) {
                            GifDrawable drawable = (GifDrawable) resource;
                            if (!drawable.isRunning()) {
                                drawable.start();
                            }
                        }

                        // Returning true tells Glide the resource has been handled, so no target
                        // applies it again.
                        return true;
                    }
                });

                // The click listener is attached only when there is an image to show.
                commentImageView.setOnClickListener(v -> onImageClick(item, v));
            }
        }
        voicePlayerView.bindAudio(item.getId(), item.getStatId(), pageTag, item.getAudioUrl(), item.getAudioTime());

        // The tag2 icon shows only for essence type 2.
        tag2Icon.setVisibility(item.getEssenceType() == 2 ? View.VISIBLE : View.GONE);
        itemTimeView.setText(TimeUtil.formatTime(item.getCreateTime()));
        likeCountView.setText(NumberFormatter.formatChinese(item.getAgreeAmount()));
        // Sets the role-aware user tags, then lets the tag view colour the user name.
        QDUserTagViewKt.setUserTagsForRoleTag(userTagView, item.getUserTagList(), item.getShowType(), item.getShowTag());
        userTagView.setUserTextColor(usernameView);

        interactionStatus = item.getInteractionStatus();

        commentId = item.getId();
        likeState = item.getInteractionStatus();
        // A like count of zero is shown as empty text instead of a formatted zero.
        if (item.getAgreeAmount() == 0) {
            likeCountView.setText("");
        } else {
            likeCountView.setText(NumberFormatter.formatChinese(item.getAgreeAmount()));
        }

        // Status 1 draws the zanhou icon and count in color zm; any other value uses zan and color
        // a28.
        if (interactionStatus == 1) {
            likeCountView.setTextColor(getView().getResources().getColor(R.color.zm));
            likeIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.vector_zanhou, R.color.zm));
        } else {
            likeCountView.setTextColor(getView().getResources().getColor(R.color.a28));
            likeIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.vector_zan, R.color.a28));
        }

        refTextButton.setOnClickListener(this);
        bgView.setOnClickListener(this);
        likeIcon.setOnClickListener(this);

        // The follow listener is attached even when the button is hidden; the guards live in
        // onClick.
        followButton.setVisibility(showFollowButton ? View.VISIBLE : View.INVISIBLE);
        if (showFollowButton) {
            followButton.setButtonState(!followed ? 0 : 1);
        }
        followButton.setOnClickListener(this);
    }

    @Override
    public void setRootBackgroundColor(int color) {
        // Does nothing when the root view was not found in the layout.
        if (rootView != null)
            rootView.setBackgroundColor(color);
    }


    @Override
    public void onClick(View v) {
        // Every branch except the login redirect falls through to the trackView call at the end.
        switch (v.getId()) {
            case R.id.reftext:
                // With state 1 only a toast is shown. Otherwise the jump uses the bound comment's
                // paragraph id, and only when the context is a BaseActivity.
                if (refTextState == 1) {
                    QDToast.show(context, context.getResources().getString(R.string.akl), false);
                } else {
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).goToParagraph(context, bookId, chapterId, commentBean.getParagraphId(), false);
                    }

                }
                break;

            case R.id.bg:
                // The background opens book detail with the TEXT book type.
                NavigationHelper.openBookDetail(context, bookId, QDBookType.TEXT.getValue());
                break;
            case R.id.anchorMore:
                // Uses the base class's postEvent with code 900012 and no arguments.
                postEvent(new ValueParam(900012));
                break;
            case R.id.followBtn:
                // A tap is dropped (but still tracked) when there is no callback, a request is in
                // flight, or nothing is bound yet.
                if (followRequest == null || followRequest.isRequest() || commentBean == null) break;
                follow(context, commentBean.getUserId());
                break;
            case R.id.ivLikeIcon:
                //判断是否登录，未登录则跳转登录页
                if (redirectIfNotLogin()) {
                    AppClickTracker.trackView(v);
                    // Tracks before returning, because the return skips the trackView at the end.
                    return;
                }

                //服务器数据
                RetrofitManager.getServiceK().interactComment(commentId, bookId, chapterId,
                        likeState == 1 ? 2 : 1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new QDBaseObserver<Object>() {
                            @Override
                            protected void onHandleSuccess(Object result) {
                                // The event code is chosen from likeState when the response
                                // arrives: 2 posts 900014, anything else posts 900015, each with
                                // book, chapter and comment ids.
                                BaseParam param = new ValueParam(likeState == 2 ? 900014 : 900015);
                                param.setArgs(new Object[]{bookId, chapterId, commentId});
                                BusHolder.getBus().post(param);
                            }
                        });

                //本地数据
                if (interactionStatus == 1) {
                    // The icon and colour swap right away from interactionStatus, before the
                    // server replies; the count text is not changed here.
                    likeCountView.setTextColor(getView().getResources().getColor(R.color.a28));
                    likeIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.vector_zan, R.color.a28));
                } else {
                    likeCountView.setTextColor(getView().getResources().getColor(R.color.zm));
                    likeIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.vector_zanhou, R.color.zm));
                }

                // The base-class listener, if set, is told index 1 after each like tap.
                if (commentActionListener != null)
                    commentActionListener.onIndexChanged(1);

                break;
            default:
                break;
        }
        AppClickTracker.trackView(v);
    }

    /**
     * 点击关注接口
     */
    public void setCallback(RequestStateCallback request) {
        // onClick reads this before every follow tap to skip taps while a request is in flight.
        followRequest = request;
    }

    /**
     * 未关注时，点击可关注，关注后再次点击提示取消关注
     */
    public void setFollow(boolean follow) {
        // Only stores the flag; the button changes at the next bind, or when a follow tap flips
        // it.
        followed = follow;
    }


    /**
     * 是否显示关注按钮
     */
    public void setShowFollow(boolean flag) {
        // Read only in bind, so a change takes effect at the next bind.
        showFollowButton = flag;
    }
}
