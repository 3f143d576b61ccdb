/*
 * Shows a swipeable full-screen gallery of role images, one QDUIGalleryFragment per
 * RoleImageGallery. A top bar holds an "n/total" title, and a bottom bar shows the current item's
 * author, description, likes and comments. The static start methods pack the list, index, ids and
 * flags into Intent extras; onCreate reads them back, then initView builds the fragments and wires
 * the pager, whose scroll callback keeps mIndex and the bottom bar on the current page.
 * mGalleryItems and mFragmentList (shared with the adapter) must stay aligned by position, because
 * actions look items up by mIndex or the pager's current item. Fragment callbacks for tap, drag,
 * rebound and exit drive the bar animations, while long press and the more button open bottom
 * sheets whose options call the role and circle APIs.
 */
package com.jaltelio.QDReader.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.qd.ui.component.modules.imagepreivew.QDUIGalleryFragment;
import com.qd.ui.component.util.ActivityCallbackHolder;
import com.qd.ui.component.util.CommonUtils;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.dialog.BottomSheetDialog;
import com.qd.ui.component.widget.dialog.QDUIBottomSelectListDialog;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.qd.ui.component.widget.loading.QDUITipLoadingView;
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout;
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout;
import com.qd.ui.component.widget.textview.QDUICollapsedTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.api.BookRoleApi;
import com.jaltelio.QDReader.component.api.CommonApi;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StatusBarUtils;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.event.TextHolder;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.ManageRoleListBean;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.role.RoleCoverBean;
import com.jaltelio.QDReader.repository.entity.role.RoleImageGallery;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.util.ReportH5Util;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.resources.ResourceHub;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Implements the fragment callbacks itself, so every page fragment reports drags, taps, long
 * presses and exit back to this one activity; it is also the single click listener for every view
 * bound in initView.
 */
public class QDRoleImageGalleryActivity extends BaseActivity implements View.OnClickListener, QDUIGalleryFragment.DragAnimCallback, QDUIGalleryFragment.OnExitListener {
    /**
     * 图片原始位置在图片适应到中心点了
     */
    private static final int ANIMATION_TYPE_FROM_FIT_CENTER = 1;
    /**
     * 打开效果为正常界面
     */
    private static final int ANIMATION_TYPE_NORMAL = 0;
    /**
     * 打开效果为Activity
     */
    private static final int ANIMATION_TYPE_ACTIVITY = 2;
    /**
     * Passed to ActivityCallbackHolder.dispatchIntercept and matched again in
     * onRequestPermissionsResult; both sides must use the same value for a deferred image save to
     * resume.
     */
    private static final int REQUEST_CODE_WRITE_EXTERNAL = 11002;
    protected ViewPager mViewPager;
    protected TextView mTvTitle;
    /**
     * Zero when started through the overload that takes showBottom; mRoleId > 0 together with
     * mIsAdmin == 1 gates the admin more button and its one-item sheet.
     */
    protected long mRoleId;
    /**
     * Item waiting to be saved while the storage permission request is outstanding; set only when
     * dispatchIntercept returns false and read back in onRequestPermissionsResult.
     */
    protected RoleImageGallery globalImageData;
    /**
     * Position of the shown page, updated from onPageScrolled; like, delete, forbid, report, the
     * bottom sheet and onClick read the item through it, while onMoreClick and onActivityResult
     * use the pager's current item instead.
     */
    protected int mIndex;
    /**
     * Replaced in onCreate by the deserialized "images" extra, so this empty list only survives
     * when there is no intent.
     */
    protected ArrayList<RoleImageGallery> mGalleryItems = new ArrayList<>();
    /**
     * Roles offered in the relate-role dialog; replaced wholesale by the server list, and the
     * dialog's selected index is used directly on it, so list order is dialog order.
     */
    protected List<RoleCoverBean> mRoleItems = new ArrayList<>();
    private RelativeLayout mTopBarLayout, mBottomLayout, mPinglunLayout, mLikeLayout;
    private QDUITipLoadingView mLoadingView;
    private long mBookId;
    /**
     * Only the value 1 counts as admin in every check below; any other value is treated as
     * non-admin.
     */
    private int mIsAdmin;
    private GalleryPagerAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter through setFragments, so removing a fragment
     * through the adapter also shrinks this list; its positions must match mGalleryItems.
     */
    private List<QDUIGalleryFragment> mFragmentList = new ArrayList<>();
    private QDUIRoundRelativeLayout mBottomUserLayout;
    private QDUIRoundLinearLayout mMoreLayout;
    private ImageView ivUserImage, ivLike, ivPinglun, imgMore;
    private TextView tvUserName, tvPublishTime, tvLike, tvPinglun, tvOfficial;
    private QDUICollapsedTextView mCollapsedTextView;
    /**
     * Circle and post ids are sent with like requests, the comment navigation and the
     * manageable-role fetch.
     */
    private long mCircleId;
    private long mPostId;
    /**
     * When false the bottom bar stays invisible even while the bars animate in, and page and click
     * tracking report "1" instead of "2".
     */
    private boolean mShowBottom = true;
    /**
     * Among the start methods shown, only the overload taking showBottom sets it; when true
     * onCreate fetches manageable roles and the post-detail sheet may offer the relate-role entry.
     */
    private boolean mNeedGetCanManageRoleList = false;
    /**
     * Last alpha reported by onViewDrag, reused for the bottom bar in the same call.
     */
    private float currentAlpha;
    private float currentTranslationY;
    /**
     * 是否支持同人
     */
    private boolean mIsSupportTongTen;
    /**
     * Kept so a previous dialog can be dismissed before a new one is built and so a successful
     * background change can close it.
     */
    private QDUIBottomSelectListDialog mRelateRoleDialog;

