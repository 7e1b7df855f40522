/*
 * Shows a list of articles summed from stored order documents and opens a breakdown screen for the
 * one the user taps. onCreate opens the database, reads stored parameters, builds the managers,
 * then loads the general settings and the agent, each step needing the one before. A load pass
 * reads headers and lines from PedidosCab/PedidosLin, or PEDIMPCAB/PEDIMPLIN in PedImp mode,
 * accumulates them into TmpW, then writes formatted rows into TmpImp. LlenaListView reads TmpImp
 * back into Lista_Art for the adapter. The two checkboxes choose which pass runs, with plprimera
 * suppressing loads on programmatic changes, and a document result from the breakdown screen is
 * passed back to this screen's caller.
 */
package velvonex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import velvonex.adapters.ArtVendidosAdapter;
import velvonex.bbdd.GestorAgente;
import velvonex.bbdd.GestorArt;
import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorGeneral;
import velvonex.bbdd.GestorTmpImp;
import velvonex.bbdd.GestorTmpW;
import velvonex.beans.Agente;
import velvonex.beans.Articulo;
import velvonex.beans.General;
import velvonex.beans.MdShared;

/**
 * State lives in fields shared by the UI callbacks, the synchronous load methods and the
 * background Hilo task; the db handle is opened once in onCreate and every query and manager uses
 * it.
 */
public class FrmArtVendidos extends Activity {
    /**
     * Helper created in AbrirBD; db holds the writable database it returns.
     */
    private GestorBD myBDAdapter;
    private SQLiteDatabase db;
    private ListView listArt;
    /**
     * The pd, pi and pc fields from here through piAgCsm, apart from pcOpcionART and piDeciCan,
     * hold the last selected article as read by leeParametros from preferences, with empty text or
     * zero for missing keys. They are used only when OpcArt was already Ven, to reopen that
     * article's breakdown straight away.
     */
    private float pdSumTam;
    private float pdMult ;
    private float pdUndCsm;
    private float pdUndAlm;
    private float pdUndCom;
    private float pdUndLog;
    /**
     * Reused by LlenaListView for each list entry and overwritten by AgruExi with the article it
     * looks up; no value is carried from one call to the next.
     */
    private Articulo oArticulo;
    /**
     * Loaded by CargaGenerales; supplies piDeciCan, the agent code for CargaAgente and the
     * decimals and agent flags given to the adapter in LlenaListView.
     */
    private General oGeneral;
    private Agente oAgente;
    private GestorGeneral gestorGEN;
    private GestorAgente gestorAGE;
    private GestorTmpImp gestorIMP;
    private GestorTmpW gestorTMPW;
    private GestorArt gestorArt;
    /**
     * Holds OpcArt as it was before leeParametros stores Ven in its place.
     */
    private String pcOpcionART;
    private String pcCodigo;
    private String pcDescripcion;
    private String pcTipArt;
    private String pcMed;
    private int piPrese;
    /**
     * Decimal places for quantities, copied from oGeneral in onCreate; remainders and totals are
     * rounded with it before being written to TmpImp, and AgruExi formats with it.
     */
    private int piDeciCan;
    private int piAgAlm;
    private int piAgBas;
    private int piagLog ;
    private int piAgCom;
    private int piAgCsm;

    private ArtVendidosAdapter adapArtVend;
    /**
     * Backing list for the adapter; LlenaListView clears and refills it on every fill, so entries
     * never build up across loads.
     */
    private ArrayList<Articulo> Lista_Art = new ArrayList<Articulo>();
    /**
     * Shown by Hilo before its background pass and dismissed in onPostExecute; it is not
     * cancelable, so the screen stays blocked until the pass ends.
     */
    private ProgressDialog progress ;
    /**
     * Licence text from the preferences key licencia; a match at the end of onCreate starts the
     * screen with chkVentas unchecked.
     */
    private String pcShLicencia;

    private Button btnSalir;
    private TextView tvTitulo;

    /**
     * Set by AgruExi to true when the article lacks lot or piece units, which forces plContinua to
     * false.
     */
    private boolean plUnidades = false;
    /**
     * Result flag of AgruExi; CargaARTSoloPicos writes a TmpImp row only while it is true.
     */
    private boolean plContinua = true;
    /**
     * From the PedImp intent extra. True switches loading to CargaARTTeleventa over PEDIMPCAB and
     * PEDIMPLIN and is forwarded to the breakdown screen.
     */
    private boolean plPedImp = false;
    /**
     * Guard read by both checkbox listeners: while true, a change does not start a load (except
     * chkVentas in PedImp mode), and each listener sets it back to false once it has run.
     */
    private boolean plprimera = true;


    /**
     * Container and checkboxes that pick the load: in Hilo and CargaARTTeleventa a checked
     * chkVentas limits headers to type V, and chkPicos switches between the full list and the
     * partial-remainder list.
     */
    private LinearLayout lySoloVen;
    private CheckBox chkVentas;
    private CheckBox chkPicos;



    /**
     * Builds the screen and runs the start-up chain; each step runs only if the previous one
     * succeeded, and a failure shows a single Aviso and skips all loading. The listeners are
     * attached after the first load, and the two setChecked calls at the end may fire them, so
     * plprimera decides whether those calls reload.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pantalla_docrecogidos);
        setTitle("Articulos Vendidos");

        // The extras bundle may be absent; then plPedImp stays false and the normal order tables
        // are used.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            plPedImp = bundle.getBoolean("PedImp");
        }

        listArt = (ListView) findViewById(R.id.listView1);
        tvTitulo = (TextView) findViewById(R.id.textView26);
        btnSalir = (Button) findViewById(R.id.btnSalir);

        lySoloVen = (LinearLayout) findViewById(R.id.lysoloventas);
        chkVentas = (CheckBox) findViewById(R.id.chkventas);
        // Set before the listener below is attached, so this change does not trigger a load.
        chkVentas.setChecked(true);
        chkPicos = (CheckBox) findViewById(R.id.chkPicos);
        lySoloVen.setVisibility(View.VISIBLE);
        chkPicos.setVisibility(View.VISIBLE);
        chkPicos.setText("Todos");

        progress = new ProgressDialog(this);

        // The order matters: the managers need db, CargaGenerales needs gestorGEN, CargaAgente
        // needs oGeneral.getAge(), and LlenaListView later needs oGeneral for the adapter.
        if (AbrirBD()) {
            leeParametros();
            if (CargaGestores()) {
                if (CargaGenerales()) {
                    piDeciCan = oGeneral.getDeciCan();
                    if (CargaAgente()) {
                        //Carga la lista de articulos a leer
                        if (plPedImp) {
                            // PedImp mode loads synchronously on the UI thread, while the normal
                            // mode runs its two-table pass in Hilo, which fills the list in
                            // onPostExecute.
                            CargaARTTeleventa();
                            LlenaListView();
                        } else {
                            Hilo oHilo = new Hilo();
                            oHilo.execute();
                        }
                        //Si el parametro OpcArt es = Ven, se lanza
                        //directamente la llamada a desglose
                        if (pcOpcionART.trim().equals("Ven")) {
                            // pcOpcionART holds the value from before leeParametros set it to Ven,
                            // so this direct launch happens only when an earlier visit left the
                            // key set and btnSalir did not clear it. The breakdown opens on top
                            // while the list load still runs or has run.
                            LanzaDesgloseArticulos(pcCodigo, piPrese, pcDescripcion, pcTipArt, pcMed,
                                    piAgAlm, piAgBas, piagLog, piAgCom, piAgCsm, pdSumTam, pdMult,
                                    pdUndCsm, pdUndAlm, pdUndCom,pdUndLog);
                        }
                    } else {
                        Aviso("Error Cargando Agente");
                    }
                } else {
                    Aviso("Error Cargando Generales");
                }
            } else {
                Aviso("Error Cargando gestores");
            }
        } else {
            Aviso("No existe BD");
        }

        // Each tap reads the sixteen article values from the adapter at the tapped position and
        // passes them unchanged to LanzaDesgloseArticulos.
        listArt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the adapter currently set on the list and stores it in adapArtVend before
                // reading from it.
                adapArtVend = (ArtVendidosAdapter) parent.getAdapter();
                String cCodigo = adapArtVend.getcCodigo(position);
                int iPrese = adapArtVend.getiPrese(position);
                String cDescripcion = adapArtVend.getcDescripcin(position);
                String cTipArt = adapArtVend.getcTipArt(position);
                String cMed = adapArtVend.getcMed(position);
                int iAgAlm = adapArtVend.getiAgAlm(position);
                int iAgBas = adapArtVend.getiAgBas(position);
                int iagLog = adapArtVend.getiAgLog(position);
                int iAgCom = adapArtVend.getiAgCom(position);
                int iAgCsm = adapArtVend.getiAgCsm(position);
                float dSumTam = adapArtVend.getdSumTam(position);
                float dMult = adapArtVend.getdMult(position);
                float dUndCsm = adapArtVend.getdUndCsm(position);
                float UndAlm = adapArtVend.getdUndAlm(position);
                float UndCom = adapArtVend.getdUndCom(position);
                float UndLog = adapArtVend.getdUndLog(position);
                //Llamada a la pantalla para el desglose del articulo seleccionado
                LanzaDesgloseArticulos(cCodigo, iPrese, cDescripcion,
                                cTipArt, cMed,iAgAlm, iAgBas,
                                iagLog,iAgCom, iAgCsm,
                                dSumTam, dMult, dUndCsm,
                                UndAlm, UndCom, UndLog);
            }
        });

        // Exit removes every stored selection key that leeParametros reads, plus posUlt, so the
        // next entry does not launch a breakdown automatically.
        btnSalir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefe.edit()
                        .remove("OpcArt")
                        .remove("posUlt")
                        .remove("pcCodigo")
                        .remove("piPrese")
                        .remove("pcDescripcion")
                        .remove("pcTipArt")
                        .remove("pcMed")
                        .remove("piAgAlm")
                        .remove("piAgBas")
                        .remove("piagLog")
                        .remove("piAgCom")
                        .remove("piAgCsm")
                        .remove("pdSumTam")
                        .remove("pdMult")
                        .remove("pdUndCsm")
                        .remove("pdUndAlm")
                        .remove("pdUndCom")
                        .remove("pdUndLog")
                        .commit();
                // Finishing without setResult returns RESULT_CANCELED to the caller, unlike the
                // path through onActivityResult.
                finish();
            }
        });

        // In PedImp mode every change reloads from the PEDIMP tables, the first one included.
        // Otherwise both states start a new Hilo pass, which reads chkVentas itself to choose its
        // queries; the only difference between the two branches is whether chkPicos is shown.
        chkVentas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (plPedImp) {
                    CargaARTTeleventa();
                    LlenaListView();
                } else {
                    if (!plprimera) {
                        if (buttonView.isChecked()) {
                            chkPicos.setVisibility(View.VISIBLE);
                            Hilo oHilo = new Hilo();
                            oHilo.execute();
                        } else {
                            chkPicos.setVisibility(View.GONE);
                            Hilo oHilo = new Hilo();
                            oHilo.execute();
                        }
                    }
                }
                // Cleared here so that only the first change, or one flagged by the chkPicos
                // listener, is skipped.
                plprimera = false;
            }
        });

        // Checked shows the full list through Hilo and re-enables chkVentas. Unchecked switches to
        // the partial list, first forcing chkVentas checked and disabling it, so CargaARTSoloPicos
        // always runs with chkVentas checked from here.
        chkPicos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!plprimera) {
                    if (buttonView.isChecked()) {
                        chkVentas.setEnabled(true);
                        chkPicos.setText("Todos");
                        Hilo oHilo = new Hilo();
                        oHilo.execute();
                    } else {
                        // If chkVentas was unchecked, this call fires its listener too;
                        // plprimera makes it skip its load, as the partial list is loaded below.
                        plprimera = true;
                        chkVentas.setChecked(true);
                        chkVentas.setEnabled(false);
                        chkPicos.setText("Todos");
                        tvTitulo.setText("Parciales");
                        // Runs on the UI thread, unlike the Hilo pass, so no progress dialog
                        // appears for the partial list.
                        CargaARTSoloPicos();
                        LlenaListView();
                    }
                }
                plprimera = false;
            }
        });

        // Runs after both listeners exist. When the licence matches, unchecking chkVentas in the
        // normal mode only clears plprimera, while in PedImp mode it reloads the PEDIMP data
        // without the V filter; if chkPicos then changes to checked, its listener finds plprimera
        // false and starts another Hilo pass.
        if (pcShLicencia.trim().equals("CO5")) {
            chkVentas.setChecked(false);
        }
        // setChecked fires the listener only if the box was unchecked; when plprimera is still
        // true that change just clears the flag, so later user changes do reload.
        chkPicos.setChecked(true);
    }


    /**
     * Handles only request code 1 from LanzaDesgloseArticulos with a data intent: the six document
     * fields are copied into a fresh intent, returned with result code 1, and this screen closes,
     * so the document chosen on the breakdown screen reaches this screen's caller. Without data
     * the screen stays open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && data != null) {
            String cdocumento = data.getExtras().getString("documento");
            int iEjercicio = data.getExtras().getInt("Ejercicio");
            String cSerie = data.getExtras().getString("Serie");
            int iCentro = data.getExtras().getInt("Centro");
            int iTerminal = data.getExtras().getInt("Terminal");
            // Numero travels as a float both in and out, so the caller must read it with getFloat.
            float dNumero = data.getExtras().getFloat("Numero");
            Intent information_Lanzamiento = new Intent();
            information_Lanzamiento.putExtra("documento", cdocumento);
            information_Lanzamiento.putExtra("Ejercicio", iEjercicio);
            information_Lanzamiento.putExtra("Serie", cSerie);
            information_Lanzamiento.putExtra("Centro", iCentro);
            information_Lanzamiento.putExtra("Terminal", iTerminal);
            information_Lanzamiento.putExtra("Numero", dNumero);
            setResult(1, information_Lanzamiento);
            finish();
        }
    }

    /**
     * Packs the article values under the keys the breakdown screen reads; spelling and case (agAlm
     * next to AgCom) must match the receiver exactly. cMed travels as Med, and plPedImp is
     * forwarded so that screen knows which tables the data came from.
     */
    private void LanzaDesgloseArticulos(String cCodigo, int iPrese,
                                        String cDescripcion ,String cTipArt,
                                        String cMed, int iAgAlm,
                                        int iAgBas, int iagLog,
                                        int iAgCom, int iAgCsm,
                                        float dSumTam, float dMult,
                                        float dUndCsm, float UndAlm,
                                        float UndCom, float UndLog ) {

        Intent LlamadaImprimir = new Intent(this, FrmDesgArtVend.class);
        LlamadaImprimir.putExtra("codigo", cCodigo);
        LlamadaImprimir.putExtra("prese", iPrese);
        LlamadaImprimir.putExtra("descripcion", cDescripcion);
        LlamadaImprimir.putExtra("agAlm", iAgAlm);
        LlamadaImprimir.putExtra("agBas", iAgBas);
        LlamadaImprimir.putExtra("agLog", iagLog);
        LlamadaImprimir.putExtra("AgCom", iAgCom);
        LlamadaImprimir.putExtra("AgCsm", iAgCsm);
        LlamadaImprimir.putExtra("TipArt", cTipArt);
        LlamadaImprimir.putExtra("SumTam", dSumTam);
        LlamadaImprimir.putExtra("Mult", dMult);
        LlamadaImprimir.putExtra("UndCsm", dUndCsm);
        LlamadaImprimir.putExtra("UndAlm", UndAlm);
        LlamadaImprimir.putExtra("UndCom", UndCom);
        LlamadaImprimir.putExtra("UndLog", UndLog);
        LlamadaImprimir.putExtra("Med", cMed);
        LlamadaImprimir.putExtra("PedImp", plPedImp);

        // Request code 1 is the value onActivityResult checks for.
        startActivityForResult(LlamadaImprimir, 1);
    }


