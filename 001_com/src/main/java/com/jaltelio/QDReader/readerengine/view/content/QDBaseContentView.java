/*
 * Draws one reader page and, while text is being marked, the selection highlight and the start and
 * end handles over it. Subclasses supply drawContent. onDraw draws the background hook, then the
 * highlight lines when markMode is set, then the content, then the handles when markMode and
 * showMarkIndicators are both set. enterMarkMode also paints the same sequence into an off-screen
 * bitmap, which is wrapped as an oval, bitmap-filled drawable. Only the size-based constructor
 * creates the renderer and calls initPaint, so the methods that use the renderer or strokePaint
 * need a view built that way.
 */
package com.jaltelio.QDReader.readerengine.view.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;

import com.jaltelio.QDReader.component.monitor.ReadAnalyticsReport;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.jaltelio.QDReader.readerengine.utils.RichPageRenderer;
import com.jaltelio.QDReader.readerengine.utils.render.BitmapPageRenderer;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.ixlefen.readercore.PageRenderer;

import java.util.Vector;

public abstract class QDBaseContentView extends View {
    protected int width;
    protected int height;
    protected boolean isStartTTS;
    protected boolean markMode;
    protected long qdBookId;
    protected QDRichPageItem pageItem;
    protected Vector<QDRichPageItem> pageItems;
    protected RichPageRenderer renderer;
    protected ReaderLayoutConfig pageManager;
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;
    /**
     * Set by enterMarkMode; startMarking turns marking on with this still false.
     */
    private boolean markActive;
    private QDBookMarkItem bookMarkItem;
    private Paint strokePaint;
    private ShapeDrawable circleDrawable;
    private int indicatorRadius;
    /**
     * Private and never reassigned in this class, so handles are drawn whenever the marking state
     * allows.
     */
    private boolean showMarkIndicators = true;

    public QDBaseContentView(Context context, int width, int height, ReaderLayoutConfig manager) {
        super(context);
        new Matrix();

        // Placeholder until initPaint replaces it with 45dp.
        this.indicatorRadius = 90;
        this.width = width;
        this.height = height;
        this.pageManager = manager;
        // The renderer is sized once to the page's width and height; setHeight does not resize it.
        renderer = new BitmapPageRenderer(pageManager,false,width,height);
        renderer.setContext(context);

        // Runs inside this constructor after pageManager, width and height are set. An override
        // therefore runs before the subclass's own constructor body and may rely only on these
        // fields.
        initPaint();
    }

    public QDBaseContentView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        new Matrix();

