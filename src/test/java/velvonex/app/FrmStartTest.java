/*
 * Robolectric tests of the start screen FrmStart, each in three steps. First, Fixture writes the
 * settings and builds the database from the schema and the test rows, and the test may then change
 * a row or a setting. Then the screen is built through setup(). Last, the test checks which
 * buttons are enabled, the text shown, the message of the latest dialog, and the next activity the
 * screen started. Settings changed after the screen is built still count, because the tests rely
 * on the click reading them. Blocking dialogs are answered through Fixture.respondeDialogo, which
 * serves one per screen instance, so a test that needs another builds a new FrmStart.
 */
package velvonex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The start screen: what it enables for a configured device, and each gate it checks. */
@RunWith(RobolectricTestRunner.class)
public class FrmStartTest {

    /** Settings and database in place, the given SQL run on the database, then the screen started. */
    private static FrmStart arrancaCon(String sql) throws Exception {
        // Both must exist before setup(), because building the screen checks the settings and the
        // database.
        Fixture.configura();
        Fixture.creaBD();
        // With null, the screen sees the shipped test rows as they are. The extra SQL runs on its
        // own connection, which is closed before the screen opens the file.
        if (sql != null) {
            SQLiteDatabase db = Fixture.abreBD();
            db.execSQL(sql);
            db.close();
        }
        return Robolectric.buildActivity(FrmStart.class).setup().get();
    }

    /**
     * Gates are checked by the enabled state, not by visibility.
     */
    private static boolean activo(FrmStart a, int id) {
        return a.findViewById(id).isEnabled();
    }

    private static String mensaje(Dialog d) {
        return ((TextView) d.findViewById(R.id.tvMsj1)).getText().toString();
    }

