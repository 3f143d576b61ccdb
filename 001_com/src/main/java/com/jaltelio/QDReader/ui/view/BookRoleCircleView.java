/*
 * Renders a circle card with its icon, name, description and enter button, plus a preview of the
 * circle's first post with its text, time, reply count, like state and image grid. bindData stores
 * the circle and its first post in `circleItem` and `post`, and every click handler reads these
 * two fields. Liking goes from onLikeClick to toggleLike, which first flips the FavourLayout and
 * then reports the new status through CommonApi.setLikeStatus. Its callbacks redraw the like info
 * from the post. Tapping an image builds a gallery list with on-screen positions and opens
 * QDUIGalleryActivity, while the title, content and enter button navigate or call CircleApi.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.QDFontTextView;
import androidx.core.content.ContextCompat;

import com.qd.ui.component.listener.IDataAdapter;
import com.qd.ui.component.modules.imagepreivew.ImageGalleryItem;
import com.qd.ui.component.modules.imagepreivew.QDUIGalleryActivity;
import com.qd.ui.component.widget.textview.MessageTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.CircleApi;
import com.jaltelio.QDReader.component.api.CommonApi;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageInfo;
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageView;
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageViewAdapter;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.richtext.base.UGCBaseItem;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostBasicBean;
import com.jaltelio.QDReader.repository.entity.role.RoleCircleItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.CircleHomePageActivity;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BookRoleCircleView extends LinearLayout implements View.OnClickListener {

    /**
     * Taken from the constructor's context by a cast, so this view must be inflated inside a
     * BaseActivity. It supplies login state, resources and the starting point for new screens.
     */
    private BaseActivity activity;
    private LayoutInflater inflater;
    private LinearLayout contentLayout;
    private NineGridImageView imageGrid;
    private QDFontTextView imageCountView;
    private FavourLayout likeLayout;
    private TextView enterButton;
    /**
     * Both stay null until bindData gets a non-null item, and the click handlers check them before
     * acting.
     */
    private RoleCircleItem circleItem;
    private PostBasicBean post;
    private RelativeLayout titleLayout;
    private ImageView circleIcon;
    private TextView circleNameView;
    private TextView circleInfoView;
    private MessageTextView postContentView;
    private TextView postTimeView;
    private TextView commentCountView;

    public BookRoleCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(9053);
        activity = (BaseActivity) context;
        initViews();
        AppMethodBeat.o(9053);
    }

    private void initViews() {
        AppMethodBeat.i(9083);
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_role_circle, this, true);
        contentLayout = (LinearLayout) this.findViewById(R.id.layoutContent);
        titleLayout = (RelativeLayout) this.findViewById(R.id.rl_title);
        circleIcon = (ImageView) this.findViewById(R.id.iv_circle);
        circleNameView = (TextView) this.findViewById(R.id.tv_circle_name);
        circleInfoView = (TextView) this.findViewById(R.id.tv_circle_base_info);
        enterButton = (TextView) this.findViewById(R.id.btn_enter);
        postContentView = (MessageTextView) this.findViewById(R.id.tv_circle_content);
        postTimeView = (TextView) this.findViewById(R.id.forum_time);
        commentCountView = (TextView) this.findViewById(R.id.txtReplyCount);
        likeLayout = this.findViewById(R.id.layoutLike);
        imageGrid = this.findViewById(R.id.nineGridView);
        imageCountView = this.findViewById(R.id.tvImgCount);
        FontHelper.applyFont(imageCountView);

        // The like area has its own handler, while the other three clickable areas share onClick
        // and are told apart there by view id.
        likeLayout.setOnClickListener((v)->onLikeClick(v));
        enterButton.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        // Every grid cell loads its thumbnail URL with the same drawable shown as placeholder and
        // on error.
        imageGrid.setImageLoader(new NineGridImageView.ImageLoader() {
            @Override
            public void onDisplayImage(Context context, ImageView imageView, NineGridImageInfo nineGridImageInfo) {
                AppMethodBeat.i(10404);
                String imgUrl = nineGridImageInfo.thumbnailUrl;
                try {
                    // The foreground overlay is only applied above API 23, and the catch keeps a
                    // missing setForeground from crashing the bind.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        imageView.setForeground(ContextCompat.getDrawable(activity, R.drawable.cy));
                    }
                } catch (NoSuchMethodError e) {
                    e.getStackTrace();
                }
                YWImageLoader.loadImage(imageView, imgUrl, R.drawable.a8e, R.drawable.a8e);
                AppMethodBeat.o(10404);
            }

            // Returning null means the grid never gets a cached bitmap from here, so every cell
            // goes through onDisplayImage.
            @Override
            public Bitmap getCacheImage(String s) {
                return null;
            }
        });
        AppMethodBeat.o(9083);
    }

    private void onLikeClick(View view) {
        AppMethodBeat.i(9219);
        // Before any post is bound a tap only records the click.
        if(post != null){
            toggleLike(post, circleItem.getId(), likeLayout);
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(9219);
    }

    /**
     * The checks run in order: a null item, then no network, then not logged in. Each one returns
     * before any UI change, so the heart only flips once a request is really sent.
     */
    private void toggleLike(UGCBaseItem item, long id, FavourLayout likeLayout) {
        AppMethodBeat.i(9210);
        if (item == null) {
            AppMethodBeat.o(9210);
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable()) {
            // The message is looked up from a fixed error code rather than from a server reply.
            QDToast.show(activity, ErrorCode.getResultMessage(-10004), 0);
            AppMethodBeat.o(9210);
            return;
        }

        if (!activity.isLogin()) {
            activity.login();
            AppMethodBeat.o(9210);
            return;
        }

        if (likeLayout != null) {
            // The heart is flipped before the request returns, so the user sees the change at
            // once.
            likeLayout.toggleLiked();
        }

        // The new status is the old one XOR 1. A liked post (1) sends 0 and an unliked post (0)
        // sends 1.
        final int oldStatus = item.isLiked() ? 1 : 0;
        CommonApi.setLikeStatus(activity, 301, id, item.getId(), oldStatus ^ 1, new QDHttpCallbackForData<JSONObject>() {
            @Override
            public void onError(int i, String s) {
                AppMethodBeat.i(11374);
                QDToast.show(activity, s, 0);
                BookRoleCircleView.this.likeLayout.setLikeInfo(item.isLiked(), item.getLikeCount(), activity.getResources().getString(R.string.d8h));
                AppMethodBeat.o(11374);
            }

            @Override
            public void onSuccess(final JSONObject data, String s, int i1) {
                AppMethodBeat.i(11364);
                //使用新得点赞数据
                item.setLiked(oldStatus == 0);
                BookRoleCircleView.this.likeLayout.setLikeInfo(item.isLiked(), item.getLikeCount(), activity.getResources().getString(R.string.d8h));
                AppMethodBeat.o(11364);
            }

            @Override
            public boolean onLogout() {
                // Returns false after asking for login.
                AppMethodBeat.i(11379);
                if (activity != null) {
                    activity.login();
                }
                AppMethodBeat.o(11379);
                return false;
            }
        });
        AppMethodBeat.o(9210);
    }

    /**
     * Connects a post's grid images to the full-screen gallery, and serves the bound post as the
     * data item for every index.
     */
    private class MyNineGridImageViewAdapter extends NineGridImageViewAdapter implements IDataAdapter {

        public MyNineGridImageViewAdapter(Context context, List<NineGridImageInfo> imageList) {
            super(context, imageList);
        }

        @Override
        protected void onImageItemClick(Context context, NineGridImageView nineGridImageView, int index, List<NineGridImageInfo> imageList) {
            AppMethodBeat.i(10046);
            // A null list opens nothing.
            if (imageList == null) {
                AppMethodBeat.o(10046);
                return;
            }

            ArrayList<ImageGalleryItem> images = new ArrayList<>();
            List<ImageView> mImageViews = nineGridImageView.getImageViewList();
            // Each image is matched with the grid cell at the same index, and null entries are
            // skipped.
            for (int i = 0; i < imageList.size(); i++) {
                NineGridImageInfo nineGridImageInfo = imageList.get(i);
                if (nineGridImageInfo != null) {
                    ImageGalleryItem image = new ImageGalleryItem(nineGridImageInfo.getBigImageUrl(), nineGridImageInfo.getThumbnailUrl());
                    ImageView imageView = null;
                    if (mImageViews != null) {
                        imageView = mImageViews.get(i);
                    }
                    if (imageView != null) {
                        // The exit location is the cell's centre in window coordinates. For
                        // example, a 300x300 cell at (100, 400) gives (250, 550), which the
                        // gallery uses with the cell size for its return animation.
                        int[] location = new int[]{0, 0};
                        int[] size = new int[]{imageView.getWidth(), imageView.getHeight()};
                        int[] imgSize = new int[]{0, 0};
                        imageView.getLocationInWindow(location);
                        location[0] += imageView.getWidth() / 2;
                        location[1] += imageView.getHeight() / 2;
                        size[0] = imageView.getWidth();
                        size[1] = imageView.getHeight();
                        imgSize[0] = (int) image.getWidth();
                        imgSize[1] = (int) image.getHeight();
                        image.setImg_size(size);
                        image.setExit_location(location);
                    }
                    images.add(image);
                }
            }

            QDUIGalleryActivity.GalleryOptions options = new QDUIGalleryActivity.GalleryOptions();
            options.setImages(images);
            // The gallery opens on the tapped index.
            options.setStartPosition(index);
            options.setMoreIconStyle(1);
            options.build().start(activity, 0);
            AppMethodBeat.o(10046);
        }

        @Override
        public Object getItem(int index) {
            AppMethodBeat.i(10063);
            UGCBaseItem object = getPostItem(index);
            AppMethodBeat.o(10063);
            return object;
        }

        public UGCBaseItem getPostItem(int index) {
            AppMethodBeat.i(10055);
            // The index is ignored, so every position gives the one bound post, or null if none is
            // bound.
            UGCBaseItem object = post != null ? post : null;
            AppMethodBeat.o(10055);
            return object;
        }
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(9191);
        switch (v.getId()) {
            case R.id.btn_enter: {
                if (circleItem != null) {
                    // This path returns early, so the click is tracked here because the tracking
                    // at the end of the method is skipped.
                    if (!activity.isLogin()) {
                        activity.login();
                        AppClickTracker.trackView(v);
                        AppMethodBeat.o(9191);
                        return;
                    }
                    // A member goes straight to the circle home page, while anyone else first goes
                    // through CircleApi.x.
                    if (circleItem.getIsMember() == 1) {
                        NavigationHelper.openCircleHomePage(activity, circleItem.getId(), circleItem.getType());
                    } else {
                        CircleApi.x(activity, circleItem.getId(), true, new QDHttpCallbackForData<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject jsonObject, String s, int i) {
                                AppMethodBeat.i(9161);
                                // After success the item is marked as a member and the button text
                                // is changed, so the next tap takes the member path. The home page
                                // then opens with ShowSuccessDialog set.
                                if (circleItem != null) {
                                    circleItem.setIsMember(1);
                                    enterButton.setText(activity.getResources().getString(R.string.b2w));
                                    Intent intent = new Intent(activity, CircleHomePageActivity.class);
                                    intent.putExtra("CircleId", circleItem.getId());
                                    intent.putExtra("CircleType", circleItem.getType());
                                    intent.putExtra("ShowSuccessDialog", true);
                                    activity.startActivity(intent);
                                }
                                AppMethodBeat.o(9161);
                            }

                            @Override
                            public void onError(int i, String s) {
                                AppMethodBeat.i(9170);
                                // The server's message is preferred, with the text for the error
                                // code as a fallback.
                                if (!StringUtils2.isBlank(s)) {
                                    QDToast.show(activity, s, Toast.LENGTH_LONG);
                                } else {
                                    QDToast.show(activity, ErrorCode.getResultMessage(i), Toast.LENGTH_LONG);
                                }
                                AppMethodBeat.o(9170);
                            }

                            @Override
                            public boolean onLogout() {
                                AppMethodBeat.i(9173);
                                if (activity != null) {
                                    activity.login();
                                }
                                AppMethodBeat.o(9173);
                                return false;
                            }
                        });

                    }
                }
                break;
            }
            case R.id.layoutContent: {
                // Opening the post detail needs both the circle id and the post's id and type.
                if (circleItem != null && post != null) {
                    NavigationHelper.startPostDetail(activity, circleItem.getId(), post.getId(), post.getPostType());
                }
                break;
            }
            case R.id.rl_title: {
                if (circleItem != null) {
                    NavigationHelper.openCircleHomePage(activity, circleItem.getId(), circleItem.getType());
                }
                break;
            }
            default:
                break;
        }
        // Every case except the early login return reaches this point, so taps on unbound cards
        // are still tracked.
        AppClickTracker.trackView(v);
        AppMethodBeat.o(9191);
    }

    /**
     * Shows the role's circle: its icon, name and description, and its first post (text, time,
     * replies, likes and images). Without a post the post area is hidden.
     */
    public void bindData(long bookId, long roleId, RoleCircleItem item) {
        // The field is set before the null check, so binding null clears `circleItem` but keeps
        // the previous `post` and leaves the views showing the old data.
        circleItem = item;
        if (item == null) {
            return;
        }
        List<PostBasicBean> posts = item.getPostList();
        // Only the first post is previewed, and a null or empty list leaves `post` null.
        post = posts != null && !posts.isEmpty() ? posts.get(0) : null;
        YWImageLoader.loadImage(circleIcon, item.getIcon(), R.drawable.a8e, R.drawable.a8e);
        circleNameView.setText(StringUtils2.isBlank(item.getName()) ? "" : item.getName());
        circleInfoView.setText(StringUtils2.isBlank(item.getDesc()) ? "" : item.getDesc());
        // The label is only changed for members, and other values leave the button text as it was.
        if (item.getIsMember() == 1) {
            enterButton.setText(activity.getResources().getString(R.string.b2w));
        }
        // Without a post the method stops here, so the like, reply and image views keep whatever
        // they showed before.
        if (post == null) {
            contentLayout.setVisibility(View.GONE);
            return;
        }
        contentLayout.setVisibility(View.VISIBLE);
        postContentView.setText(StringUtils2.isBlank(post.getBody()) ? "" : post.getBody());
        postTimeView.setText(TimeUtil.formatTime(post.getPublishedTime()));
        commentCountView.setText(String.valueOf(post.getCommentCount()));
        likeLayout.setLikeInfo(post.isLiked(), post.getLikeCount(), activity.getResources().getString(R.string.d8h));
        // A zero image count skips the list altogether, so an empty grid and no images hide both
        // the grid and the count badge.
        ArrayList<NineGridImageInfo> images = post.getImageCount() > 0 ? post.getNineImageList() : null;
        if (images == null || images.isEmpty()) {
            imageGrid.setVisibility(View.GONE);
            imageCountView.setVisibility(View.GONE);
        } else {
            imageGrid.setVisibility(View.VISIBLE);
            // A new adapter is built on each bind from this post's images.
            imageGrid.setAdapter(new MyNineGridImageViewAdapter(activity, images));
            // The count badge shows the total only when there are more images than the grid holds.
            if (images.size() > imageGrid.getMaxSize()) {
                imageCountView.setText(String.valueOf(images.size()));
                imageCountView.setVisibility(View.VISIBLE);
            } else {
                imageCountView.setVisibility(View.GONE);
            }
        }
    }
}
