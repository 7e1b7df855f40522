/*
 * Splits a collected amount (pdPagado) among seven non-cash methods; cash is whatever they leave,
 * and it is recomputed after every edit. onCreate seeds the fields from extras, opens the database
 * to show the client and wires the buttons. The card button starts FrmPagoTarjeta, and a
 * successful result locks the card field. The pagaré button starts FrmVPPagare, and its result
 * rewrites the pagaré amount, number and due date from TmpPagares. Aceptar checks the sign of the
 * cash left before returning every amount. The database stays open from AbrirBD until Salida or
 * onDestroy.
 */
package velvonex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorCliente;
import velvonex.bbdd.GestorTmpPagares;
import velvonex.beans.Cliente;
import velvonex.beans.MdShared;

/**
 * Breakdown by payment method of an amount collected (pdPagado): apps, card, cheque (talón),
 * pagaré, transfer, rounding (picos) and others; the cash is what they leave. The card part can
 * be charged on the terminal (FrmPagoTarjeta), and with btnPagare the pagarés of the pagaré part
 * are taken (FrmVPPagare, into TmpPagares). Returns RESULT_OK with the amounts as the *Des extras
 * and the cash as pdEfectivo; cancelling returns RESULT_CANCELED.
 */
public class FrmDesglosePago extends Activity {

	/**
	 * Request codes that tell onActivityResult which child screen has returned.
	 */
	private static final int PAGO_TARJETA = 1, PAGARES = 2;

	private TextView tvCliente, tvPagado, tvEfectivo, tvDatosTarjeta;
	private EditText etAppsMovil, etTarjeta, etTalon, etPagare, etTransferencia, etPicos, etOtros;
	private EditText etPagareNum, etPagareVto;
	private Button btnTarjeta, btnPagare, btnAceptar, btnCancelar;

