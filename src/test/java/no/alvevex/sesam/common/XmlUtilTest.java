package no.alvevex.sesam.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class XmlUtilTest {

    @Test
    void escapesAndWrapsText() {
        assertEquals("a&lt;b&gt;&amp;c\n", XmlUtil.escapeXml("a<b>&c\u0001\n"));
        assertEquals("<![CDATA[a<b]]>", XmlUtil.wrapText("a<b"));
        assertEquals("", XmlUtil.wrapText(null));
    }

    @Test
    void formatsAndParsesDates() {
        assertEquals("1970-01-02T03:04:05Z", XmlUtil.formatDateTimeForXml(new Date(97445000L)));
        assertEquals(97445000L, XmlUtil.string2GregorianCalendar("1970-01-02T03:04:05Z").getTimeInMillis());

        Date local = new GregorianCalendar(2020, 4, 6, 7, 8, 9).getTime();
        assertEquals(local, XmlUtil.string2DateTime("2020-05-06 07:08:09"));
        assertEquals(local, XmlUtil.string2GregorianCalendar("2020-05-06 07:08:09").getTime());
        assertThrows(SesamException.class, () -> XmlUtil.string2GregorianCalendar("6 May 2020"));
    }

    @Test
    void formatsAndParsesDatesFromManyThreads() {
        IntStream.range(0, 5000).parallel().forEach(i -> {
            Date date = new Date(i * 86_461_000L);
            assertEquals(date, XmlUtil.string2GregorianCalendar(XmlUtil.formatDateTimeForXml(date)).getTime());
            String local = String.format("%d-01-01 %02d:%02d:00", 1990 + i % 30, i % 24, i % 60);
            assertEquals(XmlUtil.string2GregorianCalendar(local).getTime(), XmlUtil.string2DateTime(local));
        });
    }
}
