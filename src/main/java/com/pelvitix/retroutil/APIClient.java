package com.pelvitix.retroutil;

import android.os.Handler;
import android.os.Looper;

import com.pelvitix.satnam.jaygurudev.BuildConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client. The base URL is BuildConfig.APP_AUTH unless the system property
 * satnam.api.base names another; a new client is built whenever the base changes.
 */
public class APIClient {

    private static Retrofit retrofit;
    private static String baseUrl;

    public static synchronized Retrofit getClient() {
        String base = System.getProperty("satnam.api.base", BuildConfig.APP_AUTH);
        if (retrofit == null || !base.equals(baseUrl)) {
            baseUrl = base;
            retrofit = new Retrofit.Builder()
                    .baseUrl(base)
                    .addConverterFactory(GsonConverterFactory.create())
                    // replies reach the main thread, as Retrofit does by itself on a device
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
