/* Stand-in for ML Kit language identification (com.google.mlkit:language-id, not served): hands out the one identifier. */
package com.google.mlkit.nl.languageid;

public final class LanguageIdentification {
    private static final LanguageIdentifier CLIENT = new LanguageIdentifier();

    private LanguageIdentification() {}

    public static LanguageIdentifier getClient() {
        return CLIENT;
    }
}
