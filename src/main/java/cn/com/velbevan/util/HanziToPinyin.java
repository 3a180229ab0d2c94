package cn.com.velbevan.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Chinese characters to upper-case pinyin through the platform's ICU transliterator; other
 * characters stay as they are (letters upper-cased).
 */
public class HanziToPinyin {

    private static HanziToPinyin instance;
    /**
     * The rules run in order: Han to Latin gives pinyin with tone marks, Latin-Ascii drops the
     * marks, and Any-Upper upper-cases the result.
     */
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-Ascii; Any-Upper");

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized HanziToPinyin getInstance() {
        if (instance == null) {
            instance = new HanziToPinyin();
        }
        return instance;
    }

    /**
     * One token per character of input.
     */
    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        // Counts UTF-16 units, so a character outside the Basic Multilingual Plane gives two
        // tokens.
        for (int i = 0; i < input.length(); i++) {
            // trim removes surrounding spaces, so a space in the input gives a token with an empty
            // target.
            tokens.add(new Token(transliterator.transliterate(input.substring(i, i + 1)).trim()));
        }
        return tokens;
    }

    /**
     * The pinyin of the whole input, syllables joined without spaces.
     */
    public String getPinyin(String input) {
        // Spaces that were in the input are removed too: "a b" gives "AB".
        return transliterator.transliterate(input).replace(" ", "");
    }

    public static class Token {
        public String target;

        public Token(String target) {
            this.target = target;
        }
    }
}
