package com.sollevik.haoyisheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sollevik.haoyisheng.Backend;
import com.sollevik.haoyisheng.R;
import com.sollevik.haoyisheng.application.MyApplication;
import com.sollevik.haoyisheng.db.DatabaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchThingTest {

	private SearchThing screen;
	private EditText input;
	private TextView operate;
	private ListView suggestions;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		DatabaseAdapter.getIntance(MyApplication.getContext()).inserInfo(
				new ArrayList<String>(Arrays.asList("感冒", "高血压", "糖尿病")));
		screen = Robolectric.buildActivity(SearchThing.class).setup().get();
		input = (EditText) screen.findViewById(R.id.input_edit);
		operate = (TextView) screen.findViewById(R.id.operate_tv);
		suggestions = (ListView) screen.findViewById(R.id.auto_list);
	}

	private void assertSuggestions(String... titles) {
		ArrayList<String> shown = new ArrayList<String>();
		for (int i = 0; i < suggestions.getAdapter().getCount(); i++) {
			shown.add((String) suggestions.getAdapter().getItem(i));
		}
		assertEquals(Arrays.asList(titles), shown);
	}

	@Test
	public void suggestionsMatchByPinyinAndTheButtonFollowsTheInput() {
		assertEquals("取消", operate.getText().toString());
		input.setText("血压");
		assertSuggestions("高血压");
		assertEquals("搜索", operate.getText().toString());
		input.setText("tang");
		assertSuggestions("糖尿病");
		input.setText("");
		assertSuggestions();
		assertEquals("取消", operate.getText().toString());
		operate.performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void searchFillsARowPerItemAndARowOpensItsDetail() throws Exception {
		input.setText("血压");
		operate.performClick();
		final LinearLayout rows = (LinearLayout) screen.findViewById(R.id.activity_home_hospital_addview);
		Backend.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows.getChildCount() > 0;
			}
		});
		// one article, then one expert, then three category items
		String[] headings = { "高血压知识", "张明", "高血压的病因", "高血压的饮食", "高血压的运动" };
		assertEquals(headings.length, rows.getChildCount());
		for (int i = 0; i < headings.length; i++) {
			assertEquals(headings[i], ((TextView) rows.getChildAt(i).findViewById(R.id.reason_item_text1)).getText().toString());
		}
		assertEquals(View.GONE, suggestions.getVisibility());
		assertEquals(null, shadowOf(screen).getNextStartedActivity());

		rows.getChildAt(1).performClick();
		Bundle extras = shadowOf(screen).getNextStartedActivity().getExtras();
		assertEquals("d400", extras.getString("id"));
		assertEquals("张明", extras.getString("title"));
		assertEquals("明星专家", extras.getString("KEY"));

		rows.getChildAt(2).performClick();
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("常见病因", detail.getStringExtra("KEY"));
		assertEquals("高血压的病因的说明", detail.getStringExtra("desc"));
		assertEquals("http://127.0.0.1:18089/img/a200", detail.getStringExtra("photo"));

		DetailActivity shown = Robolectric.buildActivity(DetailActivity.class, detail).setup().get();
		assertEquals("常见病因", ((TextView) shown.findViewById(R.id.title_tv_center)).getText().toString());
		assertEquals("高血压的病因", ((TextView) shown.findViewById(R.id.detail_title)).getText().toString());
		assertEquals("高血压的病因的说明", ((TextView) shown.findViewById(R.id.detail_desc)).getText().toString());
		shown.findViewById(R.id.title_mv).performClick();
		assertTrue(shown.isFinishing());
	}

	@Test
	public void aSuggestionOfADiseaseOpensItsPage() throws Exception {
		input.setText("gaoxue");
		shadowOf(suggestions).performItemClick(0);
		Backend.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(screen).peekNextStartedActivity() != null;
			}
		});
		Intent disease = shadowOf(screen).getNextStartedActivity();
		assertEquals(DiseaseLibraryDetail.class.getName(), disease.getComponent().getClassName());
		assertEquals("高血压", disease.getStringExtra("title"));
		assertEquals(View.GONE, suggestions.getVisibility());

		DiseaseLibraryDetail shown = Robolectric.buildActivity(DiseaseLibraryDetail.class, disease).setup().get();
		assertEquals("高血压", ((TextView) shown.findViewById(R.id.disease_title)).getText().toString());
	}
}
