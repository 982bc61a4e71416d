/*
 * Shows a screen whose only content is a QR image read from the disk cache file ercode/ercode,
 * which ApprenticeFragment writes when invitation info arrives. If that file does not exist yet,
 * the image view is left empty. actionStart is the entry point other screens use to open it.
 */
package com.renmelio.ksgb.fastread.module.makemoney.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.common.util.Utils;

import java.io.File;

public class Face2FaceActivity extends BaseActivity {
    @BindView(R.id.ercode)
    ImageView mErcode;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face2face_layout);
        // Binding must come before mErcode is used below.
        ButterKnife.bind(this);
        setTitle("面对面邀请");
        // Directory and file name must match those in ApprenticeFragment.saveErcodeToSdcard, or
        // the image is never found.
        File diskCacheDir = Utils.getDiskCacheDir(getActivity(), "ercode");
        File imgFile = new File(diskCacheDir,"ercode");
        if (imgFile!=null && imgFile.exists()){
            Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getPath());
            mErcode.setImageBitmap(bitmap);
        }
    }

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, Face2FaceActivity.class));
    }

}
