/*
 * Builds and fills one list row for a user post or comment in a RecyclerView: a header with
 * avatar, name and tags, a rich-text body, an image grid, an optional card, a short inline reply
 * list and a footer with time, reply count and like. A Config decides line limits, which header
 * and footer parts show and how counts read; it is either passed in or derived from an int style
 * by the deprecated constructor. The static factories inflate the row layout and build a
 * QDUGCItemViewHolder. bind, called directly or through bindViewHolder, must run before any click,
 * because clicks read the list position that bind stores as a view tag and the item it keeps in
 * currentItem. Clicks go either to plain View listeners handed in or to the ClickListener and
 * CommentLongClickContract interfaces, while rich-text elements open user pages, topics or action
 * URLs. Grid images load through YWImageLoader with a per-view URL tag that lets stale results be
 * dropped, and onViewRecycled clears those loads.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.QDFontTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.qd.ui.component.listener.IDataAdapter;
import com.qd.ui.component.modules.imagepreivew.ImageGalleryItem;
import com.qd.ui.component.widget.imageview.QDFilterRounderImageView;
import com.qd.ui.component.widget.profilepicture.QDUIProfilePictureView;
import com.ixlefen.component.imageloader.util.ImageUtilsKt;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.view.QDUserTagView;
import com.jaltelio.QDReader.core.bus.BusProvider;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.core.util.DimensionUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageInfo;
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageView;
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageViewAdapter;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.BitmapInfoItem;
import com.jaltelio.QDReader.repository.entity.CardType;
import com.jaltelio.QDReader.repository.entity.follow.UGCSource;
import com.jaltelio.QDReader.repository.entity.richtext.RichTextCardItem;
import com.jaltelio.QDReader.repository.entity.richtext.base.UGCBaseItem;
import com.jaltelio.QDReader.repository.entity.richtext.element.IRTBaseElement;
import com.jaltelio.QDReader.repository.entity.richtext.element.RTActionElement;
import com.jaltelio.QDReader.repository.entity.richtext.element.RTAtBean;
import com.jaltelio.QDReader.repository.entity.richtext.element.RTElementType;
import com.jaltelio.QDReader.repository.entity.richtext.element.RTTopicBean;
import com.jaltelio.QDReader.repository.entity.richtext.post.CardEntry;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostBasicBean;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostRewardBean;
import com.jaltelio.QDReader.repository.entity.role.RoleImageGallery;
import com.jaltelio.QDReader.ui.activity.QDRoleImageGalleryActivity;
import com.jaltelio.QDReader.ui.activity.QDVideoActivity;
import com.jaltelio.QDReader.ui.fragment.circle.CircleHomePagePostListFragment;
import com.jaltelio.QDReader.ui.view.FavourLayout;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.richtext.RichContentTextView;
import com.jaltelio.richtext.RichTextMovementMethod;
import com.jaltelio.richtext.RichTextUtil;
import com.jaltelio.richtext.util.RichTextHelper;
import com.jaltelio.richtext.span.ElementClickListener;
import com.jaltelio.richtext.util.RichTextLinkFactory;
import com.ixlefen.component.imageloader.DecodeFormat;
import com.ixlefen.component.imageloader.RequestOptionsConfig;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.qd.ui.component.util.ColorUtil;

/**
 * Outer holder for the row view holder, its Config, the factory methods and the two listener
 * interfaces; it keeps no state of its own.
 */
public class QDUGCUiComponent {

    /**
     * Row view holder that owns the view references and also acts as the click and long-click
     * listener for the header, footer and content areas. It is reused across items, and every bind
     * overwrites text, visibility, tags and backgrounds, so each branch in bind sets both the
     * shown and the hidden case.
     */
    public static class QDUGCItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        protected View commentView;
        protected View contentView;
        protected QDUIProfilePictureView userHeadIcon;
        protected TextView userNameView;
        protected QDUserTagView userTagView;
        protected TextView tagView;
        protected TextView rewardView;
        protected ImageView rewardIcon;
        protected TextView titleView;
        protected RichContentTextView bodyTextView;
        protected TextView parentNameView;
        protected NineGridImageView nineGridView;
        protected QDFontTextView imageCountView;
        /**
         * Video overlay views over the grid; bindImages shows both only when the item carries
         * video data, and bind hides both when the item has no images.
         */
        private ImageView maskIcon, leftTagIcon;
        protected LinearLayout replyListLayout;
        protected TextView timeView;

        protected TextView replyCountView;
        protected FavourLayout likeLayout;
        /**
         * 评论区为空时显示
         */
        protected View emptyLayout;
        protected View dividerView;

        /**
         * Context from the constructor, used for resources, navigation and toasts.
         */
        protected Context context;

        /**
         * Never null after construction, because a null argument is replaced with a default
         * Config.
         */
        protected Config config;

        /**
         * Receives like, reply-count and root clicks; may be null, and then those clicks do
         * nothing once they reach the holder's own onClick.
         */
        protected ClickListener interactionListener;

        /**
         * Receives long presses on the comment and content areas; when it is null, onLongClick
         * returns false.
         */
        protected CommentLongClickContract longClickListener;

        /**
         * Item from the latest bind. Click handlers, element clicks, the grid adapter and
         * bindImages read it later, so it always reflects the item the recycled row shows now.
         */
        protected UGCBaseItem currentItem;
        /**
         * Page name used for topic-click tracking and as the name of the emoji bus event. The
         * default equals the simple class name of CircleHomePagePostListFragment, so topic clicks
         * are tracked unless a caller sets another value.
         */
        protected String fromInfo = "CircleHomePagePostListFragment";
        /**
         * Only stored and returned through its accessors; no other code here reads it.
         */
        protected String secondFromInfo = "zuixin";

        @Deprecated
        @SuppressLint("ClickableViewAccessibility")
        QDUGCItemViewHolder(Context context, View view, int type, View.OnClickListener onReplyClickListener, View.OnLongClickListener onLongClickListener, ClickListener interactionListener, CommentLongClickContract longClickListener, boolean playGif) {
            // Turns the int style into a Config before delegating, so both constructors end in the
            // same wiring.
            this(context, view, configFor(context, type, playGif), onReplyClickListener, onLongClickListener, interactionListener, longClickListener);
        }

        /**
         * Maps a style number to preset values on top of the Config defaults, and unknown numbers
         * fall to the default branch. For example, type 6 gives five lines, the zhankai string as
         * more text, NUM_STD_2 counts and a divider, while the comment count and like keep their
         * defaults and show.
         */
        private static Config configFor(Context context, int type, boolean playGif) {
            Config config = new Config();
            switch (type) {
                // Type 3 lifts the line limit and turns on full text, so the parent name line
                // shows in bind; it also hides the comment count and the reward icon.
                case 3:
                    config.setMaxLines(Integer.MAX_VALUE);
                    config.setFullText(true);
                    config.setShowCommentCount(false);
                    config.setShowReward(false);
                    break;
                // Type 5 keeps five lines and hides the like area.
                case 5:
                    config.setMaxLines(5);
                    config.setMoreText(context.getResources().getString(R.string.zhankai));
                    config.setShowLike(false);
                    break;
                case 6:
                    config.setMaxLines(5);
                    config.setMoreText(context.getResources().getString(R.string.zhankai));
                    config.setNumStandard(Config.NumStandard.NUM_STD_2);
                    config.setShowDivider(true);
                    break;
                // Type 7 matches type 6, except that a zero comment count shows the huifu string.
                case 7:
                    config.setMaxLines(5);
                    config.setMoreText(context.getResources().getString(R.string.huifu));
                    config.setNumStandard(Config.NumStandard.NUM_STD_2);
                    config.setShowDivider(true);
                    break;
                // Any other number lifts the line limit and hides both the comment count and the
                // like area.
                default:
                    config.setMaxLines(Integer.MAX_VALUE);
                    config.setMoreText(context.getResources().getString(R.string.zhankai));
                    config.setShowCommentCount(false);
                    config.setShowLike(false);
                    break;
            }
            // Applied after the switch, so the playGif flag holds for every style.
            config.setPlayGif(playGif);
            return config;
        }

