/*
 * Static logging facade that forwards each call to a delegate installed with setDelegete. Until a
 * delegate is set, or after it is set to null, every call is dropped. Messages and varargs pass
 * through unchanged, so any formatting of msg with args is left to the delegate.
 */
package com.welnenix.uikit.tools;

public class QSLog {

    public interface QMUILogDelegate {

        void e(String tag, String msg, Object... args);

        void w(String tag, String msg, Object... args);

        void i(String tag, String msg, Object... args);

        void d(String tag, String msg, Object... args);

        void printErrStackTrace(String tag, Throwable tr, String format, Object... args);
    }

    /**
     * This is the single process-wide delegate, replaced by each setDelegete call without
     * synchronization.
     */
    private static QMUILogDelegate sDelegete;

    public static void setDelegete(QMUILogDelegate delegete) {
        sDelegete = delegete;
    }

    public static void e(String tag, String msg, Object... args) {
        if (sDelegete != null) {
            sDelegete.e(tag, msg, args);
        }
    }

    public static void w(String tag, String msg, Object... args) {
        if (sDelegete != null) {
            sDelegete.w(tag, msg, args);
        }
    }

    public static void i(String tag, String msg, Object... args) {
        if (sDelegete != null) {
            sDelegete.i(tag, msg, args);
        }
    }

    public static void d(String tag, String msg, Object... args) {
        if (sDelegete != null) {
            sDelegete.d(tag, msg, args);
        }
    }

    public static void printErrStackTrace(String tag, Throwable tr, String format, Object... args) {
        if (sDelegete != null) {
            sDelegete.printErrStackTrace(tag, tr, format, args);
        }
    }

}
