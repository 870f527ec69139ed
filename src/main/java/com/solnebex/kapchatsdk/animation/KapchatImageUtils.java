/*
 * Shrinks an image file so that its longer side fits within 1280 pixels, applies its EXIF rotation
 * and writes the result as a JPEG. compressImage first reads only the image bounds and works out
 * the target size. It then asks calculateInSampleSize for an integer subsampling factor before the
 * real decode. The subsampled bitmap is scaled onto a canvas of the target size, rotated and
 * compressed at quality 80. Out-of-memory, bitmap-creation and write errors are returned as false
 * instead of being thrown.
 */
package com.solnebex.kapchatsdk.animation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@Instrumented
public class KapchatImageUtils {
    /**
     * These are caps on the output size: the longer side is scaled down to this value and the
     * other side follows the aspect ratio.
     */
    private static final float maxHeight = 1280.0f;
    private static final float maxWidth = 1280.0f;

    /**
     * Starts from the smaller of the rounded height and width ratios, then raises it until the
     * sampled pixel count is at most twice the requested count. For 4000x3000 against 1280x960,
     * both ratios round to 3, and 12,000,000/9 is under 2,457,600, so 3 is returned.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round(((float) height) / ((float) reqHeight));
            inSampleSize = Math.round(((float) width) / ((float) reqWidth));
            if (heightRatio < inSampleSize) {
                inSampleSize = heightRatio;
            }
        }
        float totalPixels = (float) (width * height);
        float totalReqPixels = (float) (reqWidth * reqHeight);
        float pixelCapFactor = (float) 2;
        // Grow the sample size until the decoded image holds at most twice the requested pixel count
        while (totalPixels / ((float) (inSampleSize * inSampleSize)) > totalReqPixels * pixelCapFactor) {
            inSampleSize++;
        }
        return inSampleSize;
    }

    /**
     * Returns true once the file is written; the first decode only fills options.outWidth and
     * outHeight.
     */
    public static Boolean compressImage(String filePath, File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap sourceBitmap = BitmapFactoryInstrumentation.decodeFile(filePath, options);
        int height = options.outHeight;
        int width = options.outWidth;
        float imageRatio = ((float) width) / ((float) height);
        // Only oversized images are resized: an image 2000 wide and 3000 tall gets width
        // (1280/3000)*2000 = 853 and height 1280, while square images become 1280x1280.
        if (((float) height) > maxHeight || ((float) width) > maxWidth) {
            if (imageRatio < 1.0f) {
                width = (int) ((maxHeight / ((float) height)) * ((float) width));
                height = (int) maxHeight;
            } else {
                if (imageRatio > 1.0f) {
                    height = (int) ((maxWidth / ((float) width)) * ((float) height));
                    width = (int) maxWidth;
                } else {
                    height = (int) maxHeight;
                    width = (int) maxWidth;
                }
            }
        }
        // The sampler still sees the file's original outWidth and outHeight, which options holds
        // from the bounds pass.
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[100];
        try {
            // This decode produces the subsampled bitmap, so outWidth and outHeight now give its
            // size rather than the file's.
            sourceBitmap = BitmapFactoryInstrumentation.decodeFile(filePath, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return Boolean.valueOf(false);
        }
        if (width < 0 || height < 0) {
            return Boolean.valueOf(false);
        }
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            e.printStackTrace();
            return Boolean.valueOf(false);
        }
        float targetWidth = (float) width;
        // These factors map the subsampled bitmap onto the exact target size, pivoting on the
        // canvas centre, so drawing the source centred there fills the canvas.
        float ratioX = targetWidth / ((float) options.outWidth);
        float targetHeight = (float) height;
        float ratioY = targetHeight / ((float) options.outHeight);
        float middleX = targetWidth / 2.0f;
        float middleY = targetHeight / 2.0f;
        Matrix matrix = new Matrix();
        matrix.setScale(ratioX, ratioY, middleX, middleY);
        Canvas canvas = new Canvas(bitmap);
        canvas.setMatrix(matrix);
        canvas.drawBitmap(sourceBitmap, middleX - ((float) (sourceBitmap.getWidth() / 2)), middleY - ((float) (sourceBitmap.getHeight() / 2)), new Paint(Paint.FILTER_BITMAP_FLAG));
        try {
            // Any other orientation value leaves the identity matrix, and an IOException keeps the
            // unrotated bitmap while the method carries on.
            int orientation = new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Matrix rotationMatrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotationMatrix.postRotate(90.0f);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotationMatrix.postRotate(180.0f);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotationMatrix.postRotate(270.0f);
            }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotationMatrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            // Any exception while writing returns false; the finally block closes the stream again
            // if it was opened.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return Boolean.valueOf(false);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return Boolean.valueOf(true);
    }
}
