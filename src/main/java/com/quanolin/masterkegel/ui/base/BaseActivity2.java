package com.quanolin.masterkegel.ui.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the older screens: a plain AppCompatActivity that lays its content out below the status
 * bar as the window does by default.
 */
public class BaseActivity2 extends AppCompatActivity {
}
