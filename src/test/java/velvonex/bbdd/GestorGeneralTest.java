/*
 * Checks that GestorGeneral reads only the GENERAL row with code 1, and that its save methods
 * write the visit fields back into that row. Also checks that the distributor test answers true
 * once any article is flagged.
 */
package velvonex.bbdd;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import velvonex.beans.General;

@RunWith(RobolectricTestRunner.class)
public class GestorGeneralTest {
    private SQLiteDatabase db;
    private GestorGeneral gestor;

    @Before
    public void setUp() throws Exception {
        db = BDPrueba.crea();
        gestor = new GestorGeneral(db);
    }

    @Test
    public void sinFilaUnoNoHayGeneral() {
        db.execSQL("INSERT INTO GENERAL (fiGenCod, fiGenAge) VALUES (2, 5)");
        // A row exists, but its code is 2, so nothing is read.
        assertNull(gestor.leeGeneral());
    }

    @Test
    public void laVisitaGrabadaSeLeeDeLaFilaUno() {
        db.execSQL("INSERT INTO GENERAL (fiGenCod, fiGenAge, fcGenFun, fiGenAgLog, fcGenSelCli) VALUES (1, 5, '0000000000001', 3, '3')");
        gestor.GrabaTipoEntrada("1", "0", "0", "      C001", 7);
        gestor.GrabaNextVisitaDiaria("0", "0", "1", 4, 12, 3, 40);

        General g = gestor.leeGeneral();
        assertEquals(5, g.getAge());
        // fcGenFun is read back whole, and its thirteenth character is the '1' that was stored.
        assertEquals("1", g.getFun().substring(12, 13));
        assertEquals(3, g.getAgLog());
        assertEquals("3", g.getSelCli());
        assertEquals("      C001", g.getYaCli());
        assertEquals(7, g.getYaDE());
        assertEquals("1", g.getVisita());
        assertEquals(4, g.getPosRuta());
        assertEquals(12, g.getPosOrden());
        assertEquals(3, g.getPosDia());
        assertEquals(40, g.getPosInd());

        // Saving the next visit changes the visit flag and the route position, but the day
        // position keeps the 3 written before.
        gestor.GrabaNextVisita("0", "0", "0", 6, 2);
        g = gestor.leeGeneral();
        assertEquals("0", g.getVisita());
        assertEquals(6, g.getPosRuta());
        assertEquals(3, g.getPosDia());
    }

    @Test
    public void distribuidorGreSiAlgunArticuloLoEs() {
        db.execSQL("INSERT INTO ARTICULOS (fcArtCodigo, fiArtPrese, fcArtGrefu) VALUES ('A1', 1, '0')");
        // Only article A1 exists, with fcArtGrefu '0'; adding A2 with '1' turns the answer true.
        assertFalse(gestor.DistribuidorGRE());
        db.execSQL("INSERT INTO ARTICULOS (fcArtCodigo, fiArtPrese, fcArtGrefu) VALUES ('A2', 1, '1')");
        assertTrue(gestor.DistribuidorGRE());
    }
}
