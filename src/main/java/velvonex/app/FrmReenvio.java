/*
 * Lets the user resend an earlier transmission by copying a saved backup from the Copias folder
 * back into the working folder under the pending-send name. onCreate opens the database, reads the
 * general settings, builds a date-based key and calls Inicio, which reads the sender settings from
 * SharedPreferences. If a pending TLXREC file already exists it reports this and closes; otherwise
 * it fills the spinner with the backups that match this company and delegation. The OK button
 * stays hidden until the typed key matches, and it then copies the selected backup. Each outcome
 * is shown through DialogoAviso, which blocks until the user accepts and then finishes the
 * activity.
 */
package velvonex.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import velvonex.adapters.ComboAdapter;
import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorGeneral;
import velvonex.beans.Combo;
import velvonex.beans.General;
import velvonex.beans.MdShared;

public class FrmReenvio extends Activity
{
	Button btnOK, btnCancelar;
	TextView txtListado;
	boolean plResul;
	private Dialog customDialog = null;
	private Handler handler = null;
	boolean plYaDialog = false;
	boolean plINI   = true;
	EditText etClave;
	Spinner spEmp;

	private Combo oCombo;
	/**
	 * Name of the pending-send file in the working folder, rebuilt in Inicio from the stored
	 * licence, sender, company and delegation.
	 */
	private String pcFichEnvioPDA;    // TLXREC + ...
	private String pcPASS, pcShEmisor, pcShEmpresa, pcShDelegacion, pcShLicencia;
	/**
	 * Chooses the folder pair used everywhere: the public Downloads/MiBaseDeDatos folder when
	 * true, the app's databases folder when false.
	 */
	private boolean plSD;
	LinearLayout lyPass, lyTxt;
	Button btnverReenvio;

	
	///// para BD
	private GestorBD myBDAdapter;
	private SQLiteDatabase db;
	private GestorGeneral gestorGEN;
	/**
	 * Stays null when the database could not be opened or read, and the key check then falls back
	 * to pcPASS.
	 */
	private General oGeneral;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy()
	{
		// db is null when AbrirBD failed, so the guard avoids closing a database that was never
		// opened.
		if (db != null) db.close();
		super.onDestroy();
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_reenvio);
		
		lyPass   = (LinearLayout)findViewById(R.id.lypass);
		lyTxt    = (LinearLayout)findViewById(R.id.lytxt);
		txtListado   = (TextView)findViewById(R.id.txtlistado);		
		btnCancelar = (Button)findViewById(R.id.btncancel);
		btnOK    = (Button)findViewById(R.id.btnok);
		btnverReenvio = (Button)findViewById(R.id.btverreenvio);
		spEmp     = (Spinner)findViewById(R.id.spinner1);

		//Inicialmente se quita el boton de Aceptar y el panel txtListado
		btnOK.setVisibility(View.GONE);
		lyTxt.setVisibility(View.GONE);
		
		etClave = (EditText) findViewById(R.id.etClave);
		etClave.addTextChangedListener(new TextWatcher() 
		{
			public void afterTextChanged(Editable s) 
			{
			}

			public void beforeTextChanged(CharSequence s, int start,int count, int after) 
			{
			}

			// The expected key is the first five characters of oGeneral's cVar2, or the date key
			// in pcPASS when there is no General row or cVar2 is blank. Because this runs on every
			// keystroke, OK disappears again as soon as the text stops matching. After a match the
			// key panel is hidden for good.
			public void onTextChanged(CharSequence s, int start, int before,int count) 
			{
				String contrProv = etClave.getText().toString();
                String correcta;
      
                //comprobar el valor correcto
  	            if (oGeneral == null)
	              correcta = pcPASS;
	            else
	            {
	                correcta=oGeneral.getcVar2();
	                if (correcta.length()>5) correcta = correcta.substring(0,5);
	                if (correcta.trim().equals("")) correcta=pcPASS;
	            }
                
                if (contrProv.trim().equals(correcta))
            	{
        			btnOK.setVisibility(View.VISIBLE);
        			lyPass.setVisibility(View.GONE);
            	}
                else btnOK.setVisibility(View.GONE);
			}
		});
		
