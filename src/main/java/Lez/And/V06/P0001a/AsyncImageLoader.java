/*
 * Returns an image for a URL from a soft-reference cache when one is still held, otherwise
 * downloads it on a new thread and hands it to the callback. A cache hit returns the drawable at
 * once and never calls the callback. A miss returns null, and the callback later receives the
 * drawable, or null if the download or decode failed.
 */
package Lez.And.V06.P0001a;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

//后台下载图标，缓存后在界面线程回调
public class AsyncImageLoader {
	/**
	 * Soft references let the system reclaim cached drawables under memory pressure, so a present
	 * key can still yield null and trigger a fresh download.
	 */
	private HashMap<String, SoftReference<Drawable>> imageCache;

	public AsyncImageLoader()
	{
		imageCache = new HashMap<String, SoftReference<Drawable>>();
	}

	public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback)
	{
		if(imageCache.containsKey(imageUrl))
		{
			Drawable drawable = imageCache.get(imageUrl).get();
			if(drawable != null)
			{
				return drawable;
			}
		}
		// The Handler is created on the calling thread, so the callback runs on that thread rather
		// than on the download thread.
		final Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				imageCallback.imageLoaded((Drawable) msg.obj, imageUrl);
			}
		};
		new Thread()
		{
			@Override
			public void run()
			{
				Drawable drawable = null;
				try
				{
					InputStream in = new URL(imageUrl).openStream();
					drawable = Drawable.createFromStream(in, "src");
					in.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				if(drawable != null)
				{
					// Only successful decodes are cached, so a failed URL is fetched again on the
					// next call.
					imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				}
				handler.sendMessage(handler.obtainMessage(0, drawable));
			}
		}.start();
		return null;
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
