/*
 * Builds and binds RecyclerView rows for a comment list. Each row shows the commenter's avatar,
 * name, rank and essence tags, a rich-text body, an image grid, a reply count, a like control and
 * a preview of nested replies. Each static createViewHolder inflates the row layout and passes
 * either a style code or a ready QDCommentComponentBuilder. A style code is first turned into a
 * builder by createBuilderForStyle. The constructor finds the views and wires the listeners, and
 * bindViewHolder calls bind, which fills every view from a CommentItem and stores the adapter
 * position as a view tag for onClick and onLongClick to read. The holder keeps the last bound item
 * in commentItem, which the click handlers and the grid adapter share; the grid adapter and the
 * reward drawable are created on first use and then reused.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.QDFontTextView;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.qd.ui.component.provider.ItemProvider;
import com.qd.ui.component.widget.imageview.QDFilterImageView;
import com.jaltelio.QDReader.R;
import com.qd.ui.component.modules.imagepreivew.ImageGalleryItem;
import com.jaltelio.QDReader.repository.entity.BitmapInfoItem;
import com.jaltelio.QDReader.component.entity.CommentItem;
import com.jaltelio.QDReader.component.entity.richtext.AtBean;
import com.jaltelio.QDReader.component.entity.richtext.RichTextBaseElement;
import com.jaltelio.QDReader.component.entity.richtext.RichTextElementType;
import com.jaltelio.QDReader.component.entity.richtext.circle.CirclePostReply;
import com.jaltelio.QDReader.core.util.CountFormatter;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.core.util.DisplayUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.framework.core.util.StringUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.ixlefen.component.imageloader.RequestOptionsConfig;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageInfo;
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageView;
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageViewAdapter;
import com.jaltelio.QDReader.ui.activity.QDGalleryActivity;
import com.jaltelio.QDReader.ui.view.FavourLayout;
import com.jaltelio.QDReader.ui.view.UserTagView;
import com.qd.ui.component.widget.profilepicture.QDUIProfilePictureView;
import com.jaltelio.QDReader.ui.span.ContextImageSpan;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.richtext.RichContentTextView;
import com.jaltelio.richtext.RichTextMovementMethod;
import com.jaltelio.richtext.RichTextUtil;
import com.jaltelio.richtext.imagepreview.ImagePreviewDialog;
import com.qd.ui.component.widget.span.EmojiImageSpan;
import com.jaltelio.richtext.span.ElementClickListener;
import com.jaltelio.QDReader.component.entity.richtext.EmojiBean;
import com.jaltelio.QDReader.repository.entity.richtext.element.IRTBaseElement;
import com.jaltelio.QDReader.repository.entity.richtext.element.RTAtBean;
import com.jaltelio.QDReader.repository.entity.richtext.element.RTElementType;
import com.jaltelio.QDReader.repository.entity.richtext.element.RTEmojiBean;
import com.jaltelio.richtext.util.RichTextLinkFactory;
import com.jaltelio.richtext.util.RichTextHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Groups the row's static factories, its listener interfaces, the view holder and the option
 * builder the holder reads while binding.
 */
public class QDBookCommentComponent {

