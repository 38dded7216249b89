/*
 * Checks that a Timer counts elapsed milliseconds from its construction to end().
 */
package no.alvevex.sesam.common;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TimerTest {

    @Test
    void endCountsFromStart() throws InterruptedException {
        Timer timer = new Timer();
        Thread.sleep(50);
        // 45 rather than 50 leaves a few milliseconds of clock slack.
        assertTrue(timer.end() >= 45);
    }
}
