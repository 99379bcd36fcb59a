/*
 * Stand-in for the ZBar scanner library's camera view (the camera and its native decoder can't run
 * here): a plain view that keeps its handler and formats, and hands a given text to the handler
 * as a scanned QR code while its camera is started, as the decoder would.
 */
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class ZBarScannerView extends View {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private ResultHandler resultHandler;
    private List<BarcodeFormat> formats;
    private boolean cameraStarted;

    public ZBarScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void setFormats(List<BarcodeFormat> formats) {
        this.formats = formats;
    }

    /**
     * There is no lens here to focus.
     */
    public void setAutoFocus(boolean autoFocus) {
    }

    public void startCamera() {
        cameraStarted = true;
    }

    /**
     * The handler is dropped with the camera, as the decoder stops delivering once it stops.
     */
    public void stopCamera() {
        cameraStarted = false;
        resultHandler = null;
    }

    public boolean isCameraStarted() {
        return cameraStarted;
    }

    /**
     * What the camera would see: a QR code holding the text. It reaches the handler only while the
     * camera runs with QR codes among its formats; returns whether it did.
     */
    public boolean scan(String text) {
        if (!cameraStarted || resultHandler == null || formats == null || !formats.contains(BarcodeFormat.QRCODE)) {
            return false;
        }
        resultHandler.handleResult(new Result(text, BarcodeFormat.QRCODE));
        return true;
    }
}
