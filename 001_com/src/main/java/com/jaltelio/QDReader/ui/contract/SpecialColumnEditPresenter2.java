/*
 * Declares editing a special column: saving, creating and updating with title, content and topic
 * ids, loading config, topics and details, image signing, and content conversion.
 */
package com.jaltelio.QDReader.ui.contract;

import java.util.List;

public interface SpecialColumnEditPresenter2 {

    void detachView();

    void saveColumnRequest(long Id, String title, String content, List<Long> topicIds);

    void createSpecialColumn(long authorId, String title, String content, List<Long> topicIds, int optionType, String coverUrl, String jsonContent);

    /**
     * Takes the same arguments in the same order as createSpecialColumn, plus a leading bId.
     */
    void updateSpecialColumn(long bId,long authorId, String title, String content, List<Long> topicIds, int optionType, String coverUrl, String jsonPost);

    void getSpecialColumnConfig();

    void getCurrentTopic();

    void doDelete(long Id);

    void getImgSign(int imagetype, String filename);

    void getDetailsData(long postId);

    /**
     * Returns an untyped Object array, so callers must know the type and order of each element.
     */
    Object[] processHtmlToJSONObject(String content);

    String unCompressAndSplicingContent(String richTextBuffer);
}
