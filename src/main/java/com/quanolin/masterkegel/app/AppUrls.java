package com.quanolin.masterkegel.app;

/**
 * Server addresses. The Java system property kegel.server (e.g. "http://127.0.0.1:8080") points
 * every server URL of the app at one server; without it the URLs written in the code are used.
 */
public class AppUrls {

    public static final String SERVER_PROPERTY = "kegel.server";

    private AppUrls() {
    }

    /** Returns url with its scheme and host replaced by the kegel.server setting, if one is set. */
    public static String resolve(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.trim().isEmpty()) {
            return url;
        }
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return server.trim().replaceAll("/+$", "") + (pathStart < 0 ? "" : url.substring(pathStart));
    }

    /** The help page of a FAQ category id. */
    public static String getUrl(String categoryId) {
        return FaqUrlHelper.getFaqUrl(categoryId);
    }
}
