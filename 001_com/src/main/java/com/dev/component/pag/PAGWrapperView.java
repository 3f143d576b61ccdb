/*
 * FrameLayout that shows a PAG animation in a PAGView child, or a plain ImageView placeholder when
 * PagSoUtil.checkPagSoExist fails, the SDK is below KitKat or forcePlaceholder is set. initView
 * builds the child from the XML attributes and runs again whenever setForcePlaceHolder changes the
 * mode. A null pagView therefore marks placeholder mode, and the playback and file methods then do
 * nothing. A relative path is read from under ResourceHub.getImageSavePath() when a file exists
 * there, otherwise from assets. When that gives no PAGFile, the path is fetched through Glide from
 * a fixed remote base URL into PAGViewTarget subclasses that set the file on the current pagView.
 */
package com.dev.component.pag;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.qd.ui.component.util.ComponentLog;
import com.qd.ui.component.util.FileReadUtils;
import com.qd.ui.component.util.PagSoUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.ResourceHub;
import app.resources.StyleableRes;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.Executor;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class PAGWrapperView extends FrameLayout {

    /**
     * Null in placeholder mode; the playback and file methods check it before use.
     */
    private PAGView pagView;
    /**
     * Set only by the placeholder branches of initView; the placeholder setters do nothing while
     * it is null.
     */
    private ImageView placeholderView;
    /**
     * Resource id from pag_image_placeholder; 0 leaves the placeholder ImageView empty.
     */
    private int placeholderRes;
    /**
     * Updated by setRepeatCount even in placeholder mode, so a later initView applies the latest
     * value.
     */
    private int repeatCount;
    /**
     * Relative path from pag_file_assets, loaded by initView; null or empty means no initial file.
     */
    private String fileAssetPath;
    /**
     * Applied only in initView; setCacheEnable does not update it, so a rebuild by
     * setForcePlaceHolder restores the XML value.
     */
    private boolean cacheEnabled;
    /**
     * Always false during construction, so the first initView never forces the placeholder.
     */
    private boolean forcePlaceholder;

    public PAGWrapperView(Context context) {
        this(context,null);
    }

    public PAGWrapperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All attributes are read before initView, which depends on them; the TypedArray is recycled
     * first because initView does not use it.
     */
    public PAGWrapperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(127905);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.PAGWrapperView);
        placeholderRes = typedArray.getResourceId(StyleableRes.PAGWrapperView_pag_image_placeholder,0);
        repeatCount = typedArray.getInt(StyleableRes.PAGWrapperView_pag_repeat_count,0);
        fileAssetPath = typedArray.getString(StyleableRes.PAGWrapperView_pag_file_assets);
        cacheEnabled = typedArray.getBoolean(StyleableRes.PAGWrapperView_pag_cache,false);
        typedArray.recycle();
        initView(context);
        AppMethodBeat.o(127905);
    }

    /**
     * Removing all children first lets a rebuild replace the previous PAGView or ImageView instead
     * of stacking a second one.
     */
    private void initView(Context context) {
        AppMethodBeat.i(127925);
        removeAllViews();
        if (PagSoUtil.checkPagSoExist(context)) {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT && !forcePlaceholder){
                try {
                    //可能出现找不到so库的情况
                    pagView = new PAGView(context);
                    PAGFile pagFile = null;
                    // With no asset path the PAGView is still added, empty, and the loadFromGlide
                    // call below returns at once on the empty path.
                    if(!TextUtils.isEmpty(fileAssetPath)){
                        File file = new File(ResourceHub.getImageSavePath()+fileAssetPath);
                        // An existing saved file wins over assets; if its bytes read as null,
                        // assets are skipped and the path goes straight to Glide.
                        if(file.exists()){
                            byte[] content = FileReadUtils.readFileBytes(file);
                            if(content!=null){
                                pagFile = PAGFile.Load(content);
                            }
                        }else{
                            pagFile = PAGFile.Load(getContext().getAssets(), fileAssetPath);
                        }
                    }
                    // Repeat count and cache flag are applied before any file is set, and the view
                    // is added even when no file is found yet.
                    pagView.setRepeatCount(repeatCount);
                    pagView.setCacheEnabled(cacheEnabled);
                    addView(pagView,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
                    if (pagFile != null) {
                        ComponentLog.debug("PAGFile","initView PAGFile has found, ---width=="+pagFile.width() +"     ---height=="+pagFile.height());
                        pagView.setFile(pagFile);
                    }else{
                        ComponentLog.debug("PAGFile","initView PAGFile not found, load from glide");
                        loadFromGlide(fileAssetPath);
                    }
                }catch (UnsatisfiedLinkError | NoClassDefFoundError error){
                    ComponentLog.error(error.getMessage());
                }catch (Throwable t){
                    ComponentLog.logException(t);
                }
            }else{
                pagView = null;
                placeholderView = new ImageView(context);
                if(placeholderRes!=0){
                    placeholderView.setImageResource(placeholderRes);
                }
                addView(placeholderView);
            }
        }else {
            placeholderView = new ImageView(context);
            if(placeholderRes!=0){
                placeholderView.setImageResource(placeholderRes);
            }
            addView(placeholderView);
        }
        AppMethodBeat.o(127925);
    }

    /**
     * Runs on the background scheduler from setFilePathAndFlush against the captured PAGView,
     * using the same saved-file, assets, Glide order as initView. It rewinds to progress 0 and
     * flushes, then emits one item and completes, so playAfterFlush runs once on the main thread.
     * On the Glide branch the item is still emitted at once, so play starts on the current content
     * and the fetched file is set when its target fires.
     */
    private void loadFileAndFlush(PAGView pagView, String filePath, long time, ObservableEmitter it) throws Exception {
        AppMethodBeat.i(127978);
        File file = new File(ResourceHub.getImageSavePath()+filePath);
        PAGFile pagFile = null;
        if(file.exists()){
            byte[] content = FileReadUtils.readFileBytes(file);
            if(content!=null){
                pagFile = PAGFile.Load(content);
            }
        }else{
            pagFile = PAGFile.Load(getContext().getAssets(), filePath);
        }
        if (pagFile != null) {
            ComponentLog.debug("PAGFile", "setFilePathAndFlush PAGFile has found, ---width==" + pagFile.width() + "     ---height==" + pagFile.height());
            pagView.setFile(pagFile);
        }else{
            ComponentLog.debug("PAGFile", "PAGFile not found, load from glide");
            loadFromGlide(filePath);
        }
        pagView.setProgress(0);
        pagView.flush();
        ComponentLog.debug("PAGFile", "setFilePathAndFlush set file time ====" + (System.currentTimeMillis() - time));
        it.onNext(new Object());
        it.onComplete();
        AppMethodBeat.o(127978);
    }

    /**
     * The emitted object is ignored; the logged time covers loading, flushing and the hop to the
     * main thread.
     */
    private void playAfterFlush(PAGView pagView, long time, Object o) throws Exception {
        AppMethodBeat.i(127972);
        pagView.play();
        Log.d("PAGFile", "setFilePathAndFlush flush time ====" + (System.currentTimeMillis() - time));
        AppMethodBeat.o(127972);
    }

    private void loadFromGlide(String filePath) {
        AppMethodBeat.i(127931);
        // Each early return repeats AppMethodBeat.o with the method's number, so every i call is
        // closed.
        if(TextUtils.isEmpty(filePath)){
            AppMethodBeat.o(127931);
            return;
        }
        Context c = getContext();
        // Glide rejects loads started for a destroyed Activity, so such a request is skipped.
        if (c instanceof Activity && ((Activity) c).isDestroyed()) {
            AppMethodBeat.o(127931);
            return;
        }
        Glide.with(this)
                .as(PAGFile.class)
                .load("https://pag-resources.example/Android/pag/" + filePath)
                .into(new PAGViewTarget(this,repeatCount){
                    @Override
                    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                        AppMethodBeat.i(133437);
                        onResourceReady((PAGFile) resource, transition);
                        AppMethodBeat.o(133437);
                    }

                    @Override
                    public void onResourceReady(@NonNull PAGFile resource, @Nullable Transition<? super PAGFile> transition) {
                        AppMethodBeat.i(133436);
                        // pagView is read when the result arrives, so after a switch to
                        // placeholder mode the file is dropped. Playback is not started here, and
                        // the base target's resourceLoaded stays false, so its onStart does not
                        // play either.
                        if (pagView != null) {
                            pagView.setFile(resource);
                            pagView.flush();
                        }
                        AppMethodBeat.o(133436);
                    }
                });
        AppMethodBeat.o(127931);

    }

    public void addAnimatorListener(Animator.AnimatorListener animatorListener){
        AppMethodBeat.i(127957);
        if(pagView!=null){
            pagView.addListener(animatorListener);
        }
        AppMethodBeat.o(127957);
    }


    public void flush(){
        AppMethodBeat.i(127954);
        if(pagView!=null){
            pagView.flush();
        }
        AppMethodBeat.o(127954);
    }

    public void freeCache() {
        AppMethodBeat.i(127945);
        if(pagView!=null){
            pagView.freeCache();
        }
        AppMethodBeat.o(127945);
    }

    public boolean isPlaying(){
        AppMethodBeat.i(127961);
        boolean result = pagView!=null && pagView.isPlaying();
        AppMethodBeat.o(127961);
        return result;
    }

    public PAGView getPAGView(){
        return pagView;
    }

    public void loadPagUrl(String path, PAGLoadCallback callback) {
        AppMethodBeat.i(127935);
        if(TextUtils.isEmpty(path) ) {
            AppMethodBeat.o(127935);
            return;
        }
        // The check is case-sensitive: "a.pag" loads, while "a.PAG" or "a.pag?v=2" is ignored with
        // no callback.
        if(!path.endsWith(".pag")){
            AppMethodBeat.o(127935);
            return;
        }
        Glide.with(this)
                .as(PAGFile.class)
                .load(path)
                .into(new PAGViewTarget(this,repeatCount){
                    @Override
                    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                        AppMethodBeat.i(127030);
                        onResourceReady((PAGFile) resource, transition);
                        AppMethodBeat.o(127030);
                    }

                    @Override
                    public void onResourceReady(@NonNull PAGFile resource, @Nullable Transition<? super PAGFile> transition) {
                        AppMethodBeat.i(127024);
                        // The callback fires only when a PAGView exists at delivery time; the file
                        // is shown but not played.
                        if (pagView != null) {
                            pagView.setFile(resource);
                            pagView.flush();
                            if(callback!=null){
                                callback.onLoaded();
                            }
                        }
                        AppMethodBeat.o(127024);
                    }
                });
        AppMethodBeat.o(127935);

    }

    public void play() {
        AppMethodBeat.i(127936);
        if(pagView!=null){
            pagView.play();
        }
        AppMethodBeat.o(127936);
    }

    public void removeAnimatorListener(Animator.AnimatorListener animatorListener){
        AppMethodBeat.i(127958);
        if(pagView!=null){
            pagView.removeListener(animatorListener);
        }
        AppMethodBeat.o(127958);
    }

    /**
     * Rewinds before playing, so a finished or half-played animation restarts from the beginning.
     */
    public void replay(){
        AppMethodBeat.i(127960);
        if(pagView!=null){
            pagView.setProgress(0);
            pagView.play();
        }
        AppMethodBeat.o(127960);
    }

    /**
     * Only frees the PAGView cache; playback is not stopped here.
     */
    @Override
    protected void onDetachedFromWindow() {
        AppMethodBeat.i(127968);
        super.onDetachedFromWindow();
        if(pagView!=null){
            pagView.freeCache();
        }
        AppMethodBeat.o(127968);
    }

    public PAGWrapperView setPlaceholderResource(int res){
        AppMethodBeat.i(127947);
        // Does nothing while no placeholder ImageView has been created, but still returns this for
        // chaining.
        if(placeholderView!=null){
            placeholderView.setImageResource(res);
        }
        AppMethodBeat.o(127947);
        return this;
    }

    public PAGWrapperView setPlaceholderDrawable(Drawable d){
        AppMethodBeat.i(127950);
        if(placeholderView!=null){
            placeholderView.setImageDrawable(d);
        }
        AppMethodBeat.o(127950);
        return this;
    }

    /**
     * When content is null or PAGFile.Load gives null, the current file stays; there is no Glide
     * fallback here.
     */
    public PAGWrapperView setPagBytes(byte[] content){
        AppMethodBeat.i(127943);
        if(pagView!=null){
            PAGFile file = null;
            if(content!=null){
                file = PAGFile.Load(content);
            }
            if (file != null) {
                ComponentLog.debug("PAGFile", "setPagFile PAGFile has found, ---width==" + file.width() + "     ---height==" + file.height());
                pagView.setFile(file);
            }
        }
        AppMethodBeat.o(127943);
        return this;
    }

    /**
     * Same lookup as initView. For "fx/a.pag", a saved file under the image save path is used when
     * it exists, otherwise assets, and a null result goes to Glide.
     */
    public PAGWrapperView setPagFilePath(String path){
        AppMethodBeat.i(127942);
        if(pagView!=null){
            PAGFile pagFile = null;
            File file = new File(ResourceHub.getImageSavePath()+path);
            if(file.exists()){
                byte[] content = FileReadUtils.readFileBytes(file);
                if(content!=null){
                    pagFile = PAGFile.Load(content);
                }
            }else{
                pagFile = PAGFile.Load(getContext().getAssets(), path);
            }
            if (pagFile != null) {
                ComponentLog.debug("PAGFile", "setPagFilePath PAGFile has found, ---width==" + pagFile.width() + "     ---height==" + pagFile.height());
                pagView.setFile(pagFile);
            }else{
                ComponentLog.debug("PAGFile", "setPagFilePath PAGFile not found, load from glide");
                loadFromGlide(path);
            }
        }
        AppMethodBeat.o(127942);
        return this;
    }

    public PAGWrapperView setRepeatCount(int count) {
        AppMethodBeat.i(127952);
        repeatCount = count;
        if(pagView!=null){
            pagView.setRepeatCount(repeatCount);
        }
        AppMethodBeat.o(127952);
        return this;
    }

    public void setCacheEnable(boolean enable){
        AppMethodBeat.i(127963);
        if(pagView!=null){
            pagView.setCacheEnabled(enable);
        }
        AppMethodBeat.o(127963);
    }

    @SuppressLint("CheckResult")
    public void setFilePathAndFlush(String path) {
        AppMethodBeat.i(127955);
        // With a PAGView present, setFile, setProgress(0) and flush run inside loadFileAndFlush on
        // the background scheduler, and only play is posted to the main thread; in placeholder
        // mode nothing happens.
        if(pagView!=null) {
            if(pagView.isPlaying()){
                pagView.stop();
            }
            long t = System.currentTimeMillis();
            // The view is taken now: a later setForcePlaceHolder(true) clears the field while
            // the file loads.
            PAGView view = pagView;
            Executor executor = ResourceHub.getExecutor();
            // Falls back to Schedulers.io() when ResourceHub supplies no executor. The Disposable
            // is discarded, so the chain runs to completion on its own.
            Observable.create(it -> loadFileAndFlush(view, path, t, it))
                    .subscribeOn(executor!=null?Schedulers.from(executor):Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> playAfterFlush(view, t,o));
        }
        AppMethodBeat.o(127955);
    }

    /**
     * Rebuilds only when the value changes. The rebuild reloads the XML fileAssetPath, so a file
     * set later by another method is not carried over, and listeners added to the old PAGView go
     * with it.
     */
    public void setForcePlaceHolder(boolean force){
        AppMethodBeat.i(127965);
        if(this.forcePlaceholder!=force){
            this.forcePlaceholder = force;
            initView(getContext());
        }
        AppMethodBeat.o(127965);
    }

    public double getProgress() {
        // Returns 0 in placeholder mode.
        return pagView != null ? pagView.getProgress() : 0;
    }

    public void setProgress(double progress){
        AppMethodBeat.i(127938);
        if(pagView!=null){
            pagView.setProgress(progress);
        }
        AppMethodBeat.o(127938);
    }

    public void setScaleMode(int scaleMode) {
        AppMethodBeat.i(127946);
        if(pagView!=null){
            pagView.setScaleMode(scaleMode);
        }
        AppMethodBeat.o(127946);
    }

    public void stopPlayback(){
        AppMethodBeat.i(127937);
        if(pagView!=null){
            pagView.stop();
        }
        AppMethodBeat.o(127937);
    }

    /**
     * Same as stopPlayback.
     */
    public void stop(){
        stopPlayback();
    }

    /**
     * Sets the PAG file at this assets path only (no saved file, no Glide); ignored in
     * placeholder mode.
     */
    public PAGWrapperView loadFile(String pagFilePath){
        if(pagView!=null){
            PAGFile pagFile = PAGFile.Load(getContext().getAssets(), pagFilePath);
            pagView.setFile(pagFile);
        }
        return this;
    }
}
