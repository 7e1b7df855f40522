/*
 * Lets the user record payments against a client's outstanding receivables and saves them. The
 * client comes from the intent extras. LoadFrm opens the database and loads the general settings,
 * agent and client, and every later step reads those objects. CargaPen copies the matching Pcob
 * rows into the TmpCob work table, adding what the Cobros table already records for each row.
 * Llenalist or RellenaList build the list from TmpCob, and Totaliza sums it. Checkbox clicks, the
 * per-line PendCobroDialog, the breakdown screen and the pagare screen all edit TmpCob rows. On
 * confirm, GrabaFinal writes those rows to Cobros and Pagares, then the next visit and the visit
 * mark are recorded.
 */
package velvonex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import velvonex.adapters.IncilinAdapter;
import velvonex.bbdd.GestorAgente;
import velvonex.bbdd.GestorAuditoria;
import velvonex.bbdd.GestorAuditoriaGPS;
import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorCliente;
import velvonex.bbdd.GestorCobros;
import velvonex.bbdd.GestorGeneral;
import velvonex.bbdd.GestorOrdRutas;
import velvonex.bbdd.GestorPagares;
import velvonex.bbdd.GestorTmpCob;
import velvonex.bbdd.GestorTmpPagCob;
import velvonex.bbdd.GestorTmpPagares;
import velvonex.beans.Agente;
import velvonex.beans.Cliente;
import velvonex.beans.Combo;
import velvonex.beans.General;
import velvonex.beans.MdShared;
import velvonex.beans.TmpCob;
import velvonex.uti.PendCobroDialog;
import velvonex.uti.ServicioGPS;

public class FrmPendCobro extends Activity {

	private ListView lvPenCob;
	private TmpCobroAdapter adapter;
	private TextView txtCod, txtDE, txtNomF, txtNomC, txtTotPen, txtTotEfe, txtTotPag;
	private Button btnOK, btnCancelar, btnPrint, btnPagare, btnDesglose;
	private CheckBox chkTodos, chKDE;
	private Spinner spDE;
	private LinearLayout lyDE;

	private SQLiteDatabase db;
	private GestorBD myBDAdapter;
	private GestorGeneral gestorGEN;
	private General oGeneral;
	private Agente oAgente;
	private GestorAgente gestorAGE;
	private GestorTmpCob gestorTMPCOB;
	private TmpCob oTmpCob;
	/**
	 * pcVtoHasta holds today's date as yyyyMMdd, built in LoadFrm. It is the upper due-date bound
	 * in CargaPen and the lower bound in MasVencidos. pcCliEnvio is the general SelCli value,
	 * which picks the visit mode in GrabaNextVisita.
	 */
	private String pcCodCli, pcNomF, pcNomC, pcMensaERR, pcVtoHasta, pcCliEnvio, pcShLicencia;
	private GestorCobros gestorCOBROS;
	private GestorCliente gestorCLI;
	private Cliente oCliente;
	private GestorOrdRutas gestorORDRUT;
	/**
	 * plResul holds the answer of the last DialogoAviso. plModifica marks TmpCob changes that the
	 * print button still has to save. plVisDiaria is set by CargaGenerales and switches
	 * GrabaNextVisita and MarcaVisita to their daily variants.
	 */
	private boolean plResul, plModifica, plVisDiaria;
	private GestorPagares gestorPAGARES;
	public PendCobroDialog.myOnClickListener myListener;
	/**
	 * The first three totals are recomputed by Totaliza on every refresh. pdTOTPagare is shared by
	 * the pagare button, CierraDialogo and the request 555 result, which compares it with the
	 * pagare amounts the user entered.
	 */
	private float pdTotPen, pdTotCob, pdTotEfe, pdTOTPagare;
	private GestorTmpPagCob gestorTMPPAGCOB;
	private GestorTmpPagares gestorTMPPAGARES;
	public ServicioGPS ServGPS;
	private boolean plshServicioGPS = false;

	/**
	 * plCobModifica is true while there are collection changes that GrabaFinal has not written. It
	 * makes Cancel ask for confirmation. DialogoAviso's Yes button exits directly only when both
	 * this flag and plCancelar are true.
	 */
	private boolean plCobModifica = false;
	private boolean plCancelar = false;
	private boolean plSwUnoSolo = false;//Un pagare solo para todos los apuntes con importe 0
	private boolean plSiDialogo = true;//Usar para que no se abra el dialogo si hemos clicado en uno ya
	BluetoothAdapter mBluetoothAdapter;
	BluetoothSocket mmSocket;
	BluetoothDevice mmDevice;
	OutputStream mmOutputStream;
	InputStream mmInputStream;
	Thread workerThread;
	byte[] readBuffer;
	int readBufferPosition;
	int counter;
	volatile boolean stopWorker;
    /**
     * plUsuPagares comes from the agent VAR character at index 10. plAgeModiCob becomes false when
     * the agent COB character at index 1 is "0", and then a row cannot be edited again once it is
     * checked or already has a payment.
     */
    private boolean plUsuPagares = false;
    private boolean plAgeModiCob = true;
    /**
     * piXXRuta is only forwarded to the print screen. picodResp is the request code set by
     * NewPagare; onActivityResult matches the literal 555 instead.
     */
    private int piXXRuta, piDE,picodResp;
    /**
     * Totaliza, Llenalist and RellenaList reuse this shared cursor and close it before they
     * return. GrabaFinal and the pagare button declare their own local cursor of the same name
     * instead.
     */
    private Cursor crTmp;
    private Combo oCombo;
    private IncilinAdapter adapDE;
    /**
     * Backs the list adapter. Each rebuild clears it, refills it from TmpCob and attaches a new
     * adapter.
     */
    private final ArrayList<TmpCob> Lista_pencobro = new ArrayList<>();
    private Dialog customDialog = null;
    private Handler handler = null;
    private final ArrayList<Combo> arrDE = new ArrayList<>();

	/**
	 * Breakdown amounts from the last accepted line dialog, stored by CierraDialogo and forwarded
	 * to FrmDesglosePago as its starting values.
	 */
	private float pdAppsMovil =0;
	private float pdTarjeta=0;
	private float pdTalon=0;
	private float pdPagare=0;
	private float pdTransferencia=0;
	private float pdPicos=0;
	private float pdOtros=0;
	private String pcPagareNUM="";
	private String pcPagareVto="";
	/**
	 * Request code of the breakdown screen. piSize counts the rows of the last list rebuild.
	 */
	private int piResulDesglose = 6;
	private int piSize;
	/**
	 * itemSelection has one flag per listed row, set where the row is marked "1" and its pending
	 * amount is zero, and it survives instance state saves. arChecks holds the TmpCob indexes
	 * checked through row checkboxes, with no duplicates, until a dialog or screen result clears
	 * it.
	 */
	private boolean[] itemSelection;
	private ArrayList<Integer> arChecks = new ArrayList<>();

