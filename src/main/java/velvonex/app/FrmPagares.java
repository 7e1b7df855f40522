/*
 * The entry page of a two-page pager. Its host must implement PintarListener, whose MoveraSRCD
 * shows the lines page and whose PintamosLinea redraws it after a write. Each pagaré is checked
 * against the pending amount, which is the total minus TmpPagares's Acumulado minus the pagaré
 * being edited, and is then stored under its index by a delete and an insert. The host calls
 * Modifica to load a pagaré picked on the lines page, and ArrasTrado on each page change with the
 * current amount and due date.
 */
package velvonex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorTmpPagares;
import velvonex.beans.MdShared;

/**
 * Header page of FrmVPPagare: the pagarés (number, due date, amount) that pay the amount
 * collected ("Importe"), written to TmpPagares; their due date starts at the document's ("Fvto",
 * yyyyMMdd). Together they can't go beyond that amount; FrmPendCobro takes them only when they
 * add up to it exactly.
 */
public class FrmPagares extends Fragment {

	/** Host of the page shown last; FrmVPPagare's back key closes it. */
	private static Activity oActividad;

	/**
	 * Set in onCreateView; ArrasTrado uses tvTotal being null to tell that the view does not exist
	 * yet.
	 */
	private TextView tvTotal, tvPendiente;
	private EditText etPagare, etFecha, etImporte;
	private GestorBD myBDAdapter;
	/**
	 * Opened once per fragment instance and kept across view recreation; onDestroy closes it and
	 * sets it to null.
	 */
	private SQLiteDatabase db;
	private GestorTmpPagares gestorTmpPagares;
	/**
	 * The total to cover, from the Importe argument; ArrasTrado replaces it on each page change.
	 */
	private float pdImporte;
	private String pcFvto;
	private int piOrden; // pagaré being changed, 0 for a new one
	/**
	 * Set in onAttach from the host.
	 */
	PintarListener mCallback;

	public interface PintarListener {
		void MoveraSRCD();
		void PintamosLinea(int position, SQLiteDatabase db);
	}

	/**
	 * The bundle becomes the arguments that onCreateView reads (Importe and Fvto).
	 */
	public static FrmPagares newInstance(Bundle extras, int index) {
		FrmPagares fr = new FrmPagares();
		fr.setArguments(extras);
		return fr;
	}

