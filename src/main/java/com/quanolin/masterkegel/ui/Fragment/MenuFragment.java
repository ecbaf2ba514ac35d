/*
 * Builds a menu list with two rows, entertainment and calendar, from parallel title and icon
 * arrays, and routes taps by position to activities. A tap on the calendar row reads a stored
 * config flag to choose between the calendar manager and the calendar info screen. The fragment
 * registers itself as a listener on the package-named SharedPreferences. Both that listener and
 * onResume call notifyDataSetChanged when the news-click flag calls for it, so the rows rebind
 * their badge and subtitle state.
 */
package com.quanolin.masterkegel.ui.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.bodybuilding.EntertainMentActivity;
import com.quanolin.masterkegel.calendarManager.CalendarInfoActivity;
import com.quanolin.masterkegel.calendarManager.CalendarManagerActivity;
import com.quanolin.masterkegel.settings.ConfigStore;
import com.quanolin.masterkegel.ui.base.BaseFragment;
import com.quanolin.masterkegel.utils.AppUtils;
import com.quanolin.masterkegel.widget.waterdrop.WaterDrop;
import com.quanolin.masterkegel.widget.waterdrop.WaterDropEvents;
import com.quanolin.masterkegel.widget.waterdrop.WaterDropManager;

import java.util.Map;

public class MenuFragment extends BaseFragment implements SharedPreferences.OnSharedPreferenceChangeListener{
    private final static String TAG3 = "a";
    private ListView listView;
    private MenuAdapter menuAdapter;
    private String[] titles;
    private int[] icons;

    /**
     * Positions follow the order of titles built in initView: 0 opens entertainment and 1 the
     * calendar; other positions are ignored.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position){
                case 0:
                    startActivity(new Intent(getContext(), EntertainMentActivity.class));
                    break;
                case 1:
                    String is_commit = new ConfigStore().getConfig(ConfigStore.ConfigKey.KEGELCONFIG_MENSTRUAL_ISCOMMIT);
                    // Only the exact string "true" opens the manager; null, "false" or any other
                    // value opens the info screen, and the literal as receiver of equals keeps a
                    // null config from throwing.
                    if("true".equals(is_commit)){
                        startActivity(new Intent(getContext(), CalendarManagerActivity.class));
                    }else{
                        startActivity(new Intent(getContext(),CalendarInfoActivity.class));

                    }

                    break;
                default:
                    break;
            }
        }
    };

    private View initView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragmentMenu,null,true);
        // titles and icons are parallel arrays: the adapter counts rows from titles and indexes
        // icons with the same position, so both need the same length and order.
        titles = new String[]{getResources().getString(R.string.menuEntertainment),getResources().getString(R.string.menuCalendar)};
        icons = new int[]{R.mipmap.iconEntertainment, R.mipmap.iconCalendar};
        listView = view.findViewById(R.id.menuList);
        // 去除listview自带的点击效果
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        menuAdapter = new MenuAdapter(titles, icons);
        listView.setAdapter(menuAdapter);
        //给listView设置点击事件监听器
        listView.setOnItemClickListener(itemClickListener);
        WaterDropManager.getInstance().init(getActivity());
        WaterDropManager.getInstance().setWidth(150);
        WaterDropManager.getInstance().setHeight(150);
        // Registers this fragment on the preferences file named after the package, so
        // onSharedPreferenceChanged fires for writes to that file.
        getActivity().getSharedPreferences(getActivity().getPackageName(),Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
        return view;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflater passed in is not used; initView inflates from the activity and does all the
        // setup.
        return initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds only when the flag is exactly "false"; any other value, including null, leaves
        // the list as it is.
        String is_click = new ConfigStore().getConfig(ConfigStore.ConfigKey.KEGELCONFIG_NEWS_ISCLICK);
        if("false".equals(is_click)){
            menuAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Serves rows from the arrays it is given; count and item both derive from titles.
     */
    class MenuAdapter extends BaseAdapter {
        String[] titles;
        int[] icons;

        public MenuAdapter(String[] titles, int[] icons) {
            this.titles = titles;
            this.icons = icons;
        }

        @Override
        public int getCount() {
            return this.titles.length;
        }

        @Override
        public Object getItem(int position) {
            return this.titles[position];
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply its position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its child views are cached in a ViewHolder stored as the
            // view's tag; a recycled row gets the holder back from the tag instead of looking up
            // its views again.
            if(convertView==null){
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.itemMenu,null);
                holder = new ViewHolder();
                holder.icon = convertView.findViewById(R.id.itemIcon);
                holder.title = convertView.findViewById(R.id.itemTitle);
                holder.subtitle = convertView.findViewById(R.id.itemSubtitle);
                holder.badge = convertView.findViewById(R.id.itemBadge);

                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            holder.icon.setBackgroundResource(icons[position]);
            holder.title.setText(titles[position]);

            if(position==4){
                String isClick = new ConfigStore().getConfig(ConfigStore.ConfigKey.KEGELCONFIG_NEWS_ISCLICK);
                String v = new ConfigStore().getConfig(ConfigStore.ConfigKey.KEGELCONFIG_NEWS_COUNT);
                Map map = AppUtils.stringToMap(v);
                String lastTitle = (String) map.get("lastTitle");
                String newsCount  = (String) map.get("newsCount");
                if(!"false".equals(isClick)){
                    holder.badge.setVisibility(View.GONE);
                }else{
                    holder.badge.setVisibility(View.VISIBLE);
                    holder.subtitle.setVisibility(View.VISIBLE);
                    holder.badge.setText(newsCount);
                }
                holder.icon.setBackgroundResource(icons[position]);
                holder.title.setText(titles[position]);
                holder.subtitle.setText(lastTitle);
                if(TextUtils.isEmpty(lastTitle)){
                    holder.subtitle.setVisibility(View.GONE);
                }
                holder.badge.setOnDragCompeteListener(new WaterDropEvents.OnDragCompleteListener() {
                    @Override
                    public void onDragComplete() {
                        //将当前点击情况保存到本地
                        new ConfigStore().saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_NEWS_ISCLICK,"true");

                    }
                });
            }else{
                // Rows are recycled, so each row on this path hides the badge while keeping its
                // space and removes the subtitle, instead of keeping what an earlier binding set.
                holder.badge.setVisibility(View.INVISIBLE);
                holder.subtitle.setVisibility(View.GONE);
            }

            return convertView;
        }
        /**
         * Caches one row's views between bindings.
         */
        class ViewHolder{
            ImageView icon;
            TextView title;
            TextView subtitle;
            WaterDrop badge;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only a key made of the "KegelConfig_" prefix followed by the news-click key triggers a
        // rebind; writes to other keys are ignored.
        if(key.equals("KegelConfig_" + ConfigStore.ConfigKey.KEGELCONFIG_NEWS_ISCLICK)){
            menuAdapter.notifyDataSetChanged();
        }
    }
}
