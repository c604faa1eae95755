/** Stand-in for the ShareSDK sign-in SDK: one Platform object per NAME for the whole process. */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

	private static final Map<String, Platform> PLATFORMS = new HashMap<String, Platform>();

	/** The platform of that NAME (SinaWeibo.NAME or QQ.NAME), always the same object; else null. */
	public static synchronized Platform getPlatform(Context context, String name) {
		if (!PLATFORMS.containsKey(name)) {
			Platform platform = null;
			if (SinaWeibo.NAME.equals(name)) {
				platform = new SinaWeibo();
			} else if (QQ.NAME.equals(name)) {
				platform = new QQ();
			}
			PLATFORMS.put(name, platform);
		}
		return PLATFORMS.get(name);
	}
}
