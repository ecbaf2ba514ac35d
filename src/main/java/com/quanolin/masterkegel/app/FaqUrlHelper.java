package com.quanolin.masterkegel.app;

import java.util.Locale;

/**
 * FAQ pages by category id ("0" all questions, "3001" device, "3002" training data, "3005"
 * account). The id ends the URL after CATEGORY_PARAM, where MasterBlogActivity reads it back as
 * the feedback category.
 */
public class FaqUrlHelper {

    public static final String CATEGORY_PARAM = "&cat_id=";
    private static final String FAQ_URL = "https://blog.vendor.example/faq";

    private FaqUrlHelper() {
    }

    public static String getFaqUrl(String categoryId) {
        String lang = Locale.getDefault().getLanguage().equals("zh") ? "cn" : "en";
        return AppUrls.resolve(FAQ_URL) + "?lang=" + lang + CATEGORY_PARAM + categoryId;
    }
}
