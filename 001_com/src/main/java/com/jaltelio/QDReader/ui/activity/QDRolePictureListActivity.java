/*
 * Shows a server-paged, two-column staggered grid of images for one book and role, with each
 * image's uploader, like count and a status overlay. It lets the user toggle likes, open the
 * tapped image in a full viewer, and add an image from the camera or a one-photo picker after a
 * verification check, then hands the chosen file to a publish screen. requestList drives paging
 * through mPageNum and fills mImageGalleryList, the same list object the adapter renders, so every
 * data change is followed by notifyDataSetChanged. The camera path lives in mCurrentPhotoPath
 * across the camera round trip and instance-state saves, and bus events trigger silent refreshes.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dev.component.ui.imageview.RoundRectImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qd.ui.component.modules.imagepreivew.ImageGalleryItem;
import com.qd.ui.component.widget.dialog.BottomSheetDialog;
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.BookRoleApi;
import com.jaltelio.QDReader.component.api.CommonApi;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.event.TextHolder;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.role.RoleImageGallery;
import com.jaltelio.QDReader.repository.entity.role.RoleImageGalleryConcat;
import com.jaltelio.QDReader.ui.dialog.PermissionGuideDialog;
import com.jaltelio.QDReader.ui.widget.GridSpacingDecoration2;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.CameraIntentHelper;
import com.jaltelio.QDReader.util.QDSafeBindUtils;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own listener for item taps, pull-to-refresh, load-more, view clicks and the empty
 * view's link, and routes each of them to requestList, the image viewer or the add-image flow.
 */
public class QDRolePictureListActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener, View.OnClickListener, QDSuperRefreshLayout.EmptyViewCallback {
    private static final String INPUT_TEMP_DIR = "_input_temp";
    public static final int INTENT_TYPE_GALLERY_LIST = 1;
    public static final int INTENT_TYPE_GALLERY_MY_LIST = 2;
    /**
     * Same value as the literal request code passed to CameraIntentHelper and checked in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 4;
    /**
     * Same value as the literal request code used to launch the camera intent and matched in
     * onActivityResult.
     */
    private static final int REQUEST_IMAGE_FROM_CAMERA = 20;
    /**
     * Same value as the literal request code used to launch PhotoPickerActivity and matched in
     * onActivityResult.
     */
    private static final int REQUEST_IMAGE_FROM_GALLERY = 10;
    private static final String ROLE_GALLERY_TYPE = "ROLE_GALLERY_TYPE";
    private RelativeLayout addGalleryLayout;
    private RelativeLayout bottomLayout;
    private BaseRecyclerAdapter mAdapter;
    private int mAllowUploadRoleImage;
    private long mBookId;
    private String mCurrentPhotoPath;
    private String mGalleryDocUrl;
    /**
     * Read from the launch intent; a value of 2 switches the screen to the user's own uploads,
     * which hides the bottom bar and the right toolbar button.
     */
    private int mGalleryType;
    /**
     * Created in onCreate before setupWidgets, because the adapter is built around this exact list
     * instance and reads it directly.
     */
    private ArrayList<RoleImageGallery> mImageGalleryList;
    private int mIsAdmin;
    private int mIsUserUploadImg;
    /**
     * Page last requested; reset to 1 on refresh, raised by one for each load-more, and lowered
     * again when a load-more fails.
     */
    private int mPageNum;
    private QDSuperRefreshLayout mRefreshLayout;
    private PermissionGuideDialog mResPermissionDialog;
    private long mRoleId;
    private int mScreenWidth;
    private String mTitle;
    private int mTotalCount;
    private RelativeLayout myCreateLayout;

