/*
 * Shows the articles of type '4' that the given client does not yet hold in deposit for the
 * received DE value, and returns the one the user picks to the calling screen. onCreate opens the
 * database, builds the managers, loads the general settings and then the agent, and only after
 * that wires the list click and fills the list. Tapping a row copies its values into fields and
 * opens a quantity dialog. Confirming puts the code, presentation, description and entered
 * quantity in the result intent and finishes. Any failure in the startup chain shows an alert that
 * closes the screen when accepted.
 */
package velvonex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import velvonex.adapters.DepoCliAdapter;
import velvonex.bbdd.GestorAgente;
import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorGeneral;
import velvonex.beans.Agente;
import velvonex.beans.DepoCli;
import velvonex.beans.General;
import velvonex.beans.MdShared;

public class FrmDepoCliConsuArt extends Activity {

	// VARIABLES DE DATOS
	private GestorBD myBDAdapter;
	private GestorGeneral gestorGEN;
	private GestorAgente gestorAGE;
	private SQLiteDatabase db;
	/**
	 * Reused cursor; Depositos closes it once the list has been built.
	 */
	private Cursor rdr;
	private String cQuery;
	private	General oGeneral;
	private	Agente oAgente;
	private	DepoCli oDepoCli;
	/**
	 * Decimal places for quantities and prices, filled by CargaGenerales; they must be set before
	 * Depositos builds the rows and before the dialog formats values.
	 */
	private int piDeciCan;
	private int piDeciPre;
	private String pcCodCli;
	private String pcNomF;
	private int piDE;
	/**
	 * Values of the tapped row, set in the list click handler and read by DialogPegar and its Yes
	 * button.
	 */
	private String pcArt;
	private int piPress;
	private String pcDes;
	private float pdCan;
	private float pdCanAnt;
	private final ArrayList<DepoCli> Lista_depo = new ArrayList<DepoCli>();
	
	// VARIABLES DE PANTALLA
	private TextView tv1;
	private TextView tv2;	
	private ListView lvDep;
	private Button btnSalir, btnPlus, btnReguTodo, btnInsertar;

