/*
 * Top level of every reply, read through GsonUtil; the code is a String, so it is compared with
 * "200" as text, not as a number.
 */
package com.sollevik.haoyisheng.bean;

/**
 * Every reply of the backend: a result code ("200" is success), a message and the values.
 */
public class ResponseData {

	private String resultcode;
	private String resultmsg;
	private Resultvalue resultvalue;

	public String getResultcode() {
		return resultcode;
	}

	public String getResultmsg() {
		return resultmsg;
	}

	public Resultvalue getResultvalue() {
		return resultvalue;
	}
}
