/*
 * Gson maps each category's Value, Text and Selected keys onto VideoTypeResult, read back through
 * getters only. An answer without a "master" key leaves getMaster null.
 */
package com.belritra.VOClass;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * GetVideoGalleryType's categories, wrapped under "master" by DBController.
 */
public class VideoTypeVO {
    @SerializedName("master")
    private List<VideoTypeResult> master;

    public List<VideoTypeResult> getMaster() {
        return master;
    }

    public static class VideoTypeResult {
        @SerializedName("Value")
        private String value;
        @SerializedName("Text")
        private String text;
        /**
         * A category without Selected keeps false, Java's default for boolean.
         */
        @SerializedName("Selected")
        private boolean selected;

        public String getValue() {
            return value;
        }

        public String getText() {
            return text;
        }

        public boolean isSelected() {
            return selected;
        }
    }
}
