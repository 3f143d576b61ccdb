/*
 * Shows one floating message banner at a time: either a generic global message or a book-ranking
 * notice. showMessage builds an RxJava chain with two steps. loadItemData first fetches the needed
 * images into a MsgItem. playItemAnimation then inflates and fills the matching layout, adds it to
 * this FrameLayout, and slides it in, holds it, and slides it out. The reusable banner views, the
 * current Disposable and the ItemActionListener are fields shared by every call. Disposing the
 * chain cancels the animation and detaches the banner.
 */
package com.jaltelio.QDReader.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qd.ui.component.util.BookCoverUrls;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.entity.msg.Message;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.ixlefen.component.imageloader.RequestOptionsConfig;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.component.imageloader.strategy.ImageLoadListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.Nullable;

public class MsgGlobalContentView extends FrameLayout {

    /**
     * Each banner is inflated once and reused for later messages of the same kind.
     */
    private View globalView;
    private View rankingView;
    /**
     * Holds the chain started by the last showMessage call, so a new message or cancelDisplay can
     * stop the banner now on screen.
     */
    private Disposable disposable;

    private TimeInterpolator enterInterpolator = new FastOutSlowInInterpolator();
    private TimeInterpolator exitInterpolator = new LinearInterpolator();
    /**
     * The hold phase uses the same linear timing as the exit slide.
     */
    private TimeInterpolator progressInterpolator = exitInterpolator;

    /**
     * Set on every showMessage call, and read by the animation callbacks and by onItemClick.
     */
    private ItemActionListener actionListener;

    public MsgGlobalContentView(@NonNull Context context) {
        super(context);
    }

