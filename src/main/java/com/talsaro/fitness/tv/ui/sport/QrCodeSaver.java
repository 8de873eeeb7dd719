/*
 * Encodes a URL into a 500 by 500 black-on-white QR bitmap with a margin of 1, writes it as a PNG
 * to the target file, and returns whether the save succeeded.
 */
package com.talsaro.fitness.tv.ui.sport;

import android.graphics.Bitmap;

import com.qrcode.encode.core.builder.QrCodeBuilder;
import com.talsaro.common.util.BitmapUtils;

import java.io.File;

public class QrCodeSaver {


    public static boolean saveQrCode(String url, File targetFile) {
        Bitmap qrBitmap = new QrCodeBuilder()
                .setBackgroundColor(0xffffffff)
                .setCodeColor(0xff000000)
                .setWidth(500)
                .setHeight(500)
                .setMargin(1)
                .build()
                .encode(url);

        // The boolean from saveBitmap is returned unchanged; exceptions from encoding are not
        // caught here.
        return BitmapUtils.saveBitmap(qrBitmap, targetFile, Bitmap.CompressFormat.PNG, 100);
    }

}
