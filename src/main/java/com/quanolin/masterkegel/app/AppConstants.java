package com.quanolin.masterkegel.app;

import java.util.Locale;

/**
 * Web pages of the legal texts, in Chinese for a Chinese locale and in English otherwise. The
 * privacy pages are the online versions of the assets PrivateClauseActivity shows.
 */
public class AppConstants {

    private static final String PRIVACY_POLICY_CN = "https://blog.company.example/?page_id=248";
    private static final String PRIVACY_POLICY_EN = "https://blog.company.example/?page_id=244";
    private static final String USER_AGREEMENT_CN = "https://blog.company.example/user-agreement-cn";
    private static final String USER_AGREEMENT_EN = "https://blog.company.example/user-agreement-en";

    private AppConstants() {
    }

    private static boolean isChinese() {
        return Locale.getDefault().getLanguage().equals("zh");
    }

    public static String getPrivacyPolicyUrl() {
        return AppUrls.resolve(isChinese() ? PRIVACY_POLICY_CN : PRIVACY_POLICY_EN);
    }

    /** The user agreement is the app's terms of use. */
    public static String getUserAgreementUrl() {
        return AppUrls.resolve(isChinese() ? USER_AGREEMENT_CN : USER_AGREEMENT_EN);
    }

    public static String getTermsUrl() {
        return getUserAgreementUrl();
    }

    public static String getPrivacyPolicy() {
        return getPrivacyPolicyUrl();
    }

    public static String getUserAgreement() {
        return getUserAgreementUrl();
    }
}
