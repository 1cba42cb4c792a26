// Stand-in for BGAQRCode ZXingView: reads QR codes from preview frames with the zxing core.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class ZXingView extends QRCodeView {
    public ZXingView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override protected String processData(byte[] data, int width, int height) {
        try {
            PlanarYUVLuminanceSource src = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            // This reads only QR codes, over the whole frame, unlike BGAQRCode's ZXingView, which
            // also reads common barcode formats.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(src))).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
