/*
 * Matrix plugin that wraps a YWStartupTracer and drives it through the plugin lifecycle. init
 * builds the tracer from the given TraceConfig, or marks the plugin unsupported below API 16 and
 * leaves the tracer null. start and stop run the tracer's start and close calls on the main
 * thread, inline when already there and posted to the main handler otherwise, while foreground
 * changes are forwarded directly. Each lifecycle method pairs its AppMethodBeat calls and closes
 * them before every return.
 */
package com.qq.reader.apm.matrix.startup;

import android.app.Application;
import android.os.Build;
import android.os.Looper;

import com.tencent.matrix.plugin.Plugin;
import com.tencent.matrix.plugin.PluginListener;
import com.tencent.matrix.trace.config.TraceConfig;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.matrix.trace.tracer.Tracer;
import com.tencent.matrix.util.MatrixHandlerThread;
import com.tencent.matrix.util.MatrixLog;

public class YWStartupTracePlugin extends Plugin {

	private static final String TAG = "Matrix.YWStartupTracePlugin";

	private YWStartupTracer startupTracer;
	/**
	 * Kept unchanged from construction; it is logged and handed to the tracer in init.
	 */
	private final TraceConfig traceConfig;

	public YWStartupTracePlugin(TraceConfig config) {
		traceConfig = config;
	}

	@Override
	public void destroy() {
		AppMethodBeat.i(52358);
		super.destroy();
		AppMethodBeat.o(52358);
	}

	@Override
	public void init(Application app, PluginListener listener) {
		AppMethodBeat.i(52345);
		super.init(app, listener);
		MatrixLog.i(TAG, "YWStartupTracePlugin init, trace config: %s", traceConfig.toString());
		// disable when API level < 16
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			MatrixLog.e(TAG, "[FrameBeat] API is low Build.VERSION_CODES.JELLY_BEAN(16), YWStartupTracePlugin is not supported");
			unSupportPlugin();
			AppMethodBeat.o(52345);
			return;
		}
		// Created only on the supported path, after the API level check.
		startupTracer = new YWStartupTracer(traceConfig);

		AppMethodBeat.o(52345);
	}

	@Override
	public void onForeground(boolean isForeground) {
		AppMethodBeat.i(52357);
		super.onForeground(isForeground);
		if (!isSupported()) {
			AppMethodBeat.o(52357);
			return;
		}
		// Read into a local so the null check and the call use the same reference.
		Tracer tracer = startupTracer;
		if (null != tracer) {
			tracer.onForeground(isForeground);
		}
		AppMethodBeat.o(52357);
	}

	@Override
	public void start() {
		AppMethodBeat.i(52349);
		super.start();
		if (!isSupported()) {
			MatrixLog.w(TAG, "[start] Plugin is unSupported!");
			AppMethodBeat.o(52349);
			return;
		}
		MatrixLog.w(TAG, "start!");
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				AppMethodBeat.i(52325);
				startupTracer.onStartTrace();
				AppMethodBeat.o(52325);
			}
		};
		// Compares against the main looper's thread so the tracer is always started on the main
		// thread.
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			runnable.run();

		} else {
			MatrixLog.w(TAG, "start YWStartupTracePlugin in Thread[%s] but not in mainThread!", Thread.currentThread().getId());
			// When posted, tracing begins after start has already returned, not during it.
			MatrixHandlerThread.getDefaultMainHandler().post(runnable);
		}
		AppMethodBeat.o(52349);
	}

	@Override
	public void stop() {
		AppMethodBeat.i(52353);
		super.stop();
		if (!isSupported()) {
			MatrixLog.w(TAG, "[stop] Plugin is unSupported!");
			AppMethodBeat.o(52353);
			return;
		}
		MatrixLog.w(TAG, "stop!");
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				AppMethodBeat.i(52332);
				startupTracer.onCloseTrace();
				AppMethodBeat.o(52332);
			}
		};
		// Same dispatch as start, keeping onCloseTrace on the main thread as well.
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			runnable.run();
		} else {
			MatrixLog.w(TAG, "stop YWStartupTracePlugin in Thread[%s] but not in mainThread!", Thread.currentThread().getId());
			MatrixHandlerThread.getDefaultMainHandler().post(runnable);
		}
		AppMethodBeat.o(52353);
	}

	@Override
	public String getTag() {
		return "Trace_StartUp";
	}
}
