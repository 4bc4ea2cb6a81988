/*
 * Gson fills this from the video answers, with SerializedName mapping the capitalised JSON keys
 * onto private fields that only getters expose. Without an "Object" key, getObject returns null
 * rather than an empty list.
 */
package com.belritra.VOClass;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The videos that GetVideoBigBreaking and GetVideoGalleryByType answer under "Object".
 */
public class GetVideo {
    @SerializedName("Object")
    private List<ObjResult> object;

    public List<ObjResult> getObject() {
        return object;
    }

    /**
     * Static, so Gson can build each entry without an outer GetVideo instance.
     */
    public static class ObjResult {
        @SerializedName("VideoGalleryId")
        private String videoGalleryId;
        @SerializedName("Video")
        private String video;
        @SerializedName("Desc")
        private String desc;

        public String getVideoGalleryId() {
            return videoGalleryId;
        }

        public String getVideo() {
            return video;
        }

        public String getDesc() {
            return desc;
        }
    }
}
