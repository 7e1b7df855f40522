package velvonex.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import velvonex.WeService.WSEnviaFichero;
import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorEnvio;
import velvonex.beans.MdShared;

/**
 * Sync with the back office by FTP, with the host and port of the settings ("conexion"/"puerto",
 * or "externa"/"puertoext" when ipEXTER is set) and the FTP user. Recibir downloads the zipped
 * database (FormaNombreBD as .zip), unpacks it where NombreBDTotal points and records the data date
 * FECHABD (yyyyMMdd) that FrmStart's freshness check reads. Enviar writes the send file
 * TLXREC... from the documents and collections (GestorEnvio), keeps a dated copy in Copias/ as
 * FrmReenvio lists them, and uploads it; a send file already waiting (one FrmReenvio regenerated,
 * or one whose upload failed) is uploaded as it is; once the server has it, the automatic backup
 * starts (FrmCopiaSeguridad "auto"). Started with "copiaGD" it uploads the database backup through
 * the web service (WSEnviaFichero) and closes. It always returns RESULT_OK.
 */
public class FrmComm extends Activity {
	private Button btnRecibir, btnEnviar, btSalir;
	private CheckBox chkExterna;
	private TextView tvServidor;
	private Dialog customDialog = null;
	ProgressDialog dialog;
	private String pcLicencia, pcEmisor, pcEmpresa, pcDelegacion, pcUsuario, pcPassword;
	private String pcConexion, pcPuerto, pcExterna, pcPuertoExt, pcPuertoWS;
	private boolean plSdBD, plExterna;
	private Integer piERROR_CODE = 0;
	private String pcMenERR = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_comm);

		dialog = new ProgressDialog(this);
		leeParametros();

		tvServidor = (TextView) findViewById(R.id.tvServidor);
		chkExterna = (CheckBox) findViewById(R.id.chkExterna);
		chkExterna.setChecked(plExterna);
		PintaServidor();
		chkExterna.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				plExterna = isChecked;
				getSharedPreferences("parametros", Context.MODE_PRIVATE).edit()
						.putBoolean("ipEXTER", isChecked).commit();
				PintaServidor();
			}
		});

		btnRecibir = (Button) findViewById(R.id.btnRecibir);
		btnRecibir.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new RecibirDatos().execute();
			}
		});
		btnEnviar = (Button) findViewById(R.id.btnEnviar);
		btnEnviar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new EnviarDatos().execute();
			}
		});
		btSalir = (Button) findViewById(R.id.btnSalir);
		btSalir.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Salida();
			}
		});

		// Copia de seguridad automatica con la opcion GoogleDrive
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getBoolean("copiaGD")) {
			EnviaCopia();
		}
	}

	public void leeParametros() {
		SharedPreferences prefs = getSharedPreferences("parametros", Context.MODE_PRIVATE);
		pcLicencia = prefs.getString("licencia", "");
		pcEmisor = prefs.getString("emisor", "");
		pcEmpresa = prefs.getString("empresa", "");
		pcDelegacion = prefs.getString("delegacion", "");
		pcUsuario = prefs.getString("usuario", "");
		pcPassword = prefs.getString("contraseña", "");
		pcConexion = prefs.getString("conexion", "");
		pcPuerto = prefs.getString("puerto", "");
		pcExterna = prefs.getString("externa", "");
		pcPuertoExt = prefs.getString("puertoext", "");
		pcPuertoWS = prefs.getString("puertoWS", "");
		plSdBD = prefs.getBoolean("sdBD", false);
		plExterna = prefs.getBoolean("ipEXTER", false);
	}

	private void PintaServidor() {
		tvServidor.setText("(" + pcLicencia + ") Emisor " + pcEmisor + "  FTP " + Host() + ":" + Puerto());
	}

	private String Host() {
		return (plExterna ? pcExterna : pcConexion).trim();
	}

	private String Puerto() {
		return (plExterna ? pcPuertoExt : pcPuerto).trim();
	}

	/**
	 * Connected, logged in, binary type and local passive mode; null (with piERROR_CODE 1) when
	 * the server does not accept the user.
	 */
	private FTPClient ConectaFTP() throws IOException {
		FTPClient ftpClient = new FTPClient();
		ftpClient.connect(Host(), MdShared.StringToInteger(Puerto()));
		if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode()) || !ftpClient.login(pcUsuario, pcPassword)) {
			ftpClient.disconnect();
			piERROR_CODE = 1;
			return null;
		}
		ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
		ftpClient.enterLocalPassiveMode();
		return ftpClient;
	}

	private void Desconecta(FTPClient ftpClient) throws IOException {
		ftpClient.logout();
		ftpClient.disconnect();
	}

	/**
	 * Shared frame of the two transfers: the progress dialog, the error codes of the FTP session
	 * and the message at the end.
	 */
	private abstract class Transferencia extends AsyncTask<String, Integer, Integer> {
		private final String cTitulo;

		Transferencia(String cTitulo) {
			this.cTitulo = cTitulo;
		}

		/** The work itself, on the background thread; sets piERROR_CODE on failure. */
		abstract void Transfiere() throws IOException;

		protected void onPreExecute() {
			dialog.setMessage(cTitulo + "....");
			dialog.setTitle("Comunicacion");
			dialog.setCancelable(false);
			dialog.show();
			piERROR_CODE = 0;
			pcMenERR = "";
		}

		@Override
		protected Integer doInBackground(String... cTexto) {
			try {
				Transfiere();
			} catch (SocketException e) {
				pcMenERR = e.getMessage();
				piERROR_CODE = 4;
			} catch (UnknownHostException e) {
				pcMenERR = e.getMessage();
				piERROR_CODE = 5;
			} catch (IOException e) {
				pcMenERR = e.getMessage();
				piERROR_CODE = 6;
			} catch (Exception e) {
				pcMenERR = e.getMessage();
				piERROR_CODE = 7;
			}
			return piERROR_CODE;
		}

		protected void onPostExecute(Integer param) {
			dialog.dismiss();
			String cMensaje = "";
			switch (piERROR_CODE) {
			case 0:
				AvisoChulo(cTitulo, cTitulo + " FINALIZADO", "");
				return;
			case 1:
				cMensaje = "FTP no contesta!";
				break;
			case 2:
				cMensaje = "Fichero no existe en servidor!";
				break;
			case 3:
				cMensaje = "Error al descomprimir la Base de Datos";
				break;
			case 4:
				cMensaje = "Socket Exception!";
				break;
			case 5:
				cMensaje = "UnknownHostException!";
				break;
			case 6:
				cMensaje = "IO Exception!";
				break;
			case 7:
				cMensaje = "Trace Exception!";
				break;
			case 8:
				cMensaje = "No hay datos para enviar";
				break;
			case 9:
				cMensaje = "El servidor no acepta el fichero";
				break;
			case 10:
				cMensaje = "No existe Base de Datos";
				break;
			}
			AvisoChulo("Error en " + cTitulo, cMensaje, pcMenERR == null ? "" : pcMenERR);
		}
	}

	/**
	 * Downloads FormaNombreBD(...) with .zip into the database folder, unpacks it there over the
	 * database and records today as FECHABD.
	 */
	private class RecibirDatos extends Transferencia {
		RecibirDatos() {
			super("Recepcion");
		}

		@Override
		void Transfiere() throws IOException {
			String cRuta = MdShared.RutaBD(plSdBD, FrmComm.this);
			new File(cRuta).mkdirs();
			File fZip = new File(cRuta + MdShared.FormaNombreBD(pcLicencia, pcEmisor, pcEmpresa, pcDelegacion).replace(".db", ".zip"));
			FTPClient ftpClient = ConectaFTP();
			if (ftpClient == null) return;
			boolean lRecibido;
			try (OutputStream fOut = new FileOutputStream(fZip)) {
				lRecibido = ftpClient.retrieveFile(fZip.getName(), fOut);
			} catch (IOException e) {
				ftpClient.disconnect();
				throw e;
			}
			Desconecta(ftpClient);
			if (!lRecibido) {
				fZip.delete();
				piERROR_CODE = 2;
				return;
			}
			String cBD = MdShared.NombreBDTotal(pcLicencia, pcEmisor, pcEmpresa, pcDelegacion, plSdBD, FrmComm.this);
			// El diario de la base anterior no debe aplicarse a la nueva
			for (String cDiario : new String[] {"-journal", "-wal", "-shm"}) {
				new File(cBD + cDiario).delete();
			}
			boolean lOk = MdShared.unzip(fZip.getPath(), cRuta) && new File(cBD).exists();
			fZip.delete();
			if (!lOk) {
				piERROR_CODE = 3;
				return;
			}
			getSharedPreferences("parametros", Context.MODE_PRIVATE).edit()
					.putString("FECHABD", new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()))
					.commit();
		}
	}

	/**
	 * Writes TLXREC<lic><emi><emp><del>.txt in the database folder, unless one is already waiting,
	 * with its copy Copias/<emp><del><yyyyMMddHHmm>.TXT, then uploads it and removes it once the
	 * server has it.
	 */
	private class EnviarDatos extends Transferencia {
		EnviarDatos() {
			super("Envio");
		}

		@Override
		void Transfiere() throws IOException {
			String cRuta = MdShared.RutaBD(plSdBD, FrmComm.this);
			File fEnvio = new File(cRuta + "TLXREC" + MdShared.FormaNomFICH(pcLicencia, pcEmisor, pcEmpresa, pcDelegacion));
			if (!fEnvio.exists()) {
				if (!new File(MdShared.NombreBDTotal(pcLicencia, pcEmisor, pcEmpresa, pcDelegacion, plSdBD, FrmComm.this)).exists()) {
					piERROR_CODE = 10;
					return;
				}
				GestorBD bd = new GestorBD(FrmComm.this);
				SQLiteDatabase db = bd.getReadableDatabase();
				int iRegistros;
				try {
					iRegistros = new GestorEnvio(db).GrabaFichero(fEnvio);
				} finally {
					db.close();
				}
				if (iRegistros == 0) {
					piERROR_CODE = 8;
					return;
				}
				File fCopias = new File(cRuta + "Copias/");
				fCopias.mkdirs();
				String cCopia = pcEmpresa + pcDelegacion + new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault()).format(new Date()) + ".TXT";
				Copia(fEnvio, new File(fCopias, cCopia));
			}
			FTPClient ftpClient = ConectaFTP();
			if (ftpClient == null) return;
			boolean lEnviado;
			try (InputStream fInp = new FileInputStream(fEnvio)) {
				lEnviado = ftpClient.storeFile(fEnvio.getName(), fInp);
			} catch (IOException e) {
				ftpClient.disconnect();
				throw e;
			}
			Desconecta(ftpClient);
			if (lEnviado) {
				fEnvio.delete();
			} else {
				piERROR_CODE = 9;
			}
		}

		@Override
		protected void onPostExecute(Integer param) {
			super.onPostExecute(param);
			if (piERROR_CODE == 0) startActivity(new Intent(FrmComm.this, FrmCopiaSeguridad.class).putExtra("auto", true));
		}
	}

	private void Copia(File fOrigen, File fDestino) throws IOException {
		try (InputStream fInp = new FileInputStream(fOrigen); OutputStream fOut = new FileOutputStream(fDestino)) {
			byte[] buffer = new byte[1024];
			int length;
			while ((length = fInp.read(buffer)) > 0) {
				fOut.write(buffer, 0, length);
			}
		}
	}

	/**
	 * Uploads the database through pWSRecibirFichero, numbered as the newest backup slot that
	 * FrmCopiaSeguridad wrote (.bak1 to .bak9 in Copias/), and closes when the service answers.
	 */
	private void EnviaCopia() {
		String cNombreBD = MdShared.FormaNombreBD(pcLicencia, pcEmisor, pcEmpresa, pcDelegacion);
		String cURL = "http://" + pcExterna.trim() + ":" + pcPuertoWS.trim() + "/wsa/wsa1";
		WSEnviaFichero oEnvio = new WSEnviaFichero(cURL, this, cNombreBD, NumeroCopia(cNombreBD), pcLicencia);
		oEnvio.delegate = new WSEnviaFichero.AsyncResponse() {
			public void processFinish() {
				dialog.dismiss();
				Salida();
			}
		};
		dialog.setMessage("Enviando copia....");
		dialog.setTitle("Copia de Seguridad");
		dialog.setCancelable(false);
		dialog.show();
		oEnvio.execute();
	}

	private int NumeroCopia(String cNombreBD) {
		int iCopia = 0;
		long lFecha = -1;
		for (int i = 1; i <= 9; i++) {
			File fCopia = new File(MdShared.RutaBD(plSdBD, this) + "Copias/" + cNombreBD + ".bak" + i);
			if (fCopia.exists() && fCopia.lastModified() > lFecha) {
				lFecha = fCopia.lastModified();
				iCopia = i;
			}
		}
		return iCopia;
	}

	protected void Salida() {
		setResult(Activity.RESULT_OK);
		finish();
	}

	// Muestra un aviso con el boton Aceptar
	public void AvisoChulo(String cTitu, String cMensaje, String cMensaje2) {
		customDialog = new Dialog(this, R.style.Theme_Dialog_Translucent);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDialog.setCancelable(false);
		customDialog.setContentView(R.layout.dialogo_comun_rojo);
		((TextView) customDialog.findViewById(R.id.tvTitulo)).setText(cTitu);
		((TextView) customDialog.findViewById(R.id.tvMsj1)).setText(cMensaje);
		((TextView) customDialog.findViewById(R.id.tvMsj2)).setText(cMensaje2);
		((LinearLayout) customDialog.findViewById(R.id.lyBtYN)).setVisibility(View.GONE);
		((LinearLayout) customDialog.findViewById(R.id.lyBtAcep)).setVisibility(View.VISIBLE);
		Button btAcep = (Button) customDialog.findViewById(R.id.btAceptar);
		btAcep.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});
		customDialog.show();
	}
}
