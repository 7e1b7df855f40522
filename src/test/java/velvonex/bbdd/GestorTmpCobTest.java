/*
 * Tests GestorTmpCob and the two pagaré helpers on a fresh database that also gets the three
 * pagaré tables. Due dates are written through graba, then marked, linked to pagaré apuntes,
 * re-saved and unlinked, and each step is checked by reading TmpCob back. The last test copies
 * Pagares rows into TmpPagCob by apunte and sums TmpPagares.
 */
package velvonex.bbdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import velvonex.beans.TmpCob;

/** The collection screen's work tables: due dates being collected and their pagarés. */
@RunWith(RobolectricTestRunner.class)
public class GestorTmpCobTest {
    private SQLiteDatabase db;
    private GestorTmpCob cob;

    @Before
    public void setUp() throws Exception {
        // FrmStart.ComprobarVersion's own statements for these three tables
        db = BDPrueba.crea(
                "CREATE TABLE IF NOT EXISTS PAGARES(fiPG_Ind int,fiPGApunte int, fcPGPagare nvarchar(15), fcPGFecha nvarchar(10), fdPGImp float);",
                "CREATE TABLE IF NOT EXISTS TMPPAGARES(fiTPTmp_Ind int,fcTPPagare nvarchar(15), fcTPFecha nvarchar(10), fdTPImp float);",
                "CREATE TABLE IF NOT EXISTS TMPPAGCOB(fiTPCmp_Ind int,fiTPCApunte int, fcTPCPagare nvarchar(15), fcTPCFecha nvarchar(10), fdTPCImp float);");
        cob = new GestorTmpCob(db);
    }

    /**
     * Writes one TmpCob row under the next free index and returns that index. All rows share the
     * key 2024, A, 1, 2, 1234.5 and differ by document, due number, devolución, pending, collected
     * amount (passed twice) and fcM.
     */
    private int graba(String doc, int vto, int devo, float pen, float cob_, String fcM) {
        int ind = cob.siguienteID();
        cob.GrabaTmp(ind, doc, 2024, "A", 1, 2, 1234.5f, vto, pen, cob_, cob_, "DOS", "20240101", "20240301",
                100f, "", "", 0, "F", devo, 0, fcM, 0, 0, 0, 0, 0, 0, 0, "", "", 0);
        return ind;
    }

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void leeBuscaElVencimientoPorSuClaveCompleta() {
        graba("FAC1", 1, 0, 60f, 40f, "0");
        int ind = graba("FAC1", 1, 1, 70f, 30f, "1");
        graba("FAC1", 2, 1, 80f, 20f, "0");

        // The last two arguments are the due number and the devolución, so of the three FAC1 rows
        // only the second matches.
        TmpCob t = cob.lee("FAC1", 2024, "A", 1, 2, 1234.5f, 1, 1);
        assertEquals(ind, t.getInd());
        assertEquals(70f, t.getPen(), 0);
        // fcM comes after the dates among the arguments but is column 14, before the document total
        assertEquals("1", t.getFcM());
        assertEquals(100f, t.getTotDoc(), 0);
        assertEquals("20240301", t.getFeV());
        assertNull(cob.lee("FAC1", 2024, "A", 1, 2, 1234.5f, 1, 2));
        assertEquals("1|" + ind, BDPrueba.fila(db, "SELECT COUNT(*), MAX(fiTmp_Ind) FROM TmpCob WHERE fcM = '1'"));
    }

    @Test
    public void marcarPasaElPendienteACobradoYDesmarcarLoDevuelve() {
        int ind = graba("FAC1", 1, 0, 60f, 40f, "0");
        cob.MarcaCHK(ind, true);
        // Marking moves the whole 60 + 40 = 100 into collected and cash, leaves 0 pending and
        // turns fcM from 0 to 1.
        assertEquals("0|100|100|1|1", BDPrueba.fila(db, "SELECT fdPen, fdCob, fdEfe, fcM, fiTmpCheck FROM TmpCob"));
        cob.MarcaCHK(ind, false);
        // still marked, so saving removes the earlier collection of this due date
        assertEquals("100|0|0|1", BDPrueba.fila(db, "SELECT fdPen, fdCob, fdEfe, fiTmpCheck FROM TmpCob"));
    }

