/*
 * Opens VideoPlayerActivity with a URL and title extra and checks title, duration, play/pause and
 * the landscape surface size. Media the activity would stream from the server is registered with
 * ShadowMediaPlayer beforehand, so preparing it yields a known duration. The surface callbacks are
 * fired by hand and the main looper is idled to let playback start. The private MediaPlayer is
 * read by reflection, and the shadow's video size is set the same way.
 */
package com.garlerel.yuexunoalibrary;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlerel.baseframe.utils.ScreenUtil;
import com.garlerel.yuexunoalibrary.activity.VideoPlayerActivity;
import com.garlerel.yxteacher.jj.R;
import com.garlerel.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video player, opened with "url" and "title" as its callers would (the tree has none yet). */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerJobTest {

    /**
     * Every test starts from a fresh process, so no activity or server state from an earlier test
     * is left over.
     */
    @Before
    public void newProcess() throws Exception {
        Host.freshProcess();
    }

    @Test
    public void playsTheVideoAndPausesOnTap() throws Exception {
        Uri video = Uri.parse("http://" + com.garlerel.host.Host.server().address() + "/fs/api/v1.0/downloadFile.file?fileUuid=lesson");
        // MediaInfo(95000, 0) gives the URL a 95000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), video),
                new ShadowMediaPlayer.MediaInfo(95000, 0));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra(VideoPlayerActivity.URL, video.toString()).putExtra(VideoPlayerActivity.TITLE, "公开课");
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, open).setup().get();
        assertEquals("公开课", ((TextView) player.findViewById(R.id.base_title_text)).getText().toString());

        // the system gives the player its display
        SurfaceView surface = player.findViewById(R.id.videoview);
        // The surfaceCreated callbacks are called by hand because Robolectric never creates a real
        // surface. The player starts only once it has one.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // Idling the main looper runs the work posted after surfaceCreated, which includes
        // preparing and starting the player.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // 95000 ms is 95 s, which is 1 minute 35 seconds, shown as "01:35".
        assertEquals("01:35", ((TextView) player.findViewById(R.id.right_time_txt)).getText().toString());
        // The activity exposes its MediaPlayer only through the private field "player", so
        // reflection is the way to check isPlaying.
        Field field = VideoPlayerActivity.class.getDeclaredField("player");
        field.setAccessible(true);
        MediaPlayer media = (MediaPlayer) field.get(player);
        assertTrue(media.isPlaying());

        player.findViewById(R.id.play_stop_img).performClick();
        assertFalse(media.isPlaying());
        player.findViewById(R.id.play_stop_img).performClick();
        assertTrue(media.isPlaying());

        // turned to landscape, a 1280x720 video fills the width of the turned screen
        for (String side : new String[]{"videoWidth", "videoHeight"}) {
            Field size = ShadowMediaPlayer.class.getDeclaredField(side);
            size.setAccessible(true);
            size.setInt(shadowOf(media), side.equals("videoWidth") ? 1280 : 720);
        }
        player.findViewById(R.id.pack_up_img).performClick();
        // onConfigurationChanged is called by hand with the current configuration, as the system
        // would after the rotation the click requests.
        player.onConfigurationChanged(player.getResources().getConfiguration());
        ViewGroup.LayoutParams shown = surface.getLayoutParams();
        assertEquals(ScreenUtil.screenHeight, shown.width);
        // With ScreenUtil.screenHeight at 1920, for example, the scale is 1280/1920 = 0.667, and
        // 720/0.667 rounded up gives a height of 1080.
        assertEquals(Math.ceil(720 / (1280f / ScreenUtil.screenHeight)), shown.height, 0);
    }
}