    /**
     * Index 0 is the crop entry and any other index the delete entry, matching the two items added
     * in showBottomSheet's owner-and-admin branch.
     */
    private void onOwnerSheetAction(RoleImageGallery gallery, BottomSheetDialog dialog, View view, int index, String text) {
        dialog.dismiss();
        if (index == 0) {
            QDRoleGalleryCropActivity.start(QDRoleImageGalleryActivity.this, mBookId, mRoleId, gallery.getImgId(), gallery.getImage());
        } else {
            showDelGalleryDialog();
        }
    }

    /**
     * The delete-only sheet has a single item, so the index is not checked.
     */
    private void onDeleteOptionSelected(BottomSheetDialog dialog, View view, int index, String text) {
        dialog.dismiss();
        showDelGalleryDialog();
    }

    /**
     * Index 0 opens the crop screen; index 1, the second item of the admin sheet, calls
     * forbidGallery.
     */
    private void onAdminSheetAction(RoleImageGallery gallery, BottomSheetDialog dialog, View view, int index, String text) {
        dialog.dismiss();
        if (index == 0) {
            QDRoleGalleryCropActivity.start(QDRoleImageGalleryActivity.this, mBookId, mRoleId, gallery.getImgId(), gallery.getImage());
        } else {
            forbidGallery();
        }
    }

    /**
     * Reads the item at mIndex when the entry is tapped rather than capturing it; 103 is passed
     * unchanged together with the image and role ids.
     */
    private void onReportOptionSelected(BottomSheetDialog dialog, View view, int index, String text) {
        dialog.dismiss();
        ReportH5Util reportH5Util = new ReportH5Util(QDRoleImageGalleryActivity.this);
        RoleImageGallery gallery = mGalleryItems.get(mIndex);
        if (gallery != null) {
            reportH5Util.requestReport(103, gallery.getImgId(), mRoleId);
        }
    }

    /**
     * Index 0 is the save entry; index 1 exists only when showBottomSheetPostDetail added the
     * relate-role item. When dispatchIntercept returns false the item is parked in globalImageData
     * so the permission result can save it later.
     */
    private void onPostDetailOptionSelected(RoleImageGallery gallery, BottomSheetDialog dialog, View view, int index, String text) {
        dialog.dismiss();
        if (index == 0) {
            if (ActivityCallbackHolder.dispatchIntercept(this, REQUEST_CODE_WRITE_EXTERNAL)) {
                saveImage(gallery);
            } else {
                globalImageData = gallery;
            }
        }
        if (index == 1) {
            showSelectRelateRoleDialog(gallery);
        }
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        delGallery();
    }

    /**
     * Sends the current item's image id through BookRoleApi.followRole. On success it posts
     * TextHolder(3) on the bus and closes the whole gallery instead of removing one page; a null
     * JSON body ends the callback with no feedback.
     */
    private void delGallery() {
        RoleImageGallery gallery = mGalleryItems.get(mIndex);
        if (gallery != null) {
            BookRoleApi.followRole(this, mRoleId, gallery.getImgId(), new ResultCallback() {
                @Override
                public void onError(QDHttpResp error) {
                    QDToast.show(QDRoleImageGalleryActivity.this, error.getErrorMessage(), 0);
                }

                @Override
                public void onSuccess(QDHttpResp result) {
                    JSONObject json = result.getJson();
                    if (json == null) {
                        return;
                    }

                    // A zero Result is treated as success; any other value shows the server's
                    // Message field as a toast.
                    int code = json.optInt("Result");
                    if (code == 0) {
                        showToast(getString(R.string.aca));
                        BusHolder.getBus().post(new TextHolder(3));
                        finish();
                    } else {
                        QDToast.show(QDRoleImageGalleryActivity.this, json.optString("Message"), 0);
                    }
                }
            });
        }
    }

