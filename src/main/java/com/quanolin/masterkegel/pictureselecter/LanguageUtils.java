package com.quanolin.masterkegel.pictureselecter;

import com.blankj.utilcode.util.N_2;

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
     * -1 N_2.n() 为 false 时
     * -2 其他
     */
    public static int getLanguageIndex(){
        // The result goes to PictureSelector's setLanguage, so these numbers are read as that
        // library's language codes. 3 and 10 are never returned.
        int languageIndex;
        // Both Chinese variants are checked before the N_2.n() gate, so they never yield -1.
        if (N_2.o( Locale.SIMPLIFIED_CHINESE)){
            languageIndex = 0;
        } else if (N_2.o(Locale.TRADITIONAL_CHINESE)) {
            languageIndex = 1;
        } else if (N_2.n()){
            if (N_2.o(Locale.ENGLISH)) {
                languageIndex = 2;
            } else if (N_2.o(Locale.GERMAN)) {
                languageIndex = 4;
            } else if (N_2.o(new Locale("es"))) {
                languageIndex = 8;
            }else if (N_2.o(Locale.FRENCH)) {
                languageIndex = 5;
            }else if (N_2.o(Locale.ITALIAN)) {
                languageIndex = 2;
            }else if (N_2.o(Locale.JAPANESE)) {
                languageIndex = 6;
            }else if (N_2.o(new Locale("pt"))) {
                languageIndex = 9;
            }else if (N_2.o(new Locale("ru")) || N_2.o(new Locale("uk"))) {
                languageIndex = 11;
            }else if (N_2.o(new Locale("vi"))) {
                languageIndex = 7;
            }else {
                languageIndex = -2;
            }
        } else {
            languageIndex = -1;
        }
        return languageIndex;
    }

    /**
     * True exactly when getLanguageIndex would return 0 or 1.
     */
    public static boolean isChineseLocale() {
        return N_2.o(Locale.SIMPLIFIED_CHINESE) || N_2.o(Locale.TRADITIONAL_CHINESE);
    }
}
