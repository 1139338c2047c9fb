/*
 * Empty interface with no methods; implementing it only tags a type.
 */
package com.dallelix.live.tv;

public interface MarkerInterface {
}
