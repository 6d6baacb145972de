/*
 * Drives a full export through MainActivity against Robolectric's shadow extractor and codecs.
 * Each test registers a source, shares it, presses flip and save, waits for the export executor to
 * end, then reads the saved entry through the content resolver; since the codecs pass bytes
 * through, the output shows exactly how each frame was flipped. Failures are checked by the toast,
 * the hidden progress layout and the entry not being published.
 */
package com.pelmetia.flipvideo;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.view.View;

import com.pelmetia.flipvideo.activity.MainActivity;

import databinding.MainBinding;

import java.io.InputStream;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodec.CodecConfig;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class ExportTest extends AppTestBase {
    private static final Uri SOURCE = Uri.parse("content://media/external/video/media/42");
    // Two 4x2 frames of YUV 4:2:0: eight luma bytes, then four chroma bytes each.
    private static final byte[] FRAMES = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24};
    private static final byte[] AUDIO = {100, 101, 102};

    // The device's extractor and codecs, as the host provides them; the codecs pass frames through.
    private void addSource(Integer colorFormat) {
        MediaFormat video = MediaFormat.createVideoFormat("video/avc", 4, 2);
        // KEY_DURATION is in microseconds, so this is 66 ms.
        video.setLong(MediaFormat.KEY_DURATION, 66_000);
        if (colorFormat != null) {
            video.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(app, SOURCE), video, FRAMES);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(app, SOURCE), MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), AUDIO);
        // The codec lambdas copy input to output, so decoding and encoding leave the bytes as they
        // were.
        ShadowMediaCodec.addDecoder("video/avc", new CodecConfig(12, 12, (in, out) -> out.put(in)));
        ShadowMediaCodec.addEncoder("video/avc", new CodecConfig(12, 12, (in, out) -> out.put(in)));
    }

    private MainActivity export(boolean horizontal, boolean vertical) {
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_VIDEO");
        MainActivity activity = share(SOURCE);
        if (horizontal) {
            activity.getBinding().flipHorizontalButton.performClick();
        }
        if (vertical) {
            activity.getBinding().flipVerticalButton.performClick();
        }
        activity.getBinding().saveButton.performClick();
        return activity;
    }

    private static void awaitExport(MainActivity activity) throws InterruptedException {
        // shutdown lets queued work finish but takes no new tasks, so awaitTermination returns
        // once the export has run; idle then delivers what it posted to the main thread.
        activity.exportTask.executor.shutdown();
        assertTrue(activity.exportTask.executor.awaitTermination(10, SECONDS));
        idle();
    }

    private byte[] output(MainActivity activity) throws Exception {
        try (InputStream in = app.getContentResolver().openInputStream(activity.exportTask.saveUri)) {
            return in.readAllBytes();
        }
    }

    // Whether the output entry is still in MediaStore, and then that it is no longer pending.
    private boolean published(MainActivity activity) {
        // A failed export's entry is either gone or still pending; both read false here.
        try (Cursor cursor = app.getContentResolver().query(activity.exportTask.saveUri, new String[]{"is_pending"}, null, null, null)) {
            return cursor.moveToFirst() && cursor.getInt(0) == 0;
        }
    }

    @Test
    public void exportWritesTheFramesMirroredLeftToRight() throws Exception {
        addSource(null);
        MainActivity activity = export(true, false);
        MainBinding binding = activity.getBinding();
        assertEquals(View.VISIBLE, binding.progressLayout.getVisibility());
        assertEquals("Exporting 0%", binding.progressText.getText().toString());

        awaitExport(activity);
        assertEquals(100, binding.exportProgressBar.getProgress());
        assertEquals("Exporting 100%", binding.progressText.getText().toString());
        assertEquals(View.GONE, binding.progressLayout.getVisibility());
        assertEquals("Video saved to Movies", ShadowToast.getTextOfLatestToast());
        // Semi-planar: each row reversed, the chroma rows by their U,V pairs; then the audio.
        assertArrayEquals(new byte[]{4, 3, 2, 1, 8, 7, 6, 5, 11, 12, 9, 10, 16, 15, 14, 13, 20, 19, 18, 17, 23, 24, 21, 22, 100, 101, 102}, output(activity));
        assertTrue(published(activity));
    }

    @Test
    public void planarFramesAreTurnedUpsideDownAndMirrored() throws Exception {
        addSource(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
        MainActivity activity = export(true, true);
        awaitExport(activity);
        // Planar frame one: the whole luma plane reverses, 1..8 to 8..1, flipping rows and columns
        // at once; the U plane 9,10 and the V plane 11,12 are each one row of two, reversed to
        // 10,9 and 12,11.
        assertArrayEquals(new byte[]{8, 7, 6, 5, 4, 3, 2, 1, 10, 9, 12, 11, 20, 19, 18, 17, 16, 15, 14, 13, 22, 21, 24, 23, 100, 101, 102}, output(activity));
    }

    @Test
    public void unreadableSourceEndsInTheFailureToastWithNoOutput() throws Exception {
        // No addSource here, so the extractor has nothing for the uri and the export fails.
        MainActivity activity = export(true, false);
        awaitExport(activity);
        assertEquals("Export failed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.getBinding().progressLayout.getVisibility());
        assertFalse(published(activity));
    }

    @Test
    public void backDuringAnExportCancelsItThenLeavesTheScreen() throws Exception {
        addSource(null);
        CountDownLatch decoding = new CountDownLatch(1);
        // Signals once decoding starts, then waits on a latch that is never counted down, so the
        // export stays busy until its thread is interrupted.
        ShadowMediaCodec.addDecoder("video/avc", new CodecConfig(12, 12, (in, out) -> {
            decoding.countDown();
            try {
                new CountDownLatch(1).await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the code running the codec can still see the
                // interrupt.
                Thread.currentThread().interrupt();
            }
        }));
        MainActivity activity = export(true, false);
        assertTrue(decoding.await(10, SECONDS));
        // Back is pressed only after the decoder is known to be blocked, so the cancel always
        // lands mid-export.
        activity.getOnBackPressedDispatcher().onBackPressed();
        // No shutdown call here: awaitTermination is true only if the back press itself shut the
        // executor down and its task ended.
        assertTrue(activity.exportTask.executor.awaitTermination(10, SECONDS));
        idle();
        assertEquals(View.GONE, activity.getBinding().progressLayout.getVisibility());
        assertEquals("Export failed", ShadowToast.getTextOfLatestToast());
        assertFalse(published(activity));
        assertFalse(activity.isFinishing());

        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
