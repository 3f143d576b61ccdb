/*
 * Shows one book image full screen, zooming it out of its on-page rectangle and back into it on
 * close. The caller must call setBookImage (and usually setFragmentListener) before the view is
 * created, because onCreateView's listeners and initBitmap read mBookImage. After the view is
 * created, initBitmap looks for a bitmap in the cache, then in the download directory, then at the
 * URL taken as a local path. It falls back to an HTTP download only for http(s) URLs.
 * SmoothPhotoView reports transform status 1, which reveals the controls, and status 2, which
 * hands closing to the listener.
 */
package com.jaltelio.QDReader.readerengine.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.qd.ui.component.widget.gallery.ImageAttacher;
import com.qd.ui.component.widget.gallery.PhotoTapListener;
import com.qd.ui.component.widget.gallery.SmoothPhotoView;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.data.BitmapCache;
import com.jaltelio.QDReader.core.config.PathConfig;
import com.jaltelio.QDReader.core.util.DisplayUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.res.LayoutRes2;
import com.jaltelio.QDReader.res.StringResources;
import com.jaltelio.QDReader.res.ViewIds;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookImageItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class QDReaderImageFragment extends Fragment implements View.OnClickListener, PhotoTapListener {
    private RelativeLayout mLayoutRoot;
    private SmoothPhotoView mImgTest;
    private ImageView mBtnShare;
    private ImageView mBtnBack;
    private ImageView mBtnSave;
    private ProgressBar mPbLoading;
    private TextView mTvParagraphCommentCount;
    /**
     * Sent to onCommentClick as it is, so -2 goes out if setParagraphOffset was never called.
     */
    private int mParagraphOffset = -2;
    private int mParagraphCommentCount = 0;
    private QDBookImageItem mBookImage;
    private ImageAttacher mPhotoViewAttacher;
    private FragmentListener mFragmentListener;
    /**
     * Becomes true only when a downloaded bitmap is shown, and is passed to every onClose call.
     */
    private boolean mIsDownloadImage;

    @Override
    public void onAttach(Activity activity) {
        AppMethodBeat.i(89881);
        super.onAttach(activity);
        AppMethodBeat.o(89881);
    }

    @Override
    public void onDestroyView() {
        AppMethodBeat.i(89883);
        super.onDestroyView();
        AppMethodBeat.o(89883);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        AppMethodBeat.i(89875);
        // Inflated with a null root, so the container's layout params are not applied to the root
        // view here.
        View view = inflater.inflate(LayoutRes2.text_read_image_fragment_layout, null);

        mLayoutRoot = (RelativeLayout) view.findViewById(ViewIds.layoutRoot);
        mImgTest = (SmoothPhotoView) view.findViewById(ViewIds.imgTest);
        mImgTest.setMaximumScale(2f);
        mPhotoViewAttacher = new ImageAttacher(mImgTest);
        mPhotoViewAttacher.setOnPhotoTapListener(this);

        mBtnBack = (ImageView) view.findViewById(ViewIds.btnBack);
        mBtnBack.setOnClickListener(this);
        mBtnShare = (ImageView) view.findViewById(ViewIds.btnShare);
        mBtnShare.setOnClickListener(this);
        mBtnSave = (ImageView) view.findViewById(ViewIds.btnSave);
        mBtnSave.setOnClickListener(this);
        // Save stays disabled until initBitmap shows a bitmap for an http(s) URL or a download
        // succeeds.
        mBtnSave.setEnabled(false);

        mPbLoading = (ProgressBar) view.findViewById(ViewIds.pbLoading);

        mTvParagraphCommentCount = (TextView) view.findViewById(ViewIds.tvParagraphCommentCount);
        mTvParagraphCommentCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(100566);
                if (mFragmentListener != null) {
                    // Reads mBookImage without a null check, so it relies on setBookImage having
                    // been called.
                    mFragmentListener.onCommentClick(mParagraphOffset, mBookImage.getDataID());
                }
                AppClickTracker.trackView(v);
                AppMethodBeat.o(100566);
            }
        });

        // 动画状态监测，获取状态切换显示按钮
        mImgTest.setOnTransformListener(new SmoothPhotoView.OnTransformListener() {
            @Override
            public void onTransform(int status) {
                AppMethodBeat.i(79726);
                // Status 1 dims the backdrop to alpha 200 of 255 and shows Back. Save appears only
                // for http(s) URLs, and the comment count only when it is above zero; a count of 3
                // fills the format string with "3".
                if (status == 1) {
                    mLayoutRoot.getBackground().setAlpha(200);
                    final String imgUrl = mBookImage.getImgUrl();
                    boolean isUrl = imgUrl != null && (imgUrl.startsWith("http://") || imgUrl.startsWith("https://"));
                    if (isUrl) {
                        mBtnSave.setVisibility(View.VISIBLE);
                    } else {
                        mBtnSave.setVisibility(View.INVISIBLE);
                    }
                    mBtnBack.setVisibility(View.VISIBLE);
                    if (mParagraphCommentCount > 0) {
                        mTvParagraphCommentCount.setVisibility(View.VISIBLE);
                        mTvParagraphCommentCount.setText(
                                getString(StringResources.xx_tiao_pinglun, String.valueOf(mParagraphCommentCount)));
                    } else {
                        mTvParagraphCommentCount.setVisibility(View.INVISIBLE);
                    }
                } else if (status == 2) {
                    if (mFragmentListener != null) {
                        mFragmentListener.onClose(mIsDownloadImage);
                    }
                }
                AppMethodBeat.o(79726);
            }
        });

        AppMethodBeat.o(89875);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(89880);
        super.onViewCreated(view, savedInstanceState);

        try {
            // Only Exception is caught here, so initBitmap failures leave the fragment without an
            // image instead of crashing; an OutOfMemoryError thrown outside initBitmap's inner
            // catch would still propagate.
            initBitmap();
        } catch (Exception e) {
            Logger.exception(e);
        }

        AppMethodBeat.o(89880);
    }

    private void initBitmap() {
        AppMethodBeat.i(89909);
        String imgUrl = mBookImage.getImgUrl();
        final String downloadImgFile = mBookImage.getImgFileName();
        // Lookup order is cache, then the download directory by file name, then imgUrl as a local
        // path.
        Bitmap bitmap = BitmapCache.getBitmap(imgUrl);
        if (bitmap == null) {
            File file = new File(PathConfig.getDownloadImagePath(), downloadImgFile);
            if (!file.exists()) {
                // If imgUrl is null this throws NullPointerException, which ends up in
                // onViewCreated's catch.
                file = new File(imgUrl);
            }
            if (file.exists()) {
                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream(file);
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize 2 decodes at half width and half height, a quarter of the
                    // pixels; values of 1 or less decode at full size.
                    options.inSampleSize = mBookImage.getImgScale();
                    bitmap = BitmapFactory.decodeStream(fileInputStream, null, options);
                } catch (OutOfMemoryError e) {
                } catch (Exception e) {
                    Logger.exception(e);
                } finally {
                    try {
                        if (fileInputStream != null) {
                            fileInputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        boolean isUrl = imgUrl != null && (imgUrl.startsWith("http://") || imgUrl.startsWith("https://"));
        // With no bitmap, http(s) URLs are downloaded and any other source closes the fragment.
        if (bitmap == null) {// 图片无法显示、下载原图事件从此处发送
            if (isUrl) {
                downloadReadImage(imgUrl);//下载原图
            } else {
                // No drawable is set yet, so beforeFragmentClose skips the exit animation and
                // calls onClose directly.
                beforeFragmentClose();
            }
        } else {
            mImgTest.setImageBitmap(bitmap);
            // false resets the backdrop to alpha 0 so the enter animation starts over a clear
            // background.
            beforeFragmentOpen(false);
            if (isUrl) {
                mBtnSave.setEnabled(true);
            } else {
                // Local images cannot be saved, so the button is hidden rather than just left
                // disabled.
                mBtnSave.setVisibility(View.INVISIBLE);
            }
        }
        AppMethodBeat.o(89909);
    }

    private void downloadReadImage(final String imgSrc) {
        AppMethodBeat.i(89917);
        PathConfig.getBookImagePath();
        mPbLoading.setVisibility(View.VISIBLE);
        // The dimmed backdrop is set now because beforeFragmentOpen(true) will not reset it after
        // the download.
        mLayoutRoot.getBackground().setAlpha(200);

        QDHttpClient httpClient = new QDHttpClient.Builder().build();
        // The activity's toString is passed as the first argument to getBitmap; the result arrives
        // through ImageDownloadCallback.
        httpClient.getBitmap(getActivity().toString(), imgSrc, new ImageDownloadCallback());
        AppMethodBeat.o(89917);
    }

    /**
     * 图片下载回调
     */
    private class ImageDownloadCallback extends ResultCallback {
        @Override
        public void onError(QDHttpResp error) {
            AppMethodBeat.i(101212);
            mPbLoading.setVisibility(View.INVISIBLE);
            // The listener receives a string resource id, not text.
            mBtnSave.setEnabled(false);

            if (mFragmentListener != null) {
                mFragmentListener.showMessage(StringResources.download_reader_img_error);
            }
            AppMethodBeat.o(101212);
        }

        @Override
        public void onSuccess(QDHttpResp result) {
            AppMethodBeat.i(101237);
            mPbLoading.setVisibility(View.INVISIBLE);

            // Save is enabled before the null check, so a null result still leaves Save enabled.
            mBtnSave.setEnabled(true);
            if (result == null) {
                // Matches the AppMethodBeat.i at entry so this early return still closes the
                // bracket.
                AppMethodBeat.o(101237);
                return;
            }
            try {
                Bitmap b = result.getBitmap();
                // A recycled bitmap cannot be drawn, so it is ignored and the flag stays false.
                if (b != null && !b.isRecycled()) {
                    mImgTest.setImageBitmap(b);
                    beforeFragmentOpen(true);
                    // The attacher is updated after the drawable changes so it works with the new
                    // image.
                    mPhotoViewAttacher.update();

                    mIsDownloadImage = true;
                }
            } catch (Exception e) {
                Logger.exception(e);
            } catch (OutOfMemoryError e) {
            }
            AppMethodBeat.o(101237);
        }
    }

    /**
     * 打开fragment 播放动画的一些操作
     * @param isFromNet 图片是否来自网络下载
     */
    private void beforeFragmentOpen(boolean isFromNet) {
        AppMethodBeat.i(89936);
        if (mBookImage != null && mImgTest != null) {
            Rect mCurrentBounds = mBookImage.getImgRect();
            if (mCurrentBounds != null && !mImgTest.isAnimating()) {
                if (!isFromNet) {
                    mLayoutRoot.getBackground().setAlpha(0);
                }
                mBtnSave.setVisibility(View.INVISIBLE);
                mBtnBack.setVisibility(View.INVISIBLE);
                mTvParagraphCommentCount.setVisibility(View.INVISIBLE);
                int width = mCurrentBounds.right - mCurrentBounds.left;
                int height = mCurrentBounds.bottom - mCurrentBounds.top;
                int left = mCurrentBounds.left;
                int top = mCurrentBounds.top;
                int statusH = DisplayUtil.getStatusBarHeight();
                mImgTest.animateFrom(width, height, left, top + statusH);
                mImgTest.startEnterAnimation();
            }
        }
        AppMethodBeat.o(89936);
    }

    /**
     * 关闭fragment 播放动画的一些操作
     */
    public void beforeFragmentClose() {
        AppMethodBeat.i(89953);
        if (mImgTest != null && !mImgTest.isAnimating()) {
            mLayoutRoot.getBackground().setAlpha(0);
            mBtnSave.setVisibility(View.INVISIBLE);
            mBtnBack.setVisibility(View.INVISIBLE);
            mTvParagraphCommentCount.setVisibility(View.INVISIBLE);
            if (mImgTest.getDrawable() != null) {
                try {
                    mImgTest.startExitAnimation();
                } catch (Exception e) {
                    if (mFragmentListener != null) {
                        mFragmentListener.onClose(mIsDownloadImage);
                    }
                }
            } else {// Bitmap为Null的时候动画不能做，需要直接死掉
                if (mFragmentListener != null) {
                    mFragmentListener.onClose(mIsDownloadImage);
                }
            }
        }
        AppMethodBeat.o(89953);
    }

    /**
     * Closes through the listener right away, with no exit animation.
     */
    public void fragmentClose() {
        AppMethodBeat.i(89958);
        if (mFragmentListener != null) {
            mFragmentListener.onClose(mIsDownloadImage);
        }
        AppMethodBeat.o(89958);
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(89971);
        if (view.getId() == ViewIds.btnShare) {
            // 分享按钮点击不做处理
        } else if (view.getId() == ViewIds.btnSave) {
            if (mBookImage != null) {
                // Passes the image URL, not the bitmap; the listener does the saving.
                mFragmentListener.onSaveImage(mBookImage.getImgUrl());
            }
        } else if (view.getId() == ViewIds.btnBack) {
            beforeFragmentClose();
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(89971);
    }

    public void setFragmentListener(FragmentListener mFragmentListener) {
        this.mFragmentListener = mFragmentListener;
    }

    public void setBookImage(QDBookImageItem mBookImages) {
        this.mBookImage = mBookImages;
    }

    public void setParagraphOffset(int paragraphOffset) {
        mParagraphOffset = paragraphOffset;
    }

    /**
     * Stores the value only; the label reads it on the next status 1 or through
     * refreshParagraphCommentCount.
     */
    public void setParagraphCommentCount(int paragraphCommentCount) {
        mParagraphCommentCount = paragraphCommentCount;
    }

    public int getParagraphOffset() {
        return mParagraphOffset;
    }

    public int getParagraphCommentCount() {
        return mParagraphCommentCount;
    }

    @Override
    public void onPhotoTap(ImageView view, float x, float y) {
        AppMethodBeat.i(89919);
        beforeFragmentClose();
        AppMethodBeat.o(89919);
    }

    public boolean isDownloadImage() {
        return mIsDownloadImage;
    }

    /**
     * The field is always updated, but the label changes only when the view exists and the
     * fragment is added. Otherwise the new count appears on the next status 1.
     */
    public void refreshParagraphCommentCount(int paraCount) {
        AppMethodBeat.i(89988);
        mParagraphCommentCount = paraCount;
        if (mTvParagraphCommentCount != null && isAdded()) {
            if (mParagraphCommentCount > 0) {
                mTvParagraphCommentCount.setVisibility(View.VISIBLE);
                mTvParagraphCommentCount.setText(
                        getString(StringResources.xx_tiao_pinglun, String.valueOf(mParagraphCommentCount)));
            } else {
                mTvParagraphCommentCount.setVisibility(View.INVISIBLE);
            }
        }
        AppMethodBeat.o(89988);
    }

    /**
     * The host activity implements this. onClose is the only way this fragment asks to be removed,
     * and every close path calls it with the download flag.
     */
    public interface FragmentListener {
        void onClose(boolean isDownloadImage);
        void onSaveImage(String imgUrl);
        void showMessage(int res);
        void onCommentClick(int paragraphOffset, String dataID);
    }
}