        /**
         * Click handler of each inline reply row; the position comes from the tag that bind puts
         * on that row.
         */
        private void onReplyRootClick(View v) {
            if (interactionListener != null) {
                interactionListener.onClickRootListener(v, (Integer) v.getTag(R.id.interaction_item_position));
            }
        }

        /**
         * Click handler of the "more replies" text; it forwards a root click with the position
         * stored on that text.
         */
        private void onRootViewClick(View v) {
            if (interactionListener != null) {
                interactionListener.onClickRootListener(v, (Integer) v.getTag(R.id.interaction_item_position));
            }
        }

        /**
         * Forwards body touches to the shared RichTextMovementMethod so that spans in the text can
         * react, since no movement method is set on the body view here. The text is wrapped in a
         * new Spannable on each event, and the method's return value decides whether the touch is
         * consumed.
         */
        private boolean onBodyTouch(View view, MotionEvent event) {
            return RichTextMovementMethod.getInstance().onTouchEvent(bodyTextView, Spannable.Factory.getInstance().newSpannable(bodyTextView.getText()), event);
        }

        /**
         * Finds every child view once, applies the body text settings from the config and wires
         * the listeners. Plain View listeners passed in take over the reply-count, like and
         * comment areas from the holder's own onClick, while the avatar and name always use the
         * holder.
         */
        @SuppressLint("ClickableViewAccessibility")
        public QDUGCItemViewHolder(Context context, View view, Config config, View.OnClickListener onReplyClickListener, View.OnLongClickListener onLongClickListener, ClickListener interactionListener, CommentLongClickContract longClickListener) {
            super(view);
            if (config == null) {
                this.config = new Config();
            } else {
                this.config = config;
            }
            this.context = context;
            this.interactionListener = interactionListener;
            this.longClickListener = longClickListener;

            // These views are used without null checks, so the inflated layout must contain them
            // all. emptyLayout and dividerView are the exceptions: bind checks them for null
            // before use.
            commentView = view.findViewById(R.id.layoutComment);
            contentView = view.findViewById(R.id.layoutContent);
            userHeadIcon = view.findViewById(R.id.user_head_icon);
            userNameView = view.findViewById(R.id.user_name);
            userTagView = view.findViewById(R.id.layoutLabel);
            tagView = view.findViewById(R.id.tvTag);
            rewardView = view.findViewById(R.id.tvReward);
            rewardIcon = view.findViewById(R.id.ivReward);
            userHeadIcon.setOnClickListener(this);
            userNameView.setOnClickListener(this);
            titleView = view.findViewById(R.id.tvTitle);
            bodyTextView = view.findViewById(R.id.forum_body);

            // Extra spacing is dp(2) minus 2 px with multiplier 1, the same values the
            // StaticLayout in computeEllipsizeOffset uses; at density 3 that is 6 - 2 = 4 px per
            // line.
            bodyTextView.setLineSpacing(DimensionUtil.dp(2) - 2, 1);
            // Max lines with END ellipsize cut any text that bind does not truncate itself, such
            // as the reply-to branch; Integer.MAX_VALUE from the config means no limit.
            bodyTextView.setMaxLines(this.config.getMaxLines());
            bodyTextView.setEllipsize(TextUtils.TruncateAt.END);
            bodyTextView.setOnTouchListener((view1, event) -> onBodyTouch(view1, event));

            parentNameView = view.findViewById(R.id.tvParentName);

            nineGridView = view.findViewById(R.id.nineGridView);
            imageCountView = view.findViewById(R.id.tvImgCount);
            leftTagIcon = view.findViewById(R.id.ivLeftTag);
            maskIcon = view.findViewById(R.id.ivMask);

            FontHelper.applyFont(imageCountView);

            // The grid's size budget is ScreenUtil.getScreenHeight minus 70 dp, and each cell
            // takes a third of it.
            int nineGridMaxWidth = ScreenUtil.getScreenHeight() - DimensionUtil.dp(70);
            // Grid cell loader: it paints a gray placeholder, tags the view with its URL, requests
            // the thumbnail at square cell size and applies the result only if the view still
            // carries the same URL.
            nineGridView.setImageLoader(new NineGridImageView.ImageLoader() {
                @Override
                public void onDisplayImage(Context context, ImageView imageView, NineGridImageInfo nineGridImageInfo) {
                    String url = nineGridImageInfo.thumbnailUrl;
                    // A null view or an empty thumbnail URL leaves the cell untouched.
                    if (imageView != null && !StringUtil.isEmpty(url)) {
                        // The placeholder is set inside a catch for NoSuchMethodError, so a
                        // missing ColorUtil method leaves the previous drawable in place instead
                        // of ending the bind.
                        try {
                            imageView.setImageDrawable(new ColorDrawable(ColorUtil.getColor(context, com.jaltelio.QDReader.live.R.color.surface_gray_200)));
                        } catch (NoSuchMethodError e) {
                            e.getStackTrace();
                        }
                        // For example, a 900 px budget gives 300 px cells; a zero or negative
                        // result falls back to 99 dp.
                        int nineGirdImageWidth = nineGridMaxWidth / 3;
                        if (nineGirdImageWidth <= 0) {
                            nineGirdImageWidth = DimensionUtil.dp(99);
                        }

                        // Clears any GIF badge left from the view's previous image before the new
                        // load starts.
                        if (imageView instanceof QDFilterRounderImageView) {
                            ((QDFilterRounderImageView) imageView).setIshowGifTag(false);
                        }
                        // onResourceReady compares against this tag, so a result for an earlier
                        // URL on this recycled view is dropped.
                        imageView.setTag(R.id.glide_uri, url);

                        // Start time for the remote-download timing sent to AutoTracker below.
                        long download_start = System.currentTimeMillis();

                        // The width and height overrides make the loader decode at cell size; the
                        // square default cover is shown both while loading and on error.
                        RequestOptionsConfig.RequestConfig build = RequestOptionsConfig.getRequestConfig().toBuilder()
                                .overrideWidth(nineGirdImageWidth)
                                .overrideHeight(nineGirdImageWidth)
                                .placeHolderResId(com.jaltelio.QDReader.live.R.drawable.defaultcover_square)
                                .errorResId(com.jaltelio.QDReader.live.R.drawable.defaultcover_square)
                                .build();
                        // WebP URLs decode as ARGB_8888 instead of the config's default format.
                        if (ImageUtilsKt.isWebP(url)) {
                            build.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
                        }
                        YWImageLoader.preloadImage(context,
                                url,
                                build,
                                new RequestListener<Drawable>() {
                                    // Failures return false, which leaves error handling to the
                                    // loader and its configured error drawable.
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, @Nullable Object model, Target<Drawable> target, DataSource dataSource, boolean b) {
                                        // A null model, or one equal to the view's current URL
                                        // tag, counts as current. A stale result falls through to
                                        // return false and is not set on this view.
                                        if (model == null || model.equals(imageView.getTag(R.id.glide_uri))) {
                                            imageView.setImageDrawable(resource);
                                            // GIF handling applies only to
                                            // QDFilterRounderImageView cells; a GIF in any other
                                            // view type is simply set as the drawable.
                                            boolean is_gif = (resource instanceof GifDrawable);
                                            if (is_gif && imageView instanceof QDFilterRounderImageView) {
                                                // When playGif is off, the GIF is stopped on its
                                                // first frame and the view shows a GIF badge
                                                // instead.
                                                if (QDUGCItemViewHolder.this.config != null && QDUGCItemViewHolder.this.config.isPlayGif()) {
                                                    //如果是gif且开启了自动播放开关，自动播放
                                                    GifDrawable gif = (GifDrawable) resource;
                                                    if (!gif.isRunning()) {
                                                        gif.start();
                                                    }
                                                } else {
                                                    ((QDFilterRounderImageView) imageView).setIshowGifTag(true);
                                                    ((GifDrawable) resource).stop();
                                                }

                                                // The video badge is set only inside this GIF
                                                // branch; a still image with a video URL does not
                                                // get it here.
                                                if (!StringUtil.isEmpty(nineGridImageInfo.getVideoUrl())) {
                                                    ((QDFilterRounderImageView) imageView).setVideoTag(true);
                                                }
                                            } else if (!is_gif) {
                                                // Only non-GIF images fetched from the network are
                                                // timed; memory and disk cache hits send nothing.
                                                if (dataSource == DataSource.REMOTE) {
                                                    // Elapsed milliseconds since the request began, sent
                                                    // as the pdid string; for example, 350 ms is sent as
                                                    // "350".
                                                    long delta = System.currentTimeMillis() - download_start;
                                                    AutoTracker.track(new AutoTrackerItem.Builder()
                                                            .setPn("OKR_CircleHomePagePostListFragment")
                                                            .setCol("pic_download_time")
                                                            .setPdt("15")
                                                            .setPdid(Long.toString(delta))
                                                            .buildCol());
                                                }
                                            }
                                            // Returning true tells the loader that this listener
                                            // has handled the resource.
                                            return true;
                                        }


                                        return false;
                                    }
                                });
                    }
                }

                // No bitmap cache is offered, so the grid always goes through onDisplayImage.
                @Override
                public Bitmap getCacheImage(String url) {
                    return null;
                }
            });

