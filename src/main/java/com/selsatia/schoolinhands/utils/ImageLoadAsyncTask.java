package com.selsatia.schoolinhands.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads one image in the background, keeps its bytes on the SD card and the bitmap in the
 * shared memory cache, then hands it to the callback on the main thread.
 */
public class ImageLoadAsyncTask extends AsyncTask<String, Void, Bitmap> {
	/**
	 * 内存缓存 keyed by url, shared by every screen that shows network images.
	 */
	public static Map<String, Bitmap> imageCache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());

	private ImageCallback callback;
	private String url;

	public interface ImageCallback {
		void sendImage(String url, Bitmap bitmap);
	}

	public ImageLoadAsyncTask(ImageCallback callback) {
		this.callback = callback;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		url = params[0];
		byte[] data = NetworkUtils.download(url);
		if (data == null) {
			return null;
		}
		ImageCacheUtils.putBitmapData(url, data);
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap != null) {
			imageCache.put(url, bitmap);
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A failed download or undecodable bytes leave the row's placeholder in place.
		if (bitmap != null) {
			callback.sendImage(url, bitmap);
		}
	}
}