    /**
     * Background form of the full load for the normal mode: onPreExecute shows the dialog and sets
     * the title on the UI thread, doInBackground rebuilds TmpW and TmpImp, and onPostExecute
     * refills the list. An AsyncTask runs once, so each caller creates a new Hilo for every load.
     */
    private class Hilo extends AsyncTask<String, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            progress.setTitle("Cargando Articulos....");
            progress.setMessage("Por favor espere.......");
            progress.setCancelable(false);
            progress.setIndeterminate(true);
            progress.show();
            // Checked is titled as sales; unchecked covers every document type and is titled as
            // stock variation.
            if (chkVentas.isChecked()) {
                tvTitulo.setText("Articulos Vendidos");
            } else {
                tvTitulo.setText("Variacion de Stock");
            }
        }

        @Override
        protected Integer doInBackground(String... params) {
            try {
                // TmpImp is emptied first so LlenaListView sees only this pass's rows;
                // gestorTMPW.Acerado() is called before any TmpW row is written.
                db.delete("TmpImp", null, null);
                gestorTMPW.Acerado();

                String cQuery ;
                // Checked reads only headers whose trimmed fcTipoDoc is V, oldest first by date
                // then time; unchecked reads every header, so the return branch below can run.
                if (chkVentas.isChecked()) {
                    cQuery = "SELECT fcPedido, fiEje, fcSerie, fiCentro, fiTermi, " +
                            "fdNumero, fcDos, fcDocDoc, fcTipoDoc FROM PedidosCab " +
                            "where TRIM(fcTipoDoc) = 'V' ORDER BY fcFechaMov, fcHoraMov";
                } else {
                    cQuery = "SELECT fcPedido, fiEje, fcSerie, fiCentro, fiTermi, " +
                            "fdNumero, fcDos, fcDocDoc, fcTipoDoc FROM PedidosCab  " +
                            "ORDER BY fcFechaMov, fcHoraMov";
                }

                Cursor C = db.rawQuery(cQuery, null);
                int i = 0;
                // With no headers the line loop never runs and the pass goes straight to the TmpW
                // step.
                if (C.moveToFirst()) {
                    do {
                        // Column 8 is fcTipoDoc; it decides below whether a line counts as sold or
                        // returned.
                        String cTipoDoc = C.getString(8);
                        // With chkVentas unchecked only lines with fdCan above 0 are read; with it
                        // checked, lines of any quantity are read, which is what lets zero or
                        // negative R lines on V documents reach TmpW.
                        if (!chkVentas.isChecked()) {
                            // Header key values are spliced into the text: fiEje as %04d, so 24
                            // gives 0024, which SQLite reads as the number 24; fdNum as %f in the
                            // default locale with commas turned into dots, so 123,000000 becomes
                            // 123.000000 and stays numeric. Articulos is joined on code and
                            // presentation, so a line without a matching article is not returned.
                            cQuery = "SELECT PedidosLin.fcArticulo, PedidosLin.fiPress, " +
                                    "PedidosLin.fdCan, PedidosLin.fiUnd, PedidosLin.fcRecu," +
                                    " PedidosLin.fcDesc, PedidosLin.fiDiv, PedidosLin.fiFam, " +
                                    "PedidosLin.fiSf, PedidosLin.fcTipArt, PedidosLin.fdMulti," +
                                    " PedidosLin.fdUCom, PedidosLin.fdULog, PedidosLin.fdUAlm, " +
                                    "Articulos.fcArtDes, PedidosLin.fiLinea, PedidosLin.fiSubLinea," +
                                    " PedidosLin.fiOfeTip, PedidosLin.fiPrETipo  " +
                                    ", PedidosLin.fcClaveLP   " +
                                    "FROM PedidosLin, Articulos  " +
                                    "WHERE PedidosLin.fcPed = '" + C.getString(0) + "' " +
                                    "AND PedidosLin.fiEje = " + String.format(Locale.getDefault(),"%04d",C.getInt(1)) + "  " +
                                    "AND PedidosLin.fcSer = '" + C.getString(2) + "' " +
                                    "AND PedidosLin.fiCen = " + String.format(Locale.getDefault(),"%d",C.getInt(3)) + "  " +
                                    "AND PedidosLin.fiTer = " + String.format(Locale.getDefault(),"%d",C.getInt(4)) + "  " +
                                    "AND PedidosLin.fdNum = " + String.format(Locale.getDefault(),"%f",C.getFloat(5)).replace(",",".") + " " +
                                    "AND PedidosLin.fdCan > 0 " +
                                    "\tAND Articulos.fcArtCodigo = PedidosLin.fcArticulo " +
                                    "\tAND PedidosLin.fiPress = Articulos.fiArtPrese " +
                                    " ORDER BY fiLinea, fiSubLinea ";
                        } else {
                            // Same select without the fdCan filter. The fdNum fragment ends
                            // without a space; the tab that opens the next fragment keeps the SQL
                            // tokens apart.
                            cQuery = "SELECT PedidosLin.fcArticulo, PedidosLin.fiPress, " +
                                    "PedidosLin.fdCan, PedidosLin.fiUnd, PedidosLin.fcRecu," +
                                    " PedidosLin.fcDesc, PedidosLin.fiDiv, PedidosLin.fiFam, " +
                                    "PedidosLin.fiSf, PedidosLin.fcTipArt, PedidosLin.fdMulti," +
                                    " PedidosLin.fdUCom, PedidosLin.fdULog, PedidosLin.fdUAlm, " +
                                    "Articulos.fcArtDes, PedidosLin.fiLinea, PedidosLin.fiSubLinea," +
                                    " PedidosLin.fiOfeTip, PedidosLin.fiPrETipo " +
                                    ", PedidosLin.fcClaveLP   " +
                                    "FROM PedidosLin, Articulos  " +
                                    "WHERE PedidosLin.fcPed = '" + C.getString(0) + "' " +
                                    "AND PedidosLin.fiEje = " + String.format(Locale.getDefault(),"%04d",C.getInt(1)) + " " +
                                    "AND PedidosLin.fcSer = '" + C.getString(2) + "' " +
                                    "AND PedidosLin.fiCen = " + String.format(Locale.getDefault(),"%d",C.getInt(3)) + " " +
                                    "AND PedidosLin.fiTer = " + String.format(Locale.getDefault(),"%d",C.getInt(4)) + " " +
                                    "AND PedidosLin.fdNum = " + String.format(Locale.getDefault(),"%f",C.getFloat(5)).replace(",",".") +
                                    "\tAND Articulos.fcArtCodigo = PedidosLin.fcArticulo " +
                                    "\tAND PedidosLin.fiPress = Articulos.fiArtPrese " +
                                    " ORDER BY fiLinea, fiSubLinea ";
                        }

                        // Column indices used below: 0 article, 1 presentation, 2 fdCan, 3 fiUnd,
                        // 4 fcRecu, 6 division, 7 family, 8 subfamily, 9 article type, 10
                        // multiple, 11 to 13 the three unit factors, 14 description, 16 sublinea,
                        // 17 and 18 the two type codes, 19 fcClaveLP. ActuW receives 7, 8 and 6 in
                        // that order, not column order.
                        Cursor C2X = db.rawQuery(cQuery, null);
                        if (C2X.moveToFirst()) {
                            do {
                                // Lines with fiSubLinea 0 skip the type filter and go straight to
                                // the same sale and return rules.
                                if (C2X.getInt(16) != 0) {
                                    //Lineas con sublinea: solo se incluyen las de tipo 3, 7 o 12
                                    //o las que tienen clave LP
                                    if (C2X.getInt(17) == 3 ||
                                            C2X.getInt(17) == 7 ||
                                            C2X.getInt(18) == 3 ||
                                            C2X.getInt(18) == 7 ||
                                            C2X.getInt(18) == 12 ||
                                            !C2X.getString(19).trim().equals("")) {

                                        // Lines whose article code trims to *** are never
                                        // recorded.
                                        if (!C2X.getString(0).trim().equals("***")) {
                                            //VENTA
                                            if (cTipoDoc.trim().equals("V")) {
                                                // A positive quantity on a V document goes into the
                                                // sold slot, the argument before the zero, with
                                                // fiUnd unchanged.
                                                if (C2X.getFloat(2) > 0) {
                                                    float dUnidades = C2X.getFloat(2);
                                                    int iUniCaj = C2X.getInt(3);
                                                    // Every recorded line takes a new correlative from
                                                    // gestorTMPW.siguienteID() just before ActuW writes
                                                    // it.
                                                    int iCorrelativo = gestorTMPW.siguienteID();
                                                    gestorTMPW.ActuW(iCorrelativo, C2X.getString(0), C2X.getInt(1), C2X.getString(14), dUnidades, 0, C2X.getInt(7), C2X.getInt(8), C2X.getInt(6), C2X.getString(9), C2X.getFloat(10), iUniCaj, C2X.getFloat(11), C2X.getFloat(12), C2X.getFloat(13));
                                                } else {
                                                    // A zero or negative quantity on a V document is
                                                    // recorded, still in the sold slot, only when fcRecu
                                                    // trims to R; such lines arrive only from the query
                                                    // without the fdCan filter.
                                                    if (C2X.getString(4).trim().equals("R")) {
                                                        int iUniCaj = C2X.getInt(3);
                                                        float dUnidades = C2X.getFloat(2);
                                                        dUnidades = C2X.getFloat(2);
                                                        int iCorrelativo = gestorTMPW.siguienteID();
                                                        gestorTMPW.ActuW(iCorrelativo, C2X.getString(0), C2X.getInt(1), C2X.getString(14), dUnidades, 0, C2X.getInt(7), C2X.getInt(8), C2X.getInt(6), C2X.getString(9), C2X.getFloat(10), iUniCaj, C2X.getFloat(11), C2X.getFloat(12), C2X.getFloat(13));
                                                    }
                                                }
                                            } else {
                                                //En caso de devolucion solo se tienen en cuenta
                                                //las lineas con la columna 4 (fcRecu) = R
                                                if (C2X.getString(4).trim().equals("R")) {
                                                    // On any document type other than V only R lines
                                                    // count: the quantity moves to the returned slot
                                                    // after the zero and fiUnd is negated, so 6 becomes
                                                    // -6.
                                                    float dUnidades = C2X.getFloat(2);
                                                    int iUniCaj = 0 - C2X.getInt(3);
                                                    int iCorrelativo = gestorTMPW.siguienteID();
                                                    gestorTMPW.ActuW(iCorrelativo, C2X.getString(0), C2X.getInt(1), C2X.getString(14), 0, dUnidades, C2X.getInt(7), C2X.getInt(8), C2X.getInt(6), C2X.getString(9), C2X.getFloat(10), iUniCaj, C2X.getFloat(11), C2X.getFloat(12), C2X.getFloat(13));
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Same sale and return rules as in the filtered branch above,
                                    // applied to every line without a sublinea.
                                    if (!C2X.getString(0).trim().equals("***")) {
                                        //VENTA
                                        if (cTipoDoc.trim().equals("V")) {
                                            if (C2X.getFloat(2) > 0) {
                                                float dUnidades = C2X.getFloat(2);
                                                int iUniCaj = C2X.getInt(3);
                                                int iCorrelativo = gestorTMPW.siguienteID();
                                                gestorTMPW.ActuW(iCorrelativo, C2X.getString(0), C2X.getInt(1), C2X.getString(14), dUnidades, 0, C2X.getInt(7), C2X.getInt(8), C2X.getInt(6), C2X.getString(9), C2X.getFloat(10), iUniCaj, C2X.getFloat(11), C2X.getFloat(12), C2X.getFloat(13));
                                            } else {
                                                if (C2X.getString(4).trim().equals("R")) {
                                                    int iUniCaj = C2X.getInt(3);
                                                    float dUnidades = C2X.getFloat(2);
                                                    dUnidades = C2X.getFloat(2);
                                                    int iCorrelativo = gestorTMPW.siguienteID();
                                                    gestorTMPW.ActuW(iCorrelativo, C2X.getString(0), C2X.getInt(1), C2X.getString(14), dUnidades, 0, C2X.getInt(7), C2X.getInt(8), C2X.getInt(6), C2X.getString(9), C2X.getFloat(10), iUniCaj, C2X.getFloat(11), C2X.getFloat(12), C2X.getFloat(13));
                                                }
                                            }
                                        } else {
                                            //En caso de devolucion solo se tienen en cuenta
                                            //las lineas con la columna 4 (fcRecu) = R
                                            if (C2X.getString(4).trim().equals("R")) {
                                                float dUnidades = C2X.getFloat(2);
                                                int iUniCaj = 0 - C2X.getInt(3);
                                                int iCorrelativo = gestorTMPW.siguienteID();
                                                gestorTMPW.ActuW(iCorrelativo, C2X.getString(0), C2X.getInt(1), C2X.getString(14), 0, dUnidades, C2X.getInt(7), C2X.getInt(8), C2X.getInt(6), C2X.getString(9), C2X.getFloat(10), iUniCaj, C2X.getFloat(11), C2X.getFloat(12), C2X.getFloat(13));
                                            }
                                        }
                                    }
                                }
                            } while (C2X.moveToNext());
                        }
                        // Each line cursor is closed before the next header is read, so only two
                        // cursors are open at a time.
                        C2X.close();
                    } while (C.moveToNext());
                }
                C.close();

                //En esta parte, se vuelca sobre la tabla TMPIMP el contenido de TMPW,
                //aplicando la transformacion de lo que es mas al formato establecido
                //para la impresion clásica


                String cQueryW;
                // TmpW is read ordered by family, subfamily and code; column 3 is fdWCanVen, 4
                // fdWCanDev, 8 the type, 9 the multiple and 10 fiWUnd.
                cQueryW = "SELECT fcWCod, fiWPrese, fcWDes, fdWCanVen, fdWCanDev, fiWFam, fiWSubf, " +
                        "fiWDiv, fcWTip, fdWMult, fiWUnd, fdWUndCom, fdWUndLog, fdWUndAlm " +
                        "FROM TmpW ORDER BY fiWFam, fiWSubf, fcWCod";
                Cursor CTMPW = db.rawQuery(cQueryW, null);
                if (CTMPW.moveToFirst()) {
                    // iNumero numbers the TmpImp rows from 1 in that read order.
                    int iNumero = 0;
                    do {
                        String cArt = CTMPW.getString(0).trim();
                        String cDes = CTMPW.getString(2).trim();
                        // The net is sold minus returned, so 30 sold and 40 returned gives -10.
                        float dCanti = CTMPW.getFloat(3) - CTMPW.getFloat(4);
                        float dCaja;
                        float dResto;
                        // For types other than 2 the net is split into whole multiples and a
                        // remainder; type 2 takes fiWUnd as the remainder and shows no boxes.
                        if (!CTMPW.getString(8).trim().equals("2")) {
                            //Se desglosa la cantidad en cajas completas y resto
                            if (CTMPW.getFloat(9) == 0) {
                                // A zero multiple leaves the box and remainder columns blank, but
                                // the total is still printed.
                                dCaja = 0;
                                dResto = 0;
                            } else {
                                // The split works on the absolute value and then restores the
                                // sign: -30 with a multiple of 24 gives 1 box and 6 left, stored
                                // as -1 and -6, while dCanti returns to -30.
                                int iNegativo;
                                //Ej.: 17 con 24 por caja supone 0 cajas completas
                                //y 17 de resto
                                if (dCanti < 0) {
                                    dCanti = 0 - dCanti;
                                    iNegativo = 1;
                                } else {
                                    iNegativo = 0;
                                }
                                // Float modulo keeps fractions: 50.5 with a multiple of 24 gives 2
                                // boxes and 2.5 left.
                                dCaja = TruncaENT(dCanti / CTMPW.getFloat(9));
                                dResto = dCanti % CTMPW.getFloat(9);
                                if (iNegativo == 1) {
                                    dCanti = 0 - dCanti;
                                    dCaja = 0 - dCaja;
                                    dResto = 0 - dResto;
                                }

                            }
                        } else {
                            //No se coge la cantidad en caja
                            dResto = CTMPW.getInt(10);
                            dCaja = 0;
                        }

                        String cCaj;
                        // Zero boxes print as four spaces. Otherwise %4s formats the Float through
                        // toString, which uses a dot in every locale and pads to at least four
                        // characters: 2.0 gets one leading space and 12.0 none.
                        if (dCaja == 0) {
                            cCaj = "    ";
                        } else {
                            float dUna = MdShared.Redondea(dCaja, 0);
                            cCaj = String.format(Locale.getDefault(), "%4s",
                                    dUna);
                        }
                        String cRes;
                        // A blank remainder is eight spaces, wider than the four used for boxes; a
                        // non-zero remainder is rounded with piDeciCan first.
                        if (dResto == 0) {
                            cRes = "        ";
                        } else {
                            dResto = MdShared.Redondea(dResto, piDeciCan);
                            cRes = String.format(Locale.getDefault(), "%4s",
                                    dResto);
                        }
                        // The total is printed even when zero, after rounding with piDeciCan, and
                        // its dot decimal lets StringTofloat read it back.
                        dCanti = MdShared.Redondea(dCanti, piDeciCan);
                        String cCan = String.format(Locale.getDefault(), "%4s",
                                            dCanti);
                        iNumero++;
                        i++;
                        // Writes one TmpImp row per TmpW row with line type N, the running number,
                        // the code, the presentation padded to three digits so 5 becomes 005, the
                        // description and the three formatted columns; the other arguments are
                        // empty or zero.
                        gestorIMP.GrabaTmp("N", iNumero, "", "", cArt,
                                String.format(Locale.getDefault(), "%03d",
                                CTMPW.getInt(1)),
                                cDes,
                                cCaj, cRes, cCan, "", "", "", 0.00f);
                    } while (CTMPW.moveToNext());
                }
                CTMPW.close();
            } catch (final Exception e) {
                // A worker thread has no looper for the dialog, so the notice goes to the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Aviso(e.getMessage());
                    }
                });
            }
            // The result is always null and onPostExecute ignores it, so the list is refilled even
            // after an error, with whatever rows TmpImp held at that point.
            return null;
        }

        @Override
        protected void onPostExecute(Integer Result) {
            LlenaListView();
            progress.dismiss();
        }

    }


    /**
     * Carga en la TMPIMP el contenido de lo vendido
     */
    private void CargaART() {
        // Same two-phase pass as Hilo.doInBackground, run on the calling thread with no progress
        // dialog; an exception stops the rest of the pass and is shown through Aviso.
        try {
            db.delete("TmpImp", null, null);
            gestorTMPW.Acerado();

            String cQuery ;
            if (chkVentas.isChecked()) {
                cQuery = "SELECT fcPedido, fiEje, fcSerie, fiCentro, fiTermi, " +
                        "fdNumero, fcDos, fcDocDoc, fcTipoDoc FROM PedidosCab " +
                        "where TRIM(fcTipoDoc) = 'V' ORDER BY fcFechaMov, fcHoraMov";
            } else {
                cQuery = "SELECT fcPedido, fiEje, fcSerie, fiCentro, fiTermi, " +
                        "fdNumero, fcDos, fcDocDoc, fcTipoDoc FROM PedidosCab  " +
                        "ORDER BY fcFechaMov, fcHoraMov";
            }
            Cursor C = db.rawQuery(cQuery, null);
            int i = 0;
            if (C.moveToFirst()) {
                do {
                    String cTipoDoc = C.getString(8);
                    // The title is set inside the header loop, so it changes only if at least one
                    // header exists: the unchecked branch writes Articulos Vendidos and the
                    // checked branch Variacion de Stock.
                    if (!chkVentas.isChecked()) {
                        tvTitulo.setText("Articulos Vendidos");
                        cQuery = "SELECT PedidosLin.fcArticulo, PedidosLin.fiPress, " +
                                "PedidosLin.fdCan, PedidosLin.fiUnd, PedidosLin.fcRecu," +
                                " PedidosLin.fcDesc, PedidosLin.fiDiv, PedidosLin.fiFam, " +
                                "PedidosLin.fiSf, PedidosLin.fcTipArt, PedidosLin.fdMulti," +
                                " PedidosLin.fdUCom, PedidosLin.fdULog, PedidosLin.fdUAlm, " +
                                "Articulos.fcArtDes, PedidosLin.fiLinea, PedidosLin.fiSubLinea," +
                                " PedidosLin.fiOfeTip, PedidosLin.fiPrETipo " +
                                ", PedidosLin.fcClaveLP   " +
                                "FROM PedidosLin, Articulos  " +
                                "WHERE PedidosLin.fcPed = '" + C.getString(0) + "' " +
                                "AND PedidosLin.fiEje = " + String.format(Locale.getDefault(),"%04d",C.getInt(1)) + "  " +
                                "AND PedidosLin.fcSer = '" + C.getString(2) + "' " +
                                "AND PedidosLin.fiCen = " + String.format(Locale.getDefault(),"%d",C.getInt(3)) + "  " +
                                "AND PedidosLin.fiTer = " + String.format(Locale.getDefault(),"%d",C.getInt(4)) + "  " +
                                "AND PedidosLin.fdNum = " + String.format(Locale.getDefault(),"%f",C.getFloat(5)).replace(",",".") + " " +
                                "AND PedidosLin.fdCan > 0 " +
                                "\tAND Articulos.fcArtCodigo = PedidosLin.fcArticulo " +
                                "\tAND PedidosLin.fiPress = Articulos.fiArtPrese " +
                                " ORDER BY fiLinea, fiSubLinea ";


                    } else {
                        tvTitulo.setText("Variacion de Stock");
                        cQuery = "SELECT PedidosLin.fcArticulo, PedidosLin.fiPress, " +
                                "PedidosLin.fdCan, PedidosLin.fiUnd, PedidosLin.fcRecu," +
                                " PedidosLin.fcDesc, PedidosLin.fiDiv, PedidosLin.fiFam, " +
                                "PedidosLin.fiSf, PedidosLin.fcTipArt, PedidosLin.fdMulti," +
                                " PedidosLin.fdUCom, PedidosLin.fdULog, PedidosLin.fdUAlm, " +
                                "Articulos.fcArtDes, PedidosLin.fiLinea, PedidosLin.fiSubLinea," +
                                " PedidosLin.fiOfeTip, PedidosLin.fiPrETipo " +
                                ", PedidosLin.fcClaveLP   " +
                                "FROM PedidosLin, Articulos  " +
                                "WHERE PedidosLin.fcPed = '" + C.getString(0) + "' " +
                                "AND PedidosLin.fiEje = " + String.format(Locale.getDefault(),"%04d",C.getInt(1)) + " " +
                                "AND PedidosLin.fcSer = '" + C.getString(2) + "' " +
                                "AND PedidosLin.fiCen = " + String.format(Locale.getDefault(),"%d",C.getInt(3)) + " " +
                                "AND PedidosLin.fiTer = " + String.format(Locale.getDefault(),"%d",C.getInt(4)) + " " +
                                "AND PedidosLin.fdNum = " + String.format(Locale.getDefault(),"%f",C.getFloat(5)).replace(",",".") +
                                "\tAND Articulos.fcArtCodigo = PedidosLin.fcArticulo " +
                                "\tAND PedidosLin.fiPress = Articulos.fiArtPrese " +
                                " ORDER BY fiLinea, fiSubLinea ";
                    }

                    // Line filters and TmpW writes follow the same rules as in
                    // Hilo.doInBackground.
                    Cursor C2X = db.rawQuery(cQuery, null);
                    if (C2X.moveToFirst()) {
                        do {
                            if (C2X.getInt(16) != 0) {
                                //Lineas con sublinea: solo se incluyen las de tipo 3, 7 o 12
                                //o las que tienen clave LP
                                if (C2X.getInt(17) == 3 ||
                                        C2X.getInt(17) == 7 ||
                                        C2X.getInt(18) == 3 ||
                                        C2X.getInt(18) == 7 ||
                                        C2X.getInt(18) == 12 ||
                                        !C2X.getString(19).trim().equals("")) {

                                    if (!C2X.getString(0).trim().equals("***")) {
                                        //VENTA
                                        if (cTipoDoc.trim().equals("V")) {
                                            if (C2X.getFloat(2) > 0) {
                                                float dUnidades = C2X.getFloat(2);
                                                int iUniCaj = C2X.getInt(3);
                                                int iCorrelativo = gestorTMPW.siguienteID();
                                                gestorTMPW.ActuW(iCorrelativo, C2X.getString(0), C2X.getInt(1), C2X.getString(14), dUnidades, 0, C2X.getInt(7), C2X.getInt(8), C2X.getInt(6), C2X.getString(9), C2X.getFloat(10), iUniCaj, C2X.getFloat(11), C2X.getFloat(12), C2X.getFloat(13));
                                            } else {
                                                if (C2X.getString(4).trim().equals("R")) {
                                                    int iUniCaj = C2X.getInt(3);
                                                    float dUnidades = C2X.getFloat(2);
                                                    dUnidades = C2X.getFloat(2);
                                                    int iCorrelativo = gestorTMPW.siguienteID();
                                                    gestorTMPW.ActuW(iCorrelativo, C2X.getString(0), C2X.getInt(1), C2X.getString(14), dUnidades, 0, C2X.getInt(7), C2X.getInt(8), C2X.getInt(6), C2X.getString(9), C2X.getFloat(10), iUniCaj, C2X.getFloat(11), C2X.getFloat(12), C2X.getFloat(13));
                                                }
                                            }
                                        } else {
                                            //En caso de devolucion solo se tienen en cuenta
                                            //las lineas con la columna 4 (fcRecu) = R
                                            if (C2X.getString(4).trim().equals("R")) {
                                                float dUnidades = C2X.getFloat(2);
                                                int iUniCaj = 0 - C2X.getInt(3);
                                                int iCorrelativo = gestorTMPW.siguienteID();
                                                gestorTMPW.ActuW(iCorrelativo, C2X.getString(0), C2X.getInt(1), C2X.getString(14), 0, dUnidades, C2X.getInt(7), C2X.getInt(8), C2X.getInt(6), C2X.getString(9), C2X.getFloat(10), iUniCaj, C2X.getFloat(11), C2X.getFloat(12), C2X.getFloat(13));
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (!C2X.getString(0).trim().equals("***")) {
                                    //VENTA
                                    if (cTipoDoc.trim().equals("V")) {
                                        if (C2X.getFloat(2) > 0) {
                                            float dUnidades = C2X.getFloat(2);
                                            int iUniCaj = C2X.getInt(3);
                                            int iCorrelativo = gestorTMPW.siguienteID();
                                            gestorTMPW.ActuW(iCorrelativo, C2X.getString(0), C2X.getInt(1), C2X.getString(14), dUnidades, 0, C2X.getInt(7), C2X.getInt(8), C2X.getInt(6), C2X.getString(9), C2X.getFloat(10), iUniCaj, C2X.getFloat(11), C2X.getFloat(12), C2X.getFloat(13));
                                        } else {
                                            if (C2X.getString(4).trim().equals("R")) {
                                                int iUniCaj = C2X.getInt(3);
                                                float dUnidades = C2X.getFloat(2);
                                                dUnidades = C2X.getFloat(2);
                                                int iCorrelativo = gestorTMPW.siguienteID();
                                                gestorTMPW.ActuW(iCorrelativo, C2X.getString(0), C2X.getInt(1), C2X.getString(14), dUnidades, 0, C2X.getInt(7), C2X.getInt(8), C2X.getInt(6), C2X.getString(9), C2X.getFloat(10), iUniCaj, C2X.getFloat(11), C2X.getFloat(12), C2X.getFloat(13));
                                            }
                                        }
                                    } else {
                                        //En caso de devolucion solo se tienen en cuenta
                                        //las lineas con la columna 4 (fcRecu) = R
                                        if (C2X.getString(4).trim().equals("R")) {
                                            float dUnidades = C2X.getFloat(2);
                                            int iUniCaj = 0 - C2X.getInt(3);
                                            int iCorrelativo = gestorTMPW.siguienteID();
                                            gestorTMPW.ActuW(iCorrelativo, C2X.getString(0), C2X.getInt(1), C2X.getString(14), 0, dUnidades, C2X.getInt(7), C2X.getInt(8), C2X.getInt(6), C2X.getString(9), C2X.getFloat(10), iUniCaj, C2X.getFloat(11), C2X.getFloat(12), C2X.getFloat(13));
                                        }
                                    }
                                }
                            }
                        } while (C2X.moveToNext());
                    }
                    C2X.close();
                } while (C.moveToNext());
            }
            C.close();

            //En esta parte, se vuelca sobre la tabla TMPIMP el contenido de TMPW,
            //aplicando la transformacion de lo que es mas al formato establecido
            //para la impresion clásica


            String cQueryW;
            // The TmpW to TmpImp step is the one used in Hilo: net quantity, split by the multiple
            // into boxes and remainder, then formatted.
            cQueryW = "SELECT fcWCod, fiWPrese, fcWDes, fdWCanVen, fdWCanDev, fiWFam, fiWSubf, " +
                    "fiWDiv, fcWTip, fdWMult, fiWUnd, fdWUndCom, fdWUndLog, fdWUndAlm " +
                    "FROM TmpW ORDER BY fiWFam, fiWSubf, fcWCod";
            Cursor CTMPW = db.rawQuery(cQueryW, null);
            if (CTMPW.moveToFirst()) {
                int iNumero = 0;
                do {
                    String cArt = CTMPW.getString(0).trim();
                    String cDes = CTMPW.getString(2).trim();
                    float dCanti = CTMPW.getFloat(3) - CTMPW.getFloat(4);
                    float dCaja;
                    float dResto;
                    if (!CTMPW.getString(8).trim().equals("2")) {
                        //Se desglosa la cantidad en cajas completas y resto
                        if (CTMPW.getFloat(9) == 0) {
                            dCaja = 0;
                            dResto = 0;
                        } else {
                            int iNegativo;
                            //Ej.: 17 con 24 por caja supone 0 cajas completas
                            //y 17 de resto
                            if (dCanti < 0) {
                                dCanti = 0 - dCanti;
                                iNegativo = 1;
                            } else {
                                iNegativo = 0;
                            }
                            // TruncaENT drops the fraction toward zero; the value is non-negative
                            // here because the sign was removed just above.
                            dCaja = TruncaENT(dCanti / CTMPW.getFloat(9));
                            dResto = dCanti % CTMPW.getFloat(9);
                            if (iNegativo == 1) {
                                dCanti = 0 - dCanti;
                                dCaja = 0 - dCaja;
                                dResto = 0 - dResto;
                            }

                        }
                    } else {
                        //No se coge la cantidad en caja
                        dResto = CTMPW.getInt(10);
                        dCaja = 0;
                    }

                    String cCaj;
                    if (dCaja == 0) {
                        cCaj = "    ";
                    } else {
                        float dUna = MdShared.Redondea(dCaja, 0);
                        cCaj = String.format(Locale.getDefault(), "%4s",
                                dUna);
                    }
                    String cRes;
                    if (dResto == 0) {
                        cRes = "        ";
                    } else {
                        dResto = MdShared.Redondea(dResto, piDeciCan);
                        cRes = String.format(Locale.getDefault(), "%4s",
                                dResto);
                    }
                    dCanti = MdShared.Redondea(dCanti, piDeciCan);
                    String cCan = String.format(Locale.getDefault(), "%4s",
                                        dCanti);
                    iNumero++;
                    i++;
                    gestorIMP.GrabaTmp("N", iNumero, "", "", cArt,
                            String.format(Locale.getDefault(), "%03d",
                            CTMPW.getInt(1)),
                            cDes,
                            cCaj, cRes, cCan, "", "", "", 0.00f);
                } while (CTMPW.moveToNext());
            }
            CTMPW.close();
        } catch (Exception e) {
            // Aviso waits in a nested message loop until Aceptar; this method then returns with
            // whatever rows were written before the error.
            Aviso(e.getMessage());
        }

    }

    /**
     * Same two-phase pass over PEDIMPCAB and PEDIMPLIN, on the calling thread. It hides chkPicos,
     * whose partial list reads the normal tables, and applies no sublinea filter. The header
     * select has eight columns, so the document type is column 7 here.
     */
    private void CargaARTTeleventa() {
        try {
            chkPicos.setVisibility(View.GONE);

            db.delete("TmpImp", null, null);
            gestorTMPW.Acerado();

            String cQuery ;
            // Checked reads only V headers, ordered by fcPicFecha; unchecked reads every header.
            if (chkVentas.isChecked()) {
                cQuery = "SELECT fcPicPed, fiPicEje, fcPicSerie, fiPicCentro, fiPicTermi, " +
                        "fdPicNumero, fcPicDos,  fcPicTipoDoc FROM PEDIMPCAB " +
                        "where TRIM(fcPicTipoDoc) = 'V'  ORDER BY fcPicFecha ";
            } else {
                cQuery = "SELECT fcPicPed, fiPicEje, fcPicSerie, fiPicCentro, fiPicTermi, " +
                        "fdPicNumero, fcPicDos,  fcPicTipoDoc FROM PEDIMPCAB " +
                        "ORDER BY fcPicFecha ";
            }

            Cursor C = db.rawQuery(cQuery, null);
            int i = 0;
            if (C.moveToFirst()) {
                do {
                    String cTipoDoc = C.getString(7);
                    // Checked reads lines with fdPilCan above 0 and titles the screen Articulos a
                    // Vender; unchecked reads lines of any quantity and titles it Variacion de
                    // Stock.
                    if (chkVentas.isChecked()) {
                        tvTitulo.setText("Articulos a Vender");
                        //Solo Ventas
                        cQuery = "SELECT PEDIMPLIN.fcPilArticulo, PEDIMPLIN.fiPilPress, PEDIMPLIN.fdPilCan," +
                                " PEDIMPLIN.fiPilUnd, PEDIMPLIN.fcPilRecu, PEDIMPLIN.fcPilDesc, PEDIMPLIN.fiPilDiv," +
                                " PEDIMPLIN.fiPilFam, PEDIMPLIN.fiPilSf, PEDIMPLIN.fcPilTipArt, PEDIMPLIN.fdPilMulti," +
                                " PEDIMPLIN.fdPilUCom, PEDIMPLIN.fdPilULog, PEDIMPLIN.fdPilUAlm, Articulos.fcArtDes " +
                                " FROM PEDIMPLIN, Articulos " +

                                " WHERE PEDIMPLIN.fcPilPed = '" + C.getString(0) + "' " +
                                "AND PEDIMPLIN.fiPilEje = " + String.format(Locale.getDefault(),"%04d",C.getInt(1)) + "  " +
                                "AND PEDIMPLIN.fcPilSer = '" + C.getString(2) + "' " +
                                "AND PEDIMPLIN.fiPilCen = " + String.format(Locale.getDefault(),"%d",C.getInt(3)) + "  " +
                                "AND PEDIMPLIN.fiPilTer = " + String.format(Locale.getDefault(),"%d",C.getInt(4)) + "  " +
                                "AND PEDIMPLIN.fdPilNum = " + String.format(Locale.getDefault(),"%f",C.getFloat(5)).replace(",",".") + " " +
                                "AND PEDIMPLIN.fdPilCan > 0 " +
                                "\tAND Articulos.fcArtCodigo = PEDIMPLIN.fcPilArticulo " +
                                "\tAND PEDIMPLIN.fiPilPress = Articulos.fiArtPrese " +
                                " ORDER BY fiPilLinea, fiPilSubLinea ";
                    } else {
                        //Incluidas Devoluciones
                        tvTitulo.setText("Variacion de Stock");
                        cQuery = "SELECT PEDIMPLIN.fcPilArticulo, PEDIMPLIN.fiPilPress, PEDIMPLIN.fdPilCan," +
                                " PEDIMPLIN.fiPilUnd, PEDIMPLIN.fcPilRecu, PEDIMPLIN.fcPilDesc, PEDIMPLIN.fiPilDiv," +
                                " PEDIMPLIN.fiPilFam, PEDIMPLIN.fiPilSf, PEDIMPLIN.fcPilTipArt, PEDIMPLIN.fdPilMulti," +
                                " PEDIMPLIN.fdPilUCom, PEDIMPLIN.fdPilULog, PEDIMPLIN.fdPilUAlm, Articulos.fcArtDes " +
                                " FROM PEDIMPLIN, Articulos " +
                                " WHERE PEDIMPLIN.fcPilPed = '" + C.getString(0) + "' " +
                                "AND PEDIMPLIN.fiPilEje = " + String.format(Locale.getDefault(),"%04d",C.getInt(1)) + " " +
                                "AND PEDIMPLIN.fcPilSer = '" + C.getString(2) + "' " +
                                "AND PEDIMPLIN.fiPilCen = " + String.format(Locale.getDefault(),"%d",C.getInt(3)) + " " +
                                "AND PEDIMPLIN.fiPilTer = " + String.format(Locale.getDefault(),"%d",C.getInt(4)) + " " +
                                "AND PEDIMPLIN.fdPilNum = " + String.format(Locale.getDefault(),"%f",C.getFloat(5)).replace(",",".") +
                                "\tAND Articulos.fcArtCodigo = PEDIMPLIN.fcPilArticulo " +
                                "\tAND PEDIMPLIN.fiPilPress = Articulos.fiArtPrese " +
                                " ORDER BY fiPilLinea, fiPilSubLinea ";
                    }

                    // Columns 0 to 14 follow the PedidosLin layout used in the other passes, so
                    // the same indices feed ActuW; nothing past column 14 is selected.
                    Cursor C2X = db.rawQuery(cQuery, null);
                    if (C2X.moveToFirst()) {
                        do {
                            // Every line goes through the *** check and then the sale or return
                            // rules; no line is filtered by type.
                            if (!C2X.getString(0).trim().equals("***")) {
                                //VENTA
                                if (cTipoDoc.trim().equals("V")) {
                                    if (C2X.getFloat(2) > 0) {
                                        float dUnidades = C2X.getFloat(2);
                                        int iUniCaj = C2X.getInt(3);
                                        int iCorrelativo = gestorTMPW.siguienteID();
                                        gestorTMPW.ActuW(iCorrelativo, C2X.getString(0), C2X.getInt(1), C2X.getString(14), dUnidades, 0, C2X.getInt(7), C2X.getInt(8), C2X.getInt(6), C2X.getString(9), C2X.getFloat(10), iUniCaj, C2X.getFloat(11), C2X.getFloat(12), C2X.getFloat(13));
                                    } else {
                                        if (C2X.getString(4).trim().equals("R")) {
                                            int iUniCaj = C2X.getInt(3);
                                            float dUnidades = C2X.getFloat(2);
                                            dUnidades = C2X.getFloat(2);
                                            int iCorrelativo = gestorTMPW.siguienteID();
                                            gestorTMPW.ActuW(iCorrelativo, C2X.getString(0), C2X.getInt(1), C2X.getString(14), dUnidades, 0, C2X.getInt(7), C2X.getInt(8), C2X.getInt(6), C2X.getString(9), C2X.getFloat(10), iUniCaj, C2X.getFloat(11), C2X.getFloat(12), C2X.getFloat(13));
                                        }
                                    }
                                } else {
                                    //En caso de devolucion solo se tienen en cuenta
                                    //las lineas con la columna 4 (fcPilRecu) = R
                                    if (C2X.getString(4).trim().equals("R")) {
                                        float dUnidades = C2X.getFloat(2);
                                        int iUniCaj = 0 - C2X.getInt(3);
                                        int iCorrelativo = gestorTMPW.siguienteID();
                                        gestorTMPW.ActuW(iCorrelativo, C2X.getString(0), C2X.getInt(1), C2X.getString(14), 0, dUnidades, C2X.getInt(7), C2X.getInt(8), C2X.getInt(6), C2X.getString(9), C2X.getFloat(10), iUniCaj, C2X.getFloat(11), C2X.getFloat(12), C2X.getFloat(13));
                                    }
                                }
                            }
                        } while (C2X.moveToNext());
                    }
                    C2X.close();
                } while (C.moveToNext());
            }
            C.close();

            //En esta parte, se vuelca sobre la tabla TMPIMP el contenido de TMPW,
            //aplicando la transformacion de lo que es mas al formato establecido
            //para la impresion clásica


            String cQueryW;
            // From here the TmpW to TmpImp formatting is the same as in Hilo.
            cQueryW = "SELECT fcWCod, fiWPrese, fcWDes, fdWCanVen, fdWCanDev, fiWFam, fiWSubf, " +
                    "fiWDiv, fcWTip, fdWMult, fiWUnd, fdWUndCom, fdWUndLog, fdWUndAlm " +
                    "FROM TmpW ORDER BY fiWFam, fiWSubf, fcWCod";
            Cursor CTMPW = db.rawQuery(cQueryW, null);
            if (CTMPW.moveToFirst()) {
                int iNumero = 0;
                do {
                    String cArt = CTMPW.getString(0).trim();
                    String cDes = CTMPW.getString(2).trim();
                    float dCanti = CTMPW.getFloat(3) - CTMPW.getFloat(4);
                    float dCaja;
                    float dResto;
                    if (!CTMPW.getString(8).trim().equals("2")) {
                        //Se desglosa la cantidad en cajas completas y resto
                        if (CTMPW.getFloat(9) == 0) {
                            dCaja = 0;
                            dResto = 0;
                        } else {
                            int iNegativo;
                            //Ej.: 17 con 24 por caja supone 0 cajas completas
                            //y 17 de resto
                            if (dCanti < 0) {
                                dCanti = 0 - dCanti;
                                iNegativo = 1;
                            } else {
                                iNegativo = 0;
                            }
                            dCaja = TruncaENT(dCanti / CTMPW.getFloat(9));
                            dResto = dCanti % CTMPW.getFloat(9);
                            if (iNegativo == 1) {
                                dCanti = 0 - dCanti;
                                dCaja = 0 - dCaja;
                                dResto = 0 - dResto;
                            }

                        }
                    } else {
                        //No se coge la cantidad en caja
                        dResto = CTMPW.getInt(10);
                        dCaja = 0;
                    }

                    String cCaj;
                    if (dCaja == 0) {
                        cCaj = "    ";
                    } else {
                        float dUna = MdShared.Redondea(dCaja, 0);
                        cCaj = String.format(Locale.getDefault(), "%4s",
                                dUna);
                    }
                    String cRes;
                    if (dResto == 0) {
                        cRes = "        ";
                    } else {
                        dResto = MdShared.Redondea(dResto, piDeciCan);
                        cRes = String.format(Locale.getDefault(), "%4s",
                                dResto);
                    }
                    dCanti = MdShared.Redondea(dCanti, piDeciCan);
                    String cCan = String.format(Locale.getDefault(), "%4s", dCanti);

                    iNumero++;
                    i++;
                    gestorIMP.GrabaTmp("N", iNumero, "", "", cArt,
                            String.format(Locale.getDefault(), "%03d",
                            CTMPW.getInt(1)),
                            cDes,
                            cCaj, cRes, cCan, "", "", "", 0.00f);
                } while (CTMPW.moveToNext());
            }
            CTMPW.close();
        } catch (Exception e) {
            Aviso(e.getMessage());
        }
    }


    /**
     * Rebuilds Lista_Art from TmpImp and sets a new adapter each time. Each row becomes an
     * Articulo from gestorArt.leeArticulos using the first three text columns and the sixth parsed
     * as a quantity; with no ORDER BY, rows come in whatever order SQLite returns.
     */
    private void LlenaListView() {
        Lista_Art.clear();
        String cSQL = "SELECT fcImpT1, fcImpT2, fcImpT3, fcImpT4, " +
                "fcImpT5, fcImpT6 " +
                "FROM TMPIMP";
        Cursor C1 = db.rawQuery(cSQL, null);

        if (C1.moveToFirst()) {

            do {
                String cCodigo = C1.getString(0);
                // The second column is trimmed; the first and third are passed as stored.
                String cPress = C1.getString(1).trim();
                String cTipArt = C1.getString(2);
                // Text that does not parse becomes 0 through StringTofloat instead of stopping the
                // fill.
                float dCantidad = StringTofloat(C1.getString(5));
                oArticulo = gestorArt.leeArticulos(cCodigo, cPress, cTipArt, dCantidad);
                Lista_Art.add(oArticulo);
            } while (C1.moveToNext());
        }
        C1.close();

        // The adapter takes the decimals and five agent settings from oGeneral, so CargaGenerales
        // must have succeeded before any fill.
        adapArtVend = new ArtVendidosAdapter(this, Lista_Art,
                oGeneral.getDeciCan(), oGeneral.getAgAlm(),
                oGeneral.getAgBas(),oGeneral.getAgLog(),
                oGeneral.getAgCom(), oGeneral.getAgCsm());

        listArt.setAdapter(adapArtVend);

        // Called after every fill so the soft keyboard stays hidden over the list.
        OcultaTeclado();
    }

    /**
     * Returns the parsed number, or 0 when parsing fails.
     */
    private float StringTofloat(String cValor) {
        float dValor;
        try {
            // Either decimal separator is accepted: 1,5 with spaces around it gives 1.5 and 12.0
            // gives 12.0. Text with a thousands mark, such as 1.234,5, becomes 1.234.5, fails to
            // parse and yields 0.
            cValor = cValor.trim().replace(",", ".");
            dValor = Float.parseFloat(cValor);
        } catch (NumberFormatException e) {
            dValor = 0;
        }
        return dValor;
    }


    /**
     * Shows a modal alert and does not return until the user presses Aceptar, because it runs a
     * nested message loop; it therefore has to be called on a thread with a Looper.
     */
    public void Aviso(String cMensaje) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Teradroid (Madinsa)");
        builder.setMessage(cMensaje)
                .setCancelable(false)
                .setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        dialog.dismiss();
                        throw new RuntimeException(); // salir modo bucle
                    }
                });
        builder.create().show();
        try {
            // Looper.loop() runs the message loop inside this call. The caller continues only when
            // Aceptar ends that loop with a RuntimeException, which is discarded.
            Looper.loop();
        } catch (RuntimeException e) {
        }
    }

    /**
     * Creates the helper and asks it for a writable database; any exception returns false, and
     * onCreate reports No existe BD.
     */
    public boolean AbrirBD() {
        try {
            myBDAdapter = new GestorBD(this);
            db = myBDAdapter.getWritableDatabase();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True only when leeGeneral returns a General without throwing; exceptions are swallowed and
     * onCreate reports a generic load error.
     */
    private boolean CargaGenerales() {
        boolean lResuladoOk = false;
        try {
            oGeneral = gestorGEN.leeGeneral();
            if (oGeneral != null) {
                lResuladoOk = true;
            }
        } catch (Exception e) {
        }
        return lResuladoOk;
    }


    /**
     * Every manager receives the same db handle, so their reads and writes go through the
     * connection used by this activity's own queries. An exception leaves the managers after it
     * unset and returns false.
     */
    private boolean CargaGestores() {
        boolean lResuladoOk = false;
        try {
            gestorGEN = new GestorGeneral(db);
            gestorAGE = new GestorAgente(db);
            gestorIMP = new GestorTmpImp(db);
            gestorTMPW = new GestorTmpW(db);
            gestorArt = new GestorArt(db);
            lResuladoOk = true;
        } catch (Exception e) {
        }
        return lResuladoOk;
    }

    /**
     * Needs oGeneral from CargaGenerales, since the agent code comes from oGeneral.getAge(); true
     * only for a non-null agent.
     */
    private boolean CargaAgente() {
        // Obtiene los datos del agente.
        boolean lResuladoOk = false;
        try {
            oAgente = gestorAGE.leeAgente(oGeneral.getAge());
            if (oAgente != null) {
                lResuladoOk = true;
            }
        } catch (Exception e) {
        }

        return lResuladoOk;
    }

    /**
     * Preferences file parametros, opened in leeParametros and reused by btnSalir to remove the
     * stored keys.
     */
    SharedPreferences prefe;

    /**
     * Reads the last article selection, with empty text and zero as defaults for missing keys,
     * then stores OpcArt as Ven with commit, which writes synchronously. Because the old value is
     * read first, the automatic breakdown in onCreate needs OpcArt to already be Ven from an
     * earlier visit; btnSalir removes it.
     */
    public void leeParametros() {
        //*******************LEE PARAMETROS GENERALES*******************//
        prefe = getSharedPreferences("parametros", Context.MODE_PRIVATE);
        pcOpcionART = prefe.getString("OpcArt", "");

        pcCodigo = prefe.getString("pcCodigo", "");
        piPrese = prefe.getInt("piPrese", 0);
        pcDescripcion = prefe.getString("pcDescripcion", "");
        pcTipArt = prefe.getString("pcTipArt", "");
        pcMed = prefe.getString("pcMed", "");
        piAgAlm = prefe.getInt("piAgAlm", 0);
        piAgBas = prefe.getInt("piAgBas", 0);
        piagLog = prefe.getInt("piagLog", 0);
        piAgCom = prefe.getInt("piAgCom", 0);
        piAgCsm = prefe.getInt("piAgCsm", 0);
        pdSumTam = prefe.getFloat("pdSumTam", 0);
        pdMult = prefe.getFloat("pdMult", 0);
        pdUndCsm = prefe.getFloat("pdUndCsm", 0);
        pdUndAlm = prefe.getFloat("pdUndAlm", 0);
        pdUndCom = prefe.getFloat("pdUndCom", 0);
        pdUndLog = prefe.getFloat("pdUndLog", 0);


        prefe.edit().putString("OpcArt", "Ven").commit();
        pcShLicencia = prefe.getString("licencia", "");
    }

    /**
     * Builds the partial list: the same TmpW pass as Hilo, but a TmpImp row is written only when
     * AgruExi leaves plContinua true, meaning something remains after removing whole lots, pieces
     * and multiples for an article that has both lot and piece units. The chkPicos listener calls
     * it right after forcing chkVentas checked.
     */
    private void CargaARTSoloPicos() {
        try {
            db.delete("TmpImp", null, null);
            gestorTMPW.Acerado();

            String cQuery ;
            // The tests here run opposite to Hilo: unchecked reads only V headers with lines of
            // fdCan above 0, checked reads every header with lines of any quantity. Called from
            // the chkPicos listener, chkVentas is checked, so the second branch runs.
            if (!chkVentas.isChecked()) {
                cQuery = "SELECT fcPedido, fiEje, fcSerie, fiCentro, fiTermi, " +
                        "fdNumero, fcDos, fcDocDoc, fcTipoDoc FROM PedidosCab " +
                        "where TRIM(fcTipoDoc) = 'V' ORDER BY fcFechaMov, fcHoraMov";
            } else {
                cQuery = "SELECT fcPedido, fiEje, fcSerie, fiCentro, fiTermi, " +
                        "fdNumero, fcDos, fcDocDoc, fcTipoDoc FROM PedidosCab  " +
                        "ORDER BY fcFechaMov, fcHoraMov";
            }
            // Set before the header loop so the title shows even when there are no headers.
            tvTitulo.setText("Parciales");

            Cursor C = db.rawQuery(cQuery, null);
            int i = 0;
            if (C.moveToFirst()) {
                do {
                    String cTipoDoc = C.getString(8);

                    if (!chkVentas.isChecked()) {
                        // These selects add four Articulos unit columns at 19 to 22, which moves
                        // fcClaveLP to column 23; the sublinea filter below reads it there.
                        cQuery = "SELECT PedidosLin.fcArticulo, PedidosLin.fiPress, " +
                                "PedidosLin.fdCan, PedidosLin.fiUnd, PedidosLin.fcRecu," +
                                " PedidosLin.fcDesc, PedidosLin.fiDiv, PedidosLin.fiFam, " +
                                "PedidosLin.fiSf, PedidosLin.fcTipArt, PedidosLin.fdMulti," +
                                " PedidosLin.fdUCom, PedidosLin.fdULog, PedidosLin.fdUAlm, " +
                                "Articulos.fcArtDes, PedidosLin.fiLinea, PedidosLin.fiSubLinea," +
                                " PedidosLin.fiOfeTip, PedidosLin.fiPrETipo, " +
                                "  Articulos.fdArtUndCsm, Articulos.fdArtUndCom, Articulos.fdArtUndLog, Articulos.fdArtUndAlm " +
                                ", PedidosLin.fcClaveLP   " +
                                "FROM PedidosLin, Articulos  " +

                                "WHERE PedidosLin.fcPed = '" + C.getString(0) + "' " +
                                "AND PedidosLin.fiEje = " + String.format(Locale.getDefault(),"%04d",C.getInt(1)) + "  " +
                                "AND PedidosLin.fcSer = '" + C.getString(2) + "' " +
                                "AND PedidosLin.fiCen = " + String.format(Locale.getDefault(),"%d",C.getInt(3)) + "  " +
                                "AND PedidosLin.fiTer = " + String.format(Locale.getDefault(),"%d",C.getInt(4)) + "  " +
                                "AND PedidosLin.fdNum = " + String.format(Locale.getDefault(),"%f",C.getFloat(5)).replace(",",".") + " " +
                                "AND PedidosLin.fdCan > 0 " +
                                "\tAND Articulos.fcArtCodigo = PedidosLin.fcArticulo " +
                                "\tAND PedidosLin.fiPress = Articulos.fiArtPrese " +
                                " ORDER BY fiLinea, fiSubLinea ";
                    } else {
                        cQuery = "SELECT PedidosLin.fcArticulo, PedidosLin.fiPress, " +
                                "PedidosLin.fdCan, PedidosLin.fiUnd, PedidosLin.fcRecu," +
                                " PedidosLin.fcDesc, PedidosLin.fiDiv, PedidosLin.fiFam, " +
                                "PedidosLin.fiSf, PedidosLin.fcTipArt, PedidosLin.fdMulti," +
                                " PedidosLin.fdUCom, PedidosLin.fdULog, PedidosLin.fdUAlm, " +
                                "Articulos.fcArtDes, PedidosLin.fiLinea, PedidosLin.fiSubLinea," +
                                " PedidosLin.fiOfeTip, PedidosLin.fiPrETipo, " +
                                " Articulos.fdArtUndCsm, Articulos.fdArtUndCom, Articulos.fdArtUndLog, Articulos.fdArtUndAlm " +
                                ", PedidosLin.fcClaveLP   " +
                                "FROM PedidosLin, Articulos  " +
                                "WHERE PedidosLin.fcPed = '" + C.getString(0) + "' " +
                                "AND PedidosLin.fiEje = " + String.format(Locale.getDefault(),"%04d",C.getInt(1)) + " " +
                                "AND PedidosLin.fcSer = '" + C.getString(2) + "' " +
                                "AND PedidosLin.fiCen = " + String.format(Locale.getDefault(),"%d",C.getInt(3)) + " " +
                                "AND PedidosLin.fiTer = " + String.format(Locale.getDefault(),"%d",C.getInt(4)) + " " +
                                "AND PedidosLin.fdNum = " + String.format(Locale.getDefault(),"%f",C.getFloat(5)).replace(",",".") +
                                "\tAND Articulos.fcArtCodigo = PedidosLin.fcArticulo " +
                                "\tAND PedidosLin.fiPress = Articulos.fiArtPrese " +
                                " ORDER BY fiLinea, fiSubLinea ";
                    }

                    Cursor C2X = db.rawQuery(cQuery, null);
                    if (C2X.moveToFirst()) {
                        do {
                            // Same sublinea filter and sale or return rules as in Hilo, with
                            // fcClaveLP taken from column 23.
                            if (C2X.getInt(16) != 0) {
                                //Lineas con sublinea: solo se incluyen las de tipo 3, 7 o 12
                                //o las que tienen clave LP
                                if (C2X.getInt(17) == 3 ||
                                        C2X.getInt(17) == 7 ||
                                        C2X.getInt(18) == 3 ||
                                        C2X.getInt(18) == 7 ||
                                        C2X.getInt(18) == 12 ||
                                        !C2X.getString(23).trim().equals("")) {

                                    if (!C2X.getString(0).trim().equals("***")) {
                                        //VENTA
                                        if (cTipoDoc.trim().equals("V")) {
                                            if (C2X.getFloat(2) > 0) {
                                                float dUnidades = C2X.getFloat(2);
                                                int iUniCaj = C2X.getInt(3);
                                                int iCorrelativo = gestorTMPW.siguienteID();
                                                gestorTMPW.ActuW(iCorrelativo, C2X.getString(0), C2X.getInt(1), C2X.getString(14), dUnidades, 0, C2X.getInt(7), C2X.getInt(8), C2X.getInt(6), C2X.getString(9), C2X.getFloat(10), iUniCaj, C2X.getFloat(11), C2X.getFloat(12), C2X.getFloat(13));
                                            } else {
                                                if (C2X.getString(4).trim().equals("R")) {
                                                    int iUniCaj = C2X.getInt(3);
                                                    float dUnidades = C2X.getFloat(2);
                                                    dUnidades = C2X.getFloat(2);
                                                    int iCorrelativo = gestorTMPW.siguienteID();
                                                    gestorTMPW.ActuW(iCorrelativo, C2X.getString(0), C2X.getInt(1), C2X.getString(14), dUnidades, 0, C2X.getInt(7), C2X.getInt(8), C2X.getInt(6), C2X.getString(9), C2X.getFloat(10), iUniCaj, C2X.getFloat(11), C2X.getFloat(12), C2X.getFloat(13));
                                                }
                                            }
                                        } else {
                                            //En caso de devolucion solo se tienen en cuenta
                                            //las lineas con la columna 4 (fcRecu) = R
                                            if (C2X.getString(4).trim().equals("R")) {
                                                float dUnidades = C2X.getFloat(2);
                                                int iUniCaj = 0 - C2X.getInt(3);
                                                int iCorrelativo = gestorTMPW.siguienteID();
                                                gestorTMPW.ActuW(iCorrelativo, C2X.getString(0), C2X.getInt(1), C2X.getString(14), 0, dUnidades, C2X.getInt(7), C2X.getInt(8), C2X.getInt(6), C2X.getString(9), C2X.getFloat(10), iUniCaj, C2X.getFloat(11), C2X.getFloat(12), C2X.getFloat(13));
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (!C2X.getString(0).trim().equals("***")) {
                                    //VENTA
                                    if (cTipoDoc.trim().equals("V")) {
                                        if (C2X.getFloat(2) > 0) {
                                            float dUnidades = C2X.getFloat(2);
                                            int iUniCaj = C2X.getInt(3);
                                            int iCorrelativo = gestorTMPW.siguienteID();
                                            gestorTMPW.ActuW(iCorrelativo, C2X.getString(0), C2X.getInt(1), C2X.getString(14), dUnidades, 0, C2X.getInt(7), C2X.getInt(8), C2X.getInt(6), C2X.getString(9), C2X.getFloat(10), iUniCaj, C2X.getFloat(11), C2X.getFloat(12), C2X.getFloat(13));
                                        } else {
                                            if (C2X.getString(4).trim().equals("R")) {
                                                int iUniCaj = C2X.getInt(3);
                                                float dUnidades = C2X.getFloat(2);
                                                dUnidades = C2X.getFloat(2);
                                                int iCorrelativo = gestorTMPW.siguienteID();
                                                gestorTMPW.ActuW(iCorrelativo, C2X.getString(0), C2X.getInt(1), C2X.getString(14), dUnidades, 0, C2X.getInt(7), C2X.getInt(8), C2X.getInt(6), C2X.getString(9), C2X.getFloat(10), iUniCaj, C2X.getFloat(11), C2X.getFloat(12), C2X.getFloat(13));
                                            }
                                        }
                                    } else {
                                        //En caso de devolucion solo se tienen en cuenta
                                        //las lineas con la columna 4 (fcRecu) = R
                                        if (C2X.getString(4).trim().equals("R")) {
                                            float dUnidades = C2X.getFloat(2);
                                            int iUniCaj = 0 - C2X.getInt(3);
                                            int iCorrelativo = gestorTMPW.siguienteID();
                                            gestorTMPW.ActuW(iCorrelativo, C2X.getString(0), C2X.getInt(1), C2X.getString(14), 0, dUnidades, C2X.getInt(7), C2X.getInt(8), C2X.getInt(6), C2X.getString(9), C2X.getFloat(10), iUniCaj, C2X.getFloat(11), C2X.getFloat(12), C2X.getFloat(13));
                                        }
                                    }
                                }
                            }
                        } while (C2X.moveToNext());
                    }
                    C2X.close();
                } while (C.moveToNext());
            }
            C.close();

            //En esta parte, se vuelca sobre la tabla TMPIMP el contenido de TMPW,
            //aplicando la transformacion de lo que es mas al formato establecido
            //para la impresion clásica


            String cQueryW;
            cQueryW = "SELECT fcWCod, fiWPrese, fcWDes, fdWCanVen, fdWCanDev, fiWFam, fiWSubf, " +
                    "fiWDiv, fcWTip, fdWMult, fiWUnd, fdWUndCom, fdWUndLog, fdWUndAlm " +
                    "FROM TmpW ORDER BY fiWFam, fiWSubf, fcWCod";
            Cursor CTMPW = db.rawQuery(cQueryW, null);
            if (CTMPW.moveToFirst()) {
                int iNumero = 0;
                do {
                    String cArt = CTMPW.getString(0).trim();
                    String cDes = CTMPW.getString(2).trim();
                    float dCanti = CTMPW.getFloat(3) - CTMPW.getFloat(4);
                    float dCaja;
                    float dResto;
                    if (!CTMPW.getString(8).trim().equals("2")) {
                        //Se desglosa la cantidad en cajas completas y resto
                        if (CTMPW.getFloat(9) == 0) {
                            dCaja = 0;
                            dResto = 0;
                        } else {
                            int iNegativo;
                            //Ej.: 17 con 24 por caja supone 0 cajas completas
                            //y 17 de resto
                            if (dCanti < 0) {
                                dCanti = 0 - dCanti;
                                iNegativo = 1;
                            } else {
                                iNegativo = 0;
                            }
                            dCaja = TruncaENT(dCanti / CTMPW.getFloat(9));
                            dResto = dCanti % CTMPW.getFloat(9);
                            if (iNegativo == 1) {
                                dCanti = 0 - dCanti;
                                dCaja = 0 - dCaja;
                                dResto = 0 - dResto;
                            }

                        }
                    } else {
                        //No se coge la cantidad en caja
                        dResto = CTMPW.getInt(10);
                        dCaja = 0;
                    }

                    String cCaj;
                    if (dCaja == 0) {
                        cCaj = "    ";
                    } else {
                        float dUna = MdShared.Redondea(dCaja, 0);
                        cCaj = String.format(Locale.getDefault(), "%4s",
                                dUna);
                    }
                    String cRes;
                    if (dResto == 0) {
                        cRes = "        ";
                    } else {
                        dResto = MdShared.Redondea(dResto, piDeciCan);
                        cRes = String.format(Locale.getDefault(), "%4s",
                                dResto);
                    }
                    dCanti = MdShared.Redondea(dCanti, piDeciCan);
                    // AgruExi receives the rounded net with the TmpW code and presentation, looks
                    // the article up again and sets plContinua; its returned text is discarded.
                    AgruExi(dCanti, CTMPW.getString(0).trim(), CTMPW.getInt(1));
                    String cCan = String.format(Locale.getDefault(), "%4s", dCanti);
                    // With the numbers from AgruExi's description, a net of 130 leaves 4 and is
                    // listed, while 120 leaves 0 after the lot step and is skipped. iNumero
                    // advances only for listed rows, so the numbers stay consecutive.
                    if (plContinua) {
                        iNumero++;
                        i++;
                        gestorIMP.GrabaTmp("N", iNumero, "", "", cArt,
                                String.format(Locale.getDefault(), "%03d",
                                CTMPW.getInt(1)),
                                cDes,
                                cCaj, cRes, cCan, "", "", "", 0.00f);
                    }

                } while (CTMPW.moveToNext());
            }
            CTMPW.close();
            // Hides the keyboard here as well; LlenaListView, which the listener calls next, does
            // the same.
            OcultaTeclado();
        } catch (Exception e) {
            Aviso(e.getMessage());
        }
    }


    /**
     * Strips from dCan, in order, whole lots (Mult * UndCom * UndLog), then whole pieces (Mult *
     * UndCom), then whole multiples (Mult). plContinua ends true only when something is left and
     * both UndLog and UndCom are non-zero. Example: Mult 1, UndCom 6, UndLog 10 and dCan 130 give
     * 130 % 60 = 10, then 10 % 6 = 4, so plContinua is true. The returned text is only filled for
     * type "2", which gives plContinua false, and the caller ignores it. The effects that matter
     * are plContinua, plUnidades and the overwritten oArticulo.
     */
    private String AgruExi(float dCan, String cArt, int iPre) {
        //Quita de la cantidad los lotes, las piezas y el multiplo; plContinua
        //indica si queda resto (solo cuando no se trabaja en unidades)
        String cRetorno = "";
        //Busco articulo
        oArticulo = gestorArt.leeArt(cArt, String.valueOf(iPre), true);
        // Reset on every call; only the branch without both lot and piece units sets it to true.
        plUnidades = false;

        // Type 2 articles are never listed as partial.
        if (oArticulo.getTipArt().trim().equals("2")) {
            cRetorno = "Can(" + MdShared.fFormataVer(dCan, piDeciCan) + ")";
            plContinua = false;
        } else {
            int iNegativo;
            float dAux_divisor;
            // The lot step runs only when both UndLog and UndCom are non-zero. With Mult 0 the
            // divisor is 0, the piece step is skipped as well, and the Mult step skips too, so a
            // quantity of 5 stays 5 and the article is listed.
            if ((oArticulo.getUndLog() != 0) && (oArticulo.getUndCom() != 0)) {
                //Primero se quitan los lotes y despues, si hay, las piezas
                dAux_divisor = oArticulo.getMult() * oArticulo.getUndCom() * oArticulo.getUndLog();
                if (dAux_divisor == 0) {
                    iNegativo = 0;
                } else {
                    if (dCan < 0) {
                        dCan = 0 - dCan;
                        iNegativo = 1;
                    } else {
                        iNegativo = 0;
                    }
                    // With a sign: -130 and a lot divisor of 60 become 130, then 10, then -10.
                    dCan = dCan % dAux_divisor;
                    if (iNegativo == 1) {
                        dCan = 0 - dCan;
                    }

                    //Resto las piezas
                    if ((oArticulo.getUndCom() != 0) && (oArticulo.getUndCom() != 1)) {
                        // Pieces are removed only when UndCom is neither 0 nor 1; with UndCom 1 a
                        // piece equals one multiple, and the Mult step below gives the same
                        // result.
                        dAux_divisor = oArticulo.getMult() * oArticulo.getUndCom();
                        if (dAux_divisor != 0) {
                            // iNegativo is set here only for a negative dCan; otherwise it keeps
                            // its value from the lot step, which restored the sign, so it still
                            // matches dCan.
                            if (dCan < 0) {
                                dCan = 0 - dCan;
                                iNegativo = 1;
                            }
                            dCan = dCan % dAux_divisor;
                            if (iNegativo == 1) {
                                dCan = 0 - dCan;
                            }
                        }
                    }
                }
            } else {
                // Without both unit levels the quantity counts as units, so plContinua ends false
                // whatever remains; the piece step still runs but cannot change that outcome.
                plUnidades = true;
                if ((oArticulo.getUndCom() == 0) || (oArticulo.getUndCom() == 1)) {
                    iNegativo = 0;
                } else {
                    dAux_divisor = oArticulo.getMult() * oArticulo.getUndCom();
                    if (dAux_divisor == 0) {
                        iNegativo = 0;
                    } else {
                        if (dCan < 0) {
                            dCan = 0 - dCan;
                            iNegativo = 1;
                        } else {
                            iNegativo = 0;
                        }
                        dCan = dCan % dAux_divisor;
                        if (iNegativo == 1) {
                            dCan = 0 - dCan;
                        }
                    }
                }
            }

            // The sign is stripped and restored as in the earlier steps: Mult 4 with dCan -10
            // gives -2.
            if (oArticulo.getMult() != 1) {
                dAux_divisor = oArticulo.getMult();
                if (dAux_divisor != 0) {
                    if (dCan < 0) {
                        dCan = 0 - dCan;
                        iNegativo = 1;
                    }
                    dCan = dCan % dAux_divisor;
                    if (iNegativo == 1) {
                        dCan = 0 - dCan;
                    }
                }
            }
            //Hay que reflejar si hay resto
            plContinua = false;
            // Any non-zero value left counts, even a fraction such as 0.5 from a decimal quantity.
            if (dCan != 0) {
                if (plUnidades == false) {
                    plContinua = true;
                }
            }
        }
        return cRetorno;
    }


    /**
     * Sets the window to keep the keyboard hidden and, when a view has focus, hides it at once;
     * with no focused view only the window mode changes.
     */
    public void OcultaTeclado() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * Casts to int, dropping the fraction toward zero: 2.9 gives 2 and -2.9 gives -2. By Java's
     * float to int conversion, values outside the int range saturate at Integer.MIN_VALUE or
     * Integer.MAX_VALUE, and NaN gives 0.
     */
    public float TruncaENT(float iNumero) {
        return ((int) iNumero);
    }

}
