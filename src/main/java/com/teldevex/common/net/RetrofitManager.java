/*
 * Builds one Retrofit instance on first use and caches it. Its OkHttp client stamps device headers
 * on every request. For POST requests with a form body, it also adds a token, a timestamp and a
 * signature. Application interceptors run in the order added: headers first, then signing. The
 * network-level logging interceptor runs after both, so it sees the final signed form. Signing
 * reads login state, token and salt from UserInfoManager at the moment each request is sent.
 * remote() hands out RemoteService proxies backed by the cached client.
 */
package com.teldevex.common.net;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.teldevex.common.api.RemoteService;
import com.teldevex.common.base.BaseApplication;
import com.teldevex.common.manager.GlobalHeaderManager;
import com.teldevex.common.manager.UserInfoManager;
import com.teldevex.common.net.helper.Constance;
import com.teldevex.common.utils.ExecutorUtil;
import com.teldevex.common.utils.MD5Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {

    /**
     * Created eagerly; its only state is the cached Retrofit below.
     */
    private static RetrofitManager instance = new RetrofitManager();

    /**
     * Null until the first getRetrofit call; every later call returns this same instance.
     */
    private Retrofit retrofit;

    private RetrofitManager() {
    }

    public static Retrofit getRetrofit() {
        if (instance.retrofit != null) {
            return instance.retrofit;
        }
        //日志显示级别：请求与响应的内容（含密码、token）只在可调试的构建中写入日志
        boolean debuggable = (BaseApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        HttpLoggingInterceptor.Level level = debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE;
        //新建log拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(level);

        //定制OkHttp
        //超时时间
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .readTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .addNetworkInterceptor(loggingInterceptor)
                .addInterceptor(chain -> {//公共请求头拦截器
                    // addHeader appends to a copy of the request, so the headers reach every
                    // request regardless of method.
                    Request.Builder request = chain.request().newBuilder();
                    addHeader(request);
                    return chain.proceed(request.build());
                })
                .addInterceptor(chain -> {//签名拦截器，仅处理POST请求
                    Request request = chain.request();
                    // Only POST reaches the signer; GET and other methods pass through unchanged.
                    if ("POST".equals(request.method())) {
                        request = addSignParameter(request);
                    }
                    return chain.proceed(request);
                });
        instance.retrofit = new Retrofit.Builder()
                .baseUrl(Constance.API_URL)
                .client(httpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create(ExecutorUtil.getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return instance.retrofit;
    }


    /**
     * Copies every encoded form pair into a new builder and into a sorted map. It then adds token
     * and timeStamp to both, and signs the map. Example, logged out, body a=1&b=2: the keys sort
     * to a, b, timeStamp, giving "a1b2timeStamp<ms>" plus the salt; the uppercase MD5 of that goes
     * out as field "sign". Non-form bodies are returned unchanged.
     */
    private static Request addSignParameter(Request request) {
        if (request.body() instanceof FormBody) {
            FormBody.Builder builder = new FormBody.Builder();
            FormBody body = (FormBody) request.body();
            // -o2.compareTo(o1) has the same sign as o1.compareTo(o2), so keys sort in plain
            // ascending string order. A repeated field name keeps only its last value in the map,
            // but both copies are still sent in the body.
            Map<String, String> map = new TreeMap<>(new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return -o2.compareTo(o1);
                }
            });
            for (int i = 0; i < body.size(); i++) {
                // Pairs are copied still encoded, so the body bytes stay as the caller built them.
                builder.addEncoded(body.encodedName(i), body.encodedValue(i));
                map.put(body.encodedName(i), body.encodedValue(i));
            }
            addParameter(builder, map);
            Iterator it = map.keySet().iterator();
            StringBuilder stringBuilder = new StringBuilder();
            while (it.hasNext()) {
                String key = (String) it.next();
                String v = map.get(key);
                try {
                    // Values are decoded before signing, so the signature covers plain text. If
                    // decoding throws, the encoded value is signed instead.
                    v = URLDecoder.decode(v, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                stringBuilder.append(key).append(v);
            }
            // The salt goes on the end without a key, after all key/value pairs.
            stringBuilder.append(UserInfoManager.getInstance().getSalt());
            String sign = MD5Utils.getPwd(stringBuilder.toString()).toUpperCase();
            Log.e("sign", sign);
            // "sign" is added to the body but was never put in the map, so it is not part of its
            // own input.
            builder.add("sign", sign);
            // Only the body is replaced; URL, method and headers carry over from the original
            // request.
            request = request.newBuilder().post(builder.build()).build();

        }
        return request;

    }

    /**
     * The token is added only when logged in and non-empty. The timestamp, in epoch milliseconds,
     * is added every time. Both go into the builder and the map, so the signed values match the
     * sent ones.
     */
    private static void addParameter(FormBody.Builder builder, Map<String, String> map) {
        String token = UserInfoManager.getInstance().getToken();
        if (UserInfoManager.getInstance().isLogin() && !TextUtils.isEmpty(token)) {
            builder.addEncoded("token", token);
            map.put("token", UserInfoManager.getInstance().getToken());
        }
        // 发送的时间戳与参与签名的时间戳须一致
        String timeStamp = String.valueOf(new Date().getTime());
        builder.addEncoded("timeStamp", timeStamp);
        map.put("timeStamp", timeStamp);
    }

    /**
     * addHeader appends, so a header already on the request is kept alongside these, not replaced.
     */
    private static void addHeader(Request.Builder builder) {
        GlobalHeaderManager headerManager = GlobalHeaderManager.getInstance();
        builder.addHeader("version", headerManager.getVersionName());
        builder.addHeader("sys-version", headerManager.getRelease());
        builder.addHeader("app-device", "android");
        builder.addHeader("app-uuid", headerManager.getUniqueId());
    }

    /**
     * Creates a new proxy on each call; all of them share the cached client.
     */
    public static RemoteService remote() {
        return getRetrofit().create(RemoteService.class);
    }
}
