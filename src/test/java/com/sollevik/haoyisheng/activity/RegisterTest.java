/*
 * Drives RegisterActivity against the shared server. The get-code button refuses a malformed
 * number without sending a request, and otherwise asks for a code and starts the countdown. The
 * register button checks for empty fields, mismatched passwords and a wrong code. A correct code
 * registers the user and closes the screen. Each test uses its own number because the server keeps
 * codes and users between tests.
 */
package com.sollevik.haoyisheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.sollevik.haoyisheng.Backend;
import com.sollevik.haoyisheng.R;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	private BackendStandIn standIn;
	private RegisterActivity screen;

	@Before
	public void setUp() throws Exception {
		standIn = Backend.start();
		screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
	}

	private void type(int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private void click(int id) {
		screen.findViewById(id).performClick();
	}

	private void waitForToast(final String text) throws Exception {
		Backend.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private void fill(String telphone, String code, String pwd, String surePwd) {
		type(R.id.register_telphone_edit_id, telphone);
		type(R.id.register_code_edit_id, code);
		type(R.id.register_username_edit_id, "小王");
		type(R.id.register_pwd_edit_id, pwd);
		type(R.id.register_sure_pwd_edit_id, surePwd);
	}

	@Test
	public void getCodeChecksTheNumberThenCountsDown() throws Exception {
		type(R.id.register_telphone_edit_id, "12345");
		click(R.id.getCode_Btn_id);
		// The number is refused at once, with no wait, and no code was stored for it, so no
		// request went out.
		assertEquals("不是电话号码", ShadowToast.getTextOfLatestToast());
		assertNull(standIn.code("12345"));

		type(R.id.register_telphone_edit_id, "13811110001");
		click(R.id.getCode_Btn_id);
		waitForToast("获取验证码成功：");
		Button getCode = (Button) screen.findViewById(R.id.getCode_Btn_id);
		assertFalse(getCode.isEnabled());
		assertTrue(getCode.getText().toString().contains("秒"));
		// The server has stored a six-character code for the number.
		assertEquals(6, standIn.code("13811110001").length());
	}

	@Test
	public void registerChecksTheFieldsThenKeepsTheUser() throws Exception {
		fill("13811110002", "", "secret", "secret");
		click(R.id.register_success_btn_id);
		// An empty code field is reported before the passwords are compared.
		assertEquals("以上内容不能为空", ShadowToast.getTextOfLatestToast());

		fill("13811110002", "123456", "secret", "other");
		click(R.id.register_success_btn_id);
		assertEquals("密码与确认密码不一致", ShadowToast.getTextOfLatestToast());

		// The code is requested from the server directly, so the screen's button plays no part.
		Backend.get("RegisterCode?telphone=13811110002");
		String code = standIn.code("13811110002");
		// Picks a code sure to differ from the real one: 111111 if the real one is 000000,
		// otherwise 000000.
		fill("13811110002", code.equals("000000") ? "111111" : "000000", "secret", "secret");
		click(R.id.register_success_btn_id);
		waitForToast("验证码错误");
		assertFalse(screen.isFinishing());

		fill("13811110002", code, "secret", "secret");
		click(R.id.register_success_btn_id);
		waitForToast("注册成功：");
		assertTrue(screen.isFinishing());
		// The server now holds the password typed on the screen.
		assertEquals("secret", standIn.password("13811110002"));
	}
}
