/*
 * Renders one daily check-in card in a RecyclerView and reports user actions to an external
 * listener as integer codes. bind first restores default visibility with resetLayout, then fills
 * cover, text and background according to the card type, and for ordinary cards sets the title,
 * reward text and the two check-in buttons from the card's check-in flags. A share image is
 * produced in two stages. showShareCard switches the holder to the share layout and lays it out at
 * a fixed height, then posts createShareImage, which captures the view onto a screen-sized bitmap
 * and hands it to the listener with action 2. When bind runs with shareCard set, the background
 * image request triggers showShareCard once it succeeds or fails.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.qd.ui.component.helper.MaskTransform;
import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.QDUITagView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.util.BookCoverUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.ViewCaptureUtil;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.checkin.CheckInCardData;
import com.jaltelio.QDReader.repository.entity.checkin.RewardsBean;
import com.jaltelio.QDReader.repository.util.DateUtil;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.component.imageloader.transform.BlurTransformation;
import com.ixlefen.component.imageloader.transform.RoundDetailTransformation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Holds direct references to every child view it touches, so every bind call rewrites the same
 * views on a recycled holder; anything a branch does not set keeps the value from the previous
 * card unless resetLayout or an explicit clear covers it.
 */
public class CheckInCardViewHolder extends RecyclerView.ViewHolder {

    /**
     * Source-only marker for the int action codes passed to OnActionListener. The codes used here
     * are 1 for a card or background click, 2 for a finished share bitmap, 3 and 6 for the two
     * video check-in buttons, 4 for check-in and 5 for a make-up check-in.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionType {

    }

    /**
     * Receives each action together with the holder's adapter position and the card that was
     * bound. Only action 2 sends an extra value, which is the share bitmap.
     */
    public interface OnActionListener {
        void onAction(@ActionType int actionType, int position, @NonNull CheckInCardData checkInCardData, @Nullable Object... extra);
    }


    private ConstraintLayout container;
    private ImageView backgroundImage;
    private TextView titleText;
    private TextView descriptionText;
    private ImageView shareIcon;

    private ImageView bookCover;
    private TextView bookName;
    private TextView authorName;
    private TextView bookDescription;
    private TextView paragraphText;
    private View bookLayoutBg;

    private TextView shareDay;
    private TextView shareDate;
    private TextView shareDescription;

    private QDUIButton checkInButton;
    private QDUIButton videoCheckInButton;
    private QDUITagView videoTagView;

    private Group bookGroup;
    private Group shareGroup;
    private Group bottomGroup;


    /**
     * When null, notifyAction drops every action, and the share icon only records tracking.
     */
    private OnActionListener listener;

