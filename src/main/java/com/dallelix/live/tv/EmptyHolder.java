/*
 * Declares an empty public final class with no fields or methods.
 */
package com.dallelix.live.tv;

public final class EmptyHolder {
}
