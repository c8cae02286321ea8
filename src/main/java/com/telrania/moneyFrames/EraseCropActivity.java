package com.telrania.moneyFrames;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telrania.moneyFrames.utils.MyUtils;
import com.telrania.moneyFrames.view.FreeCropView;

public class EraseCropActivity extends AppCompatActivity implements FreeCropView.ImageTouchListener {
    private FreeCropView mFreeCropView;
    private TextView mTvInstruction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase_crop);
        mFreeCropView = findViewById(R.id.fcv_erase_crop);
        mTvInstruction = findViewById(R.id.tv_erase_crop_instruction);
        mFreeCropView.setOriginalBitmap(new MyUtils(this).loadBitmapFromInternalStorage(getString(R.string.text_cropImage)));
        mFreeCropView.setListener(this);
        SeekBar seekBar = findViewById(R.id.sb_erase_crop_blur);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Blurring masks the picture with the outline, which is empty (fully
                // transparent) until one is drawn.
                if (mFreeCropView.isImageCropped())
                    mFreeCropView.setBlur(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_erase_crop, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_crop:
                mFreeCropView.onCropClick();
                return true;
            case R.id.action_reset:
                mFreeCropView.onResetClick();
                return true;
            case R.id.action_rotate:
                mFreeCropView.onRotateClick();
                return true;
            case R.id.action_flip:
                mFreeCropView.onFlipClick();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCompleted() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public int getVisibilityOfImageInstruction() {
        return mTvInstruction.getVisibility();
    }

    @Override
    public void onImageTouch() {
        mTvInstruction.setVisibility(View.GONE);
    }
}
