/*
 * Plays a video in a view that scales the picture when the view is turned sideways, so that it
 * keeps the fit it had upright. setVideoURI reads the metadata values it treats as width, height
 * and rotation, and swaps the size for quarter turns. onSizeChanged records the largest bounds the
 * view has had. setRotation combines the two to pick one X and Y scale, so it only scales once a
 * URI has been set and the view has been laid out.
 */
package com.pelmetia.flipvideo.view;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Size;
import android.widget.VideoView;

public final class VideoFitView extends VideoView {
    public int videoHeight;

    public int videoWidth;

    public int maxViewWidth;

    public int maxViewHeight;

    public VideoFitView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The stored bounds only grow, so a later, smaller layout does not shrink the space used
        // for the fit.
        this.maxViewWidth = Math.max(this.maxViewWidth, width);
        this.maxViewHeight = Math.max(this.maxViewHeight, height);
    }

    @Override
    public void setVideoURI(Uri uri) {
        try {
            super.setVideoURI(uri);
            Context context = getContext();
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            Integer width;
            Integer height;
            int rotation;
            try {
                mediaMetadataRetriever.setDataSource(context, uri);
                String widthText = mediaMetadataRetriever.extractMetadata(18);
                // A missing value becomes zero, which setRotation treats as an unknown size, and
                // non-numeric text throws NumberFormatException.
                width = Integer.valueOf(widthText == null ? "0" : widthText);
                String heightText = mediaMetadataRetriever.extractMetadata(19);
                height = Integer.valueOf(heightText == null ? "0" : heightText);
                String rotationText = mediaMetadataRetriever.extractMetadata(24);
                rotation = Integer.parseInt(rotationText != null ? rotationText : "0");
            } finally {
                // Released also when the source can't be opened or a value isn't a number
                mediaMetadataRetriever.release();
            }
            // Rotated by a quarter turn: the stored width and height are swapped
            if (rotation == 90 || rotation == 270) {
                Integer swapped = height;
                height = width;
                width = swapped;
            }
            Size size = new Size(width.intValue(), height.intValue());
            this.videoWidth = size.getWidth();
            this.videoHeight = size.getHeight();
        } catch (Throwable th) {
            // On any failure, including checked ones from the metadata reader, the error
            // propagates unwrapped and the stored size keeps its old values.
            throw rethrow(th);
        }
    }

    @Override
    public void setRotation(float rotation) {
        super.setRotation(rotation);
        if (Float.isNaN(rotation)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        // After rounding, any multiple of 180 keeps the video's own orientation, so the scale
        // resets to 1, e.g. 179.6 rounds to 180 and -180 % 180 is 0.
        if (Math.round(rotation) % 180 == 0) {
            setScaleX(1.0f);
            setScaleY(1.0f);
            return;
        }
        // With no known video size, the current scale is left as it is.
        if (this.videoWidth == 0 || this.videoHeight == 0) {
            return;
        }
        // Scale so the sideways video fills the view as the upright one would
        float min = Math.min((float) this.maxViewWidth / this.videoWidth, (float) this.maxViewHeight / this.videoHeight);
        float rotatedMin = Math.min((float) this.maxViewWidth / this.videoHeight, (float) this.maxViewHeight / this.videoWidth);
        // Example: a 1000x500 view and a 1920x1080 video give min = 500/1080 ≈ 0.463 and
        // rotatedMin = 500/1920 ≈ 0.260, so both scales are about 0.5625.
        setScaleX(rotatedMin / min);
        setScaleY(rotatedMin / min);
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown as is.
        throw (T) thrown;
    }
}
