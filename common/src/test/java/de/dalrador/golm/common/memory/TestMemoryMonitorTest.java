/*
 * Runs TestMemoryMonitor.main and checks what it prints to standard output. This is the pool
 * listing and, after the test raises usage past a threshold it sets itself, a threshold
 * notification. main runs before the threshold is set, which is why the listing shows a threshold
 * of 0.
 */
package de.dalrador.golm.common.memory;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.management.MemoryPoolMXBean;

import org.junit.Test;

public class TestMemoryMonitorTest {

    @Test
    public void listsPoolsAndPrintsThresholdNotifications() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Capturing starts before main, so both the listing and the later notification land in the
        // buffer.
        System.setOut(new PrintStream(buffer, true));
        MemoryPoolMXBean pool = MemoryWarningSystemTest.tenuredPool();
        byte[][] kept = new byte[64][];
        try {
            TestMemoryMonitor.main(new String[0]);
            System.gc();
            // Sets the threshold to the current usage plus 32 MiB, which the 64 one-MiB arrays
            // below then exceed.
            pool.setUsageThreshold(pool.getUsage().getUsed() + (32 << 20));
            for (int i = 0; i < kept.length; i++) {
                kept[i] = new byte[1 << 20];
            }
            System.gc();
            // Notifications arrive on another thread, so the test waits up to 100 times 100 ms for
            // the line to appear.
            for (int i = 0; i < 100 && !buffer.toString().contains("threshold passed"); i++) {
                Thread.sleep(100);
            }
        } finally {
            System.setOut(out);
        }
        String printed = buffer.toString();
        assertTrue(printed, printed.contains("pool: " + pool.getName() + " supports threshold: true type:Heap memory threshold is:0"));
        assertTrue(printed, printed.contains("pool " + pool.getName() + ", usage "));
        // A count of 1 shows the threshold was crossed exactly once.
        assertTrue(printed, printed.contains(", threshold passed 1 times"));
    }
}
