package com.dorrobex.A6977052155909.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.data.HttpResponse;

import com.dorrobex.A6977052155909.data.BarCodeEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

/**
 * 收益兑换码: fetches the exchange code of the record ARG_RECORDID and shows it as a Code 128 bar
 * code above the code itself and its validity.
 */
public class BarCodeDialog extends DialogFragment {
    public static final String ARG_RECORDID = "recordId";

    private ImageView mIvBarCode;
    private TextView mTvCode;
    private TextView mTvTime;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(30, 30, 30, 30);
        mIvBarCode = new ImageView(getActivity());
        mIvBarCode.setAdjustViewBounds(true);
        mTvCode = new TextView(getActivity());
        mTvTime = new TextView(getActivity());
        content.addView(mIvBarCode);
        content.addView(mTvCode);
        content.addView(mTvTime);

        final String recordId = getArguments().getString(ARG_RECORDID);
        new AppAsyncTask<HttpResponse<BarCodeEntity>>(getActivity(), true, true) {
            @Override
            public HttpResponse<BarCodeEntity> getData() {
                return AppBusinessByHttp.getInstance().exchangeCode(recordId);
            }

            @Override
            public void onSucceed(HttpResponse<BarCodeEntity> result) {
                if (result.ret != null) {
                    show(result.ret);
                }
            }
        };
        return new AlertDialog.Builder(getActivity()).setTitle("收益兑换码").setView(content)
                .setPositiveButton("确定", null).create();
    }

    private void show(BarCodeEntity entity) {
        mTvCode.setText(entity.exchange_code);
        mTvTime.setText("有效期：" + entity.exchange_code_time);
        try {
            BitMatrix matrix = new Code128Writer().encode(entity.exchange_code, BarcodeFormat.CODE_128, 600, 160);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            mIvBarCode.setImageBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.RGB_565));
        } catch (IllegalArgumentException e) {
            // A code Code 128 cannot carry is shown as text only.
            mIvBarCode.setImageBitmap(null);
        }
    }
}
