/*
 * A picture's URI goes in through of, optionally followed by asSquare. start decodes the picture,
 * cuts a centered region, scales it so its longer side is at most MAX_SIZE pixels, and writes a
 * JPEG to the output URI. The outcome goes out through a one-shot PendingIntent, so it reaches the
 * caller's onActivityResult later instead of returning from start. pickImage and pickImageByCamera
 * only launch the gallery or camera with their own request codes, and those results go to the
 * caller.
 */
package com.selrorix.galtenex.lib.photo;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.selrorix.galtenex.lib.util.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a picture (gallery or camera) and crops it to a square, answering the caller's
 * onActivityResult with REQUEST_CROP and RESULT_OK or RESULT_ERROR.
 */
public class Crop {

    public static final int REQUEST_PICK = 9162;
    public static final int REQUEST_CAMERA = 9163;
    public static final int REQUEST_CROP = 6709;
    public static final int RESULT_ERROR = 404;

    /**
     * Longest side, in pixels, of the written image; smaller images are never enlarged.
     */
    private static final int MAX_SIZE = 400;
    /**
     * Static and shared by all callers. pickImageByCamera sets it and getPhotoPathName reads it,
     * so each new capture replaces the previous name.
     */
    private static String photoPathName;

    private final Uri source;
    private final Uri output;
    /**
     * Stays false unless asSquare is called; when false, the whole picture is scaled without
     * cutting.
     */
    private boolean square;

    private Crop(Uri source, Uri output) {
        this.source = source;
        this.output = output;
    }

    public static Crop of(Uri source, Uri output) {
        return new Crop(source, output);
    }

    public Crop asSquare() {
        square = true;
        return this;
    }

    public void start(Activity activity) {
        // The output URI goes into the result in both cases, so getOutput finds it even on error.
        Intent result = new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output);
        int code;
        try {
            crop(activity);
            code = Activity.RESULT_OK;
        } catch (Exception e) {
            code = RESULT_ERROR;
        }
        try {
            // createPendingResult makes the caller's onActivityResult receive REQUEST_CROP with
            // RESULT_OK or RESULT_ERROR. If the PendingIntent is cancelled, no result is
            // delivered.
            activity.createPendingResult(REQUEST_CROP, result, PendingIntent.FLAG_ONE_SHOT).send(activity, code, result);
        } catch (PendingIntent.CanceledException ignored) {
        }
    }

    private void crop(Activity activity) throws Exception {
        Bitmap src;
        try (InputStream in = activity.getContentResolver().openInputStream(source)) {
            src = BitmapFactory.decodeStream(in);
        }
        // decodeStream returns null for data it cannot decode. That null becomes an exception, so
        // start reports RESULT_ERROR.
        if (src == null) {
            throw new IllegalArgumentException("not an image: " + source);
        }
        int w = src.getWidth(), h = src.getHeight();
        // Square mode cuts the centered square of the shorter side. Example: 1200x800 gives an
        // 800x800 cut starting at x 200, y 0.
        int cw = square ? Math.min(w, h) : w, ch = square ? Math.min(w, h) : h;
        Bitmap cut = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch);
        // The scale never exceeds 1. Example: an 800x800 cut gives 400/800 = 0.5 and a 400x400
        // result. A 1200x800 picture without square gives 0.333 and 400x266.
        float scale = Math.min(1f, (float) MAX_SIZE / Math.max(cw, ch));
        // Math.max keeps each side at least one pixel after the int truncation.
        Bitmap out = Bitmap.createScaledBitmap(cut, Math.max(1, (int) (cw * scale)), Math.max(1, (int) (ch * scale)), true);
        try (OutputStream os = activity.getContentResolver().openOutputStream(output)) {
            // Always JPEG at quality 90, whatever the source format.
            out.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
    }

    public static Uri getOutput(Intent result) {
        // Returns null for a null intent.
        return result == null ? null : (Uri) result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    public static void pickImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    public static void pickImageByCamera(Activity activity) {
        // Makes sure the cache directory exists before the camera writes into it.
        FileUtils.createDirectory(FileUtils.PIC_CACHE);
        // The millisecond timestamp keeps names distinct between captures.
        photoPathName = "IMG_" + System.currentTimeMillis() + ".jpg";
        File file = new File(FileUtils.PIC_CACHE + photoPathName);
        // The authority must match the FileProvider declared for this package. The flags below
        // give the camera app read and write access to the URI.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static String getPhotoPathName() {
        return photoPathName;
    }
}
