// Stands in for RongCloud IM kit's io.rong.imkit.tools.CharacterParser (the IM SDK is not served). Here
// getSelling turns a name into lower-case pinyin without spaces (张三 -> "zhangsan"; Latin letters are
// kept, lower-cased) using the platform ICU transliterator Han-Latin (android.icu, API 24+). Where that
// is missing, the text comes back unchanged.
package io.rong.imkit.tools;

import java.util.Locale;

public class CharacterParser {

    private static final CharacterParser INSTANCE = new CharacterParser();

    private Object transliterator;
    private boolean looked;

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    public synchronized String getSelling(String text) {
        if (text == null) {
            return "";
        }
        if (!looked) {
            looked = true;
            try {
                transliterator = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII");
            } catch (LinkageError | RuntimeException e) {
                transliterator = null;
            }
        }
        if (transliterator == null) {
            return text;
        }
        String latin = ((android.icu.text.Transliterator) transliterator).transliterate(text);
        return latin.replace(" ", "").toLowerCase(Locale.US);
    }
}
