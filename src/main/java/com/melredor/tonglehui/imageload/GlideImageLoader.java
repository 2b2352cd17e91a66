package com.melredor.tonglehui.imageload;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.l;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melredor.tonglehui.R;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
	/**
	 * Starts a Glide request, then also sets the image from the path parsed as a Uri.
	 */
	@Override
	public void displayImage(Context context, Object path, ImageView imageView){
		//Glide 加载图片简单用法
		l.c(context).a(path).c(R.drawable.default_img).a(DiskCacheStrategy.ALL).c().f()
				.e(R.drawable.default_img).a(imageView);
		// Path must be a String here. Any other type throws ClassCastException after the Glide
		// request has already been made.
		imageView.setImageURI(Uri.parse((String) path));
	}
}