    public CheckInCardViewHolder(View itemView) {
        super(itemView);

        // The item root must be a ConstraintLayout, because the three Group fields are refreshed
        // against it through updatePreLayout.
        container = (ConstraintLayout) itemView;

        backgroundImage = itemView.findViewById(R.id.ivBackground);
        titleText = itemView.findViewById(R.id.tvCheckInTitle);
        descriptionText = itemView.findViewById(R.id.tvCheckInDes);
        shareIcon = itemView.findViewById(R.id.ivShare);

        bookCover = itemView.findViewById(R.id.ivBookCover);
        bookName = itemView.findViewById(R.id.tvBookName);
        authorName = itemView.findViewById(R.id.tvAuthor);
        bookDescription = itemView.findViewById(R.id.tvBookDes);
        paragraphText = itemView.findViewById(R.id.tvParagraph);
        bookLayoutBg = itemView.findViewById(R.id.bookLayoutBg);


        shareDay = itemView.findViewById(R.id.tvShareDay);
        shareDate = itemView.findViewById(R.id.tvShareDate);
        shareDescription = itemView.findViewById(R.id.tvShareDes);

        checkInButton = itemView.findViewById(R.id.btnCheckIn);
        videoCheckInButton = itemView.findViewById(R.id.btnCheckInVideo);
        videoTagView = itemView.findViewById(R.id.tagOnVideoCheckInBtn);

        bookGroup = itemView.findViewById(R.id.groupBook);
        shareGroup = itemView.findViewById(R.id.groupShare);
        bottomGroup = itemView.findViewById(R.id.groupBottom);

    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * resetLayout must run first because later branches only switch things on. With shareCard
     * false the card is drawn for the list. With it true, the check-in text and buttons are
     * skipped, and the background load callbacks turn the view into a share image.
     */
    public void bind(@NonNull CheckInCardData card, boolean shareCard) {
        long bId;
        resetLayout(card);

        YWImageLoader.clear(backgroundImage);

        switch (card.getCardType()) {
            // Text-book card: the cover and the blurred background both come from the parsed book
            // id, and an unparseable id becomes 0.
            case 1: {
                bookGroup.setVisibility(View.VISIBLE);
                shareIcon.setVisibility(View.VISIBLE);
                YWImageLoader.loadImage(
                        bookCover, BookCoverUrls.getBookCoverUrl(parseBookId(card.getBookId())),
                        R.drawable.a8e, R.drawable.a8e);

                // The transforms run in the order given: blur with radius 20, colour mask, centre
                // crop, then the rounded-corner detail transform. Both callbacks return false, so
                // Glide still shows the loaded image or the error drawable.
                Glide.with(backgroundImage.getContext())
                        .load(BookCoverUtil.getCoverUrl(parseBookId(card.getBookId()), QDBookType.TEXT.getValue()))
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.a8g)
                                .error(R.drawable.a8g)
                                .transforms(
                                        new BlurTransformation(backgroundImage.getContext(), 20),
                                        new MaskTransform(204, 0xCC3B3F47),
                                        new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                        new RoundDetailTransformation(7f, 7f, 0f, 0f)))
                        .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(
                            @Nullable GlideException e, Object model, Target target,
                            boolean isFirstResource) {
                        // Capture is started on failure as well as success, so a share request
                        // still produces a bitmap, using the error drawable, when the cover cannot
                        // be loaded.
                        if (shareCard) {
                            showShareCard(card);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                                   boolean isFirstResource) {
                        if (shareCard) {
                            showShareCard(card);
                        }
                        return false;
                    }
                }).into(backgroundImage);

                bookName.setText(card.getBookName());
                if (!TextUtils.isEmpty(card.getSentence())) {
                    SpannableStringBuilder textErrorString = new SpannableStringBuilder();
                    // The object replacement character at index 0 is the slot for the quote icon,
                    // and the full-width space separates it from the sentence. If the vector
                    // drawable cannot be created, the character stays unspanned.
                    textErrorString.append('\uFFFC').append("　").append(card.getSentence());
                    VectorDrawableCompat myDrawable = VectorDrawableCompat.create(
                            itemView.getResources(),
                            R.drawable.vector_quotation, null);
                    if (myDrawable != null) {
                        // The icon bounds are 24dp square, and ImageSpan uses those bounds as the
                        // width the span takes in the line.
                        myDrawable.setBounds(0, 0, DensityUtil.dpToPx(24),
                                DensityUtil.dpToPx(24));
                        textErrorString.setSpan(
                                new QuoteSpan2(myDrawable), 0, 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    paragraphText.setText(textErrorString);
                } else {
                    paragraphText.setText("");
                }

                if (!TextUtils.isEmpty(card.getAuthorName())) {
                    authorName.setText(card.getAuthorName());
                } else {
                    authorName.setText("");
                }

                // Each part is prefixed with " · ". For example, category "Fantasy" with 120
                // chapters gives " · Fantasy · 120" followed by the d_i string. With no category
                // and zero chapters, the text is empty.
                StringBuilder stringBuilder = new StringBuilder();
                if (!TextUtils.isEmpty(card.getCategoryName())) {
                    stringBuilder.append(" · ");
                    stringBuilder.append(card.getCategoryName());
                }

                if (card.getChapterCount() > 0) {
                    stringBuilder.append(" · ");
                    stringBuilder.append(card.getChapterCount());
                    stringBuilder.append(itemView.getContext()
                            .getString(R.string.d_i));
                }
                bookDescription.setText(stringBuilder);


            }
            break;
            // Comic card: the cover comes from the comic cover URL and the background from the
            // card's own image URL. The extra book background view is shown, and the paragraph is
            // cleared because comics carry no sentence.
            case 2: {
                bookGroup.setVisibility(View.VISIBLE);
                bookLayoutBg.setVisibility(View.VISIBLE);
                shareIcon.setVisibility(View.VISIBLE);
                bId = parseBookId(card.getBookId());
                YWImageLoader.loadImage(bookCover, BookCoverUrls.getComicCoverUrl(bId), R.drawable.a8e, R.drawable.a8e);
                loadBackground(card.getImageUrl(), card, shareCard);

                bookName.setText(card.getBookName());
                if (!TextUtils.isEmpty(card.getAuthorName())) {
                    authorName.setText(card.getAuthorName());
                } else {
                    authorName.setText("");
                }
                paragraphText.setText("");

                StringBuilder stringBuilder = new StringBuilder();
                if (!TextUtils.isEmpty(card.getCategoryName())) {
                    stringBuilder.append(" · ");
                    stringBuilder.append(card.getCategoryName());
                }

                // Same " · " format as the text-book case, but the chapter suffix comes from the
                // awa string.
                if (card.getChapterCount() > 0) {
                    stringBuilder.append(" · ");
                    stringBuilder.append(card.getChapterCount());
                    stringBuilder.append(itemView.getContext()
                            .getString(R.string.awa));
                }

                bookDescription.setText(stringBuilder);

            }
            break;
            // Image-only card: shows the share icon, loads the background, and keeps the action-1
            // click listener set by resetLayout.
            case 3: {
                shareIcon.setVisibility(View.VISIBLE);
                loadBackground(card.getImageUrl(), card, shareCard);
            }
            break;
            // The background click installed by resetLayout is replaced with onCardClick, which
            // reports the same action 1.
            case 4: {
                loadBackground(card.getImageUrl(), card, shareCard);
                backgroundImage.setOnClickListener(null);
                backgroundImage.setOnClickListener(v -> onCardClick(card, v));
            }
            break;
            // No image is requested here, so a share capture is started directly instead of from a
            // load callback. The background click is removed.
            case -1:
                shareIcon.setVisibility(View.VISIBLE);
                backgroundImage.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.a8g));
                backgroundImage.setOnClickListener(null);
                if (shareCard) {
                    showShareCard(card);
                }
                break;
            // Any other type only loads its background, and its background gives no click action.
            default: {
                loadBackground(card.getImageUrl(), card, shareCard);
                backgroundImage.setOnClickListener(null);
            }
        }

        // A share card stops here because showShareCard hides the bottom group and every button.
        // The share icon listener is also left as it was.
        if (shareCard) {
            return;
        }



        // Cleared first because each branch below sets the text only when rewards or tips are
        // non-null. A missing value therefore leaves the line empty instead of showing the
        // previous card's text.
        descriptionText.setText(null);
        // hasCheckIn is checked before isToday in all three blocks, so a card that is both checked
        // in and today is treated as checked in.
        if (card.getHasCheckIn() == 1) {
            titleText.setText(itemView.getContext()
                    .getString(R.string.a2l, card.getNoBrokenTime()));
            descriptionText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.a28));

            if (card.getRewards() != null) {
                setRewardsText(card.getRewards());
            }
        } else if (card.getIsToday() == 1) {
            titleText.setText(itemView.getContext().getString(R.string.b30));
            descriptionText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.a24));
            if (card.getRewards() != null) {
                setRewardsText(card.getRewards());
            }
        } else {
            titleText.setText(itemView.getContext().getString(R.string.a2p));
            descriptionText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.a28));
            if (card.getTips() != null)
                descriptionText.setText(card.getTips());
        }

        // Button states: checked in is disabled, today is enabled and sends action 4, and a past
        // day is enabled only when a make-up check-in is allowed, in which case it sends action 5.
        checkInButton.setVisibility(View.VISIBLE);
        if (card.getHasCheckIn() == 1) {
            checkInButton.setText(itemView.getContext().getString(R.string.d04));
            checkInButton.setEnabled(false);

        } else if (card.getIsToday() == 1) {
            checkInButton.setText(itemView.getContext().getString(R.string.bog));
            checkInButton.setEnabled(true);
            checkInButton.setOnClickListener(v -> onCheckInClick(card, v));

        } else {
            checkInButton.setText(itemView.getContext().getString(R.string.xh));
            if (card.getCanRecheckIn() == 1) {
                checkInButton.setEnabled(true);
                checkInButton.setOnClickListener(v -> onRecheckInClick(card, v));
            } else {
                checkInButton.setEnabled(false);
            }

        }

        //设置视频按钮
        if (card.getHasCheckIn() == 1) {
            videoCheckInButton.setVisibility(View.VISIBLE);
            videoTagView.setVisibility(View.VISIBLE);
            if (card.getVideoButtonTag() != null) {
                videoTagView.setText(card.getVideoButtonTag());
            }

            // After the full video has been watched, the button is disabled and the tag dimmed to
            // 30% opacity. Otherwise both stay fully opaque and the button stays clickable.
            if (card.getHasVideoCheckIn() == 1) { //今天观看过完整视频
                videoCheckInButton.setEnabled(false);
                if (card.getTwiceRewardTextEnd() != null) {
                    videoCheckInButton.setText(card.getTwiceRewardTextEnd());
                }
                videoTagView.setAlpha(0.3f);

            } else { //观看当日视频签到

                videoCheckInButton.setEnabled(true);
                if (card.getTwiceRewardText() != null) {
                    videoCheckInButton.setText(card.getTwiceRewardText());
                }

                videoTagView.setAlpha(1f);
                videoCheckInButton.setOnClickListener(v -> onVideoCheckInClick(card, v));
            }

        } else if (card.getIsToday() == 1) {
            videoCheckInButton.setVisibility(View.VISIBLE);
            videoTagView.setVisibility(View.VISIBLE);
            if (card.getVideoButtonTag() != null) {
                videoTagView.setText(card.getVideoButtonTag());
            }

            videoCheckInButton.setEnabled(true);
            if (card.getTwiceRewardText() != null) {
                videoCheckInButton.setText(card.getTwiceRewardText());
            }
            videoTagView.setAlpha(1f);
            videoCheckInButton.setOnClickListener(v -> onVideoCheckInTodayClick(card, v));


        } else {
            // The tag view is hidden together with the button, since it is only shown alongside
            // it.
            videoCheckInButton.setVisibility(View.GONE);
            videoTagView.setVisibility(View.GONE);
        }


        // Passing shareCard lets onShareClick rebind with the same mode after the capture.
        shareIcon.setOnClickListener(v -> onShareClick(card, shareCard, v));
    }

    /**
     * Same listener pattern as the text-book background, but only the rounded-corner transform is
     * applied. A null or failing URL shows the a8g error drawable and still starts a capture when
     * shareCard is set.
     */
    private void loadBackground(String backGroundUrl, CheckInCardData card, boolean shareCard) {
        Glide.with(backgroundImage.getContext())
                .load(backGroundUrl)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.a8g)
                        .error(R.drawable.a8g)
                        .transform(new RoundDetailTransformation(7f, 7f, 0f, 0f)))
                .addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(
                    @Nullable GlideException e, Object model, Target target,
                    boolean isFirstResource) {
                if (shareCard) {

                    showShareCard(card);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                           boolean isFirstResource) {
                if (shareCard) {

                    showShareCard(card);
                }
                return false;
            }
        }).into(backgroundImage);
    }

    /**
     * Restores the defaults every card type starts from: book and share groups hidden, the bottom
     * group shown, the share icon hidden, and background clicks sending action 1.
     */
    private void resetLayout(@NonNull CheckInCardData checkInCardData) {
        bookGroup.setVisibility(View.GONE);
        // updatePreLayout pushes the group's visibility onto its referenced views right away, so
        // the layout is correct before the next pass. showShareCard measures and lays out straight
        // after changing groups.
        bookGroup.updatePreLayout(container);

        bookLayoutBg.setVisibility(View.GONE);

        shareGroup.setVisibility(View.GONE);
        shareGroup.updatePreLayout(container);

        bottomGroup.setVisibility(View.VISIBLE);
        bottomGroup.updatePreLayout(container);

        shareIcon.setVisibility(View.GONE);

        backgroundImage.setOnClickListener(view -> onBackgroundClick(checkInCardData, view));
    }

    /**
     * Any parse failure, including a null string, is caught and yields 0. For example, "123abc"
     * returns 0 and "1024" returns 1024.
     */
    private long parseBookId(String bookIdStr) {
        long bId = 0;
        try {
            bId = Long.parseLong(bookIdStr);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return bId;
    }

    /**
     * Builds the a2o prefix followed by "count + unit" for each reward, joined by full-width
     * commas. Types 1 and 4 take their unit from string resources, and every other type uses the
     * reward's own name.
     */
    private void setRewardsText(List<RewardsBean> rewards) {
        if (rewards != null && !rewards.isEmpty()) {
            StringBuilder rewardSpannableStringBuilder = new StringBuilder(itemView.getContext().getString(R.string.a2o));

            for (RewardsBean rewardsBean : rewards) {
                switch (rewardsBean.getType()) {
                    case 1:
                        rewardSpannableStringBuilder.append(rewardsBean.getCount())
                                .append(itemView.getContext().getString(R.string.a2n));
                        break;
                    case 2:
                        rewardSpannableStringBuilder.append(rewardsBean.getCount())
                                .append(rewardsBean.getRewardName());
                        break;
                    case 4:
                        rewardSpannableStringBuilder.append(rewardsBean.getCount())
                                .append(itemView.getContext().getString(R.string.a2m));
                        break;
                    case 5:
                        rewardSpannableStringBuilder.append(rewardsBean.getCount())
                                .append(rewardsBean.getRewardName());
                        break;
                    default:
                        rewardSpannableStringBuilder.append(rewardsBean.getCount())
                                .append(rewardsBean.getRewardName());
                        break;
                }

                // A comma is appended after every reward. The check below therefore always removes
                // the last one, so two rewards give "prefix10<a2n>，1<name>".
                rewardSpannableStringBuilder.append("，");
            }

            if ('，' == rewardSpannableStringBuilder.charAt(rewardSpannableStringBuilder.length() - 1)) {
                rewardSpannableStringBuilder.deleteCharAt(rewardSpannableStringBuilder.length() - 1);
            }

            descriptionText.setText(rewardSpannableStringBuilder);
        } else {
            // A null or empty list clears the description instead of leaving the prefix alone.
            descriptionText.setText(null);
        }
    }

    private void notifyAction(int actionType, @NonNull CheckInCardData card, @Nullable Object... extra) {
        if (listener != null) {
            // getAdapterPosition returns RecyclerView.NO_POSITION when the holder is no longer
            // attached to an adapter item. Listeners receive that value as is.
            listener.onAction(actionType, getAdapterPosition(), card, extra);
        }
    }

    /**
     * Switches the holder into the share layout, fills in the date and streak text, and forces a
     * measure and layout at a fixed height so the view can be captured at once. Any exception or
     * OutOfMemoryError is logged, and then no action 2 is sent.
     */
    private void showShareCard(@NonNull CheckInCardData card) {
        try {
            bottomGroup.setVisibility(View.GONE);
            bottomGroup.updatePreLayout(container);
            shareGroup.setVisibility(View.VISIBLE);
            shareGroup.updatePreLayout(container);
            shareIcon.setVisibility(View.GONE);
            checkInButton.setVisibility(View.GONE);
            videoCheckInButton.setVisibility(View.GONE);
            videoTagView.setVisibility(View.GONE);

            Calendar c = Calendar.getInstance();
            // card.getDate() is passed to Date as milliseconds since the epoch. Only the day of
            // the month goes into shareDay.
            c.setTime(new Date(card.getDate()));
            int day = c.get(Calendar.DAY_OF_MONTH);
            shareDay.setText(String.valueOf(day));

            shareDate.setText(DateUtil.formatMonthYear(card.getDate()).toUpperCase());

            // With a streak above zero, a2s takes the nickname and the streak count. Otherwise a2t
            // takes only the nickname.
            if (card.getNoBrokenTime() > 0) {
                shareDescription.setText(itemView.getContext()
                        .getString(R.string.a2s, card.getUserNickName() + " ", card.getNoBrokenTime()));
            } else {
                shareDescription.setText(itemView.getContext()
                        .getString(R.string.a2t, card.getUserNickName() + " "));
            }

            int width = DensityUtil.dpToPx(154);
            int length = shareDescription.getPaint()
                    .breakText(
                            shareDescription.getText(), 0, shareDescription.getText().length(),
                            true,
                            width, null);

            int height = DensityUtil.dpToPx(402);
            if (length < shareDescription.getText().length()) {
                height = DensityUtil.dpToPx(422);
            }

            // The view is measured and laid out by hand at its current width and the chosen
            // height, so its bounds are correct before capture without waiting for a layout pass.
            itemView.measure(
                    View.MeasureSpec.makeMeasureSpec(itemView.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            itemView.layout(0, 0, itemView.getWidth(), height);

            // Posting delays the capture until the queued work on the UI thread has run.
            itemView.post(() -> createShareImage(card));
        } catch (Exception e) {
            Logger.exception(e);
        } catch (OutOfMemoryError ee) {
            Logger.exception(ee);
        }
    }

    /**
     * Centres the captured card on a screen-sized bitmap with a background colour and soft shadow,
     * then hands the bitmap to the listener as the extra of action 2.
     */
    private void createShareImage(@NonNull CheckInCardData card) {
        Bitmap bitmap = ViewCaptureUtil.captureViewTransparent(itemView);
        Bitmap bg = Bitmap.createBitmap(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bg);

        // The offset centres the capture. For example, a 1080-wide screen and a 1000-wide card
        // give (1080 - 1000) / 2 = 40. A capture larger than the screen gives a negative offset
        // and is clipped.
        int offsetX = (bg.getWidth() - bitmap.getWidth()) / 2;
        int offsetY = (bg.getHeight() - bitmap.getHeight()) / 2;
        canvas.drawColor(ContextCompat.getColor(itemView.getContext(), R.color.mq));
        canvas.translate(offsetX, offsetY);
        // draw shadow
        Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The fill colour is fully transparent, so the rounded rectangle draws only its shadow:
        // 30dp radius, 0xCCCCCCCC colour, 12dp corners. The card bitmap is then drawn over it at
        // the same origin.
        shadowPaint.setColor(0x00000000);
        shadowPaint.setShadowLayer(DensityUtil.dpToPx(30), 0, 0, 0xCCCCCCCC);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rect, DensityUtil.dpToPx(12), DensityUtil.dpToPx(12), shadowPaint);
        canvas.drawBitmap(bitmap, 0f, 0f, null);

        notifyAction(2, card, bg);
    }

    /**
     * Installed by resetLayout for every card type, and removed only for type -1 and the default
     * branch.
     */
    private void onBackgroundClick(@NonNull CheckInCardData checkInCardData, View view) {
        notifyAction(1, checkInCardData);
        AppClickTracker.trackView(view);
    }

    /**
     * Without a listener this does nothing beyond tracking. bind is called again with the same
     * shareCard flag once the capture posted by showShareCard has run, so the card is captured in
     * the share layout and then gets its normal layout back.
     */
    private void onShareClick(@NonNull CheckInCardData card, boolean shareCard, View view) {
        // showShareCard runs synchronously here, and its capture is posted ahead of the rebind.
        // The capture therefore sees the share layout before bind restores the list layout.
        if (listener != null) {
            showShareCard(card);
            itemView.post(() -> bind(card, shareCard));
        }
        AppClickTracker.trackView(view);
    }

    /**
     * Today's video check-in, used when the card is today and not yet checked in.
     */
    private void onVideoCheckInTodayClick(@NonNull CheckInCardData card, View view) {
        notifyAction(6, card);
        AppClickTracker.trackView(view);
    }

    /**
     * Video check-in offered after a normal check-in, until the full video has been watched.
     */
    private void onVideoCheckInClick(@NonNull CheckInCardData card, View view) {
        notifyAction(3, card);
        AppClickTracker.trackView(view);
    }

    /**
     * Reachable only when the card is not today, not checked in, and allows a make-up check-in.
     */
    private void onRecheckInClick(@NonNull CheckInCardData card, View view) {
        notifyAction(5, card);
        AppClickTracker.trackView(view);
    }

    private void onCheckInClick(@NonNull CheckInCardData card, View view) {
        // Besides action 4, logs a click event whose page detail id is the card type.
        notifyAction(4, card);
        AutoTracker.track(
                new AutoTrackerItem.Builder()
                        .setPn("QDCheckInDialogFragment")
                        .setPdt("36")
                        .setPdid(String.valueOf(card.getCardType()))
                        .setBtn("btnCheckIn")
                        .setCol("ckeckin_card")
                        .buildClick());

        AppClickTracker.trackView(view);
    }

    /**
     * Used only by type 4 cards. It reports the same action code as onBackgroundClick.
     */
    private void onCardClick(@NonNull CheckInCardData card, View view) {
        notifyAction(1, card);
        AppClickTracker.trackView(view);
    }

    /**
     * ImageSpan that draws its drawable from the top of the line rather than sitting it on the
     * baseline, so the 24dp quote icon lines up with the top of the first line.
     */
    static class QuoteSpan2 extends ImageSpan {
        QuoteSpan2(Drawable b) {
            super(b);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float
                x, int top, int y, int bottom, Paint paint) {
            // The drawable's own bounds, set by bind, decide its size. The canvas is saved and
            // restored so the translation does not affect later text.
            Drawable b = getDrawable();
            canvas.save();
            int transY = top;
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }
}
