/*
 * Captures uncaught exceptions and turns them into crash reports that are either posted to the
 * /cpi/crash endpoint or saved for later. uncaughtException starts a CrashReportThread through
 * reportAsync and blocks until the shared volatile reported flag becomes true. The thread then
 * calls reportRecord or saves the record, and both paths set the flag. reportRecord sends the new
 * record together with any pending cached payload when the network rules allow, and saves the
 * record whenever sending is skipped or fails. After reporting, control passes to the developer's
 * handler or to the handler installed before this one.
 */
package com.testin.agent.crash;

import android.content.Context;
import android.text.TextUtils;

import com.testin.agent.TestinUncaughtExceptionHandler;
import com.testin.agent.data.CrashCache;
import com.testin.agent.data.CrashRecord;
import com.testin.agent.report.ReportPayload;
import com.testin.agent.util.ConfigUtils;
import com.testin.agent.util.CrashStorage;
import com.testin.agent.util.NetworkUtils;
import com.testin.agent.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	public static TestinUncaughtExceptionHandler userHandler = null; // 由开发者定义的异常处理方式
	private Thread.UncaughtExceptionHandler defaultHandler;
	Context context;

	private static CrashHandler instance = null;

	/**
	 * Created lazily; the context from the first call is kept, and context arguments on later
	 * calls are ignored.
	 */
	public static CrashHandler getInstance(Context context) {
		if (instance == null) {
			instance = new CrashHandler(context);
		}
		return instance;
	}

	private CrashHandler(Context context) {
		this.context = context;
		// Captured before this handler is installed, so the previous default handler can still be
		// called in turn.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	/**
	 * Written by the report thread and polled by reportAsync on another thread, hence volatile.
	 */
	volatile boolean reported = false;
	boolean reportDisabled = false;

	void reportRecord(CrashRecord crashrecord) {
		try {
		ReportPayload crashpayload = new ReportPayload();
		ReportPayload earlypayload = null;
		CrashCache crashcache = new CrashCache(context);
		earlypayload = crashcache.getPending();
		boolean sendnow = false;
		// Sending needs a connection, plus either Wi-Fi or a setting that allows reports over
		// mobile data.
		if (NetworkUtils.isConnected(context)) {
			if (Utils.isWifi() || (!AgentConfig.settings.isReportOnlyWifi())) {
				sendnow = true;
			}
		}
		if (sendnow) {
			// Report type 10 builds a submit payload and 11 an exception payload; any other value
			// leaves the payload without an action or content.
			switch (Integer.valueOf(crashrecord.getReportType())) {
			case 10:
				crashpayload.setAction("submit");
				crashpayload.setContent(CrashStorage.buildSubmitContent(crashrecord));
				break;
			case 11:
				crashpayload.setAction("exception");
				crashpayload.setContent(CrashStorage.buildExceptionContent(crashrecord));
				break;
			}

			// 发送
			JSONArray jarray = new JSONArray();
			jarray.put(crashpayload.toJson());
			// The pending cached payload is sent in the same array, after the new one.
			if (earlypayload != null) {
				jarray.put(earlypayload.toJson());
			}

			try {
				Utils.markTime(null);
				int timeout = ConfigUtils.getTimeout(context);
				String response = HttpClient.post(NetworkUtils.buildUrl("/cpi/crash"), jarray.toString(),
						"submore", timeout);
				// An empty response counts as a failure, and the record is stored locally.
				if (TextUtils.isEmpty(response)) {
					CrashStorage.save(context, crashrecord);
				} else {
					// An "en" value of 0 means accepted, and the cached payload is marked sent;
					// any other value stores the record and marks the cached payload failed.
					switch (new JSONObject(response).getInt("en")) {
					case 0:
						if (earlypayload != null) {
							crashcache.markSent(-1);
						}
						break;
					default:
						CrashStorage.save(context, crashrecord);
						if (earlypayload != null) {
							crashcache.markFailed(-1);
						}
						break;
					}
				}
			} catch (Exception ex) {
				CrashStorage.save(context, crashrecord);
				logException(ex);
			} finally {
				// Set in every outcome so that reportAsync's wait loop can end.
				reported = true;
			}
		} else {
			CrashStorage.save(context, crashrecord);
			reported = true;
		}
		} catch (Exception ex) {
			logException(ex);
		} finally {
			reported = true;
		}
	}

	public static void logException(Exception e) {
		try {

			// Posts the stack trace under the same network rules with a fixed 30000 ms timeout;
			// any exception, including JSON errors, is swallowed.
			if (Utils.isWifi() || (!AgentConfig.settings.isReportOnlyWifi())) {
				JSONObject exobj = new JSONObject();
				exobj.put("et", Utils.getStackTrace(e));
				String exmsg = exobj.toString();
				if (NetworkUtils.isConnected(AgentConfig.appContext)) {
					HttpClient.post(
							NetworkUtils.buildUrl("/cpi/crash"), exmsg,
							"sdkcatch", 30000);
				}
			}
		} catch (Exception ex) {
		}
	}

	public void reportAsync(int type, String callstack, String extra) {
		if (context == null) {
			logException(new Exception("mContext is null"));
			return;
		}
		Utils.markTime(null);
		new CrashReportThread(this, type, callstack, extra).start();
		// Polls in 1 ms sleeps until the report thread sets reported.
		while (!reported) {
			// 阻塞，直到上报工作已经完成或绕过
			try {
				Thread.sleep(1);
			} catch (Exception ex) {
				logException(ex);
			}
		}
	}

	public void reportSilently(int type, String callstack, String extra) {
		if (context == null) {
			return;
		}
		if (reportDisabled) {
			return;
		}
		Utils.markTime(null);
		// Unlike reportAsync, this returns at once without waiting on reported, and it is skipped
		// entirely when reportDisabled is set.
		new SilentReportThread(this, type, callstack, extra).start();
	}

	@Override
	public void uncaughtException(final Thread thread, final Throwable ex) {
		// An uncaught exception that arrives after a report has already finished kills the process
		// instead of reporting again.
		if (reported) {
			// 避免重复调用上报接口
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			String callstack = Utils.getStackTrace(ex);
			reportAsync(0, callstack, "");
		}
		if (userHandler != null) {
			try {
				// Waits 2 seconds before handing over to the developer's handler; when that
				// handler is set, the previous default handler is not called.
				Thread.sleep(2000);
			} catch (Exception uex) {
				logException(uex);
			}
			userHandler.testinUncaughtException();
		} else if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}

	}
}
