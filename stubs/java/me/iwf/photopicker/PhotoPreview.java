// Stand-in for the PhotoPicker library preview (not available here): PhotoPagerActivity shows one photo and can remove it.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class PhotoPreview {
    public static final int REQUEST_CODE = 666;
    static final String EXTRA_CURRENT_ITEM = "current_item";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private ArrayList<String> photos = new ArrayList<>();
        private int currentItem;

        public Builder setPhotos(ArrayList<String> photos) {
            this.photos = photos;
            return this;
        }

        public Builder setCurrentItem(int currentItem) {
            this.currentItem = currentItem;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, PhotoPagerActivity.class)
                    .putExtra(EXTRA_CURRENT_ITEM, currentItem)
                    .putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
