/*
 * Captures what PerformanceLogger writes to standard error and checks the formatted lines for
 * macro, supplier and search timings, then checks how time differences become milliseconds.
 */
package com.ralnero.confluence.randombits.performance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.jupiter.api.Test;

class PerformanceLoggerTest {

    @Test
    void logsMacroSupplierAndSearchTimings() {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The stream flushes on every write, so the buffer holds all output before it is read;
        // finally puts the real stream back even if a call throws.
        System.setErr(new PrintStream(out, true));
        try {
            long start = PerformanceLogger.getCurrentTime();
            PerformanceLogger.logExecutionWithParams("macro-x", "rendered", start, List.of(), "ok");
            // The expected output shows the first argument as supplierKey, the second as pageId
            // and the third as spaceKey.
            PerformanceLogger.logSupplierWithDetails("supplier-y", "42", "SPACE", "3", "2", "1", start);
            PerformanceLogger.logSearchManagerPerformance("5", start, 2);
        } finally {
            System.setErr(err);
        }
        String log = out.toString();
        assertTrue(log.contains("PERFORMANCE_RANDOMBITS"), log);
        assertTrue(log.contains("macroName: macro-x, message: rendered, returned: ok"), log);
        assertTrue(log.contains("{pageId: 42, spaceKey: SPACE, supplierKey: supplier-y"), log);
        assertTrue(log.contains("supplier: searchManager, finalResultsSize 5, numberOfSearchAPICalls 2"), log);
    }

    @Test
    void timeDiffTruncatesToWholeMilliseconds() {
        // A million units make one millisecond and the remainder is dropped: 2,999,999 minus 0
        // gives 2, and 3,000,001 minus 1,000,000 leaves 2,000,001, which prints as 2ms.
        assertEquals(2L, PerformanceLogger.getTimeDiff(2_999_999L, 0L));
        assertEquals("2ms", PerformanceLogger.getTimeDiffAsString(3_000_001L, 1_000_000L));
    }
}
