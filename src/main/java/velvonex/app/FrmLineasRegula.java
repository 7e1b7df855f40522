/*
 * Shows the lines of stock regularization number 0 in a list, lets the user filter them by article
 * description or code, and on a confirmed long press removes one line. onCreateView opens one
 * writable SQLite handle, builds the store helpers on it, loads general settings and group names,
 * and then fills the list through CargarLineasRegu. The search box switches to
 * CargarLineasReguBusqueda, which builds the same rows with a LIKE filter added. A long press
 * stores the line, article and presentation in fields, and DialogAnu asks for confirmation.
 * BorraLinea then uses those fields to delete the line, pass its quantities to the store helpers
 * with a sign taken from fcReguSigno, drop its trace rows and reload. The host activity must
 * implement llamadasActivity, and onDestroyView closes the shared handle.
 */
package velvonex.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Locale;

import velvonex.adapters.LinRecaListAdapter;
import velvonex.bbdd.GestorAlmacen;
import velvonex.bbdd.GestorAlmacenTRZ;
import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorGeneral;
import velvonex.bbdd.GestorReguLIN;
import velvonex.beans.General;
import velvonex.beans.TrasLin;

public class FrmLineasRegula extends Fragment {
	/**
	 * Host callbacks, assigned in onAttach from the attaching activity; the exit button and
	 * onViewCreated call through it.
	 */
	llamadasActivity mllamar;
	private  Dialog customDialog = null;
	/**
	 * First visible row and its top offset, saved on each long press so that the list reload after
	 * a deletion scrolls back to the same place.
	 */
	private int piOffset,piPosition;
	private TextView lblTitu;
	private int piPress;
    /**
     * Static, so newInstance sets these for every instance and the last call wins; piShDeciCan is
     * passed into each TrasLin and into the store updates.
     */
    private static int piShDeciCan;
    private static String pcShDos;
	private Button btnPlus,btnSalir;
	private SQLiteDatabase db;
	private GestorBD myBDAdapter;
	private ListView lvLinRec;
	/**
	 * Cleared and refilled on every load, then handed to a new adapter, so it always holds exactly
	 * the rows of the latest query.
	 */
	private ArrayList<TrasLin> Lista_traslin = new ArrayList<TrasLin>();
	private String pcTxtBuscar;
	private Cursor crLINREC;
	/**
	 * Selection captured by the long-press listener and read later by BorraLinea; it must be set
	 * before DialogAnu can delete anything.
	 */
	private int piLinea;
	private String pcArticulo;
	private TrasLin oTrasLin;
	private SearchView mSearchView;
	private boolean plTieneLineas;
	/**
	 * Read from the "simple" preference in leeParametros and passed to every LinRecaListAdapter
	 * built here.
	 */
	private boolean plSimple=false;
	private General oGeneral;
    /**
     * Default group codes from the General record; NombreAgru uses them when an article's own
     * group code is 0.
     */
    private int piAgAlm,piAgBas,piAgCom,piAgLog,piAgCsm;
    private GestorAlmacen gestorALMA; 
    private GestorAlmacenTRZ gestorALMATRZ;
    /**
     * Group names indexed directly by group code, filled by CargaAgrupaciones for codes below 100.
     */
    private String[] pcNomAgru;
    private GestorGeneral gestorGEN;
    private GestorReguLIN gestorREGULIN;
    /**
     * Both list queries only read lines whose fiReguNum equals this value, which onCreateView sets
     * to 0.
     */
    private int piRegularizacion=0;
    /**
     * Static trace mode from the bundle; "0" turns off the lot summary in the list and the trace
     * updates in BorraLinea.
     */
    private static String pcShTipoTRZ;
  
	
	
	

	/**
	 * Contract the host activity must meet: Volver leaves the screen and MoveraLineas is called
	 * once lines exist; ModificaLin is declared but never called here.
	 */
	public interface llamadasActivity {		
		void Volver();
		void ModificaLin(int pilinea);
		void MoveraLineas();
		
		
	}
	
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	

