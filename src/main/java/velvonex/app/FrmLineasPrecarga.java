/*
 * Lists the rows of the Precarga table joined with their article data, lets the user hide rows
 * whose quantities are both zero, filter by article description or code, open a row for editing
 * through the host activity, and delete a row after confirming. onCreateView opens the SQLite
 * database, builds the managers on it, then loads general parameters, grouping names, the agent
 * and a date-based key, in that order, because each later step reads fields the earlier ones set.
 * Both list loaders rebuild Lista_pre from a cursor, attach a new adapter and listeners, and
 * restore the scroll position kept in piPosition and piOffset. Editing or deleting needs the
 * character at index 40 of the agent's VAR string to be "1"; otherwise a blocking dialog asks for
 * a key first.
 */
package velvonex.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import velvonex.adapters.LinPrecaLisAdapter;
import velvonex.bbdd.GestorAgente;
import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorGeneral;
import velvonex.bbdd.GestorPrecarga;
import velvonex.bbdd.GestorTmpW;
import velvonex.beans.Agente;
import velvonex.beans.General;
import velvonex.beans.Precarga;

public class FrmLineasPrecarga extends Fragment {

    private SearchView mSearchView;
    /**
     * Host activity, set in onAttach; every navigation (Volver, MoveraLineas, ModificaLin) goes
     * through it.
     */
    llamadasActivity mllamar; //Instancia de llamadasActivity
    private Button btnSalir;
    private Button btnPlus;
    private TextView lblTitu;


    /**
     * Confirmation dialog for deleting a row, rebuilt on every DialogAnu call.
     */
    private Dialog customDialog = null;

    /**
     * Set in onCreateView from gestorPRE.HayLineas() and read in onViewCreated to decide whether
     * to call MoveraLineas.
     */
    private boolean plTieneLineas;
    private LinearLayout lyIni;

    /**
     * Last non-empty search text from the SearchView; it is not cleared when the query is emptied.
     */
    private String pcTxtBuscar;


    /**
     * Writable database opened by AbrirBD and shared by every manager and raw query here; it is
     * null if opening fails.
     */
    private SQLiteDatabase db;

    /**
     * Helper that owns the connection; onDestroyView closes it.
     */
    private GestorBD myBDAdapter;
    private GestorPrecarga gestorPRE;
    private GestorTmpW gestorTMPW;
    private GestorGeneral gestorGEN;
    private General oGeneral;
    private GestorAgente gestorAGE;
    private Agente oAgente;

    /**
     * Cursor of the current list query, kept as a field so the catch blocks of both loaders can
     * close it.
     */
    private Cursor crLINREC;

    /**
     * Backing list for the adapter, cleared and refilled on every load rather than replaced.
     */
    private ArrayList<Precarga> Lista_pre = new ArrayList<Precarga>();
    private Precarga oPre;

    /**
     * Static, so the values from the most recent newInstance bundle apply to every instance of
     * this fragment.
     */
    private static int piShDeciCan;
    private static int piShDeciPre;
    private static int piShDeciDto;
    private static int piShDeciPv;


    /**
     * Article code and presentation of the row last clicked or long-clicked; BorraLinea deletes by
     * these two values.
     */
    private String pcArticulo;
    private int piPress;
    /**
     * First visible row and its pixel offset from the list top, saved before leaving or deleting
     * and passed to setSelectionFromTop after each reload.
     */
    private int piPosition;
    private int piOffset;

    private ListView lvLinRec;

    /**
     * Handler created by DialogoMODF whose callback throws to leave the nested Looper.loop.
     */
    private Handler handler = null;
    private Dialog customDialog2 = null;
    /**
     * Answer of the last yes/no DialogoMODF: true for Si, false for No. Callers read it right
     * after DialogoMODF returns.
     */
    private boolean plResul;

    /**
     * When true, rows with fdPreUnd and fdPreCan both zero are left out of the list; Plus toggles
     * it.
     */
    private boolean plResum = false;

    /**
     * Key built by ClaveFecha from today's date; DialogoMODF falls back to it when the general
     * parameters give no key.
     */
    private String pcPASS;
    // Agrupaciones
    private String[] pcNomAgru;
    /**
     * Default grouping codes for each unit from the general parameters, used when an article's own
     * grouping code is 0.
     */
    private int piAgAlm;
    private int piAgBas;
    private int piAgLog;
    private int piAgCom;
    private int piAgCsm;

