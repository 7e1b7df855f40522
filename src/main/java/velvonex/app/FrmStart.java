/*
 * Start screen activity that reads the stored connection settings, checks whether the local SQLite
 * database for the current licence, emisor, company and branch exists, upgrades its schema and
 * shows company and agent details before enabling the buttons that lead to configuration, sync,
 * catalogue, sales and truck-stock screens. TESTPanta does the central refresh: onCreate reaches
 * it through cargaINICIO, and returns from child screens started for a result call it again
 * through onActivityResult, so button states follow the latest preferences and database. Yes/no
 * prompts make the calling code wait by running a nested message loop until a button handler
 * throws out of it, after which the caller reads plResul. A separate group of static helpers
 * counts launches in the apprater preferences and provides a rating dialog that opens the store
 * page.
 */
package velvonex.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.drive.Drive;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import velvonex.bbdd.GestorBD;
import velvonex.beans.MdShared;

/**
 * Suppresses deprecation warnings for the older APIs used here, such as ProgressDialog,
 * Display.getMetrics and the no-argument WorkManager.getInstance.
 */
@SuppressWarnings("deprecation")
public class FrmStart extends Activity{
	
	
	private static final String APP_PNAME= "velvonex.app";  
	private static final String APP_TITLE = "Teradroid";
	private static final int DAYS_UNTIL_PROMPT = 0;//Min number of days
	private static final int LAUNCHES_UNTIL_PROMPT = 3;//Min number of launches
	/**
	 * Tag of the scheduled WorkManager jobs that are cancelled when the user presses the exit
	 * button.
	 */
	private static final String TAG = "LocationUpdate";
	// Constantes para referenciar al intent de autenticación y a los permisos a solicitar
	private static final int REQUEST_CODE_SIGN_IN = 0;
	/**
	 * Request code compared in onRequestPermissionsResult; only results carrying it can rebuild
	 * the start screen.
	 */
	private static  final  int MULTIPLE_PERMISSIONS_REQUEST_CODE=3;
	
	/**
	 * Single reusable alert dialog; DialogoAviso dismisses the previous one before building a new
	 * one, so this activity shows at most one at a time.
	 */
	private Dialog customDialog = null;
	/**
	 * Screen state flags: plYaDedo stops the swipe gesture from opening the truck-stock screen
	 * twice before a child screen returns, plHayInventario is set when the Inventa table has rows,
	 * plINVCEN, plSOLORECA and plSOLOCOBRO come from the GENERAL configuration string, and plResul
	 * carries the answer of the last yes/no dialog.
	 */
	private boolean plYaDedo,plHayInventario,plINVCEN,plSOLORECA,plSOLOCOBRO,plYaVersion,plResul;
	/**
	 * Both read from preferences by leeParametros: whether received files must be up to date
	 * before selling, and whether the user is asked to sync or only told to.
	 */
	private Boolean plShRecibeFi,plshPregunta;
	/**
	 * pcshFechaBD holds the stored database date that Comprobarfecha compares with today; pcAgeFac
	 * is the agent's billing code read from AGENTES, whose first character decides access to the
	 * truck-stock screen.
	 */
	private String pcMenERR,pcshFechaBD,pcNombreBD,pcDonde,pcAgeFac;
	private Integer piAccion;
	/**
	 * Options menu kept after onCreateOptionsMenu so TestMENU can enable or disable item 0 later;
	 * it is null until the menu has been created, and TestMENU then does nothing.
	 */
	private Menu myMenu;
	ProgressDialog dialog;
	//google
	OneTimeWorkRequest mRequest;
	WorkManager mWorkManager;
	// Los cliente de acceso de la API de Drive
	private GoogleSignInClient mGoogleSignInClient;
	/**
	 * Handler built for each yes/no dialog; its callback throws to leave the nested Looper.loop
	 * started in DialogoAviso.
	 */
	private Handler handler = null;
	/**
	 * Display density and pixel width captured by ColocaPantalla to decide whether the header and
	 * footer margins are changed.
	 */
	private float pfPantaDensity;
	private int piPantawidth;
 
	/**
	 * Connection and identity settings copied from the parametros preferences by leeParametros;
	 * they are public statics, so each call overwrites the values seen by any code that reads
	 * them.
	 */
	public static String cshLicencia,cshEmisor,cshEmpresa,cshDelegacion,cshUsuario,cshPassword,cshHttp,cshExterna,cshPuerto,cshPuertoExt;
	/**
	 * Boolean options loaded from the same preferences; lshSdBD selects the external storage
	 * folder in ExisteBD.
	 */
	public static  Boolean lshSdBD,lshSdIMG,lshDescripcion,lshCodigo,lshFamilia,lshResumida,lshRecordar,lshCatalogo,lshEan,lshSiCata,lshSiPDF,lshCantExce,lshOrdTRZ,lshDocAbi;
	/**
	 * Request code passed to every child screen launched for a result; onActivityResult does not
	 * tell it apart from other codes.
	 */
	public static final int REQUEST_CODE = 100;
  //VARIABLES

	private ImageButton imgLogo,imgSincro,imgCatalogo,imgConfig,imgVentas,imgInvcen,imgReccen;
	private Button imgSalir;
	private Button btnGooglePlay;
	private TextView tvAgente,tvEmpresa,tvInfo,tvSolocobro;
	Button btOK;
	private LinearLayout lyP,lyCab1,lyPie1,lyValora;
    /**
     * Permission names in a fixed order: onRequestPermissionsResult reads entries 4 and 5 of the
     * grant results, which line up with the two external-storage permissions here, so reordering
     * this array changes what is checked.
     */
    private String[] permissions = new String[]{"android.permission.CAMERA", "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Gesture state for MyOnTouchListener: oldval is the x+y sum at the last counted step and
     * longpressCount counts steps that moved that sum by more than 20 pixels.
     */
    private float oldval;
    private int x;
    private int y;
    private int longpressCount;
    private Boolean plExterna=false,plShExterna;
    
    private Integer piERROR_CODE=0,piRecaERR=0;
    private Boolean plErrloggin=false;
    /**
     * Static so the static DialogoValoracion can find and dismiss the previous rating dialog
     * across calls.
     */
    private static Dialog customDialog2;
	//STARTS
	@Override
    protected void onCreate(Bundle savedInstanceState) {
       // The layout must be set before cargaINICIO, which looks up the views by id; app_launched
       // then records this launch in the apprater preferences.
       super.onCreate(savedInstanceState);
       setContentView(R.layout.pantalla_start);

       	myMenu=null;
		dialog = new ProgressDialog(this);
       	cargaINICIO();
       	app_launched(this);
	}

	/**
	 * Reads preferences, binds the views, shows the licence, emisor and version line and sets the
	 * button listeners, then ends with TESTPanta to decide which buttons are enabled. It runs
	 * again after storage permission is granted, rebinding the same views and listeners.
	 */
	private void cargaINICIO() {
		
		//LEE SHARED
		leeParametros();
		//PANTALLA INICIO
		tvAgente = (TextView) findViewById(R.id.tvIniAge);
		tvEmpresa = (TextView) findViewById(R.id.tvIniEmp);
		tvInfo = (TextView) findViewById(R.id.tvInf);
		lyP = (LinearLayout) findViewById(R.id.linearLayoutP);
		lyCab1=(LinearLayout) findViewById(R.id.lyCab1);
		lyPie1=(LinearLayout) findViewById(R.id.lyPie1);
		imgLogo= (ImageButton) findViewById(R.id.btnlogo);
		imgInvcen= (ImageButton) findViewById(R.id.btnInvcen);
		// Both stock buttons start hidden; TESTPanta shows them only when the database
		// configuration selects recharge or recharge-only mode.
		imgInvcen.setVisibility(View.GONE);
		imgReccen= (ImageButton) findViewById(R.id.btnReccen);
		imgReccen.setVisibility(View.GONE);
		tvSolocobro=(TextView) findViewById(R.id.tvSolocobro);
		//Licencia, emisor y version
		String cShM="(" + cshLicencia + ")";
		// cshEmisor defaults to an empty string in leeParametros, so it is not null here; with no
		// emisor the line shows only the licence and version, for example "(L1)  Ver(3.7)".
		if(!cshEmisor.trim().equals("") )
			cShM=cShM +  " Emisor " + cshEmisor;
		cShM=cShM +  "  Ver(" + MdShared.cshVersion + ")";
		tvInfo.setText(cShM);
		imgConfig = (ImageButton)findViewById(R.id.Configuracion);
		imgConfig.setOnClickListener(new ImageButton.OnClickListener() {					
	            @Override
	            public void onClick(View v) {	
	            	lanzarConfiguracion();
	            }
		});	
		
		imgSalir = (Button)findViewById(R.id.Salir);
		imgSalir.setOnClickListener(new ImageButton.OnClickListener() {					
	            @Override
	            public void onClick(View v) {	
	            	// DialogoAviso waits here until Sí or No is pressed, so plResul already holds
	            	// the answer on the next line; Sí brings up the home screen and finishes this
	            	// activity. The jobs tagged TAG are cancelled after the dialog whatever the
	            	// answer.
	            	DialogoAviso("Teradroid (Ejemplo-" + cshLicencia + ")", "¿Abandona Aplicación?", "", true,true,false); 
	            	if (plResul){
		            	Intent startMain = new Intent(Intent.ACTION_MAIN);
		    			startMain.addCategory(Intent.CATEGORY_HOME);
		    			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    			startActivity(startMain);
		    			finish();		
	            	}
	            	WorkManager.getInstance().cancelAllWorkByTag(TAG);
	            }
		});	
		
        imgSincro = (ImageButton)findViewById(R.id.Sincronizacion);
		// Sync opens without any database check, so it stays the route to obtain a database when
		// none exists yet.
		imgSincro.setOnClickListener(new ImageButton.OnClickListener() {					
	            @Override
	            public void onClick(View v) {	
	            	lanzarSincronizacion();
	            }
		});	

		imgCatalogo = (ImageButton)findViewById(R.id.Catalogo);
		imgCatalogo.setOnClickListener(new ImageButton.OnClickListener() {					
	            @Override
	            public void onClick(View v) {	
	            	// The catalogue opens only when the database file exists, after the stored
	            	// client email is removed; the siCata and filtros preferences are written on
	            	// both paths, including when the database is missing.
	            	if (ExisteBD()){
	            		BorreEmailPrefe();
	            		lanzarCatalogo();
	            	}
	            	else{
	            		Toast.makeText(getApplicationContext(), "No existe BD.", Toast.LENGTH_LONG).show();
	            	}
	        		getSharedPreferences("parametros",MODE_PRIVATE).edit()
		            .putBoolean("siCata", true) 
		            .putBoolean("filtros", false) 
		           	.commit();
	            }
		});	
		
		imgVentas = (ImageButton)findViewById(R.id.Ventas);
		imgVentas.setOnClickListener(new ImageButton.OnClickListener() {					
	            @Override
	            public void onClick(View v) {	
	    			//LEE SHARED
	    			leeParametros();
	    			// Preferences are reread first because the sync screen may have changed the
	    			// stored database date. Decision path: no database does nothing; with the
	    			// received-files check on and a database date older than today, the user is
	    			// asked to sync when plshPregunta is set, or only told to update without sales
	    			// opening; every other case opens sales through lanzarVentas.
	    			if  (ExisteBD()){
	    				if (plShRecibeFi){
	    					if (Comprobarfecha()){
	    						if (plshPregunta){
	    							// Waiting yes/no prompt: Sí starts sync, No still lets the
	    							// user into sales with the older data.
	    							DialogoAviso("Teradroid (Ejemplo-" + cshLicencia + ")", "No hay datos actualizados", "¿Desea recibir datos nuevos?", true,true,false); 
	    							if (plResul)
	    								lanzarSincronizacion();
	    							else 
	    								lanzarVentas();
	    						}
	    						else
	    							DialogoAviso("Teradroid (Ejemplo-" + cshLicencia + ")", "Debe actualizar los datos", "", false,false,false); 
	    					}
	    					else
	    						lanzarVentas();	    						
	    				}
	    				else
	    					lanzarVentas();
	    			}
	            }
		});	
		
        // The swipe detector is attached to the main layout, giving a gesture route to the
        // truck-stock screen besides the menu item.
        lyP.setOnTouchListener(MyOnTouchListener);
		
		// Logo tap signs out of Google only when signIn has created the client in this activity
		// instance.
		imgLogo.setOnClickListener(new ImageButton.OnClickListener() {					
	            @Override
	            public void onClick(View v) {	
	            	// El cliente solo existe si se ha iniciado sesion
	            	if (mGoogleSignInClient != null)
	            		mGoogleSignInClient.signOut();
	            }
		});	
		
		lyValora = (LinearLayout)findViewById(R.id.button8);
		// The rating area opens the fixed web search link through llamarvalora, not the store
		// rating dialog.
		lyValora.setOnClickListener(new LinearLayout.OnClickListener() {					
	            @Override
	            public void onClick(View v) {	               	
	            	llamarvalora();   	
	            	
	            }
		});	
				
		TESTPanta();
	}
	protected void BorreEmailPrefe() {
		// commit writes synchronously, so the key is already removed when lanzarCatalogo starts
		// the next screen.
		getSharedPreferences("parametros",MODE_PRIVATE).edit().remove("emailCliente").commit() ;
		
	}

	//------------------------------------------------------------------------
	//----------------------- MENU ACTIONBAR ---------------------------------
	//------------------------------------------------------------------------
		

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Item ids 0 and 1 are the ones onOptionsItemSelected switches on; both start enabled
			// and TestMENU may then disable item 0.
			menu.add(Menu.NONE, 0, Menu.NONE, "Almacen Camión");		
			menu.getItem(0).setEnabled(true);			
			menu.add(Menu.NONE, 1, Menu.NONE, "Acerca de ...");		
			menu.getItem(1).setEnabled(true);
			myMenu=menu;
			TestMENU();
			return super.onCreateOptionsMenu(menu);
		} 
	   
