/*
 * Lazily created singleton wrapping one afinal FinalBitmap and one BitmapDisplayConfig shared by
 * all image loads. Every image gets the pic_loading drawable as its placeholder and failure image,
 * plus a 500 ms fade from 0.1 to full opacity.
 */
package com.selrorix.galtenex.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.selrorix.galtenex.R;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import net.tsz.afinal.utils.Utils;

public class FinalBitmapManager {
	
	private static FinalBitmapManager instance;
	
	private FinalBitmap fb;
	private BitmapDisplayConfig config;
	
	private FinalBitmapManager(Context context) {
		
		fb = FinalBitmap.create(context);
		config = new BitmapDisplayConfig();
		
		// Images are cached on disk under the "galtenexCache" directory.
		fb.configDiskCachePath(Utils.getDiskCacheDir(context, "galtenexCache").getAbsolutePath());
        Bitmap loadfailBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_loading);
        config.setLoadfailBitmap(loadfailBitmap);
        // The same decoded bitmap serves as both the loading image and the failure image.
        config.setLoadingBitmap(loadfailBitmap);
        Animation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(500);
        config.setAnimation(alphaAnimation);
	}
	
	/**
	 * Only the context from the first call is used; later arguments are ignored.
	 */
	public static FinalBitmapManager getInstance(Context context){
		if(null == instance){
			instance = new FinalBitmapManager(context);
		}
		return instance;
	}


	public void getBitmapDisplay(ImageView view, String uri) {
		
		// All views share the single config built in the constructor.
		fb.display(view, uri, config);
	}
	

}
