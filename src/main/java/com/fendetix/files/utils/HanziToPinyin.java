package com.fendetix.files.utils;

import android.icu.text.Transliterator;
import android.os.Build;

import java.util.ArrayList;

/**
 * 汉字转拼音（去掉声调），供SortOrderUtils取首字母排序
 */
public class HanziToPinyin {

    private static HanziToPinyin sInstance;
    private Transliterator transliterator;

    private HanziToPinyin() {
        // android.icu is there from API 29; below that the text is kept as it is, so only names
        // starting with a Latin letter get a letter group.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
    }

    public static synchronized HanziToPinyin getInstance() {
        if (sInstance == null) {
            sInstance = new HanziToPinyin();
        }
        return sInstance;
    }

    /**
     * 每个字符一个Token，target为它的拼音（非汉字保持原样，带声调的拉丁字母去掉声调）
     */
    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        if (input == null) {
            return tokens;
        }
        for (int i = 0; i < input.length(); ) {
            int end = i + Character.charCount(input.codePointAt(i));
            String source = input.substring(i, end);
            Token token = new Token();
            token.target = transliterator == null ? source : transliterator.transliterate(source).trim();
            tokens.add(token);
            i = end;
        }
        return tokens;
    }

    public static class Token {
        /**
         * 拼音（拉丁字母）
         */
        public String target;
    }
}
