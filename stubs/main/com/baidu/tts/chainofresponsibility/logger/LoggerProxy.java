// Stand-in for the Baidu speech SDK (com.baidu.tts, not served): its log switch.
package com.baidu.tts.chainofresponsibility.logger;

public class LoggerProxy {
    private static boolean printable;

    public static void printable(boolean isPrintable) {
        printable = isPrintable;
    }
}
