/*
 * Builds the full URL of each backend endpoint from BASE_URL, and the RequestParams form for each
 * call. The builders nest so that shared fields are set in one place: register and updatepwd start
 * from getcode, and sortsel starts from indexpic.
 */
package com.sollevik.haoyisheng.app.constans;

import com.loopj.android.http.RequestParams;

/**
 * Addresses of the backend and the parameters that each request sends.
 */
public class HttpConstants {

	/** The backend's address: the stand-in server of stubs/ on this machine. */
	public static final String BASE_URL = "http://127.0.0.1:18089/";

	/**
	 * Each endpoint is BASE_URL plus the path name as written, so moving the backend only needs
	 * BASE_URL changed.
	 */
	public static final String selkeyword = BASE_URL + "selkeyword";
	public static final String RegisterCode = BASE_URL + "RegisterCode";
	public static final String RegisterUser = BASE_URL + "RegisterUser";
	public static final String ModifyPwd = BASE_URL + "ModifyPwd";
	public static final String articlec = BASE_URL + "articlec";
	public static final String keyword_content = BASE_URL + "keyword_content";
	public static final String categorya = BASE_URL + "categorya";
	public static final String categoryd = BASE_URL + "categoryd";

	public static RequestParams getcode(String telphone) {
		RequestParams params = new RequestParams();
		params.put("telphone", telphone);
		return params;
	}

	public static RequestParams register(String telphone, String pwd, String username, String code) {
		// Starting from getcode keeps telphone in the form; the result carries telphone, pwd,
		// username and code.
		RequestParams params = getcode(telphone);
		params.put("pwd", pwd);
		params.put("username", username);
		params.put("code", code);
		return params;
	}

	public static RequestParams updatepwd(String pwd, String code, String telphone) {
		RequestParams params = getcode(telphone);
		params.put("pwd", pwd);
		params.put("code", code);
		return params;
	}

	public static RequestParams indexpic(String title) {
		RequestParams params = new RequestParams();
		params.put("title", title);
		return params;
	}

	/**
	 * Paging values travel as strings. For example, sortsel("x", "1", "10") gives title=x,
	 * pageNo=1 and pageSize=10.
	 */
	public static RequestParams sortsel(String title, String pageNo, String pageSize) {
		RequestParams params = indexpic(title);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		return params;
	}
}
