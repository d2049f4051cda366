package google.api;

import translation.response.TranslateResponse;

import j.d_2;
import j.h0.f_2;
import j.h0.u;

import java.util.HashMap;

public interface GoogleTranslateService {

    @f_2("translate_a/t")
    d_2<TranslateResponse> getTranslationResults(@u HashMap<String, String> mapQuery);
}
