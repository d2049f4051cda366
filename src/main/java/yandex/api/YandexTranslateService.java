/*
 * Declares one GET to tr.json/translate that sends the API key, the source text and the lang value
 * as query parameters and parses the JSON into YandexTranslationResponse.
 */
package yandex.api;

import language.flag.YandexTranslationResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface YandexTranslateService {

    @GET("tr.json/translate")
    Call<YandexTranslationResponse> getTranslationResults(@Query("key") String apiKey,
                                                         @Query("text") String text,
                                                         @Query("lang") String lang);
}
