/*
 * onCreate reads the document's key from the extras and hides the buttons that do not apply. If
 * the database opens, it runs Calcula, which fills aIvas, pdBase, pdTotal and pcCab. The discount
 * and payment buttons do nothing until Calcula has read a header. Cerrar writes aIvas, as last
 * computed, within one transaction. onActivityResult recalculates after the goods discount and
 * stores the payment breakdown on the document's header.
 */
package velvonex.app;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import velvonex.adapters.LinTmpEnvAdapter;
import velvonex.bbdd.GestorCliente;
import velvonex.bbdd.GestorGeneral;
import velvonex.bbdd.GestorPedCAB;
import velvonex.bbdd.GestorPedIvas;
import velvonex.bbdd.GestorPedLIN;
import velvonex.beans.Cliente;
import velvonex.beans.General;
import velvonex.beans.MdShared;
import velvonex.beans.PedidosIvas;
import velvonex.beans.TmpEnvase;

/**
 * The totals of a document: its bases per tax kind (from its lines), the tax and, for a client
 * whose regime carries it, the equivalence surcharge (IVAS), and its returnable packaging
 * (ENVASELIN). "Cerrar documento" gives an open document its code (series/year/terminal/number)
 * and writes its tax breakdown (PEDIDOSIVA), then returns RESULT_OK. From here the goods discount
 * (FrmVPDtoMercan) and, for an invoice, the breakdown of its payment (FrmDesglosePago, which
 * charges a card on FrmPagoTarjeta). Opened from a list of documents (SWDocReco "1") it only shows
 * them; an imported document (PEDIMPCAB) is totalled from its PEDIMPLIN lines.
 */
public class FrmTotales extends Activity {

    /**
     * Tell the two sub-screens apart in onActivityResult.
     */
    private static final int REQ_DTOMER = 1, REQ_COBRO = 2;

    /**
     * Null when FrmVentas.AbreBD fails; Calcula then never runs and pcCab stays null.
     */
    private SQLiteDatabase db;

    /**
     * Code, year, series, centre, terminal and number together select the document in every Gestor
     * call.
     */
    private String pcPedido, pcSerie, pcDocDoc;
    private int piEje, piCentro, piTer;
    private float pdNumero;
    private boolean plSoloVer;

