/*
 * Empty final holder class; it declares no constants or members.
 */
package com.quanolin.masterkegel.widget.dialog;

public final class DialogConstants {
}
