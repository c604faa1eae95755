package com.selsatia.schoolinhands.utils;

import java.net.URI;

/**
 * Fetches a JSON text over HTTP. Blocking: call it off the main thread.
 */
public class HttpConnection {

	/**
	 * url may hold raw non-ASCII characters in its query: they are sent UTF-8-percent-encoded.
	 * Returns the body read as UTF-8, or null on any failure.
	 */
	public String getJsonContent(String url) {
		try {
			byte[] data = NetworkUtils.download(new URI(url).toASCIIString());
			return data == null ? null : new String(data, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
