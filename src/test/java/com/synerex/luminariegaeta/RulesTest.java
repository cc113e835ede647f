/*
 * Checks the app's static rules against a running app: the haversine distance and how it reads as
 * text, how analytics event names are cleaned up, the value a refused heart request reports, and
 * exact-name index lookup.
 */
package com.synerex.luminariegaeta;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import stubhost.Host;

public class RulesTest extends AppCase {

    @Test
    public void distanceIsHaversineInKmAndReadsInMetresBelowOneKm() {
        // 0.01 degrees of latitude on a 6371 km mean Earth radius is about 1.112 km.
        assertEquals(1.112, Utility.distanzaTraPunti(41.0, 13.0, 41.01, 13.0), 0.001);
        // 0.4567 km is 456.7 m, rounded to the whole metre.
        assertEquals("457 mt", Utility.stringDistanza(0.4567));
        assertEquals(String.format("%.2f", 2.345) + " km", Utility.stringDistanza(2.345));
        assertEquals("12 km", Utility.stringDistanza(12.3));
    }

    @Test
    public void trackerNamesAreMadeValidEventNames() {
        Utility.setTracker("Bar & Sole's");
        Utility.setTracker("Una voce di menu con un nome davvero molto lungo");
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("FirebaseAnalytics");
        // The ampersand becomes e, spaces become underscores and the apostrophe is dropped. The
        // long name keeps 39 characters, within the 40 allowed for an event name. Each substring
        // ends on the space after the name, which shows that nothing longer follows.
        assertEquals("event Bar_e_Soles ", log.get(log.size() - 2).msg.substring(0, 18));
        assertEquals("event " + "Una_voce_di_menu_con_un_nome_davvero_mo ", log.get(log.size() - 1).msg.substring(0, 46));
    }

    @Test
    public void heartCallFailsAsMinusOneWhenTheServerRefuses() throws Exception {
        // A one-slot array, because the anonymous handler can only write through an effectively
        // final reference.
        final int[] cuori = {0};
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                cuori[0] = (Integer) msg.getData().getSerializable("cuori");
            }
        };
        new REST().new CuoreLuminariaAsync(main, handler, "heartBoh", "L03").execute();
        Host.settle();
        assertEquals(-1, cuori[0]);
    }

    @Test
    public void indexLookupsMatchExactNamesOnly() {
        assertEquals(4, Utility.getIndexLuminaria("Mercatino di Natale"));
        assertEquals(-1, Utility.getIndexLuminaria("mercatino di natale"));
    }
}
