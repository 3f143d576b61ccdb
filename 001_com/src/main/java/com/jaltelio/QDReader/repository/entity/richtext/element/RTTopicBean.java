package com.jaltelio.QDReader.repository.entity.richtext.element;

/**
 * A topic named in rich text ("#name#"), which opens the topic's page when clicked.
 */
public class RTTopicBean implements IRTBaseElement {

    private final String topicName;
    private final long topicId;

    public RTTopicBean(String topicName, long topicId) {
        this.topicName = topicName;
        this.topicId = topicId;
    }

    @Override
    public RTElementType getElementType() {
        return RTElementType.QDTopic;
    }

    public String getTopicName() {
        return topicName;
    }

    public long getTopicId() {
        return topicId;
    }
}