    @Test
    public void apuntesDePagaresEnlazanLasFilasQuePagan() {
        int a = graba("FAC1", 1, 0, 0f, 50f, "1");
        int b = graba("FAC2", 1, 0, 0f, 30f, "1");
        int c = graba("FAC3", 1, 0, 25f, 0f, "0");

        cob.GrabaPagare(7, false); // one pagaré for all collected rows
        // a and b were written with fcM '1' and get apunte 7, while c, written with fcM '0', stays
        // at 0.
        assertEquals(7, cob.leeApunte(a));
        assertEquals(7, cob.leeApunte(b));
        assertEquals(0, cob.leeApunte(c));

        cob.GrabaPagare(8, true); // one row: linked by its key
        // With the flag true this call links no row, and GrabaApunte then links c by its full key.
        assertEquals(0, cob.leeApunte(c));
        cob.GrabaApunte("FAC3", 2024, "A", 1, 2, 1234.5f, 1, 0, 8);
        assertEquals(8, cob.leeApunte(c));

        cob.ReGrabaCHK2(c, 0, 25f, 5f, "", "", 0, 0, 0, 0, 20f, 0, 0, 0, "P1", "20240401", 5);
        assertEquals(8, cob.leeApunte(c));
        assertEquals(6, cob.sigMultipleID());
        // The collected 25 is split into 5 in cash and 20 by pagaré, nothing is left pending, and
        // the apunte 8 set before is kept.
        assertEquals("0|25|5|20|1", BDPrueba.fila(db, "SELECT fdPen, fdCob, fdEfe, fdTmpPagare, fcM FROM TmpCob WHERE fiTmp_Ind = " + c));
        cob.ReGrabaCHK(c, 0, 25f, 5f, "RecogePagare", "", 0, 0, 0, 0, 20f, 0, 0, 0, "", "", 0);
        // Re-saving through ReGrabaCHK with 'RecogePagare' clears the apunte back to 0.
        assertEquals(0, cob.leeApunte(c));

        cob.AceraApunte(7);
        // AceraApunte(7) clears the link on both rows that had apunte 7.
        assertEquals(0, cob.leeApunte(a));
        assertEquals(0, cob.leeApunte(b));
    }

    @Test
    public void pagaresCopiadosPorApunteYSumadosAlCentimo() {
        GestorTmpPagCob pagCob = new GestorTmpPagCob(db);
        GestorTmpPagares pagares = new GestorTmpPagares(db);
        db.execSQL("INSERT INTO Pagares VALUES (1, 4, 'P1', '01/05/2024', 10.10), (2, 5, 'P2', '01/06/2024', 20.20),"
                + " (3, 4, 'P3', '01/07/2024', 5.05)");

        pagCob.GrabaPagares(4);
        assertTrue(pagCob.SiHayApunte(4));
        assertFalse(pagCob.SiHayApunte(5));
        // Apunte 4 has P1 and P3 in Pagares: two rows with a highest index of 2 (Pagares had 3),
        // and 10.10 + 5.05 = 15.15. P2 belongs to apunte 5 and is left out.
        assertEquals("2|2|15.15|P3", BDPrueba.fila(db, "SELECT COUNT(*), MAX(fiTPCmp_Ind), SUM(fdTPCImp), MAX(fcTPCPagare) FROM TmpPagCob WHERE fiTPCApunte = 4"));
        // The next apunte is one more than the highest in TmpPagCob, 4 + 1 = 5. Once apunte 4 is
        // deleted the table is empty, and 1 is returned.
        assertEquals(5, pagCob.sigApunteID());
        pagCob.BorraApunte(4);
        assertEquals(1, pagCob.sigApunteID());

        assertFalse(pagares.Hay());
        db.execSQL("INSERT INTO TmpPagares VALUES (1, 'P1', '01/05/2024', 10.10), (2, 'P2', '01/06/2024', 20.20), (3, 'P3', '', 0.03)");
        assertTrue(pagares.Hay());
        // compared with != against the amount the screen rounded to 2 decimals
        assertTrue(pagares.Acumulado() == 30.33f);
        pagares.Acerado();
        assertFalse(pagares.Hay());
    }
}