    /**
     * Requires login first and opens the login flow otherwise. Sends 0 when the item is already
     * liked and 1 when not, so each call toggles the state; 301 is passed unchanged.
     */
    private void doLike() {
        final RoleImageGallery item = mGalleryItems.get(mIndex);
        if (item == null) return;

        if (!isLogin()) {
            login();
            return;
        }
        CommonApi.likeContent(QDRoleImageGalleryActivity.this, 301, mCircleId, mPostId, item.getIsLike() == 1 ? 0 : 1, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                QDToast.show(QDRoleImageGalleryActivity.this, error.getErrorMessage(), 0);

            }

            @Override
            public void onSuccess(QDHttpResp result) {
                JSONObject json = result.getJson();
                if (json == null) {
                    return;
                }
                int code = json.optInt("Result");
                if (code == 0) {
                    // The count is adjusted from the old flag before the flag flips: with isLike 1
                    // and 10 likes the item ends at 9 likes and isLike 0. Swapping these two lines
                    // would move the count the wrong way.
                    item.setLikeCount(item.getIsLike() == 1 ? item.getLikeCount() - 1 : item.getLikeCount() + 1);
                    item.setIsLike(item.getIsLike() == 1 ? 0 : 1);
                    // Refreshes the page at mIndex as it is when the response arrives, which is
                    // the page shown after any swipe during the request.
                    notifyGalleryInfo(mIndex);
                } else {
                    QDToast.show(QDRoleImageGalleryActivity.this, json.optString("Message"), 0);
                }
            }
        });
    }

    /**
     * Passes book, role and image id to BookRoleApi.g. On a zero Result it posts TextHolder(7) and
     * drops the current page, finishing only when it was the last one left.
     */
    private void forbidGallery() {
        RoleImageGallery gallery = mGalleryItems.get(mIndex);
        if (gallery != null) {
            BookRoleApi.g(this, mBookId, mRoleId, gallery.getImgId(), new ResultCallback() {
                @Override
                public void onError(QDHttpResp error) {
                    QDToast.show(QDRoleImageGalleryActivity.this, error.getErrorMessage(), 0);
                }

                @Override
                public void onSuccess(QDHttpResp result) {
                    JSONObject json = result.getJson();
                    if (json == null) {
                        return;
                    }

                    int code = json.optInt("Result");
                    if (code == 0) {
                        showToast(getString(R.string.aml));
                        BusHolder.getBus().post(new TextHolder(7));
                        // Worked cases: with 3 items and mIndex 0 or 1 the first branch removes
                        // the page; with 3 items and mIndex 2 the second branch does; with 1 item
                        // both checks fail and the third branch finishes the activity.
                        if (mIndex < mGalleryItems.size() - 1) {
                            removeItem(mIndex);
                            mAdapter.notifyDataSetChanged();
                        } else if (mGalleryItems.size() > 1 && mIndex == mGalleryItems.size() - 1) {
                            removeItem(mIndex);
                            mAdapter.notifyDataSetChanged();
                        } else if (mGalleryItems.size() == 1) {
                            finish();
                        }
                    } else {
                        QDToast.show(QDRoleImageGalleryActivity.this, json.optString("Message"), 0);
                    }
                }
            });
        }
    }

    /**
     * Bound to the activity lifecycle. A non-null result replaces mRoleItems; both error hooks
     * return true without touching the list, so it stays empty and the relate-role entry is not
     * offered.
     */
    private void getRoleInformation() {
        RetrofitManager.getCircleService()
                .getCanManageRoleList(mCircleId, mPostId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<ManageRoleListBean>() {
                    @Override
                    protected void onHandleSuccess(ManageRoleListBean data) {
                        if (data != null) {
                            mRoleItems = data.getCanManageRoleList();
                        }
                    }

                    @Override
                    protected boolean onHandleError(int code, String message) {
                        return true;
                    }

                    @Override
                    protected boolean onHandleException(Throwable e) {
                        return true;
                    }
                });
    }

    /**
     * The title is 1-based: position 0 of 5 pages reads "1/5". The total comes from the adapter
     * rather than mGalleryItems, and a null item leaves the bottom bar unchanged.
     */
    private void notifyGalleryInfo(int position) {
        if (mGalleryItems == null) return;
        mTvTitle.setText(String.format("%1$d/%2$d", position + 1, mAdapter.getCount()));
        RoleImageGallery gallery = mGalleryItems.get(position);
        if (gallery != null) {
            // The avatar is reloaded only when a URL exists; with a null URL the view keeps
            // whatever image it last showed.
            if (gallery.getUserHeadImage() != null) {
                YWImageLoader.loadCircleCrop(ivUserImage, gallery.getUserHeadImage());
            }
            mCollapsedTextView.setText(gallery.getImgDesc());
            tvUserName.setText(gallery.getUserName());
            tvPublishTime.setText(TimeUtil.formatTime(gallery.getCreateTime()));
            tvLike.setText(NumberFormatter.formatCount(gallery.getLikeCount(), getString(R.string.ae9)));
            tvPinglun.setText(NumberFormatter.formatCount(gallery.getCommentCount(), getString(R.string.blw)));
            tvOfficial.setVisibility(gallery.getIsOfficial() == 1 ? View.VISIBLE : View.GONE);
            // Liked state tints both the thumb icon and the count text with one colour; unliked
            // uses the other icon and colour.
            if (gallery.getIsLike() == 1) {
                ivLike.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_zanhou, R.color.zm));
                tvLike.setTextColor(ContextCompat.getColor(this, R.color.zm));
            } else {
                ivLike.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_zan, R.color.y0));
                tvLike.setTextColor(ContextCompat.getColor(this, R.color.y0));
            }
        }
    }

    /**
     * Uses the pager's current item. An admin with a positive role id gets a one-item sheet that
     * sets the image as background for mRoleId; everyone else gets the save and relate-role sheet.
     */
    private void onMoreClick() {
        if (mViewPager == null) {
            return;
        }
        int currItem = mViewPager.getCurrentItem();
        final RoleImageGallery gallery = mGalleryItems.get(currItem);
        if (gallery != null) {
            if (mIsAdmin == 1 && mRoleId > 0) {
                BottomSheetDialog.Builder builder = new BottomSheetDialog.Builder(QDRoleImageGalleryActivity.this);
                builder.addItemWithState(getString(R.string.c57), false, false);
                builder.setOnItemClickListener((dialog, view, index, text) -> onSetTongRenOption(gallery, dialog, view, index, text));
                builder.create().show();
            } else {
                showBottomSheetPostDetail(gallery);
            }
        }
    }

    /**
     * Also called with null from saveImage when there is no image URL and from onSaveSuccess on
     * "-1", so the throwable must not be dereferenced.
     */
    private void onSaveError(Throwable throwable) {
        mLoadingView.hide();
        QDToast.show(QDRoleImageGalleryActivity.this, getString(R.string.ot), 0);
    }

    /**
     * Turns the "-1" marker into the error path, so the loading view is hidden on both outcomes.
     */
    private void onSaveSuccess(String savedPath) {
        if ("-1".equals(savedPath)) {
            onSaveError(null);
            return;
        }
        mLoadingView.hide();
        QDToast.show(QDRoleImageGalleryActivity.this, getString(R.string.or), 0);
    }

    /**
     * Looks the item up by position and removes it from mGalleryItems; the adapter's
     * removeFragment then drops the fragment at the same position from the shared list before
     * notifyDataSetChanged. An out-of-range position yields null, indexOf returns -1 and nothing
     * changes.
     */
    private void removeItem(int position) {
        RoleImageGallery mItem = getItemAtPosition(position);
        int indexOfItem = mGalleryItems.indexOf(mItem);
        if (indexOfItem > -1) {
            mGalleryItems.remove(mItem);
            mFragmentList.remove(mItem);
            mAdapter.setFragments(mFragmentList);
            mAdapter.removeFragment(position);
            mAdapter.notifyDataSetChanged();

            // Rebuilt from the pager's current item because the removal can shift which page is
            // shown.
            mTvTitle.setText(String.format("%1$d/%2$d", mViewPager.getCurrentItem() + 1, mAdapter.getCount()));
        }

    }

    /**
     * Sends the image URL and size for the chosen role and post. The response is delayed 500 ms
     * before reaching the main thread; a zero code shows the server message or a fallback string
     * and closes the relate-role dialog, while any other code or an error shows a failure string.
     */
    private void setTongRenBackGround(long roleId, RoleImageGallery gallery) {

        Observable<ServerResponse<JSONObject>> setTongRenBackGround = BookRoleApi.fetchRolePage(this
                , mBookId, roleId, mPostId, gallery.getImage(), gallery.getImgWidth(), gallery.getImgHeight());
        setTongRenBackGround.delay(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ServerResponse<JSONObject>>() {
                    @Override
                    protected void onStart() {
                    }

                    @Override
                    public void onNext(ServerResponse<JSONObject> jsonObjectServerResponse) {
                        if (jsonObjectServerResponse.code == 0) {
                            String message = jsonObjectServerResponse.message;
                            showToast(StringUtils2.isBlank(message) ? getString(R.string.c2k) : message);
                            if (mRelateRoleDialog != null && mRelateRoleDialog.isShowing()) {
                                mRelateRoleDialog.dismiss();
                            }
                        } else {
                            showToast(StringUtils2.isBlank(jsonObjectServerResponse.message) ? getString(R.string.c2j) : jsonObjectServerResponse.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast(getString(R.string.c2j));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Picks one of four sheets for the item at mIndex: owner who is admin with status 0 gets crop
     * and delete; owner who is not admin, or admin with non-zero status, gets delete only;
     * non-owner admin with status 0 gets crop and the BookRoleApi.g action; anyone else gets
     * report. A non-owner non-admin always lands in report.
     */
    private void showBottomSheet() {
        if (mGalleryItems != null && mGalleryItems.size() > 0) {
            RoleImageGallery gallery = mGalleryItems.get(mIndex);
            if (gallery != null) {
                // 图片作者也是管理员,并且图片是非删除状态
                if (gallery.getUserId() == QDUserManager.getInstance().getUserId() && mIsAdmin == 1 && gallery.getImgStatus() == 0) {
                    BottomSheetDialog.Builder builder = new BottomSheetDialog.Builder(QDRoleImageGalleryActivity.this);
                    builder.addItem(getString(R.string.c2i));
                    builder.addItemWithState(getString(R.string.c5e), false, true);
                    builder.setOnItemClickListener((dialog, view, index, text) -> onOwnerSheetAction(gallery, dialog, view, index, text));
                    builder.create().show();
                } else if ((gallery.getUserId() == QDUserManager.getInstance().getUserId() && mIsAdmin != 1) ||
                        (gallery.getUserId() == QDUserManager.getInstance().getUserId() && mIsAdmin == 1 && gallery.getImgStatus() != 0)) {
                    BottomSheetDialog.Builder builder = new BottomSheetDialog.Builder(QDRoleImageGalleryActivity.this);
                    builder.addItemWithState(getString(R.string.c5e), false, true);
                    builder.setOnItemClickListener((dialog, view, index, text) -> onDeleteOptionSelected(dialog, view, index, text));
                    builder.create().show();
                } else if (gallery.getUserId() != QDUserManager.getInstance().getUserId() && mIsAdmin == 1 && gallery.getImgStatus() == 0) {
                    BottomSheetDialog.Builder builder = new BottomSheetDialog.Builder(QDRoleImageGalleryActivity.this);
                    builder.addItem(getString(R.string.c2i));
                    builder.addItem(getString(R.string.au3));
                    builder.setOnItemClickListener((dialog, view, index, text) -> onAdminSheetAction(gallery, dialog, view, index, text));
                    builder.create().show();
                } else {
                    BottomSheetDialog.Builder builder = new BottomSheetDialog.Builder(QDRoleImageGalleryActivity.this);
                    builder.addItem(getString(R.string.c0f));
                    builder.setOnItemClickListener((dialog, view, index, text) -> onReportOptionSelected(dialog, view, index, text));
                    builder.create().show();
                }
            }
        }
    }

    /**
     * Save is always item 0; relate-role becomes item 1 only when roles were requested and at
     * least one came back.
     */
    private void showBottomSheetPostDetail(RoleImageGallery gallery) {
        BottomSheetDialog.Builder builder = new BottomSheetDialog.Builder(QDRoleImageGalleryActivity.this);
        builder.addItemWithState(getString(R.string.op), false, false);

        if (mNeedGetCanManageRoleList && mRoleItems != null && mRoleItems.size() > 0) {
            builder.addItemWithState(getString(R.string.c57), false, false);
        }
        builder.setOnItemClickListener((dialog, view, index, text) -> onPostDetailOptionSelected(gallery, dialog, view, index, text));

        builder.create().show();
    }

    /**
     * Only the right button acts, calling delGallery; the left and dismiss listeners are empty, so
     * cancelling just closes the dialog. Width is 290 dp converted to pixels.
     */
    private void showDelGalleryDialog() {
        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(this);
        builder.setButtonType(1);
        builder.setTitle(getString(R.string.c65));
        builder.setLeftText(getString(R.string.btf));
        builder.setRightText(getString(R.string.c5e));
        builder.setLeftListener((dialog, which) -> {
        });
        builder.setRightListener((dialog, which) -> onDeleteConfirmed(dialog, which));
        builder.setOnDismissListener(dialog -> {
        });
        builder.setWidth(DensityUtil.dpToPx(290f));
        final QDUICommonTipDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * Does nothing unless role fetching was requested and returned roles. Each call builds a fresh
     * dialog from mRoleItems after dismissing any dialog still showing.
     */
    private void showSelectRelateRoleDialog(RoleImageGallery gallery) {
        if (mNeedGetCanManageRoleList) {
            if (mRoleItems == null || mRoleItems.size() <= 0) {
                return;
            }

            if (mRelateRoleDialog != null && mRelateRoleDialog.isShowing()) {
                mRelateRoleDialog.dismiss();
            }

            List<QDUIBottomSelectListDialog.SelectItem> selectItemList = new ArrayList<>();
            for (RoleCoverBean roleCoverBean : mRoleItems) {
                selectItemList.add(new QDUIBottomSelectListDialog.SelectItem(roleCoverBean.getRoleName(), roleCoverBean.getRoleIcon()));
            }

            mRelateRoleDialog = new QDUIBottomSelectListDialog(this);
            mRelateRoleDialog.setTitle(getString(R.string.c4n));
            mRelateRoleDialog.setItems(selectItemList);
            mRelateRoleDialog.showOkButton();
            mRelateRoleDialog.setOnOkSelectedListener(new QDUIBottomSelectListDialog.OnOkSelectedListener() {
                @Override
                public void onOkSelected(int i) {
                    // Only a selection within mRoleItems sends the request, and it uses the chosen
                    // role's id rather than mRoleId.
                    if (i < mRoleItems.size() && i >= 0) {
                        long roleId = mRoleItems.get(i).getRoleId();
                        setTongRenBackGround(roleId, gallery);
                    }
                }
            });
            mRelateRoleDialog.show();
        }
    }

    /**
     * Fetches the role's post, converts it with covertGalleryData and opens the gallery at index 0
     * with the server's admin flag. The context is cast to BaseActivity to bind the request to its
     * lifecycle, so any other context type throws. An empty list shows a toast; a null bean does
     * nothing.
     */
    @SuppressLint("CheckResult")
    public static void start(Context context, long bookId, long roleId, long circleId, long postId, boolean isActivityResult, boolean IsSupportTongTen) {
        RetrofitManager.getRoleService().getRolePost(bookId, roleId, postId).
                compose(RxTransformers.applySchedulers(((BaseActivity) context).bindToLifecycle())).
                compose(RxTransformers.extractServerData()).subscribe(roleImageGalleryBean -> {
            if (roleImageGalleryBean != null) {
                ArrayList<RoleImageGallery> images = roleImageGalleryBean.covertGalleryData();
                if (images.size() > 0) {
                    start(context, bookId, roleId, circleId, postId, 0, images, roleImageGalleryBean.isAdmin(), isActivityResult, IsSupportTongTen);
                } else {
                    QDToast.show(context, "数据异常", 0);
                }
            }
        }, throwable -> {
            QDToast.show(context, throwable.getMessage(), 0);
        });
    }

    /**
     * Index 0 is the only item of the admin sheet built in onMoreClick.
     */
    private void onSetTongRenOption(RoleImageGallery gallery, BottomSheetDialog dialog, View view, int index, String text) {
        dialog.dismiss();
        if (index == 0) {
            setTongRenBackGround(mRoleId, gallery);
        }
    }

    /**
     * Runs when saveImage subscribes; the tip is skipped once the activity is finishing.
     */
    private void showSavingLoading(Disposable disposable) throws Exception {
        if (!isFinishing()) {
            mLoadingView.showTip(getString(R.string.daw));
        }
    }

    /**
     * Runs off the main thread because Glide's get() blocks. Every failure returns "-1" instead
     * of throwing; onSaveSuccess passes that marker on to onSaveError.
     */
    private String saveImageToGallery(String imageUrl) throws Exception {
        try {
            // Integer.MIN_VALUE for both sizes is Glide's original-size marker, so the file is the
            // unscaled download; get() blocks until it is ready or fails.
            File file = Glide.with(
                    getApplicationContext()).asFile().load(imageUrl).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            // The destination folder comes from ResourceHub.
            File file2 = new File(ResourceHub.getImageSaveDir());
            File file3 = null;
            if (file.exists()) {
                StringBuilder stringBuilder = new StringBuilder();
                // Name is "IMG", the current millis and an extension chosen by content: a GIF
                // keeps ".gif", anything else gets ".jpg".
                stringBuilder.append("IMG");
                stringBuilder.append(System.currentTimeMillis());
                stringBuilder.append(CommonUtils.isGifFile(file) ? ".gif" : ".jpg");
                file3 = new File(file2, stringBuilder.toString());
                if (CommonUtils.copyFileOrDirectory(file, file3)) {
                    // The media-scanner broadcast makes the copied file visible to gallery apps.
                    sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file3)));
                } else {
                    return "-1";
                }
            }
            return file3.getAbsolutePath();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag that catching InterruptedException clears.
            Thread.currentThread().interrupt();
        } catch (ExecutionException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return "-1";
    }

    /**
     * Showing fades the top bar in from 25 px above while the bottom bar slides up from its own
     * height and fades in, both over ANIM_DURATION; hiding reverses both. Visibility turns VISIBLE
     * when a show starts and INVISIBLE when a hide ends, so the bars stay visible through the
     * fade.
     */
    public void animateTopBar(boolean show) {
        if (show) {
            mTopBarLayout.setAlpha(0.0f);
            mTopBarLayout.setTranslationY(-25.0f);
            mTopBarLayout.animate().alpha(1.0f).translationY(0.0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mTopBarLayout.setVisibility(View.VISIBLE);
                }
            }).setDuration(ANIM_DURATION).start();

            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mBottomLayout, "translationY", mBottomLayout.getHeight(), 0.0f);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mBottomLayout, "alpha", 0, 1);
            AnimatorSet mAnimatorSet = new AnimatorSet();
            mAnimatorSet.playTogether(objectAnimator1, objectAnimator2);
            mAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Keeps the bottom bar invisible during a show when the caller asked for no
                    // bottom bar.
                    if (!mShowBottom) {
                        mBottomLayout.setVisibility(View.INVISIBLE);
                    } else {
                        mBottomLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            mAnimatorSet.setDuration(ANIM_DURATION);
            mAnimatorSet.start();
        } else {
            mTopBarLayout.setAlpha(1.0f);
            mTopBarLayout.setTranslationY(0.0f);
            mTopBarLayout.animate().alpha(0.0f).translationY(-25.0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mTopBarLayout.setVisibility(View.INVISIBLE);
                }
            }).setDuration(ANIM_DURATION).start();

            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mBottomLayout, "translationY", 0.0f, mBottomLayout.getHeight());
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mBottomLayout, "alpha", 1, 0);
            AnimatorSet mAnimatorSet = new AnimatorSet();
            mAnimatorSet.playTogether(objectAnimator1, objectAnimator2);
            mAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationStart(animation);
                    mBottomLayout.setVisibility(View.INVISIBLE);
                }
            });
            mAnimatorSet.setDuration(ANIM_DURATION);
            mAnimatorSet.start();
        }
    }

    @Override
    public void exit() {
        finish();
    }

    /**
     * The exit transition applies only in ACTIVITY mode and must follow super.finish() to take
     * effect.
     */
    @Override
    public void finish() {
        super.finish();
        if (mAnimationType == ANIMATION_TYPE_ACTIVITY) {
            overridePendingTransition(0, R.anim.ag);
        }
    }

    /**
     * Returns null for a null list or any position outside it instead of throwing.
     */
    protected RoleImageGallery getItemAtPosition(int position) {
        if (mGalleryItems != null && position > -1 && position < mGalleryItems.size()) {
            return mGalleryItems.get(position);
        }
        return null;
    }

    /**
     * Must run after the extras are read, since it uses mIsSupportTongTen, mGalleryItems, mIndex
     * and mAnimationType.
     */
    protected void initView() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mTopBarLayout = findViewById(R.id.top_bar);
        mBottomLayout = findViewById(R.id.bottomLayout);
        mBottomUserLayout = findViewById(R.id.bottomUserLayout);
        mMoreLayout = findViewById(R.id.moreLayout);
        mMoreLayout.setVisibility(mIsSupportTongTen ? View.VISIBLE : View.GONE);
        ivUserImage = findViewById(R.id.iv_user_pic);
        tvUserName = findViewById(R.id.tvUserName);
        tvOfficial = findViewById(R.id.tvOfficial);
        imgMore = findViewById(R.id.imgMore);
        mCollapsedTextView = findViewById(R.id.tvContent);
        tvPublishTime = findViewById(R.id.tvPublishTime);
        tvLike = findViewById(R.id.tv_dianzan);
        ivLike = findViewById(R.id.iv_dianzan);
        tvPinglun = findViewById(R.id.tv_pinglun);
        ivPinglun = findViewById(R.id.iv_pinglun);
        mPinglunLayout = findViewById(R.id.pinglun_layout);
        mLikeLayout = findViewById(R.id.dianzan_layout);
        mViewPager = findViewById(R.id.view_pager);
        mLoadingView = findViewById(R.id.loadingView);
        imgMore.setOnClickListener(this);
        mBottomUserLayout.setOnClickListener(this);
        mMoreLayout.setOnClickListener(this);
        ivUserImage.setOnClickListener(this);
        mPinglunLayout.setOnClickListener(this);
        mLikeLayout.setOnClickListener(this);
        mCollapsedTextView.setOnClickListener(this);
        mCollapsedTextView.setExpandable(true);

        mAdapter = new GalleryPagerAdapter(getSupportFragmentManager());
        for (int i = 0; i < mGalleryItems.size(); i++) {
            // Only the starting page gets true as second argument, and only when the mode is not
            // ACTIVITY.
            QDUIGalleryFragment fragment = QDUIGalleryFragment.newInstance(mGalleryItems.get(i), mAnimationType != ANIMATION_TYPE_ACTIVITY && i == mIndex);
            fragment.setOnDragAnimListener(this);
            mFragmentList.add(fragment);
            mFragmentList.get(i).setOnExitListener(this);
        }
        mAdapter.setFragments(mFragmentList);
        mViewPager.setAdapter(mAdapter);
        // Set after the adapter is attached so the pager can jump to the starting page.
        mViewPager.setCurrentItem(mIndex);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // onPageScrolled reports the leftmost visible page during a drag, so mIndex and
                // the bottom bar follow the scroll continuously instead of waiting for the page to
                // settle.
                onViewPagerScrolled(position);
            }
        });
        // Fills title and bottom bar for the starting page, because no scroll callback has fired
        // yet.
        notifyGalleryInfo(mIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2001 with RESULT_OK increments the current page's comment count locally and
        // redraws it, without reloading from the server.
        if (requestCode == 2001 && resultCode == RESULT_OK) {
            if (mViewPager == null) {
                return;
            }
            int currentItem = mViewPager.getCurrentItem();
            RoleImageGallery gallery = mGalleryItems.get(currentItem);
            gallery.setCommentCount(gallery.getCommentCount() + 1);
            notifyGalleryInfo(currentItem);
        }
    }

    /**
     * Bars start hiding first. Outside ACTIVITY mode the current fragment may consume back by
     * returning true and run its own exit; otherwise the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        animateTopBar(false);
        if (mAnimationType == ANIMATION_TYPE_ACTIVITY || !(mFragmentList.get(mViewPager.getCurrentItem()).onBackPressed())) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

        // Read before the switch, so every click, including back, requires mGalleryItems to hold
        // an entry at mIndex.
        final RoleImageGallery gallery = mGalleryItems.get(mIndex);
        switch (v.getId()) {
            case R.id.ivBack:
                animateTopBar(false);
                // Same pattern as back: the fragment's exitDragImageView may take over the exit,
                // otherwise the activity finishes directly.
                if (mAnimationType == ANIMATION_TYPE_ACTIVITY || !mFragmentList.get(mViewPager.getCurrentItem()).exitDragImageView()) {
                    finish();
                }
                break;
            case R.id.imgMore:
                onMoreClick();
                break;
            case R.id.pinglun_layout:
            case R.id.tvContent:
                NavigationHelper.startPostDetail(QDRoleImageGalleryActivity.this, mCircleId, mPostId, 0);
                break;
            case R.id.iv_user_pic:
                if (gallery != null)
                    NavigationHelper.openUserHomePage(QDRoleImageGalleryActivity.this, gallery.getUserId());
                break;
            case R.id.moreLayout:
                // Returns gotoRoleDerivative = true to the caller, which sees it when the gallery
                // was started for result with code 205.
                Intent intent = new Intent();
                intent.putExtra("gotoRoleDerivative", true);
                this.setResult(Activity.RESULT_OK, intent);
                this.finish();
                break;

            case R.id.dianzan_layout:
                doLike();
                break;
        }
        // Every click, whichever case matched, is reported to the click tracker after the switch.
        AppClickTracker.trackView(v);
    }

    /**
     * All extras are read before initView; without an intent initView is skipped and only
     * configActivityData runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_image_gallery);
        StatusBarUtils.setTranslucentStatus(this, true);
        setSwipeBackEnable(false);
        mFragmentList = new ArrayList<>();

        Intent intent = getIntent();
        if (intent != null) {
            mGalleryItems = (ArrayList<RoleImageGallery>) intent.getSerializableExtra("images");
            mIndex = intent.getIntExtra("index", 0);
            mBookId = intent.getLongExtra("bookId", 0);
            mRoleId = intent.getLongExtra("roleId", 0);
            mIsAdmin = intent.getIntExtra("IsAdmin", 0);
            mCircleId = intent.getLongExtra("circleId", 0);
            mPostId = intent.getLongExtra("postId", 0);
            mShowBottom = intent.getBooleanExtra("showBottom", true);
            mNeedGetCanManageRoleList = intent.getBooleanExtra("needGetCanManageRoleList", false);
            mIsSupportTongTen = intent.getBooleanExtra("IsSupportTongTen", false);
            // A missing extra falls back to ACTIVITY mode, the same as the field default.
            mAnimationType = intent.getIntExtra("animation_type", ANIMATION_TYPE_ACTIVITY);
            initView();
            mTopBarLayout.setVisibility(View.VISIBLE);
            if (!mShowBottom) {
                mBottomLayout.setVisibility(View.INVISIBLE);
            } else {
                mBottomLayout.setVisibility(View.VISIBLE);
            }
            // When roles are fetched the more button keeps its layout visibility; otherwise it
            // shows only for an admin with a positive role id.
            if (mNeedGetCanManageRoleList) {
                getRoleInformation();
            } else {
                // 如果是管理人员，显示更多按钮
                imgMore.setVisibility(mIsAdmin == 1 && mRoleId > 0 ? View.VISIBLE : View.GONE);
            }
            AutoTrackerItem.Builder builder = new AutoTrackerItem.Builder()
                    .setPn("QDGalleryActivity")
                    .setPdt("8")
                    .setPdid(mShowBottom ? "2" : "1");
            AutoTracker.trackPage(builder.buildPage());
        }
        // Both ids are passed as strings.
        Map<String, Object> pageItemName = new HashMap<>();
        pageItemName.put("mRoleId", String.valueOf(mRoleId));
        pageItemName.put("mBookId", String.valueOf(mBookId));
        configActivityData(QDRoleImageGalleryActivity.this, pageItemName);
    }

    @Override
    public void onDraggingRebound() {
        // Brings both bars back after a drag snaps back without exiting.
        animateTopBar(true);
    }

    /**
     * Hides both bars at once, without animation, ahead of the fragment's exit.
     */
    @Override
    public void onExitBefore() {
        if (mBottomLayout != null) {
            mBottomLayout.setVisibility(View.INVISIBLE);
        }
        if (mTopBarLayout != null) {
            mTopBarLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onLongClick() {
        onMoreClick();
    }

    /**
     * Ignores its argument; the sheet is built for the item at mIndex.
     */
    public void onPhotoViewLongClick(RoleImageGallery photo) {
        showBottomSheet();
    }


    /**
     * Handles only the write-storage code on API 23 and above, rechecking the permission directly
     * instead of reading grantResults; a grant saves the parked globalImageData, a denial is
     * reported through ActivityCallbackHolder.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean grant;
        if (requestCode == REQUEST_CODE_WRITE_EXTERNAL && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            grant = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
            if (grant) {
                saveImage(globalImageData);
            } else {
                ActivityCallbackHolder.notifyStateChanged(this, false);
            }
        }
    }

    @Override
    public void onSingleTap() {
        // Toggles the bars: a visible top bar is hidden, any other state is shown.
        animateTopBar(mTopBarLayout.getVisibility() != View.VISIBLE);
    }

    /**
     * Alpha 1 leaves both bars at rest; alpha 0.5 with a 100 px top bar moves it to -50 px and the
     * bottom bar down by half its height. Values are applied unclamped, so the range is whatever
     * the fragment reports.
     */
    @Override
    public void onViewDrag(float alpha) {
        currentAlpha = alpha;

        mTopBarLayout.setAlpha(alpha);
        currentTranslationY = -mTopBarLayout.getHeight() * (1 - alpha);
        mTopBarLayout.setTranslationY(currentTranslationY);

        mBottomLayout.setAlpha(currentAlpha);
        mBottomLayout.setTranslationY(mBottomLayout.getHeight() * (1 - alpha));
    }

    protected void onViewPagerScrolled(int position) {
        // Position from onPageScrolled becomes the current index used by the item-based actions.
        mIndex = position;
        notifyGalleryInfo(position);
    }

    /**
     * 点击下载
     */
    protected void saveImage(RoleImageGallery r) {
        // A missing item or blank URL goes straight to the error toast, before any tracking or
        // loading tip.
        String image = r != null ? r.getImage() : null;
        if (StringUtils2.isBlank(image)) {
            onSaveError(null);
            return;
        }
        AutoTrackerItem.Builder builder = new AutoTrackerItem.Builder()
                .setPn("QDGalleryActivity")
                .setPdt("8")
                .setBtn("saveLayout")
                .setPdid(mShowBottom ? "2" : "1");
        AutoTracker.trackClick(builder.buildClick());
        // Prefers the shared executor from ResourceHub and falls back to Schedulers.io() when that
        // is null.
        Executor executor = ResourceHub.getExecutor();
        Scheduler obb;
        // doOnSubscribe runs on the subscribing main thread, so the loading tip appears before the
        // background work starts.
        Observable<String> saveSubscribe = Observable.just(image).doOnSubscribe(disposable -> showSavingLoading(disposable));
        if (executor != null) {
            obb = Schedulers.from(executor);
        } else {
            obb = Schedulers.io();
        }
        // The map runs on the chosen background scheduler and its result, or the error, returns on
        // the main thread.
        saveSubscribe.observeOn(obb)
                .map(path -> saveImageToGallery(path))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> onSaveSuccess(s), throwable -> onSaveError(throwable));
    }

    /**
     * Always uses ACTIVITY mode with the enter animation; request code 205 is used only when
     * requested and the context is an Activity. showBottom and needGetCanManageRoleList are not
     * put, so they read as true and false.
     */
    public static void start(Context context, long bookId, long roleId, long circleId, long postId, int index, ArrayList<RoleImageGallery>
            images, int isAdmin, boolean isActivityResult, boolean IsSupportTongTen) {
        Intent intent = new Intent(context, QDRoleImageGalleryActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("bookId", bookId);
        intent.putExtra("roleId", roleId);
        intent.putExtra("circleId", circleId);
        intent.putExtra("postId", postId);
        intent.putExtra("images", images);
        intent.putExtra("IsAdmin", isAdmin);
        intent.putExtra("IsSupportTongTen", IsSupportTongTen);
        intent.putExtra("animation_type", ANIMATION_TYPE_ACTIVITY);
        if (isActivityResult && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 205);
        } else {
            context.startActivity(intent);
        }
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.af, 0);
        }
    }

    /**
     * Uses NORMAL mode with no custom transition and always plain startActivity; role id and admin
     * flag are not put, so both read as 0 and the admin sheet is never offered.
     */
    public static void start(Context context, long bookId, long circleId, long postId, int index, ArrayList<RoleImageGallery>
            images, boolean showBottom, boolean needGetCanManageRoleList) {
        Intent intent = new Intent(context, QDRoleImageGalleryActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("bookId", bookId);
        intent.putExtra("circleId", circleId);
        intent.putExtra("postId", postId);
        intent.putExtra("images", images);
        intent.putExtra("showBottom", showBottom);
        intent.putExtra("needGetCanManageRoleList", needGetCanManageRoleList);
        intent.putExtra("animation_type", ANIMATION_TYPE_NORMAL);
        context.startActivity(intent);
    }

    /**
     * Duration in milliseconds shared by every bar animation.
     */
    private static final int ANIM_DURATION = 350;
    /**
     * Same default as the intent fallback; overwritten in onCreate from the extra.
     */
    private int mAnimationType = ANIMATION_TYPE_ACTIVITY;

    /**
     * Holds a reference to the activity's fragment list rather than a copy; setFragments must be
     * called before the pager queries getCount.
     */
    private class GalleryPagerAdapter extends FragmentPagerAdapter {

        private List<QDUIGalleryFragment> fragments;

        public GalleryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public QDUIGalleryFragment getFragment(int position) {
            return fragments.get(position);
        }

        /**
         * Negative positions are ignored; a position past the end throws.
         */
        public void removeFragment(int position) {
            if (position >= 0) {
                fragments.remove(position);
            }
        }

        public void setFragments(List<QDUIGalleryFragment> fragments) {
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        /**
         * Returns the fragment's current index, or POSITION_NONE once removed, so
         * notifyDataSetChanged drops removed pages and shifts the rest. Example: after page 1 of
         * three is removed, the old page 2 reports 1.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            int index = fragments.indexOf(object);
            if (index >= 0) {
                return index;
            }
            return POSITION_NONE;
        }
    }

    @Override
    protected boolean applyRootBackground() {
        return false;
    }

    @Override
    protected boolean isActivityAlwaysTranslucent() {
        return true;
    }

    @Override
    protected boolean needFitsSystemWindows() {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected boolean retainSystemUiFlag() {
        return true;
    }
}
