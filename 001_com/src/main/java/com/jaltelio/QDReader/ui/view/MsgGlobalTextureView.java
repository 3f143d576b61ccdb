/*
 * Shows a message banner on a transparent TextureView: the message is drawn into a bitmap by
 * laying out an inflated view off screen, and a dedicated RenderThread slides it in, holds it and
 * slides it out by drawing frames onto the surface. bindMessage starts the asynchronous image
 * loads; their callbacks and onSurfaceTextureAvailable each call startRendering, which waits
 * through pendingStart until the surface exists and needs a cached bitmap. The render thread's
 * Handler takes frame requests (what 1) and a stop request (what 2), and cancelWithCallback runs
 * an optional callback once it has stopped, which is how the surface gets released. Taps are
 * matched against the banner's current horizontal position and reported through MsgViewListener.
 */
package com.jaltelio.QDReader.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.RequestOptions;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.entity.msg.Message;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.DpUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.ViewCaptureUtil;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.qd.ui.component.util.BookCoverUrls;
import com.ixlefen.component.imageloader.RequestOptionsConfig;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.component.imageloader.strategy.ImageLoadListener;

import java.util.concurrent.atomic.AtomicBoolean;

public class MsgGlobalTextureView extends TextureView implements TextureView.SurfaceTextureListener, View.OnTouchListener {
    /**
     * Set on a down inside the moving banner and cleared on up or cancel; onTouch returns it.
     */
    private boolean touchDown = false;
    private Message message;
    private RenderThread renderThread;
    /**
     * Set when the box animation arrives; nothing in this class reads it.
     */
    private boolean resourceReady;
    /**
     * Tracks whether the SurfaceTexture exists. startRendering refuses to draw while it is false.
     */
    private boolean surfaceReady;
    private View globalView;
    private View rankingView;

    /**
     * Animated box image for non-ranking messages. It is drawn beside the banner bitmap and is
     * optional for the render thread.
     */
    private WebpDrawable gifDrawable;
    /**
     * Snapshot of the laid-out message view, produced by createGlobalBitmap or
     * createRankingBitmap. startRendering does nothing while it is null.
     */
    private Bitmap cachedBitmap;
    /**
     * Remembers that startRendering was called before the surface existed, so
     * onSurfaceTextureAvailable can replay the call.
     */
    private boolean pendingStart;

    /**
     * Callbacks for the banner's lifetime. onRenderStart and onRenderEnd come from the render
     * thread's animator set; onClick comes from onTouch.
     */
    public interface MsgViewListener {
        void onRenderStart();
        void onRenderEnd();
        void onClick(View iView);
    }

    private MsgViewListener mListener;

    public MsgGlobalTextureView(Context context) {
        this(context, null);
    }

