/*
 * Asks the news server how many posts exist for today and what the newest title is, and records
 * any increase in local config. getInstance builds one shared instance and keeps the Context from
 * its first call. getNews builds its URL through getNewsCountUrl and getNewsUrl and sends today's
 * date. On success it compares the server count with the count stored for today in ConfigStore,
 * and saves new figures and resets the clicked flag only when the server reports more.
 */
package com.quanolin.masterkegel.http;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.quanolin.masterkegel.app.AppUrls;
import com.quanolin.masterkegel.settings.ConfigStore;
import lib.kegel.core.http.VolleyListener;
import lib.kegel.core.http.VolleyRequest;

import com.quanolin.masterkegel.utils.DateUtils2;
import com.quanolin.masterkegel.utils.DensityUtils;
import com.quanolin.masterkegel.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {

    private static final String TAG = "HttpManager";

    private static HttpManager mHttpManager = null;
    private static Context mContext = null;
    private final static String NEWS_URL_DEFAULT = "http://blog.vendor.example/?cat=4";
    /**
     * 返回当前时间段的最新一条新闻和对应时间段新闻个数（返回内容为json格式）
     * 传入参数： date
     */
    private final static String NEWS_GET_COUNT = "&json=get_date_posts";

    private HttpManager() {
    }

    public final static String VOLLEY_TAG = "newsPost";

    /**
     * 单例模式
     */
    public static HttpManager getInstance(Context context) {
        // The Context is stored only on the first call; contexts passed to later calls are
        // ignored.
        if (mHttpManager == null) {
            mContext = context;
            mHttpManager = new HttpManager();
        }
        return mHttpManager;
    }

    /**
     * 获取新闻总数量 count 和最新一条新闻的标题 latest
     */
    public void getNews() {
        DensityUtils.prepareRequest(mContext);
        Map<String, String> params = new HashMap<String, String>();
        params.put("date", DateUtils2.getCurrentDate());
        VolleyRequest.send(mContext, getNewsCountUrl(), VOLLEY_TAG, params, new VolleyListener(mContext, null, null) {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int serverCount = jsonObject.getInt("count");
                    String lastTitle = jsonObject.getString("latest");

                    ConfigStore configStore = new ConfigStore();
                    // The stored value is a JSON object whose entry under today's date holds the
                    // count seen last time.
                    String jsonStr = configStore.getConfig(ConfigStore.ConfigKey.KEGELCONFIG_NEWS_COUNT);
                    Map<String, String> data = DensityUtils.jsonToMap(jsonStr);
                    String t = data.get(DateUtils2.getCurrentDate());
                    // A missing or empty entry for today counts as 0, so the first fetch of a day
                    // treats every server post as new.
                    int localCount = Integer.parseInt(TextUtils.isEmpty(t) ? "0" : t);

                    //原有数量  localCount
                    int newNewsCount = serverCount - localCount;
                    LogUtils.debug(TAG, "   serverCount:" + serverCount + ",localCount" + localCount);
                    // Example: server 5 and stored 3 give 2 new posts and a save; a server count
                    // equal to or below the stored one saves nothing.
                    if (serverCount > localCount) {
                        //存储新数量
                        Map<String, String> m = new HashMap<String, String>();
                        // This map replaces the whole stored JSON with three entries: today's
                        // count, the latest title and the new-post difference, so entries under
                        // earlier dates are not kept.
                        m.put(DateUtils2.getCurrentDate(), "" + serverCount);
                        m.put("lastTitle", lastTitle);
                        m.put("newsCount", "" + newNewsCount);
                        String k = DensityUtils.mapToJson(m);
                        new ConfigStore().saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_NEWS_COUNT, k);
                        // Resets the clicked flag to the string false whenever new posts are
                        // recorded.
                        new ConfigStore().saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_NEWS_ISCLICK, "false");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyErr(VolleyError error) {
                LogUtils.error("Volley_onMyErr", error.toString());
            }
        });
    }

    public String getNewsUrl() {
        return AppUrls.resolve(NEWS_URL_DEFAULT);
    }

    public String getNewsCountUrl() {
        // Joins with an ampersand, which relies on the resolved news URL already carrying a query
        // string, as the default does.
        return getNewsUrl() + NEWS_GET_COUNT;
    }
}
