/*
 * Hands out one app-wide cached thread pool, which starts threads as tasks need them and reuses
 * idle ones.
 */
package com.veldania.souyue.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's background threads. */
public class ThreadPoolHelper {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	public static ExecutorService getExecutor() {
		return EXECUTOR;
	}
}
