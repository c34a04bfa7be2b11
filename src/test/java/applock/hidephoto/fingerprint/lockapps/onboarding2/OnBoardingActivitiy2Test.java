/*
 * Builds the second onboarding screen on a fresh store, clicks each page's next button and reads
 * the pager's page before and after each click.
 */
package applock.hidephoto.fingerprint.lockapps.onboarding2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import applock.hidephoto.fingerprint.lockapps.activities.lock.LockTestUtil;

import com.hidephoto.fingerprint.applock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The second onboarding's next button moves through its three pages. */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingActivitiy2Test {

    @Test
    public void nextButtonMovesThroughTheThreePages() {
        LockTestUtil.freshStore();
        OnBoardingActivitiy2 activity = Robolectric.buildActivity(OnBoardingActivitiy2.class).setup().get();
        assertEquals(3, activity.adapter.getCount());
        // Only pages 0 and 1 are clicked; the third page's button is not, and the pager must end
        // on index 2.
        for (int page = 0; page < 2; page++) {
            assertEquals(page, activity.viewPager.getCurrentItem());
            // requireView throws if the fragment has no view yet, so this also checks that the
            // page's fragment was created.
            activity.adapter.getFragments().get(page).requireView().findViewById(R.id.btnIntroNext).performClick();
            // Idling the main looper runs any work the click posted before the page is read again.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, activity.viewPager.getCurrentItem());
    }
}
