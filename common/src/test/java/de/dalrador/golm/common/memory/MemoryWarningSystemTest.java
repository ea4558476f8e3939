/*
 * Checks that MemoryWarningSystem calls its listener once the pool passes a threshold. The
 * threshold is set to the current usage plus 32 MiB, 64 MiB is then allocated, and the test waits
 * for the call. GC calls bring usage down to live objects before each check.
 */
package de.dalrador.golm.common.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.MemoryType;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class MemoryWarningSystemTest {

    /**
     * Uses the same rule as MemoryWarningSystem.findTenuredGenPool, so the test reads the pool the
     * class watches.
     */
    static MemoryPoolMXBean tenuredPool() {
        for (MemoryPoolMXBean pool : ManagementFactory.getMemoryPoolMXBeans()) {
            if (pool.getType() == MemoryType.HEAP && pool.isUsageThresholdSupported()) {
                return pool;
            }
        }
        throw new AssertionError("no tenured pool");
    }

    @Test
    public void listenerIsCalledOnceTheThresholdIsPassed() throws Exception {
        final BlockingQueue<long[]> calls = new ArrayBlockingQueue<long[]>(10);
        MemoryPoolMXBean pool = tenuredPool();
        System.gc();
        long max = pool.getUsage().getMax();
        // 32 << 20 is 33,554,432 bytes. With 100 MiB used and a 1000 MiB maximum the fraction is
        // about 0.1320, which the setter multiplies back into bytes.
        MemoryWarningSystem.setPercentageUsageThreshold((pool.getUsage().getUsed() + (32 << 20)) / (double) max);
        MemoryWarningSystem mws = new MemoryWarningSystem();
        mws.addListener(new MemoryWarningSystem.Listener() {
            @Override
            public void memoryUsageLow(long usedMemory, long maxMemory) {
                calls.add(new long[] { usedMemory, maxMemory });
            }
        });
        System.gc();
        // Usage is still below the threshold, so no call may arrive within a second.
        assertEquals(null, calls.poll(1, TimeUnit.SECONDS));

        byte[][] kept = new byte[64][];
        for (int i = 0; i < kept.length; i++) {
            // 64 arrays of one MiB each keep usage above the threshold by about 32 MiB.
            kept[i] = new byte[1 << 20];
        }
        System.gc();
        // If no call arrives within ten seconds, poll returns null and the next line fails.
        long[] call = calls.poll(10, TimeUnit.SECONDS);
        assertEquals(max, call[1]);
        assertTrue(call[0] >= pool.getUsageThreshold());
        // Uses kept after the wait, so the arrays stay reachable until the listener has been
        // called.
        assertEquals(64, kept.length);
    }
}
