/*
 * Runs one export on a worker thread: run calls export and reports the outcome to the listener,
 * which must be set before run. export picks the first video track and the first audio track,
 * opens the muxer on the content Uri or the file path, and feeds the video through the decoder,
 * mirror and an H.264 encoder in one loop, while drainEncoder moves encoded samples to the muxer.
 * The muxer starts once the encoder's format is known, and audio is copied only after the video is
 * complete. The extractor, encoder, muxer and track indexes are fields that drainEncoder and
 * copyAudio share, and they are never reset, so an instance runs once.
 */
package exporter;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;

/**
 * Writes a mirrored copy of a video: the video track is decoded, the pixels of every frame are
 * mirrored as the flags say and encoded again at the source's size, and the audio track is copied
 * unchanged. It runs on its executor; shutdownNow() interrupts it, which cancels the export.
 */
public final class VideoFlipTask implements Runnable {
    /** What an export reports: progress from 0 to 1, then completion, failure or cancellation. */
    public interface Listener {
        void onProgress(double progress);

        void onComplete();

        void onFailure(Exception exception);

        void onCancel();
    }

    /**
     * MediaCodec timeouts are in microseconds, so each dequeue in the main loop waits up to 10 ms.
     */
    private static final long TIMEOUT_US = 10000;

    public final Context context;
    public final Uri source;
    public final Uri saveUri;
    public final String videoPath;
    /**
     * mirror reads the flags at every frame, so set them before the export starts to give every
     * frame the same flip.
     */
    public boolean flipHorizontal;
    public boolean flipVertical;
    public Listener listener;
    public ExecutorService executor;

    /**
     * Reused by every drainEncoder call; only the export thread touches it.
     */
    private final MediaCodec.BufferInfo encodedInfo = new MediaCodec.BufferInfo();
    private MediaExtractor extractor;
    private MediaCodec encoder;
    private MediaMuxer muxer;
    /**
     * -1 means no such track. muxerAudioTrack stays -1 unless an audio track exists when the muxer
     * starts, and that is what later decides whether copyAudio runs.
     */
    private int audioTrack = -1;
    private int muxerVideoTrack = -1;
    private int muxerAudioTrack = -1;

    public VideoFlipTask(Context context, Uri source, Uri saveUri, String videoPath) {
        this.context = context;
        this.source = source;
        this.saveUri = saveUri;
        this.videoPath = videoPath;
    }

    @Override
    public void run() {
        try {
            export();
            // Reached only after export returned normally, which means the muxer was stopped.
            this.listener.onComplete();
        } catch (Exception e) {
            // Whatever an interrupted export throws counts as its cancellation.
            if (e instanceof InterruptedException || Thread.interrupted()) {
                // The Thread.interrupted() test also clears the interrupt flag before the listener
                // runs.
                this.listener.onCancel();
            } else {
                this.listener.onFailure(e);
            }
        }
    }

