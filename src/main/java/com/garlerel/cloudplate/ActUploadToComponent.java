/*
 * Lets the user pick an upload target folder by stacking folder-browsing fragments in a breadcrumb
 * bar under a title bar. onCreate wires the title and breadcrumb views first, then reads the
 * launching intent. It always pushes a root fragment, and may then push one fragment per entry of
 * a passed folder path so the screen reopens at that depth. Each pushed fragment gets its folder
 * id, name, list type and depth in its arguments, and the title follows the latest crumb. Tapping
 * a crumb makes that fragment reload and retitles the screen.
 */
package com.garlerel.cloudplate;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.cloudplate.fragment.FragUploadtoComponent;
import com.garlerel.cloudplate.view.BreadCrumLayout;
import com.garlerel.yxteacher.jj.R;

import java.util.List;

public class ActUploadToComponent extends CloudParentActivity {
    /**
     * Marks the absence of a list type; any value above it means the intent asked to restore a
     * folder path.
     */
    private static final int PANTYPE_DERAULT = -1;
    private int panType = PANTYPE_DERAULT;
    private Long fileId = -1L;
    private String fileName;
    private boolean mIsShare;
    /**
     * Base depth; the root crumb gets depth directory + 1, that is 0.
     */
    private int directory=-1;
    /**
     * Folder entries from the root down, used only when a list type is given.
     */
    private List<PlateEntity> currentFilePaths;

    CommonTitleView commonTitleView;
    BreadCrumLayout breadCrumLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_upload_to_component);
        // Views must be bound before initData, because initData pushes crumbs into breadCrumLayout
        // and sets the title.
        initUI();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void setProgressBar(boolean boo) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy so the breadcrumb bar can release what it holds.
        breadCrumLayout.onDestroy();
    }

    private void initUI() {
        initTitleView();
        initBreadCrumLayout();
    }

    private void initTitleView() {
        commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
        commonTitleView.setLfetRight(true, false);
        commonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onCenterClick() {

            }

            @Override
            public void onRightClick() {

            }
        });
        // Placeholder title; each crumb pushed in initData overwrites it.
        commonTitleView.setTiteText(String.format(getString(R.string.selector_up_pos), ""));
    }

    private void initBreadCrumLayout() {
        breadCrumLayout = (BreadCrumLayout) findViewById(R.id.bread_crem_layout);
        breadCrumLayout.setOnItemClick(new BreadCrumLayout.OnItemClick() {
            @Override
            public void onItemClick(View v, int position, String fname, Fragment fragment) {
                // Every crumb added here holds a FragUploadtoComponent, so the cast holds for this
                // screen's crumbs.
                FragUploadtoComponent fragUploadtoComponent = (FragUploadtoComponent) fragment;
                fragUploadtoComponent.setLoadData();
                commonTitleView.setTiteText(fname);
            }
        });
    }

    private void initData() {
        // The intent must carry extras, or getExtras() returns null and this line throws.
        panType = getIntent().getExtras().getInt("mypanlist", PANTYPE_DERAULT);
        fileId = getIntent().getLongExtra("file_id", -1L);
        fileName = getIntent().getStringExtra("file_name");
        mIsShare = getIntent().getBooleanExtra("isShare", false);
        currentFilePaths = (List<PlateEntity>) getIntent().getExtras().getSerializable("current_pan_paths");
        // Restoring a path needs currentFilePaths to be non-null. With two entries, the root gets
        // depth 0, and tempDirectoty goes 0 to 1 to 2, so the entries get depths 1 and 2.
        if (panType > PANTYPE_DERAULT) {
            intentToFirdLoad();
            int tempDirectoty = directory + 1;
            for (PlateEntity panInfo : currentFilePaths) {
                tempDirectoty++;
                intentToDetail(panInfo.getFileId(), panInfo.getFileName(), panType, tempDirectoty, panInfo);
            }
        } else {
            intentToFirdLoad();
        }

    }

    public boolean isShare() {
        return mIsShare;
    }

    public void setShare(boolean share) {
        mIsShare = share;
    }

    private void intentToFirdLoad() {
        FragUploadtoComponent fragmentUploadFile = new FragUploadtoComponent();
        String title = getString(R.string.selector_directory);
        // The root is always requested with id -1 and no list type, whatever the intent held.
        Long fileId = -1L;
        Bundle bundle = new Bundle();
        bundle.putLong("file_id", fileId);
        bundle.putString("file_name", title);
        bundle.putInt("mypanlist", PANTYPE_DERAULT);
        bundle.putInt("directory", directory+1);
        bundle.putBoolean("isLoadData", true);
        fragmentUploadFile.setArguments(bundle);
        breadCrumLayout.addBreadCrum(title, fragmentUploadFile);
        commonTitleView.setTiteText(title);
    }

    public void intentToDetail(Long fileId, String fileName, int panType, int directory, PlateEntity plateEntity) {
        FragUploadtoComponent fragmentUploadFile = new FragUploadtoComponent();
        Bundle bundle = new Bundle();
        bundle.putLong("file_id", fileId);
        bundle.putString("file_name", fileName);
        bundle.putInt("mypanlist", panType);
        bundle.putInt("directory", directory);
        // Only crumbs at depth 2 or deeper carry the entry's pan id, so a restored path's first
        // entry (depth 1) has none.
        if (directory >= 2) {
            bundle.putLong("pan_id", plateEntity.getPanId());
        }
        bundle.putBoolean("isLoadData", true);
        fragmentUploadFile.setArguments(bundle);
        breadCrumLayout.addBreadCrum(fileName, fragmentUploadFile);
        commonTitleView.setTiteText(fileName);
    }
}
