/*
 * Shows the lines of one order, read from a text file in a Copias folder, in a ListView. onCreate
 * takes the order key and file name from the launching Intent. It then opens the SQLite database,
 * loads general settings and grouping names, picks the folder and parses the file. leerLineas
 * keeps only fixed-column lines whose key matches the order and enriches each with an image file
 * and unit names from local tables. Three AsyncTask classes call SOAP services at a URL built from
 * preferences; two of them overwrite line quantities in the shared list, and all report failures
 * through plErrWS, pcErrWS and the Aviso dialog.
 */
package velvonex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import velvonex.adapters.LinPedListAdapter;
import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorGeneral;
import velvonex.beans.ArtImg;
import velvonex.beans.Articulo;
import velvonex.beans.Cliente;
import velvonex.beans.General;
import velvonex.beans.MdShared;
import velvonex.beans.PedidosLin;

/**
 * Fields hold three groups of shared state: the order identity and file name taken from the
 * Intent, the database handles and lookup tables filled before parsing, and the SOAP objects and
 * error flags that the AsyncTask classes replace and read. ArrLinReenvio is the one list that both
 * the ListView adapter and the web-service tasks touch.
 */
public class FrmVerLinReenvio extends Activity {

    /**
     * btninfo starts AsyncStrock once setup succeeds; btDocActual is only given a background here.
     */
    private Button btninfo, btDocActual;
    private String cArtCod, cLote;
    /**
     * myBDAdapter opens db in AbrirBD; db then serves GestorGeneral and every raw query in this
     * class, so AbrirBD must succeed before any of them runs.
     */
    private GestorBD myBDAdapter;
    private GestorGeneral gestorGEN;
    private SQLiteDatabase db;
    private Button btnPlus, btnSalir;
    private LinearLayout lyIni;
    private LinearLayout lybarra;
    private Float pcCantidad;
    private Float pcPrecio;
    /**
     * piDe comes from the Intent extra "piDE" and is sent as the pcDE property of the pWSLeeLinPed
     * request.
     */
    private int piDe;
    /**
     * Holds the article row of the line being parsed; DatosArt writes and returns it, and each new
     * line overwrites it.
     */
    private Articulo oArticulo;
    /**
     * General settings from CargaGenerales; leerLineas copies its decimal counts and default
     * grouping codes into every line, so it must be loaded before parsing.
     */
    private General oGeneral;
    /**
     * Written by TieneIMG on each hit; leerLineas keeps the returned value in a local of the same
     * name.
     */
    private ArtImg oArtImg;
    private PedidosLin oPedidosLin;
    /**
     * Order number as a float from the Intent; the tasks truncate it to an int before sending it.
     */
    private float pdNum;
    private String pcSerie;
    private int piCentro;
    private int piTermi;

    /**
     * These five come from the "parametros" preferences in leeParametros, each an empty string
     * when its key is absent.
     */
    private String pcShLicencia;
    private String pcShEmisor;
    private String pcShEmpresa;
    private String pcShDelegacion;
    /**
     * Endpoint that every task passes to HttpTransportSE.
     */
    private String pcShURL;
    /**
     * Maps a grouping code, index 0 to 99, to its name; slots for codes with no row stay null.
     */
    private String[] pcNomAgru;
    /**
     * Description slice, columns 91 to 141, of the most recent matching line.
     */
    private String pcDescrip;
    /**
     * Order key; only file lines whose first 40 columns, trimmed, equal it trimmed are loaded.
     */
    private String pcPedido;
    private int piEjer;
    private String pcCliente;

    /**
     * Shared by all three tasks; each task builds new ones at the start of doInBackground.
     */
    SoapObject request = null;
    SoapSerializationEnvelope envelope = null;
    HttpTransportSE androidHttpTransport = null;
    /**
     * Set on the worker thread and read in onPostExecute, which clears plErrWS after showing the
     * alert.
     */
    private boolean plErrWS;
    private String pcErrWS;
    boolean plErrorDgExiWS = false;
    ProgressDialog dialogAs;
    /**
     * Becomes true when a response body is a SoapFault; once set, a later exception in any task
     * stores its message but leaves plErrWS unchanged.
     */
    private boolean plTiempo = false;

    /**
     * Default grouping codes from oGeneral, used by NombreAgru when an article's own code is 0;
     * refreshed for each parsed line.
     */
    private int piAgAlm, piAgBas, piAgLog, piAgCom, piAgCsm;

    /**
     * The Intent extra "Fichero", the file read from the Copias folder.
     */
    private String pcNomFich;
    /**
     * Mirrors FrmStart.lshSdBD and selects public Downloads storage when true or the app's private
     * databases folder when false.
     */
    private boolean plSD;

    private ListView lvLinPed;

    LinPedListAdapter adapter;

    /**
     * Created in leerLineas and handed to the adapter; the tasks later change quantities in it in
     * place.
     */
    ArrayList<PedidosLin> ArrLinReenvio;

    /**
     * These fields are assigned only in the external-storage branch of cargarDirectorio; the
     * internal branch uses locals.
     */
    File dir;
    File dirwork;
    File fOrigen;
    /**
     * Reader of the order file, closed in the finally block of leerLineas.
     */
    BufferedReader br;


