// Stand-in (written for this project) for com.socks.library.KLog, a logging helper.
// The app only switches it on or off and logs nothing through it, so init has nothing to do.
package com.socks.library;

public class KLog {

    public static void init(boolean isShowLog) {
    }
}
