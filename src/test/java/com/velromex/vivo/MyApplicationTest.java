/*
 * Checks the start-up that runs before any test: the SDK settings are loaded into Constans.sdkJson
 * with the expected ids, and both vivo SDKs log their init with the app id.
 */
package com.velromex.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    @Test
    public void startReadsSdkInfoAndInitialisesBothSdks() throws Exception {
        assertEquals("100000001", Constans.sdkJson.getString("VIVO_APPID"));
        assertEquals("native0000000001", Constans.sdkJson.getString("AD_NAITVE"));
        assertTrue(Start.logged("VivoUnion", "initSdk 100000001"));
        assertTrue(Start.logged("VivoAd", "init 100000001"));
    }
}