    /**
     * Setup runs as a chain: the database must open before the gestor is built, general settings
     * must load before parsing, and grouping names must exist before lines are enriched. If
     * AbrirBD or CargaGenerales fails, the screen stays up with an empty list and btninfo gets no
     * listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pantalla_lineaspedido);


        // Missing int extras and dNum default to 0; a missing "Pedido" extra leaves pcPedido null,
        // so the first key comparison on a line inside the lines section throws and is reported as
        // a reading error.
        plSD = FrmStart.lshSdBD;
        pcPedido = getIntent().getStringExtra("Pedido");
        pcNomFich = getIntent().getStringExtra("Fichero");
        piEjer = getIntent().getIntExtra("iEjer", 0);
        pcSerie = getIntent().getStringExtra("cSer");
        piCentro = getIntent().getIntExtra("iCentro", 0);
        piTermi = getIntent().getIntExtra("iTer", 0);
        pdNum = getIntent().getFloatExtra("dNum", 0);
        pcCliente = getIntent().getStringExtra("cCliente");
        piDe = getIntent().getIntExtra("piDE", 0);

        //cabecera
        btninfo = (Button) findViewById(R.id.btninfo); //informacion del articulo
        // btninfo is hidden here, and its click listener is attached only after setup succeeds.
        btninfo.setVisibility(View.GONE);
        btDocActual = (Button) findViewById(R.id.btDocActual);

        btDocActual.setBackgroundResource(R.drawable.degradado_azul);
        lvLinPed = (ListView) findViewById(R.id.lvlineasPed);

        lyIni = (LinearLayout) findViewById(R.id.lyIni);
        lybarra = (LinearLayout) findViewById(R.id.lybarra);

        lyIni.setBackgroundResource(R.drawable.degradado_azul);
        lybarra.setBackgroundResource(R.drawable.degradado_azul);

        btnPlus = (Button) findViewById(R.id.btnPlus);
        btnPlus.setVisibility(View.GONE);
        btnSalir = (Button) findViewById(R.id.btnSalir);
        // Salir only finishes the Activity without setting a result.
        btnSalir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (AbrirBD()) {
            leeParametros();
            CargaGestores();
            if (CargaGenerales()) {
                // Grouping names must be loaded before cargarDirectorio, because leerLineas calls
                // NombreAgru, which reads pcNomAgru.
                CargaAgrupaciones();

                cargarDirectorio();

                btninfo.setOnClickListener(new View.OnClickListener() {
                    @Override

                    public void onClick(View view) {
                        // A new AsyncStrock is created per click because an AsyncTask instance can
                        // be executed only once.
                        AsyncStrock task = new AsyncStrock();
                        task.execute();
                    }
                });

            }
        }
    }


    /**
     * Picks the folder from plSD, creates it if absent and hands it to leerLineas; any exception
     * that escapes, such as an IOException from closing the reader, is shown as a long toast.
     */
    public void cargarDirectorio() {

        try {

            if (plSD) {
                // path en la memoria externa Download/MiBaseDeDatos/Copias/xxx
                dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/MiBaseDeDatos/Copias/");
                dirwork = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/MiBaseDeDatos/");

                // mkdirs also creates the MiBaseDeDatos parent; the file itself must already be
                // there for leerLineas to open it.
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                leerLineas(dir, dirwork, pcNomFich);

            } else {
                // Path de la memoria interna de la aplicacion .../databases/Copias/xxx
                File dir = new File(getFilesDir().getParentFile().getPath() + "/databases/Copias/");
                File dirwork = new File(getFilesDir().getParentFile().getPath() + "/databases/");

                // These locals hide the fields of the same names, which keep their earlier values;
                // mkdir, unlike mkdirs above, creates only the final Copias level.
                if (!dir.exists()) {
                    dir.mkdir();
                }

                leerLineas(dir, dirwork, pcNomFich);
            }

        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }


    }


