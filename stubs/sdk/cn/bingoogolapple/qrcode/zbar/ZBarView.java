package cn.bingoogolapple.qrcode.zbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import cn.bingoogolapple.qrcode.core.QRCodeView;

/**
 * Stand-in for cn.bingoogolapple.qrcode.zbar.ZBarView (bga-zbar, not served by any registry here;
 * the real one decodes with the native ZBar library). It extends the real served QRCodeView and
 * decodes each frame's luminance with com.google.zxing:core. The camera is a device: besides the
 * real camera frames that QRCodeView hands to processData, while spotting is on it takes a frame
 * from the image file named by the system property {@value #FRAME_PROPERTY} every 1.5 s (the
 * library's spotting delay), decodes it off the main thread and, as a real scan does, calls the
 * delegate's onScanQRCodeSuccess with the text, or tries the next frame when none is found.
 * Without the property no frame arrives, as with no camera.
 */
public class ZBarView extends QRCodeView {
    public static final String FRAME_PROPERTY = "zbarview.frame";
    private static final int FRAME_DELAY = 1500;

    private AsyncTask<String, Void, String> frameTask;
    private final Runnable takeFrame = new Runnable() {
        @Override
        public void run() {
            String path = System.getProperty(FRAME_PROPERTY);
            if (!mSpotAble || path == null) {
                return;
            }
            frameTask = new FrameTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path);
        }
    };

    public ZBarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ZBarView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public void startSpotDelay(int time) {
        super.startSpotDelay(time);
        if (mHandler != null) {
            mHandler.removeCallbacks(takeFrame);
            mHandler.postDelayed(takeFrame, time);
        }
    }

    @Override
    public void stopSpot() {
        super.stopSpot();
        if (frameTask != null) {
            frameTask.cancel(true);
            frameTask = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(takeFrame);
        }
    }

    /** Decodes one frame whose first width*height bytes are its luminance (the Y plane). */
    @Override
    public String processData(byte[] data, int width, int height, boolean isRetry) {
        PlanarYUVLuminanceSource source =
                new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    private class FrameTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... paths) {
            Bitmap bitmap = BitmapFactory.decodeFile(paths[0]);
            if (bitmap == null) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            byte[] luminance = new byte[width * height];
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                int lum = (((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000;
                // A transparent pixel reads as white paper.
                luminance[i] = (byte) ((p >>> 24) == 0 ? 0xff : lum);
            }
            return processData(luminance, width, height, false);
        }

        @Override
        protected void onPostExecute(String result) {
            if (!mSpotAble) {
                return;
            }
            if (mDelegate != null && !TextUtils.isEmpty(result)) {
                mDelegate.onScanQRCodeSuccess(result);
            } else if (mHandler != null) {
                mHandler.postDelayed(takeFrame, FRAME_DELAY);
            }
        }
    }
}
