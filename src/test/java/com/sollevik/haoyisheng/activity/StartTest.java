package com.sollevik.haoyisheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sollevik.haoyisheng.Backend;
import com.sollevik.haoyisheng.application.MyApplication;
import com.sollevik.haoyisheng.db.DatabaseAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private MyApplication app;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		app = (MyApplication) MyApplication.getContext();
	}

	private Start launch() {
		Start start = Robolectric.buildActivity(Start.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		return start;
	}

	@Test
	public void launchStoresTheKeywordLibraryAndOpensHome() throws Exception {
		Start start = launch();
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(start.isFinishing());
		Backend.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "2026-12-01 08:00".equals(app.getProperty("keytime"));
			}
		});
		assertEquals(Arrays.asList("感冒", "高血压", "糖尿病", "头痛", "心脏病"), DatabaseAdapter.getIntance(app).queryInfo(""));
	}

	@Test
	public void anUnchangedStampKeepsTheLocalTable() throws Exception {
		app.setProperty("keytime", "2026-12-01 08:00");
		DatabaseAdapter.getIntance(app).inserInfo(new ArrayList<String>(Arrays.asList("旧关键字")));
		launch();
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("旧关键字"), DatabaseAdapter.getIntance(app).queryInfo("jiu"));
	}
}
