/*
 * Shows and edits one client's WEBNOTAS notes through GestorAvisosWeb, and lists the notifications
 * that WSNotificaciones fetches. onCreate reads the extras, opens the database, finds the agent's
 * user code in USUARIOS and loads the notes; Notificaciones then starts the asynchronous query,
 * whose processFinish or processFinishError callback fills the second list. piRegistro links the
 * list and the box: a tap sets it, Grabar uses it to choose between inserting and modifying, and
 * saving, Nueva or annulling the note in the box reset it to 0. Each write reloads the list
 * through Notas.
 */
package velvonex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import velvonex.WeService.WSNotificaciones;
import velvonex.adapters.AvisosWebAdapter;
import velvonex.adapters.NotificacionesAdapter;
import velvonex.bbdd.GestorAvisosWeb;
import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorGeneral;
import velvonex.beans.AvisosWeb;
import velvonex.beans.EEOportunidades;
import velvonex.beans.General;
import velvonex.beans.MdShared;

/**
 * A client's notes (WEBNOTAS, extras Cliente, DE, nomf and nomc) and the notifications
 * the back office keeps for the client (pWSNotificaciones, when the web service is on). A note is
 * written in the box and saved as new; tapping a note brings it to the box to change it, and a
 * long press annuls it.
 */
public class FrmNotas extends Activity implements WSNotificaciones.AsyncResponse {

	/**
	 * Kept so onDestroy can close the helper as well as the database.
	 */
	private GestorBD myBDAdapter;
	private SQLiteDatabase db;
	private GestorAvisosWeb gestorAvisos;
	private General oGeneral;

	/**
	 * pcUsu stays "" when no USUARIOS row matches the agent; it is written as the author of new
	 * notes and passed when annulling.
	 */
	private String pcCodCli, pcUsu = "";
	/**
	 * Second key part of the client, from the DE extra; Bundle.getInt gives 0 when the extra is
	 * absent.
	 */
	private int piDE;
	/** The note in the box: 0 while it is a new one. */
	private int piRegistro;

