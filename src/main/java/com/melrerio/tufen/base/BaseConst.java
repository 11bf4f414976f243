/*
 * Holds the debug flag as a compile-time constant, currently on.
 */
package com.melrerio.tufen.base;

public interface BaseConst {
    boolean DEBUG = true;
}
