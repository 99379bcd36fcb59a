/*
 * Stand-in for the ZBar scanner library's barcode format (the camera and its native decoder can't
 * run here): the format that the app asks for.
 */
package me.dm7.barcodescanner.zbar;

public enum BarcodeFormat {
    QRCODE;

    public String getName() {
        return name();
    }
}
