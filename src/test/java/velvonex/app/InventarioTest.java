/*
 * Drives the truck inventory entry, the expense screen and the reload preparation screen under
 * Robolectric. It then checks what each screen wrote to the app's SQLite database by querying it
 * directly through uno. Each test loads its data with Fixture.arranca before building its
 * activity. After any click or key that posts work, the main looper is idled so the screen's
 * handlers have run before views or tables are read. The inventory test also builds FrmStart and
 * FrmComm: Ventas is refused once the entry is saved and opens again after a reception leaves
 * INVENTA empty.
 */
package velvonex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The truck's inventory entry (FrmVPInvEnt) and the start's gate that it closes, the day's
 * expenses (FrmVPGastos), and the preparation of a reload's lines by EAN and lot (FrmXm in
 * FrmVPXm); data in velvonex/inventario.sql.
 */
@RunWith(RobolectricTestRunner.class)
public class InventarioTest {
    /**
     * Article codes padded with spaces to fifteen characters, the form the queries compare
     * fcInvArti and fcTRZCodigo against; SQL equality means a trimmed code would find no row.
     */
    private static final String QUESO = "           3001", ACEITE = "           3002";

    /**
     * Returns the first column of the first row as text, or null when the query yields no rows,
     * which the tests use to assert that a table is empty; each call opens and closes its own
     * connection.
     */
    private static String uno(String sql) {
        SQLiteDatabase db = Fixture.abreBD();
        Cursor c = db.rawQuery(sql, null);
        String r = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        db.close();
        return r;
    }

