package app.ads2;

import app.ads.VideoController;

/**
 * Specification for native ad options
 *
 */
public final class VideoOptions {

    private final int adChoicesPlacement;
    private final int mediaAspectRatio;
    private final int orientation;
    private final VideoController videoController;
    private final boolean requestMultipleImages;
    private final boolean returnUrls;
    private final boolean startMuted;

    /**
     * Builder used to create VideoOptions.
     */
    public static final class VideoOptionsBuilder {
        /**
         * Defaults: ad choices placement 1, aspect ratio -1, orientation 0, and every flag false.
         */
        private int adChoicesPlacement = 1;
        private int mediaAspectRatio = -1;
        private int orientation = 0;
        private boolean requestMultipleImages = false;
        private boolean returnUrls = false;
        private VideoController videoController;
        private boolean startMuted = false;

        /**
         * Create a {@link VideoOptions} object.
         *
         * @return VideoOptions
         */
        public VideoOptions build() {
            return new VideoOptions(this);
        }

        /**
         * Specify the placement of the ad choices icon.
         *
         * @param adChoicesPlacement int
         * @return VideoOptionsBuilder
         */
        public VideoOptionsBuilder setAdChoicesPlacement(int adChoicesPlacement) {
            this.adChoicesPlacement = adChoicesPlacement;
            return this;
        }

        /**
         * Specify the aspect ratio the publisher wishes to have the media for this ad
         * returned in.
         *
         * @param mediaAspectRatio int
         * @return VideoOptionsBuilder
         */
        public VideoOptionsBuilder setMediaAspectRatio(int mediaAspectRatio) {
            this.mediaAspectRatio = mediaAspectRatio;
            return this;
        }

        /**
         * Specify the screen orientation under which ads must be returned.
         *
         * @param orientation int
         * @return VideoOptionsBuilder
         */
        public VideoOptionsBuilder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * Stored as the start-muted flag, which isStartMuted reads back.
         */
        public VideoOptionsBuilder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        /**
         * Specify whether it is required to return multiple images for a single image asset.
         *
         * @param requestMultipleImages True to request multiple images, false otherwise.
         * @return VideoOptionsBuilder
         */
        public VideoOptionsBuilder setRequestMultipleImages(boolean requestMultipleImages) {
            this.requestMultipleImages = requestMultipleImages;
            return this;
        }

        /**
         * Specify whether the ad should return only URLs for image assets.
         *
         * @param returnUrls True to return only URLs for image assets, false otherwise.
         * @return VideoOptionsBuilder
         */
        public VideoOptionsBuilder setReturnUrls(boolean returnUrls) {
            this.returnUrls = returnUrls;
            return this;
        }

        /**
         * May stay null, in which case getVideoController returns null.
         */
        public VideoOptionsBuilder setVideoController(VideoController videoController) {
            this.videoController = videoController;
            return this;
        }
    }

    public final boolean isStartMuted() {
        return this.startMuted;
    }

    /**
     * Copies every builder field, so changing the builder after build() does not affect this
     * instance.
     */
    private VideoOptions(VideoOptionsBuilder videoOptionsBuilder) {
        this.returnUrls = videoOptionsBuilder.returnUrls;
        this.mediaAspectRatio = videoOptionsBuilder.mediaAspectRatio;
        this.orientation = videoOptionsBuilder.orientation;
        this.requestMultipleImages = videoOptionsBuilder.requestMultipleImages;
        this.adChoicesPlacement = videoOptionsBuilder.adChoicesPlacement;
        this.videoController = videoOptionsBuilder.videoController;
        this.startMuted = videoOptionsBuilder.startMuted;
    }

    public int getAdChoicesPlacement() {
        return this.adChoicesPlacement;
    }

    public int getMediaAspectRatio() {
        return this.mediaAspectRatio;
    }

    public int getOrientation() {
        return this.orientation;
    }

    public VideoController getVideoController() {
        return this.videoController;
    }

    public boolean isRequestMultipleImages() {
        return this.requestMultipleImages;
    }

    public boolean isReturnUrls() {
        return this.returnUrls;
    }
}
