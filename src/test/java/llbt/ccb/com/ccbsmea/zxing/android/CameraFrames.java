package llbt.ccb.com.ccbsmea.zxing.android;

import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

/** Hands the open camera of a scanner screen an NV21 preview frame showing a Code 128 barcode. */
public final class CameraFrames {
    private CameraFrames() {
    }

    public static void show(Object owner, Class<?> declaring, String code) throws Exception {
        Field field = declaring.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(owner);
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        BitMatrix bars = new Code128Writer().encode(code, BarcodeFormat.CODE_128, w * 3 / 4, h / 3);
        byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        int left = (w - bars.getWidth()) / 2;
        int top = (h - bars.getHeight()) / 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int bx = x - left;
                int by = y - top;
                boolean black = bx >= 0 && by >= 0 && bx < bars.getWidth() && by < bars.getHeight() && bars.get(bx, by);
                frame[y * w + x] = black ? 0 : (byte) 255;
            }
        }
        ((ShadowCamera) Shadow.extract(camera)).invokePreviewCallback(frame);
    }
}
