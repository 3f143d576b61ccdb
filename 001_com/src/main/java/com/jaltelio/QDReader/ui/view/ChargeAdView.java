/*
 * Shows one advertisement for a page position, either fetched from the ad API or handed in by the
 * caller, and renders it as an image, a text strip or an image-and-text card according to the
 * configured type. Each dataBind overload first checks that the user has not closed the view and
 * that a position mark is set; most of them also skip the request when a close was recorded
 * earlier that calendar day. A successful response keeps the first element of its Data array as
 * the current item and passes it to bindView, which picks one show method. Each show method
 * replaces the children and makes the view visible, so the view stays GONE until an ad has
 * rendered. One shared click listener handles three cases: it stores a close time for the
 * position, opens a download URI, or reports the click and forwards it to the listener and to the
 * item's action URL.
 */
package com.jaltelio.QDReader.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.qd.ui.component.widget.QDUIAspectRatioImageView;
import com.qd.ui.component.widget.QDUIClipContentFrameLayout;
import com.qd.ui.component.widget.roundwidget.RoundDrawable;
import com.jaltelio.QDReader.R;
import com.qd.ui.component.util.DensityUtil;
import com.jaltelio.QDReader.component.api.AdApi;
import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.component.report.ReportManager;
import com.jaltelio.QDReader.component.report.ReportParam;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.QDHttpCallback;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.QDADItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.util.NightModeUtil;
import com.jaltelio.QDReader.view.dialog.ConfirmDialog;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({"NewApi"})
public class ChargeAdView extends RelativeLayout {
    // Same value that mImageTypeCorner starts with.
    public static final int IMAGE_TYPE_AD_CORNER_DEFAULT_VALUE = 2;
    // These three marks are the only ones isPosMaskLegal accepts for the request that takes a book
    // id alone.
    public static final String POSITION_MASK_BOOK_DETAIL_PAGE = "newshowbook";
    public static final String POSITION_MASK_BOOK_LAST_PAGE = "newlastpage";
    public static final String POSITION_MASK_COMIC_LAST_PAGE = "android_comic_last";
    private static final String TAG = "AdView";
    // Text of the most recent text-type ad, passed to setLayout.
    String ad_text;
    ImageView btnClose;
    BaseActivity ctx;
    QDADItem qdADItem;
    String text;
    String url;
    // Read only by showImageAD, to decide whether the image container gets rounded corners.
    private boolean mIsImageTypeADHasCorner;
    // Set by the close branch of onClickListener. After that every dataBind overload returns
    // early, and nothing in this class sets it back to false.
    private boolean isClose = false;
    String posMark;
    private AdView.AdClickListener clickListener;
    // Chooses which show method bindView calls; IMAGE unless setADType changes it.
    AdView.ADType mADType = AdView.ADType.IMAGE;
    // Zero, the default, means the ratio is taken from the loaded image's own height and width. A
    // value above zero is used in place of it.
    float mAspectRatio;
    // When true, onResourceReady leaves the image view's aspect-ratio settings untouched.
    private boolean mHasFixedWidthAndHeight = false;
    // Corner radius in dp, converted with DensityUtil.dp2px. It only applies when
    // mIsImageTypeADHasCorner is true.
    private int mImageTypeCorner = 2;

    public static enum ADType {
        IMAGE,
        TEXT,
        LEFT_IMAGE_RIGHT_TEXT,
        LEFT_IMAGE_RIGHT_TEXT_ROUND
    }

