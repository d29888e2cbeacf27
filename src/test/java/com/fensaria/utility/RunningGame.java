package com.fensaria.utility;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts GameAppBase as Android does, and keeps what the game's native stand-in prints. */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningGame {
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private PrintStream console;
	protected ActivityController<GameAppBase> controller;
	protected GameAppBase game;

	@Before
	public void startGame() throws Exception {
		console = System.out;
		// Autoflush and UTF-8, so printed() sees each call as soon as it is written, as readable
		// text.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		// each test is a new start of the game: the web layer binds to the first activity it is given
		field(WebviewMgr.class, "g_webviewMgr").set(null, null);
		field(WebviewMgr.class, "web").set(null, null);
		controller = Robolectric.buildActivity(GameAppBase.class).setup();
		game = controller.get();
	}

	@After
	public void restoreConsole() {
		// Restored even when a test fails, so later output reaches the console again.
		System.setOut(console);
	}

	/** what the game's native side was called with so far, a line a call */
	protected String printed() throws Exception {
		return printed.toString("UTF-8");
	}

	/** runs what the main looper has to do in the next frame */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/** runs the main looper until the condition holds, failing after ten seconds */
	protected static void await(Callable<Boolean> condition) throws Exception {
		// Gives up after 10000 ms. The condition is checked every 20 ms, with the looper run
		// between checks.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			idle();
		}
	}

	protected static Field field(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		// Lets tests read and reset private fields.
		field.setAccessible(true);
		return field;
	}
}
