/*
 * Callback that receives the LanguageItem picked for the translator.
 */
package com.zalrinex.text.speech.camera.translate.dictionary.listeners;

import language.flag.LanguageItem;

public interface LanguageSelectListener {
    void onTranslatorLanguageSelected(LanguageItem item);
}