    /**
     * Does nothing for a null item and sends a logged-out user to login; otherwise asks the server
     * to set the opposite of the item's current like state and changes the local item only after
     * the server reports success.
     */
    private void doLike(RoleImageGallery imageGallery) {
        AppMethodBeat.i(23552);
        if (imageGallery == null) {
            AppMethodBeat.o(23552);
        } else if (!isLogin()) {
            login();
            AppMethodBeat.o(23552);
        } else {
            // The requested state is the toggled one: an item with isLike 1 sends 0, any other
            // value sends 1.
            CommonApi.setLikeStatus(this, 103, this.mRoleId, imageGallery.getImgId(), imageGallery.getIsLike() == 1 ? 0 : 1, new ResultCallback() {
                @Override
                public void onError(QDHttpResp qDHttpResp) {
                    AppMethodBeat.i(22539);
                    QDToast.show(QDRolePictureListActivity.this, qDHttpResp.getErrorMessage(), 0);
                    AppMethodBeat.o(22539);
                }

                @Override
                public void onSuccess(QDHttpResp qDHttpResp) {
                    AppMethodBeat.i(22534);
                    JSONObject jSONObject = qDHttpResp.toJsonObject();
                    if (jSONObject == null) {
                        AppMethodBeat.o(22534);
                        return;
                    }
                    // A zero Result means success; any other value shows the server's Message and
                    // leaves the item untouched.
                    if (jSONObject.optInt("Result") == 0) {
                        RoleImageGallery roleImageGallery = imageGallery;
                        // The count must be adjusted before the flag is flipped, since the
                        // direction comes from the old flag: isLike 1 with count 10 becomes count
                        // 9 and then isLike 0, while reversing the two steps would move the count
                        // the wrong way.
                        roleImageGallery.setLikeCount(roleImageGallery.getIsLike() == 1 ? imageGallery.getLikeCount() - 1 : imageGallery.getLikeCount() + 1);
                        RoleImageGallery roleImageGallery2 = imageGallery;
                        roleImageGallery2.setIsLike(roleImageGallery2.getIsLike() == 1 ? 0 : 1);
                        QDRolePictureListActivity.this.mAdapter.notifyDataSetChanged();
                    } else {
                        QDToast.show(QDRolePictureListActivity.this, jSONObject.optString("Message"), 0);
                    }
                    AppMethodBeat.o(22534);
                }
            });
            AppMethodBeat.o(23552);
        }
    }

    @SuppressLint({"SimpleDateFormat"})
    private String generateImagePath() {
        AppMethodBeat.i(23536);
        String fileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        String inputTempDir = getInputTempDir();
        String imagePath = inputTempDir + fileName;
        AppMethodBeat.o(23536);
        return imagePath;
    }

