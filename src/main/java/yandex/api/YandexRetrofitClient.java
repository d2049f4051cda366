package yandex.api;

import d.e.h.i_2;

import g.f0;
import g.q0.c_2;

import j.b0;

import java.util.concurrent.TimeUnit;

public class YandexRetrofitClient {

    private static final String YANDEX_BASE_URL = "https://translate.yandex.net/api/v1.5/";
    private static b0 retrofitInstance;

    public static b0 getYandexRetrofitInstance() {
        if (retrofitInstance == null) {
            f0.a okHttpClientBuilder = new f0.a();
            okHttpClientBuilder.r = c_2.b("timeout", 30L, TimeUnit.SECONDS);
            okHttpClientBuilder.s_2 = c_2.b("timeout", 30L, TimeUnit.SECONDS);
            okHttpClientBuilder.t = c_2.b("timeout", 30L, TimeUnit.SECONDS);
            g.r0.a loggingInterceptor = new g.r0.a();
            loggingInterceptor.b = g.r0.a.a_2.BODY;
            okHttpClientBuilder.c.add(loggingInterceptor);

            b0.b_2 retrofitBuilder = new b0.b_2();
            retrofitBuilder.a(YANDEX_BASE_URL);
            retrofitBuilder.b = new f0(okHttpClientBuilder);

            i_2 gson = new i_2();
            retrofitBuilder.d.add(new j.g0.a.a(gson));

            retrofitInstance = retrofitBuilder.b();

        }
        return retrofitInstance;
    }
}