    /**
     * Reads the file line by line until a line equals "***PedidosLin"; an inner loop then consumes
     * lines until one contains "***PedidosIva", parsing only those whose key matches pcPedido. A
     * bad field in a matching line skips just that line with an alert. A failure in the section
     * loop itself abandons the read with RESULT_CANCELED and leaves the list unbound. The file is
     * opened from dir and the field pcNomFich.
     */
    public void leerLineas(File dir, File dirwork, String cNomFichero) throws IOException {

        try {
            File fichero = new File(dir, pcNomFich);
            StringBuilder text = new StringBuilder();

            br = new BufferedReader(new FileReader(fichero));

            // A fresh list per call; a file with no lines section or no matching key still binds
            // an empty list below, and several matching lines are all kept in file order.
            ArrLinReenvio = new ArrayList<PedidosLin>();

            String linea;
            while ((linea = br.readLine()) != null) {

                text.append(linea);
                text.append('\n');

                // The start marker must equal the whole line, trailing spaces included, whereas
                // the end marker only needs to appear somewhere in a line.
                if (linea.equals("***PedidosLin")) {
                    try {
                        linea = br.readLine();
                        // If the file ends before the end marker, readLine returns null and
                        // contains throws a NullPointerException, handled by the catch below.
                        while (!linea.contains("***PedidosIva")) {

                            // The first 40 columns hold the order key; both sides are trimmed, so
                            // "123" padded with 37 spaces matches a pcPedido of "123". A line
                            // shorter than 40 characters throws here, outside the per-line try,
                            // which ends the whole read.
                            if ((linea.substring(0, 40).trim()).equals(pcPedido.trim())) {
                                // Also outside the per-line try, so a line shorter than 141
                                // characters ends the whole read as well.
                                pcDescrip = linea.substring(91, 141);

                                // Fields come from fixed column ranges reaching column 1500, so a
                                // shorter matching line, or any unparsable number, lands in the
                                // catch below and only this line is skipped.
                                try {
                                    // Integer.parseInt accepts no surrounding spaces while
                                    // Float.parseFloat trims them, so integer columns must be
                                    // filled with digits or a sign.
                                    int iEjercicio = Integer.parseInt(linea.substring(40, 44));
                                    // This local hides the field pcSerie; the series from the
                                    // Intent is not used when building lines.
                                    String pcSerie = linea.substring(44, 46);
                                    int iCentro = Integer.parseInt(linea.substring(46, 49));
                                    int iTipoDoc = Integer.parseInt(linea.substring(49, 51));
                                    // Decimal commas become points before parsing: the slice
                                    // "0000000012,500" reads as "0000000012.500", that is 12.5.
                                    float pdNumDoc = Float.parseFloat(linea.substring(51, 65).replace(",", "."));
                                    int iNumComp = Integer.parseInt(linea.substring(65, 68));
                                    int iNumLine = Integer.parseInt(linea.substring(68, 71));
                                    String cArticulo = linea.substring(71, 86);
                                    int iPresentacion = Integer.parseInt(linea.substring(86, 89));
                                    String cPasaSN = linea.substring(143, 144);
                                    String cDescCom = linea.substring(1362, 1363);
                                    float fcPrecioCpra = Float.parseFloat(linea.substring(291, 305).replace(",", "."));
                                    float fcPrecioBase = Float.parseFloat(linea.substring(333, 347).replace(",", "."));
                                    int iRefProv = Integer.parseInt(linea.substring(254, 263));
                                    float fcPrecioLista = Float.parseFloat(linea.substring(643, 657).replace(",", "."));
                                    float fcPrecioNeto = Float.parseFloat(linea.substring(658, 672).replace(",", "."));
                                    String cPrecio = linea.substring(657, 658);
                                    String cFichImg = "";
                                    // TieneIMG gives the default image file of the article and
                                    // presentation, or null, in which case cFichImg stays empty.
                                    ArtImg oArtImg = TieneIMG(cArticulo, iPresentacion);
                                    if (oArtImg != null) cFichImg = oArtImg.getFcArtImgFich();


                                    // Decimal counts come from the general settings and are copied
                                    // unchanged into every line.
                                    int iDeciCan = oGeneral.getDeciCan();
                                    int iDeciPre = oGeneral.getDeciPre();
                                    int iDeciDto = oGeneral.getDeciDto();
                                    int iDeciPV = oGeneral.getDeciPV();


                                    String cCatBuscar = linea.substring(1475, 1500);
                                    int iCamArtNum = Integer.parseInt(linea.substring(836, 837));
                                    int iTipoC = Integer.parseInt(linea.substring(1135, 1137));
                                    int iDiaEnt = Integer.parseInt(linea.substring(939, 941));
                                    int iloteEmi = Integer.parseInt(linea.substring(1331, 1333));
                                    float fcCantidad = Float.parseFloat(linea.substring(170, 184).replace(",", "."));
                                    float fcPreAm = Float.parseFloat(linea.substring(184, 198).replace(",", "."));
                                    float fcRetencion = Float.parseFloat(linea.substring(198, 212).replace(",", "."));
                                    float fcPreDto = Float.parseFloat(linea.substring(240, 254).replace(",", "."));


                                    // DatosArt returns the line's article row, which NombreAgru
                                    // reads below, or null when no article row matches.
                                    oArticulo = DatosArt(cArticulo, iPresentacion);

                                    // Default grouping codes are re-read from oGeneral on each
                                    // line and passed to NombreAgru below.
                                    piAgAlm = oGeneral.getAgAlm();
                                    piAgBas = oGeneral.getAgBas();
                                    piAgLog = oGeneral.getAgLog();
                                    piAgCom = oGeneral.getAgCom();
                                    piAgCsm = oGeneral.getAgCsm();

                                    String cAgAlm = "";
                                    String cAgBas = "";
                                    String cAgLog = "";
                                    String cAgCom = "";
                                    String cAgCsm = "";

                                    // A code of "***", or an article not found, skips the article
                                    // lookup, and its five unit names stay empty.
                                    if (!cArticulo.trim().equals("***") && oArticulo != null) {
                                        // Example: an article whose own grouping here is 0, with a
                                        // general default of 3 and pcNomAgru[3] holding "Caja",
                                        // gets "Caja"; if that slot is null or blank, "Und.Alm" is
                                        // kept.
                                        cAgAlm = NombreAgru(oArticulo.getAgAlm(), piAgAlm, "Und.Alm");
                                        cAgBas = NombreAgru(oArticulo.getAgBas(), piAgBas, "Und.Bas");
                                        cAgLog = NombreAgru(oArticulo.getAgLog(), piAgLog, "Und.Log");
                                        cAgCom = NombreAgru(oArticulo.getAgCom(), piAgCom, "Und.Com");
                                        cAgCsm = NombreAgru(oArticulo.getAgCsm(), piAgCsm, "Und.Csm");
                                    }


                                    // Arguments are positional and must follow the PedidosLin
                                    // constructor order; the literal "0", the empty strings, the 0
                                    // and false fill values this file line does not supply.
                                    oPedidosLin = new PedidosLin(pcPedido, iEjercicio, pcSerie, iCentro, iTipoDoc, pdNumDoc, iNumComp, iNumLine, cArticulo, iPresentacion, pcDescrip, cPasaSN, cDescCom, fcPrecioCpra, fcPrecioBase, iRefProv, fcPrecioLista, fcPrecioNeto, cPrecio, cFichImg, iDeciCan, iDeciPre, iDeciDto, iDeciPV, "0", cCatBuscar, iCamArtNum, iTipoC, iDiaEnt, iloteEmi, "", "", fcCantidad, 0, fcPreAm, fcRetencion, fcPreDto, cAgAlm, cAgBas, cAgLog, cAgCom, cAgCsm, false, "", "", "", "", "", 0, "");

                                    ArrLinReenvio.add(oPedidosLin);

                                } catch (Exception e) {
                                    // Each failed line opens its own non-cancelable dialog, so
                                    // several bad lines stack several alerts.
                                    Aviso("Error al cargar Lineas");
                                }
                            }
                            linea = br.readLine();
                        }

                    } catch (Exception e) {
                        // RESULT_CANCELED reaches the caller only if this Activity was started for
                        // a result; the return skips binding the adapter, and the finally block
                        // still closes the reader.
                        setResult(RESULT_CANCELED);
                        Aviso("(ERROR leyendo Lineas)");
                        return;
                    }


                }

            }

            // Bound only after the whole file was read without a section-level failure; the fixed
            // value 1 is passed through to LinPedListAdapter.
            adapter = new LinPedListAdapter(FrmVerLinReenvio.this, ArrLinReenvio, 1);
            lvLinPed.setAdapter(adapter);

        } catch (Exception e) {
            // Reached when the file cannot be opened, for example when it is not in the Copias
            // folder.
            setResult(RESULT_CANCELED);
            Aviso("(ERROR leyendo Lineas)");
        } finally {
            // br is null when the reader was never created; an IOException from close propagates
            // to cargarDirectorio, which shows it as a toast.
            if (br != null) br.close();
        }


    }



