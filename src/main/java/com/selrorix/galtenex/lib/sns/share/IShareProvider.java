/*
 * Declares two share operations, to friends and to a timeline, each given scene, title,
 * description and a bitmap, on top of the base provider contract.
 */
package com.selrorix.galtenex.lib.sns.share;

import android.graphics.Bitmap;

import com.selrorix.galtenex.lib.sns.ISnsProvider;

public interface IShareProvider extends ISnsProvider {

    public void shareToFriends(String scene, String title, String describle, Bitmap bmp);

    public void shareToTimeline(String scene, String title, String describle, Bitmap bmp);

}
