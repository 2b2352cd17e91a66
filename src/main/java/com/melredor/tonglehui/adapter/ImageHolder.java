/*
 * Package-private holder with a single ImageView reference.
 */
package com.melredor.tonglehui.adapter;

import android.widget.ImageView;

class ImageHolder {
    ImageView imageView;
}
