/*
 * Gson target for the JSON of GoogleTranslateService's translate_a/t call. It holds the translated
 * sentences, the detected source language code, alternative translations, a confidence value, and
 * the detection details in LanguageDetection. Fields bind by their SerializedName keys, so
 * renaming a Java field is harmless but changing a key stops that value from being parsed.
 */
package translation.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TranslateResponse {

    @SerializedName("sentences")
    private List<TranslationSentence> sentences = null;
    @SerializedName("src")
    private String src;
    /**
     * Declared as List<?>, so Gson fills it with generic maps, lists, strings, numbers or booleans
     * instead of typed objects.
     */
    @SerializedName("alternative_translations")
    private List<?> alternativeTranslations = null;
    /**
     * A primitive int reads 0 when the key is missing, and the JSON must hold a whole number here.
     */
    @SerializedName("confidence")
    private int confidence;
    @SerializedName("ld_result")
    private LanguageDetection ldResult;

    /**
     * 
     * @return
     *     The alternativeTranslations
     */
    public List<?> getAlternativeTranslations() {
        return alternativeTranslations;
    }

    
    public int getConfidence() {
        return confidence;
    }

    /**
     * 
     * @return
     *     The ldResult
     */
    public LanguageDetection getLdResult() {
        return ldResult;
    }

    /**
     * 
     * @return
     *     The sentences
     */
    public List<TranslationSentence> getSentences() {
        return sentences;
    }

    /**
     * 
     * @return
     *     The src
     */
    public String getSrc() {
        return src;
    }

    /**
     * 
     * @param alternativeTranslations
     *     The alternative_translations
     */
    public void setAlternativeTranslations(List<?> alternativeTranslations) {
        this.alternativeTranslations = alternativeTranslations;
    }

    
    public void setConfidence(int confidence) {
        this.confidence = confidence;
    }

    /**
     * 
     * @param ldResult
     *     The ld_result
     */
    public void setLdResult(LanguageDetection ldResult) {
        this.ldResult = ldResult;
    }

    /**
     * 
     * @param sentences
     *     The sentences
     */
    public void setSentences(List<TranslationSentence> sentences) {
        this.sentences = sentences;
    }

    /**
     * 
     * @param src
     *     The src
     */
    public void setSrc(String src) {
        this.src = src;
    }

}