    public ChargeAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The cast throws ClassCastException unless the view is inflated or built with a
        // BaseActivity context.
        ctx = ((BaseActivity) context);
        init();
    }

    public ChargeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = ((BaseActivity) context);
        init();
    }

    // Only this constructor sets posMark. The other two leave it null until setPos or refresh is
    // called, and until then every dataBind returns early.
    public ChargeAdView(Context context, String pageId) {
        super(context);
        ctx = ((BaseActivity) context);
        posMark = pageId;
        init();
    }

    // Opens the item's ActionUrl through ActionUrlProcess; an empty ActionUrl makes the click do
    // nothing more.
    private void generalButtonClick(QDADItem adItem) {
        if (!StringUtil.isEmpty(adItem.ActionUrl)) {
            ActionUrlProcess.process(ctx, Uri.parse(adItem.ActionUrl));
        }
    }

    private String getStr(int resId) {
        return ctx.getString(resId);
    }

    // Reads the millisecond timestamp stored under "ad_" plus posMark by the close click and
    // compares calendar dates, not elapsed time. Example: a close at 23:50 and a check at 00:10
    // the next day give different yyyy-MM-dd strings, so this returns false and the ad is
    // requested again. The default "0" means no close has been recorded, and a stored value that
    // is not a number makes parseLong throw NumberFormatException.
    private boolean inOneDay() {
        long updateADDataTime = Long.parseLong(QDConfig.getInstance().GetSetting("ad_" + posMark, "0"));
        if (updateADDataTime == 0L) {
            return false;
        }
        // The formatter uses the device's default time zone, so "one day" follows local midnight.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String updateADDataDate = dateFormat.format(new java.util.Date(updateADDataTime));
        String currentDate = dateFormat.format(new java.util.Date(System.currentTimeMillis()));
        if (updateADDataDate.equals(currentDate)) {
            return true;
        }
        return false;
    }

    // The view starts hidden, and only a show method that succeeds makes it visible. In night
    // mode, when NightModeUtil asks for dimming, the whole view is drawn at half opacity.
    private void init() {
        setBackgroundColor(ContextCompat.getColor(ctx, com.jaltelio.QDReader.live.R.color.white));
        setVisibility(GONE);
        if ((1 == QDThemeManager.getNightMode()) && (NightModeUtil.shouldDim(getContext()))) {
            setAlpha(0.5f);
        }
    }

    // Null-safe because each constant is the receiver of equals.
    private boolean isPosMaskLegal() {
        return (POSITION_MASK_BOOK_LAST_PAGE.equals(posMark)) || (POSITION_MASK_COMIC_LAST_PAGE.equals(posMark)) || (POSITION_MASK_BOOK_DETAIL_PAGE.equals(posMark));
    }

    // Chapter-level request. Unlike the book-only request it does not check posMark against the
    // three constants. The -1 argument is passed to AdApi as is.
    private void requestAd(long bookId, int chapterId, AdView.AdLoadCallback callback) {
        if (!StringUtil.isEmpty(posMark)) {
            AdApi.getChapterAd(ctx, posMark, (long) -1, bookId, chapterId, new QDHttpCallback() {
                public void onError(QDHttpResp resp) {
                    if (callback != null) {
                        callback.onAdResult(false, null);
                    }
                }

                public void onSuccess(QDHttpResp resp) {
                    JSONObject json = resp.getJson();
                    // optInt defaults to -1, so a response with no Result field is treated as a
                    // failure.
                    if ((json == null) || (json.optInt("Result", -1) != 0)) {
                        if (callback != null) {
                            callback.onAdResult(false, null);
                        }
                        return;
                    }
                    JSONArray jAry = json.optJSONArray("Data");
                    // optJSONArray gives null when Data is missing or is not an array, and
                    // optJSONObject(0) gives null for an empty array. Both cases fall through to
                    // the failure callback.
                    JSONObject jo = jAry == null ? null : jAry.optJSONObject(0);

                    if (jo != null) {
                        qdADItem = new QDADItem(jo, 1);
                        // The ad is bound before the callback runs, so the caller sees the item
                        // already handed to the chosen show method.
                        bindView(qdADItem);
                        if (callback != null) {
                            callback.onAdResult(true, qdADItem);
                        }
                    } else if (callback != null) {
                        callback.onAdResult(false, null);
                    }
                }
            });
        }
    }

    // Book-level request. Any mark outside the three constants is reported as a failure at once,
    // without a network call.
    private void requestAd(long bookId, AdView.AdLoadCallback callback) {
        if (!isPosMaskLegal()) {
            if (callback != null) {
                callback.onAdResult(false, null);
            }
            return;
        }

        AdApi.getAd(ctx, posMark, bookId, new QDHttpCallback() {
            public void onError(QDHttpResp resp) {
                if (callback != null) {
                    callback.onAdResult(false, null);
                }
            }

            public void onSuccess(QDHttpResp resp) {
                JSONObject json = resp.getJson();
                if ((json == null) || (json.optInt("Result", -1) != 0)) {
                    if (callback != null) {
                        callback.onAdResult(false, null);
                    }
                    return;
                }

                JSONArray jAry = json.optJSONArray("Data");
                JSONObject jo = jAry == null ? null : jAry.optJSONObject(0);
                if (jo != null) {
                    qdADItem = new QDADItem(jo, 1);
                    bindView(qdADItem);
                    if (callback != null) {
                        callback.onAdResult(true, qdADItem);
                    }
                } else if (callback != null) {
                    callback.onAdResult(false, null);
                }
            }
        });
    }

    // Adds a TrumpetView whose text opens the ad. With empty text the trumpet is hidden, but this
    // view still becomes visible.
    private void setLayout(String adText) {
        TrumpetView trumpet = new TrumpetView(getContext());
        if (!TextUtils.isEmpty(adText)) {
            trumpet.setText(adText);
        } else {
            trumpet.setVisibility(GONE);
        }
        addView(trumpet);
        trumpet.setTextOnClickListener(onClickListener);
        setVisibility(VISIBLE);
    }

    private void showAlert(String message) {
        // No dialog is shown once the activity is finishing.
        if (ctx.isFinishing()) return;
        ConfirmDialog.show(ctx, getStr(R.string.ti_shi4), message, getResources().getString(com.jaltelio.QDReader.live.R.string.queding), null, null, null);
    }

    // Builds a ViewFlipper holding a clipping frame around an aspect-ratio image view. The flipper
    // is only attached, and this view only made visible, when the image finishes loading. A failed
    // load leaves the current children and visibility as they were, and an empty ADImage does
    // nothing.
    private void showImageAD(QDADItem qdAdItem) {
        if (!StringUtil.isEmpty(qdAdItem.ADImage)) {
            final ViewFlipper flipper = new ViewFlipper(ctx);
            btnClose = new ImageView(ctx);
            btnClose.setId(R.id.ad_view_close);
            btnClose.setImageResource(R.drawable.vector_close);
            // -2 is WRAP_CONTENT. Rules 15 and 11 are RelativeLayout.CENTER_VERTICAL and
            // ALIGN_PARENT_RIGHT, and -1 is RelativeLayout.TRUE.
            LayoutParams params = new LayoutParams(-2, -2);
            params.addRule(15, -1);
            params.addRule(11, -1);
            btnClose.setPadding(10, 10, 10, 10);

            final QDUIClipContentFrameLayout rlContainer = new QDUIClipContentFrameLayout(ctx);
            final QDUIAspectRatioImageView ivAd = new QDUIAspectRatioImageView(ctx);
            ivAd.setScaleType(ImageView.ScaleType.FIT_XY);
            ivAd.setId(R.id.ivAd);
            if (mIsImageTypeADHasCorner) {
                // The same pixel radius, derived from mImageTypeCorner, is passed for each of the
                // four arguments.
                rlContainer.setRadii(DensityUtil.dp2px(getContext(), mImageTypeCorner),
                        DensityUtil.dp2px(getContext(), mImageTypeCorner),
                        DensityUtil.dp2px(getContext(), mImageTypeCorner),
                        DensityUtil.dp2px(getContext(), mImageTypeCorner));
            }
            rlContainer.addView(ivAd);
            // Full width, with height wrapping the image.
            flipper.addView(rlContainer, new FrameLayout.LayoutParams(-1, -2));

            ivAd.setOnClickListener(onClickListener);
            String imagePath = qdAdItem.ADImage;
            YWImageLoader.preloadRoundImage(getContext(), imagePath, 10, 0, 0, 0, 0,
                    new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                            // Returning false lets Glide carry on with its own failure handling.
                            // Nothing here attaches the flipper, so the ad stays hidden.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            int imageWidth = 0;
                            int imageHeight = 0;
                            // The drawable is set by hand. Returning true at the end tells Glide
                            // the listener has consumed the result, so Glide does not update its
                            // target.
                            ivAd.setImageDrawable(drawable);

                            // Animated GIFs are started if they are not already running and are
                            // measured by their intrinsic size. Bitmaps are measured by their
                            // pixel size. Any other drawable type leaves both sizes at 0.
                            if (drawable instanceof GifDrawable) {
                                GifDrawable gif = (GifDrawable) drawable;
                                if (!gif.isRunning()) {
                                    gif.start();
                                }
                                imageWidth = gif.getIntrinsicWidth();
                                imageHeight = gif.getIntrinsicHeight();
                            } else if (drawable instanceof BitmapDrawable) {
                                BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
                                if (bmpDrawable.getBitmap() != null) {
                                    imageWidth = bmpDrawable.getBitmap().getWidth();
                                    imageHeight = bmpDrawable.getBitmap().getHeight();
                                }
                            }
                            if (!mHasFixedWidthAndHeight) {
                                // Example with no preset ratio: an image 600 wide and 200 high
                                // gives 200f / 600 = 0.333 as height over width, with dominant
                                // measurement 0.
                                if (mAspectRatio > 0) {
                                    ivAd.setAspectRatioEnabled(true);
                                    ivAd.setAspectRatio(mAspectRatio);
                                } else {
                                    ivAd.setAspectRatioEnabled(true);
                                    ivAd.setDominantMeasurement(0);
                                    ivAd.setAspectRatio((float) imageHeight / imageWidth);
                                }
                            }

                            // Old children are removed only now, so an earlier ad stays on screen
                            // until the new image is ready.
                            removeAllViews();
                            addView(flipper, new LayoutParams(-1, -2));
                            setVisibility(VISIBLE);
                            return true;
                        }
                    });
        }
    }

    // Needs a non-empty description. The card is shown at once while its image loads
    // asynchronously, and the whole card acts as the click target.
    private void showLeftImageRightTextAD(QDADItem data) {
        if (!StringUtil.isEmpty(data.description)) {
            // Inflated without a parent, so the layout's own root params are dropped and replaced
            // below with MATCH_PARENT in both directions.
            View adView = LayoutInflater.from(ctx).inflate(R.layout.ad_text_img_down, null);
            TextView mTextViewTitle = adView.findViewById(R.id.title);
            mTextViewTitle.setText(data.description);
            adView.setOnClickListener(onClickListener);
            String imagePath = data.ADImage;
            ImageView adImageView = adView.findViewById(R.id.img);
            YWImageLoader.loadImage(adImageView, imagePath, 0, 0);
            removeAllViews();
            addView(adView, new LayoutParams(-1, -1));
            setVisibility(VISIBLE);
        }
    }

    // Same card as showLeftImageRightTextAD, plus a gray rounded background, a single-line title
    // cut off with an ellipsis at the end, and an image container whose radius adjusts to its
    // bounds.
    private void showLeftImageRightTextRoundAD(QDADItem data) {
        if (!StringUtil.isEmpty(data.description)) {
            View adView = LayoutInflater.from(ctx).inflate(R.layout.ad_text_img_down, null);
            TextView mTextViewTitle = adView.findViewById(R.id.title);
            RoundDrawable drawable = new RoundDrawable();
            drawable.setGradientColors(new int[]{
                    getResources().getColor(R.color.common_color_gray200)
            });
            adView.findViewById(R.id.layoutAD).setBackground(drawable);
            mTextViewTitle.setText(data.description);
            mTextViewTitle.setSingleLine(true);
            mTextViewTitle.setEllipsize(TextUtils.TruncateAt.END);
            adView.setOnClickListener(onClickListener);
            String imagePath = data.ADImage;
            QDUIClipContentFrameLayout rlContainer = adView.findViewById(R.id.clipContentLayout);
            ImageView adImageView = adView.findViewById(R.id.img);
            rlContainer.setIsRadiusAdjustBounds(true);
            YWImageLoader.loadImage(adImageView, imagePath, 0, 0);
            removeAllViews();
            addView(adView, new LayoutParams(-1, -1));
            setVisibility(VISIBLE);
        }
    }

    // Needs non-empty ADText. The text is drawn through setLayout, which also makes the view
    // visible.
    private void showTextAD(QDADItem data) {
        if (!StringUtil.isEmpty(data.ADText)) {
            ad_text = data.ADText;
            removeAllViews();
            setLayout(ad_text);
        }
    }

    // Shared by every clickable child, with the branch chosen by the clicked view's id.
    View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (view.getId() == R.id.ad_view_close) {
                setVisibility(View.GONE);
                isClose = true;
                // Keyed by position mark, so inOneDay then stops requests for this mark until the
                // local date changes.
                QDConfig.getInstance().SetSetting("ad_" + posMark, "" + System.currentTimeMillis());
            } else if (view.getId() == R.id.download) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // The download branch expects the clicked view's tag to be the URI string. It
                // reports the click, opens the URI with an ACTION_VIEW intent and hides this view.
                String uriString = (String) view.getTag();
                ReportParam param = new ReportParam(20161022, uriString);
                ReportManager.report("qd_AD_" + posMark, false, param);
                intent.setData(Uri.parse(uriString));
                ctx.startActivity(intent);
                setVisibility(View.GONE);
            } else {
                // The listener is called before the action URL is processed, and it may receive
                // null if no item has been bound yet.
                ctx.CmfuTracker("qd_AD_" + posMark, false);
                if (clickListener != null) {
                    clickListener.onAdClick(qdADItem);
                }
                if (qdADItem != null) {
                    generalButtonClick(qdADItem);
                }
            }
        }
    };

    // A null item removes the children but leaves visibility as it is. Otherwise the item replaces
    // qdADItem and mADType picks the renderer.
    public void bindView(QDADItem itemData) {
        if (itemData == null) {
            removeAllViews();
            return;
        }

        qdADItem = itemData;
        switch (mADType) {
            case IMAGE:
                showImageAD(qdADItem);
                break;
            case TEXT:
                showTextAD(qdADItem);
                break;
            case LEFT_IMAGE_RIGHT_TEXT:
                showLeftImageRightTextAD(qdADItem);
                break;
            case LEFT_IMAGE_RIGHT_TEXT_ROUND:
                showLeftImageRightTextRoundAD(qdADItem);
                break;
            default:
                removeAllViews();
        }
    }

    // The checks run in this order: closed, no position mark, closed earlier today. Each returns
    // without calling the callback; only requestAd reports a result.
    public void dataBind(long bookId, AdView.AdLoadCallback callback) {
        if (isClose) {
            return;
        }

        if (StringUtil.isEmpty(posMark)) {
            return;
        }

        if (inOneDay()) {
            return;
        }

        requestAd(bookId, callback);
    }

    // Same checks as the book-only overload, but the request goes through getChapterAd and is not
    // limited to the three marks.
    public void dataBind(long bookId, int chapterIndex, AdView.AdLoadCallback callback) {
        if (isClose) {
            return;
        }

        if (StringUtil.isEmpty(posMark)) {
            return;
        }

        if (inOneDay()) {
            return;
        }
        requestAd(bookId, chapterIndex, callback);
    }

    public int getImageTypeCorner() {
        return mImageTypeCorner;
    }

    /**
     * only used for image type ad view
     */
    public boolean isImageTypeADHasCorner() {
        return mIsImageTypeADHasCorner;
    }

    // Sets the new mark first, so the closed-today check and the request both use it.
    public void refresh(String pos, long bookId, AdView.AdLoadCallback callback) {
        setPos(pos);
        dataBind(bookId, callback);
    }

    // Takes effect on the next bindView; an ad already shown keeps its layout.
    public void setADType(AdView.ADType type) {
        mADType = type;
    }

    // Read when an image finishes loading, so it must be set before that to apply.
    public void setAspectRatio(float ratio) {
        mAspectRatio = ratio;
    }

    public void setClickListener(AdView.AdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setHasFixedWidthAndHeight(boolean hasFixedWidthAndHeight) {
        mHasFixedWidthAndHeight = hasFixedWidthAndHeight;
    }

    /**
     * only used for image type ad view
     */
    public void setImageTypeADHasCorner(boolean isImageTypeADHasCorner) {
        mIsImageTypeADHasCorner = isImageTypeADHasCorner;
    }

    /**
     * default value is 2
     */
    public void setImageTypeCorner(int corner) {
        mImageTypeCorner = corner;
    }

    public void setPos(String pos) {
        posMark = pos;
    }

    // Returns false only when the view is closed or no mark is set. True means a request was sent,
    // not that an ad will appear. This overload does not check inOneDay. When the response has no
    // JSON the callback is not called, and items here are built with 3 rather than 1.
    public boolean dataBind(AdView.AdLoadCallback callback) {
        if (isClose) {
            return false;
        }

        if ((posMark == null) || (posMark.length() == 0)) {
            return false;
        }

        AdApi.getAd(ctx, posMark, (long) -1, new QDHttpCallback() {
            public void onError(QDHttpResp resp) {
                if (callback != null) {
                    callback.onAdResult(false, null);
                }
            }

            public void onSuccess(QDHttpResp resp) {
                JSONObject josnObj = resp.getJson();
                if (josnObj == null) {
                    return;
                }
                if (josnObj.optInt("Result", -1) == 0) {
                    JSONArray jAry = josnObj.optJSONArray("Data");
                    JSONObject jo = jAry == null ? null : jAry.optJSONObject(0);
                    if (jo != null) {
                        qdADItem = new QDADItem(jo, 3);
                        bindView(qdADItem);
                        if (callback != null) {
                            callback.onAdResult(true, qdADItem);
                        }
                    } else if (callback != null) {
                        callback.onAdResult(false, null);
                    }
                } else if (callback != null) {
                    callback.onAdResult(false, null);
                }
            }
        });
        return true;
    }

    // Binds a caller-supplied item with no network request and no closed-today check. A closed
    // view returns without a callback, while a missing mark or a null item reports failure.
    public void dataBind(QDADItem itemData, AdView.AdLoadCallback callback) {
        if (isClose) {
            return;
        }

        if ((posMark == null) || (posMark.length() == 0) || (itemData == null)) {
            if (callback != null) {
                callback.onAdResult(false, null);
            }
            return;
        }

        bindView(itemData);
        if (callback != null) {
            callback.onAdResult(true, itemData);
        }
    }
}
