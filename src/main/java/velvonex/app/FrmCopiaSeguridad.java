/*
 * Makes numbered backup copies of a database file, can email the newest one, and copies the
 * "parametros" preferences XML to or from a CopiasParam folder. onCreate reads the "auto" extra
 * and the stored preferences, wires four buttons and, in automatic mode, starts a backup at once.
 * Each button picks a folder into pcCarpetaDest and starts one of three AsyncTasks. All three
 * share the one ProgressDialog and the outer fields plOkCopiado and piERROR_CODE, which
 * onPreExecute resets and doInBackground sets. onPostExecute turns the error code into a message
 * or, on success, shows a notice, sends the email, closes the screen or starts FrmComm.
 */
package velvonex.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import velvonex.beans.MdShared;

public class FrmCopiaSeguridad extends Activity {
	private Button btSalir;
	private Dialog customDialog = null;
	/**
	 * Destination folder set by whichever button or automatic start ran last; each handler
	 * overwrites it before starting a task.
	 */
	private String pcCarpetaDest;
	/**
	 * Attachment path built by CargaPath just before SendEmail uses it.
	 */
	private String pcRutaEmail = "";
	/**
	 * plSdBD and plCopDG come from leeParametros; plAutomatica comes from the "auto" extra of the
	 * launching intent.
	 */
	private boolean plCopDG, plSdBD, plAutomatica;
	public Context mContext;
	ProgressDialog dialog;
	public EditText etCarpeta;
	private Button btnCrearCopia;
	private Button btnshared;
	private Button btnshared2;
	private Button btnCorreo;
	private String pcLicencia, pcEmpresa, pcEmisor, pcDelegacion;
	/**
	 * Suffix of the slot the backup task last handled, for example ".bak3"; CargaPath appends it
	 * so the emailed file name carries the same number.
	 */
	private String pcBak = ".bak";
	private boolean plSiCorreo = false;
	/**
	 * 0 means no error, 1 source not opened, 2 destination not opened, 3 read or write failed, 4
	 * and 5 close failed; a later failure overwrites an earlier code.
	 */
	private Integer piERROR_CODE = 0;
	RadioButton rbInterna;
	RadioButton rbExterna;
	/**
	 * Reset to false in each task's onPreExecute and set true only when doInBackground finds the
	 * destination file after copying.
	 */
	private Boolean plOkCopiado = false;
	private Boolean plCopiaParam = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_backup);
		
		//mira si esta en automatico
		Intent intentPadre = getIntent();
		Bundle extrasPadre = intentPadre.getExtras();
		// The launching intent must carry an extras bundle; a missing "auto" key reads as false.
		plAutomatica = extrasPadre.getBoolean("auto");

		// Application context passed to the MdShared path helpers and read by the tasks on their
		// worker thread.
		mContext = this.getApplicationContext();
		
		//boton de salida
		btSalir = (Button) findViewById(R.id.btnSalir);
		btSalir.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Salida();
			}
		});
		
		// Single progress dialog reused by all three tasks, each of which reconfigures it in
		// onPreExecute.
		dialog = new ProgressDialog(this);
		rbInterna = (RadioButton)findViewById(R.id.rbInterna);
		rbExterna = (RadioButton)findViewById(R.id.rbExterna);

		btnCrearCopia = (Button) findViewById(R.id.btnIniciar);
		btnCorreo = (Button) findViewById(R.id.btnCorreo);
		btnshared = (Button) findViewById(R.id.btnShared);
		btnshared2 = (Button) findViewById(R.id.btnShared2);

		// Internal storage is the default choice until the user picks the external option.
		rbInterna.setChecked(true);
		
		//lee parámetros
		leeParametros();
		
		// Preferences are loaded above, before any listener can fire, because every task builds
		// its paths from pcLicencia, pcEmisor, pcEmpresa, pcDelegacion and plSdBD.
		btnCrearCopia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// se mira si queremos copia interna o externa
				if (rbInterna.isChecked()) {

					// Internal backups go into a "Copias" subfolder of the database path, created
					// with any missing parents.
					pcCarpetaDest = MdShared.RutaBD(plSdBD, mContext)
										  + "Copias" + "/";

					File _fOutFile = new File(pcCarpetaDest);
						if (!_fOutFile.exists())
						_fOutFile.mkdirs();

				} else {
					// Extrae la carpeta destino para el backup
					String pcFolerDestinoImagenes = MdShared.FormaPathIMG(
							true,getApplicationContext());
					// External backups use the image folder from FormaPathIMG; mkdir creates only
					// the last directory, so its parent must already exist.
					pcCarpetaDest = pcFolerDestinoImagenes;
					File _fOutFile = new File(pcCarpetaDest);

					if(!_fOutFile.exists()) 
						_fOutFile.mkdir();
					
					_fOutFile.exists();
				}

				if (pcCarpetaDest != null) {
					btnCrearCopia.setEnabled(false);
					// execute only queues the task; the copy runs on a worker thread and the
					// result arrives in onPostExecute.
					new CrearCopiaSeguridad(pcCarpetaDest).execute();
					btnCrearCopia.setEnabled(true);

				} 
			}
		});

		// envia backup por correo
		btnCorreo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				//borra las copias del correo
				BorrarCopias();
				
				// Files already in the shared email folder were cleared just above, so it holds
				// only the copy about to be made.
				pcCarpetaDest = MdShared.RutaBD(plSdBD, mContext)
						+ "CopiasCorreo" + "/";

				File _fOutFile = new File(pcCarpetaDest);
				if (!_fOutFile.exists())
					_fOutFile.mkdirs();

				if (pcCarpetaDest != null) {
					btnCorreo.setEnabled(false);
					// Tells the backup task's onPostExecute to call SendEmail once after a
					// successful copy; it resets the flag there.
					plSiCorreo = true;
					new CrearCopiaSeguridad(pcCarpetaDest).execute();
					btnCorreo.setEnabled(true);

				}
				
			}
		});

		btnshared.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
										
				pcCarpetaDest = MdShared.RutaBD(plSdBD, mContext)
						+ "Copias" + "/";


				File _fOutFile = new File(pcCarpetaDest);
				if (!_fOutFile.exists())
					_fOutFile.mkdirs();


				if (pcCarpetaDest != null) {
					btnshared.setEnabled(false);
					// CrearCopiaShared ignores pcCarpetaDest and writes to its own CopiasParam
					// folder.
					new CrearCopiaShared().execute();
					btnshared.setEnabled(true);
				}

			}
		});

		btnshared2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				pcCarpetaDest = "/data/data/velvonex.app/shared_prefs/parametros";


				File _fOutFile = new File(pcCarpetaDest);
				if (!_fOutFile.exists())
					_fOutFile.mkdirs();

				if (pcCarpetaDest != null) {
					btnshared2.setEnabled(false);
					// Restores the saved preferences copy over the live parametros.xml; on success
					// the activity closes with result code 25.
					new CrearCopiaShared2(pcCarpetaDest).execute();
					btnshared2.setEnabled(true);
				}
			}
		});

		//esta en automatico
		if (plAutomatica) {
			// Automatic mode uses the "Copias" folder when external storage is mounted and
			// writable, otherwise the image folder chosen by FrmStart.lshSdIMG.
			if (isExternalStorageAvailable()) {
				pcCarpetaDest = MdShared.RutaBD(plSdBD, mContext)
						+ "Copias" + "/";
				File _fOutFile = new File(pcCarpetaDest);
				if (!_fOutFile.exists())
					_fOutFile.mkdirs();
			} else {
				// Extrae la carpeta destino para el backup
				String pcFolerDestinoImagenes = MdShared.FormaPathIMG(
						FrmStart.lshSdIMG, getApplicationContext());
				pcCarpetaDest = pcFolerDestinoImagenes;
				File _fOutFile = new File(pcCarpetaDest);

				if(!_fOutFile.exists()) 
					_fOutFile.mkdir();

				_fOutFile.exists();
			}

			if (pcCarpetaDest != null) {
				btnCrearCopia.setEnabled(false);
				new CrearCopiaSeguridad(pcCarpetaDest).execute();
				btnCrearCopia.setEnabled(true);

			} 
		}

	}

	
	// fin onCreate
	
	// "Devuelve si el almacenamiento externo esta disponible para su escritura"
	private boolean isExternalStorageAvailable() {
	    // Only MEDIA_MOUNTED yields true; a read-only mount and every other state yield false.
	    String state = Environment.getExternalStorageState();

	    boolean externalStorageAvailable, externalStorageWritable;
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        externalStorageAvailable = externalStorageWritable = true;
	    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	        externalStorageAvailable = true;
	        externalStorageWritable = false;
	    } else {
	    	externalStorageAvailable = externalStorageWritable = false;
	    }

	    return (externalStorageAvailable && externalStorageWritable);
	}
	
	//tarea asyncrona de la copia de seguridad
	private class CrearCopiaSeguridad extends AsyncTask<String, Integer, Integer> {

		private String cCarpetaDest = "";
		String cOrigen = "";
		String cDestino = "";
		/**
		 * i counts backup slots for the numbered suffix; j counts bytes copied so far for the
		 * progress bar.
		 */
		int i = 0;
		int j = 0;
		int progress = 0;
		boolean salir=false;
		boolean todosocupados = false;
		
		public CrearCopiaSeguridad(String cDirDest) {
			cCarpetaDest = cDirDest;			
		}

		protected void onPreExecute() {
			//barra de progreso
			dialog.setMessage("Copiando....");
			dialog.setTitle("Progreso");
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setCancelable(false);
			dialog.setProgressDrawable(getResources().getDrawable(R.drawable.barraprogreso));
			dialog.setProgress(0);
			dialog.setMax(100);
			dialog.show();
			// Outer flags are reset on the UI thread before doInBackground runs, so results from
			// an earlier task are not reused.
			plOkCopiado = false;
			piERROR_CODE = 0;				
		}

		@Override
		protected Integer doInBackground(String... cTexto) {

			// Full path of the database file, built from the licence fields and plSdBD.
			cOrigen = MdShared.NombreBDTotal(pcLicencia, pcEmisor,
					pcEmpresa, pcDelegacion, plSdBD, mContext);
			
			File _fOutFileOrigen = new File(cOrigen);
			String cFicherTemp = _fOutFileOrigen.getName().toString();
			InputStream fInp;
			OutputStream fOut;
			// Source size in bytes, used as the divisor for the progress percentage.
			long plSize = _fOutFileOrigen.length();
			
			//mira si hay copia, viendo en todas las copias
			 do {
				i++;
										
				if (i >= 9) {
					salir = true;
					todosocupados = true;
				} 
				
				cDestino = cCarpetaDest + cFicherTemp + ".bak"
						+ String.valueOf(i);
				pcBak = ".bak" + String.valueOf(i);
				File _fDestino = new File(cDestino);
				if (!_fDestino.exists()) {
					salir = true;
				}
	
			} while (!(i >= 9) && !salir);

			// si esta llena o cargado el numero maximo para salir
			if (todosocupados) {

				// eliminamos el numero bak1
				cDestino = cCarpetaDest + cFicherTemp + ".bak1";
				// Rotation deletes .bak1, renames .bak2 to .bak1 and so on up to .bak9 to .bak8,
				// then writes the new copy to .bak9, so at most nine copies are kept and the
				// oldest is dropped.
				pcBak = ".bak1";
				File _fDestino = new File(cDestino);
				if (_fDestino.exists()) {
					_fDestino.delete();
				}
				// desplazamos las demas una posicion hacia abajo
				i = 2;
				// Covers i = 2 to 9; missing slots are skipped without renaming.
				while (i < 10) {
					cDestino = cCarpetaDest + cFicherTemp + ".bak"
							+ String.valueOf(i);
					pcBak = ".bak" + String.valueOf(i);
					_fDestino = new File(cDestino);
					if (_fDestino.exists()) {
						File _fDestino2 = new File(cCarpetaDest + cFicherTemp
								+ ".bak" + String.valueOf(i - 1));
						pcBak = ".bak" + String.valueOf(i - 1);
						_fDestino.renameTo(_fDestino2);
					}
					i++;
				}

				// se crea la copia en bak9
				cDestino = cCarpetaDest + cFicherTemp + ".bak9";
				pcBak = ".bak9";
			}

			// Establish input and output file streams:
			boolean plRevisado = true;

			try {
				// Each failed open records its own code and clears plRevisado, so the copy loop
				// below is skipped.
				fInp = new FileInputStream(cOrigen);
			} catch (FileNotFoundException e) {
				piERROR_CODE = 1;
				e.printStackTrace();
				plRevisado = false;
				fInp = null;
			}

			try {
				fOut = new FileOutputStream(cDestino);
			} catch (FileNotFoundException e) {
				piERROR_CODE = 2;
				e.printStackTrace();
				plRevisado = false;
				fOut = null;
				// When only the output fails to open, the already opened input is closed here,
				// because the finally block below runs only when both streams opened.
				if (fInp != null) {
					try {
						fInp.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
				}
			}

			if (plRevisado) {
				try {
					byte[] buffer = new byte[1024];
					int length;
					try {
						// read returns -1 at end of file, which ends the loop; a zero-length
						// source never enters it, so plSize is never used as a zero divisor.
						while ((length = fInp.read(buffer)) > 0) {
							j = j + length;
							// j is cast to float before multiplying. Example: plSize 4096 and j
							// 2048 give 50.
							progress = (int) (((float) j * 100) / plSize);
							publishProgress(progress);
							fOut.write(buffer, 0, length);
						}
					} catch (IOException e) {
						piERROR_CODE = 3;
						e.printStackTrace();
						plRevisado = false;
					}

				} finally {
					try {
						fInp.close();
					} catch (IOException e) {
						piERROR_CODE = 4;
						e.printStackTrace();
					}
					try {
						fOut.close();
					} catch (IOException e) {
						piERROR_CODE = 5;
						e.printStackTrace();
					}
					// Success needs the copy loop to end without a read or write error and the
					// destination file to exist after both closes.
					// piERROR_CODE is only shown when that check fails.
					File _fFile = new File(cDestino);
					if (plRevisado && _fFile.exists())
						plOkCopiado = true;

				}
			}

			// The return value is unused; the outcome reaches onPostExecute through plOkCopiado
			// and piERROR_CODE.
			return null;

		}
			
		protected void onProgressUpdate(Integer... progress) {
			int plDato = progress[0];
			// Runs on the UI thread with the percentage passed to publishProgress.
			dialog.setProgress(plDato);
			super.onProgressUpdate(progress);
		}

		protected void onPostExecute(Integer param) {
			dialog.dismiss();
			String cMensaje = "";

			// Code 0 matches no case and leaves the message empty.
			switch (piERROR_CODE) {
			case 1:
				cMensaje = "Fichero de ORIGEN no encontrado!";
				break;
			case 2:
				cMensaje = "No se puede grabar en " + cCarpetaDest;
				break;
			case 3:
				cMensaje = "Error de escritura!";
				break;
			case 4:
				cMensaje = "Error al cerrar InputStream!";
				break;
			case 5:
				cMensaje = "Error al cerrar OutputStream!";
				break;
			}

			if (plOkCopiado) {
				// Automatic runs either start FrmComm with the copiaGD flag or close the activity,
				// and show no notice.
				if (plAutomatica) {
					
					// si va para Gogle drive
					if (plCopDG) {
						Intent intent = new Intent(getApplicationContext(), FrmComm.class);

						// envia parametro
						Bundle bundle = new Bundle();
						bundle.putBoolean("copiaGD", true);
						intent.putExtras(bundle);
						// Request code 88 is matched in onActivityResult, which then finishes this
						// activity.
						startActivityForResult(intent, 88);

					} else {
						Salida();
					}
				} else {
					AvisoChulo("Copia de Seguridad",
							"Copia de Seguridad FINALIZADA", "");
					// si hay que mandar email
					if (plSiCorreo) {
						// Runs only after the success notice, so pcBak still holds the suffix of
						// the copy just written.
						SendEmail();
						plSiCorreo = false;
					}
				}

			} else {
				AvisoChulo("Error en la copia", cMensaje, "");
			}

		}
	}

	protected void Salida() {
		// RESULT_OK is reported whether the activity was started for a manual or an automatic
		// backup.
		setResult(Activity.RESULT_OK);
		finish();
	}
	
	//lee los parametros de las preferencias
	public void leeParametros(){
		// Mode 0 is MODE_PRIVATE; missing keys default to empty strings and false.
		SharedPreferences settingsLic = getSharedPreferences("parametros", 0);
		pcLicencia = settingsLic.getString("licencia", "");
		pcEmisor = settingsLic.getString("emisor", "");
		pcEmpresa = settingsLic.getString("empresa", "");
		pcDelegacion = settingsLic.getString("delegacion", "");		
		plSdBD = settingsLic.getBoolean("sdBD", false);
		plCopDG = settingsLic.getBoolean("GoogleDrive", false);			
	}
		
	// Muestrla un aviso bonito
	public void AvisoChulo(String cTitu, String cMensaje, String cMensaje2) {

		// Each call replaces customDialog; the dialog cannot be cancelled, so only the Aceptar
		// button closes it.
		customDialog = new Dialog(this, R.style.Theme_Dialog_Translucent);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDialog.setCancelable(false);
		customDialog.setContentView(R.layout.dialogo_comun_rojo);
		String titulo = cTitu;
		String mensaje = cMensaje;
		String mensaje2 = cMensaje2;
		TextView tv = (TextView) customDialog.findViewById(R.id.tvTitulo);
		tv.setText(titulo);
		TextView tvMens = (TextView) customDialog.findViewById(R.id.tvMsj1);

		tvMens.setText(mensaje);

		TextView tvMens2 = (TextView) customDialog.findViewById(R.id.tvMsj2);
		tvMens2.setText(mensaje2);
		LinearLayout lyBtYN = (LinearLayout) customDialog
				.findViewById(R.id.lyBtYN);
		LinearLayout lyBtAcep = (LinearLayout) customDialog
				.findViewById(R.id.lyBtAcep);
		tvMens.setText(mensaje);
		// Only the single accept button row is shown; the yes/no row is hidden.
		lyBtYN.setVisibility(View.GONE);
		lyBtAcep.setVisibility(View.VISIBLE);

		Button btAcep = (Button) customDialog.findViewById(R.id.btAceptar);
		btAcep.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});

		customDialog.show();
	}

	protected void SendEmail() {

		// CargaPath fills pcRutaEmail from the licence fields and pcBak, so it must run before the
		// attachment URI is built.
		CargaPath();

		String[] mailto = { "copias@correo.example" };
		Uri uri = Uri.parse("mailto:");

		Intent i = new Intent(Intent.ACTION_SEND, uri);
		i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// The message/rfc822 type narrows the chooser to email apps.
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL, mailto);
		i.putExtra(Intent.EXTRA_SUBJECT, "Base de Datos");
		i.putExtra(Intent.EXTRA_TEXT, "");

		// getUriForFile needs the authority to match a FileProvider declared in the manifest and
		// the file to lie under a path it exposes, otherwise it throws IllegalArgumentException.
		Uri uriFile = FileProvider.getUriForFile(this, "velvonex.app.provider", new File(pcRutaEmail));

		// adjuntamos la copia al mail
		i.putExtra(Intent.EXTRA_STREAM, uriFile);

		try {
			// When no app can handle the intent, the ActivityNotFoundException is turned into a
			// toast.
			startActivity(Intent.createChooser(i, "Seleccione gestor email ..."));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(
					this,
					"No hay ningun gestor email instalado.",
					Toast.LENGTH_LONG).show();
		}

	}
	
	/**
	 * Builds Downloads/MiBaseDeDatos, creating it if needed, then sets pcRutaEmail to its
	 * CopiasCorreo subfolder plus the FormaNombreBD name and pcBak, for example "<name>.bak3".
	 * Returns false only when an exception is thrown.
	 */
	private boolean CargaPath() {
		boolean result = false;
		File _fFile;
		try {
			_fFile = new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DOWNLOADS)
					+ "/MiBaseDeDatos/");

			// si no existe la ruta
			if (!_fFile.exists()) {
				System.out.println("creando directorio: "
						+ "MiBaseDeDatos");

				// ruta
				_fFile.mkdirs();
			}

			pcRutaEmail = _fFile.getAbsolutePath()
					+ "/CopiasCorreo/"
					+ MdShared.FormaNombreBD(pcLicencia, pcEmisor,
							pcEmpresa, pcDelegacion);
			pcRutaEmail += pcBak;

			result = true;

		} catch (Exception e) {
			result = false;
		}

		return result;

	}

	private void BorrarCopias() {

		// borramos todas las copias existentes
		if (FrmStart.lshSdBD) {
			File _fFile = new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DOWNLOADS)
					+ "/MiBaseDeDatos/CopiasCorreo/");
			if (_fFile.exists()) {
				String[] children = _fFile.list();
				for (int j = 0; j < children.length; j++) {
					new File(_fFile, children[j]).delete();
				}

			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// si es la comunicacion con google drive
		if (requestCode == 88) {
			finish();
		}
	}

	//copia los parametros xml
	public class CrearCopiaShared extends AsyncTask<String, Integer, Integer> {

		private String cCarpetaDest = "";
		String cOrigen = "";
		String cDestino = "";
		int i = 0;
		int j = 0;
		int progress = 0;
		boolean salir=false;
		boolean todosocupados = false;
		
		protected void onPreExecute() {
			//barra de progreso
			dialog.setMessage("Copiando....");
			dialog.setTitle("Progreso");
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setCancelable(false);
			dialog.setProgressDrawable(getResources().getDrawable(R.drawable.barraprogreso));
			dialog.setProgress(0);
			dialog.setMax(100);
			dialog.show();
			plOkCopiado = false;
			piERROR_CODE = 0;
		}

		@Override
		protected Integer doInBackground(String... cTexto) {

			//en cOrigen recogemos el path del fichero de parametros
			cOrigen = "/data/data/"+ getApplicationContext().getPackageName()+"/shared_prefs/"+"parametros"+".xml";
				
			File _fOutFileOrigen = new File(cOrigen);
			String cFicherTemp = _fOutFileOrigen.getName().toString();
			InputStream fInp;
			OutputStream fOut;
			long plSize = _fOutFileOrigen.length();
			
			boolean insdcard=true;
			//copiar los parametros en la carpeta CopiasParam
			String cCarpetaParam = MdShared.RutaBD(insdcard, mContext)+"CopiasParam"+"/";
			
			cDestino = cCarpetaParam + "parametros";
				
			File _fDestino = new File(cDestino);
			File file2   = new File(cCarpetaParam);

			// An old copy is deleted before writing; the folder is created only when no copy
			// existed.
			if (_fDestino.exists()) {
				_fDestino.delete();
			} else {
				if (!file2.exists()) 
					file2.mkdirs();
			}
			


			// Establish input and output file streams:
			boolean plRevisado = true;

			try {
				fInp = new FileInputStream(cOrigen);
			} catch (FileNotFoundException e) {
				piERROR_CODE = 1;
				e.printStackTrace();
				plRevisado = false;
				fInp = null;
			}

			try {
				fOut = new FileOutputStream(cDestino);
			} catch (FileNotFoundException e) {
				piERROR_CODE = 2;
				e.printStackTrace();
				plRevisado = false;
				fOut = null;
			}

			if (plRevisado) {
				try {
					byte[] buffer = new byte[1024];
					int length;
					try {
						while ((length = fInp.read(buffer)) > 0) {
							j = j + length;
							// Here j * 100 is computed as an int before the cast. Example: plSize
							// 2000 and j 1000 give 50.
							progress = (int) (((float) (j * 100)) / plSize);
							publishProgress(progress);
							fOut.write(buffer, 0, length);
						}
					} catch (IOException e) {
						piERROR_CODE = 3;
						e.printStackTrace();
					}

				} finally {
					try {
						fInp.close();
					} catch (IOException e) {
						piERROR_CODE = 4;
						e.printStackTrace();
					}
					try {
						fOut.close();
					} catch (IOException e) {
						piERROR_CODE = 5;
						e.printStackTrace();
					}
					// Success only requires the destination to exist after closing, so code 3 does
					// not stop a success notice here.
					File _fFile = new File(cDestino);
					if (_fFile.exists())
						plOkCopiado = true;

				}
			}

			return null;

		}	
		
		protected void onProgressUpdate(Integer... progress) {
			int plDato = progress[0];
			dialog.setProgress(plDato);
			super.onProgressUpdate(progress);
		}

		protected void onPostExecute(Integer param) {
			dialog.dismiss();
			String cMensaje = "";

			switch (piERROR_CODE) {
			case 1:
				cMensaje = "Fichero de ORIGEN no encontrado!";
				break;
			case 2:
				cMensaje = "No se puede grabar en " + cCarpetaDest;
				break;
			case 3:
				cMensaje = "Error de escritura!";
				break;
			case 4:
				cMensaje = "Error al cerrar InputStream!";
				break;
			case 5:
				cMensaje = "Error al cerrar OutputStream!";
				break;
			}

			if (plOkCopiado) {
				if (plAutomatica) {
					// In automatic mode the activity closes with RESULT_OK instead of showing a
					// notice.
					Salida();
				} else {
					AvisoChulo("Copia de parametros",
							"Copia de Parametros Finalizada", "");
					// si hay que mandar email
					if (plSiCorreo) {
						SendEmail();
						plSiCorreo = false;
					}
				}

			} else {
				AvisoChulo("Error en la copia", cMensaje, "");
			}

		}
	}

	private class CrearCopiaShared2 extends AsyncTask<String, Integer, Integer> {

		private String cCarpetaDest = "";
		String cOrigen = "";
		String cDestino = "";
		int i = 0;
		int j = 0;
		int progress = 0;
		boolean salir=false;
		boolean todosocupados = false;

		public CrearCopiaShared2(String cDirDest) {
			cCarpetaDest = cDirDest;
		}

		protected void onPreExecute() {
			//barra de progreso
			dialog.setMessage("Copiando....");
			dialog.setTitle("Progreso");
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setCancelable(false);
			dialog.setProgressDrawable(getResources().getDrawable(R.drawable.barraprogreso));
			dialog.setProgress(0);
			dialog.setMax(100);
			dialog.show();
			plOkCopiado = false;
			piERROR_CODE = 0;
		}

		@Override
		protected Integer doInBackground(String... cTexto) {

			//restaura los parametros desde la copia en CopiasParam
			Context mContext = getApplicationContext();

			// Reads the copy that CrearCopiaShared writes to CopiasParam.
			cOrigen = MdShared.RutaBD(true, FrmCopiaSeguridad.this.mContext)+"CopiasParam/"+"parametros";

			File _fOutFileOrigen = new File(cOrigen);
			String cFicherTemp = _fOutFileOrigen.getName().toString();
			InputStream fInp;
			OutputStream fOut;
			long plSize = _fOutFileOrigen.length();

			cDestino = "/data/data/"+ mContext.getPackageName() +"/shared_prefs/"+"parametros"+".xml";
			File _fDestino = new File(cDestino);

			// The live preferences file is removed before the saved copy is written in its place.
			if (_fDestino.exists()) {
				_fDestino.delete();
			}


			// Establish input and output file streams:
			boolean plRevisado = true;

			try {
				fInp = new FileInputStream(cOrigen);
			} catch (FileNotFoundException e) {
				piERROR_CODE = 1;
				e.printStackTrace();
				plRevisado = false;
				fInp = null;
			}

			try {
				fOut = new FileOutputStream(cDestino);
			} catch (FileNotFoundException e) {
				piERROR_CODE = 2;
				e.printStackTrace();
				plRevisado = false;
				fOut = null;
			}

			if (plRevisado) {
				try {
					byte[] buffer = new byte[1024];
					int length;
					try {
						while ((length = fInp.read(buffer)) > 0) {
							j = j + length;
							progress = (int) (((float) (j * 100)) / plSize);
							publishProgress(progress);
							fOut.write(buffer, 0, length);
						}
					} catch (IOException e) {
						piERROR_CODE = 3;
						e.printStackTrace();
					}

				} finally {
					try {
						fInp.close();
					} catch (IOException e) {
						piERROR_CODE = 4;
						e.printStackTrace();
					}
					try {
						fOut.close();
					} catch (IOException e) {
						piERROR_CODE = 5;
						e.printStackTrace();
					}
					File _fFile = new File(cDestino);
					if (_fFile.exists())
						plOkCopiado = true;

				}
			}

			return null;

		}

		protected void onProgressUpdate(Integer... progress) {
			int plDato = progress[0];
			dialog.setProgress(plDato);
			super.onProgressUpdate(progress);
		}

		protected void onPostExecute(Integer param) {
			dialog.dismiss();
			String cMensaje = "";

			switch (piERROR_CODE) {
			case 1:
				cMensaje = "Fichero de ORIGEN no encontrado!";
				break;
			case 2:
				cMensaje = "No se puede grabar en " + cCarpetaDest;
				break;
			case 3:
				cMensaje = "Error de escritura!";
				break;
			case 4:
				cMensaje = "Error al cerrar InputStream!";
				break;
			case 5:
				cMensaje = "Error al cerrar OutputStream!";
				break;
			}

			if (plOkCopiado) {

				// Result code 25 tells the calling activity that the preferences were restored.
				setResult(25);
				finish();

			} else {
				AvisoChulo("Error en la copia", cMensaje, "");
			}

		}
	}


}
