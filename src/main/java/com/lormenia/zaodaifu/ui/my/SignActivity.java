/*
 * Landscape signature screen where the user draws on a PaletteView. One toolbar menu item clears
 * the drawing. The other snapshots the view as JPEG bytes, returns them to the calling screen as
 * the "bytes" result extra and closes. mPaletteView is filled in by SignActivity_ViewBinding
 * before any click can reach onClick.
 */
package com.lormenia.zaodaifu.ui.my;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.widget.PaletteView;

import java.io.ByteArrayOutputStream;

/**
 * 签名
 */
public class SignActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.paletteView)
    PaletteView mPaletteView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * Locks this screen to landscape, which gives the signature pad a wider drawing area.
     */
    @Override
    protected void initOrientation() {
        //横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Both toolbar items arrive here through the binding's debounced listeners, and the view id
     * picks the action.
     */
    @OnClick({R.id.toolbar_menu_tv, R.id.toolbar_menu_2_tv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_menu_2_tv:
                //清空
                mPaletteView.clear();
                break;
            case R.id.toolbar_menu_tv:
                //保存
                saveSignature();
                break;
        }
    }

    /**
     * Saves the signature. It renders the palette through its
     * drawing cache, encodes the result as JPEG and ends the activity with RESULT_OK.
     */
    private void saveSignature() {
        // Opaque white: JPEG has no alpha channel, so this
        // gives unpainted areas a solid background in the snapshot.
        mPaletteView.setBackgroundColor(Color.WHITE);
        mPaletteView.setDrawingCacheEnabled(true);
        // The bitmap is taken while the cache is enabled, because disabling it on the next line
        // discards the cache.
        Bitmap bitmap = Bitmap.createBitmap(mPaletteView.getDrawingCache());
        mPaletteView.setDrawingCacheEnabled(false);

        //将图片转化为byte[]
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting, so compression loss in the signature stays as
        // small as possible.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        Intent intent = new Intent();
        intent.putExtra("bytes", bytes);
        setResult(RESULT_OK, intent);
        finish();
    }

}
