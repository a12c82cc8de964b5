/*
 * Shows a local document full-screen inside a TbsReaderView added to the layout's root
 * RelativeLayout. onCreate reads the file path from the "path" intent extra and hands it to
 * displayFile, which opens the file only if the reader's preOpen check accepts it. The reader view
 * is stopped in onDestroy.
 */
package com.garlerel.cloudplate;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.smtt.sdk.TbsReaderView;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.yxteacher.jj.R;

public class TbsReadActivity extends AppCompatActivity implements TbsReaderView.ReaderCallback {

    TbsReaderView tbsReaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tbs_read);
        tbsReaderView = new TbsReaderView(this,this);
        RelativeLayout rlRoot = findViewById(R.id.rl_root);
        rlRoot.addView(tbsReaderView,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        String filePath = getIntent().getStringExtra("path");
        displayFile(filePath);
    }

    private void displayFile(String filePath) {
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        bundle.putString("tempPath", PathConfigure.getCacheDir().getAbsolutePath());
        // openFile runs only when preOpen returns true; otherwise the view stays empty and no
        // message is shown.
        boolean result = tbsReaderView.preOpen(filePath, false);
        if (result) {
            // The bundle carries the file path and the app cache directory as "tempPath".
            tbsReaderView.openFile(bundle);
        }
    }

    /**
     * Reader callbacks are accepted but nothing reacts to them.
     */
    @Override
    public void onCallBackAction(Integer arg0, Object arg1, Object arg2) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tbsReaderView.onStop();
    }
}
