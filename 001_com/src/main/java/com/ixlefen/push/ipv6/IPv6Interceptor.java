/*
 * Sends one report through a ProcessReports callback and chooses between the IPv4 and IPv6 host of
 * a mapped pair according to YWPushParam.sIpStrategy. A URL that is empty, or whose host is not in
 * the map, goes out unchanged in a single attempt. Under strategy "1", a failed first attempt
 * switches to the IPv4 host and retries with a pause. It also marks the shared HostHolder as
 * downgraded, so later calls stay on IPv4 until that window ends.
 */
package com.ixlefen.push.ipv6;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.push.event.exceptions.ConnectErrorException;
import com.ixlefen.push.event.exceptions.ResponseErrorException;
import com.ixlefen.push.event.report.ProcessReports;
import com.ixlefen.push.event.report.YWPushParam;

import java.util.HashMap;

public class IPv6Interceptor {

    private IPDirector mIPDirector;

    public IPv6Interceptor(HashMap<String, String> map) {
        AppMethodBeat.i(113648);
        mIPDirector = new IPDirector(map);
        AppMethodBeat.o(113648);
    }

    public void interceptor(String url, String dataJson, ProcessReports callback) throws ResponseErrorException, ConnectErrorException {
        AppMethodBeat.i(113649);
        if (TextUtils.isEmpty(url)) {
            callback.postReport(url, dataJson);
            AppMethodBeat.o(113649);
            return;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();

        if (!TextUtils.isEmpty(host) && mIPDirector.contains(host)) {
            String ipStrategy = YWPushParam.sIpStrategy.getIpStrategy();
            HostHolder hostHolder = mIPDirector.getHostHolder(host);
            if ("2".equals(ipStrategy)) {
                // 只用ipv4
                if (host.equals(hostHolder.getIpv6Host())) {
                    url = mIPDirector.redirect(uri, hostHolder.getIpv4Host());
                }
                // 只请求一次，不重试
                callback.postReport(url, dataJson);
            } else if ("1".equals(ipStrategy)){
                boolean retryOnResponseError = true;
                boolean retryOnConnectError = true;
                // A request that already names the IPv6 host keeps it and keeps both retry flags,
                // so it can still fall back to IPv4.
                if (host.equals(hostHolder.getIpv4Host())) {
                    // 当前ipv4未处在降级时间内
                    if (hostHolder.getDownGradeEndTime() < System.currentTimeMillis()) {
                        url = mIPDirector.redirect(uri, hostHolder.getIpv6Host());
                    }
                    else{
                        // 当前处在降级时间内，若是错误不允许更换请求链接
                        retryOnResponseError = false;
                        retryOnConnectError = false;
                    }
                }
                try {
                    callback.postReport(url, dataJson);
                    AppMethodBeat.o(113649);
                    return;
                } catch (ResponseErrorException e) {
                    // The error is rethrown when retrying is off for this attempt or no retries
                    // are configured; the retry count is read from YWPushParam each time, not
                    // cached.
                    if (!retryOnResponseError || YWPushParam.sIpStrategy.getRetryCount() <= 0) {
                        AppMethodBeat.o(113649);
                        throw e;
                    }
                    e.printStackTrace();
                } catch (ConnectErrorException e) {
                    if (!retryOnConnectError || YWPushParam.sIpStrategy.getRetryCount() <= 0) {
                        AppMethodBeat.o(113649);
                        throw e;
                    }
                    e.printStackTrace();
                }
                // 失败后改用ipv4重试
                int count = 1;
                url = mIPDirector.redirect(uri, hostHolder.getIpv4Host());
                // With a retry count of 2, a failed first attempt leads to retries 1 and 2 on the
                // IPv4 URL. If retry 2 also fails, count equals the limit and its exception is
                // thrown, making three attempts in all.
                while (count <= YWPushParam.sIpStrategy.getRetryCount()) {
                    try {
                        Thread.sleep(YWPushParam.sIpStrategy.getRetryIntervalTime());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt cuts the pause short; the flag is set again so code further
                        // up can still see it, and the retry proceeds.
                        Thread.currentThread().interrupt();
                    }
                    // This is set before each retry. A later call on the IPv4 host then sees an
                    // end time in the future and skips both the IPv6 rewrite and the retries.
                    hostHolder.setDownGradeEndTime(System.currentTimeMillis() + YWPushParam.sIpStrategy.getDownGradeTime());
                    try {
                        callback.postReport(url, dataJson);
                        break;
                    } catch (ResponseErrorException e) {
                        if (count >= YWPushParam.sIpStrategy.getRetryCount()) {
                            AppMethodBeat.o(113649);
                            throw e;
                        }
                        e.printStackTrace();
                    } catch (ConnectErrorException e) {
                        if (count >= YWPushParam.sIpStrategy.getRetryCount()) {
                            AppMethodBeat.o(113649);
                            throw e;
                        }
                        e.printStackTrace();
                    }
                    count++;
                }
            }
            else {
                // 其他策略直接请求原始url
                callback.postReport(url, dataJson);
            }
        }
        else{
            callback.postReport(url, dataJson);
        }
        AppMethodBeat.o(113649);
    }
}