    /**
     * Source-retention marker for the int style code. It declares no values, so any int is
     * accepted. createBuilderForStyle gives 2, 3, 5, 6 and 7 their own settings and sends every
     * other value to its default branch.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Style {
    }

    /**
     * Click-only factory. It passes null for the long-click, action and content-long-click
     * listeners and false for GIF animation. Inflating with attachToRoot false leaves attaching
     * the row to the RecyclerView.
     */
    public static QDBookCommentItemViewHolder createViewHolder(Context context, ViewGroup parent, @Style int style,
                                                               View.OnClickListener onClickListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.bookcomment_item_layout, parent, false);
        return new QDBookCommentItemViewHolder(context, view, style, onClickListener, null, null, null, false);
    }

    /**
     * Adds a plain long-click listener, which the constructor installs on the comment layout in
     * place of the holder's own onLongClick.
     */
    public static QDBookCommentItemViewHolder createViewHolder(Context context, ViewGroup parent, @Style int style,
                                                               View.OnClickListener onClickListener,
                                                               View.OnLongClickListener onLongClickListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.bookcomment_item_layout, parent, false);
        return new QDBookCommentItemViewHolder(context, view, style, onClickListener, onLongClickListener, null, null, false);
    }

    /**
     * Same as the previous factory plus animateGif. createBuilderForStyle copies the flag into the
     * builder, so GIF cells in the grid play instead of stopping on a frame and showing a GIF tag.
     */
    public static QDBookCommentItemViewHolder createViewHolder(Context context, ViewGroup parent, @Style int style,
                                                               View.OnClickListener onClickListener,
                                                               View.OnLongClickListener onLongClickListener,
                                                               boolean animateGif) {
        View view = LayoutInflater.from(context).inflate(R.layout.bookcomment_item_layout, parent, false);
        return new QDBookCommentItemViewHolder(context, view, style, onClickListener, onLongClickListener, null, null, animateGif);
    }

    /**
     * Listener-interface factory. Because no plain click listener is given, the constructor makes
     * the holder itself the handler for clicks and long clicks. Taps then reach actionListener
     * through onClick, and long presses reach longClickListener through onLongClick.
     */
    public static QDBookCommentItemViewHolder createViewHolder(Context context, ViewGroup parent, @Style int style,
                                                               CommentActionListener actionListener,
                                                               ContentLongClickListener longClickListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.bookcomment_item_layout, parent, false);
        return new QDBookCommentItemViewHolder(context, view, style, null, null, actionListener, longClickListener, false);
    }

    /**
     * Same as the previous factory, with the GIF animation flag passed on to
     * createBuilderForStyle.
     */
    public static QDBookCommentItemViewHolder createViewHolder(Context context, ViewGroup parent, @Style int style,
                                                               CommentActionListener actionListener,
                                                               ContentLongClickListener longClickListener,
                                                               boolean animateGif) {
        View view = LayoutInflater.from(context).inflate(R.layout.bookcomment_item_layout, parent, false);
        return new QDBookCommentItemViewHolder(context, view, style, null, null, actionListener, longClickListener,
                animateGif);
    }

    /**
     * Takes a ready builder and skips createBuilderForStyle. The constructor replaces a null
     * builder with one holding the defaults: five lines, count shown, like shown.
     */
    public static QDBookCommentItemViewHolder createViewHolder(Context context, ViewGroup parent,
                                                               QDCommentComponentBuilder builder,
                                                               CommentActionListener actionListener,
                                                               ContentLongClickListener longClickListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.bookcomment_item_layout, parent, false);
        return new QDBookCommentItemViewHolder(context, view, builder, null, null, actionListener, longClickListener);
    }

    /**
     * Only holders of this class are bound; any other holder is silently left untouched. A
     * highLightId above 0 that equals the item's id gives the row the highlight background.
     */
    public static void bindViewHolder(RecyclerView.ViewHolder viewHolder, CommentItem commentItem, int position,
                                      long highLightId) {
        if (viewHolder instanceof QDBookCommentItemViewHolder) {
            QDBookCommentItemViewHolder stateViewHolder = (QDBookCommentItemViewHolder) viewHolder;
            stateViewHolder.bind(commentItem, position, highLightId);
        }
    }

    /**
     * Callbacks that onClick calls for routed views. The position argument is the tag stored at
     * the last bind, so it is the adapter position from the holder's most recent bind.
     */
    public interface CommentActionListener {
        void onClickRootListener(View view, int position);

        void onClickReplyListener(View view, int position);

        /**
         * Receives the holder's like layout itself, so the callee can update the liked state
         * directly.
         */
        void onClickFavorListener(FavourLayout view, int position);
    }

    /**
     * Invoked by onLongClick for the comment and content layouts. onLongClick discards the
     * returned boolean.
     */
    public interface ContentLongClickListener {
        boolean onLongClickContentListener(View view, int position);
    }

    /**
     * The holder is its own click handler, long-click handler and rich-text element listener.
     * Mention spans in the body call back into onElementClick.
     */
    public static class QDBookCommentItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener, ElementClickListener {

        /**
         * Item from the most recent bind with a non-null argument, and null before that. onClick
         * reads it to open profile pages, and the grid adapter returns it from getItem.
         */
        protected CommentItem commentItem;
        /**
         * Display options fixed at construction. Each bind reads the max lines and the count,
         * like, divider and parent-name flags from it.
         */
        protected QDCommentComponentBuilder builder;
        /**
         * Created on the first bind of a reward-type comment and reused after that; bind resets
         * its bounds every time.
         */
        protected Drawable rewardDrawable;
        protected CommentActionListener actionListener;
        protected ContentLongClickListener longClickListener;
        protected Context context;

        /**
         * Created on the first bind that has images, then reused by swapping its image list.
         */
        protected MyNineGridImageViewAdapter imageAdapter;

        protected QDUIProfilePictureView headIcon;
        protected TextView userNameView;

        protected UserTagView userTagView;
        protected TextView essenceTagView;
        protected RichContentTextView bodyView;
        protected TextView parentNameView;

        protected View contentLayout;
        protected View commentLayout;

        protected TextView timeView;
        protected TextView replyCountView;

        protected View emptyView;
        protected View dividerView;

        protected TextView titleView;
        protected FavourLayout likeLayout;
        protected NineGridImageView imageGridView;
        protected QDFontTextView imageCountView;
        protected LinearLayout replyListLayout;

        /**
         * Style-code constructor: it converts the style into a builder and delegates to the
         * builder constructor.
         */
        @SuppressLint("ClickableViewAccessibility")
        public QDBookCommentItemViewHolder(Context context, View itemView, @Style int style,
                                           View.OnClickListener onClickListener,
                                           View.OnLongClickListener onLongClickListener,
                                           CommentActionListener actionListener,
                                           ContentLongClickListener longClickListener,
                                           boolean animateGif) {
            this(context, itemView, createBuilderForStyle(context, style, animateGif), onClickListener, onLongClickListener,
                    actionListener, longClickListener);
        }

        /**
         * Every branch starts from the builder defaults: five lines, count shown, empty label,
         * like shown. Java matches the case labels no matter where default sits. Style 2 only caps
         * the body at 3 lines. Style 6 keeps five lines, sets the label from pinglun, uses
         * NUM_STD_2 so a zero count shows the label alone, and shows the divider. Any unlisted
         * style, for example 0, shows unlimited lines and hides both the count and the like.
         */
        private static QDCommentComponentBuilder createBuilderForStyle(Context context, int style, boolean animate) {
            QDCommentComponentBuilder builder = new QDCommentComponentBuilder();
            switch (style) {
                default:
                    builder.setMaxLines(Integer.MAX_VALUE)
                            .setCountText(context.getResources().getString(R.string.pinglun))
                            .setShowCount(false)
                            .setShowLike(false);
                    break;
                case 2:
                    builder.setMaxLines(3);
                    break;
                case 3:
                    builder.setMaxLines(Integer.MAX_VALUE)
                            .setShowParentName(true)
                            .setShowCount(false);
                    break;
                case 5:
                    builder.setMaxLines(5)
                            .setCountText(context.getResources().getString(R.string.pinglun))
                            .setShowLike(false);
                    break;
                case 6:
                    builder.setMaxLines(5)
                            .setCountText(context.getResources().getString(R.string.pinglun))
                            .setNumStandard(QDCommentComponentBuilder.NumStandard.NUM_STD_2)
                            .setShowDivider(true);
                    break;
                case 7:
                    builder.setMaxLines(5)
                            .setCountText(context.getResources().getString(R.string.huifu))
                            .setNumStandard(QDCommentComponentBuilder.NumStandard.NUM_STD_2)
                            .setShowDivider(true);
                    break;
            }
            // Set after the switch, so every style, the default one included, follows the caller's
            // GIF flag.
            builder.setAnimateGif(animate);
            return builder;
        }

        /**
         * Main constructor. It stores the builder and listeners, finds the views, installs touch
         * and click routing and sets up the grid's image loader. It binds no data; that happens in
         * bind.
         */
        @SuppressLint("ClickableViewAccessibility")
        public QDBookCommentItemViewHolder(Context context, View itemView, QDCommentComponentBuilder builder,
                                           View.OnClickListener listener,
                                           View.OnLongClickListener longClickListener,
                                           CommentActionListener actionListener,
                                           ContentLongClickListener contentLongClickListener) {
            super(itemView);
            // A missing builder falls back to the defaults, so the rest of the holder can read
            // builder without null checks.
            if (builder == null) builder = new QDCommentComponentBuilder();
            {//apply builder
                this.builder = builder;
            }
            this.context = context;
            this.actionListener = actionListener;
            this.longClickListener = contentLongClickListener;

            {//find views
                commentLayout = itemView.findViewById(R.id.layoutComment);
                contentLayout = itemView.findViewById(R.id.layoutContent);

                {//头像 & 昵称
                    headIcon = itemView.findViewById(R.id.user_head_icon);
                    userNameView = itemView.findViewById(R.id.user_name);
                    userTagView = itemView.findViewById(R.id.layoutLabel);
                    essenceTagView = itemView.findViewById(R.id.tvTag);
                }
                bodyView = (RichContentTextView) itemView.findViewById(R.id.forum_body);
                // Adds 2dp minus 2px of line spacing. findTruncateOffset builds its StaticLayout
                // with the same extra spacing, so its line count matches what the view draws.
                bodyView.setLineSpacing(DensityUtil.dp2px(2f) - 2, 1f);
                parentNameView = (TextView) itemView.findViewById(R.id.tvParentName);
                timeView = (TextView) itemView.findViewById(R.id.forum_time);
                replyCountView = (TextView) itemView.findViewById(R.id.txtReplyCount);
            }
            emptyView = itemView.findViewById(R.id.empty_layout);
            dividerView = itemView.findViewById(R.id.interaction_item_divide_line);
            {//bind builder
                // The view's own line cap and end ellipsis apply to every body. For plain comments
                // with rich elements, bind also cuts the text by hand when a limit is set.
                bodyView.setMaxLines(builder.getMaxLines());
                bodyView.setEllipsize(TextUtils.TruncateAt.END);
                // Body touches go straight to RichTextMovementMethod with the current text. When
                // that returns true, the TextView's own touch handling is skipped for the event.
                bodyView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return onBodyTouch(v, event);
                    }
                });
            }
            titleView = itemView.findViewById(R.id.tvTitle);
            likeLayout = itemView.findViewById(R.id.layoutLike);
            imageGridView = itemView.findViewById(R.id.nineGridView);
            imageCountView = itemView.findViewById(R.id.tvImgCount);
            // Gives the image-count badge the app's custom font.
            FontHelper.applyFont(imageCountView);

            // The avatar and the name always use the holder's onClick, so they open profile pages
            // whichever listener the caller supplied.
            headIcon.setOnClickListener(this);
            userNameView.setOnClickListener(this);

            // A supplied click listener takes over the count, like and comment-layout clicks, so
            // actionListener is not called for those views. contentLayout gets no click listener
            // here.
            if (listener != null) {
                replyCountView.setOnClickListener(listener);
                likeLayout.setOnClickListener(listener);
                commentLayout.setOnClickListener(listener);
            } else {
                replyCountView.setOnClickListener(this);
                likeLayout.setOnClickListener(this);
                commentLayout.setOnClickListener(this);
            }
            // Same rule for long presses on the comment layout: the caller's listener if given,
            // otherwise the holder's onLongClick.
            if (longClickListener != null) commentLayout.setOnLongClickListener(longClickListener);
            else commentLayout.setOnLongClickListener(this);
            replyListLayout = itemView.findViewById(R.id.reply_list);
            // Width shared by three grid cells: the screen width minus 70dp. For example, a 1080px
            // screen at density 3 gives 1080 − 210 = 870px, so each cell is requested at 290px.
            int avatarMaxWidth = ScreenUtil.getScreenWidth() - DensityUtil.dp2px(70f);
            imageGridView.setImageLoader(new NineGridImageView.ImageLoader() {
                @Override
                public void onDisplayImage(Context context, final ImageView imageView, String url) {
                    // Before the async load starts, the cell gets a stroke foreground (on API
                    // levels above M) and a flat colour image. A recycled cell therefore never
                    // shows its previous picture while the new one loads.
                    if (imageView == null) return;
                    if (!StringUtil.isBlank(url)) {
                        try {
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                imageView.setForeground(ContextCompat.getDrawable(QDBookCommentItemViewHolder.this.context, R.drawable.bg_book_cover_stroke_1));
                            }
                            imageView.setImageResource(R.drawable.color_f5f7fa);
                        } catch (NoSuchMethodError e1) {
                            e1.getStackTrace();
                        }
                        int imgSize = avatarMaxWidth / 3;
                        // A non-positive width falls back to a fixed 99dp cell size.
                        if (imgSize <= 0) {
                            imgSize = DensityUtil.dp2px(99.0F);
                        }
                        if (imageView instanceof QDFilterImageView) {
                            ((QDFilterImageView) imageView).setIshowGifTag(false);
                        }
                        // The URL is stored on the view so the load callback can tell whether the
                        // cell was rebound to another URL before the load finished.
                        imageView.setTag(R.id.glide_uri, url);
                        // The image is preloaded with a listener, and that listener sets the
                        // drawable itself. The cell shows the picture only through applyResource.
                        YWImageLoader.preloadImage(context, url,
                                RequestOptionsConfig.getRequestConfig().toBuilder()
                                        .overrideWidth(imgSize)
                                        .overrideHeight(imgSize)
                                        .placeHolderResId(R.drawable.defaultcover_square)
                                        .errorResId(R.drawable.defaultcover_square)
                                        .build(),
                                new RequestListener() {
                                    @Override
                                    public boolean onResourceReady(Object resource, Object model, Target target,
                                                                   DataSource dataSource,
                                                                   boolean isFirstResource) {
                                        // The loaded resource is cast to Drawable; a result of any
                                        // other type would throw ClassCastException here.
                                        return applyResource((Drawable) resource, model, target, dataSource,
                                                isFirstResource);
                                    }


                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target,
                                                                boolean isFirstResource) {
                                        // On failure the cell keeps the colour image set before
                                        // loading. Returning false lets the loader carry on with
                                        // its usual failure handling.
                                        return false;
                                    }

                                    public boolean applyResource(Drawable resource, Object model, Target<Drawable> target,
                                                                 DataSource dataSource, boolean isFirstResource) {
                                        // Drops stale results when the cell's tag no longer equals
                                        // the request's model. A null model skips the check.
                                        if (model != null && !model.equals(imageView.getTag(R.id.glide_uri))) {
                                            //异步线程加载url不相等
                                            return false;
                                        }
                                        imageView.setImageDrawable(resource);
                                        // Only GIF results in QDFilterImageView cells get special
                                        // handling. If the builder asks for animation, the GIF is
                                        // started unless it is already running. Otherwise it is
                                        // stopped and the GIF tag is shown instead.
                                        if (resource instanceof GifDrawable) {
                                            if (imageView instanceof QDFilterImageView) {
                                                if (QDBookCommentItemViewHolder.this.builder != null
                                                        && QDBookCommentItemViewHolder.this.builder.isAnimateGif()) {
                                                    if (!((GifDrawable) resource).isRunning()) {
                                                        ((GifDrawable) resource).start();
                                                    }
                                                } else {
                                                    ((QDFilterImageView) imageView).setIshowGifTag(true);
                                                    ((GifDrawable) resource).stop();
                                                }
                                            }
                                        }
                                        // Returning true tells the loader the resource was
                                        // consumed here.
                                        return true;
                                    }
                                });

                    }
                }

                // Nothing is kept here; every cell loads through the image loader.
                @Override
                public Bitmap getCacheImage(String url) {
                    return null;
                }
            });
        }

        /**
         * Fills every view of the row from the item. A null item returns at once and leaves
         * whatever the recycled holder showed before. The order matters: commentItem and the
         * position tags are set before any click can need them, and the reply block at the end can
         * hide the count view set earlier.
         */
        public void bind(CommentItem item, int position, long highLightId) {
            if (item == null) {
                return;
            }
            commentItem = item;
            // Highlights the row only when highLightId is above 0 and equals the item id.
            // Otherwise both backgrounds are reset, because recycled holders keep their earlier
            // colours.
            if (highLightId > 0 && commentItem.id == highLightId) {
                commentLayout.setBackgroundResource(R.drawable.bg_color_fff4cc_radius_12);
                replyListLayout.setBackgroundColor(context.getResources().getColor(R.color.color_fff9e6));
            } else {
                commentLayout.setBackgroundResource(R.drawable.item_bg_transparent);
                replyListLayout.setBackgroundColor(context.getResources().getColor(R.color.color_f5f7fa));
            }
            //设置监听事件的tag
            commentLayout.setTag(R.id.interaction_item_position, position);
            // Rewritten on every bind because recycled holders change position. onClick and
            // onLongClick unbox these tags to Integer, so each routed view needs one before it can
            // be tapped.
            contentLayout.setTag(R.id.interaction_item_position, position);
            replyCountView.setTag(R.id.interaction_item_position, position);
            likeLayout.setTag(R.id.interaction_item_position, position);

            {//Head icon, nickname, rank, essence
                // Sets the avatar image first, then loads its frame by frame id and URL.
                headIcon.setProfilePicture(commentItem.userHeadIcon);
                headIcon.loadPicture(commentItem.frameId, commentItem.frameUrl);
                userNameView.setText(commentItem.userName);
                bindRank();
                essenceTagView.setVisibility(this.commentItem.getIsEssence() ? View.VISIBLE : View.GONE);
            }
            // The mention and emoticon maps are converted to rich-text beans before splitting.
            // Below, slot 0 of the result is used as the body's text elements and slot 1 as its
            // image elements.
            JSONArray[] contentElements = RichTextUtil.splitElements(
                    this.commentItem.getBody(),
                    toRichTextAt(item.getAt()),
                    toRichTextEmoji(item.getEmoti()));

            // Reward comments show a label before the plain body. This branch uses no rich text
            // and no manual truncation, so only the view's maxLines applies.
            if (this.commentItem.reviewType == 2) {// 打赏类型
                // A throwaway paint at 12dp, used only to measure the label's width.
                Paint paint = new Paint();
                paint.setTextSize(DensityUtil.dp2px(12F));

                if (rewardDrawable == null) {
                    rewardDrawable = ContextCompat.getDrawable(context, R.drawable.gradient_f7a90c_fac60c_radius_2_shape);
                }

                if (rewardDrawable != null) {
                    String markText = context.getResources().getString(R.string.dashang);
                    int strWidth = Math.round(paint.measureText(markText, 0, markText.length()));
                    // The badge is the label width plus 10px wide and 16dp plus 2px tall. For
                    // example, a label measured at 24px at density 3 gives a 34 × 50px badge.
                    rewardDrawable.setBounds(0, 0, strWidth + 10, DensityUtil.dp2px(16F) + 2);

                    // The text is the label, a space and the body; the image span covers only the
                    // label characters.
                    StringBuilder builder = new StringBuilder(markText);
                    builder.append(" ").append(this.commentItem.getBody());
                    SpannableString spannableString = new SpannableString(builder);
                    spannableString.setSpan(new ContextImageSpan(rewardDrawable) {
                        @Override
                        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
                                         int y, int bottom, Paint paint) {
                            // super draws the gradient badge. The label is then drawn in white at
                            // 10dp, 10px from the badge's left edge, with its baseline at (y +
                            // font height) / 2.
                            super.draw(canvas, text, start, end, x, top, y, bottom, paint);

                            paint.setColor(ContextCompat.getColor(context, R.color.white));
                            paint.setTypeface(Typeface.create("normal", Typeface.NORMAL));
                            paint.setTextSize(DensityUtil.dp2px(10f));
                            float height = paint.getFontMetrics().bottom - paint.getFontMetrics().top;

                            canvas.drawText(text.subSequence(start, end).toString(), x + 10, (y + height) / 2, paint);
                        }
                    }, 0, markText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    bodyView.setText(spannableString);
                } else {
                    bodyView.setText(this.commentItem.getBody());
                }
            } else {
                // Reply comments, marked by a non-blank parent nickname, get a reply prefix before
                // the body.
                if (!StringUtil.isBlank(this.commentItem.getParentNickName())) {

                    SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
                    SpannableString spanPrefix = new SpannableString("");

                    spanPrefix.setSpan(RichTextLinkFactory.createAtSpan(context, context.getResources().getString(R.string.huifu) + "@" + this.commentItem.getParentNickName() + " ", true), 0, spanPrefix.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanBuilder.append(spanPrefix);
                    // With text elements, the rich body goes after the prefix and the combined
                    // text is shown. Without them, the plain body replaces everything. This branch
                    // does no manual truncation.
                    JSONArray myat = contentElements[0];
                    if (myat != null && myat.length() > 0) {
                        spanBuilder.append(new SpannableString(
                                RichTextUtil.buildRichTextFromArray(bodyView,
                                        myat,
                                        this,
                                        false,
                                        null)));
                        bodyView.setText(new SpannableString(spanBuilder));
                    } else {
                        bodyView.setText(this.commentItem.getBody());
                    }
                    // The parent-name line appears only when the builder enables it. Its clicks go
                    // to onClick, which opens the parent user's page.
                    if (builder.isShowParentName()) {//default false
                        parentNameView.setVisibility(View.VISIBLE);
                        parentNameView.setOnClickListener(this);
                        String orginPoster = context.getResources().getString(R.string.huifu);
                        parentNameView.setText(String.format("", orginPoster, this.commentItem.getParentNickName()));
                    } else {
                        parentNameView.setVisibility(View.GONE);
                    }
                } else {
                    // Plain comments: the text elements become spans with this holder as the
                    // element listener, and processSpans then adjusts them against bodyView.
                    JSONArray at = contentElements[0];
                    if (at != null && at.length() > 0) {

                        SpannableStringBuilder builder = RichTextUtil.buildRichTextFromArray(bodyView, at, this, false, null);
                        RichTextHelper.processSpans(builder, bodyView);
                        // With a finite line cap, the text is cut by hand. The width is the
                        // display width minus 54dp and 16dp; at 1080px and density 3 that is 1080
                        // − 162 − 48 = 870px.
                        if (this.builder.getMaxLines() < Integer.MAX_VALUE) {
                            int avatarMaxWidth = ScreenUtil.getDisplayWidth() - DensityUtil.dp2px(54f) - DensityUtil.dp2px(16f);
                            int offset = findTruncateOffset(
                                    bodyView.getPaint(),
                                    builder,
                                    this.builder.getMaxLines(),
                                    avatarMaxWidth);
                            // −1 means the text fits in the cap. Otherwise the text is cut at the
                            // offset and "..." is appended. The cast holds because subSequence on
                            // a SpannableStringBuilder returns a SpannableStringBuilder.
                            if (offset != -1) {
                                CharSequence truncateText = builder.subSequence(0, offset);
                                bodyView.setText(((SpannableStringBuilder) truncateText).append("..."));
                            } else {
                                bodyView.setText(builder);
                            }
                        } else {
                            bodyView.setText(builder);
                        }
                    } else {
                        bodyView.setText(this.commentItem.getBody());
                    }
                }
            }
            // Images come from the rich text only when the item reports no images of its own. Type
            // 3 elements give the Url that BitmapInfoItem parses. Type 9 elements are kept only
            // when their JSON has an Image key. A JSONException stops the loop before
            // setImageList, so a partly collected list is dropped.
            JSONArray imageJsonArray = contentElements[1];
            if (this.commentItem.getImageCount() <= 0 && imageJsonArray != null) {
                ArrayList<String> imageLists = new ArrayList<>();
                try {

                    JSONObject imgObj;
                    int type = 0;
                    String text;
                    int index = 0;
                    final int len = imageJsonArray.length();
                    while (index < len) {
                        imgObj = imageJsonArray.optJSONObject(index++);
                        type = imgObj.optInt("Type");
                        text = imgObj.optString("Text");
                        if (type == 3) {
                            imageLists.add(new BitmapInfoItem(new JSONObject(text)).Url);
                        } else if (type == 9) {
                            JSONObject jsoText = new JSONObject(text);
                            if (jsoText.has("Image")) {
                                imageLists.add("" + text);
                            }
                        }
                    }
                    item.setImageList(imageLists);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Publish time, formatted from the item's post date.
            timeView.setText(TimeUtil.formatPublishedTime(this.commentItem.postDate));
            // The count shows only when the builder allows it and postCount is not negative. Under
            // NUM_STD_2, zero shows just the label and 1234 shows the formatted number. Under
            // NUM_STD_1, the number and the label are always combined.
            if (builder.isShowCount() && this.commentItem.postCount >= 0) {
                replyCountView.setVisibility(View.VISIBLE);
                if (builder.getNumStandard() == QDCommentComponentBuilder.NumStandard.NUM_STD_2) {
                    replyCountView.setText(this.commentItem.postCount == 0
                            ? builder.getCountText()
                            : CountFormatter.formatCount(this.commentItem.postCount));
                } else {
                    replyCountView.setText(CountFormatter.formatCountWithText(this.commentItem.postCount, builder.getCountText()));
                }
            } else {
                replyCountView.setVisibility(View.GONE);
            }
            // The empty-state view shows when the comment has no posts (postCount below 1). Both
            // views here are null-checked before use.
            if (this.emptyView != null) {
                this.emptyView.setVisibility(this.commentItem.postCount < 1 ? View.VISIBLE : View.GONE);
            }
            if (this.dividerView != null) {
                this.dividerView.setVisibility(builder.isShowDivider() ? View.VISIBLE : View.GONE);
            }
            // The title line appears only for a non-blank title.
            if (!StringUtil.isBlank(item.getTitle())) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(item.getTitle());
            } else {
                titleView.setVisibility(View.GONE);
            }
            // The grid binds only when the item reports images. bindImages also hides the grid for
            // a null or empty list.
            if (item.getImageCount() > 0) {
                bindImages(item.getNineImageList());
            } else {
                imageGridView.setVisibility(View.GONE);
                imageCountView.setVisibility(View.GONE);
            }
            // The like control gets its liked state from isLike == 1, plus the count and the
            // label.
            if (builder.isShowLike()) {
                likeLayout.setVisibility(View.VISIBLE);
                likeLayout.setLikeInfo(item.isLike == 1, item.likeCount, context.getResources().getString(R.string.zan_one));
            } else {
                likeLayout.setVisibility(View.GONE);
            }
            // The reply preview is rebuilt from scratch on every bind, since recycled holders keep
            // old child rows. While it shows, the reply-count text is hidden, overriding the
            // visibility set above.
            CirclePostReply postReply = item.getPostReply();
            if (postReply != null) {
                replyListLayout.setVisibility(View.VISIBLE);
                replyListLayout.removeAllViews();
                replyCountView.setVisibility(View.GONE);
                // A single 8-length dimension sets the margins of the reply rows and of the "more"
                // link.
                final float margin = context.getResources().getDimension(R.dimen.length_8);
                List<CirclePostReply.ItemsBean> items = postReply.getItems();
                // One inflated row per reply. The items list must be non-null because size() is
                // called on it directly.
                for (int i = 0; i < items.size(); i++) {
                    View replyView = LayoutInflater.from(context).inflate(
                            R.layout.circle_post_detail_reply_list_item, null);
                    // This local bodyView shadows the field, so every setting below changes only
                    // the reply row.
                    RichContentTextView bodyView =
                            (RichContentTextView) replyView.findViewById(R.id.circle_post_comment_body);
                    // Replies are capped at 3 lines. The movement method and the touch listener
                    // both let the spans in the row respond to taps.
                    bodyView.setMaxLines(3);

                    bodyView.setMovementMethod(RichTextMovementMethod.getInstance());
                    bodyView.setLineSpacing(DensityUtil.dp2px(2f) - 2, 1.15f);
                    bodyView.setEllipsize(TextUtils.TruncateAt.END);
                    bodyView.setPadding(0, 0, 0, DensityUtil.dp2px(8f));
                    bodyView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return handleBodyTouch((RichContentTextView) v, v, event);
                        }
                    });
                    // The row carries the parent comment's position, so tapping a reply reports
                    // that comment's position to onClickRootListener.
                    bodyView.setTag(R.id.interaction_item_position, position);
                    bodyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onRootViewClicked(v);
                        }
                    });
                    CirclePostReply.ItemsBean itemsBean = items.get(i);
                    SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
                    // The prefix is nickname, the reply word, parent nickname and ": ". The first
                    // span covers the nickname and opens the replier's page. The second starts two
                    // characters after the nickname and runs to the end, opening the parent user's
                    // page.
                    if (!StringUtil.isBlank(itemsBean.getParentNickName())) {
                        SpannableString preSpanStr =
                                new SpannableString(itemsBean.getNickName() +
                                        context.getResources().getString(R.string.huifu) + itemsBean.getParentNickName() + ": ");
                        //评论端
                        final long userId = itemsBean.getUserId();
                        //被评论端
                        final long parentUserId = itemsBean.getParentUserId();
                        preSpanStr.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                NavigationHelper.openUserHomePage(widget.getContext(), userId);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                // The name spans are drawn in the link colour with no underline.
                                ds.setColor(context.getResources().getColor(R.color.color_5d78c9));
                                ds.setUnderlineText(false);
                            }
                        }, 0, itemsBean.getNickName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        preSpanStr.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                NavigationHelper.openUserHomePage(widget.getContext(), parentUserId);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(context.getResources().getColor(R.color.color_5d78c9));
                                ds.setUnderlineText(false);
                            }
                        }, itemsBean.getNickName().length() + 2, preSpanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanBuilder.append(preSpanStr);
                    } else {
                        // With no parent, a single span covers the nickname plus ": " and opens
                        // the replier's page.
                        SpannableString preSpanStr = new SpannableString(itemsBean.getNickName() + ": ");
                        final long userId = itemsBean.getUserId();
                        preSpanStr.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                NavigationHelper.openUserHomePage(widget.getContext(), userId);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(context.getResources().getColor(R.color.color_5d78c9));
                                ds.setUnderlineText(false);
                            }
                        }, 0, preSpanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanBuilder.append(preSpanStr);
                    }

                    // The reply body becomes rich text with this holder as the element listener,
                    // and emoticon spans are applied before it is appended.
                    SpannableString spanContent = new SpannableString(
                            RichTextUtil.buildRichTextWithFlags(bodyView,
                                    itemsBean.getBody(),
                                    this,
                                    false, false, false));
                    spanBuilder.append(applyEmoticonSpans(bodyView, spanContent));
                    // Reply width is 16dp narrower than the main body: 1080 − 162 − 48 − 48 =
                    // 822px at density 3.
                    int avatarMaxWidth = ScreenUtil.getDisplayWidth() - DensityUtil.dp2px(54f) - DensityUtil.dp2px(16f) - DensityUtil.dp2px(16f);
                    int offset = findTruncateOffset(
                            bodyView.getPaint(),
                            spanBuilder,
                            3,
                            avatarMaxWidth);
                    // The budget for ellipsize is three line-widths measured as a single line.
                    // When the text overflows 3 lines, the budget shrinks by 32dp and "..." is
                    // appended first. For example, 822px gives 2466px, or 2370px after overflow at
                    // density 3.
                    int truncateWidth = avatarMaxWidth * 3;
                    if (offset != -1) {
                        truncateWidth = truncateWidth - DensityUtil.dp2px(32);
                        spanBuilder.append("...");
                    }
                    bodyView.setText(TextUtils.ellipsize(spanBuilder, bodyView.getPaint(),
                            truncateWidth, TextUtils.TruncateAt.END));
                    // Reply text uses a fixed pixel size taken from the 14 font-size dimension.
                    bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            context.getResources().getDimensionPixelSize(R.dimen.qd_fontsize_14));
                    LinearLayout.LayoutParams replyLayoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The reply body gets side margins equal to the margin and a top margin of
                    // half of it.
                    replyLayoutParams.setMargins((int) margin, (int) margin / 2, (int) margin, 0);
                    bodyView.setLayoutParams(replyLayoutParams);
                    // Inserting at index i keeps the reply rows in list order, ahead of any "more"
                    // link added after the loop.
                    replyListLayout.addView(replyView, i);
                }
                //更多回复
                if (item.getPostReply().getCount() > 2) {
                    TextView tvMore = new TextView(context);
                    tvMore.setId(R.id.layoutMore);
                    tvMore.setText(context.getResources().getString(R.string.circle_post_show_all_comment,
                            CountFormatter.formatCount(item.getPostReply().getCount())));
                    tvMore.setTextColor(context.getResources().getColor(R.color.color_5d78c9));
                    tvMore.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            context.getResources().getDimensionPixelSize(R.dimen.qd_fontsize_14));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The link gets left and top margins equal to the margin and a bottom margin
                    // of two thirds of it.
                    layoutParams.setMargins((int) margin, (int) margin, 0, (int) (margin * 2 / 3f));
                    tvMore.setLayoutParams(layoutParams);
                    tvMore.setTag(R.id.interaction_item_position, position);
                    tvMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onRootViewTapped(v);
                        }
                    });
                    replyListLayout.addView(tvMore);
                }
            } else {
                // Items without reply data hide the whole reply block.
                replyListLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Each touch event wraps the current text in a new Spannable. The span objects are shared
         * with the view's text, so clickable spans still receive their taps.
         */
        final boolean onBodyTouch(View view, MotionEvent event) {
            return RichTextMovementMethod.getInstance().onTouchEvent(
                    bodyView,
                    Spannable.Factory.getInstance().newSpannable(bodyView.getText()),
                    event);
        }

        /**
         * Static form of the same forwarding, used by the reply rows, whose text views are created
         * during bind.
         */
        static final boolean handleBodyTouch(RichContentTextView bodyView, View itemView, MotionEvent event) {
            Spannable spannable = Spannable.Factory.getInstance().newSpannable(bodyView.getText());
            return RichTextMovementMethod.getInstance().onTouchEvent(bodyView, spannable, event);
        }

        /**
         * Reports a root click with the tapped view's position tag. A null actionListener makes it
         * do nothing, and a view without the tag would fail on unboxing.
         */
        final void onRootViewTapped(View widgetView) {
            if (actionListener != null) {
                actionListener.onClickRootListener(widgetView,
                        (Integer) widgetView.getTag(R.id.interaction_item_position));
            }
        }

        /**
         * Same behaviour as onRootViewTapped, used by the reply body rows.
         */
        final void onRootViewClicked(View widgetView) {
            if (actionListener != null) {
                actionListener.onClickRootListener(widgetView,
                        (Integer) widgetView.getTag(R.id.interaction_item_position));
            }
        }

        /**
         * Each match gets an emoticon span sized to the view's text size. The match's first group
         * is parsed as the emoticon index, and any failure leaves 0. The matched text is kept as
         * the span's symbol, and the spans are set on the passed string, which is also returned.
         */
        private SpannableString applyEmoticonSpans(TextView bodyView, SpannableString str) {
            String current = str.toString();
            Matcher matcher = Pattern.compile("").matcher(current);
            while (matcher.find()) {
                int st = matcher.start();
                int et = matcher.end();
                String emo = current.substring(st, et);
                int index = 0;
                try {
                    index = Integer.valueOf(matcher.group(1));
                } catch (Exception ignored) {
                }
                EmojiImageSpan emoticonSpan = EmojiImageSpan.create(bodyView.getContext(), index, bodyView.getTextSize());
                emoticonSpan.setSymbol(emo);
                str.setSpan(emoticonSpan, st, et, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return str;
        }

        /**
         * Lays the text out with the body's spacing at maxWidth. If it runs past maxLines, the
         * rest of the text from the start of the last allowed line is ellipsized to one line. The
         * ellipsis start plus that line start is returned, and −1 means the text fits. For
         * example, with maxLines 3, a third line starting at 80 and an ellipsis at 25 gives 105.
         * maxLines must be at least 1.
         */
        private int findTruncateOffset(TextPaint textPaint, CharSequence body, int maxLines, int maxWidth) {
            StaticLayout layout = new StaticLayout(body, textPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1F,
                    DensityUtil.dp2px(2F) - 2, true);
            if (layout.getLineCount() > maxLines) {
                final int lineStart = layout.getLineStart(maxLines - 1);
                final int[] baseOffset = {0};
                TextUtils.ellipsize(
                        body.subSequence(lineStart, body.length()),
                        textPaint,
                        maxWidth,
                        TextUtils.TruncateAt.END,
                        false,
                        new TextUtils.EllipsizeCallback() {
                            @Override
                            public void ellipsized(int start, int end) {
                                // The start is relative to the substring passed in; baseOffset
                                // stays 0 unless the callback reports a start.
                                baseOffset[0] = start;
                            }
                        });

                return lineStart + baseOffset[0];
            }
            return -1;
        }

        /**
         * Called from bind so every rebind replaces the previous item's tag.
         */
        private void bindRank() {
            // The commenter's fans rank is a medal of the user tag view, by type with its name.
            userTagView.setTagType(commentItem.rankType, commentItem.rankName);
        }

        /**
         * 绑定动态的图片数据
         */
        private void bindImages(ArrayList<NineGridImageInfo> imageList) {
            // A null or empty list hides both the grid and the count badge.
            if (imageList == null || imageList.size() < 1) {
                imageGridView.setVisibility(View.GONE);
                imageCountView.setVisibility(View.GONE);
                return;
            }
            // The adapter is built once per holder. Later binds swap its list and set it again so
            // the grid redraws with the new images.
            if (imageAdapter == null) {
                imageAdapter = new MyNineGridImageViewAdapter(context, imageList);
            }
            imageAdapter.setImageInfoList(imageList);
            imageGridView.setAdapter(imageAdapter);
            // The badge shows the total image count only when there are more images than the grid
            // can display.
            if (imageList.size() > imageGridView.getMaxSize()) {
                imageCountView.setText(String.valueOf(imageList.size()));
                imageCountView.setVisibility(View.VISIBLE);
            } else {
                imageCountView.setVisibility(View.GONE);
            }
            imageGridView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onClick(View view) {
            // Rapid repeat taps are dropped before any routing takes place.
            if (DisplayUtil.isFastClick()) {
                return;
            }
            switch (view.getId()) {
                // Root clicks report the stored position to actionListener. Without an
                // actionListener nothing happens.
                case R.id.layoutContent:
                case R.id.layoutComment:
                    if (actionListener != null) {
                        actionListener.onClickRootListener(view,
                                (Integer) view.getTag(R.id.interaction_item_position));
                    }
                    break;
                case R.id.user_name:
                case R.id.user_head_icon:
                    if (commentItem != null) {
                        // An author id above 0 opens the author's page; otherwise the commenter's
                        // user page opens.
                        if (commentItem.corAuthorId > 0) {
                            NavigationHelper.openAuthorHomePage(context, commentItem.corAuthorId);
                        } else {
                            NavigationHelper.openUserHomePage(context, commentItem.userId);
                        }
                    }
                    break;
                case R.id.tvParentName:
                    if (commentItem == null) {
                        return;
                    }
                    // The parent's page opens only when the parent user id is above 0.
                    if (commentItem.getParentUserId() > 0) {
                        NavigationHelper.openUserHomePage(context, commentItem.getParentUserId());
                    }
                    break;
                // The reply-count and like clicks report the stored position. The like callback
                // receives likeLayout rather than the clicked view.
                case R.id.txtReplyCount:
                    if (actionListener != null) {
                        actionListener.onClickReplyListener(view,
                                (Integer) view.getTag(R.id.interaction_item_position));
                    }
                    break;
                case R.id.layoutLike:
                    if (actionListener != null) {
                        actionListener.onClickFavorListener(likeLayout,
                                (Integer) view.getTag(R.id.interaction_item_position));
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * @return 返回true,拦截事件，不再触发单击事件
         */
        @Override
        public boolean onLongClick(View view) {
            // Only the content and comment layouts are forwarded. Every path returns false, so the
            // long press is not consumed and the platform may still deliver a click after it.
            switch (view.getId()) {
                case R.id.layoutContent:
                case R.id.layoutComment:
                    if (longClickListener != null) {
                        longClickListener.onLongClickContentListener(view,
                                (Integer) view.getTag(R.id.interaction_item_position));
                    }
                    break;
                default:
                    break;
            }
            return false;
        }

        @Override
        public void onElementClick(IRTBaseElement element) {
            // Only mention elements of type RTAtBean open a user page; every other element type is
            // ignored.
            if (element == null) {
                return;
            }
            if (element.getElementType() == RTElementType.At && element instanceof RTAtBean) {
                RTAtBean at = (RTAtBean) element;
                NavigationHelper.openUserHomePage(context, at.getUserId());
            }
        }

        /**
         * The comment carries its @-mentions and emoticons in the comment entity's beans; the
         * rich-text splitter takes the rich-text element beans, so the same fields are copied over.
         */
        private static Map<String, RTAtBean> toRichTextAt(Map<String, AtBean> at) {
            if (at == null) {
                return null;
            }
            // Keys are kept unchanged and entries with null values are skipped. Only the user id
            // and the nickname are copied. A null map gives null.
            Map<String, RTAtBean> result = new HashMap<>();
            for (Map.Entry<String, AtBean> entry : at.entrySet()) {
                AtBean bean = entry.getValue();
                if (bean == null) {
                    continue;
                }
                RTAtBean rt = new RTAtBean();
                rt.setUserId(bean.getUserId());
                rt.setUserName(bean.getNickName());
                result.put(entry.getKey(), rt);
            }
            return result;
        }

        /**
         * Same conversion for emoticons: package id, face id, image URL, thumbnail URL and text
         * are copied per entry. Null entries are skipped and a null map gives null.
         */
        private static Map<String, RTEmojiBean> toRichTextEmoji(Map<String, EmojiBean> emoti) {
            if (emoti == null) {
                return null;
            }
            Map<String, RTEmojiBean> result = new HashMap<>();
            for (Map.Entry<String, EmojiBean> entry : emoti.entrySet()) {
                EmojiBean bean = entry.getValue();
                if (bean == null) {
                    continue;
                }
                RTEmojiBean rt = new RTEmojiBean();
                rt.setPackageId(bean.getPackageId());
                rt.setFaceId(bean.getFaceId());
                rt.setImageUrl(bean.getImage());
                rt.setThumbUrl(bean.getThumb());
                rt.setText(bean.getText());
                result.put(entry.getKey(), rt);
            }
            return result;
        }

        /***
         * 回收图片
         */
        public void recycleImages() {
            // Clears the image loader's work for every grid cell. The method does nothing when the
            // grid or its cell list is null.
            if (imageGridView != null && imageGridView.getImageViewList() != null)
                for (ImageView view : imageGridView.getImageViewList()) {
                    recycleImage(view);
                }
        }

        /**
         * Any exception is logged and swallowed, so one failing cell does not stop the rest from
         * clearing.
         */
        private void recycleImage(ImageView view) {
            try {
                YWImageLoader.clear(view);
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        /**
         * Inner adapter that uses the holder's context, builder and current commentItem for its
         * cells and taps.
         */
        private class MyNineGridImageViewAdapter extends NineGridImageViewAdapter implements ItemProvider {

            public MyNineGridImageViewAdapter(Context context, List<NineGridImageInfo> imageInfoList) {
                super(context, imageInfoList);
            }

            /**
             * Cells are QDFilterImageView so the loader's GIF tag handling applies. Each cell is
             * centre-cropped and starts transparent.
             */
            @Override
            protected ImageView generateImageView(Context context) {
                QDFilterImageView imageView = new QDFilterImageView(context);
                imageView.setId(R.id.img);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(R.drawable.transparent);
                return imageView;
            }

            @Override
            protected void onImageItemClick(Context context, NineGridImageView gridView, int index, List<NineGridImageInfo> imageInfoList) {
                if (imageInfoList != null) {
                    if (imageInfoList != null && imageInfoList.size() > index) {
                        NineGridImageInfo imageGridInfo = imageInfoList.get(index);
                        String url = imageGridInfo.bigImageUrl;
                        if (url.startsWith("")) {
                            String content = null;
                            try {
                                JSONObject object = new JSONObject(url.substring("".length()));
                                url = object.optString("Image");
                                content = object.optString("Text");
                            } catch (Exception e) {
                                Logger.exception(e);
                            }
                            new ImagePreviewDialog().showPreview(context, url, content);
                            return;
                        }
                    }
                    // Gallery path: one item per non-null image, each with big and thumbnail URLs.
                    // Every item gets the tapped cell's size and centre as its exit location. The
                    // holder's context is cast to Activity, so it must be an Activity context.
                    ImageView iv = null;
                    ArrayList<ImageGalleryItem> list = new ArrayList<>();
                    List<ImageView> ivList = gridView.getImageViewList();
                    if (ivList != null) {
                        iv = ivList.get(index);
                    }
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        // 图片链接
                        NineGridImageInfo imageGridInfo = imageInfoList.get(i);
                        if (imageGridInfo != null) {
                            ImageGalleryItem item;
                            item = new ImageGalleryItem(
                                    imageGridInfo.getBigImageUrl(),
                                    imageGridInfo.getThumbnailUrl());
                            if (iv != null) {
                                // The centre is found from the window position plus half the size.
                                // A 290px cell at (40, 600) gives (185, 745).
                                int[] origin = {0, 0};
                                int[] widthHWeight = {iv.getWidth(), iv.getHeight()};
                                iv.getLocationInWindow(origin);
                                origin[0] += iv.getWidth() / 2;
                                origin[1] += iv.getHeight() / 2;
                                widthHWeight[0] = iv.getWidth();
                                widthHWeight[1] = iv.getHeight();
                                item.setImg_size(widthHWeight);
                                item.setExit_location(origin);
                            }
                            list.add(item);
                        }
                    }
                    // The gallery opens at the tapped index over the full list.
                    QDGalleryActivity.startGalleryActivity((Activity) QDBookCommentItemViewHolder.this.context,
                            list, index, 1);
                }
            }

            @Override
            public Object getItem(int position) {
                // Every position returns the same item: the comment last bound to this holder.
                return getCommentItem(position);
            }

            public CommentItem getCommentItem(int position) {
                return commentItem;
            }
        }
    }

    /**
     * Mutable option set read by the holder. Every setter returns the builder so calls can be
     * chained.
     */
    public static class QDCommentComponentBuilder {

        /**
         * Defaults: five body lines, count shown, like shown, NUM_STD_1 counts, and no parent
         * name, divider or GIF animation.
         */
        private int maxLines = 5;
        private boolean showParentName = false;
        private boolean showCount = true;
        /**
         * The label starts empty, and getCountText turns a null label into an empty string.
         */
        private String countText = "";
        private boolean showLike = true;
        private String placeholderText = "";
        private boolean animateGif = false;
        private NumStandard numStandard = NumStandard.NUM_STD_1;
        private boolean showDivider = false;

        /**
         * NUM_STD_1 combines the count with its label. NUM_STD_2 shows the label alone for zero
         * and the bare number otherwise.
         */
        public enum NumStandard {
            NUM_STD_1, NUM_STD_2
        }

        public QDCommentComponentBuilder() {
        }

        public int getMaxLines() {
            return maxLines;
        }

        public QDCommentComponentBuilder setMaxLines(int maxLines) {
            this.maxLines = maxLines;
            return this;
        }

        public boolean isShowParentName() {
            return showParentName;
        }

        public QDCommentComponentBuilder setShowParentName(boolean showParentName) {
            this.showParentName = showParentName;
            return this;
        }

        public boolean isShowCount() {
            return showCount;
        }

        public QDCommentComponentBuilder setShowCount(boolean showCount) {
            this.showCount = showCount;
            return this;
        }

        public String getCountText() {
            return StringUtil.emptyIfNull(countText);
        }

        public QDCommentComponentBuilder setCountText(String countText) {
            this.countText = countText;
            return this;
        }

        public boolean isShowLike() {
            return showLike;
        }

        public QDCommentComponentBuilder setShowLike(boolean showLike) {
            this.showLike = showLike;
            return this;
        }

        public boolean isAnimateGif() {
            return animateGif;
        }

        public QDCommentComponentBuilder setAnimateGif(boolean animateGif) {
            this.animateGif = animateGif;
            return this;
        }

        public NumStandard getNumStandard() {
            return numStandard;
        }

        public QDCommentComponentBuilder setNumStandard(NumStandard numStandard) {
            this.numStandard = numStandard;
            return this;
        }

        public QDCommentComponentBuilder setShowDivider(boolean showDivider) {
            this.showDivider = showDivider;
            return this;
        }

        public boolean isShowDivider() {
            return showDivider;
        }
    }
}
