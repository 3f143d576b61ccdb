package com.jaltelio.QDReader.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.jaltelio.QDReader.core.util.DensityUtil;

import java.util.ArrayList;

/**
 * The scrolling text strip of the older screens (the hongbao square's topic strip, the last page's
 * discussion strip, the interaction rows), under its older name: the rows are those of the UI kit's
 * barrage list, but the strip scrolls on the handler its owner hands in, so that the owner stops
 * it by clearing that handler. currentPosition is the row the strip shows next.
 */
public class BarrageView extends com.dev.component.ui.other.BarrageView {

    public int currentPosition;
    private Handler handler;
    private boolean scrolling;
    private boolean loop = true;
    private int itemCount;
    private int showItemNum = 3;

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Scrolling runs on this handler; start does nothing until one is set.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void setData(ArrayList<String> data) {
        if (data != null && data.size() > 0) {
            itemCount = data.size();
        }
        super.setData(data);
    }

    public void setMessages(ArrayList<String> messages) {
        setData(messages);
    }

    /**
     * With loop false the strip stops after the last text instead of starting over.
     */
    public void setTexts(ArrayList<String> texts, boolean loop) {
        this.loop = loop;
        setData(texts);
    }

    @Override
    public void setShowItemNum(int showItemNum) {
        this.showItemNum = showItemNum;
        super.setShowItemNum(showItemNum);
    }

    public void start() {
        startScroll();
    }

    @Override
    public void startScroll() {
        // The first step comes after one second; a running strip is not started twice.
        if (handler != null && !scrolling) {
            handler.postDelayed(scrollStep, 1000);
            scrolling = true;
        }
    }

    @Override
    public void stopScroll() {
        if (handler != null) {
            handler.removeCallbacks(scrollStep);
        }
        scrolling = false;
    }

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            // A single text is shown once and not scrolled on.
            if (currentPosition > 1 && itemCount <= 1) {
                stopScroll();
                return;
            }
            if (loop || currentPosition <= itemCount + showItemNum) {
                setSelection(currentPosition);
                smoothScrollBy(DensityUtil.dip2px(getContext(), 30.0F), 1500);
                currentPosition++;
                handler.postDelayed(scrollStep, 1500);
            } else {
                stopScroll();
            }
        }
    };
}