	/** Back on either page closes the pager; FrmPendCobro checks the pagarés on return. */
	public static void onBackPressed() {
		// Null until some page has attached.
		if (oActividad != null) {
			oActividad.setResult(Activity.RESULT_OK);
			oActividad.finish();
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A host without the interface fails at attach time instead of at the first callback.
		if (!(context instanceof PintarListener))
			throw new ClassCastException(context.toString() + " se debe implementar PintarListener");
		mCallback = (PintarListener) context;
		// Static, so it holds the host of the page attached last and still holds it after detach.
		oActividad = (Activity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.pantalla_pagares, container, false);
		getActivity().setTitle("Pagarés");
		tvTotal = (TextView) v.findViewById(R.id.tvTotal);
		tvPendiente = (TextView) v.findViewById(R.id.tvPendiente);
		etPagare = (EditText) v.findViewById(R.id.etPagare);
		etFecha = (EditText) v.findViewById(R.id.etFecha);
		etImporte = (EditText) v.findViewById(R.id.etImporte);

		// getFloat gives 0 when the argument is absent.
		pdImporte = getArguments().getFloat("Importe");
		pcFvto = getArguments().getString("Fvto", "");

		((Button) v.findViewById(R.id.btnGrabar)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Grabar();
			}
		});
		((Button) v.findViewById(R.id.btnLineas)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				mCallback.MoveraSRCD();
			}
		});
		((Button) v.findViewById(R.id.btnSalir)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				onBackPressed();
			}
		});

		try {
			// Opened only when this instance has no connection yet; onDestroy sets db to null, so
			// a later onCreateView opens it again.
			if (db == null) {
				myBDAdapter = new GestorBD(getActivity());
				db = myBDAdapter.getWritableDatabase();
			}
			gestorTmpPagares = new GestorTmpPagares(db);
			// Limpia computes the pending amount, so gestorTmpPagares must be set before it.
			Limpia();
		} catch (Exception e) {
			Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
		return v;
	}

	@Override
	public void onDestroy() {
		// Only the helper is closed here; clearing both fields lets a new onCreateView reopen
		// them.
		if (myBDAdapter != null)
			myBDAdapter.close();
		myBDAdapter = null;
		db = null;
		super.onDestroy();
	}

	/** What is left to cover, leaving out the pagaré being changed. */
	private float Pendiente() {
		// When editing, that pagaré's own amount is taken out, so it can be saved up to its old
		// amount plus what is left. Example: total 100 with pagarés of 60 and 30, editing the 30:
		// dOtros becomes 60 and the pending amount 40.
		float dOtros = gestorTmpPagares.Acumulado();
		if (piOrden != 0) {
			Cursor c = db.rawQuery("SELECT fdTPImp FROM TmpPagares WHERE fiTPTmp_Ind = ?", new String[]{String.valueOf(piOrden)});
			if (c.moveToFirst())
				dOtros -= c.getFloat(0);
			c.close();
		}
		// Rounded to 2 decimals, so Grabar's comparison with 0 works on the rounded value.
		return MdShared.Redondea(pdImporte - dOtros, 2);
	}

	/** An empty form for the next pagaré: the document's due date and what is left. */
	private void Limpia() {
		piOrden = 0;
		float dPendiente = Pendiente();
		tvTotal.setText("Importe: " + MdShared.fFormataVer(pdImporte, 2));
		tvPendiente.setText("Pendiente: " + MdShared.fFormataVer(dPendiente, 2));
		etPagare.setText("");
		// The yyyyMMdd text is rearranged: characters 6-7 become the day, 4-5 the month and 0-3
		// the year. Any length other than 8 leaves the field empty.
		etFecha.setText(pcFvto != null && pcFvto.trim().length() == 8
				? pcFvto.substring(6, 8) + "/" + pcFvto.substring(4, 6) + "/" + pcFvto.substring(0, 4) : "");
		// With nothing left to cover, the amount starts empty instead of 0.
		etImporte.setText(dPendiente == 0 ? "" : String.format(Locale.getDefault(), "%.2f", dPendiente));
		etPagare.requestFocus();
	}

	private void Grabar() {
		String cPagare = etPagare.getText().toString().trim();
		String cFecha = etFecha.getText().toString().trim();
		// Rounded to 2 decimals like Pendiente, so the two are compared at the same precision.
		float dImp = MdShared.Redondea(MdShared.StringToFloat(etImporte.getText().toString()), 2);
		float dPendiente = Pendiente();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
		// Non-lenient parsing refuses an out-of-range day or month instead of rolling it over.
		sdf.setLenient(false);
		try {
			sdf.parse(cFecha);
		} catch (ParseException e) {
			// An empty date then fails the length check below.
			cFecha = "";
		}
		// Checks run in order and only the first failure is shown. A parsed date must also be
		// exactly 10 characters, so a one-digit day or month is refused. The amount must not
		// exceed the pending amount and must have the same sign. Example: with 40 pending, 50 and
		// -10 are refused and 40 is accepted.
		if (cPagare.equals(""))
			Aviso("Falta el número de pagaré");
		else if (cFecha.length() != 10)
			Aviso("Fecha de vencimiento incorrecta");
		else if (dImp == 0)
			Aviso("Importe a cero");
		else if (Math.abs(dImp) > Math.abs(dPendiente) || dImp * dPendiente < 0)
			Aviso("Importe superior al pendiente (" + MdShared.fFormataVer(dPendiente, 2) + ")");
		else {
			// An edited pagaré keeps its index through the delete and insert below. A new one
			// takes MAX+1; on an empty table MAX is NULL, getInt reads that as 0, and the first
			// index is 1.
			int iInd = piOrden;
			if (iInd != 0)
				db.execSQL("DELETE FROM TmpPagares WHERE fiTPTmp_Ind = ?", new Object[]{iInd});
			else {
				Cursor c = db.rawQuery("SELECT MAX(fiTPTmp_Ind) FROM TmpPagares", null);
				iInd = c.moveToFirst() ? c.getInt(0) + 1 : 1;
				c.close();
			}
			db.execSQL("INSERT INTO TmpPagares (fiTPTmp_Ind, fcTPPagare, fcTPFecha, fdTPImp) VALUES (?,?,?,?)",
					new Object[]{iInd, cPagare, cFecha, dImp});
			// Limpia sets piOrden back to 0, which ends the edit.
			Limpia();
			// The lines page is redrawn from the same connection after each write.
			mCallback.PintamosLinea(1, db);
			// Once the pagarés cover the total exactly, the pager moves to the lines page by
			// itself.
			if (Pendiente() == 0)
				mCallback.MoveraSRCD();
		}
	}

	/** Loads pagaré iOrd of the lines page; saving then rewrites it. */
	public void Modifica(int iOrd) {
		Cursor c = db.rawQuery("SELECT fcTPPagare, fcTPFecha, fdTPImp FROM TmpPagares WHERE fiTPTmp_Ind = ?",
				new String[]{String.valueOf(iOrd)});
		// An index that is not found leaves the form and piOrden unchanged.
		if (c.moveToFirst()) {
			piOrden = iOrd;
			etPagare.setText(c.getString(0).trim());
			etFecha.setText(c.getString(1).trim());
			etImporte.setText(String.format(Locale.getDefault(), "%.2f", c.getFloat(2)));
		}
		c.close();
	}

	/** Page change: true when the lines page shows, false back on this one (lines may be gone). */
	public void ArrasTrado(boolean lArrastrado, float dImporte, String cFvto) {
		pdImporte = dImporte;
		pcFvto = cFvto;
		// Before the view exists, or after onDestroy, only the amount and due date are kept.
		if (tvTotal == null || db == null)
			return;
		// Moving to the lines page hides the keyboard. Back on this page, an empty form is
		// refreshed with the pending amount, since lines may have been deleted; a pagaré being
		// edited keeps its form.
		if (lArrastrado) {
			View view = getActivity().getCurrentFocus();
			if (view != null)
				((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(view.getWindowToken(), 0);
		} else if (piOrden == 0)
			Limpia();
	}

	public void Aviso(String cMensaje) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Pagarés");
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