	private GestorAuditoria gestorAUDI;
	private GestorAuditoriaGPS gestorAUDIGPS;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
          super.onConfigurationChanged(newConfig);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_pencobro);

		setTitle("Getión de cobros");
		
		// The launching intent must carry extras with these keys; pcCodCli is used as the client
		// code in every query.
		Bundle extras = getIntent().getExtras();
		pcCodCli = extras.getString("Cliente");
        piDE = extras.getInt("DE");
		pcNomF = extras.getString("NomF");
		pcNomC = extras.getString("NomC");
		piXXRuta = extras.getInt("Ruta");
	
		//... Seccion que enfoca viewID con los objetos creados en el layout
		txtCod = (TextView) findViewById(R.id.textView1);
		txtDE = (TextView) findViewById(R.id.textView4);
		txtNomF = (TextView) findViewById(R.id.textView5);
		txtNomC = (TextView) findViewById(R.id.textView6);

		txtTotPen= (TextView) findViewById(R.id.tvTotPen);
		txtTotPag= (TextView) findViewById(R.id.tvTotPag);
		txtTotEfe= (TextView) findViewById(R.id.tvTotEfe);

		lvPenCob = (ListView) findViewById(R.id.lvlineasCob);

	    btnOK = (Button) findViewById(R.id.btnOK);
	    btnPrint = (Button) findViewById(R.id.btnPrint);
	    btnPrint.setVisibility(View.GONE);
	    btnCancelar = (Button) findViewById(R.id.btnCancelar);
	    btnPagare = (Button) findViewById(R.id.btnPagare);
	    btnDesglose = (Button) findViewById(R.id.btnDesglose);

	    chkTodos = (CheckBox) findViewById(R.id.checkBox1);

		chKDE = (CheckBox) findViewById(R.id.chKDE);
		spDE = (Spinner) findViewById(R.id.spDE);
		lyDE = (LinearLayout) findViewById(R.id.lyDE);
		
	    // The three calls keep this order everywhere: CargaPen rewrites TmpCob with the new
	    // due-date bound, the list reads TmpCob, and Totaliza sums it.
	    chkTodos.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CargaPen();
				Llenalist();
				Totaliza();
			}
	    });
		
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Grabar();
			}
        });
		btnCancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With unsaved changes, plCancelar tells DialogoAviso that Yes means leave the
				// screen, not just answer the question.
				if (plCobModifica) {
					plCancelar = true;
					DialogoAviso("Cobros Modificados", "Perderemos los Cobros Modificados",
							"¿Confirma Abandonar?", true);
				} else {
					Salida();
				}
			}
		});
		btnPrint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Imprimir();
				// After a print, any unsaved changes are written the same way as in Grabar.
				// Clearing plModifica stops a second print from writing them again.
				if (plModifica) {
					GrabaFinal();
					GrabaNextVisita();
					MarcaVisita();
					plModifica = false;
				}
			}
		});

		btnPagare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				    // Adds up column 9 of every TmpCob row whose column 14 is "1", rounding to two
				    // decimals at each step; for example 12.50 and 7.25 give 19.75.
				    pdTOTPagare = 0;
					Cursor crTmp = db.rawQuery("SELECT * FROM TmpCob", null);
					try {
						if (crTmp.moveToFirst() == true)
							do {
								if (crTmp.getString(14).trim().equals("1"))//LLamamos al campo 14 de la consulta y 1 es SI
									{
										pdTOTPagare += crTmp.getFloat(9); // sumamos el importe del cobro.
										pdTOTPagare = MdShared.Redondea(pdTOTPagare, 2);
									}
							} while (crTmp.moveToNext());
						crTmp.close();
					} catch (Exception e) {
						crTmp.close();
					}

				    // The pagare screen opens only if CuentaChecked finds a marked row and the sum
				    // is non-zero. It is given an empty due date, unlike the per-line path in
				    // CierraDialogo.
				    if (CuentaChecked()!=0) {
						if (pdTOTPagare !=0)
				          	NewPagare(pdTOTPagare,"");
				    } else {
						Aviso("No existen documentos seleccionados.");
				    }
		    }
		});
		btnDesglose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sums the collected amount of every checked row, skipping indexes no longer in
				// TmpCob. The sum is sent as both the paid and the cash amount; the other payment
				// fields carry the values from the last line dialog.
				pdTOTPagare = 0;
				for (int i = 0; i < arChecks.size(); i++) {
					int item = (int) arChecks.get(i);
					oTmpCob = gestorTMPCOB.leeInd(item);
					if (oTmpCob != null) {
						pdTOTPagare += oTmpCob.getCob(); // sumamos el importe del cobro.
						pdTOTPagare = MdShared.Redondea(pdTOTPagare, 2);
					}
				}
		    	if (arChecks.size() > 0) {
				 	Intent k = new Intent(v.getContext(), FrmDesglosePago.class);
		    	    k.putExtra("pantCobro",true);
		    	    k.putExtra("btnPagare",false);
		    	    k.putExtra("multiple",true);
		    	    k.putExtra("pdPagado",pdTOTPagare);
		    	    k.putExtra("pdEfectivo",pdTOTPagare);
		    	    k.putExtra("pdAppsMovil",pdAppsMovil);
		    	    k.putExtra("pdTarjeta",pdTarjeta);
		    	    k.putExtra("pdTalon",pdTalon);
		    	    k.putExtra("pdPagare",pdPagare);
		    	    k.putExtra("pdTransferencia",pdTransferencia);
		    	    k.putExtra("pdPicos",pdPicos);
		    	    k.putExtra("pdOtros",pdOtros);
		    	    k.putExtra("pcPagareNUM",pcPagareNUM);
		    	    k.putExtra("pcPagareVto",pcPagareVto);
		    	    k.putExtra("pcCliente",oCliente.getCodigo());
		    	    k.putExtra("piDeCli",oCliente.getDE());
		    	    startActivityForResult(k,piResulDesglose);
		    	} else {
		    		Aviso("No existen documentos seleccionados.");
		    	} 
		    }
		});


		// If loading fails, the error is shown in a blocking Yes/No dialog; pressing Yes sets
		// plResul and the screen closes. An exception while filling the list only sets pcMensaERR,
		// which is not shown.
		if (LoadFrm()) {
			try {
				plModifica = false;
				CargaPen();
				Llenalist();
				Totaliza();
			} catch (Exception e) {
				pcMensaERR = "Error al cargar vista";
			}
		} else {
			DialogoAviso(pcMensaERR, "", "Abandonamos recogida de cobros", true);
			if (plResul) 
				Salida();
		}
		
	    // Every PendCobroDialog reports through this listener. It applies the result to TmpCob,
	    // refreshes the totals and lets row clicks open a dialog again.
	    myListener = new PendCobroDialog.myOnClickListener() {
			@Override
			public void finDialogo(int SiFin, String cResultado, float dCobrado,
					float dEfectivo, String cPagare, String cFecPagare, float dAppsMovil, float dTarjeta,
					float dTalon, float dPagare, float dTransferencia, float dPicos, float dOtros,
					String cPagareNUM, String cPagareVto) {

				CierraDialogo(SiFin, cResultado, dCobrado, dEfectivo, cPagare,cFecPagare,
						dAppsMovil, dTarjeta, dTalon, dPagare, dTransferencia, dPicos, dOtros,cPagareNUM,cPagareVto);
				Totaliza();
		      	plSiDialogo = true;
			}
		}; 
	}

	/**
	 * Each step runs only if the one before it succeeded, because later steps read what earlier
	 * ones loaded: gestores need db, CargaAgente needs oGeneral's agent code, and the DE spinner
	 * needs the client. The first failure leaves its message in pcMensaERR and returns false.
	 */
	private boolean LoadFrm ()
	{
		pcMensaERR = "";
		if (AbrirBD ())
		{
			leeParametros();
			CargaGestores ();
			CargaRetardoBT();
			if (CargaGenerales())
			{
				pcCliEnvio = oGeneral.getSelCli();
				if (CargaAgente()){
					// The agent's VAR string must be at least 11 characters and COB at least 2, or
					// substring throws here and onCreate fails.
					if (oAgente.getVAR().substring(10, 11).trim().equals("1")) {
						plUsuPagares = true;
						btnPagare.setVisibility(View.VISIBLE);
					}

					if (oAgente.getCOB().substring(1, 2).equals("0")) {
						plAgeModiCob = false;
					}

					if (CargaCliente()){
						CargaSpinerDE(pcCodCli);
						try { // Cabeceras
							txtCod.setText(pcCodCli.trim());
							txtDE.setText(String.format(Locale.getDefault(), "%03d", piDE));
							txtNomF.setText(pcNomF);
							txtNomC.setText(pcNomC);
							// Reorders dd/MM/yyyy into yyyyMMdd. In that form, comparing the text
							// of fcPcoFeV gives the same order as comparing the dates.
							String f = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
							f = f.substring(6, 10) + f.substring(3, 5) + f.substring(0, 2);// crea el formato para el select
							pcVtoHasta = f;
							// When documents due after today exist, the "all" checkbox is shown
							// and pre-checked, so the first load includes them. Otherwise it stays
							// hidden and only documents due up to today are listed.
							if (MasVencidos()){
								chkTodos.setVisibility(View.VISIBLE);
								chkTodos.setChecked(true);
							}else{
								chkTodos.setChecked(false);
								chkTodos.setVisibility(View.GONE);
							}
							return true;
						} catch (Exception e) {
							pcMensaERR = "Error al generar fecha vencimiento";
						}
					}
					else
						pcMensaERR = "Cliente no encontrado";
				}
				else
					pcMensaERR = "Agente " + oGeneral.getAge() + " no encontrado.";
			}
			else
				pcMensaERR = "ERROR en tabla GENERALES";
		}
		else
			pcMensaERR = "No existe BD";
		
		return false;
	}

	/**
	 * Only reads the "sdGPS" preference. GrabaFinal creates a GPS service for its audit records
	 * only when this flag is true.
	 */
	public void  CargaRetardoBT() {
		SharedPreferences preferencias;
		preferencias = getSharedPreferences("parametros",MODE_PRIVATE);
		plshServicioGPS = preferencias.getBoolean("sdGPS",false);
	}

	/**
	 * Recomputes the three totals from TmpCob. Rows sharing a non-zero fiTmpMultiple group were
	 * all given the same breakdown and cash values by onActivityResult, so that group's pending
	 * and cash amounts are counted once.
	 */
	private void Totaliza() {
		pdTotPen = 0;
		pdTotCob = 0;
		pdTotEfe = 0;
		crTmp = db.rawQuery("SELECT fdPen, fdCob, fdEfe, fiTmpMultiple FROM TmpCob", null);
		if (crTmp.moveToFirst() == true) {
			int piMutiple = -1; //nunca valdrá este valor.
			do {
				int plMultiple = crTmp.getInt(3);
				// A row counts when it has no group, or when its group differs from the last
				// non-zero group seen. For groups 0, 5, 5, 0, 7 the pending sum uses rows one,
				// two, four and five. A group that comes back after a different group is counted
				// again.
				if (plMultiple == 0 || plMultiple != piMutiple) {
					//0 es cuando cobro solo 1,cuando hay multiples ponemos cual es.
					//si s sigue siendo el mismo no lo sumamos.
					if (plMultiple != 0)
						piMutiple = plMultiple;//cargamos el multiplo para ir comparando la primera vez
					pdTotPen += crTmp.getFloat(0);
					pdTotEfe += crTmp.getFloat(2);
				}
				// The collected amount is summed for every row, grouped or not.
				pdTotCob += crTmp.getFloat(1);
			} while (crTmp.moveToNext());
		}

		crTmp.close();
		txtTotPen.setText(MdShared.fFormataVer(pdTotPen, 2));
		txtTotPag.setText(MdShared.fFormataVer(pdTotCob, 2));
		txtTotEfe.setText(MdShared.fFormataVer(pdTotEfe, 2));

		// The print button appears once something has been collected and the agent's IMP character
		// at index 2 is "1". This method never hides it again.
		if (pdTotCob != 0)
		{
			if (oAgente.getIMP().substring(2, 3).equals("1"))
				btnPrint.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the trade name of the client with the given DE. The client code is bound as a
	 * parameter, while the DE is written into the SQL as three digits, so 7 becomes 007. If
	 * several rows match, the last one's name is shown.
	 */
	private void NombreDE(int i) {
		try{
			String sqlQueryCli="SELECT fcCliNomCom FROM CLIENTES WHERE fcCliCod = ?"
			+ " AND fiCliDE = " + String.format(Locale.getDefault(), "%03d", i);
			Cursor cCli = db.rawQuery(sqlQueryCli, new String[]{pcCodCli});
			if (cCli.moveToFirst() == true)
				do {
					txtNomC.setText(cCli.getString(0).trim());
	
				} while (cCli.moveToNext());
			cCli.close();
		} catch(Exception e){
			Aviso("ERROR (NombreDE)" + e.getMessage());
		}
	}
	
	/**
	 * Refills TmpCob from Pcob for this client. Each row's pending amount is reduced by any
	 * payment already recorded in Cobros, and any pagare records linked to that payment are copied
	 * into TmpPagCob.
	 */
	private void CargaPen() {
		try{
			String filtroFechaVto, filtroTipo, filtroDE;
		
			// Acerado runs on both temp gestores before any Pcob row is read.
			gestorTMPCOB.Acerado();			
			gestorTMPPAGCOB.Acerado();
			
			// The spinner text is a three-digit DE such as "007", which StringToInteger turns into
			// 7 for the filter; unchecking restores the header name passed in the intent.
			if (chKDE.isChecked())
			{
				oCombo = (Combo) spDE.getSelectedItem();
				int idDE = StringToInteger (oCombo.getCod());
				NombreDE(idDE);
				filtroDE=" AND Pcob.fiPcoDE = " + idDE;
			}else
			{
				txtNomC.setText(pcNomC);
				filtroDE="";
			}
				
			// When "all" is checked, the fixed value replaces today's date as the upper bound of
			// the due-date comparison.
			if (!chkTodos.isChecked())
				filtroFechaVto = pcVtoHasta;
			else {  // Si check = true cargamos todos los vencimeintos
				filtroFechaVto = "22001231";
			}
			//Filtrar o no albaranes si no puede modificarlos.
			if (oAgente.getVAR().substring(6, 7).trim().equals("0")) {
                filtroTipo = " AND Pcob.fcPcoTip <> 'A' ";
            }
			else
				filtroTipo = "";

            String sqlQuery;
			// When the agent's COB character at index 3 is "1", only rows of the current agent are
			// loaded. Both queries return the same 18 columns, so the column indexes below fit
			// either one.
			if (oAgente.getCOB().substring(3, 4).trim().equals("1"))// Si tiene permiso recoger por agente
				sqlQuery = "SELECT Pcob.fcPcoCod, Pcob.fiPcoEje, Pcob.fcPcoSer, Pcob.fiPcoCen, "
						+ "Pcob.fiPcoTer, Pcob.fdPcoNum, Pcob.fcPcoDocum, Pcob.fcPcoForm, "
						+ "Pcob.fdPcoDocImp, Pcob.fiPcoVto, Pcob.fdPcoDeb, Pcob.fdPcoHab, "
						+ "Pcob.fcPcoFeV, Pcob.fcPcoFea, Pcob.fiPcoAge, Pcob.fcPcoDOS, pCob.fcPcoTip, pCob.fiPcoNumDevo"
						+ " FROM Pcob " 
						+ "WHERE Pcob.fcPcoFeV <= ?"
						+ " AND Pcob.fcPcoCod = ? "
						+ filtroDE 
						+ " AND Pcob.fiPcoAge = "
						+ String.format(Locale.getDefault(), "%d", oGeneral.getAge()) 
						+ filtroTipo  
						+ " ORDER BY fcPcoFeV";
			else
				sqlQuery = "SELECT Pcob.fcPcoCod, Pcob.fiPcoEje, Pcob.fcPcoSer, Pcob.fiPcoCen, "
						+ "Pcob.fiPcoTer, Pcob.fdPcoNum, Pcob.fcPcoDocum, Pcob.fcPcoForm, "
						+ "Pcob.fdPcoDocImp, Pcob.fiPcoVto, Pcob.fdPcoDeb, Pcob.fdPcoHab, "
						+ "Pcob.fcPcoFeV, Pcob.fcPcoFea, Pcob.fiPcoAge, Pcob.fcPcoDOS, pCob.fcPcoTip, pCob.fiPcoNumDevo"
						+ " FROM Pcob " 
						+ "WHERE Pcob.fcPcoFeV <= ?"
						+ " AND Pcob.fcPcoCod = ? "
						+ filtroDE                                          
						+ filtroTipo  
						+ " ORDER BY fcPcoFeV";

			Cursor pen = db.rawQuery(sqlQuery, new String[]{filtroFechaVto, pcCodCli});
			if (pen.moveToFirst() == true) 
				do  {// Recorremos todos los apuntes pendientes
					float dCobrado = 0, dEfectivo = 0, dImporte = 0;
					Cursor crCob = null;
					// The two amounts are read from columns 10 and 11 of the query.
					float dImp = pen.getFloat(10);
					float dVP = pen.getFloat(11);
					String cDocuVP = pen.getString(6);
					int iVto = pen.getInt(9);
					String cPagare = "";
					String cPagVto = "";
					float dImpPag = 0;
					String cMulti = "0";
					int iNumDevVP=0;
					int iApunte = 0;
					float dAMovil = 0;
					float dTarjeta = 0;
					float dTalon = 0;
					float dPagare = 0;
					float dTransferencia = 0;
					float dPicos = 0;
					float dOtros = 0;
					String cPagareNum = "";
					String cPagaeVto = "";
					int iCobMultiple = 0;

					// The value read from column 17 is part of the key, so a document that comes
					// back with a different number here is matched separately.
					iNumDevVP = pen.getInt(17);
					// The document number is written with %f and any comma swapped for a dot, so
					// 123.5 becomes 123.500000 whatever the device locale.
					String sql = "SELECT * FROM Cobros WHERE fcCobCod = ?"
							+ " AND fiCobEje = " + String.format(Locale.getDefault(), "%04d", pen.getInt(1))
							+ " AND fcCobSer = ?"
							+ " AND fiCobCen = " + String.format(Locale.getDefault(), "%d", pen.getInt(3))
							+ " AND fiCobTer = " + String.format(Locale.getDefault(), "%02d", pen.getInt(4))
							+ " AND fdCobNum = "
							+ String.format(Locale.getDefault(), "%f", pen.getFloat(5)).replace(",", ".")
							+ " AND fiCobVto = " + String.format(Locale.getDefault(), "%02d", pen.getInt(9))
							+ " AND fcCobDocum = ?";
						sql = sql+" AND fiCobNumDevo = "+String.format(Locale.getDefault(), "%d", iNumDevVP);

						crCob=db.rawQuery(sql, new String[]{pen.getString(0), pen.getString(2), pen.getString(6)});
						if (crCob.moveToFirst() == true) 
						{
							// When several Cobros rows match, the collected and cash amounts add
							// up, while every other field keeps the last row's value. A locked
							// agent gets cMulti "1" for any row that already has a payment.
							do {
								if (!plAgeModiCob)
									cMulti = "1";
								dCobrado = dCobrado + crCob.getFloat(12);
								dEfectivo = dEfectivo + crCob.getFloat(13);
								cPagare = crCob.getString(17);
								cPagVto = crCob.getString(18);
								dImpPag = crCob.getFloat(19);
								iApunte = crCob.getInt(22);

								dAMovil = crCob.getFloat(23);
								dTarjeta = crCob.getFloat(24);
								dTalon = crCob.getFloat(25);
								dPagare = crCob.getFloat(26);
								dTransferencia = crCob.getFloat(27);
								dPicos = crCob.getFloat(28);
								dOtros = crCob.getFloat(29);
								cPagareNum = crCob.getString(30);
								cPagaeVto = crCob.getString(31);
								iCobMultiple = crCob.getInt(32);
							} while (crCob.moveToNext());
						}
	
						crCob.close();
						// calculamos importe pendiente RESTANDO LO COBRADO Y EL VALOR PAR RESTAR
						dImporte = (dImp - dVP) - dCobrado;
						// A TmpCob row is written only when lee finds none with this document key
						// and return number.
						oTmpCob = gestorTMPCOB.lee(cDocuVP, pen.getInt(1), pen.getString(2),
								pen.getInt(3), pen.getInt(4),
								pen.getFloat(5), iVto, iNumDevVP);
						if (oTmpCob == null) {
							String fEmis = pen.getString(12);
							// siguienteID gives the index for the new row, and that index is the
							// id the list later uses to find the row again.
							int idMax = gestorTMPCOB.siguienteID(); // nos coloca al final de la tabla.
							gestorTMPCOB.GrabaTmp(idMax, pen.getString(6), pen.getInt(1), pen.getString(2), pen.getInt(3),
									pen.getInt(4), pen.getFloat(5), pen.getInt(9),
									dImporte, dCobrado, dEfectivo, pen.getString(15), pen.getString(13),
									fEmis, pen.getFloat(10), cPagare, cPagVto,
									dImpPag, pen.getString(16), iNumDevVP, iApunte,
									cMulti, dAMovil, dTarjeta, dTalon, dPagare, dTransferencia,
									dPicos, dOtros, cPagareNum, cPagaeVto, iCobMultiple);

							//Si el cobro tiene apunte de pagares, los volcamos a tmppagcob si no lo estan ya
							if (iApunte != 0) {
								// Pagare records of an earlier payment are copied to TmpPagCob
								// only once per apunte, then Acerado runs on TmpPagares.
								if (!gestorTMPPAGCOB.SiHayApunte(iApunte)) {
									gestorTMPPAGCOB.GrabaPagares(iApunte);
									gestorTMPPAGARES.Acerado();
								}
							}
						}
					} while (pen.moveToNext());
			pen.close();

		} catch(Exception e){
			Aviso("ERROR (CargaPen)" + e.getMessage());
		}
		
	}

	/**
	 * Counts documents due strictly after today, with the same agent filter as CargaPen. Any error
	 * shows a message and returns false, which hides the "all" checkbox.
	 */
	private boolean MasVencidos(){
		try{
			boolean plLeidos = false;
			String sql, cVto;
			cVto = pcVtoHasta;
			if (oAgente.getCOB().substring(3, 4).equals("1"))// Si tiene permiso recoger por agente
			{
				sql = "SELECT fcPcoDocum FROM Pcob WHERE Pcob.fcPcoFeV > ? AND Pcob.fcPcoCod = ?"
				+ " AND Pcob.fiPcoAge = " + String.format(Locale.getDefault(), "%d", oGeneral.getAge());
				plLeidos = ExecuteScalar(sql, new String[]{cVto, pcCodCli}) > 0;
			}
			else
			{
				sql = "SELECT fcPcoDocum FROM Pcob WHERE Pcob.fcPcoFeV > ? AND Pcob.fcPcoCod = ?";
				plLeidos = ExecuteScalar(sql, new String[]{cVto, pcCodCli}) > 0;
			}
			return plLeidos;
		} catch (Exception e){
			Aviso("ERROR (Masvencidos)" + e.getMessage());
			return false;
		}
	}

	/**
	 * Rebuilds the list from all TmpCob columns, in the order the constructor takes them, and sets
	 * the row-click listener. The ListView keeps this listener across later RellenaList calls.
	 */
	private void Llenalist() {

		crTmp = db.rawQuery("SELECT * FROM TmpCob", null);
		Lista_pencobro.clear();
		// Only the first 100 rows can be flagged; rows past that are listed but never get a flag.
		int[] pnSelect = new int[100]; // suponemos un maximo de 100 vtos/docu
		piSize = 0;

		if (crTmp.moveToFirst() == true) {
			do {
				oTmpCob = new TmpCob(crTmp.getInt(0), crTmp.getString(1), crTmp.getInt(2),
						crTmp.getString(3), crTmp.getInt(4), crTmp.getInt(5), crTmp.getFloat(6),
						crTmp.getInt(7), crTmp.getFloat(8), crTmp.getFloat(9), crTmp.getFloat(10),
						crTmp.getString(11), crTmp.getString(12), crTmp.getString(13),
						crTmp.getString(14), crTmp.getFloat(15), crTmp.getString(16),
						crTmp.getString(17), crTmp.getFloat(18), crTmp.getString(19),
						crTmp.getInt(20), crTmp.getInt(21), crTmp.getFloat(22),
						crTmp.getFloat(23), crTmp.getFloat(24), crTmp.getFloat(25),
						crTmp.getFloat(26), crTmp.getFloat(27), crTmp.getFloat(28),
						crTmp.getString(29), crTmp.getString(30), crTmp.getInt(31),crTmp.getInt(32));


				// A row is flagged when column 14 is "1" and its pending amount in column 8 is
				// zero.
				if ((crTmp.getString(14).trim().equals("1")) && (crTmp.getFloat(8)==0)) {
					if (piSize <100 )
					  pnSelect[piSize]=1;
				}


				Lista_pencobro.add(oTmpCob);
				piSize++;
			} while (crTmp.moveToNext());
		}

		crTmp.close();

		//para cargar Array de Checked
		itemSelection = new boolean[piSize];
		for(int i = 0; i < 100; i++)
			if (pnSelect[i]==1)
				itemSelection[i]=true;
		//fin para cargar Array
		
		adapter = new TmpCobroAdapter(this, Lista_pencobro);
		lvPenCob.setAdapter(adapter);
		// Each row click opens PendCobroDialog for the TmpCob row behind it.
		lvPenCob.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> argumentos, View view,
					int posicion, long id) {
				// plSiDialogo is false while a dialog is open, so further clicks are ignored until
				// finDialogo or Aviso sets it back.
				if (plSiDialogo) {
					// Clears the stored breakdown preferences before each new line dialog.
					GrabarSharesCero();
					// The adapter's item id is the TmpCob index, not the list position, so leeInd
					// finds the same row even after a rebuild reorders the list.
					id = ((TmpCobroAdapter) argumentos.getAdapter()).getItemId(posicion);
					oTmpCob = gestorTMPCOB.leeInd((int) id);
	
					// A row whose fcM is "1" is locked for agents that may not modify payments;
					// everyone else gets the dialog.
					if ((oTmpCob.getFcM().trim().equals("1")) && (!plAgeModiCob))
						Aviso("Modificacion no disponible");
					else {
						if (oTmpCob == null) {
							Aviso("No encontrado");
						} else {
	
							int iSiFin = oTmpCob.getInd();
							String cDocu = oTmpCob.getDoc();
							int iEje = oTmpCob.getEje();
							String cSer = oTmpCob.getSer();
							int iCentro = oTmpCob.getCen();
							int iTercero = oTmpCob.getTer();
							float dNum = oTmpCob.getNum();
							int iVto = oTmpCob.getVto();
							float dPen = oTmpCob.getPen();
							float dImpor = oTmpCob.getCob();
							float dTotDoc = oTmpCob.getTotDoc();
							float dEfectivo = oTmpCob.getEfe();
							String cDos = oTmpCob.getDos();
							String cFfecha = oTmpCob.getFec();
							String cFfecVto = oTmpCob.getFeV();
							String cPagare = oTmpCob.getPagare();
							String cPagVto = oTmpCob.getPagVto();
							float dPag = oTmpCob.getPag();
							String cTip = oTmpCob.getTip();
							int iApunte = oTmpCob.getiApunte();
							String fcM = oTmpCob.getFcM();
	
							DialogoLIN(iSiFin, cDocu, iEje, cSer, iCentro, iTercero, dNum, iVto, dPen,
									dImpor, dEfectivo, cDos, cFfecha, cFfecVto, fcM, dTotDoc, cPagare,
									cPagVto, dPag, cTip,iApunte,
									oTmpCob.getdAppsMovil(),oTmpCob.getdTarjeta(),oTmpCob.getdTalon(),oTmpCob.getdPagare(),
									oTmpCob.getdTransferencia(),oTmpCob.getdPicos(),oTmpCob.getdOtros(),oTmpCob.getcPagareNum(),
									oTmpCob.getcPagaeVto());
						}
					}
					// Set after the dialog or message opens, even for the "Modificacion no
					// disponible" message.
					plSiDialogo = false;
				}//if plSiDialogo
			}
		});

	}

	
	/**
	 * Counts TmpCob rows with fdPen 0 and fcM '1'. COUNT always returns one row, so reading the
	 * first row needs no check.
	 */
	private int CuentaChecked(){
		
		int contador;
		Cursor datos = db.rawQuery("SELECT COUNT (fiTmp_Ind)"
				+ " FROM TmpCob WHERE TmpCob.fdPen = 0"
				+ " AND TmpCob.fcM = '1'", null);
		
		
		datos.moveToFirst();
		contador = datos.getInt(0);
		datos.close();
		
		return contador;
	}

	/**
	 * Same rebuild as Llenalist but without the click listener. It is used after edits, when the
	 * listener set earlier is still on the ListView.
	 */
	private void RellenaList() 
	{
		crTmp = db.rawQuery("SELECT * FROM TmpCob", null);
		Lista_pencobro.clear();
		int[] pnSelect = new int[100]; // suponemos un maximo de 100 vtos/docu
		piSize = 0;

		if (crTmp.moveToFirst() == true) {
			do {
					oTmpCob = new TmpCob(crTmp.getInt(0), crTmp.getString(1), crTmp.getInt(2),
							crTmp.getString(3), crTmp.getInt(4), crTmp.getInt(5), crTmp.getFloat(6),
							crTmp.getInt(7), crTmp.getFloat(8), crTmp.getFloat(9), crTmp.getFloat(10),
							crTmp.getString(11), crTmp.getString(12), crTmp.getString(13),
							crTmp.getString(14), crTmp.getFloat(15), crTmp.getString(16),
							crTmp.getString(17), crTmp.getFloat(18), crTmp.getString(19),
							crTmp.getInt(20), crTmp.getInt(21), crTmp.getFloat(22),
							crTmp.getFloat(23), crTmp.getFloat(24), crTmp.getFloat(25),
							crTmp.getFloat(26), crTmp.getFloat(27), crTmp.getFloat(28),
							crTmp.getString(29), crTmp.getString(30), crTmp.getInt(31),crTmp.getInt(32));


					if ((crTmp.getString(14).trim().equals("1")) && (crTmp.getFloat(8)==0)) {
						if (piSize <100 )
							pnSelect[piSize]=1;
					}


					Lista_pencobro.add(oTmpCob);
					piSize++;
			} while (crTmp.moveToNext());
		}


		crTmp.close();
		//para cargar Array de Checked
		itemSelection = new boolean[piSize];
		for(int i = 0; i < 100; i++)
			if (pnSelect[i]==1)
				itemSelection[i]=true;


		//fin para cargar Array
		adapter = new TmpCobroAdapter(this, Lista_pencobro);
		lvPenCob.setAdapter(adapter);

	}
	
	/**
	 * Applies a PendCobroDialog result to the TmpCob row with index piSiFin. Any result other than
	 * "YES" changes nothing except clearing arChecks.
	 */
	private void CierraDialogo(int piSiFin, String cResultado, float dCobrado, float dEfectivo,
			String cPagare, String cFecPagare, float dAppsMovil, float dTarjeta, float dTalon,
			float dPagare, float dTransferencia, float dPicos, float dOtros, String cPagareNum,
			String cPagareVto) {
		if (cResultado.trim().equals("YES")) { //El YES es si indica que si se ha pagado.
			// Kept so the next breakdown screen starts from these values.
			pdAppsMovil = dAppsMovil;
			pdTarjeta= dTarjeta;
			pdTalon= dTalon;
			pdPagare= dPagare;
			pdTransferencia= dTransferencia;
			pdPicos= dPicos;
			pdOtros= dOtros;
			pcPagareNUM= cPagareNum;
			pcPagareVto= cPagareVto;

			// With no pagare amount, all temporary pagare entries are dropped.
			if (dPagare==0)
				db.execSQL("DELETE FROM TmpPagares");

			// "RecogePagare" means the user still has to enter the pagare details, so the pagare
			// screen opens after the row is updated.
			if (cPagare.trim().equals("RecogePagare")) {
			    
			    oTmpCob = gestorTMPCOB.leeInd(piSiFin); // Buscamos el pagado actual
				if (oTmpCob == null) {
					Aviso("No grabado el cobro");
				} else 
				{
					float f1 = MdShared.Redondea(oTmpCob.getPen(), 2);// Lo que estaba pendiente mas, lo que cobro, nos da el total de su vto
					float f2 = MdShared.Redondea(oTmpCob.getCob(), 2);// Es para redondear la catidad y no dar errores de terminacions.
					// The row's total is its pending plus what it already had collected;
					// subtracting the new collected amount gives the new pending. With pending 80,
					// collected 20 and 60 now collected, 40 stays pending.
					float f3 = (f1 + f2) - dCobrado;// Total vto menos lo ahora recogido, en efectivo y pagare
					gestorTMPCOB.ReGrabaCHK(piSiFin,f3,dCobrado,dEfectivo,cPagare,cFecPagare,
							0,dAppsMovil,dTarjeta,dTalon, dPagare, dTransferencia,dPicos,dOtros, cPagareNum,cPagareVto,0);
					if (dCobrado != 0) {
						// The pagare total is the collected amount minus cash; 60 collected with
						// 25 in cash asks for 35 in pagares. plSwUnoSolo makes ValidaPagares link
						// these pagares to this row.
						pdTOTPagare = MdShared.Redondea((dCobrado - dEfectivo), 2);// para el total de pagare, le restamos efctivo
						NewPagare(pdTOTPagare, oTmpCob.getFeV());
						plSwUnoSolo = true;
						plModifica = true;
						plCobModifica = true;
					} else {
						plModifica = true;
						plCobModifica = true;
						RellenaList();
					}
				}
			} else {
				oTmpCob = gestorTMPCOB.leeInd(piSiFin); // Buscamos el pagado actual
				if (oTmpCob == null) {
					Aviso("No grabado el cobro");
				} else 
				{ // Ha cobrado o abonado parte o todo
					// plSwUnoSolo is set here too, so pagares still pending from this dialog are
					// linked to this row.
					plSwUnoSolo = true;
					//revisamos si se han borrado pagares
					if (dPagare != gestorTMPPAGARES.Acumulado()) {
						gestorTMPPAGARES.Acerado();
					}else{
						if (gestorTMPPAGARES.Hay())
							ValidaPagares();
					}
					// El total Pend menos el cobrado 
					float f1 = MdShared.Redondea(oTmpCob.getPen(), 2);// Lo que estaba pendiente mas, lo que cobro, nos da el total de su vto
					float f2 = MdShared.Redondea(oTmpCob.getCob(), 2);
					float ftotPen = (f1 + f2) - dCobrado;
					gestorTMPCOB.ReGrabaCHK2(piSiFin,ftotPen,dCobrado,dEfectivo,cPagare,cFecPagare,
							0,dAppsMovil,dTarjeta,dTalon,dPagare,dTransferencia,dPicos,dOtros, cPagareNum,cPagareVto,0);
					plModifica = true;
					plCobModifica = true;
					RellenaList();
				}

			}

		}//resultado trim yes
		// Cleared on every result, so a later breakdown works only with rows checked after this
		// point.
		arChecks.clear();
	}
	
	/**
	 * Copies a TmpCob row's values into the public fields of a new PendCobroDialog, then shows it.
	 * The dialog reports back only through myListener, and touching outside it does not cancel it.
	 */
	private void DialogoLIN(int SiFin, String cDocu, int iEje, String cSer, int iCentro,
			int iTercero, float dNum, int iVto, float dPen, float dImporte, float dEfectivo,
			String cDos, String cFecha, String cFecVto, String cDefec, float dTotDoc,
			String cPagare, String cPagVto, float dPag, String cForma, int iApunte,
			float dAppsMovil, float dTarjeta, float dTalon, float dPagare, float dTransferencia,
			float dPicos, float dOtros,String cPagareNum, String cPagareVto) {

		PendCobroDialog YesNoDialogo = new PendCobroDialog(this, myListener);
		YesNoDialogo.piInd = SiFin;
		YesNoDialogo.pcDocu = cDocu;
		YesNoDialogo.piEje = iEje;
		YesNoDialogo.pcSer = cSer;
		YesNoDialogo.piCen = iCentro;
		YesNoDialogo.piTer = iTercero;
		YesNoDialogo.pdNum = dNum;
		YesNoDialogo.pdPen = MdShared.Redondea(dPen, 2);
		YesNoDialogo.pdCob = dImporte;
		YesNoDialogo.pdEfe = dEfectivo;
		YesNoDialogo.pcFec = cFecha;
		YesNoDialogo.pcFev = cFecVto;
		YesNoDialogo.pcPagare = cPagare;
		YesNoDialogo.pcFecVto = cPagVto; // Fecha pagare pendiente
		YesNoDialogo.pdTotDoc = dTotDoc;
		YesNoDialogo.piApunte = iApunte;
		// The general cash limit, the agent's VAR string, the pagare permission and the licence
		// text are passed so the dialog can use them.
		YesNoDialogo.dGenMaxEfe = oGeneral.getMaxEfe(); // Es el maximo de efectivo en general
		YesNoDialogo.cAgeVAR = oAgente.getVAR();
		YesNoDialogo.plUsuPagares =  plUsuPagares; // Nos dice si puede cobrar con pagares
		YesNoDialogo.pdAppsMovil=dAppsMovil;
		YesNoDialogo.pdTarjeta=dTarjeta;
		YesNoDialogo.pdTalon= dTalon;
		YesNoDialogo.pdPagare= dPagare;
		YesNoDialogo.pdTransferencia= dTransferencia;
		YesNoDialogo.pdPicos= dPicos;
		YesNoDialogo.pdOtros= dOtros;
		YesNoDialogo.pcPagareNUM=cPagareNum;
		YesNoDialogo.pcPagareVto=cPagareVto;
		YesNoDialogo.pcCliente=oCliente.getCodigo();
		YesNoDialogo.piDeCli=oCliente.getDE();

		
		YesNoDialogo.pcShLicencia=pcShLicencia;
		YesNoDialogo.setCanceledOnTouchOutside(false);
		Window window = YesNoDialogo.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		YesNoDialogo.show();
	}
	
	/**
	 * Every gestor shares the single db handle, so this must run after AbrirBD.
	 */
	private void CargaGestores (){
		gestorGEN = new GestorGeneral(db);
		gestorAGE = new GestorAgente(db);
		gestorTMPCOB= new GestorTmpCob(db);
		gestorTMPPAGCOB= new GestorTmpPagCob(db);
		gestorTMPPAGARES = new GestorTmpPagares(db);
		gestorPAGARES= new GestorPagares(db);
		gestorCOBROS = new GestorCobros (db);
		gestorORDRUT = new GestorOrdRutas(db);
		gestorCLI = new GestorCliente(db);
		gestorAUDI = new GestorAuditoria(db);
		gestorAUDIGPS = new GestorAuditoriaGPS(db);
	}
	
	/**
	 * Daily visits are on when the general Fun character at index 2 is "1" and SelCli is "3". Any
	 * exception is ignored and reported as a failure of the general settings.
	 */
	private boolean CargaGenerales ()
	{
		try
		{
			oGeneral = gestorGEN.leeGeneral();
			if (oGeneral != null)
			{
				if ((oGeneral.getFun().substring(2, 3).trim().equals("1"))
						&& (oGeneral.getSelCli().trim().equals("3")))
					plVisDiaria = true;
				return true;
			}
		}
		catch (Exception e) {}
	
		return false;
	}
	
	/**
	 * The DE goes to leeCliente unpadded, so 7 is passed as "7", while other queries here use
	 * three digits.
	 */
	private boolean CargaCliente ()
	{
		String ID = pcCodCli; // id cliente
		try
		{
			oCliente = gestorCLI.leeCliente(ID, String.format(Locale.getDefault(), "%d", piDE));
			if (oCliente != null)
				return true;
		}
		catch (Exception e) 
		{
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
		return false;
	}
	
	private boolean CargaAgente ()
	{
		try
		{
			oAgente = gestorAGE.leeAgente(oGeneral.getAge());
			if (oAgente != null)
			{
				return true;
			}
		}
		catch (Exception e) {}
	
		return false;
	}

	

	/**
	 * Also called from onActivityResult and CliActivos to reopen db after it was closed.
	 */
	public boolean AbrirBD () 
	{
		try 
		{
			myBDAdapter = new GestorBD(this);
			db = myBDAdapter.getWritableDatabase();		
			return true;
		}
		catch (Exception e)
		{
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}		
		
		return false;
	}
	
	public void leeParametros (){
		SharedPreferences preferencias;
		preferencias = getSharedPreferences("parametros",MODE_PRIVATE);
		pcShLicencia=preferencias.getString ("licencia", "");
	}
	
	/**
	 * Closes db and returns result code 3 to the calling screen.
	 */
	private void Salida ( )
	{
		if (db != null)
			db.close();
		setResult(3);
	    finish();
	}

	/**
	 * DialogoAviso blocks in a nested message loop until a button is pressed, so plResul already
	 * holds the answer on the next line.
	 */
	private void Grabar() {
		DialogoAviso("Recogida cobros anteriores","","¿Confirma grabar cobros recogidos?",true);
		if (plResul) {
			// GrabaFinal writes the Cobros rows before MarcaVisita checks Cobros to decide how the
			// visit is marked. With printing enabled the screen stays open for printing; otherwise
			// it closes.
			GrabaFinal(); // Graba cobros y graba gps si esta configurado.
			plCobModifica = false;
			GrabaNextVisita();
			MarcaVisita(); // Graba apunte de visita en cliente
			if (pdTotCob != 0 && oAgente.getIMP().substring(2, 3).equals("1")
					&& (btnPrint.getVisibility() == View.VISIBLE))
				Imprimir();
			else
				Salida();
		}
	}
	
	/**
	 * Turns the selected TmpCob rows into Cobros rows, replacing any earlier payment for the same
	 * document key and moving pagare records to their final apunte. It then reloads TmpCob and
	 * writes audit records, with GPS coordinates when a location is available.
	 */
	private void GrabaFinal() {
		// Base value for final apunte numbers; each temporary apunte is added to it.
		int siFin = gestorCOBROS.sigApunteID(); 
		// Rows are processed in fcM order. A row without its own apunte stores apunte 0.
		Cursor crTmp = db.rawQuery("SELECT * FROM TmpCob ORDER BY fcM", null);
		boolean plAudiBorra = false, plAudiCobro = false;
		String cDocBorra = "", cDocCobro = "";
		float fImpBorra = 0, fImpCobro = 0;
		int iApunteCob = 0; // 0 si el cobro no trae apunte

		try {
			if (crTmp.moveToFirst() == true) {
				do {
					// Rows marked "1" in column 14 and rows with 1 in the last column are written;
					// all others are skipped.
					if ((crTmp.getString(14).trim().equals("1"))||(crTmp.getInt(32)==1)) {
						String cDocu, cDos, cFeV, cSerie, cTip, cWhere;
						int iEje, iCen, iTer, iVto, iNumDevo, iApunte, iCobMultiple;
						float dCob, dEfe, dPag, dNum, dAppsMovil, dTarjeta, dTalon, dPagare, dTransferencia, dPicos, dOtros;
						String cPagareNum, cPagareVto;
						dCob = MdShared.Redondea(crTmp.getFloat(9), 2); // cobro
						dEfe = MdShared.Redondea(crTmp.getFloat(10), 2); // Pagado en efectivo

						cDocu = crTmp.getString(1);
						iEje = crTmp.getInt(2);	
						cSerie = crTmp.getString(3);
						iCen = crTmp.getInt(4);
						iTer = crTmp.getInt(5);
						dNum = crTmp.getFloat(6);
						iVto = crTmp.getInt(7);
						cDos = crTmp.getString(11);
						cFeV = crTmp.getString(13);
						dPag = crTmp.getFloat(18);
						cTip = crTmp.getString(19);
						iNumDevo = crTmp.getInt(20);
						iApunte = crTmp.getInt(21);
						dAppsMovil = crTmp.getFloat(22);
						dTarjeta = crTmp.getFloat(23);
						dTalon = crTmp.getFloat(24);
						dPagare = crTmp.getFloat(25);
						dTransferencia = crTmp.getFloat(26);
						dPicos = crTmp.getFloat(27);
						dOtros = crTmp.getFloat(28);
						cPagareNum = crTmp.getString(29);
						cPagareVto = crTmp.getString(30);
						iCobMultiple = crTmp.getInt(31);

						// The key is the client code from the screen plus the document fields of
						// the row. It is formatted the same way as in CargaPen, so CargaPen finds
						// the same Cobros rows on the next load.
						cWhere = "WHERE fcCobCod = ?"
								+ " AND Cobros.fiCobEje = " +String.format(Locale.getDefault(), "%04d", iEje) 
								+ " AND Cobros.fcCobSer = ?"
								+ " AND Cobros.fiCobCen = " + String.format(Locale.getDefault(), "%d", iCen)
								+ " AND Cobros.fiCobTer = " + String.format(Locale.getDefault(), "%02d", iTer)
								+ " AND Cobros.fdCobNum = " + String.format(Locale.getDefault(), "%f", dNum).replace(",", ".")
								+ " AND Cobros.fiCobVto = " + String.format(Locale.getDefault(), "%02d", iVto)
								+ " AND Cobros.fcCobDocum = ?"
								+ " AND Cobros.fiCobNumDevo = " + String.format(Locale.getDefault(), "%d", iNumDevo);
						String[] aWhere = new String[]{pcCodCli, cSerie, cDocu};

						// Si ya estaba grabado, liberamos sus pagares y lo borramos
						if (ExecuteScalar("SELECT * FROM Cobros " + cWhere, aWhere) > 0){
							float fImpOld = 0;
							Cursor cCobPend = db.rawQuery("SELECT fiCobApunte, fdCobCobrado FROM Cobros " + cWhere, aWhere);
							if (cCobPend.moveToFirst() == true) 
							{
								do {
									int iNumApPend = cCobPend.getInt(0); // Recogemos el valor del apunte				
									if (iNumApPend != 0)
									{
										db.execSQL("DELETE FROM Pagares WHERE Pagares.fiPGApunte = " + iNumApPend);
										db.execSQL("UPDATE Cobros SET fiCobApunte = 0 WHERE fiCobApunte = " + iNumApPend);	
									}
									fImpOld += cCobPend.getFloat(1);
								} while (cCobPend.moveToNext());
							}
							cCobPend.close();
							db.execSQL("DELETE FROM Cobros " + cWhere, aWhere);
							cDocBorra = cDocu;
							fImpBorra = fImpOld;
							plAudiBorra = true;
						}
				
						// Only non-zero amounts are inserted, so a row set back to zero just
						// deletes its earlier payment.
						if (dCob != 0) // Grabamos el pagado
						{
							String fHora = getHoraActual();
							iApunteCob = 0;
							// A temporary apunte of 3 with a base of 40 is stored as 43; rows
							// without an apunte store 0.
							if (iApunte != 0)
								iApunteCob = siFin + iApunte;
							int iNewId = gestorCOBROS.siguienteID();  // nos coloca al final de la tabla.
							// Numbers are formatted with the default locale and commas swapped for
							// dots, so SQLite reads them as numbers; amounts keep two decimals.
							// The breakdown floats are added through Java's own float-to-text
							// form, which always uses a dot.
							String sqlQuery = "INSERT INTO Cobros(fiCob_Ind, fcCobCod, fiCobEje, fcCobSer, fiCobCen, "
								+ "fiCobTer, fdCobNum, fiCobVto, fcCobDocum, fcCobDos, fiCobAgente, fcCobFea, "
								+ "fdCobCobrado, fdCobEfectivo, fcCobFeV, fcCobHora, fdCobTotal, fcCobPagare, fcCobPagVto, "
								+ "fdCobImpPag, fcCobTip, fiCobNumDevo, fiCobApunte,"
								+ "fdCobAppsMovil , fdCobTarjeta ,fdCobTalon , fdCobPagare , fdCobTransferencia , "
								+ "fdCobPicos ,fdCobOtros ,fcCobPagareNum , fcCobPagareVto,fiCobMultiple"
								+ " ) VALUES (" 
								+ String.format(Locale.getDefault(), "%d", iNewId) + "," 
								+ "?,"                                //fcCobCod
								+ String.format(Locale.getDefault(), "%04d", iEje)  + "," //fiCobEje
								+ "?,"                                 //fcCobSer
								+ String.format(Locale.getDefault(), "%d", iCen) + "," //fiCobCen
								+ String.format(Locale.getDefault(), "%02d", iTer)  	//fiCobTer
								+ "," + String.format(Locale.getDefault(), "%f", dNum).replace(",", ".")//fdCobNum
								+ "," + String.format(Locale.getDefault(), "%02d", iVto)//fiCobVto
								+ ",?" 									//fcCobDocum
								+ ",?" 									//fcCobDos
								+ ","+ String.format(Locale.getDefault(), "%d", oGeneral.getAge())//fiCobAgente
								+ ",?"                      //fcCobFea
								+ "," + String.format(Locale.getDefault(), "%.2f", dCob).replace(",", ".") //fdCobCobrado
								+ "," + String.format(Locale.getDefault(), "%.2f", dEfe).replace(",", ".") //fdCobEfectivo
								+ ",?"   // fcCobFeV
								+ ",?"     //fcCobHora
								+ "," + String.format(Locale.getDefault(), "%.2f", dCob).replace(",", ".")//fdCobTotal
								+ ",'" + "" + "'"    //fcCobPagare
								+ ",'" + "" + "'"    //fcCobPagVto
								+ "," + String.format(Locale.getDefault(), "%.2f", dPag).replace(",", ".") //fdCobImpPag
								+ ",?" //fcCobTip
								+ ","+ String.format(Locale.getDefault(), "%d", iNumDevo)//fiCobNumDevo
								+ ","+ String.format(Locale.getDefault(), "%d", iApunteCob)//fiCobApunte
								+ ","	+dAppsMovil
								+ ","	+dTarjeta
								+ ","	+dTalon
								+ ","	+dPagare
								+ ","	+dTransferencia
								+ ","	+dPicos
								+ ","	+dOtros
								+ ",?"
								+ ",?"
								+ "," +iCobMultiple
								+ ")";
							// The ten bound values must follow the order of the ten placeholders.
							// The payment date is today as dd/MM/yyyy, and the time is HH:mm:ss.
							db.execSQL(sqlQuery, new Object[]{pcCodCli, cSerie, cDocu, cDos, getFechaActual(),
									cFeV, fHora, cTip, cPagareNum, cPagareVto});

							//Los pagarés los grabamos en tabla de pagares
							if (iApunte != 0) {
								// Moves the pagares from the temporary apunte to the final one,
								// then deletes the temporary entries.
								gestorPAGARES.GrabaPagares(iApunte, iApunteCob);
								gestorTMPPAGCOB.BorraApunte(iApunte);
							}

							plCobModifica = false;
							cDocCobro = cDocu;
							fImpCobro = dCob;
							plAudiCobro = true;
						}
					}
				} while (crTmp.moveToNext());
			}
		} catch (Exception e) {
		}
		crTmp.close();
		// Reloading TmpCob makes the list reflect the rows just written.
		CargaPen();
		ServGPS = null;
		if (plshServicioGPS)
			ServGPS = new ServicioGPS(this);

		// The audit uses code 995 for a replaced payment and 996 for a new one. Each is written
		// with coordinates when the GPS service can give a location, and without them otherwise.
		if (ServGPS != null && ServGPS.canGetLocation()) {
			if (plAudiBorra) {
				gestorAUDIGPS.Graba(995, oCliente.getCodigo(), oCliente.getDE(), 0, 0, "", "", 0, 0, 0,
						oAgente.getCodigo(), fImpBorra, cDocBorra, ServGPS.getLatitude(), ServGPS.getLongitude());
			}
			if (plAudiCobro) {
				gestorAUDIGPS.Graba(996, oCliente.getCodigo(), oCliente.getDE(), 0, 0, "", "", 0, 0, 0,
						oAgente.getCodigo(), fImpCobro, cDocCobro, ServGPS.getLatitude(), ServGPS.getLongitude());
			}

		} else {

			if (plAudiBorra)
				gestorAUDI.Graba(995, oCliente.getCodigo(), oCliente.getDE(), 0, 0, "", "", 0, 0, 0, oAgente.getCodigo(), fImpBorra, cDocBorra);
			if (plAudiCobro)
				gestorAUDI.Graba(996, oCliente.getCodigo(), oCliente.getDE(), 0, 0, "", "", 0, 0, 0, oAgente.getCodigo(), fImpCobro, cDocCobro);

		}
		if (ServGPS != null)
			ServGPS.stopUsingGPS();

    }

	/**
	 * Finds the route stop after the current one and stores it as the next visit. Route mode
	 * applies when SelCli is "2" or "3" without daily visits; weekday mode applies when SelCli is
	 * "3" with daily visits.
	 */
	private void GrabaNextVisita()
	{
		int iVRuActual, iVOrActual,
		iVRuPrimero = 0, iVOrPrimero = 0, iVRuProximo = 0, iVOrProximo = 0, iVSemPro = 0;
		boolean plPrimero = false, plActual = false, plProximo = false;
		Cursor crOR;

		try {
				if ((pcCliEnvio.trim().equals("2") || pcCliEnvio.trim().equals("3")) && !plVisDiaria) {
					iVRuActual = oGeneral.getPosRuta();
					iVOrActual = oGeneral.getPosOrden();
					// Only route rows whose fcOrdSwVis starts with "000" are considered, in the
					// order the cursor returns them.
					crOR = db.rawQuery("SELECT ORDRUT.fiOrdRuta, ORDRUT.fiOrdOrden ,ORDRUT.fcOrdCli, ORDRUT.fiOrdDE, ORDRUT.fcOrdSwVis FROM ORDRUT WHERE substr(ORDRUT.fcOrdSwVis, 1,3) ='000'", null);

					if (crOR.moveToFirst()) {
						do {
							if (!plPrimero) {
								iVRuPrimero = crOR.getInt(0);
								iVOrPrimero = crOR.getInt(1);
								plPrimero = true;
							}
							// El siguiente al actual es el proximo
							if (plActual && !plProximo) {
								iVRuProximo = crOR.getInt(0);
								iVOrProximo = crOR.getInt(1);
								plProximo = true;
							}
							if (crOR.getInt(0) == iVRuActual && crOR.getInt(1) == iVOrActual)
								plActual = true;
						} while (crOR.moveToNext());
					}
					crOR.close();
					// Si no hay actual o era el ultimo, volvemos al primero
					if (!plActual || !plProximo) {
						iVRuProximo = iVRuPrimero;
						iVOrProximo = iVOrPrimero;
					}
					gestorGEN.GrabaNextVisita("0", "0","0", iVRuProximo, iVOrProximo);
				}
			if (pcCliEnvio.trim().equals("3") && plVisDiaria) 
			{
				String sql;
				int iDiaSem, iCliInd;
				boolean DatoOK;
				boolean plMismoCli = false;
				iVRuActual = oGeneral.getPosRuta();
				iVOrActual = oGeneral.getPosOrden();
				iDiaSem= oGeneral.getPosDia();
				iCliInd= oGeneral.getPosInd();

					// Only stops of the stored weekday are read, ordered by turn and index.
					sql = "SELECT ORDRUT.fiOrdRuta, ORDRUT.fiOrdOrden ,ORDRUT.fcOrdCli, ORDRUT.fiOrdDE,ORDRUT.fcOrdTurno, ORDRUT.fiOrd_Ind, ORDRUT.fcOrdSwVis, ORDRUT.fcOrdFreq"
					+ " FROM ORDRUT WHERE ORDRUT.fcOrdDiaSem = '"+String.format(Locale.getDefault(), "%d", iDiaSem) + "' AND substr(ORDRUT.fcOrdSwVis, 1,3) ='000' "
					+ "ORDER BY ORDRUT.fcOrdDiaSem, ORDRUT.fcOrdTurno, ORDRUT.fiOrd_Ind";
					crOR = db.rawQuery(sql, null);
				if (crOR.moveToFirst()) {
					do {					
						// When the general Varios character at index 8 is "1", stops marked QP are
						// dropped if index 9 is "0", and stops marked QI are dropped if index 10
						// is "0".
						if(oGeneral.getVarios().substring(8, 9).trim().equals("1"))
						{
							// Se descartan preventa (QP) o doble turno (QI) segun parametros
							DatoOK = !oGeneral.getVarios().substring(9, 10).trim().equals("0")
									|| !crOR.getString(7).trim().equals("QP");
							if(oGeneral.getVarios().substring(10, 11).trim().equals("0")
									&& crOR.getString(7).trim().equals("QI")){
								DatoOK = false;
							}
						}
						else
							DatoOK = true;
						if (DatoOK){
							//Tendriamos que comprobar si el cliente esta activo ahora.
							DatoOK = CliActivos(crOR.getString(2), crOR.getInt(3));
						}
						if (DatoOK) {
							if (!plPrimero) {
								iVRuPrimero = crOR.getInt(0);
								iVOrPrimero = crOR.getInt(1);
								plPrimero = true;
							}
							// If the current stop belongs to this screen's client, the following
							// stop becomes the next visit. Otherwise the stored position is
							// written back unchanged.
							if (plActual && !plProximo) {
								if (plMismoCli) {
									iVRuProximo = crOR.getInt(0);
									iVOrProximo = crOR.getInt(1);
									iVSemPro = crOR.getInt(5);
								} else {
									iVRuProximo = oGeneral.getPosRuta();
									iVOrProximo = oGeneral.getPosOrden();
									iVSemPro = oGeneral.getPosInd();
								}
								plProximo = true;
							}
							// The current stop must match route, order and stored index, so a
							// client who appears twice in one route is told apart.
							if (crOR.getInt(0) == iVRuActual && crOR.getInt(1) == iVOrActual
									&& crOR.getInt(5) == iCliInd) {
								if (crOR.getString(2).trim().equals(oCliente.getCodigo().trim()))
									plMismoCli = true;
								plActual = true;
							}
						}
					}
					while (crOR.moveToNext());
				}
				crOR.close();	
				if (!plActual || !plProximo) 
				{
					iVRuProximo = iVRuPrimero;
					iVOrProximo = iVOrPrimero;
				}
				gestorGEN.GrabaNextVisitaDiaria("0", "0","1", iVRuProximo, iVOrProximo, iDiaSem, iVSemPro);
			}
		} 
		catch (Exception e)
		{
			Aviso("Error NextVisita: " + e.getMessage());
		}
	
	}

    /**
     * A client counts as active when at least one CLIENTES row with this code and three-digit DE
     * has situation '1'.
     */
    private boolean CliActivos(String cCliAct, int iDeAct) {
		String sql;
		boolean plCodOK = false;
		if (db == null || !db.isOpen())
			AbrirBD();

		String f = String.format(Locale.getDefault(), "%03d", iDeAct);
		sql = "SELECT fcCliSitu FROM CLIENTES WHERE fcCliCod = ?"
				+ " AND fiCliDE = " + f + " AND fcCliSitu = '1'";
		if (ExecuteScalar(sql, new String[]{cCliAct})!=0) // si es! =0 es porque lo encuentra
			plCodOK = true;
		return plCodOK;
	}
	
	/**
	 * Passes whether any Cobros row exists for this client, of any amount and from any session, to
	 * the route gestor. Daily mode also passes the work date, the agent and the weekday.
	 */
	public void MarcaVisita ()
	{
		String cSql;
		boolean plHayRegistro = false;
		try
		{
			cSql = "SELECT fdCobCobrado FROM Cobros  WHERE fcCobCod = ?";
			Cursor cCob = db.rawQuery(cSql, new String[]{pcCodCli});
			if (cCob.moveToFirst() == true)
				do {
				plHayRegistro = true;
			} while (cCob.moveToNext());
			cCob.close();
				if (!plVisDiaria)
					gestorORDRUT.MarcaCobro (pcCodCli, piDE, plHayRegistro);
				else
				{
					int iDW = 1;
					try{
					  iDW = DiaSemana();
					} catch (ParseException e)
					{iDW = 1;}
					gestorORDRUT.MarcaCobroDiaria (pcCodCli, piDE, plHayRegistro, oGeneral.getFecWork(), oGeneral.getAge(),iDW);
				}
		}
		catch (Exception e)
		{
			Aviso(e.getMessage());
		}
	}
	
	
	/**
	 * Parses the general work date as dd/MM/yyyy and returns Calendar's day of week, where Sunday
	 * is 1 and Monday is 2. An unparsable date returns 2.
	 */
	private int DiaSemana() throws ParseException {
        SimpleDateFormat df;
        Date today;
        int iDiaSem = 2;
		df = new SimpleDateFormat("dd/MM/yyyy");
		try {
			today = df.parse(oGeneral.getFecWork());
            // Primero creamos un objeto Calendar
            Calendar mycal = Calendar.getInstance();
            // Después establecemos una fecha determinada
            mycal.setTime(today);
            // por ultimo obtenemos el día de la semana.
            iDiaSem = mycal.get(Calendar.DAY_OF_WEEK);
		} catch (ParseException e) {
			e.printStackTrace();
			iDiaSem = 2;
		}
		return iDiaSem;
	}

	public static String getHoraActual() {//Devuelve la hora 
        Date ahora = new Date();
        SimpleDateFormat formateador = new SimpleDateFormat("HH:mm:ss");
        return formateador.format(ahora);
    }

	public static  String getFechaActual(){ //Devuelve la fecha
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			return sdf.format( new Date()); 
	}

	/**
	 * Opens the receipt print screen with the same client extras this screen received, after a
	 * blocking confirmation.
	 */
	private void Imprimir()
	{
		DialogoAviso("Impresión recibo de cobro","","¿Confirma IMPRESION?",true);
		if (plResul)
		{
			Intent i = new Intent(this, FrmImpriPendCobro.class);
			Bundle bl = new Bundle();
			bl.putString("Cliente", pcCodCli);
			bl.putInt("DE", piDE);
			bl.putString("NomF", pcNomF);
			bl.putString("NomC", pcNomC);
			bl.putInt("Ruta", piXXRuta);
			i.putExtras(bl);
			startActivity(i);
		}
	}

	/**
	 * Opens the pagare entry screen with the amount to cover and an optional due date. Its result
	 * comes back to onActivityResult as request 555.
	 */
	private void NewPagare(float importe,String sFevto) {
		Intent i = new Intent(this, FrmVPPagare.class);
		i.putExtra("Importe",importe);
		i.putExtra("Fvto",sFevto);
		picodResp=555;
		startActivityForResult(i,picodResp);

	}

	@Override
	public void onActivityResult(final int requestCode, int resultCode, final Intent data)
	{
		// Salida closes db, so it is reopened before any result is handled.
		if(!db.isOpen()){
			AbrirBD();
		}

		// Applies the breakdown screen's result to every checked row. All checked rows get the
		// same group number, cash amount and breakdown, and Totaliza then counts that group only
		// once.
		if ((requestCode == piResulDesglose) && (resultCode != RESULT_CANCELED))
		{
            String cPagareNUMdesglose ="";
            String cPagareVtoDesglose="";
            float pdMovilDesglose=0;
            float pdTarjetaDesglose=0;
            float pdTalonDesglose=0;
            float pdPagareDesglose=0;
            float pdTransferenciaDesglose=0;
            float pdPicosDesglose=0;
            float pdOtrosDesglose=0;
            float pdEfectivoDesglose=0;

            if (data != null)
			{
				// When data is present, all ten keys must be in its extras; a missing one makes
				// toString fail.
				cPagareNUMdesglose = data.getExtras().get("pcPagareNUMDes").toString();
				cPagareVtoDesglose = data.getExtras().get("pcPagareVtoDes").toString();
				pdMovilDesglose = MdShared.StringToFloat(data.getExtras().get("pdAppsMovilDes").toString());
				pdTarjetaDesglose=MdShared.StringToFloat( data.getExtras().get("pdTarjetaDes").toString());
				pdTalonDesglose=MdShared.StringToFloat(data.getExtras().get("pdTalonDes").toString());
				pdPagareDesglose=MdShared.StringToFloat(data.getExtras().get("pdPagareDes").toString());
				pdTransferenciaDesglose=MdShared.StringToFloat(data.getExtras().get("pdTransferenciaDes").toString());
				pdPicosDesglose=MdShared.StringToFloat(data.getExtras().get("pdPicosDes").toString());
				pdOtrosDesglose= MdShared.StringToFloat(data.getExtras().get("pdOtrosDes").toString());
                pdEfectivoDesglose=MdShared.StringToFloat(data.getExtras().get("pdEfectivo").toString());

			}
            //Numero de multiple comun para todos los checks, salvo si solo hay uno
            int iCobMultiple = gestorTMPCOB.sigMultipleID();
            if (arChecks.size() == 1)
                iCobMultiple=0;


            int iItem ;
            for (int i = 0 ; i < arChecks.size(); i ++) {
                iItem = (int) arChecks.get(i);

				oTmpCob = gestorTMPCOB.leeInd(iItem); // Buscamos el pagado actual
				if (oTmpCob == null) {
					Aviso("No grabado el cobro");
				} else {
                    float f1 = MdShared.Redondea(oTmpCob.getPen(), 2);
                    float f2 = MdShared.Redondea(oTmpCob.getCob(), 2);
					// This equals the current pending amount; checked rows already had their
					// pending moved into collected by the checkbox handler.
					float ftotPen = (f1 + f2) - f2;
						gestorTMPCOB.ReGrabaCHK2(iItem, ftotPen, f2, pdEfectivoDesglose,"","",
								0,pdMovilDesglose,pdTarjetaDesglose, pdTalonDesglose, pdPagareDesglose, pdTransferenciaDesglose,pdPicosDesglose,pdOtrosDesglose,
								cPagareNUMdesglose,cPagareVtoDesglose, iCobMultiple);
				}
			}//FIN TODOS LOS PAGADOS
			plModifica = true;
			plCobModifica = true;
			RellenaList();
			Totaliza();
			arChecks.clear();
		}// Fin pagados
			
		// Handled whatever the result code is. If the pagare amounts entered do not add up to
		// pdTOTPagare, Acerado runs on TmpPagares, the list is reloaded and a message is shown.
		if (requestCode == 555) // Hay que validar los pagares.
		{

			if (pdTOTPagare !=gestorTMPPAGARES.Acumulado()){
				gestorTMPPAGARES.Acerado();
				Llenalist();
				Totaliza();
				Aviso( "Importes de pagare no coinciden con el total");
			}else{
				if (gestorTMPPAGARES.Hay())
					ValidaPagares();

			}
			arChecks.clear();
        }

	}

	/**
	 * Moves the TmpPagares entries into TmpPagCob under a new apunte, then runs Acerado on
	 * TmpPagares. When plSwUnoSolo is set it is cleared, and the apunte is linked to the row in
	 * oTmpCob via GrabaApunte. GrabaPagare receives that flag as its second argument.
	 */
	private void ValidaPagares() {

		if (plSwUnoSolo){
			plSwUnoSolo = false;
			try{
				// sigApunteID gives the new apunte, and BorraApunte removes any entries already
				// stored under it before the copy.
				int iApunte = gestorTMPPAGCOB.sigApunteID();// Da el codigo siguiente valido
				gestorTMPPAGCOB.BorraApunte(iApunte);
				gestorTMPCOB.GrabaPagare(iApunte, true);
				gestorTMPCOB.GrabaApunte(oTmpCob.getDoc(), oTmpCob.getEje(), oTmpCob.getSer(),
						oTmpCob.getCen(), oTmpCob.getTer(), oTmpCob.getNum(), oTmpCob.getVto(), oTmpCob.getiDevo() ,iApunte);
				Cursor crTmpPagCobro = db.rawQuery("SELECT * FROM TmpPagares", null);
				if (crTmpPagCobro.moveToFirst() == true)
				{
					do {
						int iNewId = gestorTMPPAGCOB.siguienteID();
						gestorTMPPAGCOB.GrabaTmp(iNewId, iApunte, crTmpPagCobro.getString(1), crTmpPagCobro.getString(2), crTmpPagCobro.getFloat(3));//Grabamos pagare

					} while (crTmpPagCobro.moveToNext());
				}
				crTmpPagCobro.close();
				gestorTMPPAGARES.Acerado();
			}catch (Exception e){
				plSwUnoSolo = false;
			}
		} else {
			try {
				int iApunte = gestorTMPPAGCOB.sigApunteID();// Da el codigo siguiente valido
				gestorTMPPAGCOB.BorraApunte(iApunte);
				gestorTMPCOB.GrabaPagare(iApunte, false);
				Cursor crTmpPagCobro = db.rawQuery("SELECT * FROM TmpPagares", null);
				if (crTmpPagCobro.moveToFirst() == true) {
					do {
						int iNewId = gestorTMPPAGCOB.siguienteID();
						gestorTMPPAGCOB.GrabaTmp(iNewId, iApunte, crTmpPagCobro.getString(1), crTmpPagCobro.getString(2), crTmpPagCobro.getFloat(3));//Grabamos pagare
					} while (crTmpPagCobro.moveToNext());
				}
				crTmpPagCobro.close();
				gestorTMPPAGARES.Acerado();
			} catch (Exception e){
			}
		}
	}


	/**
	 * Opens the generic list screen in its pagare mode ("1") for one apunte.
	 */
	private void InfoPagares(int iApunte) {
		
		Intent intent = new Intent(this, FrmListadoSimple.class); 
		Bundle b = new Bundle();
		b.putString("cTitulo1", "Listado pagares");
		b.putString("cTitulo2", "");
		b.putString("cValor1", "1");//TIPO 1 PAGARES
		b.putString("cValor2", "");
		b.putString("cValor3", "");
		b.putInt("iValor1", iApunte);
		b.putInt("iValor2", 0);
		b.putInt("iValor3", 0);
		intent.putExtras(b);
		startActivity(intent); 	
	}

	/**
	 * Fills the DE spinner with each DE of the client, as three digits used as both code and
	 * label. The DE row becomes visible only if some DE is not 0.
	 */
	private void CargaSpinerDE(String cCodigo) {
		lyDE.setVisibility(View.GONE);
		chKDE.setSelected(false);
		spDE.setVisibility(View.GONE);
		try {
			String sql = "Select fiCliDE From CLIENTES where fcCliCod = ?";
			Cursor crDE = db.rawQuery(sql, new String[]{MdShared.LPAD(cCodigo, 10)});
			if (crDE.moveToFirst() == true) {
				do {
					if (crDE.getInt(0) != 0)
						lyDE.setVisibility(View.VISIBLE);
					String cDE = String.format(Locale.getDefault(), "%03d", crDE.getInt(0));
					oCombo = new Combo(cDE, cDE);
					arrDE.add(oCombo);
				} while (crDE.moveToNext());
			}
			crDE.close();
			adapDE = new IncilinAdapter(this, arrDE);
			spDE.setAdapter(adapDE);
			spDE.setSelection(0);

			// Checking the box shows the spinner and selects the first DE. Either way TmpCob is
			// reloaded with the new DE filter.
			chKDE.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (((CheckBox) v).isChecked()) {
						spDE.setVisibility(View.VISIBLE);
						spDE.setSelection(0);
					} else {
						spDE.setVisibility(View.GONE);
					}
					CargaPen();
					Llenalist();
					Totaliza();
				}
			});

			// Choosing a DE reloads TmpCob, the list and the totals for it.
			spDE.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					CargaPen();
					Llenalist();
					Totaliza();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});
		} catch (Exception e) {
			spDE.setVisibility(View.GONE);
			Toast.makeText(this, "CargaSpDE() " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Reads back the breakdown values under the same preference keys that GrabarSharesCero resets.
	 */
	private void CargarDatosDesglose() {
		SharedPreferences preferencias = getSharedPreferences("parametros",MODE_PRIVATE);
		pdAppsMovil = preferencias.getFloat("pdAppsMovil", 0);
		pdTarjeta = preferencias.getFloat("pdTarjeta", 0);
		pdTalon = preferencias.getFloat("pdTalon", 0);
		pdPagare = preferencias.getFloat("pdPagare", 0);
		pdTransferencia = preferencias.getFloat("pdTransferencia", 0);
		pdPicos = preferencias.getFloat("pdPicos", 0);
		pdOtros = preferencias.getFloat("pdOtros", 0);
		pcPagareNUM = preferencias.getString("pcPagareNUM", "");
		pcPagareVto = preferencias.getString("pcPagareVto", "");
	}
	
	/**
	 * Shows a Yes/No dialog and, when lYesNo is true, blocks the caller by running a nested
	 * message loop. The dialog cannot be dismissed without a button.
	 */
	public void DialogoAviso (String cTitu,String cMensaje, String cMensaje2, boolean lYesNo)
	{
		if (lYesNo)
			handler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(final Message msg) {
					throw new RuntimeException();
				}
			});
		
		customDialog = new Dialog(this, R.style.Theme_Dialog_Translucent);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		customDialog.setCancelable(false);
		customDialog.setContentView(R.layout.dialogo_comun);
		TextView tvTitulo = (TextView) customDialog.findViewById(R.id.tvTitulo);
		tvTitulo.setText(cTitu);
		TextView tvMsj1 = (TextView) customDialog.findViewById(R.id.tvMsj1);
		tvMsj1.setText(cMensaje);
		TextView tvMsj2 = (TextView) customDialog.findViewById(R.id.tvMsj2);
		tvMsj2.setText(cMensaje2);
		LinearLayout lyBtYN = (LinearLayout) customDialog.findViewById(R.id.lyBtYN);
		LinearLayout lyBtAcep = (LinearLayout) customDialog.findViewById(R.id.lyBtAcep);
		
		tvMsj1.setText(cMensaje);
		
		lyBtYN.setVisibility(View.VISIBLE);
		lyBtAcep.setVisibility(View.GONE);
		
		Button btNo=(Button)customDialog.findViewById(R.id.btNo);
		btNo.setOnClickListener(new android.view.View.OnClickListener() 
		{
			public void onClick(View v) 
			{ 	
				// No always leaves plResul false. When there are unsaved changes it also clears
				// plCancelar, so a later answer is not taken as a request to leave.
				if (!plCobModifica)
				{
					plResul = false;
					handler.sendMessage(handler.obtainMessage());
					customDialog.dismiss();
				}
				else
				{
					plResul = false;
					plCancelar = false;
					handler.sendMessage(handler.obtainMessage());
					customDialog.dismiss();
				}
			}
		});
		
		Button btSi=(Button)customDialog.findViewById(R.id.btSi);
		btSi.setOnClickListener(new android.view.View.OnClickListener() 
		{
			public void onClick(View v) 
			{ 
				// Yes after a Cancel with unsaved changes closes the screen at once. Any other Yes
				// sets plResul for the blocked caller.
				if (plCobModifica && plCancelar)
				{
					handler.sendMessage(handler.obtainMessage());
					customDialog.dismiss();
					Salida ();
				}
				else
				{
					plResul = true;
					handler.sendMessage(handler.obtainMessage());
					customDialog.dismiss();
				}
			}
		});
	    
		customDialog.show();
		if (lYesNo)
		{
			try
			{
				// The thrown RuntimeException is caught here, so control returns to the caller
				// once either button is pressed.
				Looper.loop();
			}
			catch(RuntimeException e)
			{
			
			}
		}
	}
	
	/**
	 * Shows a message that needs Aceptar. Pressing it also re-enables row clicks, so a message
	 * shown in place of a line dialog does not leave the list blocked.
	 */
	public void Aviso(String cMensaje)	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Teradroid (Ventasoft-"+pcShLicencia+")");
        builder.setMessage(cMensaje);
        builder.setCancelable(false);
        builder.setNeutralButton("Aceptar",
			         new DialogInterface.OnClickListener() {
        	         public void onClick(DialogInterface dialog, int id) {
				    	 plSiDialogo = true;   //No volvemos a abrir otro dialogo hasta no contestar
        	             dialog.cancel();
        	             dialog.dismiss();
        	         }
        	     });

        AlertDialog alert = builder.create();
        alert.show();
	}
	

	
	// Devuelve el numero de filas de la consulta, -1 si falla
	public int ExecuteScalar(String cQuery) {
		return ExecuteScalar(cQuery, null);
	}

	/**
	 * Returns the number of rows the query yields by walking the cursor, or -1 if reading the rows
	 * fails. Callers test for more than 0 or for not 0.
	 */
	private int ExecuteScalar(String cQuery, String[] aArgs) {
		int iCont = 0;
		Cursor cursor = db.rawQuery(cQuery, aArgs);
		try {
			if (cursor.moveToFirst() == true) {
				do {
					iCont++;
				} while (cursor.moveToNext());
			}
			cursor.close();
			return iCont;
		} catch (Exception e) {
			cursor.close();
			return -1;
		}
	}

	// Convierte texto a entero, devuelve 0 si no es un entero valido
	private int StringToInteger (String pcValor)	{
		// Commas become dots before parsing, so "1,5" fails and returns 0, while " 12 " returns
		// 12.
		try {
			pcValor=pcValor.trim().replace(",",".");
			int iVal = Integer.parseInt(pcValor);
			return iVal;
		} catch (NumberFormatException nfe) {
			return 0;
		}
	}
	
	/*************COMO COJER LOS CHECKED ANTES DE PAUSAR*************/     
    @Override
    protected void onSaveInstanceState(Bundle outState) {        
        // Only the row flags are saved; TmpCob keeps the data itself.
        outState.putBooleanArray("Chequeados", itemSelection);
        super.onSaveInstanceState(outState);
    }
            
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {        
        // Restores the flags saved under "Chequeados"; the next list rebuild replaces them.
        super.onRestoreInstanceState(savedInstanceState);
        itemSelection = savedInstanceState.getBooleanArray("Chequeados"); 
    }

	/**
	 * commit writes the zeroed breakdown values before the line dialog opens.
	 */
	private void GrabarSharesCero(){
		SharedPreferences preferencias = getSharedPreferences("parametros",MODE_PRIVATE);
		preferencias.edit()
				.putFloat("pdAppsMovil", 0)
				.putFloat("pdTarjeta", 0)
				.putFloat("pdTalon", 0)
				.putFloat("pdPagare", 0)
				.putFloat("pdTransferencia", 0)
				.putFloat("pdPicos", 0)
				.putFloat("pdOtros", 0)
				.putString("pcPagareNUM", "")
				.putString("pcPagareVto", "")
				.commit();
	}


	/**
	 * Adapter over the TmpCob list. Checkbox clicks write to TmpCob through gestorTMPCOB, update
	 * the bound TmpCob object and refresh the list and totals.
	 */
	public class TmpCobroAdapter extends BaseAdapter {

		protected Activity activity;
		protected ArrayList<TmpCob> items;
		private final LayoutInflater inflater;

		class ViewHolder  {
			TextView VHDoc;
			TextView VHInd;
			TextView VHImp;
			TextView VHPen;
			EditText VHCob;
			CheckBox VHChk ;
			Button   VHInf;
		}

		//Contructor
		public TmpCobroAdapter(Activity activity, ArrayList<TmpCob> items) {
			this.activity = activity;
			this.items = items;
			inflater = LayoutInflater.from(activity);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return items.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			// Returns the TmpCob index so the click handler can call leeInd with it.
			return items.get(position).getInd();
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			final CheckBox checkBox;
			final EditText editViewCob;
			final TextView textViewInd;
			Button btnInfo;
			TextView textViewDoc, textViewImp, textViewPen, textViewFD, textViewFV, textViewVto;

			final TmpCob oTmpCobV = (TmpCob) getItem(position);


			// Views and listeners are created only when a row view is first inflated. Recycled
			// views reuse them through the CCViewHolder tag.
			if (contentView == null) {

				contentView = inflater.inflate(R.layout.item_pencobro, null);
				CheckBox miCheckBox = (CheckBox) contentView.findViewById(R.id.chkPag);
				textViewDoc = (TextView) contentView.findViewById(R.id.tvDocumento);
				textViewInd = (TextView) contentView.findViewById(R.id.tvIND);
				textViewImp = (TextView) contentView.findViewById(R.id.tvimp);
				textViewPen = (TextView) contentView.findViewById(R.id.tvPendiente);
				editViewCob = (EditText) contentView.findViewById(R.id.editText1);
				textViewFD = (TextView) contentView.findViewById(R.id.tvFechaD);
				textViewFV = (TextView) contentView.findViewById(R.id.tvFechaV);
				textViewVto = (TextView) contentView.findViewById(R.id.tvVto);
				btnInfo = (Button) contentView.findViewById(R.id.btninfo);
				contentView.setTag(new CCViewHolder(miCheckBox, textViewDoc, textViewInd, textViewImp, textViewPen, editViewCob,
							textViewFD, textViewFV, textViewVto, btnInfo));

			// The index is read from the row's text, which each bind updates, so the listener acts
			// on whatever row the view currently shows.
			btnInfo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int iInd = StringToInteger(textViewInd.getText().toString());
					int iApunte = gestorTMPCOB.leeApunte(iInd);
					InfoPagares(iApunte);
				}
			});
				checkBox = miCheckBox;


				//Pulsamos sobre el checkbox
				checkBox.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
				
						// Like the info button, the handler finds its row through the index text
						// and the checkbox tag, both rebound on every getView.
						CheckBox ckChkBox=(CheckBox)v;					
						String cCadena;
						plModifica = true;
						plCobModifica = true;
                        boolean plDespMarcas =false;
                        int iItem = 0;
                        // Checking moves the displayed pending amount into the collected field and
                        // shows pending as "0,00". The row is then marked in TmpCob and its index
                        // added to arChecks if not already there.
                        if (ckChkBox.isChecked())
						{

							cCadena = textViewPen.getText().toString();
							editViewCob.setText(cCadena);
							textViewPen.setText("0,00");
							iItem = StringToInteger(textViewInd.getText().toString());
							gestorTMPCOB.MarcaCHK(iItem, true);
							//adicionamos el id al arrychek

							Boolean plGrabar=true;
							for (int i = 0 ; i < arChecks.size(); i ++) {
								if ((int)arChecks.get(i) == iItem)
									plGrabar=false;
							}
							if (plGrabar)
								arChecks.add(iItem);

							// If the row had pagares, its apunte is removed from TmpPagCob and
							// cleared on the TmpCob rows, and the list is fully rebuilt
							// afterwards.
							if (btnInfo.getVisibility()==View.VISIBLE) {
								int iApunte = gestorTMPCOB.leeApunte(iItem);
								gestorTMPPAGCOB.BorraApunte(iApunte);
								gestorTMPCOB.AceraApunte(iApunte);
                                plDespMarcas = true;
							}
							// The bound TmpCob object gets collected = pending + collected and
							// pending 0, so the next bind shows it checked.
							TmpCob ochKTmpCob = (TmpCob) ckChkBox.getTag();
							ochKTmpCob.setCob(ochKTmpCob.getPen()+ochKTmpCob.getCob());
							ochKTmpCob.setPen(0);
							
							// For agents that may not modify payments, a checked row is locked at
							// once by setting fcM to "1" and disabling the box.
							if (!plAgeModiCob)
							{
								oTmpCobV.setFcM("1");
								ochKTmpCob.setFcM("1");
								ckChkBox.setEnabled(false);
							} else {
								ckChkBox.setEnabled(true);
							}
							adapter.notifyDataSetChanged();
							Totaliza();
						}
						else
						{
							// Unchecking moves the collected amount back to pending, clears the
							// TmpCob mark and unlocks the row.
							cCadena = editViewCob.getText().toString();
							textViewPen.setText(cCadena);
							editViewCob.setText("0,00");
							iItem = StringToInteger(textViewInd.getText().toString());
                            if (btnInfo.getVisibility()==View.VISIBLE) {
                                int iApunte = gestorTMPCOB.leeApunte(iItem);
                                gestorTMPPAGCOB.BorraApunte(iApunte);
                                gestorTMPCOB.AceraApunte(iApunte);
                                plDespMarcas = true;
                            }
							gestorTMPCOB.MarcaCHK(iItem, false);
							TmpCob oChkTmpCob = (TmpCob) ckChkBox.getTag();
							float dImp = oChkTmpCob.getCob();
							oChkTmpCob.setCob(0);
							oChkTmpCob.setPen(dImp);

							if (!plAgeModiCob) {
								oTmpCobV.setFcM("0");
								oTmpCobV.setFcM("0");
							}

							ckChkBox.setEnabled(true);
							adapter.notifyDataSetChanged();
                            // Without pagares, RellenaList rebuilds from TmpCob; with pagares, the
                            // Llenalist call below does it instead.
                            if (!plDespMarcas)
                                RellenaList();
							Totaliza();
						}
						
						((TmpCob) ckChkBox.getTag()).setSelected(ckChkBox.isChecked());

                        if (plDespMarcas){
                            Llenalist();
                            Totaliza();
                        }
					}
				});
			} else {
				CCViewHolder oCCViewHolder = (CCViewHolder) contentView.getTag();
				checkBox = oCCViewHolder.getCheckBox();
				textViewDoc = oCCViewHolder.getDoc();
				textViewInd = oCCViewHolder.getInd();
				textViewImp = oCCViewHolder.getImp();
				textViewPen = oCCViewHolder.getPen();
				editViewCob = oCCViewHolder.getCob();
				textViewFD = oCCViewHolder.getFD();
				textViewFV = oCCViewHolder.getFV();
				textViewVto = oCCViewHolder.getVto();
				btnInfo = oCCViewHolder.getBtnInfo();
			}

			// A box stays disabled only for a row with fcM "1" when the agent may not modify
			// payments.
			if ((oTmpCobV.getFcM().trim().equals("1")) && (!plAgeModiCob))
				checkBox.setEnabled(false);
			else
				checkBox.setEnabled(true);

			// The tag is reset on every bind so a recycled checkbox changes the row it now shows.
			checkBox.setTag(oTmpCobV);



			// A box shows as checked exactly when the row has nothing pending.
			if (oTmpCobV.getPen() == 0){// si pendiente es cero, lo pintamos como cobrado
				checkBox.setChecked(true);

			}else{
				checkBox.setChecked(false);
			}

			textViewDoc.setText(oTmpCobV.getDoc().trim());
			textViewInd.setText(String.format(Locale.getDefault(), "%d", oTmpCobV.getInd()));
			textViewImp.setText(MdShared.fFormataVer(oTmpCobV.getTotDoc(), 2));
			textViewPen.setText(MdShared.fFormataVer(oTmpCobV.getPen(), 2));
			editViewCob.setText(MdShared.fFormataVer(oTmpCobV.getCob(), 2));
			textViewFD.setText(oTmpCobV.getFec());

			// Due dates are stored as yyyyMMdd and shown as dd/MM/yyyy; an empty date shows as
			// blank.
			String cFev = oTmpCobV.getFeV();  // formato de fecha
			if (!cFev.trim().equals(""))
				cFev = cFev.substring(6, 8) + "/" + cFev.substring(4, 6) + "/" + cFev.substring(0, 4);
			else
				cFev = "";
			textViewFV.setText(cFev);
			textViewVto.setText(String.format(Locale.getDefault(), "%2d", oTmpCobV.getVto())); 
			
			// The pagare info button shows only for rows that have an apunte.
			if (oTmpCobV.getiApunte()!=0)
				btnInfo.setVisibility(View.VISIBLE);
			else
				btnInfo.setVisibility(View.GONE);

			return contentView;
		}
	}


	/**
	 * Holds the row views, stored as the row view's tag, so recycled rows skip findViewById.
	 */
	public static class CCViewHolder  {
		private CheckBox checkBox;
		private TextView textViewDoc;
		private TextView textViewInd;
		private TextView textViewImp;
		private TextView textViewPen;
		private EditText editViewCob;
		private TextView textViewFD;
		private TextView textViewFV;
		private TextView textViewVto;
		private Button btnInfo;

		//Constuctores
		public CCViewHolder() {}

		public CCViewHolder(CheckBox checkBox, TextView textViewDoc,TextView textViewInd,TextView textViewImp,TextView textViewPen,
				EditText editViewCob,TextView textViewFD,TextView textViewFV,TextView textViewVto, Button btnInfo) {
			this.checkBox = checkBox;
			this.textViewDoc = textViewDoc;
			this.textViewInd = textViewInd;
			this.textViewImp = textViewImp;
			this.textViewPen = textViewPen;
			this.editViewCob = editViewCob;
			this.textViewFD = textViewFD;
			this.textViewFV = textViewFV;
			this.textViewVto = textViewVto ;
			this.btnInfo = btnInfo;
		}

		//getter
		public CheckBox getCheckBox() { return checkBox; }
		public TextView getDoc() { return textViewDoc; }
		public TextView getInd() { return textViewInd; }
		public TextView getImp() { return textViewImp; }
		public TextView getPen() { return textViewPen; }
		public EditText getCob() { return editViewCob; }
		public TextView getFD() { return textViewFD; }
		public TextView getFV() { return textViewFV; }
		public TextView getVto() { return textViewVto; }
		public Button getBtnInfo() {return btnInfo; }

		//setter
		public void setCheckBox(CheckBox checkBox) { this.checkBox = checkBox; }
		public void setDoc(TextView textViewDoc) { this.textViewDoc = textViewDoc; }
		public void setInd(TextView textViewInd) { this.textViewInd = textViewInd; }
		public void setImp(TextView textViewImp) { this.textViewImp = textViewImp; }
		public void setPen(TextView textViewPen) { this.textViewPen = textViewPen; }
		public void setInd(EditText editViewCob) { this.editViewCob = editViewCob; }
		public void setFD(TextView textViewFD) { this.textViewFD = textViewFD; }
		public void setFV(TextView textViewFV) { this.textViewFV = textViewFV; }
		public void setVto(TextView textViewVto) { this.textViewVto = textViewVto; }

		public void setBtnInfo(Button btnInfo) {this.btnInfo = btnInfo; }
	}
}
