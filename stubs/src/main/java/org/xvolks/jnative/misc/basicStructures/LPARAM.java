/*
 * Stand-in for the JNative library, which no package registry serves (see stubs/ in the README):
 * a message parameter, 32 bits wide.
 */
package org.xvolks.jnative.misc.basicStructures;

public class LPARAM extends IntegerValue {

    public LPARAM(int value) {
        super(value);
    }
}
