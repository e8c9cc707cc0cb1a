/*
 * Builds a QR code bitmap of MainActivity.SHARE_URL, 240 dp square, and shows it centred in a
 * plain ImageView that is the fragment's whole view.
 */
package com.renvirio.transfer.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renvirio.transfer.MainActivity;
import com.renvirio.transfer.util.LogUtils;
import com.renvirio.transfer.util.Utils;

/**
 * Shows the QR code of the app link that the main screen shares.
 */
public class QrcodeFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        try {
            imageView.setImageBitmap(createQrcode(MainActivity.SHARE_URL, Utils.dip2px(getActivity(), 240)));
        } catch (WriterException e) {
            LogUtils.loge(e.getMessage());
        }
        return imageView;
    }

    /**
     * Throws ZXing's WriterException when the content cannot be encoded.
     */
    private static Bitmap createQrcode(String content, int size) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
        // Row-major pixel buffer: with size 660, the module bit at x = 3, y = 2 lands at index 2 *
        // 660 + 3 = 1323.
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }
}
