/*
 * Checks that ResetPwdActivity sends the phone number and code it finds in the app properties,
 * together with the typed password. The user is registered and a new code is requested directly on
 * the server. Both are stored as the telphone and code properties before the screen is built.
 */
package com.sollevik.haoyisheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.sollevik.haoyisheng.Backend;
import com.sollevik.haoyisheng.R;
import com.sollevik.haoyisheng.application.MyApplication;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ResetPwdTest {

	@Test
	public void resetSendsTheStoredCodeAndNumber() throws Exception {
		BackendStandIn standIn = Backend.start();
		Backend.get("RegisterCode?telphone=13811110003");
		Backend.post("RegisterUser", "telphone=13811110003&pwd=old&username=a&code=" + standIn.code("13811110003"));
		Backend.get("RegisterCode?telphone=13811110003");
		MyApplication app = (MyApplication) MyApplication.getContext();
		app.setProperty("telphone", "13811110003");
		app.setProperty("code", standIn.code("13811110003"));

		final ResetPwdActivity screen = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
		// With no new password typed, the submit is refused at once, without waiting for any
		// reply.
		screen.findViewById(R.id.resetpwd_sumbit_btn_id).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.resetpwd_new_pwd_edit_id)).setText("new");
		screen.findViewById(R.id.resetpwd_sumbit_btn_id).performClick();
		Backend.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.isFinishing();
			}
		});
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// Success closes the screen, shows the success toast and changes the stored password.
		assertEquals("new", standIn.password("13811110003"));
	}
}
