/*
 * Checks ServerMethod's two request helpers against the local salon API replacement, and what one
 * returns after that server has stopped.
 */
package com.fenvarix.depilbrazilwaxing;

import static com.fenvarix.depilbrazilwaxing.TestSupport.startApi;
import static org.junit.Assert.assertEquals;

import com.fenvarix.depilbrazilwaxing.constants.Globals;

import org.junit.Test;

import salonapi.SalonApiServer;

public class ServerMethodTest {

    @Test
    public void postsTheFormToTheSettingsHostAndReturnsTheBody() throws Exception {
        SalonApiServer api = startApi();
        try {
            // manualCheckIn returns the reply body unchanged, here the JSON check-in message for
            // client c1.
            assertEquals("{\"status\":1,\"message\":\"You are checked in, Ann.\"}",
                    ServerMethod.manualCheckIn("https://api-host.example/meevo/checkin", "c1"));
            // The body comes back as text even when it is the literal null.
            assertEquals("null", ServerMethod.getSourceCode("https://salonapi.example/wssaloninfo_states/state_locations/1"));
        } finally {
            api.stop();
        }
        // With the server stopped, the version check yields an empty string instead of throwing.
        assertEquals("", ServerMethod.getSourceCode(Globals.URL_CHECK_VERSION));
    }
}
