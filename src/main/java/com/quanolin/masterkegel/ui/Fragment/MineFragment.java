/*
 * Builds the personal tab. It shows either a login prompt or the account header (avatar, nickname,
 * age, zodiac), plus usage totals and a fixed menu that launches activities, and it gates opening
 * the device list behind runtime permission and location checks. The screen refreshes on onResume,
 * on database changes to UserInfo or Account, and on the EventBus string "event_sync_success". A
 * BLE services-discovered broadcast rebuilds the menu. onCreateView registers these sources and
 * onDestroy releases them, and buildView must look up every view field before refresh writes to
 * them.
 */
package com.quanolin.masterkegel.ui.Fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.app.FaqUrlHelper;
import com.quanolin.masterkegel.broadcastreciver.LocalBroadcastHelper;
import com.quanolin.masterkegel.database.DatabaseHelper;
import com.quanolin.masterkegel.database.managers.AccountManager;
import com.quanolin.masterkegel.database.managers.UserInfoManager;
import com.quanolin.masterkegel.database.table.Account;
import com.quanolin.masterkegel.database.table.UserInfo;
import com.quanolin.masterkegel.device.DeviceListActivity;
import com.quanolin.masterkegel.masterblog.MasterBlogActivity;
import com.quanolin.masterkegel.permission.VTPermission;
import com.quanolin.masterkegel.rewards.AllRewardsActivity;
import com.quanolin.masterkegel.settings.BleActions;
import com.quanolin.masterkegel.ui.AboutActivity;
import com.quanolin.masterkegel.ui.FeedBackActivity;
import com.quanolin.masterkegel.ui.NoticeActivity;
import com.quanolin.masterkegel.ui.ProfileActivity;
import com.quanolin.masterkegel.ui.RegisterActivity;
import com.quanolin.masterkegel.ui.SettingsActivity;
import com.quanolin.masterkegel.ui.base.BaseFragment;
import com.quanolin.masterkegel.utils.DateUtils2;
import com.quanolin.masterkegel.utils.ToastUtils2;
import dialog.PermissionDialogBuilder;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment implements DatabaseHelper.OnDatabaseChangeListener {
    private static final String TAG = "MineFragment";
    private static final int REQUEST_CODE_ONE = 1001;
    private static final int REQUEST_CODE_TWO = 1002;
    private static final int REQUEST_CODE_THREE = 1003;

    private LinearLayout loginLayout;
    private RelativeLayout profileLayout;
    private ImageView avatarView;
    private ImageView arrowView;
    private TextView totalTimeView, totalDaysView;
    private TextView averageTimeView;
    private TextView nickView;
    private TextView ageView;
    private TextView zodiacView;

    private UserInfo userInfo;
    private MenuAdapter menuAdapter;
    private ArrayList<MenuItem> menuItems;
    private ListView menuList;
    private RxPermissions permissions;

    /**
     * Registered for both discovered and disconnected actions, but only the discovered action is
     * acted on. initMenuItems creates a new list, so the adapter is given that list and the list
     * height is measured again.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BleActions.ACTION_BLE_SERVICES_DISCOVERED.equals(action)) {
                initMenuItems();
                if (menuAdapter != null) {
                    menuAdapter.setItems(menuItems);
                }
                setListHeightToContent(menuList);
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Loaded before buildView, which reads the total time from it straight away.
        userInfo = UserInfoManager.getInstance().getDefaultUserInfo();
        DatabaseHelper.getInstance().registerOnDatabaseChangeListener(this);
        LocalBroadcastHelper.create(requireActivity()).registerActions(receiver, BleActions.ACTION_BLE_SERVICES_DISCOVERED, BleActions.ACTION_BLE_DISCONNECTED);
        EventBus.getDefault().register(this);
        permissions = new RxPermissions(getActivity());
        return buildView();
    }

    @Override
    public void onDatabaseChanged(Object entity) {
        // Other entity types are ignored, so only user or account writes cause a redraw.
        if (entity instanceof UserInfo || entity instanceof Account) {
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Setting the receiver to null afterwards means it is unregistered only once, even if
        // onDestroy is reached again.
        if (receiver != null) {
            LocalBroadcastHelper.create(getActivity()).unregister(receiver);
            receiver = null;
        }
        DatabaseHelper.getInstance().unregisterOnDatabaseChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncEvent(String event) {
        if ("event_sync_success".equals(event)) {
            refresh();
        }
    }

    /**
     * Re-reads the default user each time, so the stats shown reflect the latest database state
     * rather than the copy loaded in onCreateView.
     */
    private void refresh() {
        userInfo = UserInfoManager.getInstance().getDefaultUserInfo();
        updateAccountViews();
        showTotalTime(Integer.parseInt(userInfo.getTotalTime()));
    }

    private void updateAccountViews() {
        Account account = AccountManager.getInstance().getDefaultAccount();
        // When logged in, the header views are shown and filled. Otherwise only the login prompt
        // stays visible, and the avatar is GONE while the text views stay INVISIBLE so they keep
        // their space.
        if (account.isLogin()) {
            loginLayout.setVisibility(View.GONE);
            avatarView.setVisibility(View.VISIBLE);
            zodiacView.setVisibility(View.VISIBLE);
            ageView.setVisibility(View.VISIBLE);
            nickView.setVisibility(View.VISIBLE);
            // With no avatar URL, a bundled image is shown instead of loading from the network.
            if (TextUtils.isEmpty(account.getAvatarUrl())) {
                avatarView.setImageResource(R.mipmap.F);
            } else {
                ImageLoader.getInstance().displayImage(account.getAvatarUrl(), avatarView);
            }
            nickView.setText(userInfo.getNick());
            String birth = userInfo.getBirth();
            if (!TextUtils.isEmpty(birth)) {
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // Age is whole days since the birth date divided by 365 and truncated; for
                    // example, 3652 days gives 10.
                    long days = DateUtils2.daysBetween(df.parse(birth), new Date());
                    int age = (int) (days / 365);
                    ageView.setText(age + getString(R.string.J2));
                    zodiacView.setText(DateUtils2.getZodiac(getActivity(), birth));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                zodiacView.setVisibility(View.INVISIBLE);
                ageView.setVisibility(View.INVISIBLE);
            }
        } else {
            loginLayout.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.GONE);
            zodiacView.setVisibility(View.INVISIBLE);
            ageView.setVisibility(View.INVISIBLE);
            nickView.setVisibility(View.INVISIBLE);
        }
        // The arrow shows only for a logged-in account, matching the profile click, which then
        // opens the profile instead of registration.
        if (account.isLogin()) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.GONE);
        }
    }

    private void openDeviceList() {
        // Below API 23 none of the branches run, so the flag stays true and the device list opens
        // with no permission prompt.
        boolean isPermissionGranted = true;
        String[] permissionArray = new String[]{};
        String permissionTitle = "";
        String permissionContent = "";
        String permissionConfirm = "";
        String permissionResult = "";
        // On API 31 and up, both Bluetooth scan and connect must be granted. Below that, API 28–30
        // asks for fine location and API 23–27 for coarse location, each with its own dialog
        // texts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionArray = new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"};
            isPermissionGranted = permissions.isGranted("android.permission.BLUETOOTH_SCAN") && permissions.isGranted("android.permission.BLUETOOTH_CONNECT");
            permissionTitle = String.format(getString(R.string.j9), getString(R.string.d3));
            permissionContent = getString(R.string.f9);
            permissionConfirm = getString(R.string.X8);
            permissionResult = getString(R.string.W8);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                permissionArray = new String[]{"android.permission.ACCESS_FINE_LOCATION"};
                isPermissionGranted = permissions.isGranted("android.permission.ACCESS_FINE_LOCATION");
            } else {
                permissionArray = new String[]{"android.permission.ACCESS_COARSE_LOCATION"};
                isPermissionGranted = permissions.isGranted("android.permission.ACCESS_COARSE_LOCATION");
            }
            permissionTitle = String.format(getString(R.string.i9), getString(R.string.d3));
            permissionContent = getString(R.string.e9);
            permissionConfirm = getString(R.string.ic);
            permissionResult = getString(R.string.p8);
        }
        if (isPermissionGranted) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                DeviceListActivity.start(getActivity(), "mine");
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (isLocationEnabled()) {
                    DeviceListActivity.start(getActivity(), "mine");
                } else {
                    openLocationSettings();
                }
            } else {
                DeviceListActivity.start(getActivity(), "mine");
            }
        } else {
            // permissionResult is reassigned above, so the lambda cannot capture it; this
            // single-assignment copy can be used instead.
            String resultMessage = permissionResult;
            new PermissionDialogBuilder().setPermission(new VTPermission(permissionTitle, permissionContent, permissionConfirm, permissionArray)).setOnResultListener(result -> onPermissionResult(resultMessage, result)).show(requireActivity().getSupportFragmentManager(), "MineFragment");
        }
    }

    @SuppressLint("InflateParams")
    private View buildView() {
        // With a null root, the attach flag has no effect and the inflated layout is returned
        // detached.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.q1, null, true);
        initMenuItems();
        rootView.findViewById(R.id.j7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string "0" is passed as is to FaqUrlHelper to get the URL that is opened.
                MasterBlogActivity.start(getActivity(), FaqUrlHelper.getFaqUrl("0"), true);
            }
        });
        rootView.findViewById(R.id.b6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedBackActivity.start(getActivity());
            }
        });
        rootView.findViewById(R.id.Q4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDeviceList();
            }
        });

        profileLayout = rootView.findViewById(R.id.se);
        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login state is read at click time, so the target changes without rebuilding
                // the view.
                if (!AccountManager.getInstance().getDefaultAccount().isLogin()) {
                    startActivity(new Intent(getActivity(), RegisterActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), ProfileActivity.class));
                }
            }
        });
        loginLayout = rootView.findViewById(R.id.vd);
        avatarView = rootView.findViewById(R.id.Pj);
        nickView = rootView.findViewById(R.id.Sj);
        ageView = rootView.findViewById(R.id.Rj);
        zodiacView = rootView.findViewById(R.id.Tj);

        menuList = rootView.findViewById(R.id.sa);
        menuList.setFocusable(false);
        // A transparent selector means pressed rows show no highlight.
        menuList.setSelector(new ColorDrawable(0));
        menuAdapter = new MenuAdapter(getActivity(), menuItems);
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener((parent, view, position, id) -> onMenuItemClick(parent, view, position, id));
        // Sets the list height to the sum of its rows, so all menu entries are laid out without
        // the list scrolling on its own.
        setListHeightToContent(menuList);

        totalDaysView = rootView.findViewById(R.id.ri);
        totalTimeView = rootView.findViewById(R.id.qi);   //累计使用时长
        arrowView = rootView.findViewById(R.id.E5);
        averageTimeView = rootView.findViewById(R.id.mi);
        // The total-time and average views must be looked up before this call, since it writes to
        // them. refresh then repeats the same stats update along with the account views.
        showTotalTime(Integer.parseInt(userInfo.getTotalTime()));
        // Runs after every header view has been found, because updateAccountViews writes to all of
        // them.
        refresh();
        return rootView;
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds. For example, 3725 gives h=1,
     * m=(3725−3600)/60=2 and s=125−120=5. Hours and minutes are left out when zero, but seconds
     * are always appended, so 0 shows just "0" and its unit.
     */
    private void showTotalTime(long total) {
        long h = total / 3600;
        long m = (total - h * 3600) / 60;
        long s = (total - h * 3600) - m * 60;
        StringBuffer stringBuffer = new StringBuffer();
        if (h != 0) {
            stringBuffer.append(h);
            stringBuffer.append(getResources().getString(R.string.K5));
        }
        if (m != 0) {
            stringBuffer.append(m);
            stringBuffer.append(getResources().getString(R.string.e2));
        }
        stringBuffer.append(s);
        stringBuffer.append(getResources().getString(R.string.Cb));
        totalTimeView.setText(stringBuffer);

        /**平均使用时间计算*/
        long avgS = 0;
        // The average is total divided by the day count, only when that count is non-empty and
        // positive; otherwise it stays 0. With 3725 seconds over "4" days, avgS=931, shown as 15
        // minutes and 31 seconds.
        if (!TextUtils.isEmpty(userInfo.getTotalDay()) &&
                Integer.valueOf(userInfo.getTotalDay()) > 0) {
            avgS = total / Integer.valueOf(userInfo.getTotalDay());
        }
        long h2 = avgS / 3600;
        long m2 = (avgS - h2 * 3600) / 60;
        long s2 = (avgS - h2 * 3600) - m2 * 60;
        StringBuffer stringBuffer2 = new StringBuffer();
        if (h2 != 0) {
            stringBuffer2.append(h2);
            stringBuffer2.append(getResources().getString(R.string.K5));
        }
        if (m2 != 0) {
            stringBuffer2.append(m2);
            stringBuffer2.append(getResources().getString(R.string.e2));
        }
        stringBuffer2.append(s2);
        stringBuffer2.append(getResources().getString(R.string.Cb));
        averageTimeView.setText(stringBuffer2);
        totalDaysView.setText(userInfo.getTotalDay() + getString(R.string.l4));
    }

    /**
     * Always builds a fresh list with four fixed entries, each tied to the Activity it launches by
     * position order.
     */
    private void initMenuItems() {
        menuItems = new ArrayList<>();
        menuItems.add(new MenuItem(getResources().getString(R.string.T), R.mipmap.P0, AllRewardsActivity.class));
        menuItems.add(new MenuItem(getResources().getString(R.string.C0), R.mipmap.O1, NoticeActivity.class));
        menuItems.add(new MenuItem(getResources().getString(R.string.a), R.mipmap.o1, AboutActivity.class));
        menuItems.add(new MenuItem(getResources().getString(R.string.Nb), R.mipmap.y2, SettingsActivity.class));
    }

    /**
     * Only ever called from the permission dialog, with the message chosen in openDeviceList for
     * the current API level.
     */
    private void onPermissionResult(String result, Permission permission) {
        // The location-services check runs here only below API 31, as in openDeviceList.
        if (permission.granted) { //permission granted or not
            // On API 31 and up, the check short-circuits and location services are never queried.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S || isLocationEnabled()) {
                DeviceListActivity.start(getActivity(), "mine");
            } else {
                openLocationSettings();
            }
        } else {
            // On denial, the API-specific result text is shown as a short toast.
            ToastUtils2.showShortTextAsync(result);
        }
    }

    private void onMenuItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any failure while building or starting the Intent is caught here, and the click then
        // does nothing.
        try {
            MenuItem menuItem = menuItems.get(position);
            Class<?> activityClass = menuItem.getActivityClass();
            Intent intent = new Intent(getActivity(), activityClass);
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Opens the system location settings screen through startActivityForResult with
     * REQUEST_CODE_TWO.
     */
    public void openLocationSettings() {
        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_TWO);
    }

    /**
     * Measures every row by inflating a fresh one (convertView null) and calling measure(0, 0),
     * where 0 is the unspecified MeasureSpec. The new height adds one divider between each pair of
     * rows: for example, four rows of 48 px with a 1 px divider give 192 + 3 = 195.
     */
    public void setListHeightToContent(ListView listView) {
        if (listView == null) return;
        MenuAdapter menuAdapter = (MenuAdapter) listView.getAdapter();
        if (menuAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < menuAdapter.getCount(); i++) {
            View listItem = menuAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (menuAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Location counts as enabled if either the GPS or the network provider is on.
     */
    public boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkStatus = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gpsStatus || networkStatus;
    }
}
