package com.telrania.moneyFrames;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick a photo from the gallery, keeps a copy in the app's own files and shows it;
 * Next opens EditActivity with that copy's path.
 */
public class PreviewActivity extends AppCompatActivity {
    private static final int PICKREQCODE = 1;
    private ImageView mIvPreview;
    private File mImageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        mIvPreview = findViewById(R.id.iv_preview);
        mImageFile = new File(getFilesDir(), "preview_image");
        findViewById(R.id.btn_next_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PreviewActivity.this, EditActivity.class);
                intent.putExtra(getString(R.string.text_prev_image_path), mImageFile.getAbsolutePath());
                startActivity(intent);
            }
        });
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICKREQCODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICKREQCODE) {
            return;
        }
        // A cancelled pick goes back to the main screen.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(mImageFile)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            finish();
            return;
        }
        mIvPreview.setImageBitmap(BitmapFactory.decodeFile(mImageFile.getAbsolutePath()));
    }
}
