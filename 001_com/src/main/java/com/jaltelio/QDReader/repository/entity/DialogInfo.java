package com.jaltelio.QDReader.repository.entity;

import java.util.List;

/**
 * A dialog the server asks the client to show before a purchase: its title, text, button text,
 * and the agreements it links to. The field names are the server's keys.
 */
public class DialogInfo {

    private String Title;
    private String Content;
    private String BtnText;
    private List<PactData> CheckPact;

    public String getTitle() {
        return Title;
    }

    public String getContent() {
        return Content;
    }

    public String getBtnText() {
        return BtnText;
    }

    /**
     * The agreement at index, or null when there is none there.
     */
    public PactData getCheckPactData(int index) {
        if (CheckPact == null || index < 0 || index >= CheckPact.size()) {
            return null;
        }
        return CheckPact.get(index);
    }

    /**
     * An agreement the dialog links to: the link text and the page it opens.
     */
    public static class PactData {

        private String Text;
        private String ActionUrl;

        public String getText() {
            return Text;
        }

        public String getActionUrl() {
            return ActionUrl;
        }
    }
}
