/*
 * Checks the strings PerformanceCheck gives after reset(). Each figure is measured since reset,
 * and the value in brackets since the previous call. profile() gives the timing followed by the
 * memory string.
 */
package de.dalrador.golm.common.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PerformanceCheckTest {

    @Test
    public void timingCountsFromResetAndFromTheLastCall() throws Exception {
        PerformanceCheck check = new PerformanceCheck();
        check.reset();
        Thread.sleep(1100);
        String first = check.timing();
        // After sleeping 1.1 seconds, the first field and the bracketed field both start with 01.
        // The second call comes at once, so its bracketed part starts with 00.
        assertTrue(first, first.matches(" time 01:\\d\\d\\d?\\(01:\\d\\d\\d?\\)"));
        String second = check.timing();
        assertTrue(second, second.matches(" time 01:\\d\\d\\d?\\(00:\\d\\d\\d?\\)"));
    }

    @Test
    public void memoryCountsFromResetAndFromTheLastCall() {
        PerformanceCheck check = new PerformanceCheck();
        check.reset();
        byte[][] kept = new byte[50][];
        for (int i = 0; i < kept.length; i++) {
            kept[i] = new byte[100000];
        }
        String first = check.memory();
        // 50 arrays of 100,000 bytes are 5,000,000 bytes, shown with dots as group separators,
        // hence "5." followed by two groups of three digits.
        assertTrue(first, first.matches("memory: 5\\.\\d{3}\\.\\d{3}\\(5\\.\\d{3}\\.\\d{3}\\)"));
        String second = check.memory();
        // The change since the first call is small and may be negative, so both forms are allowed.
        assertTrue(second, second.matches("memory: 5\\.\\d{3}\\.\\d{3}\\((-?\\d+|\\d{1,3}\\.\\d{3})\\)"));
        assertEquals(50, kept.length);
    }

    @Test
    public void profileGivesTimeThenMemory() {
        PerformanceCheck check = new PerformanceCheck();
        check.reset();
        String profile = check.profile();
        assertTrue(profile, profile.matches(" time 00:\\d\\d\\d?\\(00:\\d\\d\\d?\\) memory: \\S+\\(\\S+\\)"));
    }
}
