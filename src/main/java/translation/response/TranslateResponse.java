package translation.response;

import d.e.h.z.b_2;

import java.util.List;

public class TranslateResponse {

    @b_2("sentences")
    private List<TranslationSentence> sentences = null;
    @b_2("src")
    private String src;
    @b_2("alternative_translations")
    private List<?> alternativeTranslations = null;
    @b_2("confidence")
    private int confidence;
    @b_2("ld_result")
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
