/*
 * Stand-in for the JNative library, which no package registry serves (see stubs/ in the README):
 * a window handle, 32 bits wide.
 */
package org.xvolks.jnative.misc.basicStructures;

public class HWND extends IntegerValue {

    public HWND(int value) {
        super(value);
    }
}
