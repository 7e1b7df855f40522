/*
 * Checks that GestorPedLIN finds order lines only when every part of the document key matches the
 * inserted line.
 */
package velvonex.bbdd;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GestorPedLINTest {
    @Test
    public void hayLineasSoloParaLaClaveDelDocumento() throws Exception {
        SQLiteDatabase db = BDPrueba.crea();
        db.execSQL("INSERT INTO PEDIDOSLIN (fcPed, fiEje, fcSer, fiCen, fiTer, fdNum, fiLinea, fcArticulo) "
                + "VALUES ('', 2026, 'A', 1, 1, 15, 1, 'A10')");
        GestorPedLIN gestor = new GestorPedLIN(db);

        assertTrue(gestor.HayLineas("", 2026, "A", 1, 1, 15f));
        // Number 16 and serie B each differ from the stored line in one part of the key, so no
        // line is found.
        assertFalse(gestor.HayLineas("", 2026, "A", 1, 1, 16f));
        assertFalse(gestor.HayLineas("", 2026, "B", 1, 1, 15f));
    }
}
