/*
 * Walks the configuration, sync and backup screens end to end, talking over FTP and SOAP to the
 * local server the class comment names and checking the preferences, files and database rows they
 * leave. espera polls the main looper while background work runs, and comunica opens FrmComm from
 * the start screen and runs one transfer. configura fills the licence form, and envia sends the
 * day's data so the send tests can compare the dated copy with what descargaEnvio fetches from the
 * server. Results between activities are handed back with receiveResult, because Robolectric does
 * not deliver them.
 */
package velvonex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velvonex.app.Fixture.texto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import velvonex.adapters.MyFragmentPagerAdapter;
import velvonex.beans.MdShared;
import velvonex.beans.PedidosLin;

/**
 * Configuration and sync: FrmVPConfigurar's licence form, FrmComm against the back-office
 * stand-in (stubs/server: FTP 127.0.0.1:2121, SOAP 127.0.0.1:8089, already running), the backups
 * of FrmCopiaSeguridad, the image download of FrmUtilitarios and the resend of FrmReenvio. The
 * stand-in's folder is read from the system property "oficina" (default
 * stubs/server/target/oficina, as the README starts it).
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    /**
     * OFICINA is the server's working folder, read to check uploaded backups and served images.
     * ENVIO is the send file's name both in the database folder and on the server.
     */
    private static final File OFICINA = new File(System.getProperty("oficina", "stubs/server/target/oficina"));
    private static final String ENVIO = "TLXRECABC0100100.txt";

    /** Runs the main looper until the background work is done (20 s at most). */
    private static void espera(BooleanSupplier listo) throws InterruptedException {
        // The loop runs at most 1000 rounds of 20 ms, about 20 seconds. Idling the looper each
        // round runs what background threads post to the UI thread, which is often what makes
        // listo true.
        for (int i = 0; i < 1000 && !listo.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // A final check makes a timeout fail with its message instead of letting the test go on
        // with half-done work.
        assertTrue("sin respuesta a tiempo", listo.getAsBoolean());
    }

    private static SharedPreferences prefs() {
        // "parametros" is the preferences file these tests read after each screen to see what was
        // saved.
        return Fixture.ctx().getSharedPreferences("parametros", Context.MODE_PRIVATE);
    }

    private static String carpetaBD() {
        return MdShared.RutaBD(true, Fixture.ctx());
    }

    /** FrmComm as the start's Sincronización opens it, after a click on btn (its transfer). */
    private static FrmComm comunica(ActivityController<FrmStart> inicio, int btn) throws Exception {
        inicio.get().findViewById(R.id.Sincronizacion).performClick();
        Intent i = shadowOf(inicio.get()).getNextStartedActivity();
        assertEquals(FrmComm.class.getName(), i.getComponent().getClassName());
        FrmComm c = Robolectric.buildActivity(FrmComm.class, i).setup().get();
        c.findViewById(btn).performClick();
        // The transfer counts as done once its progress dialog is closed.
        espera(() -> !c.dialog.isShowing());
        return c;
    }

    private static FrmVPConfigurar configura(String licencia) {
        FrmVPConfigurar a = Robolectric.buildActivity(FrmVPConfigurar.class).setup().get();
        ShadowLooper.idleMainLooper();
        // ids and valores line up by index: licence, emitter, company, delegation, user, password,
        // both hosts, both FTP ports and the SOAP port.
        int[] ids = {R.id.etlicencia, R.id.etemisor, R.id.etempresa, R.id.etdelegacion, R.id.etusername, R.id.etpass,
                R.id.ethttp, R.id.etExterna, R.id.etpuerto, R.id.etpuertoext, R.id.etPuertoWS};
        String[] valores = {licencia, "01", "001", "00", "velvonex", "velvonex", "127.0.0.1", "127.0.0.1", "2121", "2121", "8089"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) a.findViewById(ids[i])).setText(valores[i]);
        }
        // btnsignin validates the form and saves it; the caller checks whether the screen then
        // finished.
        a.findViewById(R.id.btnsignin).performClick();
        return a;
    }

    @Test
    public void configurarGrabaLoQueLeeElArranque() throws Exception {
        ActivityController<FrmStart> inicio = Robolectric.buildActivity(FrmStart.class).setup();
        // Sync stays disabled until a licence has been configured.
        assertFalse(inicio.get().findViewById(R.id.Sincronizacion).isEnabled());
        inicio.get().findViewById(R.id.Configuracion).performClick();
        Intent iMenu = shadowOf(inicio.get()).getNextStartedActivity();
        FrmMenuConfig m = Robolectric.buildActivity(FrmMenuConfig.class, iMenu).setup().get();
        ListView lv = m.findViewById(R.id.lvMenuConfig);
        // Item 0 of the configuration menu leads to FrmUtilitarios.
        lv.performItemClick(null, 0, 0);
        assertEquals(FrmUtilitarios.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());

        // FrmUtilitarios opens the pager behind its supervisor password
        FrmVPConfigurar a = configura("ABC");
        assertTrue(a.isFinishing());
        SharedPreferences p = prefs();
        assertEquals("ABC", p.getString("licencia", ""));
        assertEquals("01", p.getString("emisor", ""));
        assertEquals("001", p.getString("empresa", ""));
        assertEquals("00", p.getString("delegacion", ""));
        assertEquals("8089", p.getString("puertoWS", ""));
        // Saving also sets sdBD and writes the emitter, followed by a newline, to usbemi.txt in
        // the database folder.
        assertTrue(p.getBoolean("sdBD", false));
        assertEquals("01\n", new String(Files.readAllBytes(new File(carpetaBD(), "usbemi.txt").toPath()), StandardCharsets.UTF_8));

        m.findViewById(R.id.btnSalir).performClick();
        // Leaving the menu hands its result to the start screen, which rereads the licence and
        // enables sync. Sales stay disabled because no database has been received yet.
        shadowOf(inicio.get()).receiveResult(iMenu, shadowOf(m).getResultCode(), null);
        assertEquals("ABC", FrmStart.cshLicencia);
        assertEquals("(ABC) Emisor 01  Ver(3.7)", texto(inicio.get(), R.id.tvInf));
        assertTrue(inicio.get().findViewById(R.id.Sincronizacion).isEnabled());
        assertFalse(inicio.get().findViewById(R.id.Ventas).isEnabled());
    }

    @Test
    public void configurarRechazaUnaLicenciaDeOtraLongitud() throws Exception {
        Robolectric.buildActivity(FrmStart.class).setup();
        FrmVPConfigurar a = configura("AB");
        // A two-character licence is refused: the screen stays open, nothing is saved, and focus
        // goes back to the licence field.
        assertFalse(a.isFinishing());
        assertEquals("", prefs().getString("licencia", ""));
        assertTrue(a.findViewById(R.id.etlicencia).hasFocus());
        // the emitter is read as a number when focus leaves it: a letter typed there is not taken
        EditText emisor = a.findViewById(R.id.etemisor);
        emisor.requestFocus();
        // The cursor is put at the end so the key would be appended, which would give 01A if the
        // letter were kept.
        emisor.setSelection(emisor.length());
        emisor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        emisor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        a.findViewById(R.id.etempresa).requestFocus();
        // Moving focus away drops the letter, and the field keeps 01.
        assertEquals("01", emisor.getText().toString());
    }

    @Test
    public void ajustesExigenDatosDelDiaParaVender() throws Exception {
        ActivityController<FrmStart> inicio = Fixture.arranca();
        // An old FECHABD marks the device data as out of date.
        prefs().edit().putString("FECHABD", "20200101").commit();
        // FrmUtilitarios' menu opens the settings behind its supervisor password
        FrmSettings a = Robolectric.buildActivity(FrmSettings.class).setup().get();
        ShadowLooper.idleMainLooper();
        // chkReciFich, rbNopermite and ok save ReciFich as true and rbpregunta as false, and the
        // settings pager moves to its second page.
        a.findViewById(R.id.chkReciFich).performClick();
        a.findViewById(R.id.rbNopermite).performClick();
        a.findViewById(R.id.btnok).performClick();
        assertTrue(prefs().getBoolean("ReciFich", false));
        assertFalse(prefs().getBoolean("rbpregunta", true));
        assertEquals(1, a.pager.getCurrentItem());

        inicio.get().findViewById(R.id.Ventas).performClick();
        // Sales start nothing; a dialog asks for the data to be updated first.
        assertNull(shadowOf(inicio.get()).getNextStartedActivity());
        assertEquals("Debe actualizar los datos", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMsj1)).getText().toString());
    }

    @Test
    public void sincronizarRecibeLaBDConLaQueAbrenVentasYAlmacen() throws Exception {
        // These are the settings that ajustesExigenDatosDelDiaParaVender saves, with an old
        // database date, so sales stay disabled until data are received.
        Fixture.configura().edit().putBoolean("ReciFich", true).putBoolean("rbpregunta", false)
                .putString("FECHABD", "20200101").commit();
        ActivityController<FrmStart> inicio = Robolectric.buildActivity(FrmStart.class).setup();
        assertFalse(inicio.get().findViewById(R.id.Ventas).isEnabled());

        FrmComm c = comunica(inicio, R.id.btnRecibir);
        assertTrue(Fixture.ficheroBD().exists());
        // Once the database is received, FECHABD becomes today's date in yyyyMMdd form.
        assertEquals(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()), prefs().getString("FECHABD", ""));
        c.findViewById(R.id.btnSalir).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());

        // The start screen gets the result under the Intent FrmComm was started with, then shows
        // the company and enables sales.
        shadowOf(inicio.get()).receiveResult(c.getIntent(), Activity.RESULT_OK, null);
        assertEquals("(001)DISTRIBUCIONES NORTE SL", texto(inicio.get(), R.id.tvIniEmp));
        assertTrue(inicio.get().findViewById(R.id.Ventas).isEnabled());
        inicio.get().findViewById(R.id.Ventas).performClick();
        Intent iVentas = shadowOf(inicio.get()).getNextStartedActivity();
        assertEquals(FrmVPVentas.class.getName(), iVentas.getComponent().getClassName());

        // On the received data: the route's first client chosen, the sales pager's three pages
        FrmVPVentas vp = Robolectric.buildActivity(FrmVPVentas.class, iVentas).setup().get();
        ViewPager pager = vp.findViewById(R.id.pager);
        pager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        MyFragmentPagerAdapter paginas = (MyFragmentPagerAdapter) pager.getAdapter();
        ExpandableListView ruta = paginas.getItem(0).getView().findViewById(R.id.expandableListView1);
        ruta.expandGroup(0);
        // A child row is clicked by its flat position; group 0 is expanded first so
        // getFlatListPosition can find its child 0.
        ruta.performItemClick(null, ruta.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        // Choosing the client moves the pager to page 1, which shows that client.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("101/000 ULTRAMARINOS LOPEZ SL", ((TextView) paginas.getItem(1).getView().findViewById(R.id.tvCliente)).getText().toString());
        // a new sale: its entry page offers the back office's promotion groupings, with their articles
        paginas.getItem(1).getView().findViewById(R.id.btnVenta).performClick();
        FrmVPArtVenta doc = Robolectric.buildActivity(FrmVPArtVenta.class, shadowOf(vp).getNextStartedActivity()).setup().get();
        ListView agrupaciones = ((MyFragmentPagerAdapter) ((ViewPager) doc.findViewById(R.id.pager)).getAdapter()).getItem(0)
                .getView().findViewById(R.id.lvAgrupaciones);
        assertEquals(2, agrupaciones.getAdapter().getCount());
        // Clicking the first grouping opens a dialog that lists its two articles.
        shadowOf(agrupaciones).performItemClick(0);
        assertEquals(2, ((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getAdapter().getCount());
        pager.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
        assertFalse(vp.isFinishing());
        // the client sheet: the back office's notes with their dates, in the list and on the web page
        View hoja = paginas.getItem(2).getView();
        hoja.findViewById(R.id.Button8).performClick();
        ListView notas = Robolectric.buildActivity(FrmNotas.class, shadowOf(vp).getNextStartedActivity()).setup().get()
                .findViewById(R.id.lvNotas);
        View nota = notas.getAdapter().getView(0, null, notas);
        assertTrue(texto(nota, R.id.tvFecha).matches("\\d\\d/\\d\\d/\\d{4}"));
        hoja.findViewById(R.id.Button7).performClick();
        // Spaces in the address are escaped so URL can open it, and the page is then fetched from
        // the server directly.
        String web = shadowOf(vp).getNextStartedActivity().getStringExtra("Direccion").replace(" ", "%20");
        try (InputStream in = new URL(web).openStream()) {
            String pagina = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The page must hold the note's date as the list formats it, next to the time
            // 12:40:00.
            assertTrue(pagina, pagina.contains("<td>" + texto(nota, R.id.tvFecha) + "</td><td>12:40:00</td>"));
        }
        // its statistics: the traced 2001's purchase and the lots it received
        hoja.findViewById(R.id.button3).performClick();
        FrmEstadisticas est = Robolectric.buildActivity(FrmEstadisticas.class, shadowOf(vp).getNextStartedActivity()).setup().get();
        ListView lvEst = est.findViewById(R.id.listView1);
        // Row 1 of the statistics is clicked with its own view, which opens the purchases and,
        // from there, the lots.
        lvEst.performItemClick(lvEst.getAdapter().getView(1, null, lvEst), 1, 0);
        FrmEstadisticas2 compras = Robolectric.buildActivity(FrmEstadisticas2.class, shadowOf(est).getNextStartedActivity()).setup().get();
        compras.findViewById(R.id.btnLotes).performClick();
        ListView lotes = Robolectric.buildActivity(FrmEstadisticas2Det.class, shadowOf(compras).getNextStartedActivity()).setup().get()
                .findViewById(R.id.listView1);
        assertEquals(2, lotes.getAdapter().getCount());
        assertEquals("L2412", texto(lotes.getAdapter().getView(0, null, lotes), R.id.tvLote));

        // and the warehouse menu's pages
        inicio.get().onOptionsItemSelected(new RoboMenuItem(0));
        FrmMenuAlmacen m = Robolectric.buildActivity(FrmMenuAlmacen.class, shadowOf(inicio.get()).getNextStartedActivity()).setup().get();
        for (int id : new int[] {R.id.btnRecarga, R.id.btnPrecarga, R.id.btnRegula, R.id.btnInventario, R.id.btnGastos,
                R.id.btnPreparar, R.id.btnAlbCir}) {
            m.findViewById(id).performClick();
            Intent i = shadowOf(m).getNextStartedActivity();
            // Each button's screen is built from the class named in its Intent, so the loop never
            // names the activities.
            Activity a = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
            ViewPager p = a.findViewById(R.id.pager);
            // Screens without a pager are only checked not to finish. On those with one, every
            // page is selected in turn.
            for (int n = 0; p != null && n < p.getAdapter().getCount(); n++) {
                p.setCurrentItem(n);
                ShadowLooper.idleMainLooper();
                assertEquals(n, p.getCurrentItem());
            }
            assertFalse(i.getComponent().getClassName(), a.isFinishing());
        }
    }

    /** The send file as the server keeps it. */
    private static String descargaEnvio() throws Exception {
        FTPClient ftp = new FTPClient();
        ftp.connect("127.0.0.1", 2121);
        assertTrue(ftp.login("velvonex", "velvonex"));
        // Binary mode leaves the bytes as stored, so the text can be compared with the local copy;
        // passive mode has the client open the data connection.
        ftp.setFileType(FTP.BINARY_FILE_TYPE);
        ftp.enterLocalPassiveMode();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(ftp.retrieveFile(ENVIO, out));
        ftp.logout();
        ftp.disconnect();
        // The file is decoded as UTF-8, the same charset the tests use to read the local copy.
        return out.toString("UTF-8");
    }

    /** The start on the day's work of velvonex/config.sql, sent by FrmComm. Returns the dated copy. */
    private static File envia() throws Exception {
        FrmComm c = comunica(Fixture.arranca("velvonex/config.sql"), R.id.btnEnviar);
        // After an upload, the send file is no longer in the database folder and exactly one copy
        // remains in Copias.
        assertFalse(new File(carpetaBD(), ENVIO).exists());
        File[] copias = new File(carpetaBD(), "Copias").listFiles();
        assertEquals(1, copias.length);
        assertTrue(copias[0].getName().matches("00100\\d{12}\\.TXT"));
        return copias[0];
    }

    @Test
    public void enviarSubeElFicheroConLosPedidosYCobros() throws Exception {
        File copia = envia();
        String envio = descargaEnvio();
        // The uploaded file must equal the dated copy once both are read as UTF-8.
        assertEquals(new String(Files.readAllBytes(copia.toPath()), StandardCharsets.UTF_8), envio);
        // The send is fixed-width. Section headings start with ***, and each record is read at
        // fixed offsets, with amounts parsed by StringToFloat.
        String[] l = envio.split("\n");
        assertEquals("***PedidosCab", l[0]);
        // Order header: its code, the client's fiscal name and a total of 100.
        assertEquals("PV2026000001", l[1].substring(0, 40).trim());
        assertEquals("BAR LA PLAZA SL", l[1].substring(110, 160).trim());
        assertEquals(100f, MdShared.StringToFloat(l[1].substring(375, 389)), 0.001);
        assertEquals("***PedidosLin", l[2]);
        // Order lines for articles 1001 and 2001, the first at 50. After them come the tax line at
        // 21 and the lot L2612 of the traced line.
        assertEquals("           1001", l[3].substring(71, 86));
        assertEquals(50f, MdShared.StringToFloat(l[3].substring(170, 184)), 0.001);
        assertEquals("           2001", l[4].substring(71, 86));
        assertEquals("***PedidosIva", l[5]);
        assertEquals(21f, MdShared.StringToFloat(l[6].substring(179, 193)), 0.001);
        assertEquals("***PedLinTRZ", l[7]);
        assertEquals("L2612", l[8].substring(71, 91).trim());
        assertEquals("***Cobros", l[9]);
        // The collection of FA/2025/101 is the last record before ***Fin.
        assertEquals("FA/2025/101", l[10].substring(35, 74).trim());
        assertEquals("***Fin", l[11]);
        // the open order (no code yet) stays on the device for a later send
        SQLiteDatabase db = Fixture.abreBD();
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "PEDIDOSCAB"));
        db.close();
    }

    @Test
    public void reenvioRegeneraElFicheroYVerReenvioLoLee() throws Exception {
        File copia = envia();
        FrmReenvio r = Robolectric.buildActivity(FrmReenvio.class).setup().get();
        r.findViewById(R.id.btverreenvio).performClick();
        Intent iVer = shadowOf(r).getNextStartedActivity();
        // The view button names the copy that envia left.
        assertEquals(copia.getName(), iVer.getStringExtra("nombreFichero"));

        // Past the supervisor password, which shows the button
        r.findViewById(R.id.btnok).setVisibility(View.VISIBLE);
        // Confirming with btAceptar writes the copy back as the send file, byte for byte the same.
        Fixture.respondeDialogo(r.findViewById(R.id.btnok), R.id.btAceptar);
        assertArrayEquals(Files.readAllBytes(copia.toPath()), Files.readAllBytes(new File(carpetaBD(), ENVIO).toPath()));

        FrmVerReenvio v = Robolectric.buildActivity(FrmVerReenvio.class, iVer).setup().get();
        assertEquals(2, ((ListView) v.findViewById(R.id.lvverpedidos)).getAdapter().getCount());
        // Read from the copy: 120.50 collected and 121.00 in documents.
        assertEquals("120.50", texto(v, R.id.etCobrado));
        assertEquals("121.00", texto(v, R.id.etDocumentos));
        SQLiteDatabase db = Fixture.abreBD();
        // Ordered by fcTipo descending, the D row comes before the C row; the D row carries 121 in
        // total and 100 in cash.
        try (Cursor cur = db.rawQuery("SELECT fcTipo, fdTotal, fdEfectivo FROM TMPREENVIO ORDER BY fcTipo DESC", null)) {
            assertTrue(cur.moveToFirst());
            assertEquals("D", cur.getString(0));
            assertEquals(121f, cur.getFloat(1), 0.001);
            assertEquals(100f, cur.getFloat(2), 0.001);
            assertTrue(cur.moveToNext());
            assertEquals("C", cur.getString(0));
        }
        db.close();

        // the order's lines read back with the quantity, price and discount entered
        ((ListView) v.findViewById(R.id.lvverpedidos)).performItemClick(null, 0, 0);
        FrmVerLinReenvio lin = Robolectric.buildActivity(FrmVerLinReenvio.class, shadowOf(v).getNextStartedActivity()).setup().get();
        ListView lvLin = lin.findViewById(R.id.lvlineasPed);
        assertEquals(2, lvLin.getAdapter().getCount());
        // The second line reads back as entered: 125 units at 0.25 with a discount of 20.
        PedidosLin agua = (PedidosLin) lvLin.getAdapter().getItem(1);
        assertEquals(125f, agua.getCan(), 0.001);
        assertEquals(0.25f, agua.getPrecio(), 0.001);
        assertEquals(20f, agua.getDto(), 0.001);
    }

    @Test
    public void copiaAutomaticaSubeLaBDPorElServicioWeb() throws Exception {
        // a send that reached the server starts it
        FrmComm envio = comunica(Fixture.arranca("velvonex/config.sql"), R.id.btnEnviar);
        // A send that reaches the server starts FrmCopiaSeguridad next.
        Intent iCopia = shadowOf(envio).getNextStartedActivity();
        assertEquals(FrmCopiaSeguridad.class.getName(), iCopia.getComponent().getClassName());
        prefs().edit().putBoolean("GoogleDrive", true).commit();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File recibida = new File(OFICINA, "ANDROIDCOPIAS/ABC/1BDMOVABC0100100.db");
        // The received backup is deleted first, so finding it later proves that this run uploaded
        // it.
        recibida.delete();
        FrmCopiaSeguridad s = Robolectric.buildActivity(FrmCopiaSeguridad.class, iCopia).setup().get();
        // The backup runs by itself and ends by starting FrmComm with copiaGD set.
        espera(() -> shadowOf(s).peekNextStartedActivity() != null);
        Intent iComm = shadowOf(s).getNextStartedActivity();
        assertTrue(iComm.getBooleanExtra("copiaGD", false));
        // A local copy is kept as bak1 before the upload.
        assertTrue(new File(carpetaBD(), "Copias/BDMOVABC0100100.db.bak1").exists());

        FrmComm c = Robolectric.buildActivity(FrmComm.class, iComm).setup().get();
        espera(c::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        // The file on the server must equal the device database byte for byte.
        assertArrayEquals(Files.readAllBytes(Fixture.ficheroBD().toPath()), Files.readAllBytes(recibida.toPath()));
        shadowOf(s).receiveResult(iComm, Activity.RESULT_OK, null);
        // Once given FrmComm's OK result, the backup screen finishes.
        assertTrue(s.isFinishing());
    }

    @Test
    public void copiaLocalRotaLasNueveCopias() throws Exception {
        Fixture.arranca();
        File copias = new File(carpetaBD(), "Copias");
        copias.mkdirs();
        // Nine numbered copies, each with its own text, fill every slot.
        for (int i = 1; i <= 9; i++) {
            Files.write(new File(copias, "BDMOVABC0100100.db.bak" + i).toPath(), ("copia " + i).getBytes(StandardCharsets.UTF_8));
        }
        Intent i = new Intent(Fixture.ctx(), FrmCopiaSeguridad.class).putExtra("auto", false);
        FrmCopiaSeguridad s = Robolectric.buildActivity(FrmCopiaSeguridad.class, i).setup().get();
        s.findViewById(R.id.btnIniciar).performClick();
        espera(() -> !s.dialog.isShowing());
        // Each copy moves down one slot: bak2's text is now in bak1 and bak9's in bak8, bak9 holds
        // the current database, and the old bak1 is gone, so nine files remain.
        assertEquals("copia 2", new String(Files.readAllBytes(new File(copias, "BDMOVABC0100100.db.bak1").toPath()), StandardCharsets.UTF_8));
        assertEquals("copia 9", new String(Files.readAllBytes(new File(copias, "BDMOVABC0100100.db.bak8").toPath()), StandardCharsets.UTF_8));
        assertArrayEquals(Files.readAllBytes(Fixture.ficheroBD().toPath()),
                Files.readAllBytes(new File(copias, "BDMOVABC0100100.db.bak9").toPath()));
        assertEquals(9, copias.list().length);
    }

    @Test
    public void copiaPorCorreoAdjuntaLaCopiaPorElProveedorDeLaApp() throws Exception {
        // The device's shared storage holds its public folders (Robolectric keeps them apart)
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        Fixture.arranca();
        Intent i = new Intent(Fixture.ctx(), FrmCopiaSeguridad.class).putExtra("auto", false);
        FrmCopiaSeguridad s = Robolectric.buildActivity(FrmCopiaSeguridad.class, i).setup().get();
        s.findViewById(R.id.btnCorreo).performClick();
        espera(() -> !s.dialog.isShowing());
        // The started Intent is a chooser, and the ACTION_SEND it wraps is read from EXTRA_INTENT.
        Intent correo = shadowOf(s).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, correo.getAction());
        android.net.Uri adjunto = correo.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment is a content Uri from the app's provider, pointing at bak1 in the
        // CopiasCorreo folder.
        assertEquals("velvonex.app.provider", adjunto.getAuthority());
        assertTrue(adjunto.getPath().endsWith("/MiBaseDeDatos/CopiasCorreo/BDMOVABC0100100.db.bak1"));
    }

    @Test
    public void utilitariosDescarganLasImagenesPorFTP() throws Exception {
        Fixture.arranca();
        FrmUtilitarios u = Robolectric.buildActivity(FrmUtilitarios.class).setup().get();
        View descarga = u.findViewById(R.id.btnDescarga);
        assertFalse(descarga.isShown()); // the download's controls show with their panel only
        // btnImagenes shows the panel that holds the download button and chkInterna.
        u.findViewById(R.id.btnImagenes).performClick();
        assertTrue(descarga.isShown() && u.findViewById(R.id.chkInterna).isShown());
        // chkInterna is ticked before the download starts.
        u.findViewById(R.id.chkInterna).performClick();
        descarga.performClick();
        View panel = u.findViewById(R.id.lyimagenes);
        // The panel is hidden once the download has finished.
        espera(() -> panel.getVisibility() == View.GONE);
        assertFalse(descarga.isShown());
        // The images are stored under MiBaseDeDatos/Pictures in the public Downloads folder.
        File imagenes = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "MiBaseDeDatos/Pictures");
        String[] servidas = new File(OFICINA, "ftp/imagenes").list();
        assertNotNull(servidas);
        assertTrue(servidas.length > 0);
        for (String n : servidas) {
            // The server must serve at least one image, and each one must arrive with the same
            // length.
            assertEquals(new File(OFICINA, "ftp/imagenes/" + n).length(), new File(imagenes, n).length());
        }
    }
}
