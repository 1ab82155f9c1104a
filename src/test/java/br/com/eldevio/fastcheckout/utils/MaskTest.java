/*
 * Checks that Mask.unmask removes the slashes, the space and the colons, keeping the digits in
 * order.
 */
package br.com.eldevio.fastcheckout.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MaskTest {

    @Test
    public void unmaskTiraTodosOsSeparadoresDaMascaraDeDataEHora() {
        assertEquals("12052026103000", Mask.unmask("12/05/2026 10:30:00"));
    }
}
