/*
 * Checks the splash timing against the paused main looper. Idling 3 s passes the 2 s delay posted
 * in LoaderScreen.onResume, after which Act_Start must have been started and the splash be
 * finishing. In the second test, pausing first runs onPause, whose removeCallbacks drops the
 * pending start. The same 3 s then start nothing and finish nothing.
 */
package da.pencil.sketch.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashOpensStartScreenAfterItsDelayAndFinishes() {
        LoaderScreen splash = Robolectric.setupActivity(LoaderScreen.class);
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Act_Start.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingTheSplashEarlyCancelsTheStart() {
        ActivityController<LoaderScreen> controller = Robolectric.buildActivity(LoaderScreen.class).setup();
        // pause() is what runs onPause and cancels the start; LoaderScreen has no onStop of its
        // own, so stop() adds nothing to that.
        controller.pause().stop();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertFalse(controller.get().isFinishing());
    }
}
