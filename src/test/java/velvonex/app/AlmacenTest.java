/*
 * Drives the truck warehouse screens under Robolectric, from the start screen's menu through the
 * warehouse menu to each pager. menu() runs the warehouse SQL on the test database and opens
 * FrmMenuAlmacen. Each test then presses a menu button, builds the activity the recorded intent
 * names, types lines on the header page with linea(), and reads the outcome back through valor()
 * and stock(). Those read a fresh database handle, so they see only what the screens have already
 * written. prepara() stands for the round trip through the preparation screen, including handing
 * its result back to the menu.
 */
package velvonex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import velvonex.bbdd.BDPrueba;

/**
 * The truck warehouse from the start's menu "Almacén Camión": a reload (then prepared by its
 * EANs), a regularization and a preload request entered on their pagers' header pages, and the
 * stock rebuilt on the received one from the day's movements. Data: velvonex/almacen.sql (article
 * 1001 has 50 in the truck).
 */
@RunWith(RobolectricTestRunner.class)
public class AlmacenTest {
    /**
     * The article codes exactly as stored in fcAlmCod and fcReguArti, left-padded with spaces.
     * Querying with the bare "1001" would match no row, and stock() would then report 0.
     */
    private static final String LECHE = "           1001", AGUA = "           2001";

    /** The start with the warehouse rows, its menu item, and the warehouse menu it opens. */
    private static FrmMenuAlmacen menu() throws Exception {
        FrmStart inicio = Fixture.arranca().get();
        SQLiteDatabase db = Fixture.abreBD();
        // The whole SQL file is read as UTF-8 and run before the menu opens, so the warehouse
        // screens start from these rows. The handle is closed before any screen opens its own.
        BDPrueba.ejecuta(db, new String(Files.readAllBytes(Paths.get("src/test/resources/velvonex/almacen.sql")), StandardCharsets.UTF_8));
        db.close();
        // A menu item with id 0 reaches the start screen's onOptionsItemSelected. The test relies
        // on it starting the warehouse menu, whose intent is taken on the next line.
        inicio.onOptionsItemSelected(new RoboMenuItem(0));
        Intent i = shadowOf(inicio).getNextStartedActivity();
        return Robolectric.buildActivity(FrmMenuAlmacen.class, i).setup().get();
    }

