package com.selnevex.gog.tw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;

import com.melsavan.sdk.main.MelsaVanFactory;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * The tests' application (robolectric.properties): each test starts with the SDK's statics cleared, the app's AsyncTasks
 * run on their own serial executor, counted, and no test ends before every request of the app has finished and its reply
 * has been handled.
 */
public class TestApplication extends Application implements TestLifecycleApplication {
	private static final AtomicInteger tasks = new AtomicInteger();

	@Override
	public void beforeTest(Method method) {
		// the SDK keeps its pay-in-progress marker and its preference helper in statics, which outlive a test's application
		MelsaVanFactory.mPayResultCallback = null;
		ReflectionHelpers.setStaticField(MelsaVanFactory.class, "mHelper", null);
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(final Runnable task) {
				tasks.incrementAndGet();
				AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
					public void run() {
						try {
							task.run();
						} finally {
							tasks.decrementAndGet();
						}
					}
				});
			}
		});
	}

	@Override
	public void prepareTest(Object test) {
	}

	@Override
	public void afterTest(Method method) {
		settle();
	}

	/**
	 * Runs the main looper until no AsyncTask is queued or running, no thread is running the app's code (a thread
	 * parked waiting for work is idle), and the looper has nothing left to run; twice in a row, so that a thread the
	 * last message started is seen at work.
	 */
	public static void settle() {
		long end = System.currentTimeMillis() + 30000;
		for (int quiet = 0; quiet < 2;) {
			shadowOf(Looper.getMainLooper()).idle();
			quiet = tasks.get() == 0 && !appAtWork() && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the app's requests did not finish");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private static boolean appAtWork() {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			if (t.getKey() == Thread.currentThread() || t.getKey().getState() == Thread.State.WAITING) {
				continue;
			}
			for (StackTraceElement frame : t.getValue()) {
				String cls = frame.getClassName();
				if (cls.startsWith("com.melsavan.") || cls.startsWith("com.pelsaro.") || cls.startsWith("org.cocos2dx.javascript.")) {
					return true;
				}
			}
		}
		return false;
	}
}