    /**
     * Every outcome passes through finally; the decoder and the output descriptor are locals, and
     * the rest are fields because the helpers use them.
     */
    private void export() throws IOException, InterruptedException {
        MediaCodec decoder = null;
        ParcelFileDescriptor output = null;
        this.extractor = new MediaExtractor();
        try {
            this.extractor.setDataSource(this.context, this.source, null);
            int videoTrack = -1;
            // Only the first track of each kind is used; any further tracks are neither read nor
            // written.
            for (int i = 0; i < this.extractor.getTrackCount(); i++) {
                String mime = this.extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (videoTrack < 0 && mime.startsWith("video/")) {
                    videoTrack = i;
                } else if (this.audioTrack < 0 && mime.startsWith("audio/")) {
                    this.audioTrack = i;
                }
            }
            if (videoTrack < 0) {
                // A source with only audio fails here, before any output is opened; the listener's
                // cleanup still runs.
                throw new IOException("No video track in " + this.source);
            }
            MediaFormat format = this.extractor.getTrackFormat(videoTrack);
            int width = format.getInteger(MediaFormat.KEY_WIDTH);
            int height = format.getInteger(MediaFormat.KEY_HEIGHT);
            // Without a duration, frame progress is reported as 0 until the final 1.0.
            long duration = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;

            if (this.saveUri != null) {
                // Mode rwt truncates existing content, so no bytes from earlier content remain
                // after the new file.
                output = this.context.getContentResolver().openFileDescriptor(this.saveUri, "rwt");
                this.muxer = new MediaMuxer(output.getFileDescriptor(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            } else {
                this.muxer = new MediaMuxer(this.videoPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            }
            // The source's rotation passes on as a hint, so the output plays in the same
            // orientation; the flips act on the stored frame, before that rotation.
            this.muxer.setOrientationHint(format.containsKey(MediaFormat.KEY_ROTATION) ? format.getInteger(MediaFormat.KEY_ROTATION) : 0);

            // Only the video track is selected for now, so readSampleData returns video samples
            // alone until copyAudio switches tracks.
            this.extractor.selectTrack(videoTrack);
            decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            // No surface is given, so decoded frames come back as byte buffers that mirror can
            // read.
            decoder.configure(format, null, null, 0);
            decoder.start();

            MediaCodec.BufferInfo decodedInfo = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean planar = false;
            // Defaults for a decoder that reports no layout: rows are width bytes apart, and
            // chroma follows straight after height rows.
            int stride = width;
            int sliceHeight = height;
            while (true) {
                checkCancelled();
                // Once the end flag is queued, the loop only drains the decoder.
                if (!inputDone) {
                    int index = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (index >= 0) {
                        int size = this.extractor.readSampleData(decoder.getInputBuffer(index), 0);
                        if (size < 0) {
                            // An empty buffer with the end flag tells the decoder there is no more
                            // input; its last output carries the same flag.
                            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(index, 0, size, this.extractor.getSampleTime(), 0);
                            this.extractor.advance();
                        }
                    }
                }
                int index = decoder.dequeueOutputBuffer(decodedInfo, TIMEOUT_US);
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The decoder's output format tells the frame layout; the encoder takes the
                    // same layout, tightly packed.
                    MediaFormat decoded = decoder.getOutputFormat();
                    // A missing color format reads as 0, which counts as semi-planar.
                    int colorFormat = decoded.containsKey(MediaFormat.KEY_COLOR_FORMAT) ? decoded.getInteger(MediaFormat.KEY_COLOR_FORMAT) : 0;
                    planar = colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar
                            || colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar;
                    stride = decoded.containsKey(MediaFormat.KEY_STRIDE) ? decoded.getInteger(MediaFormat.KEY_STRIDE) : width;
                    sliceHeight = decoded.containsKey(MediaFormat.KEY_SLICE_HEIGHT) ? decoded.getInteger(MediaFormat.KEY_SLICE_HEIGHT) : height;
                    // The encoder is created once, on the first format change; later changes
                    // update only the layout values.
                    if (this.encoder == null) {
                        MediaFormat encoded = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
                        encoded.setInteger(MediaFormat.KEY_COLOR_FORMAT, planar
                                ? MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar
                                : MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
                        // For example, 1920x1080 gives 8,294,400 bits per second.
                        encoded.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
                        // These values are fixed; the actual frame times come from the source's
                        // timestamps.
                        encoded.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
                        encoded.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
                        this.encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
                        this.encoder.configure(encoded, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                        this.encoder.start();
                    }
                } else if (index >= 0) {
                    boolean end = (decodedInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    // An output buffer before any format change leaves the layout unknown, so the
                    // export stops with a failure.
                    if (this.encoder == null) {
                        throw new IOException("No video frames in " + this.source);
                    }
                    // An end-of-stream buffer may carry no data; frame then stays empty and only
                    // the end flag is sent.
                    byte[] frame = new byte[0];
                    if (decodedInfo.size > 0) {
                        ByteBuffer buffer = decoder.getOutputBuffer(index);
                        byte[] decodedFrame = new byte[decodedInfo.size];
                        buffer.position(decodedInfo.offset);
                        buffer.get(decodedFrame);
                        frame = mirror(decodedFrame, width, height, stride, sliceHeight, planar, this.flipHorizontal, this.flipVertical);
                    }
                    // The decoder buffer goes back before encoding, because its bytes have already
                    // been copied into decodedFrame.
                    decoder.releaseOutputBuffer(index, false);
                    if (frame.length > 0 || end) {
                        encode(frame, decodedInfo.presentationTimeUs, end ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    }
                    if (frame.length > 0) {
                        // For example, a frame at 2,500,000 us of a 10,000,000 us video reports
                        // 0.25; min caps timestamps past the duration at 1.
                        this.listener.onProgress(duration > 0 ? Math.min(1.0, decodedInfo.presentationTimeUs / (double) duration) : 0);
                    }
                    if (end) {
                        break;
                    }
                }
                // Draining on every pass keeps the encoder's output moving, so its input buffers
                // free up.
                if (this.encoder != null) {
                    drainEncoder();
                }
            }
            // After the end flag is queued, draining goes on until the encoder's own end of stream
            // comes out, and each empty pass checks for cancellation.
            while (!drainEncoder()) {
                checkCancelled();
            }
            // Audio is copied only if it got a muxer track, which happened only when the muxer
            // started with an audio track present.
            if (this.muxerAudioTrack >= 0) {
                // Unselecting the video track leaves only audio for readSampleData.
                this.extractor.unselectTrack(videoTrack);
                copyAudio();
            }
            // stop finalises the MP4, which needs a started muxer; the encoder's format change is
            // what started it.
            this.muxer.stop();
            // 1.0 comes only after the audio is written too, because frame progress stops at the
            // last video timestamp.
            this.listener.onProgress(1.0);
        } finally {
            if (decoder != null) {
                decoder.release();
            }
            if (this.encoder != null) {
                this.encoder.release();
            }
            if (this.muxer != null) {
                this.muxer.release();
            }
            // The extractor was created before the try, so it is never null here.
            this.extractor.release();
            if (output != null) {
                output.close();
            }
        }
    }

    // shutdownNow() interrupts the export thread: the export stops at the next check.
    private static void checkCancelled() throws InterruptedException {
        // interrupted() clears the flag, and the thrown exception carries the cancellation up to
        // run.
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
    }

    // Hands one frame (or the end of the stream) to the encoder, draining it while it has no room.
    private void encode(byte[] frame, long presentationTimeUs, int flags) throws InterruptedException {
        int index;
        // While the encoder has no free input buffer, draining its output is what frees one.
        while ((index = this.encoder.dequeueInputBuffer(TIMEOUT_US)) < 0) {
            checkCancelled();
            drainEncoder();
        }
        ByteBuffer input = this.encoder.getInputBuffer(index);
        input.clear();
        // put throws BufferOverflowException if the input buffer is smaller than the frame, which
        // is width*height*3/2 bytes for the configured size.
        input.put(frame);
        this.encoder.queueInputBuffer(index, 0, frame.length, presentationTimeUs, flags);
    }

    // Writes what the encoder has ready to the muxer, which starts with the encoder's format;
    // returns true once the end of the stream is out.
    private boolean drainEncoder() {
        while (true) {
            // A timeout of 0 returns at once when nothing is ready.
            int index = this.encoder.dequeueOutputBuffer(this.encodedInfo, 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return false;
            }
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // This happens once, before any sample; every track must be added before
                // muxer.start, and writeSampleData needs a started muxer.
                this.muxerVideoTrack = this.muxer.addTrack(this.encoder.getOutputFormat());
                if (this.audioTrack >= 0) {
                    this.muxerAudioTrack = this.muxer.addTrack(this.extractor.getTrackFormat(this.audioTrack));
                }
                this.muxer.start();
            } else if (index >= 0) {
                // Codec config data travels in the track's format, not as a sample.
                if (this.encodedInfo.size > 0 && (this.encodedInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                    this.muxer.writeSampleData(this.muxerVideoTrack, this.encoder.getOutputBuffer(index), this.encodedInfo);
                }
                this.encoder.releaseOutputBuffer(index, false);
                // An end-of-stream buffer may also hold data, which has already been written above
                // before this returns true.
                if ((this.encodedInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return true;
                }
            }
        }
    }

    // Copies the audio samples unchanged, after the video.
    private void copyAudio() throws InterruptedException {
        // Reads the file again from the start; seeking to the closest sync sample at 0 begins with
        // the first audio sample.
        this.extractor.selectTrack(this.audioTrack);
        this.extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        MediaFormat format = this.extractor.getTrackFormat(this.audioTrack);
        // The buffer is sized by the track's max input size, or 1 MiB when the format does not
        // give one.
        ByteBuffer buffer = ByteBuffer.allocate(format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE) ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 1 << 20);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            checkCancelled();
            buffer.clear();
            int size = this.extractor.readSampleData(buffer, 0);
            if (size < 0) {
                return;
            }
            // Rewinding to position 0 makes writeSampleData read the sample from offset 0, as info
            // states.
            buffer.rewind();
            // Sample flags such as key frame, and the source's timestamps, pass through unchanged.
            info.set(0, size, this.extractor.getSampleTime(), this.extractor.getSampleFlags());
            this.muxer.writeSampleData(this.muxerAudioTrack, buffer, info);
            this.extractor.advance();
        }
    }

    /**
     * Mirrors a YUV 4:2:0 frame, planar (Y, U, V planes) or semi-planar (Y plane, then interleaved
     * UV pairs), laid out with the given stride and slice height; returns it tightly packed.
     * Horizontal reverses each row, vertical reverses the order of the rows.
     */
    static byte[] mirror(byte[] in, int width, int height, int stride, int sliceHeight, boolean planar, boolean horizontal, boolean vertical) {
        // For example, 1280x720 gives 921,600 luma bytes plus 460,800 chroma bytes, 1,382,400 in
        // all.
        byte[] out = new byte[width * height * 3 / 2];
        copyPlane(in, 0, stride, out, 0, width, height, 1, horizontal, vertical);
        // Chroma starts after sliceHeight rows of stride bytes, which may include padding; stride
        // 1280 with slice height 736 puts it at 942,080.
        int chromaIn = stride * sliceHeight;
        int chromaOut = width * height;
        if (planar) {
            // Planar: U then V, each at half the stride and half the size, with V after
            // sliceHeight/2 rows of U.
            copyPlane(in, chromaIn, stride / 2, out, chromaOut, width / 2, height / 2, 1, horizontal, vertical);
            copyPlane(in, chromaIn + stride / 2 * (sliceHeight / 2), stride / 2, out, chromaOut + chromaOut / 4, width / 2, height / 2, 1, horizontal, vertical);
        } else {
            // Semi-planar: one plane of height/2 rows holding width/2 UV pairs of 2 bytes; each
            // pair is copied whole, so U stays before V after a horizontal flip.
            copyPlane(in, chromaIn, stride, out, chromaOut, width / 2, height / 2, 2, horizontal, vertical);
        }
        return out;
    }

    // Copies a plane of rows x columns samples of sampleSize bytes each, mirrored as asked.
    private static void copyPlane(byte[] in, int inOffset, int inStride, byte[] out, int outOffset, int columns, int rows, int sampleSize, boolean horizontal, boolean vertical) {
        for (int y = 0; y < rows; y++) {
            // A vertical flip reads rows bottom up; with 4 rows, output row 0 comes from input row
            // 3.
            int inRow = inOffset + (vertical ? rows - 1 - y : y) * inStride;
            int outRow = outOffset + y * columns * sampleSize;
            for (int x = 0; x < columns; x++) {
                // A horizontal flip takes samples right to left; with 640 columns, output sample 0
                // comes from sample 639, and sampleSize keeps each UV pair intact.
                int from = inRow + (horizontal ? columns - 1 - x : x) * sampleSize;
                System.arraycopy(in, from, out, outRow + x * sampleSize, sampleSize);
            }
        }
    }
}
