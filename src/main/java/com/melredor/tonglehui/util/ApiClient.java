/*
 * Builds a fresh Retrofit client on each createService call, reading the public, mutable BASE_URL
 * at that moment, with Gson for bodies and RxJava 2 return types, then generates the requested
 * interface.
 */
package com.melredor.tonglehui.util;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ApiClient {

    public static String BASE_URL = "http://examplecorp.example/";

    public static <T> T createService(Class<T> service) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        return retrofit.create(service);
    }
}
