/*
 * Feeds the picture pickers a media store made from a static list of rows and follows two uses of
 * them through to the server. In the first, the single picker sets the avatar: it hands the picked
 * picture to a cropper and uploads the cropped file. In the second, the multi picker uploads to
 * the cloud drive: its picks survive a folder change and a preview. Each test clears
 * MediaStoreProvider.pictures and writes files through picture() before registering the provider,
 * so the picker's query sees exactly those rows. grid() is the shared wait for a picker to finish
 * loading, and openCloud() is the shared path to the drive screen.
 */
package com.garlerel.picturepicker;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.host.Host;
import com.garlerel.host.QueryOnlyProvider;
import com.garlerel.picturepicker.activity.ActFolderSelect;
import com.garlerel.picturepicker.activity.ActPictureMultiSelect;
import com.garlerel.picturepicker.activity.ActPicturePreview;
import com.garlerel.picturepicker.activity.ActPictureSingleSelect;
import com.garlerel.picturepicker.entity.PictureFolderInfo;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;
import com.garlerel.yxsmarteducationlibrary.main.contact.ActMineInfo;
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.PluginsBean;
import com.garlerel.yxteacher.jj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking pictures from the device's media store, as the avatar and the uploads do. */
@RunWith(RobolectricTestRunner.class)
public class PicturePickerJobTest {

