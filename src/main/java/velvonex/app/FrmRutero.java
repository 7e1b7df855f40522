/*
 * Shows the salesperson's route book: clients from SQLite, grouped by route in an expandable list,
 * with a spinner for sort order and one for filtering. onCreateView opens the database and reads
 * the General and Agente records. From them it decides whether this is a daily visit by weekday
 * and whether only clients with pending collections are shown. It then fills the spinners, wires
 * the listeners and calls PantaINI, which runs CargaRutero to build the route list and Dibuja to
 * attach it. A tap on a client passes it to the host through PasaParam. A long press or the search
 * button works on the next-visit pointer that the General record holds. Flags such as plINIPintado
 * and plRuteroCargado are shared between these paths and decide when a spinner callback may reload
 * the list. DialogoAviso blocks the caller in a nested message loop until Yes or No is pressed.
 */
package velvonex.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import velvonex.adapters.AdaptadorRuta;
import velvonex.bbdd.GestorAgente;
import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorEntrega;
import velvonex.bbdd.GestorGeneral;
import velvonex.bbdd.GestorOrdRutas;
import velvonex.beans.Agente;
import velvonex.beans.Entrega;
import velvonex.beans.General;
import velvonex.beans.OrdRutas;
import velvonex.beans.Rutas;

/**
 * The host activity must implement PasaParam, and onAttach rejects any other. All database access
 * goes through the single db handle opened in AbrirBD, and the helper objects built in
 * CargaGestores share that handle.
 */
public class FrmRutero extends Fragment {

	/**
	 * Kept so that TestMENU can enable or disable menu items after the menu has been built.
	 */
	private Menu myMenu=null;
	
	/**
	 * Item ids for the two menu entries added in code; onOptionsItemSelected switches on them.
	 */
	private static final int Ordenar = 1;
	private static final int Quincenar = 2;
	
	/**
	 * piIndex is the flat list position of the row that is currently checked. piFoco set to 999
	 * makes PonerFoco finish the activity. piPosRuta and piPosCli hold the group and child last
	 * tapped, with -1 meaning none. The two Sp fields hold spinner positions that QueryOrden saves
	 * and CargaSpinner restores.
	 */
	private int piIndex, piFoco, piPosRuta=-1, piPosCli=-1, piPosOrdenSp, piPosAcotaSp;
	/**
	 * piDiaSem holds a Calendar DAY_OF_WEEK value from 1 (Sunday) to 7. It is computed only in
	 * daily mode or after a quincena change, and otherwise stays 0. piVista is the index of the
	 * expanded group, or -1 when none is open.
	 */
	private int piDiaSem, piVista=-1;
	
	/**
	 * pcCliEnvio is the General SelCli code. The code branches on the values "1", "2" and "3".
	 * pcVerPar and pcVerImpar are single characters read from getVarios; a "0" hides rows whose
	 * frequency is QP or QI.
	 */
	private String pcCliEnvio, pcVerPar="1", pcVerImpar="1";
	/**
	 * plResul holds the last answer from DialogoAviso. plCreando is true only until the spinners
	 * have been filled once. plINIPintado, when true, makes the next spinner callback skip its
	 * reload.
	 */
	private boolean plResul, plCreando=true, plINIPintado=false;
	/**
	 * plRuteroCargado stays false until the fragment becomes visible, and spinner callbacks reload
	 * only when it is true. plPulLarga makes the child click that follows a long press be ignored
	 * once.
	 */
	private boolean plRuteroCargado=false, plPulLarga=false, plSoloCobro=false, plVisDiaria;
	
	/**
	 * Both are rebuilt by every call to DialogoAviso. The handler is what ends the nested loop
	 * that the dialog waits in.
	 */
	private Dialog customDialog = null;
	private Handler handler = null;
	private LinearLayout lyCab;
	/**
	 * Host callback that onAttach sets; onChildClick uses it to hand over the chosen client.
	 */
	PasaParam mllamar;

	/**
	 * These labels are matched by text in QueryOrden, so renaming one here also changes which sort
	 * is chosen. CargaSpinner may drop the first label or rename it.
	 */
	private final String[] pcOrden = new String[] { "Orden Visita", "Nombre Fiscal","Codigo","Nombre Comercial"};
	private final ArrayList<String> ArrOrden = new ArrayList<String>();
	private ArrayAdapter<String> OrdenAdapter;
	/**
	 * These labels are compared by text in CargaRutero to pick the filter, so each one must match
	 * a branch there. "Activ./No Visit." is the default selection.
	 */
	private final String[] pcAcota = new String[] { "Todos","Visitados","No Visitados",
														"Solo Documentos","Solo Incidencias","Cobros Recogidos",
														"Reg.Depositos","Sin Reg.Depositos","Activ./No Visit.","Activos",
														"Inactivos" };
	private final ArrayList<String> ArrAcota = new ArrayList<String>();
	private ArrayAdapter<String> AcotaAdapter;

	
	/**
	 * Set up once in AbrirBD. TienePCOB, Regularizados, NoRegularizados, CliActivos and
	 * CliInactivos call AbrirBD again if db has been closed.
	 */
	private GestorBD myBDAdapter = null;
	private SQLiteDatabase db;
	private GestorGeneral gestorGEN = null;
	private GestorAgente gestorAGE = null;
	private GestorEntrega gestorENT = null;
	private GestorOrdRutas gestorORDRUTAS = null;
	
	private ExpandableListView explv;
	/**
	 * CargaRutero replaces both lists on every call. Each Rutas item in lista_rutas owns its own
	 * list of client rows, which becomes the children of one group.
	 */
	private ArrayList<Rutas> lista_rutas;
	private ArrayList<OrdRutas> lista_ordrutas;
	
