/*
 * Declares an empty final class with no fields or methods.
 */
package com.quanolin.masterkegel.utils;

public final class EmptyUtilV {}
