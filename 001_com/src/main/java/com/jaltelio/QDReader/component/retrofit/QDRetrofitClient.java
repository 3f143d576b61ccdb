package com.jaltelio.QDReader.component.retrofit;

import com.jaltelio.QDReader.network.api.ActivityApi;
import com.jaltelio.QDReader.network.api.ArgusApi2;
import com.jaltelio.QDReader.network.api.BookTaskDialogApi;
import com.jaltelio.QDReader.network.api.DynamicApi2;

/**
 * The API proxies under the names some callers use; all come from RetrofitManager, so they share
 * its client and its server address.
 */
public class QDRetrofitClient extends RetrofitManager {

    /** The book-task dialog API. */
    public static BookTaskDialogApi getInstance() {
        return getBookTaskDialogApi();
    }

    public static ActivityApi getActivityApi() {
        return getService(ActivityApi.class);
    }

    public static DynamicApi2 getFollowApi() {
        return getDynamicApi2();
    }

    public static ArgusApi2 getLikeService() {
        return getArgusApi2();
    }
}
