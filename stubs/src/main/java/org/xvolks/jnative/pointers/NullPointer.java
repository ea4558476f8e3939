/*
 * Stand-in for the JNative library, which no package registry serves (see stubs/ in the README):
 * the pointer with address 0.
 */
package org.xvolks.jnative.pointers;

public class NullPointer extends Pointer {

    public NullPointer() {
        super(null);
    }

    @Override
    public int getPointer() {
        return 0;
    }
}