    /**
     * The click is followed by idling the main looper so that toasts, saves and page changes
     * posted by the handler have happened before the caller asserts.
     */
    private static void pulsa(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Only sets the text, without idling: the field is read when a later button is pressed.
     */
    private static void escribe(Activity a, int id, String texto) {
        ((EditText) a.findViewById(id)).setText(texto);
    }

    /** Ventas on the start screen: the activity it opens, or null (and the notice it showed). */
    private static Intent ventas(FrmStart s, String[] aviso) throws Exception {
        // When a notice is expected, the click opens a dialog that is answered with btAceptar, and
        // its tvMsj1 text is copied into aviso[0]; with a null array the click goes straight
        // through.
        if (aviso != null) {
            Dialog d = Fixture.respondeDialogo(s.findViewById(R.id.Ventas), R.id.btAceptar);
            aviso[0] = ((TextView) d.findViewById(R.id.tvMsj1)).getText().toString();
        } else {
            s.findViewById(R.id.Ventas).performClick();
        }
        // A null result means the click started no activity, which is how a refused Ventas shows
        // here.
        return shadowOf(s).getNextStartedActivity();
    }

    @Test
    public void inventarioCierraVentasHastaEnviarlo() throws Exception {
        Fixture.arranca("velvonex/inventario.sql");
        Intent i = new Intent(Fixture.ctx(), FrmVPInvEnt.class);
        // Extras as the screen's caller passes them; the activity is built with them before setup
        // runs.
        i.putExtra("DOS", "1");
        i.putExtra("DeciCan", 2);
        i.putExtra("TipoTRZ", "0");
        FrmVPInvEnt a = Robolectric.buildActivity(FrmVPInvEnt.class, i).setup().get();
        ShadowLooper.idleMainLooper();
        // the oil is in the truck's stock: picked from the list and counted
        ListView lv = a.findViewById(R.id.lvExistencias);
        // Row 0 of the stock list is clicked, and the next assertion confirms that it is the oil.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertTrue(((TextView) a.findViewById(R.id.tvArticulo)).getText().toString().contains("ACEITE OLIVA 1L"));
        escribe(a, R.id.etCantidad, "8");
        pulsa(a, R.id.btnGrabar);
        // printf gives two decimals, so the comparison does not depend on whether the 8 was stored
        // as an integer or a real; only the oil's row with fiInvPress 1 is checked.
        assertEquals("8.00", uno("SELECT printf('%.2f', fdInvCan) FROM INVENTA WHERE fcInvArti = '" + ACEITE + "' AND fiInvPress = 1"));
        // Saving moves the pager to page 1.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());

        FrmStart s = Robolectric.buildActivity(FrmStart.class).setup().get();
        String[] aviso = new String[1];
        // The entry just saved blocks sales: no activity starts and the notice text is captured.
        assertNull(ventas(s, aviso));
        assertEquals("Entrada de inventario recogida", aviso[0]);

        // once sent, Sincronización receives the back office's database, without the inventory: sales open
        s.findViewById(R.id.Sincronizacion).performClick();
        Intent iComm = shadowOf(s).getNextStartedActivity();
        assertEquals(FrmComm.class.getName(), iComm.getComponent().getClassName());
        FrmComm c = Robolectric.buildActivity(FrmComm.class, iComm).setup().get();
        c.findViewById(R.id.btnRecibir).performClick();
        // The reception finishes outside the main looper, so the loop sleeps 20 ms and idles the
        // looper up to 1000 times, about 20 seconds, until the progress dialog closes; the
        // assertFalse that follows turns a timeout into a failure.
        for (int n = 0; n < 1000 && c.dialog.isShowing(); n++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(c.dialog.isShowing());
        c.findViewById(R.id.btnSalir).performClick();
        // Robolectric does not carry results between activities by itself, so FrmComm's result
        // code is handed to FrmStart's onActivityResult by hand.
        shadowOf(s).receiveResult(iComm, shadowOf(c).getResultCode(), null);
        // uno returns null because the received database has no INVENTA rows.
        assertNull(uno("SELECT fcInvArti FROM INVENTA"));
        assertEquals(FrmVPVentas.class.getName(), ventas(s, null).getComponent().getClassName());
    }

    @Test
    public void lineaDeGasto() throws Exception {
        // No SQL file here; the default data suffice for an expense.
        Fixture.arranca();
        FrmVPGastos a = Robolectric.buildActivity(FrmVPGastos.class).setup().get();
        ShadowLooper.idleMainLooper();
        escribe(a, R.id.etDes, "GASOIL");
        escribe(a, R.id.etImporte, "50");
        // With cash 60 against an amount of 50 the save is refused with a toast, and INCDAY stays
        // empty.
        escribe(a, R.id.etEfectivo, "60");
        pulsa(a, R.id.btnGrabar);
        assertEquals("Importe incorrecto", ShadowToast.getTextOfLatestToast());
        assertNull(uno("SELECT fiDayOrd FROM INCDAY"));

        escribe(a, R.id.etEfectivo, "20");
        pulsa(a, R.id.btnGrabar);
        // The columns are joined with '|' so the whole stored row is checked in one comparison;
        // order 1 shows it is the first line of the day, and the amounts appear with two decimals.
        assertEquals("1|0|GASOIL|2|50.00|20.00|5", uno("SELECT fiDayOrd || '|' || fiDayInc || '|' || fcDayDes || '|' || fcDaySig"
                + " || printf('|%.2f|%.2f|', fdDayImp, fdDayEfe) || fiDayAge FROM INCDAY"));
        assertEquals(1, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
        // The expense of 50 counts against the total, which therefore shows -50.00.
        assertEquals("-50.00", ((TextView) a.findViewById(R.id.tvTot)).getText().toString());
    }

    /** The preparation of reload 7, as its caller opens it. */
    private static FrmVPXm preparaRecarga() throws Exception {
        Fixture.arranca("velvonex/inventario.sql");
        // the alarm's sound, which Robolectric's player plays only when it knows the media
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        Intent i = new Intent(Fixture.ctx(), FrmVPXm.class);
        i.putExtra("UsuVar", "00000000000000000000000000000000000000000000000000");
        i.putExtra("Recarga", 7);
        i.putExtra("SinPrepa", false);
        // Reload 7 is opened with preparation required (SinPrepa false) and the looper is idled so
        // its line list is loaded before returning.
        FrmVPXm a = Robolectric.buildActivity(FrmVPXm.class, i).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    private static void lee(Activity a, String codigo) {
        EditText et = a.findViewById(R.id.etEAN);
        et.setText(codigo);
        // The lookup runs on the Enter key, so the code is set and Enter is dispatched; the idle
        // lets the dialog or toast it causes appear.
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void preparacionConEanYLote() throws Exception {
        FrmVPXm a = preparaRecarga();
        // Reload 7 has one line before anything is read.
        assertEquals(1, ((ListView) a.findViewById(R.id.lvlineas)).getAdapter().getCount());
        // EAN-128: the cheese's GTIN (01) and its lot (10); five of them
        lee(a, "0108410000030010" + "10L123");
        // The dialog opened by the read comes prefilled with lot L123, taken from the part after
        // the (10) prefix.
        Dialog ean = ShadowDialog.getLatestDialog();
        assertEquals("L123", ((EditText) ean.findViewById(R.id.etLote)).getText().toString());
        ((EditText) ean.findViewById(R.id.etCantidad)).setText("5");
        ean.findViewById(R.id.btnAceptar).performClick();
        ShadowLooper.idleMainLooper();
        // the lots of the line: the one read covers it
        Dialog trz = ShadowDialog.getLatestDialog();
        // The five units read cover the whole line, so nothing is left pending.
        assertTrue(((TextView) trz.findViewById(R.id.tvPendiente)).getText().toString().contains("Pendiente 0"));
        trz.findViewById(R.id.btnAceptar).performClick();
        ShadowLooper.idleMainLooper();

        // Once its lots cover it, the line is marked prepared with "1".
        assertEquals("1", uno("SELECT fcTralPreparada FROM TRASLIN WHERE fiTralNum = 7 AND fiTralLin = 1"));
        assertEquals("L123|5.00", uno("SELECT TRIM(fcTrzlLote) || printf('|%.2f', fdTrzlCan) FROM TRASLINTRZ WHERE fiTrzlCod = 7 AND fiTrzlLin = 1"));
        // reload 7 loads the truck: its lot goes in, as the line's quantity did
        assertEquals("25.00", uno("SELECT printf('%.2f', fdTrzCan) FROM ALMACENTRZ WHERE fcTRZCodigo = '" + QUESO + "' AND TRIM(fcTrzLote) = 'L123'"));
        // With its only line prepared, the screen finishes by itself and returns Resultado OK.
        assertTrue(a.isFinishing());
        assertEquals("OK", shadowOf(a).getResultIntent().getStringExtra("Resultado"));

        // the line's lots, as the reload's lines page opens them
        Intent l = new Intent(Fixture.ctx(), FrmListaTraTRZ.class);
        l.putExtra("Recarga", 7);
        l.putExtra("Linea", 1);
        l.putExtra("Descripcion", "QUESO CURADO 1KG");
        l.putExtra("Decican", 2);
        l.putExtra("Opci", "1");
        // The looper is idled after setup so the lot list is filled before its first row is read.
        ListView lotes = Robolectric.buildActivity(FrmListaTraTRZ.class, l).setup().get().findViewById(R.id.listView1);
        ShadowLooper.idleMainLooper();
        assertEquals("L123", ((TextView) lotes.getChildAt(0).findViewById(R.id.tvLote)).getText().toString());
    }

    @Test
    public void eanDesconocidoRechazado() throws Exception {
        FrmVPXm a = preparaRecarga();
        // An EAN-13 matching no article: a toast, the line left unprepared ("0") and the screen
        // still open.
        lee(a, "8410000099999");
        assertEquals("Artículo inexistente", ShadowToast.getTextOfLatestToast());
        assertEquals("0", uno("SELECT fcTralPreparada FROM TRASLIN WHERE fiTralNum = 7"));
        assertFalse(a.isFinishing());
    }
}
