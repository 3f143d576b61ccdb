package com.jaltelio.QDReader.walloffer.widget.slidr;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a screen's content and slides it to the right while a drag that began within the edge
 * size of the left edge goes on. Released past a third of the width, the content slides out and
 * the listener is told; else it slides back.
 */
class SliderPanel extends FrameLayout implements SlidrInterface {
  private final View content;
  private final SlidrConfig config;
  private final int touchSlop;
  private boolean locked;
  private boolean tracking;
  private float startX;
  private float startY;

  SliderPanel(Context context, View content, SlidrConfig config) {
    super(context);
    this.content = content;
    this.config = config;
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  @Override
  public void lock() {
    locked = true;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (locked || !config.enabled) {
      return false;
    }
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        startX = ev.getX();
        startY = ev.getY();
        tracking = config.edgeSize <= 0 || startX <= config.edgeSize;
        return false;
      case MotionEvent.ACTION_MOVE:
        float dx = ev.getX() - startX;
        return tracking && dx > touchSlop && dx > Math.abs(ev.getY() - startY);
      default:
        tracking = false;
        return false;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (locked || !tracking) {
      return super.onTouchEvent(ev);
    }
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_MOVE:
        content.setTranslationX(Math.max(0, ev.getX() - startX));
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        tracking = false;
        if (content.getTranslationX() > getWidth() / 3f) {
          content.animate().translationX(getWidth()).withEndAction(new Runnable() {
            @Override
            public void run() {
              if (config.listener != null) {
                config.listener.onSlideClosed();
              }
            }
          }).start();
        } else {
          content.animate().translationX(0).start();
        }
        return true;
      default:
        return true;
    }
  }
}
