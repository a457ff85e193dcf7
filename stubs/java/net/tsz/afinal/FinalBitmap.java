// Stand-in for the afinal image loader (library not served here): hands each display to Universal Image Loader.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

import java.io.File;

public class FinalBitmap {

    private final Context context;
    private String diskCachePath;

    private FinalBitmap(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Each call makes a new object here, while afinal's create hands back one shared instance.
     */
    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    public FinalBitmap configDiskCachePath(String path) {
        diskCachePath = path;
        return this;
    }

    public void display(ImageView view, String uri, BitmapDisplayConfig config) {
        ImageLoader loader = ImageLoader.getInstance();
        // The shared loader is set up only on the first display, so a cache path configured later
        // on any FinalBitmap has no effect.
        if (!loader.isInited()) {
            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
            if (diskCachePath != null) {
                builder.diskCache(new UnlimitedDiskCache(new File(diskCachePath)));
            }
            loader.init(builder.build());
        }
        // Only the animation and the loading and failure bitmaps are read from config, whereas
        // afinal also scales images to the config's size.
        final Animation animation = config.getAnimation();
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new BitmapDisplayer() {
                    @Override
                    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
                        imageAware.setImageBitmap(bitmap);
                        View target = imageAware.getWrappedView();
                        if (animation != null && target != null) {
                            target.startAnimation(animation);
                        }
                    }
                });
        if (config.getLoadingBitmap() != null) {
            options.showImageOnLoading(new BitmapDrawable(context.getResources(), config.getLoadingBitmap()));
        }
        if (config.getLoadfailBitmap() != null) {
            options.showImageOnFail(new BitmapDrawable(context.getResources(), config.getLoadfailBitmap()));
        }
        loader.displayImage(uri, view, options.build());
    }
}
