/*
 * Shows the seconds left on a button while the timer runs, keeping the button disabled, and
 * restores the button's own text at the end. The caller must call start.
 */
package com.sollevik.haoyisheng.weidgt;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Counts down on a button, which stays disabled until the end and then gets its text back.
 */
public class Countdown extends CountDownTimer {

	private Button button;
	private CharSequence text;

	public Countdown(Button button, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.button = button;
		// The text is captured now, so onFinish restores what the button said before the
		// countdown.
		this.text = button.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setEnabled(false);
		// Whole seconds, rounded down: 59999 ms left shows 59.
		button.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		button.setEnabled(true);
		button.setText(text);
	}
}
