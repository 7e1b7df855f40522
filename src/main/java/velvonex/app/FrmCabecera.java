package velvonex.app;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.fragment.app.Fragment;

/**
 * What the header pages of the two-page pagers of the truck (FrmVPRecarga, FrmVPPrecarga,
 * FrmVPRegula, FrmVPInvEnt, FrmVPGastos) share: the pager they tell to show the lines (each
 * page's PintarListener), their Grabar, Lineas and Salir buttons, the keyboard hidden when the
 * lines show, and the pager's back key, which closes the host of the page shown last.
 */
abstract class FrmCabecera extends Fragment {

	private static Activity oActividad;
	Pintar mCallback;

	interface Pintar {
		void MoveraSRCD();
	}

	/** A pager whose lines page draws again from the database alone. */
	interface PintarLineas extends Pintar {
		void PintamosLinea(int position, SQLiteDatabase db);
	}

	public static void onBackPressed() {
		if (oActividad != null)
			oActividad.finish();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (!(context instanceof Pintar))
			throw new ClassCastException(context.toString() + " se debe implementar PintarListener");
		mCallback = (Pintar) context;
		oActividad = (Activity) context;
	}

	abstract void Grabar();

	void Botones(View v) {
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
	}

	/** The line written: page 1 draws it. */
	void Pinta(SQLiteDatabase db) {
		((PintarLineas) mCallback).PintamosLinea(1, db);
	}

	/** The line written: page 1 draws it and shows. */
	void Pintada(SQLiteDatabase db) {
		Pinta(db);
		mCallback.MoveraSRCD();
	}

	/** Page change: true when the lines page shows (the keyboard hides), false back on this one. */
	public void ArrasTrado(boolean lArrastrado) {
		if (lArrastrado && getActivity() != null) {
			View view = getActivity().getCurrentFocus();
			if (view != null)
				((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
