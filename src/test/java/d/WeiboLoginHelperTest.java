/*
 * Plain JUnit tests of the static helpers on WeiboLoginHelper. toCacheEntry turns a
 * NetworkResponse's headers into a Volley Cache.Entry, with its expiry, ETag, server date, body
 * and headers. parseCharset and parseHttpDate are also checked. Expiry times are relative to the
 * clock, so each test reads the current time before and after the call and accepts any value in
 * that window.
 */
package d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class WeiboLoginHelperTest {

	/**
	 * This is the Date header used throughout. The Expires values below are five minutes after it
	 * and one hour before it.
	 */
	private static final String DATE = "Wed, 16 Dec 2026 10:00:00 GMT";

	/** Max-age=60 gives ttl = softTtl = now + 60 s and keeps etag, data and the server date. */
	@Test
	public void maxAgeEntry() {
		byte[] body = { 1, 2, 3 };
		Map<String, String> headers = headers("Cache-Control", "max-age=60", "ETag", "\"v1\"", "Date", DATE);
		long before = System.currentTimeMillis();
		Cache.Entry entry = WeiboLoginHelper.toCacheEntry(new NetworkResponse(body, headers));
		assertTtl(entry, before, 60000);
		assertEquals("\"v1\"", entry.etag);
		assertArrayEquals(body, entry.data);
		// This is DATE parsed to epoch milliseconds.
		assertEquals(1797415200000L, entry.serverDate);
		assertEquals(headers, entry.responseHeaders);
	}

	/** No-cache is not cached, and Cache-Control tokens apply in order. */
	@Test
	public void cacheControlTokens() {
		assertNull(entry("Cache-Control", "no-cache"));
		// no-store still prevents caching when it follows max-age.
		assertNull(entry("Cache-Control", "max-age=60, no-store"));
		long before = System.currentTimeMillis();
		// Tokens apply in order. must-revalidate after max-age brings the expiry back to now (span
		// 0), but a max-age that follows it wins.
		assertTtl(entry("Cache-Control", "max-age=60, must-revalidate"), before, 0);
		assertTtl(entry("Cache-Control", "must-revalidate, max-age=60"), before, 60000);
		// When Cache-Control is present, Expires is ignored, even though it is five minutes after
		// Date here.
		assertTtl(entry("Cache-Control", "public", "Date", DATE, "Expires", "Wed, 16 Dec 2026 10:05:00 GMT"), before, 0);
	}

	/** Without Cache-Control the Expires − Date span is the ttl; no usable headers give 0. */
	@Test
	public void expiresAndNoHeaders() {
		long before = System.currentTimeMillis();
		// Expires minus Date is 300000 ms, which is added to the current time.
		assertTtl(entry("Date", DATE, "Expires", "Wed, 16 Dec 2026 10:05:00 GMT"), before, 300000);
		Cache.Entry none = entry();
		assertEquals(0, none.ttl);
		assertEquals(0, none.softTtl);
		assertEquals(0, none.serverDate);
		assertNull(none.etag);
		// An Expires before Date gives 0, not a negative ttl.
		assertEquals(0, entry("Date", DATE, "Expires", "Wed, 16 Dec 2026 09:00:00 GMT").ttl);
		assertEquals(0, entry("Date", "yesterday", "Expires", DATE).ttl);
	}

	/** Charset from Content-Type, else ISO-8859-1; a bad date parses to 0. */
	@Test
	public void charsetAndBadDate() {
		assertEquals("GBK", WeiboLoginHelper.parseCharset(headers("Content-Type", "text/html; charset=GBK")));
		assertEquals("ISO-8859-1", WeiboLoginHelper.parseCharset(headers("Content-Type", "text/html")));
		assertEquals("ISO-8859-1", WeiboLoginHelper.parseCharset(headers()));
		assertEquals(0L, WeiboLoginHelper.parseHttpDate("not a date"));
	}

	private static Cache.Entry entry(String... keyValues) {
		return WeiboLoginHelper.toCacheEntry(new NetworkResponse(new byte[0], headers(keyValues)));
	}

	/**
	 * Arguments are read as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException
	 * on the last key.
	 */
	private static Map<String, String> headers(String... keyValues) {
		Map<String, String> headers = new HashMap<>();
		for (int i = 0; i < keyValues.length; i += 2) {
			headers.put(keyValues[i], keyValues[i + 1]);
		}
		return headers;
	}

	private static void assertTtl(Cache.Entry entry, long before, long span) {
		long after = System.currentTimeMillis();
		// ttl must fall between the time read before the call plus span and the time read after it
		// plus span.
		assertTrue(entry.ttl >= before + span && entry.ttl <= after + span);
		assertEquals(entry.ttl, entry.softTtl);
	}
}
