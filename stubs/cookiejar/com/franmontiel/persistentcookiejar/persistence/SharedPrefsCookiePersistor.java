// Stand-in for PersistentCookieJar's SharedPrefsCookiePersistor: cookies kept as JSON in SharedPreferences.
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

public class SharedPrefsCookiePersistor implements CookiePersistor {
    private final SharedPreferences prefs;

    public SharedPrefsCookiePersistor(Context context) {
        prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    private static String key(Cookie c) {
        return (c.secure() ? "https" : "http") + "://" + c.domain() + c.path() + "|" + c.name();
    }

    @Override
    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            try {
                // Entries are JSON here, while the library's persistor keeps each cookie
                // Java-serialized as a hex string, so neither can read the other's stored data.
                JSONObject o = new JSONObject(String.valueOf(e.getValue()));
                Cookie.Builder b = new Cookie.Builder().name(o.getString("name")).value(o.getString("value"))
                        .expiresAt(o.getLong("expiresAt")).path(o.getString("path"));
                if (o.getBoolean("hostOnly")) b.hostOnlyDomain(o.getString("domain"));
                else b.domain(o.getString("domain"));
                if (o.getBoolean("secure")) b.secure();
                if (o.getBoolean("httpOnly")) b.httpOnly();
                cookies.add(b.build());
            } catch (JSONException | IllegalArgumentException | NullPointerException ex) {
                // An unreadable entry is deleted here; the library's persistor just skips it and
                // leaves it in the preferences.
                prefs.edit().remove(e.getKey()).apply();
            }
        }
        return cookies;
    }

    @Override
    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie c : cookies) {
            try {
                JSONObject o = new JSONObject().put("name", c.name()).put("value", c.value())
                        .put("expiresAt", c.expiresAt()).put("domain", c.domain()).put("path", c.path())
                        .put("secure", c.secure()).put("httpOnly", c.httpOnly()).put("hostOnly", c.hostOnly());
                editor.putString(key(c), o.toString());
            } catch (JSONException ignored) {
                // every value put above is a string, number or boolean
            }
        }
        editor.apply();
    }

    @Override
    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie c : cookies) editor.remove(key(c));
        editor.apply();
    }
}
