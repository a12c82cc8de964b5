package com.garlerel.picturepicker.base;

import androidx.appcompat.app.AppCompatActivity;

import com.garlerel.picturepicker.entity.PictureInfo;

import java.util.List;

/**
 * Parent of the picker's screens: hands the picked pictures to the caller's callback.
 */
public class PictureBaseAct extends AppCompatActivity {

    /**
     * Reports the picked pictures to the callback given to PicturePickerFinal, with the request
     * code of the session; an empty pick is reported as a failure.
     */
    protected void resultData(List<PictureInfo> resultList) {
        PicturePickerFinal.OnHanlderResultCallback callback = PicturePickerFinal.getCallback();
        if (callback == null) {
            return;
        }
        if (resultList == null || resultList.isEmpty()) {
            callback.onHanlderFailure(PicturePickerFinal.getRequestCode(), "no picture selected");
        } else {
            callback.onHanlderSuccess(PicturePickerFinal.getRequestCode(), resultList);
        }
    }
}
