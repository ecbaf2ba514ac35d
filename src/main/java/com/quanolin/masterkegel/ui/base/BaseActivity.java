package com.quanolin.masterkegel.ui.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentTabHost;

import com.quanolin.masterkegel.widget.TabIndicatorFactory;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Base of the app's screens. The window draws behind the status bar, and enableEdgeToEdge pads a
 * view by the status bar height when shouldPadStatusBar says so. A layout holding a FragmentTabHost
 * with id android:id/tabhost gets it set up as tabHost.
 */
public class BaseActivity extends AppCompatActivity {

    protected Activity activity;
    protected Context context;
    protected FragmentTabHost tabHost;

    /**
     * Each view's own top padding, kept so that repeated calls do not add the inset twice.
     */
    private final Map<View, Integer> basePaddingTop = new WeakHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        enableEdgeToEdge(decor);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View host = findViewById(android.R.id.tabhost);
        if (host instanceof FragmentTabHost && host != tabHost) {
            tabHost = (FragmentTabHost) host;
            tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        }
    }

    /**
     * Adds a fragment tab whose tag is its label; the indicator is inflated from indicatorLayout.
     */
    protected void addTab(String tag, int indicatorLayout, Class<?> fragmentClass, Bundle args) {
        TabHost.TabSpec spec = tabHost.newTabSpec(tag)
                .setIndicator(new TabIndicatorFactory(this, tag, indicatorLayout).createIndicatorView(tabHost));
        tabHost.addTab(spec, fragmentClass, args);
    }

    /**
     * Pads the top of view by the status bar inset whenever insets are applied, or removes that
     * padding while shouldPadStatusBar returns false.
     */
    protected void enableEdgeToEdge(View view) {
        if (view == null) {
            return;
        }
        if (!basePaddingTop.containsKey(view)) {
            basePaddingTop.put(view, view.getPaddingTop());
        }
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            WindowInsetsCompat result = ViewCompat.onApplyWindowInsets(v, insets);
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
            Integer base = basePaddingTop.get(v);
            int top = (base == null ? 0 : base) + (shouldPadStatusBar() ? bars.top : 0);
            v.setPadding(v.getPaddingLeft(), top, v.getPaddingRight(), v.getPaddingBottom());
            // The status bar area is settled here, so views below do not pad for it again.
            return new WindowInsetsCompat.Builder(result).setInsets(WindowInsetsCompat.Type.statusBars(),
                    Insets.of(bars.left, 0, bars.right, bars.bottom)).build();
        });
        ViewCompat.requestApplyInsets(view);
    }

    protected boolean shouldPadStatusBar() {
        return true;
    }

    /**
     * Leaves this screen, returning to the one below it.
     */
    protected void goBack() {
        finish();
    }
}
