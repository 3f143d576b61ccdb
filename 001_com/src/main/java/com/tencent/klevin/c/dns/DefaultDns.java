/*
 * Resolves a host name to one IPv4 address string for callers of getIpAddress, trying a
 * per-network cache first, then an HTTP lookup, then the platform resolver. The cache maps the
 * network key from NetworkInfoProvider plus the domain to a set of IpRecord, so records learned on
 * one network are not served on another. Both remote lookups read the network key before and after
 * the request and drop the results if it changed. Concurrent cache misses for one domain queue on
 * a per-domain ReentrantLock, while all cache reads and writes share one monitor. Records pass
 * isUsable before being cached or returned, and cached candidates with the fewest failures win,
 * with ties broken at random.
 */
package com.tencent.klevin.c.dns;

import android.text.TextUtils;

import com.jaltelio.QDReader.component.retrofit.host.ApiHosts;
import com.tencent.klevin.download.util.CommonUtils;
import com.tencent.klevin.download.util.Logger2;
import com.tencent.klevin.net.network.NetworkInfoProvider;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

/**
 * 带缓存的dns解析：先查本地缓存，缓存不可用时请求腾讯dns，仍失败则使用系统dns解析
 * 缓存以当前网络信息加域名作为key
 */
public class DefaultDns implements DnsResolver {

    /**
     * Supplies the network key that prefixes every cache key and that the remote lookups compare
     * before and after a request.
     */
    private final NetworkInfoProvider netInfoProvider;
    private static final Pattern IP_PATTERN;

    static {
        // AppMethodBeat.i and AppMethodBeat.o calls with the same id bracket each block and
        // method, and every early return repeats the o call so each i is closed.
        AppMethodBeat.i(80132);
        IP_PATTERN =
                Pattern.compile("(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){3}([01]?\\d\\d?|2[0-4]\\d|25[0-5])",
                                Pattern.CASE_INSENSITIVE);
        AppMethodBeat.o(80132);
    }


    /**
     * ip的数据结构
     */
    public class IpRecord {
        /**
         * Together with ip, the only field that equals and hashCode look at.
         */
        String domain;           // 域名
        String ip;               // ip地址
        /**
         * 2 * 60 * 1000 = 120000 ms; the HTTP path keeps this default and the system path sets the
         * same value explicitly.
         */
        long ttl = 2 * 60 * 1000; // 缓存有效时间，单位：毫秒，默认两分钟
        /**
         * Set to System.currentTimeMillis() when a record is built; isExpired measures ttl from
         * here.
         */
        long timestamp;          // ip记录的最近一次更新时间
        String type = "NULL";  //IP的类型，SYS 或 TENCENT
        String netInfo = "";  //IP对应的网络类型或网络信息
        /**
         * Read by selectIp to prefer the least-failed address; nothing in this class increments
         * it.
         */
        int failTimes = 0;

        public IpRecord() {
            AppMethodBeat.i(79971);
            AppMethodBeat.o(79971);
        }

        /**
         * True once now reaches timestamp + ttl; for example, timestamp 1000 with the default ttl
         * is expired from 121000 on, and a record whose timestamp was never set counts as expired.
         */
        boolean isExpired() {
            AppMethodBeat.i(79977);
            boolean expired = (System.currentTimeMillis() >= timestamp + ttl);
            AppMethodBeat.o(79977);
            return expired;
        }

        /**
         * Copies domain, ip, timestamp, ttl, type and netInfo; failTimes is not copied, so the
         * copy starts at 0 failures.
         */
        public IpRecord copy() {
            AppMethodBeat.i(79992);
            IpRecord c = new IpRecord();
            c.domain = domain;
            c.ip = ip;
            c.timestamp = timestamp;
            c.ttl = ttl;
            c.type = type;
            c.netInfo = netInfo;
            AppMethodBeat.o(79992);
            return c;
        }

        /**
         * Delegates to copy(), so a clone has the same fields copy() carries and does not call
         * Object.clone.
         */
        @Override
        public Object clone() {
            AppMethodBeat.i(80005);
            IpRecord copy = copy();
            AppMethodBeat.o(80005);
            return copy;
        }

