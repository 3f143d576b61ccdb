/*
 * Implements a vertical slide page turn: either the current page slides up off the screen or the
 * next page slides down from above, and a 20-pixel shadow strip follows the moving edge. Touches
 * go through the gesture detector: onDown records the start point, and onScroll passes each move
 * to updateDirection, which picks the page that moves and tracks reversals, then to moveViews,
 * which shifts that page by whole pixels. On release, handleTouch either finishes the turn with
 * animateToEdge or returns the page with settleAfterDrag. On each frame, computeScroll lays the
 * page out from the Scroller and calls settleFlip when the animation ends. The shared fields
 * cachedPageIndex, hasPrevPage and hasNextPage decide which page moves, and onLayout rebuilds page
 * positions from them.
 */
package com.jaltelio.QDReader.readerengine.view.flip;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.jaltelio.QDReader.midpage.MidPageFlagHolder;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.readerengine.utils.TouchZoneUtils;
import com.jaltelio.QDReader.readerengine.view.content.ShadowGradientView;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.readercore.ReaderSettingsHolder;
import com.ixlefen.readercore.ReaderCore;

public class PageFlipView2 extends BasePageView {
   /**
    * Shadow strip kept in front of both pages. Its top is placed one pixel above the bottom edge
    * of whichever page is moving, and it is hidden while the pages are at rest.
    */
   private ShadowGradientView contentView;
   /**
    * Y of the down event, or pageHeight or 0 for programmatic turns. On release it is compared
    * with the final y for the 5-pixel and 1000-pixel limits, and onScroll ignores moves while it
    * is not above 0.
    */
   private float startY;
   private float lastY;
   /**
    * Y at which the drag last reversed direction. It stays 0 until a reversal happens, and deltaY
    * on release is measured from it.
    */
   private float touchY;
   private float deltaY;
   /**
    * Fraction of a pixel left over from earlier moves, so that slow drags still add up to
    * whole-pixel offsets.
    */
   private float offsetRemainder;

   public PageFlipView2(Context context, int width, int height) {
      super(context, width, height);
   }

   /**
    * Adds the negated distance to the carried remainder and returns its whole part, truncated
    * toward zero. Example: distanceY 2.6 gives remainder -2.6, returns -2 and keeps -0.6; a
    * following 0.7 gives -1.3, returns -1 and keeps -0.3.
    */
   private int takeOffset(float distanceY) {
      this.offsetRemainder -= distanceY;
      int offset = (int)this.offsetRemainder;
      this.offsetRemainder -= (float)offset;
      return offset;
   }

   /**
    * Called once the turn animation ends, or directly by onFlipEnd2. It records whether
    * bringPageToFront changed the front page, puts the shadow back on top and clears the gesture
    * state through startAnimation.
    */
   private void settleFlip() {
      AppMethodBeat.i(115133);
      this.animating = false;
      this.isScrolling = false;
      boolean result = this.bringPageToFront();
      this.bringChildToFront(this.contentView);
      this.startAnimation();
      MidPageFlagHolder.INSTANCE.setEnabled(true);
      // Posting with zero delay runs applyFlipResult on a later pass of the message queue, after
      // the state has already been reset here.
      this.postDelayed(() -> {
         this.applyFlipResult(result);
      }, 0L);
      AppMethodBeat.o(115133);
   }

   /**
    * Width is MATCH_PARENT (-1) and height is 20 pixels, matching the 20 used in every shadow
    * layout call.
    */
   private void addContentView() {
      AppMethodBeat.i(115003);
      this.contentView = new ShadowGradientView(this.getContext(), this.pageWidth, 20, true);
      this.addView(this.contentView, -1, 20);
      AppMethodBeat.o(115003);
   }

   /**
    * Receives the bringPageToFront result from settleFlip. onPageTurnEnd resets the layout first,
    * and the highlight and listener call then depend on whether the page actually changed.
    */
   private void applyFlipResult(boolean flipped) {
      AppMethodBeat.i(115137);
      this.onPageTurnEnd();
      this.nextViewRect = new Rect(0, 0, 0, 0);
      if (flipped) {
         this.nextView.drawHighlight(this.nextViewRect);
      } else {
         this.currentView.drawHighlight((Rect)null);
      }

      this.pagerFlipListener.setNightMode(flipped);
      AppMethodBeat.o(115137);
   }

