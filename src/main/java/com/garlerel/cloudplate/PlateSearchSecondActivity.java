/*
 * Shows a PlateSearchSecondFragment for the PlateEntity passed in the launch intent, handing it
 * the same extras ("plateentity", "mypanlist", "is_admin", "directory") as fragment arguments, and
 * reuses the fragment the FragmentManager restored after recreation instead of adding another.
 * Back presses go to that fragment when it exists. OK results with request codes 1007 and 1006
 * carry "oldentity" and "newentity" extras and start a copy or move request through RequestHttp,
 * with the progress bar shown during the call and an event bus message posted on success; other OK
 * results are forwarded to the fragment.
 */
package com.garlerel.cloudplate;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.cloudplate.fragment.PlateSearchSecondFragment;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxteacher.jj.R;

import java.io.Serializable;

import okhttp3.Request;

public class PlateSearchSecondActivity extends CloudEditParentActivity {
    private static final String TAG = "PlateSearchSecondActivity>>>>>>>>";
    /**
     * Set either from the restored fragment or by showFragment; while it is null, back finishes
     * the activity and forwarded results are dropped.
     */
    PlateSearchSecondFragment plateSearchSecondFragment;
    private RelativeLayout fragmentContianer;
    PlateEntity plateEntity;
    /**
     * Read from the "mypanlist" extra, default 0, and passed on to the fragment under the same
     * key.
     */
    int panType;
    private ProgressBar mProgressBar;
    private boolean mIsAdmin;
    int directory;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plate_search_second_layout);

        mProgressBar = (ProgressBar)findViewById(R.id.progress_bar);
        plateEntity = (PlateEntity)getIntent().getSerializableExtra("plateentity");
        panType = getIntent().getIntExtra("mypanlist",0);
        directory = getIntent().getIntExtra("directory",0);
        mIsAdmin = getIntent().getBooleanExtra("is_admin", false);
        // finish() only schedules closing, so the rest of onCreate still runs on this pass.
        if(plateEntity == null){
            Logger.unwritesdd(TAG, "the plateEntity is Null");
            finish();
        }
        fragmentContianer = (RelativeLayout) findViewById(R.id.fragment_container_layout);
        // Hidden until a fragment is in place; both branches below make it visible again.
        fragmentContianer.setVisibility(View.GONE);
        // After recreation the FragmentManager has already restored the fragment into the
        // container, so it is picked up here; adding a new one would stack a second fragment over
        // it.
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentById(R.id.fragment_container_layout) instanceof PlateSearchSecondFragment) {
            plateSearchSecondFragment = (PlateSearchSecondFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container_layout);
            fragmentContianer.setVisibility(View.VISIBLE);
        } else {
            showFragment(plateEntity,panType);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in both branches; the fragment's own onKeyDown decides what happens and
        // its return value is ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (plateSearchSecondFragment != null) {
                plateSearchSecondFragment.onKeyDown(keyCode, event);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setProgressBar(boolean isShow){
        // This is the same view the copy and move callbacks below toggle directly.
        mProgressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent sends a share to colleagues (10010). Here only RESULT_OK results are handled;
        // cancelled or failed results are dropped, including those meant for the fragment.
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {

            case RESULT_OK:
                switch (requestCode) {
                    // save file to cloud
                    case 1007: {
                        // Without the result intent there are no entities to copy, so nothing is
                        // sent.
                        if (data == null) return;
                        saveCloudFile(data);
                    }

                    break;
                    // move cloud file
                    case 1006:{
                        if (data == null) return;
                        moveCloudFile(data);
                    }
                        break;
                    // The fragment receives its results through this forward.
                    default: {
                        if (plateSearchSecondFragment != null) {
                            plateSearchSecondFragment.onActivityResult(requestCode, resultCode, data);
                        }
                    }
                        break;
                }

                break;

            default:
                break;
        }
    }

    /**
     * Moves the file in "oldentity" into the folder in "newentity": the request gets the
     * destination pan id and folder file id plus a one-element array with the source file id as
     * text, so source file id 42 gives {"42"}.
     */
    private void moveCloudFile(Intent data) {

        Serializable serializable =  data.getSerializableExtra("oldentity");
        Serializable serializable1 =  data.getSerializableExtra("newentity");
        PlateEntity plateEntity = (PlateEntity) serializable;
        PlateEntity plateEntity1 = (PlateEntity) serializable1;

        RequestHttp.inquireMoveFile(plateEntity1.getPanId(), plateEntity1.getFileId(), new String[]{String.valueOf(plateEntity.getFileId())} , new RequestStringCallback() {
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // onAfter hides the bar whatever the outcome; onFailed hides it as well.
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                ToastUtil.showShort(PlateSearchSecondActivity.this, "移动成功");
                Bundle bundle = new Bundle();
                // Uses the same key as a copy success, so listeners react to a move exactly as to
                // a copy.
                bundle.putString("key_event", "evenr_copy_cloud_file_success");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same flow as moveCloudFile, but it calls the copy request and shows the save_success string.
     */
    private void saveCloudFile(Intent data) {

        Serializable serializable =  data.getSerializableExtra("oldentity");
        Serializable serializable1 =  data.getSerializableExtra("newentity");
        PlateEntity plateEntity = (PlateEntity) serializable;
        PlateEntity plateEntity1 = (PlateEntity) serializable1;
        RequestHttp.inquireCopyFile(plateEntity1.getPanId(), plateEntity1.getFileId(), new String[]{String.valueOf(plateEntity.getFileId())}, new RequestStringCallback() {
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                ToastUtil.showShort(PlateSearchSecondActivity.this, getString(R.string.save_success));
                Bundle bundle = new Bundle();
                bundle.putString("key_event", "evenr_copy_cloud_file_success");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Each call creates a fresh fragment and adds it rather than replacing, so a second call would
     * put two fragments in the container. The entity and pan type come from the parameters, while
     * the admin flag and directory come from the fields read in onCreate.
     */
    public void showFragment(PlateEntity plateEntity,int panType){
        fragmentContianer.setVisibility(View.VISIBLE);
        FragmentManager fm = getSupportFragmentManager();
        plateSearchSecondFragment = new PlateSearchSecondFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("plateentity",plateEntity);
        bundle.putInt("mypanlist",panType);
        bundle.putBoolean("is_admin", mIsAdmin);
        bundle.putInt("directory", directory);
        plateSearchSecondFragment.setArguments(bundle);
        // commit() is asynchronous, so the fragment is attached after this method returns.
        fm.beginTransaction().add(R.id.fragment_container_layout,plateSearchSecondFragment).commit();

    }
}