            replyListLayout = view.findViewById(R.id.reply_list);
            timeView = view.findViewById(R.id.forum_time);

            replyCountView = view.findViewById(R.id.txtReplyCount);
            likeLayout = view.findViewById(R.id.layoutLike);
            emptyLayout = view.findViewById(R.id.empty_layout);
            dividerView = view.findViewById(R.id.interaction_item_divide_line);

            // A passed View listener gets the raw click, without the ClickGuard check or the
            // position-to-interface mapping done in onClick.
            if (onReplyClickListener != null) {
                replyCountView.setOnClickListener(onReplyClickListener);
                likeLayout.setOnClickListener(onReplyClickListener);
                commentView.setOnClickListener(onReplyClickListener);
            } else {
                replyCountView.setOnClickListener(this);
                likeLayout.setOnClickListener(this);
                commentView.setOnClickListener(this);
            }
            // Comment-area long presses go to the passed listener when there is one, otherwise to
            // this holder's onLongClick.
            if (onLongClickListener != null) {
                commentView.setOnLongClickListener(onLongClickListener);
            } else {
                commentView.setOnLongClickListener(this);
            }
            // An enabled config lets the content area take clicks and long clicks like the comment area.
            if (this.config.isEnabled()) {
                contentView.setOnClickListener(this);
                contentView.setOnLongClickListener(this);
            }

        }

        /**
         * Fills every part of the row for one item, and the order matters in places. currentItem
         * is set first because later helpers such as bindImages read it, and the position tags are
         * set before any click can arrive. The reply section hides the reply count, and the footer
         * step may show it again later. A null item returns at once and leaves the previous item's
         * content in place.
         */
        public void bind(UGCBaseItem item, int position, long highlightPostId) {
            if (item == null) {
                return;
            }
            currentItem = item;
            // A positive highlightPostId that matches this item's id tints both the comment and
            // reply areas; zero or a negative value never matches, so passing 0 turns highlighting
            // off.
            if (highlightPostId > 0 && item.getId() == highlightPostId) {
                commentView.setBackgroundColor(ColorUtil.getColor(com.jaltelio.QDReader.live.R.color.red_alpha_8));
                replyListLayout.setBackgroundColor(ColorUtil.getColor(com.jaltelio.QDReader.live.R.color.red_alpha_8));
            } else {
                commentView.setBackgroundColor(ColorUtil.getColor(context, com.jaltelio.QDReader.live.R.color.background_bw_white));
                replyListLayout.setBackgroundColor(ColorUtil.getColor(com.jaltelio.QDReader.live.R.color.surface_gray_50));
            }


            // onClick and onLongClick cast these tags back to Integer, so the views must be bound
            // before they are clicked.
            commentView.setTag(R.id.interaction_item_position, position);
            contentView.setTag(R.id.interaction_item_position, position);
            replyCountView.setTag(R.id.interaction_item_position, position);
            likeLayout.setTag(R.id.interaction_item_position, position);

            // The header views are filled below even when hidden.
            int headerVisibility = config.isShowHeaderInfo() ? View.VISIBLE : View.GONE;
            userHeadIcon.setVisibility(headerVisibility);
            userNameView.setVisibility(headerVisibility);
            userTagView.setVisibility(headerVisibility);
            userHeadIcon.setProfilePicture(currentItem.getUserIcon());
            userHeadIcon.loadPicture(currentItem.getUserIconFrameId(), currentItem.getUserIconFrameUrl());
            userNameView.setText(currentItem.getUserName());
            userTagView.setUserTags(currentItem.getUserTagList());
            userTagView.setUserTextColor(userNameView);
            // The essence tag shows only for items flagged as essence.
            tagView.setVisibility(currentItem.isEssence() ? View.VISIBLE : View.GONE);

            // getRewardList is called without a null check, so a non-null PostRewardBean must
            // carry a list.
            PostRewardBean rewardInfos = currentItem.getRewardInfos();
            if (rewardInfos != null) {
                // The icon also needs config.showReward, while the text shows whenever there is at
                // least one reward.
                rewardIcon.setVisibility(rewardInfos.getRewardList().size() > 0 && config.showReward ? View.VISIBLE : View.GONE);
                rewardView.setVisibility(rewardInfos.getRewardList().size() > 0 ? View.VISIBLE : View.GONE);
                if (rewardInfos.getRewardList().size() > 0) {
                    // The text is the str_discuss_foot_tip prefix followed by one segment per
                    // counted reward. For example, rewards of type 1 amount 5 and type 3 amount 2
                    // give prefix, dot, 5, wk, dot, 2, zi. Types other than 1, 2 and 3, and
                    // amounts of zero or less, add nothing, so the prefix can stand alone.
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(context.getString(R.string.str_discuss_foot_tip));
                    List<PostRewardBean.Reward> list = rewardInfos.getRewardList();
                    for (PostRewardBean.Reward item1 : list) {
                        if (item1.rewardType == 1 && item1.amount > 0) {
                            buffer.append(context.getString(com.jaltelio.QDReader.live.R.string.divider_dot)).append(item1.amount).append(context.getString(R.string.wk));
                        } else if (item1.rewardType == 2 && item1.amount > 0) {
                            buffer.append(context.getString(com.jaltelio.QDReader.live.R.string.divider_dot)).append(item1.amount).append(context.getString(R.string.yuan));
                        } else if (item1.rewardType == 3 && item1.amount > 0) {
                            buffer.append(context.getString(com.jaltelio.QDReader.live.R.string.divider_dot)).append(item1.amount).append(context.getString(R.string.zi));
                        }

                    }
                    rewardView.setText(buffer);
                }
            } else {
                rewardIcon.setVisibility(View.GONE);
                rewardView.setVisibility(View.GONE);
            }

            // An empty title hides the title view.
            if (!StringUtil.isEmpty(item.getTitle())) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(item.getTitle());
            } else {
                titleView.setVisibility(View.GONE);
            }

            // splitElements separates the body into two arrays: index 0 holds the rich-text
            // elements for the body view, and index 1 holds the elements used below to build the
            // image list.
            JSONArray[] jsons = RichTextUtil.splitElements(currentItem.getBody(), item.getAtMap(), item.getEmojiMap());
            JSONArray richTextArray = jsons[0];
            JSONArray imgTextArray = jsons[1];
            // A non-empty parent user name marks this item as a reply, and the body then starts
            // with a reply-to span.
            if (!StringUtil.isEmpty(currentItem.getParentUserName())) {
                SpannableStringBuilder replyStringBuilder = new SpannableStringBuilder();
                // The reply prefix is drawn by a span laid over RichTextUtil.placeholderAt,
                // not inserted as plain text. The span covers the whole placeholder.
                SpannableString spannableString = new SpannableString(RichTextUtil.placeholderAt);
                // The reply text reads huifu, then "@", the parent name and a trailing space; the
                // span draws it, and the characters under it are only the placeholder.
                String replyText = (context.getResources().getString(R.string.huifu) + "@"
                        + currentItem.getParentUserName() + " ");
                spannableString.setSpan(RichTextLinkFactory.createAtSpan(context, replyText, true), 0, spannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                replyStringBuilder.append(spannableString);

                // Only the rich-text path keeps the reply prefix; the plain-body fallback below
                // sets the body text alone.
                if (richTextArray != null && richTextArray.length() > 0) {
                    // Element clicks in the built text go to handleElementClick through
                    // elementClickListener.
                    SpannableStringBuilder spannableStringBuilder = RichTextUtil.buildRichTextFromArray(bodyTextView, richTextArray, elementClickListener, false, currentItem.getLinkBooks());
                    SpannableString finalResult = new SpannableString(spannableStringBuilder);
                    replyStringBuilder.append(finalResult);
                    bodyTextView.setText(new SpannableString(replyStringBuilder));
                } else {
                    // Fallback when there are no rich-text elements: the raw body becomes the
                    // text, with book links added when the item has any.
                    SpannableString spannable = new SpannableString(currentItem.getBody());
                    if (currentItem.getLinkBooks() != null) {
                        RichTextUtil.linkBooks(itemView.getContext(), spannable, currentItem.getLinkBooks(), elementClickListener);
                    }
                    bodyTextView.setText(spannable);
                }

                // Full-text mode also shows the parent name as its own clickable line, which opens
                // the parent user's page through onClick.
                if (config.isFullText()) {
                    parentNameView.setVisibility(View.VISIBLE);
                    parentNameView.setOnClickListener(this);
                    parentNameView.setText(String.format("%1$s@%2$s ", context.getResources().getString(R.string.huifu),
                            currentItem.getParentUserName()));
                } else {
                    parentNameView.setVisibility(View.GONE);
                }
            } else {
                // Non-reply branch; unlike the reply branch, it truncates the text itself to the
                // configured line count.
                if (richTextArray != null && richTextArray.length() > 0) {
                    SpannableStringBuilder spannableStringBuilder = RichTextUtil.buildRichTextFromArray(bodyTextView, richTextArray, elementClickListener, false, currentItem.getLinkBooks());
                    // processSpans runs before measuring, so the measured layout sees the same
                    // spans the view will draw.
                    RichTextHelper.processSpans(spannableStringBuilder, bodyTextView);
                    // With an unlimited line count the full text is set and nothing is measured.
                    if (config.getMaxLines() < Integer.MAX_VALUE) {
                        int screenWidth = ScreenUtil.getScreenWidth();
                        // Measured width is the screen width less 54 dp and 16 dp; at 1080 px and
                        // density 3 that is 1080 - 162 - 48 = 870 px.
                        int needWidth = screenWidth - DimensionUtil.dp(54) - DimensionUtil.dp(16);
                        int offset = computeEllipsizeOffset(bodyTextView.getPaint(), spannableStringBuilder, config.getMaxLines(), needWidth);
                        // -1 means the text fits in maxLines; any other value is the character
                        // index where the cut starts.
                        if (offset != -1) {
                            // subSequence of a SpannableStringBuilder returns a
                            // SpannableStringBuilder, so spans before the cut survive, and three
                            // dots mark the cut.
                            SpannableStringBuilder subBuilder = (SpannableStringBuilder) spannableStringBuilder.subSequence(0, offset);
                            subBuilder.append("...");
                            bodyTextView.setText(subBuilder);
                        } else {
                            bodyTextView.setText(spannableStringBuilder);
                        }
                    } else {
                        bodyTextView.setText(spannableStringBuilder);
                    }
                } else {
                    // Same plain fallback as in the reply branch.
                    SpannableString spannable = new SpannableString(currentItem.getBody());
                    if (currentItem.getLinkBooks() != null) {
                        RichTextUtil.linkBooks(itemView.getContext(), spannable, currentItem.getLinkBooks(), elementClickListener);
                    }
                    bodyTextView.setText(spannable);
                }
            }

            // When the item reports no images, the images embedded in the body (index 1 of the
            // split) are collected; items that already count images keep their own list.
            if (currentItem.getImageCount() <= 0 && imgTextArray != null) {
                ArrayList<String> imageList = new ArrayList<>();
                try {
                    // Elements of Type 3 carry JSON Text that is parsed into a BitmapInfoItem for
                    // its URL. Type 9 Text is JSON and is added only when it has an Image key.
                    // Other types are skipped.
                    for (int i = 0; i < imgTextArray.length(); i++) {
                        JSONObject eachJsonItem = imgTextArray.optJSONObject(i);
                        int type = eachJsonItem.optInt("Type");
                        String text = eachJsonItem.optString("Text");
                        if (type == 3) {
                            BitmapInfoItem item1 = new BitmapInfoItem(new JSONObject(text));
                            imageList.add(item1.Url);
                        } else if (type == 9) {
                            JSONObject emojiObject = new JSONObject(text);
                            if (emojiObject.has("Image")) {
                                imageList.add("emoji://" + text);
                            }
                        }
                    }
                    // setImageList runs only after the loop completes, so any JSON error leaves
                    // the item's image list unchanged.
                    item.setImageList(imageList);
                } catch (JSONException e) {
                    Logger.exception(e);
                }
            }

            // The image count is read again here, after the list may have been set above.
            if (item.getImageCount() > 0) {
                bindImages(item.getNineImageList());
            } else {
                // Without images, the grid, the count badge and both video overlays are hidden.
                nineGridView.setVisibility(View.GONE);
                imageCountView.setVisibility(View.GONE);
                maskIcon.setVisibility(View.GONE);
                leftTagIcon.setVisibility(View.GONE);
            }

            // The card area reuses one layout view; its contents come from a new
            // RichTextCardViewHolder on each bind.
            View cardView = itemView.findViewById(R.id.layoutCard);
            // Role cards take precedence over topic cards, and only the first map entry of the
            // chosen kind is shown.
            CardType cardType = CardType.ROLE_CARD;
            CardEntry cardEntry = null;
            if (item.getRoleCard() != null && item.getRoleCard().size() > 0) {//角色卡
                cardType = CardType.ROLE_CARD;
                cardEntry = item.getRoleCard().entrySet().iterator().next().getValue();
            } else if (item.getTopicCard() != null && item.getTopicCard().size() > 0) {//主题卡
                cardType = CardType.SUBJECT_CARD;
                cardEntry = item.getTopicCard().entrySet().iterator().next().getValue();
            }
            if (cardEntry != null) {
                // Copies the card entry's fields into a RichTextCardItem so that the shared card
                // view holder can render it in compact form.
                RichTextCardItem cardItem = new RichTextCardItem(null);
                cardItem.setCardId(cardEntry.getCardId());
                cardItem.setCardName(cardEntry.getCardName());
                cardItem.setSourceName(cardEntry.getBookName());
                cardItem.setCardType(cardEntry.getType());
                cardItem.setImageUrl(cardEntry.getImageUrl());
                cardItem.setCardActionUrl(cardEntry.getCardActionUrl());
                cardItem.setBtnActionUrl(cardEntry.getCallActionUrl());
                cardItem.setBtnText(cardEntry.getCallTitle());
                cardItem.setStatus(cardEntry.getStatus());
                cardItem.setCardCategoryType(cardType);
                com.jaltelio.QDReader.ui.viewholder.richtext.RichTextCardViewHolder cardViewHolder = new com.jaltelio.QDReader.ui.viewholder.richtext.RichTextCardViewHolder(cardView, context);
                cardViewHolder.setCompact(true);
                cardViewHolder.setData(cardItem, position);
                cardViewHolder.bindView();

                cardView.setVisibility(View.VISIBLE);
            } else {
                cardView.setVisibility(View.GONE);
            }

            // Inline replies are rebuilt from scratch on each bind; removeAllViews drops the rows
            // left from the recycled row's previous item.
            if (item.getReplyInfo() != null) {
                replyListLayout.setVisibility(View.VISIBLE);
                replyListLayout.removeAllViews();
                // Hidden here, but the footer step further down sets it visible again when the
                // footer and comment count are configured.
                replyCountView.setVisibility(View.GONE);
                // The ywlogin length_8 and length_10 dimensions give the spacing between reply
                // rows.
                final float margin_8 = context.getResources().getDimension(com.ixlefen.ywlogin.ui.R.dimen.length_8);
                final float margin_can_approach = context.getResources().getDimension(com.ixlefen.ywlogin.ui.R.dimen.length_10);
                // getReplyList is used without a null check, so non-null reply info must carry a
                // list.
                List<UGCBaseItem> replyLists = item.getReplyInfo().getReplyList();
                for (int i = 0; i < replyLists.size(); i++) {
                    // Each reply is inflated without a parent and added at index i; the
                    // LinearLayout params built below go on the body text view inside it.
                    View view = LayoutInflater.from(context).inflate(R.layout.circle_post_detail_reply_list_item, null);
                    RichContentTextView replyView = view.findViewById(R.id.circle_post_comment_body);
                    // Reply rows allow three lines. They get both a movement method and a touch
                    // forwarder, and both route to RichTextMovementMethod.
                    replyView.setMaxLines(3);
                    replyView.setMovementMethod(RichTextMovementMethod.getInstance());
                    replyView.setLineSpacing(DimensionUtil.dp(2) - 2, 1.15f);
                    replyView.setEllipsize(TextUtils.TruncateAt.END);
                    replyView.setTextColor(ColorUtil.getColor(com.jaltelio.QDReader.live.R.color.surface_gray_900));
                    replyView.setOnTouchListener((v, event) -> RichTextMovementMethod.getInstance().onTouchEvent(replyView, Spannable.Factory.getInstance().newSpannable(replyView.getText()), event));
                    replyView.setTag(R.id.interaction_item_position, position);
                    // Tapping a reply outside its spans counts as a root click for this row's
                    // position.
                    replyView.setOnClickListener(v -> {
                        onReplyRootClick(v);

                    });
                    UGCBaseItem replyItem = replyLists.get(i);
                    SpannableStringBuilder replyStringBuilder = new SpannableStringBuilder();

                    SpannableString targetUserSpan;
                    // With a parent name, the prefix reads "name huifu parent: " and both names
                    // become bold links; without one, it is just "name: " as one bold link.
                    if (!StringUtil.isEmpty(replyItem.getParentUserName())) {
                        String targetUserText = replyItem.getUserName()
                                + context.getResources().getString(R.string.huifu) + replyItem.getParentUserName() + ": ";
                        final long userId = replyItem.getUserId();
                        final long parentUserId = replyItem.getParentUserId();

                        targetUserSpan = new SpannableString(targetUserText);
                        // updateDrawState sets the link color and turns the underline off; a click
                        // opens the replier's home page.
                        targetUserSpan.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                NavigationHelper.openUserHomePage(widget.getContext(), userId);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(ColorUtil.getColor(com.jaltelio.QDReader.live.R.color.secondary_blue_500));
                                ds.setUnderlineText(false);
                            }
                        }, 0, replyItem.getUserName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        targetUserSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                0, replyItem.getUserName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // The second link starts at the replier's name length plus 2, which lines
                        // up with the parent name when the huifu string is two characters long,
                        // and runs to the end of the text including ": ". For example, "Ann", a
                        // two-character huifu and "Bo: " give a span from 5 to 9.
                        targetUserSpan.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                NavigationHelper.openUserHomePage(widget.getContext(), parentUserId);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(ColorUtil.getColor(com.jaltelio.QDReader.live.R.color.secondary_blue_500));
                                ds.setUnderlineText(false);
                            }
                        }, replyItem.getUserName().length() + 2, targetUserText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        targetUserSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                replyItem.getUserName().length() + 2, targetUserText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        // Without a parent, the replier's name and ": " are linked and bolded as a
                        // whole.
                        String targetUserText = replyItem.getUserName() + ": ";
                        final long userId = replyItem.getUserId();

                        targetUserSpan = new SpannableString(targetUserText);
                        targetUserSpan.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                NavigationHelper.openUserHomePage(widget.getContext(), userId);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(ColorUtil.getColor(com.jaltelio.QDReader.live.R.color.secondary_blue_500));
                                ds.setUnderlineText(false);
                            }
                        }, 0, targetUserSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        targetUserSpan.setSpan(new StyleSpan(Typeface.BOLD),
                                0, targetUserSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    replyStringBuilder.append(targetUserSpan);


                    // Reply bodies use atClickListener, which opens users and action URLs but
                    // ignores topics.
                    SpannableString replyBody = new SpannableString(RichTextUtil.buildRichTextWithBooks(replyView,
                            replyItem.getBody(), atClickListener, false, false, false, replyItem.getLinkBooks()));
                    RichTextHelper.processSpans(replyBody, replyView);
                    replyStringBuilder.append(replyBody);

                    // Reply rows are another 16 dp narrower than the body; at 1080 px and density
                    // 3 that is 1080 - 162 - 48 - 48 = 822 px.
                    int screenWidth = ScreenUtil.getScreenWidth();
                    int needWidth = screenWidth - DimensionUtil.dp(54) - DimensionUtil.dp(16) - DimensionUtil.dp(16);
                    // needHeight is used as a width budget for three lines laid end to end: 822 *
                    // 3 = 2466 px in that example.
                    int needHeight = needWidth * 3;
                    int offset = computeEllipsizeOffset(replyView.getPaint(), replyStringBuilder, 3, needWidth);
                    // When the text runs past three lines, the budget shrinks by 32 dp (2466 - 96
                    // = 2370 px) and dots are appended. TextUtils.ellipsize then cuts the whole
                    // text, measured as one line, against that budget.
                    if (offset != -1) {
                        needHeight -= DimensionUtil.dp(32);
                        replyStringBuilder.append("...");
                    }
                    CharSequence charSequence = TextUtils.ellipsize(replyStringBuilder, replyView.getPaint(), needHeight, TextUtils.TruncateAt.END);
                    replyView.setText(charSequence);

                    // The size is set in raw pixels taken from the qd_fontsize_14 dimension.
                    replyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(com.jaltelio.QDReader.live.R.dimen.qd_fontsize_14));
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The first row gets length_10 on top and later rows get length_8. When the
                    // total count is 2 or less, the last row gets length_8 on top and length_10
                    // below, which replaces the first rule for a lone reply: one reply with count
                    // 1 ends with top 8 and bottom 10.
                    if (i == 0) {
                        lp.setMargins(0, (int) margin_can_approach, 0, 0);
                    }
                    if (i > 0) {
                        lp.setMargins(0, (int) margin_8, 0, 0);
                    }
                    if (i == replyLists.size() - 1 && item.getReplyInfo().getCount() <= 2) {
                        lp.setMargins(0, (int) margin_8, 0, (int) margin_can_approach);
                    }
                    replyView.setLayoutParams(lp);

                    replyListLayout.addView(view, i);
                }
                // More than two replies adds a trailing text with the formatted total; for
                // example, a count of 15 fills the pinglunliebiao_zhankaigengduohuifu string with
                // NumberFormatter's form of 15.
                if (item.getReplyInfo().getCount() > 2) {
                    TextView textView = new TextView(context);
                    textView.setId(R.id.layoutMore);
                    textView.setText(context.getResources().getString(R.string.pinglunliebiao_zhankaigengduohuifu, NumberFormatter.formatCount(item.getReplyInfo().getCount())));
                    textView.setTextColor(ColorUtil.getColor(com.jaltelio.QDReader.live.R.color.secondary_blue_500));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(com.jaltelio.QDReader.live.R.dimen.qd_fontsize_14));
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, (int) margin_8, 0, (int) margin_can_approach);
                    textView.setLayoutParams(lp);
                    // The tag gives onRootViewClick the row position for the root click.
                    textView.setTag(R.id.interaction_item_position, position);
                    textView.setOnClickListener(v -> {
                        onRootViewClick(v);
                    });


                    replyListLayout.addView(textView);
                }
            } else replyListLayout.setVisibility(View.GONE);


            // The time is always formatted and set; only its visibility depends on the footer
            // flag.
            String publishTime = TimeUtil.formatPublishedTime(currentItem.getPublishedTime());
            timeView.setText(publishTime);
            timeView.setVisibility(config.isShowFooterInfo() ? View.VISIBLE : View.GONE);

            // Counts of zero or more show when the footer and the comment count are both on; a
            // negative count hides the view.
            if (config.isShowFooterInfo() && config.isShowCommentCount() && currentItem.getCommentCount() >= 0) {
                replyCountView.setVisibility(View.VISIBLE);
                // NUM_STD_2 shows moreText for zero and the formatted count otherwise; for
                // example, 0 shows the config's more text and 1200 shows NumberFormatter's form of
                // 1200. NUM_STD_1 leaves that choice to NumberFormatter.formatCount with moreText.
                if (config.getNumStandard() == Config.NumStandard.NUM_STD_2) {
                    String moreCnt = currentItem.getCommentCount() == 0 ? config.getMoreText() :
                            NumberFormatter.formatCount(currentItem.getCommentCount());
                    replyCountView.setText(moreCnt);
                } else {
                    replyCountView.setText(NumberFormatter.formatCount(currentItem.getCommentCount(), config.getMoreText()));
                }
            } else {
                replyCountView.setVisibility(View.GONE);
            }

            if (config.isShowFooterInfo() && config.isShowLike()) {
                likeLayout.setVisibility(View.VISIBLE);
                // The liked state, the like count and the dianzan label go to FavourLayout.
                likeLayout.setLikeInfo(item.isLiked(), item.getLikeCount(), context.getResources().getString(R.string.dianzan));
            } else {
                likeLayout.setVisibility(View.GONE);
            }

            // When the layout has an empty view, it shows for fewer than one comment, whatever the
            // config says.
            if (emptyLayout != null) {
                emptyLayout.setVisibility(currentItem.getCommentCount() < 1 ? View.VISIBLE : View.GONE);
            }

            // dividerView is optional in the layout; its visibility follows only the config.
            if (dividerView != null) {
                dividerView.setVisibility(config.isShowDivider() ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Element listener for the main body; it is built once per holder and routes to
         * handleElementClick.
         */
        ElementClickListener elementClickListener = this::handleElementClick;

        /**
         * Handles clicks on body elements: At opens the user page, action elements open their URL
         * through ActionUrlProcess, and topics open the topic gathering page. The checks run in
         * that order, so an At element that is also an RTActionElement is handled as At. A null
         * element does nothing.
         */
        protected void handleElementClick(IRTBaseElement element) {
            if (element == null) {
                return;
            }
            if (element.getElementType() == RTElementType.At) {
                RTAtBean atBean = (RTAtBean) element;
                long userId = atBean.getUserId();
                NavigationHelper.openUserHomePage(context, userId);
                // Tracking runs only for UGCSource items and uses their own from info and dynamic
                // type.
                if (currentItem != null && currentItem instanceof UGCSource) {
                    AutoTracker.track(new AutoTrackerItem.Builder()
                            .setPn(((UGCSource) currentItem).getFromInfo())
                            .setDt("15")
                            .setDid(Integer.toString(((UGCSource) currentItem).getDynamicType()))
                            .setBtn("mContentTv_AT")
                            .setSpdt("21")
                            .setSpdid(Long.toString(userId))
                            .buildClick());
                }
            } else if (element instanceof RTActionElement) {
                RTActionElement action = (RTActionElement) element;
                ActionUrlProcess.process(context, Uri.parse(action.getActionUrl()));

            } else if (element.getElementType() == RTElementType.QDTopic) {
                RTTopicBean topicBean = (RTTopicBean) element;
                long topicId = topicBean.getTopicId();
                NavigationHelper.openTopicGather(context, topicId);
                // Topic clicks are tracked only for PostBasicBean items while fromInfo still
                // equals the CircleHomePagePostListFragment simple name.
                if (currentItem != null && currentItem instanceof PostBasicBean && fromInfo.equals(CircleHomePagePostListFragment.class.getSimpleName())) {
                    long circleId = ((PostBasicBean) currentItem).getCircleId();
                    long postId = ((PostBasicBean) currentItem).getPostId();
                    AutoTracker.track(new AutoTrackerItem.Builder()
                            .setPn(fromInfo)
                            .setPdt("53")
                            .setPdid(Long.toString(topicId))
                            .setBtn("tvBody")
                            .setDt("8")
                            .setDid(Long.toString(circleId))
                            .setSpdt("25")
                            .setSpdid(Long.toString(postId))
                            .buildClick());
                }
            }
        }


        /**
         * Element listener for inline reply bodies; it handles At and action elements like
         * handleElementClick but has no topic case.
         */
        ElementClickListener atClickListener = new ElementClickListener() {
            @Override
            public void onElementClick(IRTBaseElement elementBean) {
                if (elementBean == null) {
                    return;
                }
                if (elementBean.getElementType() == RTElementType.At) {
                    RTAtBean atBean = (RTAtBean) elementBean;
                    long userId = atBean.getUserId();
                    NavigationHelper.openUserHomePage(context, userId);
                    if (currentItem != null && currentItem instanceof UGCSource) {
                        AutoTracker.track(new AutoTrackerItem.Builder()
                                .setPn(((UGCSource) currentItem).getFromInfo())
                                .setDt("15")
                                .setDid(Integer.toString(((UGCSource) currentItem).getDynamicType()))
                                .setBtn("mContentTv_AT")
                                .setSpdt("21")
                                .setSpdid(Long.toString(userId))
                                .buildClick());
                    }
                } else if (elementBean instanceof RTActionElement) {
                    RTActionElement action = (RTActionElement) elementBean;
                    ActionUrlProcess.process(context, Uri.parse(action.getActionUrl()));
                }
            }
        };


        /**
         * Only the comment and content areas act on a long press, and only when longClickListener
         * is set; the press is then consumed whatever the contract returns.
         */
        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.layoutComment:
                case R.id.layoutContent:
                    if (longClickListener != null) {
                        longClickListener.onLongClickContentListener(v, (Integer) v.getTag(R.id.interaction_item_position));
                        return true;
                    }
                    break;
            }

            // When no long-click action ran, returning false leaves the long press unconsumed, so
            // a click can still follow on release.
            return false;
        }

        @Override
        public void onClick(View v) {
            // Taps that ClickGuard flags as rapid are dropped before any branch runs.
            if (ClickGuard.isRapidClick()) {
                return;
            }

            switch (v.getId()) {
                // Like clicks pass likeLayout itself as the FavourLayout, along with its position
                // tag.
                case R.id.layoutLike:
                    if (interactionListener != null) {
                        interactionListener.onClickFavorListener(likeLayout, (Integer) v.getTag(R.id.interaction_item_position));
                    }
                    break;
                case R.id.txtReplyCount:
                    if (interactionListener != null) {
                        interactionListener.onClickReplyListener(v, (Integer) v.getTag(R.id.interaction_item_position));
                    }
                    break;
                // The comment and content areas both report a root click.
                case R.id.layoutComment:
                case R.id.layoutContent:
                    if (interactionListener != null) {
                        interactionListener.onClickRootListener(v, (Integer) v.getTag(R.id.interaction_item_position));
                    }
                    break;

                // The avatar and name open the author page when the item has a positive cor author
                // id, otherwise the user page; before the first bind they do nothing.
                case R.id.user_head_icon:
                case R.id.user_name:
                    if (currentItem != null) {
                        if (currentItem.getCorAuthorId() > 0) {
                            NavigationHelper.openAuthorHomePage(context, currentItem.getCorAuthorId());
                        } else {
                            NavigationHelper.openUserHomePage(context, currentItem.getUserId());
                        }
                    }
                    break;
                // Opens the parent user's page only for a positive parent user id.
                case R.id.tvParentName:
                    if (currentItem != null && currentItem.getParentUserId() > 0) {
                        NavigationHelper.openUserHomePage(context, currentItem.getParentUserId());
                    }
                    break;

                default:

                    break;
            }
        }


        /**
         * Called by the owner when the row is recycled. It clears each grid image view through
         * YWImageLoader.clear, logging any failure and still clearing the remaining views.
         */
        public void onViewRecycled() {
            if (nineGridView != null && nineGridView.getImageViewList() != null) {
                List<ImageView> imageViews = nineGridView.getImageViewList();
                for (ImageView imageView : imageViews) {
                    callGlideClearView(imageView);
                }
            }
        }

        private void callGlideClearView(ImageView imageView) {
            try {
                YWImageLoader.clear(imageView);
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        /**
         * Accessors for the tracking names; setFromInfo also changes whether topic clicks are
         * tracked and the name given to the emoji event.
         */
        public String getFromInfo() {
            return fromInfo;
        }

        public String getSecondFromInfo() {
            return secondFromInfo;
        }

        public void setFromInfo(String fromInfo) {
            this.fromInfo = fromInfo;
        }

        public void setSecondFromInfo(String secondFromInfo) {
            this.secondFromInfo = secondFromInfo;
        }

        /**
         * Shows the grid for a non-empty list. The adapter is created once per holder and reused;
         * its list is replaced and it is set on the grid again on each bind.
         */
        private void bindImages(ArrayList<NineGridImageInfo> nineImageList) {
            if (nineImageList == null || nineImageList.size() < 1) {
                nineGridView.setVisibility(View.GONE);
                imageCountView.setVisibility(View.GONE);
            } else {
                if (imageAdapter == null) {
                    imageAdapter = new UGCNineGridImageViewAdapter(context, nineImageList);
                }
                imageAdapter.setImageInfoList(nineImageList);
                nineGridView.setAdapter(imageAdapter);
                // The count badge shows the total only when there are more images than the grid
                // shows; for example, 12 images with a max size of 9 show "12".
                if (nineImageList.size() > nineGridView.getMaxSize()) {
                    imageCountView.setText(String.valueOf(nineImageList.size()));
                    imageCountView.setVisibility(View.VISIBLE);
                } else {
                    imageCountView.setVisibility(View.GONE);
                }
                if (nineImageList.size() >= 1) {
                    // The video overlays follow currentItem's video data, not the grid entries.
                    if (currentItem.getVideoData() != null) {
                        leftTagIcon.setVisibility(View.VISIBLE);
                        maskIcon.setVisibility(View.VISIBLE);
                        leftTagIcon.setImageResource(R.drawable.vector_video_list_icon);
                    } else {
                        leftTagIcon.setVisibility(View.GONE);
                        maskIcon.setVisibility(View.GONE);
                    }
                } else {
                    leftTagIcon.setVisibility(View.GONE);
                    maskIcon.setVisibility(View.GONE);
                }
                nineGridView.setVisibility(View.VISIBLE);
            }
        }


        private UGCNineGridImageViewAdapter imageAdapter;

        /**
         * Grid adapter that creates rounded image cells and opens images, videos or emoji actions
         * on tap. It is an inner class so that it can read the holder's currentItem, context and
         * fromInfo.
         */
        private class UGCNineGridImageViewAdapter extends NineGridImageViewAdapter implements IDataAdapter<UGCBaseItem> {

            public UGCNineGridImageViewAdapter(Context context, List<NineGridImageInfo> imageList) {
                super(context, imageList);
            }

            @Override
            protected ImageView generateImageView(Context context) {
                // Each cell is a QDFilterRounderImageView, which the loader above needs for its
                // GIF and video badges.
                QDFilterRounderImageView imageView = new QDFilterRounderImageView(context);
                imageView.setId(R.id.img);
                // Corners are rounded at 4 dp, and center crop fills the square cell.
                ShapeAppearanceModel imageViewMode = imageView.getShapeAppearanceModel()
                        .toBuilder().setAllCorners(CornerFamily.ROUNDED, DimensionUtil.dp(4)).build();
                imageView.setShapeAppearanceModel(imageViewMode);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setShowCover(true);
                imageView.setImageResource(R.drawable.icon_forum_feed_video_cover);
                return imageView;
            }

            @Override
            protected void onImageItemClick(Context context, NineGridImageView nineGridImageView, int index, List<NineGridImageInfo> imageInfoList) {
                // A null list does nothing.
                if (imageInfoList == null) return;

                // A video item with status 3 shows a toast. Any other video item opens the player
                // when its URL is non-empty and does nothing when it is empty.
                if (imageInfoList.get(index).isVideo()) {
                    if (imageInfoList.get(index).getVideoStatus() == 3) {
                        QDToast.show(QDUGCItemViewHolder.this.context, QDUGCItemViewHolder.this.context.getString(R.string.shipinzhengzaishenhezhong), 1);
                    } else if (!StringUtil.isEmpty(imageInfoList.get(index).getVideoUrl())) {
                        QDVideoActivity.start(context, imageInfoList.get(index).getVideoUrl(), 0);
                    }
                } else {
                    if (imageInfoList.size() > index) {
                        String uri = imageInfoList.get(index).bigImageUrl;
                        // Emoji entries post a bus event with code 869 carrying the package id,
                        // face id and image name, named with fromInfo, and then return without
                        // opening the gallery. A parse error is logged and also returns.
                        if (uri.startsWith("emoji://")) {
                            try {
                                JSONObject emojiObject = new JSONObject(uri.substring(8));
                                String name = emojiObject.optString("Image");
                                long packageId = emojiObject.optLong("PackageId");
                                long faceId = emojiObject.optLong("FaceId");
                                BaseParam event = new BaseParam(869);
                                event.setArgs(new Object[]{packageId, faceId, name});
                                event.setName(fromInfo);
                                BusProvider.getInstance().post(event);
                            } catch (Exception e) {
                                Logger.exception(e);
                            }
                            return;
                        }
                    }
                    // Every other tap turns each non-null entry into a gallery item, and the
                    // gallery opens at the tapped index.
                    ArrayList<RoleImageGallery> galleryItems = new ArrayList<>();

                    List<ImageView> imgs = nineGridImageView.getImageViewList();
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        NineGridImageInfo item1 = imageInfoList.get(i);
                        if (item1 != null) {
                            RoleImageGallery imageGallery = new RoleImageGallery(item1.getBigImageUrl(), item1.getThumbnailUrl());
                            ImageView imageView = null;
                            if (imgs != null && imgs.size() > 0) {
                                // Entries beyond the created image views use the last view's
                                // geometry; for example, with 12 entries and 9 views, entries 9 to
                                // 11 take view 8's location.
                                if (i >= imgs.size()) {
                                    imageView = imgs.get(imgs.size() - 1);
                                } else {
                                    imageView = imgs.get(i);
                                }
                            }
                            if (imageView != null) {
                                int[] img_ss = new int[]{0, 0};
                                int[] exit_ls = new int[]{0, 0};
                                // The exit location is the view's window position plus half its
                                // size, which is its center; for example, a 300 px view at (40,
                                // 600) gives (190, 750).
                                int[] img_size = new int[]{imageView.getWidth(), imageView.getHeight()};
                                imageView.getLocationInWindow(exit_ls);

                                exit_ls[0] += imageView.getWidth() / 2;//消失点
                                exit_ls[1] += imageView.getHeight() / 2;//消失点

                                img_size[0] = imageView.getWidth();
                                img_size[1] = imageView.getHeight();
                                // The drawable size comes from the entry's stored imageViewWidth
                                // and imageViewHeight, and the thumbnail URL is passed as the
                                // cache URL.
                                img_ss[0] = item1.imageViewWidth;
                                img_ss[1] = item1.imageViewHeight;
                                imageGallery.setImg_size(img_size);
                                imageGallery.setExit_location(exit_ls);
                                imageGallery.setDrawableSize(img_ss);
                                imageGallery.setCacheUrl(item1.thumbnailUrl);
                            }
                            galleryItems.add(imageGallery);
                        }
                    }

                    // Post, circle and book ids are read only from PostBasicBean items; any other
                    // item opens the gallery with all three at 0.
                    long postId = 0L;
                    long circleId = 0L;
                    long bookId = 0L;
                    if (currentItem != null && currentItem instanceof PostBasicBean) {
                        postId = ((PostBasicBean) currentItem).getPostId();
                        circleId = ((PostBasicBean) currentItem).getCircleId();
                        bookId = ((PostBasicBean) currentItem).getQDBookId();
                    }
                    QDRoleImageGalleryActivity.start(QDUGCItemViewHolder.this.context, bookId, circleId, postId, index, galleryItems, false, true);
                }
            }

            /**
             * Returns the holder's current item for every position.
             */
            @Override
            public UGCBaseItem getItem(int position) {
                return currentItem;
            }
        }

        /**
         * 返回文本在 maxLines 行内省略时的截断位置，不需要截断时返回 -1
         */
        private int computeEllipsizeOffset(TextPaint textPaint, CharSequence sequence, int maxLines, int width) {
            // Lays the text out at the given width with the same 1.0 multiplier and dp(2) - 2
            // extra spacing as the body view. When the layout needs more lines than maxLines, the
            // text from the start of the last allowed line onward is ellipsized to one line, and
            // the callback records where the cut begins. For example, maxLines 3, a five-line
            // layout whose third line starts at 80, and a cut 25 characters into that tail give 80
            // + 25 = 105.
            StaticLayout textLayout = new StaticLayout(sequence, textPaint,
                    width, Layout.Alignment.ALIGN_NORMAL, 1.0f, DimensionUtil.dp(2) - 2, true);
            int offset = -1;
            if (textLayout.getLineCount() > maxLines) {
                // Line index maxLines - 1 is the last line kept, so maxLines must be at least 1.
                int endLine = textLayout.getLineStart(maxLines - 1);
                CharSequence lastLineText = sequence.subSequence(endLine, sequence.length());
                // A one-element array lets the lambda write the cut start back out.
                int[] lastLineRange = new int[]{0};
                TextUtils.ellipsize(lastLineText, textPaint, width, TextUtils.TruncateAt.END,
                        false, (start, end) -> {
                            lastLineRange[0] = start;
                        });
                offset = endLine + lastLineRange[0];
            }
            return offset;
        }

    }

    /**
     * Display options for a row; the holder constructor reads the max lines and enabled flag, and
     * every bind reads the rest. All setters return the Config for chaining except setShowReward.
     */
    public static class Config {
        /**
         * NUM_STD_1 hands the comment count and the more text to NumberFormatter together;
         * NUM_STD_2 shows the more text only when the count is zero.
         */
        public enum NumStandard {
            NUM_STD_1,
            NUM_STD_2
        }

        /**
         * Defaults: 5 lines, no more text, comment count and like shown, reward shown, GIFs not
         * played, NUM_STD_1, no divider, header (avatar, name, tags) and footer (time, counts)
         * shown, content area not clickable.
         */
        private int maxLines = 5;
        /**
         * Full text also shows the separate parent-name line for replies.
         */
        private boolean fullText = false;
        private boolean showCommentCount = true;
        private String moreText = "";
        private boolean showLike = true;
        private boolean playGif = false;
        private NumStandard numStandard = NumStandard.NUM_STD_1;
        private boolean showDivider = false;
        private boolean showReward = true;
        private boolean showHeaderInfo = true;
        private boolean showFooterInfo = true;
        private boolean enabled = false;


        public int getMaxLines() {
            return maxLines;
        }

        public NumStandard getNumStandard() {
            return numStandard;
        }

        /**
         * Passes moreText through StringUtil.orEmpty before returning it.
         */
        public String getMoreText() {
            return StringUtil.orEmpty(moreText);
        }

        public boolean isPlayGif() {
            return playGif;
        }

        public boolean isShowDivider() {
            return showDivider;
        }

        public boolean isShowLike() {
            return showLike;
        }

        public boolean isShowCommentCount() {
            return showCommentCount;
        }

        public boolean isFullText() {
            return fullText;
        }

        public Config setMaxLines(int maxLines) {
            this.maxLines = maxLines;
            return this;
        }

        public Config setNumStandard(NumStandard standard) {
            this.numStandard = standard;
            return this;
        }

        public Config setPlayGif(boolean playGif) {
            this.playGif = playGif;
            return this;
        }

        public Config setMoreText(String moreText) {
            this.moreText = moreText;
            return this;
        }

        public Config setShowDivider(boolean showDivider) {
            this.showDivider = showDivider;
            return this;
        }

        public Config setShowLike(boolean showLike) {
            this.showLike = showLike;
            return this;
        }

        /**
         * Returns void, so it cannot sit inside a setter chain; bind reads the field directly.
         */
        public void setShowReward(boolean showReward) {
            this.showReward = showReward;
        }

        public Config setShowCommentCount(boolean showCommentCount) {
            this.showCommentCount = showCommentCount;
            return this;
        }


        public Config setFullText(boolean fullText) {
            this.fullText = fullText;
            return this;
        }

        public boolean isShowHeaderInfo() {
            return showHeaderInfo;
        }

        public Config setShowHeaderInfo(boolean showHeaderInfo) {
            this.showHeaderInfo = showHeaderInfo;
            return this;
        }

        public boolean isShowFooterInfo() {
            return showFooterInfo;
        }

        public Config setShowFooterInfo(boolean showFooterInfo) {
            this.showFooterInfo = showFooterInfo;
            return this;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public Config setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }
    }

    /**
     * Source-only marker with no members, placed on the int style parameters of the deprecated
     * factories.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Style {
    }


    /**
     * Deprecated factory taking an int style and plain View listeners. The interface listeners
     * stay null, so like, reply and root clicks reach only the passed listener.
     */
    @Deprecated
    public static QDUGCItemViewHolder createViewHolder(Context context, ViewGroup parent, @Style int style, View.OnClickListener onReplyClickListener, View.OnLongClickListener onLongClickListener, boolean playGif) {
        View view = LayoutInflater.from(context).inflate(R.layout.bookcomment_item_layout, parent, false);
        return new QDUGCItemViewHolder(context, view, style, onReplyClickListener, onLongClickListener, null, null, playGif);
    }

    /**
     * Deprecated factory taking an int style and the interface listeners. The plain View listeners
     * are null, so the holder's own handlers dispatch to the interfaces.
     */
    @Deprecated
    public static QDUGCItemViewHolder createItemViewHolder(Context context, ViewGroup parent, @Style int style, ClickListener listener, CommentLongClickContract longClickListener, boolean playGif) {
        View view = LayoutInflater.from(context).inflate(R.layout.bookcomment_item_layout, parent, false);
        return new QDUGCItemViewHolder(context, view, style, null, null, listener, longClickListener, playGif);
    }

    /**
     * Deprecated factory taking a Config with plain View listeners and no interface listeners.
     */
    @Deprecated
    public static QDUGCItemViewHolder createViewHolder(Context context, ViewGroup parent, Config config, View.OnClickListener onReplyClickListener, View.OnLongClickListener onLongClickListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.bookcomment_item_layout, parent, false);
        return new QDUGCItemViewHolder(context, view, config, onReplyClickListener, onLongClickListener, null, null);
    }

    /**
     * Inflates bookcomment_item_layout against the parent without attaching it and routes every
     * click through the interfaces.
     */
    public static QDUGCItemViewHolder createViewHolder(Context context, ViewGroup parent, Config config, ClickListener listener, CommentLongClickContract longClickListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.bookcomment_item_layout, parent, false);
        return new QDUGCItemViewHolder(context, view, config, null, null, listener, longClickListener);
    }

    /**
     * Binds only holders of this type and ignores any other; postId is passed on to bind as the
     * highlight id.
     */
    public static void bindViewHolder(RecyclerView.ViewHolder holder, UGCBaseItem item, int position, long postId) {
        if (holder instanceof QDUGCItemViewHolder) {
            ((QDUGCItemViewHolder) holder).bind(item, position, postId);
        }
    }

    /**
     * Row tap callbacks; each receives the tapped view and the adapter position that bind stored
     * on it.
     */
    public interface ClickListener {
        void onClickFavorListener(FavourLayout view, int position);

        void onClickReplyListener(View view, int position);

        void onClickRootListener(View view, int position);

        void onClickContentListener(View view, int position);
    }

    /**
     * Long-press callbacks; onLongClick calls onLongClickContentListener for both the comment and
     * content areas.
     */
    public interface CommentLongClickContract {
        boolean onLongClickContentListener(View v, int position);

        boolean onLongClickRootListener(View v, int position);
    }
}