    /**
     * Any exception from leeGeneral yields false, and onCreate then stops before grouping names
     * and lines are loaded.
     */
    private boolean CargaGenerales() {
        try {

            oGeneral = gestorGEN.leeGeneral();

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Depends on db, so AbrirBD must have succeeded first.
     */
    private void CargaGestores() {
        //SqLite
        gestorGEN = new GestorGeneral(db);
    }

    /**
     * On failure the message is shown as a toast and false stops the rest of onCreate.
     */
    private boolean AbrirBD() {
        try {
            myBDAdapter = new GestorBD(this);
            db = myBDAdapter.getWritableDatabase();
            return true;
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        }

    }

    public void leeParametros() {
        SharedPreferences preferences = getSharedPreferences("parametros", MODE_PRIVATE);

        pcShLicencia = preferences.getString("licencia", "");
        pcShEmisor = preferences.getString("emisor", "");
        pcShEmpresa = preferences.getString("empresa", "");
        pcShDelegacion = preferences.getString("delegacion", "");
        pcShURL = "http://" + preferences.getString("externa", "") + ":" + preferences.getString("puertoWS", "") + "/wsa/wsa1";
    }

    /**
     * Returns the default image, fcArtImgPredet = '1', of an article and presentation from the
     * first row only; the inner join limits it to images whose article exists in Articulos. The
     * code is bound as a parameter after MdShared.LPAD with width 15, while the int presentation
     * is concatenated into the SQL. Returns null when nothing matches.
     */
    public ArtImg TieneIMG(String cCodigo, int iPresentacion) {
        String cSql1 = "Select B.fcArtImgFich from ArTIMG as B INNER JOIN " +
                "Articulos as A On A.fcArtCodigo = B.fcArtImgCod  " +
                "WHERE fcArtImgCod = ? and fiArtImgPrese = " + iPresentacion + " and fcArtImgPredet = '1'";


        Cursor cursor = db.rawQuery(cSql1, new String[]{MdShared.LPAD(cCodigo, 15)}); //Creamos el cursor con una sentencia SQL

        // Both paths close the cursor before returning.
        if (cursor.moveToFirst()) {
            oArtImg = new ArtImg(cursor.getString(0));

            cursor.close();

            return oArtImg;
        }
        cursor.close();
        return null;


    }

    /**
     * Looks up the article by code, passed through MdShared.LPAD with width 15, and presentation,
     * takes only the first row and returns null when none matches. The Articulo constructor
     * receives the float columns at indexes 0 to 3 and the int columns at indexes 5 to 8.
     */
    public Articulo DatosArt(String cCodigo, int iPresentacion) {
        String cSql1 = "Select fdArtMult,fdArtUndCsm, fdArtUndCom, fdArtUndLog, fdArtUndAlm," +
                "fiArtAgBas,fiArtAgLog ,fiArtAgCom ,fiArtAgCsM  from Articulos WHERE fcArtCodigo = ? and fiArtPrese = " + iPresentacion;

        Cursor cursor = db.rawQuery(cSql1, new String[]{MdShared.LPAD(cCodigo, 15)}); //Creamos el cursor con una sentencia SQL

        if (cursor.moveToFirst()) {
            oArticulo = new Articulo(cursor.getFloat(0), cursor.getFloat(1), cursor.getFloat(2),
                    cursor.getFloat(3), cursor.getInt(5), cursor.getInt(6),
                    cursor.getInt(7), cursor.getInt(8));

            cursor.close();

            return oArticulo;
        }
        cursor.close();
        return null;
    }

    /**
     * Resolves a unit name: the article's grouping code, or the general default when that is 0,
     * indexes pcNomAgru. A blank name, a null slot, an index outside 0 to 99 or a null array all
     * end in the blank branch or the swallowed exception and return cNomDef. Example: iAgru 0,
     * iAgruGen 7, pcNomAgru[7] "Palet " returns "Palet " untrimmed; with both codes 0 it returns
     * cNomDef.
     */
    private String NombreAgru(int iAgru, int iAgruGen, String cNomDef) {
        String cNombreAgru = cNomDef;

        if (iAgru == 0) iAgru = iAgruGen;

        try {
            // Obtenemos el nombre a partir de la clave indicada

            if (iAgru != 0)
                if (pcNomAgru[iAgru].trim().equals("")) {
                    // NO SE HACE NADA
                } else {
                    cNombreAgru = pcNomAgru[iAgru];
                }
        } catch (Exception e) {

        }

        return cNombreAgru;
    }


    /**
     * Fills the 100-slot name table from Agrupaciones; codes of 100 or more are skipped, a
     * duplicate code keeps the last row read, and a negative code throws into the empty catch,
     * keeping only the rows read before it.
     */
    private void CargaAgrupaciones() {
        try {
            pcNomAgru = new String[100];

            String cSql = "SELECT fiAgrCodigo, fcAgrNombre FROM Agrupaciones";
            Cursor cursor = db.rawQuery(cSql, null); //Creamos el cursor con una sentencia SQL

            int iCodAgru;
            if (cursor.moveToFirst()) {
                do {
                    iCodAgru = cursor.getInt(0);

                    if (iCodAgru < 100)
                        pcNomAgru[iCodAgru] = cursor.getString(1);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {

        }
    }




    /**
     * Shows a non-cancelable alert whose only button closes it; it neither finishes the Activity
     * nor returns a value, so callers carry on right after show.
     */
    public void Aviso(String cMensaje) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Teradroid (Softgest-)");
        builder.setMessage(cMensaje);
        builder.setCancelable(false);

        builder.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Bundle bundle = new Bundle();
                dialog.cancel();
                dialog.dismiss();

            }
        });


        AlertDialog alert11 = builder.create();

        alert11.show();
    }

    /**
     * Sends a pWSTabla request carrying one fixed tmpLinPed text to pcShURL; the response body is
     * checked only for its type, and the outcome surfaces only as an error alert in onPostExecute.
     */
    private class AsyncStrock extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(String... cTexto) {

            String[] impresora1 = {"BT-PTR", "BT-200", "BT-100", "BT230", "BT220", "XXXXJ", "Mobile Printer", "MOVILGES RV003141", "PANBT260-V2", "PANBT260", "mobile printer"};

            ArrayList<String[]> impresora2 = new ArrayList<String[]>();
            impresora2.add(impresora1);

            ArrayList<String[]> impresora3 = new ArrayList<String[]>();
            Gson gson1 = new Gson();
            String[] articulo = {"1", "BT", "1"};
            String json11 = gson1.toJson(articulo);

            request = new SoapObject(MdShared.NAMESPACE, "pWSTabla");

            // The value is a fixed literal, not built from the loaded lines.
            request.addProperty("tmpLinPed", " {tmpLinPedRow={tmpcAlbSer=pv; tmpiAlbEje=1; tmpialbCen=0}}");

            final int valor = request.getPropertyCount();


            // SOAP 1.1 envelope without .NET conventions; the ksoap2 call replaces bodyIn with the
            // parsed response body.
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = false;
            envelope.bodyIn = true;
            envelope.setOutputSoapObject(request);


            androidHttpTransport = new HttpTransportSE(pcShURL);
            androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            androidHttpTransport.debug = false;
            try {

                // The SOAP action is MdShared.SOAP_ACTION followed by the method name; the call
                // blocks this worker thread until the server answers or fails.
                androidHttpTransport.call(MdShared.SOAP_ACTION + "pWSTabla", envelope);
                // A fault delivered as the body sets plTiempo but not plErrWS, so no alert follows
                // for it.
                if (envelope.bodyIn instanceof SoapFault) {
                    final String str = ((SoapFault) envelope.bodyIn).faultstring;

                    envelope.setAddAdornments(false);
                    plTiempo = true;

                } else {
                    final SoapObject result = (SoapObject) envelope.bodyIn;
                    // A body whose class is a subclass rather than SoapObject itself counts as an
                    // envelope error.
                    if (result.getClass() != SoapObject.class) {
                        plErrWS = true;
                        pcErrWS = "SoapEnvelope Error";
                    }
                }
            } catch (final SoapFault e) {
                plErrWS = true;
                pcErrWS = e.getMessage().toString();
                e.printStackTrace();

            } catch (final Exception e) {
                // Once plTiempo is set, an exception still records its message in pcErrWS but
                // raises no alert.
                if (!plTiempo) {
                    plErrWS = true;
                }
                pcErrWS = e.getMessage().toString();
                e.printStackTrace();
            }
            // Runs after success and after both handled failure paths.
            androidHttpTransport.reset();

            return null;

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            final int vlrPorc = values[0];
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Clears the flag so the next run starts without a stale error.
            if (plErrWS) {
                plErrWS = false;
                Aviso("(Error Web-Service)" + pcErrWS);
            }

        }
    }


