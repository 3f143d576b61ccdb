/*
 * Shows the result of composing a role card, passed in as a parcelable extra by start. onCreate
 * finds the views, fades in a blur layer, sizes and builds a frame animation, and then calls
 * updateResult. If the extra is present, updateResult loads the card image and plays a bundled
 * video plus the frame animation. It also applies rarity-specific border, badge, star art and name
 * color, and sets a notice whose link opens the book's detail page. Without the extra, only the
 * fade and the OK button do anything. The resume, pause and destroy methods keep the video in step
 * with the activity's lifecycle.
 */
package com.jaltelio.QDReader.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.fonts.FontTypeUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.framework.imageloader.GlideLoaderUtil;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.repository.entity.role.RoleCardComposeResult;
import com.jaltelio.QDReader.ui.view.QDSplashVideoView;
import com.jaltelio.QDReader.ui.widget.QDScaleTextView;
import com.jaltelio.QDReader.ui.widget.SilkyAnimation;

import java.util.HashMap;

/**
 * <pre>
 *     desc   : 角色卡合成结果页
 * </pre>
 */
public class RoleCardComposeResultActivity extends BaseActivity {

    /**
     * The same extra key is written by start and read by onCreate.
     */
    public static final String COMPOSE_RESULT = "COMPOSE_RESULT";

    private RoleCardComposeResult mComposeResult;
    private RelativeLayout mCardLayout;
    private ImageView mIvCard;
    private ImageView mIvCardBorder;
    private ImageView mIvCardAngle;
    private ImageView mIvCardProperty;
    private QDScaleTextView mTvCardName;
    private TextView mTvResultNotification;
    private TextView mBtnOk;
    private QDSplashVideoView mVideoView;
    private SurfaceView mIvForceAnimation;
    private SilkyAnimation silkyAnimation;