        this.indicatorRadius = 90;
    }

    protected int dpToPx(float paramFloat) {
        return DensityUtil.dpToPx(paramFloat);
    }

    public long getQDBookId() {
        return qdBookId;
    }

    protected void initPaint() {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(dpToPx(3f));

        // Replaces the constructor's 90, so the oval is 90dp across; at 3x density the radius is
        // 135px.
        indicatorRadius = dpToPx(45f);
    }

    public void setIsStartTTS(boolean startTTS) {
        isStartTTS = startTTS;
    }

    public void enterMarkMode(float x, float y, final QDBookMarkItem item) {
        markMode = true;
        markActive = true;

        bookMarkItem = item;

        // The cache is allocated once and reused across mark sessions until release(). Its size is
        // fixed here, so a later setHeight does not resize it.
        if (cacheBitmap == null) {
            try {
                // RGB_565 uses 2 bytes per pixel and has no alpha; a 1080x1920 page takes about 4
                // MB. On failure the cache stays null, and redrawCache then returns without
                // drawing.
                cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                cacheCanvas = new Canvas(cacheBitmap);
            } catch (OutOfMemoryError e) {
                Logger.exception(e);
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        redrawCache();
    }

    private void redrawCache() {
        if (cacheCanvas == null) {
            return;
        }

        // The highlight goes under the content so the text stays readable, and the handles go on
        // top. onDraw uses the same order.
        drawBackground(cacheCanvas);

        drawMarkLines(cacheCanvas);

        drawContent(cacheCanvas);

        if (showMarkIndicators) {
            drawMarkStartIndicator(cacheCanvas);
            drawMarkEndIndicator(cacheCanvas);
        }

        if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
            // Builds a new circleDrawable from the fresh cache on every redraw, replacing the
            // previous one.
            createIndicatorDrawable(cacheBitmap);
        }
    }

    protected void drawBackground(Canvas canvas) {

    }

    private void createIndicatorDrawable(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        try {
            // Both sides are scaled by 1, so the shader's bitmap has the cache's exact size.
            Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, 1 * bitmap.getWidth(), 1 * bitmap.getHeight(), true);
            if (newBitmap == null || newBitmap.isRecycled()) {
                return;
            }

            BitmapShader bitmapShader = new BitmapShader(newBitmap, Shader.TileMode.CLAMP,  // 横向拉伸
                    Shader.TileMode.CLAMP); // 纵向拉伸
            circleDrawable = new ShapeDrawable(new OvalShape());
            circleDrawable.getPaint().setShader(bitmapShader);
            // The bounds are twice the radius: at 45dp and 3x density that is 270x270px.
            circleDrawable.setBounds(0, 0, indicatorRadius * 2, indicatorRadius * 2);

            // Theme mode 1 gets a grey outline and every other mode a white one.
            if (QDReaderUserSetting.getInstance().getThemeMode() == 1) {
                strokePaint.setColor(0xFF777777);
            } else {
                strokePaint.setColor(Color.WHITE);
            }

        } catch (OutOfMemoryError e) {
            Logger.exception(e);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    protected abstract void drawContent(Canvas canvas);


    private void drawMarkLines(Canvas canvas) {
        if (bookMarkItem == null) {
            return;
        }

        RichPageRenderer.drawHighlightRects(canvas, bookMarkItem.getMarkLineRectList(), bookMarkItem.mIsTitleSelected);
    }

    private void drawMarkStartIndicator(Canvas canvas) {
        if (bookMarkItem == null) {
            return;
        }

        // A selected title gets the highlight but no start or end handle.
        if (bookMarkItem.mIsTitleSelected) {
            return;
        }

        Rect markLineStartRect = bookMarkItem.getMarkLineStartRect();
        if (markLineStartRect == null || markLineStartRect.isEmpty()) {
            return;
        }

        // The renderer returns where it drew the handle, and that area is written back onto the
        // mark item.
        Rect indicatorRect = renderer.drawBookmarkLeft(canvas, markLineStartRect);
        if (indicatorRect != null) {
            bookMarkItem.setMarkLineStartIndicatorRect(indicatorRect);
        }
    }

    private void drawMarkEndIndicator(Canvas canvas) {
        if (bookMarkItem == null) {
            return;
        }

        if (bookMarkItem.mIsTitleSelected) {
            return;
        }

        Rect markLineEndRect = bookMarkItem.getMarkLineEndRect();
        if (markLineEndRect == null || markLineEndRect.isEmpty()) {
            return;
        }

        Rect indicatorRect = renderer.drawBookmarkRight(canvas, markLineEndRect);
        if (indicatorRect != null) {
            bookMarkItem.setMarkLineEndIndicatorRect(indicatorRect);
        }
    }

    /**
     * Leaves bookMarkItem and the cache bitmap in place; only release clears them.
     */
    public void endMarking() {
        markMode = false;
        markActive = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Called before any drawing on every frame; renderFinish is reported after the frame.
        PageRenderer.notifyCurrentPage();

        drawBackground(canvas);
        if (markMode) {
            drawMarkLines(canvas);
        }

        drawContent(canvas);

        if (markMode && showMarkIndicators) {
            drawMarkStartIndicator(canvas);

            drawMarkEndIndicator(canvas);
        }

        ReadAnalyticsReport.Companion.getInstance().renderFinish();
    }

    /**
     * Recycles the cache bitmap and clears the fields, so a later enterMarkMode allocates a new
     * one.
     */
    public void release() {
        if (renderer != null) {
            renderer.releaseSpannable();
        }

        // Nulled after recycling so a later enterMarkMode allocates a new bitmap instead of
        // drawing into a recycled one.
        recycleBitmap(cacheBitmap);
        cacheBitmap = null;
        cacheCanvas = null;

        if (circleDrawable != null) {
            circleDrawable.setCallback(null);
        }

        bookMarkItem = null;
        markActive = false;
    }

    protected void recycleBitmap(Bitmap b) {
        if (b != null) {
            b.recycle();
        }
    }

    public void setRenderRect(Rect rect) {
        this.renderer.setClipRect(rect);
    }

    /**
     * The x and y values are ignored. The cache is repainted only if enterMarkMode has allocated
     * it; the on-screen view is not invalidated here.
     */
    public void updateMarkItem(float x, float y, QDBookMarkItem item) {
        bookMarkItem = item;
        redrawCache();
    }

    /**
     * Shows the highlight and handles on the next draw but, unlike enterMarkMode, allocates no
     * cache bitmap.
     */
    public void startMarking() {
        markMode = true;
        markActive = false;
    }

    public void setChapterContent(QDSpannableStringBuilder chapterContent) {
        renderer.setSpannable(chapterContent);
    }

    public void setCurrentPageIndex(int index) {
        renderer.setReadLineIndex(index);
    }

    /**
     * Only the field changes; the renderer and any cache bitmap keep the size they were given at
     * creation.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public void setPageItem(QDRichPageItem paramQDPageItem) {
        pageItem = paramQDPageItem;
        renderer.setCurrentPage(paramQDPageItem);
    }

    public void setPageItems(Vector<QDRichPageItem> pageItems) {
        this.pageItems = pageItems;
    }

    public void setQDBookId(long qdBookId) {
        this.qdBookId = qdBookId;
    }

}