    /**
     * Robolectric removes the intent it returns, so each call gives the next started activity, or
     * null when the screen started nothing.
     */
    private static Intent siguiente(FrmStart a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void dispositivoConfiguradoAbreVentas() throws Exception {
        // With no extra resources, the database holds only the schema and velvonex/datos.sql.
        FrmStart a = Fixture.arranca().get();
        assertTrue(activo(a, R.id.Ventas) && activo(a, R.id.Catalogo) && activo(a, R.id.Sincronizacion));
        assertEquals("(001)DISTRIBUCIONES NORTE SL", ((TextView) a.findViewById(R.id.tvIniEmp)).getText().toString());
        assertEquals("(5) PEDRO GIL", ((TextView) a.findViewById(R.id.tvIniAge)).getText().toString());
        // ComprobarVersion has made the app's own tables
        SQLiteDatabase db = Fixture.abreBD();
        db.rawQuery("SELECT * FROM INVENTA", null).close();
        db.close();
        a.findViewById(R.id.Ventas).performClick();
        assertEquals(FrmVPVentas.class.getName(), siguiente(a).getComponent().getClassName());
    }

    @Test
    public void sinEmisorSoloConfiguracion() throws Exception {
        // Blanking only the emisor leaves Configuracion as the one usable entry.
        Fixture.configura().edit().putString("emisor", "").commit();
        FrmStart a = Robolectric.buildActivity(FrmStart.class).setup().get();
        assertFalse(activo(a, R.id.Ventas) || activo(a, R.id.Catalogo) || activo(a, R.id.Sincronizacion));
        a.findViewById(R.id.Configuracion).performClick();
        assertEquals(FrmMenuConfig.class.getName(), siguiente(a).getComponent().getClassName());
    }

    @Test
    public void sinBaseDeDatosSoloSincronizacion() throws Exception {
        Fixture.configura();
        // The settings point to a database file that no longer exists, so only sync stays
        // reachable.
        Fixture.ficheroBD().delete();
        FrmStart a = Robolectric.buildActivity(FrmStart.class).setup().get();
        assertFalse(activo(a, R.id.Ventas) || activo(a, R.id.Catalogo));
        assertTrue(activo(a, R.id.Sincronizacion));
        a.findViewById(R.id.Sincronizacion).performClick();
        assertEquals(FrmComm.class.getName(), siguiente(a).getComponent().getClassName());
    }

    @Test
    public void versionDistintaSoloSincronizacion() throws Exception {
        // A version in GENERAL that differs from the one the screen expects disables sales and
        // shows a dialog when the screen starts.
        FrmStart a = arrancaCon("UPDATE GENERAL SET fcVersion = '3.6'");
        assertFalse(activo(a, R.id.Ventas) || activo(a, R.id.Catalogo));
        assertTrue(activo(a, R.id.Sincronizacion));
        assertTrue(mensaje(ShadowDialog.getLatestDialog()).startsWith("Version de Base de Datos diferente"));
    }

    @Test
    public void inventarioPendienteBloqueaVentas() throws Exception {
        // INVENTA exists only after a first start has run ComprobarVersion, so the row goes in
        // between that start and the screen under test.
        Fixture.arranca();
        SQLiteDatabase db = Fixture.abreBD();
        db.execSQL("INSERT INTO INVENTA (fiInv_Ind, fcInvArti, fiInvPress, fdInvUnd, fdInvCan, fcInvFecha) VALUES (1, 'A', 1, 1, 1, '')");
        db.close();
        FrmStart a = Robolectric.buildActivity(FrmStart.class).setup().get();
        // The notice blocks, and answering it with Aceptar starts nothing, so sales stay closed.
        Dialog d = Fixture.respondeDialogo(a.findViewById(R.id.Ventas), R.id.btAceptar);
        assertEquals("Entrada de inventario recogida", mensaje(d));
        assertNull(siguiente(a));
    }

    @Test
    public void datosAntiguos() throws Exception {
        Calendar ayer = Calendar.getInstance();
        ayer.add(Calendar.DAY_OF_MONTH, -1);
        // This gives yesterday as eight digits in yyyyMMdd form, the format FECHABD is compared
        // in.
        String fecha = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(ayer.getTime());
        // without the question: sales refused
        FrmStart a = Fixture.arranca().get();
        Fixture.configura().edit().putBoolean("ReciFich", true).putString("FECHABD", fecha)
                .putBoolean("rbpregunta", false).commit();
        // This click runs on the main thread, so it relies on the refusal with rbpregunta false
        // not being a blocking dialog.
        a.findViewById(R.id.Ventas).performClick();
        assertEquals("Debe actualizar los datos", mensaje(ShadowDialog.getLatestDialog()));
        assertNull(siguiente(a));
        // with the question: Sí goes to sync
        Fixture.configura().edit().putBoolean("rbpregunta", true).commit();
        // This is the first blocking dialog for instance a, so respondeDialogo can still serve it.
        Fixture.respondeDialogo(a.findViewById(R.id.Ventas), R.id.btSi);
        assertEquals(FrmComm.class.getName(), siguiente(a).getComponent().getClassName());
        // data of today: no question
        FrmStart b = Robolectric.buildActivity(FrmStart.class).setup().get();
        Fixture.configura().edit().putString("FECHABD",
                new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(Calendar.getInstance().getTime())).commit();
        b.findViewById(R.id.Ventas).performClick();
        assertEquals(FrmVPVentas.class.getName(), siguiente(b).getComponent().getClassName());
    }

    @Test
    public void modosDeGeneral() throws Exception {
        // creaBD deletes and rebuilds the file on each arrancaCon, so each fcGenPlus value starts
        // from the shipped rows.
        FrmStart cobro = arrancaCon("UPDATE GENERAL SET fcGenPlus = '0000000003'");
        assertEquals(View.VISIBLE, cobro.findViewById(R.id.tvSolocobro).getVisibility());

        FrmStart recarga = arrancaCon("UPDATE GENERAL SET fcGenPlus = '0000000001'");
        assertFalse(activo(recarga, R.id.Ventas) || activo(recarga, R.id.Catalogo));
        assertEquals(View.VISIBLE, recarga.findViewById(R.id.btnInvcen).getVisibility());
        // The menu item with id 0 is the warehouse entry.
        recarga.onOptionsItemSelected(new RoboMenuItem(0));
        assertEquals(FrmMenuAlmacen.class.getName(), siguiente(recarga).getComponent().getClassName());

        arrancaCon("UPDATE GENERAL SET fcGenPlus = '0000000002'");
        // LinNoTRZRec is not among the keys configura writes, so true here can only have come from
        // the screen.
        assertTrue(Fixture.configura().getBoolean("LinNoTRZRec", false));
    }

    @Test
    public void almacenSoloParaAgenteQueFactura() throws Exception {
        FrmStart factura = Fixture.arranca().get();
        factura.onOptionsItemSelected(new RoboMenuItem(0));
        assertEquals(FrmMenuAlmacen.class.getName(), siguiente(factura).getComponent().getClassName());

        // With fcAgeFAC set to '0', the same menu item starts nothing.
        FrmStart noFactura = arrancaCon("UPDATE AGENTES SET fcAgeFAC = '0'");
        noFactura.onOptionsItemSelected(new RoboMenuItem(0));
        assertNull(siguiente(noFactura));
    }

    @Test
    public void acercaDeYValoracion() throws Exception {
        FrmStart a = Fixture.arranca().get();
        // Menu item 1 and button8 each start a view intent, which is checked by its data string.
        a.onOptionsItemSelected(new RoboMenuItem(1));
        assertEquals("https://play.google.com/store/apps/details?id=velvonex.app", siguiente(a).getDataString());
        a.findViewById(R.id.button8).performClick();
        assertTrue(siguiente(a).getDataString().startsWith("https://www.google.com/search?q="));
    }
}
