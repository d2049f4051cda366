/*
 * Lazily builds one shared Retrofit instance for the Google translation endpoint, with 30-second
 * timeouts, logging of full request and response bodies, and Gson conversion. It returns that same
 * instance on every later call.
 */
package google.api;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

public class GoogleRetrofitClient {

    private static final String GOOGLE_API_BASE_URL = "https://clients4.google.com/";
    private static Retrofit retrofitInstance;

    public static Retrofit getRetrofitInstance() {
        // Built on the first call only; every later call returns the cached instance, with its
        // settings fixed from then on.
        if (retrofitInstance == null) {
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
            okHttpClientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
            okHttpClientBuilder.readTimeout(30L, TimeUnit.SECONDS);
            okHttpClientBuilder.writeTimeout(30L, TimeUnit.SECONDS);
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            okHttpClientBuilder.addInterceptor(loggingInterceptor);

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            // When the system property translator.google.base.url is set, it overrides the
            // built-in base URL; Retrofit requires that value to end in a slash.
            retrofitBuilder.baseUrl(System.getProperty("translator.google.base.url", GOOGLE_API_BASE_URL));
            retrofitBuilder.client(okHttpClientBuilder.build());

            Gson gson = new Gson();
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));

            retrofitInstance = retrofitBuilder.build();

        }
        return retrofitInstance;
    }
}
