/*
 * Lets the user set a new password and submits it to the server, closing the screen once the
 * server accepts it. The submit button's listener passes the typed password and the "code" and
 * "telphone" values held by MyApplication to reset, which POSTs them asynchronously. The response
 * handler shows a spinner while the request runs, checks that the body is JSON, and reads
 * resultcode: "200" closes the activity, and any other value only shows the server's message. The
 * back image in the title bar finishes the activity through the class's own onClick.
 */
package com.sollevik.haoyisheng.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollevik.haoyisheng.R;
import com.sollevik.haoyisheng.app.constans.HttpConstants;
import com.sollevik.haoyisheng.application.MyApplication;
import com.sollevik.haoyisheng.bean.ResponseData;
import com.sollevik.haoyisheng.util.GsonUtil;
import com.sollevik.haoyisheng.util.JsonValidator;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * The activity is the click listener only for the title image; the submit button gets its own
 * anonymous listener in init.
 */
public class ResetPwdActivity extends BaseActivity implements
		View.OnClickListener {

	EditText resetpwd_new_pwd_edit;
	Button resetpwd_sumbit_btn;
	TextView title_tv_center;
	private ImageView title_mv;// TitleImageview

	/**
	 * Shared by every request this screen starts, so a new request's onStart cancels any dialog
	 * still showing before it creates its own.
	 */
	private ProgressDialog m_pDialog;
	/**
	 * One client per activity instance, reused for every submit.
	 */
	public AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	MyApplication appcontext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView, so the screen opens without an action bar.
		getActionBar().hide();
		setContentView(R.layout.resetpwd);
		initfindbyid();
		init();
	}

	private void initfindbyid() {
		resetpwd_new_pwd_edit = (EditText) findViewById(R.id.resetpwd_new_pwd_edit_id);
		resetpwd_sumbit_btn = (Button) findViewById(R.id.resetpwd_sumbit_btn_id);
		title_tv_center = (TextView) findViewById(R.id.title_tv_center);
		title_mv = (ImageView) findViewById(R.id.title_mv);

	}

	private void init() {
		title_mv.setOnClickListener(this);
		// Cached here so the click listener can read the "code" and "telphone" properties each
		// time the button is pressed.
		appcontext = ((MyApplication) MyApplication.getContext());
		title_tv_center.setText("重置密码");
		resetpwd_sumbit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an exactly empty field is rejected; a password of spaces is sent as typed.
				if (!resetpwd_new_pwd_edit.getText().toString().equals("")) {
					// The text is read again rather than reused from the check, and the two
					// properties are fetched at click time, so each press sends the current
					// values.
					reset(resetpwd_new_pwd_edit.getText().toString(),
							appcontext.getProperty("code"),
							appcontext.getProperty("telphone"));
				} else {
					Toast.makeText(ResetPwdActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the title image is registered with this listener, so any other id falls through and
		// does nothing.
		switch (v.getId()) {
		case R.id.title_mv:
			finish();
			break;
		}
	}

	protected void reset(String pwd, String code, String telphone) {
		// The request goes out as a POST, its body the parameters built by HttpConstants.updatepwd.
		// The dialog created in onStart is dismissed in onFinish, which the library calls after
		// either onSuccess or onFailure.
		asyncHttpClient.post(HttpConstants.ModifyPwd,
				HttpConstants.updatepwd(pwd, code, telphone),
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						// Guards against a dialog left over from an earlier submit when the button
						// is pressed twice quickly.
						if (m_pDialog != null) {
							m_pDialog.cancel();
						}
						m_pDialog = new ProgressDialog(ResetPwdActivity.this);
						// 设置进度条风格，风格为圆形，旋转的
						m_pDialog
								.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						// 设置ProgressDialog 提示信息
						m_pDialog.setMessage("正在加载数据，请稍等……");
						// 设置ProgressDialog 的进度条是否不明确
						m_pDialog.setIndeterminate(false);
						// 设置ProgressDialog 是否可以按退回按键取消
						m_pDialog.setCancelable(true);
						// 让ProgressDialog显示
						m_pDialog.show();

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// The body is decoded with the platform's default charset before
						// validation.
						String str = new String(responseBody);
						JsonValidator jsonValidator = new JsonValidator();
						// Catches a body that is not JSON before Gson parses it, so a bad server
						// reply shows a long toast instead of reaching fromJson.
						if (!jsonValidator.validate(str)) {
							Toast.makeText(ResetPwdActivity.this,
									"服务器json格式错误,正在抢修", Toast.LENGTH_LONG).show();

						} else {

							ResponseData responseData = GsonUtil.fromJson(str,
									ResponseData.class);
							// resultcode is compared as a string, so the server must send exactly
							// "200"; a null resultcode would throw here.
							if (responseData.getResultcode().equals("200")) {
								Toast.makeText(ResetPwdActivity.this,
										responseData.getResultmsg(), Toast.LENGTH_SHORT).show();
								// Success both shows the server's message and closes the screen;
								// the toast stays visible after finish because it is tied to the
								// application window.
								finish();
							} else {
								// On a non-200 code the screen stays open so the user can edit the
								// password and try again.
								Toast.makeText(ResetPwdActivity.this,
										responseData.getResultmsg(), Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Null check covers a finish without onStart having created the dialog.
						if (m_pDialog != null) {
							m_pDialog.cancel();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Network or HTTP errors get a fixed message; the dialog is still closed
						// by onFinish.
						Toast.makeText(ResetPwdActivity.this, "提交数据失败", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

}
