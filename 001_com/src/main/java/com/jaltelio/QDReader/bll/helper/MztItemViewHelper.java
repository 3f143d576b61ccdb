/*
 * Shows a stack of MZTItem cards for one book inside a FrameLayout, with the item list held by
 * MZTManager keyed by bookId. show inflates one card per item, starting from the last item, so
 * item 0 becomes the topmost child. It shrinks, fades and lifts every card below the top, then
 * calls updateLayout to bind the top two children to their items. Only the index-0 card loads
 * images and receives click listeners. A click on action or close marks the item, removes it from
 * MZTManager, slides the top card away and raises the next one. When the raise animation ends, the
 * top view is removed and the stack is rebound. Only the action click opens the item's URL, and
 * the layout is hidden once no items remain.
 */
package com.jaltelio.QDReader.bll.helper;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.bumptech.glide.Glide;
import com.dev.component.pag.PAGViewTarget;
import com.dev.component.pag.PAGWrapperView;
import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.mzt.MZTManager;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.MZTItem;
import com.jaltelio.QDReader.ui.activity.QDReaderActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.component.imageloader.strategy.ImageLoadListener;

import java.util.List;

import org.libpag.PAGFile;

public class MztItemViewHelper {
    /**
     * Rebinds the top two child views to the current item list and reports an exposure for item 0.
     * It assumes the child count matches the item count, which holds because show and
     * dismissTopItem change both together.
     */
    private void updateLayout(final FrameLayout layout, final long bookId) {
        AppMethodBeat.i(8467);
        if (layout == null) {
            AppMethodBeat.o(8467);
            return;
        }
        int width;
        boolean isLand = false;
        final int screenOrientation = QDReaderUserSetting.getInstance().getScreenOrientation();
        // An orientation value of 2 is treated as landscape.
        if (screenOrientation == 2) {
            isLand = true;
        }
        // Uses the screen width from the reader settings minus 32dp of margin. If that is not
        // positive, the device screen width is used instead.
        width = QDReaderUserSetting.getInstance().getScreenWidth() - DensityUtil.dpToPx(32.0f);
        if (width <= 0) {
            width = ScreenUtil.getScreenWidth() - DensityUtil.dpToPx(32.0f);
        }
        // In landscape a width above 452dp is capped at 420dp. For example, 500dp becomes 420dp,
        // while 440dp stays 440dp.
        if (isLand && width > DensityUtil.dpToPx(452f)) {
            width = DensityUtil.dpToPx(420f);
        }
        // This 0.171 ratio sizes the inner background, while show sizes the whole card at 0.195 of
        // the width with a 64dp minimum.
        int height = (int) (width * 0.171);
        List<MZTItem> items = MZTManager.getInstance().getItems(bookId);
        // Visits at most the two highest children, which are the ones drawn on top in a
        // FrameLayout.
        for (int i = layout.getChildCount() - 1;
             i >= 0 && i >= layout.getChildCount() - 2; i--) {
            final View view = layout.getChildAt(i);
            // Child i maps to item size-1-i. With 3 items, child 2 binds item 0 at index 0 and
            // child 1 binds item 1 at index 1.
            bindItemView(layout, bookId, view, items.get(items.size() - 1 - i), items.size() - 1 - i, width, height);
        }
        if (items.size() > 0) {
            // Runs on every rebind, so each dismiss that leaves a card beneath reports the newly
            // exposed top item.
            reportItemExposure(items.get(0));
        }
        AppMethodBeat.o(8467);
    }