		/**
		 * Enables the truck-stock menu item in recharge or recharge-only mode, or when sales is
		 * enabled and pcAgeFac starts with "1"; only-collection mode forces it off. Because &&
		 * binds tighter than ||, the three agent tests form one term. With plINVCEN and plSOLORECA
		 * false and pcAgeFac still null, the expression throws and the empty catch leaves the item
		 * as it was.
		 */
		private void TestMENU(){
			boolean swacti=false;
			try {
				if (myMenu!=null){
					//ALMACEN CAMION: recarga, solo recarga o agente que factura
					swacti=  (plINVCEN || plSOLORECA || imgVentas.isEnabled() && !pcAgeFac.trim().equals("") 
			    	   && pcAgeFac.substring(0, 1).trim().equals("1"));
					if (plSOLOCOBRO)
						swacti=false;
					myMenu.getItem(0).setEnabled(swacti);
				}
			} catch (Exception e) {
			}

		}

		
		@Override
		public boolean onOptionsItemSelected(MenuItem menuitem) { 
			// Item 1 opens this app's store page through an https link; item 0 goes through
			// lanzarAlmacen, which repeats the access checks used by TestMENU.
			switch (menuitem.getItemId()) {
				case 1:
					Intent intent = new Intent(Intent.ACTION_VIEW);
		            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + APP_PNAME));
					startActivity(intent);
					return true;						
				case 0:
					lanzarAlmacen();
					return true;						
			}
			return super.onOptionsItemSelected(menuitem);
		}    
	 
	   
	//------------------------------------------------------------------------
	//----------------------- Subpantallas ---------------------------------
	//------------------------------------------------------------------------
	   
	@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		   	// Runs after any child screen started for a result, including the Google sign-in
		   	// intent. Clearing plYaDedo re-arms the swipe gesture; result code 25 from a child
		   	// ends the whole process, otherwise TESTPanta refreshes the screen with whatever the
		   	// child changed.
		   	plYaDedo =false;
				if (resultCode==25)
				{					
					System.exit(0);
				}
			
			TESTPanta();
 
		}
		
		
		/**
		 * Started for a result so that returning from configuration reruns TESTPanta and picks up
		 * changed licence, emisor or storage settings.
		 */
		public  void  lanzarConfiguracion() {	
			//lanza pantalla configuracion
				Intent i = new Intent(this, FrmMenuConfig.class);
				startActivityForResult(i,REQUEST_CODE);
		}
		
		/**
		 * Same result handling as configuration: returning from sync reruns TESTPanta, which then
		 * finds and reads a newly received database.
		 */
		public  void  lanzarSincronizacion() {	
			//lanza pantalla Sincronizacion
				Intent i = new Intent(this, FrmComm.class);	
				startActivityForResult(i,REQUEST_CODE );
		}

		/**
		 * The catalogue is started without a result, so TESTPanta does not rerun when it closes;
		 * CODIGO 0 is passed in the extras.
		 */
		public  void  lanzarCatalogo() {	
			//lanza pantalla catalogo
			Intent i = new Intent(this, FrmGridViewCata.class);
			Bundle bundle = new Bundle();
			bundle.putInt("CODIGO",0);
			i.putExtras(bundle);
				startActivity(i);
				
		}		

		/**
		 * A pending inventory, found by TESTPanta as any row in Inventa, blocks sales and only
		 * shows a notice; otherwise the sales screen opens without a result.
		 */
		public void lanzarVentas() {
			
			
			if (plHayInventario){	//TIENE QUE RECOGER INVENTARIO 
				 DialogoAviso("Teradroid (Ejemplo-" + cshLicencia + ")", "Entrada de inventario recogida", "", false,true,false); 
			}
    		
			
			else{
    			Intent i = new Intent(this, FrmVPVentas.class);
    			startActivity(i);	
    		}
		}	

		/**
		 * Opens the truck-stock menu in recharge or recharge-only mode, or for an agent whose
		 * pcAgeFac begins with "1" while sales is enabled; any other case does nothing. Unlike
		 * TestMENU this checks pcAgeFac for null first. Both the menu item and the swipe gesture
		 * end here.
		 */
		public  void  lanzarAlmacen() {	
			//lanza pantalla almacen
			if (plINVCEN || plSOLORECA)
			{		
				Intent i = new Intent(this, FrmMenuAlmacen.class);	
				startActivityForResult(i, REQUEST_CODE);
			}
			else
			{
				if (imgVentas.isEnabled() && pcAgeFac != null && !pcAgeFac.trim().equals("") 
				    	   && pcAgeFac.substring(0, 1).trim().equals("1")) 
				{			
				Intent i = new Intent(this, FrmMenuAlmacen.class);	
				startActivityForResult(i, REQUEST_CODE);
				}
			}
		}

		//VISTA
		public void leeParametros(){
	    	// Copies the parametros preferences into fields, using the given defaults when a key
	    	// is absent: codigo, catalogo and ean default to true, most others to false or an
	    	// empty string. The trailing edit removes the saved catalogue and article positions,
	    	// filters and selections each time the start screen refreshes, and commit makes the
	    	// removal synchronous.
	    	SharedPreferences prefs = getSharedPreferences("parametros",Context.MODE_PRIVATE);  	
			cshLicencia = prefs.getString("licencia", "");
			cshEmisor = prefs.getString("emisor", "");
    		cshEmpresa = prefs.getString("empresa", "");
    		cshDelegacion = prefs.getString("delegacion", "");
    		cshUsuario = prefs.getString("usuario", "");
    		cshPassword = prefs.getString("contraseña", "");
    		cshHttp = prefs.getString("conexion",  "");
    		cshExterna = prefs.getString("externa",  "");
    		cshPuerto = prefs.getString("puerto",  "");
    		cshPuertoExt = prefs.getString("puertoext",  "");  
			lshSdBD = prefs.getBoolean("sdBD", false);
			lshSdIMG = prefs.getBoolean("sdIMG", false);
			lshDescripcion = prefs.getBoolean("descripcion", false);
			lshCodigo = prefs.getBoolean("codigo", true);
			lshFamilia = prefs.getBoolean("familia", false);
			lshResumida = prefs.getBoolean("resumida", false);
			lshRecordar = prefs.getBoolean("recordar", false);
			lshCatalogo = prefs.getBoolean("catalogo", true);
			lshEan = prefs.getBoolean("ean", true);
			lshSiPDF = prefs.getBoolean("impripdf", false);
			lshSiCata = prefs.getBoolean("siCata", false);
			lshCantExce = prefs.getBoolean("EanExce", false);
			lshOrdTRZ = prefs.getBoolean("Ordtrz", false);
			lshDocAbi = prefs.getBoolean("DocAbi", false);
			// The external-address option is stored twice, in plExterna and plShExterna, with the
			// same value.
			plExterna=plShExterna=prefs.getBoolean("ipEXTER", false);
			plShRecibeFi= prefs.getBoolean("ReciFich", false);
			// Defaults to true, so without a saved choice the user is asked to sync rather than
			// only warned.
			plshPregunta=prefs.getBoolean("rbpregunta", true);
			// Text compared by Comprobarfecha after parsing as yyyyMMdd; empty when no date was
			// stored.
			pcshFechaBD=prefs.getString("FECHABD","");
			
			//REMOVE NO NECESARIOSPARMETROS
			prefs.edit().remove("division").remove("familiaArt").remove("subfamiliaArt").remove("Filtro").remove("SubFiltro").remove("posiArt")
			.remove("divCata").remove("famCata").remove("subfCata").remove("posiCata").remove("ventacata").remove("ventacatalong").remove("ArtiBuscaCata").remove("grupoCata").remove("seccionCata").remove("fabriCata").remove("marcaCata")
			.remove("opcCata").remove("avisoficha").remove("posUlt")
			.remove("pcCodigo").remove("piPrese").remove("pcDescripcion").remove("pcTipArt").remove("pcMed").remove("piAgAlm").remove("piAgBas").remove("piagLog").remove("piAgCom").remove("piAgCsm").remove("pdSumTam").remove("pdMult")
			.remove("pdUndCsm").remove("pdUndAlm").remove("pdUndCom").remove("pdUndLog").remove("OpcArt").remove("posUlt").remove("ArtDev").commit() ;

		}
		
		/**
		 * Checks only that the database file exists. The name comes from MdShared.FormaNombreBD
		 * over licence, emisor, company and branch, so changing any of these points to another
		 * file. With lshSdBD the file is looked up under MiBaseDeDatos in the public Downloads
		 * folder, otherwise in the app's databases directory.
		 */
		private boolean ExisteBD() {
			String cPathBD; 
			boolean lResul=false;
			File fileBD=null;
			File f=null;
			String cNombreBD= MdShared.FormaNombreBD(cshLicencia , cshEmisor, cshEmpresa , cshDelegacion);		

			if (lshSdBD){
				File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/MiBaseDeDatos/");
				f = new File(root , cNombreBD);
				lResul = f.exists();  
			}
			else{
				// The parent of getFilesDir is the app's data directory, so this builds the path
				// of its databases folder beside the files folder.
				cPathBD= this.getFilesDir().getParentFile().getPath(); 
				fileBD= new File(cPathBD + "/databases/");
				f = new File(fileBD , cNombreBD);
				lResul= f.exists();  
			}
			
			return lResul;
		}
		
		/**
		 * Counts a swipe in steps: each move that changes x+y by more than 20 pixels from the last
		 * counted point is one step, and the fourth step opens the truck-stock screen once per
		 * plYaDedo cycle. Example: down at (100,200) gives 300; moves reaching sums 325, 350, 375
		 * and 400 are four steps. The counter is not reset on a new touch, so steps from earlier
		 * swipes add up.
		 */
		View.OnTouchListener MyOnTouchListener = new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View view, MotionEvent event) {
	        	int action = event.getAction();
	            int actionCode = action & MotionEvent.ACTION_MASK;
	            
	            // Records the starting point only; a down event never counts as a step.
	            if (actionCode==MotionEvent.ACTION_DOWN){ //<<<<<<  Comienza captacion de la posicion inicial 
	                    x=(int)event.getX();
	                    y=(int)event.getY();
	                    oldval= x+y;
	         
	            }else if(actionCode==MotionEvent.ACTION_MOVE){    
	                	int val=(int)(event.getX() + event.getY());
	                		if   (Math.abs(oldval-val)>20)
	                		{
	                			longpressCount=longpressCount+1;
	                			switch (longpressCount){
	                				case  1:{
	                					x=x + 1;
	                					break;                			          			
	                				}	
	                				case  2:{
	                					break;                			          			
	                				}
	                				case  3:{
	                					break;                			          			
	                				}
	                				// The fourth step resets the counter; plYaDedo is set before
	                				// launching so further swipes do nothing until
	                				// onActivityResult clears it.
	                				case  4: {
	                					
	                					longpressCount=0;
	                					
	                					if (!plYaDedo){
	                					
	                					plYaDedo =true;
	                					
	                					lanzarAlmacen();
	                					}
	                					
	                					break;
	                				}
	                			} //SWITCH
	                			// The reference point moves only after a counted step, so slow
	                			// movement accumulates until it passes 20 pixels.
	                			oldval=event.getX() + event.getY();	
	                			
                		}	            	
            	}          	
	        // Returning true consumes every event on the layout, which keeps move events arriving
	        // after the down event.
	        return true; 
	      }
	    };
	    
	    /**
	     * Recomputes the whole start screen: flags and labels are reset, preferences reread, the
	     * keyboard hidden and the layout adjusted, then the database is checked, upgraded and
	     * read. Final button rules: no emisor disables catalogue, sales and sync; a missing
	     * database or a version mismatch leaves only sync; recharge modes disable catalogue and
	     * sales and show the matching stock button; otherwise catalogue and sales stay enabled.
	     */
	    private void TESTPanta(){	    
	    	plINVCEN =false;
	    	plSOLORECA =false;
	    	boolean plEmisor=false;
	    	boolean plBDOk=false;
			boolean lCoincide=false;
	    	tvEmpresa.setText("");
	    	tvAgente.setText("");
	    	imgCatalogo.setEnabled(true);
	    	imgVentas.setEnabled(true);
	    	imgSincro.setEnabled(true);
	    	//LEE SHARED
			leeParametros();
			OcultaTeclado();
			//TEST PANTALLA 
			ColocaPantalla();
			//TEST EMISOR Y BD
			
			if (cshEmisor.trim().equals("")){
				imgCatalogo.setEnabled(false);
				imgVentas.setEnabled(false);
				imgSincro.setEnabled(false);

			}
			else{
				plEmisor=true;
				String cShM="(" + cshLicencia + ")";
				if(!cshEmisor.trim().equals("") )
					cShM=cShM +  " Emisor " + cshEmisor;
				cShM=cShM +  "  Ver(" + MdShared.cshVersion + ")";
				tvInfo.setText(cShM);
				if  (ExisteBD()){
					try{   
						
						// createDataBase runs before opening; ComprobarVersion then brings the
						// schema up to MdShared.cshVersion before GENERAL is read, so the query
						// below can see columns added by the upgrade.
						GestorBD bd= new GestorBD(this);
			    	    bd.createDataBase();
						SQLiteDatabase db = bd.getReadableDatabase();
	    		
						ComprobarVersion(db,MdShared.cshVersion);	
	    		
						// Row fiGenCod = 1 holds the settings: column 0 agent code, 1 fiscal name,
						// 2 configuration string, 3 commercial name, 4 database version.
						Cursor cPedidos=db. rawQuery("Select fiGenAge, fcGenNomFiscal, fcGenPlus, fcGenNomComer, fcVersion From GENERAL where fiGenCod = 1", null); 
						if(cPedidos.moveToFirst()){
							// lCoincide indica que la version de la BD es distinta
							if (!cPedidos.getString(4).trim().equals(MdShared.cshVersion.trim()))
								lCoincide=true;
							String cConfi = cPedidos.getString(2);
			    			int iAge = cPedidos.getInt(0);
			    			//LECTURA plINVCEN,plSOLORECA
			    			plINVCEN=(cConfi.substring(9, 10).trim().equals("1")); //Recarga
			    			plSOLORECA=(cConfi.substring(9, 10).trim().equals("2")); //Solo recarga
			    			if  (plSOLORECA){
			    				// Recharge-only mode also stores LinNoTRZRec as true in
			    				// preferences before the rest of the row is read.
			    				getSharedPreferences("parametros",MODE_PRIVATE).edit()
			    				.putBoolean("LinNoTRZRec", true)
			    				.commit();
			    			}
			    			
			    			plSOLOCOBRO=(cConfi.substring(9, 10).trim().equals("3")); //cobro
			    			// Collection-only mode shows its label here and, through TestMENU,
			    			// turns off the truck-stock item.
			    			tvSolocobro.setVisibility(plSOLOCOBRO ? View.VISIBLE : View.GONE);
			    			//LEE EMPRESA
			    			if(cshDelegacion.trim().equals("00")){
			    				// Branch "00" shows the fiscal name after the company code, for
			    				// example "(01)Name"; other branches show company and branch codes
			    				// and prefer the commercial name, for example "(01)/(02)Shop",
			    				// falling back to the fiscal name when the commercial one is
			    				// blank.
			    				tvEmpresa.setText("(" + cshEmpresa + ")" + cPedidos.getString(1));
			    			}
			    			else{
			    				if(!cPedidos.getString(3).trim().equals("")){	 
			    					tvEmpresa.setText("(" + cshEmpresa + ")/(" + cshDelegacion + ")" + cPedidos.getString(3));
			    				}
			    				else{
			    					tvEmpresa.setText("(" + cshEmpresa + ")/(" +cshDelegacion + ")" + cPedidos.getString(1));
			    				}	
			    			}
			    			//LEE AGENTE
			    			if(iAge!=0){	    				
			    				// The agent code is formatted as a plain integer into the query,
			    				// and the label reads like "(7) Name". pcAgeFac is set only when
			    				// the agent row exists; otherwise it keeps its previous value,
			    				// which is still null on a first display.
			    				Cursor cPedidos2=db. rawQuery("Select fcAgeNom, fcAgeFAC From AGENTES where fiAgeCod = " + String.format(Locale.getDefault(),"%d",iAge), null);
			    				if(cPedidos2.moveToFirst()){	
			    					pcAgeFac=cPedidos2.getString(1);	    			 	       
			    			 	    tvAgente.setText ("(" + String.format(Locale.getDefault(),"%d",iAge) + ") " + cPedidos2.getString(0));
			    			 	}	
			    				cPedidos2.close();
								    				
			    			}
			    			//LIMPIA ESTADO DE VISITA
			    			db.execSQL("UPDATE GENERAL SET fcGenRutero = '0', fcGenManual = '0', fcGenVisita = '0', fcYaCli = '', fiYaDE = 0  WHERE fiGenCod = 1");
			    			//TEST PEDIENTE RECOGER INVENTARIO
			    			Cursor cInvenatario= db.rawQuery("Select * From Inventa" , null);
			    			// Just before this, the visit-state fields of GENERAL row 1 are reset
			    			// on every refresh. Any row in Inventa marks a pending inventory
			    			// collection, which lanzarVentas uses to block sales.
			    			if(cInvenatario.moveToFirst()){
			    				plHayInventario=true;
			    			}
			    			else
			    				plHayInventario=false;
			    			
			    			cInvenatario.close();
						}
						else
						{
				    	    // No settings row: the labels stay empty, yet plBDOk still becomes
				    	    // true below because no version comparison took place.
				    	    tvEmpresa.setText("");
			    			tvAgente.setText("");
						}
			    		db.close();    		

			    		cPedidos.close();	    	    		
			    		// A version mismatch shows a notice that does not wait and keeps plBDOk
			    		// false, so only sync stays enabled below.
			    		if(lCoincide){
			    			  DialogoAviso("Teradroid (Ejemplo-" + cshLicencia + ")", "Version de Base de Datos diferente a Teradroid", "", false,false,false); 
			    	    	  plBDOk =false; 
			    			}
			    		else
			    			plBDOk =true; 		    
						}
						catch(IOException t){
						
							// Open or read errors still count as a usable database, so catalogue
							// and sales remain enabled with blank labels.
							tvEmpresa.setText("");
							tvAgente.setText("");
							plBDOk =true; 	
						
						}
					catch(Exception t){
			    			tvEmpresa.setText("");
			    			tvAgente.setText("");
			    			plBDOk =true; 		    		
						}
				}
			}
			
			// plEmisor is false only when the emisor is blank; the disabling is repeated here so
			// the final state of all three buttons is set in one place.
			if (!plEmisor){
				imgCatalogo.setEnabled(false);
				imgVentas.setEnabled(false);
				imgSincro.setEnabled(false);
			}
			else{
				if (!plBDOk){
					imgCatalogo.setEnabled(false);
					imgVentas.setEnabled(false);
					imgSincro.setEnabled(true);
				}
				else{
					if (!plINVCEN && !plSOLORECA )
					{
						//Boton ->Inventario Carga	
						imgCatalogo.setEnabled(true);
						imgVentas.setEnabled(true);
						imgInvcen.setVisibility(View.GONE);
					}
					else
					{
						// TestMENU is called only in this branch, where plINVCEN or plSOLORECA has
						// just been read; in normal mode menu item 0 keeps the state from its last
						// update.
						TestMENU();
						//Boton ->Inventario Carga					
						imgCatalogo.setEnabled(false);
						imgVentas.setEnabled(false);	
						if (plINVCEN)
							imgInvcen.setVisibility(View.VISIBLE);
						else imgInvcen.setVisibility(View.GONE);
						if  (plSOLORECA)
							imgReccen.setVisibility(View.VISIBLE);
						else imgReccen.setVisibility(View.GONE);
					}

				}	
			}
	    }	
	    
	    /**
	     * Applies fixed margins only when the screen is wider than 1440 and narrower than 1600
	     * pixels at density exactly 2.0; for example 1536 px at density 2 matches, while 1440 px
	     * or density 2.625 does not. The values are raw pixels, not dp.
	     */
	    private void ColocaPantalla(){
	        //OBTIENE RESOLUCCION TELEFONO
	    	DisplayMetrics metrics = new DisplayMetrics();        
	        getWindowManager().getDefaultDisplay().getMetrics(metrics);
	        pfPantaDensity= metrics.density;  
	        piPantawidth = (int) metrics.widthPixels;
			if  (piPantawidth>1440 && piPantawidth<1600 && pfPantaDensity==2){
				
				//MODIFICO EL RECUADRO
				LinearLayout.MarginLayoutParams mlp=(LinearLayout.MarginLayoutParams)lyCab1.getLayoutParams();
				mlp.topMargin=10;
				mlp.height=280;
				lyCab1.setLayoutParams(mlp);
				//BAJO
				LinearLayout.MarginLayoutParams mlp2=(LinearLayout.MarginLayoutParams)lyPie1.getLayoutParams();
				mlp2.topMargin=20;
				lyPie1.setLayoutParams(mlp2);
			}
	    	return;
	    }
    
	    /**
	     * Upgrades the database schema to the app version. The version string is parsed as a
	     * double and every block whose threshold it reaches runs on each call, so a 3.7 app reruns
	     * every block from 2.2 upward each time TESTPanta runs. Statements that already took
	     * effect fail inside EjecutarSQL and are ignored, so reruns of ALTER TABLE ADD and plain
	     * CREATE INDEX change nothing. A non-numeric version throws before any block and the outer
	     * catch skips the upgrade.
	     */
	    private void ComprobarVersion(SQLiteDatabase db,String cVersion){
			double adVersionDispositivo=0;
			try
			{
				// Numeric comparison: "3.10" parses to 3.1, which is below 3.7, and "3.7" is
				// treated the same as "3.70".
				adVersionDispositivo=Double.valueOf(cVersion);
			  // 2.2 block: GPS, print and article-sheet columns, plus the inventory, preload,
			  // movement concept, regulation, traceability and daily incident tables.
			  if (adVersionDispositivo>=2.2){
					EjecutarSQL(db, "alter table Auditoria add fdAudGPSLat float;");
					EjecutarSQL(db, "alter table Auditoria add fdAudGPSLong float;");
					EjecutarSQL(db,"alter table PedidosCab add fcComodin nvarchar(1);");
					EjecutarSQL(db,"alter table TmpImp add fcImpT10 nvarchar(50);");
					EjecutarSQL(db,"alter table TmpImp add fcImpT11 nvarchar(50);");
					EjecutarSQL(db,"alter table TmpImp add fcImpT12 nvarchar(50);");
					EjecutarSQL(db,"alter table TmpImp add fcImpT13 nvarchar(50);");
			    	//Agrupaciones
			    	EjecutarSQL(db,"alter table TmpImp add fiAgru int;");
			    	EjecutarSQL(db,"alter table TmpImp add fiDecican int;");
			    	EjecutarSQL(db,"alter table TmpImp add fcAgru nvarchar(50);");
			    	//MEDIOS
					EjecutarSQL(db,"CREATE TABLE IF NOT EXISTS MEDIOS(fiMc_Ind int, fcMcCli nvarchar(10), fiMcDE int, fcMcCod nvarchar(15), fcMcMode nvarchar(15), fcMcNom nvarchar(30));");
					//ARTIDAT analisis  
		    	  EjecutarSQL(db,"create table IF NOT EXISTS ARTIDAT(fiDAT_Ind int, fcDATCod nvarchar(15), fiDATPres int, fcDATFec nvarchar(10), fdDATPreU float, fdDATPreC float, fdDATCan float, fdDATUnd float);");
					//Motivos	
					EjecutarSQL(db,"CREATE TABLE IF NOT EXISTS MOTIVOS(fiMotCod int, fcMotNombre nvarchar(30), fcMotAuto nvarchar(1));");
			
					//Indice FICHACAB
					EjecutarSQL(db,"CREATE INDEX idxFichacabDIA ON FICHACAB (fcChacDia DESC)");
					
					//TmpFichArti
					EjecutarSQL(db,"ALTER TABLE TmpFichArti ADD fcTmpADes nvarchar(50);");
					EjecutarSQL(db,"ALTER TABLE TmpFichArti ADD fcTmpATxt nvarchar(100);");
					EjecutarSQL(db,"ALTER TABLE TmpFichArti ADD fcTmpATxt2 nvarchar(100);");
					EjecutarSQL(db,"ALTER TABLE TmpFichArti ADD fiTmpATamanio int;");
					
					//INVCEN
					EjecutarSQL(db,"CREATE TABLE IF NOT EXISTS INVENTA(fiInv_Ind int, fcInvArti nvarchar(15), fiInvPress Int, fdInvUnd float, fdInvCan float, fcInvFecha nvarchar(10));");
					EjecutarSQL(db,"CREATE TABLE IF NOT EXISTS INVTRZ(fiITrz_Ind int, fcTrzCodigo nvarchar(15), fiTrzPress int, fiTrzNum int, fdTrzUnd float, fdTrzSinMulti float, fdTrzCan float, fcTrzLote nvarchar(20), fcTrzFecCad nvarchar(10), fcTrzFecCon nvarchar(10), fcTrzFecEnv nvarchar(10), fcTrzFecFab nvarchar(10));");
	  		    
					//Precarga
					EjecutarSQL(db,"CREATE TABLE IF NOT EXISTS Precarga(fiPre_Ind int, fcPreArti nvarchar(15), fiPrePress Int, fcPreSiUnd nvarchar(1), fdPreUndCan float, fdPreUndTol float, fiPreMedi Int,fdPreTamU float, fdPreTamC float, fdPreMulti float, fdPreUCom float, fdPreULog float, fdPreULoB float, fdPreCalB float, fdPreUAlm float, fdPreUnd float, fdPreCANAlm float, fdPreCANBas float, fdPreCANLog float, fdPreCANCom float, fdPreCANCsm float, fdPreCan float, fdPreTara float, fcPreSiEnv nvarchar(1), fcPreEnvAlmCod nvarchar(15), fiPreEnvAlmPrs Int, fdPreEnvAlmTar float, fcPreEnvAlmTaV nvarchar(1), fdPreEnvAlmCan float, fcPreEnvBasCod nvarchar(15), fiPreEnvBasPrs Int, fdPreEnvBasTar float, fcPreEnvBasTaV nvarchar(1), fdPreEnvBasCan float, fcPreEnvLogCod nvarchar(15), fiPreEnvLogPrs Int, fdPreEnvLogTar float, fcPreEnvLogTaV nvarchar(1), fdPreEnvLogCan float, fcPreEnvComCod nvarchar(15), fiPreEnvComPrs Int, fdPreEnvComTar float,fcPreEnvComTaV nvarchar(1), fdPreEnvComCan float, fcPreEnvCsmCod nvarchar(15), fiPreEnvCsmPrs Int,fdPreEnvCsmTar float, fcPreEnvCsmTaV nvarchar(1), fdPreEnvCsmCan float, fcPreEnvPesCod nvarchar(15), fiPreEnvPesPrs Int, fdPreEnvPesTar float, fcPreEnvPesTaV nvarchar(1), fdPreEnvPesCan float, fcPreTipArt nvarchar(1));");
				    //CONCEPTOS
					EjecutarSQL(db,"CREATE TABLE IF NOT EXISTS CONCEPTOSMOV(fiCovConcepto int, fcCovTexto nvarchar(30), fcCovSigno nvarchar(1));");
					//REGULACION CABECERA Y LINEAS							
					EjecutarSQL(db,"CREATE TABLE IF NOT EXISTS REGULIN(fiRegu_Ind int, fiReguNum int, fiReguLin int, fcReguArti nvarchar(15), fiReguPress Int, fcReguSiUnd nvarchar(1), fdReguUndCan float, fdReguUndTol float, fiReguMedi Int, fdReguTamU float, fdReguTamC float, fdReguMulti float, fdReguUCom float, fdReguULog float, fdReguULoB float, fdReguCalB float, fdReguUAlm float, fdReguUnd float, fdReguCANAlm float, fdReguCANBas float, fdReguCANLog float, fdReguCANCom float, fdReguCANCsm float, fdReguCan float, fdReguTara float, fcReguSiEnv nvarchar(1), fcReguEnvAlmCod nvarchar(15), fiReguEnvAlmPrs Int, fdReguEnvAlmTar float, fcReguEnvAlmTaV nvarchar(1), fdReguEnvAlmCan float, fcReguEnvBasCod nvarchar(15), fiReguEnvBasPrs Int, fdReguEnvBasTar float, fcReguEnvBasTaV nvarchar(1), fdReguEnvBasCan float, fcReguEnvLogCod nvarchar(15), fiReguEnvLogPrs Int, fdReguEnvLogTar float, fcReguEnvLogTaV nvarchar(1), fdReguEnvLogCan float, fcReguEnvComCod nvarchar(15), fiReguEnvComPrs Int, fdReguEnvComTar float, fcReguEnvComTaV nvarchar(1), fdReguEnvComCan float, fcReguEnvCsmCod nvarchar(15), fiReguEnvCsmPrs Int, fdReguEnvCsmTar float, fcReguEnvCsmTaV nvarchar(1), fdReguEnvCsmCan float, fcReguEnvPesCod nvarchar(15), fiReguEnvPesPrs Int, fdReguEnvPesTar float, fcReguEnvPesTaV nvarchar(1), fdReguEnvPesCan float, fcReguTipArt nvarchar(1), fiReguConcepto int, fcReguSigno nvarchar(1), fcReguFecha nvarchar(10));");
					EjecutarSQL(db,"CREATE TABLE IF NOT EXISTS REGULINTRZ(fiTrzuCod int, fiTrzuLin int, fiTrzuNum int, fdTrzuUnd float, fdTrzuSinMulti float, fdTrzuCan float, fcTrzuLote nvarchar(20), fcTrzuFecCad nvarchar(10), fcTrzuFecCon nvarchar(10), fcTrzuFecEnv nvarchar(10), fcTrzuFecFab nvarchar(10));");	  	
			    	//EMISORES TRAZABILIDAD
					EjecutarSQL(db,"CREATE TABLE IF NOT EXISTS EMISORTRZ(fiETRZ_Ind int, fcETRZCodigo nvarchar(15), fiETRZPres int, fcETRZLote nvarchar(20),fcETRZFecCad nvarchar(10), fcETRZFecCon nvarchar(10), fcETRZFecEnv nvarchar(10),fcETRZFecFab nvarchar(10), fcETRZOtros nvarchar(20), fdETRZUnd float, fdETRZSinMulti float, fdETRZCanti float, fcETRZLoteInt nvarchar(1), fcETRZFecAlta nvarchar(10));");

					//Nuevo INCDAY
					EjecutarSQL(db,"CREATE TABLE IF NOT EXISTS INCDAY(fiDayOrd int, fiDayInc int, fcDayDes nvarchar(30), fcDaySig nvarchar(1), fdDayImp float, fdDayEfe float, fcDayFec nvarchar(10), fcDayHora nvarchar(8), fiDayAge int);");
					//Liquido X X ML
					EjecutarSQL(db,"CREATE TABLE IF NOT EXISTS TMPXXML(fiXXml_Ind int, fcXXmlCodigo nvarchar(15), fiXXmlPres int, fiXXmlNum int, fdXXmlUnd float, fdXXmlCan float,fcXXmlLote nvarchar(20), fcXXmlFecCad nvarchar(10), fcXXmlFecCon nvarchar(10), fcXXmlFecEnv nvarchar(10), fcXXmlFecFab nvarchar(10), fdXXmlSin float);");
				   
				}	   
				// 2.3 block: grouped and traceability client sheet tables with their indexes, plus
				// company and emisor lookup tables and a GENERAL column.
				if (adVersionDispositivo	>=2.3){
			    	  EjecutarSQL(db,"alter table TmpFicha add fiTmpFFam int;");  
			    	  EjecutarSQL(db,"alter table ESTCLI add fcEstTipoCad nvarchar(1);");  
					EjecutarSQL(db,"create table IF NOT EXISTS FICHAGRE(fiChag_Ind int, fcChagCli nvarchar(10), fiChagDE int, fcChagDia nvarchar(8), fiChagFam int, fcChagTip nvarchar(1), fcChagArt nvarchar(10), fiChagPress int, fdChagAC float, fdChagACD float, fcChagTipCad nvarchar(1));");
					EjecutarSQL(db,"create table IF NOT EXISTS FICHATRZ(fiChaz_Ind int, fcChazCli nvarchar(10), fiChazDE int, fcChazDia nvarchar(8), fcChazArt nvarchar(10), fiChazPress int, fiChazNum int, fcChazLote nvarchar(20), fcChazFechaCad nvarchar(10), fcChazFechaCon nvarchar(10), fcChazFechaEnv nvarchar(10), fcChazFechaFab nvarchar(10), fcChazOtros nvarchar(10), fdChazAC float, fdChazACD float);");
					EjecutarSQL(db,"CREATE INDEX idxFiGreFAM ON FICHAGRE (fcChagCli ASC, fiChagDE ASC, fcChagDia ASC, fiChagFam ASC, fcChagArt ASC)");
					EjecutarSQL(db,"CREATE INDEX idxFiGreDIA ON FICHAGRE (fcChagDia DESC)");
					EjecutarSQL(db,"CREATE INDEX idxFiGreFAM2 ON FICHAGRE (fiChagFam ASC)");
					EjecutarSQL(db,"CREATE INDEX IdxFichaGreArt ON FICHAGRE (fcChagArt ASC, fiChagPress ASC)");
					EjecutarSQL(db,"create table IF NOT EXISTS EMPRESAS(fiEmpEmpresa int, fiEmpDelegacion int, fcEmpNomFis nvarchar(40), fcEmpNomCom nvarchar(40));");
					EjecutarSQL(db,"create table IF NOT EXISTS EMISORES(fiEmiCodigo int, fcEmiNom nvarchar(20));");
					EjecutarSQL(db,"alter table GENERAL add fcGenVarios nvarchar(20);");
					
				}
			   
				if (adVersionDispositivo >=2.4){
					//nuevos importados mediante codigo
					EjecutarSQL(db, "create table IF NOT EXISTS RUTASWORK(fiRutWCod int, fcRutWNom nvarchar(40));");
					EjecutarSQL(db, "create table IF NOT EXISTS SIGLAS(fiSig_Ind int, fcSigCod nvarchar(2), fcSigNombre nvarchar(30));");
					EjecutarSQL(db, "create table IF NOT EXISTS ESTAB(fiEstCod int, fcEstNombre nvarchar(30));");
					
					// PedidosLin.fcDesc1 can only be added once, so its width is fixed by the
					// version seen on the first run that reaches this block: 100 characters from
					// 2.5, 50 below.
					if (adVersionDispositivo >=2.5){	
						EjecutarSQL(db, "alter table PedidosLin add fcDesc1 nvarchar(100);");
					}
					else
					{
						EjecutarSQL(db, "alter table PedidosLin add fcDesc1 nvarchar(50);");
					}
					
					EjecutarSQL(db, "alter table PedidosCab add fcObs nvarchar(80);");
					//Avisos
					EjecutarSQL(db,"create table IF NOT EXISTS AVISOS(fiAvi_Ind int, fcAviUsu nvarchar(20), fcAviCli nvarchar(10), fiAviDE int, fcAviFecha nvarchar(8), fcSiAviso nvarchar(1), fcAviTexto nvarchar(512));");
					//Copias seguridad
					EjecutarSQL(db, "alter table General add fiGenCopias int;");
					//bloqueo de  articulos
					EjecutarSQL(db, "create table IF NOT EXISTS BLOQUEO(fiBlo_Ind int, fcBloArt nvarchar(15), fiBloPres int, fcBloLote nvarchar(20));");
					//Notas Web
					EjecutarSQL(db,  "CREATE TABLE IF NOT EXISTS WEBNOTAS (fiWNEmpresa INTEGER, fiWNDelegacion INTEGER, fcWNUsuario NVARCHAR(20), ffWNFecha NVARCHAR(8), ffWNHora NVARCHAR(6), fcWNTexto NVARCHAR(512), fcWNCliente NVARCHAR(10), fiWNDirEnvio INTEGER, fcWNColores NVARCHAR(30), fcWNAUsuario NVARCHAR(20), ffWNAFecha NVARCHAR(8), ffWNAHora NVARCHAR(6), fcWNAviso NVARCHAR(1), fcWNAdjunto NVARCHAR(100), fiWNRegistro INTEGER, fcWNLeido NVARCHAR(1), fcWNAnula NVARCHAR(1));");
					EjecutarSQL(db,  "CREATE TABLE IF NOT EXISTS USUWEB(fiUsuw_Ind int, fcUsuwCod nvarchar(8), fcUsuwNom nvarchar(30), fcUsuwClave nvarchar(8));");
	        
				//iVAS
					EjecutarSQL(db,  "CREATE TABLE IF NOT EXISTS TMPIVASTXT(fcIvPed nvarchar(40), fiIvEje Int, fcIvSer nvarchar(2), fiIvCen Int, fiIvTer Int, fdIvNum float, fiIvTip int, fdIvIva float, fdIvReq float, fdIvSub float, fdIvBaD float, fdIvDto float, fdIvBas float, fdIvBasPV float, fdIvBasTR float, fdIvCiva float, fdIvCivaPV float, fdIvCivaTR float, fdIvCreq float, fdIvCreqPV float, fdIvCreqTR float, fdIvBasProm float, fdIvCivaSC float, fdIvCreqSC float);");
	 	  
		    	//REENVIO WS
		    	   EjecutarSQL(db,  "CREATE TABLE IF NOT EXISTS TMPREENVIO(fcPedido nvarchar(40), fdTotal float, fdCobrado float, fdEfectivo float,fcTipo nvarchar(1));");
		    	   EjecutarSQL(db,  "CREATE TABLE IF NOT EXISTS CLIENTESGPS(fcGPSCliCod NVARCHAR(10), fiGPSCliDE int, fcGPSPed nvarchar(40), fiGPSEje int, fcGPSSerie nvarchar(2), fiGPSCentro int,         \t\t\tfiGpsTermi int, fdGpsNumero float, fdGPSCliLat float, fdGPSCliLon float);");
				}
			   
				if (adVersionDispositivo >=2.5){	
					  //NUEVOS MOTIVOS DE SITUACION DE CLIENTE
					   EjecutarSQL(db,  "CREATE TABLE IF NOT EXISTS MOTISITU(fiMtvCod int, fcMtvNombre nvarchar(30), fcMtvTipo nvarchar(1));");   
					   //TABLA DE CLIENTES MODIFICADO
					   EjecutarSQL(db,  "CREATE TABLE IF NOT EXISTS CLIMODF(fiMCli_Ind int,fcMCliCod NVARCHAR (10),fiMCliDE INT, fcMCliNomFis NVARCHAR (40), fcMCliNomCom NVARCHAR (30),fcMCliPers NVARCHAR (25),fcMCliCif NVARCHAR (9),fcMCliSig NVARCHAR (2),fcMCliNum NVARCHAR (8),fcMCliDom NVARCHAR (50),fcMCliCodPos NVARCHAR (6),fcMCliPob NVARCHAR (30),fcMCliProv NVARCHAR (25),fcMCliEmail NVARCHAR (30),fcMCliTf1 NVARCHAR (13),fcMCliSitu NVARCHAR (1),fdMCliGPSLatEnt FLOAT,fdMCliGPSLonEnt FLOAT,fcMCliMotivo NVARCHAR(3),fcMCliFecha NVARCHAR(10),fiMCliRutMov int, fiMCliRutRep int, fiMCliAgente int);");
					   
					   //NUEVOS CAMPOS CONTROL CABECERA PEDIDOS
					   EjecutarSQL(db,"alter table PedidosCab add fdFRLatEnt FLOAT;");
					   EjecutarSQL(db,"alter table PedidosCab add fdFRLonEnt FLOAT;");
					  //NUEVA TABLA OBJETIVOS
					   if (adVersionDispositivo >=2.8){
					    	EjecutarSQL(db, "create table IF NOT EXISTS OBJETIVOS(fiObj_Ind int, fcObjTip nvarchar(1), fiObjNivel int, fcObjArt nvarchar(15), fiObjPre int, fiObjFam int, fiObjMar int, fiObjLP int, fcObjDes nvarchar(50), fdObjObjetivo float, fdObjActual float, fdObjPor float, fcObjFeIni nvarchar(8));");      
					   }	    
					   else{	
						   EjecutarSQL(db,  "CREATE TABLE IF NOT EXISTS OBJETIVOS(fiObj_Ind int, fcObjTip nvarchar(1), fcObjArt nvarchar(15), fiObjPre integer, fcObjDes nvarchar(50) , fdObjObjetivo float, fdObjActual float, fdObjPor float);");
					  }
					   // DEPOCLI is created with only its index column and every other column is
					   // added by ALTER TABLE, so a table created by an older build also receives
					   // them; each ALTER fails quietly once the column exists.
					   EjecutarSQL(db,  "CREATE TABLE IF NOT EXISTS DEPOCLI(fiDep_Ind int);");
					   EjecutarSQL(db,  "ALTER TABLE DEPOCLI ADD fcDepCli nvarchar(10);");
					   EjecutarSQL(db,  "ALTER TABLE DEPOCLI ADD fiDepDE int;");
					   EjecutarSQL(db,  "ALTER TABLE DEPOCLI ADD fcDepArt nvarchar(15);");
					   EjecutarSQL(db,  "ALTER TABLE DEPOCLI ADD fiDepPress int;");
					   EjecutarSQL(db,  "ALTER TABLE DEPOCLI ADD fcDepNom nvarchar(50);");
					   EjecutarSQL(db,  "ALTER TABLE DEPOCLI ADD fdDepCan float;");
					   EjecutarSQL(db,  "ALTER TABLE DEPOCLI ADD fdDepFia float;");
					   
					   EjecutarSQL(db,  "ALTER TABLE DEPOCLI ADD fdDepCanAnt float;");
					   EjecutarSQL(db,  "ALTER TABLE DEPOCLI ADD fiDepRegularizado int;");
					   EjecutarSQL(db,  "ALTER TABLE DEPOCLI ADD fcDepFecMov mvarchar(10);");
					   EjecutarSQL(db,  "ALTER TABLE DEPOCLI ADD fiDepEnviado int;");
					   EjecutarSQL(db,  "ALTER TABLE DEPOCLI ADD fiDepAgente int;");
					   EjecutarSQL(db,  "ALTER TABLE DEPOCLI ADD fiDepInventario int;");
					   EjecutarSQL(db,  "ALTER TABLE DEPOCLI ADD fcDepAltaTerminal nvarchar(1);");
					   
				}
			   
				// 2.6 block: one more order-header column.
				if (adVersionDispositivo >=2.6){
					  EjecutarSQL(db,"alter table PedidosCab add fcFacRepYaServida nvarchar(1);");
					  
				}
				// 2.7 block: daily route order, client removal and collection tables, plus
				// establishment and article-type columns.
				if (adVersionDispositivo >=2.7){
				     EjecutarSQL(db,  "CREATE TABLE IF NOT EXISTS ORDENDIA(fiOrdDiaRuta int, fcOrdDiaDia nvarchar(1), fiOrdDiaOrden int, fcOrdDiaCliente nvarchar(10), fiOrdDiaDirEnvio integer, fcOrdDiaModificado nvarchar(1));");
				     EjecutarSQL(db,  "CREATE TABLE IF NOT EXISTS ORDENBAJA(fiBaj_Ind int, fcBajCliente nvarchar(10), fiBajDE int, fcBajNomFis nvarchar(40), fcBajNomCom nvarchar(30), fcBajSig nvarchar(2), fcBajNum nvarchar(8), fcBajDom nvarchar(50));");
					 //ESTABLECIMIENTO EN VARIABLES DINAMICAS
					  EjecutarSQL(db,  "ALTER TABLE CLIMODF ADD fiMCliEstab Int;");
					//COBRO CABECERA CAMPO REPARTO
					  
					  EjecutarSQL(db,  "CREATE TABLE IF NOT EXISTS PCOB(fiPco_Ind int, fcPcoCod nvarchar(10), fiPcoEje int , fcPcoSer nvarchar(2), fiPcoCen int, fiPcoTer int, fdPcoNum float, fcPcoDocum nvarchar(40), fcPcoForm nvarchar(15), fdPcoDocImp float, fiPcoVto int, fdPcoDeb float, fdPcoHab float, fcPcoFeV nvarchar(8), fcPcoFea nvarchar(10), fiPcoAge int, fcPcoDOS nvarchar(1), fcPcoTip nvarchar(1));");
				   //Tipo de art  
				     EjecutarSQL(db,  "ALTER TABLE TmpFichArti ADD fcTmpATipo nvarchar(1);");
				     
				     
				}
			    // 2.8 block: mail and traceability control columns, container handling tables and
			    // many lookup indexes; the CREATE INDEX statements have no IF NOT EXISTS, so from
			    // the second run they fail and are skipped by EjecutarSQL.
			    if (adVersionDispositivo >=2.8){	
					  //CONTROL DE ENVIO
					   EjecutarSQL(db,  "ALTER TABLE CLIMODF ADD fcMCliOKMail nvarchar(100);");
					   EjecutarSQL(db,"alter table PedidosCab add fcFacPenTRZ nvarchar(1);");				
					  //OBJETIVOS NUEVAS COLUMNAS
					   EjecutarSQL(db,  "ALTER TABLE OBJETIVOS ADD fcObjAviso nvarchar(1);");
					 //NUEVA GESTION ENVASES Y TRASLADOS DE ENVASES
					   EjecutarSQL(db,  "CREATE TABLE IF NOT EXISTS TMPENVASE(fiEnv_Ind int, fcEnvCod nvarchar(15), fiEnvPres int, fcEnvDes nvarchar(50), fcEnvTiV nvarchar(1), fcEnvDtoPP nvarchar(1), fcEnvSwDep nvarchar(1), fdEnvEnt float, fdEnvCamb float, fdEnvDepo float, fdEnvVenta float, fdEnvPreci float, fdEnvFianza float, fdEnvImpo float, fdEnvTarCli float, fdEnvFianCli float);");
					   EjecutarSQL(db,  "CREATE TABLE IF NOT EXISTS ENVASELIN(fiLev_Ind int, fcLevPedido nvarchar(40), fiLevEje int, fcLevSerie nvarchar(2), fiLevCentro int, fiLevTermi int, fdLevNumero float, fcLevDoc nvarchar(10), fcLevTip nvarchar(1), fcLevArt nvarchar(15), fiLevPres int, fcLevDOS nvarchar(1), fcLevDesc nvarchar(50), fcLevTiva nvarchar(1), fcLevDtoPP nvarchar(1), fcLevSwDep nvarchar(1), fdLevEnt float, fdLevRec float, fdLevDepo float, fdLevVenta float, fdLevPrecio float, fdLevFianza float, fdLevTarCli float, fdLevFianCli float, fdLevImpo float);");
					   EjecutarSQL(db,  "CREATE TABLE IF NOT EXISTS TRASENV(fiTravNum int, fcTravArt nvarchar(15), fiTravPres int, fcTravDOS nvarchar(1), fcTravDesc nvarchar(50), fcTravSwDep nvarchar(1), fdTravEnt float, fdTravRec float, fdTravDepo float, fdTravVenta float, fdTravPrecio float);");
				   //OBJETIVOS NUEVAS COLUMNAS 2
					   EjecutarSQL(db,  "ALTER TABLE OBJETIVOS ADD fcObjFeFin nvarchar(8);");
					   EjecutarSQL(db,  "ALTER TABLE OBJETIVOS ADD fcObjAviso nvarchar(1);");
					 //INDICES
					  
					  EjecutarSQL(db,   "CREATE INDEX IdxOfeCondiCli ON OFERTAS (fcOfeFecha ASC, fOfeDeFec ASC, fOfeHaFec ASC, fcOfeCli ASC, fiOfeDE ASC)");
					    //INDICE PROMOCIONES
					  EjecutarSQL(db,"CREATE INDEX IdxPromExt ON PROMEXT (fcPromFecha ASC, ffPromFechaIni ASC, ffPromFechaFin ASC, fcPromCliente ASC, fiPromDirEnvio ASC, fiPromDiv ASC, fiPromFam ASC, fiPromSubfa ASC)");
					  //INDICE PARA LOS PROMOCIONES, CUPONES Y QUIEBRAS
					  EjecutarSQL(db,"CREATE INDEX IdxPrxTabProCan ON PRXTABPROCAN (fcPrxTClave ASC)");
					  //INDICE PARA LAS OFERTAS
					  EjecutarSQL(db,"CREATE INDEX IdxOfeTabProCan ON OfeTabProCan (fcOfeTClave ASC)");
					  //INDICES BUSCA ARTI
					  EjecutarSQL(db,"CREATE INDEX IdxBuscaOfe ON OFERTAS (fiOfeOrd ASC, fcOfeArt ASC, fiOfePres ASC, fiOfeDiv ASC, fiOfeFam ASC, fiOfeSub ASC, fiOfeGru ASC, fiOfeSecc ASC, fiOfeFab ASC, fiOfeMar ASC, fcOfeCli ASC, fiOfeDE ASC, fiOfeZon ASC, fiOfeCanal ASC, fiOfeEstab ASC, fiOfeRutRep ASC, fiOfeRutMov ASC, fiOfeAge ASC, fiOfeAgencia ASC, fcOfeTipolo ASC, fiOfeFide ASC, fiOfeVendedor ASC)");
					  EjecutarSQL(db,"CREATE INDEX IdxBuscaPromExt ON PROMEXT (fcPromArticulo ASC, fiPromPrese ASC, fiPromDiv ASC, fiPromFam ASC, fiPromSubfa ASC, fiPromGru ASC, fiPromSecc ASC, fiPromFab ASC, fiPromMarca ASC, fcPromCliente ASC, fiPromDirEnvio ASC, fiPromZona ASC, fiPromCanal ASC, fiPromEstab ASC, fiPromRutRep ASC, fiPromRutMov ASC, fiPromAge ASC, fiPromAgencia ASC, fcPromTipologia ASC, fiPromFide ASC, fiPromVendedor ASC)");
					  EjecutarSQL(db,"CREATE INDEX IdxArticulos ON ARTICULOS (fcArtCodigo ASC, fiArtPrese ASC);");
					  EjecutarSQL(db,"CREATE INDEX idxLeePedidosLin ON PEDIDOSLIN (fcPed ASC, fiEje ASC, fcSer ASC, fiCen ASC, fiTer ASC, fdNum ASC, fiLinea ASC, fiSubLinea ASC, fcClaveLP ASC);");
					  //INDICES AL RESTO DE TABLAS
					  EjecutarSQL(db,"CREATE INDEX IdxArtiTRZ ON ArtiTRZ (fcArtTRZCod ASC, fiArtTRZPres ASC)");
					  EjecutarSQL(db,"CREATE INDEX IdxAgrupaciones ON Agrupaciones (fiAgrCodigo ASC)");
					  EjecutarSQL(db,"CREATE INDEX IdxCuentaAlmacen ON ALMACEN (fiAlm_Ind DESC)");
					  EjecutarSQL(db,"CREATE INDEX idxLeeAlmacen ON ALMACEN (fcAlmCod ASC, fiAlmPres ASC, fcAlmDOS ASC)");
					  EjecutarSQL(db,"CREATE INDEX idxLeeAlmacenTRZ ON AlmacenTRZ (fcTRZCodigo ASC, fiTrzPres ASC)");
					  EjecutarSQL(db,"CREATE INDEX idxLeeALMAWW ON ALMAWW (fcWWCod ASC, fiWWPres ASC, fcWWDOS ASC)");
					  EjecutarSQL(db,"CREATE INDEX idxLeeAlmaWWTRZ ON AlmaWWTRZ (fcWWTRZCodigo ASC, fiWWTrzPres ASC)");
					  EjecutarSQL(db,"CREATE INDEX idxLeeARTIDAT ON ARTIDAT (fcDATCod ASC, fiDATPres ASC)");
					  EjecutarSQL(db,"CREATE INDEX idxLeeARTTEC ON ARTTEC (fcArtImtCod ASC, fiArtImtDiv ASC, fiArtImtFam ASC, fiArtImtSubf ASC)");
					  EjecutarSQL(db,"CREATE INDEX idxLeeAVISOS ON AVISOS (fiAvi_Ind ASC)");
					  EjecutarSQL(db,"CREATE INDEX idxLeeWEBNOTAS ON WEBNOTAS (fiWNRegistro ASC)");
					  EjecutarSQL(db,"CREATE INDEX idxLeeCLIMODF ON CLIMODF (fcMCliCod ASC, fiMCliDE ASC)");
					  EjecutarSQL(db,"CREATE INDEX idxLeeCLIMAIL ON CLIMAIL (fcEMCod ASC, fiEMDE ASC)");
					  EjecutarSQL(db,"CREATE INDEX idxLeeDepoCli ON DepoCli (fcDepCli ASC, fiDepDE ASC)");
					  EjecutarSQL(db,"CREATE INDEX idxLeeINVENTA ON INVENTA (fcInvArti ASC, fiInvPress ASC)");
					  EjecutarSQL(db,"CREATE INDEX idxLeeINVTRZ ON INVTRZ (fcTrzCodigo ASC, fiTrzPress ASC)");
					  EjecutarSQL(db,"CREATE INDEX idxLeeLogi ON Logi (fiLog_Ind ASC)");
					  EjecutarSQL(db,"CREATE INDEX idxLeeNeProv ON Neproveedores (fcNEProProv ASC)");
					  EjecutarSQL(db,"CREATE INDEX idxLeePedidosLinTRZ ON PEDLINTRZ (fcTRZPedido ASC, fiTRZEje ASC, fcTRZSerie ASC, fiTRZCentro ASC, fiTRZTermi ASC, fdTRZNumero ASC, fiTRZLin ASC, fiTRZSub ASC)");
					  EjecutarSQL(db,"CREATE INDEX IdxObjetivos ON OBJETIVOS (FCOBJTIP ASC)");
					  EjecutarSQL(db,"CREATE INDEX idxLeePedidosCab ON PedidosCab (fcPedido ASC, fiEje ASC, fcSerie ASC, fiCentro ASC, fiCentro ASC, fdNumero ASC)");
					  EjecutarSQL(db,"CREATE INDEX idxLeeEnvaseLin ON EnvaseLin (fcLevPedido ASC, fiLevEje ASC, fcLevSerie ASC, fiLevCentro ASC, fiLevTermi ASC, fdLevNumero ASC)");
					  EjecutarSQL(db,"CREATE INDEX idxLeePedidosIVA ON PedidosIVA (fcIvPed ASC, fiIvEje ASC, fcIvSer ASC, fiIvCen ASC, fiIvTer ASC, fdIvNum ASC)");
					  EjecutarSQL(db,"CREATE INDEX idxLeePcob ON Pcob (fcPcoCod ASC, fiPcoEje ASC, fcPcoSer ASC, fiPcoCen ASC, fiPcoTer ASC, fdPcoNum ASC)");
					  EjecutarSQL(db,"CREATE INDEX idxLeePrecarga ON Precarga (fcPreArti ASC, fiPrePress ASC)");
					  EjecutarSQL(db,"CREATE INDEX idxLeeReguLin1 ON ReguLin (fiReguNum ASC, fiReguLin ASC)");
					  EjecutarSQL(db,"CREATE INDEX idxLeeReguLin2 ON ReguLin (fiReguLin ASC)");
					  EjecutarSQL(db,"CREATE INDEX idxLeeReguLinTRZ1 ON ReguLinTRZ (fiTrzuCod ASC, fiTrzuLin ASC)");
					  EjecutarSQL(db,"CREATE INDEX idxLeeReguLinTRZ2 ON ReguLinTRZ (fiTrzuLin ASC, fiTrzuCod ASC)");
					  EjecutarSQL(db,"CREATE INDEX idxLeeSUBFAMILIAS ON SUBFAMILIAS (fiSSubfCod ASC, fiSFamCod ASC)");
					  EjecutarSQL(db,"CREATE INDEX idxLeeTrasCab ON TrasCab (fiTrasNum ASC)");
					  EjecutarSQL(db,"CREATE INDEX idxLeeTrasLin ON TrasLin (fiTralNum ASC, fiTralLin ASC)");
					  EjecutarSQL(db,"CREATE INDEX idxLeeTrasLinTRZ ON TrasLinTRZ (fiTrzlCod ASC, fiTrzlLin ASC)");
					  EjecutarSQL(db,"CREATE INDEX idxLeeCondiExc ON CondiExc (fcCondiExcClave ASC, fcCondiExcCodigo ASC, fiCondiExcDE ASC, fiCondiExcNum ASC)");
					  EjecutarSQL(db,"CREATE INDEX idxLeeCondiLin ON CondiLin (fiCondiLNum ASC, fiCondiLNiv ASC, fcCondiLArt ASC, fiCondiLPrese ASC)");
					  EjecutarSQL(db,"CREATE INDEX idxLeeCondiSLin ON CondiSLin (fiCondiSNum ASC, fiCondiSNiv ASC, fcCondiSArt ASC, fiCondiSPrese ASC)");
					  EjecutarSQL(db,"CREATE INDEX idxLeeCodBarr ON CodBarr (fcBarrArt ASC, fiBarrPrese ASC, fcBarrCod ASC)");
					  EjecutarSQL(db,"CREATE INDEX idxLeeNegoLin ON NegoLin (fiNegNum ASC, fiNegNiv ASC, fcNegArt ASC, fiNegPres ASC)");
					  EjecutarSQL(db,"CREATE INDEX idxLeeEstCli ON EstCli (fcEstCli ASC, fiEstDE ASC)");
					  EjecutarSQL(db,"CREATE INDEX idxLeeEstCliArt ON EstCli (fcEstArt ASC, fiEstPre ASC)");	
					  //PREGUNTAS RESPUESTAS
					  EjecutarSQL(db,"CREATE TABLE IF NOT EXISTS ENCUESTASRESP (fiEncRCodigo INTEGER, fcEncRNombre NVARCHAR (50), fiEncRRuta INTEGER, fcEncRCliente NVARCHAR (10), fiEncRDE INTEGER," +
							"fcEncRPreg1Resp1  NVARCHAR (30), fcEncRPreg1Resp2  NVARCHAR (30), fcEncRPreg1Resp3  NVARCHAR (30), fcEncRPreg1Resp4  NVARCHAR (30), fcEncRPreg1Resp5  NVARCHAR (30)," +
							"fcEncRPreg2Resp1  NVARCHAR (30), fcEncRPreg2Resp2  NVARCHAR (30), fcEncRPreg2Resp3  NVARCHAR (30), fcEncRPreg2Resp4  NVARCHAR (30), fcEncRPreg2Resp5  NVARCHAR (30)," +
							"fcEncRPreg3Resp1  NVARCHAR (30), fcEncRPreg3Resp2  NVARCHAR (30), fcEncRPreg3Resp3  NVARCHAR (30), fcEncRPreg3Resp4  NVARCHAR (30), fcEncRPreg3Resp5  NVARCHAR (30)," +
							"fiEncRActualizada INTEGER" +  
							");");
					  
					  
					  EjecutarSQL(db,"CREATE INDEX idxRutaCli ON EncuestasResp (fiEncRCodigo ASC,fiEncRRuta ASC,fcEncRCliente ASC,fiEncRDE ASC);");
					  EjecutarSQL(db,"CREATE INDEX idxRutaCodCli ON EncuestasResp (fiEncRRuta ASC,fiEncRCodigo ASC,fcEncRCliente ASC,fiEncRDE ASC);");
					  
					  EjecutarSQL(db,   "CREATE TABLE IF NOT EXISTS ENCUESTASPREG (fiEncPCodigo INTEGER, fcEncPNombre NVARCHAR (50), fiEncPNumNivel INTEGER, " + 
							 "fcEncPPreg1 NVARCHAR (80), fiEncPNumResPreg1 INTEGER, fiEncPTipoResPreg1 INTEGER," +
							 		"fcEncPPreg1Resp1 NVARCHAR (30), fcEncPPreg1Resp2 NVARCHAR (30), fcEncPPreg1Resp3 NVARCHAR (30), fcEncPPreg1Resp4 NVARCHAR (30), fcEncPPreg1Resp5 NVARCHAR (30)," +
							 "fiEncPRespEnlace2 INTEGER, " +
							 "fcEncPPreg2 NVARCHAR (80), fiEncPNumResPreg2 INTEGER, fiEncPTipoResPreg2 INTEGER," +
							 		"fcEncPPreg2Resp1 NVARCHAR (30), fcEncPPreg2Resp2 NVARCHAR (30), fcEncPPreg2Resp3 NVARCHAR (30), fcEncPPreg2Resp4 NVARCHAR (30), fcEncPPreg2Resp5 NVARCHAR (30)," +
							 "fiEncPRespEnlace3 INTEGER, " +
							"fcEncPPreg3 NVARCHAR (80), fiEncPNumResPreg3 INTEGER, fiEncPTipoResPreg3 INTEGER," +
							 		"fcEncPPreg3Resp1 NVARCHAR (30), fcEncPPreg3Resp2 NVARCHAR (30), fcEncPPreg3Resp3 NVARCHAR (30), fcEncPPreg3Resp4 NVARCHAR (30), fcEncPPreg3Resp5 NVARCHAR (30)" +
							 ");");
					 
					  // A unique index on the question code; it is created only when existing rows
					  // hold no duplicate codes, otherwise EjecutarSQL drops the error.
					  EjecutarSQL(db,"CREATE UNIQUE INDEX idxPrincipal ON EncuestasPreg (fiEncPCodigo ASC);");
					  
				}
	    	   
				// 2.9 block: opening-hours columns in CLIENTES and CLIMODF, the new-client table,
				// further objective fields, promotion pack tables and search indexes.
				if (adVersionDispositivo>=2.9){	
					  EjecutarSQL(db,  "ALTER TABLE Articulos ADD fiArtMinVta integer;");
					  //CALENDARIO DE CLIENTES
					  EjecutarSQL(db,  "ALTER TABLE CLIENTES ADD fcCliMAper nvarchar(4);");
					  EjecutarSQL(db,  "ALTER TABLE CLIENTES ADD fcCliMCier nvarchar(4);");
					  EjecutarSQL(db,  "ALTER TABLE CLIENTES ADD fcCliTAper nvarchar(4);");
					  EjecutarSQL(db,  "ALTER TABLE CLIENTES ADD fcCliTCier nvarchar(4);");
					  //CALENDARIO DE CLIENTES 2
					  EjecutarSQL(db,  "ALTER TABLE CLIMODF ADD fcMCliMAper nvarchar(4);");
					  EjecutarSQL(db,  "ALTER TABLE CLIMODF ADD fcMCliMCier nvarchar(4);");
					  EjecutarSQL(db,  "ALTER TABLE CLIMODF ADD fcMCliTAper nvarchar(4);");
					  EjecutarSQL(db,  "ALTER TABLE CLIMODF ADD fcMCliTCier nvarchar(4);");
					  EjecutarSQL(db,  "CREATE TABLE IF NOT EXISTS NUEVOCLI (fiNCli_Ind int, fcNCliPed nvarchar (40),  fiNCliEje int,fcNCliSerie nvarchar(2), fiNCLiCentro int, fiNCliTermi int ,  fdNCliNumero float, fcNCliCod  NVARCHAR (10), fiNCliDE  INT, fcNCliNomFis NVARCHAR (40), fcNCliNomCom NVARCHAR (30), fcNCliPers NVARCHAR (25), fcNCliCif NVARCHAR (9), fcNCliSig NVARCHAR (2), fcNCliNum NVARCHAR (8), fcNCliDom NVARCHAR (50),  fcNCliCodPos NVARCHAR (6), fcNCliPob NVARCHAR (30), fcNCliProv NVARCHAR (25), fcNCliTf1 NVARCHAR (13), fcNCliEmail NVARCHAR (100), fiNCliRegFis INT, fiNCliTarifa INT, fiNCliTipoFac INT, fiNCliEstable INT, "+
							   "fiNCliRutRepa INT, fiNCliRutMov INT, fcNCliDias NVARCHAR (7), fcNCliFreq NVARCHAR (6), fdNCliGPSLatEnt FLOAT, fdNCliGPSLonEnt FLOAT, fcNCliMAper NVARCHAR(4), fcNCliMCier NVARCHAR(4), fcNCliTAper NVARCHAR(4), fcNCliTCier NVARCHAR(4), fcNCliMotivo NVARCHAR (3), fcNCliCodBaja NVARCHAR (10), fiNCliDEBaja INT, fcNCliFechaAlta NVARCHAR(10), fcNCliCheck NVARCHAR(1), fiNCliAge INT, fiNCliForPago INT ); ");
					//OBJETIVOS 2
					  EjecutarSQL(db,  "ALTER TABLE OBJETIVOS ADD fiObjDiasLab int;");
					  EjecutarSQL(db,  "ALTER TABLE OBJETIVOS ADD fiObjDiasJob int;");
					  EjecutarSQL(db,  "ALTER TABLE OBJETIVOS ADD fiObjDiasAge int;");
					  EjecutarSQL(db,  "ALTER TABLE OBJETIVOS ADD fdObjNeto FLOAT;");
					  //KITS TEXTO  
					  EjecutarSQL(db,  "ALTER TABLE KITS ADD fcKtsTexto nvarchar(20);");  
					//OBJETIVOS INTERMEDIOS
					  EjecutarSQL(db,  "CREATE TABLE IF NOT EXISTS OBJEPS(fiObjPSAge int, fcObjPSCli nvarchar(10), fiObjPSDE int, fcObjPSOk nvarchar(1), fcObjPSImg nvarchar(1), fiObjPSPer int);");
					  
					  //CANALES, FIDELIZACION, TIPOLOGIA, AGENCIAS
					  EjecutarSQL(db,  "CREATE TABLE IF NOT EXISTS CANAL(fiCanCanal int, fcCanDenominacion nvarchar(30));");
					  EjecutarSQL(db,  "CREATE TABLE IF NOT EXISTS FIDE(fiFidFidelizacion int, fcFidDenominacion nvarchar(30));");
					  EjecutarSQL(db,  "CREATE TABLE IF NOT EXISTS TIPOLOGIA(fiTip_Ind int, fcTipTipologia nvarchar(3), fcTipDenominacion nvarchar(30));");
					  EjecutarSQL(db,  "CREATE TABLE IF NOT EXISTS AGENCIAS(fiAgTAgencia int, fcAgTDenominacion nvarchar(30));");
					  
					  //TABLA TEMPORAL CABECERA
					  EjecutarSQL(db,  "CREATE TABLE IF NOT EXISTS TMPNEWART(fiTmp_Ind int, fiTmpTip int, fcTmpTip nvarchar(1), fcTmpDes nvarchar(50), fcTmpCla nvarchar(256),fcTmpArt nvarchar(15), fiTmpPres int, fiTmpLin int, fiTmpSul int, fdTmpCan float);");
					  	   
					   //NUMERO DE ORDEN PROMOCIONES
					  EjecutarSQL(db,  "ALTER TABLE PROMEXT ADD fiPromOrden int;");
					  //NUEVOS CUPONES PACKS 
					  EjecutarSQL(db,  "CREATE TABLE IF NOT EXISTS PRXTABPOLPRO (fiPrxTPP_Ind int, fcPrxTPPClave nvarchar(100), fdPrxTPPDesde1 float, fdPrxTPPDesde2 float, fdPrxTPPDesde3 float, fdPrxTPPDesde4 float, fdPrxTPPDesde5 float, fcPrxTPPArticulo1 nvarchar(15), fcPrxTPPArticulo2 nvarchar(15), fcPrxTPPArticulo3 nvarchar(15), fcPrxTPPArticulo4 nvarchar(15), fcPrxTPPArticulo5 nvarchar(15), fcPrxTPPArticulo6 nvarchar(15), fcPrxTPPArticulo7 nvarchar(15), fcPrxTPPArticulo8 nvarchar(15), fcPrxTPPArticulo9 nvarchar(15), fcPrxTPPArticulo10 nvarchar(15), fcPrxTPPArticulo11 nvarchar(15), fcPrxTPPArticulo12 nvarchar(15), fcPrxTPPArticulo13 nvarchar(15), fcPrxTPPArticulo14 nvarchar(15), fcPrxTPPArticulo15 nvarchar(15), fcPrxTPPArticulo16 nvarchar(15), fcPrxTPPArticulo17 nvarchar(15), fcPrxTPPArticulo18 nvarchar(15), fcPrxTPPArticulo19 nvarchar(15), fcPrxTPPArticulo20 nvarchar(15), fiPrxTPPPrese1 int, fiPrxTPPPrese2 int, fiPrxTPPPrese3 int, fiPrxTPPPrese4 int, fiPrxTPPPrese5 int, fiPrxTPPPrese6 int, fiPrxTPPPrese7 int, fiPrxTPPPrese8 int, fiPrxTPPPrese9 int, fiPrxTPPPrese10 int, fiPrxTPPPrese11 int, fiPrxTPPPrese12 int, fiPrxTPPPrese13 int, fiPrxTPPPrese14 int, fiPrxTPPPrese15 int, fiPrxTPPPrese16 int, fiPrxTPPPrese17 int, fiPrxTPPPrese18 int, fiPrxTPPPrese19 int, fiPrxTPPPrese20 int, fdPrxTPPCantidad1 float, fdPrxTPPCantidad2 float, fdPrxTPPCantidad3 float, fdPrxTPPCantidad4 float, fdPrxTPPCantidad5 float, fdPrxTPPCantidad6 float, fdPrxTPPCantidad7 float, fdPrxTPPCantidad8 float, fdPrxTPPCantidad9 float, fdPrxTPPCantidad10 float, fdPrxTPPCantidad11 float, fdPrxTPPCantidad12 float, fdPrxTPPCantidad13 float, fdPrxTPPCantidad14 float, fdPrxTPPCantidad15 float, fdPrxTPPCantidad16 float, fdPrxTPPCantidad17 float, fdPrxTPPCantidad18 float, fdPrxTPPCantidad19 float, fdPrxTPPCantidad20 float);");
					  //TABLA TMP ARTICULOS ADICIONAL DE LAS SELECCIONES COMO KIT PACK
					  EjecutarSQL(db,  "CREATE TABLE IF NOT EXISTS TMPSELAS(fiSelOrd int, fcSelArt nvarchar(15), fiSelPres int, fdSelCan float);");
					  //CAMPO FOTO FAMILIA
					  EjecutarSQL(db,  "ALTER TABLE FAMILIAS ADD fcFamImg nvarchar(200);");
					  //CAMPOS TALLAS Y COLOR EXTRA 
					  EjecutarSQL(db,  "ALTER TABLE TmpFichArti ADD fiTmpArtDiv int;");
					  EjecutarSQL(db,  "ALTER TABLE TmpFichArti ADD fiTmpArtFam int;");
					  EjecutarSQL(db,  "ALTER TABLE TmpFichArti ADD fiTmpArtSubf int;");
					  EjecutarSQL(db,  "ALTER TABLE TmpFichArti ADD fiTmpArtGru int;");
					  EjecutarSQL(db,  "ALTER TABLE TmpFichArti ADD fiTmpArtSecc int;");
					  EjecutarSQL(db,  "ALTER TABLE TmpFichArti ADD fiTmpArtFab int;");
					  EjecutarSQL(db,  "ALTER TABLE TmpFichArti ADD fiTmpArtMar int;");
					  EjecutarSQL(db,  "ALTER TABLE TmpFichArti ADD fcTmpArtImgFich nvarchar(100);");
					  //INDICES BUSCADORES
					  EjecutarSQL(db,  "CREATE INDEX IdxClientes ON CLIENTES (fcCliCod ASC, fiCliDE ASC)");
					  EjecutarSQL(db,  "CREATE INDEX IdxClientesNomFis ON CLIENTES (fcCliNomFis ASC)");
					  EjecutarSQL(db,  "CREATE INDEX IdxClientesNomCom ON CLIENTES (fcCliNomCom ASC)");
					  EjecutarSQL(db,  "CREATE INDEX IdxClientesDom ON CLIENTES (fcCliDom ASC)");
					  EjecutarSQL(db,  "CREATE INDEX IdxOrdCli ON ORDRUT (fcOrdCli ASC, fiOrdDE ASC)");
					  EjecutarSQL(db,  "CREATE INDEX IdxOrdCli ON ENTREGA (fcETCod ASC, fiETDE ASC)");
					  
				}
			    // 3.0 block: return-number columns on collection tables and two article and
			    // order-line flags.
			    if (adVersionDispositivo>=3.0){	
					  EjecutarSQL(db,"ALTER TABLE COBROS ADD fiCobNumDevo integer;");
					  EjecutarSQL(db,"ALTER TABLE TMPCOB ADD fiTmpNumDevo integer;");
					  EjecutarSQL(db,"ALTER TABLE PCOB ADD fiPcoNumDevo integer;");
					  EjecutarSQL(db,"ALTER TABLE PEDIDOSLIN ADD fcPrEApliFra nvarchar(1);");
					  //NUEVO CONTROL 
					  EjecutarSQL(db,"ALTER TABLE ARTICULOS ADD fcArtGrefu nvarchar(1);");
				}
			    // 3.1 block: pack observation counters and register columns that allow notices to
			    // be deleted.
			    if (adVersionDispositivo>=3.1){	
					  EjecutarSQL(db,"ALTER TABLE PRXTABPOLPRO ADD fiPrxTPPNumArtObs1 integer;");
					  EjecutarSQL(db,"ALTER TABLE PRXTABPOLPRO ADD fiPrxTPPNumArtObs2 integer;");
					  EjecutarSQL(db,"ALTER TABLE PRXTABPOLPRO ADD fiPrxTPPNumArtObs3 integer;");
					  EjecutarSQL(db,"ALTER TABLE PRXTABPOLPRO ADD fiPrxTPPNumArtObs4 integer;");
					  EjecutarSQL(db,"ALTER TABLE PRXTABPOLPRO ADD fiPrxTPPNumArtObs5 integer;");
					  //PERMITIR BORRADO MOTIVOS AVISO
					  EjecutarSQL(db,"ALTER TABLE AVISOS ADD fiAviRegistro integer;");
					  EjecutarSQL(db,"ALTER TABLE WEBNOTAS ADD fiWNRegTera integer;");
					  
				}
			    // 3.2 block: promissory note handling, traceability regulation and reprint tables,
			    // plus print order and portioning columns.
			    if (adVersionDispositivo>=3.2){	
					  
					  
					  //Objetivos EanCli 2 Minimo Importe 2
					  EjecutarSQL(db,"ALTER TABLE OBJETIVOS ADD fcObjEAN nvarchar(1);");
					  EjecutarSQL(db,"ALTER TABLE OBJETIVOS ADD fdObjMin float;");
					  
					  //NUEVA GESTION PAGARE
					  EjecutarSQL(db,  "ALTER TABLE COBROS ADD fiCobApunte int;");  
					  EjecutarSQL(db,  "ALTER TABLE TMPCOB ADD fiApunte int;");  
					  EjecutarSQL(db,  "CREATE TABLE IF NOT EXISTS PAGARES(fiPG_Ind int,fiPGApunte int, fcPGPagare nvarchar(15), fcPGFecha nvarchar(10), fdPGImp float);");
					  EjecutarSQL(db,  "CREATE TABLE IF NOT EXISTS TMPPAGARES(fiTPTmp_Ind int,fcTPPagare nvarchar(15), fcTPFecha nvarchar(10), fdTPImp float);");
					  EjecutarSQL(db,  "CREATE TABLE IF NOT EXISTS TMPPAGCOB(fiTPCmp_Ind int,fiTPCApunte int, fcTPCPagare nvarchar(15), fcTPCFecha nvarchar(10), fdTPCImp float);");
					  //REGULA TRAZABILIDAD
					  EjecutarSQL(db,  "CREATE TABLE IF NOT EXISTS TMPXMA2(fiXma_Ind int, fcXmaCodigo nvarchar(15), fiXmaPres int, fdXmaUnd float, fdXmaCan float, fdXmaSin float, fiXmaNumLin int);");
					  //REIMPRESION
					  EjecutarSQL(db,  "CREATE TABLE IF NOT EXISTS TMPIMTRZ(fiImT_Ind int, fcImTPedido nvarchar(40), fiImTEje int, fcImTSerie nvarchar(2), fiImTCentro int, fiImTTermi int, fdImTNumero float, fcImTCodigo nvarchar(15), fiImtPres int, fiImtOrden int);");
					  EjecutarSQL(db,  "ALTER TABLE PedidosLin ADD fiOrdenImp int;");
					  //Nuevo comprobaciones art compuestos porcionados
					  EjecutarSQL(db,  "ALTER TABLE Articulos ADD fdArtundConPorciones float;");
					  //COBROS PARA MEDIOS FIJO
					  EjecutarSQL(db,  "ALTER TABLE Pcob ADD fiPcoDE int;");
					  //NUEVO CAMPO PARA CLIENTE DE CONTROLAR PEDIDO
					  EjecutarSQL(db,  "ALTER TABLE NECLIENTES ADD fcNECliPedidoObli nvarchar(1);");
				}
			  // 3.3 block: reservation reference columns on PEDIDOSCAB and tables for imported
			  // order headers and lines.
			  if (adVersionDispositivo>=3.3){	
			     	//Nuevo campo reserva
			    	  EjecutarSQL(db,"ALTER TABLE PEDIDOSCAB ADD fiPIEje int");
					  EjecutarSQL(db,"ALTER TABLE PEDIDOSCAB ADD fcPISerie nvarchar(2)");
					  EjecutarSQL(db,"ALTER TABLE PEDIDOSCAB ADD fiPICentro int");
					  EjecutarSQL(db,"ALTER TABLE PEDIDOSCAB ADD fdPINumero float");
					  EjecutarSQL(db,"ALTER TABLE PEDIDOSCAB ADD fcPINumero nvarchar(40)");
					  EjecutarSQL(db,"ALTER TABLE PEDIDOSCAB ADD fiPITermi int");
			    	//PEDIDOS IMPORTADOS
			    	  EjecutarSQL(db,"CREATE TABLE IF NOT EXISTS PEDIMPCAB(fiPic_Ind int, fcPicPed nvarchar(40), fiPicEje int, fcPicSerie nvarchar(2), fiPicCentro int, fiPicTermi int, fdPicNumero float, fcPicDos nvarchar(1), fcPicTipoDoc nvarchar(1), fcPicCliente nvarchar(10), fiPicDE int, fcPicFecha nvarchar(10), fcPicNomFis nvarchar(50), fcPicNomCom nvarchar(40), fcPicTacto nvarchar(40), fcPicNIF nvarchar(20), fcPicFacLog nvarchar(1), fiPicLogIva int, fdPicFinPor float, fiPicFinIVA int, fiPicCanal int, fiPicEstab int, fiPicAgencia int, fiPicFide int, fcPicTipologia nvarchar(3), fiPicRegFis int, fiPicRegFisTiva int, fcPicRegFisReq nvarchar(1), fdPicRegFisRete float, fiPicTari int, fiPicForPago int, fdPicDtoQto float, fcPicTR nvarchar(1), fcPicPV nvarchar(1)," + 
								"fiPicTipoFac int, fcPicFSigla nvarchar(2), fcPicFDom nvarchar(50), fcPicFNum nvarchar(8), fcPicFCodPo nvarchar(6), fcPicFPob nvarchar(30), fcPicFPed nvarchar(30), fcPicFProv nvarchar(25), fiPicIvaProm int, fiPicTipoCli int,fcPicProv nvarchar(10), fcPicTipoPV nvarchar(1), fcPicTipoTR nvarchar(1), fiPicVendedor int);");
			          EjecutarSQL(db,"CREATE TABLE IF NOT EXISTS PEDIMPLIN(fiPil_Ind int, fcPilPed nvarchar(40), fiPilEje Int, fcPilSer nvarchar(2), fiPilCen Int, fiPilTer Int, fdPilNum float, fiPilLinea Int, fiPilSubLinea Int, fcPilArticulo nvarchar(15), fiPilPress Int, fcPilSiPress nvarchar(1), fcPilSiDOS nvarchar(1), fcPilDesc nvarchar(50), fiPilTIVA Int, fcPilTipArt nvarchar(1), fiPilSecc Int, fiPilDiv Int, fiPilFam Int, fiPilSf Int, fiPilGru int, fiPilFab int, fiPilMar Int, fcPilSiUnd nvarchar(1), fiPilMedi Int, fdPilMulti float, fdPilUCom float, fdPilULog float, fdPilULoB float, fdPilCalB float, fdPilUAlm float, fiPilUnd Int, fdPilCANAlm float, fdPilCANBas float, fdPilCANLog float, fdPilCANCom float, fdPilCANCsm float, fdPilCan float, fcPilEnvAlmCod nvarchar(15), fiPilEnvAlmPrs Int, fdPilEnvAlmTar float, fcPilEnvAlmTaV nvarchar(1), fdPilEnvAlmCan float, fcPilEnvBasCod nvarchar(15), fiPilEnvBasPrs Int, fdPilEnvBasTar float, fcPilEnvBasTaV nvarchar(1), fdPilEnvBasCan float, fcPilEnvLogCod nvarchar(15), fiPilEnvLogPrs Int, fdPilEnvLogTar float, fcPilEnvLogTaV nvarchar(1), fdPilEnvLogCan float, fcPilEnvComCod nvarchar(15), fiPilEnvComPrs Int, fdPilEnvComTar float, fcPilEnvComTaV nvarchar(1), fdPilEnvComCan float, fcPilEnvCsmCod nvarchar(15), fiPilEnvCsmPrs Int, fdPilEnvCsmTar float, fcPilEnvCsmTaV nvarchar(1), fdPilEnvCsmCan float, fcPilEnvPesCod nvarchar(15), fiPilEnvPesPrs Int, fdPilEnvPesTar float, fcPilEnvPesTaV nvarchar(1), fdPilEnvPesCan float, fdPilTara float, fdPilPrecio float, fcPilTDto nvarchar(1), fdPilDto float, fcPilDtoPP nvarchar(1), fdPilIPV float, fiPilGTR int, fiPilTR Int, fdPilITR float, fcPilEsEnv nvarchar(1), fcPilDep nvarchar(1), fcPilfiPila nvarchar(1), fdPilfiPila float, fdPilPesAlm float, fdPilPesLog float, fdPilPesCom float, fdPilPesCsm float, fdPilVolAlm float, fdPilVolLog float, fdPilVolCom float, fdPilVolCsm float, fiPilProm Int, fcPilRet nvarchar(1), fcPilCoE nvarchar(1), fcPilCoECla nvarchar(120), fiPilCoETip Int, fdPilCoEVal float, fiPilCoEApli Int, fdPilCoEPreRES float, fcPilCoETipRES nvarchar(1), fdPilCoEDtoRES float, fdPilCoEPreAJU float, fcPilCoELab nvarchar(35), fcPilOfe nvarchar(1), fcPilOfeCla nvarchar(120), fiPilOfeTip Int, fdPilOfeValor float, fdPilOfeAdi float, fiPilOfeApli Int, fdPilOfePreRES float, fcPilOfeTipRES nvarchar(1), fdPilOfeDtoRES float, fcPilOfeLabel nvarchar(35), fcPilPrE nvarchar(1), fcPilPrECla nvarchar(120), fiPilPrETipo Int, fdPilPrEVal float, fdPilPrEAdi float, fcPilTrz nvarchar(1), fcPilRecu nvarchar(1), fcPilForNum nvarchar(15), fdPilPrTarifa float, fcPilInci nvarchar(3), fcPilUltVta nvarchar(10), fdPilUndCan float, fdPilUndTol float, fdPilTamU float, fdPilTamC float, fdPilPrAju float, fcPilTeleventa nvarchar(1), fcPilClaveLP nvarchar(25));");
				}
			   // 3.4 block: establishment situation and new sheet tables, tax type and variable
			   // columns, company details for direct invoices and a temporary inventory table.
			   if (adVersionDispositivo >=3.4){	
					  //SITUACION DE ESTABLECIMIENTO
				      EjecutarSQL(db,"create table IF NOT EXISTS NESTCLI(fiNEstCli_Ind int, fcNEstCli nvarchar(10), fiNEstDE integer, fcNEstProv nvarchar(10),fcNEstFecha nvarchar(8), fiNEstFam integer, fiNEstSubf integer, fcNEstArt nvarchar(15), fiNEstPre integer, fcNEstDocum nvarchar(40), fiNEstLin integer, fiNEstSubl integer, fdNEstCan float, fdNEstPrec float, fcNEstTipDto nvarchar(1), fdNEstDto float, fiNEstUni integer, fdNEstAlm float, fdNEstBas float, fdNEstLog float, fdNEstCom float, fdNEstCsm float, fcNEstCom nvarchar(10), fdNEstNeto float, fiNEstAge integer, fcNEstDOS nvarchar(1), fcNEstTipoCad nvarchar(1));");
				      EjecutarSQL(db,"create table IF NOT EXISTS FICHACABN(fiChacN_Ind int, fcChacNProv nvarchar(10), fcChacNCli nvarchar(10), fiChacNDE integer, fcChacNDia nvarchar(8));");
					  //FICHAS NUEVAS
				      EjecutarSQL(db,"create table IF NOT EXISTS FICHAGREN(fiChagN_Ind int, fcChagNProv nvarchar(10), fcChagNCli nvarchar(10), fiChagNDE int, fcChagNDia nvarchar(8), fiChagNFam int, fcChagNTip nvarchar(1), fcChagNArt nvarchar(10), fiChagNPress int, fdChagNAC float, fdChagNACD float, fcChagNTipCad nvarchar(1));");
				      EjecutarSQL(db,"create table IF NOT EXISTS FICHATRZN(fiChazN_Ind int, fcChazNProv nvarchar(10), fcChazNCli nvarchar(10), fiChazNDE int, fcChazNDia nvarchar(8), fcChazNArt nvarchar(10), fiChazNPress int, fiChazNNum int, fcChazNLote nvarchar(20), fcChazNFechaCad nvarchar(10), fcChazNFechaCon nvarchar(10), fcChazNFechaEnv nvarchar(10), fcChazNFechaFab nvarchar(10), fcChazNOtros nvarchar(10), fdChazNAC float, fdChazNACD float);");
					  //CAMPO RENTA
					  EjecutarSQL(db,  "ALTER TABLE GENERAL ADD fdGenRenta float;");
					  //CAMPOS VARIABLES EN EL ARTICULOS
				      EjecutarSQL(db,"ALTER TABLE ARTICULOS ADD fcArtVArios nvarchar(20)"); 
				      EjecutarSQL(db,"ALTER TABLE ARTICULOS ADD fcArtTipoIva nvarchar(40)"); 
					  //TABLA TEMPORAL INVENTARIO
				      EjecutarSQL(db,"create table IF NOT EXISTS TmpINV(INVArt nvarchar(15), INVPress integer, INVDes nvarchar(50), INVRes nvarchar(25), INVCan nvarchar(15), INVUnd nvarchar(15), INVAgru nvarchar(15), INVResto nvarchar(15), INVTari nvarchar(15),INVImp nvarchar(15), INVTrz nvarchar(15), INVCampos nvarchar(15), INVTip nvarchar(15), INVNeg nvarchar(15), dResto float, iDeci int, cNomAgru nvarchar(25));");
					  //TIPO IVA EN LINEAS DE PEDIDOS
				      EjecutarSQL(db,"ALTER TABLE PedidosLin ADD fcPelTipoIva nvarchar(40);"); 
					  //VARIABLES PEDIDOS IMPORTADOS
				      EjecutarSQL(db,"ALTER TABLE PedImpLin ADD  fcPilTipoIva nvarchar(40);"); 	
					  //NUEVO CAMPO FECHA NE
				      EjecutarSQL(db,"ALTER TABLE NECLIENTES ADD fcNECliPedFecha nvarchar(1);"); 
					  EjecutarSQL(db,"ALTER TABLE NECLIENTES ADD fcNECliPedFechaObli nvarchar(1);"); 
					  EjecutarSQL(db,"alter table PedidosCab ADD fcFechaNE nvarchar(10);"); 
					  //DATOS EMPRESA PARA POSIBLES FACTURAS DIRECTAS 
					  EjecutarSQL(db,"ALTER TABLE EMPRESAS ADD fcEmpCif nvarchar(15);"); 
					  EjecutarSQL(db,"ALTER TABLE EMPRESAS ADD fcEmpDir nvarchar(70);"); 
					  EjecutarSQL(db,"ALTER TABLE EMPRESAS ADD fcEmpCodPos nvarchar(5);"); 
					  EjecutarSQL(db,"ALTER TABLE EMPRESAS ADD fcEmpPob nvarchar(30);"); 
					  EjecutarSQL(db,"ALTER TABLE EMPRESAS ADD fcEmpProv nvarchar(20);"); 
					  EjecutarSQL(db,"ALTER TABLE EMPRESAS ADD fcEmpTelef nvarchar(15);"); 
					  EjecutarSQL(db,"ALTER TABLE EMPRESAS ADD fcEmpEmail nvarchar(50);"); 
					  //EE GENERAL para transferencias
					  EjecutarSQL(db,"create table IF NOT EXISTS EEGENERAL(fiEEEmp int, fiEEDel int, fiEENum int, fcEEProv nvarchar(10), fcEENombre nvarchar(40));");
					  //NUEVO CAMPO PARA CREAR DISTINTOS ESTADOS EN EL NUEVO CLIENTE
					  EjecutarSQL(db,"ALTER TABLE NUEVOCLI ADD fcNCliPDC nvarchar(1);"); 
					  EjecutarSQL(db,"ALTER TABLE NUEVOCLI ADD fcNCliPDT nvarchar(1);"); 
					  EjecutarSQL(db,"ALTER TABLE precarga ADD fcPreEnviado nvarchar(1);"); 
					  //Promociones temporales
					  EjecutarSQL(db,  "create table IF NOT EXISTS TmpPROM(PROMCla nvarchar(120), PORMDes nvarchar(25), PROmCantVend float, PROmCantFalt float);");
				}	  
				 // 3.5 block: negotiation and recovery flags in offer and promotion calculation,
				 // emisor send and receive stamps, and the RENTA table, whose second create is
				 // skipped once it exists.
				 if (adVersionDispositivo >=3.5){	
					 //NUEVOS CAMPOS NEGOCIO Y RECUPERACION EN CALCULO DE OFERTAS Y PROMOCIONES
					  EjecutarSQL(db,"ALTER TABLE TMPCALOFE add fcTmpNeg nvarchar(1);");
					  EjecutarSQL(db,"ALTER TABLE TMPCALOFE add fcTmpRecu nvarchar(1);");
					  EjecutarSQL(db,"ALTER TABLE TMPCALPROM add fcTmppNeg nvarchar(1);");
					  EjecutarSQL(db,"ALTER TABLE TMPCALPROM add fcTmppRecu nvarchar(1);");
						//CAMPOS VARIABLES FLEXIBLES EN GENERAL
					  EjecutarSQL(db,"ALTER TABLE GENERAL add fcGenVar2 nvarchar(50);");
					  EjecutarSQL(db,"ALTER TABLE EMISORES add fiEmiAgente INT;");
					  EjecutarSQL(db,"ALTER TABLE EMISORES add fcEmiRecFec nvarchar(10);");
					  EjecutarSQL(db,"ALTER TABLE EMISORES add fcEmiRecHora nvarchar(8);");
					  EjecutarSQL(db,"ALTER TABLE EMISORES add fcEmiEnvFec nvarchar(10);");
					  EjecutarSQL(db,"ALTER TABLE EMISORES add fcEmiEnvHora nvarchar(10);");
					  EjecutarSQL(db,  "create table IF NOT EXISTS RENTA(fiRentInd int, fdRentDesde1 float, fdRentDesde2 float, fdRentDesde3 float, fdRentDesde4 float, fdRentDesde5 float, fdRentDesde6 float, fdRentDesde7 float, fdRentDesde8 float, fdRentDesde9 float, fdRentDesde10 float, fdRentHasta1 float, fdRentHasta2 float, fdRentHasta3 float, fdRentHasta4 float, fdRentHasta5 float, fdRentHasta6 float, fdRentHasta7 float, fdRentHasta8 float,fdRentHasta9 float, fdRentHasta10 float, fdRentImporte1 float, fdRentImporte2 float, fdRentImporte3 float, fdRentImporte4 float, fdRentImporte5 float, fdRentImporte6 float, fdRentImporte7 float,fdRentImporte8 float, fdRentImporte9 float, fdRentImporte10 float);");
					  EjecutarSQL(db,  "ALTER TABLE CLIENTES ADD fdCliDtoMer float;");	
					  EjecutarSQL(db,  "ALTER TABLE PRECARGA ADD fdPreCanPat float;");	
					  EjecutarSQL(db,  "ALTER TABLE PRECARGA ADD fdPreExiCam float;");	
					  EjecutarSQL(db,  "CREATE TABLE IF NOT EXISTS RENTA (fiRentInd int, fdRentDesde1 float, fdRentDesde2 float, fdRentDesde3 float, fdRentDesde4 float, fdRentDesde5 float, fdRentDesde6 float, fdRentDesde7 float, fdRentDesde8 float, fdRentDesde9 float, fdRentDesde10 float, fdRentHasta1 float, fdRentHasta2 float, fdRentHasta3 float, fdRentHasta4 float, fdRentHasta5 float, fdRentHasta6 float, fdRentHasta7 float, fdRentHasta8 float,fdRentHasta9 float, fdRentHasta10 float, fdRentImporte1 float, fdRentImporte2 float, fdRentImporte3 float, fdRentImporte4 float, fdRentImporte5 float, fdRentImporte6 float, fdRentImporte7 float,fdRentImporte8 float, fdRentImporte9 float, fdRentImporte10 float);");
				}
			   
				 // 3.6 block: goods discount, circulation delivery note tables, vehicles and the
				 // agent minimum order time.
				 if (adVersionDispositivo >=3.6){	
					 EjecutarSQL(db,"alter table PedidosCab add fdDtoMer FLOAT;");
					 EjecutarSQL(db, "ALTER TABLE TMPNEWART ADD fdTmpPrecio FLOAT;");
					 //Cabecera Gestion Albaranes Circulacion
					 EjecutarSQL(db,"CREATE TABLE  IF NOT EXISTS ARTIGAS(fiArtG_Ind int, fcArtGCod nvarchar(15), fiArtGPres int, fcArtGIndu nvarchar(10), fcArtGBoni nvarchar(1), fcArtGAdu nvarchar(20), fcArtGEpi nvarchar(10), fdArtGImp1 float, fdArtGImp2 float, fdArtGImp3 float, fdArtGImp4 float, fdArtGImp5 float, fdArtGImp6 float, fcArtGAlbCir nvarchar(1));");
					 EjecutarSQL(db,"CREATE TABLE  IF NOT EXISTS PRECIGAS(fiPG_inf int, fcPGArt nvarchar(15), fiPGPres int, fPGDeFec datetime, fPGHaFec datetime, fdPGD1 float, fdPGD2 float, fdPGD3 float, fdPGD4 float, fdPGD5 float, fdPGD6 float, fdPGD7 float, fdPGD8 float, fdPGD9 float, fdPGD10 float, fdPGPre1 float, fdPGPre2 float, fdPGPre3 float, fdPGPre4 float, fdPGPre5 float, fdPGPre6 float, fdPGPre7 float, fdPGPre8 float, fdPGPre9 float, fdPGPre10 float);");
					 EjecutarSQL(db,"CREATE TABLE  IF NOT EXISTS SERIESPLUS(fiSerP_Ind int, fcSePrie nvarchar(1), fdSerPConta float);");
					 EjecutarSQL(db,"CREATE TABLE  IF NOT EXISTS VEHICU(fiVehCod int PRIMARY KEY, fcVehMode nvarchar(30), fcVehMat nvarchar(10), fiVehCondu int);");
					 EjecutarSQL(db,"CREATE TABLE  IF NOT EXISTS ALBCIRCAB(fiAbc_Ind int, fcAbcCod nvarchar(20), fiAbcEje int, fiAbcTermi int, fdAbcNumero float, fcAbcAbierta nvarchar(1), fiAbcVehi int, fcAbcFecha nvarchar(10), fdAbcKM float)");
					 EjecutarSQL(db,"CREATE TABLE  IF NOT EXISTS ALBCIRLIN(fiAbl_Ind int, fcAblCodigo nvarchar(20), fiAblEje int, fiAblTermi int, fdAblNumero float, fcAblArt nvarchar(15) , fiAblPrese int, fcAblDesc nvarchar(50), fdAblCarga float, fcAblCRE nvarchar(21), fcAblCheck nvarchar(1));");
							
					 EjecutarSQL(db,"CREATE TABLE IF NOT EXISTS ALBCIRHIS(fiHR_Ind int,fcHRCod nvarchar(20), fcHRPed nvarchar(40), fiHREje Int, fcHRSer nvarchar(2), fiHRCen Int, fiHRTer Int, fdHRNum float, fcHRDocDoc nvarchar(10), fcHRTipo nvarchar(1))");
					 //Nuevos campos tiempo minimo entrega pedido
					 EjecutarSQL(db,"alter table AGENTES add fdAgeMinPed FLOAT;");
				}	
				 // 3.7 block: class links, promotion groupings, per-method payment amounts on
				 // orders and collections, and the opportunities table.
				 if (adVersionDispositivo >=3.7){	

					 EjecutarSQL(db,  "CREATE TABLE  IF NOT EXISTS VINCLASES (fiVClaInd int, fcVClaTipo nvarchar(3), fcVClaClase nvarchar(8), fcVClaCodigo nvarchar(15), fiVClaMas int );");
					 EjecutarSQL(db,  "ALTER TABLE PedidosCab ADD fcClasesCli Nvarchar (120);");
					 EjecutarSQL(db,  "CREATE TABLE  IF NOT EXISTS AGPROMOSADEF (fiAgPDfInd  INT, fcAgPDfAgrupacion  NVARCHAR (8), fcAgPDfTipoLinea  NVARCHAR (3), fiAgPDfLinea  INT, fiAgPDfSublinea INT,  fcAgPDfArticulo NVARCHAR (15), fiAgPDfPresentacion INT, fcAgPDfTipoCantidad NVARCHAR (3), fdAgPDfCantidad FLOAT, fiAgPDfSublinOrigen int );");           
					 EjecutarSQL(db,  "CREATE TABLE  IF NOT EXISTS AGPROMOSLINS (fiAgPLsInd INT, fcAgPLsAgrupacion NVARCHAR (8),fcAgPLsTipoLinea NVARCHAR (3),fiAgPLsLinea INT,  fiAgPLsSublinea INT, fcAgPLsTipoCodigo NVARCHAR (3), fcAgPLsCodigo NVARCHAR (15),fiAgPLsMas INT, fcAgPLsTipoCantidad NVARCHAR (3), fdAgPLsCantidad FLOAT, fdAgPLsCanObliga FLOAT);");
					 EjecutarSQL(db,  "CREATE TABLE  IF NOT EXISTS AGPROMOS (fiAgPInd INT, fcAgPAgrupacion NVARCHAR (8), fcAgPNombre NVARCHAR (40), fcAgPFechas NVARCHAR (1),  fcAgPDeFecha NVARCHAR (10), fcAgPHaFecha NVARCHAR (10), fdAgPExterna FLOAT);");
					 EjecutarSQL(db,  "CREATE TABLE  IF NOT EXISTS TmpAP (fiTmpAP_ind int, fcTmpAPTiL nvarchar(1), fiTmpAPLin int, fiTmpAPSul int, fcTmpAPCod nvarchar(15),  fiTmpAPPress int, fcTmpAPTiC nvarchar(10), fdTmpAPCan float, fiTmpAPSub int);");
					 EjecutarSQL(db,  "CREATE TABLE  IF NOT EXISTS TmpART (fiTmpA_Ind int, fcTmpATip nvarchar(1), fiTmpALin int, fcTmpAArt nvarchar(15), fiTmpAPres int, fiTmpASul int );");
					 EjecutarSQL(db,  "CREATE TABLE  IF NOT EXISTS AGPROMOSEXC (fiAgExcInd int, fcAgExcAgrupacion nvarchar(8), fcAgExcTipoLinea nvarchar(3), fiAgExcLinea int, fcAgExcCodigo nvarchar(15), fiAgExcMas int);");
					 EjecutarSQL(db,  "CREATE TABLE  IF NOT EXISTS MENSAJESA (fiMenA_Cod int, fcMenACodigo nvarchar(15), fiMenAPre int, fcMensajeA nvarchar(512), fcMenVerA nvarchar(1));");
					 EjecutarSQL(db,  "CREATE TABLE  IF NOT EXISTS PROMODIRREFES (fiPDRf_Ind int, fcPDRfReferencia nvarchar(8), fcPDRfDescripcion nvarchar(40), fdPDRfExterna float, ffPDRfDeFecha nvarchar(8), ffPDRfHaFecha nvarchar(8));");             
					 EjecutarSQL(db, "ALTER TABLE PedidosCab ADD fdFacAppsMovil FLOAT;");
					 EjecutarSQL(db, "ALTER TABLE PedidosCab ADD fdFacTarjeta FLOAT;");
					 EjecutarSQL(db, "ALTER TABLE PedidosCab ADD fdFacTalon FLOAT;");
					 EjecutarSQL(db, "ALTER TABLE PedidosCab ADD fdFacPagare FLOAT;");
					 EjecutarSQL(db, "ALTER TABLE PedidosCab ADD fdFacTransferencia FLOAT;");
					 EjecutarSQL(db, "ALTER TABLE PedidosCab ADD fdFacPicos FLOAT;");
					 EjecutarSQL(db, "ALTER TABLE PedidosCab ADD fdFacOtros FLOAT;");
					 EjecutarSQL(db, "ALTER TABLE PedidosCab ADD fcFacPagareNum nvarchar (15);");
					 EjecutarSQL(db, "ALTER TABLE PedidosCab ADD fcFacPagaeVto nvarchar (10);");
					 EjecutarSQL(db, "ALTER TABLE PedidosLin ADD fcClasesART Nvarchar (120);");
					 EjecutarSQL(db, "ALTER TABLE PedidosLin ADD fcClaveAP Nvarchar (25);");
					 EjecutarSQL(db, "ALTER TABLE Cobros ADD fdCobAppsMovil FLOAT;");
					 EjecutarSQL(db, "ALTER TABLE Cobros ADD fdCobTarjeta FLOAT;");
					 EjecutarSQL(db, "ALTER TABLE Cobros ADD fdCobTalon FLOAT;");
					 EjecutarSQL(db, "ALTER TABLE Cobros ADD fdCobPagare FLOAT;");
					 EjecutarSQL(db, "ALTER TABLE Cobros ADD fdCobTransferencia FLOAT;");
					 EjecutarSQL(db, "ALTER TABLE Cobros ADD fdCobPicos FLOAT;");
					 EjecutarSQL(db, "ALTER TABLE Cobros ADD fdCobOtros FLOAT;");
					 EjecutarSQL(db, "ALTER TABLE Cobros ADD fcCobPagareNum Nvarchar (15);");            
					 EjecutarSQL(db, "ALTER TABLE Cobros ADD fcCobPagareVto Nvarchar (10);");
					 EjecutarSQL(db, "ALTER TABLE Cobros ADD fiCobMultiple INT;");
					 EjecutarSQL(db, "ALTER TABLE TmpCob ADD fdTmpAppsMovil FLOAT;");
					 EjecutarSQL(db, "ALTER TABLE TmpCob ADD fdTmpTarjeta FLOAT;");
					 EjecutarSQL(db, "ALTER TABLE TmpCob ADD fdTmpTalon FLOAT;");
					 EjecutarSQL(db, "ALTER TABLE TmpCob ADD fdTmpPagare FLOAT;");
					 EjecutarSQL(db, "ALTER TABLE TmpCob ADD fdTmpTransferencia FLOAT;");
					 EjecutarSQL(db, "ALTER TABLE TmpCob ADD fdTmpPicos FLOAT;");
					 EjecutarSQL(db, "ALTER TABLE TmpCob ADD fdTmpOtros FLOAT;");
					 EjecutarSQL(db, "ALTER TABLE TmpCob ADD fcTmpPagareNum Nvarchar (15);");            
					 EjecutarSQL(db, "ALTER TABLE TmpCob ADD fcTmpPagareVto Nvarchar (10);");
					 EjecutarSQL(db, "ALTER TABLE TmpCob ADD fiTmpMultiple INT;");
					 EjecutarSQL(db, "ALTER TABLE TmpCob ADD fiTmpCheck INT;");
					 EjecutarSQL(db, "ALTER TABLE PedidosLin ADD fdPrEExterna float;");
					 EjecutarSQL(db, "ALTER TABLE PedidosLin ADD fcPrERefeEsta Nvarchar(8);");
					 EjecutarSQL(db, "ALTER TABLE PEDIMPLIN ADD fdPrEExterna float;");
					 EjecutarSQL(db, "ALTER TABLE PEDIMPLIN ADD fcPrERefeEsta Nvarchar(8);");
					 EjecutarSQL(db, "ALTER TABLE OBJETIVOS ADD fcObjAgr Nvarchar(8);");
					 EjecutarSQL(db, "CREATE TABLE  IF NOT EXISTS AGPROMOSAPLI (fiAgApInd int, fcAgApAgrupacion nvarchar(8), fcAgAPCli nvarchar(10), fiAgAPDE int,fdAgAPAplicado float);");
					 EjecutarSQL(db, "CREATE TABLE  IF NOT EXISTS EEOportunidades (fiEEOpInd int," +
								"fcEEOpTipo nvarchar(2)," +
							    "fiEEOpID int," +
								"fcEEOpCliente nvarchar(10), fiEEOpDE int," + 
								"fcEEOpArticulo nvarchar(15),fiEEOpPress int," +
								"fiEEOpLotProm int,fcEEOpAgru nvarchar(8)," +                         
								"    fcEEOpDeFecha nvarchar(10),fcEEOpHaFecha nvarchar(10),flEEOpPermiteAnu nvarchar(1),fcEEOpMatado nvarchar(1),fcEEOpMess nvarchar(512));");

					 EjecutarSQL(db, "ALTER TABLE AGENTES ADD fcAgeVarWS Nvarchar(100);");
			}
			} 
			catch (Exception e) {
			}
		}
		
		/**
		 * Runs one statement and drops any exception, so an existing column or index, or a missing
		 * table, never stops the upgrades that follow it.
		 */
		private void EjecutarSQL(SQLiteDatabase db, String cSQL){
			try
			{
			  db.execSQL(cSQL);
			}
			catch (Exception e2) 
			{
				 
		    }
		    
		}
		
		
		
		/**
		 * Hides the keyboard in two ways: the window mode keeps it from opening, and
		 * hideSoftInputFromWindow closes one already shown for the focused view; with no focused
		 * view only the mode is set.
		 */
		public void OcultaTeclado(){
	    	//hacemos que no se muestre el teclado virtual
	    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	    	//En el caso de que lo anterior no oculte el teclado por que el usuario lo ha abierto forzadamente. Se cierra.
	    	InputMethodManager ipt = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
	        View v = this.getCurrentFocus();
	        if (v != null)
	            ipt.hideSoftInputFromWindow(v.getWindowToken(), 0);
	    }
	    
		/**
		 * Shows the common dialog. lYesNo picks Sí and No buttons instead of a single Aceptar;
		 * lParada makes the call wait; lSalida makes Aceptar go to the home screen and finish the
		 * activity. Waiting works by running Looper.loop() on the UI thread after show(), which
		 * keeps handling events; Sí or No stores plResul and posts a message whose callback
		 * throws, unwinding the nested loop into the catch below so the caller resumes with the
		 * answer.
		 */
		public void DialogoAviso(String cTitu,String cMensaje,String cMensaje2,boolean lYesNo,boolean lParada,final boolean lSalida){
			// Dismissing first keeps a single dialog on screen.
			if (customDialog != null)
				customDialog.dismiss();
			if (lYesNo){
    		// Handler(Callback) binds to the current thread's looper, the same one the nested loop
    		// runs, so the posted message is delivered inside that loop.
    		handler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// Sale del Looper.loop() que detiene la ejecucion
					throw new RuntimeException();
				}
			});}
			customDialog = new Dialog(this, R.style.Theme_Dialog_Translucent);
			customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Not cancellable, so the back key cannot close it; only its buttons end the dialog.
			customDialog.setCancelable(false);
	        customDialog.setContentView(R.layout.dialogo_comun);

	        TextView tvTitu = (TextView) customDialog.findViewById(R.id.tvTitulo);
	        tvTitu.setText(cTitu);
	        
	        TextView tvMensaje = (TextView) customDialog.findViewById(R.id.tvMsj1);
	        tvMensaje.setText(cMensaje);
	
	        TextView tvMensaje2 = (TextView) customDialog.findViewById(R.id.tvMsj2);
	        tvMensaje2.setText(cMensaje2);	
	        
	        LinearLayout lybtYN = (LinearLayout) customDialog.findViewById(R.id.lyBtYN);
	        LinearLayout lybtAcept = (LinearLayout) customDialog.findViewById(R.id.lyBtAcep);
	        tvMensaje.setText(cMensaje);
	        Button btNO = (Button) customDialog.findViewById(R.id.btNo);
	        Button btSI = (Button) customDialog.findViewById(R.id.btSi);
	        Button btAceptar = (Button) customDialog.findViewById(R.id.btAceptar);
	        btNO.setBackgroundResource(R.drawable.degradado_azulboton);
	        btSI.setBackgroundResource(R.drawable.degradado_azulboton);
	        btAceptar.setBackgroundResource(R.drawable.degradado_azulboton);
	        
	        LinearLayout linea = (LinearLayout) customDialog.findViewById(R.id.linearLayout2);
	        linea.setBackgroundResource(R.drawable.degradado_azul);
	        if (!lYesNo){
	        	lybtYN.setVisibility(View.GONE);
	        	lybtAcept.setVisibility(View.VISIBLE);
	        }
	        else{
	        	lybtYN.setVisibility(View.VISIBLE);
	        	lybtAcept.setVisibility(View.GONE);
	        }
	        
	        btNO.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	plResul = false;
	            	// plResul is set before the message is posted, so the value is in place when
	            	// the loop unwinds.
	            	handler.sendMessage(handler.obtainMessage());
	                customDialog.dismiss();
	            }
	        });
	        
	        btSI.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	plResul= true;
	            	handler.sendMessage(handler.obtainMessage());
	                customDialog.dismiss();
	                
	            }
	        });
	        
	        btAceptar.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	customDialog.dismiss();
	            	// With lSalida, Aceptar uses the same exit to the home screen as the exit
	            	// button.
	            	if (lSalida){
		            	Intent startMain = new Intent(Intent.ACTION_MAIN);
		    			startMain.addCategory(Intent.CATEGORY_HOME);
		    			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    			startActivity(startMain);
		    			finish();		
		    			
	            	}
	            }
	        });
	        
	        customDialog.show();    
	        
	        // Without lParada the method returns right after show(), and the caller continues
	        // before any button is pressed, so plResul is not an answer for those calls.
	        if (lParada){
	        	try
	        	{Looper.loop();  } //artificially halt execution until used
	        	catch(RuntimeException e2)
	        	{} 
	        }
		}
		
		  //PERMISOS
		  @Override
			public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {    
			    // Only the storage grants are checked: entries 4 and 5 follow the order of the
			    // permissions array, read and write external storage. When both are granted the
			    // screen is rebuilt with cargaINICIO; otherwise a toast says storage permission is
			    // missing.
			    if (requestCode == MULTIPLE_PERMISSIONS_REQUEST_CODE) {
			            if (grantResults[4] == PackageManager.PERMISSION_GRANTED 
			            	&& grantResults[5] == PackageManager.PERMISSION_GRANTED ) 
			            {
			                 // Permission Granted
			            	cargaINICIO();
			            } 
			            else {
			                // Permission Denied
			                Toast.makeText(this, " No tienes Permisor de Almacenamiento" , Toast.LENGTH_LONG).show();
			            }
			    }
		  }
		  
		  /**
		   * Shows text as a short toast next to a view, centred on it horizontally: above the view
		   * normally, below it when the view's top lies within the estimated toast height of 48 dp
		   * from the screen top. Returns false without showing anything when text is null or
		   * empty. Example at density 3: estimate 144 px; a 100 px tall view at y 100 centred at x
		   * 300 on a 1080 px screen goes below, with x offset 300 - 540 = -240 and y offset 100 -
		   * frame top + 100.
		   */
		  public static boolean showCheatSheet(View view, CharSequence text)
			{
				if (TextUtils.isEmpty(text)) 
				{
					return false;
				}
				 
				final int[] screenPos = new int[2];	// origin is device display
				final Rect displayFrame = new Rect(); // includes decorations (e.g. status bar)
			 
				view.getLocationOnScreen(screenPos);
				view.getWindowVisibleDisplayFrame(displayFrame);
			 
				final Context context = view.getContext();
				final int viewWidth = view.getWidth();
				final int viewHeight = view.getHeight();
				final int viewCenterX = screenPos[0] + viewWidth/2;
				final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
				final int estimatedToastHeight = (int)(48 * context.getResources().getDisplayMetrics().density);
			 
				Toast cheatSheet = Toast.makeText(context, text, Toast.LENGTH_SHORT);
				boolean showBelow = screenPos[1] < estimatedToastHeight;
				if (showBelow) 
				{
					// Show below
					// Offsets are after decorations (e.g. status bar) are factored in
					cheatSheet.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, viewCenterX - screenWidth/2, screenPos[1] - displayFrame.top + viewHeight);
				} 
				else 
				{
					// Show above
					// Offsets are after decorations (e.g. status bar) are factored in
					cheatSheet.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, viewCenterX - screenWidth/2, screenPos[1] - displayFrame.top - estimatedToastHeight);
				}
				cheatSheet.show();
				return true;
			}
			 
		  
		  
		  
	//GOOGLE DRIVE

		  private void signIn() {
			    // Configuramos el SignIn de Google
			    mGoogleSignInClient = buildGoogleSignInClient();

			    // Lanzamos un intent con el SignIn
			    startActivityForResult(mGoogleSignInClient.getSignInIntent(), REQUEST_CODE_SIGN_IN);

			  }
		  /**
		   * The options ask for the default sign-in plus the Drive file scope. signIn builds its
		   * client here and starts the intent with REQUEST_CODE_SIGN_IN, whose result reaches
		   * onActivityResult like any other and only refreshes the screen.
		   */
		  private GoogleSignInClient buildGoogleSignInClient() {
				// Encargado de hacer el SignIn en Google con el scopo de Drive

				GoogleSignInOptions signInOptions =
						new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
								.requestScopes(Drive.SCOPE_FILE)
								.build();

				return GoogleSignIn.getClient(this, signInOptions);
			}
		  
		  
		  /**
		   * Returns true only when the stored database date is strictly before today. Today is
		   * formatted and reparsed as yyyyMMdd to drop the time of day, so a date equal to today
		   * gives false and yesterday's gives true. An empty or malformed pcshFechaBD makes parse
		   * throw and the result stays false, so the sales button opens sales without the update
		   * prompt.
		   */
		  private boolean Comprobarfecha(){
			  SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", new java.util.Locale("es_ES"));
			  Date date = new Date();
			  boolean resu=false;
			 try {
		            Date DateA = sdf.parse(sdf.format(date));
		            Date DateB = sdf.parse(pcshFechaBD);
				    if (!DateA.before(DateB) && DateB.before(DateA))
				    	resu=true;
			  }
			    catch (Exception e) {
		        }
			 return resu;
		  }
		  

		//VALORACION PLAY

          public static void AbrirCalificacionesApp(Context contexto)
          {
              Intent intent = new Intent(Intent.ACTION_VIEW,
                      Uri.parse("market://details?id=" + APP_PNAME));
              boolean encontroGooglePlay = false;
              for (ResolveInfo info : contexto.getPackageManager().queryIntentActivities(intent, 0))
              {
                  if (info.activityInfo.applicationInfo.packageName.equals("com.android.vending"))
                  {
                      ActivityInfo activityinfo = info.activityInfo;
                      ComponentName tomarComponente = new ComponentName(activityinfo.applicationInfo.packageName, activityinfo.name);
                      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                      intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                      intent.setComponent(tomarComponente);
                      contexto.startActivity(intent);
                      encontroGooglePlay = true;
                  }
              }
              if (!encontroGooglePlay)
              {
                  intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + APP_PNAME));
                  contexto.startActivity(intent);
              }
          }


          /**
           * Resets the rating state in the apprater preferences: the prompt may show again, and
           * the launch count and first-launch time go back to zero, so app_launched records a new
           * first launch next time.
           */
          public void cambiarShared(){

    		SharedPreferences prefs = this.getSharedPreferences("apprater", 0);
			final SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("dontshowagain", false);
			editor.putLong("launch_count", 0L);
			editor.putLong("date_firstlaunch", 0L);
			editor.commit();

          }



		/**
		 * Restarts only the launch count; dontshowagain and the first-launch time are kept.
		 */
		public void AbrirValoracion(){

    		SharedPreferences prefs = this.getSharedPreferences("apprater", 0);
			final SharedPreferences.Editor editor = prefs.edit();

			editor.putLong("launch_count", 0L);
			editor.commit();

		}

		
		/**
		 * Called from onCreate on each start. Once dontshowagain is true nothing is recorded.
		 * Otherwise the launch count is incremented and, when the stored first-launch time is 0,
		 * the current time in milliseconds is saved; for example a count of 2 becomes 3 and an
		 * existing time stays. Both values go in one commit.
		 */
		public static void app_launched(Context mContext) {
    		
  			SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
			if  (prefs.getBoolean("dontshowagain", false)) { return ; }
			
			// Increment launch counter
			SharedPreferences.Editor editor = prefs.edit(); 
			long  launch_count = prefs.getLong("launch_count", 0) + 1;
			editor.putLong("launch_count", launch_count);

			// Get date of first launch
			Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
			if (date_firstLaunch==0){
				date_firstLaunch = System.currentTimeMillis();
				editor.putLong("date_firstlaunch", date_firstLaunch);
			}
			
			editor.commit();

          }	
		

    	/**
    	 * Static rating dialog over the apprater preferences editor passed in. The accept button
    	 * writes dontshowagain and opens the store; cancel only closes, so the prompt can be
    	 * offered again; no writes dontshowagain without opening anything. With a null editor the
    	 * choice is not saved. The previous instance held in customDialog2 is dismissed first.
    	 */
    	public static void DialogoValoracion(final Context mContext, final SharedPreferences.Editor editor) {
    		
    		if (customDialog2 != null)
    			customDialog2.dismiss();
    		
    		customDialog2 = new Dialog(mContext, R.style.Theme_Dialog_Translucent);
    		customDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
    		customDialog2.setCancelable(false);
    		customDialog2.setContentView(R.layout.dialogo_valora);

    		Button btAceptar = (Button) customDialog2.findViewById(R.id.btAceptar);
    		Button btCancelar = (Button) customDialog2.findViewById(R.id.btCancel);
    		Button btNO = (Button) customDialog2.findViewById(R.id.btNO);

    		LinearLayout linea = (LinearLayout) customDialog2.findViewById(R.id.linearLayout2);

    		btAceptar.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				if (editor != null) {
    					editor.putBoolean("dontshowagain", true);
    					editor.commit();
    				}
					AbrirCalificacionesApp(mContext);

    				customDialog2.dismiss();
    			}
    		});

    		btCancelar.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				customDialog2.dismiss();
    			}
    		});

    		btNO.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				if (editor != null) {
    					editor.putBoolean("dontshowagain", true);
    					editor.commit();
    				}
    				customDialog2.dismiss();
    			}
    		});

    		customDialog2.show();   

    	}

    	/**
    	 * Opens a fixed web search link with ACTION_VIEW in whatever app handles it; this is
    	 * reached from the rating area of the start screen.
    	 */
    	private void llamarvalora(){
    		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/search?q=teradroid&rlz=1C1VDKB_esES927ES927&oq=teradroid&aqs=chrome..69i57j46i175i199i512j69i60l4j69i65j69i60.6231j0j4&sourceid=chrome&ie=UTF-8#lrd=0xd684a42a9ba11ed:0x63cd1ae35a56492d,1,,,&wptab=s:H4sIAAAAAAAAAONgVuLVT9c3NEw3SK8oLk-ueMRowS3w8sc9YSn9SWtOXmPU5OIKzsgvd80rySypFJLmYoOyBKX4uVB18uxi4vfJT07MCcjPDEoty0wtL17EqlWSWpSYUpSfmXJonUJhaWZeSWJeYpFCSqpCTqJCflFKap5CUWpx6uGNicUAbRpbbYsAAAA"));
    		startActivity(intent);
    	}

    	public void prueba() {}
	  
}
