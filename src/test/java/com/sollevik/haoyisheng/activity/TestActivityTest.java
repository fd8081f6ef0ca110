package com.sollevik.haoyisheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

	@Test
	public void showsItsLayout() {
		TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
		ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
		View layout = content.getChildAt(0);
		assertTrue(layout.isShown());
		assertEquals("测试", ((TextView) ((ViewGroup) layout).getChildAt(0)).getText().toString());
	}
}
