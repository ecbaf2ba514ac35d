/*
 * Declares an empty final class that holds no members at all.
 */
package com.quanolin.masterkegel.broadcastreciver;

public final class EmptyMarkerC {
}
