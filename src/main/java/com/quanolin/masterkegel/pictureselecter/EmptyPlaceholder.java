/*
 * An empty final class: no fields, methods or constructors declared.
 */
package com.quanolin.masterkegel.pictureselecter;

public final class EmptyPlaceholder {
}
