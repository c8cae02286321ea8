package com.telrania.moneyFrames;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.telrania.moneyFrames.utils.MyUtils;

/**
 * Shows the picture that EditActivity's SaveTask saved as "myImage".
 */
public class BorderEffectActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_border_effect);
        ImageView imageView = findViewById(R.id.iv_border_effect);
        imageView.setImageBitmap(new MyUtils(this).loadBitmapFromInternalStorage("myImage"));
    }
}
