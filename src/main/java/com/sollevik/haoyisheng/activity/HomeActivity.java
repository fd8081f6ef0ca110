package com.sollevik.haoyisheng.activity;

/**
 * Home screen that the splash screen opens.
 */
public class HomeActivity extends BaseActivity {
}
