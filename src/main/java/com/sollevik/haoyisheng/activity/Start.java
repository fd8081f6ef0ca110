/*
 * Splash screen that fades its layout in over three seconds, then starts the keyword library
 * download and opens HomeActivity. The download handler compares the server's resultmsg with the
 * "keytime" property stored in MyApplication; when they differ, or when the comparison throws, it
 * saves the new value and replaces every row in the local keyword table with the titles just
 * received. That table is what SearchThing queries for its suggestions. The request and the move
 * to the home screen start together, so the download finishes while HomeActivity is already
 * showing.
 */
package com.sollevik.haoyisheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import com.sollevik.haoyisheng.R;
import com.sollevik.haoyisheng.app.constans.HttpConstants;
import com.sollevik.haoyisheng.application.MyApplication;
import com.sollevik.haoyisheng.bean.ResponseData;
import com.sollevik.haoyisheng.bean.Selkeyword;
import com.sollevik.haoyisheng.db.DatabaseAdapter;
import com.sollevik.haoyisheng.util.GsonUtil;
import com.sollevik.haoyisheng.util.JsonValidator;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

public class Start extends Activity {

	/**
	 * Read from the "first" preferences in init, defaulting to true when the key has never been
	 * written.
	 */
	private boolean isFirst = false;
	/**
	 * Static so the response handler and init share the one application object fetched in init.
	 */
	private static MyApplication appContext;
	public AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	/**
	 * Keywords from the latest successful response; their titles are copied into items before
	 * being written to the database.
	 */
	ArrayList<Selkeyword> Selkeyword;
	String keytime;

	/**
	 * 获取关键字库
	 */
	protected void selkeyword() {
		// The GET carries no parameters; only the selkeyword address is requested.
		asyncHttpClient.get(HttpConstants.selkeyword, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Decoded with the platform's default charset before JSON validation.
				String str = new String(responseBody);
				JsonValidator jsonValidator = new JsonValidator();
				if (!jsonValidator.validate(str)) {
					Toast.makeText(Start.this, "服务器json格式错误,正在抢修", Toast.LENGTH_LONG).show();

				} else {

					ResponseData responseData = GsonUtil
							.fromJson(str, ResponseData.class);
					// Anything other than the string "200" leaves the local keyword table
					// unchanged.
					if (responseData.getResultcode().equals("200")) {
						Selkeyword = responseData.getResultvalue()
								.getSelkeyword();
						try {
							// resultmsg acts as a version stamp: the table is rebuilt only when it
							// differs from the stored keytime, so an unchanged stamp skips the
							// delete and insert.
							if (!appContext.getProperty("keytime").equals(
									responseData.getResultmsg())) {
								appContext.setProperty("keytime",
										responseData.getResultmsg());
								// Only the titles are kept; other Selkeyword fields are not
								// stored.
								for (int i = 0; i < Selkeyword.size(); i++) {
									items.add(Selkeyword.get(i).getTitle());
								}
								// Deleting before inserting means the table holds exactly the new
								// titles rather than a merge with the old set.
								DatabaseAdapter.getIntance(Start.this)
										.deleteAll();
								DatabaseAdapter.getIntance(Start.this)
										.inserInfo(items);
							}
						} catch (Exception e) {
							// Any exception in the check or the rebuild lands here, and the table
							// is rebuilt without comparing stamps, storing the new keytime first.
							appContext.setProperty("keytime",
									responseData.getResultmsg());
							// Cleared first because the try block may have added titles to items
							// before it threw.
							items.clear();
							for (int i = 0; i < Selkeyword.size(); i++) {
								items.add(Selkeyword.get(i).getTitle());
							}
							DatabaseAdapter.getIntance(Start.this).deleteAll();
							DatabaseAdapter.getIntance(Start.this).inserInfo(
									items);
						}
					}
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}
		});
	}

	/**
	 * Titles gathered for DatabaseAdapter.inserInfo; a field rather than a local so both the try
	 * and catch paths fill the same list.
	 */
	private ArrayList<String> items = new ArrayList<String>();

	private void goGuide() {
		Intent intent = new Intent(Start.this, ViewFlipperActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		// Fetched before anything else, since the response handler needs it for keytime.
		appContext = (MyApplication) MyApplication.getContext();
		SharedPreferences preferences = getSharedPreferences("first",
				MODE_PRIVATE);
		// 取得相应的值，如果没有该值，说明还未写入，用true作为默认值
		isFirst = preferences.getBoolean("isFirst", true);
		// Window features must be requested before setContentView adds content, otherwise the
		// platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		View view = View.inflate(this, R.layout.m_start, null);
		setContentView(view);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		// Fades from 30% opacity to fully opaque over 3000 ms.
		AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
		aa.setDuration(3000);
		view.startAnimation(aa);
		// The listener is attached after startAnimation but before the first frame runs, so
		// onAnimationEnd still fires when the fade completes.
		aa.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				// Navigation waits for the fade to finish, which sets how long the splash stays on
				// screen.
				redirectTo();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
	}

	/*
	 * 拉取关键字库并进入首页
	 */
	private void redirectTo() {
		// The request is only started here; its response arrives after this activity has already
		// finished.
		selkeyword();
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		// Finishing removes the splash from the back stack, so back from the home screen does not
		// return here.
		finish();
	}
}
