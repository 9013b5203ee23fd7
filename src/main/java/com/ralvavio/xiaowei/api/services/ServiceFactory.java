package com.ralvavio.xiaowei.api.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.ralvavio.xiaowei.utils.ToastUtil;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services. The one setting is the base URL of the lender's API, the Java
 * system property "xiaowei.api.base" (default http://127.0.0.1:8080/); the other services the
 * code names are served from the same place.
 */
public class ServiceFactory {

    public static final String BASE_URL_PROPERTY = "xiaowei.api.base";
    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";
    /**
     * Services the code calls by their own address; each is reached through the base URL.
     */
    private static final String[] MAPPED_URLS = {"https://v2.riskcheck.example", "http://api.example/"};

    private static OkHttpClient client;

    private static String getBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    public static <T> T createNewRetrofitService(Class<T> clazz, Context context) {
        return create(clazz, getBaseUrl(), context);
    }

    public static <T> T createRetrofitService(Class<T> clazz, String url, Context context) {
        for (String mapped : MAPPED_URLS) {
            if (trim(mapped).equals(trim(url))) {
                return create(clazz, getBaseUrl(), context);
            }
        }
        return create(clazz, url.endsWith("/") ? url : url + "/", context);
    }

    private static String trim(String url) {
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    private static synchronized <T> T create(Class<T> clazz, String url, Context context) {
        // No context (a fragment already detached): nobody is left to answer.
        if (context == null) {
            return null;
        }
        if (!isNetworkAvailable(context)) {
            // Callers may be on a worker thread; the toast goes through the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show("网络不可用,请检查网络设置");
                }
            });
            return null;
        }
        if (client == null) {
            client = new OkHttpClient();
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(clazz);
    }

    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
