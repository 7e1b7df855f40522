/*
 * Records one income or expense line of the day. onCreateView opens the database and GestorIncDay,
 * reads the agent, then Limpia sets the form to new-line mode. Modifica loads an existing line and
 * remembers its order number, so it needs onCreateView to have run first. Grabar validates the
 * input and either inserts with the next ID or updates by fiDayOrd. It then clears the form and
 * calls Pintada with the open database.
 */
package velvonex.app;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorGeneral;
import velvonex.bbdd.GestorIncDay;
import velvonex.beans.IncDay;
import velvonex.beans.MdShared;

/**
 * Header page of FrmVPGastos: one expense (signo "2", it takes off the day's total) or income
 * (signo "1") of the day, with its description, the amount and how much of it in cash, written
 * to IncDay for the agent of GENERAL. A line of page 1 comes back here through Modifica.
 */
public class FrmGastos extends FrmCabecera {

	private EditText etDes, etImporte, etEfectivo;
	private RadioButton rbGasto, rbIngreso;
	private SQLiteDatabase db;
	private GestorIncDay gestorINCDAY;
	private int piAgente;
	private int piOrden; // línea que se modifica, 0 para una nueva

	public interface PintarListener extends PintarLineas {
	}

	public static FrmGastos newInstance(int index) {
		return new FrmGastos();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.pantalla_gastos, container, false);
		getActivity().setTitle("Gastos");
		etDes = (EditText) v.findViewById(R.id.etDes);
		etImporte = (EditText) v.findViewById(R.id.etImporte);
		etEfectivo = (EditText) v.findViewById(R.id.etEfectivo);
		rbGasto = (RadioButton) v.findViewById(R.id.rbGasto);
		rbIngreso = (RadioButton) v.findViewById(R.id.rbIngreso);

		Botones(v);

		try {
			// Only the database is kept. It stays open for the view's lifetime and is closed in
			// onDestroyView.
			db = new GestorBD(getActivity()).getWritableDatabase();
			gestorINCDAY = new GestorIncDay(db);
			// The agent is read once here and written on every saved line.
			piAgente = new GestorGeneral(db).leeGeneral().getAge();
		} catch (Exception e) {
			Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
		Limpia();
		return v;
	}

	@Override
	public void onDestroyView() {
		if (db != null && db.isOpen())
			db.close();
		super.onDestroyView();
	}

	/** The line iOrd of IncDay, to change it. */
	public void Modifica(int iOrd) {
		// If the line is not found, the form and piOrden stay as they were, so the next save still
		// goes to the previous target.
		IncDay oInc = gestorINCDAY.leeIncDay(iOrd);
		if (oInc == null)
			return;
		piOrden = iOrd;
		etDes.setText(oInc.getcDes().trim());
		// Sign "2" checks Gasto; any other sign checks Ingreso.
		rbGasto.setChecked(oInc.getcSigno().trim().equals("2"));
		rbIngreso.setChecked(!oInc.getcSigno().trim().equals("2"));
		// Amounts show two decimals in the device locale: 12.5 becomes "12.50", or "12,50" under a
		// Spanish locale.
		etImporte.setText(String.format(Locale.getDefault(), "%.2f", oInc.getdPagado()));
		etEfectivo.setText(String.format(Locale.getDefault(), "%.2f", oInc.getdEfec()));
	}

	private void Limpia() {
		piOrden = 0;
		etDes.setText("");
		rbGasto.setChecked(true);
		etImporte.setText("");
		etEfectivo.setText("");
		etDes.requestFocus();
	}

	void Grabar() {
		String cDes = etDes.getText().toString().trim();
		// Both amounts are rounded to two decimals before they are validated and stored.
		float dImporte = MdShared.Redondea(MdShared.StringToFloat(etImporte.getText().toString()), 2);
		float dEfectivo = MdShared.Redondea(MdShared.StringToFloat(etEfectivo.getText().toString()), 2);
		if (cDes.equals("")) {
			Toast.makeText(getActivity(), "Falta la descripción", Toast.LENGTH_LONG).show();
			return;
		}
		// The amount must be above zero and the cash must lie between 0 and the amount. Amount 50
		// with cash 60 is rejected; cash 0 is accepted.
		if (dImporte <= 0 || dEfectivo < 0 || dEfectivo > dImporte) {
			Toast.makeText(getActivity(), "Importe incorrecto", Toast.LENGTH_LONG).show();
			return;
		}
		try {
			Date hoy = new Date();
			ContentValues cv = new ContentValues();
			cv.put("fiDayInc", 0);
			cv.put("fcDayDes", cDes);
			cv.put("fcDaySig", rbGasto.isChecked() ? "2" : "1");
			cv.put("fdDayImp", dImporte);
			cv.put("fdDayEfe", dEfectivo);
			// Date and time are those of the save, so an update also replaces the line's original
			// timestamp.
			cv.put("fcDayFec", new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(hoy));
			cv.put("fcDayHora", new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(hoy));
			cv.put("fiDayAge", piAgente);
			// piOrden 0 means a new line, which takes the next ID from GestorIncDay; otherwise the
			// same row is rewritten.
			if (piOrden == 0) {
				cv.put("fiDayOrd", gestorINCDAY.siguienteID());
				db.insert("IncDay", null, cv);
			} else {
				db.update("IncDay", cv, "fiDayOrd = ?", new String[]{String.valueOf(piOrden)});
			}
			// Limpia sets piOrden back to 0, so after an edit the next save inserts a new line
			// instead of overwriting the edited one.
			Limpia();
			Pintada(db);
		} catch (Exception e) {
			Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
