/*
 * Gson model of a translation response; getText returns the text array, or null when absent.
 */
package language.flag;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YandexTranslationResponse {

    @SerializedName("text")
    private List<String> text = null;

    public List<String> getText() {
        return text;
    }
}
