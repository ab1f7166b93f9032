/*
 * Runs tasks on one shared cached pool, which reuses idle threads and starts new ones as needed,
 * so a task never waits for another.
 */
package com.telromex.wallpaper.hanguomingxing.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the app's network requests on one shared background executor.
 */
public class ThreadManager {

	private static final ExecutorService executor = Executors.newCachedThreadPool();

	public static void submit(Runnable task) {
		executor.submit(task);
	}
}