        /**
         * Identity is ip plus domain only, compared through CommonUtils.isSameUrl; ttl, timestamp,
         * type, netInfo and failTimes are ignored, so the cache set sees a refreshed record for
         * the same address as already present.
         */
        @Override
        public boolean equals(Object obj) {
            AppMethodBeat.i(79996);
            if (!(obj instanceof IpRecord)) {
                AppMethodBeat.o(79996);
                return false;
            }

            IpRecord rcd = (IpRecord) obj;
            boolean ret = CommonUtils.isSameUrl(ip, rcd.ip) && CommonUtils.isSameUrl(domain, rcd.domain);
            AppMethodBeat.o(79996);
            return ret;
        }

        @Override
        public int hashCode() {
            AppMethodBeat.i(80004);
            // XOR of the ip and domain hashes with an empty or null value counted as 0, built from
            // the same two fields equals uses so HashSet lookups stay consistent.
            int hash = (TextUtils.isEmpty(ip) ? 0 : ip.hashCode()) ^ (TextUtils.isEmpty(domain) ? 0 : domain.hashCode());
            AppMethodBeat.o(80004);
            return hash;
        }

        @Override
        public String toString() {
            AppMethodBeat.i(79985);
            StringBuilder sb = new StringBuilder();
            sb.append("[domain=").append(domain).append(", ip=").append(ip).append(", TTL=").append(ttl);
            sb.append(", expired=").append(isExpired()).append(", type=").append(type);
            sb.append(", netInfo=").append(netInfo).append(", failTimes=").append(failTimes).append("]");
            String ipRecord = sb.toString();
            AppMethodBeat.o(79985);
            return ipRecord;
        }
    }

    /**
     * Created lazily on the first write; maps network key + domain to that key's record set, and
     * is only touched inside synchronized(cacheLock).
     */
    private HashMap<String, HashSet<IpRecord>> ipCache = null;
    /**
     * Guards ipCache and every set it holds, since getCachedIp removes records while updateIpCache
     * adds them from other threads.
     */
    private final Object cacheLock = new Object();//用来控制对ipCache操作的加锁
    /**
     * Shared by selectIp, resolveWithLock and resolveViaSystemDns to pick one address among
     * equally good candidates.
     */
    private Random random = new Random();
    /**
     * One lock per domain, created on demand under synchronized(domainLocks); the class never
     * removes entries, so it grows with each distinct domain looked up.
     */
    private final HashMap<String, ReentrantLock> domainLocks = new HashMap<>();

    public DefaultDns(NetworkInfoProvider netInfoProvider) {
        AppMethodBeat.i(80066);
        this.netInfoProvider = netInfoProvider;
        AppMethodBeat.o(80066);
    }

    //从数组中选择IP，原则如下
    //选择fail少的最优
    private IpRecord selectIp(Object[] objects) {
        // Called by getCachedIp with its set's elements after unusable ones were removed.
        AppMethodBeat.i(80090);
        //找到最好的几个IPrecord
        IpRecord bestIp = null;
        // A null or empty array leaves bestIp null, so the method returns null.
        if (objects != null && objects.length != 0) {
            bestIp = (IpRecord) objects[0];
            for (int i = 0; i < objects.length; i++) {
                // First pass finds the minimum failTimes; the strict < keeps the earliest record
                // on ties.
                bestIp = ((IpRecord) objects[i]).failTimes < bestIp.failTimes ? (IpRecord) objects[i] : bestIp;
            }

            //找出所有符合的IP
            List<IpRecord> bestList = new ArrayList<>();
            for (int i = 0; i < objects.length; i++) {
                // Second pass gathers every record sharing that minimum; with failTimes 2, 0, 0
                // the two records with 0 are collected.
                if (((IpRecord) objects[i]).failTimes == bestIp.failTimes) {
                    bestList.add((IpRecord) objects[i]);
                }
            }

            //从最优的几个IP中随机选一个出来
            int bestSize = bestList.size();
            // A single best record is returned directly; with two or more, one is drawn uniformly
            // at random, spreading load across equally good addresses.
            if (bestSize <= 1) {
                AppMethodBeat.o(80090);
                return bestIp;
            } else {
                bestIp = bestList.get(random.nextInt(bestSize));
            }
        }
        AppMethodBeat.o(80090);
        return bestIp;
    }

    /**
     * Returns the provider's current network key; callers use it both as the cache-key prefix and
     * to detect a network change during a lookup.
     */
    private String getNetworkInfo() {
        AppMethodBeat.i(80131);
        String info = netInfoProvider.getNetworkKey();
        AppMethodBeat.o(80131);
        return info;
    }

