/*
 * Shows one customer's deposit rows for a given DE value in a list and lets the user regularize
 * them, either all at once or one row at a time with a new quantity. The rows come from the
 * DepoCli table, joined to each article's default image. onCreate reads the Intent extras and
 * opens the writable SQLite database. It then builds the Gestor helpers on that database and loads
 * the General record and its agent. Only then does it call Depositos to fill the list and
 * LeeRegula to decide whether the regularize-all button is shown. New articles are picked in
 * FrmDepoCliConsuArt and come back through onActivityResult. Row taps open DialogPegar, but only
 * when the Modificar extra is true. db, oGeneral, the decimal counts and the selected-row fields
 * are shared state that must be set before those paths run.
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
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import velvonex.adapters.DepoCliAdapter;
import velvonex.bbdd.GestorAgente;
import velvonex.bbdd.GestorArt;
import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorDepoCli;
import velvonex.bbdd.GestorGeneral;
import velvonex.beans.Agente;
import velvonex.beans.Articulo;
import velvonex.beans.DepoCli;
import velvonex.beans.General;
import velvonex.beans.MdShared;

public class FrmDepoCli extends Activity {
    
    /**
     * Opened by AbrirBD and closed in onDestroy; every query and every Gestor helper works on this
     * one connection.
     */
    private SQLiteDatabase db;                  //--Base de datos SQLite
    private GestorBD myBDAdapter;
    private GestorArt gestorART;
	private GestorGeneral gestorGEN;
    private GestorAgente gestorAGE;
    private GestorDepoCli gestorDepoCli;

    /**
     * Filled by CargaGenerales; supplies the decimal counts and the agent code written into every
     * regularization update.
     */
    private General		   oGeneral;
    private Articulo		oArticulo;
    private DepoCli 		oDepoCli;
    private Agente			oAgente;

	private Button btnSalir; 
    private Button btnReguTodo; 
    private Button btnInsertar;
    private Button btnPlus;
	
	private TextView tv1,tv2;
    private ListView lvDep;
    private Cursor rdr;

    /**
     * piDeciCan and piDeciPre are copied from General and passed to each DepoCli; piPress, pdCan
     * and pdCanAnt hold the tapped row for DialogPegar.
     */
    private int piPress,piDE,piDeciCan,piDeciPre;
    private float pdCan,pdCanAnt;

    private String pcCodCli;
    private String pcNomF;
    private String pcFecha;
    /**
     * The first four come from the FrmDepoCliConsuArt result; pcArt and pcDes come from the tapped
     * list row.
     */
    private String pcCodArt,pcPrese,pcNomArt,pcCantArt,pcArt,pcDes;

    /**
     * Request code sent with startActivityForResult and matched again in onActivityResult.
     */
    private final int icodResp = 1;

    /**
     * Cleared and refilled on every Depositos call, then handed to a fresh adapter.
     */
    private final ArrayList<DepoCli> Lista_depo = new ArrayList<>();
	private String cQuery;
	private boolean plModificar;

    private Dialog customDialog = null;
    /**
     * Toggled by Plus; when true, Depositos only lists rows with fiDepRegularizado = 1.
     */
    private boolean plResum = false;
    /**
     * Set to false while DialogPegar is open, so further taps on rows do not stack more dialogs;
     * both dialog buttons set it back to true.
     */
    private boolean plSiDialogo = true;

    @Override
    protected void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        setContentView(R.layout.pantalla_depocli);

        tv1 = (TextView)findViewById(R.id.textView26);
        tv2 = (TextView)findViewById(R.id.textView27);

        lvDep = (ListView)findViewById(R.id.listView1);

        btnSalir = (Button)findViewById(R.id.btnSalir);
        btnSalir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }            
        });

        // getExtras must not be null here, since its keys are read directly.
        Bundle extras = getIntent().getExtras(); 
        pcCodCli = extras.getString("Cliente");
        piDE= extras.getInt("DE");
        pcNomF= extras.getString("NomF");
        plModificar = extras.getBoolean("Modificar");

		tv1.setText("Depositos cliente");
		tv2.setText(pcNomF);

        btnPlus = (Button)findViewById(R.id.btnPlus);
        btnPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Plus();
            }
        });
		
		btnReguTodo = (Button)findViewById(R.id.btnregu);
        // Starts hidden; LeeRegula shows it only when unregularized rows exist for this customer
        // and DE.
        btnReguTodo.setVisibility(View.GONE);
		btnReguTodo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				RegularTodo();
			}
		});

		btnInsertar = (Button)findViewById(R.id.btninsertar);
		btnInsertar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				InsertarArtDepo();
			}
		});

        // Each step depends on the one before it; any failure shows DialogoInven, whose single
        // Aceptar button closes the activity.
        if (AbrirBD()) {
        	
        	CargaGestores();

            // pcFecha is today's date as day/month/four-digit year and is stamped into fcDepFecMov
            // by every regularization.
            SimpleDateFormat simpledateformat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            Date date = new Date();
            pcFecha=simpledateformat.format(date);

        	if (CargaGenerales()) {
        		if (CargaAgente()){
        			// Without Modificar no row listener is installed, so the list cannot be edited
        			// by tapping.
        			if (plModificar) {
                        eventos(); // evento para pegar
                    }
        			Depositos();
                    LeeRegula();
                }else {
        			DialogoInven("Error cargando Agente","Agente " + oGeneral.getAge() + " no encontrado.","",false,false,true);
        		}
        	}else {
                DialogoInven("Error cargando general","","",false,false,true);
        	}
        }else {
        	DialogoInven("No existe Base de Datos","","",false,false,true);
        }
    }

    @Override
    protected void onDestroy() {
        // db stays null if AbrirBD failed, hence the null check before closing.
        if (db != null && db.isOpen()) {
            db.close();
        }
        super.onDestroy();
    }

	protected void InsertarArtDepo() {
        try {
            // The child screen receives the customer, DE and the quantity decimals; its answer
            // returns with request code icodResp.
            Intent i2 = new Intent(this, FrmDepoCliConsuArt.class);

            i2.putExtra("Cliente", pcCodCli);
            i2.putExtra("DE",piDE);
            i2.putExtra("decican",oGeneral.getDeciCan());

            startActivityForResult(i2,icodResp);
        } catch (Exception e){
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reopens the database in case it was closed while the child activity ran.
        if (!db.isOpen()) {
            AbrirBD();
        }
        if (requestCode == icodResp) {
            if (resultCode == RESULT_OK) {

                // All four extras are read through toString, so the child must set every one of
                // them on RESULT_OK.
                pcCodArt=data.getExtras().get("codigo").toString();
                pcPrese=data.getExtras().get("prese").toString();
                pcNomArt=data.getExtras().get("nombre").toString();
                pcCantArt=data.getExtras().get("cantidad").toString();
                // The presentation value goes into leeArt's second parameter; a missing article
                // only shows a notice and writes nothing.
                if (leeArt(pcCodArt, pcPrese)) {
                    if (TestArticulo()) {
                        Depositos();
                        LeeRegula();
                    }
                }else {
                    Aviso("" , "Artículo inexistente");
                }
            }
        }
    }

    /**
     * Hides the keyboard, then calls GrabaNuevo with the customer, DE, article, presentation and
     * name. The quantity goes through StringTofloat, and the call also passes pcFecha and the
     * agent code. BorrarDepo follows for the same customer and DE. If pcPrese is not an integer,
     * Integer.parseInt throws; the catch shows a toast and returns false, so the caller skips the
     * list refresh.
     */
    private boolean TestArticulo() {
        try{
            OcultaTeclado();

            gestorDepoCli.GrabaNuevo(pcCodCli, piDE,pcCodArt,Integer.parseInt(pcPrese), pcNomArt,StringTofloat(pcCantArt),0,0,1,pcFecha,0,oGeneral.getAge(),0);
            gestorDepoCli.BorrarDepo(pcCodCli,piDE);

            LeeRegula();
            return true;
			
		}
		catch (Exception e){
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
			return false;
		}
	}

    /**
     * Walks every unregularized row of this customer and DE. For each one it sets the flag to 1
     * and copies the current quantity (column 6 of Select *) into both fdDepCan and fdDepCanAnt,
     * with negative values clamped to zero. It also stamps the date and agent and clears
     * fiDepInventario. Example: a stored -3 becomes 0 in both columns, and a stored 4.5 stays 4.5
     * in both.
     */
    private void RegularTodo() {
		try{
			String lcQuery="Select * From DepoCli where fcDepCli = '"+ cSql(pcCodCli)+"' AND fiDepDE = "+piDE+" and fiDepRegularizado = 0 ";
            Cursor rdr = db.rawQuery(lcQuery, null);
            if (rdr.moveToFirst()) {
                do{
                    float CANTDepo = rdr.getFloat(6);
                    if (CANTDepo<0) CANTDepo=0;

                    // Column indexes 1 to 4 of Select * are taken as customer, DE, article and
                    // presentation, so this key depends on the DepoCli column order.
                    lcQuery="UPDATE DepoCli SET fiDepRegularizado = 1 , fdDepCanAnt = " + CANTDepo  + ", fcDepFecMov = '" + pcFecha + "', fiDepAgente = " +oGeneral.getAge() +", fdDepCan = " +  CANTDepo +" , fiDepInventario = 0 WHERE fcDepCli = '" + cSql(rdr.getString(1)) + "'" + " and fiDepDE = " + rdr.getInt(2) + " and  fcDepArt = '" + cSql(rdr.getString(3)) + "'" + " and fiDepPress = " + rdr.getInt(4);
                    db.execSQL(lcQuery);

                    // The confirmation dialog only appears for a row whose article code is empty;
                    // Depositos never lists such rows.
                    if (rdr.getString(3).equals("")){
                        DialogoInven("Regularizado", "Regularizacion realizada","",false,false,true);
                    }

                }while (rdr.moveToNext());
            }

            rdr.close();

			Depositos();
            // After the loop no matching row is left unregularized, so the button is hidden
            // without querying again.
            btnReguTodo.setVisibility(View.GONE);
			
		}
		catch (Exception e){
			Aviso("","Error al regularizar");
		}
	}

    /**
     * Only checks whether any unregularized row exists, through moveToFirst, and sets the button
     * visibility from that; it then reloads the list.
     */
    private void LeeRegula() {
		try{

            String lcQuery="Select * From DepoCli where fcDepCli = '"+ cSql(pcCodCli)+"' AND fiDepDE = "+piDE+" and fiDepRegularizado = 0 ";
            Cursor rdr = db.rawQuery(lcQuery, null);
            if (rdr.moveToFirst()){
                btnReguTodo.setVisibility(View.VISIBLE);
            }else {
                btnReguTodo.setVisibility(View.GONE);
            }

			rdr.close();
			Depositos();
			
		}
		catch (Exception e){
			Aviso("","Error al regularizar");
		}
	}

    /**
     * Flips the list between all rows and regularized-only rows, swaps the button drawable to
     * match the new state, and reloads the list.
     */
    private void Plus() {
        if(!plResum){
            plResum=true;
            btnPlus.setBackground( getResources().getDrawable(R.drawable.efecto_desglosar));
        }else{
            plResum=false;
            btnPlus.setBackground( getResources().getDrawable(R.drawable.efecto_agrupar));
        }
        Depositos();
    }

    public void eventos() {

        lvDep.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,long id) {
                if (plSiDialogo){
                    // Copies the tapped row's values from the adapter by position into fields,
                    // because DialogPegar and its Si handler read them from there.
                    final DepoCliAdapter adapter = (DepoCliAdapter) arg0.getAdapter();
                    pcArt = adapter.getArt(position);
                    piPress = adapter.getPress(position);
                    pcDes = adapter.getDescripcion(position);
                    pdCan = adapter.getCantidad(position);
                    pdCanAnt = adapter.getCantidadAnt(position);

                    DialogPegar();
                    plSiDialogo = false;

                }
            }
        });
    }

    public void DialogPegar() {

        // Non-cancelable dialog: it is only closed through its No or Si buttons, both of which
        // reset plSiDialogo.
        customDialog	= new Dialog(this, R.style.Theme_Dialog_Translucent);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        customDialog.setCancelable(false);
        customDialog.setContentView(R.layout.dialogo_depocliregula);

        TextView tvMensa = (TextView)customDialog.findViewById(R.id.tvMensa);
        final TextView tvTitu = (TextView)customDialog.findViewById(R.id.tvTitu);

        final EditText etCan= (EditText) customDialog.findViewById(R.id.etCan);
        etCan.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean hasFocus) {
                if (hasFocus) {
                    // Switches the field to a 12-key raw input type while it has focus.
                    etCan.setRawInputType(Configuration.KEYBOARD_12KEY);
                }
            }
        });

        // The previous quantity is shown for reference only and cannot be edited.
        final EditText etCanAnt= (EditText) customDialog.findViewById(R.id.etCanAnt);
        etCanAnt.setEnabled(false);

        // Both values are formatted with the General quantity decimal count through
        // MdShared.fFormataVer.
        etCan.setText(MdShared.fFormataVer(pdCan,piDeciCan));
        etCanAnt.setText(MdShared.fFormataVer(pdCanAnt,piDeciCan));


        tvTitu.setText(pcDes);
        tvMensa.setText("¿Regularizamos el depósito?");

        Button btNo = (Button) customDialog.findViewById(R.id.btNo);
        btNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                plSiDialogo=true;
                customDialog.dismiss();
            }
        });

        Button btSi = (Button) customDialog.findViewById(R.id.btSi);
        btSi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Before the new quantity is written, the current fdDepCan is copied into
                // fdDepCanAnt for the matching row whose flag is 0 or NULL. This keeps the prior
                // value. DE and presentation are zero-padded to three digits, for example 7
                // becomes 007.
                cQuery = "UPDATE DepoCli SET fdDepCanAnt = fdDepCan  " +
                        " WHERE fcDepCli = '" + cSql(pcCodCli) + "'" +
                        " AND fiDepDE = " + String.format(Locale.getDefault(), "%03d", piDE) +
                        " AND fcDepArt = '" + cSql(pcArt)  + "'" +
                        " AND fiDepPress = " + String.format(Locale.getDefault(), "%03d",piPress) +
                        " AND (fiDepRegularizado = 0 OR fiDepRegularizado IS NULL) ";

                db.execSQL(cQuery);

                // Empty or unparsable text becomes 0, so a blank field writes a zero quantity.
                float CANTDepo = StringTofloat(etCan.getText().toString().trim());

                //Cantidad con punto decimal para fdDepCan
                String DecimalCan = String.format(Locale.getDefault(), "%.2f", CANTDepo).replace(",",".");
                // Rounds to two decimals before the separator swap; in a comma locale, 3.456
                // formats as 3,46 and is written as 3.46. This update also sets the flag, date and
                // agent, and it has no condition on the existing flag.
                cQuery = "UPDATE DepoCli SET fdDepCan = " + DecimalCan +
                        ", fiDepRegularizado = 1 , fcDepFecMov = '" + pcFecha +
                        "', fiDepAgente = " +oGeneral.getAge()+ ", fiDepInventario = 0 " +
                        " WHERE fcDepCli = '" + cSql(pcCodCli) + "'" +
                        " AND fiDepDE = " + String.format(Locale.getDefault(), "%03d", piDE) +
                        " AND fcDepArt = '" + cSql(pcArt)  + "'" +
                        " AND fiDepPress = '" + String.format(Locale.getDefault(), "%03d",piPress)+ "'" ;

                db.execSQL(cQuery);

                // Hides the keyboard and reloads the list before the dialog closes and taps are
                // allowed again.
                OcultaTeclado();
                Depositos();
                plSiDialogo=true;
                customDialog.dismiss();
            }
        });

        // Only acts when the activity has a focused view at this point.
        VerTeclado();
        customDialog.show();
    }

    private void Depositos() {
        // Column order here must match the DepoCli constructor arguments below. The LEFT OUTER
        // JOIN keeps rows with no default image, in which case column 5 is null. Rows with an
        // empty article code are excluded.
        cQuery="SELECT DepoCli.fcDepArt, DepoCli.fiDepPress, DepoCli.fcDepNom, DepoCli.fdDepCan, " +
                "DepoCli.fdDepFia, ARTIMG.fcArtImgFich , DepoCli.fdDepCanAnt, DepoCli.fiDepRegularizado " +
                "FROM DepoCli " +
                "LEFT OUTER JOIN ARTIMG ON DepoCli.fcDepArt = ARTIMG.fcArtImgCod " +
                "and DepoCli.fiDepPress = ARTIMG.fiArtImgPrese " +
                "AND ARTIMG.fcArtImgPredet=1 " +
                "WHERE Depocli.fcDepCli = '" + cSql(pcCodCli) + "' " +
                "AND DepoCli.fiDepDE = " + piDE + " " +
                "AND DepoCli.fcDepArt <> '' ";
        if (plResum){
            cQuery=cQuery+" AND DepoCli.fiDepRegularizado = 1";
        }

        rdr = db.rawQuery(cQuery,null);
        Lista_depo.clear();

        if (rdr.moveToFirst()) {
            do{
                // The arguments are article, presentation, name, quantity, fdDepFia, image file,
                // the two decimal counts, the previous quantity and the regularized flag.
                oDepoCli=new DepoCli(rdr.getString(0),rdr.getInt(1),rdr.getString(2),rdr.getFloat(3),
                        rdr.getFloat(4),rdr.getString(5),piDeciCan,piDeciPre,rdr.getFloat(6),rdr.getInt(7));

                Lista_depo.add(oDepoCli);
            }while(rdr.moveToNext());
        }

        rdr.close();

        // A new adapter is built on every reload, so row positions always match Lista_depo as just
        // refilled.
        lvDep.setTextFilterEnabled(true);
        DepoCliAdapter dar = new DepoCliAdapter(this, Lista_depo);
        lvDep.setAdapter(dar);
    }

    /**
     * Opens the database through GestorBD in writable mode; any failure is shown as a toast and
     * reported as false, which makes onCreate show the error dialog.
     */
    public boolean AbrirBD(){
        try{

        	myBDAdapter = new GestorBD(this); 

        	db = myBDAdapter.getWritableDatabase();
            return true;

		}
		catch(Exception SQLException){
			Toast.makeText(this, SQLException.getMessage(), Toast.LENGTH_LONG).show();
			return false;
		}
	}	

	/**
	 * All four helpers share db; a failure here is only toasted, and the null helper then makes
	 * the next load step fail inside its own catch.
	 */
	private void CargaGestores() {
		try {

			gestorGEN = new GestorGeneral(db);
            gestorAGE = new GestorAgente(db);
            gestorART = new GestorArt(db);
            gestorDepoCli = new GestorDepoCli(db);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "" + e, Toast.LENGTH_SHORT).show();
		}
	}

    /**
     * Copies the quantity and price decimal counts from General; returns false when no General
     * record is returned or reading it throws.
     */
    private boolean CargaGenerales(){
        try{

        	oGeneral = gestorGEN.leeGeneral();
			if (oGeneral!=null ){
				piDeciCan=oGeneral.getDeciCan();
                piDeciPre=oGeneral.getDeciPre();
        	    return true;	
			}else {
				return false;	
			}
			
		}
		catch (Exception e){
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			return false;
		}
	}

    /**
     * Looks up the agent whose code is stored in General; returns true only when it is found.
     */
    private boolean CargaAgente(){
        try{
        	
        	oAgente=gestorAGE.leeAgente(oGeneral.getAge());
			return oAgente!=null;

		}
		catch (Exception e){
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			return false;
		}
	}

    /**
     * cDE carries the presentation string passed by onActivityResult; a null article or an
     * exception both return false.
     */
    private boolean leeArt(String cCodigo,String cDE) {
		try{

			oArticulo = gestorART.leeArt(cCodigo,cDE, true);
			return oArticulo!=null;

		}
		catch (Exception e){
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
			return false;
		}
	}

    /**
     * cTitu must not be null because it is trimmed; a blank or whitespace-only title is replaced
     * by the fixed default title.
     */
    public void Aviso(String cTitu,String cMensaje){
        AlertDialog.Builder dialogo1 = new AlertDialog.Builder(this);
        if (cTitu.trim().equals("")){
        	dialogo1.setTitle("Teradroid (Ejemplo)");
		}else {
			dialogo1.setTitle(cTitu);
		}
        dialogo1.setMessage(cMensaje);
        dialogo1.setCancelable(false);
        dialogo1.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogo1, int id) {
                dialogo1.cancel();
                dialogo1.dismiss();
            }
        });
        dialogo1.create().show();
    }

    //Escapa las comillas simples de un valor literal SQL
    private static String cSql(String cValor){
        // String.valueOf turns null into the text null; each quote is doubled, so D'AGUA becomes
        // D''AGUA.
        return String.valueOf(cValor).replace("'","''");
    }
	
	/**
	 * Trims the text and accepts a comma as the decimal mark, so " 2,5 " gives 2.5 and "abc" gives
	 * 0. A null argument is not caught by the NumberFormatException handler.
	 */
	private float StringTofloat(String cValor){
        float nValor = 0;
        try{
            cValor=cValor.trim();
            cValor=cValor.replace(",","."); //Coma por div decimal
            nValor = Float.parseFloat(cValor);
        }catch(NumberFormatException e){
            nValor=0;
        }
        return nValor;
    }

    /**
     * Same conversion as StringTofloat, with the same results for the same inputs.
     */
    private float StringToFloat(String cValor){
        float nValor = 0;
        try{
            cValor=cValor.trim();
            cValor=cValor.replace(",","."); //Coma por div decimal
            nValor = Float.parseFloat(cValor);
        }catch(NumberFormatException e){
            nValor=0;
        }
        return nValor;
    }
    
    /**
     * Force-shows the soft keyboard for the focused view's window and does nothing when no view
     * has focus.
     */
    public void VerTeclado(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View vFoco = this.getCurrentFocus();
        if (vFoco != null) {
            imm.toggleSoftInputFromWindow(vFoco.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        }
    }
    
    /**
     * Sets the window to keep the keyboard hidden from now on, then hides it for the focused view
     * if there is one.
     */
    private void OcultaTeclado() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View vFoco = this.getCurrentFocus();
        if (vFoco != null) {
            imm.hideSoftInputFromWindow(vFoco.getWindowToken(), 0);
        }
    }

    /**
     * Replaces customDialog with a green, non-cancelable message dialog. When lYesNo is false it
     * shows a single Aceptar button; when true it shows a Cancelar and Aceptar pair, both of which
     * only dismiss the dialog.
     */
    public void DialogoInven(String cTitu, String cMensaje, String cMensaje2, boolean lYesNo, boolean lParada, final boolean lSalida){

        customDialog	= new Dialog(this, R.style.Theme_Dialog_Translucent);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        customDialog.setCancelable(false);
        customDialog.setContentView(R.layout.dialogo_comun);

        TextView tvTitulo = (TextView)customDialog.findViewById(R.id.tvTitulo);
        tvTitulo.setText(cTitu);

        TextView tvMsj1 = (TextView)customDialog.findViewById(R.id.tvMsj1);
        tvMsj1.setText(cMensaje);

        TextView tvMsj2= (TextView)customDialog.findViewById(R.id.tvMsj2);
        tvMsj2.setText(cMensaje2);

        LinearLayout myLayout = (LinearLayout)customDialog.findViewById(R.id.lyBtAcep);
        tvMsj1.setText(cMensaje);
        myLayout.setVisibility(View.VISIBLE);

        Button btAceptar = (Button) customDialog.findViewById(R.id.btAceptar);
        Button btNo = (Button) customDialog.findViewById(R.id.btNo);
        Button btSi = (Button) customDialog.findViewById(R.id.btSi);

        if (!lYesNo) {
            btAceptar.setVisibility(View.VISIBLE);
            btNo.setVisibility(View.GONE);
            btSi.setVisibility(View.GONE);
        }else {
            btAceptar.setVisibility(View.GONE);
            btNo.setVisibility(View.VISIBLE);
            btNo.setText("Cancelar");
            btSi.setVisibility(View.VISIBLE);
            btSi.setText("Aceptar");
        }
        btNo.setBackgroundResource(R.drawable.degradado_verde);
        btSi.setBackgroundResource(R.drawable.degradado_verde);
        btAceptar.setBackgroundResource(R.drawable.degradado_verde);

        LinearLayout marco = (LinearLayout)customDialog.findViewById(R.id.linearLayout2);
        marco.setBackgroundResource(R.drawable.degradado_verde);

        btNo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                    customDialog.dismiss();
            }
        });

        btSi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	customDialog.dismiss();
            }
        });

        btAceptar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The single Aceptar button ends the activity, so each error dialog raised in
                // onCreate closes this screen.
                finish();
            	customDialog.dismiss();
            }
        });

        customDialog.show();
    }
}
