/*
 * Writes timing records for macros, content suppliers and search calls as debug entries tagged
 * with a dedicated marker, so logging configuration can route or filter them separately. Callers
 * take a start stamp from getCurrentTime, do their work, then pass that stamp to one of the log
 * methods, which reads the clock itself and formats start, end and elapsed milliseconds into a
 * brace-delimited record. The static doLogging flag gates every log method.
 */
package com.ralnero.confluence.randombits.performance;

import java.text.DecimalFormat;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;
import org.slf4j.MarkerFactory;
import org.springframework.stereotype.Component;

@Component
public class PerformanceLogger {
    private static final Logger log = LoggerFactory.getLogger(PerformanceLogger.class);
    private static final Marker performanceMarker = MarkerFactory.getMarker("PERFORMANCE_RANDOMBITS");
    /**
     * DecimalFormat is not thread-safe, so each thread gets its own instance; the pattern prints
     * whole nanosecond stamps as plain digits without grouping separators.
     */
    private static final ThreadLocal<DecimalFormat> decimalFormat = ThreadLocal.withInitial(() -> new DecimalFormat("0.####"));
    private static final String supplierWithDetailsLogFormat = "{pageId: %s, spaceKey: %s, supplierKey: %s, startTime: %s, endTime: %s, executionDuration: %s, pageChildrenOrDescSize: %s, permittedObjectsSize: %s, finalResultsSize %s}";
    /**
     * Public and mutable, so any caller can switch all three log methods off at runtime.
     */
    public static boolean doLogging = true;

    public static long getCurrentTime(){
        // nanoTime values only mean something relative to each other, so start and end stamps must
        // both come from this clock.
        return System.nanoTime();
    }

    public static void logExecutionWithParams(String macroName, String message, long startTime, List<String> params, String returnVal){
        if (doLogging) {
            long endTime = getCurrentTime();
            log.debug(performanceMarker,
                    String.format("{executionDuration: %s, startTime: %s, endTime: %s, macroName: %s, message: %s, returned: %s}",
                            getTimeDiffAsString(System.nanoTime(), startTime), getStartTimeAsString(startTime), getEndTimeAsString(endTime), macroName, message, returnVal));
        }
    }

    public static void logSupplierWithDetails(String supplierName, String pageId, String spaceKey, String sizeOfChildren, String sizeOfPermittedObjects, String sizeOfResults,  long startTime){
        if (doLogging) {
            long endTime = getCurrentTime();
            log.debug(performanceMarker,
                    String.format(supplierWithDetailsLogFormat,
                            pageId,
                            spaceKey,
                            supplierName,
                            getStartTimeAsString(startTime),
                            getEndTimeAsString(endTime),
                            getTimeDiffAsString(System.nanoTime(), startTime),
                            sizeOfChildren,
                            sizeOfPermittedObjects,
                            sizeOfResults));
        }
    }

    public static void logSearchManagerPerformance(String sizeOfResults, long startTime, int searchApiCalls){
        if (doLogging) {
            long endTime = getCurrentTime();
            log.debug(performanceMarker,
                    String.format("{executionDuration: %s, startTime: %s, endTime: %s, supplier: searchManager, finalResultsSize %s, numberOfSearchAPICalls %s}",
                            getTimeDiffAsString(System.nanoTime(), startTime), getStartTimeAsString(startTime), getEndTimeAsString(endTime), sizeOfResults, searchApiCalls));
        }
    }

    private static String getEndTimeAsString(long endTime) {
        return decimalFormat.get().format(endTime);
    }

    private static String getStartTimeAsString(long startTime) {
        return decimalFormat.get().format(startTime);
    }

    // Times come from System.nanoTime(); the difference is returned in milliseconds.
    public static long getTimeDiff(long endTime, long startTime) {
        // Integer division truncates: a start of 2,000,000 and an end of 7,999,999 nanoseconds
        // give 5 ms, not 6.
        return (endTime - startTime) / 1000000L;
    }

    public static String getTimeDiffAsString(long endTime, long startTime) {
        // The result is always a whole number followed by ms, e.g. 5ms.
        return decimalFormat.get().format(getTimeDiff(endTime, startTime)) + "ms";
    }
}
