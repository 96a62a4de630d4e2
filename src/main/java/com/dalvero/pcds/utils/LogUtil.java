/*
 * Offers Android-style v/d/i/w/e logging entry points that all return -1 and write nothing. Only
 * the one-argument forms do any work: they take the caller's stack frame and build a
 * "Class.method(Line:n)" tag, then leave it unused.
 */
package com.dalvero.pcds.utils;

import java.util.Locale;

/**
 * 日志工具类：输出已关闭，所有方法均返回 -1
 */
public class LogUtil {

    /**
     * Keeps only the part of the class name after the last dot; with no dot, lastIndexOf gives -1,
     * so the whole name is kept.
     */
    private static String generateTag(StackTraceElement caller) {
        String tag = "%s.%s(Line:%d)";
        String callerClazzName = caller.getClassName();
        callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".")+1);
        tag = String.format(Locale.CHINA, tag, callerClazzName, caller.getMethodName(), caller.getLineNumber());
        return tag;
    }

    /**
     * Each of the five one-argument methods pays for a stack walk and a format call, yet still
     * just returns -1.
     */
    public static int v(String msg) {
        StackTraceElement caller = getCallerStackTraceElement();
        String tag = generateTag(caller);
        return -1;
    }


    public static int d(String msg) {
        StackTraceElement caller = getCallerStackTraceElement();
        String tag = generateTag(caller);
        return -1;
    }


    public static int i(String msg) {
        StackTraceElement caller = getCallerStackTraceElement();
        String tag = generateTag(caller);
        return -1;
    }


    public static int w(String msg) {
        StackTraceElement caller = getCallerStackTraceElement();
        String tag = generateTag(caller);
        return -1;
    }


    public static int e(String msg) {
        StackTraceElement caller = getCallerStackTraceElement();
        String tag = generateTag(caller);
        return -1;
    }


    /**
     * The two-argument, varargs, Throwable and Object-tag overloads all ignore their arguments and
     * return -1 at once.
     */
    public static int v(String tag, String msg) {
        return -1;
    }


    public static int d(String tag, String msg) {
        return -1;
    }


    public static int i(String tag, String msg) {
        return -1;
    }


    public static int w(String tag, String msg) {
        return -1;
    }


    public static int e(String tag, String msg) {
        return -1;
    }


    public static int v(String tag, Object... msg) {
        return -1;
    }


    public static int d(String tag, Object... msg) {
        return -1;
    }


    public static int i(String tag, Object... msg) {
        return -1;
    }


    public static int w(String tag, Object... msg) {
        return -1;
    }


    public static int e(String tag, Object... msg) {
        return -1;
    }


    /**
     * Joins the toString of each non-null item with no separator; a null or empty array gives "".
     */
    private static String getLogMessage(Object... msg){
        if (msg == null || msg.length <= 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for(Object ob: msg) {
            if (msg != null && ob != null) {
                builder.append(ob.toString());
            }
        }

        return builder.toString();
    }


    public static int v(String tag, String msg, Throwable tr) {
        return -1;
    }


    public static int d(String tag, String msg, Throwable tr) {
        return -1;
    }


    public static int i(String tag, String msg, Throwable tr) {
        return -1;
    }


    public static int w(String tag, String msg, Throwable tr) {
        return -1;
    }


    public static int e(String tag, String msg, Throwable tr) {
        return -1;
    }


    public static int v(Object tag, String msg) {
        return -1;
    }


    public static int d(Object tag, String msg) {
        return -1;
    }


    public static int i(Object tag, String msg) {
        return -1;
    }


    public static int w(Object tag, String msg) {
        return -1;
    }


    public static int e(Object tag, String msg) {
        return -1;
    }


    /**
     * The fixed index 4 assumes this is called directly from a one-argument log method; adding or
     * removing a wrapper layer shifts which frame is taken as the caller.
     */
    private static StackTraceElement getCallerStackTraceElement() {
        return Thread.currentThread().getStackTrace()[4];
    }

}