	private SQLiteDatabase db;
	private GestorBD myBDAdapter;
	/**
	 * Fixed for the life of the screen; it is the base from which Efectivo subtracts the other
	 * methods.
	 */
	private float pdPagado;
	/**
	 * Shown in the title of each warning dialog.
	 */
	private String pcShLicencia;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_desglosepago);

		Bundle extras = getIntent().getExtras();
		// These two flags only change the title.
		boolean plCobro = extras.getBoolean("pantCobro");
		boolean plMultiple = extras.getBoolean("multiple");
		setTitle((plCobro ? "Desglose del cobro" : "Desglose del pago") + (plMultiple ? " (varios documentos)" : ""));
		pdPagado = extras.getFloat("pdPagado");

		tvCliente = (TextView) findViewById(R.id.tvCliente);
		tvPagado = (TextView) findViewById(R.id.tvPagado);
		tvEfectivo = (TextView) findViewById(R.id.tvEfectivo);
		tvDatosTarjeta = (TextView) findViewById(R.id.tvDatosTarjeta);
		etAppsMovil = (EditText) findViewById(R.id.etAppsMovil);
		etTarjeta = (EditText) findViewById(R.id.etTarjeta);
		etTalon = (EditText) findViewById(R.id.etTalon);
		etPagare = (EditText) findViewById(R.id.etPagare);
		etTransferencia = (EditText) findViewById(R.id.etTransferencia);
		etPicos = (EditText) findViewById(R.id.etPicos);
		etOtros = (EditText) findViewById(R.id.etOtros);
		etPagareNum = (EditText) findViewById(R.id.etPagareNum);
		etPagareVto = (EditText) findViewById(R.id.etPagareVto);
		btnTarjeta = (Button) findViewById(R.id.btnTarjeta);
		btnPagare = (Button) findViewById(R.id.btnPagare);
		btnAceptar = (Button) findViewById(R.id.btnAceptar);
		btnCancelar = (Button) findViewById(R.id.btnCancelar);

		SharedPreferences preferencias = getSharedPreferences("parametros", MODE_PRIVATE);
		pcShLicencia = preferencias.getString("licencia", "");

		tvPagado.setText("Cobrado: " + MdShared.fFormataVer(pdPagado, 2));
		tvDatosTarjeta.setText("");
		btnPagare.setVisibility(extras.getBoolean("btnPagare") ? View.VISIBLE : View.GONE);

		// The amounts kept from the last breakdown; the cash is what they leave of pdPagado.
		EditText[] aImportes = {etAppsMovil, etTarjeta, etTalon, etPagare, etTransferencia, etPicos, etOtros};
		// Runs parallel to aImportes by index: key i seeds field i. Reordering one array without
		// the other would swap amounts between fields.
		String[] aClaves = {"pdAppsMovil", "pdTarjeta", "pdTalon", "pdPagare", "pdTransferencia", "pdPicos", "pdOtros"};
		// One watcher is shared by all seven fields, and any edit recomputes cash from all of
		// them.
		TextWatcher oCambio = new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void afterTextChanged(Editable s) {
				tvEfectivo.setText("Efectivo: " + MdShared.fFormataVer(Efectivo(), 2));
			}
		};
		for (int i = 0; i < aImportes.length; i++) {
			float dImporte = extras.getFloat(aClaves[i]);
			// A zero amount leaves the field empty; other amounts are written with two decimals in
			// the device locale.
			aImportes[i].setText(dImporte == 0 ? "" : String.format(Locale.getDefault(), "%.2f", dImporte));
			aImportes[i].addTextChangedListener(oCambio);
		}
		etPagareNum.setText(extras.getString("pcPagareNUM", ""));
		etPagareVto.setText(extras.getString("pcPagareVto", ""));
		tvEfectivo.setText("Efectivo: " + MdShared.fFormataVer(Efectivo(), 2));

		// If the database does not open, db stays null, the client line stays blank and a pagaré
		// result is ignored, because onActivityResult checks db.
		if (AbrirBD()) {
			try {
				// The delivery number (DE) is passed as decimal text.
				Cliente oCliente = new GestorCliente(db).leeCliente(extras.getString("pcCliente", ""),
						String.format(Locale.getDefault(), "%d", extras.getInt("piDeCli")));
				if (oCliente != null)
					tvCliente.setText(oCliente.getCodigo().trim() + "-" + String.format(Locale.getDefault(), "%03d", oCliente.getDE())
							+ " " + oCliente.getNomFis().trim());
			} catch (Exception e) {
				// If reading the client fails, the raw client code is shown instead.
				tvCliente.setText(extras.getString("pcCliente", ""));
			}
		}

		btnTarjeta.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PagoTarjeta();
			}
		});
		btnPagare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(FrmDesglosePago.this, FrmVPPagare.class);
				// The pagaré amount currently typed is sent as the starting amount.
				i.putExtra("Importe", Importe(etPagare));
				i.putExtra("Fvto", "");
				startActivityForResult(i, PAGARES);
			}
		});
		btnAceptar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Aceptar();
			}
		});
		btnCancelar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Salida(RESULT_CANCELED, null);
			}
		});
	}

	private float Importe(EditText et) {
		// Each field is rounded to cents before it is used, so sums work on the same values that
		// are returned.
		return MdShared.Redondea(MdShared.StringToFloat(et.getText().toString()), 2);
	}

	/** What the other methods leave of the amount collected. */
	private float Efectivo() {
		float dResto = Importe(etAppsMovil) + Importe(etTarjeta) + Importe(etTalon) + Importe(etPagare)
				+ Importe(etTransferencia) + Importe(etPicos) + Importe(etOtros);
		// For example, pdPagado 100 with card 30 and cheque 20.50 leaves cash 49.50. Rounding
		// drops float noise from the subtraction.
		return MdShared.Redondea(pdPagado - dResto, 2);
	}

	/** Charges the card part on the terminal, in cents ("1234" is 12,34). */
	private void PagoTarjeta() {
		float dTarjeta = Importe(etTarjeta);
		// Charging is refused for a zero or negative card amount.
		if (dTarjeta <= 0) {
			Aviso("Importe de tarjeta a cero");
			return;
		}
		Intent i = new Intent(this, FrmPagoTarjeta.class);
		i.putExtra("TRANSACTION_TYPE", "SALE");
		// The amount is sent in cents, and Locale.US keeps the digits plain. Math.round absorbs
		// float error: 12.34 * 100 may come to 1233.9999, which rounds to 1234.
		i.putExtra("AMOUNT", String.format(Locale.US, "%d", Math.round(dTarjeta * 100)));
		startActivityForResult(i, PAGO_TARJETA);
	}

	/**
	 * The other methods together can't go beyond the amount collected: the cash left must keep
	 * the sign of the amount (negative for a credit) or be zero.
	 */
	private void Aceptar() {
		float dEfectivo = Efectivo();
		// A negative product means the cash has the opposite sign to the amount collected. For
		// example, 100 collected with 120 in other methods leaves -20 and is refused, while -50 (a
		// credit) with -30 in other methods leaves -20 and is accepted. A cash of 0 always passes.
		// When pdPagado is 0, the other methods must add up to 0.
		if (dEfectivo * pdPagado < 0 || (pdPagado == 0 && dEfectivo != 0)) {
			Aviso("El desglose supera el importe cobrado");
			return;
		}
		Intent data = new Intent();
		// The caller reads the cash under pdEfectivo and each method under its name followed by
		// Des.
		data.putExtra("pdEfectivo", dEfectivo);
		data.putExtra("pdAppsMovilDes", Importe(etAppsMovil));
		data.putExtra("pdTarjetaDes", Importe(etTarjeta));
		data.putExtra("pdTalonDes", Importe(etTalon));
		data.putExtra("pdPagareDes", Importe(etPagare));
		data.putExtra("pdTransferenciaDes", Importe(etTransferencia));
		data.putExtra("pdPicosDes", Importe(etPicos));
		data.putExtra("pdOtrosDes", Importe(etOtros));
		data.putExtra("pcPagareNUMDes", etPagareNum.getText().toString().trim());
		data.putExtra("pcPagareVtoDes", etPagareVto.getText().toString().trim());
		Salida(RESULT_OK, data);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PAGO_TARJETA) {
			if (resultCode == RESULT_OK && data != null) {
				// Charged: the card part stays as it was paid.
				tvDatosTarjeta.setText("Tarjeta: " + data.getStringExtra("datostarje"));
				// Once charged, the card amount and its button are locked so the amount cannot be
				// changed or charged again.
				etTarjeta.setEnabled(false);
				btnTarjeta.setEnabled(false);
			} else {
				// On a cancelled or empty result, the card field stays editable.
				Aviso("Pago con tarjeta no realizado");
			}
		} else if (requestCode == PAGARES && db != null) {
			// The pagaré part is what the pagarés taken add up to; the first gives number and date.
			etPagare.setText(String.format(Locale.getDefault(), "%.2f", new GestorTmpPagares(db).Acumulado()));
			// Ordered by temporary index, so the number and due date come from the first pagaré
			// taken. An empty table leaves both fields as they were.
			Cursor c = db.rawQuery("SELECT fcTPPagare, fcTPFecha FROM TmpPagares ORDER BY fiTPTmp_Ind", null);
			if (c.moveToFirst()) {
				etPagareNum.setText(c.getString(0).trim());
				etPagareVto.setText(c.getString(1).trim());
			}
			c.close();
		}
	}

	/**
	 * Returns false instead of throwing, so the screen still works without the client name.
	 */
	private boolean AbrirBD() {
		try {
			myBDAdapter = new GestorBD(this);
			db = myBDAdapter.getWritableDatabase();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		// Salida may already have closed db, so isOpen keeps this from closing it twice.
		if (db != null && db.isOpen())
			db.close();
		super.onDestroy();
	}

	private void Salida(int iResultado, Intent data) {
		// The database is closed before the result is set and the screen finishes, on both accept
		// and cancel.
		if (db != null)
			db.close();
		setResult(iResultado, data);
		finish();
	}

	/**
	 * Cannot be dismissed with the back key; only its button closes it.
	 */
	public void Aviso(String cMensaje) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Desglose (" + pcShLicencia + ")");
		builder.setMessage(cMensaje);
		builder.setCancelable(false);
		builder.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
