/*
 * Builds every request on one OkHttpClient and on a Retrofit rebuilt lazily from the base URL, and
 * exposes one named method per server endpoint. Each named method only picks a path and forwards
 * to post or get. Those wrap a deferred Retrofit call, run it on the io scheduler and move the
 * results onto the main looper through a Handler-backed scheduler. The singleton and the Retrofit
 * cache are guarded by synchronized methods, so the first call may come from any thread.
 */
package com.EldaLio.http.api.client;

import android.os.Handler;
import android.os.Looper;

import com.EldaLio.config.AppConfig;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;
import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * The one way to the platform's server. A signed parameter string (UrlSigner.sign) is POSTed as a
 * form body to a path under the base URL; a whole URL (UrlSigner.buildUrl) is fetched with GET.
 * Requests run on Schedulers.io(); the reply text (or the failure) reaches the subscriber on the
 * main thread. Each call returns the Subscription, which cancels the request when unsubscribed.
 * <p>
 * The base URL is AppConfig.baseUrl (the manifest setting {@code baseUrl}, read by LApplication).
 * Retrofit is rebuilt if the base URL changes.
 */
public class ApiClient {
    /**
     * Content type of every POST body; the signed text is already URL-encoded by UrlSigner, so it
     * is sent as is.
     */
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");
    private static ApiClient instance;

    /** Every request is one of these two; the path or URL says which request it is. */
    interface Service {
        @POST
        Observable<String> post(@Url String path, @Body RequestBody form);

        @GET
        Observable<String> get(@Url String url);
    }

    /**
     * Shared by every Retrofit built, so connections and timeouts carry over when the base URL
     * changes.
     */
    private final OkHttpClient httpClient;
    /**
     * Runs each task by posting it to a main-looper Handler; observeOn uses it to deliver onNext,
     * onError and onCompleted on the main thread.
     */
    private final Scheduler mainThread;
    private Retrofit retrofit;
    /**
     * The base URL that retrofit was built from; compared with AppConfig.baseUrl on every call.
     */
    private String retrofitBaseUrl;

    private ApiClient() {
        // Connecting may take up to 15 seconds, and each read or write up to 30, before the call
        // fails into the subscriber's onError.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // Bound to the main looper explicitly, so the constructor can run on any thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        mainThread = Schedulers.from(new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        });
    }

    /**
     * Creates the instance on the first call; synchronized so that two threads cannot build two
     * clients.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /** Retrofit over the current base URL. */
    public synchronized Retrofit getRetrofit() {
        String baseUrl = AppConfig.baseUrl;
        // Example: built for base A, then AppConfig.baseUrl set to B, the next call builds a new
        // Retrofit for B; switching back to A rebuilds once more. An invalid base makes the
        // Builder throw before either field changes, so the previous Retrofit is kept.
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(httpClient)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    // A Call's callback (DownloadService) reads its streamed body, so it runs on
                    // the network thread and hands the screen its progress through a Handler.
                    .callbackExecutor(Runnable::run)
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }

    /**
     * A fresh proxy per request, made from the current Retrofit, so a changed base URL applies
     * from the next request on.
     */
    private Service service() {
        return getRetrofit().create(Service.class);
    }

