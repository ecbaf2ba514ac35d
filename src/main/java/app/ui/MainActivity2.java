/*
 * An Activity subclass with an empty body, inheriting all Activity behavior.
 */
package app.ui;

import android.app.Activity;

public class MainActivity2 extends Activity {}
