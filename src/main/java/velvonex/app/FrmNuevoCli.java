package velvonex.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import velvonex.adapters.IncilinAdapter;
import velvonex.bbdd.GestorAgente;
import velvonex.bbdd.GestorAuditoria;
import velvonex.bbdd.GestorAuditoriaGPS;
import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorCliente;
import velvonex.bbdd.GestorGeneral;
import velvonex.bbdd.GestorNuevoCli;
import velvonex.bbdd.GestorOrdRutas;
import velvonex.beans.Agente;
import velvonex.beans.Cliente;
import velvonex.beans.Combo;
import velvonex.beans.General;
import velvonex.beans.MdShared;
import velvonex.beans.OrdRutas;
import velvonex.uti.DialogoAcotaCata;
import velvonex.uti.ServicioGPS2;

public class FrmNuevoCli extends Activity {

	// compara Cif
	SoapObject request = null;
	/**
	 * request, envelope and androidHttpTransport are rebuilt in each SOAP task's doInBackground,
	 * so they always hold the objects of whichever task ran last; CIFWebService starts
	 * pWSCifExiTera only from its onPostExecute, so that chain never has two calls using them at
	 * once.
	 */
	SoapSerializationEnvelope envelope = null;
	HttpTransportSE androidHttpTransport = null;
	/**
	 * Set by the two web-service buttons: false just before a task is started, true when
	 * MdShared.isOnlineNet reports no connection and only a warning is shown.
	 */
	boolean plErrorDgExiWS = false;

	/**
	 * Hands the geocoding response from Hilo.doInBackground to Hilo.onPostExecute; it is replaced
	 * by an empty JSONObject before each parse, so a failed download leaves an object without a
	 * results key.
	 */
	JSONObject jsonObject;

	/**
	 * Writable database obtained in AbrirBD and shared by every Gestor* helper built in
	 * CargaGestores and by the raw queries in this class; Salida closes it, so no database call
	 * may run after Salida.
	 */
	private SQLiteDatabase db;
	// Declaramos un objeto de la clase myDbAdapter
	private GestorBD myBDAdapter;
	// ********************* BBDD ********************+

	private Spinner spTipDoc;
	private Spinner spTar;

	private EditText etNomF;
	private EditText etCom;
	private EditText etTac;
	private EditText etNum;
	private EditText etEmail;
	private EditText etDir;
	private EditText etPob;
	private EditText etCodpo;
	private EditText etProv;
	private EditText etTlf;
	private EditText etCif;
	private EditText etlat;
	private EditText etlong;
	private CheckBox chkDetall;
	private CheckBox chKL;
	private CheckBox chKM;
	private CheckBox chKX;
	private CheckBox chKJ;
	private CheckBox chKV;
	private CheckBox chKS;
	private CheckBox chKD;
	private EditText etHoraMAper;
	private EditText etMinMAper;
	private EditText etHoraMCier;
	private EditText etMinMCier;
	private EditText etHoraTAper;
	private EditText etMinTAper;
	private EditText etHoraTCier;
	private EditText etMinTCier;
	private Button btCancelar;
	private Button btOk;
	private Button btGPS;
	private TextView lblRut;
	private TextView lblEstab;
	private TextView lbllat;
	private TextView lbllon;

	private ImageButton btLupa;
	private ImageButton btGPSNEW;
	boolean plYaDialog = false;
	boolean plINI = true;

	private Button btnDatos;
	private Agente oAgente;
	private OrdRutas oOrdRutas;
	private Button btnWS;
	private Button btnNewCliWS;

	private GestorGeneral gestorGEN;
	private GestorNuevoCli gestorNueCli;
	private GestorAgente gestorAGE;
	private GestorCliente gestorCLI;
	private GestorOrdRutas gestorOrdRut;
	private GestorAuditoria gestorAUDI;
	private GestorAuditoriaGPS gestorAUDIGPS;

	private General oGeneral;

	/**
	 * Set by fxCif whenever no rejection flag was raised; the CIF focus listener skips validation
	 * while it is true and clears it when the field gains focus or is left empty, so pressing
	 * Enter and then leaving the field validates only once.
	 */
	private boolean lYaCalculado;

	private String pcShEmisor;
	private String pcShLicencia;
	private String pcCliEnvio;

	/**
	 * Chooses the result in Salida: true only after Grabar has copied the form into the pcFR*
	 * fields, giving RESULT_OK with extras; the cancel paths set it false, giving RESULT_CANCELED.
	 */
	private boolean plSwFR;

	/**
	 * The spinner position is the stored document type: Factura 0, Alb.Semanal 1, Alb.Quincenal 2,
	 * Alb.Mensual 3, which is what Grabar and GrabarCliente write and what CargaDatos and
	 * BuscarCliente pass straight to setSelection, so this order must not change.
	 */
	private final String[] pcTipDoc = { "Factura", "Alb.Semanal", "Alb.Quincenal", "Alb.Mensual" };
	private final ArrayList<String> ArrTipDoc = new ArrayList<>();
	private ArrayAdapter<String> TipDocAdapter;
	/**
	 * Tariff labels; the stored tariff is the parsed label, and loading maps tariff n to position
	 * n-1, so a stored value outside 1 to 6 leaves the spinner where CargaSpinner put it.
	 */
	private final String[] pcTar = { "1", "2", "3", "4", "5", "6" };
	private final ArrayList<String> ArrTar = new ArrayList<>();
	private ArrayAdapter<String> TarAdapter;
	/**
	 * Each Combo list is the data behind its IncilinAdapter spinner; the loaders append to them
	 * once, and CargaDatos and BuscarCliente choose a selection by scanning them for a matching
	 * code.
	 */
	private final ArrayList<Combo> arrReg = new ArrayList<>();
	private IncilinAdapter adapReg;
	private final ArrayList<Combo> arrRut = new ArrayList<>();
	private IncilinAdapter adapRut;
	private final ArrayList<Combo> arrEstab = new ArrayList<>();
	private IncilinAdapter adapEstab;
	private final ArrayList<Combo> arrSiglas = new ArrayList<>();
	private IncilinAdapter adapSiglas;
	/**
	 * Display labels in the same order as the six-character frequency codes that are stored:
	 * Semanal is stored as Semana, Quin.Im as Qui(I), Quin.Par as Qui(P), Mens(n) as Men(n) and
	 * TriS(n) as Tri(n); Grabar, GrabarCliente, CargaDatos and BuscarCliente all depend on this
	 * order.
	 */
	private final String[] pcFrecu = { "Semanal", "Quin.Im", "Quin.Par", "Mens(1)", "Mens(2)", "Mens(3)", "Mens(4)", "TriS(1)", "TriS(2)", "TriS(3)" };
	private final ArrayList<String> ArrFrecu = new ArrayList<>();
	private ArrayAdapter<String> FrecuAdapter;
	private final ArrayList<Combo> arrMotivo = new ArrayList<>();
	private IncilinAdapter adapMotivo;
	/**
	 * Preference sdGPS; when false, onCreate never creates ServGPS, so the location button does
	 * nothing and MarcarAuditoria always uses the writer without coordinates.
	 */
	private boolean plshServicioGPS = true;

	/**
	 * Filled from properties 1 to 3 of the pWSCifExiTera or pWSAltaCliente response and cleared
	 * when the response body is a fault; pWSCifExiTera.onPostExecute builds its second message
	 * block from them.
	 */
	private String pcTeraNom;
	private String pcTeraCif;
	private String pcTeraCod;
	/**
	 * Filled by CIFWebService from properties 1 to 3 of its response and cleared on a fault body;
	 * read by pWSCifExiTera.onPostExecute to build the first message block.
	 */
	private String pcAeatMensaje;
	private String pcAeatCif;
	private String pcAeatNombre;
	/**
	 * With plErrWS, carries a failure from doInBackground to onPostExecute, which shows pcErrWS
	 * and resets plErrWS.
	 */
	private String pcErrWS;
	/**
	 * Agent option string from oAgente.getcVarWS; onCreate reads the characters at index 9 and
	 * index 13 as flags for the two web-service buttons.
	 */
	private String pcWSAgente;
	boolean plErrWS;

	private Combo oCombo;
	private Cliente oCliente;

	/**
	 * Answer of the last blocking DialogoAviso, true for Si and false for No; callers read it
	 * right after DialogoAviso returns.
	 */
	boolean plResul;

	private String pcFRnomfis;
	private String pcFRnomcom;
	private String pcFRtacto;
	private String pcFRdirecc;
	private String pcFRpobla;
	private String pcFRcodpo;
	private String pcFRprovi;
	private String pcFRcif;
	private String pcFRTlf;
	private int piFRregi;
	private int piFRtari;
	private int piFRtipofac;
	private int piFRruta;
	private String pcFRdias;
	private String pcFRfrecu;
	private String pcFRnum;
	/**
	 * Position of the siglas entry chosen by getCityAddress from the street name.
	 */
	private int piPosSiglas;

	private int piFRestab;
	private String pcFRsigla;
	private String pcFRemail;
	/**
	 * pdFR* are the coordinates of the record returned to the caller; pdLatitudNEW and
	 * pdLongitudNEW hold the latest reading from ServGPS or the coordinates of a loaded row, and
	 * Grabar copies them into pdFR*.
	 */
	public double pdFRLatitudNEW = 0;
	public double pdFRLongitudNEW = 0;
	public double pdLatitudNEW = 0;
	public double pdLongitudNEW = 0;
	private String pcFRMotivo;
	private String pcFRMAper;
	private String pcFRMCier;
	private String pcFRTAper;
	private String pcFRTCier;
	private int piFRDe;

	/**
	 * With pcCodExist, code and fiscal name of the row that ExisteCif found with the same CIF,
	 * shown in the duplicate warning and cleared right after it.
	 */
	private String pcNomExis;
	private String pcFRCheck;
	private String pcFRCod;
	/**
	 * Code and DE of the existing client being replaced when motivo 997 is chosen; empty and 0
	 * otherwise, and written with the row by GrabarCliente.
	 */
	private String pcFRCodBaja = "";
	/**
	 * Set only from FrmConsuNuevoCli's result; when an edited row has a non-empty value,
	 * GrabarCliente writes a new row instead of updating the loaded one.
	 */
	private String pcFRPedido = "";
	private int piFRDeBaja = 0;
	/**
	 * fiNCli_Ind of the NUEVOCLI row being edited; ExisteCif excludes it from the duplicate search
	 * and UpdateDatos targets it.
	 */
	private int piFRIndice;
	private int piFRAgen;
	private int piFRFormaPago;

	/**
	 * Shown by CIFWebService and dismissed by whichever task ends the chain, or by CIFWebService
	 * itself when its call fails.
	 */
	private ProgressDialog progress;
	private ProgressDialog progress2;
	/**
	 * Preference tieneWS; without it neither web-service button is ever shown, whatever the agent
	 * flags say.
	 */
	private boolean plTieneWS;

	/**
	 * Holds the seven visit-day checkboxes; hidden unless client selection mode is 3.
	 */
	private LinearLayout lyDiaVisita;

	Spinner spReg;
	Spinner spRut;
	Spinner spEstab;
	Spinner spSiglas;
	Spinner spFrecu;
	Spinner spMotivo;
	private Spinner spFormaPago;

	public Activity Actividad;

	public DialogoAcotaCata.Acotaciones myListener;

	/**
	 * Set when a SOAP response body is a fault; while it is true, a later generic exception in any
	 * of the three tasks no longer sets plErrWS, and nothing in this class sets it back to false.
	 */
	private boolean plTiempo;

	/**
	 * Created only when both location permissions are held, in onCreate or in
	 * onRequestPermissionsResult; null means no location, which ObtenerDireccion and
	 * MarcarAuditoria check. Salida stops it.
	 */
	public ServicioGPS2 ServGPS;

	private Dialog customDialog = null;
	/**
	 * Created by DialogoAviso for question dialogs; its callback throws so that the nested
	 * Looper.loop ends once Si or No has posted a message.
	 */
	@SuppressLint("HandLeak")
	private Handler handler = null;

	/**
	 * 1 when a stored row is loaded for editing, from the intent or from FrmConsuNuevoCli; it
	 * makes ExisteCif skip that row, makes GrabarCliente update instead of insert, and stops
	 * motivo 997 from loading an existing client.
	 */
	private int piSiModifi = 0;
	/**
	 * Becomes 1 once the form is ready for input; from then on the hour and minute TextWatchers
	 * make btOk visible on any edit.
	 */
	private int piFoco = 0;

	/**
	 * Recomputed by GrabarCliente only in selection mode 3; it starts true, so other modes always
	 * pass the visit-day check.
	 */
	private boolean plDiasVisita = true;
	private String pcShURL;

	private final ArrayList<Combo> arrForpa = new ArrayList<>();
	private IncilinAdapter adapForpa;
	/**
	 * Motivo code selected before the current one; leaving 997 for another code clears the fields
	 * that BuscarCliente filled.
	 */
	private String piMotiAnte = "";

	/**
	 * True when oGeneral.getFun() has 1 at index 2 and selection mode is 3; CargaSpRut then lists
	 * RUTASWW instead of RUTAS.
	 */
	private boolean plVisDiaria;
	private String[] permissions = new String[] { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION };
	private static final int MULTIPLE_PERMISSIONS_REQUEST_CODE = 3;
	private boolean plPermiso = true;
	/**
	 * Code of the row found by ExisteCif, shown together with pcNomExis in the duplicate-CIF
	 * warning.
	 */
	private String pcCodExist;

