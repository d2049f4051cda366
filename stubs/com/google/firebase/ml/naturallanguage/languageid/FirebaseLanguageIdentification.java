// Stand-in for Firebase ML Natural Language's FirebaseLanguageIdentification: the work is handed to
// the optimaize language-detector (Maven Central). identifyLanguage answers with a completed Task
// (the real play-services-tasks) holding the ISO 639-1 code, or "und" when no language is certain.
package com.google.firebase.ml.naturallanguage.languageid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.common.base.Optional;
import com.optimaize.langdetect.LanguageDetector;
import com.optimaize.langdetect.LanguageDetectorBuilder;
import com.optimaize.langdetect.i18n.LdLocale;
import com.optimaize.langdetect.ngram.NgramExtractors;
import com.optimaize.langdetect.profiles.LanguageProfileReader;
import com.optimaize.langdetect.text.CommonTextObjectFactories;
import com.optimaize.langdetect.text.TextObjectFactory;

import java.io.IOException;

public class FirebaseLanguageIdentification {

    private static LanguageDetector detector;
    private static TextObjectFactory textObjectFactory;

    public FirebaseLanguageIdentification() {
    }

    public Task<String> identifyLanguage(String text) {
        try {
            // Detection, and the profile load on the first call, run on the caller's thread;
            // Firebase's Task completes later.
            Optional<LdLocale> language = detector().detect(textObjectFactory.forText(text));
            return Tasks.forResult(language.isPresent() ? language.get().getLanguage() : "und");
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    private static synchronized LanguageDetector detector() throws IOException {
        if (detector == null) {
            detector = LanguageDetectorBuilder.create(NgramExtractors.standard())
                    .withProfiles(new LanguageProfileReader().readAllBuiltIn())
                    .build();
            textObjectFactory = CommonTextObjectFactories.forDetectingShortCleanText();
        }
        return detector;
    }
}
