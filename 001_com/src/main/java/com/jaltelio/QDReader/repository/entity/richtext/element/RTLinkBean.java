package com.jaltelio.QDReader.repository.entity.richtext.element;

/**
 * A link placed in rich text, which opens its URL when clicked.
 */
public class RTLinkBean implements IRTBaseElement {

    private final String linkName;
    private final long linkId;
    private final String linkUrl;

    public RTLinkBean(String linkName, long linkId, String linkUrl) {
        this.linkName = linkName;
        this.linkId = linkId;
        this.linkUrl = linkUrl;
    }

    @Override
    public RTElementType getElementType() {
        return RTElementType.QDLink;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
