/*
 * Starts the app through Fixture, loads velvonex/ventas2.sql on top of the tables the start
 * created, then opens each sales-data activity and checks what its lists and texts show or what it
 * wrote to the database. Activities are opened either with an Intent built here, carrying the
 * extras the calling screen would pass, or by clicking through the start screen's Ventas button
 * and the sales pager. Tests that change an article or add objectives write straight to the
 * database after arranca and before opening the screen. arranca must therefore run first in every
 * test except the last message test, which needs no order rows. Helpers pass the opened activity
 * back through a one-element array when the caller needs both a view and the activity.
 */
package velvonex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velvonex.app.Fixture.texto;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import velvonex.bbdd.BDPrueba;
import velvonex.beans.Articulo;
import velvonex.beans.LotesPromA;
import velvonex.beans.MdShared;

/**
 * Sales data screens over two orders of today (velvonex/ventas2.sql, loaded once the start has
 * created the app's own tables): articles sold, objectives, goods discount, a promotion lot and
 * the lots of an order line.
 */
@RunWith(RobolectricTestRunner.class)
public class VentasDatosTest {
    /**
     * Client of the two orders, kept at the width of ten characters it has in the data, with its
     * spaces, so it matches the stored code.
     */
    private static final String CLIENTE = "       300";

    /**
     * The start comes first because it creates the app's own tables; only then can the script's
     * rows be inserted. The database opened here is closed before any screen is opened, and
     * FrmStart is returned so tests can click its buttons.
     */
    private static FrmStart arranca() throws Exception {
        FrmStart inicio = Fixture.arranca().get();
        SQLiteDatabase db = Fixture.abreBD();
        // The script is read whole as UTF-8 from a path relative to the test run's working
        // directory and run through BDPrueba.ejecuta as one text.
        BDPrueba.ejecuta(db, new String(Files.readAllBytes(Paths.get("src/test/resources/velvonex/ventas2.sql")), StandardCharsets.UTF_8));
        db.close();
        return inicio;
    }

    private static <T extends Activity> T abre(Class<T> clase, Intent i) {
        // setup() takes the activity through creation and resume, so its views and adapters exist
        // before the test reads them.
        return Robolectric.buildActivity(clase, i).setup().get();
    }

    @Test
    public void articulosVendidosSumanLosDosPedidos() throws Exception {
        // The start screen is not used here; only the rows it lets the script insert matter.
        arranca();
        FrmArtVendidos a = abre(FrmArtVendidos.class, new Intent(Fixture.ctx(), FrmArtVendidos.class));
        ListView lv = a.findViewById(R.id.listView1);
        // the load runs in an AsyncTask: wait for the list it fills
        for (int i = 0; i < 200 && lv.getAdapter() == null; i++) {
            // Up to 200 rounds of 50 ms, about ten seconds: the sleep gives the background load
            // time to finish, and idling the main looper runs the result it posts back, which sets
            // the adapter. If it never comes, getAdapter stays null and the next line fails.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ListAdapter ad = lv.getAdapter();
        // Two rows for two distinct articles across both orders, so each article's quantity is
        // summed into one row rather than listed per order line.
        assertEquals(2, ad.getCount());
        float f1001 = 0, f1002 = 0;
        for (int i = 0; i < ad.getCount(); i++) {
            Articulo art = (Articulo) ad.getItem(i);
            // Codes come padded with spaces from the data, so they are trimmed before comparing.
            if (art.getCodigo().trim().equals("1001")) f1001 = art.getdCantVend();
            if (art.getCodigo().trim().equals("1002")) f1002 = art.getdCantVend();
        }
        assertEquals(8f, f1001, 0.001);
        assertEquals(2f, f1002, 0.001);
        // a row shows the quantity sold; the basket's buttons stay in their hidden panel
        shadowOf(lv).populateItems();
        // populateItems lays out the list's rows; without it the ListView has no children and
        // getChildAt(0) returns null.
        android.view.View fila = lv.getChildAt(0);
        assertTrue(fila.findViewById(R.id.tvcantidad).isShown() && !fila.findViewById(R.id.btnBorrar).isShown());
        // With the partials check box untouched, the title reads Articulos Vendidos;
        // parcialesSinLosArticulosDePeso shows it change.
        assertEquals("Articulos Vendidos", texto(a.getWindow().getDecorView(), R.id.textView26));
    }

    /** FrmArtVendidos over today's orders, once its AsyncTask has filled the list. */
    private static ListView vendidos(FrmArtVendidos[] a) throws Exception {
        // The array is an out-parameter, so the caller gets the activity as well as the list that
        // is returned.
        a[0] = abre(FrmArtVendidos.class, new Intent(Fixture.ctx(), FrmArtVendidos.class));
        ListView lv = a[0].findViewById(R.id.listView1);
        for (int i = 0; i < 200 && lv.getAdapter() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return lv;
    }

    /**
     * Returns the adapter position of the article with the given trimmed code. It throws an
     * AssertionError naming the code when the article is absent, so a test fails with a message
     * instead of using -1 as a position.
     */
    private static int fila(ListView lv, String codigo) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (((Articulo) lv.getAdapter().getItem(i)).getCodigo().trim().equals(codigo)) return i;
        }
        throw new AssertionError(codigo + " no está entre los vendidos");
    }

