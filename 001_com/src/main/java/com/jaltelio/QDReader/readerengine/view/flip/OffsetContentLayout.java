/*
 * Shows the current page at full size, with the next page laid over its top `offsetHeight` pixels
 * and a 20-pixel shadow strip just below that edge, so raising `offsetHeight` reveals more of the
 * next page. The animation, page-turn and touch hooks do nothing. `updateFlipState` must run
 * before `onLayout` or `setOffsetHeight`, since it creates the child views they use.
 */
package com.jaltelio.QDReader.readerengine.view.flip;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.jaltelio.QDReader.readerengine.view.content.ShadowGradientView;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class OffsetContentLayout extends BasePageView {
    private ShadowGradientView contentView;
    /**
     * Y-coordinate where the next page ends and the shadow begins; it starts at 0, so the next
     * page has no height until set.
     */
    private int offsetHeight;

    public OffsetContentLayout(Context context, int pageWidth2, int pageHeight2) {
        super(context, pageWidth2, pageHeight2);
    }

    /**
     * Width -1 is MATCH_PARENT; added last, the shadow draws above both pages.
     */
    private void addContentView() {
        AppMethodBeat.i(111252);
        this.contentView = new ShadowGradientView(getContext(), this.pageWidth, 20, true);
        addView(this.contentView, -1, 20);
        AppMethodBeat.o(111252);
    }

    @Override
    public void startAnimation() {
    }

    @Override
    public void finishAnimation() {
    }

    @Override
    public void animatePrevPage() {
    }

    @Override
    public void animateNextPage() {
    }

    @Override
    public boolean handleTouch(MotionEvent photoView, boolean event) {
        // Returning false leaves every touch unconsumed.
        return false;
    }

    @Override
    public void clearPages() {
        AppMethodBeat.i(111278);
        // The shadow exists only after `updateFlipState`, so clearing may happen before it is
        // created.
        if (this.contentView != null) {
            this.contentView.releaseDrawable();
        }
        super.clearPages();
        AppMethodBeat.o(111278);
    }

    @Override
    public void onPageTurnEnd() {
    }

    public int getOffsetHeight() {
        return this.offsetHeight;
    }

    @Override
    public void updateFlipState() {
        AppMethodBeat.i(111245);
        // Children are rebuilt in drawing order: current page, then next page on top, then shadow.
        removeAllViews();
        initCurrentView();
        initNextView();
        addContentView();
        AppMethodBeat.o(111245);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        AppMethodBeat.i(111243);
        super.onLayout(changed, left, top, right, bottom);
        View view = this.currentView;
        view.layout(0, 0, this.pageWidth, this.pageHeight);
        // With offsetHeight 300, the next page covers y 0–300 and the shadow 300–320.
        this.nextView.layout(0, 0, this.pageWidth, this.offsetHeight);
        this.contentView.layout(0, this.offsetHeight, this.pageWidth, this.offsetHeight + 20);
        AppMethodBeat.o(111243);
    }

    public void setOffsetHeight(int offsetHeight2) {
        AppMethodBeat.i(111291);
        this.offsetHeight = offsetHeight2;
        // Lays out directly, without waiting for a layout pass, so the new offset shows at once.
        this.nextView.layout(0, 0, this.pageWidth, offsetHeight2);
        this.contentView.layout(0, offsetHeight2, this.pageWidth, offsetHeight2 + 20);
        AppMethodBeat.o(111291);
    }
}
