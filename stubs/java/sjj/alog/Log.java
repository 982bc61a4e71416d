// Stand-in for the sjj.alog logging library (not served): static logging of any object to
// android.util.Log under the caller's class name.
package sjj.alog;

public class Log {
    private Log() {
    }

    private static String tag() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        String name = stack.length > 2 ? stack[2].getClassName() : "ALog";
        return name.substring(name.lastIndexOf('.') + 1);
    }

    public static void d(Object msg) {
        android.util.Log.d(tag(), String.valueOf(msg));
    }

    public static void i(Object msg) {
        android.util.Log.i(tag(), String.valueOf(msg));
    }

    public static void i(Object msg, Object extra) {
        if (extra instanceof Throwable) {
            android.util.Log.i(tag(), String.valueOf(msg), (Throwable) extra);
        } else {
            android.util.Log.i(tag(), msg + " " + extra);
        }
    }

    public static void e(Object msg, Throwable throwable) {
        android.util.Log.e(tag(), String.valueOf(msg), throwable);
    }
}
