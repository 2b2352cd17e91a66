package com.melredor.tonglehui.util;

import retrofit2.Retrofit;
import retrofit2.a.a.a;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ApiClient {

    public static String BASE_URL = "http://examplecorp.example/";

    public static <T> T createService(Class<T> service) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(a.a())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.a())
                .build();

        return retrofit.create(service);
    }
}