    /** Presses a button of the screen and returns the screen it starts. */
    private static Intent pulsa(Activity a, int id) {
        // performClick runs the handler at once. getNextStartedActivity then removes and returns
        // the latest intent recorded on that activity, or null if the click started nothing.
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /** The pager that the menu button starts, built with the intent the button made. */
    private static <T extends FragmentActivity> T pager(FrmMenuAlmacen m, int id, Class<T> clase) {
        Intent i = pulsa(m, id);
        // The class is checked before building, so a button that starts another screen fails here
        // and not later, inside the wrong activity.
        assertEquals(clase.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(clase, i).setup().get();
    }

    /**
     * Returns the first attached fragment of the class. It throws an AssertionError naming the
     * class when the pager has not created that page.
     */
    private static <T extends Fragment> T pagina(FragmentActivity a, Class<T> clase) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (clase.isInstance(f)) return clase.cast(f);
        throw new AssertionError(clase.getSimpleName());
    }

    /** Types a line on a header page and saves it. */
    private static void linea(Fragment cab, String articulo, String cantidad, String unidades) {
        View v = cab.getView();
        ((EditText) v.findViewById(R.id.etArticulo)).setText(articulo);
        ((EditText) v.findViewById(R.id.etCantidad)).setText(cantidad);
        ((EditText) v.findViewById(R.id.etUnidades)).setText(unidades);
        // The lines are typed into the header page's three boxes before the save button, which
        // reads them when pressed.
        v.findViewById(R.id.btnGrabar).performClick();
        // Runs the work the save posted to the main thread, such as dialogs and list refreshes.
        // Without it, the asserts could run before the lines page or the dialog is updated.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the first column of the first row as text, or null when the query returns no row.
     * Callers use it for single values, counts and concatenated strings.
     */
    private static String valor(String sql) {
        SQLiteDatabase db = Fixture.abreBD();
        Cursor c = db.rawQuery(sql, null);
        String r = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        db.close();
        return r;
    }

    private static float stock(String articulo) {
        // Only the row with fcAlmDOS '0' is read. A missing row counts as 0; for example, AGUA has
        // no stock before the first reload.
        String s = valor("SELECT fdAlmCan FROM Almacen WHERE fcAlmCod = '" + articulo + "' AND fcAlmDOS = '0'");
        return s == null ? 0 : Float.parseFloat(s);
    }

    private static int lineas(FragmentActivity a, Class<? extends Fragment> pagina) {
        ListView lv = (ListView) pagina(a, pagina).getView().findViewById(R.id.lvlineasPed);
        // A lines page whose list has no adapter yet counts as 0 lines.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    @Test
    public void recargaDeDosArticulosMueveElStock() throws Exception {
        // A reload into warehouse 2 with 24 of 1001 and 12 of 2001. It should leave open header 1
        // with two unprepared lines and move the truck stock.
        FrmMenuAlmacen m = menu();
        FrmVPRecarga vp = pager(m, R.id.btnRecarga, FrmVPRecarga.class);
        FrmRecarga cab = pagina(vp, FrmRecarga.class);
        ((EditText) cab.getView().findViewById(R.id.etAlmacen)).setText("2");
        linea(cab, "1001", "24", "4");
        linea(cab, "2001", "12", "2");

        assertEquals("2", valor("SELECT fiTrasAlmaD FROM TrasCab WHERE fiTrasNum = 1 AND fcTrasEstado = '0'"));
        assertEquals("2", valor("SELECT COUNT(*) FROM TrasLin WHERE fiTralNum = 1 AND fcTralPreparada = '0'"));
        // The truck stock of 1001 goes from 50 to 50 + 24 = 74. Article 2001 has no earlier row,
        // so 0 + 12 = 12.
        assertEquals(74, stock(LECHE), 0.001);
        assertEquals(12, stock(AGUA), 0.001);
        assertEquals(2, lineas(vp, FrmLineasRecarga.class));

        // Its lines are then prepared by their EANs: the milk read, then the screen left
        Fixture.ctx().getSharedPreferences("parametros", Context.MODE_PRIVATE).edit()
                .putBoolean("LinNoTRZRec", true).putBoolean("chkAutoSinTRZ", true).commit();
        // The first preparation lists both lines and reads the milk's barcode 24 times, once for
        // each unit loaded.
        assertEquals(2, prepara(m, "8410000010012", 24));
        // Lines in line order: the milk line becomes '1' and the water line stays '0'.
        assertEquals("1|0", valor("SELECT GROUP_CONCAT(fcTralPreparada, '|') FROM (SELECT fcTralPreparada FROM TrasLin ORDER BY fiTralLin)"));
        // the next preparation lists the water alone; reading it prepares the reload
        assertEquals(1, prepara(m, "8410000010029", 12));
        // Once the water is read, both the header state and the lowest line state are '1'.
        assertEquals("1|1", valor("SELECT fcTrasEstado || '|' || MIN(fcTralPreparada) FROM TrasCab, TrasLin WHERE fiTrasNum = 1"));
        m.findViewById(R.id.btnPreparar).performClick();
        // With the reload prepared, Preparar shows a toast instead of starting the screen.
        assertEquals("No hay recarga abierta", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The menu's "Preparar" and the preparation it opens (FrmXm in FrmVPXm): a barcode read n
     * times, the screen left if still open, and its answer handed back. Returns the lines listed.
     */
    private static int prepara(FrmMenuAlmacen m, String ean, int n) {
        // Gives every data source an empty MediaInfo, so a MediaPlayer created by the screen does
        // not fail under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        Intent p = pulsa(m, R.id.btnPreparar);
        // The menu passes the open reload's number, here 1, under "Recarga".
        assertEquals(1, p.getIntExtra("Recarga", 0));
        FrmVPXm x = Robolectric.buildActivity(FrmVPXm.class, p).setup().get();
        // Lets the screen finish its posted loading so the lines list has its adapter before
        // counting.
        ShadowLooper.idleMainLooper();
        int iLineas = ((ListView) x.findViewById(R.id.lvlineas)).getAdapter().getCount();
        EditText et = x.findViewById(R.id.etEAN);
        for (int i = 0; i < n; i++) {
            et.setText(ean);
            // Each read is the barcode text followed by an Enter key down, the way the screen
            // takes a scan.
            et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        }
        // The reads may already have finished the screen. Salir is pressed only when it is still
        // open, so the result is set either way.
        if (!x.isFinishing()) x.findViewById(R.id.btnSalir).performClick();
        // Delivers the preparation's result code and intent to the menu as onActivityResult would,
        // so the menu's state is current for the next Preparar.
        shadowOf(m).receiveResult(p, shadowOf(x).getResultCode(), shadowOf(x).getResultIntent());
        return iLineas;
    }

    @Test
    public void recargaNoMezclaCargasYDescargas() throws Exception {
        FrmVPRecarga vp = pager(menu(), R.id.btnRecarga, FrmVPRecarga.class);
        FrmRecarga cab = pagina(vp, FrmRecarga.class);
        linea(cab, "1001", "24", "4");
        // The second line unloads (-5) while the first loads (+24), so the save is refused with a
        // dialog.
        linea(cab, "2001", "-5", "0");

        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("mismo signo"));
        // Only the first line reached TrasLin, and the water's stock is left untouched.
        assertEquals("1", valor("SELECT COUNT(*) FROM TrasLin"));
        assertEquals(0, stock(AGUA), 0.001);
    }

    @Test
    public void lineaAnuladaDevuelveSuStock() throws Exception {
        FrmVPRecarga vp = pager(menu(), R.id.btnRecarga, FrmVPRecarga.class);
        linea(pagina(vp, FrmRecarga.class), "1001", "24", "4");
        ListView lv = (ListView) pagina(vp, FrmLineasRecarga.class).getView().findViewById(R.id.lvlineasPed);
        // Long-presses the first line with no view, then confirms the dialog that opens.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("0", valor("SELECT COUNT(*) FROM TrasLin"));
        // Deleting the line takes back its 24, so the milk returns to the file's 50.
        assertEquals(50, stock(LECHE), 0.001);
        assertEquals(0, lv.getAdapter().getCount());
    }

    @Test
    public void regularizacionConSuConcepto() throws Exception {
        FrmVPRegula vp = pager(menu(), R.id.btnRegula, FrmVPRegula.class);
        FrmRegula cab = pagina(vp, FrmRegula.class);
        Spinner conceptos = (Spinner) cab.getView().findViewById(R.id.spConcepto);
        // ROTURA takes 3 out: 50 - 3 = 47. SOBRANTE at position 0 adds 2 to water that had none.
        conceptos.setSelection(1); // ROTURA, out of the truck
        linea(cab, "1001", "3", "0");
        conceptos.setSelection(0); // SOBRANTE, into it
        linea(cab, "2001", "2", "0");

        // The milk's regularization line as concept, sign and quantity, joined with '|'.
        assertEquals("2|S|3.0", valor("SELECT fiReguConcepto || '|' || fcReguSigno || '|' || fdReguCan FROM ReguLin WHERE fcReguArti = '" + LECHE + "'"));
        assertEquals(47, stock(LECHE), 0.001);
        assertEquals(2, stock(AGUA), 0.001);
        assertEquals(2, lineas(vp, FrmLineasRegula.class));
    }

    @Test
    public void peticionDePrecarga() throws Exception {
        FrmVPPrecarga vp = pager(menu(), R.id.btnPrecarga, FrmVPPrecarga.class);
        FrmPrecarga cab = pagina(vp, FrmPrecarga.class);
        linea(cab, "2001", "60", "10");
        // Asking again for the article rewrites its line
        linea(cab, "2001", "84", "14");

        // Asking for 2001 again leaves one row holding the later 84, still marked unsent ('0'). A
        // preload request moves no stock.
        assertEquals("1|84.0|0", valor("SELECT COUNT(*) || '|' || MAX(fdPreCan) || '|' || MAX(fcPreEnviado) FROM Precarga WHERE fcPreArti = '" + AGUA + "'"));
        assertEquals(0, stock(AGUA), 0.001);
    }

    @Test
    public void albaranDeCirculacionYSusLineas() throws Exception {
        FrmMenuAlmacen m = menu();
        Intent i = pulsa(m, R.id.btnAlbCir);
        // The menu opens the list with "historico" set.
        assertTrue(i.getBooleanExtra("historico", false));
        FrmConsAlbCir albaranes = Robolectric.buildActivity(FrmConsAlbCir.class, i).setup().get();
        assertTrue(!albaranes.findViewById(R.id.chkventas).isShown()); // FrmArtVendidos' filters, not this list's
        ListView lv = (ListView) albaranes.findViewById(R.id.listView1);
        // Long-pressing the first document sets the list's result intent. The next line feeds it
        // to the menu as an RESULT_OK answer.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        shadowOf(m).receiveResult(i, Activity.RESULT_OK, shadowOf(albaranes).getResultIntent());

        // The menu answers by starting FrmConsAlbCir again, with that document's single line in
        // "arraAlbLin".
        Intent lineas = shadowOf(m).getNextStartedActivity();
        assertEquals(FrmConsAlbCir.class.getName(), lineas.getComponent().getClassName());
        assertEquals(1, ((java.util.ArrayList<?>) lineas.getSerializableExtra("arraAlbLin")).size());
    }

    @Test
    public void regeneraElStockDelDia() throws Exception {
        FrmMenuAlmacen m = menu();
        linea(pagina(pager(m, R.id.btnRecarga, FrmVPRecarga.class), FrmRecarga.class), "2001", "12", "2");
        // The regularization keeps the spinner's first concept, SOBRANTE, so the 3 units go into
        // the truck.
        linea(pagina(pager(m, R.id.btnRegula, FrmVPRegula.class), FrmRegula.class), "1001", "3", "0"); // SOBRANTE, in

        // The utilities open it while no document has lines pending (AlmaWW empty)
        FrmUtilitarios u = Robolectric.buildActivity(FrmUtilitarios.class).setup().get();
        // The regeneration screen is opened from the utilities screen and run with its own button.
        Intent i = pulsa(u, R.id.btnRegenera);
        FrmRegenera r = Robolectric.buildActivity(FrmRegenera.class, i).setup().get();
        r.findViewById(R.id.btnRegenera).performClick();

        // the stock the back office sent (1001: 50), moved by the day's reload and regularization
        assertEquals(53, stock(LECHE), 0.001);
        // Rebuilt from the file's 50 of 1001 plus the regularization's 3, and from the reload's 12
        // of 2001, the stock matches what the movements themselves had left.
        assertEquals(12, stock(AGUA), 0.001);
    }
}
