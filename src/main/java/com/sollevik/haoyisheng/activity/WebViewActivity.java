/*
 * Shows a web page inside the screen, either from the link in the launching intent or, when no
 * link is given, from the first article the server returns for the KEY title. initView does all
 * the setup: it shows a spinner, turns on JavaScript with this activity exposed as webtest, and
 * then loads the page directly or through postinfo. The spinner is cancelled when a page finishes
 * loading or when the lookup request ends. After each page loads, a script adds click handlers to
 * every image so that jsInvokeJava receives its address. Telephone links open the dialer, and all
 * other links stay in this WebView.
 */
package com.sollevik.haoyisheng.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollevik.haoyisheng.R;
import com.sollevik.haoyisheng.app.constans.HttpConstants;
import com.sollevik.haoyisheng.application.MyApplication;
import com.sollevik.haoyisheng.bean.Articlec;
import com.sollevik.haoyisheng.bean.ResponseData;
import com.sollevik.haoyisheng.util.GsonUtil;
import com.sollevik.haoyisheng.util.JsonValidator;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class WebViewActivity extends BaseActivity implements OnClickListener {
	private WebView webView;
	private ProgressDialog m_pDialog;
	private ImageView title_mv;
	TextView title_tv;
	/**
	 * Address last handed to the WebView, taken either from the intent's link or from the first
	 * article of the lookup response.
	 */
	String webaddress;
	private MyApplication appContext;
	/**
	 * Used only by postinfo for the article lookup.
	 */
	public AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	WebChromeClient client = new WebChromeClient();
	/**
	 * Notice shown in place of the web view when no network is found at start.
	 */
	TextView tvnet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.online_consultation);
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public void initView() {
		appContext = (MyApplication) getApplication();
		tvnet = (TextView) findViewById(R.id.netid);
		webView = (WebView) findViewById(R.id.webview);
		// Without a network only the two views are swapped; the spinner and the load below still
		// run.
		if (appContext.isNetworkConnected() == false) {
			tvnet.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		}
		// 定义标题栏组件
		title_mv = (ImageView) findViewById(R.id.title_mv);
		title_mv.setOnClickListener(this);// 后退键
		// 设置进度条
		m_pDialog = new ProgressDialog(WebViewActivity.this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setMessage("正在加载数据，请稍等……");
		m_pDialog.setIndeterminate(false);
		m_pDialog.setCancelable(true);
		// Shown before any loading starts; it is cancelled in onPageFinished or in the lookup's
		// onFinish, whichever runs.
		m_pDialog.show();
		webView.getSettings().setSaveFormData(true);
		webView.getSettings().setJavaScriptEnabled(true);// 启用JS
		// Registered before any page is loaded, so the script injected in onPageFinished can call
		// window.webtest.
		webView.addJavascriptInterface(this, "webtest");// 页面图片点击时回调jsInvokeJava
		webView.getSettings().setAllowFileAccess(false);

		title_tv = (TextView) findViewById(R.id.title_tv_center);// 标题--动态获取
		// The same KEY text is both the title shown and the lookup key passed to postinfo.
		title_tv.setText(getIntent().getExtras().getString("KEY"));

		// A null or empty link falls back to the title lookup, and any exception while reading the
		// extras takes the same fallback in the catch.
		try {
			if (getIntent().getExtras().getString("link") == null
					|| getIntent().getExtras().getString("link").equals(""))
				postinfo(getIntent().getExtras().getString("KEY"));// 没有传入链接时按标题请求地址
			else{
				webaddress = getIntent().getExtras().getString("link");
				webView.loadUrl(webaddress);
			}
		} catch (Exception e) {
			postinfo(getIntent().getExtras().getString("KEY"));
		}
		webView.setWebViewClient(new WebViewClient() {// 覆写shouldOverrideUrlLoading以处理电话号码跳转
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps every navigation in this handler: tel: links open the
				// dialer with the number filled in, and any other address is loaded again in this
				// same view.
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse(url));
					startActivity(intent);
				} else {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				m_pDialog.cancel();
				// Runs after every finished page, including pages reached through links, so images
				// on each new page also get the click handler.
				view.loadUrl("javascript:(function(){  var objs = document.getElementsByTagName(\"img\");"// 单击网页中的图片，并返回地址。
						+ "   for(var i=0;i<objs.length;i++){"
						+ "     objs[i].onclick=function(){"
						+ "          window.webtest.jsInvokeJava(this.src);"
						+ "       }"
						+ "  }"
						+ "})()");
			}

		});
	}

	// js通信接口
	@JavascriptInterface
	public void jsInvokeJava(String img) {
		// Reached from page script through the webtest bridge with the clicked image's src; the
		// address is only logged and nothing is opened.
		Log.i("songe", "被点击的图片地址为：" + img);// 记录被点击的图片地址

	}

	@Override
	// 按任意键都关闭当前界面
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// finish is called first, and the superclass still receives the event afterwards.
		finish();

		return super.onKeyDown(keyCode, event);

	}

	/**
	 * 按标题请求文章，取第一篇的链接并加载。
	 */
	protected void postinfo(final String title) {
		// Sends a GET to the articlec endpoint with parameters built from the title, which is the
		// same request professorActivity1.getcategory sends.
		asyncHttpClient.get(HttpConstants.articlec,
				// url
				HttpConstants.indexpic(title), new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						// Shows the spinner again in case it was already cancelled.
						m_pDialog.show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) { // 请求成功的回调
						String result = new String(responseBody);
						JsonValidator jsonValidator = new JsonValidator();

						// A body that fails validation is reported and nothing is loaded; onFinish
						// still cancels the spinner.
						if (!jsonValidator.validate(result)) {
							Toast.makeText(WebViewActivity.this,
									"服务器json格式错误,正在抢修", Toast.LENGTH_LONG).show();
							return;
						} else {
							ResponseData responseData = GsonUtil.fromJson(
									result, ResponseData.class);
							// A page is loaded only for the result code string 200 with at least
							// one article; the first article's link is used and the rest are
							// ignored.
							if (responseData.getResultcode().equals("200")
									&& responseData.getResultvalue().getArticlec() != null
									&& responseData.getResultvalue().getArticlec().size() > 0) {
								Toast.makeText(WebViewActivity.this, "加载成功",
										Toast.LENGTH_SHORT).show();
								webaddress = responseData.getResultvalue()
										.getArticlec().get(0).getLink();
								webView.loadUrl(webaddress);
							} else {
								Toast.makeText(WebViewActivity.this, "加载数据失败",
										Toast.LENGTH_SHORT).show();
							}
						}

					}

					@Override
					public void onFinish() { // 完成后调用，失败，成功，都要调用
						super.onFinish();
						if (m_pDialog != null) {
							m_pDialog.cancel();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Only a toast is shown here; the spinner is cancelled by onFinish, which
						// also runs after a failure.
						Toast.makeText(WebViewActivity.this, "加载数据失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow is handled, and it closes the screen.
		switch (v.getId()) {
		case R.id.title_mv:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
