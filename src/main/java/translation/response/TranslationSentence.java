package translation.response;

import com.google.gson.annotations.SerializedName;

/**
 * One element of the sentences array. trans and orig stay null, and backend stays 0, when missing
 * from the JSON.
 */
public class TranslationSentence {

    @SerializedName("trans")
    private String trans;
    @SerializedName("orig")
    private String orig;
    @SerializedName("backend")
    private int backend;

    /**
     * 
     * @return
     *     The trans
     */
    public String getTrans() {
        return trans;
    }

    /**
     * 
     * @return
     *     The orig
     */
    public String getOrig() {
        return orig;
    }

    /**
     * 
     * @return
     *     The backend
     */
    public int getBackend() {
        return backend;
    }

    /**
     * 
     * @param trans
     *     The trans
     */
    public void setTrans(String trans) {
        this.trans = trans;
    }

    /**
     * 
     * @param orig
     *     The orig
     */
    public void setOrig(String orig) {
        this.orig = orig;
    }

    /**
     * 
     * @param backend
     *     The backend
     */
    public void setBackend(int backend) {
        this.backend = backend;
    }

}