   /**
    * Programmatic turn in direction 1. It fakes the state of an upward drag, with current page in
    * front and hasPrevPage true, so animateToEdge slides currentView off the top. startY is
    * pageHeight, so onScroll will not ignore moves.
    */
   @Override
   public void animateNextPage() {
      AppMethodBeat.i(115087);
      this.startY = (float)this.pageHeight;
      this.lastY = this.startY;
      this.cachedPageIndex = 1;
      this.hasPrevPage = true;
      MidPageFlagHolder.INSTANCE.setEnabled(false);
      this.bringChildToFront(this.currentView);
      this.bringChildToFront(this.contentView);
      this.nextViewRect = new Rect(0, 0, this.pageWidth, this.pageHeight);
      this.resetPageOverlays();
      this.animateToEdge();
      AppMethodBeat.o(115087);
   }

   /**
    * Programmatic turn in direction 2. nextView is brought in front, and because hasPrevPage is
    * false, animateToEdge slides it down from above. cachedPageIndex 2 makes onLayout keep
    * nextView above the screen even though startY and lastY are 0.
    */
   @Override
   public void animatePrevPage() {
      AppMethodBeat.i(115091);
      this.startY = 0.0F;
      this.lastY = this.startY;
      this.cachedPageIndex = 2;
      this.hasPrevPage = false;
      MidPageFlagHolder.INSTANCE.setEnabled(false);
      this.bringChildToFront(this.nextView);
      this.bringChildToFront(this.contentView);
      this.nextViewRect = new Rect(0, 0, this.pageWidth, this.pageHeight);
      this.resetPageOverlays();
      this.animateToEdge();
      AppMethodBeat.o(115091);
   }

   /**
    * Returns to the resting arrangement: gesture state cleared, currentView in front with the
    * shadow above it, and a relayout requested. isLayoutDone is set so that moveViews accepts
    * moves again.
    */
   @Override
   public void onPageTurnEnd() {
      AppMethodBeat.i(115134);
      this.startAnimation();
      this.bringChildToFront(this.currentView);
      this.bringChildToFront(this.contentView);
      this.requestLayout();
      this.isLayoutDone = true;
      AppMethodBeat.o(115134);
   }

   /**
    * Only resets the gesture fields to the idle state (cachedPageIndex 0, both flags false); it
    * starts no scroller. With startY and lastY also 0, onLayout treats the pages as at rest.
    */
   @Override
   public void startAnimation() {
      this.startY = 0.0F;
      this.lastY = 0.0F;
      this.touchY = 0.0F;
      this.cachedPageIndex = 0;
      this.hasPrevPage = false;
      this.hasNextPage = false;
      this.isAutoFlip = false;
   }

   @Override
   public void finishAnimation() {
      AppMethodBeat.i(115110);
      MidPageFlagHolder.INSTANCE.setEnabled(true);
      this.pagerFlipListener.onRefresh();
      AppMethodBeat.o(115110);
   }

   /**
    * Called for each accepted move before moveViews, so that any change of direction is applied
    * before the offset.
    */
   protected void updateDirection(float x, float y) {
      AppMethodBeat.i(115084);
      int direction = TouchZoneUtils.compareWithThreshold(this.lastY, y);
      // Returns 0 when the helper reports no direction between the previous and current y; nothing
      // changes then.
      if (direction == 0) {
         AppMethodBeat.o(115084);
      } else {
         // A reversal during a turn already under way: the index 0 of a fresh gesture skips this.
         // Each reversal records its y in touchY and flips hasNextPage, so an odd number of
         // reversals means the drag is heading back.
         if (this.cachedPageIndex != direction && this.cachedPageIndex > 0) {
            this.cachedPageIndex = direction;
            if (direction == 1) {
               this.hasPrevPage = true;
            } else if (direction == 2) {
               this.hasPrevPage = false;
            }

            this.touchY = y;
            if (!this.hasNextPage) {
               this.hasNextPage = true;
            } else {
               this.hasNextPage = false;
            }
         }

         // First accepted move of a gesture. It picks the moving page (currentView for direction
         // 1, nextView for direction 2), puts it and the shadow in front, and sets isPageTurning
         // so this setup runs only once.
         if (!this.isPageTurning) {
            this.cachedPageIndex = direction;
            this.pagerFlipListener.onDetach();
            if (direction == 1) {
               MidPageFlagHolder.INSTANCE.setEnabled(false);
               this.hasPrevPage = true;
               this.bringChildToFront(this.currentView);
               this.bringChildToFront(this.contentView);
               this.requestLayout();
               this.pagerFlipListener.refreshLayout();
               this.nextViewRect = new Rect(0, 0, this.pageWidth, this.pageHeight);
               this.resetPageOverlays();
               this.isPageTurning = true;
            } else if (direction == 2) {
               MidPageFlagHolder.INSTANCE.setEnabled(false);
               this.hasPrevPage = false;
               this.bringChildToFront(this.nextView);
               this.bringChildToFront(this.contentView);
               this.requestLayout();
               this.pagerFlipListener.clearSelection();
               this.nextViewRect = new Rect(0, 0, this.pageWidth, this.pageHeight);
               this.resetPageOverlays();
               this.isPageTurning = true;
            }
         }

         AppMethodBeat.o(115084);
      }
   }

