/*
 * Drives the collection screens through Robolectric against a database seeded from
 * velvonex/cobros.sql, then checks what they wrote to SQLite, to a screen's result or to the
 * printer socket. The helpers chain the screens the way the app does. abrePendCobro loads the data
 * and opens FrmPendCobro, and marca or cobraLinea pick rows. abreDesglose, cobraTarjeta, firma and
 * pagares each take the Intent the previous screen started, build that activity, and hand its
 * result back with receiveResult, because Robolectric does not deliver results between activities
 * by itself. The printing tests pair a fake Bluetooth printer with emparejaImpresora and read the
 * bytes sent to it with impreso.
 */
package velvonex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velvonex.app.Fixture.texto;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import velvonex.bbdd.BDPrueba;
import velvonex.beans.MdShared;

/**
 * Collecting a client's pending invoices (FrmPendCobro, as FrmVentas2 opens it), its breakdown
 * by payment method, the card payment on the terminal and the receipt on the Bluetooth printer.
 * The screen is tall enough to lay out every pending row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class CobrosTest {
    /**
     * CLIENTE keeps its leading spaces because it is compared as text with fcCobCod and fcOrdCli.
     * IMPRESORA is the Bluetooth address given both to the paired device and to the "impresora"
     * preference.
     */
    private static final String CLIENTE = "       300", IMPRESORA = "00:11:22:33:44:55";
    /** An agent who takes pagarés (VAR[10]). */
    private static final String PAGARES = "UPDATE AGENTES SET fcAgeVAR = '00000000001000000000000000000000000000000000000000' WHERE fiAgeCod = 5";

    /** The start, the client's pending invoices (velvonex/cobros.sql plus sql), and the collection screen. */
    private static FrmPendCobro abrePendCobro(String sql) throws Exception {
        Fixture.arranca();
        SQLiteDatabase db = Fixture.abreBD();
        // cobros.sql runs first and the extra sql after it, so the extra can update or add to the
        // seeded rows. The connection is closed before buildActivity, so FrmPendCobro reads
        // committed data when it loads during setup.
        BDPrueba.ejecuta(db, new String(Files.readAllBytes(Paths.get("src/test/resources/velvonex/cobros.sql")), StandardCharsets.UTF_8));
        if (sql != null) db.execSQL(sql);
        db.close();
        // Route 1 matches fiOrdRuta of the first ORDRUT row that
        // cobroMarcaCadaRutaDelClienteSinBorrarSusVisitas inserts. Client code, DE and both names
        // are the values the screen is opened with in every test here.
        Intent i = new Intent(Fixture.ctx(), FrmPendCobro.class);
        i.putExtra("Cliente", CLIENTE);
        i.putExtra("DE", 0);
        i.putExtra("NomF", "BAR LA PLAZA SL");
        i.putExtra("NomC", "BAR LA PLAZA");
        i.putExtra("Ruta", 1);
        return Robolectric.buildActivity(FrmPendCobro.class, i).setup().get();
    }

    /** Ticks the check box of a pending row: all it owes is collected. */
    private static void marca(FrmPendCobro a, int fila) {
        // Idling first lets the ListView lay out its rows, because getChildAt only returns
        // laid-out children. The tall screen of @Config keeps every pending row among them, so
        // fila is both the list position and the child index.
        ShadowLooper.idleMainLooper();
        ((ListView) a.findViewById(R.id.lvlineasCob)).getChildAt(fila).findViewById(R.id.chkPag).performClick();
    }

    /** Both invoices ticked, then "Desglose": the breakdown screen as FrmPendCobro starts it. */
    private static FrmDesglosePago abreDesglose(FrmPendCobro a, Intent[] iDesglose) {
        marca(a, 0);
        marca(a, 1);
        a.findViewById(R.id.btnDesglose).performClick();
        // The started Intent is kept in iDesglose so the caller can later give the breakdown's
        // result back under the same request.
        iDesglose[0] = shadowOf(a).getNextStartedActivity();
        // pdPagado is the sum of both ticked rows: 120.50 for FA/2025/101 plus 79.50 for
        // FA/2025/102 gives 200.
        assertEquals(200f, iDesglose[0].getFloatExtra("pdPagado", 0), 0.001);
        return Robolectric.buildActivity(FrmDesglosePago.class, iDesglose[0]).setup().get();
    }

    private static void escribe(Activity a, int id, String texto) {
        ((EditText) a.findViewById(id)).setText(texto);
    }

    /** The message of the last notice shown. */
    private static String aviso() {
        // Only the newest AlertDialog is read, so this must be called right after the step that
        // shows the notice.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void cobroDeDosFacturasConDesglose() throws Exception {
        FrmPendCobro a = abrePendCobro(null);
        assertFalse(a.findViewById(R.id.chKDE).isShown()); // one address: no delivery-address filter
        Intent[] iDesglose = new Intent[1];
        FrmDesglosePago d = abreDesglose(a, iDesglose);
        // With 200 collected, 50 by transfer and 30 by cheque leave 200 - 50 - 30 = 120 for cash.
        escribe(d, R.id.etTransferencia, "50");
        escribe(d, R.id.etTalon, "30");
        d.findViewById(R.id.btnAceptar).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        // Robolectric does not return results on its own, so the breakdown's result Intent is
        // handed to FrmPendCobro with the original request, as onActivityResult would get it.
        shadowOf(a).receiveResult(iDesglose[0], Activity.RESULT_OK, shadowOf(d).getResultIntent());

        // btnOK asks for confirmation. Answering btSi saves the collection and the screen then
        // finishes.
        Fixture.respondeDialogo(a.findViewById(R.id.btnOK), R.id.btSi);
        assertTrue(a.isFinishing());
        SQLiteDatabase db = Fixture.abreBD();
        // Ordering by document makes row i FA/2025/10(i+1), so its collected amount lines up with
        // cobrado[i].
        try (Cursor c = db.rawQuery("SELECT fcCobDocum, fdCobCobrado, fdCobEfectivo, fdCobTransferencia, fdCobTalon,"
                + " fiCobMultiple, fcCobFea FROM Cobros WHERE fcCobCod = ? ORDER BY fcCobDocum", new String[]{CLIENTE})) {
            assertEquals(2, c.getCount());
            float[] cobrado = {120.5f, 79.5f};
            int multiple = 0;
            for (int i = 0; c.moveToNext(); i++) {
                assertEquals("FA/2025/10" + (i + 1), c.getString(0));
                assertEquals(cobrado[i], c.getFloat(1), 0.001);
                // one breakdown for both: 200 less 50 by transfer and 30 by cheque is 120 in cash
                assertEquals(120f, c.getFloat(2), 0.001);
                assertEquals(50f, c.getFloat(3), 0.001);
                assertEquals(30f, c.getFloat(4), 0.001);
                // Both rows must carry the same non-zero fiCobMultiple. The first row sets
                // multiple, and the second must then equal it, which ties both invoices to one
                // breakdown.
                assertTrue(c.getInt(5) != 0 && (multiple == 0 || multiple == c.getInt(5)));
                multiple = c.getInt(5);
                // The date is compared with the one FrmPendCobro itself reports, so the check
                // holds on any day.
                assertEquals(FrmPendCobro.getFechaActual(), c.getString(6));
            }
        }
        db.close();
    }

    @Test
    public void cobroMarcaCadaRutaDelClienteSinBorrarSusVisitas() throws Exception {
        // the client on two routes, already visited (position 0) on the first
        FrmPendCobro a = abrePendCobro("INSERT INTO ORDRUT (fiOrd_Ind, fiOrdRuta, fiOrdOrden, fcOrdCli, fiOrdDE, fcOrdDias,"
                + " fcOrdFreq, fcOrdDiaSem, fcOrdTurno, fcOrdSwVis, fcOrdFecha, fiOrdAge) VALUES"
                + " (1, 1, 1, '" + CLIENTE + "', 0, '0100000', 'S', '2', 'M', '1000000', '', 0),"
                + " (2, 2, 1, '" + CLIENTE + "', 0, '0000100', 'S', '5', 'M', '0000000', '', 0)");
        // Only the first invoice is ticked; one saved collection is enough to mark the routes.
        marca(a, 0);
        Fixture.respondeDialogo(a.findViewById(R.id.btnOK), R.id.btSi);
        // the collection (position 1) goes on both, each keeps its own visit
        SQLiteDatabase db = Fixture.abreBD();
        // GROUP_CONCAT runs over a subquery ordered by fiOrd_Ind, so the flags come joined in row
        // order with route 1 first.
        try (Cursor c = db.rawQuery("SELECT GROUP_CONCAT(fcOrdSwVis, '|') FROM (SELECT fcOrdSwVis FROM ORDRUT ORDER BY fiOrd_Ind)", null)) {
            c.moveToFirst();
            // Route 1 goes from 1000000 to 1100000 and route 2 from 0000000 to 0100000. Position 1
            // is set on both, and the visit already at position 0 on route 1 stays.
            assertEquals("1100000|0100000", c.getString(0));
        }
        db.close();
    }

    /** The card part typed in and charged: the payment screen as the breakdown starts it. */
    private static Intent cobraTarjeta(FrmDesglosePago d, String importe) {
        escribe(d, R.id.etTarjeta, importe);
        d.findViewById(R.id.btnTarjeta).performClick();
        // The next started activity is the request for FrmPagoTarjeta. It is returned so the test
        // can build that screen and later give its result back to d.
        return shadowOf(d).getNextStartedActivity();
    }

    /** The cardholder signs with a stroke on the signature box, then accepts or cancels. */
    private static Intent firma(FrmPagoTarjeta p, boolean acepta) {
        // Idling runs the payment flow up to the point where it starts the signature screen.
        ShadowLooper.idleMainLooper(); // the terminal asks for the signature
        Intent iFirma = shadowOf(p).getNextStartedActivity();
        assertEquals(SignatureActivity.class.getName(), iFirma.getComponent().getClassName());
        SignatureActivity s = Robolectric.buildActivity(SignatureActivity.class, iFirma).setup().get();
        // The first child of lyFirma is the drawing surface that the touch events go to.
        View lienzo = ((ViewGroup) s.findViewById(R.id.lyFirma)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // Down, move and up share one downTime t with rising event times, so together they form a
        // single stroke from (10,10) through (120,60) to (200,30).
        lienzo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        lienzo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, 60, 0));
        lienzo.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 200, 30, 0));
        s.findViewById(acepta ? R.id.btnAceptar : R.id.btnCancelar).performClick();
        // The signature's code and data go back to the payment screen by hand. The looper then
        // runs so the payment screen can act on them.
        shadowOf(p).receiveResult(iFirma, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        ShadowLooper.idleMainLooper();
        // iFirma is returned for a caller that needs the request; the tests in this class ignore
        // it.
        return iFirma;
    }

    @Test
    public void pagoConTarjetaDevuelveDatosTarjeta() throws Exception {
        FrmDesglosePago d = abreDesglose(abrePendCobro(null), new Intent[1]);
        // A card part of 200 covers both invoices, leaving nothing for cash.
        Intent iPago = cobraTarjeta(d, "200");
        assertEquals("SALE", iPago.getStringExtra("TRANSACTION_TYPE"));
        assertEquals("20000", iPago.getStringExtra("AMOUNT")); // cents
        FrmPagoTarjeta p = Robolectric.buildActivity(FrmPagoTarjeta.class, iPago).setup().get();
        firma(p, true);

        // the ticket's PDF can't be written here; the payment is made all the same
        assertEquals("ERROR GUARDANDO TICKET", aviso());
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        String datos = shadowOf(p).getResultIntent().getStringExtra("datostarje");
        // The card data is checked by shape only: the fixed leading text, twelve asterisks, 0000
        // and any six digits.
        assertTrue(datos, datos.matches("A0000000031010\\*{12}0000\\d{6}"));
        shadowOf(d).receiveResult(iPago, Activity.RESULT_OK, shadowOf(p).getResultIntent());
        // The same text the payment screen returned is shown under the "Tarjeta: " label on the
        // breakdown.
        assertEquals("Tarjeta: " + datos, texto(d, R.id.tvDatosTarjeta));
        // Once the card is charged, its amount field is locked so the charged amount can't be
        // edited.
        assertFalse(d.findViewById(R.id.etTarjeta).isEnabled());

        d.findViewById(R.id.btnAceptar).performClick();
        Intent r = shadowOf(d).getResultIntent();
        assertEquals(200f, r.getFloatExtra("pdTarjetaDes", 0), 0.001);
        // The default of -1 makes the check fail if pdEfectivo is missing, so 0 must be sent
        // explicitly: 200 by card leaves 200 - 200 = 0 in cash.
        assertEquals(0f, r.getFloatExtra("pdEfectivo", -1), 0.001);
    }

    @Test
    public void tarjetaSinFirmaMuestraElErrorDelTerminal() throws Exception {
        FrmDesglosePago d = abreDesglose(abrePendCobro(null), new Intent[1]);
        Intent iPago = cobraTarjeta(d, "20");
        FrmPagoTarjeta p = Robolectric.buildActivity(FrmPagoTarjeta.class, iPago).setup().get();
        firma(p, false);

        // The refused signature is reported on the payment screen itself, which stays open until
        // the user closes it.
        assertTrue(texto(p, R.id.transactionResultTextView).contains("FIRMA NO REALIZADA"));
        assertFalse(p.isFinishing());
        p.findViewById(R.id.closeButton).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(p).getResultCode());
        // A cancelled payment carries no data, so null is passed. The breakdown then enables the
        // card field again so another amount or method can be entered.
        shadowOf(d).receiveResult(iPago, Activity.RESULT_CANCELED, null);
        assertTrue(d.findViewById(R.id.etTarjeta).isEnabled());
        assertEquals("Pago con tarjeta no realizado", aviso());
    }

    /** Reads what the printout sends to the printer's socket until the screen closes it. */
    private static String impreso(FrmImpresionBT r) throws Exception {
        // The printing thread sets the socket. Polling up to 500 × 20 ms gives it about 10 seconds
        // to connect before the shadow is asked for its sink.
        for (int i = 0; r.mmSocket == null && i < 500; i++) Thread.sleep(20);
        InputStream in = shadowOf(r.mmSocket).getOutputStreamSink();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // read returns -1 only once the screen closes the socket, so this loop collects the whole
        // ticket.
        for (int b; (b = in.read()) != -1; ) out.write(b);
        // After the stream ends, joining the worker and idling the looper let the screen run what
        // it posts once printing is over, such as finishing.
        r.workerThread.join(10000);
        ShadowLooper.idleMainLooper();
        // ISO-8859-1 maps each byte to one char, so escape bytes and accented letters can be
        // compared exactly as they were sent.
        return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    /** A ticket printer paired with the device, Bluetooth on, and the user's leave to connect. */
    private static void emparejaImpresora() {
        // The permission is granted so the screens' Bluetooth permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adaptador = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adaptador).setEnabled(true);
        BluetoothDevice impresora = ShadowBluetoothDevice.newInstance(IMPRESORA);
        shadowOf(impresora).setName("BT-200");
        // The bonded set holds only this device, so it is the single row FrmSelecDispositivo
        // lists.
        shadowOf(adaptador).setBondedDevices(Collections.singleton(impresora));
    }

    @Test
    public void reciboLlegaALaImpresora() throws Exception {
        emparejaImpresora();
        // agent who prints collection receipts (IMP[2])
        FrmPendCobro a = abrePendCobro("UPDATE AGENTES SET fcAgeIMP = '001' WHERE fiAgeCod = 5");
        // the printer chosen as FrmUtilitarios' "Sistema de pago" button lets the user
        FrmSelecDispositivo s = Robolectric.buildActivity(FrmSelecDispositivo.class).setup().get();
        ListView lv = s.findViewById(R.id.lvDispositivos);
        ShadowLooper.idleMainLooper();
        // Row 0 is the only bonded printer. Clicking it selects the printer, and btnImpresora
        // saves it as the one the receipt is sent to.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        s.findViewById(R.id.btnImpresora).performClick();

        marca(a, 0);
        marca(a, 1);
        // With receipts enabled for the agent and both rows ticked, the print button is shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnPrint).getVisibility());
        Fixture.respondeDialogo(a.findViewById(R.id.btnPrint), R.id.btSi);
        Intent iRecibo = shadowOf(a).getNextStartedActivity();
        assertEquals(FrmImpriPendCobro.class.getName(), iRecibo.getComponent().getClassName());
        FrmImpriPendCobro r = Robolectric.buildActivity(FrmImpriPendCobro.class, iRecibo).setup().get();

        String ticket = impreso(r);
        // The ticket begins with the ESC @ bytes, then holds the heading, the company's tax id and
        // the client's fiscal name, each ending in a newline.
        assertTrue(ticket, ticket.startsWith("\u001B@"));
        assertTrue(ticket, ticket.contains("RECIBO DE COBRO\n"));
        assertTrue(ticket, ticket.contains("CIF: B12345678\n"));
        assertTrue(ticket, ticket.contains("BAR LA PLAZA SL\n"));
        // Each invoice line is built with the same Linea and fFormataVer calls the printout uses,
        // so the checks don't depend on the line width or the number format.
        assertTrue(ticket, ticket.contains(FrmImpresionBT.Linea("FA/2025/101 1", MdShared.fFormataVer(120.5f, 2)) + "\n"));
        assertTrue(ticket, ticket.contains(FrmImpresionBT.Linea("FA/2025/102 1", MdShared.fFormataVer(79.5f, 2)) + "\n"));
        assertTrue(ticket, ticket.contains(FrmImpresionBT.Linea("TOTAL COBRADO", MdShared.fFormataVer(200f, 2)) + "\n"));
        // With no breakdown entered, the whole 200 is printed as cash.
        assertTrue(ticket, ticket.contains(FrmImpresionBT.Linea("Efectivo", MdShared.fFormataVer(200f, 2)) + "\n"));
        assertTrue(r.isFinishing());
    }

    /** The first pending row tapped: its collection dialog, with the cash part typed in. */
    private static Dialog cobraLinea(FrmPendCobro a, String efectivo) {
        ListView lv = a.findViewById(R.id.lvlineasCob);
        ShadowLooper.idleMainLooper();
        // Clicking the first row with its own id opens that row's collection dialog, which is then
        // taken as the latest dialog shown.
        lv.performItemClick(lv.getChildAt(0), 0, lv.getItemIdAtPosition(0));
        Dialog linea = ShadowDialog.getLatestDialog();
        ((EditText) linea.findViewById(R.id.etEfectivo)).setText(efectivo);
        return linea;
    }

    @Test
    public void importeSuperiorAlPendienteRechazado() throws Exception {
        FrmPendCobro a = abrePendCobro(null);
        // 130 is entered both as cash and as the collected amount, which is over the 120.50
        // pending on FA/2025/101.
        Dialog linea = cobraLinea(a, "130");
        ((EditText) linea.findViewById(R.id.etCobrado)).setText("130");
        linea.findViewById(R.id.btnAceptar).performClick();
        assertEquals("Importe superior al pendiente", ShadowToast.getTextOfLatestToast());
        // The dialog stays open after the refusal so the amounts can be corrected.
        assertTrue(linea.isShowing());
        SQLiteDatabase db = Fixture.abreBD();
        // TmpCob still holds the row unchanged: 120.50 pending and nothing collected.
        try (Cursor c = db.rawQuery("SELECT fdPen, fdCob FROM TmpCob WHERE fcDoc = 'FA/2025/101'", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(120.5f, c.getFloat(0), 0.001);
            assertEquals(0f, c.getFloat(1), 0.001);
        }
        db.close();
        // The dialog is cancelled so the breakdown can be opened from the main screen.
        linea.findViewById(R.id.btnCancelar).performClick();

        // the breakdown can't go beyond what both invoices pay
        FrmDesglosePago d = abreDesglose(a, new Intent[1]);
        // The other part plus the transfer give 150 + 60 = 210, against the 200 of both invoices.
        escribe(d, R.id.etOtros, "150");
        escribe(d, R.id.etTransferencia, "60");
        d.findViewById(R.id.btnAceptar).performClick();
        // The breakdown stays open with the notice instead of returning a result.
        assertFalse(d.isFinishing());
        assertEquals("El desglose supera el importe cobrado", aviso());
    }

    /** FrmVPPagare as FrmPendCobro starts it for importe, and each pagaré (number, date, amount) recorded on it. */
    private static FrmVPPagare pagares(FrmPendCobro a, Intent[] iPagare, float importe, String[][] pagares) {
        // The Intent started just before is kept in iPagare for the later receiveResult. Its
        // Importe must equal the amount left for pagarés.
        iPagare[0] = shadowOf(a).getNextStartedActivity();
        assertEquals(importe, iPagare[0].getFloatExtra("Importe", 0), 0.001);
        FrmVPPagare vp = Robolectric.buildActivity(FrmVPPagare.class, iPagare[0]).setup().get();
        for (String[] p : pagares) {
            escribe(vp, R.id.etPagare, p[0]);
            escribe(vp, R.id.etFecha, p[1]);
            escribe(vp, R.id.etImporte, p[2]);
            // Grabar is clicked once per row, in the order given, so a refused row is followed by
            // the next one on the same screen.
            vp.findViewById(R.id.btnGrabar).performClick();
        }
        return vp;
    }

    @Test
    public void pagaresDelCobroQuedanEnSuApunte() throws Exception {
        // PAGARES gives agent 5 the flag that makes the pagaré button available.
        FrmPendCobro a = abrePendCobro(PAGARES);
        marca(a, 0);
        marca(a, 1);
        a.findViewById(R.id.btnPagare).performClick();
        Intent[] iPagare = new Intent[1];
        // P-1 takes 150 of the 200, leaving 50. The 60 of the first P-2 is refused, and the 50 of
        // the second P-2 fills the rest exactly.
        FrmVPPagare vp = pagares(a, iPagare, 200f,
                new String[][]{{"P-1", "10/03/2025", "150"}, {"P-2", "10/04/2025", "60"}, {"P-2", "10/04/2025", "50"}});
        // 60 more would go beyond the 200 collected: refused; 50 covers it
        assertEquals("Importe superior al pendiente (" + MdShared.fFormataVer(50f, 2) + ")", aviso());
        // After the last pagaré is recorded, the pager is on its second page.
        assertEquals(1, ((ViewPager) vp.findViewById(R.id.pager)).getCurrentItem());
        vp.onBackPressed();
        assertTrue(vp.isFinishing());
        // No result data is needed; only the result code goes back to FrmPendCobro.
        shadowOf(a).receiveResult(iPagare[0], shadowOf(vp).getResultCode(), null);

        Fixture.respondeDialogo(a.findViewById(R.id.btnOK), R.id.btSi);
        SQLiteDatabase db = Fixture.abreBD();
        // The pagarés are looked up under the client's latest apunte. Only P-1 with 150 and the
        // accepted P-2 with 50 must be there, in recording order.
        try (Cursor c = db.rawQuery("SELECT Pagares.fcPGPagare, Pagares.fcPGFecha, Pagares.fdPGImp FROM Pagares"
                + " WHERE fiPGApunte = (SELECT MAX(fiCobApunte) FROM Cobros WHERE fcCobCod = ?) ORDER BY fiPG_Ind", new String[]{CLIENTE})) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("P-1|10/03/2025|150.0", c.getString(0) + "|" + c.getString(1) + "|" + c.getFloat(2));
            c.moveToNext();
            assertEquals("P-2|10/04/2025|50.0", c.getString(0) + "|" + c.getString(1) + "|" + c.getFloat(2));
        }
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM Cobros WHERE fcCobCod = ? AND fiCobApunte <> 0", new String[]{CLIENTE})) {
            c.moveToFirst();
            // Both invoice rows get a non-zero apunte.
            assertEquals(2, c.getInt(0));
        }
        db.close();
    }

    @Test
    public void pagaresDeUnVencimientoEnSuCobro() throws Exception {
        FrmPendCobro a = abrePendCobro(PAGARES);
        // the 120.50 of the first invoice, 70.50 in cash and the rest in two pagarés
        cobraLinea(a, "70.5").findViewById(R.id.btnPagare).performClick();
        Intent[] iPagare = new Intent[1];
        // 120.50 - 70.50 = 50 is left for pagarés, split as 30 + 20.
        FrmVPPagare vp = pagares(a, iPagare, 50f, new String[][]{{"P-1", "10/03/2025", "30"}, {"P-2", "10/04/2025", "20"}});
        vp.onBackPressed();
        shadowOf(a).receiveResult(iPagare[0], shadowOf(vp).getResultCode(), null);

        Fixture.respondeDialogo(a.findViewById(R.id.btnOK), R.id.btSi);
        SQLiteDatabase db = Fixture.abreBD();
        try (Cursor c = db.rawQuery("SELECT fdCobCobrado, fdCobEfectivo, fdCobPagare, fdCobImpPag,"
                + " (SELECT SUM(fdPGImp) FROM Pagares WHERE fiPGApunte = fiCobApunte) FROM Cobros WHERE fcCobCod = ?", new String[]{CLIENTE})) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // One row only: 120.5 collected, 70.5 in cash, and then fdCobPagare, fdCobImpPag and
            // the sum of its pagarés all 50.
            assertEquals("120.5|70.5|50.0|50.0|50.0", c.getFloat(0) + "|" + c.getFloat(1) + "|" + c.getFloat(2) + "|" + c.getFloat(3) + "|" + c.getFloat(4));
        }
        db.close();
    }

    @Test
    public void cobroEnEfectivoNoTomaElApunteDeOtraLinea() throws Exception {
        FrmPendCobro a = abrePendCobro(PAGARES);
        // the first invoice partly in a pagaré, then the second one ticked: all in cash
        cobraLinea(a, "70.5").findViewById(R.id.btnPagare).performClick();
        Intent[] iPagare = new Intent[1];
        // A single pagaré of 50 covers what the first invoice leaves after its 70.50 in cash.
        FrmVPPagare vp = pagares(a, iPagare, 50f, new String[][]{{"P-1", "10/03/2025", "50"}});
        vp.onBackPressed();
        shadowOf(a).receiveResult(iPagare[0], shadowOf(vp).getResultCode(), null);
        // The second invoice is ticked only after the first one's pagaré has been recorded.
        marca(a, 1);

        Fixture.respondeDialogo(a.findViewById(R.id.btnOK), R.id.btSi);
        SQLiteDatabase db = Fixture.abreBD();
        try (Cursor c = db.rawQuery("SELECT fcCobDocum, fiCobApunte FROM Cobros WHERE fcCobCod = ? ORDER BY fcCobDocum", new String[]{CLIENTE})) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            // The first invoice has an apunte. The second, paid only in cash, must stay at 0 and
            // not reuse the first one's apunte.
            assertTrue(c.getInt(1) != 0);
            c.moveToNext();
            assertEquals("FA/2025/102|0", c.getString(0) + "|" + c.getInt(1));
        }
        db.close();
    }

    @Test
    public void cobroCambiadoAuditaElImporteBorrado() throws Exception {
        // 50.00 of the first invoice already collected, then changed to all of it
        FrmPendCobro a = abrePendCobro("INSERT INTO COBROS (fiCob_Ind, fcCobCod, fiCobEje, fcCobSer, fiCobCen, fiCobTer,"
                + " fdCobNum, fiCobVto, fcCobDocum, fcCobDos, fiCobAgente, fcCobFea, fdCobCobrado, fdCobEfectivo, fcCobFeV,"
                + " fcCobHora, fdCobTotal, fcCobPagare, fcCobPagVto, fdCobImpPag, fcCobTip, fiCobNumDevo, fiCobApunte,"
                + " fdCobAppsMovil, fdCobTarjeta, fdCobTalon, fdCobPagare, fdCobTransferencia, fdCobPicos, fdCobOtros,"
                + " fcCobPagareNum, fcCobPagareVto, fiCobMultiple) VALUES (1, '" + CLIENTE + "', 2025, 'FA', 1, 1, 101, 1,"
                + " 'FA/2025/101', '1', 5, '10/01/2025', 50, 50, '20250110', '10:00', 50, '', '', 0, 'F', 0, 0,"
                + " 0, 0, 0, 0, 0, 0, 0, '', '', 0)");
        // The dialog now collects all 120.50 of the invoice, in place of the 50 the inserted row
        // already holds.
        Dialog linea = cobraLinea(a, "120.5");
        ((EditText) linea.findViewById(R.id.etCobrado)).setText("120.5");
        linea.findViewById(R.id.btnAceptar).performClick();

        Fixture.respondeDialogo(a.findViewById(R.id.btnOK), R.id.btSi);
        SQLiteDatabase db = Fixture.abreBD();
        try (Cursor c = db.rawQuery("SELECT fiAudCodigo, fdAudImporte FROM AUDITORIA WHERE fcAudCom = 'FA/2025/101'"
                + " ORDER BY fiAudCodigo", null)) {
            // Two audit rows are written for the document, in code order: the lower code holds the
            // 50 that was replaced, and the next one holds the 120.50 now collected.
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("995|50.0", c.getInt(0) + "|" + c.getFloat(1));
            c.moveToNext();
            assertEquals("996|120.5", c.getInt(0) + "|" + c.getFloat(1));
        }
        db.close();
    }

    @Test
    public void resumenDeReenvioLlegaALaImpresora() throws Exception {
        emparejaImpresora();
        Fixture.arranca();
        // Here the printer is set directly in the preference instead of being chosen with
        // FrmSelecDispositivo.
        Fixture.configura().edit().putString("impresora", IMPRESORA).commit();
        // a copy of a send with one collection: client at 0, document at 35, collected at 92,
        // cash at 106 and total at 138
        char[] cobro = String.format("%-152s", "").toCharArray();
        String[][] campos = {{"0", CLIENTE}, {"35", "FA/2025/101"}, {"92", "        120,50"}, {"106", "        100,00"},
                {"138", "        120,50"}};
        // Each pair gives an offset and the text placed there. Amounts are right aligned in 14
        // characters with a comma as decimal separator.
        for (String[] c : campos) c[1].getChars(0, c[1].length(), cobro, Integer.parseInt(c[0]));
        java.io.File copias = new java.io.File(MdShared.RutaBD(true, Fixture.ctx()), "Copias");
        copias.mkdirs();
        // The copy holds only the Cobros section, between its heading and ***Fin.
        Files.write(new java.io.File(copias, "00100202501101230.TXT").toPath(),
                ("***Cobros\n" + new String(cobro) + "\n***Fin\n").getBytes(StandardCharsets.ISO_8859_1));
        Intent i = new Intent(Fixture.ctx(), FrmVerReenvio.class).putExtra("nombreFichero", "00100202501101230.TXT");
        FrmVerReenvio v = Robolectric.buildActivity(FrmVerReenvio.class, i).setup().get();
        // btenviar on the resend view starts the summary printout, FrmImpriReenvios.
        v.findViewById(R.id.btenviar).performClick();
        Intent iResumen = shadowOf(v).getNextStartedActivity();
        FrmImpriReenvios r = Robolectric.buildActivity(FrmImpriReenvios.class, iResumen).setup().get();

        String ticket = impreso(r);
        assertTrue(ticket, ticket.contains("RESUMEN DE ENVIO\nEnvio: 10/01/2025 12:30\n"));
        // The collection section lists the document with its total, then the count and total, the
        // collected amount and the cash part (100 of the 120.50).
        assertTrue(ticket, ticket.contains("COBROS\n" + FrmImpresionBT.Linea("FA/2025/101", MdShared.fFormataVer(120.5f, 2)) + "\n"
                + FrmImpresionBT.Linea("Total (1)", MdShared.fFormataVer(120.5f, 2)) + "\n"
                + FrmImpresionBT.Linea("Cobrado", MdShared.fFormataVer(120.5f, 2)) + "\n"
                + FrmImpresionBT.Linea("Efectivo", MdShared.fFormataVer(100f, 2)) + "\n"));
        assertTrue(r.isFinishing());
    }

    @Test
    public void pruebaDeImpresionSinImpresoraAvisaYReintenta() throws Exception {
        emparejaImpresora();
        Fixture.arranca();
        FrmUtilitarios u = Robolectric.buildActivity(FrmUtilitarios.class).setup().get();
        // btntest starts the printer test screen, which starts printing as soon as it opens.
        u.findViewById(R.id.btntest).performClick();
        Intent iPrueba = shadowOf(u).getNextStartedActivity();
        FrmTestImpresion t = Robolectric.buildActivity(FrmTestImpresion.class, iPrueba).setup().get();
        // no printer chosen yet: the screen stays with the reason
        t.workerThread.join(10000);
        ShadowLooper.idleMainLooper();
        // With no "impresora" preference, the worker stops and the reason is shown in tvEstado.
        assertEquals("Error de impresión: Sin impresora seleccionada", texto(t, R.id.tvEstado));
        assertFalse(t.isFinishing());

        Fixture.configura().edit().putString("impresora", IMPRESORA).putString("impresoraNombre", "BT-200").commit();
        // After the preferences are set, retrying on the same screen prints without reopening it.
        t.findViewById(R.id.btnImprimir).performClick();
        String ticket = impreso(t);
        assertTrue(ticket, ticket.contains("PRUEBA DE IMPRESION\n"));
        // Decoding as ISO-8859-1 checks that the accented letters arrive as single Latin-1 bytes.
        assertTrue(ticket, ticket.contains("áéíóú ÁÉÍÓÚ ñÑ"));
        assertTrue(t.isFinishing());
    }
}
