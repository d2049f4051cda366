package yandex.api;

import language.flag.YandexTranslationResponse;

import j.d_2;
import j.h0.f_2;
import j.h0.t;

public interface YandexTranslateService {

    @f_2("tr.json/translate")
    d_2<YandexTranslationResponse> getTranslationResults(@t("key") String apiKey,
                                                         @t("text") String text,
                                                         @t("lang") String lang);
}
