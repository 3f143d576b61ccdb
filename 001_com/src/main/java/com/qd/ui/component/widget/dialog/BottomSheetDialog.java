/*
 * A bottom-anchored dialog that slides its content view up while fading it in on show, and plays
 * the reverse slide and fade before it really closes. Each setContentView override records the
 * view to animate, so the animations need content to be set first. The nested Builder inflates a
 * list layout and shows either a declaration text or a title and subtitle header. It then adds any
 * header views and an adapter over the collected items, and wraps the result in a new dialog. Item
 * taps reach the listener with the item's value, the cancel button closes through the animated
 * dismiss, and both taps are reported to a click tracker.
 */
package com.qd.ui.component.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qd.ui.component.util.ComponentLog;
import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;

import app.resources.ColorResources;
import app.resources.LayoutRes2;
import app.resources.ResourceHub;
import app.resources.StyleRes;
import app.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetDialog extends Dialog {

    /**
     * Set true when the exit animation starts and false when it ends. dismiss() ignores calls
     * while it is true, so repeated taps don't restart the exit animation.
     */
    private boolean animating = false;
    /**
     * The view both animations run on, assigned by every setContentView override. While it is
     * null, dismiss() returns without closing the window, because the real close only happens at
     * the end of the exit animation.
     */
    private View contentView;
    /**
     * Notified at the end of a successful show(), after the entry animation has started, when
     * non-null.
     */
    private OnShowListener showListener;

    public BottomSheetDialog(Context context) {
        super(context, StyleRes.QDUIBottomSheetDialog);
    }

    /**
     * Runs a 350 ms exit on the content view and closes the window only when it ends. Fill-after
     * keeps the view at its final, off-screen and transparent state until the window is gone, so
     * it doesn't flash back into place first.
     */
    private void animateOutAndDismiss() {
        if (contentView == null) {
            return;
        }
        // The Y delta goes from 0 to 1.0 of the view's own height. For example, a 400 px tall
        // sheet moves 400 px down, just below its resting place at the bottom of the window.
        TranslateAnimation animation1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                1.0f
        );

        AlphaAnimation animation2 = new AlphaAnimation(1, 0);

        // Passing true makes the translate and alpha children share the interpolator set on the
        // set below.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(animation1);
        animationSet.addAnimation(animation2);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.setDuration(350);
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                // 退出动画结束后再真正关闭
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Calling super.dismiss() bypasses this class's override, which would
                            // otherwise start the exit animation again instead of closing.
                            BottomSheetDialog.super.dismiss();
                        } catch (Exception e) {
                            ComponentLog.error(e.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        contentView.startAnimation(animationSet);
    }

    /**
     * Mirror of the exit: the view starts one full own height below its place at alpha 0 and
     * slides up to alpha 1 over 350 ms. It has no listener, so animating stays false during entry
     * and dismiss() may begin the exit while the entry is still running.
     */
    private void animateIn() {
        if (contentView == null) {
            return;
        }

        TranslateAnimation animation1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                1.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f
        );

        AlphaAnimation animation2 = new AlphaAnimation(0, 1);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(animation1);
        animationSet.addAnimation(animation2);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.setDuration(350);
        animationSet.setFillAfter(true);
        contentView.startAnimation(animationSet);
    }

    @Override
    public void dismiss() {
        // Dialog.cancel(), and with it touch-outside and back-key cancellation, ends in dismiss(),
        // so every close path goes through this animated route.
        if (animating) {
            return;
        }

        animateOutAndDismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Gives the window zero decor padding, full width, wrapped height and a bottom-centred
        // anchor. Touching outside cancels the dialog, and the navigation bar takes the resource
        // colour.
        if (getWindow() != null) {
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            final WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(lp);
            setCanceledOnTouchOutside(true);
            getWindow().setNavigationBarColor(ResourceHub.getColorValue(ColorResources.navBarBackground_bw_white));
        }
    }

    @Override
    public void setContentView(int resId) {
        // Inflating with a null parent means layout attributes on the resource's root are not
        // turned into LayoutParams.
        View view = LayoutInflater.from(getContext()).inflate(resId, null);
        contentView = view;
        super.setContentView(view);
    }

    @Override
    public void setContentView(@NonNull View view, ViewGroup.LayoutParams params) {
        contentView = view;
        super.setContentView(view, params);
    }

    @Override
    public void setContentView(@NonNull View view) {
        contentView = view;
        super.setContentView(view);
    }

    @Override
    public void show() {
        // Any exception from showing, animating or the listener is logged rather than thrown. If
        // super.show() fails, the animation and listener are skipped.
        try {
            super.show();
            animateIn();
            if (showListener != null) {
                showListener.onShow();
            }
        } catch (Exception e) {
            ComponentLog.logException(e);
        }
    }

    /**
     * Collects items, header views, texts and listeners, then builds the dialog in create(). Each
     * create() makes a fresh dialog, and the view fields plus dialog point at the most recent one.
     */
    public static class Builder {

        private Context context;

        /**
         * Backing list read directly by the adapter through getCount and getItemAt.
         */
        private List<Item> items;
        private List<View> headerViews;

        private String title;
        private String subTitle;
        private String declare;

        private DialogInterface.OnDismissListener dismissListener;
        private OnItemClickListener itemClickListener;

        private BaseAdapter adapter;
        /**
         * The last dialog from create(). It is passed to the item listener and closed by the
         * cancel button, and is null until create() runs.
         */
        private BottomSheetDialog dialog;

        private LinearLayout titleLayout;
        private TextView titleView;
        private TextView subTitleView;
        private TextView declareView;
        private ListView listView;
        private QDUIButton cancelButton;
        private View maskView;

        public Builder(Context context) {
            this.context = context;
            this.items = new ArrayList<>();
            this.headerViews = new ArrayList<>();
        }

        /**
         * The display text doubles as the value passed to the item listener, with no icon and
         * default state.
         */
        public Builder addItem(String text) {
            // 方便一点的是，标题跟value默认一样
            items.add(new Item(text, text));
            return this;
        }

        /**
         * No icon is set. When both flags are true, the adapter shows the item as disabled, since
         * that check comes first.
         */
        public Builder addItemWithState(String text, boolean disabled, boolean highlighted) {
            // 方便一点的是，标题跟value默认一样
            items.add(new Item(null, text, text, disabled, highlighted));
            return this;
        }

        /**
         * Copies the given items into the builder's own list, replacing earlier ones. A null list
         * makes addAll throw.
         */
        public Builder setItems(List<Item> items) {
            this.items.clear();
            this.items.addAll(items);
            return this;
        }

        /**
         * -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width sheet as tall as its
         * content. The listener is only attached when one was set.
         */
        public BottomSheetDialog create() {
            dialog = new BottomSheetDialog(context);
            View contentView = createView();
            dialog.setContentView(contentView, new ViewGroup.LayoutParams(-1, -2));
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            return dialog;
        }

        /**
         * Subclasses may supply another layout, but it must contain every id that createView looks
         * up, since the results are used without null checks.
         */
        protected int getLayoutId() {
            return LayoutRes2.qd_bottom_sheet_list;
        }

        private View createView() {
            View view = View.inflate(context, getLayoutId(), null);
            titleLayout = view.findViewById(ViewIds.llTitle);
            titleView = view.findViewById(ViewIds.tvTitle);
            subTitleView = view.findViewById(ViewIds.tvSubTitle);
            declareView = view.findViewById(ViewIds.tvDeclare);
            View lineView = view.findViewById(ViewIds.viewTitleBlowLine);
            listView = view.findViewById(ViewIds.listview);
            cancelButton = view.findViewById(ViewIds.tvCancel);
            maskView = view.findViewById(ViewIds.maskView);

            // In night mode the mask view is shown and filled with the primary colour; otherwise
            // it is removed from layout.
            if (ResourceHub.isNightMode()) {
                maskView.setVisibility(View.VISIBLE);
                maskView.setBackgroundColor(ResourceHub.getPrimaryColor());
            } else {
                maskView.setVisibility(View.GONE);
            }

            // A non-empty declare text wins: only it is shown, and the header and line stay
            // visible. Otherwise an empty title hides the title, header layout and line, and a
            // non-empty subtitle re-shows the header layout but not the line. Example: title null,
            // subtitle "x" gives a visible header with only the subtitle and no line below it.
            titleLayout.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            if (this.declare != null && this.declare.length() != 0) {
                declareView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);
                subTitleView.setVisibility(View.GONE);
                declareView.setText(this.declare);
            } else {
                declareView.setVisibility(View.GONE);
                // 设置标题
                if (this.title != null && this.title.length() != 0) {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(this.title);
                } else {
                    titleView.setVisibility(View.GONE);
                }
                if (title == null || title.length() == 0) {
                    titleView.setVisibility(View.GONE);
                    titleLayout.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                }

                // 设置子标题
                if (this.subTitle != null && this.subTitle.length() != 0) {
                    titleLayout.setVisibility(View.VISIBLE);
                    subTitleView.setVisibility(View.VISIBLE);
                    subTitleView.setText(this.subTitle);
                } else {
                    subTitleView.setVisibility(View.GONE);
                }
            }
            // Header views go in before setAdapter, so they sit above the items.
            if (headerViews.size() > 0) {
                for (View headerView :
                        headerViews) {
                    listView.addHeaderView(headerView);
                }
            }
            cancelButton.setOnClickListener(this::onCancelClicked);
            adapter = new ItemAdapter();
            listView.setAdapter(adapter);
            return view;
        }

        /**
         * Closing goes through the animated dismiss. The tap is tracked even when no dialog has
         * been created.
         */
        private void onCancelClicked(View view) {
            if (dialog != null) {
                dialog.dismiss();
            }
            AppClickTracker.trackView(view);

        }

        public Builder setDeclare(final String declare) {
            this.declare = declare;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        /**
         * text is what the row shows and value is what the listener receives. A null icon hides
         * the row's image.
         */
        public static class Item {
            Drawable icon;
            String text;
            boolean disabled;
            boolean highlighted;
            String value;

            {
                icon = null;
                disabled = false;
                highlighted = false;
            }

            public Item(String text, String value) {
                this.text = text;
                this.value = value;
            }

            public Item(Drawable icon, String text, String value, boolean disabled, boolean highlighted) {
                this.icon = icon;
                this.text = text;
                this.value = value;
                this.disabled = disabled;
                this.highlighted = highlighted;
            }
        }

        /**
         * Stored as the row's tag so a recycled row skips the findViewById lookups.
         */
        private static class ViewHolder {

            ImageView icon;
            TextView text;
        }

        /**
         * An inner class, so it reads the builder's items, context, dialog and listener at bind
         * and click time.
         */
        private class ItemAdapter extends BaseAdapter {

            public Item getItemAt(int index) {
                return items.get(index);
            }

            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return getItemAt(position);
            }

            @Override
            public long getItemId(int position) {
                // Every row reports id 0, so row ids carry no meaning here.
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                final Item item = getItemAt(position);

                final ViewHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(LayoutRes2.qd_bottom_sheet_item, parent, false);
                    holder = new ViewHolder();
                    holder.icon = convertView.findViewById(ViewIds.ivIcon);
                    holder.text = convertView.findViewById(ViewIds.tvText);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                if (item.icon != null) {
                    holder.icon.setVisibility(View.VISIBLE);
                    holder.icon.setImageDrawable(item.icon);
                } else {
                    holder.icon.setVisibility(View.GONE);
                }

                holder.text.setText(item.text);
                // Each branch sets text enablement, colour and row enablement, because a recycled
                // row keeps whatever state its previous item left. Disabled rows use gray 200,
                // highlighted rows red 500, and others gray 900.
                if (item.disabled) {
                    holder.text.setEnabled(false);
                    holder.text.setTextColor(ResourceHub.getColorValue(ColorResources.surface_gray_200));
                    convertView.setEnabled(false);
                } else if (item.highlighted) {
                    holder.text.setEnabled(true);
                    holder.text.setTextColor(ResourceHub.getColorValue(ColorResources.primary_red_500));
                    convertView.setEnabled(true);
                } else {
                    holder.text.setEnabled(true);
                    holder.text.setTextColor(ResourceHub.getColorValue(ColorResources.surface_gray_900));
                    convertView.setEnabled(true);
                }

                // The listener is replaced on every bind so it captures this row's position and
                // item, not those of the item the recycled view last showed.
                convertView.setOnClickListener(itemView -> onItemClicked(position, item, itemView));

                return convertView;
            }

            /**
             * position is the adapter index with header views not counted, since the click is set
             * on each row rather than through the ListView. The dialog stays open unless the
             * listener closes it.
             */
            private void onItemClicked(int position, Item item, View itemView) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(dialog, itemView, position, item.value);
                }
                AppClickTracker.trackView(itemView);

            }
        }

        public interface OnItemClickListener {

            /**
             * which is the tapped item's adapter position and value is its value string.
             */
            void onClick(BottomSheetDialog dialog, View v, int which, String value);
        }
    }

    public interface OnShowListener {

        void onShow();
    }
}