	/**
	 * Opens FrmConsuNuevoCli with filter cCliDE (the lupa button passes %); the chosen row comes
	 * back with request code 1 and is loaded by onActivityResult.
	 */
	public void consultaClientes(String cCliDE) {// Se pasan los parametros del filtro seleccionado
		try {
			Intent intent = new Intent(Actividad, FrmConsuNuevoCli.class);
			Bundle bundle = new Bundle();
			bundle.putString("Cliente", cCliDE);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
		} catch (Exception e) {
			Toast.makeText(Actividad, "consultaClientes() " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_nuevocli);
		setTitle("Nuevo cliente");

		Actividad = this;

		// Every extra is read unconditionally, so the launching intent must carry a bundle;
		// missing string extras become null, and only a non-empty nomf makes onCreate load the
		// record.
		Bundle bundle = getIntent().getExtras();
		pcFRnomfis = bundle.getString("nomf");
		pcFRnomcom = bundle.getString("nomc");
		pcFRtacto = bundle.getString("tact");
		pcFRdirecc = bundle.getString("dirr");
		pcFRpobla = bundle.getString("pobl");
		pcFRcodpo = bundle.getString("codpo");
		pcFRprovi = bundle.getString("prov");
		pcFRcif = bundle.getString("ciff");
		pcFRTlf = bundle.getString("telf");
		piFRregi = bundle.getInt("regi", 0);
		piFRtari = bundle.getInt("tari", 1);
		piFRtipofac = bundle.getInt("tifa", 0);
		piFRruta = bundle.getInt("ruta", 0);
		pcFRdias = bundle.getString("dias");
		pcFRfrecu = bundle.getString("frecu");
		piFRestab = bundle.getInt("estab", 0);
		pcFRsigla = bundle.getString("sigla");
		pcFRemail = bundle.getString("email");
		pcFRnum = bundle.getString("num");
		pdFRLatitudNEW = bundle.getFloat("latitud");
		pdFRLongitudNEW = bundle.getFloat("longitud");
		pcFRMotivo = bundle.getString("motivo");
		pcFRMAper = bundle.getString("maper");
		pcFRMCier = bundle.getString("mcier");
		pcFRTAper = bundle.getString("taper");
		pcFRTCier = bundle.getString("tcier");
		piFRIndice = bundle.getInt("indice", 0);
		pcFRCodBaja = bundle.getString("codigoBaja");
		piFRDeBaja = bundle.getInt("deBaja");
		pcFRCod = bundle.getString("codigo");
		piFRDe = bundle.getInt("de");
		pcFRCheck = bundle.getString("check");
		piFRAgen = bundle.getInt("agente");
		piFRFormaPago = bundle.getInt("formapago");

		//****** GPS **************************************

		btGPSNEW = findViewById(R.id.btGPSOLD);
		btGPSNEW.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MostrarMapa(false);
			}
		});
		// The map button stays disabled until ObtenerDireccion gets a reading with a non-zero
		// latitude.
		btGPSNEW.setEnabled(false);

		btGPS = findViewById(R.id.btGPS);
		btGPS.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ObtenerDireccion();
			}
		});

		progress = new ProgressDialog(this);

		lyDiaVisita = findViewById(R.id.lyDiaVisita);

		lblRut = findViewById(R.id.lblRut);
		lblEstab = findViewById(R.id.lblEstab);
		lbllat = findViewById(R.id.lbllat);
		// Latitude and longitude fields and their labels stay hidden until getCityAddress has
		// parsed a geocoding answer.
		lbllat.setVisibility(View.GONE);
		lbllon = findViewById(R.id.lbllon);
		lbllon.setVisibility(View.GONE);

		etNomF = findViewById(R.id.etNomF);
		etCom = findViewById(R.id.etCom);
		etTac = findViewById(R.id.etTac);
		etNum = findViewById(R.id.etNum);
		etEmail = findViewById(R.id.etEmail);
		etDir = findViewById(R.id.etDir);
		etPob = findViewById(R.id.etPob);
		etCodpo = findViewById(R.id.etCodpo);
		etlat = findViewById(R.id.etlat);
		etlat.setVisibility(View.GONE);
		etlong = findViewById(R.id.etlong);
		etlong.setVisibility(View.GONE);
		etProv = findViewById(R.id.etProv);
		etTlf = findViewById(R.id.etTlf);
		etCif = findViewById(R.id.etCif);
		chkDetall = findViewById(R.id.chkDetall);
		chkDetall.setOnCheckedChangeListener(new myCheckBoxChnageClicker());
		chKL = findViewById(R.id.chLunes);
		chKM = findViewById(R.id.chMartes);
		chKX = findViewById(R.id.chMiercoles);
		chKJ = findViewById(R.id.chJueves);
		chKV = findViewById(R.id.chViernes);
		chKS = findViewById(R.id.chSabado);
		chKD = findViewById(R.id.chDomingo);
		etHoraMAper = findViewById(R.id.ethmaper);
		etMinMAper = findViewById(R.id.etmmaper);
		etHoraMCier = findViewById(R.id.ethmcie);
		etMinMCier = findViewById(R.id.etmmcie);
		etHoraTAper = findViewById(R.id.ethtaper);
		etMinTAper = findViewById(R.id.etmtaper);
		etHoraTCier = findViewById(R.id.ethtcie);
		etMinTCier = findViewById(R.id.etmtcie);

		btnWS = findViewById(R.id.btnwebservice);
		btnNewCliWS = findViewById(R.id.btnNewCliWS);

		btnWS.setVisibility(View.GONE);
		btnNewCliWS.setVisibility(View.GONE);

		etCif.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Leaving a non-empty CIF field replaces its text with fxCif's normalized value,
				// or clears it with a warning when fxCif returns empty or a value containing a
				// space; gaining focus, or an empty field, resets lYaCalculado so the next exit
				// validates again.
				if (hasFocus == false && !etCif.getText().toString().trim().equals("")) {
					if (!lYaCalculado) {
						String cDato = fxCif(etCif.getText().toString().trim());
						if (cDato.trim().equals("") || cDato.trim().contains(" ")) {
							Aviso("Cif err\u00f3neo");
							etCif.setText("");
						} else
							etCif.setText(cDato);
					}
				} else
					lYaCalculado = false;
			}
		});

		// >>>>>>>>>>>> INTRO EN EL CIF
		etCif.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// If the event is a key-down event on the "enter" button
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)
						&& !etCif.getText().toString().trim().equals("")) {
					// Enter validates the same way and consumes the key; fxCif sets lYaCalculado,
					// so the focus loss that follows does not validate a second time.
					if (!lYaCalculado) {
						String cDato = fxCif(etCif.getText().toString().trim());
						if (cDato.trim().equals("") || cDato.trim().contains(" ")) {
							Aviso("Cif err\u00f3neo");
							etCif.setText("");
						} else
							etCif.setText(cDato);
					}
					return true;
				}
				return false;
			}
		});

		spTipDoc = findViewById(R.id.spinner1);
		spTar = findViewById(R.id.spinner2);
		spReg = findViewById(R.id.spinner3);
		spRut = findViewById(R.id.spinner4);
		spFrecu = findViewById(R.id.spinner6);
		spSiglas = findViewById(R.id.spinnerSg);
		spEstab = findViewById(R.id.spinnerEstab);
		spMotivo = findViewById(R.id.spMotivo);
		spFormaPago = findViewById(R.id.spFp);

		btLupa = findViewById(R.id.btnbuscar);
		btLupa.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				consultaClientes("%");
			}
		});

		btCancelar = findViewById(R.id.btncancelar);
		btCancelar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A non-null pcFRnomfis decides alone: non-empty asks for confirmation through
				// Avisar, empty closes at once with RESULT_CANCELED even if the name field has
				// text; only a null pcFRnomfis falls back to the typed fiscal name.
				if (pcFRnomfis != null) {
					if (!pcFRnomfis.trim().equals("")) {
						Avisar();
					} else {
						plSwFR = false;
						Salida();
					}
				} else {
					if (!(etNomF.getText().toString().trim().equals(""))) {
						Avisar();
					} else {
						plSwFR = false;
						Salida();
					}
				}
			}
		});

		btnDatos = findViewById(R.id.btnDatos);
		btnDatos.setVisibility(View.GONE);
		btnDatos.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens FrmProteccionDatos for the loaded row with the fixed code NUEVO CLIE and
				// the row index as DE; it sends the pcFR* values as loaded, not the current text
				// of the form.
				Intent mult_int = new Intent(Actividad, FrmProteccionDatos.class);
				Bundle bundm = new Bundle();

				Integer i = piFRIndice;
				bundm.putString("CODIGO", "NUEVO CLIE");
				bundm.putInt("DE", i);
				bundm.putString("NomFis", pcFRnomfis);
				bundm.putString("Cif", pcFRcif);
				bundm.putString("PTC", "0");
				bundm.putString("PTT", "0");
				bundm.putInt("Ruta", piFRruta);
				bundm.putBoolean("CLINUEVO", true);
				bundm.putString("email", pcFRemail);
				mult_int.putExtras(bundm);
				startActivity(mult_int);

			}
		});

		btOk = findViewById(R.id.btnaceptar);
		btOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GrabarCliente();
			}
		});

		///********* web services *********
		btnWS.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MdShared.isOnlineNet()) {
					plErrorDgExiWS = false;
					new CIFWebService().execute();
				} else {
					plErrorDgExiWS = true;
					Aviso("Sin Conexion a internet");
				}
			}
		});

		///********** WS *********************
		btnNewCliWS.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MdShared.isOnlineNet()) {
					plErrorDgExiWS = false;
					new pWSAltaCliente().execute();
				} else {
					plErrorDgExiWS = true;
					Aviso("Sin Conexion a internet");
				}
			}
		});

		// Everything below depends on the database; if AbrirBD fails, no gestor, setting, agent or
		// spinner is loaded.
		if (AbrirBD()) {

			CargaGestores();

			leeParametros();

			// The location service is created only when the preference allows it and both
			// permissions are already granted; otherwise PermisoUbicacion starts the request and
			// onRequestPermissionsResult creates the service later.
			if (plshServicioGPS) {
				if (PermisoUbicacion()) {
					ServGPS = new ServicioGPS2(Actividad);
				}
			}

			if (CargaGenerales()) {

				if (CargaAgente()) {
					pcWSAgente = oAgente.getcVarWS();

					pcCliEnvio = oGeneral.getSelCli();

					// VISITAS
					// ****************************************************************************
					if ((oGeneral.getFun().substring(2, 3).trim().equals("1")) && (pcCliEnvio.trim().equals("3"))) {
						plVisDiaria = true;
					}
					// ****************************************************************************

					CargaSpinner();
					// The spinners are filled before CargaDatos runs further down, because
					// CargaDatos selects entries by scanning these lists; with empty lists it
					// leaves the selections unset.
					CargaSpReg();
					CargaSpSiglas();
					CargaSpEstab();
					cargarspMotivo();
					CargaSpForpa();

					// Selection mode 2 or 3 shows the route spinner and only mode 3 also shows
					// visit days and frequency; GrabarCliente stores the route as liRutMov in mode
					// 2 and as liRutRep in mode 3.
					if (oGeneral.getSelCli().trim().equals("2") || (oGeneral.getSelCli().trim().equals("3"))) {
						CargaSpRut();
						if (pcCliEnvio.trim().equals("3")) {
							CargaSpVisita();
						} else
							lyDiaVisita.setVisibility(View.GONE);
					} else {
						lblRut.setVisibility(View.GONE);
						spRut.setVisibility(View.GONE);
						lyDiaVisita.setVisibility(View.GONE);
					}

					// The GRE license locks the tariff spinner at its current selection.
					if (pcShLicencia.trim().equals("GRE")) {
						spTar.setEnabled(false);
					}

					if (plTieneWS) {
						if (pcWSAgente == null) {
							pcWSAgente = "";
						}

						// With a trimmed agent string longer than 10, a 1 at index 9 shows the CIF
						// check button and, when the string is longer than 13, a 1 at index 13
						// shows the client upload button; for example 0000000001000 has 13
						// characters and shows only the first.
						if (pcWSAgente.trim().length() > 10) {
							if (pcWSAgente.trim().substring(9, 10).equals("1")) {
								btnWS.setVisibility(View.VISIBLE);
							}
							if (pcWSAgente.trim().length() > 13 && pcWSAgente.trim().substring(13, 14).equals("1")) {
								btnNewCliWS.setVisibility(View.VISIBLE);
							}
						}

					}
				} else {
					Aviso("Error Cargando Agente");
				}
			} else {
				Aviso("Error Cargando Generales");
			}
		}

		// A non-empty nomf means an existing row is being edited, so piSiModifi becomes 1 and the
		// form is filled; the hour and minute TextWatchers are attached afterwards, so this
		// filling does not show btOk.
		if (pcFRnomfis != null) {
			if (!pcFRnomfis.trim().equals("")) {
				piSiModifi = 1;
				CargaDatos();
			} else
				piFoco = 1;
		} else
			piFoco = 1;
		EventosSpinner();
		EventosEditText();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the pick from FrmConsuNuevoCli; get(...).toString() throws on a
		// missing key, which ends in the catch with only the fields before that key overwritten.
		if (requestCode == 1) {// Ventana consulta de nuevos clientes
			if (resultCode == RESULT_OK) {
				try {
					pcFRnomfis = data.getExtras().get("nomf").toString();
					pcFRnomcom = data.getExtras().get("nomc").toString();
					pcFRtacto = data.getExtras().get("tact").toString();
					pcFRdirecc = data.getExtras().get("dirr").toString();
					pcFRpobla = data.getExtras().get("pobl").toString();
					pcFRcodpo = data.getExtras().get("codpo").toString();
					pcFRprovi = data.getExtras().get("prov").toString();
					pcFRcif = data.getExtras().get("ciff").toString();
					pcFRTlf = data.getExtras().get("telf").toString();
					piFRregi = Integer.parseInt(data.getExtras().get("regi").toString());
					piFRtari = Integer.parseInt(data.getExtras().get("tari").toString());
					piFRtipofac = Integer.parseInt(data.getExtras().get("tifa").toString());
					piFRruta = Integer.parseInt(data.getExtras().get("ruta").toString());
					pcFRdias = data.getExtras().get("dias").toString();
					pcFRfrecu = data.getExtras().get("frecu").toString();
					pcFRsigla = data.getExtras().get("sigla").toString();
					pcFRemail = data.getExtras().get("email").toString();
					piFRestab = Integer.parseInt(data.getExtras().get("estab").toString());
					pcFRnum = data.getExtras().get("num").toString();
					pdFRLatitudNEW = data.getExtras().getFloat("latitud");
					pdFRLongitudNEW = data.getExtras().getFloat("longitud");

					// The stored coordinates also become the current reading, so saving without a
					// new GPS fix keeps them.
					pdLatitudNEW = pdFRLatitudNEW;
					pdLongitudNEW = pdFRLongitudNEW;

					pcFRMotivo = data.getExtras().get("motivo").toString();
					pcFRMAper = data.getExtras().get("maper").toString();
					pcFRMCier = data.getExtras().get("mcier").toString();
					pcFRTAper = data.getExtras().get("taper").toString();
					pcFRTCier = data.getExtras().get("tcier").toString();
					piFRIndice = Integer.parseInt(data.getExtras().get("indice").toString());
					pcFRCodBaja = data.getExtras().get("codigoBaja").toString();
					piFRDeBaja = Integer.parseInt(data.getExtras().get("deBaja").toString());
					pcFRCheck = data.getExtras().get("check").toString();
					piFRAgen = Integer.parseInt(data.getExtras().get("agente").toString());
					piFRFormaPago = Integer.parseInt(data.getExtras().get("formapago").toString());
					pcFRPedido = data.getExtras().get("pedido").toString();

					// A row saved with motivo 997 keeps the motivo spinner locked; any other
					// motivo leaves it editable.
					if (pcFRMotivo.trim().equals("997")) {
						spMotivo.setEnabled(false);
					} else
						spMotivo.setEnabled(true);

					piSiModifi = 1;
					CargaDatos();
				} catch (Exception e) {
					Toast.makeText(this, "onActivityResult() " + e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	private void CargaDatos() {

		try {

			// A character at index 34 of getVarios other than 0 shows the data-protection button
			// for a loaded row.
			if (!oGeneral.getVarios().substring(34, 35).trim().equals("0")) {
				btnDatos.setVisibility(View.VISIBLE);
			}

			etNomF.setText(pcFRnomfis);
			etCom.setText(pcFRnomcom);
			etTac.setText(pcFRtacto);
			etNum.setText(pcFRnum);
			etEmail.setText(pcFRemail);
			etDir.setText(pcFRdirecc.toUpperCase());
			etPob.setText(pcFRpobla.toUpperCase());
			etCodpo.setText(pcFRcodpo);
			etProv.setText(pcFRprovi.toUpperCase());
			etTlf.setText(pcFRTlf);
			etCif.setText(pcFRcif);
			// Detall value 1 shows the box checked; any other value unchecks and hides it, so a
			// loaded non-Detall row cannot be switched to Detall.
			if (pcFRCheck.trim().equals("1")) {
				chkDetall.setChecked(true);
				chkDetall.setVisibility(View.VISIBLE);
			} else {
				chkDetall.setChecked(false);
				chkDetall.setVisibility(View.GONE);
			}

			// Linear search: a counts the entries before the match, so it equals the matching
			// position, and f stops later selections; codes compare as integers, so a stored 5
			// matches the code 005, and no match leaves the spinner where its loader put it.
			int size = arrReg.size();
			int i = 0;
			int a = 0;
			int f = 0;
			while (i < size) {
				if (f == 0) {
					if (piFRregi == StringToInteger(arrReg.get(i).getCod())) {
						spReg.setSelection(a);
						f = 1;
					} else
						a++;
				}
				i++;
			}

			// Tariff n selects position n-1; values outside 1 to 6 change nothing.
			if (piFRtari == 1) {
				spTar.setSelection(0);
			}
			if (piFRtari == 2) {
				spTar.setSelection(1);
			}
			if (piFRtari == 3) {
				spTar.setSelection(2);
			}
			if (piFRtari == 4) {
				spTar.setSelection(3);
			}
			if (piFRtari == 5) {
				spTar.setSelection(4);
			}
			if (piFRtari == 6) {
				spTar.setSelection(5);
			}

			// The stored document type is already the spinner position, following the order of
			// pcTipDoc.
			spTipDoc.setSelection((piFRtipofac));

			// Route, establishment and payment codes of 0 mean none and skip the search, keeping
			// the loader's default selection.
			if (piFRruta != 0) {
				size = arrRut.size();
				i = 0;
				a = 0;
				f = 0;
				while (i < size) {
					if (f == 0) {
						if (piFRruta == StringToInteger(arrRut.get(i).getCod())) {
							spRut.setSelection(a);
							f = 1;
						} else
							a++;
					}
					i++;
				}
			}

			if (piFRestab != 0) {
				size = arrEstab.size();
				i = 0;
				a = 0;
				f = 0;
				while (i < size) {
					if (f == 0) {
						if (piFRestab == StringToInteger(arrEstab.get(i).getCod())) {
							spEstab.setSelection(a);
							f = 1;
						} else
							a++;
					}
					i++;
				}
			}

			if (piFRFormaPago != 0) {
				size = arrForpa.size();
				i = 0;
				a = 0;
				f = 0;
				while (i < size) {
					if (f == 0) {
						if (piFRFormaPago == StringToInteger(arrForpa.get(i).getCod())) {
							spFormaPago.setSelection(a);
							f = 1;
						} else
							a++;
					}
					i++;
				}
			}
			size = arrSiglas.size();
			i = 0;
			a = 0;
			f = 0;
			while (i < size) {
				if (f == 0) {
					// Siglas codes are text and compare as trimmed strings; a null pcFRsigla
					// throws and the catch skips the remaining fields.
					if (pcFRsigla.trim().equals(arrSiglas.get(i).getCod().toString().trim())) {
						spSiglas.setSelection(a);
						f = 1;
					} else
						a++;
				}
				i++;
			}

			// Seven characters, Monday to Sunday, with 1 for a visit day; for example 1000100
			// checks Monday and Friday. A non-empty value shorter than seven throws and the catch
			// skips the rest of the loading, and days already checked are never unchecked here.
			if (!(pcFRdias.trim().equals(""))) {
				if ((pcFRdias.substring(0, 1)).equals("1"))
					chKL.setChecked(true);
				if ((pcFRdias.substring(1, 2)).equals("1"))
					chKM.setChecked(true);
				if ((pcFRdias.substring(2, 3)).equals("1"))
					chKX.setChecked(true);
				if ((pcFRdias.substring(3, 4)).equals("1"))
					chKJ.setChecked(true);
				if ((pcFRdias.substring(4, 5)).equals("1"))
					chKV.setChecked(true);
				if ((pcFRdias.substring(5, 6)).equals("1"))
					chKS.setChecked(true);
				if ((pcFRdias.substring(6, 7)).equals("1"))
					chKD.setChecked(true);
			}

			// Maps each stored frequency code back to its label position, the inverse of the
			// mapping in Grabar; an unknown code leaves the spinner unchanged.
			if (pcFRfrecu.trim().equals("Semana")) {
				spFrecu.setSelection(0);
			}
			if (pcFRfrecu.trim().equals("Qui(I)")) {
				spFrecu.setSelection(1);
			}
			if (pcFRfrecu.trim().equals("Qui(P)")) {
				spFrecu.setSelection(2);
			}
			if (pcFRfrecu.trim().equals("Men(1)")) {
				spFrecu.setSelection(3);
			}
			if (pcFRfrecu.trim().equals("Men(2)")) {
				spFrecu.setSelection(4);
			}
			if (pcFRfrecu.trim().equals("Men(3)")) {
				spFrecu.setSelection(5);
			}
			if (pcFRfrecu.trim().equals("Men(4)")) {
				spFrecu.setSelection(6);
			}
			if (pcFRfrecu.trim().equals("Tri(1)")) {
				spFrecu.setSelection(7);
			}
			if (pcFRfrecu.trim().equals("Tri(2)")) {
				spFrecu.setSelection(8);
			}
			if (pcFRfrecu.trim().equals("Tri(3)")) {
				spFrecu.setSelection(9);
			}

			// Motivo 0 means none; other codes compare as trimmed strings against the MOTISITU
			// codes.
			if (!pcFRMotivo.trim().equals("0")) {
				size = arrMotivo.size();
				i = 0;
				a = 0;
				f = 0;
				while (i < size) {
					if (f == 0) {
						if (pcFRMotivo.trim().equals(arrMotivo.get(i).getCod().trim())) {
							spMotivo.setSelection(a);
							f = 1;
						} else
							a++;
					}
					i++;
				}
			}

			// Hours are stored as HHMM and only a value of exactly four characters is split, for
			// example 0930 gives 09 and 30; any other length leaves both fields unchanged.
			if (pcFRMAper.length() == 4) {
				etHoraMAper.setText(pcFRMAper.substring(0, 2));
				etMinMAper.setText(pcFRMAper.subSequence(2, 4));
			}
			if (pcFRMCier.length() == 4) {
				etHoraMCier.setText(pcFRMCier.substring(0, 2));
				etMinMCier.setText(pcFRMCier.substring(2, 4));
			}
			if (pcFRTAper.length() == 4) {
				etHoraTAper.setText(pcFRTAper.substring(0, 2));
				etMinTAper.setText(pcFRTAper.subSequence(2, 4));
			}
			if (pcFRTCier.length() == 4) {
				etHoraTCier.setText(pcFRTCier.substring(0, 2));
				etMinTCier.setText(pcFRTCier.substring(2, 4));
			}

			piFoco = 1;
		} catch (Exception e) {
			Toast.makeText(this, "CargaDatos() " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	// Valida NIF/NIE/CIF y devuelve el documento completo con su caracter de control ("" si no es valido)
	private String fxCif(String cdato) {
		// Stays empty unless a branch builds a complete document, so an empty return always means
		// the input was not accepted.
		String cSal = "";
		boolean llVal = false;
		try {
			double ldNif = 0;
			int liNif = 0;
			String lcLetNif = "";
			String lcInicial = "";
			String lcDato = cdato.trim();
			// Taken before the empty check, so an empty input throws here and ends in the catch
			// with llVal set, returning empty.
			lcInicial = lcDato.substring(0, 1);
			cSal = "";
			if (!(lcDato.trim().equals(""))) {
				if (MdShared.isNumerico(lcInicial, 0)) {
					lcLetNif = "";
					// All digits: at most eight of them and a value from 1 to 99999999,
					// zero-padded to eight and given the letter at position value mod 23 of the
					// letter table; for example 12345678 mod 23 is 14, which picks Z, so
					// 12345678Z.
					if (MdShared.isNumerico(lcDato, 0)) {
						if ((lcDato.length() <= 8) && !(Double.parseDouble(lcDato) < 0)) {
							if (!(lcDato.trim().equals(""))) {
								ldNif = Double.parseDouble(lcDato);
								if ((ldNif > 0) && (ldNif < 100000000)) {
									cSal = String.format(Locale.getDefault(), "%08.0f", ldNif);
									liNif = (int) (ldNif % 23);
									lcLetNif = "TRWAGMYFPDXBNJZSQVHLCKE";
									cSal = cSal + (lcLetNif.substring(liNif, liNif + 1));
								}
							}
						} else
							llVal = true;
					} else {
						// Digits followed by one other character: the last character is dropped
						// and the letter is recomputed, so 12345678A also becomes 12345678Z; a
						// middle that is not numeric returns empty without raising llVal.
						lcDato = cdato.substring(0, lcDato.length() - 1);
						if (MdShared.isNumerico(lcDato, 0)) {
							if ((Double.parseDouble(lcDato) >= 0) && ((lcDato.length() <= 8))) {
								ldNif = Double.parseDouble(lcDato);
								if ((ldNif > 0) && (ldNif < 100000000)) {
									cSal = String.format(Locale.getDefault(), "%08.0f", ldNif);
									liNif = (int) (ldNif % 23);
									lcLetNif = "TRWAGMYFPDXBNJZSQVHLCKE";
									cSal = cSal + (lcLetNif.substring(liNif, liNif + 1));
								}
							} else
								llVal = true;
						}
					}
				} else {
					// Company prefixes go to fxEmpresaCIF when the text between the first and the
					// last character, or between the first and the last two, is accepted as
					// numeric; the result is whatever fxEmpresaCIF returns.
					if ((lcInicial.equals("A")) || (lcInicial.equals("B")) || (lcInicial.equals("C")) || (lcInicial.equals("D")) || (lcInicial.equals("E"))
							|| (lcInicial.equals("F")) || (lcInicial.equals("G")) || (lcInicial.equals("H")) || (lcInicial.equals("J")) || (lcInicial.equals("P"))
							|| (lcInicial.equals("Q")) || (lcInicial.equals("R")) || (lcInicial.equals("S")) || (lcInicial.equals("U")) || (lcInicial.equals("V")
									|| (lcInicial.equals("N")) || (lcInicial.equals("W")))) {
						if (MdShared.isNumerico(lcDato.substring(1, lcDato.length() - 1), 0)) {
							cSal = fxEmpresaCIF(lcDato);
						} else if (MdShared.isNumerico(lcDato.substring(1, lcDato.length() - 2), 0))
							cSal = fxEmpresaCIF(lcDato);
					} else if ((lcDato.length() < 9) && ((lcInicial.equals("L")) || (lcInicial.equals("K")) || (lcInicial.equals("X")) || (lcInicial.equals("Y")
							|| (lcInicial.equals("M")) || (lcInicial.equals("Z")))) || (lcDato.length() == 9)
							&& ((lcInicial.equals("L")) || (lcInicial.equals("K")) || (lcInicial.equals("X")) || (lcInicial.equals("Y")) || (lcInicial.equals("M"))
									|| (lcInicial.equals("Z")))) {
						// Prefixes L, K, X, Y, M and Z with up to nine characters: a ninth
						// character is dropped, the seven characters at positions 1 to 7 are kept,
						// and fewer than eight characters throws in substring and ends in the
						// catch. X, Y and Z add a leading 0, 1 or 2 for the arithmetic only; for
						// example X1234567 gives 1234567 mod 23 = 19, letter L, so X1234567L.
						if (lcDato.length() == 9)
							lcDato = lcDato.substring(0, lcDato.length() - 1);
						String lcNum = lcDato.substring(1, 8);
						lcDato = lcNum;
						if ((lcDato.length() <= 7) && (lcDato.length() != 0) && (MdShared.isNumerico(lcDato, 0))) {
							if (lcInicial.equals("X"))
								lcDato = "0" + lcDato;
							if (lcInicial.equals("Y"))
								lcDato = "1" + lcDato;
							if (lcInicial.equals("Z"))
								lcDato = "2" + lcDato;
							ldNif = Double.parseDouble(lcDato);
							if ((ldNif > 0) && (ldNif < 100000000)) {
								cSal = lcInicial + lcNum;
								liNif = (int) (ldNif % 23);
								lcLetNif = "TRWAGMYFPDXBNJZSQVHLCKE";
								cSal = cSal + (lcLetNif.substring(liNif, liNif + 1));
							}
						} else
							llVal = true;
					} else
						llVal = true;
				}
			}
		} catch (Exception e) {

			llVal = true;
		}
		// lYaCalculado is set whenever no branch raised llVal, including cases that return empty,
		// such as 0 or a company CIF whose middle is not numeric.
		if (!llVal)
			lYaCalculado = true;
		return cSal;
	}

	// Calcula el digito/letra de control de un CIF de empresa
	private String fxEmpresaCIF(String cCif) {
		String cSal = "";
		int x = 0;
		String cLeteras = "";
		String cSxD;
		String cNum;
		int iCif = 0;
		int iSxD = 0;
		int iNum = 0;
		int iTotal = 0;
		String[] aLet = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J" };
		try {
			cSal = "";
			// The character at index 8, when present, is the control character the user typed; an
			// input of eight characters has none and may get one appended.
			if (cCif.length() > 8)
				cLeteras = cCif.substring(8, 9);
			cSxD = "";
			cNum = "";

			// Positions 2, 4 and 6 are added as they are; positions 1, 3, 5 and 7 are doubled and
			// the two digits of each product added. For B1234567 that gives 2+4+6 = 12, and 1, 3,
			// 5, 7 double to 2, 6, 10, 14, giving 2+6+1+5 = 14.
			for (x = 1; x < 6; x += 2) {
				iSxD = iSxD + StringToInteger(cCif.substring(x + 1, x + 2));
				cNum = cCif.substring(x, x + 1);
				iNum = StringToInteger(cNum) * 2;
				iNum = (int) ((iNum % 10) + (Trunca(0, iNum / 10)));
				iTotal = iTotal + iNum;
			}
			iTotal = iTotal + (int) ((StringToInteger(cCif.substring(7, 8))) * 2 % 10);
			iTotal = iTotal + (int) Trunca(0, (StringToInteger(cCif.substring(7, 8)) * 2 / 10));
			// The control digit brings the total up to a multiple of ten: 12+14 = 26, so (10-6)
			// mod 10 = 4; a total that already ends in 0 gives 0.
			iCif = (10 - (iSxD + iTotal) % 10) % 10;
			if ((cCif.substring(0, 1).equals("K")) || (cCif.substring(0, 1).equals("P")) || (cCif.substring(0, 1).equals("Q")) || (cCif.substring(0, 1).equals("R"))
					|| (cCif.substring(0, 1).equals("S")) || (cCif.substring(0, 1).equals("W"))) {
				// Letter-control types map 1..9 to A..I and 0 to J, so 4 gives "D" and 0 gives
				// "J".
				if (iCif == 0)
					iCif = 10;
				cSxD = aLet[iCif - 1];
				cNum = aLet[iCif - 1];
			} else if ((cCif.substring(0, 1).equals("A")) || (cCif.substring(0, 1).equals("B")) || (cCif.substring(0, 1).equals("E")) || (cCif.substring(0, 1).equals("H"))) {
				cSxD = String.valueOf(iCif);
				cNum = String.valueOf(iCif);
			} else {
				// Remaining prefixes accept the plain digit and, when it is 0, also 9 as the typed
				// control character; an appended control always uses cSxD, the plain digit.
				cSxD = String.valueOf(iCif);
				if (iCif == 0)
					iCif = 9;
				cNum = String.valueOf(iCif);
			}
			// A typed control matching either form returns the input unchanged; no typed control
			// with exactly eight characters appends the control; anything else returns empty, and
			// so does an input shorter than eight, whose substring call throws into the catch.
			if (cLeteras.trim().equals(cSxD) || cLeteras.trim().equals(cNum)) {
				cSal = cCif;
			} else if ((cLeteras.trim().equals("")) && (cCif.length() + cSxD.length() == 9)) {
				cSal = cCif + cSxD;
			} else
				cSal = "";
		} catch (Exception e) {

		}
		return cSal;
	}

	/**
	 * Searches CLIENTES first and then NUEVOCLI for a row whose trimmed CIF equals cCif, keeping
	 * the code and fiscal name of the first hit in pcCodExist and pcNomExis; while editing, the
	 * NUEVOCLI search skips the row with index piFRIndice, so a row never matches itself.
	 */
	private boolean ExisteCif(String cCif) {
		boolean llExiste = false;
		// The CIF is passed as a bound argument, while the integer index in the editing query is
		// concatenated into the SQL text.
		String queryclientes = "Select fcCliCif, fcCliCod, fcCliNomFis FROM CLIENTES WHERE TRIM(fcCliCif) = ?";

		Cursor cursor = db.rawQuery(queryclientes, new String[] { cCif.trim() });

		if (cursor.moveToFirst()) {

			llExiste = true;
			pcCodExist = cursor.getString(1);
			pcNomExis = cursor.getString(2);
		}
		cursor.close();
		if (!llExiste) {
			if (piSiModifi == 1) {
				String querynuevoscli = "SELECT fcNCliCif, fcNCliCod, fcNCliNomFis FROM NUEVOCLI WHERE TRIM(fcNCliCif) = ? AND fiNCli_Ind <> " + piFRIndice;

				Cursor cursornew = db.rawQuery(querynuevoscli, new String[] { cCif.trim() });

				if (cursornew.moveToFirst()) {
					llExiste = true;
					pcCodExist = cursornew.getString(1);
					pcNomExis = cursornew.getString(2);
				}
				cursornew.close();
			} else {
				String querynuevoscli = "SELECT fcNCliCif, fcNCliCod, fcNCliNomFis FROM NUEVOCLI WHERE TRIM(fcNCliCif) = ?";

				Cursor cursornew = db.rawQuery(querynuevoscli, new String[] { cCif.trim() });

				if (cursornew.moveToFirst()) {
					llExiste = true;
					pcCodExist = cursornew.getString(1);
					pcNomExis = cursornew.getString(2);
				}
				cursornew.close();
			}
		}
		return llExiste;
	}

	/**
	 * Copies the form into the pcFR* fields that Salida returns, with the same conversions as
	 * GrabarCliente: Filtro on names and address, codes parsed from the selected Combo entries,
	 * labels mapped to stored codes. The caller passes the index and replacement values actually
	 * written to the table, and plSwFR is set so Salida reports RESULT_OK.
	 */
	private void Grabar(int iIndice, String cCodBaja, int iDeBaja) {
		try {
			pcFRdias = "";
			pcFRfrecu = "";

			pcFRnomfis = Filtro(etNomF.getText().toString());
			pcFRnomcom = Filtro(etCom.getText().toString());
			pcFRtacto = Filtro(etTac.getText().toString());
			pcFRdirecc = Filtro(etDir.getText().toString());
			pcFRpobla = Filtro(etPob.getText().toString());
			pcFRcodpo = Filtro(etCodpo.getText().toString());
			pcFRprovi = Filtro(etProv.getText().toString());
			// CIF, phone, number and email are copied without Filtro; the CIF has already been
			// replaced in the field by GrabarCliente's normalized value.
			pcFRcif = etCif.getText().toString();
			pcFRTlf = etTlf.getText().toString();
			pcFRnum = etNum.getText().toString();
			pcFRemail = etEmail.getText().toString();
			oCombo = (Combo) spSiglas.getSelectedItem();
			pcFRsigla = oCombo.getCod();
			oCombo = (Combo) spEstab.getSelectedItem();
			// A hidden establishment spinner, which CargaSpEstab leaves after an empty ESTAB
			// table, means establishment 0.
			if (spEstab.getVisibility() == View.GONE)
				piFRestab = 0;
			else
				piFRestab = StringToInteger(oCombo.getCod());

			oCombo = (Combo) spFormaPago.getSelectedItem();
			piFRAgen = oAgente.getCodigo();
			piFRFormaPago = StringToInteger(oCombo.getCod());

			plSwFR = true;

			// The returned coordinates are the current reading, not the latitude and longitude
			// fields that GrabarCliente stores in the row.
			pdFRLatitudNEW = pdLatitudNEW;
			pdFRLongitudNEW = pdLongitudNEW;

			oCombo = (Combo) spReg.getSelectedItem();
			piFRregi = StringToInteger(oCombo.getCod());

			piFRtari = StringToInteger(spTar.getSelectedItem().toString());

			piFRtipofac = 0;
			if (spTipDoc.getSelectedItem().toString().equals("Alb.Semanal")) {
				piFRtipofac = 1;
			}
			if (spTipDoc.getSelectedItem().toString().equals("Alb.Quincenal")) {
				piFRtipofac = 2;
			}
			if (spTipDoc.getSelectedItem().toString().equals("Alb.Mensual")) {
				piFRtipofac = 3;
			}
			piFRruta = 0;
			// Modes 2 and 3 both return the selected route in piFRruta, while the table row keeps
			// the mode 2 and mode 3 routes in separate columns.
			if ((oGeneral.getSelCli().trim().equals("2")) || (oGeneral.getSelCli().trim().equals("3"))) {
				oCombo = (Combo) spRut.getSelectedItem();
				piFRruta = StringToInteger(oCombo.getCod());
				pcFRdias = "";
				pcFRfrecu = "";
				if (oGeneral.getSelCli().trim().equals("3")) {
					pcFRdias = "";
					// Builds the seven-character day string from Monday to Sunday, for example
					// Monday and Friday checked gives 1000100.
					if (chKL.isChecked()) {
						pcFRdias = "1";
					} else
						pcFRdias = "0";
					if (chKM.isChecked()) {
						pcFRdias = pcFRdias + "1";
					} else
						pcFRdias = pcFRdias + "0";
					if (chKX.isChecked()) {
						pcFRdias = pcFRdias + "1";
					} else
						pcFRdias = pcFRdias + "0";
					if (chKJ.isChecked()) {
						pcFRdias = pcFRdias + "1";
					} else
						pcFRdias = pcFRdias + "0";
					if (chKV.isChecked()) {
						pcFRdias = pcFRdias + "1";
					} else
						pcFRdias = pcFRdias + "0";
					if (chKS.isChecked()) {
						pcFRdias = pcFRdias + "1";
					} else
						pcFRdias = pcFRdias + "0";
					if (chKD.isChecked()) {
						pcFRdias = pcFRdias + "1";
					} else
						pcFRdias = pcFRdias + "0";

					// Maps the displayed frequency label to its stored six-character code;
					// pcFRfrecu stays empty outside mode 3.
					if (spFrecu.getSelectedItem().toString().equals("Semanal")) {
						pcFRfrecu = "Semana";
					}
					if (spFrecu.getSelectedItem().toString().equals("Quin.Im")) {
						pcFRfrecu = "Qui(I)";
					}
					if (spFrecu.getSelectedItem().toString().equals("Quin.Par")) {
						pcFRfrecu = "Qui(P)";
					}
					if (spFrecu.getSelectedItem().toString().equals("Mens(1)")) {
						pcFRfrecu = "Men(1)";
					}
					if (spFrecu.getSelectedItem().toString().equals("Mens(2)")) {
						pcFRfrecu = "Men(2)";
					}
					if (spFrecu.getSelectedItem().toString().equals("Mens(3)")) {
						pcFRfrecu = "Men(3)";
					}
					if (spFrecu.getSelectedItem().toString().equals("Mens(4)")) {
						pcFRfrecu = "Men(4)";
					}
					if (spFrecu.getSelectedItem().toString().equals("TriS(1)")) {
						pcFRfrecu = "Tri(1)";
					}
					if (spFrecu.getSelectedItem().toString().equals("TriS(2)")) {
						pcFRfrecu = "Tri(2)";
					}
					if (spFrecu.getSelectedItem().toString().equals("TriS(3)")) {
						pcFRfrecu = "Tri(3)";
					}
				}
			}
			oCombo = (Combo) spMotivo.getSelectedItem();
			pcFRMotivo = oCombo.getCod();
			pcFRMAper = Filtro(etHoraMAper.getText().toString() + etMinMAper.getText().toString());
			pcFRMCier = Filtro(etHoraMCier.getText().toString() + etMinMCier.getText().toString());
			pcFRTAper = Filtro(etHoraTAper.getText().toString() + etMinTAper.getText().toString());
			pcFRTCier = Filtro(etHoraTCier.getText().toString() + etMinTCier.getText().toString());
			piFRIndice = iIndice;
			pcFRCodBaja = cCodBaja;
			piFRDeBaja = iDeBaja;
			if (chkDetall.isChecked()) {
				pcFRCheck = "1";
			} else
				pcFRCheck = "0";
		} catch (Exception e) {
			Toast.makeText(this, "Grabar() " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Validates in a fixed order and stops at the first failure with a warning: fiscal name, CIF
	 * presence and validity (both skipped for Detall), fiscal regime not 0, no
	 * equivalence-surcharge regime for Detall outside the GRE license, visit days, then address,
	 * postal code and town. It then asks about a duplicate CIF, writes the NUEVOCLI row and its
	 * audit, copies the values with Grabar and closes with Salida; any exception shows a short
	 * toast and the screen stays open.
	 */
	private void GrabarCliente() {
		try {
			int codEje = oGeneral.getEje();
			int codAge = oAgente.getCentro();

			// The emisor preference must parse as an integer; an empty value throws before any
			// validation and only the toast appears.
			int codEmisor = Integer.parseInt(pcShEmisor);

			// Text fields pass through Filtro before storage, so accented letters and apostrophes
			// never reach the row.
			String lcNomFis = Filtro(etNomF.getText().toString());
			String lcNomCom = Filtro(etCom.getText().toString());
			String lcTacto = Filtro(etTac.getText().toString());
			String lcCif = Filtro(etCif.getText().toString());
			oCombo = (Combo) spSiglas.getSelectedItem();
			String lcSiglas = oCombo.getCod();
			String lcNum = Filtro(etNum.getText().toString());
			String lcDom = Filtro(etDir.getText().toString());
			String lcCodPos = Filtro(etCodpo.getText().toString());
			String lcPob = Filtro(etPob.getText().toString());
			String lcProv = Filtro(etProv.getText().toString());
			String lcTlf1 = Filtro(etTlf.getText().toString());
			String lcMail = Filtro(etEmail.getText().toString());
			oCombo = (Combo) spReg.getSelectedItem();
			int liRegFis = StringToInteger(oCombo.getCod());
			int liTar = StringToInteger(spTar.getSelectedItem().toString());
			int liTipfac = 0;
			if (spTipDoc.getSelectedItem().toString().equals("Alb.Semanal")) {
				liTipfac = 1;
			}
			if (spTipDoc.getSelectedItem().toString().equals("Alb.Quincenal")) {
				liTipfac = 2;
			}
			if (spTipDoc.getSelectedItem().toString().equals("Alb.Mensual")) {
				liTipfac = 3;
			}
			int liEstab = 0;
			oCombo = (Combo) spEstab.getSelectedItem();
			if (spEstab.getVisibility() == View.GONE)
				liEstab = 0;
			else
				liEstab = StringToInteger(oCombo.getCod());

			oCombo = (Combo) spFormaPago.getSelectedItem();
			int liAgente = oAgente.getCodigo();
			int liForPag = StringToInteger(oCombo.getCod());

			String lcCheck = "0";
			if (chkDetall.isChecked()) {
				lcCheck = "1";
			} else
				lcCheck = "0";
			String lcDias = "";
			String lcFreq = "";
			int liRutMov = 0;
			int liRutRep = 0;
			// Mode 2 stores the selected route as liRutMov; mode 3 stores it as liRutRep together
			// with the day string and the frequency code.
			if ((oGeneral.getSelCli().trim().equals("2")) || (oGeneral.getSelCli().trim().equals("3"))) {
				oCombo = (Combo) spRut.getSelectedItem();
				if (oGeneral.getSelCli().trim().equals("2")) {
					liRutMov = StringToInteger(oCombo.getCod());
				} else {

					lcDias = "";
					if (chKL.isChecked()) {
						lcDias = "1";
					} else
						lcDias = "0";
					if (chKM.isChecked()) {
						lcDias = lcDias + "1";
					} else
						lcDias = lcDias + "0";
					if (chKX.isChecked()) {
						lcDias = lcDias + "1";
					} else
						lcDias = lcDias + "0";
					if (chKJ.isChecked()) {
						lcDias = lcDias + "1";
					} else
						lcDias = lcDias + "0";
					if (chKV.isChecked()) {
						lcDias = lcDias + "1";
					} else
						lcDias = lcDias + "0";
					if (chKS.isChecked()) {
						lcDias = lcDias + "1";
					} else
						lcDias = lcDias + "0";
					if (chKD.isChecked()) {
						lcDias = lcDias + "1";
					} else
						lcDias = lcDias + "0";

					// Seven unchecked days fail the save further down; outside mode 3 plDiasVisita
					// keeps its previous value.
					if (lcDias.trim().equals("0000000")) {
						plDiasVisita = false;
					} else
						plDiasVisita = true;

					if (spFrecu.getSelectedItem().toString().equals("Semanal")) {
						lcFreq = "Semana";
					}
					if (spFrecu.getSelectedItem().toString().equals("Quin.Im")) {
						lcFreq = "Qui(I)";
					}
					if (spFrecu.getSelectedItem().toString().equals("Quin.Par")) {
						lcFreq = "Qui(P)";
					}
					if (spFrecu.getSelectedItem().toString().equals("Mens(1)")) {
						lcFreq = "Men(1)";
					}
					if (spFrecu.getSelectedItem().toString().equals("Mens(2)")) {
						lcFreq = "Men(2)";
					}
					if (spFrecu.getSelectedItem().toString().equals("Mens(3)")) {
						lcFreq = "Men(3)";
					}
					if (spFrecu.getSelectedItem().toString().equals("Mens(4)")) {
						lcFreq = "Men(4)";
					}
					if (spFrecu.getSelectedItem().toString().equals("TriS(1)")) {
						lcFreq = "Tri(1)";
					}
					if (spFrecu.getSelectedItem().toString().equals("TriS(2)")) {
						lcFreq = "Tri(2)";
					}
					if (spFrecu.getSelectedItem().toString().equals("TriS(3)")) {
						lcFreq = "Tri(3)";
					}
					liRutRep = StringToInteger(oCombo.getCod());

				}
			}
			// An empty coordinate field takes the current reading instead.
			float ldLat = etlat.getText().toString().trim().equals("") ? (float) pdLatitudNEW : Float.parseFloat(etlat.getText().toString());
			float ldLon = etlong.getText().toString().trim().equals("") ? (float) pdLongitudNEW : Float.parseFloat(etlong.getText().toString());

			String lcLunHora1 = Filtro(etHoraMAper.getText().toString() + etMinMAper.getText().toString());
			String lcLunHora2 = Filtro(etHoraMCier.getText().toString() + etMinMCier.getText().toString());
			String lcLunHora3 = Filtro(etHoraTAper.getText().toString() + etMinTAper.getText().toString());

			String lcLunHora4 = Filtro(etHoraTCier.getText().toString() + etMinTCier.getText().toString());

			oCombo = (Combo) spMotivo.getSelectedItem();
			String lcMotivo = oCombo.getCod();
			String lcCodBaja = pcFRCodBaja;
			int liDeBaja = 0;
			if (lcCodBaja == null) {
				lcCodBaja = "";
				liDeBaja = 0;
			} else
				liDeBaja = piFRDeBaja;

			// The current date, formatted as day, month and four-digit year, is stored with the
			// row.
			String lcFechaAct = "";
			java.text.DateFormat df2 = new SimpleDateFormat("dd/MM/yyyy");
			lcFechaAct = df2.format(new Date());

			if (lcNomFis.trim().equals("")) {
				Aviso("Nombre fiscal obligatorio");
				etNomF.requestFocus();
			} else if ((lcCif.trim().equals("")) && (!chkDetall.isChecked())) {

				Aviso("Cif obligatorio");
				etNomF.requestFocus();
			} else {
				String lcDato = "";
				lcDato = fxCif(etCif.getText().toString().trim());

				// fxCif's result decides validity only for non-Detall clients; the check runs even
				// for Detall, whose field is disabled and normally empty.
				if ((lcDato.trim().equals("") || lcDato.trim().contains(" ")) && !chkDetall.isChecked()) {
					Aviso("Cif err\u00f3neo");
					etCif.setText("");
				} else {
					// The normalized CIF is written back, so the row and the returned extras carry
					// the control character. An unverified Detall CIF keeps the typed text in the row.
					etCif.setText(lcDato);
					pcFRcif = etCif.getText().toString();
					if (!lcDato.trim().equals(""))
						lcCif = pcFRcif;
					// Regime 0 means none was chosen; the next check uses RecEquiv, and Detall
					// clients may use an equivalence-surcharge regime only under the GRE license.
					if (liRegFis == 0) {

						Aviso("Regimen fiscal obligatorio");
						etNomF.requestFocus();
					} else if (chkDetall.isChecked() && RecEquiv(liRegFis) && !pcShLicencia.trim().equals("GRE")) {

						Aviso("Regimen fiscal con Rec.Equiv. no permitido en clientes Detall");
						etNomF.requestFocus();
					} else if (!plDiasVisita) {

						Aviso("Dias de visita obligatorios");
					} else {

						if ((lcDom.trim().equals("")) || (lcCodPos.trim().equals("")) || (lcPob.trim().equals(""))) {
							Aviso("Campos Direccion, Codigo postal y Poblacion Obligatorios");
						} else {

							boolean lbret = true;
							// On a duplicate CIF the blocking dialog asks whether to continue, and
							// No leaves plResul false, so nothing is written and the screen stays
							// open.
							if (ExisteCif(lcDato)) {
								DialogoAviso("Existe Cif", "Exite el cif asignado al clienten" + pcCodExist + " / " + pcNomExis, "\u00bfDesea continuar?", true,
										true, false);
								lbret = plResul;
								pcCodExist = "";
								pcNomExis = "";
							}
							if (lbret) {

								int liIndice = 0;
								// Editing a row without a pedido value updates it in place;
								// editing a row that has one writes a new row with the next index,
								// audits it and passes the loaded index to UpdateDatos2; a new
								// client only inserts and audits.
								if (piSiModifi == 1) {
									if (pcFRPedido.trim().equals("")) {
										gestorNueCli.UpdateDatos("NUEVO CLIE",
												0, lcNomFis, lcNomCom, lcTacto, lcCif, lcSiglas, lcNum, lcDom, lcCodPos, lcPob, lcProv, lcTlf1, lcMail,
												liRegFis, liTar, liTipfac, liEstab, liRutMov, liRutRep, lcDias, lcFreq, ldLat, ldLon, lcLunHora1,
												lcLunHora2, lcLunHora3, lcLunHora4, lcMotivo, lcCodBaja, liDeBaja, lcFechaAct, piFRIndice, lcCheck,
												liAgente, liForPag);
										liIndice = piFRIndice;
									} else {
										// The new index is MAX(fiNCli_Ind) plus one, read just
										// before the insert.
										Cursor cursor = db.rawQuery("SELECT MAX(fiNCli_Ind) FROM NUEVOCLI", null);

										if (cursor.moveToFirst()) {
											cursor.moveToLast();
											liIndice = cursor.getInt(0);
											cursor.close();
										}
										liIndice = liIndice + 1;

										// The audit takes the mode 2 route when set, else the mode
										// 3 route; for example liRutMov 0 and liRutRep 12 audits
										// route 12.
										int liRut = liRutMov == 0 ? liRutRep : liRutMov;
										gestorNueCli.Graba(liIndice, "", codEje, "", codAge, codEmisor,
												0.0f, "NUEVO CLIE",
												 piFRIndice, lcNomFis,
												lcNomCom, lcTacto, lcCif, lcSiglas, lcNum, lcDom, lcCodPos,
												lcPob, lcProv, lcTlf1, lcMail, liRegFis, liTar, liTipfac,
												liEstab, liRutMov, liRutRep, lcDias, lcFreq, ldLat, ldLon,
												lcLunHora1, lcLunHora2, lcLunHora3, lcLunHora4, lcMotivo,
												lcCodBaja, liDeBaja, lcFechaAct, lcCheck, liAgente, liForPag);

										MarcarAuditoria(liRut, 0, "",
												"", liIndice, codEmisor, 0.0f);

										gestorNueCli.UpdateDatos2("NUEVO CLIE",
												 lcNomFis,
												lcNomCom, lcTacto, lcCif,
												lcSiglas, lcNum, lcDom, lcCodPos, lcPob, lcProv, lcTlf1,
												lcMail, liRegFis, liTar, liTipfac, liEstab, liRutMov,
												liRutRep, lcDias, lcFreq, ldLat, ldLon, lcLunHora1,
												lcLunHora2, lcLunHora3, lcLunHora4, lcMotivo, lcCodBaja,
												liDeBaja, lcFechaAct, piFRIndice, lcCheck, liAgente,
												liForPag);
									}

								} else {
									Cursor cursor = db.rawQuery("SELECT MAX(fiNCli_Ind) FROM NUEVOCLI", null);

									if (cursor.moveToFirst()) {
										cursor.moveToLast();
										liIndice = cursor.getInt(0);
										cursor.close();
									}
									liIndice = liIndice + 1;

									int liRut = liRutMov == 0 ? liRutRep : liRutMov;

									gestorNueCli.Graba(liIndice, "", codEje, "", codAge, codEmisor,
											0.0f, "NUEVO CLIE", 0, lcNomFis,
											lcNomCom, lcTacto, lcCif, lcSiglas, lcNum, lcDom, lcCodPos,
											lcPob, lcProv, lcTlf1, lcMail, liRegFis, liTar, liTipfac,
											liEstab, liRutMov, liRutRep, lcDias, lcFreq, ldLat, ldLon,
											lcLunHora1, lcLunHora2, lcLunHora3, lcLunHora4, lcMotivo,
											lcCodBaja, liDeBaja, lcFechaAct, lcCheck, liAgente, liForPag);
									MarcarAuditoria(liRut, 0, "",
											"", liIndice, codEmisor, 0.0f);

								}
								// Grabar receives the index actually written, so the caller gets
								// the new row's index; Salida then closes the database and
								// finishes the activity, so no database call may follow it.
								Grabar(liIndice, lcCodBaja, liDeBaja);
								Salida();
							}
						}
					}
				}
			}

		} catch (Exception e) {
			Toast.makeText(this, "GrabarCliente() " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Closes the database first, returns the pcFR* values under the keys onCreate reads when
	 * plSwFR is set (RESULT_CANCELED with no extras otherwise), stops location updates and
	 * finishes.
	 */
	private void Salida() {
		if (db != null)
			db.close();
		myBDAdapter.close();
		Intent intent = new Intent();

		if (plSwFR) {
			intent.putExtra("nomf", pcFRnomfis);
			intent.putExtra("nomc", pcFRnomcom);
			intent.putExtra("tact", pcFRtacto);
			intent.putExtra("dirr", pcFRdirecc);
			intent.putExtra("pobl", pcFRpobla);
			intent.putExtra("codpo", pcFRcodpo);
			intent.putExtra("prov", pcFRprovi);
			intent.putExtra("ciff", pcFRcif);
			intent.putExtra("telf", pcFRTlf);
			intent.putExtra("regi", piFRregi);
			intent.putExtra("tari", piFRtari);
			intent.putExtra("tifa", piFRtipofac);
			intent.putExtra("ruta", piFRruta);
			intent.putExtra("dias", pcFRdias);
			intent.putExtra("frecu", pcFRfrecu);
			intent.putExtra("sigla", pcFRsigla);
			intent.putExtra("email", pcFRemail);
			intent.putExtra("estab", piFRestab);
			intent.putExtra("num", pcFRnum);
			intent.putExtra("latitud", pdFRLatitudNEW);
			intent.putExtra("longitud", pdFRLongitudNEW);
			intent.putExtra("motivo", pcFRMotivo);
			intent.putExtra("maper", pcFRMAper);
			intent.putExtra("mcier", pcFRMCier);
			intent.putExtra("taper", pcFRTAper);
			intent.putExtra("tcier", pcFRTCier);
			intent.putExtra("indice", piFRIndice);
			intent.putExtra("codigoBaja", pcFRCodBaja);
			intent.putExtra("deBaja", piFRDeBaja);
			intent.putExtra("check", pcFRCheck);
			intent.putExtra("agente", piFRAgen);
			intent.putExtra("formapago", piFRFormaPago);
			setResult(RESULT_OK, intent);
		} else
			setResult(RESULT_CANCELED, intent);
		if (ServGPS != null) {
			ServGPS.stopUsingGPS();
			ServGPS = null;
		}
		finish();
	}

	// Sustituye acentos, enyes y cedillas por caracteres simples
	private String Filtro(String cDato) {
		// Replaces accented vowels with plain ones of the same case, ç and Ç with c, ñ and Ñ with
		// N, and ' or ´ with -, copying every other character, spaces included; for example Peña's
		// Café becomes PeNa-s Cafe. A null argument throws.
		String cSal = "", cde = "", cCar = "";

		for (int i = 0; i < cDato.length(); i++) {
			cde = cDato.substring(i, i + 1);
			cCar = "";
			if ((cde.trim().equals("\u00e7")) || (cde.trim().equals("\u00c7")))
				cCar = "c";
			if ((cde.trim().equals("'")) || (cde.trim().equals("\u00b4")))
				cCar = "-";
			if ((cde.trim().equals("\u00d1")) || (cde.trim().equals("\u00f1")))
				cCar = "N";
			if ((cde.trim().equals("\u00e1")) || (cde.trim().equals("\u00e0")))
				cCar = "a";
			if ((cde.trim().equals("\u00e9")) || (cde.trim().equals("\u00e8")))
				cCar = "e";
			if ((cde.trim().equals("\u00ed")) || (cde.trim().equals("\u00ec")))
				cCar = "i";
			if ((cde.trim().equals("\u00f3")) || (cde.trim().equals("\u00f2")))
				cCar = "o";
			if ((cde.trim().equals("\u00fa")) || (cde.trim().equals("\u00f9")))
				cCar = "u";
			if ((cde.trim().equals("\u00c1")) || (cde.trim().equals("\u00c0")))
				cCar = "A";
			if ((cde.trim().equals("\u00c9")) || (cde.trim().equals("\u00c8")))
				cCar = "E";
			if ((cde.trim().equals("\u00cd")) || (cde.trim().equals("\u00cc")))
				cCar = "I";
			if ((cde.trim().equals("\u00d3")) || (cde.trim().equals("\u00d2")))
				cCar = "O";
			if ((cde.trim().equals("\u00da")) || (cde.trim().equals("\u00d9")))
				cCar = "U";
			if (!(cCar.trim().equals("")))
				cSal = cSal + cCar;
			else
				cSal = cSal + cde;
		}

		return cSal;
	}

	/**
	 * Opens the writable database; false, after a toast, makes onCreate skip all loading.
	 */
	public boolean AbrirBD() {
		try {
			myBDAdapter = new GestorBD(this);
			db = myBDAdapter.getWritableDatabase();
			return true;
		} catch (Exception e) {
			Toast.makeText(this, "AbrirBD() " + e.getMessage(), Toast.LENGTH_LONG).show();
			return false;
		}
	}

	/**
	 * All helpers share db, so every one of them becomes unusable once Salida closes it.
	 */
	private void CargaGestores() {
		try {
			gestorGEN = new GestorGeneral(db);
			gestorNueCli = new GestorNuevoCli(db, this);
			gestorAGE = new GestorAgente(db);
			gestorCLI = new GestorCliente(db);
			gestorOrdRut = new GestorOrdRutas(db);
			gestorAUDI = new GestorAuditoria(db);
			gestorAUDIGPS = new GestorAuditoriaGPS(db);

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "CargaGestores() " + e, Toast.LENGTH_SHORT).show();
		}
	}

	private boolean CargaGenerales() {
		try {
			oGeneral = gestorGEN.leeGeneral();
			return true;
		} catch (Exception e) {
			Toast.makeText(this, "CargaGenerales() " + e.getMessage(), Toast.LENGTH_LONG).show();
			return false;
		}
	}

	/**
	 * False when the read throws or leeAgente returns null; onCreate then shows a warning and
	 * skips the spinners and button flags.
	 */
	private boolean CargaAgente() {
		try {
			oAgente = gestorAGE.leeAgente(oGeneral.getAge());
		} catch (Exception e) {
			Toast.makeText(this," CargaAgente()" + e.getMessage(), Toast.LENGTH_LONG).show();
			return false;
		}
		if (oAgente != null)
			return true;
		else
			return false;
	}

	public void leeParametros() {

		SharedPreferences pref = getSharedPreferences("parametros", MODE_PRIVATE);

		plshServicioGPS = pref.getBoolean("sdGPS", true);
		pcShLicencia = pref.getString("licencia", "");
		pcShEmisor = pref.getString("emisor", "");

		String cHost = "http://" + pref.getString("externa", "");
		String cWSPuerto = pref.getString("puertoWS", "");

		pcShURL = cHost + ":" + cWSPuerto + "/wsa/wsa1";

		plTieneWS = pref.getBoolean("tieneWS", false);
	}

	/**
	 * Fills the document-type and tariff spinners from the fixed arrays; the lists are only
	 * appended to, so it runs once per activity.
	 */
	private void CargaSpinner() {
		try {
			ArrTipDoc.addAll(Arrays.asList(pcTipDoc));
			TipDocAdapter = new ArrayAdapter<>(this, R.layout.item_spventa, ArrTipDoc);
			TipDocAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spTipDoc.setAdapter(TipDocAdapter);
			spTipDoc.setSelection(0);

			ArrTar.addAll(Arrays.asList(pcTar));
			TarAdapter = new ArrayAdapter<>(this, R.layout.item_spventa, ArrTar);
			TarAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spTar.setAdapter(TarAdapter);
			spTar.setSelection(0);

		} catch (Exception e) {
			Toast.makeText(this, "CargarSpinner() " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * First looks up the name of the default regime oGeneral.getRegi(), then lists every regime
	 * with its code padded to three digits and selects the entry with that name (the last one if
	 * names repeat); the GRE license always selects position 1, and no match selects the first
	 * entry.
	 */
	private void CargaSpReg() {
		try {
			String nombre = "";
			if (oGeneral.getRegi() != 0) {
				String prueba = "SELECT * FROM REGIMEN WHERE fiRegCod = " + oGeneral.getRegi() + " ORDER By fiRegCod ";

				Cursor cursor3 = db.rawQuery(prueba, null);

				if (cursor3.moveToFirst()) {

					nombre = "";
					do {
						if (nombre.trim().equals(""))
							nombre = cursor3.getString(1);

					} while (cursor3.moveToNext());

				}
				cursor3.close();

			}

			String query = "SELECT * FROM REGIMEN " + " ORDER BY fiRegCod ";

			Cursor cursor = db.rawQuery(query, null);

			boolean lbOk = false;
			int iPos = 0;
			String cCodigo = "";
			String cNombre = "";

			if (cursor.moveToFirst()) {

				do {
					cCodigo = String.format(Locale.getDefault(), "%03d", cursor.getInt(0));
					cNombre = cursor.getString(1);

					if (pcShLicencia.trim().equals("GRE")) {
						iPos = 1;
						lbOk = true;
					} else {
						if (cNombre.trim().equals(nombre.trim())) {
							iPos = arrReg.size();
							lbOk = true;
						}

					}

					oCombo = new Combo(cCodigo, cNombre.trim());
					arrReg.add(oCombo);

				} while (cursor.moveToNext());
			}
			cursor.close();

			adapReg = new IncilinAdapter(this, arrReg);
			spReg.setAdapter(adapReg);

			if (lbOk) {
				spReg.setSelection(iPos);
			} else
				spReg.setSelection(0);
		} catch (Exception e) {
			Aviso("Error cargando regimenes fiscales");
		}
	}

	/**
	 * Uses columns 1 and 2 of SIGLAS as code and name, preselects the entry coded CL, and adds a
	 * single CL/CALLE entry when the table is empty, so the spinner always has a selected item for
	 * Grabar and GrabarCliente.
	 */
	private void CargaSpSiglas() {
		try {
			String query = "SELECT * FROM SIGLAS ORDER BY fcSigCod";

			Cursor cursor = db.rawQuery(query, null);

			boolean lbOk = false;
			int iPos = 0, a = 0;
			String cCodigo = "";
			String cNombre = "";

			if (cursor.moveToFirst()) {

				do {
					cCodigo = cursor.getString(1);
					cNombre = cursor.getString(2);

					if ((cCodigo.trim().equals("CL"))) {
						iPos = a;
						lbOk = true;
					}

					oCombo = new Combo(cCodigo, cNombre.trim());
					arrSiglas.add(oCombo);

					a++;

				} while (cursor.moveToNext());
			}
			cursor.close();
			if (a == 0) {
				oCombo = new Combo("CL", "CALLE");
				arrSiglas.add(oCombo);
			}

			adapSiglas = new IncilinAdapter(this, arrSiglas);
			spSiglas.setAdapter(adapSiglas);

			if (lbOk) {
				spSiglas.setSelection(iPos);
			} else
				spSiglas.setSelection(0);
		} catch (Exception e) {
			Aviso("Error cargando siglas");
		}
	}

	/**
	 * An empty ESTAB table hides the spinner and its label, and Grabar and GrabarCliente then
	 * store establishment 0.
	 */
	private void CargaSpEstab() {

		try {
			String query = "SELECT * FROM ESTAB " + " ORDER BY fiEstCod";

			Cursor cursor = db.rawQuery(query, null);

			String cCodigo = "";
			String cNombre = "";

			int a = 0;

			if (cursor.moveToFirst()) {

				do {
					cCodigo = String.format(Locale.getDefault(), "%03d", cursor.getInt(0));
					cNombre = cursor.getString(1);

					oCombo = new Combo(cCodigo, cNombre.trim());
					if (oCombo != null) {
						arrEstab.add(oCombo);
					}
					a++;

				} while (cursor.moveToNext());
			}
			cursor.close();

			adapEstab = new IncilinAdapter(this, arrEstab);
			if (adapEstab != null) {
				spEstab.setAdapter(adapEstab);
				spEstab.setSelection(0);
			}

			if (a == 0) {

				spEstab.setVisibility(View.GONE);
				lblEstab.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Aviso("Error cargando esatblecimientos");
		}
	}

	/**
	 * Daily-visit mode lists RUTASWW with the name in column 1; otherwise RUTAS ordered by route
	 * and order, name in column 2, one entry per table row, so a route with several order rows
	 * appears several times.
	 */
	private void CargaSpRut() {

		try {
			if ((pcCliEnvio.trim().equals("3")) && plVisDiaria) {

				String query = "SELECT * FROM RUTASWW ORDER BY fiRutWCod";

				Cursor cursor = db.rawQuery(query, null);

				String cCodigo = "";
				String cNombre = "";

				if (cursor.moveToFirst()) {

					do {
						cCodigo = String.format(Locale.getDefault(), "%03d", cursor.getInt(0));
						cNombre = cursor.getString(1);

						oCombo = new Combo(cCodigo, cNombre.trim());
						arrRut.add(oCombo);

					} while (cursor.moveToNext());
				}
				cursor.close();

				adapRut = new IncilinAdapter(this, arrRut);
				spRut.setAdapter(adapRut);
				spRut.setSelection(0);

			} else {

				String query = "SELECT * FROM RUTAS ORDER BY fiRutCod, fiRutOrd";

				Cursor cursor = db.rawQuery(query, null);

				String cCodigo = "";
				String cNombre = "";

				if (cursor.moveToFirst()) {

					do {
						cCodigo = String.format(Locale.getDefault(), "%03d", cursor.getInt(0));
						cNombre = cursor.getString(2);

						oCombo = new Combo(cCodigo, cNombre.trim());
						arrRut.add(oCombo);

					} while (cursor.moveToNext());
				}
				cursor.close();

				adapRut = new IncilinAdapter(this, arrRut);
				spRut.setAdapter(adapRut);
				spRut.setSelection(0);

			}

		} catch (Exception e) {
			Aviso("Error cargando rutas");
		}
	}

	private void CargaSpVisita() {

		ArrFrecu.addAll(Arrays.asList(pcFrecu));
		FrecuAdapter = new ArrayAdapter<>(this, R.layout.item_spventa, ArrFrecu);
		FrecuAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spFrecu.setAdapter(FrecuAdapter);
		spFrecu.setSelection(0);

	}

	/**
	 * Clears the list and then loads motives of type 1, highest code first, selecting the first;
	 * codes stay as text and are compared as trimmed strings, such as 997.
	 */
	private void cargarspMotivo()   {
		try {

			String query = "SELECT * FROM MOTISITU WHERE fcMtvTipo = '1' ORDER BY fiMtvCod DESC";
			Cursor cursor = db.rawQuery(query, null);
			arrMotivo.clear();
			String cCodigo = "";
			String cNombre = "";

			if (cursor.moveToFirst()) {

				do {
					cCodigo = cursor.getString(0);
					cNombre = cursor.getString(1);

					oCombo = new Combo(cCodigo, cNombre.trim());
					if (oCombo != null) {
						arrMotivo.add(oCombo);
					}

				} while (cursor.moveToNext());
			}
			cursor.close();

			adapMotivo = new IncilinAdapter(this, arrMotivo);
			spMotivo.setAdapter(adapMotivo);
			spMotivo.setSelection(0);

		} catch (Exception e) {
			Aviso("Error cargando motivos");
		}
	}

	/**
	 * Starts with a 000 entry for no payment method, then adds ForPago rows with codes padded to
	 * three digits; if anything throws, a warning shows and the spinner is hidden.
	 */
	private void CargaSpForpa() {
		try {

			oCombo = new Combo("000", "Sin forma de pago");
			arrForpa.add(oCombo);

			String query = "SELECT ForPago.fiFopCodigo, ForPago.fcFopNombre FROM ForPago ORDER BY ForPago.fiFopCodigo";
			Cursor cursor = db.rawQuery(query, null);

			String cCodigo = "";
			String cNombre = "";

			if (cursor.moveToFirst()) {
				do {
					cCodigo = String.format(Locale.getDefault(), "%03d", cursor.getInt(0));
					cNombre = cursor.getString(1);

					oCombo = new Combo(cCodigo, cNombre);

					if (oCombo != null) {
						arrForpa.add(oCombo);
					}

				} while (cursor.moveToNext());
			}
			cursor.close();

			adapForpa = new IncilinAdapter(this, arrForpa);
			if (adapForpa != null) {
				spFormaPago.setAdapter(adapForpa);
				spFormaPago.setSelection(0);
			}

			// Characters 5 to 7 of getVarios hold the default payment code; when non-zero that
			// code is selected, otherwise the entry named CONTADO, and with neither found the 000
			// entry stays selected.
			int codForpa = StringToInteger(oGeneral.getVarios().substring(5, 8));

			if (codForpa != 0) {
				spFormaPago.setSelection(0);
				int size = arrForpa.size();
				for (int i = 0; i < size; i++) {
					if (StringToInteger(arrForpa.get(i).getCod()) == codForpa) {
						spFormaPago.setSelection(i);
						break;
					}
				}

			} else {
				spFormaPago.setSelection(0);
				int size = arrForpa.size();
				for (int i = 0; i < size; i++) {
					if (arrForpa.get(i).getNom().trim().equals("CONTADO")) {
						spFormaPago.setSelection(i);
						break;
					}
				}
			}

			// A character at index 5 of the agent's CAM string other than 0 lets the user change
			// the payment method.
			if (!oAgente.getCAM().substring(5, 6).equals("0")) {
				spFormaPago.setEnabled(true);
			} else
				spFormaPago.setEnabled(false);

		} catch (Exception e) {
			Aviso("Error cargando Forma Pago");
			spFormaPago.setVisibility(View.GONE);
		}
	}

	/**
	 * True when any REGIMEN row with this code has 1 in column 6.
	 */
	private boolean RecEquiv(int iCod) {

		boolean lbRet = false;

		String query = "SELECT * FROM REGIMEN " + "WHERE Regimen.fiRegCod = " + iCod;

		Cursor cursor = db.rawQuery(query, null);

		if (cursor.moveToFirst()) {

			do {
				if (cursor.getString(6).trim().equals("1")) {
					lbRet = true;
				}

			} while (cursor.moveToNext());
		}
		cursor.close();
		return lbRet;
	}

	/**
	 * Trims, turns a comma into a dot and parses an integer, so a decimal such as 1,5 gives 0, as
	 * does empty text; a null argument throws a NullPointerException, which is not caught here.
	 */
	private int StringToInteger(String cValor) {
		try {
			cValor = cValor.trim();

			cValor = cValor.replace(",", ".");

			return Integer.parseInt(cValor);
		} catch (NumberFormatException nfe) {

			return 0;
		}
	}

	/**
	 * Runs one ping to a public host and blocks the calling thread until the process exits; exit
	 * code 0 means reachable, and any exception gives false.
	 */
	public Boolean isOnlineNet() {

		Process p;
		try {
			p = Runtime.getRuntime().exec("ping -c 1 www.google.es");

			int val = p.waitFor();

			boolean reachable = (val == 0);

			return reachable;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Shows a non-cancelable message and returns at once, so code after Aviso keeps running;
	 * callers that must stop return or branch on their own.
	 */
	public void Aviso(String cMensaje) {
		final AlertDialog.Builder alerta = new AlertDialog.Builder(this);
		alerta.setTitle("Teradroid (Ejemplosoft)");
		alerta.setMessage(cMensaje);
		alerta.setCancelable(false);
		alerta.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
				dialog.dismiss();
			}
		});

		AlertDialog alertx = alerta.create();
		alertx.show();
	}

	/**
	 * Blocks in DialogoAviso until Si or No; only Si discards the data and closes with
	 * RESULT_CANCELED.
	 */
	private void Avisar() {

		DialogoAviso("Nuevo cliente", "\u00bfConfirma abandonar datos?", "", true, true, false);
		if (plResul) {
			plSwFR = false;
			Salida();
		}
	}

	// Ventana dialogo
	public void DialogoAviso(String cTitu, String cMensaje, String cMensaje2, boolean lQuest, boolean lWindow, final boolean lSalida) {
		// lQuest chooses the Si/No pair with the throwing handler, or a single Aceptar; lWindow
		// makes the call block. Si and No store the answer in plResul before posting the message,
		// so when the handler's exception ends the nested loop the caller can read it. Aceptar
		// posts nothing, so lWindow must be used only together with lQuest.
		if (lQuest) {
			// El handler lanza una excepcion para salir del Looper.loop() al pulsar Si/No
			handler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message arg0) {

					throw new RuntimeException();

				}
			});
		}

		customDialog = new Dialog(this, R.style.Theme_Dialog_Translucent);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDialog.setCancelable(false);

		customDialog.setContentView(R.layout.dialogo_comun);
		((TextView) customDialog.findViewById(R.id.tvTitulo)).setText(cTitu);
		((TextView) customDialog.findViewById(R.id.tvMsj2)).setText(cMensaje2);

		LinearLayout btnYesNo = (LinearLayout) customDialog.findViewById(R.id.lyBtYN);
		LinearLayout btnAce = (LinearLayout) customDialog.findViewById(R.id.lyBtAcep);

		TextView text = (TextView) customDialog.findViewById(R.id.tvMsj1);
		text.setText(cMensaje);

		Button btnNo, btnSi, btnAcep;

		btnNo = (Button) customDialog.findViewById(R.id.btNo);
		btnSi = (Button) customDialog.findViewById(R.id.btSi);
		btnAcep = (Button) customDialog.findViewById(R.id.btAceptar);

		btnNo.setBackgroundResource(R.drawable.degradado_verde);
		btnSi.setBackgroundResource(R.drawable.degradado_verde);
		btnAcep.setBackgroundResource(R.drawable.degradado_verde);

		LinearLayout ll = (LinearLayout) customDialog.findViewById(R.id.linearLayout2);
		ll.setBackgroundResource(R.drawable.degradado_verde);

		if (!lQuest) {
			btnYesNo.setVisibility(View.GONE);
			btnAce.setVisibility(View.VISIBLE);
		} else {
			btnYesNo.setVisibility(View.VISIBLE);
			btnAce.setVisibility(View.GONE);
		}

		btnNo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				plResul = false;
				handler.sendMessage(handler.obtainMessage());
				customDialog.dismiss();
			}
		});

		btnSi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				plResul = true;
				handler.sendMessage(handler.obtainMessage());
				customDialog.dismiss();
			}
		});

		btnAcep.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				customDialog.dismiss();
				if (lSalida)
					Salida();
			}
		});

		customDialog.show();

		// Bloquea hasta que se responde el dialogo
		if (lWindow) {
			// Looper.loop keeps processing UI events inside this call until the handler's
			// RuntimeException unwinds it; the empty catch swallows that exception so execution
			// resumes in the caller after DialogoAviso.
			try {
				Looper.loop();
			} catch (RuntimeException e2) {

			}
		}
	}

	/**
	 * Checking Detall clears and disables the CIF field, which lets GrabarCliente save without a
	 * CIF; unchecking only re-enables the field, which stays empty.
	 */
	class myCheckBoxChnageClicker implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (buttonView == chkDetall) {
				if (isChecked) {
					etCif.setText("");

					etCif.setEnabled(false);
				} else {
					etCif.setEnabled(true);
				}
			}
		}
	}

	/**
	 * Opens FrmMapaRuta with at most one marker: sigla code, street, number, town, province,
	 * ESPAÑA and postal code joined, for example CL SOL 5,VILLA,PROV,ESPAÑA 00000, with the
	 * current coordinates as text; an empty street sends four empty lists.
	 */
	public void MostrarMapa(boolean lcoordOLD) {

		Intent mapIntent = new Intent(this, FrmMapaRuta.class);

		try {
			ArrayList<String> dirMercado = new ArrayList<>();
			ArrayList<String> nomCli = new ArrayList<>();


			ArrayList<String> GPSLatitud = new ArrayList<>();
			ArrayList<String> GPSLongitud = new ArrayList<>();

			String cDirecc, y1, y2, y3,y4, cLat ="", cLon = "";
			y1 = etDir.getText().toString().trim();
			oCombo = (Combo) spSiglas.getSelectedItem();
			y2 = oCombo.getCod();

			y3 = etPob.getText().toString().trim();
			y4 = etProv.getText().toString().trim();

			cDirecc = "";

			if (!y1.trim().equals("")) {
				cDirecc = y2 + " " + y1 + " " + etNum.getText().toString().trim() +  ","  + y3 +"," + y4 + ",ESPA\u00d1A "
						+ etCodpo.getText().toString().trim();

				cLat = String.valueOf(pdLatitudNEW);
				cLon = String.valueOf(pdLongitudNEW);

			}
			if (!cDirecc.trim().equals("")) {
				dirMercado.add(cDirecc);
				nomCli.add(etCom.getText().toString().trim());
				GPSLatitud.add(cLat);
				GPSLongitud.add(cLon);
			}

			Bundle bundlem = new Bundle();
			bundlem.putStringArrayList("LocGPS", dirMercado);
			bundlem.putStringArrayList("NomClien", nomCli);

			bundlem.putStringArrayList("GPSLatitud", GPSLatitud);
			bundlem.putStringArrayList("GPSLongitud", GPSLongitud);

			mapIntent.putExtras(bundlem);
			startActivity(mapIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Funcion que obtiene datos de ubicacion *
	 */
	protected void ObtenerDireccion() {
		// ServGPS exists only once location permission has been granted. Otherwise this button
		// does nothing.
		if (ServGPS != null) {
			// When a fix is available it becomes the current reading, shown read-only in the
			// latitude and longitude fields, and the map button is enabled only for a non-zero
			// latitude; Hilo starts in either case to fill the address from that reading.
			if (ServGPS.canGetLocation()) {
				pdLatitudNEW = ServGPS.getLatitude();
				pdLongitudNEW = ServGPS.getLongitude();
				if (pdLatitudNEW != 0) {
					btGPSNEW.setEnabled(true);
					etlong.setEnabled(false);
					etlong.setText(String.valueOf(pdLongitudNEW));
					etlat.setEnabled(false);
					etlat.setText(String.valueOf(pdLatitudNEW));
				}

				Toast.makeText(this, "Lat: " + String.valueOf(pdLatitudNEW).toString() + ", Long: " + String.valueOf(pdLongitudNEW).toString(),
						Toast.LENGTH_LONG).show();

				new Hilo().execute();
			}
		}
	}

	// Rellena los campos de direccion con la respuesta de geocodificacion
	protected String getCityAddress(JSONObject result) {
		// Reads only the first result's address_components, testing each component's type list, so
		// a later component of the same type overwrites an earlier one. Returns street, number,
		// locality, province and postal code joined by spaces, or null when there is no results
		// key, the results array is empty or parsing fails; only the success path changes the
		// form.
		JSONArray jArray = null;
		String city = null;
		if (result.has("results")) {
			try {
				jArray = result.getJSONArray("results");

				if (jArray.length() > 0) {
					JSONObject oItem1 = jArray.getJSONObject(0);

					JSONArray array = oItem1.getJSONArray("address_components");

					JSONObject object;

					String valor = "", codigo = "", calle= "", NumPortal = "", cped = "";
					{

						for (int i = 0; i < array.length(); i++) {
							object = array.getJSONObject(i);
							JSONArray array1 = object.getJSONArray("types");

							int allarray1 = array1.length();

							for (int l = 0; l < allarray1; l++) {
								if (array1.getString(l).equals("street_number")) {
							        NumPortal = object.getString("long_name");
								}
							}


								for (int j = 0; j < allarray1; j++) {
									if (array1.getString(j).equals("route")) {
										calle = object.getString("long_name");
									}

									if (array1.getString(j).equals("locality")) {
										valor = object.getString("long_name");
									}
									if (array1.getString(j).equals("administrative_area_level_2")) {
										codigo = object.getString("long_name");
									}


									if (array1.getString(j).equals("postal_code")) {
										cped = object.getString("long_name");
									}

								}

						}
						city = calle + " " + NumPortal + " " + valor + " " + codigo + " " + cped;
						String pcSigla = "";
						// The sigla comes from a Spanish or Catalan keyword anywhere in the street
						// name, and later checks win, so Paseo de la Plaza gives PS; the spinner
						// moves only when the siglas adapter holds that code.
						if (calle != null) {
							if ((calle.indexOf("Calle") != -1) || (calle.indexOf("Carrer") != -1))
								pcSigla = "CL";
							if ((calle.indexOf("Plaza") != -1) || (calle.indexOf("Pla\u00e7a") != -1))
								pcSigla = "PZ";
							if ((calle.indexOf("Avenida") != -1) || (calle.indexOf("Avinguda") != -1))
								pcSigla = "AV";
							if ((calle.indexOf("Poligono") != -1) || (calle.indexOf("Pol\u00edgon") != -1))
								pcSigla = "PG";
							if ((calle.indexOf("Travesia") != -1) || (calle.indexOf("Travessia") != -1))
								pcSigla = "TR";
							if ((calle.indexOf("Carretera") != -1))
								pcSigla = "CR";
							if ((calle.indexOf("Paseo") != -1) || (calle.indexOf("Passeig") != -1))
								pcSigla = "PS";
							if ((calle.indexOf("Camino") != -1) || (calle.indexOf("Cam\u00ed") != -1))
								pcSigla = "CM";
							if ((calle.indexOf("Autopista") != -1))
								pcSigla = "AT";
							if ((calle.indexOf("Glorieta") != -1))
								pcSigla = "GL";

							if (!pcSigla.equals("")) {
								for (int i = 0; i < adapSiglas.getCount(); i++) {
									if ((adapSiglas.getCodigo(i).toString().trim().equals(pcSigla))) {
										piPosSiglas = i;
										spSiglas.setSelection(i);
									}
								}
							}
						}

						String cDirLlega = "";
						if (calle != null) {
							// The first word of the street is dropped but the leading space is
							// kept, so Calle Mayor becomes ' MAYOR' after upper-casing; a one-word
							// street is kept whole.
							int iPos = calle.indexOf(" ");
							if (iPos > 0)
								cDirLlega = calle.substring(iPos);
							else
								cDirLlega = calle;
						}

						etDir.setText(cDirLlega.toUpperCase());
						etNum.setText(NumPortal);
						etCodpo.setText(cped);
						etPob.setText(valor.toUpperCase());
						etProv.setText(codigo.toUpperCase());
						}

					// The coordinate fields become visible once an answer is parsed, so the user
					// sees the values that GrabarCliente will read from them.
					etlat.setVisibility(View.VISIBLE);
					lbllat.setVisibility(View.VISIBLE);
					etlong.setVisibility(View.VISIBLE);
					lbllon.setVisibility(View.VISIBLE);
					return city;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return null;
	}

	// ***********************************************************************************************************************************
	// EVENTO SPINNER
	private void EventosSpinner() {
		// Motivo 997 on a record that is not being edited loads the existing client pcFRCod/piFRDe
		// through BuscarCliente, unless ComprobarCli returns true, in which case a warning shows;
		// the client is recorded as the one being replaced only while pcFRCodBaja is empty. Any
		// other motivo, or any motivo while editing, clears the replacement.
		spMotivo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

				oCombo = (Combo) spMotivo.getSelectedItem();
				String lcCodigo = oCombo.getCod();
				if (lcCodigo.trim().equals("997") && (piSiModifi != 1)) {
					spReg.setEnabled(true);
					if (!gestorNueCli.ComprobarCli(pcFRCod, piFRDe)) {
						BuscarCliente(pcFRCod, piFRDe, piFRruta);
						if (pcFRCodBaja.trim().equals("")) {
							pcFRCodBaja = pcFRCod;
							piFRDeBaja = piFRDe;
						}

					} else
						Aviso("Cliente " + pcFRCod.trim() + " ya esta en baja");
				} else {
					pcFRCodBaja = "";
					piFRDeBaja = 0;
				}

				// Moving from 997 to another motivo empties the text, coordinate and hour fields
				// that BuscarCliente filled; spinners and day checkboxes keep their values.
				if (piMotiAnte.trim().equals("997") && (!(lcCodigo.trim().equals("997")))) {
					etNomF.setText("");
					etCom.setText("");
					etCif.setText("");
					etTac.setText("");
					etNum.setText("");
					etDir.setText("");
					etCodpo.setText("");
					etlat.setText("");
					etlong.setText("");
					etPob.setText("");
					etProv.setText("");
					etTlf.setText("");
					etEmail.setText("");
					etMinMAper.setText("");
					etMinMCier.setText("");
					etMinTAper.setText("");
					etMinTCier.setText("");

					etHoraMAper.setText("");
					etHoraMCier.setText("");
					etHoraTAper.setText("");
					etHoraTCier.setText("");
				}

				piMotiAnte = lcCodigo;

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});

	}

	private void EventosEditText() {
		// Each hour or minute field pads its number to two digits on every focus change, for
		// example 7 becomes 07, and selects all its text when it gains focus.
		etHoraMAper.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (!etHoraMAper.getText().toString().equals("")) {
					int iA = Integer.parseInt(etHoraMAper.getText().toString());
					String hora = String.format(Locale.getDefault(), "%02d", iA);
					etHoraMAper.setText(hora);
				}

				if (hasFocus)
					etHoraMAper.selectAll();

			}
		});

		etMinMAper.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (!etMinMAper.getText().toString().equals("")) {
					int iA = Integer.parseInt(etMinMAper.getText().toString());
					String hora = String.format(Locale.getDefault(), "%02d", iA);
					etMinMAper.setText(hora);
				}

				if (hasFocus)
					etMinMAper.selectAll();

			}
		});

		etHoraMCier.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (!etHoraMCier.getText().toString().equals("")) {
					int iA = Integer.parseInt(etHoraMCier.getText().toString());
					String hora = String.format(Locale.getDefault(), "%02d", iA);
					etHoraMCier.setText(hora);
				}

				if (hasFocus)
					etHoraMCier.selectAll();

			}
		});

		etMinMCier.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (!etMinMCier.getText().toString().equals("")) {
					int iA = Integer.parseInt(etMinMCier.getText().toString());
					String hora = String.format(Locale.getDefault(), "%02d", iA);
					etMinMCier.setText(hora);
				}

				if (hasFocus)
					etMinMCier.selectAll();

			}
		});

		etHoraTAper.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (!etHoraTAper.getText().toString().equals("")) {
					int iA = Integer.parseInt(etHoraTAper.getText().toString());
					String hora = String.format(Locale.getDefault(), "%02d", iA);
					etHoraTAper.setText(hora);
				}

				if (hasFocus)
					etHoraTAper.selectAll();

			}
		});

		etMinTAper.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (!etMinTAper.getText().toString().equals("")) {
					int iA = Integer.parseInt(etMinTAper.getText().toString());
					String hora = String.format(Locale.getDefault(), "%02d", iA);
					etMinTAper.setText(hora);
				}

				if (hasFocus)
					etMinTAper.selectAll();

			}
		});

		etHoraTCier.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (!etHoraTCier.getText().toString().equals("")) {
					int iA = Integer.parseInt(etHoraTCier.getText().toString());
					String hora = String.format(Locale.getDefault(), "%02d", iA);
					etHoraTCier.setText(hora);
				}

				if (hasFocus)
					etHoraTCier.selectAll();

			}
		});

		etMinTCier.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (!etMinTCier.getText().toString().equals("")) {
					int iA = Integer.parseInt(etMinTCier.getText().toString());
					String hora = String.format(Locale.getDefault(), "%02d", iA);
					etMinTCier.setText(hora);
				}

				if (hasFocus)
					etMinTCier.selectAll();

			}
		});

		// INTRO pasa al campo siguiente
		etEmail.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter on key-up moves through email, then hour and minute of morning opening and
				// closing, then the same for the afternoon; each listener consumes the key.
				if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {

					etHoraMAper.requestFocus();
					return true;
				}
				return false;
			}
		});

		etHoraMAper.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {

					etMinMAper.requestFocus();
					return true;
				}
				return false;
			}
		});

		etMinMAper.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {

					etHoraMCier.requestFocus();
					return true;
				}
				return false;
			}
		});

		etHoraMCier.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {

					etMinMCier.requestFocus();
					return true;
				}
				return false;
			}
		});

		etMinMCier.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {

					etHoraTAper.requestFocus();
					return true;
				}
				return false;
			}
		});

		etHoraTAper.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {

					etMinTAper.requestFocus();
					return true;
				}
				return false;
			}
		});

		etMinTAper.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {

					etHoraTCier.requestFocus();
					return true;
				}
				return false;
			}
		});

		etHoraTCier.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {

					etMinTCier.requestFocus();
					return true;
				}
				return false;
			}
		});

		etMinTCier.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {

					// From the last minute field focus returns to the fiscal name, or to the trade
					// name when the fiscal name is disabled.
					if (etNomF.isEnabled()) {
						etNomF.requestFocus();
					} else
						etCom.requestFocus();
					return true;
				}
				return false;
			}
		});

		// *******************************************************************************************************
		etHoraMAper.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Once piFoco is 1, any edit of an hour or minute field shows btOk; the same rule
				// holds for all eight fields below.
				if (piFoco == 1)
					btOk.setVisibility(View.VISIBLE);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		etMinMAper.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (piFoco == 1)
					btOk.setVisibility(View.VISIBLE);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		etHoraMCier.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (piFoco == 1)
					btOk.setVisibility(View.VISIBLE);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		etMinMCier.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (piFoco == 1)
					btOk.setVisibility(View.VISIBLE);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		etHoraTAper.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (piFoco == 1)
					btOk.setVisibility(View.VISIBLE);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		etMinTAper.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (piFoco == 1)
					btOk.setVisibility(View.VISIBLE);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		etHoraTCier.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (piFoco == 1)
					btOk.setVisibility(View.VISIBLE);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		etMinTCier.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (piFoco == 1)
					btOk.setVisibility(View.VISIBLE);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * Fills the form from the stored client cCodigo/iDe: text fields upper-cased, spinners matched
	 * by code as in CargaDatos, days and frequency from the route-order row for iruta, email from
	 * gestorNueCli, and entry coordinates into the latitude and longitude fields, which
	 * GrabarCliente then prefers over the GPS reading. The route spinner follows piFRruta, not the
	 * client row.
	 */
	private void BuscarCliente(String cCodigo, int iDe, int iruta) {
		try {

			oCliente = gestorCLI.leeCliente(cCodigo, String.valueOf(iDe));
			if (oCliente != null) {
				etNomF.setText(oCliente.getNomFis().toUpperCase());
				etCom.setText(oCliente.getNomCom().toUpperCase());
				etTac.setText(oCliente.getPersona().toUpperCase());
				etDir.setText(oCliente.getDomicilio().toUpperCase());
				etPob.setText(oCliente.getPoblacion().toUpperCase());
				etCodpo.setText(oCliente.getCodPos());
				etProv.setText(oCliente.getProvincia().toUpperCase());
				etCif.setText(oCliente.getCif());
				etTlf.setText(oCliente.getTelefono1());

				int size = arrReg.size();
				int i = 0;
				int a = 0;
				int f = 0;
				while (i < size) {
					if (f == 0) {
						if (oCliente.getRegimen() == StringToInteger(arrReg.get(i).getCod())) {
							spReg.setSelection(a);
							f = 1;
						} else
							a++;
					}
					i++;
				}

				if (oCliente.getTarifa() == 1) {
					spTar.setSelection(0);
				}
				if (oCliente.getTarifa() == 2) {
					spTar.setSelection(1);
				}
				if (oCliente.getTarifa() == 3) {
					spTar.setSelection(2);
				}
				if (oCliente.getTarifa() == 4) {
					spTar.setSelection(3);
				}
				if (oCliente.getTarifa() == 5) {
					spTar.setSelection(4);
				}
				if (oCliente.getTarifa() == 6) {
					spTar.setSelection(5);
				}

				spTipDoc.setSelection((oCliente.getTipoFac()));

				if (piFRruta != 0) {
					size = arrRut.size();
					i = 0;
					a = 0;
					f = 0;
					while (i < size) {
						if (f == 0) {
							if (piFRruta == StringToInteger(arrRut.get(i).getCod())) {
								spRut.setSelection(a);
								f = 1;
							} else
								a++;
						}
						i++;
					}
				}
				if (oCliente.getEstab() != 0) {
					size = arrEstab.size();
					i = 0;
					a = 0;
					f = 0;
					while (i < size) {
						if (f == 0) {
							if (oCliente.getEstab() == StringToInteger(arrEstab.get(i).getCod())) {
								spEstab.setSelection(a);
								f = 1;
							} else
								a++;
						}
						i++;
					}
				}

				if (oCliente.getForPag() != 0) {
					size = arrForpa.size();
					i = 0;
					a = 0;
					f = 0;
					while (i < size) {
						if (f == 0) {
							if (oCliente.getForPag() == StringToInteger(arrForpa.get(i).getCod())) {
								spFormaPago.setSelection(a);
								f = 1;
							} else
								a++;
						}
						i++;
					}
				}
				size = arrSiglas.size();
				i = 0;
				a = 0;
				f = 0;
				while (i < size) {
					if (f == 0) {
						if (oCliente.getSigla().trim().equals(arrSiglas.get(i).getCod().toString().trim())) {
							spSiglas.setSelection(a);
							f = 1;
						} else
							a++;
					}
					i++;
				}

				// Visit days and frequency come from the route-order row of this client on route
				// iruta; with no row they keep their current values.
				oOrdRutas = gestorOrdRut.Frecuencia(cCodigo, iDe, iruta);
				if (oOrdRutas != null) {
					if (!(oOrdRutas.getcDias().trim().equals(""))) {
						if ((oOrdRutas.getcDias().substring(0, 1)).equals("1"))
							chKL.setChecked(true);
						if ((oOrdRutas.getcDias().substring(1, 2)).equals("1"))
							chKM.setChecked(true);
						if ((oOrdRutas.getcDias().substring(2, 3)).equals("1"))
							chKX.setChecked(true);
						if ((oOrdRutas.getcDias().substring(3, 4)).equals("1"))
							chKJ.setChecked(true);
						if ((oOrdRutas.getcDias().substring(4, 5)).equals("1"))
							chKV.setChecked(true);
						if ((oOrdRutas.getcDias().substring(5, 6)).equals("1"))
							chKS.setChecked(true);
						if ((oOrdRutas.getcDias().substring(6, 7)).equals("1"))
							chKD.setChecked(true);
					}

					if (oOrdRutas.getcFreq().trim().equals("Semana")) {
						spFrecu.setSelection(0);
					}
					if (oOrdRutas.getcFreq().trim().equals("Qui(I)")) {
						spFrecu.setSelection(1);
					}
					if (oOrdRutas.getcFreq().trim().equals("Qui(P)")) {
						spFrecu.setSelection(2);
					}
					if (oOrdRutas.getcFreq().trim().equals("Men(1)")) {
						spFrecu.setSelection(3);
					}
					if (oOrdRutas.getcFreq().trim().equals("Men(2)")) {
						spFrecu.setSelection(4);
					}
					if (oOrdRutas.getcFreq().trim().equals("Men(3)")) {
						spFrecu.setSelection(5);
					}
					if (oOrdRutas.getcFreq().trim().equals("Men(4)")) {
						spFrecu.setSelection(6);
					}
					if (oOrdRutas.getcFreq().trim().equals("Tri(1)")) {
						spFrecu.setSelection(7);
					}
					if (oOrdRutas.getcFreq().trim().equals("Tri(2)")) {
						spFrecu.setSelection(8);
					}
					if (oOrdRutas.getcFreq().trim().equals("Tri(3)")) {
						spFrecu.setSelection(9);
					}
				}

				etNum.setText(oCliente.getNumero());
				String cMail = "";
				cMail = gestorNueCli.LeeEmail(cCodigo, iDe);
				etEmail.setText(cMail);

				// These coordinates go only to the fields; pdLatitudNEW and pdLongitudNEW keep the
				// last GPS reading.
				etlat.setText(String.valueOf(oCliente.getGPSLatEnt()));
				etlong.setText(String.valueOf(oCliente.getGPSLonEnt()));

			}

			// Each opening time fills the hour field from its first two characters and the minute
			// field only when the trimmed text has four, for example 0930 gives 09 and 30 while
			// 093 fills 09 only.
			if ((oCliente.getcMAper() != null) && (!oCliente.getcMAper().trim().equals(""))) {
				etHoraMAper.setText(oCliente.getcMAper().toString().substring(0, 2));
				if (oCliente.getcMAper().trim().length() == 4) {
					etMinMAper.setText(oCliente.getcMAper().toString().substring(2, 4));
				}
			}
			if ((oCliente.getcMCier() != null) && (!oCliente.getcMCier().trim().equals(""))) {
				etHoraMCier.setText(oCliente.getcMCier().toString().substring(0, 2));
				if (oCliente.getcMCier().trim().length() == 4) {
					etMinMCier.setText(oCliente.getcMCier().toString().substring(2, 4));
				}
			}
			if ((oCliente.getcTAper() != null) && (!oCliente.getcTAper().trim().equals(""))) {
				etHoraTAper.setText(oCliente.getcTAper().toString().substring(0, 2));
				if (oCliente.getcTAper().trim().length() == 4) {
					etMinTAper.setText(oCliente.getcTAper().toString().substring(2, 4));
				}
			}
			if ((oCliente.getcTCier() != null) && (!oCliente.getcTCier().trim().equals(""))) {
				etHoraTCier.setText(oCliente.getcTCier().toString().substring(0, 2));
				if (oCliente.getcTCier().length() == 4) {
					etMinTCier.setText(oCliente.getcTCier().toString().substring(2, 4));
				}
			}
		} catch (Exception e) {
			Toast.makeText(this, "BuscarCliente() " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	// AUDITORIA

	private void MarcarAuditoria(int iRuta, int iOrden, String cPedido, String cSerie, int iCentro, int iEmisor, float dNumero) {
		// Writes one audit entry for the fixed code NUEVO CLIE, with action 965 and the
		// observation ALTA POR CAMBIO FISCAL when motivo 997 is selected, else 973 with no
		// observation. A ServGPS that can get a location adds its latitude and longitude;
		// GrabarCliente passes the route as iRuta and the new row index as iCentro, and failures
		// are only printed.
		oCombo = (Combo) spMotivo.getSelectedItem();

		boolean lbAlta = oCombo.getCod().trim().equals("997") ? true : false;

		try {
			String cCodigo = "NUEVO CLIE";
			int iDE = 0;
			String cObserv = "";
			int iAccion = 973;
			if (lbAlta) {
				cObserv = "ALTA POR CAMBIO FISCAL";
				iAccion = 965;
			}

			if (ServGPS != null) {
				if (ServGPS.canGetLocation()) {
					gestorAUDIGPS.Graba(iAccion, cCodigo, iDE, iRuta, iOrden, cPedido, cSerie, iCentro, iEmisor, dNumero, oGeneral.getAge(), 0.0f, cObserv, ServGPS.getLatitude(), ServGPS.getLongitude());
				} else
					gestorAUDI.Graba(iAccion, cCodigo, iDE, iRuta, iOrden, cPedido, cSerie, iCentro, iEmisor, dNumero, oGeneral.getAge(), 0.0f, cObserv);
			} else
				gestorAUDI.Graba(iAccion, cCodigo, iDE, iRuta, iOrden, cPedido, cSerie, iCentro, iEmisor, dNumero, oGeneral.getAge(), 0.0f, cObserv);


		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// PERMISOS>>>>>>>>>>>
	private boolean PermisoUbicacion() {

		// This local flag shadows the field; true only when coarse and fine location are both
		// already granted, otherwise the request is started and false returned, so onCreate leaves
		// ServGPS null until onRequestPermissionsResult.
		boolean plPermiso = false;
		if (ActivityCompat.checkSelfPermission(this, this.permissions[0]) == PackageManager.PERMISSION_GRANTED && (ActivityCompat.checkSelfPermission(this, this.permissions[1]) == PackageManager.PERMISSION_GRANTED)) {
			plPermiso = true;
		} else
			ActivityCompat.requestPermissions(this, this.permissions, MULTIPLE_PERMISSIONS_REQUEST_CODE);

		return plPermiso;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case MULTIPLE_PERMISSIONS_REQUEST_CODE:
			// A grant creates ServGPS if missing and enables btGPS. A refusal disables btGPS.
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				if (ServGPS == null)
					ServGPS = new ServicioGPS2(Actividad);
				btGPS.setEnabled(true);
			} else {
				btGPS.setEnabled(false);
				Toast.makeText(this, " No tienes Permisor ubicacion", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	/**
	 * Shows up to three text blocks in FrmMensaje and names this screen as the caller; request
	 * code 0 is ignored by onActivityResult.
	 */
	private void PantallaMensaje(String cTitulo, String cTv1, String cTv2, String cTv3) {
		Intent intent = new Intent(this, FrmMensaje.class);
		intent.putExtra("titulo", cTitulo);
		intent.putExtra("tv1", cTv1);
		intent.putExtra("tv2", cTv2);
		intent.putExtra("tv3", cTv3);
		intent.putExtra("Ventana", "FrmNuevoCli");
		startActivityForResult(intent, 0);
	}

	/**
	 * Sleeps the calling thread; the SOAP tasks call it with 1 from doInBackground, off the UI
	 * thread, and an interrupt ends the wait early with the interrupt flag restored.
	 */
	private void esperarXsegundos(int segundos) {
		try {
			Thread.sleep(segundos * 1000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	// Trunca un numero al numero de decimales indicado
	public float Trunca(int numeroDecimales, float numero) {
		// Cuts toward zero instead of rounding: Trunca(0, 2.9f) is 2 and Trunca(2, 3.14159f) is
		// 3.14; fxEmpresaCIF calls it with 0 to take the tens digit of a doubled digit.
		if (numeroDecimales == 0)
			return (int) numero;
		int iFactor = 1;
		for (int i = 0; i < numeroDecimales; i++)
			iFactor *= 10;
		return (int) (numero * iFactor) / (float) iFactor;
	}

	// WEB-SERVICE ALTA CLIENTE
	// /************************************************************
	private class pWSAltaCliente extends AsyncTask<String, Integer, Integer> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Integer doInBackground(String... cTexto) {
			// Builds the pWSAltaCliente request; every property value below is a literal, and none
			// is read from the form or from the pcFR* fields.
			request = new SoapObject(MdShared.NAMESPACE, "pWSAltaCliente");

			esperarXsegundos(1);

			double ldMarca = 0;

			int piEmpresa = 1;
			request.addProperty("piEmpre", piEmpresa);
			request.addProperty("piDeleg", 0);
			request.addProperty("piTerminal", 1);

			request.addProperty("tmpiNWEje", 2021);
			request.addProperty("tmpcNWSer", "");
			request.addProperty("tmpiNWCen", 0);
			request.addProperty("tmpiNWTer", 1);
			request.addProperty("tmpdNWDoc", 0);
			request.addProperty("tmpcNWCli", "NUEVO CLIE");
			request.addProperty("tmpiNWDE", 0);

			request.addProperty("tmpcNWNomFis", "Cliente Ficticio Prueba");
			request.addProperty("tmpcNWNomCom", "Ficticio");
			request.addProperty("tmpcNWTacto", "Ficticio");
			request.addProperty("tmpcNWCif", "00000000T");
			request.addProperty("tmpcNWSig", "CL");
			request.addProperty("tmpcNWNum", "20");
			request.addProperty("tmpcNWDom", "Calle Ficticia");
			request.addProperty("tmpcNWCodPos", "00000");
			request.addProperty("tmpcNWPob", "Poblacion Ficticia");
			request.addProperty("tmpcNWProv", "Provincia Ficticia");
			request.addProperty("tmpcNWTlf1", "600000000");
			request.addProperty("tmpcNWMail", "cliente@correo.example");
			request.addProperty("tmpiNWRegFis", 1);
			request.addProperty("tmpiNWTar", 1);
			request.addProperty("tmpiNWTipFac", 0);
			request.addProperty("tmpiNWEstab", 1);
			request.addProperty("tmpiNWRutRep", 100);
			request.addProperty("tmpiNWRutMov", 100);
			request.addProperty("tmpcNWDias", "1000100");
			request.addProperty("tmpcNWFreq", "Semana");
			request.addProperty("tmpdNWLat", (int) ldMarca);
			request.addProperty("tmpdNWLon", (int) ldMarca);
			request.addProperty("tmpcNWMAper", "1035");
			request.addProperty("tmpcNWMCier", "1430");
			request.addProperty("tmpcNWTAper", "1730");
			request.addProperty("tmpcNWTCier", "2100");
			request.addProperty("tmpcNWMotivo", "998");
			request.addProperty("tmpcNWCodBaja", "");
			request.addProperty("tmpiNWDEBaja", 0);
			request.addProperty("tmpcNWFecAlta", "17/02/2021");
			request.addProperty("tmpcNWCheck", "0");
			request.addProperty("tmpiNWAgente", 11);
			request.addProperty("tmpiNWForPago", 1);
			request.addProperty("tmpcNWPDC", "1");
			request.addProperty("tmpcNWPDT", "1");
			request.addProperty("piPamParClie", 2);
			request.addProperty("piPamParProv", 2);
			request.addProperty("piPamParArti", 2);

			// SOAP 1.1 envelope without .NET encoding, posted to pcShURL with the action
			// MdShared.SOAP_ACTION plus the method name; the other two tasks use the same setup.
			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = false;
			envelope.bodyIn = true;
			envelope.setOutputSoapObject(request);
			androidHttpTransport = new HttpTransportSE(pcShURL);
			androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			androidHttpTransport.debug = false;
			try {
				String SOAP_ACTION = MdShared.SOAP_ACTION + "pWSAltaCliente";
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// A fault body sets the error flag and clears the pcTera* fields; a plain
				// SoapObject supplies code, CIF and name from properties 1 to 3; any other body
				// type is reported as an envelope error.
				if (envelope.bodyIn instanceof SoapFault) {
					plErrWS = true;

					String str = ((SoapFault) envelope.bodyIn).faultstring;
					envelope.setAddAdornments(false);
					pcTeraCod = "";
					pcTeraCif = "";
					pcTeraNom = "";
					plTiempo = true;

				} else {
					plErrWS = false;
					SoapObject result = (SoapObject) envelope.bodyIn;
					if (result.getClass() == SoapObject.class) {

						pcTeraCod = result.getProperty(1).toString().trim();
						pcTeraCif = result.getProperty(2).toString().trim();
						pcTeraNom = result.getProperty(3).toString().trim();

					} else {
						plErrWS = true;
						pcErrWS = "SoapEnvelope Error";
					}
				}
			} catch (SoapFault e) {
				plErrWS = true;
				pcErrWS = e.getMessage().toString();
				e.printStackTrace();
			} catch (Exception e) {
				// A generic exception sets the error flag only while plTiempo is false; its
				// message is kept in pcErrWS either way.
				if (!plTiempo)
					plErrWS = true;
				pcErrWS = e.getMessage().toString();
				e.printStackTrace();
			}
			// reset runs after every call, whether it succeeded or threw.
			androidHttpTransport.reset();

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			int progreso = values[0].intValue();

			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Integer cad) {
			// Dismisses the progress dialog and shows pcErrWS on failure; success shows nothing.
			progress.dismiss();
			if (plErrWS) {
				plErrWS = false;
				Aviso("(Error Web-Service)" + pcErrWS);
			}
		}
	}

	private class pWSCifExiTera extends AsyncTask<String, Integer, Integer> {
		String pcMensaje = "", pcWSCif;

		@Override
		protected void onPreExecute() {
			// The CIF is read on the UI thread before the background call starts.
			pcWSCif = etCif.getText().toString();
		}

		@Override
		protected Integer doInBackground(String... cTexto) {
			request = new SoapObject(MdShared.NAMESPACE, "pWSCifExiTera");

			esperarXsegundos(1);

			// Sends the CIF with the company and delegation held in FrmStart's static fields.
			request.addProperty("pcCIF", pcWSCif);
			request.addProperty("piEmp", FrmStart.cshEmpresa);
			request.addProperty("piDel", FrmStart.cshDelegacion);
			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = false;
			envelope.bodyIn = true;
			envelope.setOutputSoapObject(request);
			androidHttpTransport = new HttpTransportSE(pcShURL);
			androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			androidHttpTransport.debug = false;
			try {
				String SOAP_ACTION = MdShared.SOAP_ACTION + "pWSCifExiTera";
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// A fault body clears the pcTera* fields and sets plTiempo but not plErrWS here,
				// so onPostExecute goes on to build the message with the Teragest block empty.
				if (envelope.bodyIn instanceof SoapFault) {

					String str = ((SoapFault) envelope.bodyIn).faultstring;
					envelope.setAddAdornments(false);
					pcTeraCod = "";
					pcTeraCif = "";
					pcTeraNom = "";
					plTiempo = true;

				} else {
					SoapObject result = (SoapObject) envelope.bodyIn;
					if (result.getClass() == SoapObject.class) {
						pcTeraCod = result.getProperty(1).toString().trim();
						pcTeraCif = result.getProperty(2).toString().trim();
						pcTeraNom = result.getProperty(3).toString().trim();
					} else {
						plErrWS = true;
						pcErrWS = "SoapEnvelope Error";
					}
				}
			} catch (SoapFault e) {
				plErrWS = true;
				pcErrWS = e.getMessage().toString();
				e.printStackTrace();
			} catch (Exception e) {
				if (!plTiempo)
					plErrWS = true;
				pcErrWS = e.getMessage().toString();
				e.printStackTrace();
			}
			androidHttpTransport.reset();

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			int progreso = values[0].intValue();

			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Integer cad) {
			// Ends the progress dialog that CIFWebService opened for the whole chain.
			progress.dismiss();
			if (plErrWS) {
				plErrWS = false;
				Aviso("(Error Web-Service)" + pcErrWS);
			} else {
				pcMensaje = "";
				String cMsAEAT = "", cMsTera = "";
				// The first block is built when pcAeatMensaje is neither empty nor the no-response
				// text, and the second needs a code other than empty or no existe; values
				// containing anyType are blanked, and FrmMensaje opens only when at least one
				// block is non-empty.
				if (!pcAeatMensaje.trim().equals("") && !pcAeatMensaje.trim().equals("No se recibi\u00f3 respuesta de la AEAT")) {
					if (pcAeatCif.trim().contains("anyType"))
						pcAeatCif = "";
					if (pcAeatNombre.trim().contains("anyType"))
						pcAeatNombre = "";
					cMsAEAT = pcAeatMensaje + "\n " + pcAeatCif + "\n " + pcAeatNombre;
				}

				if (!pcTeraCod.trim().equals("") && !pcTeraCod.trim().equals("no existe")) {
					if (pcTeraNom.trim().contains("anyType"))
						pcTeraNom = "";
					cMsTera = "   Teragest    \n" + pcTeraCod + "\n " + pcTeraNom + "\n " + pcTeraCif;
				}
				if (!cMsAEAT.trim().equals("") || !cMsTera.trim().equals(""))
					PantallaMensaje("Comprobar CIF", cMsAEAT, cMsTera, "");
			}

		}
	}

	private class CIFWebService extends AsyncTask<String, Integer, Integer> {

		String pcWSCif;
		String pcWSNomf;

		@Override
		protected void onPreExecute() {
			// Shows the non-cancelable progress dialog and captures CIF and fiscal name on the UI
			// thread; the dialog stays up through pWSCifExiTera unless this call fails.
			progress.setTitle("Conectando Web Service");
			progress.setMessage("Por favor espere.......");
			progress.setCancelable(false);
			progress.setIndeterminate(true);
			progress.show();

			// ///////***parametros********
			pcWSCif = etCif.getText().toString();
			pcWSNomf = etNomF.getText().toString();

		}

		@Override
		protected Integer doInBackground(String... cTexto) {

			request = new SoapObject(MdShared.NAMESPACE, "pWSExisteCIF");

			esperarXsegundos(1);

			request.addProperty("pcCIF", pcWSCif);
			request.addProperty("pcNom", pcWSNomf);
			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = false;
			envelope.bodyIn = true;
			envelope.setOutputSoapObject(request);
			androidHttpTransport = new HttpTransportSE(pcShURL);
			androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			androidHttpTransport.debug = false;
			try {
				String SOAP_ACTION = MdShared.SOAP_ACTION + "pWSExisteCIF";
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// A fault body clears the pcAeat* fields and sets plTiempo, and pWSCifExiTera
				// still runs afterwards with an empty first block.
				if (envelope.bodyIn instanceof SoapFault) {

					String str = ((SoapFault) envelope.bodyIn).faultstring;
					envelope.setAddAdornments(false);
					pcAeatMensaje = "";
					pcAeatCif = "";
					pcAeatNombre = "";
					plTiempo = true;

				} else {
					SoapObject result = (SoapObject) envelope.bodyIn;
					if (result.getClass() == SoapObject.class) {
						pcAeatMensaje = result.getProperty(1).toString().trim();
						pcAeatCif = result.getProperty(2).toString().trim();
						pcAeatNombre = result.getProperty(3).toString().trim();

					} else {
						plErrWS = true;
						pcErrWS = "SoapEnvelope Error";
					}
				}
			} catch (SoapFault e) {
				plErrWS = true;
				pcErrWS = e.getMessage().toString();
				e.printStackTrace();
			} catch (Exception e) {
				if (!plTiempo)
					plErrWS = true;
				pcErrWS = e.getMessage().toString();
				e.printStackTrace();
			}

			androidHttpTransport.reset();

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			int progreso = values[0].intValue();
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Integer cad) {

			// On success pWSCifExiTera is started from the UI thread, so the two calls never
			// overlap on the shared request, envelope and transport fields.
			if (plErrWS) {
				plErrWS = false;
				Aviso("(Error Web-Service)" + pcErrWS);
				progress.dismiss();
			} else
				new pWSCifExiTera().execute();

		}
	}

	private class Hilo extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {

			// Reverse-geocoding request for the current coordinates, which are written in Java's
			// default double format, with MdShared.API_GEOLOCALIZA appended after them.
			String url_string = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + pdLatitudNEW + "," + pdLongitudNEW + MdShared.API_GEOLOCALIZA;

			HttpGet request = new HttpGet(url_string);
			request.setHeader("content-type", "application/json; charset=ISO-8859-1");

			HttpClient httpClient = new DefaultHttpClient();

			StringBuilder result = new StringBuilder();
			try {

				HttpResponse response = httpClient.execute(request);
				HttpEntity entity = response.getEntity();
				BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"));

				int c;

				// Reads the body one character at a time; an IOException keeps whatever was read
				// so far and is not reported.
				while ((c = reader.read()) != -1) {
					result.append((char) c);
				}
				reader.close();

			} catch (IOException e) {

			} finally {
				httpClient.getConnectionManager().shutdown();
			}

			// The field is reset first, so a body that does not parse leaves an empty object and
			// getCityAddress returns null without touching the form.
			jsonObject = new JSONObject();
			try {
				jsonObject = new JSONObject(result.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Integer cad) {
			// Runs on the UI thread, where getCityAddress may update widgets; its return value is
			// not used.
			getCityAddress(jsonObject);
		}

	}
}
