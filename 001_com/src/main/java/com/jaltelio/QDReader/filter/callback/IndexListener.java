/*
 * Callback contract for index selection and removal. Both events pass an int status type.
 */
package com.jaltelio.QDReader.filter.callback;

public interface IndexListener {
    /**
     * 索引栏选择
     */
    void onIndexSelected(int statusType);

    /**
     * 索引去除
     */
    void onIndexRemoved(int statusType);
}
