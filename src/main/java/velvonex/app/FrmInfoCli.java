package velvonex.app;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorCliente;
import velvonex.bbdd.GestorEntrega;
import velvonex.beans.Cliente;
import velvonex.beans.Entrega;

/**
 * A client's information (extras CODIGO and DE): names, contact, tax id, fiscal and delivery
 * addresses, e-mails, opening hours, payment terms, tax regime, tariff and establishment type.
 * From here the equipment lent (FrmMedios), the goods deposited (FrmDepoCli) and the client's
 * product sheet (FrmVPFicha) open for the same client. A client that does not exist closes the
 * screen with a message.
 */
public class FrmInfoCli extends Activity {

	private GestorBD myBDAdapter;
	private SQLiteDatabase db;

	private Cliente oCliente;
	private String pcCodCli;
	private int piDE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_infocli);

		Bundle extras = getIntent().getExtras();
		pcCodCli = extras.getString("CODIGO");
		piDE = extras.getInt("DE");

		Button btnSalir = (Button) findViewById(R.id.btnSalir);
		btnSalir.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		((Button) findViewById(R.id.btnMedios)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Lanzar(FrmMedios.class);
			}
		});
		((Button) findViewById(R.id.btnDepositos)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Lanzar(FrmDepoCli.class);
			}
		});
		((Button) findViewById(R.id.btnFicha)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Lanzar(FrmVPFicha.class);
			}
		});

		try {
			myBDAdapter = new GestorBD(this);
			db = myBDAdapter.getWritableDatabase();
			String cDE = String.format(Locale.getDefault(), "%03d", piDE);
			oCliente = new GestorCliente(db).leeCliente(pcCodCli, cDE);
			if (oCliente == null) {
				Toast.makeText(this, "Cliente " + pcCodCli.trim() + "/" + cDE + " inexistente", Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			PintaCliente(new GestorEntrega(db).lee(pcCodCli, cDE));
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The three screens of this client take the same extras (FrmDepoCli also whether its deposits
	 * may be regularized, which they may from here).
	 */
	private void Lanzar(Class<?> pantalla) {
		Intent i = new Intent(this, pantalla);
		i.putExtra("Cliente", oCliente.getCodigo());
		i.putExtra("DE", oCliente.getDE());
		i.putExtra("NomF", oCliente.getNomFis());
		i.putExtra("Modificar", true);
		startActivity(i);
	}

	private void PintaCliente(Entrega oEntrega) {
		texto(R.id.tvCod, "Cliente " + oCliente.getCodigo().trim() + "/" + String.format(Locale.getDefault(), "%03d", oCliente.getDE()));
		texto(R.id.tvNomFis, oCliente.getNomFis());
		texto(R.id.tvNomCom, oCliente.getNomCom());
		texto(R.id.tvPersona, oCliente.getPersona());
		texto(R.id.tvCif, "NIF " + limpio(oCliente.getCif()));
		texto(R.id.tvTelefonos, (limpio(oCliente.getTelefono1()) + "  " + limpio(oCliente.getTelefono2())).trim());
		texto(R.id.tvDomicilio, Direccion(oCliente.getSigla(), oCliente.getDomicilio(), oCliente.getNumero()));
		texto(R.id.tvPoblacion, (limpio(oCliente.getCodPos()) + " " + limpio(oCliente.getPoblacion()) + " "
				+ limpio(oCliente.getProvincia())).trim());
		if (oEntrega != null) {
			texto(R.id.tvEntrega, Direccion(oEntrega.getSigla(), oEntrega.getDomicilio(), oEntrega.getNumero()) + "\n"
					+ limpio(oEntrega.getCodPos()) + " " + limpio(oEntrega.getPobla()));
		}
		texto(R.id.tvEmail, Emails(oEntrega));
		texto(R.id.tvHorario, "Mañana " + limpio(oCliente.getcMAper()) + "-" + limpio(oCliente.getcMCier())
				+ "   Tarde " + limpio(oCliente.getcTAper()) + "-" + limpio(oCliente.getcTCier()));
		texto(R.id.tvForPago, "Forma de pago: " + Nombre("SELECT fcFopNombre FROM FORPAGO WHERE fiFopCodigo = ?", oCliente.getForPag()));
		texto(R.id.tvRegimen, "Régimen: " + Nombre("SELECT fcRegNom FROM REGIMEN WHERE fiRegCod = ?", oCliente.getRegimen()));
		texto(R.id.tvTarifa, "Tarifa " + oCliente.getTarifa()
				+ "   Establecimiento: " + Nombre("SELECT fcEstNombre FROM ESTAB WHERE fiEstCod = ?", oCliente.getEstab()));
	}

	/** sigla/street,number, each separator only when its part is there (as the client sheet shows it). */
	private static String Direccion(String cSig, String cDom, String cNum) {
		String cDir = limpio(cSig);
		if (!cDir.equals("")) cDir = cDir + "/";
		cDir = cDir + limpio(cDom);
		if (!limpio(cNum).equals("")) cDir = cDir + "," + limpio(cNum);
		return cDir;
	}

	/** The delivery address's e-mail and the client's other addresses in CLIMAIL, one a line. */
	private String Emails(Entrega oEntrega) {
		StringBuilder cEmails = new StringBuilder(oEntrega == null ? "" : limpio(oEntrega.getEmail()));
		Cursor c = db.rawQuery("SELECT fcEMmail FROM CLIMAIL WHERE fcEMCod = ? AND fiEMDE = ?",
				new String[]{oCliente.getCodigo(), String.valueOf(oCliente.getDE())});
		while (c.moveToNext()) {
			String cEmail = limpio(c.getString(0));
			if (!cEmail.equals("") && ("\n" + cEmails + "\n").indexOf("\n" + cEmail + "\n") < 0) cEmails.append(cEmails.length() == 0 ? "" : "\n").append(cEmail);
		}
		c.close();
		return cEmails.toString();
	}

	/** The name of a code in one of the small tables, or "" when the code is not there. */
	private String Nombre(String cSql, int iCodigo) {
		String cNombre = "";
		Cursor c = db.rawQuery(cSql, new String[]{String.valueOf(iCodigo)});
		if (c.moveToFirst()) cNombre = limpio(c.getString(0));
		c.close();
		return cNombre;
	}

	private void texto(int id, String cTexto) {
		((TextView) findViewById(id)).setText(cTexto);
	}

	private static String limpio(String c) {
		return c == null ? "" : c.trim();
	}

	@Override
	protected void onDestroy() {
		if (db != null) db.close();
		if (myBDAdapter != null) myBDAdapter.close();
		super.onDestroy();
	}
}
