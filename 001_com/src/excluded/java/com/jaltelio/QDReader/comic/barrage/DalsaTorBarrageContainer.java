/*
 * Lays out and draws barrage views over comic pictures, with one BarrageController per picture
 * keyed by comic id and picture id. refreshBarrage and submitBarrage create or reuse a controller
 * for a picture, taking released controllers from a recycle queue before building new ones, while
 * removeBarrage releases a controller and returns it to that queue. The transform set through
 * updateMatrix is applied when drawing and undone when hit-testing touches. Pause, resume,
 * visibility and layout calls are forwarded to every active controller.
 */
package com.jaltelio.QDReader.comic.barrage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;

import com.jaltelio.QDReader.color.res.BarrageConfig;
import com.jaltelio.QDReader.comic.entity.ComicBarrageInfo;
import com.jaltelio.QDReader.comic.entity.ComicSectionPicInfo;
import com.jaltelio.QDReader.comic.ui.DalsaTorReadingBaseActivity;
import com.jaltelio.QDReader.comic.util.ComicViewUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class DalsaTorBarrageContainer extends ViewGroup {
    public Queue<DalsaTorBarrageView> barrageViews;
    /**
     * Active controllers keyed by buildKey, so a picture has at most one entry here.
     */
    private ArrayMap<String, BarrageController> holderMap;
    /**
     * Released controllers waiting to be reused by refreshBarrage or submitBarrage.
     */
    private Queue<BarrageController> recycledHolders;
    /**
     * Transform from updateMatrix, applied in onDraw and inverted in touch dispatch.
     */
    private Matrix canvasMatrix;
    private Matrix tempMatrix;
    private String selectedPicId;
    private DalsaTorReadingBaseActivity activity;
    public int pageIndex = -1;
    /**
     * Divides the clip edges in onDraw; setSelectedPicId never sets it to 0.
     */
    private float scale = 1;
    private float[] matrixValues = new float[9];
    private Rect childRect = new Rect();
    private float touchX, touchY;
    /**
     * Rebuilt for each child checked during touch dispatch and exposed via getMatrixRect.
     */
    private Rect matrixRect = new Rect();
    private View touchedChild;
    private int[] childLocation = new int[2];


    public DalsaTorBarrageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState();
    }

    private String buildKey(ComicSectionPicInfo picInfo) {
        return picInfo.comicId + "-" + picInfo.picId;
    }

    private void initState() {
        // Children may draw outside the container's bounds, and onDraw runs even though a
        // ViewGroup skips it by default.
        setClipChildren(false);
        setWillNotDraw(false);
        barrageViews = new LinkedList<>();
        holderMap = new ArrayMap<>();
        recycledHolders = new LinkedList<>();
        canvasMatrix = new Matrix();
        tempMatrix = new Matrix();
    }

    public void setActivity(DalsaTorReadingBaseActivity activity) {
        this.activity = activity;
    }

    public void clearBarrages() {
        if (holderMap != null) {
            for (int i = 0; i < holderMap.size(); i++) {
                // Releases every controller, then also empties the recycle queue so released
                // controllers are not handed out again.
                holderMap.valueAt(i).release();
            }
            holderMap.clear();
        }
        if (barrageViews != null) {
            barrageViews.clear();
        }
        if (recycledHolders != null) {
            recycledHolders.clear();
        }
    }

    public void updateMatrix(Matrix matrix) {
        canvasMatrix.set(matrix);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // An exception from drawing children is printed and dropped rather than propagated out of
        // the draw pass.
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        canvasMatrix.getValues(matrixValues);
        // 记录touch point
        touchX = event.getX();
        touchY = event.getY();
        // Touches are remapped only when the matrix has a scale X other than 1 or 0 and a nonzero
        // scale Y; otherwise the event goes to the normal dispatch.
        if (matrixValues[0] != 1 && matrixValues[0] != 0 && matrixValues[4] != 0) {
            event.getRawX();
            event.getRawY();
            // Maps screen coordinates back into unscaled space: X is divided by scale X, and Y has
            // the Y translation removed and is then divided by scale Y. E.g. scale 2, translation
            // 100 and raw Y 500 give (500 - 100) / 2 = 200.
            int toucRawX = (int) (event.getRawX() / matrixValues[0]);
            int toucRawY = (int) ((event.getRawY() - matrixValues[5]) / matrixValues[4]);
            int childCount = getChildCount();
            int i = 0;
            while (i < childCount) {
                // 寻找touche point 所在的childView
                touchedChild = getChildAt(i);
                touchedChild.getLocationOnScreen(childLocation);
                childRect.set(childLocation[0], childLocation[1], childLocation[0] + touchedChild.getWidth(), childLocation[1] + touchedChild.getHeight());
                matrixRect.set((int) (childLocation[0] * matrixValues[0]), (int) event.getRawY() - touchedChild.getHeight(), (int) (childLocation[0] * matrixValues[0] + touchedChild.getWidth()), (int) event.getRawY() + touchedChild.getHeight());
                // touche point 找到
                if (childRect.contains(toucRawX, toucRawY)) {
                    // A hit consumes every event of the gesture, but only ACTION_UP triggers the
                    // child's click.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        touchedChild.performClick();
                    }
                    return true;
                } else {
                    i++;
                }
            }
        }
        // 不在child中，交回原点事件
        event.setLocation(touchX, touchY);
        // No child was hit, so the event goes to the normal dispatch with the coordinates it
        // arrived with.
        boolean dispatchTouchEvent = super.dispatchTouchEvent(event);
        return dispatchTouchEvent;
    }

    public void resumeBarrages() {
        // Skipped while hidden; dispatchVisibility handles the controllers when visibility
        // changes.
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        if (holderMap != null) {
            for (int i = 0; i < holderMap.size(); i++) {
                holderMap.valueAt(i).resume();
            }
        }
    }

    public void removeBarrage(ComicSectionPicInfo picInfo) {
        if (picInfo == null || holderMap == null || holderMap.size() <= 0) {
            return;
        }
        String key = buildKey(picInfo);
        BarrageController barrageController = holderMap.get(key);
        if (barrageController != null) {
            barrageController.release();
            holderMap.remove(key);
            // The released controller is queued for reuse instead of being discarded.
            recycledHolders.offer(barrageController);
        }
    }

    public DalsaTorReadingBaseActivity getActivity() {
        return activity;
    }

    public Rect getMatrixRect() {
        return matrixRect;
    }

    public String getSelectedPicId() {
        return selectedPicId;
    }

    public void pauseBarrages() {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        if (holderMap != null) {
            for (int i = 0; i < holderMap.size(); i++) {
                holderMap.valueAt(i).pause();
            }
        }
    }

    public void scrollChildren(int length, int direction) {
        // direction 0: move the children vertically, otherwise scroll horizontally
        if (direction == 0) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = getChildAt(i);
                childAt.offsetTopAndBottom(length);
            }
            return;
        }
        // Any nonzero direction scrolls the whole container horizontally instead of offsetting the
        // children.
        scrollBy(length, 0);
    }

    public void setSelectedPicId(float value, String picId) {
        // A zero scale is ignored along with the picture id, which keeps onDraw from dividing by
        // zero.
        if (value == 0) {
            return;
        }
        selectedPicId = picId;
        scale = value;
    }

    public void refreshBarrage(final ComicSectionPicInfo picInfo, int pageIndex) {
        try {
            if (getVisibility() != VISIBLE) {
                return;
            }
            if (picInfo.mComicRecommendPageInfo != null) {  // 推荐页不处理弹幕
                return;
            }
            // pageIndex is recorded only after the visibility and recommend-page checks pass.
            this.pageIndex = pageIndex;
            if (holderMap == null) {
                return;
            }
            String key = buildKey(picInfo);
            BarrageController barrageController = holderMap.get(key);
            // With no controller yet, one is set up only for the selected picture, taking a
            // recycled one first; any other picture is left alone.
            if (barrageController == null) {
                if (getSelectedPicId().equals(picInfo.picId)) {
                    barrageController = recycledHolders.poll();
                    if (barrageController == null) {
                        barrageController = new BarrageController(this);
                    }
                    barrageController.setDataSource(picInfo);
                    holderMap.put(key, barrageController);
                    barrageController.start();
                }
                return;
            } else {
                // An existing controller keeps running for the selected picture, resumed if paused
                // or started if never started, and is released and recycled otherwise.
                if (getSelectedPicId().equals(picInfo.picId)) {
                    if (barrageController.isStarted()) {
                        if (barrageController.isPaused()) {
                            barrageController.resume();
                        }
                    } else {
                        barrageController.start();
                    }
                } else {
                    removeBarrage(picInfo);
                }
            }
        } catch (Exception ex) {
            // Any exception in the refresh is printed and swallowed.
            ex.printStackTrace();
        }
    }

    public void submitBarrage(ComicSectionPicInfo picInfo, ComicBarrageInfo barrageInfo) {
        // Both arguments are required; a null throws IllegalArgumentException naming which one.
        if (picInfo == null || barrageInfo == null) {
            throw new IllegalArgumentException("submitBarrage : " + (picInfo == null ? "picInfo = null" : "barrageInfo = null"));
        }
        int length = BarrageConfig.dimenResId;
        // Image spans in the content are scaled by the picture's initial scale and the configured
        // dimension before any controller sees the barrage.
        DalsaTorBarrageView.scaleImageSpans(barrageInfo.content, picInfo.initScale, ComicViewUtil.getDimensionValue(getContext(), length));
        if (holderMap == null) {
            return;
        }
        String key = buildKey(picInfo);
        BarrageController barrageController = holderMap.get(key);
        // An active controller takes the barrage directly; otherwise a controller is set up with a
        // one-item list that also replaces picInfo.barrageList.
        if (barrageController != null) {
            barrageController.submitBarrage(barrageInfo);
        } else {
            barrageController = recycledHolders.poll();
            if (barrageController == null) {
                barrageController = new BarrageController(this);
            }
            List<ComicBarrageInfo> barrages = new ArrayList<>();
            barrages.add(barrageInfo);
            picInfo.barrageList = barrages;
            barrageController.setDataSource(picInfo);
            holderMap.put(key, barrageController);
            barrageController.start();
        }
    }

    public void dispatchVisibility(int visibility) {
        if (holderMap == null) {
            return;
        }

        for (int i = 0; i < holderMap.size(); i++) {
            BarrageController value = holderMap.valueAt(i);
            // 有起始的弹幕
            if (value.isStarted()) {
                // Only started controllers react: VISIBLE calls pauseViews, GONE calls stopViews,
                // and INVISIBLE changes nothing.
                if (visibility == VISIBLE) {
                    value.pauseViews();
                } else if (visibility == GONE) {
                    value.stopViews();
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The update matrix is applied after the canvas's current transform, and the clip's
        // horizontal edges are divided by scale. E.g. scale 2 with left 0 and right 1080 clips x
        // to 0..540.
        canvas.getMatrix(tempMatrix);
        tempMatrix.preConcat(canvasMatrix);
        canvas.setMatrix(tempMatrix);
        canvas.clipRect(getLeft() / scale, getTop(), getRight() / scale, getBottom());
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child positions come from the controllers rather than from this container.
        if (holderMap == null) return;
        for (int i = 0; i < holderMap.size(); i++) {
            holderMap.valueAt(i).updateViewPositions(changed, l, t, r, b);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with the container's own specs, and super then sizes the container
        // from those same specs.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setVisibility(int visibility) {
        // Controllers are notified before the view's own visibility changes.
        dispatchVisibility(visibility);
        super.setVisibility(visibility);
    }
}
