/*
 * Gson target for the language-detection block of a translation response. It fills three lists
 * from the JSON keys named in the SerializedName annotations.
 */
package translation.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LanguageDetection {

    /**
     * Gson leaves a field untouched when its key is absent, so callers then see these null initial
     * values and must check for null.
     */
    @SerializedName("extended_srclangs")
    private List<String> extendedSrclangs = null;
    @SerializedName("srclangs")
    private List<String> srclangs = null;
    /**
     * Each entry is read as an Integer, so the JSON must hold whole numbers under this key.
     */
    @SerializedName("srclangs_confidences")
    private List<Integer> srclangsConfidences = null;

    /**
     * 
     * @return
     *     The extendedSrclangs
     */
    public List<String> getExtendedSrclangs() {
        return extendedSrclangs;
    }

    /**
     * 
     * @return
     *     The srclangs
     */
    public List<String> getSrclangs() {
        return srclangs;
    }

    /**
     * 
     * @return
     *     The srclangsConfidences
     */
    public List<Integer> getSrclangsConfidences() {
        return srclangsConfidences;
    }

    /**
     * 
     * @param extendedSrclangs
     *     The extended_srclangs
     */
    public void setExtendedSrclangs(List<String> extendedSrclangs) {
        this.extendedSrclangs = extendedSrclangs;
    }

    /**
     * 
     * @param srclangs
     *     The srclangs
     */
    public void setSrclangs(List<String> srclangs) {
        this.srclangs = srclangs;
    }

    /**
     * 
     * @param srclangsConfidences
     *     The srclangs_confidences
     */
    public void setSrclangsConfidences(List<Integer> srclangsConfidences) {
        this.srclangsConfidences = srclangsConfidences;
    }

}
