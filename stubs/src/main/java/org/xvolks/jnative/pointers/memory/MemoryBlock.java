/*
 * Stand-in for the JNative library, which no package registry serves (see stubs/ in the README):
 * a block of simulated native memory. Blocks are addressed by 32-bit ints; ints are stored
 * little-endian and strings one byte a character (ISO-8859-1), closed by a zero byte.
 */
package org.xvolks.jnative.pointers.memory;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.xvolks.jnative.exceptions.NativeException;

public class MemoryBlock {

    private static final TreeMap<Integer, MemoryBlock> blocks = new TreeMap<Integer, MemoryBlock>();
    private static int nextAddress = 0x10000;

    private final int address;
    private final byte[] bytes;

    public MemoryBlock(int size) {
        bytes = new byte[size];
        synchronized (blocks) {
            address = nextAddress;
            // 8-byte aligned, with a gap so that an overrun never lands in the next block.
            nextAddress += (size + 15) / 8 * 8;
            blocks.put(address, this);
        }
    }

    public int getAddress() {
        return address;
    }

    /**
     * Releases the block at address; its memory can no longer be read or written.
     */
    public static void free(int address) {
        synchronized (blocks) {
            blocks.remove(address);
        }
    }

    /**
     * Finds the block that holds address .. address + size - 1; anything else is an access
     * violation.
     */
    private static MemoryBlock find(int address, int size) throws NativeException {
        Map.Entry<Integer, MemoryBlock> entry;
        synchronized (blocks) {
            entry = blocks.floorEntry(address);
        }
        if (entry == null || address + size > entry.getKey() + entry.getValue().bytes.length) {
            throw new NativeException("Access violation at 0x" + Integer.toHexString(address));
        }
        return entry.getValue();
    }

    public static byte[] read(int address, int size) throws NativeException {
        MemoryBlock block = find(address, size);
        int start = address - block.address;
        return Arrays.copyOfRange(block.bytes, start, start + size);
    }

    public static void write(int address, byte[] data) throws NativeException {
        MemoryBlock block = find(address, data.length);
        System.arraycopy(data, 0, block.bytes, address - block.address, data.length);
    }

    public static int readInt(int address) throws NativeException {
        return ByteBuffer.wrap(read(address, 4)).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    public static void writeInt(int address, int value) throws NativeException {
        write(address, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array());
    }

    /**
     * Reads the zero-terminated string at address.
     */
    public static String readString(int address) throws NativeException {
        MemoryBlock block = find(address, 1);
        int start = address - block.address;
        int end = start;
        while (end < block.bytes.length && block.bytes[end] != 0) {
            end++;
        }
        return new String(block.bytes, start, end - start, StandardCharsets.ISO_8859_1);
    }

    /**
     * Writes value and its closing zero byte at address.
     */
    public static void writeString(int address, String value) throws NativeException {
        write(address, Arrays.copyOf(value.getBytes(StandardCharsets.ISO_8859_1), value.length() + 1));
    }
}
