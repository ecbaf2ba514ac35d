/*
 * Declares a final class that has no members of its own, so it holds no state or behavior.
 */
package com.quanolin.masterkegel.ui;

public final class UiHolder {
}
