// Stand-in for PersistentCookieJar's SetCookieCache: one cookie per name, domain, path, secure and host-only flag.
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Cookie;

public class SetCookieCache implements CookieCache {
    /**
     * Iteration follows insertion order, and a replaced cookie moves last; the library's HashSet
     * keeps no order.
     */
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    static String key(Cookie c) {
        return c.name() + "|" + c.domain() + "|" + c.path() + "|" + c.secure() + "|" + c.hostOnly();
    }

    @Override
    public void addAll(Collection<Cookie> newCookies) {
        for (Cookie c : newCookies) {
            cookies.remove(key(c));
            cookies.put(key(c), c);
        }
    }

    @Override
    public Iterator<Cookie> iterator() {
        return cookies.values().iterator();
    }
}
