/*
 * Callbacks asking an implementer to speak text in a language, or stop.
 */
package app.history.listener;

public interface SpeechPlaybackListener {
    void playThisText(String text, String languageCode);
    void stopThisText();
}
