package com.renrivex.lalsacademy.Api;

import android.os.Handler;
import android.os.Looper;

import com.renrivex.lalsacademy.Interfaces.Service;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit implementation of Service. The base URL is one setting, the system property
 * "api.base.url", by default the app's host; runs and tests point it at the backend stand-in.
 * Callbacks are delivered on the main thread, as the screens expect.
 */
public class Apis {

    public static final String BASE_URL_SETTING = "api.base.url";
    public static final String DEFAULT_BASE_URL = "https://app.coursehost.example/";

    private static Service service;
    private static String serviceUrl;

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_SETTING, DEFAULT_BASE_URL);
    }

    public static synchronized Service getAPIService() {
        String url = getBaseUrl();
        if (service == null || !url.equals(serviceUrl)) {
            Handler mainThread = new Handler(Looper.getMainLooper());
            service = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainThread::post)
                    .build()
                    .create(Service.class);
            serviceUrl = url;
        }
        return service;
    }
}
