/*
 * Builds the launch intent, and turns it into a share of the -Dvideo file when one is named. It
 * runs MainActivity through setup, then drains the main looper so callbacks posted during startup
 * have run before any view is read. The binding's views are then reported one per line through
 * show, which only reads state and never clicks.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import com.pelmetia.flipvideo.activity.MainActivity;

import databinding.MainBinding;

import java.io.File;
import java.net.URLConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, its host here: the real MainActivity through its lifecycle,
 * with the video file named by -Dvideo handed in as a share from another app, then prints what the
 * screen shows. Run: mvn test -Dtest=AppLauncher [-Dvideo=path/to/video.mp4]
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        String video = System.getProperty("video", "");
        if (!video.isEmpty()) {
            File file = new File(video).getAbsoluteFile();
            String type = URLConnection.guessContentTypeFromName(file.getName());
            // setAction keeps the explicit component set above, so the share still reaches
            // MainActivity.
            intent.setAction(Intent.ACTION_SEND).setType(type == null ? "video/*" : type).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        MainBinding binding = activity.getBinding();
        System.out.println("Flip Video: main screen");
        System.out.println("  video: " + (activity.videoUri == null ? "none loaded" : activity.videoUri));
        // An ad view with no children is passed as null, so the banner prints not visible even
        // when its empty frame is shown.
        show("banner", binding.adView.getChildCount() > 0 ? binding.adView : null);
        show("ad placeholder", binding.adPlaceholder);
        show("video preview", binding.videoView);
        show("open button", binding.openFileButton);
        show("record button", binding.recordButton);
        show("settings button", binding.settingsButton);
        show("save button", binding.saveButton);
        show("playback controls", binding.controlsLayout);
        show("play/pause toggle", binding.playButton);
        show("flip horizontal button", binding.flipHorizontalButton);
        show("flip vertical button", binding.flipVerticalButton);
        show("export progress", binding.progressLayout);
    }

    private static void show(String name, View view) {
        // isShown is true only if the view and every ancestor are visible and attached to a
        // window; disabled is added only to shown views.
        String state = view != null && view.isShown() ? "visible" : "not visible";
        if (view != null && view.isShown() && !view.isEnabled()) {
            state += ", disabled";
        }
        // A null view fails instanceof, so this is null-safe; a shown, checked toggle prints
        // visible, playing.
        if (view instanceof CompoundButton && view.isShown()) {
            state += ((CompoundButton) view).isChecked() ? ", playing" : ", paused";
        }
        System.out.println("  " + name + ": " + state);
    }
}
