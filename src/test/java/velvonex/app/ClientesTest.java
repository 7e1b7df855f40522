/*
 * Reaches the client sheet the way a user does: the start screen, Ventas, client 101 picked on
 * FrmVPVentas' page 1, then page 2, which is the FrmVentas2 sheet. hojaCliente() first loads
 * clientes.sql into the test database. From the sheet, the abre() overloads press a button, check
 * which activity it started and build it. Most tests then read the texts shown; the rest check
 * rows written to DEPOCLI or WEBNOTAS, the notes pages, or the page the web view loads.
 */
package velvonex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velvonex.app.Fixture.texto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import velvonex.adapters.MyFragmentPagerAdapter;
import velvonex.bbdd.BDPrueba;
import velvonex.beans.AvisosWeb;
import velvonex.beans.ArtiCondi;
import velvonex.beans.EEOportunidades;
import velvonex.beans.MdShared;

/**
 * The client sheet (FrmVentas2) and the screens it opens: the client's information, with the
 * equipment lent and the goods deposited, notes and the back office's notifications, the web
 * notes page, credit risk and special conditions. FrmVentas2 is FrmVPVentas' page 2, reached from
 * the start's Ventas with the client picked on page 1.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientesTest {
    /**
     * The client code as stored, left-padded with spaces. It is used both as a query argument and
     * inside the expected web address.
     */
    private static final String CLIENTE = "       101";

    /**
     * The start, client 101's rows (velvonex/clientes.sql), then Ventas: the client picked on the
     * sales pager's page 1, and page 2, which the pager loads with it.
     */
    private static FrmVentas2 hojaCliente() throws Exception {
        FrmStart inicio = Fixture.arranca().get();
        SQLiteDatabase db = Fixture.abreBD();
        // The client rows are added before Ventas is pressed, so the sales pager's client list
        // already shows client 101.
        BDPrueba.ejecuta(db, new String(Files.readAllBytes(Paths.get("src/test/resources/velvonex/clientes.sql")), StandardCharsets.UTF_8));
        db.close();
        inicio.findViewById(R.id.Ventas).performClick();
        Intent i = shadowOf(inicio).getNextStartedActivity();
        assertEquals(FrmVPVentas.class.getName(), i.getComponent().getClassName());
        ViewPager pager = Robolectric.buildActivity(FrmVPVentas.class, i).setup().get().findViewById(R.id.pager);
        MyFragmentPagerAdapter paginas = (MyFragmentPagerAdapter) pager.getAdapter();
        View v = paginas.getItem(1).getView();
        // Picks the first client row on page 1. The next line checks that the page now shows
        // client 101.
        shadowOf((ListView) v.findViewById(R.id.lvClientes)).performItemClick(0);
        assertEquals("101/000 ULTRAMARINOS LOPEZ SL", ((TextView) v.findViewById(R.id.tvCliente)).getText().toString());
        // Moving to page 2 brings up the client sheet. Its fragment is then taken from the same
        // adapter.
        pager.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
        return (FrmVentas2) paginas.getItem(2);
    }

    /** Presses a button of a screen and builds the screen it starts. */
    private static <T extends Activity> T abre(Activity origen, int idBoton, Class<T> pantalla) {
        return abre(origen, origen.findViewById(idBoton), pantalla);
    }

    /** Presses a button of the client sheet (other pages of the pager share some ids). */
    private static <T extends Activity> T abre(FrmVentas2 hoja, int idBoton, Class<T> pantalla) {
        // The button is looked up in the sheet fragment's own view, because activity-wide lookup
        // could find another page's view with the same id.
        return abre(hoja.getActivity(), hoja.getView().findViewById(idBoton), pantalla);
    }

    private static <T extends Activity> T abre(Activity origen, View boton, Class<T> pantalla) {
        boton.performClick();
        Intent i = shadowOf(origen).getNextStartedActivity();
        // Checks that the button started the expected screen before building it, so a wrong id
        // fails here.
        assertEquals(pantalla.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(pantalla, i).setup().get();
    }

    private static FrmInfoCli infoCliente() throws Exception {
        return abre(hojaCliente(), R.id.btninfo, FrmInfoCli.class);
    }

    @Test
    public void fichaMuestraLosDatosDelCliente() throws Exception {
        FrmVentas2 hoja = hojaCliente();
        // the sheet's phones, each with its panel (a tap dials it): the second ones are blank
        View h = hoja.getView();
        // isShown needs the view and all its ancestors visible. The first phone's label and panel
        // must both show, and with blank second phones neither of their views is shown.
        assertTrue(h.findViewById(R.id.tlf1).isShown() && h.findViewById(R.id.tlfENT1).isShown());
        assertFalse(h.findViewById(R.id.tlf2).isShown() || h.findViewById(R.id.tlfENT2).isShown());
        FrmInfoCli f = abre(hoja, R.id.btninfo, FrmInfoCli.class);
        assertEquals("Cliente 101/000", texto(f, R.id.tvCod));
        assertEquals("ULTRAMARINOS LOPEZ SL", texto(f, R.id.tvNomFis));
        assertEquals("NIF B12345674", texto(f, R.id.tvCif));
        assertEquals("CL/MAYOR,12", texto(f, R.id.tvDomicilio));
        // The delivery address puts postal code and city on a second line under the street.
        assertEquals("PL/DEL FONTAN,4\n33009 OVIEDO", texto(f, R.id.tvEntrega));
        assertEquals("pedidos@lopez.example\nlopez@correo.example", texto(f, R.id.tvEmail));
        assertEquals("Forma de pago: RECIBO 30 DIAS", texto(f, R.id.tvForPago));
        assertEquals("Régimen: RECARGO EQUIVALENCIA", texto(f, R.id.tvRegimen));
        assertEquals("Tarifa 3   Establecimiento: ULTRAMARINOS", texto(f, R.id.tvTarifa));
    }

    @Test
    public void fichaMuestraCadaEmailDelCliente() throws Exception {
        FrmVentas2 hoja = hojaCliente();
        // an address whose text is inside the delivery one is still another address
        SQLiteDatabase db = Fixture.abreBD();
        // The address is inserted after the sheet loads but before FrmInfoCli opens, so only the
        // info screen's query can see it. It is expected as a third line.
        db.execSQL("INSERT INTO CLIMAIL (fcEMCod, fiEMDE, fcEMmail) VALUES (?, 0, 'dos@lopez.example')", new Object[]{CLIENTE});
        db.close();
        FrmInfoCli f = abre(hoja, R.id.btninfo, FrmInfoCli.class);
        assertEquals("pedidos@lopez.example\nlopez@correo.example\ndos@lopez.example", texto(f, R.id.tvEmail));
    }

    @Test
    public void mediosCedidosAlCliente() throws Exception {
        FrmMedios m = abre(infoCliente(), R.id.btnMedios, FrmMedios.class);
        assertEquals("ULTRAMARINOS LOPEZ SL", texto(m, R.id.textView27));
        ListAdapter lista = ((ListView) m.findViewById(R.id.listView1)).getAdapter();
        assertEquals(2, lista.getCount());
        ListView lv = (ListView) m.findViewById(R.id.listView1);
        // Rows are built straight from the adapter with getView, which does not depend on layout
        // or scrolling.
        assertEquals("NEVERA BEBIDAS", ((TextView) lista.getView(0, null, lv).findViewById(R.id.tvNombre)).getText().toString());
        assertEquals("EX50", ((TextView) lista.getView(1, null, lv).findViewById(R.id.tvModelo)).getText().toString());
    }

    @Test
    public void depositoRegularizado() throws Exception {
        FrmDepoCli d = abre(infoCliente(), R.id.btnDepositos, FrmDepoCli.class);
        ListView lv = (ListView) d.findViewById(R.id.listView1);
        assertEquals(1, lv.getAdapter().getCount());
        // Taps the only deposit row with its own view, which opens the quantity dialog.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Dialog dialogo = ShadowDialog.getLatestDialog();
        ((EditText) dialogo.findViewById(R.id.etCan)).setText("7");
        dialogo.findViewById(R.id.btSi).performClick();

        SQLiteDatabase db = Fixture.abreBD();
        try (Cursor c = db.rawQuery("SELECT fdDepCan, fdDepCanAnt, fiDepRegularizado, fcDepFecMov, fiDepAgente FROM DEPOCLI"
                + " WHERE fcDepCli = ?", new String[]{CLIENTE})) {
            assertTrue(c.moveToFirst());
            assertEquals(7f, c.getFloat(0), 0.001);
            // Regularizing to 7 keeps the earlier 12 as the previous quantity, sets the flag,
            // stamps today's date as dd/MM/yyyy and records agent 5.
            assertEquals(12f, c.getFloat(1), 0.001);
            assertEquals(1, c.getInt(2));
            assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date()), c.getString(3));
            assertEquals(5, c.getInt(4));
        }
        db.close();
    }

    private static FrmNotas notas() throws Exception {
        return abre(hojaCliente(), R.id.Button8, FrmNotas.class);
    }

    private static List<String> textosNotas(FrmNotas n) {
        ListAdapter a = ((ListView) n.findViewById(R.id.lvNotas)).getAdapter();
        List<String> l = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) l.add(((AvisosWeb) a.getItem(i)).getTexto());
        return l;
    }

    @Test
    public void notaGrabadaYLeida() throws Exception {
        FrmVentas2 hoja = hojaCliente();
        FrmNotas n = abre(hoja, R.id.Button8, FrmNotas.class);
        ((EditText) n.findViewById(R.id.etNota)).setText("Cierra los lunes por la tarde");
        n.findViewById(R.id.btnGrabar).performClick();
        // A successful save empties the box.
        assertEquals("", ((EditText) n.findViewById(R.id.etNota)).getText().toString());

        SQLiteDatabase db = Fixture.abreBD();
        try (Cursor c = db.rawQuery("SELECT fcWNTexto, fcWNUsuario, fiWNEmpresa, ffWNFecha, fcWNAnula FROM WEBNOTAS"
                + " WHERE fcWNCliente = ? AND fiWNDirEnvio = 0", new String[]{CLIENTE})) {
            assertTrue(c.moveToFirst());
            assertEquals("Cierra los lunes por la tarde", c.getString(0));
            assertEquals("PGIL", c.getString(1));
            assertEquals(1, c.getInt(2));
            // The note's date is today, written as yyyyMMdd. fcWNAnula '0' is compared as text.
            assertEquals(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()), c.getString(3));
            assertEquals("0", c.getString(4));
        }
        db.close();

        // the notes opened again from the sheet list it; tapped, it comes back to the box
        FrmNotas n2 = abre(hoja, R.id.Button8, FrmNotas.class);
        // Reopening the notes from the sheet lists the saved note. Tapping it puts its text back
        // into the box.
        assertEquals(List.of("Cierra los lunes por la tarde"), textosNotas(n2));
        ListView lv = (ListView) n2.findViewById(R.id.lvNotas);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        assertEquals("Cierra los lunes por la tarde", ((EditText) n2.findViewById(R.id.etNota)).getText().toString());
    }

    @Test
    public void notaVaciaRechazada() throws Exception {
        FrmNotas n = notas();
        ((EditText) n.findViewById(R.id.etNota)).setText("   ");
        n.findViewById(R.id.btnGrabar).performClick();
        // A text of only spaces counts as empty: a dialog asks for the text and WEBNOTAS stays
        // empty.
        assertEquals("Escriba el texto de la nota", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        SQLiteDatabase db = Fixture.abreBD();
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM WEBNOTAS", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(0, c.getInt(0));
        }
        db.close();
    }

    @Test
    public void notificacionesDelServidor() throws Exception {
        FrmVentas2 hoja = hojaCliente();
        // tieneWS is set before the notes open; with it on, the screen fills lvNotificaciones from
        // the server.
        Fixture.ctx().getSharedPreferences("parametros", Context.MODE_PRIVATE).edit().putBoolean("tieneWS", true).commit();
        FrmNotas n = abre(hoja, R.id.Button8, FrmNotas.class);
        ListView lv = (ListView) n.findViewById(R.id.lvNotificaciones);
        // Polls up to 200 times, 100 ms apart, for at most about 20 seconds. Each pass runs the
        // main looper so a result posted from a background fetch can set the adapter.
        for (int i = 0; i < 200 && lv.getAdapter() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Notificaciones", texto(n, R.id.tvNotificaciones));
        List<String> mensajes = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) mensajes.add(((EEOportunidades) lv.getAdapter().getItem(i)).getcMess());
        // the notes of the client and of all the agent's clients, under their heading
        assertTrue(mensajes.toString(), mensajes.contains("NOTAS/AVISOS"));
        assertTrue(mensajes.toString(), mensajes.contains("Entregar por la puerta trasera"));
        assertTrue(mensajes.toString(), mensajes.contains("Reunion de agentes el lunes"));
    }

    @Test
    public void paginaWebDeNotas() throws Exception {
        FrmWebView w = abre(hojaCliente(), R.id.Button7, FrmWebView.class);
        // The address the sheet's web button loaded carries company, delegation, user, the padded
        // client code and the delivery index as query parameters.
        String url = shadowOf((WebView) w.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:8089/notas/index.aspx?emp=001&del=00&usu=PGIL&cli=" + CLIENTE + "&direnv=000", url);
        // the back-office stand-in's page, fetched as the web view sends it, lists that client's notes
        try (InputStream in = new URL(url.replace(" ", "%20")).openStream()) {
            String pagina = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(pagina, pagina.contains("<td>Pide la factura por correo</td>"));
            assertFalse(pagina, pagina.contains("Revisar la nevera"));
        }
    }

    @Test
    public void riesgoSuperado() throws Exception {
        FrmRiesgos r = abre(hojaCliente(), R.id.button2, FrmRiesgos.class);
        assertEquals("Límite de riesgo: " + MdShared.fFormataVer(100f, 2), texto(r, R.id.tvLimite));
        assertEquals("Pendiente de cobro: " + MdShared.fFormataVer(125.4f, 2), texto(r, R.id.tvPendiente));
        // Pending 125.4 against a limit of 100 is reported as exceeded by 125.4 - 100 = 25.4.
        // Every amount is formatted as the screen formats it.
        assertEquals("Riesgo superado en " + MdShared.fFormataVer(25.4f, 2), texto(r, R.id.tvDisponible));
        assertEquals(1, ((ListView) r.findViewById(R.id.lvDocumentos)).getAdapter().getCount());
    }

    private static List<String> condiciones(FrmAcotaCondiCli f) {
        ListAdapter a = ((ListView) f.findViewById(R.id.lvArticulos)).getAdapter();
        List<String> l = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            ArtiCondi c = (ArtiCondi) a.getItem(i);
            // Each condition becomes its type, description and text joined by spaces, so whole
            // rows can be compared as strings.
            l.add(c.getcTipo() + " " + c.getDes() + " " + c.getTexto());
        }
        return l;
    }

    @Test
    public void condicionesEnVigorDelCliente() throws Exception {
        FrmVentas2 hoja = hojaCliente();
        // The sheet is given route 1 before the conditions button is pressed.
        hoja.RecibeRuta(1);
        FrmAcotaCondiCli f = abre(hoja, R.id.Button02, FrmAcotaCondiCli.class);
        // the promotion that ended in January is left out
        assertEquals(List.of("A ATUN EN ACEITE PACK 3 PRECIO 2,50", "O REFRESCO COLA 33CL 3+1"), condiciones(f));
        // The offers button narrows the list to type O.
        f.findViewById(R.id.rbOfertas).performClick();
        assertEquals(List.of("O REFRESCO COLA 33CL 3+1"), condiciones(f));
    }
}
