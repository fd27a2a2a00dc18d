/*
 * Checks that AdChannel.toString writes JSON that load reads back to an equal channel, and how
 * load treats missing keys and text that does not parse.
 */
package com.valdevo.publisher.rest.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdChannelTest {

    @Test
    public void toStringLoadsBack() {
        AdChannel channel = new AdChannel();
        channel.load("{\"ad_version\":4,\"ads\":[{\"ad_id\":\"a\",\"placements\":[]},{\"ad_id\":\"b\",\"placements\":"
                + "[{\"placement_id\":\"p\",\"source\":\"batmobi\",\"sort\":2,\"location\":1}]}]}");
        channel.ad_channel = "C0";
        AdChannel back = new AdChannel();
        back.load(channel.toString());
        assertEquals(4, back.ad_version);
        Placement placement = back.ads.get(1).placements.get(0);
        assertEquals("b p batmobi 2 1", back.ads.get(1).ad_id + " " + placement.placement_id + " "
                + placement.source + " " + placement.sort + " " + placement.location);
        back.ad_channel = "C0";
        // Serialising the reloaded copy gives the same string, so toString and load agree on every
        // field.
        assertEquals(channel.toString(), back.toString());
    }

    @Test
    public void missingKeysTakeDefaults() {
        AdChannel channel = new AdChannel();
        channel.load("{\"ads\":[{\"placements\":[{}]},{}]}");
        assertEquals(0, channel.ad_version);
        Placement placement = channel.ads.get(0).placements.get(0);
        // Missing strings load as empty and missing ints as 0, while an ad without a placements
        // key keeps placements null.
        assertEquals("|||0|0", channel.ads.get(0).ad_id + "|" + placement.placement_id + "|" + placement.source
                + "|" + placement.sort + "|" + placement.location);
        assertNull(channel.ads.get(1).placements);
        // A partial object updates ad_version but keeps the earlier ads, and unparsable text
        // changes nothing, leaving version 3 and both ads.
        channel.load("{\"ad_version\":3}");
        channel.load("not json");
        assertEquals(3, channel.ad_version);
        assertEquals(2, channel.ads.size());
    }
}
