/*
 * Sends log messages at five levels to native trace code. It asks the native side once whether
 * tracing is on and reuses that answer. Each public method forwards a message only while tracing
 * is enabled. startTracing asks the native side to begin tracing and records the result.
 */
package UiPath;

public class UiPathTrace {
    private static boolean traceAvailable = true;
    /**
     * Set on the first traceEnabled call; after that, setTraceAvailable no longer changes whether
     * messages are sent.
     */
    private static boolean traceEnabledComputed = false;
    private static boolean traceEnabledValue = false;

    /**
     * Level codes passed to the native trace; the nonzero ones are distinct powers of two.
     */
    private static final int TRACE_LEVEL = 0;
    private static final int ERROR_LEVEL = 1;
    private static final int WARNING_LEVEL = 2;
    private static final int INFO_LEVEL = 4;
    private static final int DEBUG_LEVEL = 8;

    public static void trace(String msg) {
        if (traceEnabled()) {
            trace(msg, TRACE_LEVEL);
        }
    }

    public static void error(String msg) {
        if (traceEnabled()) {
            trace(msg, ERROR_LEVEL);
        }
    }

    public static void exception(String msg, Exception ex) {
        if (traceEnabled()) {
            java.io.StringWriter sw = new java.io.StringWriter();
            // The stack trace is written into a string only when tracing is on, so the native side
            // gets the message, exception text and trace as one string.
            ex.printStackTrace(new java.io.PrintWriter(sw));
            msg = msg + "\n" + ex + "\n" + sw;
            trace(msg, ERROR_LEVEL);
        }
    }

    public static void warning(String msg) {
        if (traceEnabled()) {
            trace(msg, WARNING_LEVEL);
        }
    }

    public static void info(String msg) {
        if (traceEnabled()) {
            trace(msg, INFO_LEVEL);
        }
    }

    public static void debug(String msg) {
        if (traceEnabled()) {
            trace(msg, DEBUG_LEVEL);
        }
    }

    public static void startTracing() {
        if (traceAvailable && !traceEnabledValue) {
            // This sets traceEnabledValue but not traceEnabledComputed, so if traceEnabled has not
            // run yet, its first call recomputes the value from isTraceEnabled and replaces this
            // result.
            traceEnabledValue = startTracingNative();
        }
    }

    public static void setTraceAvailable(boolean aValue) {
        traceAvailable = aValue;
    }

    private static boolean traceEnabled() {
        if (traceEnabledComputed) {
            return traceEnabledValue;
        }
        traceEnabledComputed = true;
        if (traceAvailable && isTraceEnabled()) {
            traceEnabledValue = true;
        } else {
            traceEnabledValue = false;
        }
        return traceEnabledValue;
    }

    private static native void trace(String s, int level);

    private static native boolean isTraceEnabled();

    private static native boolean startTracingNative();
}