    @Test
    public void articuloVendidoMuestraSusUnidadesDeConsumo() throws Exception {
        arranca();
        // 1002 sold in pairs: the 2 sold are one consumption unit
        SQLiteDatabase db = Fixture.abreBD();
        // Article codes are stored at fifteen characters, with leading spaces, so the WHERE clause
        // must use the padded form.
        db.execSQL("UPDATE ARTICULOS SET fdArtMult = 2 WHERE fcArtCodigo = '           1002'");
        db.close();
        ListView lv = vendidos(new FrmArtVendidos[1]);
        int fila = fila(lv, "1002");
        // getView with a null convertView builds a fresh row for that position, with no need to
        // lay out the list; the row's quantity carries the consumption units after the amount: 2
        // sold ÷ 2 = 1, so Csm(1).
        assertEquals("2.0 Csm(1)", texto(lv.getAdapter().getView(fila, null, lv), R.id.tvcantidad));
    }

    @Test
    public void parcialesSinLosArticulosDePeso() throws Exception {
        arranca();
        // 8 of 1001 and 2 of 1002 sold, both short of a box of 6; 1002 is now a type 2 article
        SQLiteDatabase db = Fixture.abreBD();
        // By the test's name, type 2 marks a weight article, and such articles are left out of the
        // partials.
        db.execSQL("UPDATE ARTICULOS SET fcArtTipArt = '2' WHERE fcArtCodigo = '           1002'");
        db.close();
        FrmArtVendidos[] a = new FrmArtVendidos[1];
        ListView lv = vendidos(a);
        // The check box switches the list to partials. 1001's 8 are one box of 6 plus 2, so it
        // stays; 1002 is dropped for its type although its 2 are also short of a box.
        a[0].findViewById(R.id.chkPicos).performClick();
        assertEquals("Parciales", texto(a[0].getWindow().getDecorView(), R.id.textView26));
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals(0, fila(lv, "1001"));
    }

    @Test
    public void desgloseDeUnArticuloVendidoPorCajas() throws Exception {
        arranca();
        // 1001 in boxes of 4 single units: the 5 of order 1 are one box and one unit
        SQLiteDatabase db = Fixture.abreBD();
        // One consumption unit and four per logistic unit: 5 sold is 4 + 1, one box and one unit.
        db.execSQL("UPDATE ARTICULOS SET fdArtUndCom = 1, fdArtUndLog = 4 WHERE fcArtCodigo = '           1001'");
        db.close();
        FrmArtVendidos[] a = new FrmArtVendidos[1];
        ListView lv = vendidos(a);
        // The click on 1001's row starts FrmDesgArtVend; its Intent is taken from the shadow and
        // built by hand, since Robolectric does not start it.
        shadowOf(lv).performItemClick(fila(lv, "1001"));
        FrmDesgArtVend des = abre(FrmDesgArtVend.class, shadowOf(a[0]).getNextStartedActivity());
        ListView lvDes = des.findViewById(R.id.listView1);
        // Row 0 of the breakdown is order 1's line of 5, shown as Log(1)Csm(1) after the 5.0.
        assertEquals("Cant.: 5.0 Log(1)Csm(1)", texto(lvDes.getAdapter().getView(0, null, lvDes), R.id.tvCan));
    }

