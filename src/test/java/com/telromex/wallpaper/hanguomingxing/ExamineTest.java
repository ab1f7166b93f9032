/*
 * Runs the real examine path against ExamineServer on loopback and against a port with no
 * listener. Each test redirects URLConstants.EXAMINE there, and the value is restored after the
 * test.
 */
package com.telromex.wallpaper.hanguomingxing;

import static org.junit.Assert.*;

import com.telromex.wallpaper.hanguomingxing.common.ExamineUtil;
import com.telromex.wallpaper.hanguomingxing.common.URLConstants;

import examine.ExamineServer;

import java.net.ServerSocket;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ExamineTest extends AppTest {

    private final String examineUrl = URLConstants.EXAMINE;

    @After
    public void restoreUrl() {
        URLConstants.EXAMINE = examineUrl;
    }

    /** Sends the app's examine request to port and handles the one answer it gets. */
    private static boolean examine(int port, boolean showADBefore) throws Exception {
        URLConstants.EXAMINE = "http://127.0.0.1:" + port + "/examine";
        ExamineUtil.showAD = showADBefore;
        ExamineUtil.examine(RuntimeEnvironment.getApplication(), PREFS);
        awaitAnswer();
        return ExamineUtil.isShowAD();
    }

    @Test
    public void theServersAnswerSetsShowAD() throws Exception {
        ExamineServer reviewing = new ExamineServer(0, Set.of("default"));
        ExamineServer other = new ExamineServer(0, Set.of("other"));
        try {
            // Each case starts showAD at the opposite of the expected value, so a pass proves the
            // answer was applied. The server listing default turns ads off, and the one listing
            // other turns them on.
            assertFalse(examine(reviewing.getPort(), true));
            assertTrue(examine(other.getPort(), false));
        } finally {
            reviewing.stop();
            other.stop();
        }
    }

    @Test
    public void withNoServerShowADStaysOff() throws Exception {
        int port;
        // Binding port 0 and then closing the socket leaves a port with nothing listening, so the
        // request fails and showAD stays false.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        assertFalse(examine(port, false));
    }
}
