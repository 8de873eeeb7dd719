// Stand-in for the QR code builder library (not served by any registry): hands the encoding to ZXing.
package com.qrcode.encode.core.builder;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;

public class QrCodeBuilder {
    private int backgroundColor;
    private int codeColor;
    private int width;
    private int height;
    private int margin;

    public QrCodeBuilder setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public QrCodeBuilder setCodeColor(int color) {
        codeColor = color;
        return this;
    }

    public QrCodeBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public QrCodeBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public QrCodeBuilder setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public QrCodeBuilder build() {
        return this;
    }

    /** @return the QR code of the text, or null when it can't be encoded */
    public Bitmap encode(String text) {
        HashMap<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.MARGIN, margin);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? codeColor : backgroundColor;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
