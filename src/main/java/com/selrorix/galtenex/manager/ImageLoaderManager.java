/*
 * Wraps the Universal Image Loader library behind one lazily created instance per process. The
 * first getInstance call builds a single configuration and initialises the library's global
 * ImageLoader with it, and every display method then delegates to that loader. The display methods
 * differ only in the DisplayImageOptions they build, which choose the fallback drawable and a 500
 * ms fade-in. Requests that pass a listener use the configured defaults instead.
 */
package com.selrorix.galtenex.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.util.FileUtils;

import java.io.File;

public class ImageLoaderManager {

    /**
     * Volatile so the double-checked locking in getInstance sees a fully constructed instance from
     * any thread.
     */
    private static volatile ImageLoaderManager instance;

    private ImageLoader imageLoader;

    /**
     * Runs only once per process, so the configuration and downloader keep the context passed to
     * the first getInstance call and later contexts are ignored.
     */
    private ImageLoaderManager(Context context) {
        File imageCacheFolder = FileUtils.getImageCacheDirectory();
        // Decoded bitmaps kept in memory are capped near 180x180, and three worker threads take
        // requests in arrival order. Disk files go in the image cache folder, named by the hash
        // code of the image URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(180, 180) // default = device screen
                                                   // dimensions
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13)
                .diskCache(new UnlimitedDiskCache(imageCacheFolder))
                .diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(context))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs() // Remove for release app
                .build();
        imageLoader = ImageLoader.getInstance();
        // The library's ImageLoader is itself a global singleton, so this init also configures it
        // for every other caller in the process.
        imageLoader.init(config);
    }

    public static ImageLoaderManager getInstance(Context context) {
        if (ImageLoaderManager.instance == null) {

            synchronized (ImageLoaderManager.class) {
                if (ImageLoaderManager.instance == null) {
                    ImageLoaderManager.instance = new ImageLoaderManager(context);
                }
            }

        }
        return ImageLoaderManager.instance;
    }
    
    /**
     * Blocks the calling thread until the bitmap is loaded, so this belongs off the main thread.
     */
    public Bitmap loadImageSync(String imageUrl) {
        return imageLoader.loadImageSync(imageUrl);
    }

    public void displayImage(ImageView imageView, String imageUrl) {
        // Falls back to the generic loading drawable when the load fails.
        displayImage(imageView, imageUrl, R.drawable.pic_loading);
    }

    /**
     * No options are passed, so the simple defaults set in the constructor apply and no fallback
     * image is shown, while the listener receives the load events.
     */
    public void displayImage(ImageView imageView, String imageUrl, ImageLoadingListener imageLoadingListener) {
        imageLoader.displayImage(imageUrl, imageView, imageLoadingListener);
    }

    public void displayImage(ImageView imageView, String imageUrl, int displayImageResource) {
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(displayImageResource).displayer(new FadeInBitmapDisplayer(500)).cacheOnDisk(true)
                .build();
        imageLoader.displayImage(imageUrl, imageView, displayImageOptions);
    }
    
    /**
     * Uses the same drawable, chosen by recommendType, both for a failed load and for a null or
     * empty URL.
     */
    public void displayImageForRecommend(ImageView imageView, String imageUrl,int recommendType) {
        int displayImageResource = displayImageResourceForRecommend(recommendType);
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(displayImageResource).showImageForEmptyUri(displayImageResource).cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(500)).build();
        imageLoader.displayImage(imageUrl, imageView, displayImageOptions);
    }
    
    /**
     * Example: type 1 gives the article background and 3 the diet background, while 2 or any
     * unknown value gives the loading drawable.
     */
    public int displayImageResourceForRecommend(int recommendType){
        int res;
        switch (recommendType) {
        case 1:
            res = R.drawable.article_default_bg;
            break;
        case 3:
            res = R.drawable.diet_default_bg;
            break;
        default:
            res = R.drawable.pic_loading;
            break;
        }
        return res;
    }

}
