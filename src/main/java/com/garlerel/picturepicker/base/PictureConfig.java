package com.garlerel.picturepicker.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of one picking session: how many pictures may be picked (0 = no limit, with "select
 * all"), what happens to a picture tapped in single mode (0 = return it, 1 = crop it, 2 = open the
 * editor), the crop aspect, the paths to show as already selected and the paths to leave out.
 */
public class PictureConfig {

    private final int maxSize;
    private final int cropX;
    private final int cropY;
    private final int pictureEditType;
    private final List<String> selectedList = new ArrayList<>();
    private final List<String> filterList = new ArrayList<>();

    private PictureConfig(Builder builder) {
        this.maxSize = builder.maxSize;
        this.cropX = builder.cropX;
        this.cropY = builder.cropY;
        this.pictureEditType = builder.pictureEditType;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getCropX() {
        return cropX;
    }

    public int getCropY() {
        return cropY;
    }

    public int getPictureEditType() {
        return pictureEditType;
    }

    public List<String> getSelectedList() {
        return selectedList;
    }

    public List<String> getFilterList() {
        return filterList;
    }

    /**
     * Drops the session's path lists.
     */
    public void onDestroy() {
        selectedList.clear();
        filterList.clear();
    }

    public static class Builder {
        private int maxSize = 0;
        private int cropX = 1;
        private int cropY = 1;
        private int pictureEditType = PicturePickerFinal.EDIT_NONE;

        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setCropX(int cropX) {
            this.cropX = cropX;
            return this;
        }

        public Builder setCropY(int cropY) {
            this.cropY = cropY;
            return this;
        }

        public Builder setPictureEditType(int pictureEditType) {
            this.pictureEditType = pictureEditType;
            return this;
        }

        public PictureConfig build() {
            return new PictureConfig(this);
        }
    }
}
