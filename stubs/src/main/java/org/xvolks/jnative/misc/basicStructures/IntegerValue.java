/*
 * Stand-in for the JNative library, which no package registry serves (see stubs/ in the README):
 * a 32-bit Windows value type.
 */
package org.xvolks.jnative.misc.basicStructures;

public abstract class IntegerValue {

    private final Integer value;

    protected IntegerValue(int value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }
}
