/*
 * Sets up process-wide services at start: it records itself for the static getContext and
 * configures the ImageLoader that the adapters and DetailActivity use. It also stores string
 * properties in the private config preferences and checks connectivity.
 */
package com.sollevik.haoyisheng.application;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's Application: gives the context to the screens, keeps the app's properties across
 * starts and tells whether a network is connected.
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// Until this runs, getContext returns null, so nothing may call it before the Application
		// is created.
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static Context getContext() {
		return instance;
	}

	/** The stored value of key, or null when it was never set. */
	public String getProperty(String key) {
		return getSharedPreferences("config", MODE_PRIVATE).getString(key, null);
	}

	public void setProperty(String key, String value) {
		// commit writes synchronously, so a getProperty right after sees the new value.
		getSharedPreferences("config", MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public boolean isNetworkConnected() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives a null info, which counts as not connected.
		return info != null && info.isConnected();
	}
}
