// Stand-in for the Testin SDK's non-blocking report thread (com.testin.agent.crash.SilentReportThread).
package com.testin.agent.crash;

import com.testin.agent.data.CrashRecord;
import com.testin.agent.util.CrashStorage;

class SilentReportThread extends Thread {
    final CrashHandler owner;
    final int type;
    final String callstack;
    final String extra;

    SilentReportThread(CrashHandler o, int t, String c, String e) {
        owner = o;
        type = t;
        callstack = c;
        extra = e;
    }

    @Override
    public void run() {
        // Report type 11 is sent with the "exception" action.
        CrashRecord record = CrashStorage.createRecord(owner.context, type, 11, "", callstack, extra);
        owner.reportRecord(record);
    }
}
