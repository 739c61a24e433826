/*
 * Drives PacksActivity under Robolectric. The first test checks that the list shows three packs,
 * with the right name and description in the 6x6 row. It also checks that the banner is visible
 * and that the back button finishes the activity. The second test marks the network as down before
 * the screen opens and expects the banner to be gone.
 */
package com.king.Line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.king.Line.activities.PacksActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

public class PacksTest extends AppTestCase {

    @Test
    public void playListsTheShippedPacksWithTheBannerAndBackReturns() {
        PacksActivity packs = openPacks();
        ListView list = packs.findViewById(R.id.pack_listview);
        assertEquals(3, list.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh row for position 1, the 6x6 pack.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("6x6 Pack", ((TextView) row.findViewById(R.id.pack_name)).getText().toString());
        assertEquals("150 puzzles on a 6x6 board",
                ((TextView) row.findViewById(R.id.pack_description)).getText().toString());
        assertEquals(View.VISIBLE, packs.findViewById(R.id.adViewPack).getVisibility());

        // performClick runs the back button's listener; isFinishing shows that it called finish.
        packs.findViewById(R.id.packs_back).performClick();
        assertTrue(packs.isFinishing());
    }

    @Test
    public void theBannerIsHiddenWithoutNetwork() {
        Context app = RuntimeEnvironment.getApplication();
        // The shadow lets the test replace the network state that the app's ConnectivityManager
        // reports.
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
            // Wi-Fi and mobile are both set to disconnected before openPacks runs, so the activity
            // starts with no connection.
            network.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        assertEquals(View.GONE, openPacks().findViewById(R.id.adViewPack).getVisibility());
    }
}