    /** The device's media store: the pictures on it, newest first, as MediaStore.Images answers. */
    public static class MediaStoreProvider extends QueryOnlyProvider {
        /**
         * Static so that picture() can fill it before Robolectric creates the provider; it
         * outlives each test, which is why every test clears it first. Each row's values must
         * follow the column order built in query.
         */
        public static final List<Object[]> pictures = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri, projection, selection, arguments and order are all ignored: every query
            // gets all rows in these six fixed columns, and an empty list gives an empty cursor.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN,
                    MediaStore.Images.Media.ORIENTATION});
            for (Object[] picture : pictures) cursor.addRow(picture);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is typed as JPEG, the PNG screenshots included.
            return "image/jpeg";
        }
    }

    @Before
    public void newProcess() throws Exception {
        Host.freshProcess();
    }

    /** A picture file in a folder of the device, entered in the media store (newest first). */
    static File picture(int id, int bucket, String folder, String name, String content) throws Exception {
        // The folder is relative to external storage; the same string is stored as the bucket
        // display name, which is what the folder list later shows.
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is plain text bytes, not image data; the tests only ever compare bytes.
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        // Date taken is 1700000000000 minus the id, so a lower id is newer: id 1 gets
        // 1699999999999 and id 2 gets 1699999999998, which puts id 1 first in newest-first order.
        MediaStoreProvider.pictures.add(new Object[]{id, bucket, folder, file.getPath(), 1700000000000L - id, 0});
        return file;
    }

    public static RecyclerView grid(android.app.Activity picker) throws InterruptedException {
        RecyclerView grid = picker.findViewById(R.id.picture_rv);
        View spinner = picker.findViewById(R.id.progress_bar);
        // the picker shows its pictures a moment after they are read: the user waits for the spinner to go
        Host.waitFor(() -> {
            Host.pass(50);
            return spinner.getVisibility() != View.VISIBLE && grid.getAdapter().getItemCount() > 0 && grid.getChildCount() > 0;
        }, 30000);
        return grid;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void avatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
        MediaStoreProvider.pictures.clear();
        picture(1, 10, "DCIM/Camera", "IMG_0001.jpg", "camera picture");
        picture(2, 20, "Pictures/Screenshots", "shot.png", "screenshot");
        // The provider is registered only after the rows are written, under the media authority
        // that MediaStore.Images uris use.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");

        ActMainTab main = Host.logInToMain("13800000001", "123456");
        main.findViewById(R.id.my_layout).performClick();
        // The mine tab's header appears only after the tab click, so the test waits for it to
        // exist before clicking it.
        Host.waitFor(() -> main.findViewById(R.id.my_head_name_layout) != null, 5000);
        main.findViewById(R.id.my_head_name_layout).performClick();
        ActMineInfo info = Host.next(ActMineInfo.class);
        info.findViewById(R.id.head_img).performClick();
        // The latest dialog is the picture-source choice opened by the avatar click; get_img takes
        // the gallery path.
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.get_img).performClick();

        ActPictureSingleSelect picker = Host.next(ActPictureSingleSelect.class);
        RecyclerView grid = grid(picker);
        assertEquals(2, grid.getAdapter().getItemCount());
        // the folders: all pictures, then one per media-store bucket
        picker.findViewById(R.id.select_folder_ll).performClick();
        // The folder screen is never really started here: only the intent the picker sent is read,
        // with its list under the extra key spelled folder_lsit.
        ShadowActivity.IntentForResult folders = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(ActFolderSelect.class.getName(), folders.intent.getComponent().getClassName());
        List<PictureFolderInfo> folderList = (List<PictureFolderInfo>) folders.intent.getSerializableExtra("folder_lsit");
        // Three entries for two buckets: entry 0 holds both pictures, then one entry per bucket.
        assertEquals(3, folderList.size());
        assertEquals(2, folderList.get(0).getPictureList().size());
        assertEquals("DCIM/Camera", folderList.get(1).getFolderName());
        assertEquals("Pictures/Screenshots", folderList.get(2).getFolderName());
        // Clicking the first cell, the newest picture IMG_0001, goes straight to cropping in the
        // single picker.
        grid.getChildAt(0).findViewById(R.id.picture_img).performClick();

        // the cropper gets the camera picture at 1:1; the user crops it
        ShadowActivity.IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        assertTrue(crop.intent.getData().getPath().endsWith("IMG_0001.jpg"));
        assertEquals(1, crop.intent.getIntExtra("aspect_x", 0));
        assertEquals(1, crop.intent.getIntExtra("aspect_y", 0));
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test plays the cropper: it writes bytes at the output path the picker chose,
        // creating its folder, and returns RESULT_OK with that same uri.
        File cropped = new File(output.getPath());
        cropped.getParentFile().mkdirs();
        Files.write(cropped.toPath(), "cropped picture".getBytes(StandardCharsets.UTF_8));
        shadowOf(picker).receiveResult(crop.intent, android.app.Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        assertTrue(picker.isFinishing());

        // the cropped picture becomes my avatar on the server
        com.alibaba.fastjson.JSONObject me = Host.server().find("employees", "employeeId", 2001);
        Host.waitFor(() -> {
            String photo = me.getString("photoId");
            return photo != null && !photo.isEmpty();
        }, 10000);
        String uuid = me.getString("photoId");
        // The server file named by photoId must hold exactly the cropped bytes, not the original
        // picture's.
        assertArrayEquals("cropped picture".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(Host.server().fileDir, uuid).toPath()));
    }

    /** Logs in and opens the cloud from the home tab's 云盘 app, once my drive is known. */
    static com.garlerel.cloudplate.CloudMainActivity openCloud() throws Exception {
        ActMainTab main = Host.logInToMain("13800000001", "123456");
        RecyclerView apps = main.findViewById(R.id.recy);
        // A one-element array lets the lambda record the index, since a local captured by a lambda
        // must be effectively final.
        int[] at = {-1};
        Host.waitFor(() -> {
            List<?> data = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) apps.getAdapter()).getData();
            // The last matching index is kept; at[0] stays -1 until the home data lists the drive
            // plugin.
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i) instanceof PluginsBean && "YX_DISK_APP".equals(((PluginsBean) data.get(i)).getAppKey())) at[0] = i;
            }
            return at[0] >= 0;
        }, 20000);
        // Adapter data positions leave out header views, so the header count is added: with one
        // header and the plugin at index 3, the position is 4.
        int position = at[0] + ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) apps.getAdapter()).getHeaderLayoutCount();
        // The list is measured and laid out by hand at 1080 by 1920 so that a view holder exists
        // for that position; otherwise findViewHolderForAdapterPosition can return null.
        apps.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        apps.layout(0, 0, 1080, 1920);
        apps.findViewHolderForAdapterPosition(position).itemView.performClick();
        com.garlerel.cloudplate.CloudMainActivity cloud = Host.next(com.garlerel.cloudplate.CloudMainActivity.class);
        Host.waitFor(() -> com.garlerel.cloudplate.db.helper.MyPlateListDbHelper.getInstance().getMyPanListByType(1) != null, 20000);
        return cloud;
    }

    @Test
    public void picturesPickedAcrossFoldersAndPreviewedAreUploadedToMyDrive() throws Exception {
        MediaStoreProvider.pictures.clear();
        picture(11, 10, "DCIM/Camera", "IMG_0011.jpg", "first");
        picture(12, 10, "DCIM/Camera", "IMG_0012.jpg", "second");
        picture(13, 20, "Pictures/Screenshots", "shot13.png", "screenshot");
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");

        // cloud → + → 图片
        com.garlerel.cloudplate.CloudMainActivity cloud = openCloud();
        // The add button sits in the cloud screen's first fragment; its click opens the
        // upload-type dialog awaited below.
        cloud.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.right_iv_add).performClick();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_file_pic).performClick();
        ActPictureMultiSelect picker = Host.next(ActPictureMultiSelect.class);
        RecyclerView grid = grid(picker);
        assertEquals(3, grid.getAdapter().getItemCount());
        grid.getChildAt(0).findViewById(R.id.check_img).performClick();
        // Cells 0 and 2, the first and last of the three, are picked, and the preview button
        // counts 2.
        grid.getChildAt(2).findViewById(R.id.check_img).performClick();
        assertEquals("预览(2)", ((TextView) picker.findViewById(R.id.preview_txt)).getText().toString());

        // the camera folder: its two pictures, the two picked stay picked (at most 9 in all)
        picker.findViewById(R.id.select_folder_ll).performClick();
        ShadowActivity.IntentForResult toFolders = shadowOf(picker).getNextStartedActivityForResult();
        // Unlike the avatar test, the folder screen is built for real from the picker's intent;
        // its result code and intent are handed back to the picker by hand.
        ActFolderSelect folders = Robolectric.buildActivity(ActFolderSelect.class, toFolders.intent).setup().get();
        RecyclerView folderList = folders.findViewById(R.id.folder_rv);
        // Three rows: all pictures, then the two buckets; row 1 is DCIM/Camera.
        Host.waitFor(() -> folderList.getChildCount() == 3, 10000);
        folderList.getChildAt(1).performClick();
        shadowOf(picker).receiveResult(toFolders.intent, shadowOf(folders).getResultCode(), shadowOf(folders).getResultIntent());
        // The grid shrinks to the camera folder's two pictures, while the count stays 2 because
        // the screenshot pick survives the folder change.
        Host.waitFor(() -> grid.getAdapter().getItemCount() == 2, 10000);
        assertEquals("DCIM/Camera", ((TextView) picker.findViewById(R.id.select_folder_txt)).getText().toString());
        assertEquals("预览(2)", ((TextView) picker.findViewById(R.id.preview_txt)).getText().toString());

        // the preview of the two picked: the first is put back, then 完成
        picker.findViewById(R.id.preview_txt).performClick();
        ShadowActivity.IntentForResult toPreview = shadowOf(picker).getNextStartedActivityForResult();
        ActPicturePreview preview = Robolectric.buildActivity(ActPicturePreview.class, toPreview.intent).setup().get();
        ViewGroup title = preview.findViewById(R.id.picture_common_title_view);
        // In the title, child 1 shows the position, and child 2 is the done button, whose label
        // counts picks against the limit of 9.
        assertEquals("1/2", ((TextView) title.getChildAt(1)).getText().toString());
        preview.findViewById(R.id.select_ll).performClick();
        assertEquals("完成(1/9)", ((TextView) title.getChildAt(2)).getText().toString());
        title.getChildAt(2).performClick();
        // Handing the preview's result back makes the picker finish and pass on the one picture
        // left picked.
        shadowOf(picker).receiveResult(toPreview.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertTrue(picker.isFinishing());

        // the one picture left picked lands in my drive
        Host.waitFor(() -> {
            try {
                return Host.server().find("panFiles", "fileName", "shot13.png") != null;
            } catch (Exception e) {
                // Any exception from find becomes an AssertionError, an unchecked error, so the
                // lambda throws no checked exception.
                throw new AssertionError(e);
            }
        }, 30000);
        // IMG_0011 was put back in the preview, so it must not reach the drive while shot13.png
        // does.
        assertEquals(null, Host.server().find("panFiles", "fileName", "IMG_0011.jpg"));
    }
}