   /**
    * Used when moveViews already snapped the pages back to rest (isAutoFlip). It settles with no
    * animation, and auto-scroll is set from the direction the turn started in.
    */
   protected void onFlipEnd2() {
      AppMethodBeat.i(115069);
      if (this.hasPrevPage) {
         this.pagerFlipListener.setAutoScroll(false);
      } else {
         this.pagerFlipListener.setAutoScroll(true);
      }

      this.settleFlip();
      AppMethodBeat.o(115069);
   }

   /**
    * A negative deltaY (release y below the reversal y) turns auto-scroll on, otherwise off. In
    * both cases animateToOrigin moves the page back.
    */
   protected void settleAfterDrag() {
      AppMethodBeat.i(115072);
      if (this.deltaY < 0.0F) {
         this.pagerFlipListener.setAutoScroll(true);
         this.startY = 0.0F;
         this.animateToOrigin();
      } else {
         this.pagerFlipListener.setAutoScroll(false);
         this.startY = (float)this.pageHeight;
         this.animateToOrigin();
      }

      AppMethodBeat.o(115072);
   }

   /**
    * Does nothing until isLayoutDone is set. The XOR of hasPrevPage and hasNextPage decides the
    * page: true moves currentView, false moves nextView.
    */
   protected void moveViews(float distanceY) {
      AppMethodBeat.i(115065);
      if (this.isLayoutDone) {
         boolean prevPage = this.hasPrevPage;
         // hasPrevPage alone means currentView is leaving upward; together with hasNextPage it
         // means a reversal is bringing currentView back.
         if (prevPage && !this.hasNextPage || !prevPage && this.hasNextPage) {
            if (this.hasNextPage) {
               // The reversed drag has brought currentView back to or past its resting top. Both
               // pages snap to rest and isAutoFlip is set, so release settles at once through
               // onFlipEnd2.
               if (this.currentView.getTop() >= 0) {
                  this.isAutoFlip = true;
                  this.nextView.layout(0, 0, this.pageWidth, this.pageHeight);
                  this.currentView.layout(0, 0, this.pageWidth, this.pageHeight);
                  this.contentView.setVisibility(View.INVISIBLE);
               } else {
                  this.contentView.setVisibility(View.VISIBLE);
                  // GestureDetector gives distanceY as previous minus current Y, so negating it
                  // moves the page with the finger; fractions of a pixel are carried over to
                  // the next event.
                  int offset = this.takeOffset(distanceY);
                  this.currentView.offsetTopAndBottom(offset);
                  this.contentView.offsetTopAndBottom(offset);
               }
            } else {
               this.contentView.setVisibility(View.VISIBLE);
               int offset = this.takeOffset(distanceY);
               this.currentView.offsetTopAndBottom(offset);
               this.contentView.offsetTopAndBottom(offset);
            }
         } else if (!prevPage && !this.hasNextPage || prevPage && this.hasNextPage) {
            if (this.hasNextPage) {
               // nextView has gone fully back above the screen. It is pinned at -pageHeight and
               // isAutoFlip is set, as in the currentView case.
               if (this.nextView.getBottom() <= 0) {
                  this.isAutoFlip = true;
                  this.currentView.layout(0, 0, this.pageWidth, this.pageHeight);
                  this.nextView.layout(0, -this.pageHeight, this.pageWidth, 0);
                  this.contentView.setVisibility(View.INVISIBLE);
               } else {
                  this.contentView.setVisibility(View.VISIBLE);
                  int offset = this.takeOffset(distanceY);
                  this.nextView.offsetTopAndBottom(offset);
                  this.contentView.offsetTopAndBottom(offset);
               }
            } else {
               this.contentView.setVisibility(View.VISIBLE);
               int offset = this.takeOffset(distanceY);
               this.nextView.offsetTopAndBottom(offset);
               this.contentView.offsetTopAndBottom(offset);
            }
         }
      }

      AppMethodBeat.o(115065);
   }