    public RoleCardComposeResultActivity() {
        // Never true; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Builds an explicit intent carrying the result as a parcelable extra and starts this activity
     * from the given context.
     */
    public static void start(Context context, RoleCardComposeResult composeResult) {
        Intent intent = new Intent();
        intent.setClass(context, RoleCardComposeResultActivity.class);
        intent.putExtra(COMPOSE_RESULT, composeResult);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_card_compose_result);
        setTransparent(true);
        // The bold typeface is fetched before the views are found and is applied to the card name
        // once mTvCardName exists.
        Typeface heavyTypeface = FontTypeUtil.getInstance().getTypeface(FontTypeUtil.TEXT_BOLD);
        Intent intent = getIntent();
        // With no intent or no extra, mComposeResult stays null and updateResult skips all result
        // rendering.
        if (intent != null) {
            mComposeResult = intent.getParcelableExtra(COMPOSE_RESULT);
        }

        mCardLayout = (RelativeLayout) findViewById(R.id.rl_card);
        mVideoView = (QDSplashVideoView) findViewById(R.id.video_view);
        mTvResultNotification = (TextView) findViewById(R.id.tv_notification);
        mIvCard = (ImageView) findViewById(R.id.iv_card);
        mIvCardBorder = (ImageView) findViewById(R.id.iv_card_border);
        mIvCardAngle = (ImageView) findViewById(R.id.iv_card_angle);
        mIvCardProperty = (ImageView) findViewById(R.id.iv_card_property);
        mTvCardName = (QDScaleTextView) findViewById(R.id.tv_card_name);
        mBtnOk = (TextView) findViewById(R.id.btn_ok);
        mIvForceAnimation = (SurfaceView) findViewById(R.id.iv_force_ground);
        FontHelper.applyBold(mBtnOk);
        mTvCardName.setTypeface(heavyTypeface);

        // Fades the card_blur view from fully transparent to opaque over 1000 ms.
        ObjectAnimator localObjectAnimator = ObjectAnimator.ofFloat(findViewById(R.id.card_blur), "alpha", new float[]{0.0F, 1.0F});
        localObjectAnimator.setDuration(1000L);
        localObjectAnimator.start();
        int screenWidth = ScreenUtil.getScreenWidth();
        // The surface spans the full screen width, and its height is that width times the factor,
        // truncated to an int. For example, a width of 1080 gives 1669.8, which becomes 1669 px.
        mIvForceAnimation.getLayoutParams().height = (int) (screenWidth * 1.5461539f);
        mIvForceAnimation.getLayoutParams().width = screenWidth;
        // The builder is given 5 rows, 38 frames, and a start and end frame of 1. The animation is
        // built here but only played from updateResult.
        silkyAnimation = new SilkyAnimation.Builder(mIvForceAnimation)
                .setRows(5)
                .setFrameCount(38)
                .setStartFrame(1)
                .setEndFrame(1).build();

        mBtnOk.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            public void onClick(View view) {
                finish();
            }
        });
        // Runs after every view is found and silkyAnimation is built, because it uses both.
        updateResult();
        configActivityData(this, new HashMap<>());
    }

    private void updateResult() {
        if (mComposeResult != null) {
            GlideLoaderUtil.loadImage(mIvCard, mComposeResult.getImageUrl());
            // The video source is a raw resource URI built from the package name and a fixed
            // numeric resource id rather than an R constant.
            Uri guidUri = Uri.parse("android.resource://" + getPackageName() + "/2131230739");
            String videoPath = guidUri.toString();
            mVideoView.setVideoPath(videoPath);
            mVideoView.start();
            // A zero delay still queues the runnable on the view's message queue, so the frame
            // animation starts after onCreate returns rather than inside it.
            mVideoView.postDelayed(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Predicate.class);
                    }
                }

                @Override
                public void run() {
                    silkyAnimation.play("rolecard", 0);
                }
            }, 0);


            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Predicate.class);
                    }
                }

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
            // The book name is inserted into an HTML format string. LinkMovementMethod is required
            // for the ClickableSpan from getClickableHtml to receive taps at all.
            String notificationText = String.format(getString(R.string.format_role_card_result_notification),
                    mComposeResult.getBookName());
            mTvResultNotification.setText(getClickableHtml(notificationText));
            mTvResultNotification.setMovementMethod(LinkMovementMethod.getInstance());
            // A null or empty card name shows as blank text.
            mTvCardName.setText(!StringUtil.isEmpty(mComposeResult.getCardName()) ? mComposeResult.getCardName() : "");
            // starResId stays 0 for unlisted combinations, such as type 2 with level 3, or a type
            // outside 1–3. setImageResource(0) then leaves the star view without a drawable.
            int starResId = 0;
            // Types 1, 2 and 3 each choose their own border, badge, star art and name color. Any
            // other type keeps the layout's defaults for those views.
            if (mComposeResult.getType() == 1) {//SSR
                mIvCardBorder.setImageResource(R.drawable.ic_role_card_result_border_ssr);
                mIvCardProperty.setImageResource(R.drawable.ic_role_card_result_property_ssr);
                if (mComposeResult.getCurrentLevel() == 1) {
                    starResId = R.drawable.ic_role_card_result_angle_ssr_star1;
                } else if (mComposeResult.getCurrentLevel() == 2) {
                    starResId = R.drawable.ic_role_card_result_angle_ssr_star2;
                } else if (mComposeResult.getCurrentLevel() == 3) {
                    starResId = R.drawable.ic_role_card_result_angle_ssr_star3;
                }
                mTvCardName.setTextColor(getResColor(R.color.color_714A26));
            } else if (mComposeResult.getType() == 2) {//SR
                mIvCardBorder.setImageResource(R.drawable.ic_role_card_result_border_sr);
                mIvCardProperty.setImageResource(R.drawable.ic_role_card_result_property_sr);
                if (mComposeResult.getCurrentLevel() == 1) {
                    starResId = R.drawable.ic_role_card_result_angle_sr_star1;
                } else if (mComposeResult.getCurrentLevel() == 2) {
                    starResId = R.drawable.ic_role_card_result_angle_sr_star2;
                }
                mTvCardName.setTextColor(getResColor(R.color.color_473D17));
            } else if (mComposeResult.getType() == 3) {//R
                mIvCardBorder.setImageResource(R.drawable.ic_role_card_result_border_r);
                mIvCardProperty.setImageResource(R.drawable.ic_role_card_result_property_r);
                starResId = R.drawable.ic_role_card_result_angle_r_star1;
                mTvCardName.setTextColor(getResColor(R.color.color_ECDBCB));
            }
            mIvCardAngle.setImageResource(starResId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the video view each time the activity returns to the foreground.
        mVideoView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only while playing, so a video that has already finished is left alone.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the listeners and stops playback before the base teardown, so no prepare or
        // completion callback reaches the finishing activity.
        mVideoView.setOnPreparedListener(null);
        mVideoView.setOnCompletionListener(null);
        mVideoView.stopPlayback();
        super.onDestroy();
    }

    /**
     * Each URLSpan is replaced by a ClickableSpan that opens the book detail page, so the href
     * in the HTML does not decide where the tap goes. Text without links is returned unchanged.
     */
    private CharSequence getClickableHtml(String html)  {
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    /**
     * Copies the URLSpan's start, end and flags onto a new ClickableSpan, then removes the URLSpan
     * so that only the new span handles the tap.
     */
    private void setLinkClickable(SpannableStringBuilder builder, URLSpan span) {
        int start = builder.getSpanStart(span);
        int end = builder.getSpanEnd(span);
        int flags = builder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onClick(View view) {
                // The book id is read from the compose result at tap time, and nothing happens if
                // no result was loaded.
                if (mComposeResult != null) {
                    QDBookDetailActivity.start(RoleCardComposeResultActivity.this,new ShowBookDetailItem(mComposeResult.getBookId()));
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Not calling super skips ClickableSpan's default styling, so the link is drawn
                // with no underline and without the link color.
                ds.setUnderlineText(false);
            }
        };
        builder.setSpan(clickable, start, end, flags);
        builder.removeSpan(span);
    }
}
