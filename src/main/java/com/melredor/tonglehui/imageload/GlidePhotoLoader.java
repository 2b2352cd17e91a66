package com.melredor.tonglehui.imageload;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melredor.tonglehui.R;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * 功能描述:Glide的图片加载
 */

public class GlidePhotoLoader implements ImageLoader {
	@Override
	public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
		// Path is a local file path, wrapped in a file Uri, or the address of a picture the shop
		// already has on the server.
		Glide.with(activity)
				.load(path.startsWith("http") ? Uri.parse(path) : Uri.fromFile(new File(path)))
				.placeholder(R.mipmap.default_image)
				.priority(Priority.HIGH)
				.error(R.mipmap.default_image)
				.centerCrop()
				.dontAnimate()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(imageView);
	}

	/**
	 * Does nothing, so no memory cache is released here.
	 */
	@Override
	public void clearMemoryCache() {
		//这里是清除缓存的方法,根据需要自己实现
	}
}
