/*
 * Declares a two-way callback: onResult carries a status code and message, while onError carries
 * the raw QDHttpResp.
 */
package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;

public interface AttentionCallback
{
    void onResult(int statusCode, String msg);

    void onError(QDHttpResp qdHttpResp, String msg);
}
