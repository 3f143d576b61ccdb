// Stand-in for the JCE (TAF) codec: writes a struct's fields as text, one "name: value" per line
// indented by level tabs (display), or as values joined by "|" (displaySimple).
package com.qq.taf.jce;

public class JceDisplayer {

    private final StringBuilder mSb;
    private final int mLevel;

    public JceDisplayer(StringBuilder sb, int level) {
        mSb = sb;
        mLevel = level;
    }

    private void prefix(String fieldName) {
        for (int i = 0; i < mLevel; i++) {
            mSb.append('\t');
        }
        if (fieldName != null) {
            mSb.append(fieldName).append(": ");
        }
    }

    public JceDisplayer display(long value, String fieldName) {
        prefix(fieldName);
        mSb.append(value).append('\n');
        return this;
    }

    public JceDisplayer displaySimple(long value, boolean withSeparator) {
        mSb.append(value);
        if (withSeparator) {
            mSb.append('|');
        }
        return this;
    }
}
