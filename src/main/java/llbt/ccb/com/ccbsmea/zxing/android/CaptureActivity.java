/*
 * Scans barcodes and QR codes from the camera preview with ZXing. Preview starts once both the
 * camera (opened in onResume) and the surface (from surfaceCreated) exist, whichever arrives
 * second, and onPause releases the camera. Each preview frame is decoded as is, then rotated a
 * quarter turn if nothing is found. The first hit stops the frame callback, stores the text in
 * DataCenter and finishes with RESULT_OK.
 */
package llbt.ccb.com.ccbsmea.zxing.android;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.base.BaseActivity;
import llbt.ccb.com.ccbsmea.base.DataCenter;

/**
 * 扫码页：相机预览，逐帧识别条形码 / 二维码，识别成功后把内容存入 DataCenter 并随 RESULT_OK 返回
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Non-null only from a successful onResume until onPause.
     */
    private Camera camera;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed, so startPreview is only called while
     * a surface exists.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * One reader is shared by every frame and reset after each attempt.
     */
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        getBackgroundLayout().setTitleText("扫一扫");
        getBackgroundLayout().setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open() throws RuntimeException if the camera cannot be opened, which is
            // caught and logged here.
            camera = Camera.open();
            camera.setPreviewCallback(this);
            if (surfaceHolder != null) {
                startPreview();
            }
        } catch (RuntimeException e) {
            Log.e("CaptureActivity", "打开相机出错", e);
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The callback is removed before stop and release so no frame reaches onPreviewFrame
            // for a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            // 应用竖屏显示，相机帧是横向的
            camera.setDisplayOrientation(90);
            camera.startPreview();
        } catch (IOException e) {
            Log.e("CaptureActivity", "相机预览出错", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview size gives the frame's dimensions. In the default NV21 format, the first
        // width*height bytes are the Y plane that ZXing reads.
        Camera.Size size = camera.getParameters().getPreviewSize();
        Result result = decode(data, size.width, size.height);
        if (result == null) {
            // 竖拿手机时一维码的条纹沿帧的列方向：把 Y 平面转 90° 再识别一次
            result = decode(turned(data, size.width, size.height), size.height, size.width);
        }
        // 本帧未识别到则继续下一帧
        if (result != null) {
            // Removing the callback stops further frames from reaching this method once a code is
            // found.
            camera.setPreviewCallback(null);
            handleDecode(result.getText());
        }
    }

    private Result decode(byte[] luminance, int width, int height) {
        // The crop covers the whole frame, from (0, 0) at full width and height, and false means
        // no mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luminance, width, height,
                0, 0, width, height, false);
        try {
            return multiFormatReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return null;
        } finally {
            // Runs on success and failure alike, so one frame's reader state never carries into
            // the next.
            multiFormatReader.reset();
        }
    }

    /** 帧的 Y 平面顺时针转 90°，宽高互换 */
    private static byte[] turned(byte[] data, int width, int height) {
        // The output has the width and height swapped. Row x of the output is column x of the
        // input read bottom to top. For width 4 and height 2, pixel (x=3, y=0) moves to index
        // 3*2+2-1-0 = 7, and (x=0, y=1) moves to index 0.
        byte[] turned = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                turned[x * height + height - 1 - y] = data[y * width + x];
            }
        }
        return turned;
    }

    private void handleDecode(String content) {
        // The text is kept in DataCenter as well as returned in the result intent.
        DataCenter.getInstance().setCode(content);
        Intent intent = new Intent();
        intent.putExtra(DECODED_CONTENT_KEY, content);
        setResult(RESULT_OK, intent);
        finish();
    }
}
