/*
 * Passes the outcome of a chapter download on to a BatchOrderDialog. onDone reports true, onError
 * and onFinished report false, and onStart and onProgress do nothing. A result is delivered only
 * while both the dialog and the chapter can still be reached.
 */
package com.jaltelio.QDReader.view.dialog;

import com.jaltelio.QDReader.components.book.DownloadListener2;
import com.jaltelio.QDReader.components.entity.Chapter;
import com.jaltelio.QDReader.components.entity.ReviewPage;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.lang.ref.WeakReference;

/**
 *   以弱引用持有对话框和章节的下载监听器，避免内存泄露
 */

class WeakListener implements DownloadListener2
{
    private WeakReference<BatchOrderDialog> listenerRef;

    private WeakReference<Chapter> entityRef;//弱引用

    final BatchOrderDialog listener;

    /**
     * Only the second dialog argument is held weakly and receives results; the first is kept in
     * the listener field.
     */
    public WeakListener(BatchOrderDialog listener, BatchOrderDialog listenerRef, Chapter entityRef) {

        this.listener = listener;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.listenerRef = new WeakReference(listenerRef);
        this.entityRef = new WeakReference(entityRef);

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(ReviewPage entity, long status) {

    }

    @Override
    public void onDone(boolean done) {

        // Only this callback reports success; a finish with a count is reported the same way as an
        // error.
        dispatch(true);

    }

    @Override
    public void onError(String message, int loc) {

        dispatch(false);

    }

    @Override
    public void onFinished(String message, long finishedCount) {

        dispatch(false);

    }

    /**
     * If either reference has been cleared, the result is dropped with no callback and no error.
     */
    private void dispatch(boolean result)
    {
        BatchOrderDialog outterInstance = listenerRef.get();
        Chapter entity = entityRef.get();
        if(listenerRef.get()!=null && entity !=null)
        outterInstance.onDownloadResult(result,entity);
    }

}
