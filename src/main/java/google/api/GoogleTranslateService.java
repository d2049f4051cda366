/*
 * Declares one GET to translate_a/t, taking every query parameter from a map and parsing the JSON
 * into TranslateResponse.
 */
package google.api;

import translation.response.TranslateResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.HashMap;

public interface GoogleTranslateService {

    @GET("translate_a/t")
    Call<TranslateResponse> getTranslationResults(@QueryMap HashMap<String, String> mapQuery);
}
