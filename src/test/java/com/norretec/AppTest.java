package com.norretec;

import android.app.Activity;

import com.norretec.dao.Banco;

import android.os.AsyncTask;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Base of the app's tests. Robolectric keeps one class loader for the whole run, so the app's
 * singletons (Banco, the DAOs and their Controle classes) would carry the previous test's
 * database; they are cleared before each test, as a fresh process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void freshProcess() throws Exception {
		Field banco = Banco.class.getDeclaredField("instance");
		banco.setAccessible(true);
		if (banco.get(null) != null)
			((Banco) banco.get(null)).close();
		for (String pkg : new String[] { "dao", "dao/Views", "control", "control/Views" }) {
			File[] files = new File("target/classes/com/norretec/" + pkg).listFiles();
			for (File f : files) {
				if (!f.getName().endsWith(".class") || f.getName().contains("$"))
					continue;
				Class<?> c = Class.forName("com.norretec." + pkg.replace('/', '.') + "."
						+ f.getName().replace(".class", ""));
				for (Field field : c.getDeclaredFields()) {
					int m = field.getModifiers();
					if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !field.getType().isPrimitive()) {
						field.setAccessible(true);
						field.set(null, null);
					}
				}
			}
		}
	}

	/**
	 * Lets the test's AsyncTasks (the progress dialogs of server work poll until the job is done)
	 * end before the next test: they run on one serial executor, so a task left running would hold
	 * back the next test's tasks.
	 */
	@After
	public void endBackgroundWork() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long limite = System.currentTimeMillis() + 120000;
		while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < limite) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	/** Starts the program from its launcher and returns the screen in front. */
	protected Activity start() {
		return Nav.start();
	}
}