    /**
     * Reset by Aviso and its button but not read in this code.
     */
    private String pcResp;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Factory method for this Fragment.
     */
    public static FrmLineasPrecarga newInstance(Bundle bundle, int index) {
        // The decimal counts are copied into static fields here as well as kept in the arguments.
        // A null bundle leaves the statics with their earlier values.
        FrmLineasPrecarga myFragment = new FrmLineasPrecarga();

        if (bundle != null) {
            myFragment.setArguments(bundle);
            piShDeciCan = bundle.getInt("DeciCan");
            piShDeciPre = bundle.getInt("DeciPre");
            piShDeciDto = bundle.getInt("DeciDto");
            piShDeciPv = bundle.getInt("DeciPv");
        }

        return myFragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host must implement llamadasActivity; any other context fails fast with a
            // RuntimeException rather than later with a null mllamar.
            if (context instanceof llamadasActivity) {
                mllamar = (llamadasActivity) context;
            } else {
                throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
            }

        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " se debe implementar PintarListener");
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.pantalla_lineasrecarga,
                container, false);

        // Sets the activity title, which the fragment shares with the activity.
        getActivity().setTitle("Lineas Precarga");

        // Needed so onCreateOptionsMenu is called and the search view is installed.
        setHasOptionsMenu(true);
        lyIni = (LinearLayout) view.findViewById(R.id.lyIni);
        lvLinRec = (ListView) view.findViewById(R.id.lvlineasPed);
        lblTitu = (TextView) view.findViewById(R.id.lblTitu);
        lblTitu.setText("Lineas precarga");

        btnPlus = (Button) view.findViewById(R.id.btnPlus);
        btnPlus.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                Plus();

            }
        });


        btnSalir = (Button) view.findViewById(R.id.btnSalir);
        btnSalir.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                mllamar.Volver();
            }
        });


        pcTxtBuscar = "";
        // Must run before the managers below, which are all built on db; if it fails db stays null
        // and the managers get null.
        AbrirBD();

        gestorGEN = new GestorGeneral(db);
        gestorPRE = new GestorPrecarga(db);
        gestorTMPW = new GestorTmpW(db);

        gestorAGE = new GestorAgente(db);


        // oGeneral must be loaded before the grouping defaults below are read from it and before
        // CargaAgente uses its agent code. If loading fails it stays null and the next lines
        // throw.
        CargaGenerales();

        piAgAlm = oGeneral.getAgAlm();
        piAgBas = oGeneral.getAgBas();
        piAgLog = oGeneral.getAgLog();
        piAgCom = oGeneral.getAgCom();
        piAgCsm = oGeneral.getAgCsm();

        CargaAgrupaciones();

        CargaAgente();

        // Sets pcPASS now so the key dialog can compare against it.
        ClaveFecha();

        // No list load happens here; rows appear once a loader runs from Plus, the search view or
        // a delete.
        plTieneLineas = gestorPRE.HayLineas();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Called after the view exists, so the host can replace or move on from this fragment
        // safely.
        if (plTieneLineas) {
            mllamar.MoveraLineas();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the database opened in AbrirBD; db itself is not reset to null.
        if (myBDAdapter != null) {
            myBDAdapter.close();
        }
    }


    /**
     * Reopens the database only when the given reference is null and reports a failure with a
     * toast; it draws nothing itself.
     */
    public void DibujaLinea(SQLiteDatabase db) {

        if (db == null) {
            try {
                AbrirBD();
            } catch (Exception e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    // Rellenar el array de las agrupaciones
    private void CargaAgrupaciones() {

        try {
            String cSELECT;
            Cursor crDatos;

            // Fixed 100-slot table: a grouping code is used directly as the index, so codes 100
            // and above are skipped below.
            pcNomAgru = new String[100];

            cSELECT = "SELECT fiAgrCodigo, fcAgrNombre FROM Agrupaciones";

            int iPos;
            crDatos = db.rawQuery(cSELECT, null);
            if (crDatos.moveToFirst()) {
                do {

                    iPos = crDatos.getInt(0);
                    if (iPos < 100) {
                        pcNomAgru[iPos] = crDatos.getString(1);
                    }

                } while (crDatos.moveToNext());
            }
            crDatos.close();
        } catch (Exception e) {

        }
    }


    /**
     * Loads every Precarga row with no text filter; it is also the reload used after a delete and
     * by Plus, so either one drops an active search filter.
     */
    private void CargarLineasPreca() {

        String cArtDes = "";
        String cArtRes = "";


        Boolean lIncluir = true;
        float fUnd = 0;
        float fCan = 0;
        String sAlm = "";
        String sBas = "";
        String sLog = "";
        String sCom = "";
        String sCsm = "";

        try {


            // The INNER JOIN drops Precarga rows whose article code and presentation have no
            // matching Articulos row. The LEFT JOIN adds the default image file name when one
            // exists, else null in column 19. Column indices used below: 0-1 descriptions, 3-4
            // code and presentation, 5 article type, 6 logistic quantity, 7 quantity, 8 units, 9
            // multiple, 10-13 unit factors (Csm, Com, Log, Alm), 14-18 grouping codes (Alm, Bas,
            // Log, Com, Csm).
            String cSQL = "SELECT A.fcArtDes, A.fcArtRes, A.fcArtTrz, B.fcPreArti, B.fiPrePress," +
                    "B.fcPreTipArt, B.fdPreCanLog, B.fdPreCan, B.fdPreUnd," +
                    "A.fdArtMult, A.fdArtUndCsm, A.fdArtUndCom, A.fdArtUndLog, A.fdArtUndAlm," +
                    "A.fiArtAgAlm, A.fiArtAgBas, A.fiArtAgLog, A.fiArtAgCom, A.fiArtAgCsM, C.fcArtImgFich as Img " +
                    "FROM (Articulos as A INNER JOIN Precarga as B On A.fcArtCodigo = B.fcPreArti AND A.fiArtPrese = B.fiPrePress) " +
                    "LEFT OUTER JOIN ARTIMG AS C ON B.fcPreArti = C.fcArtImgCod AND B.fiPrePress = C.fiArtImgPrese AND C.fcArtImgPredet=1";


            crLINREC = db.rawQuery(cSQL, null);
            Lista_pre.clear();

            if (crLINREC.moveToFirst()) {
                do {


                    cArtDes = crLINREC.getString(0);
                    cArtRes = crLINREC.getString(1);
                    fUnd = crLINREC.getFloat(8);
                    fCan = crLINREC.getFloat(7);

                    lIncluir = true;
                    // In collapsed mode a row is skipped only when both units and quantity are
                    // exactly 0; a row with 0 units but quantity 2 still shows.
                    if ((plResum) && (fUnd == 0) && (fCan == 0)) {
                        lIncluir = false;
                    }

                    if (lIncluir) {
                        // Each unit label is the article's grouping name, or the general default
                        // grouping's name when the article code is 0, or the fixed label given
                        // here.
                        sAlm = NombreAgru(crLINREC.getInt(14), piAgAlm, "Und.Alm");
                        sBas = NombreAgru(crLINREC.getInt(15), piAgBas, "Und.Bas");
                        sLog = NombreAgru(crLINREC.getInt(16), piAgLog, "Und.Log");
                        sCom = NombreAgru(crLINREC.getInt(17), piAgCom, "Und.Com");
                        sCsm = NombreAgru(crLINREC.getInt(18), piAgCsm, "Und.Csm");


                        // Argument order must match the Precarga constructor: the unit factors go
                        // in column order 9 to 13, then the labels in Alm, Bas, Log, Com, Csm
                        // order. The "0" literal is passed as is.
                        oPre = new Precarga(crLINREC.getString(3),
                                crLINREC.getInt(4),
                                cArtDes, cArtRes,
                                crLINREC.getString(5),
                                crLINREC.getFloat(6),
                                crLINREC.getFloat(7),
                                fUnd,
                                piShDeciCan,
                                crLINREC.getString(19),
                                "0",
                                crLINREC.getFloat(9),
                                crLINREC.getFloat(10),
                                crLINREC.getFloat(11),
                                crLINREC.getFloat(12),
                                crLINREC.getFloat(13),
                                sAlm, sBas, sLog, sCom, sCsm

                        );

                        Lista_pre.add(oPre);
                    }


                } while (crLINREC.moveToNext());


            }
            crLINREC.close();


            //  Adaptador
            final LinPrecaLisAdapter adaptador = new LinPrecaLisAdapter(getActivity(), Lista_pre);
            lvLinRec.setAdapter(adaptador);

            // Scroll
            lvLinRec.setSelectionFromTop(piPosition, piOffset);


            // Para borrar lineas
            lvLinRec.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                    // Saves the current scroll state so the reload in DialogAnu returns to the
                    // same place.
                    piPosition = lvLinRec.getFirstVisiblePosition();
                    View v = lvLinRec.getChildAt(0);
                    piOffset = (v == null) ? 0 : v.getTop();


                    LinPrecaLisAdapter adapter = (LinPrecaLisAdapter) parent.getAdapter();
                    pcArticulo = adapter.getArticulo(position);
                    piPress = adapter.getPress(position);

                    // Index 40 of the agent's VAR string must exist; a shorter string throws
                    // StringIndexOutOfBoundsException inside the listener.
                    if (oAgente.getVAR().substring(40, 41).equals("1")) {
                        // With the "DRT" licence, rows cannot be deleted once
                        // gestorPRE.PreEnviada() reports true; the user gets a notice instead.
                        if (FrmStart.cshLicencia.equals("DRT")) {
                            if (gestorPRE.PreEnviada()) {
                                Aviso("Debe actualizar la precarga y realizar una nueva");
                            } else {
                                DialogAnu();
                            }

                        } else {
                            DialogAnu();
                        }
                    } else {
                        // DialogoMODF blocks here in a nested message loop until Si or No is
                        // pressed, so plResul holds the answer when the next line runs.
                        DialogoMODF("Modificacion", "MODIFICACION NO PERMITIDA", "Para modificar introduzca la clave", true, 4);
                        if (plResul) {
                            DialogAnu();
                        }
                    }

                    return true;
                }
            });


            // onClick lista
            lvLinRec.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {

                    // Same permission check as the long click, but trimmed, so a space at index 40
                    // also counts as not allowed.
                    if (!oAgente.getVAR().substring(40, 41).trim().equals("1")) {
                        DialogoMODF("Modificacion", "MODIFICACION NO PERMITIDA", "Para modificar introduzca la clave", true, 4);
                        if (plResul) {

                            // Stores the clicked position as the top row to restore on return,
                            // with the first child's offset; e.g. clicking row 12 while row 10 is
                            // at the top restores with row 12 at the top.
                            piPosition = position;
                            View v = lvLinRec.getChildAt(0);
                            piOffset = (v == null) ? 0 : v.getTop();

                            LinPrecaLisAdapter adapter = (LinPrecaLisAdapter) parent.getAdapter();
                            pcArticulo = adapter.getArticulo(position);
                            piPress = adapter.getPress(position);
                            // Hands code and presentation to the host, which opens the line
                            // editor.
                            mllamar.ModificaLin(pcArticulo, piPress);
                        }


                    } else {

                        piPosition = position;
                        View v = lvLinRec.getChildAt(0);
                        piOffset = (v == null) ? 0 : v.getTop();


                        LinPrecaLisAdapter adapter = (LinPrecaLisAdapter) parent.getAdapter();
                        pcArticulo = adapter.getArticulo(position);
                        piPress = adapter.getPress(position);
                        mllamar.ModificaLin(pcArticulo, piPress);

                    }
                }
            });


        } catch (Exception e) {
            // Closes the cursor if the failure came after the query; Lista_pre and the adapter may
            // then hold a partial list.
            if (crLINREC != null) {
                crLINREC.close();
            }
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }

        // Runs on success and failure alike so the keyboard from the search view does not cover
        // the refreshed list.
        OcultaTeclado();
    }

    /**
     * Toggles collapsed mode, swaps the button background to show the mode the next press selects,
     * and reloads the unfiltered list.
     */
    private void Plus() {
        if (plResum == false) {
            plResum = true;

            btnPlus.setBackground(getResources().getDrawable(R.drawable.efecto_desglosar));

        } else {
            plResum = false;
            btnPlus.setBackground(getResources().getDrawable(R.drawable.efecto_agrupar));
        }
        CargarLineasPreca();
    }

    /**
     * Same as CargarLineasPreca but keeps only rows whose article description or code contains the
     * text. The text is passed as bound parameters, not pasted into the SQL.
     */
    public void CargarLineasPrecaBusqueda(String cTxtBuscar) {


        int iIncluir = 0;
        float fUnd = 0;
        float fCan = 0;
        String cArtDes = "";
        String cArtRes = "";
        String sAlm = "";
        String sBas = "";
        String sLog = "";
        String sCom = "";
        String sCsm = "";


        try {

            // Blank text becomes "%", so the patterns below become "%%%", which matches every row.
            if (cTxtBuscar.trim().equals("")) {
                cTxtBuscar = "%";
            }

            String cSQL = "SELECT A.fcArtDes, A.fcArtRes, A.fcArtTrz, B.fcPreArti, B.fiPrePress," +
                    "B.fcPreTipArt, B.fdPreCanLog, B.fdPreCan,B.fdPreUnd," +
                    "A.fdArtMult, A.fdArtUndCsm, A.fdArtUndCom, A.fdArtUndLog, A.fdArtUndAlm," +
                    "A.fiArtAgAlm, A.fiArtAgBas, A.fiArtAgLog, A.fiArtAgCom, A.fiArtAgCsM, C.fcArtImgFich as Img " +
                    "FROM (Articulos as A INNER JOIN Precarga as B On A.fcArtCodigo = B.fcPreArti AND A.fiArtPrese = B.fiPrePress) " +
                    "LEFT OUTER JOIN ARTIMG AS C ON B.fcPreArti = C.fcArtImgCod AND B.fiPrePress = C.fiArtImgPrese AND C.fcArtImgPredet=1 " +
                    "WHERE  ( (LOWER(A.fcArtDes) like ?) or " +
                    "(UPPER(A.fcArtDes) like ?) or " +
                    "(LOWER(A.fcArtCodigo) like ?) or " +
                    "(UPPER(A.fcArtCodigo) like ?) " +
                    ")";

            // Each pattern wraps the text in % for a contains match; e.g. "Tor" gives "%tor%" and
            // "%TOR%", tried against both description and code, so the four placeholders are bound
            // in the order lower, upper, lower, upper.
            String cLower = "%" + cTxtBuscar.toLowerCase() + "%";
            String cUpper = "%" + cTxtBuscar.toUpperCase() + "%";
            crLINREC = db.rawQuery(cSQL, new String[]{cLower, cUpper, cLower, cUpper});

            Lista_pre.clear();

            if (crLINREC.moveToFirst()) {
                do {

                    cArtDes = crLINREC.getString(0);
                    cArtRes = crLINREC.getString(1);
                    fUnd = crLINREC.getFloat(8);
                    fCan = crLINREC.getFloat(7);

                    iIncluir = 1;
                    // Same collapsed-mode rule as the unfiltered loader: skip when units and
                    // quantity are both 0.
                    if ((plResum) && (fUnd == 0) && (fCan == 0)) {
                        iIncluir = 0;
                    }

                    if (iIncluir == 1) {

                        sAlm = NombreAgru(crLINREC.getInt(14), piAgAlm, "Und.Alm");
                        sBas = NombreAgru(crLINREC.getInt(15), piAgBas, "Und.Bas");
                        sLog = NombreAgru(crLINREC.getInt(16), piAgLog, "Und.Log");
                        sCom = NombreAgru(crLINREC.getInt(17), piAgCom, "Und.Com");
                        sCsm = NombreAgru(crLINREC.getInt(18), piAgCsm, "Und.Csm");

                        oPre = new Precarga(crLINREC.getString(3),
                                crLINREC.getInt(4),
                                cArtDes, cArtRes,
                                crLINREC.getString(5),
                                crLINREC.getFloat(6),
                                crLINREC.getFloat(7),
                                fUnd,
                                piShDeciCan,
                                crLINREC.getString(19),
                                "0",
                                crLINREC.getFloat(9),
                                crLINREC.getFloat(10),
                                crLINREC.getFloat(11),
                                crLINREC.getFloat(12),
                                crLINREC.getFloat(13),
                                sAlm, sBas, sLog, sCom, sCsm

                        );

                        Lista_pre.add(oPre);
                    }

                } while (crLINREC.moveToNext());

            }
            crLINREC.close();


            // Adaptador
            final LinPrecaLisAdapter adaptador = new LinPrecaLisAdapter(getActivity(), Lista_pre);
            // Replaces the adapter, so the listeners below are set up again exactly as in
            // CargarLineasPreca.
            lvLinRec.setAdapter(adaptador);

            // Scroll
            lvLinRec.setSelectionFromTop(piPosition, piOffset);


            // Para borrar lineas
            lvLinRec.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                    // Saved so the list comes back to this spot after a delete.
                    piPosition = lvLinRec.getFirstVisiblePosition();
                    View v = lvLinRec.getChildAt(0);
                    piOffset = (v == null) ? 0 : v.getTop();


                    LinPrecaLisAdapter adapter = (LinPrecaLisAdapter) parent.getAdapter();
                    pcArticulo = adapter.getArticulo(position);
                    piPress = adapter.getPress(position);

                    // Index 40 of the agent's VAR string decides between direct deletion and the
                    // key dialog.
                    if (oAgente.getVAR().substring(40, 41).equals("1")) {
                        if (FrmStart.cshLicencia.equals("DRT")) {
                            if (gestorPRE.PreEnviada()) {
                                Aviso("Debe actualizar la precarga y realizar una nueva");
                            } else {
                                DialogAnu();
                            }

                        } else {
                            DialogAnu();
                        }
                    } else {
                        // Blocks until the key dialog is answered; plResul then tells whether to
                        // go on to the delete confirmation.
                        DialogoMODF("Modificacion", "MODIFICACION NO PERMITIDA", "Para modificar introduzca la clave", true, 4);
                        if (plResul) {
                            DialogAnu();
                        }
                    }

                    return true;
                }
            });


            // onClick lista
            lvLinRec.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {

                    // Trimmed check, as in CargarLineasPreca: anything other than "1" at index 40
                    // needs the key first.
                    if (!oAgente.getVAR().substring(40, 41).trim().equals("1")) {
                        DialogoMODF("Modificacion", "MODIFICACION NO PERMITIDA", "Para modificar introduzca la clave", true, 4);
                        if (plResul) {

                            piPosition = position;
                            View v = lvLinRec.getChildAt(0);
                            piOffset = (v == null) ? 0 : v.getTop();

                            LinPrecaLisAdapter adapter = (LinPrecaLisAdapter) parent.getAdapter();
                            pcArticulo = adapter.getArticulo(position);
                            piPress = adapter.getPress(position);
                            mllamar.ModificaLin(pcArticulo, piPress);
                        }

                    } else {

                        // Clicked row becomes the top row to restore when the editor returns.
                        piPosition = position;
                        View v = lvLinRec.getChildAt(0);
                        piOffset = (v == null) ? 0 : v.getTop();

                        LinPrecaLisAdapter adapter = (LinPrecaLisAdapter) parent.getAdapter();
                        pcArticulo = adapter.getArticulo(position);
                        piPress = adapter.getPress(position);
                        mllamar.ModificaLin(pcArticulo, piPress);

                    }
                }
            });


        } catch (Exception e) {
            if (crLINREC != null) {
                crLINREC.close();
            }
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }


        OcultaTeclado();

    }

    /**
     * Resolves a unit label: code 0 means use the general default code, then the name in pcNomAgru
     * for that code is used if not blank. E.g. article code 0 with default 3 and pcNomAgru[3] =
     * "Caja" gives "Caja". A null slot or a code outside 0 to 99 throws inside the try, and the
     * fixed label such as "Und.Alm" is returned.
     */
    private String NombreAgru(int iAgru, int iAgruGen, String cNomDef) {

        if (iAgru == 0) {
            iAgru = iAgruGen;
        }

        try {
            if (!pcNomAgru[iAgru].trim().equals("")) {
                cNomDef = pcNomAgru[iAgru];
            }
        } catch (Exception e) {

        }

        return cNomDef;
    }

    /**
     * Shows a non-cancelable Si/No dialog; Si deletes the row stored in pcArticulo and piPress,
     * reloads and closes; No only closes.
     */
    public void DialogAnu() {

        customDialog = new Dialog(getActivity(), R.style.Theme_Dialog_Translucent);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setCancelable(false);

        customDialog.setContentView(R.layout.dialogo_anularlin);

        // set values for custom dialog components - text and buttons
        TextView textdialog = (TextView) customDialog.findViewById(R.id.textView6);

        // Text is "¿Anulamos linea?", with the inverted question mark written as a Unicode escape.
        textdialog.setText("\u00bfAnulamos linea?");
        Button btCancel = (Button) customDialog.findViewById(R.id.btNo);
        btCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // dismiss the dialog
                customDialog.dismiss();
            }
        });

        Button btDialogOk = (Button) customDialog.findViewById(R.id.btSi);
        btDialogOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Borrar linea


                BorraLinea();


                // The reload comes after the delete so the removed row is gone, and it restores
                // the scroll state saved in the long-click listener.
                CargarLineasPreca();

                customDialog.dismiss();

            }
        });
        customDialog.show();
    }

    /**
     * Deletes the Precarga row for pcArticulo and piPress, but only after a SELECT finds at least
     * one match, so an already removed row leads to no DELETE.
     */
    private void BorraLinea() {

        Cursor crTemp;
        String cSelect = "";

        float fCan = 0;
        float fUnd = 0;

        int iNumReg = 0;

        try {

            cSelect = "SELECT fcPreArti, fiPrePress, fdPreCan, fdPreUnd ";
            cSelect = cSelect + "FROM Precarga ";
            // The presentation is written into the SQL as three digits, e.g. 7 becomes "007",
            // which SQLite reads as the number 7; the article code is a bound parameter.
            cSelect = cSelect + "WHERE Precarga.fcPreArti = ? AND Precarga.fiPrePress  = " + String.format(Locale.getDefault(), "%03d", piPress);

            crTemp = db.rawQuery(cSelect, new String[]{String.valueOf(pcArticulo)});

            try {
                if (crTemp.moveToFirst()) {
                    do {
                        fCan = crTemp.getFloat(2);
                        fUnd = crTemp.getFloat(3);
                        iNumReg = iNumReg + 1;

                    } while (crTemp.moveToNext());
                }
                // The cursor is closed on both paths so a read error does not leave it open; the
                // count found so far still decides below.
                crTemp.close();
            } catch (Exception e) {
                crTemp.close();
            }

            if (iNumReg > 0) {

                // Borramos el registro de la precarga

                cSelect = "DELETE FROM Precarga WHERE Precarga.fcPreArti = ? AND Precarga.fiPrePress  = " + String.format(Locale.getDefault(), "%03d", piPress);
                // Removes every row with this code and presentation, not just one, if duplicates
                // exist.
                db.execSQL(cSelect, new Object[]{String.valueOf(pcArticulo)});

            }


        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Uses the activity's inflater, not the one passed in, to add the search item.
        getActivity().getMenuInflater().inflate(R.menu.frm_lineasrecarga, menu);

        // Get the SearchView
        MenuItem searchItem = menu.findItem(R.id.action_search);
        mSearchView = (SearchView) searchItem.getActionView();


        mSearchView.setQueryHint("Buscar\u2026");

        // Both callbacks run the same logic: blank text reloads the full list, anything else runs
        // the filtered load. So the list refreshes on every keystroke.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {

                try {

                    if (text.trim().equals("")) {

                        CargarLineasPreca();

                    } else {

                        pcTxtBuscar = text;
                        CargarLineasPrecaBusqueda(pcTxtBuscar);
                    }
                } catch (Exception e) {
                    Aviso(e.getMessage());
                }

                // Returning false lets the SearchView do its default handling as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // put a call to a search method

                try {

                    if (newText.trim().equals("")) {

                        CargarLineasPreca();

                    } else {

                        pcTxtBuscar = newText;
                        CargarLineasPrecaBusqueda(pcTxtBuscar);
                    }
                } catch (Exception e) {
                    Aviso(e.getMessage());
                }
                return false;
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds a new GestorBD each call and stores both the helper and the writable database in
     * fields; on failure a toast is shown and false returned, and db keeps its old value.
     */
    public boolean AbrirBD() {

        boolean Resp = false;

        try {
            myBDAdapter = new GestorBD(getActivity());
            db = myBDAdapter.getWritableDatabase();
            Resp = true;
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return Resp;
    }

    // Cargar los parametros generales
    private boolean CargaGenerales() {

        boolean bRes = false;

        try {
            oGeneral = gestorGEN.leeGeneral();
            if (oGeneral != null) {
                bRes = true;
            }

        } catch (Exception e) {

        }

        return bRes;

    }

    // Cargar los datos del agente
    private boolean CargaAgente() {

        boolean bRes = false;

        try {
            oAgente = gestorAGE.leeAgente(oGeneral.getAge());
            if (oAgente != null) {
                bRes = true;
            }

        } catch (Exception e) {

        }

        return bRes;

    }


    /**
     * Shows a non-cancelable alert with one Aceptar button that only closes it; the call returns
     * at once without waiting.
     */
    public void Aviso(String cMensaje) {


        pcResp = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Teradroid (Acme)");
        builder.setMessage(cMensaje);
        builder.setCancelable(false);

        builder.setNeutralButton("Aceptar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        pcResp = "";
                        dialog.cancel();
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Sets the window to keep the soft keyboard hidden, then hides it from whichever view has
     * focus; with no focused view only the mode change applies.
     */
    public void OcultaTeclado() {


        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view2 = getActivity().getCurrentFocus();
        if (view2 != null) {
            imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
        }
    }

    /**
     * Shows the shared message dialog. With lYesNo true it blocks the UI thread in a nested
     * Looper.loop until Si or No posts a message, whose handler throws to end the loop, so the
     * caller reads plResul right after the call. iTipo 4 hides Si until the right key is typed.
     */
    public void DialogoMODF(String cTitu, String cMensaje, String cMensaje2, boolean lYesNo, int iTipo) {


        // Only one instance is kept: any earlier dialog is closed before the new one is built.
        if (customDialog2 != null) {
            customDialog2.dismiss();
        }

        try {
            if (lYesNo) {
                // Its callback throws on purpose; the throw ends the Looper.loop below and is
                // caught there.
                handler = new Handler(new Handler.Callback() {
                    public boolean handleMessage(Message msg) {
                        throw new RuntimeException(); // salir modo bucle
                    }
                });
            }

            customDialog2 = new Dialog(getActivity(), R.style.Theme_Dialog_Translucent);
            customDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customDialog2.setCancelable(false);
            customDialog2.setContentView(R.layout.dialogo_comun);

            TextView textdialog = (TextView) customDialog2.findViewById(R.id.tvTitulo);
            textdialog.setText(cTitu);

            textdialog = (TextView) customDialog2.findViewById(R.id.tvMsj1);
            textdialog.setText(cMensaje);

            textdialog = (TextView) customDialog2.findViewById(R.id.tvMsj2);
            textdialog.setText(cMensaje2);


            LinearLayout lyBtnYesNo = (LinearLayout) customDialog2.findViewById(R.id.lyBtYN);
            LinearLayout lyBtnAcep = (LinearLayout) customDialog2.findViewById(R.id.lyBtAcep);
            LinearLayout lyClave = (LinearLayout) customDialog2.findViewById(R.id.lyClave);
            final EditText etClave = (EditText) customDialog2.findViewById(R.id.etClave);
            final TextView tvMsj1 = (TextView) customDialog2.findViewById(R.id.tvMsj1);

            tvMsj1.setText(cMensaje);

            // Yes/No mode shows Si/No and hides Aceptar; otherwise only Aceptar shows, which
            // closes the dialog without posting to the handler.
            if (!lYesNo) {
                lyBtnYesNo.setVisibility(View.GONE);
                lyBtnAcep.setVisibility(View.VISIBLE);
            } else {
                lyBtnYesNo.setVisibility(View.VISIBLE);
                lyBtnAcep.setVisibility(View.GONE);
            }

            // Key mode: Si starts hidden and the key field is shown, so only No can be pressed
            // until the key matches.
            if (iTipo == 4) {
                Button btnSi = (Button) customDialog2.findViewById(R.id.btSi);
                btnSi.setVisibility(View.GONE);

                lyClave.setVisibility(View.VISIBLE);
            } else {
                Button btnSi = (Button) customDialog2.findViewById(R.id.btSi);
                btnSi.setVisibility(View.VISIBLE);
            }

            etClave.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Checked on every change: the expected key is the first five characters of
                    // oGeneral.getcVar2(), or pcPASS when oGeneral is null or that value is blank.
                    // Si shows only while the trimmed input equals it exactly.
                    String cPas = etClave.getText().toString();
                    String cPasAux = "";


                    if (oGeneral == null) {
                        cPasAux = pcPASS;
                    } else {
                        cPasAux = oGeneral.getcVar2();
                        if (cPasAux.length() > 5) {
                            cPasAux = cPasAux.substring(0, 5);
                        }

                        if (cPasAux.trim().equals("")) {
                            cPasAux = pcPASS;
                        }
                    }

                    if (cPas.trim().equals(cPasAux)) {
                        Button btnSi = (Button) customDialog2.findViewById(R.id.btSi);
                        btnSi.setVisibility(View.VISIBLE);
                    } else {
                        Button btnSi = (Button) customDialog2.findViewById(R.id.btSi);
                        btnSi.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            Button btnNo = (Button) customDialog2.findViewById(R.id.btNo);
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Result is stored before posting, so the caller sees it once Looper.loop
                    // ends.
                    plResul = false;
                    handler.sendMessage(handler.obtainMessage());
                    customDialog2.dismiss();
                }
            });

            Button btnSi = (Button) customDialog2.findViewById(R.id.btSi);
            btnSi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    plResul = true;
                    handler.sendMessage(handler.obtainMessage());
                    customDialog2.dismiss();
                }
            });


            Button btnAcep = (Button) customDialog2.findViewById(R.id.btAceptar);
            btnAcep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog2.dismiss();
                }
            });

            customDialog2.show();

            if (lYesNo) {
                try {
                    // Runs a nested loop on the main thread; UI events keep flowing until the
                    // handler's throw lands in the catch, which closes the dialog.
                    Looper.loop(); // aqui el thread se queda bloqueado
                } catch (RuntimeException e2) {
                    customDialog2.dismiss();
                }
            }

        } catch (Exception e) {
            // Any other error while building the dialog just closes it and plResul keeps its
            // previous value.
            customDialog2.dismiss();

        }

    }

    // Clave derivada de la fecha del dia
    private void ClaveFecha() {

        DateFormat hourdateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = new Date();

        String pcFecha = hourdateFormat.format(date);

        String val01 = pcFecha.substring(1, 2);
        String val02 = pcFecha.substring(0, 1);
        String val03 = pcFecha.substring(3, 4);
        String val04 = pcFecha.substring(8, 9);
        String val05 = pcFecha.substring(4, 5);

        pcPASS = val01 + val02 + val03 + val04 + val05;
    }

    /**
     * Callbacks the host activity must provide: Volver goes back, MoveraLineas is called when
     * Precarga already has rows, and ModificaLin opens the line with the given article code and
     * presentation.
     */
    public interface llamadasActivity {
        void Volver();

        void MoveraLineas();

        void ModificaLin(String cArticulo, int iPress);

    }




}
