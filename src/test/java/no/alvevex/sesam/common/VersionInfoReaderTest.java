/*
 * Checks that VersionInfoReader joins version, build number and builder, read from a properties
 * resource, into one string.
 */
package no.alvevex.sesam.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class VersionInfoReaderTest {

    @Test
    void composesVersionString() throws Exception {
        assertEquals("1.2, build 42, built by ci", new VersionInfoReader("version.properties").getVersionString());
    }
}
