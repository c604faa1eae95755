package com.selsatia.schoolinhands.utils;

import com.selsatia.schoolinhands.model.ChatMessage;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.Date;

/**
 * 聊天机器人接口. Blocking: call it off the main thread.
 */
public class HttpUtils {
	private static final String URL = "http://www.tuling123.com/openapi/api";
	private static final String API_KEY = "YOUR_TULING_KEY";
	private static final String BUSY = "服务器繁忙，请稍候再试";

	/**
	 * Sends msg to the robot and returns its "text" as an incoming message dated now. Any failure
	 * gives an incoming "server busy" message instead.
	 */
	public static ChatMessage sendMessage(String msg) {
		String text = BUSY;
		try {
			String url = URL + "?key=" + API_KEY + "&info=" + URLEncoder.encode(msg, "UTF-8");
			byte[] data = NetworkUtils.download(url);
			if (data != null) {
				text = new JSONObject(new String(data, "UTF-8")).getString("text");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ChatMessage(text, ChatMessage.Type.INCOMING, new Date());
	}
}
