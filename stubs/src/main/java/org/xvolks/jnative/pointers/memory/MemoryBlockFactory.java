/*
 * Stand-in for the JNative library, which no package registry serves (see stubs/ in the README):
 * makes blocks of simulated native memory.
 */
package org.xvolks.jnative.pointers.memory;

public class MemoryBlockFactory {

    public static MemoryBlock createMemoryBlock(int size) {
        return new MemoryBlock(size);
    }
}
