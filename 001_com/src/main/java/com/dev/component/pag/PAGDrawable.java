/*
 * Drawable that paints nothing itself and serves as a Glide result carrying a PAGFile and a repeat
 * count. Its Animatable methods forward to an optional Animatable set through setAnimatable. While
 * none is set they do nothing, and isRunning returns false. release drops both the animatable and
 * the file, so later start, stop and isRunning calls do nothing.
 */
package com.dev.component.pag;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.matrix.trace.core.AppMethodBeat;

import org.libpag.PAGFile;

public class PAGDrawable extends Drawable implements Animatable {

    private PAGFile file;

    /**
     * Only stored and returned; nothing in this class reads it for drawing.
     */
    private int repeatCount;

    private Animatable animatable;

    /**
     * Stores the given file as is; the repeat count stays 0 until setRepeatCount.
     */
    PAGDrawable(PAGFile PAGFile) {
        this.file = PAGFile;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    @NonNull
    public PAGFile getFile() {
        return file;
    }

    public void release() {
        animatable = null;
        file = null;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // nothing to do here, placeholder to superclass
    }

    @Override
    public void setAlpha(int alpha) {
        // nothing to do here, placeholder to superclass
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // nothing to do here, placeholder to superclass
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Package-private, so only code in this package can attach the object that start, stop and
     * isRunning forward to.
     */
    void setAnimatable(Animatable animatable) {
        this.animatable = animatable;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    @Override
    public boolean isRunning() {
        AppMethodBeat.i(131655);
        if(animatable!=null){
            boolean result = animatable.isRunning();
            AppMethodBeat.o(131655);
            return result;
        }else{
            AppMethodBeat.o(131655);
            return false;
        }
    }

    @Override
    public void start() {
        AppMethodBeat.i(131651);
        if(animatable!=null){
            animatable.start();
        }
        AppMethodBeat.o(131651);
    }

    @Override
    public void stop() {
        AppMethodBeat.i(131653);
        if(animatable!=null){
            animatable.stop();
        }
        AppMethodBeat.o(131653);
    }
}
