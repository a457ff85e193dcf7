/*
 * Shows an image message as a square, center-cropped thumbnail in the sender's bubble. The String
 * constructor builds an outgoing message from a local file path.
 */
package com.selrorix.galtenex.lib.im.model;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.im.adapter.ChatAdapter;
import com.selrorix.galtenex.manager.ImageLoaderManager;
import com.tencent.TIMImageElem;
import com.tencent.TIMMessage;

/**
 * 图片消息
 */
public class ImageMessage extends Message {

    public ImageMessage(TIMMessage message) {
        this.message = message;
    }

    public ImageMessage(String path) {
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        message.addElement(elem);
    }

    @Override
    public String getSummary() {
        return "[图片]";
    }

    @Override
    public boolean showMessage(ChatAdapter.ViewHolder viewHolder, Context context, int position, int count) {
        RelativeLayout bubble = getBubbleView(viewHolder);
        ImageView imageView = new ImageView(context);
        // The square's side comes from the chat_image_size dimension, in pixels.
        int size = context.getResources().getDimensionPixelSize(R.dimen.chat_image_size);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String path = ((TIMImageElem) message.getElement(0)).getPath();
        ImageLoaderManager.getInstance(context).displayImage(imageView, path.startsWith("/") ? "file://" + path : path);
        bubble.addView(imageView);
        showStatus(viewHolder);
        // true only for received images.
        return !message.isSelf();
    }
}
