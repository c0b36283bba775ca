/*
 * Background worker for CrashHandler.reportAsync: it builds a crash record from the stack trace
 * and extra text, then either reports it or only saves it, depending on the configured report
 * mode.
 */
package com.testin.agent.crash;

import com.testin.agent.data.CrashRecord;
import com.testin.agent.util.CrashStorage;
import com.testin.agent.util.ConfigUtils;

class CrashReportThread extends Thread {
	final CrashHandler owner;
	final int type;
	final String message;
	final String extra;

	CrashReportThread(CrashHandler o, int t, String m, String e) {
		owner = o;
		type = t;
		message = m;
		extra = e;
	}

	@Override
	public void run() {
		CrashRecord crashrecord = CrashStorage.createRecord(owner.context,
				type, 10, "", message, extra);

		// Mode 0 goes through owner.reportRecord, which sets owner.reported itself; mode 1 saves
		// locally and sets the flag in finally, so the waiting caller is released even if saving
		// fails.
		switch (ConfigUtils.getReportMode(owner.context)) {
		case 0:
			owner.reportRecord(crashrecord);
			break;
		case 1:
			try {
				CrashStorage.save(owner.context, crashrecord);
			} catch (Exception ex) {
				CrashHandler.logException(ex);
			} finally {
				owner.reported = true;
			}
			break;
		}
		super.run();
	}

}
