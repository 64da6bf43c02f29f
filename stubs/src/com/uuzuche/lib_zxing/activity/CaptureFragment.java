/*
 * Stand-in for the zxing scan library (com.uuzuche.lib_zxing), which no registry serves here:
 * only the members that the app calls.
 */
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.RGBLuminanceSource;

import java.util.EnumMap;
import java.util.Map;

/**
 * The scanning screen: a viewfinder, and a QR reader that reports each frame's code to the
 * AnalyzeCallback. The camera is a device and is not part of this stand-in: a frame reaches the
 * reader through {@link #decodeFrame(Bitmap)}, as the camera would hand it one.
 */
public class CaptureFragment extends Fragment {
    private CodeUtils.AnalyzeCallback analyzeCallback;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.parseColor("#222222"));
        float density = inflater.getContext().getResources().getDisplayMetrics().density;
        View frame = new View(inflater.getContext());
        GradientDrawable box = new GradientDrawable();
        box.setStroke((int) (2 * density), Color.parseColor("#4CAF50"));
        frame.setBackground(box);
        int side = (int) (220 * density);
        root.addView(frame, new FrameLayout.LayoutParams(side, side, Gravity.CENTER));
        TextView hint = new TextView(inflater.getContext());
        hint.setText("将二维码放入框内，即可自动扫描");
        hint.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        hintParams.bottomMargin = (int) (48 * density);
        root.addView(hint, hintParams);
        return root;
    }

    /**
     * Reads the QR code in one camera frame: its text goes to onAnalyzeSuccess, a frame without a
     * readable code to onAnalyzeFailed.
     */
    public void decodeFrame(Bitmap frame) {
        if (analyzeCallback == null) {
            return;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        Result result;
        try {
            result = new QRCodeReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (ReaderException e) {
            analyzeCallback.onAnalyzeFailed();
            return;
        }
        analyzeCallback.onAnalyzeSuccess(frame, result.getText());
    }
}