    /**
     * Waits one second, then calls pWSPRUEBA with fixed literal values. It takes property 1 of the
     * response as a table of rows, each read at indexes 0 to 35; index 7 is the article code and
     * index 13 the quantity copied onto the matching line. A parse failure in any row ends the
     * loop through the generic catch, so rows handled before it keep their changes.
     */
    private class AsyncExisFuturo3 extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(String... cTexto) {
            request = new SoapObject(MdShared.NAMESPACE, "pWSPRUEBA");
            // Sleeps one second on this worker thread before the call goes out.
            esperarXsegundos(1);


            final int iAlb = new Double(pdNum).intValue();

            request.addProperty("pcWS", "2621");

            //Prueba

            request.addProperty("piEmp", 1);
            request.addProperty("piDel", 0);
            request.addProperty("piEje", 2020);
            request.addProperty("piAlma", 1);


            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = false;
            envelope.bodyIn = true;
            envelope.setOutputSoapObject(request);


            androidHttpTransport = new HttpTransportSE(pcShURL);
            androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            androidHttpTransport.debug = false;
            try {

                androidHttpTransport.call(MdShared.SOAP_ACTION + "pWSPRUEBA", envelope);
                if (envelope.bodyIn instanceof SoapFault) {
                    final String str = ((SoapFault) envelope.bodyIn).faultstring;

                    envelope.setAddAdornments(false);
                    plTiempo = true;

                } else {
                    final SoapObject result = (SoapObject) envelope.bodyIn;
                    if (result.getClass() == SoapObject.class) {

                        final SoapObject objeto0 = (SoapObject) result.getProperty(1);

                        final int lineas0 = objeto0.getPropertyCount();

                        final Cliente[] oClientes0 = new Cliente[lineas0];

                        for (int i = 0; i < lineas0; i++) {

                            final SoapObject detail = (SoapObject) objeto0.getProperty(i);

                            final Integer ids = Integer.parseInt(detail.getProperty(0).toString());
                            final String cNombre = detail.getProperty(1).toString();

                            final int Agrupacion1 = 0;
                            final String nomFamilia = "";
                            final String NomSubFamilia = "";
                            final String ParamVal = "";
                            final String Nut = "";
                            final String idFiCodigoVen = "";

                            final int Agrupacion2 = Integer.parseInt(detail.getProperty(2).toString());
                            final int Agrupacion3 = Integer.parseInt(detail.getProperty(3).toString());
                            final Float fcAlbMargen = Float.parseFloat(detail.getProperty(4).toString());
                            final int Agrupacion4 = Integer.parseInt(detail.getProperty(5).toString());
                            final int Agrupacion5 = Integer.parseInt(detail.getProperty(6).toString());

                            String idFiCodigo = "";

                            String cCodigo = detail.getProperty(7).toString();
                            // ksoap2 renders an empty or nil element as text containing anyType;
                            // only the article code is replaced by an empty string, while the
                            // other such fields keep that text.
                            if (cCodigo.contains("anyType")) {
                                cCodigo = "";
                            }
                            final int iValor8 = Integer.parseInt(detail.getProperty(8).toString());
                            String cDescrip = detail.getProperty(9).toString();
                            if (cDescrip.contains("anyType")) {

                            }
                            String cArtRefCli = detail.getProperty(10).toString();
                            if (cArtRefCli.contains("anyType")) {
                                final String cVacio = "";
                            }

                            final String pcDesLinPreCie = detail.getProperty(11).toString();
                            if (pcDesLinPreCie.contains("anyType")) {
                                final String cVacio = "";
                            }
                            final Float pdCantidad = Float.parseFloat(detail.getProperty(12).toString());
                            final Float pdCantExis = Float.parseFloat(detail.getProperty(13).toString());
                            final int iValor14 = Integer.parseInt(detail.getProperty(14).toString());
                            final Float fcArtPrecioCom = Float.parseFloat(detail.getProperty(15).toString());
                            final Float fcAlbCouPre = Float.parseFloat(detail.getProperty(16).toString());
                            String cTipoPrecio = detail.getProperty(17).toString();

                            if (cTipoPrecio.contains("anyType")) {
                                final String cVacio = "";
                            }
                            String cCatBuscar = detail.getProperty(18).toString();

                            if (cCatBuscar.contains("anyType")) {
                                final String cVacio = "";
                            }

                            String cAgrup1 = detail.getProperty(19).toString();
                            if (cAgrup1.contains("anyType")) {
                                final String cVacio = "";
                            }

                            final int iCodAlm = Integer.parseInt(detail.getProperty(20).toString());

                            final int iCajas = Integer.parseInt(detail.getProperty(21).toString());

                            final int iUndCaja = Integer.parseInt(detail.getProperty(22).toString());

                            final int iPlataforma = Integer.parseInt(detail.getProperty(23).toString());

                            String cFichImg = detail.getProperty(24).toString();
                            if (cFichImg.contains("anyType")) {
                                final String cVacio = "";
                            }

                            String cDescCom = detail.getProperty(25).toString();
                            if (cDescCom.contains("anyType")) {
                                final String cVacio = "";
                            }

                            final Float pdAlb1 = Float.parseFloat(detail.getProperty(26).toString());
                            final Float pdAlb2 = Float.parseFloat(detail.getProperty(27).toString());
                            final Float pdAlb3 = Float.parseFloat(detail.getProperty(28).toString());
                            final Float pdAlb4 = Float.parseFloat(detail.getProperty(29).toString());
                            final Float pdAlb5 = Float.parseFloat(detail.getProperty(30).toString());

                            String cMedioAlb = detail.getProperty(31).toString();
                            if (cMedioAlb.contains("anyType")) {
                                final String cVacio = "";
                            }

                            String cExTramo = detail.getProperty(32).toString();
                            if (cExTramo.contains("anyType")) {
                                final String cVacio = "";
                            }

                            String cCamChofer = detail.getProperty(33).toString();
                            if (cCamChofer.contains("anyType")) {
                                final String cVacio = "";
                            }

                            String cDescuento = detail.getProperty(34).toString();
                            if (cDescuento.contains("anyType")) {
                                final String cVacio = "";
                            }

                            String fdIvaIncluido = detail.getProperty(35).toString();
                            if (fdIvaIncluido.contains("anyType")) {
                                final String cVacio = "";
                            }



                            // Codes are compared untrimmed with String.equals against getArticulo
                            // of each line; only the first matching line is updated, and later
                            // lines with the same code keep their quantity.
                            for (int j = 0; j < ArrLinReenvio.size(); j++) {
                                if ((ArrLinReenvio.get(j).getArticulo()).equals(cCodigo)) {
                                    // The value at index 13 is written, not the one at index 12;
                                    // the list changes on the worker thread and the ListView
                                    // learns of it only in onPostExecute.
                                    ArrLinReenvio.get(j).setCan(pdCantExis);
                                    break;
                                }
                            }


                        }



                    } else {
                        plErrWS = true;
                        pcErrWS = "SoapEnvelope Error";
                    }
                }
            } catch (final SoapFault e) {
                plErrWS = true;
                pcErrWS = e.getMessage().toString();
                e.printStackTrace();

            } catch (final Exception e) {
                if (!plTiempo) {
                    plErrWS = true;
                }
                pcErrWS = e.getMessage().toString();
                e.printStackTrace();
            }
            androidHttpTransport.reset();