   /**
    * Despite the name, it runs animateToEdge, so the page finishes the turn in the direction of
    * the gesture.
    */
   protected void scrollBackToStart() {
      AppMethodBeat.i(115044);
      this.animateToEdge();
      AppMethodBeat.o(115044);
   }

   /**
    * On each frame while the Scroller runs, the scroller y is turned into the moving page's
    * position using the same XOR rule as moveViews. Example: hasPrevPage true, hasNextPage false,
    * pageHeight 2000, currY 1500 gives top -500 and bottom 1500 for currentView.
    */
   @Override
   public void computeScroll() {
      AppMethodBeat.i(115129);
      super.computeScroll();
      if (this.scroller.computeScrollOffset()) {
         boolean prevPage = this.hasPrevPage;
         if (prevPage && !this.hasNextPage || !prevPage && this.hasNextPage) {
            int top = this.hasNextPage ? this.scroller.getCurrY() : this.scroller.getCurrY() - this.pageHeight;
            int bottom = this.pageHeight + top;
            this.currentView.layout(0, top, this.pageWidth, bottom);
            // the shadow overlaps the page edge by one pixel
            this.contentView.layout(0, bottom - 1, this.pageWidth, bottom - 1 + 20);
         } else if (!prevPage && !this.hasNextPage || prevPage && this.hasNextPage) {
            int top = this.hasNextPage ? this.scroller.getCurrY() - this.pageHeight : this.scroller.getCurrY();
            int bottom = this.pageHeight + top;
            this.nextView.layout(0, top, this.pageWidth, bottom);
            this.contentView.layout(0, bottom - 1, this.pageWidth, bottom - 1 + 20);
         }

         // lastY follows the animation, so a drag that interrupts it compares against the current
         // edge.
         this.lastY = (float)this.scroller.getCurrY();
         this.postInvalidate();
      } else if (this.scroller.isFinished() && this.animating) {
         this.settleFlip();
      }

      AppMethodBeat.o(115129);
   }

   /**
    * Animates the turn to completion over 200 ms. With hasPrevPage, the scroller runs from
    * currentView's bottom to 0, pushing currentView off the top. Otherwise it runs nextView's top
    * down to 0.
    */
   public void animateToEdge() {
      AppMethodBeat.i(115098);
      this.animating = true;
      int start;
      int distance;
      if (this.hasPrevPage) {
         start = this.currentView.getBottom();
         distance = -start;
      } else {
         start = this.nextView.getTop();
         int bottom = this.nextView.getBottom();
         // a next page still lying fully on screen is animated in from above
         if (start == 0 && bottom == this.pageHeight) {
            bottom = 0;
            start = -this.pageHeight;
         }

         distance = this.pageHeight - bottom;
      }

      this.scroller.startScroll(0, start, 0, distance, 200);
      this.pagerFlipListener.notifyDataChanged();
      this.invalidate();
      AppMethodBeat.o(115098);
   }

   /**
    * Animates the page back to where the turn started, over 200 ms. The branch is chosen by
    * comparing the reversal y with the last y.
    */
   public void animateToOrigin() {
      AppMethodBeat.i(115107);
      this.animating = true;
      int start;
      int distance;
      if (this.touchY < this.lastY) {
         start = this.currentView.getTop();
         distance = this.currentView.getBottom();
         // pageHeight minus the bottom equals minus the top, so currentView ends with its top at
         // 0.
         distance = this.pageHeight - distance;
      } else {
         start = this.nextView.getBottom();
         // The scroll runs nextView's bottom to 0, moving it back above the screen.
         distance = -start;
      }

      this.scroller.startScroll(0, start, 0, distance, 200);
      this.pagerFlipListener.notifyDataChanged();
      this.invalidate();
      AppMethodBeat.o(115107);
   }

