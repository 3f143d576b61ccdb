/*
 * Shows one advertisement for a position mark, either fetched through AdApi or handed in by the
 * caller, as an image, a text marquee or a thumbnail-and-text row chosen by mADType. The
 * book-based dataBind overloads first check that the view was not closed, that posMark is set and
 * that the ad was not closed earlier today. Each request then turns the first object of the
 * response's Data array into a QDADItem and passes it to bindView. The view stays GONE from
 * construction until a show method adds content. A shared click listener closes the ad, starts a
 * download or follows the ad's action URL.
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

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.qd.ui.component.widget.QDUIAspectRatioImageView;
import com.qd.ui.component.widget.QDUIClipContentFrameLayout;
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
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.view.dialog.ConfirmDialog;
import com.ixlefen.component.imageloader.RequestOptionsConfig;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 顶部轮播+跑马灯控件
 */

@SuppressLint("NewApi")
public class AdView extends RelativeLayout {
    private static final String TAG = "AdView";


    public static final String POSITION_MASK_BOOK_DETAIL_PAGE = "newshowbook";


    public static final String POSITION_MASK_BOOK_LAST_PAGE = "newlastpage";

    public static final String POSITION_MASK_COMIC_LAST_PAGE = "android_comic_last";

    String text;
    String url;

    public enum ADType {//广告类型
        IMAGE, //大图
        TEXT, //文字
        LEFT_IMAGE_RIGHT_TEXT, //缩略图＋文字
        LEFT_IMAGE_RIGHT_TEXT_ROUND, //缩略图＋文字圆角封面图
    }


    public static final int IMAGE_TYPE_AD_CORNER_DEFAULT_VALUE = 2;


    /**
     * 加载广告的信息 变为javabean
     */
    QDADItem qdADItem;

    /**
     * 上下文
     */
    BaseActivity ctx;

    /**
     * 广告Banner的关闭按钮
     */
    ImageView btnClose;

    /**
     * 广告内容
     */
    String ad_text;


    /**
     * 广告位标记
     */
    String posMark;

    /**
     * Only the close button sets this, and nothing clears it. Once set, every dataBind overload on
     * this instance stops at once.
     */
    private boolean isClose = false;


    /**
     * 广告展示类型
     */
    ADType mADType = ADType.IMAGE;

    float mAspectRatio;

    private boolean mHasFixedWidthAndHeight = false;

    private boolean mIsImageTypeADHasCorner;

