/*
 * Holds lecture data filled from the API response; it is Serializable so LectureActivity can pass
 * it to a fragment through a Bundle.
 */
package com.veltaren.android.dao.model;

import java.io.Serializable;

public class Lecture implements Serializable {
    private String title;
    private String assetType;
    private Asset asset;

    public String getTitle() {
        return title;
    }

    public String getAssetType() {
        return assetType;
    }

    public Asset getAsset() {
        return asset;
    }

    /**
     * Must also be Serializable, or serializing a Lecture that holds an Asset fails.
     */
    public static class Asset implements Serializable {
        /** The HTML of an article. */
        private String body;
        /** Where a PDF or a video is served. */
        private String url;

        public String getBody() {
            return body;
        }

        public String getUrl() {
            return url;
        }
    }
}
