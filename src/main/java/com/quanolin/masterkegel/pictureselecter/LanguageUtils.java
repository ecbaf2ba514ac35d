/*
 * Maps the language applied through blankj's LanguageUtils to the integer index that
 * PictureSelectorHelper passes to the picker's setLanguage, and reports whether a Chinese locale
 * is applied.
 */
package com.quanolin.masterkegel.pictureselecter;

import static com.blankj.utilcode.util.LanguageUtils.isAppliedLanguage;

import java.util.Locale;

public class LanguageUtils {
    /**
     * 获取 语种
     *
     * 0 中文
     * 1 繁体中文
     * 2 英文（意大利语同样返回 2）
     * 4 德文
     * 5 法文
     * 6 日文
     * 7 越南语
     * 8 西班牙语
     * 9 葡萄牙语
     * 11 俄语、乌克兰语
     * -1 isAppliedLanguage() 为 false 时
     * -2 其他
     */
    public static int getLanguageIndex(){
        int languageIndex;
        // Both Chinese variants are checked before the isAppliedLanguage() gate, so they never yield -1.
        if (isAppliedLanguage( Locale.SIMPLIFIED_CHINESE)){
            languageIndex = 0;
        } else if (isAppliedLanguage(Locale.TRADITIONAL_CHINESE)) {
            languageIndex = 1;
        } else if (isAppliedLanguage()){
            // Checks run in the listed order and stop at the first match. An applied Italian
            // locale fails English, German, Spanish and French, then yields 2, the same index as
            // English.
            if (isAppliedLanguage(Locale.ENGLISH)) {
                languageIndex = 2;
            } else if (isAppliedLanguage(Locale.GERMAN)) {
                languageIndex = 4;
            } else if (isAppliedLanguage(new Locale("es"))) {
                languageIndex = 8;
            }else if (isAppliedLanguage(Locale.FRENCH)) {
                languageIndex = 5;
            }else if (isAppliedLanguage(Locale.ITALIAN)) {
                languageIndex = 2;
            }else if (isAppliedLanguage(Locale.JAPANESE)) {
                languageIndex = 6;
            }else if (isAppliedLanguage(new Locale("pt"))) {
                languageIndex = 9;
            }else if (isAppliedLanguage(new Locale("ru")) || isAppliedLanguage(new Locale("uk"))) {
                languageIndex = 11;
            }else if (isAppliedLanguage(new Locale("vi"))) {
                languageIndex = 7;
            }else {
                // Any applied language not listed above, such as Korean, gets -2.
                languageIndex = -2;
            }
        } else {
            languageIndex = -1;
        }
        return languageIndex;
    }

    public static boolean isChineseLocale() {
        // True exactly when getLanguageIndex would return 0 or 1.
        return isAppliedLanguage(Locale.SIMPLIFIED_CHINESE) || isAppliedLanguage(Locale.TRADITIONAL_CHINESE);
    }
}
