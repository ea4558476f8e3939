/*
 * Stand-in for the JNative library, which no package registry serves (see stubs/ in the README):
 * an unsigned 32-bit value, 32 bits wide.
 */
package org.xvolks.jnative.misc.basicStructures;

public class DWORD extends IntegerValue {

    public DWORD(int value) {
        super(value);
    }
}
