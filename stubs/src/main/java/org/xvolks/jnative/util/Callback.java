/*
 * Stand-in for the JNative library, which no package registry serves (see stubs/ in the README):
 * a native callback, such as the hook of a dialog. The stand-in calls none.
 */
package org.xvolks.jnative.util;

public interface Callback {
}