	private Spinner spOrden, spAcota;
	private Button btnSalir, btnBuscar;
	private String pcQuery;
	private Agente oAgente;
	private General oGeneral;
	private Entrega oEntrega;
	private Rutas oRutas;
	private OrdRutas oOrdRutas;
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
    }

    public static FrmRutero newInstance() {
		return new FrmRutero();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without this call the fragment would never get onCreateOptionsMenu or
		// onOptionsItemSelected.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		getActivity().setTitle("Ventas");
		getActivity().getMenuInflater().inflate(R.menu.frm_rutero, menu);

        // These two items are added after the menu resource is inflated. TestMENU then reaches
        // them by position, as items 0 and 1.
        menu.add(Menu.NONE, Ordenar, Menu.NONE, "Ordenar Visitas");
        menu.add(Menu.NONE, Quincenar, Menu.NONE, "Quincenar");
		myMenu=menu;
		// TestMENU needs myMenu, so it can run only after the assignment above.
		TestMENU();
        super.onCreateOptionsMenu(menu, inflater);
	};

	@Override
    public boolean onOptionsItemSelected(MenuItem aItem) {
      switch (aItem.getItemId()) {
          case Ordenar:
              startActivity(new Intent(getActivity(), FrmOrdVisitas.class));
        	break;
          case Quincenar:
		   // Request code 888 is passed here, but onActivityResult branches on the result code
		   // that comes back.
		   startActivityForResult(new Intent(getActivity(), FrmQuincenar.class), 888);
          	break;
          	
      default:
          return super.onOptionsItemSelected(aItem);
      }
      return true;
  }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 888 means the quincena changed. The General record is reloaded, the
		// weekday is recomputed and the list is rebuilt. A result code of 2 closes the screen
		// through Salida.
		if (resultCode == 888) //**** CAMBIA QUINCENA
		{
			CargaGenerales(); //**** Nuevo general
			// Calcular diasemana
			try {
				piDiaSem=DiaSemana();
			} catch (ParseException e) {
				piDiaSem=1;
			}
			PantaINI();
			plINIPintado=false;
		}
		else if (resultCode==2)
		{
			Salida();
		}
	}
	
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		try {
			// Any host that does not implement PasaParam fails here with a RuntimeException, so
			// mllamar is never null once attached.
			if (!(activity instanceof PasaParam)) {
				throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
			}
			mllamar = (PasaParam) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " se debe implementar PintarListener");
		}

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only the visible case changes the flag. From then on the spinner listeners are allowed
		// to reload the list.
		if (isVisibleToUser) {
			plRuteroCargado = true;
		}
	}

	/**
	 * Setup order matters here. The database must open first, then General is read and then the
	 * agent, whose code comes from General. Each failure shows a message through CerrarActivity,
	 * and that message finishes the activity when it is dismissed. A view is returned in every
	 * case, so the layout still inflates when loading fails.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedState) {

		View  v= inflater.inflate(R.layout.pantalla_rutero, container, false);
		lyCab = (LinearLayout) v.findViewById(R.id.lyCabecera);
		spOrden = (Spinner) v.findViewById(R.id.spinner1);
		spAcota = (Spinner) v.findViewById(R.id.spinner2);
		btnSalir = (Button) v.findViewById(R.id.btnSalir);
		btnBuscar = (Button) v.findViewById(R.id.btnBusca);

		// Reset on each new view, so that selection events fired while the spinners are being set
		// up do not trigger a reload before the fragment is visible.
		plRuteroCargado = false;

		explv = (ExpandableListView) v.findViewById(R.id.expandableListView1);

		if (AbrirBD()) {
			CargaGestores();
			if (CargaGenerales()) {
				if (CargaAgente()) {
					// Calcular diasemana
					plVisDiaria = false;
					// Daily mode needs both the third character of getFun() to be "1" and SelCli
					// to be "3". Only then is the weekday computed. If parsing the work date
					// fails, Sunday (1) is used.
					pcCliEnvio=oGeneral.getSelCli();

					if (oGeneral.getFun().substring(2, 3).trim().equals("1")) {
						if(pcCliEnvio.trim().equals("3")) {
							plVisDiaria = true;
							try {
								piDiaSem = DiaSemana();
							} catch (ParseException e) {
								piDiaSem = 1;
							}
						}
					}
					
					plSoloCobro = false;
					// The tenth character of getPlus() equal to "3" switches on collect-only mode.
					// In that mode CargaRutero keeps only clients that have pending collections.
					if (oGeneral.getPlus().substring(9, 10).trim().equals("3"))
						plSoloCobro=true;

					CargaSpinner();

					Eventos();
					// Eventos runs before PantaINI, so the listeners are already attached when the
					// first adapter is set.
					PantaINI();

					// This clears the flag that PantaINI just set. Until the fragment is visible,
					// plRuteroCargado alone keeps the spinner callbacks from reloading.
					plINIPintado = false;

				} else {
					CerrarActivity("Agente "+oGeneral.getAge() + " no encontrado.");
				}
			} else {
				CerrarActivity("ERROR en tabla GENERALES");
			}
		} else {
			CerrarActivity("No existe BD");
		}
		return v;
	}

	/**
	 * Enables "Ordenar Visitas" only in daily mode when the 25th character of the agent's VAR is
	 * "1". Enables "Quincenar" only when the ninth character of getVarios is "1" and HechoAlgo
	 * finds no work done for today. Any exception, such as a VAR string that is too short, is
	 * swallowed and leaves the items as they were.
	 */
	private void TestMENU() {
		try {
			if (myMenu != null) {
				if (plVisDiaria) {
					if (!oAgente.getVAR().substring(24, 25).trim().equals("1")) {
						myMenu.getItem(0).setEnabled(false);
					}
				} else {
					myMenu.getItem(0).setEnabled(false);
				}

				// Menu de Quincenar
				if (oGeneral.getVarios().substring(8, 9).trim().equals("1")) {
					// While the quincena flag is set, the title changes to mark it. HechoAlgo then
					// decides whether the change can still be made.
					getActivity().setTitle("Ventas (Quincenando)");
					if (!HechoAlgo()) {
						myMenu.getItem(1).setEnabled(true); // Quincenar
					} else {
						myMenu.getItem(1).setEnabled(false);
					}
				} else {
					myMenu.getItem(1).setEnabled(false);
				}
			}
		} catch (Exception e) {

		}
	}

    /**
     * Reports whether any ORDRUT row for piDiaSem already has a document, collection or incidence
     * recorded. While the quincena flag is set, QP rows are skipped when the tenth character of
     * getVarios is "0", and QI rows when the eleventh is "0". One marked row is enough to return
     * true.
     */
    private boolean HechoAlgo()
    {
    	boolean plEsta=false;
    	String sCadena = "SELECT fcOrdSwVis, fcOrdFreq FROM ORDRUT WHERE " +
				         "ORDRUT.fcOrdDiaSem = '"+ String.format(Locale.getDefault(), "%d",piDiaSem) + "' "+
    					 "ORDER BY ORDRUT.fcOrdDiaSem, ORDRUT.fcOrdTurno, ORDRUT.fiOrd_Ind ";
    	Cursor cCursor = db.rawQuery(sCadena, null);
		if (cCursor.moveToFirst()) {
			do {
				boolean plPasa=true;
	   		    // The quincena rule here repeats the one CargaRutero applies in daily mode, so
	   		    // rows that are hidden from view do not count as work done.
	   		    if (oGeneral.getVarios().substring(8, 9).trim().equals("1"))
	   		    {
		   		     if(oGeneral.getVarios().substring(9, 10).trim().equals("0"))
		   		     {
		   		    	 if(cCursor.getString(1).trim().equals("QP")) plPasa=false;
		   		     }
		   		     if (oGeneral.getVarios().substring(10, 11).trim().equals("0"))
		   		     {
		   		    	 if(cCursor.getString(1).trim().equals("QI")) plPasa=false;
		   		     }
	   		    }  	
	   		    if (plPasa)
	   		    {
			    	//Comprueba hecho algo
		    	    String pcSwVis = cCursor.getString(0);
		    	    if (pcSwVis.substring(0, 1).trim().equals("1")) plEsta=true; //Albaran
		    	    if (pcSwVis.substring(1, 2).trim().equals("1")) plEsta=true; //Cobro
		    	    if (pcSwVis.substring(2, 3).trim().equals("1")) plEsta=true; //Incidencia
	   		    }
	    	} while (cCursor.moveToNext());
    	}
		cCursor.close();
    	return plEsta;
    }
    
	/**
	 * On the first call it builds the label lists and adapters. In pcCliEnvio "1" mode it removes
	 * "Orden Visita", and in daily mode "3" it renames that label to "Visita diaria". On later
	 * calls it reattaches the same adapters and restores the positions that QueryOrden saved.
	 */
	private void CargaSpinner() {
		try {
			if (plCreando) {
				// *******  ORDEN
				ArrOrden.addAll(Arrays.asList(pcOrden));
				// Removing index 0 shifts the other labels down. QueryOrden compares by text, so
				// the sort it picks does not depend on position.
				if (pcCliEnvio.trim().equals("1"))
					ArrOrden.remove(0);
				else if(pcCliEnvio.trim().equals("3") && plVisDiaria)
					ArrOrden.set(0,"Visita diaria");
				OrdenAdapter = new ArrayAdapter<String>(getActivity(),R.layout.item_spventa, ArrOrden) ;
				OrdenAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spOrden.setAdapter(OrdenAdapter);
				// *******  FILTRO
				ArrAcota.addAll(Arrays.asList(pcAcota));
				AcotaAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_spventa, ArrAcota);
				AcotaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spAcota.setAdapter(AcotaAdapter);
				// The position is looked up by label so that the default still works if the list
				// order changes.
				spAcota.setSelection(AcotaAdapter.getPosition("Activ./No Visit."));
			} else {
				spOrden.setAdapter(OrdenAdapter);
				spAcota.setAdapter(AcotaAdapter);
				spOrden.setSelection(piPosOrdenSp);
				spAcota.setSelection(piPosAcotaSp);
			}
		} catch (Exception e) {
			Aviso("ERROR Cargando Spinner",e.getMessage());
		}
		// Runs even after an exception, so a failed first fill is never retried with the creation
		// branch.
		plCreando = false;
	}
	
    private void PantaINI()
    {
       // The search button is hidden in pcCliEnvio "1" mode, which has no next-visit pointer to
       // jump to.
       if (pcCliEnvio.trim().equals("1")) btnBuscar.setVisibility(View.GONE);

	   // The tenth and eleventh characters of getVarios decide whether QP and QI rows are shown
	   // while the quincena flag is set.
	   pcVerPar=oGeneral.getVarios().substring(9, 10).trim();
	   pcVerImpar=oGeneral.getVarios().substring(10, 11).trim();
		
	   CargaRutero();
	   Dibuja();
	   OcultaTeclado();
	   plINIPintado=true; //Este flag hace que no se ejecuten los Spinners ya que se lanza la carga dos veces    
    }

	/**
	 * Switches the header background between the two gradient drawables; a failure is shown as a
	 * toast.
	 */
	void PintaDOS(boolean lDos) {
		try {
			if (lDos) {
				lyCab.setBackground(getResources().getDrawable(R.drawable.degradado));
			} else {
				lyCab.setBackground(getResources().getDrawable(R.drawable.degradado_verde));
			}
		} catch (Exception e) {
			Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Reloads the lists without attaching a new adapter. The view changes only after a later
	 * Dibuja.
	 */
	public void Refresh(){
		CargaRutero();
	}

	public void OcultaTeclado(){
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = getActivity().getCurrentFocus();
		if(v != null) inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * Wires all the listeners. Exit either closes the screen or first folds the open group. Search
	 * jumps to the saved next client. The spinners reload the list. The list listeners keep at
	 * most one group open and turn taps and long presses into actions.
	 */
	public void Eventos() {
		btnSalir.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0) {
				// The screen closes only when nothing is open or selected. Otherwise the first
				// press just unchecks the row and collapses the group it belongs to.
				if (piVista == -1 && piPosRuta == -1 && piPosCli == -1) Salida();
				else {
					explv.setItemChecked(piIndex, false);
					if (piVista == -1) {
						explv.collapseGroup(piPosRuta);
					} else {
						explv.collapseGroup(piVista);
					}
					piPosRuta = -1;
					piPosCli = -1;
				}
			}
		});

		btnBuscar.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0) {

				boolean plCambiaAcota = spAcota.getSelectedItemPosition() != 0;
				spAcota.setSelection(0);

				if (!plINIPintado){
					CargaRutero();
					Dibuja();
					plINIPintado=plCambiaAcota;
				}
				else{
					plINIPintado=false;
				}

				// Visitar runs whatever the flag was, so the selection moves even when the list
				// was not reloaded here.
				Visitar();
			}
		});

		spAcota.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
			{
				// A reload happens only when no skip is pending and the fragment has been shown.
				// After setup, the group and child tapped earlier are reopened. When the call is
				// skipped, the else branch clears the flag, so exactly one event is consumed.
				if (!plINIPintado && plRuteroCargado)
				{
					piVista = -1;
					CargaRutero();
					Dibuja();
					if (!plCreando) {
						if(piPosRuta!=-1 && piPosCli!=-1) {
							explv.expandGroup(piPosRuta);
							explv.setSelectedChild(piPosRuta, piPosCli, true);
						}
					}
				}
				else plINIPintado=false; 					
			}
			public void onNothingSelected(AdapterView<?> parentView)
			{
				
			}
          });
      
		spOrden.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
			{
				// Unlike the filter listener, this one does not clear plINIPintado when it skips.
				if (!plINIPintado && plRuteroCargado)
				{
					piVista = -1;
					CargaRutero();
					Dibuja();
				}						
			}
			public void onNothingSelected(AdapterView<?> parentView)
			{
				
			}
          });
		
		// A long press on a client asks whether it should be the next visit. A long press on a
		// route header offers its map.
		explv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
           @Override
           public boolean onItemLongClick(AdapterView<?> parent, View arg1, int pos, long id)
           {
        	   long posicion = 0 ;
        	   final int groupPosition,childPosition,group_pos,child_pos;
        	   int piRuta=-1, piOrden=-1;
        	   String pcCodCli="", pcDiaSem=""; 
        	   // The group of the pressed row, whether a client or a route was pressed.
        	   final int iGrupoPulsado = ExpandableListView.getPackedPositionGroup(((ExpandableListView)parent).getExpandableListPosition(pos));

        	   // The row type comes from the packed id. The group and child indexes are then
        	   // decoded from the flat position that getExpandableListPosition returns.
        	   if(ExpandableListView.getPackedPositionType(id) == ExpandableListView.PACKED_POSITION_TYPE_CHILD)
        	   {
        		   ExpandableListView aList = (ExpandableListView)parent;
        		   aList.getExpandableListAdapter();
        		   ////////il valore contenente sia l'indice del gruppo che quello del figlio /////////////
        		   posicion = aList.getExpandableListPosition(pos);
        		   //////Ottengo l'indice del gruppo a cui corrisponde la posizione del figlio/////////
        		   group_pos = ExpandableListView.getPackedPositionGroup(posicion);
        		   /////Ottengo l'indice del figlio /////////
        		   child_pos = ExpandableListView.getPackedPositionChild(posicion);
        		   
        		   groupPosition=group_pos;
        		   childPosition=child_pos;

	               // A fresh adapter over lista_rutas is used only to read the fields of the
	               // pressed row.
	               AdaptadorRuta ad = new AdaptadorRuta(getActivity(),lista_rutas,plVisDiaria);
	               pcCodCli=ad.getCodCli(groupPosition, childPosition);
	               piRuta=ad.getiRuta(groupPosition, childPosition);
	               piOrden=ad.getOrdenVis(groupPosition, childPosition);
	               pcDiaSem=ad.getiDiaSem(groupPosition, childPosition);
	               long piIND=ad.getiIND(groupPosition, childPosition);
	           	   // Set before the dialog, so that onChildClick ignores the tap that follows and
	           	   // clears the flag.
	           	   plPulLarga=true;
	           	   // Blocks in DialogoAviso's nested loop until Yes or No is pressed, and plResul
	           	   // is read right after.
	           	   DialogoAviso("Orden de Visita", "", "¿Proximo cliente a visitar?", true);
	           	   if(plResul) {
					   // Non-daily modes "2" and "3" save the route and order as the next visit.
					   // Daily mode "3" also saves the weekday and the row index. In mode "1"
					   // nothing is saved, but the activity still finishes.
					   if((pcCliEnvio.trim().equals("2") || pcCliEnvio.trim().equals("3")) && !plVisDiaria)
						   gestorGEN.GrabaNextVisita("0", "0", "0", piRuta, piOrden);
					   if(pcCliEnvio.trim().equals("3") && plVisDiaria)
						   gestorGEN.GrabaNextVisitaDiaria("0", "0", "1", piRuta, piOrden,Integer.parseInt(pcDiaSem),(int)piIND);
					   getActivity().finish();
	           	   }
        	   }
        	   else if (!TestElementoRuta(iGrupoPulsado))
     		   {
     		       // Only reached when the pressed row's group is a valid index, that is when TestElementoRuta
     		       // returns false. The map is built from that group's clients.
     		       DialogoAviso("Mapa de la Ruta", "", "¿Desea ver el mapa de la ruta?", true);
     		       if (plResul) MostrarMapa(iGrupoPulsado);
     		   }
	            return true;
           }
      });

		// Keeps a single group open. Collapsing the previous one fires the collapse listener,
		// which sets piVista to -1 before it takes the new index.
		explv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
       {
           public void onGroupExpand(int iposition) 
           {   
        	   if (piVista != -1) explv.collapseGroup(piVista);
        	   piVista = iposition;	
           }
       });
		
		// Unchecks the selected row and records that no group is open.
		explv.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener()
       {
           public void onGroupCollapse(int groupPosition) 
           {   
        	   if (explv.isItemChecked(piIndex)) explv.setItemChecked(piIndex, false);		
        	   piVista = -1;		
           }
       });
		
		// A tap records the client's entry type through gestorGEN. It hands the client, address
		// number, route and visit order to the host, then calls Siguiente. Returning false leaves
		// the list's default handling in place.
		explv.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
       {
      	   @Override
           public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id)
           {
      		   try
      		   {
      			   if (!plPulLarga) 
      			   {	   
	      			   AdaptadorRuta ad = new AdaptadorRuta(getActivity(),lista_rutas,plVisDiaria);
	                   String pcCodCli=ad.getCodCli(groupPosition, childPosition);
	                   int piDE=ad.getDE(groupPosition, childPosition);
	                   int piRuta=ad.getRutaCod(groupPosition);
	                   int piOrden=ad.getOrdenVis(groupPosition, childPosition);
	                   piVista = -1;
	
	                   // Saved so that a filter change can reopen this group and select this
	                   // client again.
	                   piPosRuta = groupPosition;
	                   piPosCli = childPosition;
	
		               if (explv.isItemChecked(piIndex)) explv.setItemChecked(piIndex, false);		
		               // The checked state works on flat positions, so the group and child pair is
		               // packed and converted. Any row checked before is unchecked first.
		               piIndex=parent.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
		               parent.setItemChecked(piIndex, true);

		               gestorGEN.GrabaTipoEntrada("1", "0", "0", pcCodCli, piDE); // Graba tipo llamada (1)
					   // En la visita diaria se usa la ruta del dia del cliente
					   int piRutaAux = piRuta;
					   if(plVisDiaria){
						   piRutaAux = gestorORDRUTAS.RutaDiaria(pcCodCli, piDE, piDiaSem);
					   }
					   // In daily mode the route passed on is the one that RutaDiaria gives for
					   // this client and weekday, not the group's route code.
					   mllamar.ClienteRutero(pcCodCli, piDE, piRutaAux, piOrden);
					   mllamar.Siguiente();
      			   }
       		 	   else plPulLarga=false;
      		   }
      		   catch (Exception e)
      		   {
      			 Aviso("Posicionando", e.getMessage());
      		   }
      		   return false;
           }
       });
	}


   /**
    * Returns true when getChildrenCount throws for pos, meaning pos is not a valid group index.
    * Returns false when the group exists.
    */
   protected boolean TestElementoRuta(int pos) {
	   boolean plOk=true;
	   AdaptadorRuta aAdapRuta = new AdaptadorRuta(getActivity(),lista_rutas,plVisDiaria);
	   try{aAdapRuta.getChildrenCount(pos); plOk=false;} catch(Exception e){};
	   return plOk;
   }
   
   /**
    * Finds the group and child position of the next client saved in the General record, then
    * expands, selects and checks that row. Row counting must apply the same sort and visibility
    * rules as CargaRutero, or the computed child index points at the wrong client.
    */
   private void Visitar() {
	   
	   int piHemos=0, piGrupo=0, piFila=0;
	   
	   try{
		   // Non-daily mode. Groups are walked in list order. The route whose code equals PosRuta
		   // gives the group index, and the row whose order equals PosOrden gives the child index.
		   // Example: routes 3, 5 and 8 with PosRuta 5 and rows ordered 10, 20, 30 with PosOrden
		   // 30 give group 1, child 2.
		   if(pcCliEnvio.trim().equals("2") || (pcCliEnvio.trim().equals("3") && !plVisDiaria))
		   {
			   oGeneral = gestorGEN.leeGeneral();
		       if(oGeneral!=null) {
				 int piPosRutas = oGeneral.getPosRuta();
				 int piPosOrden = oGeneral.getPosOrden();
				 // A pointer of 0 and 0 means there is no saved next visit. The warning is shown,
				 // and the search then falls back to group 0, child 0.
				 if (piPosRutas == 0 && piPosOrden == 0) //Ya se ha visitado
				 {
					 Aviso("", "Orden de visita perdido");
				 }
				 for (Rutas oRutas : lista_rutas) {
					 if (piPosRutas == oRutas.getCod()) //Estamos ante la ruta de la BBDD
					 {
						 String sCadena = "SELECT ORDRUT.fiOrd_Ind, ORDRUT.fiOrdRuta, ORDRUT.fiOrdOrden, ORDRUT.fcOrdCli, ORDRUT.fiOrdDE, ORDRUT.fcOrdDias, " +
								 "ORDRUT.fcOrdFreq, ORDRUT.fcOrdDiaSem, ORDRUT.fcOrdTurno, ORDRUT.fcOrdSwVis, CLIENTES.fcCliNomFis, CLIENTES.fcCliNomCom " +
								 "FROM ORDRUT, CLIENTES  " +
								 "WHERE ORDRUT.fiOrdRuta = " + oRutas.getCod() + " " +
								 "AND ORDRUT.fcOrdCli = CLIENTES.fcCliCod " +
								 "AND ORDRUT.fiOrdDE = CLIENTES.fiCliDE " + QueryOrden();
						 Cursor cCursor = db.rawQuery(sCadena, null);
						 // Counts only rows that stay visible, so piHemos is the child index
						 // inside that group.
						 int piFilaRuta = 0;
						 if (cCursor.moveToFirst()) {
							 do {
								 // Rows that CargaRutero leaves out of the list are not counted.
								 if (plSoloCobro && !TienePCOB(cCursor.getString(3), cCursor.getInt(4))) continue;
								 if (piPosOrden == cCursor.getInt(2)) piHemos = piFilaRuta;
								 piFilaRuta++;
							 } while (cCursor.moveToNext());
						 }
						 cCursor.close();
						 // piFila cuenta las rutas recorridas: es el grupo a desplegar
						 piGrupo = piFila;
						 piFila = piFilaRuta;
					 }
					 piFila++;
				 }
			   }
			}
		   
		   // Daily mode has one weekday query shared by every group, so piGrupo stays 0 and only
		   // the child index is searched. A row matches only when route, order and index all equal
		   // the saved values.
		   if(pcCliEnvio.trim().equals("3") && plVisDiaria)
		   {
			   oGeneral = gestorGEN.leeGeneral();
			   
			   if (oGeneral != null)
		       {
		    	 int	piPosRutas = oGeneral.getPosRuta();
		     	 int piPosOrden = oGeneral.getPosOrden();
		     	 int piPosDia = oGeneral.getPosDia();
		     	 int piPosInd = oGeneral.getPosInd();
		     	 
		     	String pcOrden=QueryOrden();

					String sCadena="SELECT ORDRUT.fiOrd_Ind, ORDRUT.fiOrdRuta, ORDRUT.fiOrdOrden, ORDRUT.fcOrdCli, ORDRUT.fiOrdDE, ORDRUT.fcOrdDias, " +
							       "ORDRUT.fcOrdFreq, ORDRUT.fcOrdDiaSem, ORDRUT.fcOrdTurno, ORDRUT.fcOrdSwVis, CLIENTES.fcCliNomFis, CLIENTES.fcCliNomCom  " +
							       "FROM ORDRUT, CLIENTES  " +
							       "WHERE ORDRUT.fcOrdDiaSem = '"+String.format(Locale.getDefault(), "%d",piDiaSem)+"' " +
							       "AND ORDRUT.fcOrdCli = CLIENTES.fcCliCod " +
							       "AND ORDRUT.fiOrdDE = CLIENTES.fiCliDE " + pcOrden;
					Cursor cCursor = db.rawQuery(sCadena, null);
					// The counter restarts here because in daily mode it counts rows, not routes.
					piFila = 0;
			    	if( cCursor.moveToFirst() ){
			    		do {
			    			 // Rows that CargaRutero leaves out of the list are not counted.
			    			 boolean plVisible = true;
			    			 if (oGeneral.getVarios().substring(8, 9).trim().equals("1")) {
			    				 if (pcVerPar.trim().equals("0") && cCursor.getString(6).trim().equals("QP")) plVisible = false;
			    				 if (pcVerImpar.trim().equals("0") && cCursor.getString(6).trim().equals("QI")) plVisible = false;
			    			 }
			    			 if (plSoloCobro && !TienePCOB(cCursor.getString(3), cCursor.getInt(4))) plVisible = false;
			    			 if (!plVisible) continue;
			    			 if (piPosRutas==cCursor.getInt(1) && piPosOrden==cCursor.getInt(2) && piPosInd==cCursor.getInt(0)) 
			    				  piHemos=piFila;
			    			 piFila++;
						} while(cCursor.moveToNext() );
			    	}
					cCursor.close();
		       }
		   }
		   
		   // Both branches do the same thing. Uncheck the old row, collapse the group last tapped,
		   // expand the target group, select the child and check it.
		   if (pcCliEnvio.trim().equals("3") && plVisDiaria)
		   {
				   if (explv.isItemChecked(piIndex)) explv.setItemChecked(piIndex, false);		
				   explv.collapseGroup(piPosRuta);	
				   explv.expandGroup(piGrupo);
				   explv.setSelectedChild(piGrupo, piHemos, true);
				   piIndex=explv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(piGrupo, piHemos));
				   explv.setItemChecked(piIndex, true);
		   }
		   else {
			   if (explv.isItemChecked(piIndex)) explv.setItemChecked(piIndex, false);
			   explv.collapseGroup(piPosRuta);
			   explv.expandGroup(piGrupo);
			   explv.setSelectedChild(piGrupo, piHemos, true);
			   piIndex=explv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(piGrupo, piHemos));
			   explv.setItemChecked(piIndex, true);
		   }
	   }
	   catch (Exception e)
	   {
		 Aviso("Buscando Visitar", e.getMessage());
	   }
   }
   
   /**
    * Turns the sort spinner's label into an ORDER BY clause. It also stores both spinner positions
    * for CargaSpinner to restore. When the spinners do not exist yet, visit order is used.
    * Example: "Codigo" gives " ORDER BY  ORDRUT.fcOrdCli".
    */
   private String QueryOrden() {
	   String pcOrden="";
    	try
    	{
		    String pcSel="";
    		if (spOrden == null || spAcota == null)
		    {
		    	pcSel="Orden Visita";
		    }
		    else
		    {
		       pcSel = spOrden.getSelectedItem().toString().trim();
		       // This is the only place the spinner positions are saved, and each list load goes
		       // through it.
		       piPosOrdenSp=spOrden.getSelectedItemPosition();
		       piPosAcotaSp=spAcota.getSelectedItemPosition();
		    }
    		
    		if (!pcSel.trim().equals("Orden Visita"))
    		{
    			if (pcSel.trim().equals("Nombre Fiscal"))
	    			 pcOrden=" CLIENTES.fcCliNomFis"; //Nombre Fiscal
    			else if (pcSel.trim().equals("Nombre Comercial"))
	    			 pcOrden=" CLIENTES.fcCliNomCom"; //Nombre Comercial
    			else if(pcSel.trim().equals("Codigo"))
    			    pcOrden=" ORDRUT.fcOrdCli";
    		    else if(pcSel.trim().equals("Visita diaria"))
    				pcOrden=" ORDRUT.fcOrdDiaSem, ORDRUT.fcOrdTurno, ORDRUT.fiOrd_Ind";
    		}
    		else 
    			 pcOrden=" ORDRUT.fiOrdRuta, ORDRUT.fiOrdOrden";
    		
    		// The clause is added at the end of the client queries in CargaRutero and Visitar.
    		// Both take it from here, so they sort the same way.
    		pcOrden=" ORDER BY "+pcOrden;

    	}
    	catch (Exception e)
	    {
    		  Aviso("Cargando QueryOrden", e.getMessage());
    	}
    	return pcOrden;
   }
   
    /**
     * Reads RUTAS in route order. For each route it reads the joined ORDRUT and CLIENTES rows,
     * filters them, builds one OrdRutas each with status icons, incidence text and address, and
     * attaches them to the route. A route is added only when its query returns rows, so the group
     * indexes count only those routes.
     */
    public void CargaRutero(){

    	String pcOrden=QueryOrden();

      	lista_rutas = new ArrayList<Rutas>();
		lista_ordrutas  = new ArrayList<OrdRutas>();

		Cursor cCursor=null, cCursor1=null;
		try
		{
			//************** Rutas ************************************
			pcQuery="Select * FROM RUTAS ORDER BY fiRutOrd, fiRutCod";
		    // The RUTAS columns are read by position. Column 0 is the route code, 1 the order and
		    // 2 the name.
		    cCursor = db.rawQuery(pcQuery, null);
			if( cCursor.moveToFirst() ){
				do{
					//************** Orden de Rutas ************************************
					oRutas = new Rutas();
					oRutas.setCod(cCursor.getInt(0));
					oRutas.setOrd(cCursor.getInt(1));
					oRutas.setNom(cCursor.getString(2));
					int piFila = cCursor.getInt(0);
					// In daily mode the route code is not used. Every route runs the same weekday
					// query, so each group lists the day's clients from all routes.
					if(plVisDiaria) { // Para la diaria, clientes de todas las rutas
						pcQuery = "SELECT ORDRUT.fiOrd_Ind, ORDRUT.fiOrdRuta, ORDRUT.fiOrdOrden, ORDRUT.fcOrdCli, ORDRUT.fiOrdDE, ORDRUT.fcOrdDias, " +
								"ORDRUT.fcOrdFreq, ORDRUT.fcOrdDiaSem, ORDRUT.fcOrdTurno, ORDRUT.fcOrdSwVis, CLIENTES.fcCliNomFis, CLIENTES.fcCliNomCom, " +
								"CLIENTES.fcCliSig, CLIENTES.fcCliNum, CLIENTES.fcCliDom, CLIENTES.fcCliPob  " +
								"FROM ORDRUT, CLIENTES  " +
								"WHERE ORDRUT.fcOrdDiaSem = '" + String.format(Locale.getDefault(), "%d",piDiaSem) + "' " +
								"AND ORDRUT.fcOrdCli = CLIENTES.fcCliCod " +
								"AND ORDRUT.fiOrdDE = CLIENTES.fiCliDE " + pcOrden;
					}else {
						pcQuery = "SELECT ORDRUT.fiOrd_Ind, ORDRUT.fiOrdRuta, ORDRUT.fiOrdOrden, ORDRUT.fcOrdCli, ORDRUT.fiOrdDE, ORDRUT.fcOrdDias, " +
								"ORDRUT.fcOrdFreq, ORDRUT.fcOrdDiaSem, ORDRUT.fcOrdTurno, ORDRUT.fcOrdSwVis, CLIENTES.fcCliNomFis, CLIENTES.fcCliNomCom, " +
								"CLIENTES.fcCliSig, CLIENTES.fcCliNum, CLIENTES.fcCliDom, CLIENTES.fcCliPob FROM ORDRUT, CLIENTES  " +
								"WHERE ORDRUT.fiOrdRuta = " + piFila + " " +
								"AND ORDRUT.fcOrdCli = CLIENTES.fcCliCod " +
								"AND ORDRUT.fiOrdDE = CLIENTES.fiCliDE " + pcOrden;
					}
					lista_ordrutas.clear();
				    cCursor1 = db.rawQuery(pcQuery, null);
				    if( cCursor1.moveToFirst() ){
						do {
                            boolean plAdd=false;

    					    //**************** Filtro ******************************************
							String pcEstados = cCursor1.getString(9);
							// fcOrdSwVis must have at least five characters. A shorter value
							// throws inside substring, and the whole load stops at the catch
							// below.
							boolean lIncidencia = pcEstados.substring(2, 3).trim().equals("1");
							
						    String pcSel="";
				    		// When the filter spinner does not exist yet, the default "Activ./No
				    		// Visit." filter is used.
				    		if (spAcota == null)
						    {
						    	pcSel="Activ./No Visit.";
						    }
						    else
						    {
						       pcSel = spAcota.getSelectedItem().toString().trim();
						    }

							// Status characters 0, 1, 2 and 4 mark a visit. "Visitados" needs any
							// of them set, "No Visitados" none of them. "Activ./No Visit." also
							// needs the client to be active. "Solo Incidencias" needs character 2
							// without 0 or 1. The deposit, active and inactive filters query other
							// tables.
							if (pcSel.trim().equals("Reg.Depositos"))
							    plAdd=Regularizados(cCursor1.getString(3),cCursor1.getInt(4));
							else if (pcSel.trim().equals("Sin Reg.Depositos"))
								plAdd=NoRegularizados(cCursor1.getString(3),cCursor1.getInt(4));
							else if (pcSel.trim().equals("Activ./No Visit.")) {
								plAdd = !pcEstados.substring(0, 1).trim().equals("1") &&
										!pcEstados.substring(2, 3).trim().equals("1") &&
										!pcEstados.substring(1, 2).trim().equals("1") &&
										!pcEstados.substring(4, 5).trim().equals("1") &&
										CliActivos(cCursor1.getString(3), cCursor1.getInt(4));
							}
							else if (pcSel.trim().equals("Activos"))
                                plAdd = CliActivos(cCursor1.getString(3), cCursor1.getInt(4));
							else if (pcSel.trim().equals("Inactivos"))
								plAdd = CliInactivos(cCursor1.getString(3), cCursor1.getInt(4));
							else if (pcSel.trim().equals("Todos")) plAdd=true;
							else if (pcSel.trim().equals("Visitados"))
							{
								plAdd = pcEstados.substring(0, 1).trim().equals("1") ||
										pcEstados.substring(2, 3).trim().equals("1") ||
										pcEstados.substring(1, 2).trim().equals("1") ||
										pcEstados.substring(4, 5).trim().equals("1");
							}
							else if (pcSel.trim().equals("No Visitados"))
							{
								plAdd = !pcEstados.substring(0, 1).trim().equals("1") &&
										!pcEstados.substring(2, 3).trim().equals("1") &&
										!pcEstados.substring(1, 2).trim().equals("1") &&
										!pcEstados.substring(4, 5).trim().equals("1");
							}
							else if (pcSel.trim().equals("Solo Incidencias"))
							{
								plAdd = pcEstados.substring(2, 3).trim().equals("1") &&
										!pcEstados.substring(0, 1).trim().equals("1") &&
										!pcEstados.substring(1, 2).trim().equals("1");
							}
							else if (pcSel.trim().equals("Cobros Recogidos"))
							{
								plAdd = pcEstados.substring(1, 2).trim().equals("1");
							}
							else if (pcSel.trim().equals("Solo Documentos"))
							{
								plAdd = pcEstados.substring(0, 1).trim().equals("1");
							}

					    	 //**************** Quincenar ******************************************
							if (plAdd)
							{	 
							  // The QP and QI rules are applied only in daily mode, and only while
							  // the quincena flag is set.
							  if (oGeneral.getVarios().substring(8, 9).trim().equals("1")) //Quincenando
							  {
							     if(pcVerPar.trim().equals("0") && plVisDiaria) {
							    	 if(cCursor1.getString(6).trim().equals("QP")) plAdd=false;
							     }
								 
								 if(pcVerImpar.trim().equals("0") && plVisDiaria) {
							    	 if(cCursor1.getString(6).trim().equals("QI")) plAdd=false;
							     }
							  }  	
							}
							
							if (plAdd)
								//**************** Queda: añade *****************************
							{
								//***************** Establecer Iconos ****************
								String pcSwVisRepa=pcEstados;
								// The status is rebuilt to five characters. The first three are
								// kept, character 3 becomes the pending-collection flag and
								// character 4 the printed-order flag. Example: "10100" with
								// collections pending and no printed order becomes "10110".
								if (TienePCOB(cCursor1.getString(3),cCursor1.getInt(4))) 
									pcSwVisRepa=pcSwVisRepa.substring(0,3)+"1";
								else
									pcSwVisRepa=pcSwVisRepa.substring(0,3)+"0";
								
								if (TienePedIMP(cCursor1.getString(3),cCursor1.getInt(4))) 
									pcSwVisRepa=pcSwVisRepa.substring(0,4)+"1";
								else
									pcSwVisRepa=pcSwVisRepa.substring(0,4)+"0";

								//*****************************************
								String pcNomInc="";
								// Incidence text is looked up only when status character 2 is "1";
								// otherwise it stays empty.
								if (lIncidencia)
								{
									pcNomInc= TextoInc(cCursor1.getString(3),cCursor1.getInt(4));
								}
								
								//************** Panel ************************************
								oOrdRutas = new OrdRutas();
								// Result columns by position: 0 index, 1 route, 2 order, 3 client,
								// 4 address number, 5 to 8 days, frequency, weekday and shift, 9
								// status, 10 and 11 names, 12 to 15 prefix, number, street and
								// town.
								oOrdRutas.setiInd(cCursor1.getInt(0));
								oOrdRutas.setiCodRuta(cCursor1.getInt(1));
								oOrdRutas.setiOrd(cCursor1.getInt(2));
								oOrdRutas.setcCli(cCursor1.getString(3));
								oOrdRutas.setiDE(cCursor1.getInt(4));
								oOrdRutas.setcNomF(cCursor1.getString(10));
								oOrdRutas.setcNomC(cCursor1.getString(11));
								oOrdRutas.setcDias(cCursor1.getString(5));
								oOrdRutas.setcFreq(cCursor1.getString(6));
								oOrdRutas.setcDiaSem(cCursor1.getString(7));
								oOrdRutas.setcTurno(cCursor1.getString(8));
								oOrdRutas.setcSWVis(pcSwVisRepa);
								oOrdRutas.setcNomInc(pcNomInc);
								//*******************************************************
								//************** Busca Dirección de Envío ****************
								oEntrega=gestorENT.lee(cCursor1.getString(3),String.valueOf(cCursor1.getInt(4)));
								String pcSigla="",pcDomicilio="", pcPoblacion="";
								if(oEntrega!=null)
								{
									pcSigla=oEntrega.getSigla().trim();
									pcDomicilio=oEntrega.getDomicilio().toString().trim() + "," + oEntrega.getNumero().toString().trim();
									pcPoblacion=oEntrega.getPobla();
								}
								else
								{ 
					    			    pcSigla=cCursor1.getString(12);
										if (!pcSigla.trim().equals("")) 
											pcDomicilio=cCursor1.getString(12).trim()+"/"+cCursor1.getString(14).trim();
										else
											pcDomicilio=cCursor1.getString(14).trim();
										if (!cCursor1.getString(13).trim().equals("")) pcDomicilio=pcDomicilio+","+cCursor1.getString(13).trim();
										pcPoblacion= cCursor1.getString(15);
								}
								oOrdRutas.setcDir(pcDomicilio);
								oOrdRutas.setcPob(pcPoblacion);
  							    //*********************************************
								//Solo Cobros
								if (plSoloCobro)
								{
									// In collect-only mode a row is kept only when the rebuilt
									// status shows pending collections.
									if (pcSwVisRepa.substring(3,4).trim().equals("1")) 
									{
										lista_ordrutas.add(oOrdRutas);
									}
								}
								else
									lista_ordrutas.add(oOrdRutas);
							}
						}while(cCursor1.moveToNext() );
						
		           		// The route is added even when every client was filtered out, so it still
		           		// appears as a group with no children.
		           		oRutas.setArrOrdRuta(lista_ordrutas);

						lista_rutas.add(oRutas);
				    }
					cCursor1.close();
					lista_ordrutas= new ArrayList<OrdRutas>();
				} while(cCursor.moveToNext() );
			}
			cCursor.close();
		}catch (Exception e){
			// Both cursors are closed, and the lists keep whatever was built before the error.
			if (cCursor != null) cCursor.close();
			if (cCursor1 != null) cCursor1.close();
			Aviso("Cargando Rutero(II)", e.getMessage());
		}
    }
    
    /**
     * Returns the incidence text for a client and address. Rows are read in date order and each
     * one overwrites the result, taking its comment when that is not blank and the incidence name
     * otherwise. So the latest row decides the text.
     */
    private String TextoInc(String pcCliente, int pcDireccion)
    {
    	String pcNomInc="";
    	String sCadena = "Select Auditoria.fiAudCodigo, Auditoria.fcAudCom, Incidencias.fcIncNombre "+
    					 "FROM Auditoria, Incidencias "+
    	   			     "WHERE  Auditoria.fiAudCodigo = Incidencias.fiIncCod  "+
    	   			     "AND Auditoria.fcAudCliente = ? " +
    	   			     "AND Auditoria.fiAudDirecc = " + pcDireccion + "  " +
    	   			     "ORDER BY Auditoria.fcAudFecha";
    	    Cursor cCursor = db.rawQuery(sCadena, new String[] { String.valueOf(pcCliente) });
    	   try{ 	
    		    if(cCursor.moveToFirst())
    		    {
    		   		do
        			{
    			       pcNomInc=cCursor.getString(2); //***** Texto
   				       String pcText = cCursor.getString(1);
   				       if (!pcText.trim().equals(""))   pcNomInc=pcText;
   				 	} while( cCursor.moveToNext() );
    		   }
    		   cCursor.close();
    	   }catch (Exception e){cCursor.close();}
	       return pcNomInc;
    }
    
    /**
     * Counts Pcob documents for the client only when the first character of the agent's COB is
     * "1". When the fourth character is "1", the count is limited to the agent code from General.
     * Otherwise, or when the count is 0, it returns false.
     */
    private boolean TienePCOB(String pcCliente,int piDireccion ){
		boolean esta=false;
		//************* Test Base de Datos Abierta *********************************
		if(db==null || !db.isOpen()) AbrirBD(); // Por si se ha cerrado
        //*************Comprueba si tiene pendientes de cobro ************************
		int piNumError=0;
        if (oAgente.getCOB().substring(0, 1).equals("1"))
	    {
      	   int piPediAge=0;
	       String pcCadena="";
	    	 
		   if (oAgente.getCOB().substring(3, 4).equals("1"))
		   {   
		      piPediAge=oGeneral.getAge(); 
		      pcCadena= "SELECT COUNT(fcPcoDocum) "
   	                 +"FROM Pcob "
   	                 +"WHERE Pcob.fcPcoCod = ? "  
   	                 +"AND Pcob.fiPcoAge = " + String.format(Locale.getDefault(), "%d",piPediAge);
		   }
		   else
		   {
		     pcCadena= "SELECT COUNT(fcPcoDocum) "
   	                 +"FROM Pcob "
	                 +"WHERE Pcob.fcPcoCod = ?";
		   }
	
		   Cursor cCursorPCOB = db.rawQuery(pcCadena, new String[] { String.valueOf(pcCliente) });
		   if( cCursorPCOB.moveToFirst() ){
			  do{
			     piNumError=cCursorPCOB.getInt(0);
			  }while(cCursorPCOB.moveToNext() );
		   }
		   cCursorPCOB.close();
	   }       
       if(piNumError!=0) esta=true;
       return esta;
	}
    
    /**
     * True when PedImpCab has at least one row for the trimmed client code and this address
     * number. Both sides are trimmed, so padding in the stored code does not stop a match.
     */
    private boolean TienePedIMP(String pcCliente,int piDireccion ){
		boolean esta=false;
        //*************Comprueba si tiene pedidos impresos  ************************
		 String pcCadena="";
	        pcCadena= "Select COUNT(fcPicPed) "
  	                 +"FROM PedImpCab "
  	                 +"WHERE TRIM(fcPicCliente) = ? " 
  	                 +"AND fiPicDE = " + piDireccion;

		Cursor cCursorPCOB = db.rawQuery(pcCadena, new String[] { pcCliente.trim() });
		if( cCursorPCOB.moveToFirst() ){
		  do{
			 if (cCursorPCOB.getInt(0)>0) esta=true;
		  }while(cCursorPCOB.moveToNext() );
		}
		cCursorPCOB.close();
        return esta;
	}

   /**
    * True when the client has at least one deposit that is regularized, not sent and has an
    * article. The address number is written as three digits, so 7 becomes 007.
    */
   private boolean Regularizados( String pcCliente, int piDireccion  ) {
	        //************* Test Base de Datos Abierta ********************************
		    if(db==null || !db.isOpen()) AbrirBD(); // Por si se ha cerrado
			boolean plRegul=true;

			// *******************Recupera cabeceras ************:
			String pcCad = "SELECT COUNT(fiDepRegularizado) FROM DepoCli "+
					       "WHERE fcDepCli = ? AND fiDepDE = "+
					       String.format(Locale.getDefault(), "%03d",piDireccion)+" AND fiDepRegularizado = 1  AND fiDepEnviado = 0  AND DepoCli.fcDepArt <> '' ";
							  
			Cursor dsDet = db.rawQuery(pcCad, new String[] { String.valueOf(pcCliente) });
			int piNum=0;
			if (dsDet.moveToFirst()){
	            do {
	            	 piNum=dsDet.getInt(0);
		           } while(dsDet.moveToNext() );
			}
			dsDet.close();
	        if(piNum==0) plRegul=false;
			
			return plRegul;   
   }   
   
   /**
    * True when the client has at least one deposit with an article that is not regularized. A NULL
    * flag counts as not regularized.
    */
   private boolean NoRegularizados( String pcCliente, int piDireccion  ) {

	        //************* Test Base de Datos Abierta ********************************
		    if(db==null || !db.isOpen()) AbrirBD(); // Por si se ha cerrado
		    boolean plNoRegul=true;
		    
			// *******************Recupera cabeceras ************:
			String pcCad = "SELECT COUNT(fcDepCli) FROM DepoCli "+
				           "WHERE fcDepCli = ? AND fiDepDE = "+
				           String.format(Locale.getDefault(), "%03d",piDireccion)+" AND (fiDepRegularizado <> 1 OR fiDepRegularizado is null) AND DepoCli.fcDepArt <> '' ";
							  
			Cursor dsDet = db.rawQuery(pcCad, new String[] { String.valueOf(pcCliente) });
			int piNum=0;
			if (dsDet.moveToFirst()){
	            do {
	            	 piNum=dsDet.getInt(0);
		           } while(dsDet.moveToNext() );
			}
			dsDet.close();
	        if(piNum==0) plNoRegul=false;

			return plNoRegul;   
   }   
   
   /**
    * True when the client row at this address has situation '1'. CliInactivos below is the same
    * check for '0', so a row with any other value passes neither.
    */
   private boolean CliActivos(String pcCliente, int piDireccion  ) {
		//************* Test Base de Datos Abierta ********************************
		if(db==null || !db.isOpen()) AbrirBD(); // Por si se ha cerrado
		boolean plActivo=true;
		
	    // ************* Activos *********************
	    String pcCad = "SELECT COUNT(fcCliSitu) FROM CLIENTES "+
	    		       "WHERE fcCliCod = ? AND fiCliDE = "+String.format(Locale.getDefault(), "%03d",piDireccion)+" AND fcCliSitu = '1'";
	    Cursor dsDet = db.rawQuery(pcCad, new String[] { String.valueOf(pcCliente) });
		int piNum=0;
		if (dsDet.moveToFirst()){
            do {
            	 piNum=dsDet.getInt(0);
	           } while(dsDet.moveToNext() );
		}
		dsDet.close();
        if(piNum==0) plActivo=false;
        
        return plActivo;
    }
   
   private boolean CliInactivos(String pcCliente, int piDireccion  ) {
		//************* Test Base de Datos Abierta ********************************
		if(db==null || !db.isOpen()) AbrirBD(); // Por si se ha cerrado
		boolean plInactivo=true;
		
	    // ************* Inactivos *********************
	    String pcCad = "SELECT COUNT(fcCliSitu) FROM CLIENTES "+
	    		       "WHERE fcCliCod = ? AND fiCliDE = "+String.format(Locale.getDefault(), "%03d",piDireccion)+" AND fcCliSitu = '0'";
	    Cursor dsDet = db.rawQuery(pcCad, new String[] { String.valueOf(pcCliente) });
		int piNum=0;
		if (dsDet.moveToFirst()){
            do {
            	 piNum=dsDet.getInt(0);
	           } while(dsDet.moveToNext() );
		}
		dsDet.close();
        if(piNum==0) plInactivo=false;
        
        return plInactivo;
    }

    /**
     * Attaches a new adapter over lista_rutas. If a group was open, piVista is cleared before it
     * is re-expanded. The expand listener then has nothing old to collapse and sets piVista back.
     */
    private void Dibuja() {
    	
    	AdaptadorRuta aAdapRuta = new AdaptadorRuta(getActivity(),lista_rutas,plVisDiaria);
    	
			explv.setAdapter(aAdapRuta);
			if (piVista != -1)
			{
				int piAux=piVista;
				piVista=-1;
				explv.expandGroup(piAux);
				explv.setSelectedGroup(piAux);
			}
    }
    
    /**
     * Collects the address, name and coordinates of every client in one route and opens
     * FrmMapaRuta with them as four parallel string lists. Each list gets an entry for a client
     * only when an address could be built, so an index refers to the same client in all four
     * lists.
     */
    public void MostrarMapa(int piNumeroRuta)
	{
    	Intent intent = new Intent(getActivity(), FrmMapaRuta.class);
    	int i=0;
    	
    	 try
    	 {
    		 	String pcCodeCliente="";
    		 	int	piDE=0;
    		 	
    		 	// CargaUbicacion
    		 	AdaptadorRuta aAdapRuta = new AdaptadorRuta(getActivity(),lista_rutas,plVisDiaria);
    		 	
                // Voy a crear el ArrayList que voy a pasar al otro Intent
                ArrayList<String> ubicaciones = new ArrayList<String>();
                ArrayList<String> NombresClientes = new ArrayList<String>();
                ArrayList<String> Latitudes = new ArrayList<String>();
                ArrayList<String> Longitudes = new ArrayList<String>();
              //recorrer los clientes de la ruta seleccionada
               
               //Añadir clientes al ArrayList
                
                int piFinal=aAdapRuta.getChildrenCount(piNumeroRuta);
                // With no clients, the loop is skipped and the map still opens with empty lists.
                if (piFinal>0) //Si hay clientes en la ruta
                {
                	do
                	{
                		pcCodeCliente=aAdapRuta.getCodCli(piNumeroRuta, i);
                		piDE=aAdapRuta.getDE(piNumeroRuta,i);
                		
                		// If several rows match, the last one read wins. Coordinates are read as
                		// float and turned into text.
                		String sCadena = " Select fcCliSig, fcCliDom, fcCliNum, fcCliPob, fcCliProv, fcCliCodPos, fcCliNomCom,  fdGPSLatFis, fdGPSLonFis "+
    					 				 " FROM Clientes "+
    	   			     				 " WHERE fcCliCod = ? AND fiCliDE = " + piDE;
                   		Cursor cCursor = db.rawQuery(sCadena, new String[] { String.valueOf(pcCodeCliente) });
                   		String pCliSig="", pcCliDom="", pcCliNum="", pcCliPoblacion="", pCliProv="", pcCliCodPos="", NombreCliente = "",longitud = "",latitud = "";
                   		if (cCursor.moveToFirst()){
	            			do {
	            				pcCliDom = cCursor.getString(cCursor.getColumnIndex("fcCliDom")).trim(); 
	            				pCliSig = cCursor.getString(cCursor.getColumnIndex("fcCliSig")).trim();              			
	            				pcCliNum = cCursor.getString(cCursor.getColumnIndex("fcCliNum")).trim();
	            				pcCliPoblacion = cCursor.getString(cCursor.getColumnIndex("fcCliPob")).trim();
	            			    pCliProv = cCursor.getString(cCursor.getColumnIndex("fcCliProv")).trim(); 
	            				pcCliCodPos = cCursor.getString(cCursor.getColumnIndex("fcCliCodPos")).trim();
	            				NombreCliente = cCursor.getString(cCursor.getColumnIndex("fcCliNomCom")).trim();
	            				latitud = String.valueOf(cCursor.getFloat(cCursor.getColumnIndex("fdGPSLatFis"))).trim();
	            				longitud = String.valueOf(cCursor.getFloat(cCursor.getColumnIndex("fdGPSLonFis"))).trim();
			           		} while(cCursor.moveToNext() );
    		   			}
			    		else
			    		{
			    			pCliSig="";
            				pcCliDom="";
            				pcCliNum="";
            				pcCliPoblacion="";
            			    pCliProv=""; 
            				pcCliCodPos="";
            				NombreCliente = "";
            				latitud = "";
            				longitud = "";
			    		}
                   		cCursor.close();
                   		
                   		// Dirección de entrega alternativa
                   		sCadena = " Select Entrega.fcETSig, Entrega.fcETDom, Entrega.fcETNum, Entrega.fcETPob, "+
                   				  " Entrega.fcETPos, Entrega.fcETPrv, Clientes.fdGPSLatEnt, Clientes.fdGPSLonEnt " +
                   				  " FROM Entrega INNER JOIN Clientes on Clientes.fcCliCod = Entrega.fcETCod  "+
                   				  " WHERE Entrega.fcETCod = ? AND Entrega.fiETDE = " + piDE;
                   		// The delivery address is joined to the client only by code. Its
                   		// coordinates come from the client's delivery GPS columns.
                   		cCursor = db.rawQuery(sCadena, new String[] { String.valueOf(pcCodeCliente) });
                   		String pcETSig="", pcETDom="", pcETNum="", pcETPob="", pcETPos="",pcETPrv="", pcETLat="", pcETLon="";
                   		
                   		if (cCursor.moveToFirst()){
	            			do {
	            				pcETDom = cCursor.getString(cCursor.getColumnIndex("fcETDom")).trim(); 
	            				pcETSig = cCursor.getString(cCursor.getColumnIndex("fcETSig")).trim();              			
	            				pcETNum = cCursor.getString(cCursor.getColumnIndex("fcETNum")).trim();
	            				pcETPob = cCursor.getString(cCursor.getColumnIndex("fcETPob")).trim();
	            				pcETPos = cCursor.getString(cCursor.getColumnIndex("fcETPos")).trim(); 
	            				pcETPrv = cCursor.getString(cCursor.getColumnIndex("fcETPrv")).trim();
	            				pcETLat = String.valueOf(cCursor.getFloat(cCursor.getColumnIndex("fdGPSLatEnt"))).trim();
	            				pcETLon = String.valueOf(cCursor.getFloat(cCursor.getColumnIndex("fdGPSLonEnt"))).trim();
		           			} while(cCursor.moveToNext() );
    		   			}
			    		else
			    		{
			    			pcETDom="";
            				pcETSig="";
            				pcETNum="";
            				pcETPob="";
            				pcETPos=""; 
            				pcETPrv="";
            				pcETLat = "";
            				pcETLon = "";
			    		}
	            		cCursor.close();
	            		
	            		String Ubicacion = "";
	            		// A delivery street takes priority, along with its coordinates. Without
	            		// one the client street is used. If that is blank too, the client is left
	            		// out. Example format: "C Mayor 5,Town,Province,ESPAÑA 28001".
	            		if (pcETDom.trim().equals(""))
	            		{
	            			if (!pcCliDom.trim().equals(""))
	            			{
	            				Ubicacion=pCliSig + " " + pcCliDom+ " "+ pcCliNum+","+ pcCliPoblacion+","+ pCliProv+",ESPAÑA "+ pcCliCodPos;
	            			}
	            			else
	            			{
	            				Ubicacion="";
	            				latitud = "";
	            				longitud = "";
	            			}
	            		}
	            		else
	            		{
	            			Ubicacion= pcETSig+ " " +pcETDom+ " "+pcETNum+","+ pcETPob+","+ pcETPrv+",ESPAÑA "+ pcETPos ;
	            			latitud = pcETLat;
	            			longitud = pcETLon;
	            		}
	            		
	            		if (!Ubicacion.trim().equals("")) //Para no introducir Vacios
	            		{
	            			ubicaciones.add(Ubicacion);
	            			NombresClientes.add(NombreCliente);
	            			Latitudes.add(latitud);
	            			Longitudes.add(longitud);
	            		}

                      i++;
                      
                	}while (i<piFinal);
                }
                // The extras keys are the names the map screen receives the four lists under.
                Bundle bundle = new Bundle();
                // Pones como extra el ArrayList en el Bundle
                bundle.putStringArrayList("LocGPS", ubicaciones);
                bundle.putStringArrayList("NomClien", NombresClientes);
                bundle.putStringArrayList("GPSLatitud", Latitudes);
                bundle.putStringArrayList("GPSLongitud", Longitudes);

                // Finalmente, pones el Bundle en el Intent
                intent.putExtras(bundle);
      	        startActivity(intent);
      	        
    	 }catch (Exception e)
	     {
	    	 Aviso("ERROR MostrarMapa", e.getMessage());
	     } 	   
	}
    
    /**
     * Reloads, redraws and reopens the group that was open before.
     */
    public void Regenerar(){
    	CargaRutero();
		Dibuja();
		int piAux=piVista;
		piVista=-1;
		if (piAux != -1) explv.expandGroup(piAux);
    }

    //************** BD *******************************************************************

	public boolean AbrirBD()
	{
		// Builds a new GestorBD and opens it for writing. Any failure is shown as a toast and
		// reported as false, which onCreateView treats as no database.
		try
		{
			myBDAdapter = new GestorBD(getActivity());
			db = myBDAdapter.getWritableDatabase();
			return true;
		}
		catch (Exception e)
		{
			Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
			return false;
		}
	}

	/**
	 * Records entry type 0 before closing db and its helper, because the write needs the open
	 * database. Then it finishes the host activity.
	 */
	private void Salida() {
		gestorGEN.GrabaTipoEntrada("0", "0", "0", "", 0); // Graba tipo llamada (0)
		if(db!=null) db.close();
		myBDAdapter.close();
		getActivity().finish();
	}
    
    /**
     * All helpers share db, so this must run after AbrirBD has succeeded.
     */
    private void CargaGestores() {
		gestorGEN= new GestorGeneral(db);
		gestorAGE= new GestorAgente(db);
		gestorORDRUTAS = new GestorOrdRutas(db);
		gestorENT = new GestorEntrega(db);
	}

	/**
	 * False when reading fails or returns no record. onCreateView then stops setup.
	 */
	private boolean CargaGenerales() {

		try
		{
			oGeneral = gestorGEN.leeGeneral();
		}
		catch (Exception e)
		{
			Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
			return false;
		}
		
		if(oGeneral!=null) return true; else return false;
	}
	
	/**
	 * Uses the agent code from oGeneral, so CargaGenerales must have succeeded first.
	 */
	private boolean CargaAgente() {

		try
		{
			oAgente = gestorAGE.leeAgente(oGeneral.getAge());
		}
		catch (Exception e)
		{
			Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
			return false;
		}
		
		if(oAgente!=null) return true; else return false;
	}

	
    //***********************************************************************************************************
    
	private void CerrarActivity(String cMensa) {
	    // piFoco is set to 999, so pressing Aceptar on this message finishes the activity through
	    // PonerFoco.
	    Aviso("",cMensa);
		piFoco=999; //Rutero	
	}
	
	/**
	 * Shows a modal message with one Aceptar button. A blank title is replaced with the fixed
	 * default title.
	 */
	public void Aviso(String cTitu, String cMensaje) {
		// Creo el Dialog Builder con el constructor
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		if (cTitu.trim().equals(""))
			builder.setTitle("Teradroid (Empresa Demo)");
        else
        	builder.setTitle(cTitu);
		
		builder.setMessage(cMensaje);
		
		// The dialog cannot be cancelled, so PonerFoco runs only when Aceptar is pressed.
		builder.setCancelable(false);
		builder.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
				  public void onClick(DialogInterface dialog, int id) {
						  dialog.cancel();
						  dialog.dismiss();
						  PonerFoco();
				  }
			  });
		final AlertDialog alert = builder.create();
		alert.show();
     }
	
	private void PonerFoco() {
		if (piFoco==999) getActivity().finish();
	}

	/**
	 * Shows a Yes/No dialog. With lYesNo true the call does not return until a button is pressed:
	 * it enters Looper.loop, each button posts to the handler, and the handler throws, ending the
	 * nested loop. The answer is left in plResul.
	 */
	public void DialogoAviso(String cTitu, String cMensaje, String cMensaje2, boolean lYesNo) {
		if (lYesNo)
		{
			handler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// The exception thrown here is what breaks out of the nested Looper.loop
					// below, where it is caught.
					throw new RuntimeException();
				}
			});
		}
		customDialog = new Dialog(getActivity(),R.style.Theme_Dialog_Translucent);
		 
	    customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    customDialog.setCancelable(false);
	    customDialog.setContentView(R.layout.dialogo_comun);
		
	    TextView text = (TextView) customDialog.findViewById(R.id.tvTitulo);
	    text.setText(cTitu);
	    
	    text = (TextView) customDialog.findViewById(R.id.tvMsj1);
	    text.setText(cMensaje);
	    
	    text = (TextView) customDialog.findViewById(R.id.tvMsj2);
	    text.setText(cMensaje2);

	    LinearLayout layout = (LinearLayout) customDialog.findViewById(R.id.lyBtYN);
	    LinearLayout layout2 = (LinearLayout) customDialog.findViewById(R.id.lyBtAcep);
		
	    text = (TextView) customDialog.findViewById(R.id.tvMsj1);
	    text.setText(cMensaje);
		
	    layout.setVisibility(View.VISIBLE);
	    layout2.setVisibility(View.GONE);
	    
	    Button btn = (Button) customDialog.findViewById(R.id.btNo);
	    btn.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
	    		plResul=false;
	    		// plResul is set before the message is sent, so the value is ready when the caller
	    		// resumes after the loop.
	    		handler.sendMessage(handler.obtainMessage());
	    		customDialog.dismiss();
	    	}
	    });
		
	   btn = (Button) customDialog.findViewById(R.id.btSi);
	   btn.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			
	    		plResul=true;
	    		handler.sendMessage(handler.obtainMessage());
	    		customDialog.dismiss();
	    	}
	    });
	
	  customDialog.show();
		
	  if (lYesNo)
	  {
		  try
		  {
		     // Runs the main thread's message queue in place until the handler throws. Events keep
		     // being handled while the caller waits.
		     Looper.loop(); //Loop in the message queue
		  }
		  catch (RuntimeException e2){}
	  }
	
   }

   /**
    * Contract for the host activity. ClienteRutero receives the client code, address number, route
    * code and visit order, and Siguiente is called right after it.
    */
   public interface PasaParam {
	   void ClienteRutero(String cClienteRutero, int iDE, int iCodRut, int iOrdVis);
	   void Siguiente();
   }
	
   public void onBackPressed(){}
    
   /**
    * Parses the General work date as dd/MM/yyyy and returns its Calendar weekday, for example 2
    * for a Monday and 1 for a Sunday. A java.text.ParseException from parse is not caught here and
    * goes to the caller, which uses 1 instead.
    */
   private int DiaSemana() throws ParseException
   {
	   int piDiaSemana=1;
	   SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
       int day;
       String Date;
       Date date;
       Calendar calendar;
       try {          
           Date=oGeneral.getFecWork();
           date = sdf.parse(Date);

           // Getting the Calendar of the date
           calendar = Calendar.getInstance();
           calendar.setTime(date);

           // java.util.Calendar.DAY_OF_WEEK
           day = calendar.get(Calendar.DAY_OF_WEEK);
           // Calendar.DAY_OF_WEEK counts from Sunday as 1 to Saturday as 7, and ORDRUT.fcOrdDiaSem
           // is compared with this number as text.
           piDiaSemana=day;
       } catch (android.net.ParseException e) {
           e.printStackTrace();
           // Used only for android.net.ParseException, which is a different type from the one
           // parse throws.
           piDiaSemana=2;
       }
       return piDiaSemana;
   }
}