		btnOK.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v) 
			{
				COPIAFichero();
			}
		});

		btnverReenvio.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v) 
			{
				lanzarVerReenvio () ;
			}
		});
		btnCancelar.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v) 
			{
				// The same button closes the file-view panel when it is open and only leaves the
				// activity when no panel is open.
				if (lyTxt.getVisibility()==View.VISIBLE)
				{
				  //hay que salir del Panel de ver fichero enviado
				  txtListado.setText("");
				  lyTxt.setVisibility(View.GONE);
				}
				else Salida();
			}
		});

		// When the database does not open, CargaGenerales is skipped and oGeneral stays null, so
		// the date key is used.
		if (AbrirBD())           // abrimos la Base de Datos
			CargaGenerales();    // carga valores Generales
		
		// The key must be built before Inicio, because Inicio can block inside a dialog while the
		// key listener is already active.
		ClaveFecha();
		Inicio(); 		
	}
	
	public void lanzarVerReenvio ( ) 
	{
		String cFicAcopiar, cMiProv;
		//Vemos el nombre del fichero seleccionado 
		oCombo = (Combo) spEmp.getSelectedItem();
		// HH:MM(DD/MM/AAAA) -> AAAAMMDDHHMM
		String cMiFecha = oCombo.getNom();               
		// Turns the spinner label HH:MM(DD/MM/YYYY) back into YYYYMMDDHHMM: characters 12-15 give
		// the year, 9-10 the month, 6-7 the day, 0-1 the hour and 3-4 the minute. Prefixed with
		// company and delegation, this rebuilds the backup file name that CargaSpEMP parsed.
		String cfecTras = cMiFecha.substring(12,16)+cMiFecha.substring(9,11)+cMiFecha.substring(6,8)
			+ cMiFecha.substring(0,2)+cMiFecha.substring(3,5);
		cMiProv = pcShEmpresa+pcShDelegacion;
		String cFicEnvio=cMiProv+cfecTras+".TXT";	
		cFicAcopiar = cFicEnvio;

		Intent i;     // frmVerReenvio
		//llamamos para enviar nombre fichero
		i = new Intent(FrmReenvio.this,FrmVerReenvio.class);
		i.putExtra("nombreFichero", cFicAcopiar);
		
		// FrmVerReenvio receives only the bare file name, not a folder.
		startActivityForResult(i, 0);
	}

	private void Inicio()
	{
	  //obtenemos si existe SD
	  plSD  = FrmStart.lshSdBD;
	  // obtenemos los datos del envio
	  leeParametros();
	  // ver el fichero de envio
	  pcFichEnvioPDA = "TLXREC"+MdShared.FormaNomFICH(pcShLicencia, pcShEmisor, pcShEmpresa,pcShDelegacion);
	  // A return of 2 (an error while checking) is treated like "no file", so the spinner is still
	  // loaded.
	  if (ExisteFicheroPDA()==1)
	     DialogoAviso("Reenviar fichero", "Existe envio pendiente", "", false, true, true);
	  else
		  CargaSpEMP();  //Carga combotes
	}
	
	private void ClaveFecha()
	{
      SimpleDateFormat simp = new SimpleDateFormat("dd/MM/yyyy");
	  String fecha = simp.format(new Date());
	  // Takes characters from today's dd/MM/yyyy text in this order: second day digit, first day
	  // digit, first month digit, third year digit, second month digit. The result is a
	  // five-character key that changes every day.
	  pcPASS = fecha.substring(1,2)+fecha.substring(0,1)+fecha.substring(3,4)+fecha.substring(8,9)+fecha.substring(4,5);
   }
	
	/**
	 * Builds the selected backup's name the same way as lanzarVerReenvio and shows its text in the
	 * in-screen panel instead of opening another activity.
	 */
	private void TEXTOFichero()
	{
		File parent_dir;
		String cMiProv, cFicEnvio;
		
		try
		{
			//Vemos el nombre del fichero seleccionado 
			oCombo = (Combo) spEmp.getSelectedItem();
			// HH:MM(DD/MM/AAAA) -> AAAAMMDDHHMM
			String cMiFecha = oCombo.getNom();               
			String cfecTras = cMiFecha.substring(12,16)+cMiFecha.substring(9,11)+cMiFecha.substring(6,8)
					               +cMiFecha.substring(0,2)+cMiFecha.substring(3,5);
			
			
			cMiProv = pcShEmpresa+pcShDelegacion;
			cFicEnvio=cMiProv+cfecTras+".TXT";
			
			if (plSD)
			{
			  parent_dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/MiBaseDeDatos/Copias/");
			  File dbfilePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/MiBaseDeDatos/");
			  //mkdir() crear ese directorio; mkdirs() crear ese directorio y sus padres que no no existan
			  if (!parent_dir.exists())
				  parent_dir.mkdirs();
			  TEXTOII (parent_dir, dbfilePath, cFicEnvio);
			}
			else
			{
				parent_dir = new File(this.getFilesDir().getParentFile().getPath()+"/databases/Copias/");
				File dbfilePath = new File(this.getFilesDir().getParentFile().getPath()+"/databases/");
				if (!parent_dir.exists())
				     parent_dir.mkdir();
				TEXTOII (parent_dir, dbfilePath, cFicEnvio);
			}
		}
		catch(Exception ex)
		{
			Toast.makeText(this,ex.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

    public void TEXTOII (File dir, File dirwork, String cNomFich) throws IOException
	{   //Lectura virtual del fichero origen
		try {
			// The panel is shown before reading, so on a read error it stays visible but empty
			// behind the error dialog.
			lyTxt.setVisibility(View.VISIBLE);
			/* Crear un objeto File */
		    File fichero = new File(dir, cNomFich);
		    StringBuilder text = new StringBuilder();
		    // Reads line by line and adds back a newline after each one, so line breaks are kept
		    // while the original line-ending style is not.
		    BufferedReader br = new BufferedReader(new FileReader(fichero));
		    try {
		    String line;
		    
		    while ((line = br.readLine()) != null) 
		    {
		        text.append(line);
		        text.append('\n');
		    }
		    } finally { br.close(); }
		    txtListado.setText(text);
		}	catch(Exception ex) {
			setResult(RESULT_CANCELED);
			DialogoAviso("Lectura fichero", "(ERROR leyendo fichero)", "", false, true, true);
		}
	}

	/**
	 * Returns 1 when the pending-send file exists, 0 when it does not and 2 when an exception
	 * occurs. As a side effect it creates the working folder if it is missing.
	 */
	private int ExisteFicheroPDA()
	{
		int lnFichOK;
		File dbfilePath;

		try
		{
			if (plSD)
			{
			    dbfilePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/MiBaseDeDatos/");
			    if (!dbfilePath.exists()) 
			    {
			    	System.out.println("creando directorio: "+ "MiBaseDeDatos");
			    	dbfilePath.mkdirs();
			    }

			    File dbfile = new File(dbfilePath,pcFichEnvioPDA);  
			    if (dbfile.exists())
				   lnFichOK=1;
			    else lnFichOK=0;
			} 
		    else
		    {
			    dbfilePath = new File(this.getFilesDir().getParentFile().getPath()+"/databases/");
			    if (!dbfilePath.exists()) 
			    {
			    	System.out.println("creando directorio: "+ "databases");
			    	dbfilePath.mkdir();
			    }

			    File dbfile = new File(dbfilePath,pcFichEnvioPDA);
			    if (dbfile.exists())
				   lnFichOK=1;
			    else lnFichOK=0;
		    }
		} catch(Exception ex){	lnFichOK=2;	}
		
		return lnFichOK;
	}

	/**
	 * Copies the selected backup from Copias into the working folder under the TLXREC name, which
	 * puts the send back in the pending state that Inicio checks for.
	 */
	private void COPIAFichero()
	{
		File parent_dir;
		String cMiProv, cFicEnvio;
		
		try
		{
			//Vemos el nombre del fichero seleccionado 
			oCombo = (Combo) spEmp.getSelectedItem();
			// HH:MM(DD/MM/AAAA) -> AAAAMMDDHHMM
			String cMiFecha = oCombo.getNom();               
			String cfecTras = cMiFecha.substring(12,16)+cMiFecha.substring(9,11)+cMiFecha.substring(6,8)
					                     +cMiFecha.substring(0,2)+cMiFecha.substring(3,5);
			cMiProv = pcShEmpresa+pcShDelegacion;
			cFicEnvio=cMiProv+cfecTras+".TXT";
			
			if (plSD)
			{
			  parent_dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/MiBaseDeDatos/Copias/");
			  File dbfilePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/MiBaseDeDatos/");
			  //mkdir() crear ese directorio; mkdirs() crear ese directorio y sus padres que no no existan
			  if (!parent_dir.exists())
				  parent_dir.mkdirs();
			  COPIAEnviadoII (parent_dir, dbfilePath, cFicEnvio);
			}
			else
			{
				parent_dir = new File(this.getFilesDir().getParentFile().getPath()+"/databases/Copias/");
				File dbfilePath = new File(this.getFilesDir().getParentFile().getPath()+"/databases/");
				if (!parent_dir.exists())
				     parent_dir.mkdir();
				COPIAEnviadoII (parent_dir, dbfilePath, cFicEnvio);
			}
		}
		catch(Exception ex)
		{
			Toast.makeText(this,ex.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

  public void COPIAEnviadoII (File dir, File dirwork, String cNomFich) throws IOException
	{   //Copiar virtual del fichero origen al destino
		// The target name is built the same way as pcFichEnvioPDA in Inicio, so the copy becomes
		// the file that ExisteFicheroPDA looks for.
		String cNomFichOr = "TLXREC"+MdShared.FormaNomFICH(pcShLicencia, pcShEmisor, pcShEmpresa,pcShDelegacion);
		try {
			// dirwork is the working folder and dir is the Copias folder, so the backup is the
			// source and the TLXREC file is the destination.
			Copy(new File(dir, cNomFich),new File(dirwork, cNomFichOr));
			setResult(RESULT_OK);
			DialogoAviso("Reenviar fichero", "Fichero generado CORRECTAMENTE", "", false, true, true);			
		}
		catch(Exception ex)
		{
			setResult(RESULT_CANCELED);
			DialogoAviso("Reenviar fichero", "(ERROR generando fichero)", "", false, true, true);
		}
	}

	/**
	 * Copies in 1024-byte chunks until read signals end of file. A FileOutputStream on an existing
	 * destination truncates it first. The output stream is closed before the input stream, and
	 * both are closed on every path.
	 */
	public void Copy(File src, File dst) throws IOException 
   {
	  FileInputStream in = new FileInputStream(src);
	  try {
	  FileOutputStream out = new FileOutputStream(dst);
	  try {
	  byte[] buf = new byte[1024];
	  int len;
	  while ((len = in.read(buf)) > 0)
	  {
		  out.write(buf, 0, len);
	  }
	  } finally { out.close(); }
	  } finally { in.close(); }
	}
	
	
	/**
	 * Lists the Copias folder, keeps only the files whose first five characters are this company
	 * (3) and delegation (2), and labels each one as HH:MM(DD/MM/YYYY) with a running code of
	 * "01", "02" and so on.
	 */
	private void CargaSpEMP()
	{
	try
	{	
	  String cMiProv;
	  
	  boolean lnHayFicheros=true;
	  
	  //Cargar el Combote
	  File parent_dir;
	  
	  if (plSD)
	  {
	    parent_dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/MiBaseDeDatos/Copias/");
	    if (!parent_dir.exists())
	     	lnHayFicheros=false;
	  }
	  else
	  {
	    parent_dir = new File(this.getFilesDir().getParentFile().getPath()+"/databases/Copias/");
	    if (!parent_dir.exists())
		    lnHayFicheros=false;
	   }
	  
	  if ( lnHayFicheros==true)
	  {
		ArrayList<Combo> spEmpresas = new ArrayList<Combo>();
		// The names carry a YYYYMMDDHHMM stamp after the fixed prefix, so an ascending name sort
		// puts the matching backups in time order.
		List<String> FicherosOrdenados = Arrays.asList(parent_dir.list());
		Collections.sort(FicherosOrdenados);
		
		int liCon=0;
        int posi=0;
        String cMiFich, cMiDeleg, cMiCodi, cMiNom;
        for(Iterator<String> it = FicherosOrdenados.iterator(); it.hasNext(); ) 
        {
        	cMiFich = it.next();
        	// empresa (3) + delegacion (2) + AAAAMMDDHHMM
        	cMiProv  =cMiFich.substring(0,3);
        	cMiDeleg=cMiFich.substring(3,5);    
        	if (cMiProv.trim().equals(pcShEmpresa) && cMiDeleg.trim().equals(pcShDelegacion))
        	{
        	  cMiCodi= String.format(Locale.getDefault(),"%02d", ++liCon);
        	  cMiNom=cMiFich.substring(13,15)+":"+cMiFich.substring(15,17)+"("+cMiFich.substring(11,13)+"/"+
        	         cMiFich.substring(9,11)+"/"+cMiFich.substring(5,9)+")";
        	  spEmpresas.add(oCombo=new Combo(cMiCodi,cMiNom));
              // posi ends on the last match, which is the newest backup, and that backup becomes
              // the default selection.
              posi=liCon-1;
        	}
	     }
         
        if (liCon!=0) 
        {
          ComboAdapter adapter = new ComboAdapter(this, spEmpresas);
    	  spEmp.setAdapter(adapter); 
    	  spEmp.setSelection(posi);  
        }
		else
	  	  DialogoAviso("Reenviar fichero", "No hay ninguna copia a enviar", "", false, true, true);      
	   }
	   else DialogoAviso("Reenviar fichero", "No hay ninguna copia a enviar", "", false, true, true);
	} catch(Exception ex){ DialogoAviso("Reenviar fichero", "Error cargando Spinner", "", false, true, true);}
	}

	private void Salida()
	{
	    finish();
	}


	/** Trabajando con los datos de transmision **/
	public void leeParametros ()
	{
		SharedPreferences parametros = this.getSharedPreferences("parametros", Context.MODE_PRIVATE);
        
		// Missing keys become empty strings, and these values are later compared with file-name
		// prefixes and used to build file names.
		pcShEmisor      = parametros.getString("emisor","");
		pcShEmpresa     = parametros.getString("empresa","");
		pcShDelegacion  = parametros.getString("delegacion","");
		pcShLicencia    = parametros.getString("licencia","");
	}


	/**
	 * When lParada is true, the method runs a nested Looper.loop so that the caller waits until
	 * the dialog is answered. The handler's callback throws a RuntimeException, which ends that
	 * loop and is caught below. Every call in this class passes false, true, true: accept only,
	 * block, then finish the activity.
	 */
	public void DialogoAviso(String cTitu, String cMensaje, String cMensaje2, boolean lYesNo, final boolean lParada, final boolean lSalida)
	{
		plYaDialog=true;
		if (lYesNo || lParada)
		   handler = new Handler(new Handler.Callback( ) {public boolean handleMessage(Message msg) { throw new RuntimeException(); }});
		        
		customDialog = new Dialog(this, R.style.Theme_Dialog_Translucent);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A non-cancelable dialog makes sure a button is what ends the nested loop and not the
		// back key.
		customDialog.setCancelable(false);
		customDialog.setContentView(R.layout.dialogo_comun);
		((TextView) customDialog.findViewById(R.id.tvTitulo)).setText(cTitu);
		TextView msj1 = (TextView) customDialog.findViewById(R.id.tvMsj1);
		msj1.setText(cMensaje);
		((TextView) customDialog.findViewById(R.id.tvMsj2)).setText(cMensaje2);
				
		LinearLayout lyBtYN    = (LinearLayout)customDialog.findViewById(R.id.lyBtYN);
	    LinearLayout lyBtAcep  = (LinearLayout)customDialog.findViewById(R.id.lyBtAcep);
		
		msj1.setText(cMensaje);
		Button btnNO=(Button)customDialog.findViewById(R.id.btNo);
		Button btnSI=(Button)customDialog.findViewById(R.id.btSi);
		Button btnOK=(Button)customDialog.findViewById(R.id.btAceptar);
		//Asignar fondo a boton
		btnNO.setBackgroundResource(R.drawable.degradado_azulboton);
		btnSI.setBackgroundResource(R.drawable.degradado_azulboton);
		btnOK.setBackgroundResource(R.drawable.degradado_azulboton);
		LinearLayout linearLayout = (LinearLayout) customDialog.findViewById(R.id.linearLayout2);
		linearLayout.setBackgroundResource(R.drawable.degradado_azul);

		//ocultamos o mostramos en funcion de la pregunta
		if (lYesNo==false)
		{
	        lyBtYN.setVisibility(View.GONE);
	        lyBtAcep.setVisibility(View.VISIBLE);
		}
		else
		{
            lyBtYN.setVisibility(View.VISIBLE);
            lyBtAcep.setVisibility(View.GONE);
		}
		
		btnNO.setOnClickListener(new android.view.View.OnClickListener() 
		{
		    public void onClick(View view) 
		    {      	
		    	plResul=false;
                plYaDialog=false;
		    	// handler is only created when lYesNo or lParada is true, and these Yes/No buttons
		    	// depend on it.
		    	handler.sendMessage(handler.obtainMessage());				      	
		    	customDialog.dismiss();				      	        	
		    }
        });
			
		btnSI.setOnClickListener(new android.view.View.OnClickListener() 
		{					   
		    public void onClick(View view) 
		    {
		    	plResul=true;
			    plYaDialog=false;
				handler.sendMessage(handler.obtainMessage());
				customDialog.dismiss();
			}
		});
			  	         
		btnOK.setOnClickListener(new android.view.View.OnClickListener()
		{
		    public void onClick(View view)
		    {
		       plYaDialog=false;	
			   customDialog.dismiss();
			   // The message is sent after dismiss, so the dialog is closed before the nested loop
			   // ends and the caller resumes.
			   if (lParada)
				   handler.sendMessage(handler.obtainMessage());
			   if (lSalida)
				   finish();
		    }
		});
        
		customDialog.show();
		
		// bloquea hasta que el handler lance la excepcion de salida del bucle
		if (lParada==true)
		{
			// Runs queued UI events, including this dialog's clicks, until the handler callback
			// throws. Catching the exception returns control to the caller.
			try { Looper.loop(); } 
			catch(RuntimeException e2) {	}	
		}
    }
	
	
	 ///// Para el trabajo con la BD
	
	   public boolean AbrirBD(){
	        try{
	        	//Abrir Base de Datos
	        	myBDAdapter = new GestorBD(this);
				// getWritableDatabase may create or upgrade the database, and any failure is shown
				// as a toast with a false return.
				db = myBDAdapter.getWritableDatabase();
				
		        return true;

		        
	        } catch(Exception ex){
	        	Toast.makeText(this,ex.getMessage() , Toast.LENGTH_LONG).show();
	        }	
			return false;
	    } 
	   
	   private boolean CargaGenerales(){
	    	 try{
	    		 gestorGEN = new GestorGeneral(db); 
	    		 // The General row read here supplies the key that the text listener compares
	    		 // against.
	    		 oGeneral = gestorGEN.leeGeneral();
	    		 
	    		 return true;
	    	 } catch(Exception ex){
		        	Toast.makeText(this,ex.getMessage() , Toast.LENGTH_LONG).show();
		     }	
	    	 return false;
	     }

}