    /** Ventas, the client on the sales page, and the kind named at this place of its Objetivos button. */
    private static FrmObjetivos objetivos(FrmStart inicio, int tipo, String nombre) {
        inicio.findViewById(R.id.Ventas).performClick();
        FrmVPVentas ventas = abre(FrmVPVentas.class, shadowOf(inicio).getNextStartedActivity());
        // Page 1 of the sales pager is the client page; getItem(1) is taken from the pager's
        // adapter and its view holds the client list and the buttons.
        android.view.View v = ((velvonex.adapters.MyFragmentPagerAdapter) ((ViewPager) ventas.findViewById(R.id.pager)).getAdapter()).getItem(1).getView();
        shadowOf((ListView) v.findViewById(R.id.lvClientes)).performItemClick(0);
        v.findViewById(R.id.btnObjetivos).performClick();
        // The Objetivos button opens a chooser. The label at the index is checked before the
        // click, so a reordered menu fails here rather than opening the wrong kind.
        ShadowAlertDialog elige = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(nombre, elige.getItems()[tipo]);
        elige.clickOnItem(tipo);
        // Picking an item starts FrmObjetivos from the sales pager, not from the start screen.
        return abre(FrmObjetivos.class, shadowOf(ventas).getNextStartedActivity());
    }

    @Test
    public void objetivoDeVentasDiarioPorLosDiasDelAgente() throws Exception {
        FrmStart inicio = arranca();
        // 12000 to sell, 4800 sold; 13 of 22 working days left, and the agent works 20 of the 22
        SQLiteDatabase db = Fixture.abreBD();
        // Objective 12000 with 4800 sold leaves 7200. fiObjDiasLab is 22, fiObjDiasJob 9 and
        // fiObjDiasAge 20, so 22 − 9 = 13 days are left.
        db.execSQL("INSERT INTO OBJETIVOS (fiObj_Ind, fcObjTip, fiObjNivel, fdObjObjetivo, fdObjActual, fdObjPor, fiObjDiasLab,"
                + " fiObjDiasJob, fiObjDiasAge) VALUES (4, '1', 1, ?, ?, 40, 22, 9, 20)", new Object[]{12000, 4800});
        db.close();
        FrmObjetivos a = objetivos(inicio, 0, "Ventas");
        // 7200 ÷ 13 × 22 ÷ 20 ≈ 553.85 × 1.1 ≈ 609.23. The expected text goes through fFormataVer
        // so the decimals and separator match what the screen does.
        assertEquals("Obj.Diario: " + MdShared.fFormataVer(7200f / 13 * 22 / 20, 2), texto(a.getWindow().getDecorView(), R.id.tvobjdiario));
    }

    @Test
    public void avisoDeUnLotePromocionalConSuNumero() throws Exception {
        FrmStart inicio = arranca();
        // after the article objectives, one on promotion lot 7, which the client has not taken
        SQLiteDatabase db = Fixture.abreBD();
        db.execSQL("INSERT INTO LOTESPROM (fiLPNum, fcLPNom) VALUES (7, 'LOTE LECHE')");
        // Kind 3 at level 4, no article, presentation 0, lot 7 and a validity from November to
        // December; the percentage is 0.
        db.execSQL("INSERT INTO OBJETIVOS (fiObj_Ind, fcObjTip, fiObjNivel, fcObjArt, fiObjPre, fiObjLP, fcObjDes, fdObjPor, fcObjFeIni,"
                + " fcObjFeFin) VALUES (4, '3', 4, '', 0, 7, 'LOTE LECHE', 0, '20261101', '20261231')");
        db.close();
        ListView lv = objetivos(inicio, 7, "Avisos").findViewById(R.id.lvlineas);
        // The script's remaining objective comes first, and the lot's objective is row 1.
        assertEquals(2, lv.getAdapter().getCount());
        velvonex.adapters.ObjetivosAdapter ad = (velvonex.adapters.ObjetivosAdapter) lv.getAdapter();
        // The lot number stands as the row's code, and the adapter reports -1 for the
        // presentation, although the inserted fiObjPre is 0.
        assertEquals("7", ad.getcCodigo(1));
        assertEquals(-1, ad.getiPre(1));
    }

