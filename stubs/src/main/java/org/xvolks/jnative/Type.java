/*
 * Stand-in for the JNative library, which no package registry serves (see stubs/ in the README):
 * the return type of a native function.
 */
package org.xvolks.jnative;

public enum Type {
    INT
}
