/*
 * Displays one article, category item or expert handed over in the starting intent. onCreate hides
 * the action bar, inflates the detail layout, binds the views and then fills them, in that order,
 * because init reads the fields that initfindbyid sets. The texts come from the KEY, title and
 * desc extras, and the shared ImageLoader that MyApplication sets up fetches the photo URL.
 * Tapping title_mv finishes the screen.
 */
package com.sollevik.haoyisheng.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollevik.haoyisheng.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Detail of an article, category item or expert: shows the title, photo and description it was
 * opened with, under the category name (KEY) in the title bar.
 */
public class DetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView title_tv_center, detail_title, detail_desc;
	private ImageView title_mv, detail_photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.detail);
		initfindbyid();
		init();
	}

	private void initfindbyid() {
		title_tv_center = (TextView) findViewById(R.id.title_tv_center);
		title_mv = (ImageView) findViewById(R.id.title_mv);
		detail_title = (TextView) findViewById(R.id.detail_title);
		detail_photo = (ImageView) findViewById(R.id.detail_photo);
		detail_desc = (TextView) findViewById(R.id.detail_desc);
	}

	private void init() {
		title_mv.setOnClickListener(this);
		// The starter must attach extras, since a bare intent leaves this null and the lines below
		// fail.
		Bundle extras = getIntent().getExtras();
		title_tv_center.setText(extras.getString("KEY"));
		detail_title.setText(extras.getString("title"));
		detail_desc.setText(extras.getString("desc"));
		ImageLoader.getInstance().displayImage(extras.getString("photo"), detail_photo);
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