    private int mImageTypeCorner = IMAGE_TYPE_AD_CORNER_DEFAULT_VALUE;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every constructor casts the context to BaseActivity, so this view can only be created
        // inside such an activity. ctx is later used for startActivity, tracking and dialogs.
        ctx = (BaseActivity) context;
        init();
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ctx = (BaseActivity) context;
        init();
    }

    /**
     * This constructor also sets posMark. The XML constructors leave it null until setPos or
     * refresh is called, and until then no dataBind overload shows anything.
     */
    public AdView(Context context, String posMark) {
        super(context);
        ctx = (BaseActivity) context;
        this.posMark = posMark;
        init();
    }

    /**
     * Opens the ad's ActionUrl through ActionUrlProcess. When the URL is empty, a click does
     * nothing beyond tracking and the listener callback.
     */
    private void generalButtonClick(QDADItem qdadItem) {
        if (!StringUtil.isEmpty(qdadItem.ActionUrl)) {
            ActionUrlProcess.process(ctx, Uri.parse(qdadItem.ActionUrl));
        }
    }

    private String getStr(int resid) {
        return ctx.getString(resid);
    }

    /**
     * Returns true when the stored close time for this position falls on today's date. The setting
     * holds milliseconds as a string and defaults to "0", which means never closed. Both times are
     * formatted as yyyy-MM-dd in the default time zone, so an ad closed at 23:59 stops being
     * hidden one minute later at midnight, not 24 hours later.
     */
    private boolean inOneDay() {
        if (Long.parseLong(QDConfig.getInstance().GetSetting("ad_" + posMark, "0")) == 0) {
            return false;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (sdf.format(new Date(Long.parseLong(QDConfig.getInstance().GetSetting("ad_" + posMark, "0")))).equals(sdf.format(new Date(System.currentTimeMillis())))) {
            return true;
        }
        return false;
    }

    /**
     * Starts hidden, and each show method sets VISIBLE only after it adds content. When
     * QDThemeManager.getNightMode returns 1 on a tablet, the whole view is drawn at half opacity.
     */
    private void init() {
        setVisibility(View.GONE);
        int currentTheme = QDThemeManager.getNightMode();
        if (currentTheme == 1 && AppConfig.isTablet(getContext())) {
            setAlpha(0.5f);
        }
    }


    /**
     * One listener serves all children: the close button, a view tagged with a download URL, and
     * any other clicked ad content.
     */
    OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            // Closing hides the view and sets isClose, so later dataBind calls return at once. It
            // also stores the current time, so inOneDay keeps this position hidden until the date
            // changes.
            if (v.getId() == R.id.ad_view_close) {
                setVisibility(View.GONE);
                isClose = true;
                QDConfig.getInstance().SetSetting("ad_" + posMark, "" + System.currentTimeMillis());
            } else if (v.getId() == R.id.download) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                String urlStr = (String) v.getTag();
                ReportParam reportParam = new ReportParam(20161022, urlStr);
                ReportManager.report("qd_AD_" + posMark, false, reportParam);
                intent.setData(Uri.parse(urlStr));
                ctx.startActivity(intent);
                setVisibility(View.GONE);
            } else {
                // For a plain ad click, the click is tracked and the external listener is notified
                // first. The ad's action URL is then followed only if an item has been bound.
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

    public void setPos(String posMark) {
        this.posMark = posMark;
    }

    /**
     * Only the book detail, book last page and comic last page marks may be requested through
     * dataBind(long, AdLoadCallback). Any other mark is reported as a failure without a network
     * call.
     */
    private boolean isPosMaskLegal() {
        return POSITION_MASK_BOOK_LAST_PAGE.equals(posMark) ||
                POSITION_MASK_COMIC_LAST_PAGE.equals(posMark) ||
                POSITION_MASK_BOOK_DETAIL_PAGE.equals(posMark);
    }

    public interface AdLoadCallback {
        void onAdResult(boolean success, QDADItem qdadItem);
    }

    /**
     * A closed view, an empty posMark or a close earlier today ends the call silently, without
     * invoking the callback, so callers must not wait on the callback in those cases.
     */
    public void dataBind(long bookId, AdLoadCallback callback) {
        if (isClose)
            return;
        if (StringUtil.isEmpty(posMark))
            return;
        if (inOneDay())
            return;

        requestAd(bookId, callback);
    }

    /**
     * Switches the position mark before binding, so the same view can be reused for another slot.
     * isClose is not reset, so a closed view stays closed.
     */
    public void refresh(String posMark, long bookId, AdLoadCallback callback) {
        setPos(posMark);
        dataBind(bookId, callback);
    }

    private void requestAd(long bookId, AdLoadCallback callback) {
        if (!isPosMaskLegal()) {
            if (callback != null)
                callback.onAdResult(false, null);
            return;
        }

        AdApi.loadAdByPosition(ctx, posMark, bookId, new QDHttpCallback() {
            @Override
            public void onError(QDHttpResp qdHttpResp) {
                if (callback != null)
                    callback.onAdResult(false, null);
            }

            @Override
            public void onSuccess(QDHttpResp qdHttpResp) {
                // Success requires a JSON body whose Result is 0 and whose Data array has a first
                // object, and only that first entry is used. For example, {"Result":0,"Data":[]}
                // yields no object and reports failure.
                JSONObject jo = qdHttpResp.getJsonObject();
                if (!(jo != null && jo.optInt("Result", -1) == 0)) {
                    if (callback != null)
                        callback.onAdResult(false, null);
                    return;
                }

                JSONArray ja = jo.optJSONArray("Data");
                JSONObject advertisement = ja == null ? null : ja.optJSONObject(0);
                if (advertisement == null) {
                    if (callback != null)
                        callback.onAdResult(false, null);
                    return;
                }

                // The item is stored before bindView so the click listener can reach it. The
                // callback reports success even when bindView shows nothing, such as for an image
                // ad with no ADImage.
                qdADItem = new QDADItem(advertisement, 1);

                bindView(qdADItem);
                if (callback != null)
                    callback.onAdResult(true, qdADItem);
            }
        });
    }

    public void dataBind(long bookId, int pageIndex, AdLoadCallback callback) {
        if (isClose)
            return;
        if (StringUtil.isEmpty(posMark))
            return;
        if (inOneDay())
            return;

        requestAd(bookId, pageIndex, callback);
    }

    /**
     * Unlike the position-based path, this one does not check isPosMaskLegal, so any non-empty
     * mark is sent along with the page index. -1 is passed as the argument between the mark and
     * the book id.
     */
    private void requestAd(long bookId, int pageIndex, AdLoadCallback callback) {
        if (StringUtil.isEmpty(posMark))
            return;

        AdApi.loadAd(ctx, posMark, -1, bookId, pageIndex, new QDHttpCallback() {

            @Override
            public void onError(QDHttpResp qdHttpResp) {
                if (callback != null) {
                    callback.onAdResult(false, null);
                }
            }

            @Override
            public void onSuccess(QDHttpResp qdHttpResp) {
                JSONObject jo = qdHttpResp.getJsonObject();
                if (jo != null && jo.optInt("Result", -1) == 0) {
                    JSONArray ja = jo.optJSONArray("Data");
                    JSONObject advertisement = ja == null ? null : ja.optJSONObject(0);
                    if (advertisement != null) {
                        qdADItem = new QDADItem(advertisement, 1);
                        bindView(qdADItem);
                        if (callback != null) {
                            callback.onAdResult(true, qdADItem);
                        }
                        return;
                    }
                }
                // Every path that did not bind an item ends here with a failure callback,
                // including a Result other than 0, a missing body and an empty Data array.
                if (callback != null) {
                    callback.onAdResult(false, null);
                }

            }
        });
    }

    /**
     * 投放广告信息
     */
    public boolean dataBind(AdLoadCallback callback) {
        // Unlike the book-based overloads, this one skips the inOneDay check, so only isClose on
        // this instance blocks it. It also returns whether a request was sent.
        if (isClose)
            return false;

        if (posMark == null || posMark.length() == 0) {
            return false;
        }

        AdApi.loadAdByPosition(ctx, posMark, -1, new QDHttpCallback() {

            @Override
            public void onError(QDHttpResp qdHttpResp) {
                if (callback != null) {
                    callback.onAdResult(false, null);
                }
            }

            @Override
            public void onSuccess(QDHttpResp qdHttpResp) {
                JSONObject jo = qdHttpResp.getJsonObject();

                if (jo == null) {
                    if (callback != null) {
                        callback.onAdResult(false, null);
                    }
                    return;
                }
                if (jo.optInt("Result", -1) == 0) {
                    JSONArray ja = jo.optJSONArray("Data");
                    JSONObject advertisement = ja == null ? null : ja.optJSONObject(0);
                    // Items here are built with 3 as the second argument, while the other request
                    // paths pass 1.
                    qdADItem = advertisement == null ? null : new QDADItem(advertisement, 3);
                    if (qdADItem != null) {
                        bindView(qdADItem);
                        if (callback != null) {
                            callback.onAdResult(true, qdADItem);
                        }
                    } else if (callback != null) {
                        callback.onAdResult(false, null);
                    }
                } else {
                    if (callback != null) {
                        callback.onAdResult(false, null);
                    }
                }
            }
        });
        // true only means the request was issued. The outcome arrives later through the callback.
        return true;
    }

    /**
     * Binds an item the caller already has, with no network call. posMark must still be non-empty,
     * and a null item is reported as a failure.
     */
    public void dataBind(QDADItem qdadItem, AdLoadCallback callback) {
        if (isClose)
            return;

        if (posMark != null && posMark.length() != 0 && qdadItem != null) {
            bindView(qdadItem);
            if (callback != null) {
                callback.onAdResult(true, qdadItem);
            }
        } else if (callback != null) {
            callback.onAdResult(false, null);
        }
    }

    /**
     * Builds a TrumpetView for the text. Empty text leaves the TrumpetView GONE but still added,
     * and the AdView itself becomes visible either way.
     */
    private void setLayout(String text) {

        TrumpetView trumpetView = new TrumpetView(getContext());
        if (!TextUtils.isEmpty(text)) {

            trumpetView.setText(text);
        } else {
            trumpetView.setVisibility(GONE);
        }
        addView(trumpetView);
        trumpetView.setTextOnClickListener(onClickListener);
        setVisibility(View.VISIBLE);
    }

    private void showAlert(String msg) {
        // The dialog is skipped once the activity is finishing, so nothing is attached to an
        // activity that is closing.
        if (!ctx.isFinishing()) {
            ConfirmDialog.show(ctx, getStr(R.string.tishi), msg, getResources().getString(com.jaltelio.QDReader.live.R.string.queding), null, null, null);
        }
    }

    /**
     * When ADText is empty, the current children and visibility are left as they were.
     */
    private void showTextAD(QDADItem qdADItem) {
        if (!StringUtil.isEmpty(qdADItem.ADText)) {
            ad_text = qdADItem.ADText;
            removeAllViews();
            setLayout(ad_text);
        }
    }

    /**
     * The image ad is built off-screen and swapped in only after the image loads, so a failed load
     * leaves the previous content in place. An empty ADImage returns before anything is built.
     */
    private void showImageAD(QDADItem qdADItem) {
        if (StringUtil.isEmpty(qdADItem.ADImage)) {
            return;
        }

        ViewFlipper viewFlipper = new ViewFlipper(ctx);

        btnClose = new ImageView(ctx);
        btnClose.setId(R.id.ad_view_close);
        btnClose.setImageResource(2131231219);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        btnClose.setPadding(10, 10, 10, 10);
        QDUIClipContentFrameLayout qdUIClipContentFrameLayout=new QDUIClipContentFrameLayout(ctx);
        QDUIAspectRatioImageView imageView = new QDUIAspectRatioImageView(ctx);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setId(R.id.ivAd);

        // mImageTypeCorner is in dp and is converted to pixels for all four corners. With the
        // default of 2, each corner gets a 2dp radius.
        if(mIsImageTypeADHasCorner){
            qdUIClipContentFrameLayout.setRadii(DensityUtil.dpToPx(getContext(),mImageTypeCorner),DensityUtil.dpToPx(getContext(),mImageTypeCorner),DensityUtil.dpToPx(getContext(),mImageTypeCorner),DensityUtil.dpToPx(getContext(),mImageTypeCorner));
        }

        qdUIClipContentFrameLayout.addView(imageView);

        viewFlipper.addView(qdUIClipContentFrameLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        imageView.setOnClickListener(onClickListener);
        String img_path = qdADItem.ADImage;

        YWImageLoader.preloadImage(getContext(), img_path, RequestOptionsConfig.getRequestConfig().toBuilder().build(), new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        imageView.setImageDrawable(resource);
                        int width = 0;
                        int height = 0;
                        if (resource instanceof GifDrawable) {
                            GifDrawable drawable = (GifDrawable) resource;
                            if (!drawable.isRunning()) {
                                drawable.start();
                            }
                            width = drawable.getIntrinsicWidth();
                            height = drawable.getIntrinsicHeight();
                        } else if (resource instanceof BitmapDrawable) {
                            if (((BitmapDrawable) resource).getBitmap() != null) {
                                width = ((BitmapDrawable) resource).getBitmap().getWidth();
                                height = ((BitmapDrawable) resource).getBitmap().getHeight();
                            }
                        }

                        // The aspect ratio is set only when the caller has not fixed the size. A
                        // set mAspectRatio above 0 is used as given. Otherwise the ratio is the
                        // loaded image's height over its width, so a 600x200 bitmap gives 200/600,
                        // about 0.33, with dominant measurement 0.
                        if (!mHasFixedWidthAndHeight) {
                            if (mAspectRatio > 0) {
                                imageView.setAspectRatioEnabled(true);
                                imageView.setAspectRatio(mAspectRatio);
                            } else {
                                imageView.setAspectRatioEnabled(true);
                                imageView.setDominantMeasurement(0);
                                imageView.setAspectRatio((float) height / width);
                            }
                        }

                        // Replacing the children here, rather than before the load, keeps the old
                        // ad on screen until the new image is ready.
                        removeAllViews();
                        addView(viewFlipper, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                        setVisibility(View.VISIBLE);

                        // Returning true tells the image loader that the resource was handled
                        // here, so the loader does not deliver it to the target itself.
                        return true;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets the loader's default failure handling run. The view
                        // stays as it was, and stays hidden if nothing was shown before.
                        return false;
                    }
                }
        );

    }

    /**
     * Requires a description. The image is loaded into the inflated row asynchronously while the
     * row is shown at once, filling the AdView in both dimensions.
     */
    private void showLeftImageRightTextAD(QDADItem qdADItem) {
        if (StringUtil.isEmpty(qdADItem.description)) {
            return;
        }
        View viewFlipper = LayoutInflater.from(ctx).inflate(R.layout.ad_text_img_down, null);
        TextView textView = (TextView) viewFlipper.findViewById(R.id.title);

        viewFlipper.setBackgroundColor(0x00000000);

        textView.setText(qdADItem.description);
        viewFlipper.setOnClickListener(onClickListener);
        String img_path = qdADItem.ADImage;
        ImageView img = (ImageView) viewFlipper.findViewById(R.id.img);
        YWImageLoader.loadImage(img, img_path, 0, 0);

        removeAllViews();
        addView(viewFlipper, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same layout as showLeftImageRightTextAD, but the title is kept to one ellipsized
     * line and the clip layout's setIsRadiusAdjustBounds flag is turned on. The background is not
     * made transparent here.
     */
    private void showLeftImageRightTextRoundAD(QDADItem qdADItem) {
        if (StringUtil.isEmpty(qdADItem.description)) {
            return;
        }
        View viewFlipper = LayoutInflater.from(ctx).inflate(R.layout.ad_text_img_down, null);
        TextView textView = (TextView) viewFlipper.findViewById(R.id.title);
        textView.setText(qdADItem.description);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        viewFlipper.setOnClickListener(onClickListener);
        String img_path = qdADItem.ADImage;
        QDUIClipContentFrameLayout clipContentLayout = (QDUIClipContentFrameLayout) viewFlipper.findViewById(R.id.clipContentLayout);
        ImageView img = (ImageView) viewFlipper.findViewById(R.id.img);
        clipContentLayout.setIsRadiusAdjustBounds(true);
        YWImageLoader.loadImage(img, img_path, 0, 0);
        removeAllViews();
        addView(viewFlipper, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(View.VISIBLE);
    }

    public interface AdClickListener {
        void onAdClick(QDADItem qdadItem);
    }

    private AdClickListener clickListener;

    public void setClickListener(AdClickListener listener) {
        this.clickListener = listener;
    }

    public void setADType(ADType type) {
        this.mADType = type;
    }

    /**
     * Every show path goes through here. A null item clears the children; otherwise the item is
     * stored and drawn according to mADType. For a non-image ad, setADType must therefore be
     * called before binding.
     */
    public void bindView(QDADItem qdadItem) {
        if (qdadItem == null) {
            removeAllViews();
            return;
        }

        this.qdADItem = qdadItem;
        switch (mADType) {
            case IMAGE:
                showImageAD(qdadItem);
                break;
            case TEXT:
                showTextAD(qdadItem);
                break;
            case LEFT_IMAGE_RIGHT_TEXT:
                showLeftImageRightTextAD( qdadItem);
                break;
            case LEFT_IMAGE_RIGHT_TEXT_ROUND:
                showLeftImageRightTextRoundAD( qdadItem);
                break;
            default:
                removeAllViews();
                break;
        }
    }

    /**
     * showImageAD reads this ratio when the image finishes loading. A value of 0 or less means the
     * ratio is taken from the image instead.
     */
    public void setAspectRatio(float ratio) {
        mAspectRatio = ratio;
    }

    /**
     * When this is true, showImageAD leaves the image view's aspect ratio untouched.
     */
    public void setHasFixedWidthAndHeight(boolean hasFixedWidthAndHeight) {
        mHasFixedWidthAndHeight = hasFixedWidthAndHeight;
    }

    public void setImageTypeADHasCorner(boolean imageTypeADHasCorner) {
        mIsImageTypeADHasCorner = imageTypeADHasCorner;
    }

    public boolean isImageTypeADHasCorner() {
        return mIsImageTypeADHasCorner;
    }

    /**
     * This radius is in dp and is used only after setImageTypeADHasCorner(true). It is read when
     * the next image ad is built, not applied to one already shown.
     */
    public void setImageTypeCorner(int imageTypeCorner){
        mImageTypeCorner=imageTypeCorner;
    }

    public int getImageTypeCorner(){
        return mImageTypeCorner;
    }
}
