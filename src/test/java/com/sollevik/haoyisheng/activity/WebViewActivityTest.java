package com.sollevik.haoyisheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.sollevik.haoyisheng.Backend;
import com.sollevik.haoyisheng.R;
import com.sollevik.haoyisheng.app.constans.HttpConstants;
import com.sollevik.haoyisheng.application.MyApplication;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	private static WebViewActivity open(String key, String link) {
		Intent intent = new Intent().putExtra("KEY", key);
		if (link != null) {
			intent.putExtra("link", link);
		}
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
	}

	@Test
	public void loadsTheGivenLinkAndWiresThePage() {
		WebViewActivity screen = open("常见病因", "http://127.0.0.1:18089/article/2");
		WebView webView = (WebView) screen.findViewById(R.id.webview);
		ShadowWebView page = shadowOf(webView);
		assertEquals("http://127.0.0.1:18089/article/2", page.getLastLoadedUrl());
		assertSame(screen, page.getJavascriptInterface("webtest"));

		page.getWebViewClient().onPageFinished(webView, page.getLastLoadedUrl());
		assertTrue(page.getLastLoadedUrl().contains("window.webtest.jsInvokeJava(this.src)"));

		page.getWebViewClient().shouldOverrideUrlLoading(webView, "tel:10086");
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:10086", call.getDataString());

		screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void withoutALinkLoadsTheFirstArticleOfTheKey() throws Exception {
		Backend.start();
		final ShadowWebView page = shadowOf((WebView) open("常见病因", null).findViewById(R.id.webview));
		Backend.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return (HttpConstants.BASE_URL + "article/1").equals(page.getLastLoadedUrl());
			}
		});

		open("无此分类", null);
		Backend.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "加载数据失败".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void withoutANetworkShowsTheNotice() {
		ConnectivityManager manager = (ConnectivityManager) MyApplication.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
		WebViewActivity screen = open("常见病因", "http://127.0.0.1:18089/article/2");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.netid).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.webview).getVisibility());
	}
}