	/**
	 * Copies the decimal count and trace mode from the bundle into the static fields and fixes
	 * pcShDos at "0"; with a null bundle no arguments are set and those statics keep their earlier
	 * values.
	 */
	public static FrmLineasRegula newInstance(Bundle bundle, int pos) {
	    FrmLineasRegula f = new FrmLineasRegula();
        if (bundle != null) {
            f.setArguments(bundle);
            pcShDos="0";
            piShDeciCan = bundle.getInt("DeciCan");
            pcShTipoTRZ = bundle.getString("TipoTRZ");

        }
	    return f;
	}
	
	
	 @Override
	    public void onAttach(Context activity) {
	        super.onAttach(activity);
	        try {
	            // Fails fast at attach time if the host does not implement llamadasActivity, so
	            // later calls through mllamar need no null check.
	            if (!(activity instanceof llamadasActivity)) {
	                throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
	            }
	             mllamar = (llamadasActivity) activity;                
	             
	        } catch (ClassCastException e) {
	            throw new ClassCastException(activity.toString() + " se debe implementar PintarListener");
	        }
	    }

	 @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			final View view = inflater.inflate(R.layout.pantalla_lineasregula,container, false);			
			getActivity().setTitle("Lineas Regularizaciones");
			setHasOptionsMenu(true);    
			lvLinRec=(ListView) view.findViewById(R.id.lvlineasPed);
			
		
			lblTitu=(TextView) view.findViewById(R.id.lblTitu);
			lblTitu.setText("Lineas Regularización");
			btnPlus = (Button) view.findViewById(R.id.btnPlus);
			btnPlus.setVisibility(View.GONE);
			btnSalir=(Button) view.findViewById(R.id.btnSalir);
			btnSalir.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {					
					mllamar.Volver();
				}
			});
					
	
		
			pcTxtBuscar="";
			// Order matters here: the database must be open before the helpers are built on db,
			// and leeParametros must run before any adapter is created, because the adapter reads
			// plSimple.
			AbrirBD();
			leeParametros();
            gestorGEN = new GestorGeneral(db);
            gestorREGULIN = new GestorReguLIN(db);
            gestorALMA = new GestorAlmacen(db);
            gestorALMATRZ = new GestorAlmacenTRZ(db);
            CargaGenerales();
            // These reads depend on oGeneral, which CargaGenerales loaded on the line before.
            piAgAlm= oGeneral.getAgAlm();
            piAgBas=oGeneral.getAgBas();
            piAgLog=oGeneral.getAgLog();
            piAgCom=oGeneral.getAgCom();
            piAgCsm=oGeneral.getAgCsm();
            // Group names must be loaded before DibujaLinea, because NombreAgru reads pcNomAgru
            // for every row.
            CargaAgrupaciones();
            
           
            piRegularizacion=0;

			// The list is only drawn when lines exist; plTieneLineas is also checked in
			// onViewCreated.
			plTieneLineas=gestorREGULIN.HayLineas();
			if (plTieneLineas)
				DibujaLinea(db);
	
			return view;
		}
	 
	@Override 
	public void onViewCreated(View vista, Bundle savedInstanceState) { 
		super.onViewCreated(vista, savedInstanceState); 
		// Runs after onCreateView, so the host only hears about the lines once the view exists and
		// the list has been filled.
		if (plTieneLineas) 		
		    mllamar.MoveraLineas(); 
	}

	@Override
	public void onDestroyView() {
		// Closes the handle shared by all four helpers; any query made after this point, such as a
		// search callback, would use the closed db.
		if (db != null && db.isOpen())
			db.close();
		super.onDestroyView();
		
	}
	
    private void CargaAgrupaciones() {
        try {
            // Leemos los nombres de las agrupaciones
            pcNomAgru = new String[100];
            String sql = "SELECT fiAgrCodigo, fcAgrNombre FROM Agrupaciones";
            Cursor crAGru = db.rawQuery(sql, null);
            if (crAGru.moveToFirst()) {
                do {
                    int piAgCodigo = crAGru.getInt(0);
                    // A negative code would throw here; the empty catch below then stops the load,
                    // leaving later names unset.
                    if (piAgCodigo < 100)
                        pcNomAgru[piAgCodigo] = crAGru.getString(1);
                } while (crAGru.moveToNext());
            }
            crAGru.close();
        } catch (Exception e) {
        }

    }
	

	 
	
	/**
	 * Only the parameter is tested for null; when it is null the db field is reopened, and
	 * CargarLineasRegu always reads the db field.
	 */
	public void DibujaLinea(SQLiteDatabase db) {
		try {
		    if (db == null) {
		        AbrirBD();
		    }
			CargarLineasRegu();

		} catch (Exception e) {

			Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}


	private void CargarLineasRegu() {
		try {

            // The column order fixes the indexes read below: 0 description, 2 trace flag, 4 line
            // number, 5 article, 6 presentation, 7 to 11 line data and concept, 12 to 16 article
            // units, 17 to 21 group codes, 22 default image. Change the list and the indexes
            // together.
            String sql = "SELECT A.fcArtDes, A.fcArtRes, A.fcArtTrz, B.fiReguNum, B.fiReguLin, B.fcReguArti, B.fiReguPress," +
                    "B.fcReguTipArt, B.fdReguCanLog, B.fdReguCan, B.fdReguUnd, B.fiReguConcepto,A.fdArtMult, A.fdArtUndCsm, A.fdArtUndCom," +
                    " A.fdArtUndLog, A.fdArtUndAlm,A.fiArtAgAlm, A.fiArtAgBas, A.fiArtAgLog, A.fiArtAgCom, A.fiArtAgCsM, C.fcArtImgFich as Img " +
                    "FROM " +
                    "(Articulos as A INNER JOIN Regulin as B On " +
                    "A.fcArtCodigo = B.fcReguArti " +
                    "AND A.fiArtPrese = B.fiReguPress) " +
                    "LEFT OUTER JOIN ARTIMG AS C ON B.fcReguArti = C.fcArtImgCod AND B.fiReguPress = C.fiArtImgPrese AND C.fcArtImgPredet=1 " +
                    "WHERE fiReguNum = " + piRegularizacion +
					" ORDER BY B.fiReguLin ";
			// The cursor is kept in a field so that the catch block can close it if building a row
			// fails.
			crLINREC=db.rawQuery(sql,null);
			
			Lista_traslin.clear();
			if (crLINREC.moveToFirst())
			{	
                String cConcepto="";
                String cTrazas="0";
                String cTipoConcepto="";
				do
				{					
					 
					String cMotivo=crLINREC.getString(0);
					cTipoConcepto="";
					// LEEMOS EL CONCEPTO NECESARIO
                    String sql2 = "SELECT * FROM ConceptosMov WHERE fiCovConcepto = " + crLINREC.getInt(11);
                    Cursor CrConcepto = db.rawQuery(sql2,null);
                    // If several ConceptosMov rows share the code, the last one read supplies both
                    // the bracketed name and the type.
                    if (CrConcepto.moveToFirst())
                    {
                        do
                        {
                            cConcepto="(*" + CrConcepto.getString(1).trim() + "*)";
                            cTipoConcepto = CrConcepto.getString(2);
                        }while (CrConcepto.moveToNext());
                    } else cConcepto="";					
					CrConcepto.close();
                    // Each unit label takes the article's group code, or the default group when
                    // that code is 0, and falls back to the fixed text when no name is found.
                    String cUndAlm = NombreAgru(crLINREC.getInt(17),piAgAlm,"Und.Alm");
                    String cUndBas = NombreAgru(crLINREC.getInt(18),piAgBas,"Und.Bas");
                    String cUndLog = NombreAgru(crLINREC.getInt(19),piAgLog,"Und.Log");
                    String cUndCom = NombreAgru(crLINREC.getInt(20),piAgCom,"Und.Com");
                    String cUndCsm = NombreAgru(crLINREC.getInt(21),piAgCsm,"Und.Csm");
                    // AMPLIACION TRZ
                    // 0 si no utiliza trazabilidad
                    // 1 si no hay trazas, MAS si hay mas de una traza
                    // LOTE(XXXXXXX) si solo hay una traza
                    if (pcShTipoTRZ.trim().equals("0") || !(crLINREC.getString(2).trim().equals("1"))) {
                        // The lot lookup is skipped when trace mode is "0" or the article's trace
                        // flag (column 2) is not "1".
                        cTrazas="0";
                    } else {
                        // Lots are matched only on the line number fiTrzuLin; each row found adds
                        // one to piReg, and cReg keeps the last lot read.
                        String sql3 = "SELECT fcTrzuLote FROM ReguLinTRZ WHERE ReguLinTRZ.fiTrzuLin = " + crLINREC.getInt(4);
                        Cursor crMicroTemp2 = db.rawQuery(sql3, null);
                        int piReg;
                        String cReg ="";
                        piReg=0;
                        if (crMicroTemp2.moveToFirst()) {
                            do {
                                cReg = crMicroTemp2.getString(0);
                                piReg ++;
                            } while (crMicroTemp2.moveToNext());
                        }
                        crMicroTemp2.close();
                        // Example: one lot row "A12 " gives "LOTE(A12)", three rows give "MAS",
                        // and none gives "1".
                        if (piReg==1)
                            cTrazas="LOTE("+cReg.trim()+")";
                        else if (piReg!=0)
                            cTrazas="MAS";
                        else
                            cTrazas="1";

                    }// fin AMPLIACION TRZ
                    // For concept type "E" the quantities are stored as read; for any other type,
                    // or when no concept row is found, columns 9 and 10 are negated, so 5 becomes
                    // -5, while column 8 stays unsigned.
                    if (cTipoConcepto.trim().equals("E")) {
                        oTrasLin = new TrasLin(0, crLINREC.getInt(4),
                                crLINREC.getString(5), crLINREC.getInt(6),
                                cMotivo,
                                cConcepto,
                                crLINREC.getString(7), crLINREC.getFloat(8),
                                crLINREC.getFloat(9),
                                crLINREC.getFloat(10), piShDeciCan, crLINREC.getString(22),cTrazas,
                                crLINREC.getFloat(12),
                                crLINREC.getFloat(13),
                                crLINREC.getFloat(14),
                                crLINREC.getFloat(15),
                                crLINREC.getFloat(16),
                                cUndAlm,
                                cUndBas,
                                cUndLog,
                                cUndCom,
                                cUndCsm
                            );
                    } else
                    {
                        oTrasLin = new TrasLin(0, crLINREC.getInt(4),
                                crLINREC.getString(5), crLINREC.getInt(6),
                                cMotivo,
                                cConcepto,
                                crLINREC.getString(7), crLINREC.getFloat(8),
                                0 - crLINREC.getFloat(9),
                                0 - crLINREC.getFloat(10), piShDeciCan, crLINREC.getString(22),cTrazas,
                                crLINREC.getFloat(12),
                                crLINREC.getFloat(13),
                                crLINREC.getFloat(14),
                                crLINREC.getFloat(15),
                                crLINREC.getFloat(16),
                                cUndAlm,
                                cUndBas,
                                cUndLog,
                                cUndCom,
                                cUndCsm
                            );
                    }
					Lista_traslin.add(oTrasLin);
				}while (crLINREC.moveToNext());
			}
			crLINREC.close();
			// A new adapter is set on each load, so the list view always shows the current
			// Lista_traslin.
			LinRecaListAdapter PlineaAdapter = new LinRecaListAdapter(getActivity(), Lista_traslin,plSimple);
			lvLinRec.setAdapter(PlineaAdapter);
			// Restauramos la posición de la lista
		    lvLinRec.setSelectionFromTop(piPosition, piOffset);
		    OcultaTeclado();
		    // Pulsación larga
			lvLinRec.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
                public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// Saves the scroll place before the dialog opens, because confirming a
					// deletion rebuilds the adapter.
					piPosition = lvLinRec.getFirstVisiblePosition();
					View v = lvLinRec.getChildAt(0);
					piOffset = (v == null) ? 0 : v.getTop();
					
					LinRecaListAdapter pLinRecListAdapter= (LinRecaListAdapter) arg0.getAdapter();
					// The row index is turned into line number, article and presentation through
					// the adapter, and these are what BorraLinea acts on.
					piLinea = (pLinRecListAdapter.getLinea(arg2));
					pcArticulo =(pLinRecListAdapter.getArticulo(arg2));
				
					piPress =(pLinRecListAdapter.getPress(arg2));
					DialogAnu();				
					return true;
					
				}
			});  
			lvLinRec.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			    @Override
			    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
			    }
			});		
		
				
		} catch (Exception e) {
			if (crLINREC != null && !crLINREC.isClosed())
				crLINREC.close();
			Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	

	
	public void CargarLineasReguBusqueda(String p_cTxtBuscar)
	{
        try {
            String cTxtBuscar;
            // An empty text becomes "%", giving the pattern "%%%", which matches any non-null
            // description or code. Like CargarLineasRegu, this query keeps to piRegularizacion.
            if (p_cTxtBuscar.trim().equals(""))
                cTxtBuscar = "%";
            else
                cTxtBuscar = p_cTxtBuscar;

            // Same columns and order as CargarLineasRegu, so the row building below uses the same
            // indexes.
            String sql2 = "SELECT A.fcArtDes, A.fcArtRes, A.fcArtTrz, B.fiReguNum, B.fiReguLin, B.fcReguArti, B.fiReguPress," +
                    "B.fcReguTipArt, B.fdReguCanLog, B.fdReguCan,B.fdReguUnd,B.fiReguConcepto,A.fdArtMult, A.fdArtUndCsm, " +
                    "A.fdArtUndCom, A.fdArtUndLog, A.fdArtUndAlm,A.fiArtAgAlm, A.fiArtAgBas, A.fiArtAgLog, " +
                    "A.fiArtAgCom, A.fiArtAgCsM, C.fcArtImgFich as Img " +
                    "FROM (Articulos as A INNER JOIN Regulin as B On " +
                    "A.fcArtCodigo = B.fcReguArti " +
                    "AND A.fiArtPrese = B.fiReguPress) " +
                    "LEFT OUTER JOIN ARTIMG AS C ON B.fcReguArti = C.fcArtImgCod AND B.fiReguPress = C.fiArtImgPrese AND C.fcArtImgPredet=1 " +
                    "WHERE B.fiReguNum = " + piRegularizacion + " AND ( (LOWER(A.fcArtDes) like ?) or (UPPER(A.fcArtDes) like ?)" +
                    " or (LOWER(A.fcArtCodigo) like ?) or (UPPER(A.fcArtCodigo) like ?) ) " +
                    "ORDER BY B.fiReguLin ";

            // El texto de búsqueda se pasa como parámetro de la consulta
            String cBuscarMin = "%" + cTxtBuscar.toLowerCase() + "%";
            String cBuscarMay = "%" + cTxtBuscar.toUpperCase() + "%";
            // Each pattern is bound twice, once for the description and once for the article code;
            // for example "tor" becomes "%tor%" and "%TOR%".
            crLINREC = db.rawQuery(sql2, new String[]{cBuscarMin, cBuscarMay, cBuscarMin, cBuscarMay});
            Lista_traslin.clear();
            if (crLINREC.moveToFirst()) {
                String cConcepto = "";
                String cTipoConcepto = "";
                String cTrazas="0";
                do {

                    String cMotivo = crLINREC.getString(0);
                    // Unlike CargarLineasRegu, the concept text is reset on every row here, so a
                    // row whose concept code has no match shows an empty concept.
                    cConcepto = "";
                    cTipoConcepto = "";

                    // LEEMOS EL CONCEPTO NECESARIO
                    String sql3 = "SELECT * FROM ConceptosMov WHERE fiCovConcepto = " + crLINREC.getInt(11);
                    Cursor CrConcepto = db.rawQuery(sql3, null);
                    if (CrConcepto.moveToFirst()) {
                        do {
                            cConcepto = "(*" + CrConcepto.getString(1).trim() + "*)";
                            cTipoConcepto = CrConcepto.getString(2);
                        } while (CrConcepto.moveToNext());
                    }
                    CrConcepto.close();

                    String cUndAlm = NombreAgru(crLINREC.getInt(17),piAgAlm,"Und.Alm");
                    String cUndBas = NombreAgru(crLINREC.getInt(18),piAgBas,"Und.Bas");
                    String cUndLog = NombreAgru(crLINREC.getInt(19),piAgLog,"Und.Log");
                    String cUndCom = NombreAgru(crLINREC.getInt(20),piAgCom,"Und.Com");
                    String cUndCsm = NombreAgru(crLINREC.getInt(21),piAgCsm,"Und.Csm");
                    // AMPLIACION TRZ
                    // 0 si no utiliza trazabilidad
                    // 1 si no hay trazas, MAS si hay mas de una traza
                    // LOTE(XXXXXXX) si solo hay una traza
                    if (pcShTipoTRZ.trim().equals("0") || !(crLINREC.getString(2).trim().equals("1"))) {
                        cTrazas="0";
                    } else {
                        String sql4 = "SELECT fcTrzuLote FROM ReguLinTRZ WHERE ReguLinTRZ.fiTrzuLin = " + crLINREC.getInt(4);
                        Cursor crMicroTemp2 = db.rawQuery(sql4, null);
                        int piReg;
                        String cReg ="";
                        piReg=0;
                        if (crMicroTemp2.moveToFirst()) {
                            do {
                                cReg = crMicroTemp2.getString(0);
                                piReg ++;
                            } while (crMicroTemp2.moveToNext());
                        }
                        crMicroTemp2.close();
                        if (piReg==1)
                            cTrazas="LOTE("+cReg.trim()+")";
                        else if (piReg!=0)
                            cTrazas="MAS";
                        else
                            cTrazas="1";

                    }// fin AMPLIACION TRZ
                    // Same sign rule as the full load: only concept type "E" keeps the quantities
                    // positive.
                    if (cTipoConcepto.trim().equals("E")) {
                        oTrasLin = new TrasLin(0, crLINREC.getInt(4),
                                crLINREC.getString(5), crLINREC.getInt(6),
                                cMotivo,
                                cConcepto,
                                crLINREC.getString(7), crLINREC.getFloat(8),
                                crLINREC.getFloat(9),
                                crLINREC.getFloat(10), piShDeciCan, crLINREC.getString(22),cTrazas,
                                crLINREC.getFloat(12),
                                crLINREC.getFloat(13),
                                crLINREC.getFloat(14),
                                crLINREC.getFloat(15),
                                crLINREC.getFloat(16),
                                cUndAlm,
                                cUndBas,
                                cUndLog,
                                cUndCom,
                                cUndCsm
                        );
                    } else {
                        oTrasLin = new TrasLin(0, crLINREC.getInt(4),
                                crLINREC.getString(5), crLINREC.getInt(6),
                                cMotivo,
                                cConcepto,
                                crLINREC.getString(7), crLINREC.getFloat(8),
                                0 - crLINREC.getFloat(9),
                                0 - crLINREC.getFloat(10), piShDeciCan, crLINREC.getString(22),cTrazas,
                                crLINREC.getFloat(12),
                                crLINREC.getFloat(13),
                                crLINREC.getFloat(14),
                                crLINREC.getFloat(15),
                                crLINREC.getFloat(16),
                                cUndAlm,
                                cUndBas,
                                cUndLog,
                                cUndCom,
                                cUndCsm
                        );
                    }

                    Lista_traslin.add(oTrasLin);
                } while (crLINREC.moveToNext());
            }
            crLINREC.close();

            LinRecaListAdapter PlineaAdapter = new LinRecaListAdapter(getActivity(), Lista_traslin, plSimple);
            lvLinRec.setAdapter(PlineaAdapter);

            // Restauramos la posición de la lista
            lvLinRec.setSelectionFromTop(piPosition, piOffset);

            // Pulsación larga
            lvLinRec.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    piPosition = lvLinRec.getFirstVisiblePosition();
                    View v = lvLinRec.getChildAt(0);
                    piOffset = (v == null) ? 0 : v.getTop();

                    LinRecaListAdapter pLinRecListAdapter = (LinRecaListAdapter) arg0.getAdapter();
                    piLinea = (pLinRecListAdapter.getLinea(arg2));
                    pcArticulo = (pLinRecListAdapter.getArticulo(arg2));

                    piPress = (pLinRecListAdapter.getPress(arg2));
                    DialogAnu();
                    return true;

                }
            });

        } catch (Exception e) {

            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
	}
	/**
	 * Returns the name for the group code, using the default group for code 0. Example: code 0
	 * with default 3 and pcNomAgru[3] = "Caja" gives "Caja".
	 */
	private String NombreAgru(int pi_AgCodigo,int pi_AgPredeterminado,String pc_Defecto) {
        String pcAgRetornar =pc_Defecto;
        if (pi_AgCodigo==0)
             pi_AgCodigo=pi_AgPredeterminado;
        try {
           // A null or blank name, or a code outside the array, leaves pc_Defecto; the first two
           // cases end up in the empty catch.
           if (!pcNomAgru[pi_AgCodigo].trim().equals(""))
               pcAgRetornar=pcNomAgru[pi_AgCodigo];
        } catch (Exception e1) {
        }

        return pcAgRetornar;
    }

  
	public void DialogAnu()
	{
		customDialog = new Dialog(getActivity(), R.style.Theme_Dialog_Translucent);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		// The dialog cannot be cancelled, so only the Sí and No buttons close it.
		customDialog.setCancelable(false); 
		customDialog.setContentView(R.layout.dialogo_anularlin);
		TextView text = (TextView) customDialog.findViewById(R.id.textView6);
		text.setText("¿Anulamos linea?");
		Button dialogButton2 = (Button) customDialog.findViewById(R.id.btNo);
		dialogButton2.setOnClickListener(new View.OnClickListener() {
       		public void onClick(View v) {      		
       		  customDialog.dismiss();	
       		}
       	});
		Button dialogButton = (Button) customDialog.findViewById(R.id.btSi);
		dialogButton.setOnClickListener(new View.OnClickListener() {
       		public void onClick(View v) {		
       			// Delete first and reload second, so the rebuilt list no longer shows the removed
       			// line; the scroll place saved on the long press is then restored.
       			BorraLinea();
       			CargarLineasRegu();
       			customDialog.dismiss();	
       		}
		});
		customDialog.show();
	}



    /**
     * Deletes the line picked on the last long press, then sends its quantities to the store
     * helpers with a sign taken from its fcReguSigno. There is no transaction around these
     * statements, so steps that ran before an exception stay applied.
     */
    private void BorraLinea() {       
        Cursor Cr;
        int piReg=0;
        float fLOG=0;
        float fUnd=0;
        String cSigno="";
        try {       
            // The row is matched only on fiReguLin, without fiReguNum.
            String sql2 = "SELECT fcReguArti, fiReguPress, fdReguCan, fdReguUnd, fcReguSigno FROM ReguLin WHERE ReguLin.fiReguLin  = "+
            String.format(Locale.getDefault(),"%d",piLinea);

            Cr = db.rawQuery(sql2,null);
        }catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();    
            return;
        }
        try {
             if (Cr.moveToFirst())
            {
                do
                {
                    // fdReguCan goes into fLOG and fdReguUnd into fUnd; if several rows match, the
                    // last one read wins.
                    fLOG = Cr.getFloat(2);
                    fUnd = Cr.getFloat(3);
                    cSigno=Cr.getString(4);
                    piReg++;
                } while (Cr.moveToNext());
            }
            Cr.close();
        }catch (Exception e) {
            // Si falla la lectura cerramos el cursor y seguimos con lo leído
            try {
                // After a failed read the code carries on with whatever values were read before
                // the failure.
                Cr.close();
            }catch (Exception e2) {
                Toast.makeText(getActivity(), e2.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
        }
        // No matching row means nothing is deleted and no stock call is made.
        if (piReg<=0)
            return;
        try {
                // The line row is deleted before the stock calls, so a failure in those calls is
                // only shown as a toast once the line is already gone.
                String sql3 = "DELETE FROM ReguLin WHERE ReguLin.fiReguLin  = "+String.format(Locale.getDefault(),"%d",piLinea);
                db.execSQL(sql3);                
                if (cSigno.trim().equals("E")) {
                    // Sign "E" sends the quantities negated, so a line with 5 passes -5 and -fUnd;
                    // any other sign sends them as stored.
                    gestorALMA.ActuAlmacen(pcArticulo, piPress, pcShDos, 0,
                            0, "R", 0 - fLOG, 0 - fUnd, "V", "R", piShDeciCan);
                    // Trace rows must be read before their DELETE below, because each row supplies
                    // the lot fields (columns 6 to 10) and the quantities (columns 5 and 3).
                    if (!pcShTipoTRZ.trim().equals("0")) {
                        String sql4 = "SELECT * FROM RegulinTRZ WHERE ReguLinTRZ.fiTrzuLin = "+String.format(Locale.getDefault(),"%d",piLinea);
                        Cursor crMicroTemp2 = db.rawQuery(sql4, null);
                        if (crMicroTemp2.moveToFirst()) {
                            do {
                                // Each lot row is passed to ActuAlmaTRZ with columns 5 and 3
                                // negated, matching the sign used for the line's stock call above.
                                gestorALMATRZ.ActuAlmaTRZ(pcArticulo, piPress,
                                        crMicroTemp2.getString(6),crMicroTemp2.getString(7),crMicroTemp2.getString(8),
                                        crMicroTemp2.getString(9),crMicroTemp2.getString(10), 0.0F, 0.0F, 0.0F,
                                        "R",0 - crMicroTemp2.getFloat(5), 0 - crMicroTemp2.getFloat(3), 0.0F,
                                        "V", "R", piShDeciCan,"1");
                            } while (crMicroTemp2.moveToNext());
                        }
                        crMicroTemp2.close();
                        // Ahora eliminamos las trazas de la linea si las hay
                        String sql5 = "DELETE FROM ReguLinTRZ WHERE ReguLinTRZ.fiTrzuLin = "+String.format(Locale.getDefault(),"%d",piLinea);
                        // Trace rows are only deleted when trace mode is not "0"; when it is "0"
                        // they are left in place.
                        db.execSQL(sql5);

                    }
                }
                else {
                    // Same steps as the "E" branch, but the line and lot quantities are passed as
                    // stored.
                    gestorALMA.ActuAlmacen(pcArticulo, piPress, pcShDos, 0,
                            0, "R", fLOG, fUnd, "V", "R", piShDeciCan);
                    if (!pcShTipoTRZ.trim().equals("0")) {
                        String sql4 = "SELECT * FROM RegulinTRZ WHERE ReguLinTRZ.fiTrzuLin = "+String.format(Locale.getDefault(),"%d",piLinea);
                        Cursor crMicroTemp2 = db.rawQuery(sql4, null);
                        if (crMicroTemp2.moveToFirst()) {
                            do {
                                gestorALMATRZ.ActuAlmaTRZ(pcArticulo, piPress,
                                        crMicroTemp2.getString(6),crMicroTemp2.getString(7),crMicroTemp2.getString(8),
                                        crMicroTemp2.getString(9),crMicroTemp2.getString(10), 0.0F, 0.0F, 0.0F,
                                        "R",crMicroTemp2.getFloat(5), crMicroTemp2.getFloat(3), 0.0F,
                                        "V", "R", piShDeciCan,"1");
                            } while (crMicroTemp2.moveToNext());
                        }
                        crMicroTemp2.close();
                        String sql5 = "DELETE FROM ReguLinTRZ WHERE ReguLinTRZ.fiTrzuLin = "+String.format(Locale.getDefault(),"%d",piLinea);
                        db.execSQL(sql5);
                    }                   
                }              
        }catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();    
        }      
        
    }

		
	
	/**
	 * Inflates the menu through the activity's inflater and connects the search box, which filters
	 * the list while the user types.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		getActivity().getMenuInflater().inflate(R.menu.frm_lineasrecarga, menu);
		MenuItem searchItem = menu.findItem(R.id.action_search);
	    mSearchView = (SearchView) searchItem.getActionView();
	    mSearchView.setQueryHint("Buscar\u2026");
	       	
		// A blank query reloads the full list, and any other text runs the filtered query; errors
		// are shown in a dialog through Aviso.
		mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
	        public boolean onQueryTextSubmit(String query) {
	        	try{
	             if (query.trim().equals("")) {
					CargarLineasRegu();
				}
				else {		
							 pcTxtBuscar = query;
							 CargarLineasReguBusqueda(pcTxtBuscar);
						}					               
	        	 }
	        	catch(Exception e){	        		
					Aviso(e.getMessage());
				 }
	            // Returning false lets the SearchView carry out its default submit action as well.
	            return false;
	        }
	         
	       // Runs on every keystroke, so each change repeats the whole query, including the
	       // concept and lot lookups for each row.
	       public boolean onQueryTextChange(String newText) {
	        	try{
	        	if (newText.trim().equals("")) {
															
						CargarLineasRegu();
			
				}
				else {		
							 pcTxtBuscar = newText;
							 CargarLineasReguBusqueda(pcTxtBuscar);
						}
					
					               
	        	 }
	        	catch(Exception e){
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
	 * Opens the database writable because BorraLinea deletes rows and the helpers update stock
	 * through the same handle. It returns false and shows a toast if that fails.
	 */
	public boolean AbrirBD() {
        try {
            // Abrimos la base de datos para escritura - modo edición
            myBDAdapter = new GestorBD(getActivity());
            db = myBDAdapter.getWritableDatabase();
            
            return true;
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        }

    }


    /**
     * Loads the General record into oGeneral and reports whether it was found; exceptions are
     * swallowed and give false.
     */
    private boolean CargaGenerales() {
        boolean plRetornar = false;
        try {
            oGeneral = gestorGEN.leeGeneral();
            if (oGeneral != null)
                plRetornar = true;

        } catch (Exception e) {
        }
        return plRetornar;
    }
	
	
	/**
	 * Shows a message that cannot be cancelled by tapping outside it; only the Aceptar button
	 * closes it.
	 */
	public void Aviso(String texto)
    {
    	AlertDialog.Builder a_builder = new AlertDialog.Builder(getActivity());
		a_builder.setTitle("Teradroid (Empresa Ejemplo)");
		a_builder.setMessage(texto).setCancelable(false).setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int id) {
		   
		    	dialog.cancel();
		    	dialog.dismiss();
		    	
		}});
		AlertDialog alert = a_builder.create();
		alert.show();	  
    } 
	
	public void OcultaTeclado()
    {
		// The window is set to keep the keyboard hidden, and if a view has focus its keyboard is
		// also closed through its window token.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
      	  InputMethodManager inputManager =(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 

      	    View v = getActivity().getCurrentFocus();
      	    if ( v != null)       
      	    {
      	        inputManager.hideSoftInputFromWindow(v.getWindowToken(),0);
      	    }
    }
	
	
	/**
	 * Reads "simple" from the private "parametros" preferences, defaulting to false; this must run
	 * before the first adapter is built.
	 */
	private void leeParametros(){
		SharedPreferences prefs =
			    getActivity().getSharedPreferences("parametros", Context.MODE_PRIVATE);
		plSimple = prefs.getBoolean("simple", false);
		
	}	
	
	
}
