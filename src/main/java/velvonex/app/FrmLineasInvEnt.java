/*
 * Shows the lines of an inventory entry in a list and lets the user search, edit or delete them,
 * working directly on the app's SQLite database. onCreateView opens the database, builds the
 * GestorGeneral, GestorInventa and GestorTmpImp managers on that one connection, loads the general
 * settings and, when GestorInventa reports lines, fills the list through DibujaLinea and
 * CargaLineasInve. The hosting activity must implement llamadasActivity, and the exit button, taps
 * on lines and the presence of lines are reported to it. Text from the menu's SearchView reloads
 * the list through CargaLineasInveBusqueda, a long press asks to delete a line, and the database
 * closes in onDestroy.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Locale;

import velvonex.adapters.LinInvEntListAdapter;
import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorGeneral;
import velvonex.bbdd.GestorInventa;
import velvonex.bbdd.GestorTmpImp;
import velvonex.beans.General;
import velvonex.beans.Inventa;

public class  FrmLineasInvEnt extends Fragment {

    /**
     * Confirmation dialog built anew by each DialogAnu call; it is kept as a field so its button
     * handlers can dismiss it.
     */
    private Dialog customDialog=null;

    private LinearLayout lyIni;
    private GestorBD myBDAdapter;
    /**
     * Single connection used by every query here and by the three managers built in onCreateView;
     * AbrirBD opens it and onDestroy closes it.
     */
    private SQLiteDatabase db;
    private Button btnSalir;
    private Button btnPlus;

    private ListView lvLinRec;
    private GestorGeneral gestorGEN;
    private GestorInventa gestorINVENTA;
    private GestorTmpImp gestorIMP;
    private General oGeneral;
    private Inventa oInventa;
    /**
     * Cursor of the current list load, kept as a field so the loaders' catch blocks can close it
     * after a failure.
     */
    private Cursor crLININV;

    private SearchView mSearchView;
    /**
     * Holds the last non-empty search text passed to CargaLineasInveBusqueda.
     */
    private String pcTxtBuscar;

    /**
     * Article code and presentation of the last tapped or long-pressed line; BorraLinea uses them
     * as the key of the rows to delete.
     */
    private String pcArticulo;
    private int piPress;
    /**
     * Scroll position restored after every reload: an adapter position and the pixel top of that
     * row, both 0 until a row is clicked.
     */
    private int piPosition;
    private int piOffset;

    /**
     * Static, so shared by every instance of the fragment: set only when newInstance gets a
     * non-null Bundle, and pcShDos is also overwritten by DibujaLinea. piShDeciCan goes into each
     * Inventa built here, and pcShTipoTRZ decides whether lots are read and deleted.
     */
    private static int piShDeciCan;
    private static String pcShDos;
    private static String pcShTipoTRZ;

    /**
     * Result of GestorInventa.HayLineas taken in onCreateView; onViewCreated reads it to decide
     * whether to call MoveraLineas.
     */
    private boolean plTieneLineas;

    llamadasActivity mllamar;

    /**
     * Rows shown in the list, cleared and refilled by each load before a new adapter is built over
     * them.
     */
    private ArrayList<Inventa> Lista_inventa = new ArrayList<Inventa>();

    /**
     * Contract the host activity must meet, checked in onAttach: the exit button calls Volver, a
     * tap calls ModificaLin with the line's article and presentation, and MoveraLineas is called
     * once the view exists if there are lines.
     */
    public interface llamadasActivity{
        public void Volver();
        public void ModificaLin(String cArticulo, int iPress);
        public void MoveraLineas();
    }


    /**
     * Crea una nueva instancia del fragmento con los argumentos indicados.
     *
     * @param params Argumentos (DOS, DeciCan, TipoTRZ).
     * @param posicion Posicion del fragmento.
     * @return Nueva instancia de FrmLineasInvEnt.
     */
    public static FrmLineasInvEnt newInstance(Bundle params,int  posicion) {
        FrmLineasInvEnt miFragmento = new FrmLineasInvEnt();
        // The Bundle becomes the fragment's arguments, and its three values are also copied into
        // the static fields that the rest of the class reads; with a null Bundle those fields keep
        // whatever an earlier call left.
        if (params!=null){
            miFragmento.setArguments(params);
            pcShDos = params.getString("DOS");
            piShDeciCan = params.getInt("DeciCan");
            pcShTipoTRZ = params.getString("TipoTRZ");
        }
        return miFragmento;
    }

    public FrmLineasInvEnt() {
        // Required empty public constructor
    }

    @Override
    public void onConfigurationChanged (Configuration newConfig){
        super.onConfigurationChanged (newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        /*
        Siempre debe llamarse a la clase padre
         */
        super.onCreate(savedInstanceState);

        /*
        Cambiar el título del fragmento
         */
        getActivity().setTitle("Lineas Entrada Inventario");

        /*
        Indica que el fragmento contiene items para el menu
        con lo que se invoca el método:
            public void onCreateOptionsMenu(
                Menu menu, MenuInflater inflater)
         */
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context activity) {

        /*
        Siempre debe llamarse a la clase padre
         */
        super.onAttach(activity);
        // Any host that does not implement llamadasActivity is rejected with a RuntimeException,
        // so mllamar is set whenever the fragment is attached.
        try {
            /*
            Chequear la interface y rescatarla
             */
            if (activity instanceof llamadasActivity){
                mllamar = (llamadasActivity) activity;

            } else {
                throw new RuntimeException(activity.toString()
                        + " must implement OnFragmentInteractionListener");
            }
        } catch (ClassCastException e){
            throw new ClassCastException(activity.toString()
                    + " se debe implementar PintarListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container , Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.pantalla_lineasinvent, container, false);

        /*
        Asignacion compoentes
         */
        lyIni = (LinearLayout) view.findViewById(R.id.lyIni);
        lvLinRec = (ListView) view.findViewById(R.id.lvlineasPed);
        btnPlus = (Button) view.findViewById(R.id.btnPlus);
        btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
        btnPlus.setVisibility(View.GONE);
        btnSalir = (Button) view.findViewById(R.id.btnSalir);
        btnSalir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving is handed to the host activity; the fragment itself closes nothing here.
                mllamar.Volver();
            }
        });
        // The search text starts empty each time the view is created.
        pcTxtBuscar="";
        /*
        Abrir bbdd y cargar clases de bbdd y bean
         */
        AbrirBD();
        // The managers are built only after AbrirBD because all three share the db field it sets;
        // CargaGenerales must run before any list load, since NombreAgru reads the general
        // groupings from oGeneral.
        gestorGEN = new GestorGeneral(db);
        gestorINVENTA = new GestorInventa(db);
        gestorIMP = new GestorTmpImp(db);
        CargaGenerales();
        /*
        Pintar terminal segun DOS
         */
        PintaDOS();
        /*
        Pintar lineas
         */
        plTieneLineas = gestorINVENTA.HayLineas();
        // The list is filled only when GestorInventa reports lines; otherwise it stays without an
        // adapter.
        if (plTieneLineas)
            DibujaLinea(pcShDos,db);

        return view;
    }

    private void PintaDOS(){
        // Uses the gradient background only when the DOS value is "1"; any exception, such as a
        // NullPointerException when no DOS value was given, is shown as a toast instead of
        // stopping the view.
        try{
            if (pcShDos.trim().equals("1"))
                lyIni.setBackground(getResources().getDrawable(R.drawable.degradado));
        } catch (Exception ex){
            Toast.makeText(getActivity(), ex.getMessage(),  Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        /*
        Siempre debe llamarse primero a la clase padre
         */
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the activity hears about existing lines only once the list
        // view is built.
        if (plTieneLineas)      mllamar.MoveraLineas();
    }

    @Override
    public void onDestroy() {
        // Closes the connection shared with the three managers.
        if (db != null) db.close();
        super.onDestroy();
    }

    /**
     * Entry point for the activity to redraw the list: it replaces the static DOS value, opens the
     * database when the passed connection is null, then reloads every line. The parameter only
     * decides whether to open; CargaLineasInve always queries the db field.
     */
    public void DibujaLinea(String cDos,SQLiteDatabase db){
        try{

            pcShDos = cDos;
            if (db==null){
                AbrirBD();
            }
            CargaLineasInve();
        } catch (Exception ex){
            Toast.makeText(getActivity(), ex.getMessage(),  Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Loads every inventory line joined to its article and, through the left join, to the
     * article's default image, ordered by fiInv_Ind, and shows them with LinInvEntListAdapter.
     * Because of the inner join, a line whose article is missing from Articulos is left out; a
     * missing image leaves Img null. Any exception closes the cursor and shows a toast.
     */
    private void CargaLineasInve(){
        try{

            String sql;
            String cUndAlm,cUndBas,cUndLog,cUndCom,cUndCsm;
            sql = "SELECT A.fcArtDes, A.fcArtRes, A.fcArtTrz, A.fcArtTipArt, B.fcInvArti, B.fiInvPress, B.fdInvUnd, B.fdInvCan, "+
                    "A.fdArtMult, A.fdArtUndCsm, A.fdArtUndCom, A.fdArtUndLog, A.fdArtUndAlm,"+
                    "A.fiArtAgAlm, A.fiArtAgBas, A.fiArtAgLog, A.fiArtAgCom, A.fiArtAgCsM, "+
                    "C.fcArtImgFich as Img "+
                    "FROM (Articulos as A INNER JOIN Inventa as B "+
                    "On A.fcArtCodigo = B.fcInvArti AND "+
                    "A.fiArtPrese = B.fiInvPress) LEFT OUTER JOIN ARTIMG AS C "+
                    "ON B.fcInvArti = C.fcArtImgCod AND B.fiInvPress = C.fiArtImgPrese AND C.fcArtImgPredet=1 "+
                    "ORDER BY fiInv_Ind";
            // The column indexes read below follow this SELECT: 0-3 article text, 4-7 inventory
            // key and quantities, 8-12 article unit factors, 13-17 grouping codes, 18 image.
            // Reordering the SELECT means changing every getX index.
            crLININV = db.rawQuery(sql,null);
            Lista_inventa.clear();
            String cLote;
            if( crLININV.moveToFirst() ){
                do{

                    String cCodigo = crLININV.getString(4);
                    int iPress = crLININV.getInt(5);
                    String cArtDes = crLININV.getString(0);
                    String cArtRes = crLININV.getString(1);

                    // Each of the five unit names is looked up by the article's grouping code,
                    // falling back to the general default grouping and then to the fixed label.
                    cUndAlm=NombreAgru(crLININV.getInt(13),oGeneral.getAgAlm(),"Und.Alm");
                    cUndBas=NombreAgru(crLININV.getInt(14),oGeneral.getAgBas(),"Und.Bas");
                    cUndLog=NombreAgru(crLININV.getInt(15),oGeneral.getAgLog(),"Und.Log");
                    cUndCom=NombreAgru(crLININV.getInt(16),oGeneral.getAgCom(),"Und.Com");
                    cUndCsm=NombreAgru(crLININV.getInt(17),oGeneral.getAgCsm(),"Und.Csm");

                    // Lot label rules: traceability type "0", or an article whose fcArtTrz is not
                    // "1", gives "0". Otherwise the lots are passed to GestorTmpImp, and a count
                    // of exactly one gives "LOTE(x)" while any other count gives "1". For example,
                    // a single InvTRZ row "L7  " gives "LOTE(L7)".
                    if (((pcShTipoTRZ.trim().equals("0"))))
                        cLote="0";
                    else{
                        if (crLININV.getString(2).trim().equals("1")){
                            String cLoteLeido;
                            cLoteLeido="";

                            // Acera is called once per traced article, before that article's lots
                            // are passed to GrabaLote and counted by CuentaLotes.
                            gestorIMP.Acera();
                            // The code is bound as a parameter, while the presentation, an int, is
                            // concatenated into the text.
                            sql = "SELECT fcTrzLote FROM InvTRZ WHERE InvTRZ.fcTrzCodigo = ? AND InvTRZ.fiTrzPress = " + iPress;
                            Cursor cTRZ = db.rawQuery(sql,new String[]{cCodigo});
                            if( cTRZ.moveToFirst() ){
                                do{
                                    cLoteLeido = cTRZ.getString(0);
                                    gestorIMP.GrabaLote(cLoteLeido);
                                } while(cTRZ.moveToNext());
                            }
                            cTRZ.close();
                            // When the count is one, the label uses cLoteLeido, the last lot read
                            // in the loop above.
                            if ( gestorIMP.CuentaLotes()==1)
                                cLote = "LOTE("+cLoteLeido.trim()+")";
                            else
                                cLote = "1";
                        }
                        else
                            cLote = "0";

                    }

                    // Columns passed, in order: code, presentation, description, short name,
                    // article type, fdInvCan, fdInvUnd, then the decimals setting, image, lot
                    // label, multiplier, the five unit factors and the five unit names.
                    oInventa = new Inventa(crLININV.getString(4),
                            crLININV.getInt(5),
                            cArtDes,
                            cArtRes,
                            crLININV.getString(3),
                            crLININV.getFloat(7),
                            crLININV.getFloat(6),
                            piShDeciCan,
                            crLININV.getString(18),
                            cLote,
                            crLININV.getFloat(8),
                            crLININV.getFloat(9),
                            crLININV.getFloat(10),
                            crLININV.getFloat(11),
                            crLININV.getFloat(12),
                            cUndAlm,
                            cUndBas,
                            cUndLog,
                            cUndCom,
                            cUndCsm);
                    Lista_inventa.add(oInventa);
                } while(crLININV.moveToNext());
            }
            // Closed before the adapter is built; the rows already live in Lista_inventa.
            crLININV.close();

            LinInvEntListAdapter adapter = new LinInvEntListAdapter(getActivity(), Lista_inventa);
            lvLinRec.setAdapter(adapter);
            // Restores the scroll position saved by the last click, so the reloaded list shows the
            // same place. The handlers below store it differently: a long press keeps the first
            // visible row and a tap keeps the tapped row. Each keeps the top offset of the row it
            // stores.
            lvLinRec.setSelectionFromTop(piPosition, piOffset);
            // Hides the keyboard after a full reload; the search path does not call this.
            OcultaTeclado();

            // The listeners are attached again on each load, along with the new adapter.
            lvLinRec.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View arg1,
                                               int position, long id) {
                    // A long press saves the first visible row and its top, not the pressed row,
                    // so the reload after a deletion reopens at the same scroll spot; with no
                    // child view the offset is 0.
                    piPosition = lvLinRec.getFirstVisiblePosition();
                    View v = lvLinRec.getChildAt(0);
                    piOffset = (v == null) ? 0 : v.getTop();
                    LinInvEntListAdapter cli = (LinInvEntListAdapter) parent.getAdapter();
                    pcArticulo = cli.getArticulo(position);
                    piPress = cli.getPress(position);
                    // Deletion waits for the confirmation dialog; returning true keeps the tap
                    // listener from also firing.
                    DialogAnu();
                    return true;
                }
            });

            lvLinRec.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // A tap saves the tapped row and its top, so the next reload can put that row
                    // back at the same height.
                    piPosition = position;
                    View v = view;
                    piOffset = (v == null) ? 0 : v.getTop();
                    LinInvEntListAdapter ped = (LinInvEntListAdapter) parent.getAdapter();
                    pcArticulo = ped.getArticulo(position);
                    piPress = ped.getPress(position);
                    // The activity receives the line's article code and presentation.
                    mllamar.ModificaLin(pcArticulo,piPress);
                }
            });

        }catch (Exception ex){
            if (crLININV != null) crLININV.close();
            Toast.makeText(getActivity(), ex.getMessage(),  Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same load as CargaLineasInve, but limited to lines whose article description or code
     * contains cTxtBuscar, and with the SELECT columns in a different order. Blank text becomes
     * "%", which together with the surrounding wildcards matches every line.
     */
    public void CargaLineasInveBusqueda(String cTxtBuscar){
        try{

            String sql;
            String cUndAlm,cUndBas,cUndLog,cUndCom,cUndCsm;
            if (cTxtBuscar.trim().equals("")) cTxtBuscar="%";
            // The text is bound four times: lower-cased against LOWER of description and code, and
            // upper-cased against UPPER of both. Searching "Tor" sends "tor" and "TOR", so
            // "TORNILLO" matches through its lowered form. Any % or _ the user types keeps its
            // LIKE meaning.
            sql = "SELECT A.fcArtDes, A.fcArtRes, A.fcArtTrz, A.fcArtTipArt, A.fdArtMult, A.fdArtUndCsm, " +
                    "A.fdArtUndCom, A.fdArtUndLog, A.fdArtUndAlm,"+
                    "A.fiArtAgAlm, A.fiArtAgBas, A.fiArtAgLog, A.fiArtAgCom, A.fiArtAgCsM, " +
                    "B.fcInvArti, B.fiInvPress, B.fdInvUnd, B.fdInvCan, "+
                    "C.fcArtImgFich as Img "+
                    "FROM (Articulos as A INNER JOIN Inventa as B "+
                    "On A.fcArtCodigo = B.fcInvArti AND "+
                    "A.fiArtPrese = B.fiInvPress) LEFT OUTER JOIN ARTIMG AS C "+
                    "ON B.fcInvArti = C.fcArtImgCod AND B.fiInvPress = C.fiArtImgPrese AND C.fcArtImgPredet=1 "+
                    "WHERE   ( "+
                    "(LOWER(A.fcArtDes) like '%' || ? || '%') or "+
                    "(UPPER(A.fcArtDes) like '%' || ? || '%') or "+
                    "(LOWER(A.fcArtCodigo) like '%' || ? || '%') or "+
                    "(UPPER(A.fcArtCodigo) like '%' || ? || '%') "+
                    ") ORDER BY fiInv_Ind";
            crLININV = db.rawQuery(sql,new String[]{cTxtBuscar.toLowerCase(), cTxtBuscar.toUpperCase(),
                    cTxtBuscar.toLowerCase(), cTxtBuscar.toUpperCase()});
            Lista_inventa.clear();
            String cLote;
            if( crLININV.moveToFirst() ){
                do{

                    // The indexes differ from CargaLineasInve: here 4-8 are unit factors, 9-13
                    // grouping codes, 14-17 inventory key and quantities, and 18 the image.
                    String cCodigo = crLININV.getString(14);
                    int iPress = crLININV.getInt(15);
                    String cArtDes = crLININV.getString(0);
                    String cArtRes = crLININV.getString(1);

                    cUndAlm=NombreAgru(crLININV.getInt(9),oGeneral.getAgAlm(),"Und.Alm");
                    cUndBas=NombreAgru(crLININV.getInt(10),oGeneral.getAgBas(),"Und.Bas");
                    cUndLog=NombreAgru(crLININV.getInt(11),oGeneral.getAgLog(),"Und.Log");
                    cUndCom=NombreAgru(crLININV.getInt(12),oGeneral.getAgCom(),"Und.Com");
                    cUndCsm=NombreAgru(crLININV.getInt(13),oGeneral.getAgCsm(),"Und.Csm");

                    // The lot label is built exactly as in CargaLineasInve.
                    if (((pcShTipoTRZ.trim().equals("0"))))
                        cLote="0";
                    else{
                        if (crLININV.getString(2).trim().equals("1")){
                            gestorIMP.Acera();
                            String cLoteLeido;
                            cLoteLeido="";
                            sql = "SELECT fcTrzLote FROM InvTRZ WHERE InvTRZ.fcTrzCodigo = ? AND InvTRZ.fiTrzPress = " + iPress;
                            Cursor cTRZ = db.rawQuery(sql,new String[]{cCodigo});
                            if( cTRZ.moveToFirst() ){
                                do{
                                    cLoteLeido = cTRZ.getString(0);
                                    gestorIMP.GrabaLote(cLoteLeido);
                                } while(cTRZ.moveToNext());
                            }
                            cTRZ.close();
                            if ( gestorIMP.CuentaLotes()==1)
                                cLote = "LOTE("+cLoteLeido.trim()+")";
                            else
                                cLote = "1";
                        }
                        else
                            cLote = "0";

                    }

                    oInventa = new Inventa(cCodigo,
                            iPress,
                            cArtDes,
                            cArtRes,
                            crLININV.getString(3),
                            crLININV.getFloat(17),
                            crLININV.getFloat(16),
                            piShDeciCan,
                            crLININV.getString(18),
                            cLote,
                            crLININV.getFloat(4),
                            crLININV.getFloat(5),
                            crLININV.getFloat(6),
                            crLININV.getFloat(7),
                            crLININV.getFloat(8),
                            cUndAlm,
                            cUndBas,
                            cUndLog,
                            cUndCom,
                            cUndCsm);
                    Lista_inventa.add(oInventa);
                } while(crLININV.moveToNext());
            }
            crLININV.close();

            LinInvEntListAdapter adapter = new LinInvEntListAdapter(getActivity(), Lista_inventa);
            lvLinRec.setAdapter(adapter);
            // Restores the scroll position saved by the last click, as the full load does.
            lvLinRec.setSelectionFromTop(piPosition, piOffset);

            // Same click handling as the full load; a deletion confirmed from here reloads the
            // full, unfiltered list.
            lvLinRec.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View arg1,
                                               int position, long id) {
                    piPosition = lvLinRec.getFirstVisiblePosition();
                    View v = lvLinRec.getChildAt(0);
                    piOffset = (v == null) ? 0 : v.getTop();
                    LinInvEntListAdapter cli = (LinInvEntListAdapter) parent.getAdapter();
                    pcArticulo = cli.getArticulo(position);
                    piPress = cli.getPress(position);
                    DialogAnu();
                    return true;
                }
            });

            lvLinRec.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    piPosition = position;
                    View v = view;
                    piOffset = (v == null) ? 0 : v.getTop();
                    LinInvEntListAdapter ped = (LinInvEntListAdapter) parent.getAdapter();
                    pcArticulo = ped.getArticulo(position);
                    piPress = ped.getPress(position);
                    mllamar.ModificaLin(pcArticulo,piPress);
                }
            });

        }catch (Exception ex){
            if (crLININV != null) crLININV.close();
            Toast.makeText(getActivity(), ex.getMessage(),  Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the Agrupaciones name for a unit grouping: the article's own code when non-zero,
     * otherwise the general default code. With iAgru 0 and iAgruGen 4 it reads code 4; with both 0
     * it returns cNomDef without a query. When several rows match, the last one wins, and no
     * matching row leaves cNomDef.
     */
    private String NombreAgru(int iAgru,int iAgruGen,String cNomDef){
        String cNombre = cNomDef;
        if ((iAgru!=0) || (iAgruGen!=0)){
            String sql = "SELECT fcAgrNombre FROM Agrupaciones where fiAgrCodigo = "+(iAgru==0 ? iAgruGen : iAgru);
            Cursor cAgr = db.rawQuery(sql,null);
            if( cAgr.moveToFirst() ){
                do{
                    cNombre = cAgr.getString(0);
                } while(cAgr.moveToNext());
            }
            cAgr.close();
        }
        return cNombre;
    }


    /**
     * Shows a modal confirmation for the line stored in pcArticulo and piPress; because
     * setCancelable is false, only the two buttons close it.
     */
    public void DialogAnu() {
        customDialog = new Dialog(getActivity(), R.style.Theme_Dialog_Translucent);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setCancelable(false);
        customDialog.setContentView(R.layout.dialogo_anularlin);
        ((TextView) customDialog.findViewById(R.id.textView6)).setText("¿Anulamos linea?");
        // if decline button is clicked, close the custom dialog
        ((Button) customDialog.findViewById(R.id.btNo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close dialog
                customDialog.dismiss();
            }
        });
        // if accept button is clicked, delete the line, reload and close the custom dialog
        ((Button) customDialog.findViewById(R.id.btSi)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes first, then reloads all lines so the removed row disappears; an active
                // search filter is not reapplied.
                BorraLinea();
                CargaLineasInve();
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    /**
     * Deletes the selected line from Inventa and, when traceability is on, its lots from InvTRZ.
     * It first counts the matching Inventa rows and stops if there are none; an error in the
     * counting query is shown as a toast and stops before any delete.
     */
    private void BorraLinea(){
        int iTrzLines = 0;
        Cursor c;
        try{
            String sql;
            sql = "SELECT * FROM Inventa WHERE Inventa.fcInvArti = ? AND Inventa.fiInvPress = "+String.format(Locale.getDefault(),"%d",piPress);
            c = db.rawQuery(sql,new String[]{pcArticulo});
        } catch (Exception ex){
            Toast.makeText(getActivity(),ex.getMessage(),Toast.LENGTH_LONG).show();
            return;
        }
        try{
            if( c.moveToFirst() ) {
                do{
                    iTrzLines ++;
                } while(c.moveToNext());
            }
            c.close();
        } catch (Exception ex){
            // If counting fails partway, the cursor is closed and the count reached so far decides
            // whether to delete.
            try{
                c.close();
            } catch (Exception ex2){
                Toast.makeText(getActivity(),ex2.getMessage(),Toast.LENGTH_LONG).show();
                return;
            }
        }
        // Sin lineas que borrar
        if (iTrzLines <= 0) return;
        try{
            String sql;
            sql = "DELETE FROM Inventa WHERE Inventa.fcInvArti = ? AND Inventa.fiInvPress = "+String.format(Locale.getDefault(),"%d",piPress);
            db.execSQL(sql, new Object[]{pcArticulo});

            // Lots are deleted only when the traceability type is not "0", the same condition
            // under which the loaders read them.
            if (!pcShTipoTRZ.trim().equals("0")){
                sql = "DELETE FROM InvTRZ WHERE InvTRZ.fcTrzCodigo = ? AND InvTRZ.fiTrzPress = "+String.format(Locale.getDefault(),"%03d",piPress);
                db.execSQL(sql, new Object[]{pcArticulo});
            }
        } catch (Exception ex){
            Toast.makeText(getActivity(),ex.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    // Menu
    @Override
    public void onCreateOptionsMenu (Menu menu, MenuInflater inflater){

        /*
        Pintar menu
         */
        getActivity().getMenuInflater().inflate(R.menu.frm_lineasinvent, menu);

        /*
        Asigno el SearchView del menu
         */
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The search widget comes from the menu item's action view; its listener reloads the list
        // on every change and on submit.
        View customNav = (View) searchItem.getActionView();
        mSearchView = (SearchView) customNav;
        mSearchView.setQueryHint("Buscar\u2026");

        /*
        Cambia el texto de la búsqueda
         */
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                try{
                    // Blank text restores the full list instead of searching; otherwise the text
                    // is stored and used as the filter.
                    if (query.trim().equals("")){
                        CargaLineasInve();
                    } else {
                        pcTxtBuscar = query;
                        CargaLineasInveBusqueda(pcTxtBuscar);
                    }
                } catch (Exception ex){
                    Aviso(ex.getMessage());
                }
                // Returning false leaves SearchView to its default handling of the submit.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try{
                    // Same rule as submit, applied on each change, so clearing the field shows all
                    // lines again.
                    if (newText.trim().equals("")){
                        CargaLineasInve();
                    } else {
                        pcTxtBuscar = newText;
                        CargaLineasInveBusqueda(pcTxtBuscar);
                    }
                } catch (Exception ex){
                    Aviso(ex.getMessage());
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


    public boolean AbrirBD(){
        // Creates the GestorBD helper once and reuses it; each call stores a writable database in
        // the db field. On failure it shows a toast, returns false and leaves db as it was.
        boolean lbRet = false;
        try{
            if (myBDAdapter == null) myBDAdapter = new GestorBD(getActivity());
            db = myBDAdapter.getWritableDatabase();
            lbRet = true;
        }catch (Exception ex){
            lbRet = false;
            Toast.makeText(getActivity(),ex.getMessage(),Toast.LENGTH_LONG).show();
        }
        return lbRet;
    }

    private boolean CargaGenerales(){
        // Reads the general settings into oGeneral; returns true only when a non-null object came
        // back, and false on any exception.
        boolean llRet = false;
        try{
            oGeneral = gestorGEN.leeGeneral();
            llRet = oGeneral != null;
            return llRet;
        }
        catch (Exception ex){
            return llRet;
        }
    }

    /**
     * Modal message with a single accept button, shown for errors raised by the search listeners.
     */
    public void Aviso(String cMensaje){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Teradroid (Acme)");
        builder.setMessage(cMensaje);
        builder.setCancelable(false);
        builder.setNeutralButton("Aceptar",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id){
                dialog.cancel();
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void OcultaTeclado(){
        // Sets the window to keep the keyboard hidden, and also hides it now for the focused view
        // if there is one; with no focused view only the mode changes.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        InputMethodManager imm = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