	private EditText etNota;
	private ListView lvNotas, lvNotificaciones;
	private TextView tvNotificaciones;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_notas);

		Bundle extras = getIntent().getExtras();
		// Padded to 10 characters by LPAD; every query and write here uses this padded code, while
		// the header shows it trimmed.
		pcCodCli = MdShared.LPAD(extras.getString("Cliente"), 10);
		piDE = extras.getInt("DE");
		((TextView) findViewById(R.id.tvCliente)).setText(pcCodCli.trim() + "/" + String.format(Locale.getDefault(), "%03d", piDE)
				+ " " + extras.getString("nomf", "").trim() + "\n" + extras.getString("nomc", "").trim());

		etNota = (EditText) findViewById(R.id.etNota);
		lvNotas = (ListView) findViewById(R.id.lvNotas);
		lvNotificaciones = (ListView) findViewById(R.id.lvNotificaciones);
		tvNotificaciones = (TextView) findViewById(R.id.tvNotificaciones);

		((Button) findViewById(R.id.btnSalir)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		((Button) findViewById(R.id.btnGrabar)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Grabar();
			}
		});
		((Button) findViewById(R.id.btnNueva)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clearing the link makes the next Grabar insert a new note instead of overwriting
				// the last one tapped.
				piRegistro = 0;
				etNota.setText("");
			}
		});
		lvNotas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AvisosWebAdapter adapter = (AvisosWebAdapter) parent.getAdapter();
				// getInd gives the note's registro number, which Grabar then modifies.
				piRegistro = adapter.getInd(position);
				etNota.setText(((AvisosWeb) adapter.getItem(position)).getTexto().trim());
			}
		});
		lvNotas.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				Anular(((AvisosWebAdapter) parent.getAdapter()).getInd(position));
				// Returning true consumes the long press, so the tap listener does not also load
				// the note into the box.
				return true;
			}
		});

		try {
			myBDAdapter = new GestorBD(this);
			db = myBDAdapter.getWritableDatabase();
			gestorAvisos = new GestorAvisosWeb(db);
			oGeneral = new GestorGeneral(db).leeGeneral();
			// The first USUARIOS row for the agent supplies the user code.
			Cursor c = db.rawQuery("SELECT fcUsuCod FROM USUARIOS WHERE fiUsuAgente = ?", new String[]{String.valueOf(oGeneral.getAge())});
			if (c.moveToFirst()) pcUsu = c.getString(0);
			c.close();
			Notas();
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
			// On failure, returning here also skips Notificaciones, which needs oGeneral.
			return;
		}
		// Reached only when the database part succeeded.
		Notificaciones();
	}

	/** The client's notes not annulled, the newest first. */
	private void Notas() {
		ArrayList<AvisosWeb> lista = new ArrayList<AvisosWeb>();
		// The left join keeps notes whose client row is missing, with an empty name through
		// IFNULL; a null fcWNAnula counts as not annulled.
		Cursor c = db.rawQuery("SELECT W.fiWNRegistro, W.fcWNUsuario, W.ffWNFecha, W.fcWNCliente, W.fiWNDirEnvio, "
				+ "IFNULL(C.fcCliNomFis, ''), W.fcWNTexto FROM WEBNOTAS W LEFT OUTER JOIN CLIENTES C "
				+ "ON C.fcCliCod = W.fcWNCliente AND C.fiCliDE = W.fiWNDirEnvio "
				+ "WHERE W.fcWNCliente = ? AND W.fiWNDirEnvio = ? AND IFNULL(W.fcWNAnula, '0') <> '1' "
				+ "ORDER BY W.fiWNRegistro DESC", new String[]{pcCodCli, String.valueOf(piDE)});
		while (c.moveToNext()) {
			lista.add(new AvisosWeb(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getInt(4),
					c.getString(5), c.getString(6)));
		}
		c.close();
		lvNotas.setAdapter(new AvisosWebAdapter(this, lista));
	}

	/** Saves the box as a new note, or over the note it was taken from. An empty box is refused. */
	private void Grabar() {
		String cTexto = etNota.getText().toString().trim();
		// Checked after trim, so a box with only spaces is refused too.
		if (cTexto.equals("")) {
			Aviso("Escriba el texto de la nota");
			return;
		}
		try {
			if (piRegistro == 0) {
				// Date and time come from the same instant, so they agree; they are formatted as
				// dd/MM/yyyy and HH:mm:ss.
				Date ahora = new Date();
				// Company and delegation are FrmStart's static strings, trimmed and parsed; a
				// non-numeric value throws NumberFormatException, which the catch below toasts.
				gestorAvisos.GrabaNuevo(Integer.parseInt(FrmStart.cshEmpresa.trim()), Integer.parseInt(FrmStart.cshDelegacion.trim()),
						pcUsu, new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(ahora),
						new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(ahora), cTexto, pcCodCli, piDE,
						"", "", "", "", "0", "", "0", "0", 0);
			} else {
				// Keeps the note's registro and rewrites its text and client.
				gestorAvisos.GrabaModificacion(piRegistro, cTexto, pcCodCli, piDE, "", "", "", "", "0", "", "0", "0", 0);
			}
			// Reset only after a successful write; on failure the box keeps its text and its link
			// to the note.
			piRegistro = 0;
			etNota.setText("");
			Notas();
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/** Asks first; an annulled note stays in WEBNOTAS marked fcWNAnula '1'. */
	private void Anular(final int iRegistro) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("¿Anular la nota?");
		builder.setCancelable(false);
		builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// The note exists, so Borrar only marks it annulled; the other values are not used.
				gestorAvisos.Borrar(iRegistro, 0, 0, pcUsu, "", "", "", pcCodCli, piDE, "", "", "", "", "0", "", "0", "1", 0);
				// If the annulled note is the one in the box, the box is cleared so that a later
				// Grabar does not write to it.
				if (piRegistro == iRegistro) {
					piRegistro = 0;
					etNota.setText("");
				}
				Notas();
			}
		});
		builder.setNegativeButton("No", null);
		builder.create().show();
	}

	/** The back office's notifications of this client and of the agent, option 1 of pWSNotificaciones. */
	private void Notificaciones() {
		// The "parametros" preferences hold the tieneWS switch and the puertoWS port.
		SharedPreferences prefs = getSharedPreferences("parametros", MODE_PRIVATE);
		if (!prefs.getBoolean("tieneWS", false)) {
			tvNotificaciones.setText("Servicio web no activo");
			return;
		}
		tvNotificaciones.setText("Consultando notificaciones...");
		// Host from FrmStart's cshExterna plus the stored port; with no port stored the URL reads
		// host, a colon, then the path.
		String cURL = "http://" + FrmStart.cshExterna.trim() + ":" + prefs.getString("puertoWS", "") + "/wsa/wsa1";
		WSNotificaciones ws = new WSNotificaciones(cURL, this, pcCodCli, Integer.parseInt(FrmStart.cshEmpresa.trim()),
				Integer.parseInt(FrmStart.cshDelegacion.trim()), piDE, oGeneral.getAge(), oGeneral.getEje(), 1);
		// Set before execute so the results reach processFinish or processFinishError here.
		ws.delegate = this;
		ws.execute("");
	}

	@Override
	public void processFinish(ArrayList<EEOportunidades> aListaOP, ArrayList<EEOportunidades> aListaNT,
							  ArrayList<EEOportunidades> aListaDN, int iOpcion) {
		// The three lists are joined in the order OP, NT, DN into one adapter; the header reads
		// "Sin notificaciones" only when all three are empty.
		ArrayList<EEOportunidades> lista = new ArrayList<EEOportunidades>(aListaOP);
		lista.addAll(aListaNT);
		lista.addAll(aListaDN);
		tvNotificaciones.setText(lista.isEmpty() ? "Sin notificaciones" : "Notificaciones");
		lvNotificaciones.setAdapter(new NotificacionesAdapter(this, lista, db));
	}

	@Override
	public void processFinishError(String cMensaje) {
		// The error text replaces the header, and the list keeps what it showed before.
		tvNotificaciones.setText(cMensaje);
	}

	public void Aviso(String cMensaje) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(cMensaje);
		builder.setCancelable(false);
		builder.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	protected void onDestroy() {
		// Both are null-checked because onCreate may fail before opening them.
		if (db != null) db.close();
		if (myBDAdapter != null) myBDAdapter.close();
		super.onDestroy();
	}
}
