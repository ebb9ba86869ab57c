/*
 * Lazily creates one shared single-thread executor, so every task submitted through it runs one at
 * a time in submission order.
 */
package com.velnotra.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtil {

	private static ExecutorService singleThreadPool;

	/**
	 * Synchronized so that two simultaneous first calls cannot create two executors.
	 */
	public static synchronized ExecutorService getSingleThreadPool() {
		if (singleThreadPool == null) {
			singleThreadPool = Executors.newSingleThreadExecutor();
		}
		return singleThreadPool;
	}
}
