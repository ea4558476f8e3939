/*
 * Stand-in for the JNative library, which no package registry serves (see stubs/ in the README):
 * a structure laid out in simulated native memory, read back int by int from offset.
 */
package org.xvolks.jnative.misc.basicStructures;

import org.xvolks.jnative.exceptions.NativeException;
import org.xvolks.jnative.pointers.Pointer;
import org.xvolks.jnative.pointers.memory.MemoryBlock;

public abstract class AbstractBasicData<T> {

    protected T mValue;
    protected Pointer pointer;
    protected int offset;

    protected AbstractBasicData(T value) {
        mValue = value;
    }

    public T getValue() {
        return mValue;
    }

    public Pointer getPointer() {
        return pointer;
    }

    protected int getNextInt() throws NativeException {
        int value = MemoryBlock.readInt(pointer.getPointer() + offset);
        offset += 4;
        return value;
    }

    public abstract Pointer createPointer() throws NativeException;

    public abstract T getValueFromPointer() throws NativeException;

    public abstract int getSizeOf();
}