    /**
     * Loads one page of 20 items; refresh restarts at page 1 and replaces the list, otherwise the
     * next page is appended, and showLoading only controls the full-screen loading state.
     */
    private void requestList(boolean refresh, boolean showLoading) {
        AppMethodBeat.i(23379);
        // Returns before touching mPageNum, so an offline load-more does not skip a page.
        if (!NetworkUtils2.isNetworkAvailable()) {
            this.mRefreshLayout.setLoadingError(ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(23379);
            return;
        }
        if (refresh) {
            this.mPageNum = 1;
            // Clearing the load-more-complete flag lets paging resume after an earlier page set
            // it.
            this.mRefreshLayout.setLoadMoreComplete(false);
        } else {
            this.mPageNum++;
        }
        if (showLoading) {
            this.mRefreshLayout.showLoading();
        }
        BookRoleApi.i(this, this.mBookId, this.mRoleId, this.mPageNum, 20, this.mGalleryType, new ResultCallback() {
            @Override
            public void onError(QDHttpResp qDHttpResp) {
                AppMethodBeat.i(18413);
                // Undoes the increment from a failed load-more so the same page is requested
                // again: a failed page 3 puts mPageNum back to 2, and the next loadMore asks for
                // page 3.
                if (!refresh) {
                    QDRolePictureListActivity.this.mPageNum--;
                }
                QDRolePictureListActivity.this.mRefreshLayout.setRefreshing(false);
                QDRolePictureListActivity.this.mRefreshLayout.setLoadingError(qDHttpResp.getErrorMessage());
                AppMethodBeat.o(18413);
            }

            @Override
            public void onSuccess(QDHttpResp qDHttpResp) {
                AppMethodBeat.i(18406);
                try {
                    ServerResponse serverResponse = (ServerResponse) new Gson().fromJson(qDHttpResp.getData(), new TypeToken<ServerResponse<RoleImageGalleryConcat>>() {
                    }.getType());
                    // A non-zero code shows an error on refresh, but on load-more it only marks
                    // loading as complete, without rolling back the page number.
                    if (serverResponse.code != 0) {
                        if (refresh) {
                            QDRolePictureListActivity.this.mRefreshLayout.setLoadingError(serverResponse.message);
                        } else {
                            QDRolePictureListActivity.this.mRefreshLayout.setLoadMoreComplete(true);
                        }
                    } else {
                        RoleImageGalleryConcat roleImageGalleryConcat = (RoleImageGalleryConcat) serverResponse.data;
                        if (roleImageGalleryConcat != null) {
                            List<RoleImageGallery> roleImgList = roleImageGalleryConcat.getRoleImgList();
                            // These header values are overwritten on every successful page,
                            // including load-more pages, so the title, the count subtitle and the
                            // upload buttons follow the latest response.
                            QDRolePictureListActivity.this.mTotalCount = roleImageGalleryConcat.getTotalCount();
                            QDRolePictureListActivity.this.mAllowUploadRoleImage = roleImageGalleryConcat.getAllowUploadRoleImage();
                            QDRolePictureListActivity.this.mIsUserUploadImg = roleImageGalleryConcat.getIsUserUploadImg();
                            QDRolePictureListActivity.this.mTitle = roleImageGalleryConcat.getTitle();
                            QDRolePictureListActivity.this.mIsAdmin = roleImageGalleryConcat.getIsAdmin();
                            QDRolePictureListActivity.this.mGalleryDocUrl = roleImageGalleryConcat.getGalleryDocUrl();
                            StringBuffer append = new StringBuffer().append(String.valueOf(QDRolePictureListActivity.this.mTotalCount)).append(QDRolePictureListActivity.this.getString(R.string.d_j));
                            QDRolePictureListActivity qDRolePictureListActivity = QDRolePictureListActivity.this;
                            qDRolePictureListActivity.setSubTitle(append.toString());
                            QDRolePictureListActivity qDRolePictureListActivity2 = QDRolePictureListActivity.this;
                            qDRolePictureListActivity2.setTitle(qDRolePictureListActivity2.mTitle);
                            // The my-uploads entry is hidden (GONE) only when isUserUploadImg is
                            // 0, while the add button is shown (VISIBLE) only when
                            // allowUploadRoleImage is exactly 1.
                            QDRolePictureListActivity.this.myCreateLayout.setVisibility(QDRolePictureListActivity.this.mIsUserUploadImg == 0 ? 8 : 0);
                            QDRolePictureListActivity.this.addGalleryLayout.setVisibility(QDRolePictureListActivity.this.mAllowUploadRoleImage == 1 ? 0 : 8);
                            // An empty page on refresh clears the grid and shows the empty view;
                            // an empty page on load-more means there are no further pages.
                            if (roleImgList == null || roleImgList.size() <= 0) {
                                if (refresh) {
                                    QDRolePictureListActivity.this.mImageGalleryList.clear();
                                    QDRolePictureListActivity.this.mRefreshLayout.setIsEmpty(true);
                                    QDRolePictureListActivity.this.mAdapter.notifyDataSetChanged();
                                } else {
                                    QDRolePictureListActivity.this.mRefreshLayout.setLoadMoreComplete(true);
                                }
                            } else {
                                if (refresh) {
                                    // Clearing only on refresh keeps earlier pages when appending.
                                    QDRolePictureListActivity.this.mImageGalleryList.clear();
                                }
                                QDRolePictureListActivity.this.mImageGalleryList.addAll(roleImgList);
                                QDRolePictureListActivity.this.mRefreshLayout.setRefreshing(false);
                                QDRolePictureListActivity.this.mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception unused) {
                    // Parse or cast failures take the same route as a network error, including the
                    // page rollback for load-more.
                    onError(qDHttpResp);
                }
                AppMethodBeat.o(18406);
            }
        });
        AppMethodBeat.o(23379);
    }

    /**
     * Must run after the intent extras are read and mImageGalleryList exists, because it branches
     * on mGalleryType and hands the list to the adapter.
     */
    private void setupWidgets() {
        AppMethodBeat.i(23358);
        // Stored once here and read by every bind to compute the column width.
        this.mScreenWidth = ScreenUtil.getScreenWidth();
        this.addGalleryLayout = (RelativeLayout) findViewById(R.id.addGalleryLayout);
        this.myCreateLayout = (RelativeLayout) findViewById(R.id.myCreateLayout);
        this.bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
        int i = this.mGalleryType;
        if (i != 2) {
            setRightButton(getString(R.string.cay), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppMethodBeat.i(21145);
                    // The doc URL arrives only with a successful list response, so a tap before
                    // that does nothing.
                    if (QDRolePictureListActivity.this.mGalleryDocUrl != null) {
                        QDRolePictureListActivity qDRolePictureListActivity = QDRolePictureListActivity.this;
                        qDRolePictureListActivity.openInternalUrl(qDRolePictureListActivity.mGalleryDocUrl);
                    }
                    AppClickTracker.trackView(view);
                    AppMethodBeat.o(21145);
                }
            });
        }
        QDSuperRefreshLayout qDSuperRefreshLayout = (QDSuperRefreshLayout) findViewById(R.id.recycler_view);
        this.mRefreshLayout = qDSuperRefreshLayout;
        // Own-uploads mode uses an empty view without a link; the other mode's empty view has link
        // text, and tapping it reaches onLinkClick.
        if (i == 2) {
            setTitle(getString(R.string.crp));
            this.bottomLayout.setVisibility(View.GONE);
            this.mRefreshLayout.setEmptyIconAndText(getString(R.string.d9g), R.drawable.v7_ic_empty_comment, false);
        } else {
            setTitle(getString(R.string.cid));
            this.bottomLayout.setVisibility(View.VISIBLE);
            this.mRefreshLayout.setEmptyViewContent(getString(R.string.d9g), R.drawable.v7_ic_empty_comment, false, "", getString(R.string.b5u), "");
        }
        this.mRefreshLayout.setIsEmpty(false);
        this.mRefreshLayout.setEmptyViewCallBack(this);
        this.mRefreshLayout.setOnRefreshListener(this);
        this.mRefreshLayout.setOnLoadMoreListener(this);
        this.mRefreshLayout.setLoadMoreEnable(true);
        this.addGalleryLayout.setOnClickListener(this);
        this.myCreateLayout.setOnClickListener(this);
        // Two spans laid out vertically; the staggered layout lets each cell take the height
        // computed from its image's aspect ratio.
        this.mRefreshLayout.getQDRecycleView().setLayoutManager(new StaggeredGridLayoutManager(2, 1));
        GridSpacingDecoration2 gridSpacingDecoration2 = new GridSpacingDecoration2(getResources().getDimensionPixelOffset(R.dimen.nw));
        gridSpacingDecoration2.setIncludeTop(true);
        this.mRefreshLayout.addItemDecoration2(gridSpacingDecoration2);
        // The adapter keeps the list reference, so requestList and doLike change the grid by
        // mutating the list and calling notifyDataSetChanged.
        this.mAdapter = new BaseRecyclerAdapter<RoleImageGallery>(this, R.layout.item_role_picture, this.mImageGalleryList) {
            private void onLikeClick(RoleImageGallery roleImageGallery, View view) {
                AppMethodBeat.i(19226);
                QDRolePictureListActivity.this.doLike(roleImageGallery);
                AppClickTracker.trackView(view);
                AppMethodBeat.o(19226);
            }

            @Override
            public void convert(BaseViewHolder baseViewHolder, int position, RoleImageGallery roleImageGallery) {
                AppMethodBeat.i(19224);
                bindRoleImage(baseViewHolder, position, roleImageGallery);
                AppMethodBeat.o(19224);
            }

            public void bindRoleImage(BaseViewHolder baseViewHolder, int position, final RoleImageGallery roleImageGallery) {
                AppMethodBeat.i(19219);
                if (roleImageGallery == null) {
                    AppMethodBeat.o(19219);
                    return;
                }
                // Two columns with spacing on both sides and between them
                int dimensionPixelOffset = (QDRolePictureListActivity.this.mScreenWidth - (QDRolePictureListActivity.this.getResources().getDimensionPixelOffset(R.dimen.nw) * 3)) / 2;
                RoundRectImageView roundRectImageView = (RoundRectImageView) baseViewHolder.getView(R.id.image_view);
                ImageView imageView = (ImageView) baseViewHolder.getView(R.id.ivUserImage);
                TextView textView = (TextView) baseViewHolder.getView(R.id.likeCount);
                RelativeLayout relativeLayout = (RelativeLayout) baseViewHolder.getView(R.id.disableLayout);
                TextView textView2 = (TextView) baseViewHolder.getView(R.id.tvDisable);
                roundRectImageView.setOval(false);
                roundRectImageView.setBorderWidth(0);
                roundRectImageView.setCornerRadius(QDRolePictureListActivity.this.dip2px(4.0f));
                // Height keeps the image's aspect ratio at the column width, multiplying before
                // the integer division to keep precision: a 1080-pixel screen with 24-pixel
                // spacing gives (1080 - 72) / 2 = 504 wide, and an 800x1200 image becomes 1200 *
                // 504 / 800 = 756 high.
                roundRectImageView.getLayoutParams().height = (roleImageGallery.getImgHeight() * dimensionPixelOffset) / roleImageGallery.getImgWidth();
                roundRectImageView.getLayoutParams().width = dimensionPixelOffset;
                // The status overlay is sized exactly like the image so it covers it completely.
                relativeLayout.getLayoutParams().height = (roleImageGallery.getImgHeight() * dimensionPixelOffset) / roleImageGallery.getImgWidth();
                relativeLayout.getLayoutParams().width = dimensionPixelOffset;
                YWImageLoader.loadCircleCrop(imageView, roleImageGallery.getUserHeadImage());
                // Status 0 hides the overlay; statuses 1 and 2 show it with their own text and an
                // 18-dp icon.
                if (roleImageGallery.getImgStatus() == 0) {
                    relativeLayout.setVisibility(View.GONE);
                } else {
                    relativeLayout.setVisibility(View.VISIBLE);
                    if (roleImageGallery.getImgStatus() == 1) {
                        textView2.setText(QDRolePictureListActivity.this.getString(R.string.a2v));
                        Drawable drawable = ContextCompat.getDrawable(QDRolePictureListActivity.this, R.drawable.atq);
                        // setCompoundDrawables draws nothing without bounds, so the 18-dp square
                        // is set first.
                        drawable.setBounds(0, 0, DensityUtil.dpToPx(18.0f), DensityUtil.dpToPx(18.0f));
                        textView2.setCompoundDrawables(drawable, null, null, null);
                    } else if (roleImageGallery.getImgStatus() == 2) {
                        textView2.setText(QDRolePictureListActivity.this.getString(R.string.d03));
                        Drawable drawable2 = ContextCompat.getDrawable(QDRolePictureListActivity.this, R.drawable.acz);
                        drawable2.setBounds(0, 0, DensityUtil.dpToPx(18.0f), DensityUtil.dpToPx(18.0f));
                        textView2.setCompoundDrawables(drawable2, null, null, null);
                    }
                }
                baseViewHolder.setText(R.id.tvUserName, roleImageGallery.getUserName());
                baseViewHolder.setVisable(R.id.tvOfficial, roleImageGallery.getIsOfficial() == 1 ? 0 : 8);
                textView.setText(NumberFormatter.formatCount(roleImageGallery.getLikeCount(), String.valueOf(0)));
                // The liked state picks both the icon and the text colour, so a recycled view
                // never keeps the previous item's look.
                if (roleImageGallery.getIsLike() == 1) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.avj, 0, 0, 0);
                    textView.setTextColor(ContextCompat.getColor(QDRolePictureListActivity.this, R.color.zm));
                } else {
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.avi, 0, 0, 0);
                    textView.setTextColor(ContextCompat.getColor(QDRolePictureListActivity.this, R.color.aj));
                }
                YWImageLoader.loadImage(roundRectImageView, roleImageGallery.getImage(), R.color.a28, R.color.a28);
                // Set again on every bind so the listener always refers to the item now shown in
                // this recycled view.
                textView.setOnClickListener(view -> onLikeClick(roleImageGallery, view));
                AppMethodBeat.o(19219);
            }
        };
        this.mAdapter.setOnItemClickListener(this);
        this.mRefreshLayout.setAdapter(this.mAdapter);
        AppMethodBeat.o(23358);
    }

    private void showAddImageOptions() {
        AppMethodBeat.i(23439);
        BottomSheetDialog.Builder builder = new BottomSheetDialog.Builder(this);
        // The order of these two items fixes the indices handled in onAddImageOptionClick: 0 opens
        // the camera, 1 opens the picker.
        builder.addItem(getString(R.string.cet));
        builder.addItem(getString(R.string.c4l));
        builder.setOnItemClickListener((bottomSheetDialog, view, i, str) -> onAddImageOptionClick(bottomSheetDialog, view, i, str));
        builder.create().show();
        AppMethodBeat.o(23439);
    }

    /**
     * The extra keys must match those read in onCreate; extras that are missing come back as 0
     * there.
     */
    public static void start(Context context, long bookId, long roleId, int galleryType) {
        AppMethodBeat.i(23293);
        Intent intent = new Intent(context, QDRolePictureListActivity.class);
        intent.putExtra("BOOK_ID", bookId);
        intent.putExtra("ROLE_ID", roleId);
        intent.putExtra(ROLE_GALLERY_TYPE, galleryType);
        context.startActivity(intent);
        AppMethodBeat.o(23293);
    }

    private void onAddImageOptionClick(BottomSheetDialog bottomSheetDialog, View view, int i, String str) {
        AppMethodBeat.i(23588);
        bottomSheetDialog.dismiss();
        // Indices follow the order in which showAddImageOptions added its items; any other index
        // only dismisses the sheet.
        if (i == 0) {
            requestImageFromCamera();
        } else if (i == 1) {
            requestImageFromGallery();
        }
        AppMethodBeat.o(23588);
    }

    private void onGalleryPermissionResult(boolean success, JSONObject data) {
        AppMethodBeat.i(23596);
        // The add-image options appear only after a successful check; a failure shows nothing
        // further here.
        if (success) {
            showAddImageOptions();
        }
        AppMethodBeat.o(23596);
    }

    public void checkGalleryPermission() {
        AppMethodBeat.i(23430);
        // Entry point of the add flow from both the add button and the empty view's link; the
        // sheet is shown only from the callback.
        QDSafeBindUtils.checkSafeVerifyByItem(this, 8, this.mBookId, (success, data) -> onGalleryPermissionResult(success, data));
        AppMethodBeat.o(23430);
    }

    protected String getInputTempDir() {
        AppMethodBeat.i(23520);
        // Appends the temp folder name and a trailing separator so generateImagePath can append a
        // file name directly.
        String tempDir = StoragePaths2.getImagePath() + INPUT_TEMP_DIR + File.separator;
        AppMethodBeat.o(23520);
        return tempDir;
    }

    @Subscribe
    public void handleGalleryDelEvent(TextHolder textHolder) {
        AppMethodBeat.i(23365);
        int b = textHolder.getEventType();
        // Only these event types trigger a silent refresh that starts again from page 1; every
        // other type is ignored.
        if (b == 3 || b == 7 || b == 9) {
            requestList(true, false);
        }
        AppMethodBeat.o(23365);
    }

    @Override
    public void loadMore() {
        AppMethodBeat.i(23426);
        requestList(false, false);
        AppMethodBeat.o(23426);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(23483);
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK, so cancelled or failed results are ignored.
        if (resultCode == -1) {
            if (requestCode == 10) {
                // The picker returns its selection under SELECTED_PHOTOS; with MAX_COUNT 1 the
                // list holds at most one path, and a null list does nothing.
                ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (stringArrayListExtra != null) {
                    QDRoleGalleryPublishActivity.start(this, this.mBookId, this.mRoleId, 1, stringArrayListExtra);
                }
            } else if (requestCode == 20) {
                // A publish screen opens only if the camera actually wrote the file at the path
                // chosen before launch.
                if (new File(this.mCurrentPhotoPath).exists()) {
                    ArrayList arrayList = new ArrayList(1);
                    arrayList.add(this.mCurrentPhotoPath);
                    QDRoleGalleryPublishActivity.start(this, this.mBookId, this.mRoleId, 1, arrayList);
                }
            } else if (requestCode == 8001) {
                // After this result the list is refreshed and a new copy of this screen is opened
                // in own-uploads mode (type 2).
                BusHolder.getBus().post(new TextHolder(4));
                QDToast.show(this, getString(R.string.d0o), 0);
                requestList(true, false);
                start(this, this.mBookId, this.mRoleId, 2);
            }
        }
        AppMethodBeat.o(23483);
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(23569);
        int id = view.getId();
        if (id == R.id.addGalleryLayout) {
            checkGalleryPermission();
        } else if (id == R.id.myCreateLayout) {
            start(this, this.mBookId, this.mRoleId, 2);
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(23569);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        AppMethodBeat.i(23302);
        super.onCreate(bundle);
        // Restores the pending camera path so a recreated activity can still find the photo when
        // the camera result arrives.
        if (bundle != null) {
            this.mCurrentPhotoPath = bundle.getString("mCurrentPhotoPath");
        }
        showToolbar(true);
        this.mImageGalleryList = new ArrayList<>();
        setContentView(R.layout.activity_role_picture_list);
        // Paired with the unregister in onDestroy; while registered, handleGalleryDelEvent
        // receives bus events.
        BusHolder.getBus().register(this);
        Intent intent = getIntent();
        if (intent != null) {
            this.mBookId = intent.getLongExtra("BOOK_ID", 0L);
            this.mRoleId = intent.getLongExtra("ROLE_ID", 0L);
            this.mGalleryType = intent.getIntExtra(ROLE_GALLERY_TYPE, 0);
        }
        // Runs before the first request because requestList needs mRefreshLayout and the adapter.
        setupWidgets();
        requestList(true, true);
        HashMap hashMap = new HashMap();
        hashMap.put("mBookId", String.valueOf(this.mBookId));
        hashMap.put("mRoleId", String.valueOf(this.mRoleId));
        configActivityData(this, hashMap);
        AppMethodBeat.o(23302);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the camera path that onCreate restores.
        outState.putString("mCurrentPhotoPath", this.mCurrentPhotoPath);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(23579);
        super.onDestroy();
        BusHolder.getBus().unregister(this);
        AppMethodBeat.o(23579);
    }

    @Override
    public void onItemClick(View view, Object obj, int i) {
        AppMethodBeat.i(23418);
        RoundRectImageView roundRectImageView = (RoundRectImageView) view.findViewById(R.id.image_view);
        if (roundRectImageView != null) {
            // Every item gets the tapped view's centre and size, not just the tapped item, so the
            // viewer uses the same exit geometry for any image it returns from.
            Iterator<RoleImageGallery> it = this.mImageGalleryList.iterator();
            while (it.hasNext()) {
                ImageGalleryItem next = it.next();
                int[] iArr = {0, 0};
                int[] iArr2 = {roundRectImageView.getWidth(), roundRectImageView.getHeight()};
                roundRectImageView.getLocationInWindow(iArr);
                // Turns the window position into the view's centre: a view at (100, 300) that is
                // 200x400 gives (200, 500), with size [200, 400].
                iArr[0] = iArr[0] + (roundRectImageView.getWidth() / 2);
                iArr[1] = iArr[1] + (roundRectImageView.getHeight() / 2);
                iArr2[0] = roundRectImageView.getWidth();
                iArr2[1] = roundRectImageView.getHeight();
                next.setImg_size(iArr2);
                next.setExit_location(iArr);
            }
        }
        // Passes the tapped position and the whole loaded list, plus the admin flag from the last
        // response.
        QDRoleImageGalleryActivity.start(this, this.mBookId, this.mRoleId, 0L, 0L, i, this.mImageGalleryList, this.mIsAdmin, false, false);
        AppMethodBeat.o(23418);
    }

    /**
     * Taps on the empty view itself do nothing; its link is handled by onLinkClick.
     */
    @Override
    public void onEmptyViewClick() {
    }

    @Override
    public void onLinkClick() {
        AppMethodBeat.i(23576);
        checkGalleryPermission();
        AppMethodBeat.o(23576);
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(23420);
        // Pull-to-refresh reloads from page 1 without the full-screen loading state.
        requestList(true, false);
        AppMethodBeat.o(23420);
    }

    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strArr, @NonNull int[] iArr) {
        AppMethodBeat.i(23452);
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Handles only request code 4, and only where runtime permissions apply.
        if (i == 4 && ScreenUtil.supportsRuntimePermissions()) {
            // Asks the helper again with false as its last argument; a true result goes straight
            // to the camera, otherwise a guide dialog is shown.
            if (CameraIntentHelper.requestCameraPermission(this, 4, false)) {
                requestImageFromCamera();
            } else {
                // Created once and reused, so repeated refusals show the same dialog.
                if (this.mResPermissionDialog == null) {
                    this.mResPermissionDialog = new PermissionGuideDialog(this, false);
                    this.mResPermissionDialog.setCanceledOnTouchOutside(false);
                    this.mResPermissionDialog.setShowPrimaryItem(false);
                    this.mResPermissionDialog.setShowSecondaryItem(false);
                    this.mResPermissionDialog.setGranted(true);
                }
                this.mResPermissionDialog.show();
            }
        }
        AppMethodBeat.o(23452);
    }

    protected void requestImageFromCamera() {
        AppMethodBeat.i(23514);
        // The camera opens only when the helper returns true; otherwise the flow continues in
        // onRequestPermissionsResult.
        if (CameraIntentHelper.requestCameraPermission(this, 4, true)) {
            // The path is chosen and stored before launch because onActivityResult checks this
            // field for the written file.
            this.mCurrentPhotoPath = generateImagePath();
            Intent createCameraIntent = CameraIntentHelper.createCameraIntent(this, this.mCurrentPhotoPath);
            // Nothing happens if no intent could be built or no app can handle it.
            if (createCameraIntent != null && createCameraIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(createCameraIntent, 20);
            }
        }
        AppMethodBeat.o(23514);
    }

    protected void requestImageFromGallery() {
        AppMethodBeat.i(23493);
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        // Limits the picker to one photo, whose result comes back under request code 10.
        intent.putExtra("MAX_COUNT", 1);
        startActivityForResult(intent, 10);
        AppMethodBeat.o(23493);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
