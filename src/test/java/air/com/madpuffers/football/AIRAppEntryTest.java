/*
 * Checks that launching the entry activity leaves it resumed and registered as the activity
 * AndroidActivityWrapper hands to extensions, which the context needs to start screens.
 */
package air.com.madpuffers.football;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.adobe.air.AndroidActivityWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AIRAppEntryTest
{
    @Test
    public void launchHandsTheActivityToTheRuntime()
    {
        // setup() runs create, start and resume in order.
        AIRAppEntry activity = Robolectric.buildActivity( AIRAppEntry.class ).setup().get();

        assertTrue( activity.isResumed() );
        assertSame( activity, AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity() );
    }
}
