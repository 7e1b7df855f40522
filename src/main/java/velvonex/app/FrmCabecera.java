package velvonex.app;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

/**
 * What the header pages of FrmVPInvEnt and FrmVPGastos share: the pager they tell to draw and
 * show the lines (each page's PintarListener), their Grabar, Lineas and Salir buttons, and the
 * pager's back key, which closes the host of the page shown last.
 */
abstract class FrmCabecera extends Fragment {

	private static Activity oActividad;
	Pintar mCallback;

	interface Pintar {
		void MoveraSRCD();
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

	/** The line written: page 1 draws it and shows. */
	void Pintada(SQLiteDatabase db) {
		mCallback.PintamosLinea(1, db);
		mCallback.MoveraSRCD();
	}
}