    public MsgGlobalTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsgGlobalTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
        // Non-opaque, so pixels cleared with PorterDuff CLEAR in drawFrame show the content behind
        // the view.
        setOpaque(false);
    }

    /**
     * Ranking messages need only the cover-based avatar, and start rendering as soon as it
     * arrives. Other messages load the user avatar and the box animation in parallel, and
     * whichever arrives second starts rendering. When the RANKING_SHOW preference is false, a
     * ranking message stores nothing but the message, so nothing is drawn for it.
     */
    public void bindMessage(@NonNull Message message, MsgViewListener listener) {
        this.message = message;
        if (message.isRanking) {
            if (PreferenceUtils.getBoolean(ApplicationContext.getInstance(), "RANKING_SHOW", true)) {
                mListener = listener;
                // Clearing both cached resources first keeps a later callback from pairing this
                // message with an earlier message's images.
                cachedBitmap = null;
                gifDrawable = null;
                loadRankingAvatar(BookCoverUrls.getScreenCoverUrl(message.BookId));
            }
        } else {
            mListener = listener;
            cachedBitmap = null;
            gifDrawable = null;
            loadGlobalAvatar(message.globalMsgUserImg);
            // 100dp square override, so at density 3 the box animation decodes to 300x300 px. That
            // intrinsic size is what drawFrame uses to place it.
            int size = DpUtil.dpToPx(100.0f);
            // Message type "2" picks the golden box image and any other type the silver one. The
            // FitCenter transformation is applied to animated WebP results too.
            Glide.with(this)
                    .load("2".equals(message.globalMsgMessageType) ?
                            "https://cdn.example/Android/MsgGlobal/img_box_golden.webp" :
                            "https://cdn.example/Android/MsgGlobal/img_box_silver.webp")
                    .apply(new RequestOptions().override(size, size).optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(new FitCenter())))
                    .into(new com.bumptech.glide.request.target.SimpleTarget() {
                        @Override
                        public void onResourceReady(@NonNull Object o, @Nullable Transition transition) {
                            Drawable drawable = (Drawable)o;
                            setDrawable(drawable, transition);
                        }

                        public void setDrawable(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                            // Only a WebpDrawable is kept, because the render thread drives it as
                            // an animation. Rendering starts here only if the avatar snapshot is
                            // already cached; otherwise the avatar callback starts it.
                            resourceReady = true;
                            if (drawable instanceof WebpDrawable) {
                                gifDrawable = (WebpDrawable) drawable;
                            }
                            if (cachedBitmap != null) {
                                startRendering();
                            }
                        }
                    });
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Replays a startRendering call that arrived before the surface existed.
        surfaceReady = true;
        if (pendingStart) {
            pendingStart = false;
            startRendering();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surfaceReady = false;
        // Returning false tells TextureView that this listener releases the SurfaceTexture itself.
        // The release is passed as the stop callback so it runs only after the render thread has
        // quit, or at once if there is no thread.
        stopRendering(surface::release);
        return false;
    }

    /**
     * Delegates to the render thread so afterStop runs after its looper quits. Without a thread
     * the callback runs synchronously on the caller's thread.
     */
    public void stopRendering(Runnable afterStop) {
        if (renderThread != null) {
            renderThread.cancelWithCallback(afterStop);
        } else if (afterStop != null) {
            afterStop.run();
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Safe to call repeatedly. With no surface it only records pendingStart. Otherwise any running
     * thread is cancelled without a callback and a new one is started, but only when a bitmap is
     * cached. The arguments are screen width for centring, a 400dp start offset so the banner
     * enters from the right, and 6dp spacing for the box image.
     */
    public void startRendering() {
        if (!surfaceReady) {
            pendingStart = true;
            return;
        }
        if (renderThread != null) {
            renderThread.cancelWithCallback(null);
        }
        if (cachedBitmap != null) {
            renderThread = new RenderThread(this, cachedBitmap, gifDrawable,
                    ScreenUtil.getScreenWidth(), DpUtil.dpToPx(400.0f), DpUtil.dpToPx(6.0f),
                    mListener);
            renderThread.start();
        }
    }

    /**
     * The avatar is requested at 32dp square. On failure the banner is still built, with the
     * default avatar. Rendering starts only if the box animation has already arrived.
     */
    public void loadGlobalAvatar(String imageUrl) {
        YWImageLoader.getBitmapAsync(getContext(), imageUrl, new ImageLoadListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                cachedBitmap = createGlobalBitmap(bitmap, message);
                if (gifDrawable != null) {
                    startRendering();
                }
            }

            @Override
            public void onFail(@Nullable String msg) {
                cachedBitmap = createGlobalBitmap(null, message);
                if (gifDrawable != null) {
                    startRendering();
                }
            }
        }, RequestOptionsConfig.getRequestConfig().newBuilder().overrideWidth(DpUtil.dpToPx(32.0f)).overrideHeight(DpUtil.dpToPx(32.0f)).build());
    }

    /**
     * Unlike the global path, rendering starts right after the snapshot is built, because ranking
     * banners have no box animation.
     */
    public void loadRankingAvatar(String imageUrl) {
        YWImageLoader.getBitmapAsync(getContext(), imageUrl, new ImageLoadListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                cachedBitmap = createRankingBitmap(bitmap, message);
                startRendering();
            }

            @Override
            public void onFail(@Nullable String msg) {
                cachedBitmap = createRankingBitmap(null, message);
                startRendering();
            }
        }, RequestOptionsConfig.getRequestConfig().newBuilder().overrideWidth(DpUtil.dpToPx(32.0f)).overrideHeight(DpUtil.dpToPx(32.0f)).build());
    }

    public void cancelRendering() {
        if (renderThread != null) {
            renderThread.cancelWithCallback(null);
        }
    }

    /**
     * Fills the reusable ranking layout and snapshots it. The size is screen width minus 16dp on
     * each side, by 100dp high, so at 1080 px and density 3 it is 984x300. Returns null if the
     * view has no context.
     */
    public Bitmap createRankingBitmap(Bitmap avatarBitmap, Message message) {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        if (rankingView == null) {
            // Inflated once and reused across messages. Every field is overwritten below so no
            // text from the previous message remains.
            rankingView = LayoutInflater.from(context).inflate(R.layout.msg_ranking_view, null);
        }
        int width = ScreenUtil.getScreenWidth() - DpUtil.dpToPx(16.0f) * 2;
        int height = DpUtil.dpToPx(100.0f);

        ImageView headerImg = rankingView.findViewById(R.id.header);
        TextView titleBookNameTxv = rankingView.findViewById(R.id.titleBookNameTxv);
        TextView titleDesTxv = rankingView.findViewById(R.id.titleDesTxv);
        TextView rankingTxv = rankingView.findViewById(R.id.titleRankingTxv);
        TextView subNameTxv = rankingView.findViewById(R.id.subNameTxv);
        TextView subDesTxv = rankingView.findViewById(R.id.subDesTxv);
        TextView bookName = rankingView.findViewById(R.id.titleBookSymbolTxv);
        rankingView.findViewById(R.id.layout);
        TextView rankingNumberTv = rankingView.findViewById(R.id.bookBottemTxv);

        // The opening bracket is always shown. The book name follows it only when present, and the
        // closing bracket sits in its own view.
        titleBookNameTxv.setText(TextUtils.isEmpty(message.BookName) ? "《" : "《" + message.BookName);
        bookName.setText("》");
        titleDesTxv.setText(context.getString(R.string.message_hundu_rankinglist));
        rankingTxv.setText(String.format(context.getString(R.string.message_hundu_qidianpaihangbang), message.Rank));

        // Joins the description and the formatted score with a full-width comma into the sub line.
        String subDescription = message.Description + "，" + String.format(context.getString(R.string.message_hundu_shuangyuepiao), message.Score);
        if (!TextUtils.isEmpty(message.AuthorName)) {
            subNameTxv.setText(message.AuthorName);
        } else {
            subNameTxv.setText("");
        }
        subDesTxv.setText(subDescription);
        FontHelper.applyFont(rankingNumberTv, 0);
        rankingNumberTv.setText(String.valueOf(message.Rank));

        if (avatarBitmap != null) {
            headerImg.setImageBitmap(avatarBitmap);
        } else {
            headerImg.setImageResource(com.qq.reader.liveshow.R.drawable.user_default);
        }

        // Exact measure specs and an explicit layout are needed because the view is never attached
        // to a window; without them it would have no size to capture.
        rankingView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        rankingView.layout(0, 0, width, height);
        return ViewCaptureUtil.captureViewTransparent(rankingView);
    }

    /**
     * Builds the global message text with a bold user name, the description and an optional
     * fan-level badge. It then styles the bubble by message type and snapshots the view at the
     * same size as the ranking banner.
     */
    public Bitmap createGlobalBitmap(Bitmap avatarBitmap, Message message) {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        if (globalView == null) {
            globalView = LayoutInflater.from(context).inflate(R.layout.msg_global_view, null);
        }
        int width = ScreenUtil.getScreenWidth() - DpUtil.dpToPx(16.0f) * 2;
        int height = DpUtil.dpToPx(100.0f);

        // Width reserved for text before the first icon. At a 984 px width and density 3 this is
        // 984 - 435 = 549.
        int firstIconHideMinWidth = width - DpUtil.dpToPx(145.0f);
        ImageView headerImg = globalView.findViewById(R.id.header);
        TextView content = globalView.findViewById(R.id.detail);
        globalView.findViewById(R.id.layout);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (message.globalMsgUserName != null && !message.globalMsgUserName.isEmpty()) {
            SpannableString userName = new SpannableString(message.globalMsgUserName);
            userName.setSpan(new StyleSpan(Typeface.BOLD), 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(userName);
            spannableStringBuilder.append(" ");
        }
        if (message.globalMsgDescribe != null) {
            spannableStringBuilder.append(message.globalMsgDescribe);
        }

        // 显示粉丝铭牌
        if (message.globalMsgFansLevel != null && !message.globalMsgFansLevel.isEmpty()) {
            spannableStringBuilder.append(context.getString(R.string.best_fans_rank, message.globalMsgFansLevel));
            TextPaint textPaint = content.getPaint();
            if (textPaint != null) {
                // The badge is used only if the text before it fits in about two lines' worth of
                // width. In the example that is 549 * 2 - 180 = 918 px, measured with the content
                // view's paint.
                int contentMaxWidth = firstIconHideMinWidth * 2 - DpUtil.dpToPx(60f);
                // Assumes the level name is the text's tail, so the prefix is everything except
                // its last globalMsgFansLevel.length() characters.
                CharSequence content0 = spannableStringBuilder.subSequence(0, spannableStringBuilder.length() - message.globalMsgFansLevel.length());
                float contentMaxWidth0 = textPaint.measureText(content0, 0, content0.length());
                if (contentMaxWidth0 < contentMaxWidth) {
                    Drawable fansLevelDrawable = null;
                    // Only two fan-level names have badge drawables. Any other level keeps its
                    // plain text.
                    if ("黄金总盟".equals(message.globalMsgFansLevel)) {
                        fansLevelDrawable = ContextCompat.getDrawable(context, R.drawable.shape_fans_level_golden);
                    } else if ("白银大盟".equals(message.globalMsgFansLevel)) {
                        fansLevelDrawable = ContextCompat.getDrawable(context, R.drawable.shape_fans_level_silver);
                    }
                    if (fansLevelDrawable != null) {
                        // The badge is skipped when its line position reaches clipX. In the
                        // example that is 549 - 150 = 399 px. Its bounds are 60x16dp, or 180x48 px
                        // at density 3.
                        int clipX = firstIconHideMinWidth - DpUtil.dpToPx(50f);
                        fansLevelDrawable.setBounds(0, 0, DpUtil.dpToPx(60f), DpUtil.dpToPx(16f));
                        // The span replaces the trailing level-name characters with the badge;
                        // Math.max guards against a level longer than the built text.
                        spannableStringBuilder.setSpan(new ClippedImageSpan(fansLevelDrawable, ImageSpan.ALIGN_BOTTOM, clipX), Math.max(spannableStringBuilder.length() - message.globalMsgFansLevel.length(), 0), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }

        content.setText(spannableStringBuilder);
        if (avatarBitmap != null) {
            headerImg.setImageBitmap(avatarBitmap);
        } else {
            headerImg.setImageResource(com.qq.reader.liveshow.R.drawable.user_default);
        }
        if ("2".equals(message.globalMsgMessageType)) {
            // 全端消息-金盟
            Drawable bgDrawable = ContextCompat.getDrawable(context, R.drawable.shape_msg_global_golden);
            if (bgDrawable != null) {
                // mutate gives this background its own state, so the alpha change does not alter
                // other users of the same drawable resource. 0xD9 is 217 of 255.
                bgDrawable = bgDrawable.mutate();
                bgDrawable.setAlpha(0xD9);
            }
            ViewCompat.setBackground(content, bgDrawable);
            content.setTextColor(getResources().getColor(com.qq.reader.liveshow.R.color.golden_special_msg_color));
        } else {
            // 全端消息普通
            Drawable bgDrawable = ContextCompat.getDrawable(context, R.drawable.shape_msg_global_common);
            if (bgDrawable != null) {
                bgDrawable = bgDrawable.mutate();
                bgDrawable.setAlpha(0xD9);
            }
            ViewCompat.setBackground(content, bgDrawable);
            content.setTextColor(getResources().getColor(com.qq.reader.liveshow.R.color.background_bw_white));
        }

        globalView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        globalView.layout(0, 0, width, height);
        return ViewCaptureUtil.captureViewTransparent(globalView);
    }

    /**
     * Owns a Looper on its own thread: the animators run there, each animation tick posts what 1
     * to draw a frame, and what 2 stops the looper. Both the cancel path and the natural end of
     * the animation funnel into what 2, then into quitLooper, then into the optional pending
     * callback.
     */
    static class RenderThread extends Thread {
        private final TextureView textureView;
        /**
         * Once set it is never cleared, so a thread is single-use and startRendering always makes
         * a new one.
         */
        private AtomicBoolean cancelled = new AtomicBoolean();
        /**
         * Only valid during a what 1 message; cancelWithCallback nulls it from another thread,
         * hence volatile.
         */
        private volatile Canvas canvas;
        private Looper looper;
        private Handler handler;
        private AnimatorSet animatorSet;
        private Bitmap bitmap;

        /**
         * Left edge of the banner in px, written by the slide animators and read by drawFrame and
         * isTouchInside.
         */
        private float offsetX;
        @IntRange(from = 0, to = 255)
        private int alpha;
        private final int viewWidth;
        private final int startOffset;
        private final int spacing;
        private Paint paint;

        /**
         * Callback to run after the looper quits. It is set under the thread's lock by
         * cancelWithCallback and run by what 2 or by run() when cancelled early.
         */
        private Runnable pendingTask;
        private WebpDrawable drawable;
        private Drawable.Callback drawableCallback;

        private MsgViewListener listener;
        private TimeInterpolator fastOutInterpolator;
        private TimeInterpolator linearInterpolator;
        private TimeInterpolator holdInterpolator;

        RenderThread(TextureView textureView, @NonNull Bitmap bitmap, @Nullable WebpDrawable drawable, int viewWidth,
                     int startOffset, int spacing, @Nullable MsgViewListener listener) {
            // The thread name carries the host activity's class name, found by unwrapping context
            // wrappers.
            super("MsgGlobalRenderThread#" + getContextName(textureView.getContext()));
            this.textureView = textureView;
            this.bitmap = bitmap;
            this.drawable = drawable;
            this.viewWidth = viewWidth;
            this.startOffset = startOffset;
            this.spacing = spacing;
            this.listener = listener;
            this.fastOutInterpolator = new FastOutSlowInInterpolator();
            this.linearInterpolator = new LinearInterpolator();
            this.holdInterpolator = linearInterpolator;
            this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }

        @Nullable
        private static String getContextName(@NonNull Context context) {
            if (context instanceof Activity) {
                return context.getClass().getSimpleName();
            } else if (context instanceof ContextWrapper) {
                return getContextName(((ContextWrapper) context).getBaseContext());
            }
            return context.getClass().getSimpleName();
        }

        @Override
        public void run() {
            // The looper is published under the lock with notifyAll so awaitLooper, waiting on
            // another thread, can see it.
            Looper.prepare();
            synchronized (this) {
                looper = Looper.myLooper();
                notifyAll();
            }
            handler = new Handler(looper) {
                @Override
                public void handleMessage(android.os.Message msg) {
                    try {
                        if (msg.what == 1) {
                            // Locking on the view serialises lockCanvas and unlockCanvasAndPost
                            // for this surface. The canvas is always posted back in finally, even
                            // when drawFrame returns early.
                            synchronized (textureView) {
                                Canvas canvas = textureView.lockCanvas();
                                RenderThread.this.canvas = canvas;
                                try {
                                    if (RenderThread.this.canvas != null) {
                                        drawFrame();
                                    }
                                } finally {
                                    textureView.unlockCanvasAndPost(canvas);
                                }
                            }
                        } else if (msg.what == 2) {
                            // The looper is stopped before the pending callback runs, so a
                            // callback such as surface::release happens after the last frame was
                            // posted.
                            quitLooper();
                            if (pendingTask != null) {
                                pendingTask.run();
                                pendingTask = null;
                            }
                        }
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                }
            };
            // If the thread was cancelled before it got here, the looper never loops, any stored
            // callback runs here and the thread ends.
            if (!cancelled.get()) {
                startAnimation();
                Looper.loop();
            } else {
                synchronized (this) {
                    if (pendingTask != null) {
                        pendingTask.run();
                        pendingTask = null;
                    }
                }
            }
        }

        private void startAnimation() {
            animatorSet = new AnimatorSet();
            ValueAnimator slideInAnimator = new ValueAnimator();
            // Centres the bitmap and then shifts it right by startOffset. With viewWidth 1080,
            // startOffset 1200 and a 984 px bitmap, the banner slides from 540 + 1200 - 492 =
            // 1248, past the right edge, to 48.
            int fromOffset = viewWidth / 2 + startOffset - bitmap.getWidth() / 2;
            int toOffset = viewWidth / 2 - bitmap.getWidth() / 2;
            slideInAnimator.setFloatValues(fromOffset, toOffset);
            slideInAnimator.addUpdateListener(animation -> {
                offsetX = ((float)animation.getAnimatedValue());
                handler.sendEmptyMessage(1);
            });
            slideInAnimator.setDuration(400).setInterpolator(fastOutInterpolator);

            ValueAnimator fadeInAnimator = new ValueAnimator();
            fadeInAnimator.setIntValues(0, 255);
            // Only changes alpha; the redraw comes from the slide-in animator running alongside
            // it.
            fadeInAnimator.addUpdateListener(animation -> alpha = (Integer)animation.getAnimatedValue());
            fadeInAnimator.setDuration(400).setInterpolator(fastOutInterpolator);

            // Its values are unused. It only requests a frame on each tick for 4000 ms, keeping
            // the box animation's frames updating while the banner stands still.
            ValueAnimator holdAnimator = new ValueAnimator();
            holdAnimator.setIntValues(0, 100);
            holdAnimator.addUpdateListener(animation -> handler.sendEmptyMessage(1));
            holdAnimator.setDuration(4000).setInterpolator(holdInterpolator);

            ValueAnimator slideOutAnimator = new ValueAnimator();
            // Ends at minus the bitmap width, the first offset where the banner is wholly off the
            // left edge.
            slideOutAnimator.setFloatValues(toOffset, -bitmap.getWidth());
            slideOutAnimator.addUpdateListener(animation -> {
                offsetX = (float) animation.getAnimatedValue();
                handler.sendEmptyMessage(1);
            });
            slideOutAnimator.setDuration(2600).setInterpolator(linearInterpolator);

            // Order: slide-in and fade-in together (400 ms), then hold (4000 ms), then slide-out
            // (2600 ms), 7000 ms in all.
            animatorSet.play(slideInAnimator).with(fadeInAnimator).before(holdAnimator);
            animatorSet.play(holdAnimator).before(slideOutAnimator);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if(listener != null){
                        listener.onRenderStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if(listener != null){
                        listener.onRenderEnd();
                    }
                    // After a cancel, cancelWithCallback has already queued what 2, and a dead
                    // thread has no looper to handle it, so only the natural end sends the stop
                    // message here.
                    if (!isAlive() || cancelled.get()) {
                        return;
                    }
                    handler.sendEmptyMessage(2);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if(listener != null){
                        listener.onRenderEnd();
                    }
                    if (!isAlive() || cancelled.get()) {
                        return;
                    }
                    handler.sendEmptyMessage(2);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {}
            });
            animatorSet.start();
            if (drawable != null) {
                // A no-op callback, so the drawable's invalidate and schedule requests are
                // ignored. Its current frame is shown whenever the animators request a redraw.
                drawable.setCallback(drawableCallback = new Drawable.Callback() {
                    @Override
                    public void invalidateDrawable(@NonNull Drawable who) {

                    }

                    @Override
                    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {

                    }

                    @Override
                    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {

                    }
                });
                // The drawable is started from the main thread, apart from this render thread.
                new Handler(Looper.getMainLooper()).post(() -> {
                    try {
                        drawable.start();
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                });
            }
        }

        private void drawFrame() {
            // Skips drawing once the animator set has stopped or a cancel was requested, so a
            // frame message still in the queue cannot paint after cancelWithCallback.
            if (animatorSet == null || !animatorSet.isRunning() || cancelled.get()) {
                return;
            }
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            paint.setAlpha(alpha);
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, offsetX, 0, paint);
                if (drawable != null) {
                    // 动画图标跟随消息图片的右侧绘制
                    int avatarLeft = (int) (offsetX + bitmap.getWidth() - drawable.getIntrinsicWidth() + spacing);
                    drawable.setAlpha(alpha);
                    drawable.setBounds(avatarLeft, 0, avatarLeft + drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    drawable.draw(canvas);
                }
            }
        }

        /**
         * Cancelling a running set fires onAnimationCancel. With listener already cleared by
         * quitLooper, no second onRenderEnd is reported.
         */
        void stopAnimation() {
            try {
                if (animatorSet != null && animatorSet.isRunning()) {
                    animatorSet.cancel();
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
            if (drawable != null) {
                drawable.setCallback(null);
            }
        }

        /**
         * Tests only the horizontal position and excludes both edges. It is false before
         * startAnimation creates the animator set.
         */
        synchronized boolean isTouchInside(int x) {
            return animatorSet != null && x > offsetX && x < (offsetX + bitmap.getWidth());
        }


        Looper awaitLooper() {
            // Returns null at once for a thread that is not running, so callers never wait on a
            // thread that will never publish its looper.
            if (!isAlive()) {
                return null;
            }
            synchronized (this) {
                while (isAlive() && looper == null) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
            return looper;
        }

        /**
         * Runs on the caller's thread. If the handler is not yet created or the thread has ended,
         * the callback runs immediately. Otherwise it is handed to the thread with what 2. The
         * cancelled flag stops drawing at once, in either case.
         */
        synchronized void cancelWithCallback(Runnable runnable) {
            cancelled.set(true);
            canvas = null;
            if (handler == null || !isAlive()) {
                if (runnable != null) {
                    runnable.run();
                }
            } else {
                pendingTask = runnable;
                handler.sendEmptyMessage(2);
            }
        }

        private boolean quitLooper() {
            // Cleared first so the animation cancel below does not report onRenderEnd again to a
            // listener that may already be bound to a newer thread.
            listener = null;
            stopAnimation();
            if (handler != null) {
                // Drops queued frame requests so no draw runs between here and the looper
                // quitting.
                handler.removeCallbacksAndMessages(null);
            }
            Looper looper = awaitLooper();
            if (looper != null) {
                int sdkVerInt = Build.VERSION.SDK_INT;
                if (sdkVerInt >= 18) {
                    // On API 18 and later, quitSafely lets messages already due finish; older
                    // versions fall back to quit.
                    looper.quitSafely();
                } else {
                    looper.quit();
                }
                return true;
            }
            return false;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This view never consumes touches itself; taps are handled only through onTouch.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down inside the banner makes onTouch return true, which keeps this view in the
                // gesture. A down outside returns false, so the later up that triggers onClick
                // normally arrives only after a down inside the moving banner.
                if (renderThread != null && renderThread.isTouchInside((int)event.getX())) {
                    touchDown = true;
                }
                Logger.e("全端消息", "on Action Down");
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                if (mListener != null) {
                    mListener.onClick(MsgGlobalTextureView.this);
                    Logger.e("全端消息", "点击事件响应");
                }
                touchDown = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchDown = false;
                break;
            default:
                break;
        }
        return touchDown;
    }

    /**
     * 与文字垂直居中的图片，起点超过 clipX 时不绘制
     */
    static class ClippedImageSpan extends ImageSpan {
        private int clipX;

        ClippedImageSpan(@NonNull Drawable drawable, int verticalAlignment, int clipX) {
            super(drawable, verticalAlignment);
            this.clipX = clipX;
        }

        /**
         * Skips drawing once the span's start x reaches clipX. getSize still reserves its width,
         * so the text layout does not shift.
         */
        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, @NonNull Paint paint) {
            if (x < clipX) {
                super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            }
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                           @Nullable Paint.FontMetricsInt fm) {
            // Centres the drawable on the font's vertical middle. With ascent -40, descent 10 and
            // a 48 px drawable, centerY is -15 and the line metrics become ascent -39 and bottom
            // 9. The returned width is the bounds' right edge, 180 px for a badge at density 3.
            Drawable d = getDrawable();
            Rect bounds = d.getBounds();

            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = (fmPaint.descent - fmPaint.ascent);
                int drHeight = bounds.bottom - bounds.top;
                int centerY = fmPaint.ascent + (fontHeight / 2);

                fm.ascent = centerY - (drHeight / 2);
                fm.top = fm.ascent;
                fm.bottom = centerY + (drHeight / 2);
                fm.descent = fm.bottom;
            }
            return bounds.right;
        }
    }
}
