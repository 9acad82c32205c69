/*
 * Draws QR codes into an ImageView. Each method appends ChannelUtil's channel number to a fixed
 * base address and encodes that text with the zxing CodeUtils helper. The image size comes from
 * the x280 and y280 dimensions, and the launcher mipmap is passed as the logo. The resulting
 * bitmap is set on the view.
 */
package com.syvotix.tv.custom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.syvotix.tv.R;
import com.syvotix.tv.util.ChannelUtil;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class QrcodeLoader {
    private static final String AD_PATH = "https://www.school.example/XCX/lp-tutor-m5.htm?search=";
    private static final String AD_FOREIGN_PATH = "https://www.school.example/TvPage/index.html?search=";

    public static void loadFreeAd(ImageView imageView) {
        String content = AD_PATH + ChannelUtil.getChannelNum();
        // getDimension returns pixels as a float, and the int cast truncates them. The launcher
        // resource is decoded again on every call, on the calling thread.
        Bitmap bitmap = CodeUtils.createImage(content, (int) imageView.getResources().getDimension(R.dimen.x280),
                (int) imageView.getResources().getDimension(R.dimen.y280),
                BitmapFactory.decodeResource(imageView.getResources(), R.mipmap.launcher));
        imageView.setImageBitmap(bitmap);
    }

    public static void loadForeignAd(ImageView imageView) {
        // Only the base address differs from loadFreeAd; the size, logo and channel suffix are the
        // same.
        String content = AD_FOREIGN_PATH + ChannelUtil.getChannelNum();
        Bitmap bitmap = CodeUtils.createImage(content, (int) imageView.getResources().getDimension(R.dimen.x280),
                (int) imageView.getResources().getDimension(R.dimen.y280),
                BitmapFactory.decodeResource(imageView.getResources(), R.mipmap.launcher));
        imageView.setImageBitmap(bitmap);
    }
}
