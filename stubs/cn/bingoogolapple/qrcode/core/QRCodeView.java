// Stand-in for BGAQRCode QRCodeView: a camera preview (android.hardware.Camera) that, while spotting,
// hands preview frames to the decoder and reports the first code read to the Delegate (spotting then
// stops until startSpot is called again). The scan box is drawn when shown.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

@SuppressWarnings("deprecation")
public abstract class QRCodeView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public interface Delegate {
        void onScanQRCodeSuccess(String result);
        /**
         * This stub never calls this method, unlike BGAQRCode, which reports when the preview
         * becomes dark or bright again.
         */
        void onCameraAmbientBrightnessChanged(boolean isDark);
        void onScanQRCodeOpenCameraError();
    }

    private final SurfaceView surface;
    private final View box;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Camera camera;
    private Delegate delegate;
    private boolean spotting, surfaceReady, decoding;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new SurfaceView(context);
        surface.getHolder().addCallback(this);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        box = new View(context) {
            private final Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            @Override protected void onDraw(Canvas c) {
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeWidth(BGAQRCodeUtil.dp2px(getContext(), 2));
                p.setColor(0xFFFFFFFF);
                // The box is only a white square outline, 65% of the shorter side and centred,
                // unlike BGAQRCode's ScanBoxView, which draws corners and a moving scan line.
                float s = Math.min(getWidth(), getHeight()) * 0.65f, l = (getWidth() - s) / 2, t = (getHeight() - s) / 2;
                c.drawRect(l, t, l + s, t + s, p);
            }
        };
        box.setVisibility(GONE);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Reads a code from a preview frame (luminance first), or returns null. */
    protected abstract String processData(byte[] data, int width, int height);

    public void setDelegate(Delegate d) { delegate = d; }

    public void startCamera() {
        if (camera != null) return;
        try {
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            if (surfaceReady) startPreview();
        } catch (RuntimeException e) {
            camera = null;
            if (delegate != null) delegate.onScanQRCodeOpenCameraError();
        }
    }

    public void stopCamera() {
        spotting = false;
        box.setVisibility(GONE);
        if (camera == null) return;
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    public void startSpot() { spotting = true; startCamera(); if (camera != null) camera.setPreviewCallback(this); }
    public void startSpotAndShowRect() { startSpot(); box.setVisibility(VISIBLE); box.invalidate(); }

    public void openFlashlight() { setTorch(Camera.Parameters.FLASH_MODE_TORCH); }
    public void closeFlashlight() { setTorch(Camera.Parameters.FLASH_MODE_OFF); }

    private void setTorch(String mode) {
        if (camera == null) return;
        Camera.Parameters p = camera.getParameters();
        if (p.getSupportedFlashModes() == null || !p.getSupportedFlashModes().contains(mode)) return;
        p.setFlashMode(mode);
        camera.setParameters(p);
    }

    public void onDestroy() { stopCamera(); delegate = null; }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surface.getHolder());
            if (spotting) camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            if (delegate != null) delegate.onScanQRCodeOpenCameraError();
        }
    }

    @Override public void surfaceCreated(SurfaceHolder holder) { surfaceReady = true; if (camera != null) startPreview(); }
    @Override public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) { }
    @Override public void surfaceDestroyed(SurfaceHolder holder) { surfaceReady = false; if (camera != null) camera.stopPreview(); }

    @Override public void onPreviewFrame(byte[] data, Camera cam) {
        if (!spotting || decoding || cam == null) return;
        Camera.Size size = cam.getParameters().getPreviewSize();
        decoding = true;
        new Thread(() -> {
            String result = processData(data, size.width, size.height);
            main.post(() -> {
                decoding = false;
                if (result != null && spotting) {
                    spotting = false;
                    if (delegate != null) delegate.onScanQRCodeSuccess(result);
                }
            });
        }).start();
    }
}
