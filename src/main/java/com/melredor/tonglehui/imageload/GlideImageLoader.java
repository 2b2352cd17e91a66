/*
 * Loads banner images with Glide, using a default drawable as placeholder and on error, caching
 * all disk variants, centre-cropping and skipping the fade animation, then also sets the image URI
 * on the view directly.
 */
package com.melredor.tonglehui.imageload;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melredor.tonglehui.R;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
	@Override
	public void displayImage(Context context, Object path, ImageView imageView){
		//Glide 加载图片简单用法
		Glide.with(context).load(path).placeholder(R.drawable.default_img).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate()
				.error(R.drawable.default_img).into(imageView);
		imageView.setImageURI(Uri.parse((String) path));
	}
}