    /** POSTs the signed text as a form body to path (relative to the base URL). */
    private Subscription post(final String path, final String signed, Subscriber<String> subscriber) {
        return run(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                // A null signed text is sent as an empty body rather than failing.
                return service().post(path, RequestBody.create(FORM, signed == null ? "" : signed));
            }
        }, subscriber);
    }

    /** GETs a whole URL (or a path relative to the base URL). */
    private Subscription get(final String url, Subscriber<String> subscriber) {
        return run(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                return service().get(url);
            }
        }, subscriber);
    }

    /** Deferred so that a bad base URL also reaches the subscriber's onError. */
    private Subscription run(Func0<Observable<String>> request, Subscriber<String> subscriber) {
        // subscribe calls the subscriber's onStart on the calling thread first; the deferred
        // factory and the HTTP call then run on an io thread.
        return Observable.defer(request)
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread)
                .subscribe(subscriber);
    }

    // The SDK: start, account, real name, phone.

    public Subscription init(String signed, Subscriber<String> subscriber) {
        // Each wrapper differs from the rest only in its fixed path, resolved against the current
        // base URL when the request starts.
        return post("sdk/init", signed, subscriber);
    }

    public Subscription login(String signed, Subscriber<String> subscriber) {
        return post("user/login", signed, subscriber);
    }

    public Subscription roleReport(String signed, Subscriber<String> subscriber) {
        return post("role/report", signed, subscriber);
    }

    public Subscription getRealNameStatus(String signed, Subscriber<String> subscriber) {
        return post("user/realNameStatus", signed, subscriber);
    }

    public Subscription realNameVerify(String signed, Subscriber<String> subscriber) {
        return post("user/realName", signed, subscriber);
    }

    public Subscription sendSmsCode(String signed, Subscriber<String> subscriber) {
        return post("sms/send", signed, subscriber);
    }

    public Subscription bindPhone(String signed, Subscriber<String> subscriber) {
        return post("user/bindPhone", signed, subscriber);
    }

    public Subscription unbindPhone(String signed, Subscriber<String> subscriber) {
        return post("user/unbindPhone", signed, subscriber);
    }

    // Payment and share.

    public Subscription createOrder(String signed, Subscriber<String> subscriber) {
        return post("order/create", signed, subscriber);
    }

    public Subscription queryOrder(String signed, Subscriber<String> subscriber) {
        return post("order/query", signed, subscriber);
    }

    public Subscription getShareInfo(String signed, Subscriber<String> subscriber) {
        return post("share/info", signed, subscriber);
    }

    // Rebates (the red-bag center).

    public Subscription getRebateShow(String signed, Subscriber<String> subscriber) {
        return post("rebate/show", signed, subscriber);
    }

    public Subscription receiveRebate(String signed, Subscriber<String> subscriber) {
        return post("rebate/receive", signed, subscriber);
    }

    public Subscription getRuleContent(String signed, Subscriber<String> subscriber) {
        return post("rebate/rule", signed, subscriber);
    }

    /** The share helper's download link. */
    public Subscription getDownload(String signed, Subscriber<String> subscriber) {
        return post("rebate/helper", signed, subscriber);
    }

    /** url: a whole URL, UrlSigner.buildUrl(params, baseUrl + AppConfig.rebateAliAuthPath). */
    public Subscription rebateGetAliAuth(String url, Subscriber<String> subscriber) {
        // The URL is absolute, so the base URL's host is not used, yet getRetrofit still runs: an
        // invalid AppConfig.baseUrl fails these requests too.
        return get(url, subscriber);
    }

    /** url: a whole URL, UrlSigner.buildUrl(params, baseUrl + AppConfig.apiPath). */
    public Subscription rebateExchange(String url, Subscriber<String> subscriber) {
        return get(url, subscriber);
    }

    // Gift bags.

    public Subscription getServerList(String signed, Subscriber<String> subscriber) {
        return post("gift/servers", signed, subscriber);
    }

    public Subscription getRoleList(String signed, Subscriber<String> subscriber) {
        return post("gift/roles", signed, subscriber);
    }

    /** A page of the game's gift bags. */
    public Subscription getGiftBagList(String signed, Subscriber<String> subscriber) {
        return post("gift/list", signed, subscriber);
    }

    public Subscription getGiftBagDetail(String signed, Subscriber<String> subscriber) {
        return post("gift/detail", signed, subscriber);
    }

    /** Claims a gift bag for a role. */
    public Subscription getGiftBag(String signed, Subscriber<String> subscriber) {
        // Only the transport can fail here; this class never reads the reply's Code, so a refused
        // claim still arrives through onNext.
        return post("gift/claim", signed, subscriber);
    }

    public Subscription getMyGiftBag(String signed, Subscriber<String> subscriber) {
        return post("gift/mine", signed, subscriber);
    }
}
