/** Stand-in for the Sina Weibo SDK: an authorisation error. */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
