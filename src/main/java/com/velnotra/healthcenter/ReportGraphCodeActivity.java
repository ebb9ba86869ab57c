/*
 * Shows a QR code built from two stored preference values, uVids and uPwd, joined by a slash and
 * rendered at 600 pixels into the avatar image view. If uVids is empty no code is drawn and a
 * toast appears instead.
 */
package com.velnotra.healthcenter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.velnotra.data.DataHelper;
import com.velnotra.data.InfoFile_;
import com.velnotra.util.EncodingHandler;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.view_take_photo)
public class ReportGraphCodeActivity extends ActivityBase {

    @Pref
    InfoFile_ infoFile;

    @ViewById(R.id.ivAvatar)
    ImageView ivGraphValidate;

    @Bean
    DataHelper dataHelper;

    @AfterViews
    void setupView() {
        // Built before the emptiness check; it is only used when uVids is not empty.
        String msgCode = infoFile.uVids().get() + "/" + infoFile.uPwd().get();
        if (!TextUtils.isEmpty(infoFile.uVids().get())) {
            try {
                Bitmap qrCodeBitmap = EncodingHandler.createQRCode(msgCode, 600);
                ivGraphValidate.setImageBitmap(qrCodeBitmap);
            } catch (WriterException e) {
                // An encoding failure is only logged, and the image view keeps whatever it showed
                // before.
                e.printStackTrace();
            }
        } else {
            showToastShort("account can not be empty");
        }
    }
}
