/*
 * Extends AppCompatImageView so that it reads a fit mode from its styleable attributes and, when
 * that mode is set, rebuilds a uniform scale matrix. The matrix is rebuilt whenever the frame
 * changes or a drawable is set, because either can happen first and both the view size and the
 * drawable are needed. At construction the view also lowers its alpha under the same two night
 * checks that the delegate uses.
 */
package android.support.v7.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.jaltelio.QDReader.ViewStyleables;
import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.util.NightModeUtil;

/**
 * MATRIX模式下按宽或按高等比缩放图片
 */
public class QDAppCompatImageView extends AppCompatImageView{
    /**
     * With FIT_X, the drawable's intrinsic width is scaled to the content width; with FIT_Y, its
     * intrinsic height is scaled to the content height. A fitMode of -1 turns fitting off.
     */
    public static final int FIT_X = 0;
    public static final int FIT_Y = 1;

    private Drawable drawable;
    private int fitMode = -1;
    /**
     * This flag becomes true after the first setFrame. Before that, getWidth and getHeight cannot
     * yet give the content size, so no matrix is built.
     */
    private boolean sizeReady = false;
    private Matrix matrix;

    public QDAppCompatImageView(Context context) {
        this(context,null);
    }

    public QDAppCompatImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QDAppCompatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, ViewStyleables.QDAppCompatImageView, defStyleAttr, 0);
        fitMode = array.getInt(0, -1);
        array.recycle();

        setNightAlaph(context);
    }



    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean re = super.setFrame(l, t, r, b);
        // The flag is set and the matrix applied only after super.setFrame has stored the new
        // bounds, so getWidth and getHeight already return the new size.
        sizeReady = true;
        applyFitMatrix();
        return re;
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        // This field has no initializer, so a drawable that the superclass constructor sets
        // through this override is kept after the subclass fields are initialized.
        this.drawable = drawable;
        applyFitMatrix();
    }

    @SuppressLint("WrongConstant")
    private void setNightAlaph(Context context){
        if(QDThemeManager.getNightMode() == 1
                && NightModeUtil.isNightModeEnabled(context)){
            setAlpha(0.5f);
        }
    }

    private void applyFitMatrix(){
        // The matrix is computed only under ScaleType.MATRIX, because setImageMatrix has no
        // visible effect under any other scale type.
        if(fitMode == -1 || !sizeReady || drawable == null || getScaleType() != ScaleType.MATRIX){
            return;
        }
        int w= drawable.getIntrinsicWidth();
        int h= drawable.getIntrinsicHeight();

        int viewW = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewH = getHeight() - getPaddingTop() - getPaddingBottom();

        // Drawables without an intrinsic size report values of 0 or less. Dividing by them would
        // give infinite or negative scales, so they are skipped.
        if(w<=0 || h<=0){
            return;
        }
        if(matrix == null){
            matrix = new Matrix();
        }else{
            matrix.reset();
        }
        float scale;
        // Both axes get the same factor, so the aspect ratio is kept and the matrix adds no
        // translation. For example, an intrinsic width of 200 and a content width of 600 give a
        // scale of 3.0, and the drawn height is then three times the intrinsic height, even if
        // that overflows the view.
        if(fitMode == FIT_X){
             scale = viewW/(float)w;
            matrix.setScale(scale,scale);
        }else if(fitMode == FIT_Y){
            scale = viewH/(float)h;
            matrix.setScale(scale,scale);
        }
        setImageMatrix(matrix);
    }
}
