/*
 * Checks that GestorCliente finds a client by code and address number, and that BuscarCliente
 * picks among one client's addresses.
 */
package velvonex.bbdd;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import velvonex.beans.Cliente;

@RunWith(RobolectricTestRunner.class)
public class GestorClienteTest {
    private GestorCliente gestor;

    @Before
    public void setUp() throws Exception {
        SQLiteDatabase db = BDPrueba.crea();
        db.execSQL("INSERT INTO CLIENTES (fiCli_Ind, fcCliCod, fiCliDE, fcCliNomFis, fiCliTarifa) VALUES (1, '      C001', 7, 'SEDE SIETE', 2)");
        db.execSQL("INSERT INTO CLIENTES (fiCli_Ind, fcCliCod, fiCliDE, fcCliNomFis, fiCliTarifa) VALUES (2, '      C001', 3, 'SEDE TRES', 4)");
        gestor = new GestorCliente(db);
    }

    @Test
    public void elCodigoSeAlineaYLaDireccionValeConCeros() {
        // 'C001' is padded to the stored ten-character code, and '007' matches address 7.
        Cliente c = gestor.leeCliente("C001", "007");
        assertEquals("SEDE SIETE", c.getNomFis());
        assertEquals(7, c.getDE());
        assertEquals(2, c.getTarifa());
        assertEquals("SEDE TRES", gestor.leeCliente("      C001", "3").getNomFis());
        // No row has address 1 for this code.
        assertNull(gestor.leeCliente("C001", "1"));
    }

    @Test
    public void buscarDaLaDireccionMasBaja() {
        // Addresses 7 and 3 exist and the lower one, 3, is returned; an unknown code gives null.
        assertEquals(3, gestor.BuscarCliente("C001").getDE());
        assertNull(gestor.BuscarCliente("C002"));
    }
}
