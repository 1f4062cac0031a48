/*
 * Draws a Code 128 barcode into the luminance plane of an NV21 frame that matches the camera's
 * preview size, then delivers that frame through the Robolectric camera shadow's preview callback.
 * camera() reads the private field named camera of the given owner by reflection.
 */
package llbt.ccb.com.ccbsmea.zxing.android;

import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

/**
 * Hands the open camera of a scanner screen an NV21 preview frame showing a Code 128 barcode, held
 * level in a landscape frame or, upright, as a phone held upright sees it: bars across the columns.
 */
public final class CameraFrames {
    private CameraFrames() {
    }

    public static void show(Object owner, Class<?> declaring, String code, boolean upright) throws Exception {
        Camera camera = camera(owner, declaring);
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        // Upright swaps the axes. For example, with a 640 by 480 preview, the bars run along the
        // 480 rows and are asked for 360 wide and 213 tall.
        int along = upright ? h : w;
        int across = upright ? w : h;
        BitMatrix bars = new Code128Writer().encode(code, BarcodeFormat.CODE_128, along * 3 / 4, across / 3);
        // NV21 is a w*h luminance plane followed by w*h/2 bytes of interleaved chroma. The fill
        // value 128 leaves the colour neutral, and the loop below writes only the luminance plane.
        byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        int left = (along - bars.getWidth()) / 2;
        int top = (across - bars.getHeight()) / 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // When upright, the bar index follows the row (y), so the bars run across the
                // columns.
                int bx = (upright ? y : x) - left;
                int by = (upright ? x : y) - top;
                boolean black = bx >= 0 && by >= 0 && bx < bars.getWidth() && by < bars.getHeight() && bars.get(bx, by);
                frame[y * w + x] = black ? 0 : (byte) 255;
            }
        }
        ((ShadowCamera) Shadow.extract(camera)).invokePreviewCallback(frame);
    }

    public static Camera camera(Object owner, Class<?> declaring) throws Exception {
        Field field = declaring.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(owner);
    }
}