    @Test
    public void objetivosNoCompradosPorElClienteEnGrafico() throws Exception {
        // Same client and the Avisos kind, with no objectives added beyond the script's.
        FrmObjetivos a = objetivos(arranca(), 7, "Avisos");
        // 1001 is in today's orders and 1002 in the statistics: only 1003 is left to sell
        ListView lv = a.findViewById(R.id.lvlineas);
        // Only one of the script's objectives is left unbought, so the list has one row.
        assertEquals(1, lv.getAdapter().getCount());
        android.view.View detalle = a.findViewById(R.id.tvDescripcion2);
        assertTrue(!detalle.isShown()); // the touched bar's objective shows with the chart only
        // btGrafico switches the view: the detail text appears and the list is hidden.
        a.findViewById(R.id.btGrafico).performClick();
        assertTrue(detalle.isShown() && !lv.isShown());
        // The chart's x-values are the article codes, trimmed, and its single bar carries the
        // value 25 from that objective.
        assertEquals(java.util.Collections.singletonList("1003"), a.BARDATA.getXVals());
        assertEquals(25f, a.Bardataset.getYVals().get(0).getVal(), 0.001);
    }

    /** The goods-discount page as FrmVPDtoMercan shows it for order 1 (base 20, client at 10%). */
    private static android.view.View abreDtoMercancia(FrmVPDtoMercan[] vp) {
        // The extras FrmVPDtoMercan reads for order 1. A base of 20 with the client at 10 % gives
        // a goods discount worth 20 × 0.10 = 2.00. The order number goes as a float, as the screen
        // expects.
        Intent i = new Intent(Fixture.ctx(), FrmVPDtoMercan.class).putExtra("Pedido", "PE").putExtra("Serie", "PE")
                .putExtra("Ejercicio", 2026).putExtra("Centro", 1).putExtra("Terminal", "1").putExtra("Numero", 1f)
                .putExtra("Cliente", CLIENTE).putExtra("DE", 0).putExtra("BaseDTOMER", 20f).putExtra("XXBase", 9f);
        vp[0] = abre(FrmVPDtoMercan.class, i);
        // The pager's first child is taken as the discount page. The page must be laid out, which
        // setup has done.
        return ((ViewPager) vp[0].findViewById(R.id.pager)).getChildAt(0);
    }

    /**
     * Selects an order line, types the quantity and adds it. The click must come first, because
     * Añadir uses the line that is selected.
     */
    private static void elige(android.view.View pagina, int fila, String cantidad) {
        ListView lv = pagina.findViewById(R.id.lvlineasPed);
        shadowOf(lv).performItemClick(fila);
        ((EditText) pagina.findViewById(R.id.etCantidad)).setText(cantidad);
        pagina.findViewById(R.id.btnAnadir).performClick();
    }