	// COMPONENTES PARA EL CUADRO DE DIALOGO
	private Dialog customDialog = null;
	/**
	 * Guards the list click: it is true while no quantity dialog is open, so a second tap cannot
	 * stack dialogs. The No button sets it back to true.
	 */
	private boolean plSiDialogo=true;
	/**
	 * When true, accepting an Aviso alert also finishes the activity; every startup failure branch
	 * sets it before calling Aviso.
	 */
	private boolean plSalirAviso=false;
	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_depocli);
		
		tv1=(TextView)findViewById(R.id.textView26);
		tv2=(TextView)findViewById(R.id.textView27);
		lvDep = (ListView)findViewById(R.id.listView1);
		btnPlus = (Button)findViewById(R.id.btnPlus);
		btnReguTodo = (Button)findViewById(R.id.btnregu);
		btnInsertar = (Button)findViewById(R.id.btninsertar);
		// This screen only picks an article, so the add and regularize buttons are hidden.
		btnPlus.setVisibility(View.GONE);
		btnReguTodo.setVisibility(View.GONE);
		btnInsertar.setVisibility(View.GONE);
				
		btnSalir=(Button)findViewById(R.id.btnSalir);
		btnSalir.setOnClickListener(new Button.OnClickListener() { 
    		public void onClick(View v){
    			finish();
    		}			
    	});	
		
		// RECUPERAR DATOS DE LA VENTANA ANTERIOR
		Bundle extras = getIntent().getExtras();
		pcCodCli = extras.getString("Cliente");	
		piDE = extras.getInt("DE");

		pcNomF="";
		
		tv1.setText("Articulos de Deposito");
		tv2.setText(pcNomF);
		
    	// Each step depends on the one before: the managers need db, the agent lookup needs
    	// oGeneral.getAge(), and the list needs the decimals from the general settings. If
    	// CargaGestores failed, gestorGEN stays null, so CargaGenerales throws, catches it and
    	// returns false.
    	if (AbrirBD()==true){
    		CargaGestores();

    		if (CargaGenerales()==true){
    			
    			if (CargaAgente()==true){
    				eventos();
    				Depositos();

    			}else{
    				plSalirAviso=true;
    				Aviso("Error cargando Agente","Agente "+oGeneral.getAge()+" no encontrado.");
    			}	
    			
        	}else{
        		plSalirAviso=true;
        		Aviso("Error cargando general","");
        	}
    		
    	}else{
    		plSalirAviso=true;
    		Aviso("No existe Base de Datos","");
    	}

	}
	
  	public void eventos(){
  		lvDep.setOnItemClickListener(
  			new AdapterView.OnItemClickListener() {                      
  				public void onItemClick(AdapterView<?> av, View v, int position, long id) {
  					// A tap is ignored while a dialog is open; the flag is cleared only after
  					// DialogPegar has built and shown the dialog.
  					if (plSiDialogo){
	                    DepoCliAdapter adaptador = (DepoCliAdapter) av.getAdapter();
  						pcArt = adaptador.getArt(position);
  						piPress = adaptador.getPress(position);
  						pcDes = adaptador.getDescripcion(position);
  						pdCan = adaptador.getCantidad(position);
  						pdCanAnt = adaptador.getCantidadAnt(position);
  						DialogPegar();
  						plSiDialogo=false;
  					}
  				}              
  			}); 
  	}
  	
	public void DialogPegar(){
	     
		// The dialog is not cancelable, so only its Yes or No button can close it.
		customDialog = new Dialog(this,R.style.Theme_Dialog_Translucent);     
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    customDialog.setCancelable(false);
	    customDialog.setContentView(R.layout.dialogo_depocliregula);

	    TextView tvMensa = (TextView) customDialog.findViewById(R.id.tvMensa);
	    TextView tvTitu = (TextView) customDialog.findViewById(R.id.tvTitu);	    
	    final EditText etCan = (EditText) customDialog.findViewById(R.id.etCan);

	    etCan.setOnFocusChangeListener(new EditText.OnFocusChangeListener(){
   		 public void onFocusChange(View v, boolean hasFocus)      {
            if(hasFocus) {
               etCan.setRawInputType(Configuration.KEYBOARD_12KEY);
            }	               
   		 }
	    });

	    // Read-only field that shows the row's previous quantity next to the editable one.
	    final EditText etCanAnt = (EditText) customDialog.findViewById(R.id.etCanAnt);
	    etCanAnt.setEnabled(false);
	    
    	// Both quantities are formatted with the quantity decimals from the general settings.
    	etCan.setText(MdShared.fFormataVer(pdCan, piDeciCan)); 
	    etCanAnt.setText(MdShared.fFormataVer(pdCanAnt, piDeciCan));    	

	    tvTitu.setText(pcDes);

	    tvMensa.setText("¿Regularizamos el depósito?");
	    
	    final Button noButton = (Button) customDialog.findViewById(R.id.btNo);		    
	    noButton.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
				plSiDialogo=true;
		    	customDialog.dismiss();
		    }
		});
	    final Button siButton = (Button) customDialog.findViewById(R.id.btSi);		        
	    siButton.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {

		    	// The typed text replaces pdCan; a comma decimal separator is accepted, and
		    	// unparsable input becomes 0.
		    	pdCan=StringTofloat(etCan.getText().toString().trim());

		    	Intent intent = new Intent(); 
		    	intent.putExtra("codigo", pcArt);
				intent.putExtra("prese", piPress);
				intent.putExtra("nombre", pcDes);
				intent.putExtra("cantidad", pdCan);
				OcultaTeclado();
				setResult(RESULT_OK, intent); 
				finish();
		    }
		});
	    // Asks for the keyboard before the dialog appears; VerTeclado does nothing when the
	    // activity has no focused view.
	    VerTeclado();
	    customDialog.show();
	}	
  	
  	private void Depositos(){  		
		// Lists articles of type '4', with their default image if there is one. It excludes any
		// article whose code and presentation, joined as text (code "A1" with presentation 2 gives
		// "A12"), match a deposit row of this client and DE. The literal zeros fill the quantity
		// and other numeric columns read into each DepoCli.
		cQuery="SELECT ARTICULOS.fcArtCodigo, ARTICULOS.fiArtPrese, ARTICULOS.fcArtDes, 0, 0, ARTIMG.fcArtImgFich, 0, 0 " +
				"FROM ARTICULOS LEFT OUTER JOIN ARTIMG ON  " +
				"ARTICULOS.fcArtCodigo = ARTIMG.fcArtImgCod and  " +
				"ARTICULOS.fiArtPrese = ARTIMG.fiArtImgPrese AND  "+
				"ARTIMG.fcArtImgPredet=1 " +
				"where ARTICULOS.fcArtTipArt = '4' and " +
				"(ARTICULOS.fcArtCodigo || ARTICULOS.fiArtPrese) not in ( " + 
				"select (depocli.fcDepArt || depocli.fiDepPress) from depocli WHERE Depocli.fcDepCli = ? AND DepoCli.fiDepDE = " + piDE + ")";

  		// Only the client code is bound as a parameter; piDE is an int written into the query
  		// text.
  		rdr = db.rawQuery(cQuery, new String[] { String.valueOf(pcCodCli) });
  		
		Lista_depo.clear();
		// An empty result leaves the list empty, and an adapter is still set.
		if (rdr.moveToFirst()){
			 do {
				 oDepoCli = new DepoCli(rdr.getString(0), rdr.getInt(1), rdr.getString(2), 
						 rdr.getFloat(3), rdr.getFloat(4), 
						 rdr.getString(5), piDeciCan, piDeciPre, rdr.getFloat(6), rdr.getInt(7));
				 Lista_depo.add(oDepoCli);
				 
				 
			 } while(rdr.moveToNext());	 
		}
		rdr.close();
		
		lvDep.setTextFilterEnabled(true);
 		DepoCliAdapter adapter = new DepoCliAdapter(this, Lista_depo);
 		lvDep.setAdapter(adapter);
  		
  	}

  	@Override
  	protected void onDestroy() {
  		// The database is closed before the helper that opened it.
  		if (db != null) db.close();
  		if (myBDAdapter != null) myBDAdapter.close();
  		super.onDestroy();
  	}

  	public boolean AbrirBD(){
		try{
	    	myBDAdapter = new GestorBD(this);
			db = myBDAdapter.getWritableDatabase();	
			return true;
		}
    	catch (Exception e){
    		Toast.makeText(this,e.getMessage(),Toast.LENGTH_LONG).show();
    		return false;
    	}  		
    }
  	
  	private void CargaGestores() {
		try	{
			gestorGEN = new GestorGeneral(db);
			gestorAGE = new GestorAgente(db);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), ""+ e, Toast.LENGTH_SHORT).show();
		}
	}
  	
	private boolean CargaGenerales() {
		try	{
			oGeneral = gestorGEN.leeGeneral();
			if (oGeneral != null){
				piDeciCan = oGeneral.getDeciCan();
				piDeciPre = oGeneral.getDeciPre();
				return true;
			}
			else return false;			
		} 
		catch (Exception e){
			Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
			return false;
		}
	}  	

	private boolean CargaAgente() {
		try	{
			oAgente = gestorAGE.leeAgente(oGeneral.getAge());
			return oAgente != null;
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			return false;
		}
	}  
	
	public void Aviso(String cTitu, String cMensaje) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// A blank title falls back to a fixed default title.
		if (cTitu.trim().equals("")) builder.setTitle("Teradroid (Empresa)");
		else builder.setTitle(cTitu);
		builder.setMessage(cMensaje);
		builder.setCancelable(false);
		builder.setNeutralButton ("Aceptar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				dialog.dismiss();
				// Closes the screen only for the startup failures that set plSalirAviso.
				if (plSalirAviso) finish();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private float StringTofloat (String cValor){
		try { 
			// Accepts either a comma or a point as the decimal separator, so "3,5" gives 3.5;
			// anything unparsable, including empty text, returns 0.
			float dValor= Float.parseFloat(cValor.trim().replace(",","."));		
			return dValor;
			} catch (NumberFormatException n) {
			return 0;
			} 
	}	 
	
    public void VerTeclado(){
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View view = this.getCurrentFocus();
		if (view != null) {
			imm.toggleSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
		}
    }	
    
    private void OcultaTeclado(){
    	// Keeps the keyboard hidden for the window, then hides it from the focused view if there
    	// is one, before the activity finishes.
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// CUANDO ABRE LA VENTANA, QUE NO SURJA EL TECLADO
		InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	    View view = this.getCurrentFocus();
		if (view != null) {
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
    }      
}
