/*
 * Hosts an UpLoadAndDownloadFragment in R.id.container and passes the "tab" intent extra, default
 * 0, to it as the "tab" argument.
 */
package com.garlerel.cloudplate;

import android.os.Bundle;

import com.garlerel.application.BaseActYx;
import com.garlerel.cloudplate.fragment.UpLoadAndDownloadFragment;
import com.garlerel.yxteacher.jj.R;

public class UpLoadAndDownloadActivity extends BaseActYx {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_load_and_download);
        UpLoadAndDownloadFragment upLoadAndDownloadFragment = new UpLoadAndDownloadFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab",getIntent().getIntExtra("tab",0));
        upLoadAndDownloadFragment.setArguments(bundle);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the earlier one, so adding again would stack a second copy. commitNow attaches
        // it before onCreate returns.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, upLoadAndDownloadFragment)
                    .commitNow();
    }
}
