/*
 * Reads every external image from `MediaStore`, newest first, and groups them into folders for the
 * picker. The result starts with a synthetic "all pictures" folder with id 0 holding every
 * accepted image, followed by one folder per bucket in the order each bucket first appears. Paths
 * on the config's filter list are skipped, as are paths whose files are missing or empty. Paths on
 * the config's selected list are added to the caller's `hasCheckedList`.
 */
package com.garlerel.picturepicker.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;
import android.util.Log;

import com.garlerel.image.R;
import com.garlerel.picturepicker.base.PicturePickerFinal;
import com.garlerel.picturepicker.entity.PictureFolderInfo;
import com.garlerel.picturepicker.entity.PictureInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PictureDataSourceUtil {
	public static List<PictureFolderInfo> getAllPictureFolder(Context context, List<PictureInfo> hasCheckedList){
		List<PictureFolderInfo> folderList = new ArrayList<PictureFolderInfo>();
		
		String[] projection = new String[]{Media._ID, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME,
				Media.DATA, Media.DATE_TAKEN, Media.ORIENTATION, Media.DATA};
		List<PictureFolderInfo> picLists = new ArrayList<PictureFolderInfo>();
		// Maps each bucket id to its folder so each bucket is created once; `folderList` keeps
		// their display order.
		HashMap<Integer, PictureFolderInfo> folderHashMap = new HashMap<Integer, PictureFolderInfo>();
		String sortOrder = Media.DATE_TAKEN + " DESC";
		PictureFolderInfo folderInfo = new PictureFolderInfo();
		folderInfo.setFolderId(0);
		folderInfo.setFolderName(context.getResources().getString(R.string.pp_all_picture));
		folderInfo.setPictureList(new ArrayList<PictureInfo>());
		folderList.add(0, folderInfo);
		List<String> selectedList = PicturePickerFinal.getPictureConfig().getSelectedList();
		List<String> filterList = PicturePickerFinal.getPictureConfig().getFilterList();
		Cursor cursor = null;
		try {
			// An empty selection applies no filter. Because rows come sorted by date taken
			// descending, the first accepted row becomes the cover of both the all folder and its
			// bucket folder, so every cover is that folder's newest image.
			cursor = Media.query(context.getContentResolver(), Media.EXTERNAL_CONTENT_URI, projection, "", null, sortOrder);
			if(cursor != null) {
				int bucketNameColumn = cursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME);
				int bucketId = cursor.getColumnIndex(Media.BUCKET_ID);
				while(cursor.moveToNext()) {
					int folderID = cursor.getInt(bucketId);
					String bucketName = cursor.getString(bucketNameColumn);
					int columIndex = cursor.getColumnIndex(Media.DATA);
					int pictureId = cursor.getInt(cursor.getColumnIndex(Media._ID));
					String path = cursor.getString(columIndex);
					if(path == null) {
						continue;
					}
					File file = new File(path);
					if(filterList != null && filterList.contains(path)) {
						continue;
					}
					// Rows whose file is gone or has zero length are dropped and never reach any
					// folder.
					if(file.exists() && file.length() > 0) {
						PictureInfo info = new PictureInfo();
						info.setPictureId(pictureId);
						info.setPicturePath(path);
						if(folderInfo.getCoverPicture() == null) {
							folderInfo.setCoverPicture(info);
						}
						folderInfo.getPictureList().add(info);
						// Rows A (bucket 5), B (bucket 7) and C (bucket 5) give [all: A, B, C],
						// [5: A, C], [7: B]. The covers are A, A and B.
						PictureFolderInfo folderIn = folderHashMap.get(folderID);
						if(folderIn == null) {
							folderIn = new PictureFolderInfo();
							folderIn.setPictureList(new ArrayList<PictureInfo>());
							folderIn.setFolderId(folderID);
							folderIn.setFolderName(bucketName);
							folderIn.setCoverPicture(info);
							folderHashMap.put(folderID, folderIn);
							folderList.add(folderIn);
						}
						folderIn.getPictureList().add(info);
						// The same `PictureInfo` instance is shared by the all folder, its bucket
						// folder and `hasCheckedList`.
						if(selectedList != null && selectedList.size() > 0) {
							if(selectedList.contains(path)) {
								hasCheckedList.add(info);
							}
						}
					}else {
						continue;
					}
				}
			}
			
		} catch (Exception e) {
			// Errors are only logged; folders collected before the failure are still returned.
			Log.e("PictureDataSouceUtil", String.valueOf(e.getMessage()), e);
		}finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		
		
		picLists.addAll(folderList);
		if(selectedList != null) {
			// The selected-path list obtained from the config is emptied once it has been matched.
			selectedList.clear();
		}
		return picLists;
	}
}