    /**
     * 将dns列表中可用的ip更新到本地缓存中
     */
    private void updateIpCache(String domain, ArrayList<IpRecord> data) {
        // Adds each usable record of data to the set for its network and domain; empty input, an
        // empty domain, or no record carrying netInfo leaves the cache unchanged.
        AppMethodBeat.i(80099);
        if (data == null || data.isEmpty() || TextUtils.isEmpty(domain)) {
            Logger2.debug("KLEVINSDK_DOWNLOAD::DefaultDNS", "updateIPAddressCache: data is null or empty, ignore");
            AppMethodBeat.o(80099);
            return;
        }

        // 取data中第一个有网络信息的记录作为缓存key的网络部分
        String netInfoFormData = "";
        // The key's network part comes from the first non-null record with non-empty netInfo, i.e.
        // the network the lookup started on, not the current one.
        int i = 0;
        while (i < data.size()) {
            IpRecord dataRecord = data.get(i);
            if (dataRecord != null && !TextUtils.isEmpty(dataRecord.netInfo)) {
                netInfoFormData = dataRecord.netInfo;
                break;
            }
            i++;
        }

        if (TextUtils.isEmpty(netInfoFormData)) {
            Logger2.debug("KLEVINSDK_DOWNLOAD::DefaultDNS", "updateIPAddressCache: no available network info, ignore");
            AppMethodBeat.o(80099);
            return;
        }

        // With netInfo "wifiA" and domain "a.com" the key is "wifiA" + "a.com"; getCachedIp builds
        // the same concatenation from the current network, so entries only match while on that
        // network.
        String cacheKey = netInfoFormData + domain.toString();
        StringBuilder builder = new StringBuilder();
        builder.append("updateIPAddressCache: cacheKey = ").append(cacheKey);
        Logger2.debug("KLEVINSDK_DOWNLOAD::DefaultDNS", builder.toString());
        synchronized (cacheLock) {
            // First write allocates the map; until then getCachedIp returns null at once.
            if (ipCache == null) {
                ipCache = new HashMap<>();
            }

            // The set for a new key is stored in the map before records are added, so an entry
            // exists even if no record below turns out usable.
            HashSet<IpRecord> ipSet = ipCache.get(cacheKey);
            if (ipSet == null) {
                ipSet = new HashSet<>();
                ipCache.put(cacheKey, ipSet);
            }

            try {
                for (int i2 = 0; i2 < data.size(); i2++) {
                    IpRecord record = data.get(i2);
                    // Records are filtered again here, so expired, invalid, private or loopback
                    // addresses never enter the cache even if the caller passed them.
                    if (isUsable(record)) {
                        IpRecord record2 = record.copy();
                        // HashSet.add keeps the existing element when an equal one is present, so
                        // a record for an ip and domain already cached is not replaced and its
                        // older timestamp and ttl stay in force.
                        ipSet.add(record2);
                        StringBuilder builder2 = new StringBuilder();
                        builder2.append("updateIPAddressCache, key=").append(cacheKey).append(", data=").append(record2);
                        builder2.append(", curr ip size=").append(ipSet.size());
                        Logger2.debug("KLEVINSDK_DOWNLOAD::DefaultDNS", builder2.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(80099);
    }

    /**
     * Performs one HTTP GET and parses the body into IpRecords; the list is never null, and any
     * failure leaves it empty or partly filled.
     */
    private ArrayList<IpRecord> requestTencentDns(String domain) {
        AppMethodBeat.i(80118);
        ArrayList<IpRecord> res = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        builder.append("getIPAddressFromTencentDnsServer, domain=").append(domain);
        Logger2.debug("KLEVINSDK_DOWNLOAD::DefaultDNS", builder.toString());
        HttpURLConnection httpConn = null;
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            // A server setting (ApiHosts.getServerOverride) replaces the DNS server's address.
            String serverUrl = ApiHosts.getServerOverride();
            // 请求前后网络不一致时，不接受返回的ip
            String netInfoBefore = getNetworkInfo();
            // The request is the base address followed by "d?dn=" and the domain, so a server
            // override must end with a slash for the path to join correctly.
            URL url = new URL((serverUrl != null ? serverUrl : "http://119.29.29.29/") + "d?dn=" + domain);
            httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setRequestProperty("User-Agent", "Tencent QQBrowser X5");
            httpConn.setRequestProperty("Cache-Control", "no-cache");
            // 5000 ms each for connect and read bound how long a caller waits here, and a caller
            // holding the domain lock blocks other threads for that time.
            httpConn.setConnectTimeout(5000);
            httpConn.setReadTimeout(5000);
            // A redirect response is not followed, and its body is read and parsed like any other
            // answer, so only direct replies can yield addresses.
            httpConn.setInstanceFollowRedirects(false);
            httpConn.setUseCaches(false);
            httpConn.connect();
            inputStream = httpConn.getInputStream();
            // 调用HTTPConnection完成通信
            int byteRead;
            byte[] block = new byte[4096];
            outputStream = new ByteArrayOutputStream();
            // Copies the stream in 4096-byte blocks until read returns -1, so the whole body is
            // buffered before decoding.
            while ((byteRead = inputStream.read(block, 0, 4096)) != -1) {
                outputStream.write(block, 0, byteRead);
            }
            // Decoded as UTF-8 after the body ends, so a split multi-byte character at a block
            // edge is not a concern.
            String ips = new String(outputStream.toByteArray(), 0, outputStream.size(), "UTF-8");
            // 腾讯dns服务器返回的ip之间用;分隔
            String netInfoAfter = getNetworkInfo();
            // Addresses are kept only if the network key is unchanged across the request, because
            // they are tagged with netInfoBefore and would be cached under a network the device
            // has left.
            if (CommonUtils.isSameUrl(netInfoBefore, netInfoAfter)) {
                String[] ipArray = ips.split(";");
                for (int i = 0; i < ipArray.length; i++) {
                    if (isValidIp(ipArray[i])) {
                        IpRecord rcd = new IpRecord();
                        rcd.domain = domain;
                        rcd.ip = ipArray[i];
                        rcd.timestamp = System.currentTimeMillis();
                        rcd.type = "TENCENT";
                        // Tagging with the pre-request network makes updateIpCache file the
                        // records under the key that was current when the lookup began.
                        rcd.netInfo = netInfoBefore;
                        res.add(rcd);
                        StringBuilder builder2 = new StringBuilder();
                        builder2.append("getIPAddressFromTencentDnsServer, ok, domain=");
                        builder2.append(domain).append(", value=").append(rcd);
                        Logger2.debug("KLEVINSDK_DOWNLOAD::DefaultDNS", builder2.toString());
                    }
                }
            } else {
                StringBuilder builder3 = new StringBuilder();
                builder3.append("network has changed, before = ");
                builder3.append(netInfoBefore);
                builder3.append(", ignore these ips");
                Logger2.debug("KLEVINSDK_DOWNLOAD::DefaultDNS", builder3.toString());
            }
            // Streams and connection are released on the success path here and on the failure path
            // in the catch below, each close guarded so one failure does not skip the rest.
            try {
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            if (httpConn != null) {
                try {
                    httpConn.disconnect();
                } catch (Exception exception2) {
                    exception2.printStackTrace();
                }
            }
        } catch (Throwable thr) {
            // Catching Throwable turns every network, parsing or runtime error into a logged
            // result; res is returned as it stands.
            StringBuilder builder4 = new StringBuilder();
            builder4.append("getIPAddressFromTencentDnsServer, Failed error = ");
            builder4.append(thr.getMessage());
            Logger2.debug("KLEVINSDK_DOWNLOAD::DefaultDNS", builder4.toString());
            thr.printStackTrace();
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception exception3) {
                    exception3.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception exception4) {
                    exception4.printStackTrace();
                }
            }
            if (httpConn != null) {
                try {
                    httpConn.disconnect();
                } catch (Exception exception5) {
                    exception5.printStackTrace();
                }
            }
        }
        AppMethodBeat.o(80118);
        return res;
    }

    /**
     * Tries the cache, then the locked HTTP lookup, then the system resolver, returning null for
     * an empty domain or when all three fail.
     */
    private IpRecord getIpAddressSync(String domain) {
        IpRecord ret;
        AppMethodBeat.i(80075);
        if (TextUtils.isEmpty(domain)) {
            AppMethodBeat.o(80075);
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("getIPAddressSync, from cache, domain=").append(domain);
        Logger2.debug("KLEVINSDK_DOWNLOAD::DefaultDNS", sb.toString());
        // A usable cached record ends the lookup without any network traffic.
        ret = getCachedIp(domain);
        if (ret != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("getIPAddressSync, from cache SUCC, value=").append(ret);
            Logger2.debug("KLEVINSDK_DOWNLOAD::DefaultDNS", builder.toString());
        } else {
            StringBuilder builder2 = new StringBuilder();
            builder2.append("getIPAddressSync, from cache fail, ");
            builder2.append("now get from tencent dns, domain=");
            builder2.append(domain);
            Logger2.debug("KLEVINSDK_DOWNLOAD::DefaultDNS", builder2.toString());
            // On success this path has already stored its records in the cache, so no cache update
            // follows in this method.
            ret = resolveWithLock(domain);
            if (ret == null) {
                StringBuilder builder3 = new StringBuilder();
                builder3.append("getIPAddressSync, from tencent dns fail, ");
                builder3.append("now get from sys dns, domain=");
                builder3.append(domain);
                Logger2.debug("KLEVINSDK_DOWNLOAD::DefaultDNS", builder3.toString());
                ret = resolveViaSystemDns(domain);
                // The system result is checked with isUsable because resolveViaSystemDns tests
                // only format, not private or loopback ranges.
                if (!isUsable(ret)) {
                    StringBuilder builder4 = new StringBuilder();
                    builder4.append("getIPAddressSync, ");
                    builder4.append("from sys dns fail, all fail, domain=");
                    builder4.append(domain);
                    Logger2.debug("KLEVINSDK_DOWNLOAD::DefaultDNS", builder4.toString());
                    AppMethodBeat.o(80075);
                    return null;
                } else {
                    StringBuilder builder5 = new StringBuilder();
                    builder5.append("getIPAddressSync, from sys dns SUCC, value=").append(ret);
                    Logger2.debug("KLEVINSDK_DOWNLOAD::DefaultDNS", builder5.toString());
                    // Only the returned system record is cached, wrapped in a one-element list,
                    // not every address the resolver produced.
                    updateIpCache(domain, ret);
                }
            } else {
                StringBuilder builder6 = new StringBuilder();
                builder6.append("getIPAddressSync, ");
                builder6.append("from tencent dns SUCC, value=").append(ret);
                Logger2.debug("KLEVINSDK_DOWNLOAD::DefaultDNS", builder6.toString());
            }
        }
        AppMethodBeat.o(80075);
        return ret;
    }

    /**
     * 获取域名对应的锁
     */
    private ReentrantLock getDomainLock(String domain) {
        // The map lookup and insert happen in one synchronized block, so two threads asking for
        // the same new domain always receive the same lock object.
        AppMethodBeat.i(80087);
        ReentrantLock lock;
        synchronized (domainLocks) {
            lock = domainLocks.get(domain);
            if (lock == null) {
                lock = new ReentrantLock();
                domainLocks.put(domain, lock);
            }
        }
        AppMethodBeat.o(80087);
        return lock;
    }

    /**
     * 判断IP地址是不是本机地址
     */
    private boolean isLoopback(String ip) {
        AppMethodBeat.i(80127);
        if (TextUtils.isEmpty(ip)) {
            AppMethodBeat.o(80127);
            return false;
        } else if (ip.contains("127.0.0.1")) {
            AppMethodBeat.o(80127);
            return true;
        } else {
            AppMethodBeat.o(80127);
            return false;
        }
    }

    /**
     * 判断IP地址是不是内网地址 私有地址列表
     * 1	10.0.0.0～10.255.255.255
     * 2	172.16.0.0～172.31.255.255
     * 3	192.168.0.0～192.168.255.255
     */
    private boolean isPrivateIp(String ip) {
        AppMethodBeat.i(80125);
        if (TextUtils.isEmpty(ip)) {
            AppMethodBeat.o(80125);
            return false;
        }
        // Anything that does not split into exactly four dot-separated parts is reported as not
        // private.
        String[] ipSection = ip.split("\\.");
        if (ipSection == null || ipSection.length != 4) {
            AppMethodBeat.o(80125);
            return false;
        }
        int[] ips = {0, 0, 0, 0};
        int i = 0;
        while (i < 4) {
            try {
                // A part that does not parse as an integer makes the whole address non-private
                // rather than throwing.
                ips[i] = Integer.valueOf(ipSection[i]).intValue();
                i++;
            } catch (Exception e) {
                e.printStackTrace();
                AppMethodBeat.o(80125);
                return false;
            }
        }
        if (ips[0] == 10) {
            AppMethodBeat.o(80125);
            return true;
        } else if (ips[0] == 172 && 16 <= ips[1] && ips[1] <= 31) {
            AppMethodBeat.o(80125);
            return true;
        } else if (ips[0] == 192 && ips[1] == 168) {
            AppMethodBeat.o(80125);
            return true;
        } else {
            AppMethodBeat.o(80125);
            return false;
        }
    }

    /**
     * Valid means the string is a well-formed dotted quad and isSuspiciousIp does not flag it.
     */
    private boolean isValidIp(String ip) {
        AppMethodBeat.i(80119);
        boolean ret = (matchesIpPattern(ip) && !isSuspiciousIp(ip));
        AppMethodBeat.o(80119);
        return ret;
    }

    private boolean matchesIpPattern(String ip) {
        AppMethodBeat.i(80128);
        if (TextUtils.isEmpty(ip)) {
            AppMethodBeat.o(80128);
            return false;
        }
        try {
            // Any exception from matching is logged and treated as no match.
            boolean matches = IP_PATTERN.matcher(ip).matches();
            AppMethodBeat.o(80128);
            return matches;
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(80128);
            return false;
        }
    }

    /***
     * 校验是否为可疑IP
     * 例如 ：0.0.0.0 或者255.255.255.255
     */
    private boolean isSuspiciousIp(String ip) {
        AppMethodBeat.i(80122);
        if (TextUtils.isEmpty(ip)) {
            AppMethodBeat.o(80122);
            return true;
        }
        String[] ipSection = ip.split("\\.");
        if (ipSection == null || ipSection.length != 4) {
            AppMethodBeat.o(80122);
            return true;
        }
        // Not-support IPv6 format
        boolean allEqual = true;
        String ip1 = ipSection[0];
        int i = 1;
        while (i < ipSection.length) {
            if (CommonUtils.isSameUrl(ip1, ipSection[i])) {
                ip1 = ipSection[i];
                i++;
            } else {
                allEqual = false;
                break;
            }
        }
        AppMethodBeat.o(80122);
        return allEqual;
    }

    /**
     * Runs the HTTP lookup while holding the domain's lock so concurrent misses for one domain
     * produce a single request; the lock is released in finally on every return.
     */
    private IpRecord resolveWithLock(String domain) {
        AppMethodBeat.i(80086);
        ReentrantLock lock = getDomainLock(domain);
        // tryLock tells whether another thread was already resolving this domain; if so, this
        // thread waits and then reuses that thread's result.
        boolean locked = lock.tryLock();
        if (!locked) {
            StringBuilder builder = new StringBuilder();
            builder.append("syncGetIPAddessFromTencentDNS, lock for ");
            builder.append(domain).append(" is already Locked, wait");
            Logger2.debug("KLEVINSDK_DOWNLOAD::DefaultDNS", builder.toString());
            lock.lock();//等待加锁
        }
        try {
            IpRecord temp = null;
            StringBuilder builder2 = new StringBuilder();
            builder2.append("syncGetIPAddessFromTencentDNS, lock for ");
            builder2.append(domain).append(" acuqired, begin get ips");
            Logger2.debug("KLEVINSDK_DOWNLOAD::DefaultDNS", builder2.toString());
            // Only a thread that had to wait re-reads the cache, since the thread that held the
            // lock may have just filled it; a thread that got the lock at once comes straight from
            // a cache miss in getIpAddressSync.
            if (!locked) {
                temp = getCachedIp(domain);
                if (!isUsable(temp)) {
                    StringBuilder builder3 = new StringBuilder();
                    builder3.append("syncGetIPAddessFromTencentDNS, ");
                    builder3.append("from cache faile, domain=");
                    builder3.append(domain);
                    Logger2.debug("KLEVINSDK_DOWNLOAD::DefaultDNS", builder3.toString());
                    temp = null;
                }
            }
            if (temp == null) {
                Logger2.debug("KLEVINSDK_DOWNLOAD::DefaultDNS", "syncGetIPAddessFromTencentDNS, dnsData cache not valid, begin real get");
                // An empty list, from a failure or a network change, skips the block below and
                // leaves temp null.
                ArrayList<IpRecord> data = requestTencentDns(domain);
                if (data.size() > 0) {
                    // The returned address is drawn at random from the usable records, so two
                    // records with one of them private give that usable one.
                    ArrayList<IpRecord> usable = new ArrayList<>();
                    for (IpRecord r : data) {
                        if (isUsable(r)) {
                            usable.add(r);
                        }
                    }
                    IpRecord ret = usable.isEmpty() ? null : usable.get(random.nextInt(usable.size()));
                    // When none are usable the method returns null without touching the cache; the
                    // finally block still unlocks.
                    if (!isUsable(ret)) {
                        return null;
                    } else {
                        StringBuilder builder4 = new StringBuilder();
                        builder4.append("syncGetIPAddessFromTencentDNS, begin update current cache, value=").append(ret);
                        Logger2.debug("KLEVINSDK_DOWNLOAD::DefaultDNS", builder4.toString());
                        // The whole list is passed, not just the chosen record; updateIpCache
                        // filters it again and keys it by the records' netInfo.
                        updateIpCache(domain, data);//更新缓存
                        temp = ret;
                    }
                }
            }
            return temp;
        } finally {
            lock.unlock();
            AppMethodBeat.o(80086);
        }
    }


    //  ********************** internal methods **********************

    void updateIpCache(String domain, IpRecord ip) {
        // Wraps a single record in a list so it goes through the same filtering and keying as a
        // batch.
        AppMethodBeat.i(80145);
        ArrayList<IpRecord> list = new ArrayList<>();
        list.add(ip);
        updateIpCache(domain, list);
        AppMethodBeat.o(80145);
    }

    /**
     * False for null, expired, malformed or suspicious, private-range, or loopback addresses; the
     * result depends on the current time through isExpired.
     */
    boolean isUsable(IpRecord ip) {
        AppMethodBeat.i(80158);
        if (ip == null) {
            AppMethodBeat.o(80158);
            return false;
        } else if (ip.isExpired()) {
            AppMethodBeat.o(80158);
            return false;
        } else if (!isValidIp(ip.ip) || isPrivateIp(ip.ip) || isLoopback(ip.ip)) {
            AppMethodBeat.o(80158);
            return false;
        } else {
            AppMethodBeat.o(80158);
            return true;
        }
    }

    /**
     * Looks up the set for the current network key plus the domain, prunes unusable records from
     * it, and returns the selectIp pick or null.
     */
    IpRecord getCachedIp(String domain) {
        AppMethodBeat.i(80142);
        String str = "";
        str = getNetworkInfo();
        // 获取当前网络，并作为key拼在cache中
        String cacheKey = str + domain;
        // Pruning through the iterator and then selecting happen under cacheLock so an
        // updateIpCache running at the same time cannot change the set mid-iteration.
        synchronized (cacheLock) {
            if (ipCache == null) {
                Logger2.debug("KLEVINSDK_DOWNLOAD::DefaultDNS", "getIPAddressFromCache : mIPAddressCache = null, return");
                AppMethodBeat.o(80142);
                return null;
            }
            IpRecord ret = null;
            StringBuilder sb = new StringBuilder();
            sb.append("getIPAddressFromCache BEGINS check dns: cacheKey = ").append(cacheKey);
            Logger2.debug("KLEVINSDK_DOWNLOAD::DefaultDNS", sb.toString());
            // A missing key means nothing was cached for this domain on this network, and null is
            // returned.
            HashSet<IpRecord> ipSet = ipCache.get(cacheKey);
            StringBuilder builder = new StringBuilder();
            builder.append("current cacheKey=").append(cacheKey).append(": ");
            String logStr = builder.toString();
            if (ipSet != null) {
                Iterator<IpRecord> iterator = ipSet.iterator();
                while (iterator.hasNext()) {
                    IpRecord record = iterator.next();
                    // Expired or otherwise unusable records are removed as they are met, so the
                    // set shrinks over time; an emptied set stays in the map.
                    if (!isUsable(record)) {
                        StringBuilder builder2 = new StringBuilder();
                        builder2.append("getIPAddressFromCache, ");
                        builder2.append(record).append(", is out of date, remove it");
                        Logger2.debug("KLEVINSDK_DOWNLOAD::DefaultDNS", builder2.toString());
                        // Removing through the iterator, not the set, avoids a
                        // ConcurrentModificationException during the loop.
                        iterator.remove();
                    } else {
                        StringBuilder builder3 = new StringBuilder();
                        builder3.append(logStr).append(record.ip);
                        builder3.append(": ").append(record.failTimes).append("; ");
                        logStr = builder3.toString();
                    }
                }

                StringBuilder builder4 = new StringBuilder();
                builder4.append("getIPAddressFromCache, ").append(logStr);
                Logger2.debug("KLEVINSDK_DOWNLOAD::DefaultDNS", builder4.toString());
                // Only records that survived pruning reach selectIp; if all were removed, num is 0
                // and null is returned.
                Object[] objects = ipSet.toArray();
                int num = objects == null ? 0 : objects.length;
                if (num > 0) {
                    ret = selectIp(objects);
                    StringBuilder builder5 = new StringBuilder();
                    builder5.append("getIPAddressFromCache, OK  key=").append(cacheKey);
                    builder5.append(", value=").append(ret);
                    Logger2.debug("KLEVINSDK_DOWNLOAD::DefaultDNS", builder5.toString());
                }
            }
            AppMethodBeat.o(80142);
            return ret;
        }
    }



    /**
     * 使用系统dns服务解析域名，忽略ipv6地址，
     * 从有效的ipv4地址中随机返回一个
     */
    IpRecord resolveViaSystemDns(String domain) {
        // Uses InetAddress.getAllByName, which blocks on the platform resolver and throws for
        // unknown hosts; that exception is caught below and null is returned.
        AppMethodBeat.i(80154);
        List<IpRecord> res = new ArrayList<>();
        try {
            String netInfoBefore = getNetworkInfo();
            StringBuilder builder = new StringBuilder();
            builder.append("getIPAddressFromSystemDNS, domain=").append(domain);
            Logger2.debug("KLEVINSDK_DOWNLOAD::DefaultDNS", builder.toString());
            // The network key is read before this blocking call and compared after it, as in the
            // HTTP path.
            InetAddress[] addrArray = InetAddress.getAllByName(domain);
            String ip = null;
            if (addrArray == null) {
                AppMethodBeat.o(80154);
                return null;
            }
            // A network change during resolution discards every address, since they would be
            // tagged with a network that is no longer current.
            String netInfoAfter = getNetworkInfo();
            if (!CommonUtils.isSameUrl(netInfoBefore, netInfoAfter)) {
                StringBuilder builder2 = new StringBuilder();
                builder2.append("network has changed, before = ");
                builder2.append(netInfoBefore);
                builder2.append(", ignore these ips");
                Logger2.debug("KLEVINSDK_DOWNLOAD::DefaultDNS", builder2.toString());
                AppMethodBeat.o(80154);
                return null;
            }
            for (int i = 0; i < addrArray.length; i++) {
                InetAddress addr = addrArray[i];
                // A null element ends the method with null even if valid addresses were already
                // collected.
                if (addr == null) {
                    AppMethodBeat.o(80154);
                    return null;
                } else if (addr instanceof Inet6Address) {
                    StringBuilder builderV6 = new StringBuilder();
                    builderV6.append("updateIPAddressCache, is ipv6, value=").append(addr.getHostAddress());
                    Logger2.debug("KLEVINSDK_DOWNLOAD::DefaultDNS", builderV6.toString());
                } else {
                    ip = addr.getHostAddress();
                    // Only format and the all-parts-equal check are applied here; private and
                    // loopback ranges are left for the caller's isUsable check.
                    if (isValidIp(ip)) {
                        IpRecord rcd = new IpRecord();
                        rcd.domain = domain;
                        rcd.ip = ip;
                        rcd.timestamp = System.currentTimeMillis();
                        rcd.type = "SYS";
                        // 120000 ms, the same two minutes as the field default.
                        rcd.ttl = 120000;
                        // Tagged with the network seen before the call so the cache key matches
                        // the network the lookup started on.
                        rcd.netInfo = netInfoBefore;
                        StringBuilder builderV4 = new StringBuilder();
                        builderV4.append("updateIPAddressCache, is ipv4, value=").append(rcd);
                        Logger2.debug("KLEVINSDK_DOWNLOAD::DefaultDNS", builderV4.toString());
                        res.add(rcd);
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // One record is chosen uniformly at random; for three valid addresses, nextInt(3) picks
        // index 0, 1 or 2.
        if (!res.isEmpty()) {
            int random1 = random.nextInt(res.size());
            StringBuilder b2 = new StringBuilder();
            b2.append("getIPAddressFromSystemDNS, finally return ip = ");
            b2.append(res.get(random1).ip).append(", domain=");
            b2.append(domain);
            Logger2.debug("KLEVINSDK_DOWNLOAD::DefaultDNS", b2.toString());
            IpRecord ipRecord = res.get(random1);
            AppMethodBeat.o(80154);
            return ipRecord;
        }
        AppMethodBeat.o(80154);
        return null;
    }

    /**
     * Public entry point: returns the chosen record's address text, or null when the domain is
     * empty or no lookup produced a usable address.
     */
    @Override
    public String getIpAddress(String domain) {
        AppMethodBeat.i(80135);
        IpRecord record = getIpAddressSync(domain);
        String ip = record != null ? record.ip : null;
        AppMethodBeat.o(80135);
        return ip;
    }

}