    /**
     * One entry per tax kind, filled by Calcula and written by Cerrar.
     */
    private final ArrayList<PedidosIvas> aIvas = new ArrayList<PedidosIvas>();
    private float pdBase, pdTotal;
    /**
     * Header data: index 0 is the client, 1 its DE as text, 3 the kind, whose leading "I" marks an
     * imported document. Null until a header is found.
     */
    private String[] pcCab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pantalla_totales);

        Bundle b = getIntent().getExtras();
        pcPedido = b.getString("pedido");
        piEje = b.getInt("ejercicio");
        pcSerie = b.getString("serie");
        piCentro = b.getInt("centro");
        // The terminal arrives as text, so a non-numeric value throws here.
        piTer = Integer.parseInt(b.getString("emisor").trim());
        pdNumero = b.getFloat("numero");
        pcDocDoc = b.getString("tipo", "");
        // Read-only mode. The title below shows the code, or for an open document (code "") the
        // type, series and number without decimals, e.g. "Factura FA/12".
        plSoloVer = "1".equals(b.getString("SWDocReco"));

        ((TextView) findViewById(R.id.tvDocumento)).setText((pcPedido.trim().equals("") ? pcDocDoc + " " + pcSerie + "/"
                + String.format(Locale.getDefault(), "%.0f", pdNumero) : pcPedido.trim()));

        Button btnCerrar = (Button) findViewById(R.id.btnCerrar);
        Button btnDtoMercan = (Button) findViewById(R.id.btnDtoMercan);
        Button btnCobro = (Button) findViewById(R.id.btnCobro);
        if (plSoloVer) {
            btnCerrar.setVisibility(View.GONE);
            btnDtoMercan.setVisibility(View.GONE);
        }
        // Payment is offered only for an invoice that can still be edited.
        if (plSoloVer || !pcDocDoc.trim().equals("Factura")) btnCobro.setVisibility(View.GONE);

        btnCerrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { Cerrar(); }
        });
        ((Button) findViewById(R.id.btnVolver)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { finish(); }
        });
        btnDtoMercan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // No header was read, so there is no client to pass on.
                if (pcCab == null) return;
                Intent i = new Intent(FrmTotales.this, FrmVPDtoMercan.class);
                i.putExtra("Pedido", pcPedido);
                i.putExtra("Serie", pcSerie);
                i.putExtra("Ejercicio", piEje);
                i.putExtra("Centro", piCentro);
                i.putExtra("Terminal", String.format(Locale.getDefault(), "%d", piTer));
                i.putExtra("Numero", pdNumero);
                i.putExtra("Cliente", pcCab[0]);
                // The header holds DE as text; it is parsed here for the sub-screen.
                i.putExtra("DE", Integer.parseInt(pcCab[1]));
                i.putExtra("BaseDTOMER", pdBase);
                i.putExtra("XXBase", pdBase);
                startActivityForResult(i, REQ_DTOMER);
            }
        });
        btnCobro.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (pcCab == null) return;
                Intent i = new Intent(FrmTotales.this, FrmDesglosePago.class);
                i.putExtra("pantCobro", false);
                i.putExtra("multiple", false);
                // The amount to break down is the total Calcula last worked out.
                i.putExtra("pdPagado", pdTotal);
                i.putExtra("pcCliente", pcCab[0]);
                i.putExtra("piDeCli", Integer.parseInt(pcCab[1]));
                startActivityForResult(i, REQ_COBRO);
            }
        });

        if ((db = FrmVentas.AbreBD(this)) != null) Calcula();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (db != null) db.close();
    }

    /** Bases, tax and surcharge per tax kind, rounded to cents, and the document's total. */
    private void Calcula() {
        try {
            // Without a header, no surcharge is applied and the document counts as not imported.
            pcCab = new GestorPedCAB(db).leeCliente(pcPedido, piEje, pcSerie, piCentro, piTer, pdNumero);
            GestorPedIvas gestorIVAS = new GestorPedIvas(db);
            boolean lRecargo = false;
            if (pcCab != null) {
                Cliente oCli = new GestorCliente(db).leeCliente(pcCab[0], pcCab[1]);
                if (oCli != null) lRecargo = gestorIVAS.ConRecargo(oCli.getRegimen());
            }
            boolean lImportado = (pcCab != null) && pcCab[3].startsWith("I");
            // A LinkedHashMap keeps the tax kinds in the order leeBases gave, which is the order
            // of the rows shown.
            LinkedHashMap<Integer, Float> aBases = new GestorPedLIN(db).leeBases(pcPedido, piEje, pcSerie, piCentro, piTer, pdNumero,
                    lImportado);
            float dImp = 0, dRec = 0;
            pdBase = 0;
            aIvas.clear();
            ArrayList<String> aFilas = new ArrayList<String>();
            for (Map.Entry<Integer, Float> e : aBases.entrySet()) {
                // aPor[0] is the tax percentage and aPor[1] the surcharge percentage.
                float[] aPor = gestorIVAS.leeIva(e.getKey());
                float dBas = MdShared.Redondea(e.getValue(), 2);
                // Each amount is rounded per tax kind before summing, e.g. base 120.40 at 21%
                // gives 25.284, so 25.28; at a 5.2% surcharge it gives 6.26.
                float dCiva = MdShared.Redondea(dBas * aPor[0] / 100, 2);
                // The surcharge percentage is stored as 0 when the client's regime does not carry
                // it.
                float dCreq = lRecargo ? MdShared.Redondea(dBas * aPor[1] / 100, 2) : 0;
                float dPorReq = lRecargo ? aPor[1] : 0;
                aIvas.add(new PedidosIvas(0, pcPedido, piEje, pcSerie, piCentro, piTer, pdNumero, e.getKey(), aPor[0], dPorReq,
                        dBas, dBas, 0, dBas, 0, 0, dCiva, 0, 0, dCreq, 0, 0, 0, 0, 0));
                aFilas.add(String.format(Locale.getDefault(), "Base %s  IVA %s%% %s", Importe(dBas), Importe(aPor[0]), Importe(dCiva))
                        + (lRecargo ? String.format(Locale.getDefault(), "  R.E. %s%% %s", Importe(aPor[1]), Importe(dCreq)) : ""));
                pdBase += dBas;
                dImp += dCiva;
                dRec += dCreq;
            }
            // The packaging amounts use the quantity and price decimals from the general settings.
            General oGen = new GestorGeneral(db).leeGeneral();
            ArrayList<TmpEnvase> aEnv = new GestorPedCAB(db).leeEnvases(pcPedido, piEje, pcSerie, piCentro, piTer, pdNumero,
                    oGen.getDeciCan(), oGen.getDeciPre());
            float dEnv = 0;
            for (TmpEnvase oEnv : aEnv) dEnv += oEnv.getdImpo();
            // The packaging lines are summed first and then rounded once.
            dEnv = MdShared.Redondea(dEnv, 2);
            ((ListView) findViewById(R.id.lvEnvases)).setAdapter(new LinTmpEnvAdapter(this, aEnv));
            pdBase = MdShared.Redondea(pdBase, 2);
            // E.g. 120.40 + 25.28 + 6.26 + 0.60 of packaging gives 152.54.
            pdTotal = MdShared.Redondea(pdBase + dImp + dRec + dEnv, 2);

            ((ListView) findViewById(R.id.lvIvas)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, aFilas));
            ((TextView) findViewById(R.id.tvBase)).setText("Base imponible: " + Importe(pdBase));
            ((TextView) findViewById(R.id.tvImpuestos)).setText("Impuestos: " + Importe(MdShared.Redondea(dImp, 2)));
            ((TextView) findViewById(R.id.tvRecargo)).setText("Recargo: " + Importe(MdShared.Redondea(dRec, 2)));
            ((TextView) findViewById(R.id.tvEnvases)).setText("Envases: " + Importe(dEnv));
            ((TextView) findViewById(R.id.tvTotal)).setText("Total: " + Importe(pdTotal));
        } catch (Exception ex) {
            // Fields set before the failure keep their new values, and the labels keep their old
            // text.
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private static String Importe(float dImporte) {
        return MdShared.fFormataVer(dImporte, 2);
    }

    /**
     * Closes the document: an open one (code "") takes its code, lines and header with it, and its
     * tax breakdown is written again under that code.
     */
    private void Cerrar() {
        // Only an open document gets a new code, e.g. series "FA", year 1, terminal 3, number 45
        // give "FA/0001/03/45". A closed one keeps its own.
        String cNuevo = pcPedido.trim().equals("")
                ? String.format(Locale.getDefault(), "%s/%04d/%02d/%.0f", pcSerie.trim(), piEje, piTer, pdNumero) : pcPedido;
        Date ahora = new Date();
        // Lines, header and tax breakdown change together. If any step throws,
        // setTransactionSuccessful is skipped and endTransaction undoes the earlier writes.
        db.beginTransaction();
        try {
            // Lines and header are found by the old code and given cNuevo; the breakdown goes
            // straight under cNuevo.
            new GestorPedLIN(db).AsignaPedido(pcPedido, piEje, pcSerie, piCentro, piTer, pdNumero, cNuevo);
            new GestorPedCAB(db).Cierra(pcPedido, piEje, pcSerie, piCentro, piTer, pdNumero, cNuevo,
                    new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(ahora),
                    new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(ahora));
            // Writes the rows from the last Calcula; if it never completed, the list may be empty.
            new GestorPedIvas(db).Graba(cNuevo, piEje, pcSerie, piCentro, piTer, pdNumero, aIvas);
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            FrmVentas.Aviso(FrmTotales.this, ex.getMessage());
            // Skips setResult, so the caller does not see RESULT_OK; the finally block still ends
            // the transaction.
            return;
        } finally {
            db.endTransaction();
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Recalculates whatever the discount screen answered, since it may have changed the lines.
        if (requestCode == REQ_DTOMER) Calcula();
        // The invoice's payment as broken down.
        if ((requestCode == REQ_COBRO) && (resultCode == Activity.RESULT_OK) && (data != null)) {
            ContentValues cv = new ContentValues();
            // The amount collected is the document's total, not the sum of the parts returned.
            cv.put("fdFacCobrado", pdTotal);
            cv.put("fdFacEfectivo", data.getFloatExtra("pdEfectivo", 0));
            cv.put("fdFacAppsMovil", data.getFloatExtra("pdAppsMovilDes", 0));
            cv.put("fdFacTarjeta", data.getFloatExtra("pdTarjetaDes", 0));
            cv.put("fdFacTalon", data.getFloatExtra("pdTalonDes", 0));
            cv.put("fdFacPagare", data.getFloatExtra("pdPagareDes", 0));
            cv.put("fdFacTransferencia", data.getFloatExtra("pdTransferenciaDes", 0));
            cv.put("fdFacPicos", data.getFloatExtra("pdPicosDes", 0));
            cv.put("fdFacOtros", data.getFloatExtra("pdOtrosDes", 0));
            cv.put("fcFacPagareNum", data.getStringExtra("pcPagareNUMDes"));
            cv.put("fcFacPagaeVto", data.getStringExtra("pcPagareVtoDes"));
            // The header is found by the code held since opening, which is "" for a document still
            // open.
            new GestorPedCAB(db).Actualiza(pcPedido, piEje, pcSerie, piCentro, piTer, pdNumero, cv);
        }
    }
}
