/*
 * Bitmap load callback that scales each loaded image to the configured maximum width, keeping the
 * aspect ratio, before showing it; load failures leave the view unchanged.
 */
package com.dormerex.konggang;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.util.LogUtils;

public class RequestBitmapLoadCallBack extends BitmapLoadCallBack<ImageView> {
	
	@Override
	public void onLoadCompleted(ImageView iv, String uri, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom from) {
		LogUtils.e("config.getBitmapMaxSize().getWidth():"+config.getBitmapMaxSize().getWidth()+"bitmap.getWidth()"+bitmap.getWidth());
		// Example: a maximum width of 720 and a 360-pixel-wide bitmap give 2.0, so a 360x240 image
		// becomes 720x480; a zero maximum gives 0, and the original is shown.
		float scale = (float)config.getBitmapMaxSize().getWidth()/bitmap.getWidth();
		LogUtils.e("缩放倍数:"+scale);
		Bitmap newBm = null;
		if(scale!=0){
			Matrix matrix = new Matrix(); 
			matrix.postScale(scale, scale); //长和宽放大缩小的比例
			newBm = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
		}
		LogUtils.e("bitmap:"+bitmap.toString());
		LogUtils.e("resizeBmp:"+newBm);
		iv.setImageBitmap(newBm!=null ? newBm : bitmap);
		
	}
	
	@Override
	public void onLoadFailed(ImageView iv, String uri, Drawable drawable) {
		
	}
	
}
