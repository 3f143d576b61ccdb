package com.jaltelio.QDReader.autotracker.bean;

import java.util.List;

/**
 * What the tracking configuration says about one page, column or control: which fields of the
 * screen's data become which keys of the record (params), whether the fields are read off the
 * screen object itself (fix), and whether the record is sent at once (instantPost).
 */
public class BaseConfigItem {

    private List<ParamsBean> params;
    private boolean fix;
    private boolean instantPost;

    /** One field of the screen's data and the key it is reported under. */
    public static class ParamsBean {
        private String field;
        private String key;

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

    public List<ParamsBean> getParams() {
        return params;
    }

    public void setParams(List<ParamsBean> params) {
        this.params = params;
    }

    public boolean isFix() {
        return fix;
    }

    public void setFix(boolean fix) {
        this.fix = fix;
    }

    public boolean isInstantPost() {
        return instantPost;
    }

    public void setInstantPost(boolean instantPost) {
        this.instantPost = instantPost;
    }
}
