package com.sollevik.haoyisheng.activity;

/**
 * First-start guide screen, named by Start.goGuide.
 */
public class ViewFlipperActivity extends BaseActivity {
}
