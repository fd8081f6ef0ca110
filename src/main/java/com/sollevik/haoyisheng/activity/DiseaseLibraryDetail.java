/*
 * Shows the title of the disease named by the starting intent's title extra, under a fixed heading
 * in the title bar. As in DetailActivity, the views are bound before init fills them, and title_mv
 * closes the screen.
 */
package com.sollevik.haoyisheng.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollevik.haoyisheng.R;

/**
 * Disease page opened from a search: shows the disease it was opened with.
 */
public class DiseaseLibraryDetail extends BaseActivity implements View.OnClickListener {

	private TextView title_tv_center, disease_title;
	private ImageView title_mv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.disease_detail);
		initfindbyid();
		init();
	}

	private void initfindbyid() {
		title_tv_center = (TextView) findViewById(R.id.title_tv_center);
		title_mv = (ImageView) findViewById(R.id.title_mv);
		disease_title = (TextView) findViewById(R.id.disease_title);
	}

	private void init() {
		title_mv.setOnClickListener(this);
		title_tv_center.setText("疾病详情");
		// Only the title extra is read; an intent with no extras at all fails here.
		disease_title.setText(getIntent().getExtras().getString("title"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_mv:
			finish();
			break;
		}
	}
}
