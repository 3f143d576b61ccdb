/*
 * Declares the post editor's operations: submitting a post, loading and saving drafts per circle,
 * checking image-insert permission, and converting editor text.
 */
package com.jaltelio.QDReader.ui.contract;

import android.text.Editable;

import com.jaltelio.QDReader.repository.entity.richtext.post.PostDraftBean;
import com.jaltelio.richtext.model.RichTextBuffer;

public interface PostEditPresenter
{
    /**
     * The three trailing booleans are positional and unnamed, so callers must pass them in the
     * order implementations read them.
     */
    void addPost(long userId, long circelId, String title, String content, PostDraftBean draftBean, boolean flag1, boolean flag2, boolean flag3);

    void getPostDraftData(long circleId, long userId, boolean needFresh);

    void savePostDraft(long circleId, PostDraftBean postDraftBean, boolean needFresh);

    void detachView();

    void checkInsertImagePermission(long circeId, long userId);

    /**
     * This is the only non-void method here: it takes an Android Editable and returns a
     * RichTextBuffer directly.
     */
    RichTextBuffer processHtmlToJSONObject(Editable richTextBuffer);
}
