/*
 * Builds one shared OkHttpClient and Retrofit builder on first use and hands out Retrofit service
 * proxies, one per interface class, cached in a concurrent map. Every typed getter goes through
 * getService, which lazily runs initClient under the class lock and then creates the proxy against
 * baseUrl. A few interfaces go through getServiceWithUrl instead, because they are bound to
 * another host. The many alias getters only forward to a typed getter, so every name for one
 * interface returns the same cached instance. The event subject and response callback are captured
 * when the client is built, so their setters must run before the first service request to take
 * effect.
 */
package com.jaltelio.QDReader.component.retrofit;

import com.jaltelio.QDReader.component.api.BookListCollectApi;
import com.jaltelio.QDReader.component.api.ColumnLikeApi;
import com.jaltelio.QDReader.component.json.QDGsonProvider;
import com.jaltelio.QDReader.component.monitor.QDHttpMonitorReporter;
import com.jaltelio.QDReader.component.retrofit.host.ApiHosts;
import com.jaltelio.QDReader.component.util.HttpsUtils;
import com.jaltelio.QDReader.component.util.MonitorUtil;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.config.StoragePaths;
import com.jaltelio.QDReader.framework.network.common.HttpMonitorFactory;
import com.jaltelio.QDReader.framework.network.common.MonitorInterceptor;
import com.jaltelio.QDReader.framework.network.common.RequestListener2;
import com.jaltelio.QDReader.api.MessageApi;
import com.jaltelio.QDReader.network.api.ArgusApi;
import com.jaltelio.QDReader.network.api.ArgusApi2;
import com.jaltelio.QDReader.network.api.AudioApi;
import com.jaltelio.QDReader.network.api.AudioTtsApi;
import com.jaltelio.QDReader.network.api.BookDetailApi;
import com.jaltelio.QDReader.network.api.BookTaskDialogApi;
import com.jaltelio.QDReader.network.api.ChapterCommentApi;
import com.jaltelio.QDReader.network.api.ChargeLogApi;
import com.jaltelio.QDReader.network.api.CheckInApi;
import com.jaltelio.QDReader.network.api.CircleApi2;
import com.jaltelio.QDReader.network.api.CommonApi;
import com.jaltelio.QDReader.network.api.CrowdFundingApi;
import com.jaltelio.QDReader.network.api.DeeplinkApi;
import com.jaltelio.QDReader.network.api.DiscoveryApi;
import com.jaltelio.QDReader.network.api.DynamicApi;
import com.jaltelio.QDReader.network.api.DynamicApi2;
import com.jaltelio.QDReader.network.api.ExcitationApi;
import com.jaltelio.QDReader.network.api.FlowApi;
import com.jaltelio.QDReader.network.api.MarkApi;
import com.jaltelio.QDReader.network.api.MarkApi2;
import com.jaltelio.QDReader.network.api.MonitorApi;
import com.jaltelio.QDReader.network.api.NewBookApi;
import com.jaltelio.QDReader.network.api.NewUserApi;
import com.jaltelio.QDReader.network.api.ParagraphCommentApi;
import com.jaltelio.QDReader.network.api.ProfileFrameApi;
import com.jaltelio.QDReader.network.api.ReadTimeApi;
import com.jaltelio.QDReader.network.api.RechargeApi;
import com.jaltelio.QDReader.network.api.RecFeedbackApi;
import com.jaltelio.QDReader.network.api.RoleApi;
import com.jaltelio.QDReader.network.api.RoleAudioApi;
import com.jaltelio.QDReader.network.api.SatisfyPloyApi;
import com.jaltelio.QDReader.network.api.SearchApi;
import com.jaltelio.QDReader.network.api.SearchReportApi;
import com.jaltelio.QDReader.network.api.ShareInfoApi;
import com.jaltelio.QDReader.network.api.StickersApi;
import com.jaltelio.QDReader.network.api.SwitchApi;
import com.jaltelio.QDReader.network.api.TranslateApi;
import com.jaltelio.QDReader.network.api.UrlProxyApi;
import com.jaltelio.QDReader.network.api.VideoApi;
import com.jaltelio.QDReader.network.api.YoungModeApi;
import com.qd.http.logger.LoggingInterceptor;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    /**
     * Null until initClient runs; getService and getServiceWithUrl test it under the class lock so
     * the client is built once.
     */
    private static OkHttpClient okHttpClient;
    /**
     * Shared and mutated by createService and createServiceWithUrl, which set its base URL right
     * before each build. Both are synchronized on the class, so one call's URL cannot slip into
     * another call's build.
     */
    private static Retrofit.Builder retrofitBuilder;//retrofit的构造器
    /**
     * Read only when initClient builds LoginInterceptor, so a subject set afterwards does not
     * reach an existing client.
     */
    private static PublishSubject<Integer> eventSubject;
    /**
     * Passed to ResponseBodyLogInterceptor once, when the client is built; it may stay null.
     */
    private static RequestListener2 responseCallback;//String接口返回监听
    /**
     * Read each time a service is created, not when the client is built, so assigning a new value
     * affects only interfaces not yet in serviceCache.
     */
    public static String baseUrl = ApiHosts.getDruidHost();//默认baseUrl

    static {
        // 默认地址与mock地址，结果未保存
        ApiHosts.getDruidHost();
        ApiHosts.getMockHost();
    }

    /**
     * Keyed by interface class only. Whichever base URL created an entry first stays with it, and
     * getService and getServiceWithUrl share this map, so calling both for one class returns the
     * first call's proxy.
     */
    private static ConcurrentHashMap<Class, Object> serviceCache = new ConcurrentHashMap<>();

    /**
     * Shared with MonitorInterceptor, and read on every call by the event listener and DNS hooks
     * in initClient, so whatever it holds when a call starts is used even after the client exists.
     */
    private static HttpMonitorFactory networkConfig = new HttpMonitorFactory();

    public static HttpMonitorFactory getNetworkConfig() {
        return networkConfig;
    }

    /**
     * Like every typed getter without its own URL, this defers to getService, so the first call of
     * any of them may build the whole HTTP client on the caller's thread.
     */
    public static CommonApi getCommonApi() {
        AppMethodBeat.i(116626);
        CommonApi commonApi = getService(CommonApi.class);
        AppMethodBeat.o(116626);
        return commonApi;
    }

    public static VideoApi getVideoApi() {
        AppMethodBeat.i(116622);
        VideoApi videoApi = getService(VideoApi.class);
        AppMethodBeat.o(116622);
        return videoApi;
    }

    public static ParagraphCommentApi getParagraphCommentApi() {
        AppMethodBeat.i(116594);
        // Bound to ApiHosts.getApiHost() instead of baseUrl. The host is read on every call but
        // used only while the class is not yet cached.
        ParagraphCommentApi paragraphCommentApi = getServiceWithUrl(ParagraphCommentApi.class, ApiHosts.getApiHost());
        AppMethodBeat.o(116594);
        return paragraphCommentApi;
    }

    public static AudioTtsApi getAudioTtsApi() {
        AppMethodBeat.i(116527);
        AudioTtsApi audioTtsApi = getService(AudioTtsApi.class);
        AppMethodBeat.o(116527);
        return audioTtsApi;
    }

    public static AudioApi getAudioApi() {
        AppMethodBeat.i(116549);
        AudioApi audioApi = getService(AudioApi.class);
        AppMethodBeat.o(116549);
        return audioApi;
    }

    // The one-letter names of the older callers for the API proxies below.
    public static CircleApi2 getServiceM() {
        return getCircleApi2();
    }

    /**
     * Returns the same cached CircleApi2 as getServiceM and getCircleApi2.
     */
    public static CircleApi2 getCircleApi() {
        return getCircleApi2();
    }

    /**
     * Seven aliases in this block return ArgusApi2 and six return ArgusApi. Each forwards to one
     * typed getter, so every alias of a type yields the same cached proxy.
     */
    public static ArgusApi2 getServiceN() {
        return getArgusApi2();
    }

    public static ArgusApi getServiceF() {
        return getArgusApi();
    }

    public static CheckInApi getServiceL() {
        return getCheckInApi();
    }

    public static ChapterCommentApi getServiceK() {
        return getChapterCommentApi();
    }

    public static CrowdFundingApi getServiceT() {
        return getCrowdFundingApi();
    }

    public static DeeplinkApi getServiceO() {
        return getDeeplinkApi();
    }

    public static ArgusApi2 getArgusService() {
        return getArgusApi2();
    }

    public static ArgusApi2 getLikeService() {
        return getArgusApi2();
    }

    public static ArgusApi2 getRecommendApi() {
        return getArgusApi2();
    }

    public static ArgusApi getTicketApi() {
        return getArgusApi();
    }

    /**
     * Despite the name, this returns the ArgusApi proxy, the same object as getServiceF.
     */
    public static ArgusApi getCircleService() {
        return getArgusApi();
    }

    public static ArgusApi getHongBaoApi() {
        return getArgusApi();
    }

    public static DynamicApi getServiceR() {
        return getDynamicApi();
    }

    /**
     * getInteractionService, getServiceW and getFollowApi all yield the one DynamicApi2 proxy.
     */
    public static DynamicApi2 getInteractionService() {
        return getDynamicApi2();
    }

    public static NewBookApi getServiceB0() {
        return getNewBookApi();
    }

    /**
     * getMonthTicketApi and getMonthTicketService both return the NewUserApi proxy.
     */
    public static NewUserApi getMonthTicketApi() {
        return getNewUserApi();
    }

    public static NewUserApi getMonthTicketService() {
        return getNewUserApi();
    }

    public static RechargeApi getRechargeTaskService() {
        return getRechargeApi();
    }

    public static ShareInfoApi getShareApi() {
        return getShareInfoApi();
    }

    public static ColumnLikeApi getColumnService() {
        return getColumnLikeApi();
    }

    /**
     * Routes through getChargeLogApi, so this proxy is bound to the report host rather than
     * baseUrl.
     */
    public static ChargeLogApi getChargeReportService() {
        return getChargeLogApi();
    }

    /**
     * getServiceB and getRewardApi share the VideoApi proxy from getVideoApi.
     */
    public static VideoApi getServiceB() {
        return getVideoApi();
    }

    public static DynamicApi2 getServiceW() {
        return getDynamicApi2();
    }

    public static DynamicApi2 getFollowApi() {
        return getDynamicApi2();
    }

    public static ArgusApi2 getApi() {
        return getArgusApi2();
    }

    public static ArgusApi2 getLikeApi() {
        return getArgusApi2();
    }

    public static ArgusApi2 getWordPackageService() {
        return getArgusApi2();
    }

    public static ArgusApi getBookApi() {
        return getArgusApi();
    }

    public static ArgusApi getMidPageService() {
        return getArgusApi();
    }

    public static ChapterCommentApi getCommentApi() {
        return getChapterCommentApi();
    }

    public static NewBookApi getNewBookService() {
        return getNewBookApi();
    }

    public static VideoApi getRewardApi() {
        return getVideoApi();
    }

    public static SwitchApi getServiceL0() {
        return getSwitchApi();
    }

    public static MessageApi getMsgApi() {
        return getMessageApi();
    }

    public static MarkApi getServiceG() {
        return getMarkApi();
    }

    public static MarkApi2 getServiceZ() {
        return getMarkApi2();
    }

    public static YoungModeApi getServiceH() {
        return getYoungModeApi();
    }

    public static BookDetailApi getServiceX() {
        return getBookDetailApi();
    }

    public static RoleApi getRoleService() {
        return getRoleApi();
    }

    /**
     * Same cached CommonApi as getCommonApi.
     */
    public static CommonApi getRedDotApi() {
        return getCommonApi();
    }

    public static ArgusApi getArgusApi() {
        AppMethodBeat.i(116520);
        ArgusApi argusApi = getService(ArgusApi.class);
        AppMethodBeat.o(116520);
        return argusApi;
    }

    /**
     * Returns the BookListCollectApi proxy, created against the default baseUrl.
     */
    public static BookListCollectApi getUserService() {
        AppMethodBeat.i(116633);
        BookListCollectApi userService = getService(BookListCollectApi.class);
        AppMethodBeat.o(116633);
        return userService;
    }

    public static MarkApi getMarkApi() {
        AppMethodBeat.i(116595);
        MarkApi markApi = getService(MarkApi.class);
        AppMethodBeat.o(116595);
        return markApi;
    }

    public static FlowApi getFlowApi() {
        AppMethodBeat.i(116589);
        FlowApi flowApi = getService(FlowApi.class);
        AppMethodBeat.o(116589);
        return flowApi;
    }

    public static SearchReportApi getSearchReportApi() {
        AppMethodBeat.i(116613);
        SearchReportApi searchReportApi = getService(SearchReportApi.class);
        AppMethodBeat.o(116613);
        return searchReportApi;
    }

    public static BookTaskDialogApi getBookTaskDialogApi() {
        AppMethodBeat.i(116634);
        BookTaskDialogApi bookTaskDialogApi = getService(BookTaskDialogApi.class);
        AppMethodBeat.o(116634);
        return bookTaskDialogApi;
    }

    public static ChapterCommentApi getChapterCommentApi() {
        AppMethodBeat.i(116591);
        ChapterCommentApi chapterCommentApi = getService(ChapterCommentApi.class);
        AppMethodBeat.o(116591);
        return chapterCommentApi;
    }

    public static CheckInApi getCheckInApi() {
        AppMethodBeat.i(116543);
        CheckInApi checkInApi = getService(CheckInApi.class);
        AppMethodBeat.o(116543);
        return checkInApi;
    }

    public static CircleApi2 getCircleApi2() {
        AppMethodBeat.i(116536);
        CircleApi2 circleApi2 = getService(CircleApi2.class);
        AppMethodBeat.o(116536);
        return circleApi2;
    }

    public static ArgusApi2 getArgusApi2() {
        AppMethodBeat.i(116522);
        ArgusApi2 argusApi2 = getService(ArgusApi2.class);
        AppMethodBeat.o(116522);
        return argusApi2;
    }

    public static RoleAudioApi getRoleAudioApi() {
        AppMethodBeat.i(116583);
        RoleAudioApi roleAudioApi = getService(RoleAudioApi.class);
        AppMethodBeat.o(116583);
        return roleAudioApi;
    }

    public static DeeplinkApi getDeeplinkApi() {
        AppMethodBeat.i(116575);
        DeeplinkApi deeplinkApi = getService(DeeplinkApi.class);
        AppMethodBeat.o(116575);
        return deeplinkApi;
    }

    public static TranslateApi getTranslateApi() {
        AppMethodBeat.i(116619);
        TranslateApi translateApi = getService(TranslateApi.class);
        AppMethodBeat.o(116619);
        return translateApi;
    }

    public static StickersApi getStickersApi() {
        AppMethodBeat.i(116570);
        StickersApi stickersApi = getService(StickersApi.class);
        AppMethodBeat.o(116570);
        return stickersApi;
    }

    public static DynamicApi getDynamicApi() {
        AppMethodBeat.i(116538);
        DynamicApi dynamicApi = getService(DynamicApi.class);
        AppMethodBeat.o(116538);
        return dynamicApi;
    }

    public static ExcitationApi getExcitationApi() {
        AppMethodBeat.i(116572);
        ExcitationApi excitationApi = getService(ExcitationApi.class);
        AppMethodBeat.o(116572);
        return excitationApi;
    }

    public static CrowdFundingApi getCrowdFundingApi() {
        AppMethodBeat.i(116563);
        CrowdFundingApi crowdFundingApi = getService(CrowdFundingApi.class);
        AppMethodBeat.o(116563);
        return crowdFundingApi;
    }

    public static RecFeedbackApi getRecFeedbackApi() {
        AppMethodBeat.i(116600);
        RecFeedbackApi recFeedbackApi = getService(RecFeedbackApi.class);
        AppMethodBeat.o(116600);
        return recFeedbackApi;
    }

    public static DiscoveryApi getDiscoveryApi() {
        AppMethodBeat.i(116618);
        DiscoveryApi discoveryApi = getService(DiscoveryApi.class);
        AppMethodBeat.o(116618);
        return discoveryApi;
    }

    public static DynamicApi2 getDynamicApi2() {
        AppMethodBeat.i(116586);
        DynamicApi2 dynamicApi2 = getService(DynamicApi2.class);
        AppMethodBeat.o(116586);
        return dynamicApi2;
    }

    public static BookDetailApi getBookDetailApi() {
        AppMethodBeat.i(116615);
        BookDetailApi bookDetailApi = getService(BookDetailApi.class);
        AppMethodBeat.o(116615);
        return bookDetailApi;
    }

    public static SatisfyPloyApi getSatisfyPloyApi() {
        AppMethodBeat.i(116558);
        SatisfyPloyApi satisfyPloyApi = getService(SatisfyPloyApi.class);
        AppMethodBeat.o(116558);
        return satisfyPloyApi;
    }

    public static MarkApi2 getMarkApi2() {
        AppMethodBeat.i(116610);
        MarkApi2 markApi2 = getService(MarkApi2.class);
        AppMethodBeat.o(116610);
        return markApi2;
    }

    public static MessageApi getMessageApi() {
        AppMethodBeat.i(116554);
        MessageApi messageApi = getService(MessageApi.class);
        AppMethodBeat.o(116554);
        return messageApi;
    }

    public static MonitorApi getMonitorService() {
        AppMethodBeat.i(116578);
        // MonitorUtil.getBaseUrl() is read on every call, but only the first call's value is used,
        // because the proxy is cached by class.
        MonitorApi monitorApi = getServiceWithUrl(MonitorApi.class, MonitorUtil.getBaseUrl());
        AppMethodBeat.o(116578);
        return monitorApi;
    }

    public static NewBookApi getNewBookApi() {
        AppMethodBeat.i(116551);
        NewBookApi newBookApi = getService(NewBookApi.class);
        AppMethodBeat.o(116551);
        return newBookApi;
    }

    public static NewUserApi getNewUserApi() {
        AppMethodBeat.i(116602);
        NewUserApi newUserApi = getService(NewUserApi.class);
        AppMethodBeat.o(116602);
        return newUserApi;
    }

    public static ProfileFrameApi getProfileFrameApi() {
        AppMethodBeat.i(116546);
        ProfileFrameApi profileFrameApi = getService(ProfileFrameApi.class);
        AppMethodBeat.o(116546);
        return profileFrameApi;
    }

    public static RechargeApi getRechargeApi() {
        AppMethodBeat.i(116629);
        RechargeApi rechargeApi = getService(RechargeApi.class);
        AppMethodBeat.o(116629);
        return rechargeApi;
    }

    public static ReadTimeApi getReadTimeApi() {
        AppMethodBeat.i(116605);
        ReadTimeApi readTimeApi = getService(ReadTimeApi.class);
        AppMethodBeat.o(116605);
        return readTimeApi;
    }

    public static RoleApi getRoleApi() {
        AppMethodBeat.i(116534);
        RoleApi roleApi = getService(RoleApi.class);
        AppMethodBeat.o(116534);
        return roleApi;
    }

    public static SearchApi getSearchApi() {
        AppMethodBeat.i(116588);
        SearchApi searchApi = getService(SearchApi.class);
        AppMethodBeat.o(116588);
        return searchApi;
    }

    public static ChargeLogApi getChargeLogApi() {
        AppMethodBeat.i(116625);
        // Bound to the report host; since it is cached by class, a later change of that host does
        // not rebind it.
        ChargeLogApi chargeLogApi = getServiceWithUrl(ChargeLogApi.class, ApiHosts.getReportHost());
        AppMethodBeat.o(116625);
        return chargeLogApi;
    }

    public static ShareInfoApi getShareInfoApi() {
        AppMethodBeat.i(116617);
        ShareInfoApi shareInfoApi = getService(ShareInfoApi.class);
        AppMethodBeat.o(116617);
        return shareInfoApi;
    }

    public static UrlProxyApi getUrlProxyApi() {
        AppMethodBeat.i(116566);
        UrlProxyApi urlProxyApi = getService(UrlProxyApi.class);
        AppMethodBeat.o(116566);
        return urlProxyApi;
    }

    public static ColumnLikeApi getColumnLikeApi() {
        AppMethodBeat.i(116631);
        ColumnLikeApi columnLikeApi = getService(ColumnLikeApi.class);
        AppMethodBeat.o(116631);
        return columnLikeApi;
    }

    public static SwitchApi getSwitchApi() {
        AppMethodBeat.i(116623);
        SwitchApi switchApi = getService(SwitchApi.class);
        AppMethodBeat.o(116623);
        return switchApi;
    }

    public static YoungModeApi getYoungModeApi() {
        AppMethodBeat.i(116608);
        YoungModeApi youngModeApi = getService(YoungModeApi.class);
        AppMethodBeat.o(116608);
        return youngModeApi;
    }

    /**
     * Synchronized so concurrent callers cannot build two clients at once. If called again, it
     * replaces okHttpClient and retrofitBuilder, but proxies already in serviceCache keep the
     * Retrofit, and so the client, they were built with.
     */
    public static synchronized void initClient() {
        AppMethodBeat.i(116478);
        HttpsUtils.SslConfig config = HttpsUtils.createSslConfig(null, null, null);
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient().newBuilder();
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // Each timeout is 20000 ms, that is 20 seconds. The HTTP response cache holds 50 * 1024 *
        // 1024 = 52,428,800 bytes in the directory given by StoragePaths.
        okHttpClientBuilder.connectTimeout(20000, unit)//连接超时时间
                .readTimeout(20000, unit)//读取超时
                .writeTimeout(20000, unit)//写入超时
                .cache(new okhttp3.Cache(new File(StoragePaths.getRetrofitCacheDir()), 50 * 1024 * 1024))
                .cookieJar(new QDCookieJar())
                .sslSocketFactory(config.socketFactory, config.trustManager);
        // The listener is chosen per call, so an event listener factory placed in networkConfig
        // after the client is built still applies. With none, OkHttp's no-op EventListener.NONE is
        // used.
        okHttpClientBuilder.eventListenerFactory(new EventListener.Factory() {
            @Override
            public EventListener create(Call call) {
                AppMethodBeat.i(116647);
                if (getNetworkConfig().getEventListenerFactory() == null) {
                    EventListener eventListener = EventListener.NONE;
                    AppMethodBeat.o(116647);
                    return eventListener;
                } else {
                    EventListener create = getNetworkConfig().getEventListenerFactory().create(call);
                    AppMethodBeat.o(116647);
                    return create;
                }
            }
        });
        // A custom resolver in networkConfig is tried first; any exception from it is printed and
        // the system resolver is used instead. Without a custom resolver, an
        // IllegalArgumentException from the system lookup is rethrown as UnknownHostException, the
        // checked exception that Dns.lookup declares.
        okHttpClientBuilder.dns(hostname -> {
            AppMethodBeat.i(116644);
            if (getNetworkConfig().getDns() == null) {
                try {
                    List<InetAddress> lookup = okhttp3.Dns.SYSTEM.lookup(hostname);
                    AppMethodBeat.o(116644);
                    return lookup;
                } catch (IllegalArgumentException e) {
                    UnknownHostException unknownHostException = new UnknownHostException(e.getMessage());
                    AppMethodBeat.o(116644);
                    throw unknownHostException;
                }
            }
            try {
                List<InetAddress> lookup2 = getNetworkConfig().getDns().lookup(hostname);
                AppMethodBeat.o(116644);
                return lookup2;
            } catch (Exception e2) {
                // This fallback is not wrapped, so a failure here propagates as the system
                // resolver's own exception.
                List<InetAddress> lookup3 = okhttp3.Dns.SYSTEM.lookup(hostname);
                e2.printStackTrace();
                AppMethodBeat.o(116644);
                return lookup3;
            }
        });
        //添加拦截器
        LoggingInterceptor.Builder loggingInterceptorBuilder = new LoggingInterceptor.Builder();
        loggingInterceptorBuilder.setDebug(DeviceProfile.isTestEnv());
        loggingInterceptorBuilder.enableRequestLogging();
        loggingInterceptorBuilder.setRequestTag("http");
        loggingInterceptorBuilder.enableResponseLogging();
        loggingInterceptorBuilder.setResponseTag("http");
        LoggingInterceptor loggingInterceptor = loggingInterceptorBuilder.build();
        // Set on every initClient run, before MonitorInterceptor is built with the same
        // networkConfig.
        networkConfig.setHttpListener(new QDHttpMonitorReporter());
        // Application interceptors see the request in the order they are added and the response in
        // reverse. ResponseBodyLogInterceptor therefore gets each response after
        // MonitorInterceptor returns it and before LoginInterceptor does. eventSubject and
        // responseCallback are read here, once.
        okHttpClient = okHttpClientBuilder
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(loggingInterceptor)
                .addInterceptor(new LoginInterceptor(eventSubject))
                .addInterceptor(new ResponseBodyLogInterceptor(responseCallback))
                .addInterceptor(new MonitorInterceptor(networkConfig))
                .build();
        // Must follow the client build, since the Retrofit builder is bound to this exact client
        // instance.
        initRetrofit(okHttpClient);

        AppMethodBeat.o(116478);
    }

    /**
     * Creates the proxy eagerly with the default baseUrl and overwrites any cached entry. Unlike
     * getService it does not run initClient, so retrofitBuilder must already have been set by
     * initClient.
     */
    public static void cacheService(Class classType) {
        AppMethodBeat.i(116487);
        serviceCache.put(classType, createService(classType));
        AppMethodBeat.o(116487);
    }

    /**
     * Builds a fresh Retrofit from the shared builder on every call; the class lock keeps the
     * baseUrl set here paired with this build.
     */
    private static synchronized <T> T createService(Class<T> classType) {
        AppMethodBeat.i(116514);
        T cast = retrofitBuilder.baseUrl(baseUrl).build().create(classType);
        AppMethodBeat.o(116514);
        return cast;
    }

    /**
     * The parameter shadows the static baseUrl, so the given URL, not the default, is applied.
     */
    private static synchronized <T> T createServiceWithUrl(Class<T> classType, String baseUrl) {
        AppMethodBeat.i(116518);
        T cast = retrofitBuilder.baseUrl(baseUrl).build().create(classType);
        AppMethodBeat.o(116518);
        return cast;
    }

    /**
     * Takes effect only if called before initClient, which passes the subject to LoginInterceptor
     * once.
     */
    public static void setEventSubject(PublishSubject<Integer> eventSubject) {
        RetrofitManager.eventSubject = eventSubject;
    }

    /**
     * Rx call adapters from createAsync run requests on OkHttp's own async dispatcher, and the
     * converter parses bodies with the app's shared Gson.
     */
    private static void initRetrofit(OkHttpClient okHttpClient) {
        AppMethodBeat.i(116482);
        retrofitBuilder = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                .addConverterFactory(GsonConverterFactory.create(QDGsonProvider.getGson()))
                .client(okHttpClient);
        AppMethodBeat.o(116482);
    }

    /**
     * Like setEventSubject, this is seen only by a client built after the call.
     */
    public static void setResponseCallback(RequestListener2 responseCallback) {
        RetrofitManager.responseCallback = responseCallback;
    }


    public static <T> T getService(Class<T> classType) {
        AppMethodBeat.i(116503);
        synchronized (RetrofitManager.class) {
            // The lock lets one thread run initClient while others wait, so no caller proceeds
            // with a null client or builder.
            if (okHttpClient == null) {
                initClient();
            }
        }
        if (null == serviceCache.get(classType)) {
            serviceCache.put(classType, createService(classType));
        }
        // The cast matches because every entry is created by Retrofit.create for its own key
        // class.
        T cast = (T) serviceCache.get(classType);
        AppMethodBeat.o(116503);
        return cast;
    }

    public static <T> T getServiceWithUrl(Class<T> classType, String baseUrl) {
        AppMethodBeat.i(116508);
        synchronized (RetrofitManager.class) {
            if (okHttpClient == null) {
                initClient();
            }
        }
        // If the class was cached earlier, by getService or by another URL, the baseUrl given here
        // is ignored.
        if (null == serviceCache.get(classType)) {
            serviceCache.put(classType, createServiceWithUrl(classType, baseUrl));
        }
        T cast = (T) serviceCache.get(classType);
        AppMethodBeat.o(116508);
        return cast;
    }
}