    private void dismissTopItem(final FrameLayout layout, final long bookId, final MZTItem item, final boolean notifyClick) {
        AppMethodBeat.i(8439);
        if (layout == null) {
            AppMethodBeat.o(8439);
            return;
        }
        // The URL is read before removeItem, so the later animation callbacks can still open it.
        final String actionUrl = item.getActionUrl();
        MZTManager.getInstance().removeItem(bookId, item);
        List<MZTItem> items = MZTManager.getInstance().getItems(bookId);
        // The last child is the visible top card and the one before it is the card stacked
        // beneath.
        View topView = layout.getChildCount() >= 1 ? layout.getChildAt(layout.getChildCount() - 1) : null;
        View nextView = layout.getChildCount() >= 2 ? layout.getChildAt(layout.getChildCount() - 1 - 1) : null;
        if (topView != null) {
            // Slides the top card down by a full screen height over 120 ms. The raised
            // translationZ keeps it drawn above the rising card.
            ViewCompat.animate(topView)
                    .setDuration(120)
                    .translationY(ScreenUtil.getScreenHeight())
                    .translationZ(100);

        }
        if (nextView != null) {
            // Undoes the scale, fade and 6dp lift that show applied to the lower card, bringing it
            // to full size at the top position.
            ViewCompat.animate(nextView)
                    .setDuration(250)
                    .scaleX(1.0f)
                    .alpha(1.0f)
                    .translationYBy(DensityUtil.dpToPx(6.0f))
                    .setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationStart(View view) {

                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            AppMethodBeat.i(8383);
                            // Clears the listener so later animations on this view do not run this
                            // removal again.
                            ViewCompat.animate(view).setListener(null);
                            // The top view is removed only after the animation, so the child count
                            // matches the shortened item list again before updateLayout runs.
                            layout.removeViewAt(layout.getChildCount() - 1);
                            updateLayout(layout, bookId);
                            if (notifyClick && !StringUtils2.isBlank(actionUrl)) {
                                ActionUrlProcess.process(layout.getContext(), Uri.parse(actionUrl));
                            }
                            AppMethodBeat.o(8383);
                        }

                        @Override
                        public void onAnimationCancel(View view) {
                            AppMethodBeat.i(8396);
                            // A cancelled animation does the same removal and rebind, so the stack
                            // stays in step with the list either way.
                            layout.removeViewAt(layout.getChildCount() - 1);
                            updateLayout(layout, bookId);
                            if (notifyClick && !StringUtils2.isBlank(actionUrl)) {
                                ActionUrlProcess.process(layout.getContext(), Uri.parse(actionUrl));
                            }
                            AppMethodBeat.o(8396);
                        }
                    });
        } else if (notifyClick && !StringUtils2.isBlank(actionUrl)) {
            ActionUrlProcess.process(layout.getContext(), Uri.parse(actionUrl));
        }

        if (items.size() == 0) {
            layout.setVisibility(View.INVISIBLE);
        }
        AppMethodBeat.o(8439);
    }

    /**
     * Resolves the colour against the application context rather than any view's context.
     */
    private int getColor(int colorId) {
        AppMethodBeat.i(8372);
        int color = ContextCompat.getColor(ApplicationContext.getInstance(), colorId);
        AppMethodBeat.o(8372);
        return color;
    }

    /**
     * Both click handlers mark the item through updateMZTStatus before dismissing it. Only the action
     * button opens the item's URL.
     */
    private void onActionClick(MZTItem item, FrameLayout layout, long bookId, View v) {
        // The status update runs while the item is still in the manager's list; dismissTopItem
        // then removes it.
        AppMethodBeat.i(8536);
        MZTManager.getInstance().updateMZTStatus(item);
        dismissTopItem(layout, bookId, item, true);
        AppClickTracker.trackView(v);
        AppMethodBeat.o(8536);
    }

    private void onCloseClick(MZTItem item, FrameLayout layout, long bookId, View v) {
        AppMethodBeat.i(8527);
        MZTManager.getInstance().updateMZTStatus(item);
        dismissTopItem(layout, bookId, item, false);
        AppClickTracker.trackView(v);
        AppMethodBeat.o(8527);
    }

    @SuppressLint("CheckResult")
    private void bindItemView(final FrameLayout layout, final long bookId, View view, final MZTItem item, int index, int width, int height) {
        AppMethodBeat.i(8401);
        int color;
        final FrameLayout layoutBg = view.findViewById(R.id.layoutBg);
        final FrameLayout layoutIcon = view.findViewById(R.id.layoutIcon);
        final PAGWrapperView pagIcon = view.findViewById(R.id.pagIcon);
        final ImageView imgIcon = view.findViewById(R.id.imgIcon);
        final PAGWrapperView pagBg = view.findViewById(R.id.pagBg);
        final ImageView imgBg = view.findViewById(R.id.imgBg);
        final TextView txvTitle = view.findViewById(R.id.txvTitle);
        final TextView txvDescription = view.findViewById(R.id.txvDescription);
        final QDUIButton btnAction = view.findViewById(R.id.btnAction);
        final View imgClose = view.findViewById(R.id.imgClose);
        // Marks the item with the "mzt" column, the same value the exposure event uses.
        item.setCol("mzt");
        //处理Icon背景
        int iconSize = (int) (width * 0.195);
        ViewGroup.LayoutParams iconParams = layoutIcon.getLayoutParams();
        if (iconParams == null) {
            iconParams = new ViewGroup.LayoutParams(iconSize, iconSize);
        } else {
            iconParams.width = iconSize;
            iconParams.height = iconSize;
        }
        layoutIcon.setLayoutParams(iconParams);
        //处理背景
        ViewGroup.LayoutParams layoutParams = layoutBg.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(width, height);
        } else {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        layoutBg.setLayoutParams(layoutParams);
        int currentTheme = QDReaderUserSetting.getInstance().getThemeMode();
        //处理背景颜色/背景图片
        boolean bShowWhiteColor;
        // Theme mode 1 selects the dark colour set, but only when the item has no background
        // image.
        boolean isShowDarkTypeBg = currentTheme == 1;
        if (!StringUtils2.isBlank(item.getBgImgUrl())) {
            // With a background image, the colour type value 2 chooses the text and fallback
            // colours instead of the theme.
            bShowWhiteColor = item.getBgImgColorType() == 2;
            //根据背景色设置字体颜色
            txvTitle.setTextColor(bShowWhiteColor ? getColor(R.color.a40) : getColor(R.color.be));
            txvDescription.setTextColor(getColor(bShowWhiteColor ? R.color.a4c : R.color.a2a));
            if ("pag".equals(item.getBgImgType())) {
                // Animated backgrounds load only for the top card.
                if (index == 0) {
                    pagBg.setVisibility(View.VISIBLE);
                    if (pagBg.getPAGView() != null) {
                        pagBg.getPAGView().setScaleMode(1);
                    }
                    Glide.with(view.getContext())
                            .as(PAGFile.class)
                            .load(item.getBgImgUrl())
                            .into(new PAGViewTarget(pagBg, 1) {
                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    AppMethodBeat.i(8292);
                                    super.onLoadFailed(errorDrawable);
                                    // If the animated background fails, the image view is shown
                                    // with a solid colour in its place.
                                    pagBg.setVisibility(View.GONE);
                                    imgBg.setVisibility(View.VISIBLE);
                                    int color = bShowWhiteColor ? getColor(R.color.ti) : getColor(R.color.a40);
                                    imgBg.setImageDrawable(new ColorDrawable(color));
                                    AppMethodBeat.o(8292);
                                }
                            });
                }
            } else {
                pagBg.setVisibility(View.GONE);
                imgBg.setVisibility(View.VISIBLE);
                if (index == 0) {
                    // The bitmap loads asynchronously; on failure a solid colour fills the
                    // background instead.
                    YWImageLoader.getBitmapAsync(view.getContext(), item.getBgImgUrl(), new ImageLoadListener() {
                        @Override
                        public void onFail(@org.jetbrains.annotations.Nullable String errorMessage) {
                            AppMethodBeat.i(8162);
                            int color = bShowWhiteColor ? getColor(R.color.ti) : getColor(R.color.a40);
                            imgBg.setImageDrawable(new ColorDrawable(color));
                            AppMethodBeat.o(8162);
                        }

                        @Override
                        public void onSuccess(@org.jetbrains.annotations.Nullable Bitmap img) {
                            AppMethodBeat.i(8146);
                            imgBg.setImageBitmap(img);
                            AppMethodBeat.o(8146);
                        }
                    });
                }
            }
        } else {
            // With no background image, a solid colour set by the theme fills the background.
            color = isShowDarkTypeBg ? getColor(R.color.ti) : getColor(R.color.a40);
            imgBg.setImageDrawable(new ColorDrawable(color));
            txvTitle.setTextColor(isShowDarkTypeBg ? getColor(R.color.a40) : getColor(R.color.be));
            txvDescription.setTextColor(getColor(isShowDarkTypeBg ? R.color.a4c : R.color.a2a));
            pagBg.setVisibility(View.GONE);
            imgBg.setVisibility(View.VISIBLE);
        }
        // A blank icon URL hides both the image and the animated icon.
        if (StringUtils2.isBlank(item.getImgUrl())) {
            imgIcon.setVisibility(View.GONE);
            pagIcon.setVisibility(View.GONE);
        } else {
            if ("pag".equals(item.getImgType())) {
                imgIcon.setVisibility(View.GONE);
                if (index == 0) {
                    pagIcon.setVisibility(View.VISIBLE);
                    Glide.with(view.getContext())
                            .as(PAGFile.class)
                            .load(item.getImgUrl())
                            .into(new PAGViewTarget(pagIcon, 1) {
                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    AppMethodBeat.i(8318);
                                    super.onLoadFailed(errorDrawable);
                                    // On failure the card plays the bundled default icon animation
                                    // once.
                                    pagIcon.setRepeatCount(1);
                                    pagIcon.setFilePathAndFlush("pag/mzt/mzt_item_default_icon.pag");
                                    AppMethodBeat.o(8318);
                                }
                            });
                }
            } else {
                pagIcon.setVisibility(View.GONE);
                imgIcon.setVisibility(View.VISIBLE);
                if (index == 0) {
                    YWImageLoader.getBitmapAsync(view.getContext(), item.getImgUrl(), new ImageLoadListener() {
                        @Override
                        public void onFail(@org.jetbrains.annotations.Nullable String errorMessage) {
                            AppMethodBeat.i(8294);
                            // A failed bitmap icon swaps to the animated view and plays the same
                            // bundled default icon.
                            imgIcon.setVisibility(View.GONE);
                            pagIcon.setVisibility(View.VISIBLE);
                            pagIcon.setRepeatCount(1);
                            pagIcon.setFilePathAndFlush("pag/mzt/mzt_item_default_icon.pag");
                            AppMethodBeat.o(8294);
                        }

                        @Override
                        public void onSuccess(Bitmap img) {
                            AppMethodBeat.i(8298);
                            imgIcon.setImageBitmap(img);
                            AppMethodBeat.o(8298);
                        }
                    });
                }

            }
        }
        txvTitle.setText(item.getTitle());
        txvDescription.setText(item.getDesc());
        btnAction.setText(item.getButtonName());
        // Only the top card gets listeners. The others are cleared, and rebinding after a dismiss
        // attaches fresh ones to the new top, each capturing its own item.
        if (index == 0) {
            btnAction.setOnClickListener(v -> onActionClick(item, layout, bookId, v));
            imgClose.setOnClickListener(v -> onCloseClick(item, layout, bookId, v));
        } else {
            btnAction.setOnClickListener(null);
            imgClose.setOnClickListener(null);
        }
        AppMethodBeat.o(8401);
    }

    /**
     * Sends an exposure event whose did value is the item's action URL, ignoring a null item.
     */
    private void reportItemExposure(MZTItem item) {
        AppMethodBeat.i(8520);
        if (item == null) {
            AppMethodBeat.o(8520);
            return;
        }
        AutoTracker.track(new AutoTrackerItem.Builder()
                .setPn(QDReaderActivity.class.getSimpleName())
                .setDt("5")
                .setDid(item.getActionUrl())
                .setCol("mzt")
                .buildCol());
        AppMethodBeat.o(8520);
    }

    /**
     * Rebuilds the whole stack from the current item list. An empty list, or a null first item,
     * hides the layout instead.
     */
    public void show(final FrameLayout layout, final long bookId) {
        AppMethodBeat.i(8512);
        if (layout == null) {
            AppMethodBeat.o(8512);
            return;
        }
        List<MZTItem> items = MZTManager.getInstance().getItems(bookId);
        if (items.size() == 0) {
            layout.setVisibility(View.INVISIBLE);
            AppMethodBeat.o(8512);
            return;
        }
        if (items.get(0) == null) {
            layout.setVisibility(View.INVISIBLE);
            AppMethodBeat.o(8512);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        // Clears old cards so that repeated calls do not stack duplicates.
        layout.removeAllViews();
        boolean isLand = false;
        final int screenOrientation = QDReaderUserSetting.getInstance().getScreenOrientation();
        if (screenOrientation == 2) {
            isLand = true;
        }
        int width;
        width = QDReaderUserSetting.getInstance().getScreenWidth() - DensityUtil.dpToPx(32.0f);
        if (width <= 0) {
            width = ScreenUtil.getScreenWidth() - DensityUtil.dpToPx(32.0f);
        }
        if (isLand && width > DensityUtil.dpToPx(452f)) {
            width = DensityUtil.dpToPx(420f);
        }
        // For example, a width of 1000px gives a height of 195px, which is raised to 64dp if
        // smaller.
        int height = (int) (width * 0.195);
        height = height < DensityUtil.dpToPx(64) ? DensityUtil.dpToPx(64) : height;
        // Iterating from the last item down adds item 0 last, so it ends up as the top child.
        for (int i = items.size() - 1; i >= 0; i--) {
            // Inflated without attaching, then added with explicit centred, bottom-margined
            // parameters.
            final View view = TrackingLayoutInflater.inflateLayoutAttach(layout.getContext(), R.layout.view_mzt_item_layout, layout, false);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            int bottomMargin = DensityUtil.dpToPx(16);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.bottomMargin = bottomMargin;
            layout.addView(view, layoutParams);
            float scaleX = 1.0f;
            float translationYBy = 0f;
            float alpha = 1.0f;

            //处理多个元素
            if (i > 0) {
                // Narrows lower cards by 6dp on each side. For example, a 1000px width with 6dp at
                // 18px gives a scale of 1 - 36/1000 = 0.964.
                scaleX = 1.0f - DensityUtil.dpToPx(6) * 2 / (float) width;
                translationYBy += DensityUtil.dpToPx(6);
                alpha = 0.8f;
            }
            view.setAlpha(alpha);
            view.setScaleX(scaleX);
            // A negative translation lifts every lower card by the same 6dp, so only one edge
            // shows beneath the top card.
            view.setTranslationY(-translationYBy);
        }
        // Binds content to the freshly added views and reports the first exposure.
        updateLayout(layout, bookId);
        AppMethodBeat.o(8512);
    }

}
