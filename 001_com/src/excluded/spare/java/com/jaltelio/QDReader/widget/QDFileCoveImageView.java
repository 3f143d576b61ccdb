/*
 * Draws up to four book covers of a category as a 2x2 mosaic. setCoverData or setCompactCoverData
 * stores the category, picks the cell and image sizes, and calls loadCovers. loadCovers records
 * one key per book in tags and requests each bitmap through NetTask with the shared
 * CoverLoadCallback. addBitmap takes a loaded bitmap with its key, scales it, and stores it at the
 * slot whose tag matches; once every slot is filled the view redraws, and onDraw places slots 0 to
 * 3 in the four corners.
 */
package com.jaltelio.QDReader.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.api.ReadingRequestHelper;
import com.jaltelio.QDReader.components.entity.BookCategory;
import com.jaltelio.QDReader.components.entity.BookInfo;
import com.jaltelio.QDReader.core.network.NetCallback;
import com.jaltelio.QDReader.core.network.NetTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QDFileCoveImageView extends View {
    Bitmap coverBitmap;
    /**
     * Scaled covers keyed by slot index 0 to 3, which is the position of the matching key in tags.
     */
    Map<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();
    /**
     * Image keys in request order: a cover URL for books without a local file, or a counter string
     * for local ones.
     */
    List<String> tags = new ArrayList<String>();
    Context context;
    boolean fitMode = true;
    private Canvas canvas;
    private int drawX;
    private int drawY;
    private int paddingX;
    private int paddingY;
    private int cellWidth;
    private int cellHeight;
    int bitmapWidth;
    int bitmapHeight;
    private BookCategory coverInfo;
    /**
     * Starts at -5 and is raised before each use, so local books get keys "-4", "-3" and so on; it
     * is never reset, so each local request gets a new key.
     */
    private int localImageCounter = -5;
    int placeHolderCounter = -5;
    NetCallback loadListener = new CoverLoadCallback(this);

    public QDFileCoveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paddingX = context.getResources().getDimensionPixelSize(R.dimen.length_5);
        paddingY = context.getResources().getDimensionPixelSize(R.dimen.length_6_5);
        // The cell is the length_53 by length_73 box minus padding on both sides, and each image
        // is half of what is left after three paddings, so two images fit side by side; e.g. with
        // length_53 at 106 px and paddingX at 10 px, cellWidth is 86 and bitmapWidth is (106 - 30)
        // / 2 = 38.
        cellWidth = context.getResources().getDimensionPixelSize(R.dimen.length_53) - 2 * paddingX;
        cellHeight = context.getResources().getDimensionPixelSize(R.dimen.length_73) - 2 * paddingY;
        bitmapWidth = (context.getResources().getDimensionPixelSize(R.dimen.length_53) - 3 * paddingX) / 2;
        bitmapHeight = (context.getResources().getDimensionPixelSize(R.dimen.length_73) - 3 * paddingY) / 2;
    }

    public final void setCoverData(BookCategory category) {
        // Empty categories are ignored and keep whatever was loaded before; the compact variant
        // below has no such check.
        if (category.getBooks().size() > 0 ){
            fitMode = true;
            coverInfo = category;
            loadCovers();
        }
    }

    public final void setCompactCoverData(BookCategory category) {
        fitMode = false;
        coverInfo = category;
        // Compact mode switches to the larger length_90 by length_120 box with its own paddings,
        // using the same formulas as the constructor.
        this.paddingX = context.getResources().getDimensionPixelSize(R.dimen.length_6);
        this.paddingY = context.getResources().getDimensionPixelSize(R.dimen.length_8);
        this.cellWidth = context.getResources().getDimensionPixelSize(R.dimen.length_90) - 2 * paddingX;
        this.cellHeight = context.getResources().getDimensionPixelSize(R.dimen.length_120) - 2 * paddingY;
        this.bitmapWidth = (context.getResources().getDimensionPixelSize(R.dimen.length_90) - 3 * paddingX) / 2;
        this.bitmapHeight = (context.getResources().getDimensionPixelSize(R.dimen.length_120) - 3 * paddingY) / 2;
        loadCovers();
    }

    private void loadCovers() {
        String imgKey;
        // Both collections are cleared first so slots from an earlier category are not drawn with
        // the new one.
        tags.clear();
        bitmaps.clear();
        // i <= 3 caps the mosaic at four books, one per corner slot.
        for (int i = 0; (i < coverInfo.getBooks().size()) && (i <= 3); i++) {
            // An empty filePath means the cover is fetched by the URL for its bookId; a non-empty
            // path gets a counter key instead.
            if(((BookInfo) coverInfo.getBooks().get(i)).filePath.equals("")){
                imgKey = ReadingRequestHelper.getCoverUrl(((BookInfo) coverInfo.getBooks().get(i)).bookId);
            }else{
                localImageCounter++;
                imgKey = String.valueOf(localImageCounter);
            }

            // The key must be in tags before the request, because addBitmap finds the slot by
            // matching against this list.
            tags.add(imgKey);
            NetTask task = new NetTask();
            task.loadBitmap(imgKey, loadListener);
        }
    }

    // Scales a loaded cover to the cell size and stores it at the slot of its key
    void addBitmap(Bitmap bitmap, String key) {
        int i = 0;
        Bitmap scaled;
        // Each axis is scaled on its own to exactly bitmapWidth by bitmapHeight, so the aspect
        // ratio is not kept; e.g. a 200 x 300 cover with a 38 x 50 target scales by 0.19 and about
        // 0.167.
        if (fitMode) {
            float scaleX = (float) bitmapWidth / bitmap.getWidth();
            float scaleY = (float) bitmapHeight / bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(scaleX, scaleY);
            scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } else {
            float scaleX = (float) bitmapWidth / bitmap.getWidth();
            float scaleY = (float) bitmapHeight / bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(scaleX, scaleY);
            scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        // Only the first matching tag gets the bitmap; a key not in tags is dropped, though the
        // scaled copy is still made.
        for (; i < tags.size(); i++) {
            if (key.equals(tags.get(i))) {
                bitmaps.put(i, scaled);
                break;
            }
        }
        // The redraw waits until every requested slot has a bitmap; e.g. with three books, the
        // third arrival calls invalidate.
        if (bitmaps.size() == tags.size()) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas drawCanvas) {
        try {
            super.onDraw(drawCanvas);
            canvas = drawCanvas;
            drawBitmaps();
        } catch (Exception e) {
            loadCovers();
        }
    }

    private synchronized void drawBitmaps() {
        if (bitmaps.size() != 0) {
            for (Map.Entry<Integer, Bitmap> entry : bitmaps.entrySet()) {
                int index = entry.getKey();
                Bitmap bitmap = entry.getValue();

                if( bitmap == null )
                    continue;

                if( canvas == null )
                    return;

                if( bitmap == null )
                    return;

                // Slot 0 is top-left, 1 top-right, 2 bottom-left and 3 bottom-right; right and
                // bottom slots are aligned to the cell edge by subtracting the bitmap size.
                if (index == 0) {
                    drawX = 0;
                    drawY = 0;
                } else if (index == 1) {
                    drawX = this.cellWidth - bitmap.getWidth();
                    drawY = 0;
                } else if (index == 2) {
                    drawX = 0;
                    drawY = this.cellHeight - bitmap.getHeight();
                } else if (index == 3) {
                    drawX = this.cellWidth - bitmap.getWidth();
                    drawY = this.cellHeight - bitmap.getHeight();
                }
                canvas.drawBitmap(bitmap, drawX, drawY, null);
            }
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // An opacity other than PixelFormat.OPAQUE (-1) gets ARGB_8888 to keep transparency, and
        // opaque drawables use RGB_565; a drawable without an intrinsic size reports -1, which
        // Bitmap.createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(w, h, drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
