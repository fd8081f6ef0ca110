/*
 * Shows the testview layout; its view-lookup and setup steps are called in order but are both
 * empty.
 */
package com.sollevik.haoyisheng.activity;

import android.os.Bundle;

import com.sollevik.haoyisheng.R;

public class TestActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testview);
		initfindbyid();
		init();
	}
	
	private void initfindbyid()
	{
	}
	
	private void init()
	{

	}
	
	
}
