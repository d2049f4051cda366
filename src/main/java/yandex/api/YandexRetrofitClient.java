/*
 * Lazily builds and caches one Retrofit instance for the Yandex translation API, with 30-second
 * connect, read and write timeouts, body-level HTTP logging and Gson conversion.
 */
package yandex.api;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

public class YandexRetrofitClient {

    private static final String YANDEX_BASE_URL = "https://translate.yandex.net/api/v1.5/";
    private static Retrofit retrofitInstance;

    public static Retrofit getYandexRetrofitInstance() {
        // Created on the first call only; every later call returns the same cached instance.
        if (retrofitInstance == null) {
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
            okHttpClientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
            okHttpClientBuilder.readTimeout(30L, TimeUnit.SECONDS);
            okHttpClientBuilder.writeTimeout(30L, TimeUnit.SECONDS);
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            okHttpClientBuilder.addInterceptor(loggingInterceptor);

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            // Unlike the Google client, this base URL is fixed with no system-property override;
            // relative paths such as tr.json/translate resolve under its last path segment.
            retrofitBuilder.baseUrl(YANDEX_BASE_URL);
            retrofitBuilder.client(okHttpClientBuilder.build());

            Gson gson = new Gson();
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));

            retrofitInstance = retrofitBuilder.build();

        }
        return retrofitInstance;
    }
}