    /**
     * Fills the global-message layout and adds it to this container. It returns null only when
     * there is no Context, and playItemAnimation treats that as "nothing to show".
     */
    private View buildGlobalView(Bitmap bmp, Message message) {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        // A reused banner may still be attached from the last message, and addView would throw if
        // the child already has a parent. It is inflated with a null root, so its size comes only
        // from the LayoutParams passed to addView below.
        if (globalView == null) {
            globalView = LayoutInflater.from(context).inflate(R.layout.msg_global_view, null);
        } else {
            if (globalView.getParent() instanceof ViewGroup) {
                ((ViewGroup) globalView.getParent()).removeView(globalView);
            }
        }

        // The banner is the screen width less 16dp on each side. For example, a 1080px screen at
        // density 3 gives 1080 - 48*2 = 984px, and maxTextWidth = 984 - 435 = 549px.
        int viewWidth = ScreenUtil.getScreenWidth() - DensityUtil.dpToPx(16f) * 2;
        int viewHeight = DensityUtil.dpToPx(100f);
        int maxTextWidth = viewWidth - DensityUtil.dpToPx(145f); // 文本宽度上限

        ImageView headerImageView = globalView.findViewById(R.id.header);
        ImageView imgTreasureView = globalView.findViewById(R.id.imgTreasure);
        TextView tvTextView = globalView.findViewById(R.id.detail);
        View layoutView = globalView.findViewById(R.id.layout);

        SpannableStringBuilder builder = new SpannableStringBuilder();

        // The user name is bold and separated from the description by one space. It is skipped
        // entirely when empty.
        if(!TextUtils.isEmpty(message.globalMsgUserName)){
            SpannableString userNameSpannable = new SpannableString(message.globalMsgUserName);
            userNameSpannable.setSpan(new StyleSpan(Typeface.BOLD), 0, userNameSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(userNameSpannable).append(" ");
        }

        if (message.globalMsgDescribe != null) {
            builder.append(message.globalMsgDescribe);
        }

        // The fans level is appended through a formatted string resource. An image span may then
        // replace its trailing characters.
        if(!TextUtils.isEmpty(message.globalMsgFansLevel)){
            builder.append(context.getString(R.string.a88,message.globalMsgFansLevel));
            // 裁剪粉丝标志加在内容末尾
            Paint paint = tvTextView.getPaint();
            if (paint != null) {
                // The limit is about two lines of text less 60dp. With the numbers above: 549*2 -
                // 180 = 918px.
                int maxTextLength = maxTextWidth * 2 - DensityUtil.dpToPx(60f);
                // Measures everything except the last globalMsgFansLevel.length() characters. The
                // badge is only added when that text fits under the limit.
                CharSequence text = builder.subSequence(0, builder.length() - message.globalMsgFansLevel.length());
                int currentTextLength =  (int) paint.measureText(text, 0, text.length());

                if (currentTextLength < maxTextLength) {
                    Drawable drawable = null;
                    // Only these two level names have a badge drawable. Any other level stays as
                    // plain appended text.
                    if ("黄金总盟".equals(message.globalMsgFansLevel)) {
                        drawable = ContextCompat.getDrawable(context, R.drawable.aqk);
                    } else if("白银大盟".equals(message.globalMsgFansLevel)){
                        drawable = ContextCompat.getDrawable(context, R.drawable.aqe);
                    }
                    if (drawable != null) {
                        // Passed to ClippedImageSpan as the x beyond which the badge is not drawn.
                        // Here that is 549 - 150 = 399px.
                        int spanWidth = maxTextWidth - DensityUtil.dpToPx(50f);
                        drawable.setBounds(0, 0, DensityUtil.dpToPx(60f), DensityUtil.dpToPx(16f));
                        // The span covers exactly as many trailing characters as the level name
                        // has. Math.max keeps the start from going negative if the builder is
                        // shorter than that.
                        builder.setSpan(new ClippedImageSpan(drawable, 0, spanWidth), Math.max(builder.length() - message.globalMsgFansLevel.length(),0),builder.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }

        tvTextView.setText(builder);

        // A null bitmap means the avatar load failed, so a fixed placeholder image is used.
        if (bmp != null) {
            headerImageView.setImageBitmap(bmp);
        } else {
            headerImageView.setImageResource(R.drawable.alv);
        }

        Drawable drawable = null;
        // Message type "2" picks a different background and text colour from every other type,
        // including null.
        if("2".equals(message.globalMsgMessageType)) {
            drawable = ContextCompat.getDrawable(context, R.drawable.cj);
            if (drawable != null) {
                // mutate() gives this banner its own drawable state, so the alpha of 217 out of
                // 255 does not change other users of the same resource.
                drawable = drawable.mutate();
                drawable.setAlpha(217);
            }
            ViewCompat.setBackground(tvTextView, drawable);
            tvTextView.setTextColor(getResources().getColor(R.color.p0));
        } else {
            drawable = ContextCompat.getDrawable(context, R.drawable.co);
            if (drawable != null) {
                drawable = drawable.mutate();
                drawable.setAlpha(217);
            }
            ViewCompat.setBackground(tvTextView, drawable);
            tvTextView.setTextColor(getResources().getColor(R.color.aj));
        }

        // The treasure image is loaded again here from the URL that loadItemData already waited
        // for. The drawable fetched there is not kept.
        YWImageLoader.loadWebp(imgTreasureView, message.globalMsgImageUrl,-1, 0, 0);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(viewWidth, viewHeight);
        addView(globalView, params);
        return globalView;
    }

    /**
     * Works like buildGlobalView but for ranking messages. The book name, rank, author and score
     * are shown in separate text views, and the book cover bitmap is used as the header.
     */
    private View buildRankingView(Bitmap bmp, Message message) {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        // The same reuse and detach step as for the global banner.
        if (rankingView == null) {
            rankingView = LayoutInflater.from(context).inflate(R.layout.msg_ranking_view, null);
        } else {
            if (rankingView.getParent() instanceof ViewGroup) {
                ((ViewGroup) rankingView.getParent()).removeView(rankingView);
            }
        }

        int viewWidth = ScreenUtil.getScreenWidth() - DensityUtil.dpToPx(16f) * 2;
        int viewHeight = DensityUtil.dpToPx(100f);

        ImageView headerImageView = rankingView.findViewById(R.id.header);
        TextView titleBookNameTxv = rankingView.findViewById(R.id.titleBookNameTxv);
        TextView titleDesTxv = rankingView.findViewById(R.id.titleDesTxv);
        TextView titleRankingTxv = rankingView.findViewById(R.id.titleRankingTxv);
        TextView subNameTxv = rankingView.findViewById(R.id.subNameTxv);
        TextView subDesTxv = rankingView.findViewById(R.id.subDesTxv);
        TextView titleBookSymbolTxv = rankingView.findViewById(R.id.titleBookSymbolTxv);
        View layoutView = rankingView.findViewById(R.id.layout);
        TextView bookBottemTxv = rankingView.findViewById(R.id.bookBottemTxv);

        // The opening title mark is prepended to the book name, and the closing mark sits in its
        // own TextView. An empty name leaves only the opening mark.
        String bookName = TextUtils.isEmpty(message.BookName) ? "《" : "《" + message.BookName;
        titleBookNameTxv.setText(bookName);
        titleBookSymbolTxv.setText("》");
        titleDesTxv.setText(context.getString(R.string.am3));
        titleRankingTxv.setText(String.format(context.getString(R.string.an_), message.Rank));

        // The description and the formatted score are joined with a full-width comma. A null
        // Description becomes the text "null".
        String ranking = message.Description + "，" + String.format(context.getString(R.string.ana),message.Score);

        if(!TextUtils.isEmpty(message.AuthorName)) {
        subNameTxv.setText(message.AuthorName);
        } else {
        subNameTxv.setText("");
        }
        subDesTxv.setText(ranking);
        FontHelper.applyTypeface(bookBottemTxv,0);
        bookBottemTxv.setText(String.valueOf(message.Rank));


        if (bmp != null) {
            headerImageView.setImageBitmap(bmp);
        } else {
            headerImageView.setImageResource(R.drawable.alv);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(viewWidth, viewHeight);
        addView(rankingView, params);
        return rankingView;
    }

    /**
     * Prefers the width set in the LayoutParams, because the view has just been added and has not
     * been laid out yet, so getWidth() would still return 0.
     */
    private int getViewWidth(View view) {
        if (view.getLayoutParams() != null && view.getLayoutParams().width > 0) {
            return view.getLayoutParams().width;
        }
        return view.getWidth();
    }

    /**
     * Tells the listener that this container, not the inner banner view, was clicked, then records
     * the click on the banner view itself.
     */
    private void onItemClick(View view) {
        if (actionListener != null) {
            actionListener.onClick(this);
        }
        AppClickTracker.trackViewClick(view);
    }

    /**
     * Emits at most one MsgItem, and only once its images have finished loading. Completing
     * without a value means nothing is shown, because flatMap then has no item to animate.
     */
    private void loadItemData(@NonNull final Message message,
                              final ObservableEmitter<MsgItem> emitter) throws Exception{
        final MsgItem msgItem = new MsgItem(message);

        // The RANKING_SHOW preference defaults to true. When it is false, ranking messages are
        // dropped before any image is loaded.
        if (message.isRanking) {
            boolean rankingShow = PreferenceUtils.getBoolean(ApplicationContext.getInstance(), "RANKING_SHOW", true);
            if (!rankingShow) {
                emitter.onComplete();
                return;
            }

            // Loads the book cover at 32dp square.
            YWImageLoader.getBitmapAsync(getContext(), BookCoverUrls.getScreenCoverUrl(message.BookId), new ImageLoadListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    msgItem.bitmap = bitmap;
                    emitter.onNext(msgItem);
                    emitter.onComplete();
                }

                @Override
                public void onFail(@Nullable String msg) {
                    // A failed cover still shows the banner, with a null bitmap so the placeholder
                    // header is used.
                    emitter.onNext(msgItem);
                    emitter.onComplete();
                }
            }, RequestOptionsConfig.getRequestConfig().newBuilder().overrideWidth(DensityUtil.dpToPx(32f)).overrideHeight(DensityUtil.dpToPx(32f)).build());
        } else {
            // Two loads run at once for global messages: the avatar and the treasure image. Each
            // callback sets its own flag and emits only if the other flag is already set, so
            // whichever finishes second emits the item.
            YWImageLoader.getBitmapAsync(getContext(), message.globalMsgUserImg, new ImageLoadListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    msgItem.bitmap = bitmap;
                    msgItem.userLoaded = true;
                    // A failed avatar still counts as loaded, and the banner then uses the
                    // placeholder header.
                    if (msgItem.imageLoaded) {
                        emitter.onNext(msgItem);
                        emitter.onComplete();
                    }
                }

                @Override
                public void onFail(@Nullable String msg) {
                    msgItem.userLoaded = true;
                    if (msgItem.imageLoaded) {
                        emitter.onNext(msgItem);
                        emitter.onComplete();
                    }
                }
            }, RequestOptionsConfig.getRequestConfig().newBuilder().overrideWidth(DensityUtil.dpToPx(32f)).overrideHeight(DensityUtil.dpToPx(32f)).build());

            // The treasure image is requested at 100dp square. The WebP transformation fits
            // animated frames inside that box.
            int size = DensityUtil.dpToPx(100f);
            Glide.with(this).load(message.globalMsgImageUrl)
                    .apply(new RequestOptions().override(size, size)
                    .optionalTransform(WebpDrawable.class,
                            new WebpDrawableTransformation(new FitCenter()))
                            ).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    msgItem.imageLoaded = true;
                    if (msgItem.userLoaded) {
                        emitter.onNext(msgItem);
                        emitter.onComplete();
                    }
                }
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // A failed treasure image completes without emitting, so this message is never
                    // shown.
                    emitter.onComplete();
                }
            });
        }
    }

    /**
     * Builds the banner and runs the whole 7-second sequence: 400ms slide in with fade, 4000ms
     * hold, then 2600ms slide out. It emits 0 when the sequence starts, -1 when no view could be
     * built, and completes at the end.
     */
    private void playItemAnimation(MsgItem msgItem,
                                   final ObservableEmitter<Integer> emitter) throws Exception{
        try {
            final Message message = msgItem.message;
            View view;
            if (message.isRanking) {
                view = buildRankingView(msgItem.bitmap, message);
            } else {
                view = buildGlobalView(msgItem.bitmap, message);
            }
            if (view == null) {
                emitter.onNext(-1);
                emitter.onComplete();
                return;
            }

            AnimatorSet animatorSet = new AnimatorSet();

            int xOffset = DensityUtil.dpToPx(400f);
            int screenWidth = ScreenUtil.getScreenWidth();
            int viewWidth = getViewWidth(view);
            // Positions are translationX from the left edge. With screen 1080, width 984 and 400dp
            // = 1200px, the banner starts at 540 + 1200 - 492 = 1248 (off screen right), stays at
            // 48 (centred), and exits at -984, fully off the left.
            int startPosition = screenWidth / 2 + xOffset - viewWidth / 2;
            int stayPosition = screenWidth / 2 - viewWidth / 2;

            // 进入
            ObjectAnimator translateAnim = ObjectAnimator.ofFloat(view, "translationX", startPosition, stayPosition);
            translateAnim.setDuration(400);
            translateAnim.setInterpolator(enterInterpolator);
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
            alphaAnim.setDuration(400);
            alphaAnim.setInterpolator(enterInterpolator);
            //展示
            ValueAnimator progressAnim = ValueAnimator.ofInt(0, 100);
            // The 0 to 100 value is never read. This animator only holds the banner on screen for
            // 4 seconds between the entry and the exit.
            progressAnim.setDuration(4000);
            progressAnim.setInterpolator(progressInterpolator);
            //离开
            ObjectAnimator exitAnim = ObjectAnimator.ofFloat(view, "translationX", stayPosition, -viewWidth);
            exitAnim.setInterpolator(exitInterpolator);
            exitAnim.setDuration(2600);

            // The slide and the fade run together, then the hold runs, then the exit. The two
            // play() calls chain the three phases through progressAnim.
            animatorSet.play(translateAnim).with(alphaAnim).before(progressAnim);
            animatorSet.play(progressAnim).before(exitAnim);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (actionListener != null) {
                        actionListener.onShow();
                    }
                    // 0 marks that the banner has appeared. The subscriber in showMessage ignores
                    // the value.
                    emitter.onNext(0);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (actionListener != null) {
                        actionListener.onDismiss();
                    }
                    // Completing the RxJava create emitter also runs the cancellable set below. So
                    // the banner is detached after a normal end too, not only when disposed.
                    emitter.onComplete();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (actionListener != null) {
                        actionListener.onDismiss();
                    }
                }
            });
            // The click listener is attached only while the banner is shown. The cancellable
            // clears it again.
            view.setOnClickListener(v -> onItemClick(v));
            animatorSet.start();

            final View shownView = view;
            // This runs when the chain is disposed by showMessage or cancelDisplay, or when it
            // completes. It stops the animation and removes the banner from its parent, so a
            // reused view can be added again.
            emitter.setCancellable(() -> {
                animatorSet.cancel();
                shownView.setOnClickListener(null);
                if (shownView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) shownView.getParent()).removeView(shownView);
                }
            });
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * Nothing runs until subscribed, so the image loads start only when showMessage subscribes.
     */
    private Observable<MsgItem> createItemObservable(@NonNull final Message message) {
        return Observable.create(emitter -> loadItemData(message, emitter));
    }

    private Observable<Integer> createAnimationObservable(MsgItem msgItem) {
        return Observable.create(emitter -> playItemAnimation(msgItem, emitter));
    }

    /**
     * The listener is replaced before the old chain is disposed. As a result, the cancel callback
     * of a banner still on screen reports onDismiss to the new listener.
     */
    public void showMessage(@NonNull final Message message, ItemActionListener listener) {
        actionListener = listener;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        // flatMap runs the animation only for an item that was emitted. Values are ignored, and
        // errors from either step are passed to Logger.exception.
        disposable = createItemObservable(message)
                .flatMap(msgItem -> createAnimationObservable(msgItem))
                .subscribe(Integer -> {}, Logger::exception);
    }

    /**
     * Disposing removes the current banner at once through the cancellable in playItemAnimation.
     * The listener is kept for the next showMessage call.
     */
    public void cancelDisplay() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public interface ItemActionListener {

        void onShow();

        void onClick(View view);

        void onDismiss();
    }

    /**
     * Carries one message through the chain together with its loaded avatar or cover bitmap. The
     * two flags are only used for the global-message case.
     */
    static class MsgItem {
        final Message message;
        Bitmap bitmap;
        boolean userLoaded;
        boolean imageLoaded;

        MsgItem(@NonNull final Message message) {
            this.message = message;
        }
    }

    /**
     * An ImageSpan that skips drawing when it would start at or beyond maxWidth pixels on its
     * line. Its width is still reserved in the layout.
     */
    static class ClippedImageSpan extends ImageSpan {

        private int maxWidth;

        ClippedImageSpan(@NonNull final Drawable d, final int verticalAlignment, int maxWidth) {
            super(d, verticalAlignment);
            this.maxWidth = maxWidth;
        }

        @Override
        public void draw(@NonNull final Canvas canvas, final CharSequence text,
                         final int start, final int end,
                         final float x, final int top, final int y, final int bottom,
                         @NonNull final Paint paint) {
            // x is the horizontal start of the span within its line. Any span starting at or past
            // maxWidth is left blank.
            if ( x < maxWidth)
                super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                           @Nullable Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();

            // Centres the drawable on the text's ascent-to-descent box. For example, ascent -28
            // and descent 8 give centre -10, and a 48px-high image gets top and ascent -34,
            // descent and bottom 14.
            if (fm != null) {
                // center the image vertically on the text line
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.descent - fmPaint.ascent;
                int imageHeight = rect.bottom - rect.top;
                int centerY = fmPaint.ascent + fontHeight / 2;
                int halfImageHeight = imageHeight / 2;
                fm.top = fm.ascent = centerY - halfImageHeight;
                fm.descent = fm.bottom = centerY + halfImageHeight;
            }

            // The advance width is the drawable's right bound, which is 60dp for the fans badge
            // set above.
            int drawableRight = rect.right;
            return drawableRight;
        }
    }

}
