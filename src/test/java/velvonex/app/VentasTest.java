/*
 * Drives a sale through the screens as a user would: abreVentas loads velvonex/ventas.sql through
 * Fixture, clicks Ventas and builds the sales pager. abreVenta then writes any extra rows, filters
 * and picks the client and starts a new document, returning FrmVPArtVenta, whose page 0 is the
 * entry and page 1 the lines. Robolectric does not start activities or deliver their results, so
 * each test takes the next started Intent from a shadow, builds that activity, and passes its
 * result back with receiveResult. Tests end by reading PEDIDOSCAB, PEDIDOSLIN and PEDIDOSIVA.
 * Every test runs with a screen 400 dp wide and 1600 dp tall.
 */
package velvonex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import velvonex.adapters.MyFragmentPagerAdapter;

/**
 * Taking a sales document from the start: Ventas, the client on the sales page (FrmVentas), the
 * article entry (FrmLineas in FrmVPArtVenta) and the totals that close it (FrmTotales), over the
 * rows of velvonex/ventas.sql.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class VentasTest {

    /**
     * The script's client, at the ten-character width it has in PEDIDOSCAB.
     */
    private static final String CLIENTE = "       410";

    /**
     * Gets page i's fragment from the pager's adapter; callers use its view, so the page must
     * already be laid out.
     */
    private static Fragment pagina(Activity a, int i) {
        ViewPager pager = a.findViewById(R.id.pager);
        return ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    /** Ventas on the start screen: the sales pager, on its page 1. */
    private static FrmVPVentas abreVentas() throws Exception {
        // Starts the app with velvonex/ventas.sql loaded.
        FrmStart inicio = Fixture.arranca("velvonex/ventas.sql").get();
        inicio.findViewById(R.id.Ventas).performClick();
        Intent i = shadowOf(inicio).getNextStartedActivity();
        assertEquals(FrmVPVentas.class.getName(), i.getComponent().getClassName());
        FrmVPVentas ventas = Robolectric.buildActivity(FrmVPVentas.class, i).setup().get();
        // The sales pager opens on page 1, the client page.
        assertEquals(1, ((ViewPager) ventas.findViewById(R.id.pager)).getCurrentItem());
        return ventas;
    }

    /** The client picked on page 1 and a new sale: the entry screen (filas: rows written once the start made its tables). */
    private static FrmVPArtVenta abreVenta(String... filas) throws Exception {
        // The extra rows are written after the start has made its tables, so they can insert into
        // them. With no arguments, the script alone is used.
        FrmVPVentas ventas = abreVentas();
        SQLiteDatabase db = Fixture.abreBD();
        for (String f : filas) db.execSQL(f);
        db.close();
        View v = pagina(ventas, 1).getView();
        ListView lv = v.findViewById(R.id.lvClientes);
        // Both of the script's clients are listed before the search.
        assertEquals(2, lv.getAdapter().getCount());
        // the search by trade name leaves one client (the filter answers from its own thread)
        ((EditText) v.findViewById(R.id.etBuscar)).setText("sol");
        // Up to 100 rounds of 20 ms let the filter's thread answer and its result reach the list
        // through the main looper.
        for (int i = 0; i < 100 && lv.getAdapter().getCount() != 1; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, lv.getAdapter().getCount());
        shadowOf(lv).performItemClick(0);
        // The client line shows the code and its sub-code after the slash, then the name.
        assertEquals("410/000 ULTRAMARINOS SOL SL", ((TextView) v.findViewById(R.id.tvCliente)).getText().toString());

        // btnVenta starts the entry screen for the selected client, with an empty Pedido extra.
        v.findViewById(R.id.btnVenta).performClick();
        Intent iDoc = shadowOf(ventas).getNextStartedActivity();
        assertEquals(FrmVPArtVenta.class.getName(), iDoc.getComponent().getClassName());
        assertEquals("", iDoc.getStringExtra("Pedido"));
        return Robolectric.buildActivity(FrmVPArtVenta.class, iDoc).setup().get();
    }

    private static void escribe(View v, int id, String texto) {
        ((EditText) v.findViewById(id)).setText(texto);
    }

    /** One line typed on the entry page: article (code or barcode), quantity and discount. */
    private static void linea(View v, String articulo, String cantidad, String dto) {
        escribe(v, R.id.etCodigo, articulo);
        escribe(v, R.id.etCantidad, cantidad);
        escribe(v, R.id.etDto, dto);
        v.findViewById(R.id.btnAceptar).performClick();
    }

    @Test
    public void ventaDeDosArticulosCerradaEnTotales() throws Exception {
        FrmVPArtVenta doc = abreVenta();
        View v = pagina(doc, 0).getView();
        // the first article from the catalogue (ACEITES, a family without subfamilies), at the
        // client's tariff 2; the second by its barcode, with 10 % off
        v.findViewById(R.id.btnCatalogo).performClick();
        Intent iCata = shadowOf(doc).getNextStartedActivity();
        // The catalogue is opened with CODIGO 1.
        assertEquals(1, iCata.getIntExtra("CODIGO", -1));
        FrmGridViewCata cata = Robolectric.buildActivity(FrmGridViewCata.class, iCata).setup().get();
        ExpandableListView elv = cata.findViewById(R.id.elvFamilias);
        // A group is clicked by its flat position, which the ExpandableListView derives from the
        // packed group position. Group 0 has no subfamilies, so the next screen lists its
        // articles.
        elv.performItemClick(null, elv.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)), 0);
        FrmSubFyArt arts = Robolectric.buildActivity(FrmSubFyArt.class, shadowOf(cata).getNextStartedActivity()).setup().get();
        shadowOf(arts.<ListView>findViewById(R.id.listView1)).performItemClick(0);
        FrmConArtVenta consulta = Robolectric.buildActivity(FrmConArtVenta.class, shadowOf(arts).getNextStartedActivity()).setup().get();
        // The consultation's OK button is inside its pager, and it closes the catalogue as well,
        // which the next line checks.
        consulta.findViewById(R.id.pager).findViewById(R.id.btok).performClick();
        assertTrue(cata.isFinishing());
        // Passes the catalogue's result to the document by hand; this fills the code, description
        // and the client's tariff price.
        shadowOf(doc).receiveResult(iCata, shadowOf(cata).getResultCode(), shadowOf(cata).getResultIntent());
        assertEquals("ACEITE OLIVA 1L (001)", ((TextView) v.findViewById(R.id.tvDescripcion)).getText().toString());
        assertEquals("4.20", ((EditText) v.findViewById(R.id.etPrecio)).getText().toString());
        // The article is already on the page, so only the quantity is typed.
        escribe(v, R.id.etCantidad, "3");
        v.findViewById(R.id.btnAceptar).performClick();
        // The barcode finds 5002 at 6.00, and 2 × 6.00 less 10 % gives 10.80.
        linea(v, "8420000050020", "2", "10");
        ListView lvPed = pagina(doc, 1).getView().findViewById(R.id.lvlineasPed);
        assertEquals(2, lvPed.getAdapter().getCount());

        v.findViewById(R.id.btnTotales).performClick();
        Intent iTot = shadowOf(doc).getNextStartedActivity();
        assertEquals(FrmTotales.class.getName(), iTot.getComponent().getClassName());
        // 3 × 4.20 = 12.60 and 10.80; adding 1.26, 2.27, 0.18 and 0.56 gives 27.67.
        FrmTotales tot = Robolectric.buildActivity(FrmTotales.class, iTot).setup().get();
        // bases 12.60 at 10 % and 10.80 at 21 %, tax 1.26 + 2.27, surcharge 0.18 + 0.56
        assertEquals("Total: 27.67", ((TextView) tot.findViewById(R.id.tvTotal)).getText().toString());
        // collected on delivery: 7.67 by cheque, the rest in cash
        tot.findViewById(R.id.btnCobro).performClick();
        // The payment breakdown is opened from the totals, with the client shown as 410-000.
        Intent iCobro = shadowOf(tot).getNextStartedActivity();
        FrmDesglosePago cobro = Robolectric.buildActivity(FrmDesglosePago.class, iCobro).setup().get();
        assertTrue(((TextView) cobro.findViewById(R.id.tvCliente)).getText().toString().startsWith("410-000 "));
        // Only the cheque amount is typed; the remaining 27.67 − 7.67 = 20.00 is counted as cash.
        escribe(cobro.findViewById(android.R.id.content), R.id.etTalon, "7.67");
        cobro.findViewById(R.id.btnAceptar).performClick();
        // The breakdown's result is passed to the totals by hand before closing, so the payment is
        // part of what Cerrar writes.
        shadowOf(tot).receiveResult(iCobro, shadowOf(cobro).getResultCode(), shadowOf(cobro).getResultIntent());
        // Cerrar writes the document and finishes with RESULT_OK.
        tot.findViewById(R.id.btnCerrar).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(tot).getResultCode());
        assertTrue(tot.isFinishing());

        SQLiteDatabase db = Fixture.abreBD();
        try (Cursor c = db.rawQuery("SELECT fcPedido, fcCliente, fcTipoDoc, fcDocDoc, fdFacCobrado, fdFacEfectivo FROM PEDIDOSCAB", null)) {
            // Exactly one header row: the new invoice, with its code built when it was closed.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("FA/2026/01/1", c.getString(0));
            assertEquals(CLIENTE, c.getString(1));
            assertEquals("V", c.getString(2));
            assertEquals("Factura", c.getString(3));
            // Collected is the whole total, and cash is the 20.00 left after the cheque.
            assertEquals(27.67f, c.getFloat(4), 0.001);
            assertEquals(20f, c.getFloat(5), 0.001);
        }
        try (Cursor c = db.rawQuery("SELECT fcArticulo, fdCan, fdPrecio, fdDto, fiLinea FROM PEDIDOSLIN WHERE fcPed = ? "
                + "ORDER BY fiLinea", new String[]{"FA/2026/01/1"})) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("5001", c.getString(0).trim());
            assertEquals(3f, c.getFloat(1), 0.001);
            assertEquals(4.2f, c.getFloat(2), 0.001);
            c.moveToNext();
            assertEquals("5002", c.getString(0).trim());
            assertEquals(6f, c.getFloat(2), 0.001);
            assertEquals(10f, c.getFloat(3), 0.001);
            assertEquals(2, c.getInt(4));
        }
        // One row per tax type. Ordered by fiIvTip, the 10.80 base comes first, so its type sorts
        // before the 12.60 one.
        try (Cursor c = db.rawQuery("SELECT fiIvTip, fdIvBas, fdIvCiva, fdIvCreq FROM PEDIDOSIVA WHERE fcIvPed = ? "
                + "ORDER BY fiIvTip", new String[]{"FA/2026/01/1"})) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            // 10.80 × 21 % = 2.268, rounded to 2.27; the surcharge of 0.56 is 10.80 × 5.2 %,
            // rounded.
            assertEquals(10.8f, c.getFloat(1), 0.001);
            assertEquals(2.27f, c.getFloat(2), 0.001);
            assertEquals(0.56f, c.getFloat(3), 0.001);
            c.moveToNext();
            // 12.60 × 10 % = 1.26; the surcharge of 0.18 is 12.60 × 1.4 %, rounded.
            assertEquals(12.6f, c.getFloat(1), 0.001);
            assertEquals(1.26f, c.getFloat(2), 0.001);
            assertEquals(0.18f, c.getFloat(3), 0.001);
        }
        db.close();
    }

    /**
     * Returns the text of the most recent AlertDialog, where the entry page reports a rejected
     * line.
     */
    private static String aviso() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void cantidadCeroYArticuloDesconocidoRechazados() throws Exception {
        FrmVPArtVenta doc = abreVenta();
        View v = pagina(doc, 0).getView();
        // A quantity of 0 is refused for an existing article.
        linea(v, "5001", "0", "");
        assertEquals("La cantidad no puede ser cero", aviso());
        // An unknown code is refused, and the message names it.
        linea(v, "9999", "1", "");
        assertEquals("Artículo 9999 no existe", aviso());

        SQLiteDatabase db = Fixture.abreBD();
        // Neither attempt wrote a line.
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM PEDIDOSLIN", null)) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }
        db.close();
    }

    private static float linea1(String columna) {
        SQLiteDatabase db = Fixture.abreBD();
        try (Cursor c = db.rawQuery("SELECT " + columna + " FROM PEDIDOSLIN WHERE fiLinea = 1", null)) {
            return c.moveToFirst() ? c.getFloat(0) : -1;
        } finally {
            db.close();
        }
    }

    @Test
    public void lineaCambiadaYAnuladaDesdeLaLista() throws Exception {
        FrmVPArtVenta doc = abreVenta();
        View v = pagina(doc, 0).getView();
        // leaving the code shows the client's tariff, and the price typed over it is the line's
        escribe(v, R.id.etCodigo, "5001");
        // Focusing the code and then the price makes the code field lose focus, and that lookup
        // fills in the client's tariff price.
        v.findViewById(R.id.etCodigo).requestFocus();
        v.findViewById(R.id.etPrecio).requestFocus();
        assertEquals("4.20", ((EditText) v.findViewById(R.id.etPrecio)).getText().toString());
        // The price typed over the tariff is the one the line keeps.
        escribe(v, R.id.etPrecio, "4.00");
        // linea retypes the same code, then 3 units with no discount.
        linea(v, "5001", "3", "");
        assertEquals(4f, linea1("fdPrecio"), 0.001);
        ViewPager pager = doc.findViewById(R.id.pager);
        pager.setCurrentItem(1); // the user goes to the lines
        ListView lvPed = pagina(doc, 1).getView().findViewById(R.id.lvlineasPed);

        // a tap on the line brings it back to the entry page, where its quantity changes
        shadowOf(lvPed).performItemClick(0);
        // The tap switched the pager back to the entry page.
        assertEquals(0, pager.getCurrentItem());
        assertEquals("3.00", ((EditText) v.findViewById(R.id.etCantidad)).getText().toString()); // 2 decimals of quantity
        escribe(v, R.id.etCantidad, "5");
        v.findViewById(R.id.btnAceptar).performClick();
        // Aceptar on a line brought back updates it rather than adding one: the quantity is now 5
        // and there is still a single line.
        assertEquals(5f, linea1("fdCan"), 0.001);
        assertEquals(1, lvPed.getAdapter().getCount());

        // a long press asks, and Sí deletes it
        lvPed.getOnItemLongClickListener().onItemLongClick(lvPed, null, 0, 0);
        // The confirmation dialog's Sí button deletes the line.
        ShadowDialog.getLatestDialog().findViewById(R.id.btSi).performClick();
        assertEquals(-1f, linea1("fdCan"), 0.001);
        assertEquals(0, lvPed.getAdapter().getCount());
    }

    @Test
    public void clienteDeLaRutaSigueSuDocumentoAbierto() throws Exception {
        FrmVPVentas ventas = abreVentas();
        // an order left open (code "") with one line
        SQLiteDatabase db = Fixture.abreBD();
        // Document 7 for the client, with an empty order code, series FA, year 2026, and kind
        // Factura.
        db.execSQL("INSERT INTO PEDIDOSCAB (fcPedido, fiEje, fcSerie, fiCentro, fiTermi, fdNumero, fcCliente, fiDE, fcDos, fcDocDoc,"
                + " fcTipoDoc, fcFechaMov, fcHoraMov, fcFacPenTRZ) VALUES ('', 2026, 'FA', 1, 1, 7, ?, 0, '0', 'Factura', 'V',"
                + " '20261217', '10:00:00', '0')", new Object[]{CLIENTE});
        // Its one line: 2 of 5001 at 4.20, with no discount.
        db.execSQL("INSERT INTO PEDIDOSLIN (fcPed, fiEje, fcSer, fiCen, fiTer, fdNum, fiLinea, fiSubLinea, fcArticulo, fiPress,"
                + " fcDesc, fcTipArt, fdCanLog, fdCan, fiUnd, fdPrecio, fcTDto, fdDto, fcRecu, fcTeleventa, fiProm, fiOfeTip,"
                + " fiPrETipo, fiCoETip, fcInci, fcClaveLP, fcClaveAP, fcDesc1, fcOfeCla, fcPrECla, fcClasesART, fdPrEExterna,"
                + " fcPrERefeEsta, fcPelTipoIva) VALUES ('', 2026, 'FA', 1, 1, 7, 1, 0, '           5001', 1, 'ACEITE OLIVA 1L', '1',"
                + " 2, 2, 0, 4.2, '%', 0, '', '0', 0, 0, 0, 0, '000', '', '', '', '', '', '', 0, '', '2')");
        db.close();

        // the route's visit, as FrmRutero hands it to the pager
        ventas.ClienteRutero(CLIENTE, 0, 3, 1);
        View v = pagina(ventas, 1).getView();
        assertEquals("410/000 ULTRAMARINOS SOL SL", ((TextView) v.findViewById(R.id.tvCliente)).getText().toString());
        ListView lvDocs = v.findViewById(R.id.lvDocumentos);
        // The client's open document is listed.
        assertEquals(1, lvDocs.getAdapter().getCount());

        shadowOf(lvDocs).performItemClick(0);
        Intent iDoc = shadowOf(ventas).getNextStartedActivity();
        // The document is reopened by its number 7, with its empty order code.
        assertEquals("", iDoc.getStringExtra("Pedido"));
        assertEquals(7f, iDoc.getFloatExtra("Numero", 0), 0.001);
        FrmVPArtVenta doc = Robolectric.buildActivity(FrmVPArtVenta.class, iDoc).setup().get();
        // its lines show at once, on page 1
        assertEquals(1, ((ViewPager) doc.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(1, pagina(doc, 1).getView().<ListView>findViewById(R.id.lvlineasPed).getAdapter().getCount());

        // found again among the articles sold, it opens with its kind, as from the list
        assertEquals("Factura", iDoc.getStringExtra("DocDoc"));
        // The articles sold are opened from the client page.
        v.findViewById(R.id.btnArtVendidos).performClick();
        Intent iArt = shadowOf(ventas).getNextStartedActivity();
        FrmArtVendidos art = Robolectric.buildActivity(FrmArtVendidos.class, iArt).setup().get();
        ListView lvArt = art.findViewById(R.id.listView1);
        // Up to 200 rounds of 50 ms, as in abreVenta's wait, until the background load sets the
        // adapter.
        for (int i = 0; i < 200 && lvArt.getAdapter() == null; i++) { // loaded by an AsyncTask
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Opens the breakdown of the first article, whose row 0 is document 7's line.
        shadowOf(lvArt).performItemClick(0);
        Intent iDes = shadowOf(art).getNextStartedActivity();
        FrmDesgArtVend des = Robolectric.buildActivity(FrmDesgArtVend.class, iDes).setup().get();
        // Choosing that line closes the breakdown with a result, which is passed back to the
        // articles sold and then to the pager.
        shadowOf(des.<ListView>findViewById(R.id.listView1)).performItemClick(0);
        shadowOf(art).receiveResult(iDes, shadowOf(des).getResultCode(), shadowOf(des).getResultIntent());
        shadowOf(ventas).receiveResult(iArt, shadowOf(art).getResultCode(), shadowOf(art).getResultIntent());
        // The pager answers by opening document 7 again with its kind, as a tap on the document
        // list does.
        Intent iDoc2 = shadowOf(ventas).getNextStartedActivity();
        assertEquals(7f, iDoc2.getFloatExtra("Numero", 0), 0.001);
        assertEquals("Factura", iDoc2.getStringExtra("DocDoc"));
    }

    @Test
    public void articuloPegadoDesdeLasEstadisticasDelCliente() throws Exception {
        FrmVPArtVenta doc = abreVenta();
        View v = pagina(doc, 0).getView();
        v.findViewById(R.id.btnEstadisticas).performClick();
        Intent iEst = shadowOf(doc).getNextStartedActivity();
        // Pegar is 1, so the statistics screen can send an article back to the document.
        assertEquals("1", iEst.getStringExtra("Pegar"));
        FrmEstadisticas est = Robolectric.buildActivity(FrmEstadisticas.class, iEst).setup().get();
        // Lets the statistics screen finish what it posted to the main looper before its list is
        // read.
        ShadowLooper.idleMainLooper();
        // the detergent the client bought before, pasted into the document
        ListView lv = est.findViewById(R.id.listView1);
        // A long press on the first article, confirmed with Sí, closes the statistics with that
        // article as its result.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btSi).performClick();
        // The result is passed to the document by hand; it fills the entry page as the catalogue
        // does, with the client's price.
        shadowOf(doc).receiveResult(iEst, shadowOf(est).getResultCode(), shadowOf(est).getResultIntent());
        assertEquals("DETERGENTE 3L (001)", ((TextView) v.findViewById(R.id.tvDescripcion)).getText().toString());
        assertEquals("6.00", ((EditText) v.findViewById(R.id.etPrecio)).getText().toString());
    }

    @Test
    public void loteYAgrupacionPromocionalesEnElDocumento() throws Exception {
        // Grouping AG1 has one line: article 5002, 6 units.
        FrmVPArtVenta doc = abreVenta("INSERT INTO AGPROMOS (fiAgPInd, fcAgPAgrupacion, fcAgPNombre, fcAgPFechas) VALUES (1, 'AG1', 'DROGUERIA', '0')",
                "INSERT INTO AGPROMOSLINS (fiAgPLsInd, fcAgPLsAgrupacion, fcAgPLsTipoLinea, fiAgPLsLinea, fiAgPLsSublinea, fcAgPLsTipoCodigo,"
                        + " fcAgPLsCodigo, fiAgPLsMas, fcAgPLsTipoCantidad, fdAgPLsCantidad, fdAgPLsCanObliga) VALUES"
                        + " (1, 'AG1', 'V', 1, 0, 'ART', '           5002', 1, 'UND', 6, 0)");
        View v = pagina(doc, 0).getView();
        // lot 3 of ventas.sql (its own line, then its articles), then the grouping's one line given 6 in its selection
        shadowOf(v.<ListView>findViewById(R.id.lvLotes)).performItemClick(0);
        shadowOf(v.<ListView>findViewById(R.id.lvAgrupaciones)).performItemClick(0);
        AlertDialog seleccion = ShadowAlertDialog.getLatestAlertDialog();
        // The selection dialog's view is a list; tapping its single line asks for a quantity in a
        // second dialog.
        shadowOf((ListView) shadowOf(seleccion).getView()).performItemClick(0);
        AlertDialog cantidad = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(cantidad).getView()).setText("6");
        cantidad.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(); // a dialog's button answers through the main looper
        // Accepting the selection writes the grouping's line.
        seleccion.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        SQLiteDatabase db = Fixture.abreBD();
        // Each line is built as one string. Floats print with a decimal, as in 1.0, the price is
        // rounded to 2 decimals, and an empty lot key leaves two spaces before the grouping key.
        try (Cursor c = db.rawQuery("SELECT fiLinea || '/' || fiSubLinea || ' ' || TRIM(fcArticulo) || ' ' || fdCan || ' ' || ROUND(fdPrecio, 2)"
                + " || ' ' || fdDto || ' ' || fcClaveLP || ' ' || fcClaveAP FROM PEDIDOSLIN ORDER BY fiLinea, fiSubLinea", null)) {
            assertEquals(4, c.getCount());
            // The first moveToNext moves from before the first row to the first row.
            c.moveToNext();
            // The lot's own line, 1/0, carries no article code and the lot key.
            assertEquals("1/0 *** 1.0 0.0 0.0 LP000003001001 ", c.getString(0));
            c.moveToNext();
            assertEquals("1/1 5001 2.0 4.2 10.0 LP000003001001 ", c.getString(0));
            c.moveToNext();
            // The gift is a subline of the lot at a 100 % discount.
            assertEquals("1/2 5002 1.0 6.0 100.0 LP000003001001 ", c.getString(0));
            c.moveToNext();
            // The grouping's line has no lot key, and its key is the grouping code, a tab and 002.
            assertEquals("2/0 5002 6.0 6.0 0.0  AG1\t002", c.getString(0));
        }
        db.close();
        // the gift is part of the lot: a long press on it takes the whole lot away
        ListView lvPed = pagina(doc, 1).getView().findViewById(R.id.lvlineasPed);
        // The lines page shows three rows for the four stored lines.
        assertEquals(3, lvPed.getAdapter().getCount());
        // A long press at position 1 is on the gift; the dialog asks to cancel the whole
        // promotional lot.
        lvPed.getOnItemLongClickListener().onItemLongClick(lvPed, null, 1, 0);
        android.app.Dialog anula = ShadowDialog.getLatestDialog();
        assertEquals("¿Anulamos LOTE PROMOCIONAL?", ((TextView) anula.findViewById(R.id.textView6)).getText().toString());
        anula.findViewById(R.id.btSi).performClick();
        // After Sí, only the grouping's row is left.
        assertEquals(1, lvPed.getAdapter().getCount());
    }
}
