/*
 * Stand-in for the JNative library, which no package registry serves (see stubs/ in the README):
 * a block of simulated native memory taken from the global heap.
 */
package org.xvolks.jnative.pointers.memory;

public class GlobalMemoryBlock extends MemoryBlock {

    public GlobalMemoryBlock(int size) {
        super(size);
    }
}
