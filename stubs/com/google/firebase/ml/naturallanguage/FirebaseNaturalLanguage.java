// Stand-in for Firebase ML Natural Language's FirebaseNaturalLanguage
// (com.google.firebase.ml.naturallanguage, not served here): gives the language identification stand-in.
package com.google.firebase.ml.naturallanguage;

import com.google.firebase.ml.naturallanguage.languageid.FirebaseLanguageIdentification;

public class FirebaseNaturalLanguage {

    private static final FirebaseNaturalLanguage INSTANCE = new FirebaseNaturalLanguage();

    private FirebaseNaturalLanguage() {
    }

    /**
     * Needs no initialised FirebaseApp, unlike Firebase's getInstance().
     */
    public static FirebaseNaturalLanguage getInstance() {
        return INSTANCE;
    }

    public FirebaseLanguageIdentification getLanguageIdentification() {
        return new FirebaseLanguageIdentification();
    }
}