   @Override
   public boolean handleTouch(MotionEvent event, boolean pageLoaded) {
      AppMethodBeat.i(115011);
      this.isPageLoaded = pageLoaded;
      // The detector runs first, so onDown, onScroll and onSingleTapUp have updated the flags
      // before the release logic below reads isSwipePending.
      this.gestureDetector.onTouchEvent(event);
      float x = event.getX();
      float y = event.getY();
      if (event.getAction() == MotionEvent.ACTION_MOVE && this.isEditMode) {
         this.handleMarkLineMove(x, y);
      }

      if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
         float distance = Math.abs(y - this.startY);
         boolean swipePending = this.isSwipePending;
         // A real drag: no tap, no edit mode, not blocked by the edge hint or a pending flip, and
         // the finger moved more than 5 pixels from the down point.
         if (!swipePending && !this.isEditMode && !this.pageEdgeHinted && !this.isPendingFlip && distance > 5.0F) {
            this.deltaY = this.touchY - y;
            // Only a reversed drag (hasNextPage) that moved back more than 20 pixels, within 1000
            // pixels overall, cancels the turn. Otherwise the turn completes.
            if (Math.abs(this.startY - y) < 1000.0F && Math.abs(this.deltaY) > 20.0F && this.hasNextPage) {
               if (this.isAutoFlip) {
                  this.onFlipEnd2();
               } else {
                  this.settleAfterDrag();
               }
            } else {
               this.scrollBackToStart();
            }
         } else {
            // In edit mode, a release without a long press, or a tap in text-select mode, clears
            // the selection only in night mode; otherwise the selection starts at the release
            // point.
            if (this.isEditMode) {
               if (!this.isLongPressDone && (!this.isTextSelectMode || swipePending)) {
                  if (ReaderSettingsHolder.getInstance().isNightMode()) {
                     this.clearSelection();
                  }
               } else {
                  this.startSelection(x, y);
               }

               if (this.isSwipePending && this.isShowMarkPop && pageLoaded) {
                  this.pagerFlipListener.resetState();
               }
            } else if (!swipePending && !this.pageEdgeHinted && this.hasNextPage) {
               this.settleAfterDrag();
            } else if (!swipePending && !this.isLongPressDone) {
               if (this.hasNextPage) {
                  this.settleAfterDrag();
               } else {
                  this.scrollBackToStart();
               }
            }

            if (this.isSwipePending && this.isShowMarkPop && pageLoaded) {
               this.pagerFlipListener.resetState();
            }
         }

         this.resetFlags();
      }

