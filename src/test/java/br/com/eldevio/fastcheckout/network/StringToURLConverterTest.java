/*
 * Checks that StringToURLConverter fills in a missing scheme, default port and trailing slash.
 */
package br.com.eldevio.fastcheckout.network;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringToURLConverterTest {

    @Test
    public void completaProtocoloPortaEBarraFinal() {
        // With no scheme, http is assumed and the given port is kept.
        assertEquals("http://localhost:8080/", StringToURLConverter.convertStringToURL("localhost:8080").toString());
        assertEquals("http://srv.example:80/", StringToURLConverter.convertStringToURL("http://srv.example").toString());
        // With https and no port, 443 is expected, and the path gains a trailing slash.
        assertEquals("https://srv.example:443/app/", StringToURLConverter.convertStringToURL("https://srv.example/app").toString());
        assertEquals("http://srv.example:8080/ws2/", StringToURLConverter.convertStringToURL("http://srv.example:8080/ws2").toString());
    }
}
