/*
 * Stand-in for the JNative library, which no package registry serves (see stubs/ in the README):
 * a pointer to a block of simulated native memory.
 */
package org.xvolks.jnative.pointers;

import org.xvolks.jnative.exceptions.NativeException;
import org.xvolks.jnative.pointers.memory.MemoryBlock;

public class Pointer {

    private final MemoryBlock memory;

    public Pointer(MemoryBlock memory) {
        this.memory = memory;
    }

    /**
     * @return the 32-bit address of the block.
     */
    public int getPointer() {
        return memory.getAddress();
    }

    public void setIntAt(int offset, int value) throws NativeException {
        MemoryBlock.writeInt(getPointer() + offset, value);
    }

    public void setMemory(String value) throws NativeException {
        MemoryBlock.writeString(getPointer(), value);
    }

    public String getAsString() throws NativeException {
        return MemoryBlock.readString(getPointer());
    }
}