      AppMethodBeat.o(115011);
      return true;
   }

   /**
    * Rebuilds the children. The shadow view is created after both pages are initialised, so it
    * starts on top.
    */
   @Override
   public void updateFlipState() {
      AppMethodBeat.i(115001);
      this.removeAllViews();
      this.initNextView();
      this.initCurrentView();
      this.addContentView();
      AppMethodBeat.o(115001);
   }

   /**
    * Each new touch first returns the pages to rest and stops any running animation, so a gesture
    * never starts from a half-turned layout.
    */
   @Override
   public boolean onDown(MotionEvent event) {
      AppMethodBeat.i(115015);
      Logger.e("onDown");
      this.onPageTurnEnd();
      this.abortAnimation();
      float x = event.getX();
      float y = event.getY();
      this.lastY = y;
      this.startY = y;
      // Stops fractions of a pixel from an earlier gesture carrying into this one.
      this.offsetRemainder = 0.0F;
      this.handleMarkLineDown(x, y);
      AppMethodBeat.o(115015);
      return true;
   }

   /**
    * Places the pages from the cached state. Idle and direction 1 stack both pages at
    * 0..pageHeight; direction 2 keeps nextView above the screen.
    */
   @Override
   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      AppMethodBeat.i(114998);
      super.onLayout(changed, left, top, right, bottom);
      Logger.e("onLayout");
      if (this.currentView != null && this.nextView != null) {
         if (this.lastY == 0.0F && this.startY == 0.0F && this.cachedPageIndex == 0) {
            this.nextView.layout(0, 0, this.pageWidth, this.pageHeight);
            this.currentView.layout(0, 0, this.pageWidth, this.pageHeight);
            this.contentView.setVisibility(View.INVISIBLE);
            this.contentView.layout(0, this.pageHeight - 1, this.pageWidth, this.pageHeight - 1 + 20);
         } else {
            if (this.cachedPageIndex == 1) {
               this.nextView.layout(0, 0, this.pageWidth, this.pageHeight);
               this.currentView.layout(0, 0, this.pageWidth, this.pageHeight);
               this.contentView.setVisibility(View.VISIBLE);
               this.contentView.layout(0, this.pageHeight - 1, this.pageWidth, this.pageHeight - 1 + 20);
            } else if (this.cachedPageIndex == 2) {
               this.currentView.layout(0, 0, this.pageWidth, this.pageHeight);
               // Example with pageHeight 2000: nextView at -1999..1 leaves its last row at y 0,
               // and the shadow at 0..20 lines up with the bottom-1 rule used in computeScroll.
               this.nextView.layout(0, 1 - this.pageHeight, this.pageWidth, 1);
               this.contentView.setVisibility(View.VISIBLE);
               this.contentView.layout(0, 0, this.pageWidth, 20);
            } else {
               this.nextView.layout(0, 0, this.pageWidth, this.pageHeight);
               this.currentView.layout(0, 0, this.pageWidth, this.pageHeight);
               this.contentView.setVisibility(View.INVISIBLE);
               this.contentView.layout(0, this.pageHeight - 1, this.pageWidth, this.pageHeight - 1 + 20);
            }
         }

         this.isLayoutDone = true;
      }

      AppMethodBeat.o(114998);
   }

   /**
    * Each move is accepted only outside edit mode, after layout, with a positive startY, and when
    * no edge hint or pending flip is blocking it. Returning false leaves the pages where they are.
    */
   @Override
   public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
      AppMethodBeat.i(115040);
      super.onScroll(downEvent, moveEvent, distanceX, distanceY);
      float x = moveEvent.getX();
      float y = moveEvent.getY();
      if (!this.isEditMode && this.isLayoutDone && this.startY > 0.0F) {
         if (this.pageEdgeHinted || this.isPendingFlip) {
            AppMethodBeat.o(115040);
            return false;
         }

         if (this.controller == null) {
            AppMethodBeat.o(115040);
            return false;
         }

         int direction;
         // In full screen, the first move checks the controller's release or open state for its
         // direction. A refusal sets isPendingFlip, which blocks the rest of the gesture, and a
         // pass sets isPageReady so the check is skipped afterwards.
         if (this.controller.isFullScreen() && !this.isPageReady && !this.isPageTurning) {
            direction = TouchZoneUtils.compareDirection(downEvent.getY(), y);
            if (direction == 1 && !this.controller.release()) {
               this.isPendingFlip = true;
               AppMethodBeat.o(115040);
               return false;
            }

            if (direction == 2 && !this.controller.open()) {
               this.isPendingFlip = true;
               AppMethodBeat.o(115040);
               return false;
            }

            if (!this.controller.release() && !this.controller.open()) {
               this.isPendingFlip = true;
               AppMethodBeat.o(115040);
               return false;
            }

            this.isPageReady = true;
         }

         // Before a turn starts, a move toward a boundary page that the controller refuses is
         // dropped without moving anything.
         if (!this.isPageTurning) {
            direction = TouchZoneUtils.compareDirection(this.lastY, y);
            if (direction == 2) {
               if (this.tryShowLastPage() && !this.controller.open()) {
                  AppMethodBeat.o(115040);
                  return false;
               }
            } else if (direction == 1 && this.tryShowFirstPage() && !this.controller.release()) {
               AppMethodBeat.o(115040);
               return false;
            }
         }

         // Direction is updated before the offset is applied, and lastY is stored last, so each
         // move is compared with the previous event.
         this.isScrolling = true;
         this.updateDirection(x, y);
         this.moveViews(distanceY);
         this.lastY = y;
      }

      AppMethodBeat.o(115040);
      return true;
   }

   @Override
   public boolean onSingleTapUp(MotionEvent event) {
      AppMethodBeat.i(115024);
      // Marks the gesture as a tap so the release in handleTouch skips the drag-settling logic.
      this.isSwipePending = true;
      if (!this.isEditMode && this.isPageLoaded && !this.isShowMarkPop) {
         float x = event.getX();
         float y = event.getY();
         if (ReaderSettingsHolder.getInstance().isNightMode() || ReaderSettingsHolder.getInstance().isAutoPage()) {
            // In night or auto-page mode, the reader core may take the tap for the current
            // chapter, and then no page turn happens.
            if (this.controller.isInitialized() && ReaderCore.getInstance() != null && ReaderCore.getInstance().onSingleTap(this.controller.getChapterId(), x, y)) {
               AppMethodBeat.o(115024);
               return true;
            }
         }

         // Otherwise, the screen zone that was tapped decides the flip action.
         this.handleFlipEvent(TouchZoneUtils.getTouchZone(x, y, this.pageWidth, this.pageHeight));
      }

      AppMethodBeat.o(115024);
      return true;
   }
}