            return null;

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            final int vlrPorc = values[0];
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Integer result) {
            // An OK alert with pcErrWS appended is shown whenever onPostExecute runs, then
            // notifyDataSetChanged redraws the changed quantities, and an error alert follows when
            // plErrWS is set.
            Aviso("OK" + pcErrWS);
            adapter.notifyDataSetChanged();

            if (plErrWS) {
                plErrWS = false;
                Aviso("(Error Web-Service)" + pcErrWS);
            }

        }
    }


    /**
     * Fetches the order's lines through pWSLeeLinPed, sending company, delegation and the order
     * identity from the Intent. It then parses the response and copies quantities onto
     * ArrLinReenvio just as AsyncExisFuturo3 does.
     */
    private class AsyncExisFuturo extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(String... cTexto) {
            request = new SoapObject(MdShared.NAMESPACE, "pWSLeeLinPed");
            esperarXsegundos(1);


            // The order number is truncated toward zero: 1234.0 sends 1234, and 12.9 would send
            // 12.
            final int iAlb = new Double(pdNum).intValue();

            // These parses run before the try, so non-numeric preference text does not go through
            // the plErrWS path.
            request.addProperty("piEmp", Integer.parseInt(pcShEmpresa));
            request.addProperty("piDel", Integer.parseInt(pcShDelegacion));
            request.addProperty("piPedEje", piEjer);
            request.addProperty("pcPedSer", pcSerie);
            request.addProperty("piPedCen", piCentro);
            request.addProperty("pdPedNum", iAlb);
            request.addProperty("piPedTer", piTermi);
            request.addProperty("pcCliente", pcCliente);
            // piDe travels under the property name pcDE.
            request.addProperty("pcDE", piDe);



            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = false;
            envelope.bodyIn = true;
            envelope.setOutputSoapObject(request);


            androidHttpTransport = new HttpTransportSE(pcShURL);
            androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            androidHttpTransport.debug = false;
            try {

                androidHttpTransport.call(MdShared.SOAP_ACTION + "pWSLeeLinPed", envelope);
                if (envelope.bodyIn instanceof SoapFault) {
                    final String str = ((SoapFault) envelope.bodyIn).faultstring;

                    envelope.setAddAdornments(false);
                    plTiempo = true;

                } else {
                    final SoapObject result = (SoapObject) envelope.bodyIn;
                    if (result.getClass() == SoapObject.class) {

                        final SoapObject objeto0 = (SoapObject) result.getProperty(1);

                        final int lineas0 = objeto0.getPropertyCount();

                        final Cliente[] oClientes0 = new Cliente[lineas0];

                        for (int i = 0; i < lineas0; i++) {

                            final SoapObject detail = (SoapObject) objeto0.getProperty(i);

                            final Integer ids = Integer.parseInt(detail.getProperty(0).toString());
                            final String cNombre = detail.getProperty(1).toString();

                            final int Agrupacion1 = 0;
                            final String nomFamilia = "";
                            final String NomSubFamilia = "";
                            final String ParamVal = "";
                            final String Nut = "";
                            final String idFiCodigoVen = "";

                            final int Agrupacion2 = Integer.parseInt(detail.getProperty(2).toString());
                            final int Agrupacion3 = Integer.parseInt(detail.getProperty(3).toString());
                            final Float fcAlbMargen = Float.parseFloat(detail.getProperty(4).toString());
                            final int Agrupacion4 = Integer.parseInt(detail.getProperty(5).toString());
                            final int Agrupacion5 = Integer.parseInt(detail.getProperty(6).toString());

                            String idFiCodigo = "";

                            String cCodigo = detail.getProperty(7).toString();
                            // As in AsyncExisFuturo3, only an anyType article code is blanked.
                            if (cCodigo.contains("anyType")) {
                                cCodigo = "";
                            }
                            final int iValor8 = Integer.parseInt(detail.getProperty(8).toString());
                            String cDescrip = detail.getProperty(9).toString();
                            if (cDescrip.contains("anyType")) {

                            }
                            String cArtRefCli = detail.getProperty(10).toString();
                            if (cArtRefCli.contains("anyType")) {
                                final String cVacio = "";
                            }

                            final String pcDesLinPreCie = detail.getProperty(11).toString();
                            if (pcDesLinPreCie.contains("anyType")) {
                                final String cVacio = "";
                            }
                            final Float pdCantidad = Float.parseFloat(detail.getProperty(12).toString());
                            final Float pdCantExis = Float.parseFloat(detail.getProperty(13).toString());
                            final int iValor14 = Integer.parseInt(detail.getProperty(14).toString());
                            final Float fcArtPrecioCom = Float.parseFloat(detail.getProperty(15).toString());
                            final Float fcAlbCouPre = Float.parseFloat(detail.getProperty(16).toString());
                            String cTipoPrecio = detail.getProperty(17).toString();

                            if (cTipoPrecio.contains("anyType")) {
                                final String cVacio = "";
                            }
                            String cCatBuscar = detail.getProperty(18).toString();

                            if (cCatBuscar.contains("anyType")) {
                                final String cVacio = "";
                            }

                            String cAgrup1 = detail.getProperty(19).toString();
                            if (cAgrup1.contains("anyType")) {
                                final String cVacio = "";
                            }

                            final int iCodAlm = Integer.parseInt(detail.getProperty(20).toString());

                            final int iCajas = Integer.parseInt(detail.getProperty(21).toString());

                            final int iUndCaja = Integer.parseInt(detail.getProperty(22).toString());

                            final int iPlataforma = Integer.parseInt(detail.getProperty(23).toString());

                            String cFichImg = detail.getProperty(24).toString();
                            if (cFichImg.contains("anyType")) {
                                final String cVacio = "";
                            }

                            String cDescCom = detail.getProperty(25).toString();
                            if (cDescCom.contains("anyType")) {
                                final String cVacio = "";
                            }

                            final Float pdAlb1 = Float.parseFloat(detail.getProperty(26).toString());
                            final Float pdAlb2 = Float.parseFloat(detail.getProperty(27).toString());
                            final Float pdAlb3 = Float.parseFloat(detail.getProperty(28).toString());
                            final Float pdAlb4 = Float.parseFloat(detail.getProperty(29).toString());
                            final Float pdAlb5 = Float.parseFloat(detail.getProperty(30).toString());

                            String cMedioAlb = detail.getProperty(31).toString();
                            if (cMedioAlb.contains("anyType")) {
                                final String cVacio = "";
                            }

                            String cExTramo = detail.getProperty(32).toString();
                            if (cExTramo.contains("anyType")) {
                                final String cVacio = "";
                            }

                            String cCamChofer = detail.getProperty(33).toString();
                            if (cCamChofer.contains("anyType")) {
                                final String cVacio = "";
                            }

                            String cDescuento = detail.getProperty(34).toString();
                            if (cDescuento.contains("anyType")) {
                                final String cVacio = "";
                            }

                            String fdIvaIncluido = detail.getProperty(35).toString();
                            if (fdIvaIncluido.contains("anyType")) {
                                final String cVacio = "";
                            }



                            // Same first-match update as in AsyncExisFuturo3: untrimmed equals,
                            // one list line per response row.
                            for (int j = 0; j < ArrLinReenvio.size(); j++) {
                                if ((ArrLinReenvio.get(j).getArticulo()).equals(cCodigo)) {
                                    ArrLinReenvio.get(j).setCan(pdCantExis);
                                    break;
                                }
                            }


                        }



                    } else {
                        plErrWS = true;
                        pcErrWS = "SoapEnvelope Error";
                    }
                }
            } catch (final SoapFault e) {
                plErrWS = true;
                pcErrWS = e.getMessage().toString();
                e.printStackTrace();

            } catch (final Exception e) {
                if (!plTiempo) {
                    plErrWS = true;
                }
                pcErrWS = e.getMessage().toString();
                e.printStackTrace();
            }
            androidHttpTransport.reset();

            return null;

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            final int vlrPorc = values[0];
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Same reporting as AsyncExisFuturo3: the OK alert first, then the refresh, then the
            // error alert if flagged.
            Aviso("OK" + pcErrWS);
            adapter.notifyDataSetChanged();

            if (plErrWS) {
                plErrWS = false;
                Aviso("(Error Web-Service)" + pcErrWS);
            }

        }
    }

    /**
     * Sleeps the calling thread for the given seconds; it is called only from doInBackground, so
     * the UI thread is not held. An interrupt ends the wait early and restores the thread's
     * interrupt flag.
     */
    private void esperarXsegundos(int segundos){
        try {
            Thread.sleep(segundos*1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }


}
