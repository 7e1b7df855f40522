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

import velvonex.beans.TmpByRef;

/** The truck's stock (per article and per lot) and the lots given to the lines of a reload. */
@RunWith(RobolectricTestRunner.class)
public class GestorAlmacenTest {
    private static final String ART = "           ART1"; // codes are kept LPAD 15
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        db = BDPrueba.crea();
    }

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void movimientosConSuSignoPorArticuloYDos() {
        GestorAlmacen alm = new GestorAlmacen(db);
        alm.ActuAlmacen("ART1", 1, "D1", 0, 0, "R", 5.5f, 2, "V", "R", 2); // no row yet: one is written
        alm.ActuAlmacen("ART1", 1, "D1", 1.25f, 1, "R", -2f, 0, "V", "R", 2); // 1.25 in, and 2 out
        alm.ActuAlmacen("ART1", 1, "D2", -3f, -3, "R", 0, 0, "V", "R", 2);
        // Every quantity passed is added to the D1 row: 5.5 + 1.25 - 2 = 4.75, and units 2 + 1 + 0
        // = 3. D2 differs only in DOS, so it gets its own row with index 2.
        assertEquals("1|4.75|3", BDPrueba.fila(db, "SELECT fiAlm_Ind, fdAlmCan, fdAlmUnd FROM Almacen WHERE fcAlmCod = '" + ART + "' AND fcAlmDOS = 'D1'"));
        assertEquals("2|-3|-3", BDPrueba.fila(db, "SELECT fiAlm_Ind, fdAlmCan, fdAlmUnd FROM Almacen WHERE fcAlmDOS = 'D2'"));
    }

    @Test
    public void lineaDeRecargaSinLotesSuficientesLosDevuelve() {
        GestorAlmacenTRZ trz = new GestorAlmacenTRZ(db);
        GestorTrasLinTRZ lin = new GestorTrasLinTRZ(db);
        db.execSQL("INSERT INTO TrasLin (fiTral_Ind, fiTralNum, fiTralLin, fcTralArti, fiTralPress, fdTralCan, fcTralPreparada)"
                + " VALUES (1, 3, 1, '" + ART + "', 1, 8, '1'), (2, 3, 2, '" + ART + "', 1, 4, '1')");
        db.execSQL("INSERT INTO AlmacenTRZ (fiTrz_Ind, fcTRZCodigo, fiTrzPres, fcTrzLote, fdTrzUnd, fdTrzSinMulti, fdTrzCan)"
                + " VALUES (1, '" + ART + "', 1, '                  L1', 4, 0, 10)");
        // the picking screen gives lot L1 (5) and a line without lot (1) to line 1 of the load, and puts L1 in
        db.execSQL("INSERT INTO TrasLinTRZ (fiTrzlCod, fiTrzlLin, fiTrzlNum, fdTrzlUnd, fdTrzlSinMulti, fdTrzlCan, fcTrzlLote)"
                + " VALUES (3, 1, 1, 2, 0, 5, 'L1'), (3, 1, 2, 0, 0, 1, ''), (3, 2, 1, 4, 0, 4, 'L9')");
        trz.ActuAlmaTRZ("ART1", 1, "L1", "", "", "", "", 5, 2, 0, "R", 0, 0, 0, "D", "R", 2, "0");
        // L1 started at 10 and 4, and the 5 and 2 passed are added, giving 15 and 6.
        assertEquals("15|6", BDPrueba.fila(db, "SELECT fdTrzCan, fdTrzUnd FROM AlmacenTRZ"));

        TmpByRef r = lin.LineaTRZCompleta(3, 1, 8f, 0, 0, "1", 1, null);
        assertFalse(r.islValor1());
        assertEquals(2f, r.getdValor1(), 0);
        assertTrue(lin.LineaTRZCompleta(3, 2, 4f, 0, 0, "1", 1, null).islValor1());

        lin.AnulaLinea(3, 1);
        trz.AnuLinLotesTras(3, "V", 1, 2);
        // After both annulment calls L1 is back to 15 - 5 = 10 and 6 - 2 = 4.
        assertEquals("10|4", BDPrueba.fila(db, "SELECT fdTrzCan, fdTrzUnd FROM AlmacenTRZ WHERE fcTrzLote = '                  L1'"));
        assertNull(BDPrueba.fila(db, "SELECT * FROM AlmacenTRZ WHERE TRIM(fcTrzLote) <> 'L1'")); // the lot-less line moved nothing
        assertEquals("1|2", BDPrueba.fila(db, "SELECT COUNT(*), MAX(fiTrzlLin) FROM TrasLinTRZ")); // line 2 keeps its lot
        assertEquals("0|1", BDPrueba.fila(db, "SELECT MAX(CASE fiTralLin WHEN 1 THEN fcTralPreparada END), MAX(CASE fiTralLin WHEN 2 THEN fcTralPreparada END) FROM TrasLin"));
    }

    @Test
    public void loteNuevoSeGrabaConSusFechasYMarcaInterna() {
        new GestorAlmacenTRZ(db).ActuAlmaTRZ("ART1", 2, "L7", "31/12/2025", "", "", "01/01/2024", 0, 0, 0, "R",
                -3f, -1f, 0, "V", "R", 3, "1");
        // The fourth argument is stored as fcTrzFecCad and the seventh as fcTrzFecFab. The
        // quantities -3 and -1 come from the twelfth and thirteenth arguments, and the last
        // argument fills fcTrzLoteInt.
        assertEquals("1|" + ART + "|                  L7|31/12/2025|01/01/2024|-3|-1|1",
                BDPrueba.fila(db, "SELECT fiTrz_Ind, fcTRZCodigo, fcTrzLote, fcTrzFecCad, fcTrzFecFab, fdTrzCan, fdTrzUnd, fcTrzLoteInt FROM AlmacenTRZ"));
    }
}
