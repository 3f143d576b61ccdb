/*
 * Puts a FloatingTextView above an Activity's content and hands it the settings collected by
 * Builder. Builder gathers the text and its style, an optional background image with its size,
 * offsets, a PathProvider and an Effect. build checks the required settings and falls back to
 * FadeScaleEffect when no effect was set. show and showOnTop find, or create, one FrameLayout with
 * a fixed id inside android.R.id.content, and on each call add a new view to it that reads the
 * Builder through package-private getters.
 */
package com.jaltelio.QDReader.framework.widget.floattextview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jaltelio.QDReader.framework.widget.floattextview.b.Effect;
import com.jaltelio.QDReader.framework.widget.floattextview.b.FadeScaleEffect;
import com.jaltelio.QDReader.framework.widget.floattextview.b.PathProvider;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.ViewIds;

public class FloatingTextManager {

    /**
     * Found by id in the activity, so every manager in the same activity shares one wrapper.
     */
    private FrameLayout wrapper;
    /**
     * The view from the latest show or showOnTop call; each call replaces it.
     */
    private FloatingTextView textView;
    private Builder builder;

    /**
     * The manager keeps this Builder object itself and passes it to every view it shows, so setter
     * calls made after build still reach views shown later.
     */
    public static class Builder {

        // 背景图资源ID

        // 背景图宽度

        // 背景图高度

        // 偏移量

        // 文案字号

        // 文案

        // 文案颜色

        // 钩子：移动路线

        // 钩子：动画

        private Activity activity;

        private boolean bgDrawable;
        private int bgDrawableId;
        /**
         * Stays -1 unless setBgDrawable supplies a size.
         */
        private int bgWidth = -1;
        private int bgHeight = -1;

        private int offsetY;
        private int offsetX;

        private int textSize;
        private String text;
        private int textColor;

        private PathProvider pathProvider;
        private Effect effect;

        public Builder(Activity activity) {
            this.activity = activity;

        }

        public FloatingTextManager build() {
            AppMethodBeat.i(125969);
            // An activity is required because show resolves views and creates the wrapper through
            // it.
            if (activity == null) {
                NullPointerException nullPointerException =
                        new NullPointerException("activity should not be null");
                AppMethodBeat.o(125969);
                throw nullPointerException;
            }

            // Either text or a background is required. An empty string counts as text, because
            // only null is rejected.
            if (text == null && !bgDrawable) {
                NullPointerException nullPointerException =
                        new NullPointerException("textContent/bgDrawableId should not be null");
                AppMethodBeat.o(125969);
                throw nullPointerException;
            }

            // Filled in here, so after build getEffect never returns null.
            if (effect == null) {
                effect = new FadeScaleEffect();
            }
            FloatingTextManager floatingTextManager = new FloatingTextManager(this);
            AppMethodBeat.o(125969);
            return floatingTextManager;
        }

        public Builder setEffect(Effect effect) {
            this.effect = effect;
            return this;
        }

        public Builder setPathProvider(PathProvider pathProvider) {
            this.pathProvider = pathProvider;
            return this;
        }

        /**
         * These getters are package-private, so they are read by code in this package, such as
         * FloatingTextView.
         */
        int getBgDrawableId() {
            return bgDrawableId;
        }

        int getBgHeight() {
            return bgHeight;
        }

        int getBgWidth() {
            return bgWidth;
        }

        Effect getEffect() {
            return effect;
        }

        public Activity getActivity() {
            return activity;
        }

        PathProvider getPathProvider() {
            return pathProvider;
        }

        boolean isBgDrawable() {
            return bgDrawable;
        }

        int getOffsetX() {
            return offsetX;
        }

        int getOffsetY() {
            return offsetY;
        }

        public int getTextSize() {
            return textSize;
        }

        String getText() {
            // Returns an empty string when only a background was given, so readers never receive
            // null.
            return text == null ? "" : text;
        }

        public int getTextColor() {
            return textColor;
        }

        public Builder setOffsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        /**
         * Sets the flag that lets build accept a Builder without text; width and height are stored
         * as given.
         */
        public Builder setBgDrawable(int id, int width, int height) {
            this.bgDrawableId = id;
            this.bgDrawable = true;
            bgWidth = width;
            bgHeight = height;
            return this;
        }

        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }
    }

    public FloatingTextView show() {
        AppMethodBeat.i(117107);
        // Looks the wrapper up by id first, so repeated calls reuse the one already attached and a
        // new wrapper is created only on the first call for that content.
        wrapper = builder.getActivity()
                .findViewById(ViewIds.floatingtext_wrapper);

        if (wrapper == null) {
            ViewGroup group = builder.getActivity()
                    .findViewById(android.R.id.content);
            wrapper = new FrameLayout(builder.getActivity());
            wrapper.setId(ViewIds.floatingtext_wrapper);
            group.addView(wrapper);
        }

        textView = new FloatingTextView(builder.getActivity());
        // Raises the wrapper above its sibling views in the content group, so the floating view
        // draws on top.
        wrapper.bringToFront();
        wrapper.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The builder is handed over after the view has been added to the wrapper.
        textView.setFloatingTextBuilder(builder);
        FloatingTextView floatingTextView = textView;
        AppMethodBeat.o(117107);
        return floatingTextView;
    }

    /**
     * In the code shown, this runs the same steps as show: it finds or creates the wrapper, brings
     * it to front, and adds a new view.
     */
    public FloatingTextView showOnTop() {
        AppMethodBeat.i(117088);
        wrapper = builder.getActivity()
                .findViewById(ViewIds.floatingtext_wrapper);

        if (wrapper == null) {
            ViewGroup group = builder.getActivity()
                    .findViewById(android.R.id.content);
            wrapper = new FrameLayout(builder.getActivity());
            wrapper.setId(ViewIds.floatingtext_wrapper);
            group.addView(wrapper);
        }

        textView = new FloatingTextView(builder.getActivity());
        wrapper.bringToFront();
        wrapper.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setFloatingTextBuilder(builder);
        FloatingTextView floatingTextView = textView;
        AppMethodBeat.o(117088);
        return floatingTextView;
    }

    public void removeView(View view) {
        AppMethodBeat.i(117069);
        // Works only after show or showOnTop has set textView, and acts on the most recently shown
        // view.
        textView.removeView(view);
        AppMethodBeat.o(117069);
    }

    /**
     * Private, so instances come only from Builder.build.
     */
    private FloatingTextManager(Builder builder) {
        this.builder = builder;
    }
}