    @Test
    public void descuentoEnMercanciaGrabaLaLineaYElImporte() throws Exception {
        arranca();
        FrmVPDtoMercan[] vp = new FrmVPDtoMercan[1];
        android.view.View p = abreDtoMercancia(vp);
        // The header shows the percentage and the amount it is worth, both trimmed after
        // formatting.
        assertEquals("Dto. mercancía " + MdShared.fFormataVer(10, 2).trim() + "%: " + MdShared.fFormataVer(2, 2).trim(), texto(p, R.id.tvImporte));
        // Both of order 1's lines are offered as goods to give.
        assertEquals(2, ((ListView) p.findViewById(R.id.lvlineasPed)).getAdapter().getCount());
        // 2 of 1001 at 1.00 is worth 2.00, the whole discount, so nothing is left pending.
        elige(p, 0, "2");
        assertTrue(texto(p, R.id.tvPendiente).endsWith("Pendiente: " + MdShared.fFormataVer(0, 2).trim()));
        // Aceptar writes the goods and closes the screen with RESULT_OK.
        p.findViewById(R.id.btnAceptar).performClick();
        assertTrue(vp[0].isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(vp[0]).getResultCode());

        SQLiteDatabase db = Fixture.abreBD();
        try (Cursor c = db.rawQuery("SELECT fcArticulo, fdCan, fdPrecio, fdDto FROM PEDIDOSLIN WHERE fdNum = 1 AND fiLinea = 3", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("1001", c.getString(0).trim());
            assertEquals(2f, c.getFloat(1), 0.001);
            assertEquals(1f, c.getFloat(2), 0.001);
            assertEquals(100f, c.getFloat(3), 0.001);
        }
        // Ordered by number, the first row is order 1, which now records the 2.00 discount; order
        // 2 keeps 0.
        try (Cursor c = db.rawQuery("SELECT fdNumero, fdDtoMer FROM PEDIDOSCAB ORDER BY fdNumero", null)) {
            c.moveToFirst();
            assertEquals(2f, c.getFloat(1), 0.001);
            c.moveToNext();
            assertEquals(0f, c.getFloat(1), 0.001);
        }
        db.close();
    }

    @Test
    public void mercanciaPorEncimaDelDescuentoSeRechaza() throws Exception {
        arranca();
        FrmVPDtoMercan[] vp = new FrmVPDtoMercan[1];
        android.view.View p = abreDtoMercancia(vp);
        // 2 of 1002 at 2.00 are worth 4.00, over the 2.00 of the discount
        elige(p, 1, "2");
        // The rejection message gives the amount still pending, 2.00, unchanged because the goods
        // were not added.
        assertEquals("Supera el descuento en mercancía. Pendiente: " + MdShared.fFormataVer(2, 2).trim(),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Cancelar closes without writing anything.
        p.findViewById(R.id.btnCancelar).performClick();
        SQLiteDatabase db = Fixture.abreBD();
        // The three lines of the script are all that remain, and TMPNEWART holds no rows after the
        // cancel.
        try (Cursor c = db.rawQuery("SELECT COUNT(*), (SELECT COUNT(*) FROM TMPNEWART) FROM PEDIDOSLIN", null)) {
            c.moveToFirst();
            assertEquals(3, c.getInt(0));
            assertEquals(0, c.getInt(1));
        }
        db.close();
    }

    @Test
    public void articulosDeUnLotePromocional() throws Exception {
        arranca();
        // as LotPromAdapter's info button opens it
        Intent i = new Intent(Fixture.ctx(), FrmLotPromDes.class).putExtra("Lote", "7").putExtra("Nombre", "LOTE NAVIDAD");
        FrmLotPromDes a = abre(FrmLotPromDes.class, i);
        assertEquals("LOTE NAVIDAD", texto(a.getWindow().getDecorView(), R.id.tvNom));
        ListView lv = a.findViewById(R.id.listView1);
        assertEquals(2, lv.getAdapter().getCount());
        // The lot's second article is the gift; its row begins with "(Regalo) ", with a trailing
        // space.
        LotesPromA l = (LotesPromA) lv.getAdapter().getItem(1);
        assertEquals("YOGUR NATURAL PACK 4", l.getcDes());
        assertEquals("(Regalo) ", texto(lv.getAdapter().getView(1, null, lv), R.id.tvInf));
    }

    @Test
    public void lotesDeUnaLineaDePedido() throws Exception {
        arranca();
        // the extras of LinPedListAdapter's traceability button for line 1 of order 1
        Intent i = new Intent(Fixture.ctx(), FrmListaPedTRZ.class).putExtra("pedido", "PE").putExtra("ejercicio", 2026)
                .putExtra("serie", "PE").putExtra("centro", 1).putExtra("terminal", 1).putExtra("numero", 1f)
                .putExtra("linea", 1).putExtra("sublinea", 0).putExtra("codigo", "           1001").putExtra("presentacion", 1)
                .putExtra("decican", 2).putExtra("descripcion", "LECHE ENTERA 1L");
        FrmListaPedTRZ a = abre(FrmListaPedTRZ.class, i);
        // The title is the trimmed code, a slash, the presentation padded to three digits (1 gives
        // 001) and the description.
        assertEquals("1001/001 LECHE ENTERA 1L", texto(a.getWindow().getDecorView(), R.id.tvTitulo));
        ListView lv = a.findViewById(R.id.listView1);
        assertEquals(2, lv.getAdapter().getCount());
        android.view.View fila = lv.getAdapter().getView(1, null, lv);
        // Row 1 is the line's second lot, with its quantity formatted to 2 decimals and the expiry
        // date in day/month/year order.
        assertEquals("L-B2", texto(fila, R.id.tvLote));
        assertEquals(MdShared.fFormataVer(2, 2), texto(fila, R.id.tvCantidad));
        assertEquals("15/01/2027", texto(fila, R.id.tvFcad));
    }
    @Test
    public void avisoDeRestoDevuelveElArticuloAlPreparar() throws Exception {
        // Only the start is needed: the message screen reads everything from its extras and reads
        // no order rows.
        Fixture.arranca();
        // as FrmXm shows the rest of an article that was read
        Intent i = new Intent(Fixture.ctx(), FrmMensaje.class).putExtra("titulo", "AVISO").putExtra("tv1", "RESTO 2.0")
                .putExtra("tv2", "1001/001").putExtra("tv3", "LECHE ENTERA 1L").putExtra("Ventana", "FrmXm-Mas")
                .putExtra("Codigo", "           1001").putExtra("prese", 1).putExtra("posicion", 3);
        FrmMensaje a = abre(FrmMensaje.class, i);
        assertEquals("RESTO 2.0", texto(a.getWindow().getDecorView(), R.id.tv1));
        // Sí closes the message with RESULT_OK and an Intent carrying the article back to the
        // caller.
        a.findViewById(R.id.btSi).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        assertEquals("           1001", r.getStringExtra("Codigo"));
        // The presentation is sent as prese and comes back under the key Press.
        assertEquals(1, r.getIntExtra("Press", 0));
        assertEquals(3, r.getIntExtra("posicion", 0));
    }
    @Test
    public void informacionDeUnaLineaDePedido() throws Exception {
        // The same identifying extras as the traceability test, plus the line's own values that
        // FrmInfoLinea shows.
        arranca();
        // the extras of LinPedListAdapter's info button for line 1 of order 1 (5 at 1.00, 10%)
        Intent i = new Intent(Fixture.ctx(), FrmInfoLinea.class).putExtra("pedido", "PE").putExtra("linea", 1).putExtra("sublinea", 0)
                .putExtra("codigo", "           1001").putExtra("presentacion", 1).putExtra("descripcion", "LECHE ENTERA 1L")
                .putExtra("descripcion1", "").putExtra("division", 1).putExtra("familia", 10).putExtra("subfamilia", 0)
                .putExtra("cantidad", 5f).putExtra("precio", 1f).putExtra("Dto", 10f).putExtra("ejercicio", 2026).putExtra("serie", "PE")
                .putExtra("centro", 1).putExtra("terminal", 1).putExtra("numero", 1f).putExtra("DeciCan", 2).putExtra("DeciPre", 2)
                .putExtra("DeciDto", 2).putExtra("Televenta", "0");
        FrmInfoLinea a = abre(FrmInfoLinea.class, i);
        android.view.View v = a.getWindow().getDecorView();
        // 5 × 1.00 less 10 % is 4.50, formatted and trimmed as the screen does it.
        assertEquals("Importe: " + MdShared.fFormataVer(4.5f, 2).trim(), texto(v, R.id.tvImporte));
        // Family 10 is looked up in the data and shown by its name.
        assertEquals("LACTEOS", texto(v, R.id.tvFamilia));
        // The promotion text ends with a newline after the offer's code.
        assertEquals("Oferta: OF7\n", texto(v, R.id.tvPromocion));
        // The info button starts FrmInfoArt for the same article and passes its presentation on.
        a.findViewById(R.id.btninfo).performClick();
        Intent art = shadowOf(a).getNextStartedActivity();
        assertEquals(FrmInfoArt.class.getName(), art.getComponent().getClassName());
        assertEquals(1, art.getIntExtra("Presentacion", 0));
    }
}
