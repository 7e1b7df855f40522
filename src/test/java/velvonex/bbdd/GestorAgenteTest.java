/*
 * Builds a fresh database from the shipped schema with two agents, and checks that GestorAgente
 * reads the agent whose code is asked for, with its fields as stored, or null when no row has that
 * code.
 */
package velvonex.bbdd;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import velvonex.beans.Agente;

@RunWith(RobolectricTestRunner.class)
public class GestorAgenteTest {
    @Test
    public void leeElAgenteDeSuCodigo() throws Exception {
        SQLiteDatabase db = BDPrueba.crea();
        db.execSQL("INSERT INTO AGENTES (fiAgeCod, fcAgeNom, fiAgeCentro, fcAgeCOB, fcAgeVAR) VALUES (4, 'ANA', 1, '0000', 'X')");
        db.execSQL("INSERT INTO AGENTES (fiAgeCod, fcAgeNom, fiAgeCentro, fcAgeCOB, fcAgeVAR) VALUES (5, 'PEDRO', 2, '1001', 'Y')");
        GestorAgente gestor = new GestorAgente(db);

        Agente a = gestor.leeAgente(5);
        assertEquals(5, a.getCodigo());
        assertEquals(2, a.getCentro());
        // Agent 5 was stored with fcAgeCOB '1001', so index 3 of the text read back is '1'.
        assertEquals("1", a.getCOB().substring(3, 4));
        assertEquals("Y", a.getVAR());
        assertNull(gestor.leeAgente(6));
    }
}
