/*
 * Records physical stock counts per article and presentation on a fragment page. An article
 * reaches the form through Busca (typed code or barcode), a tap on the stock list, or Modifica.
 * Every route ends in Selecciona, which resets the form and sets pcArticulo, piPress and plTrz,
 * and Grabar depends on those three. For traced articles Grabar rewrites the counted lot in InvTRZ
 * and sets the Inventa figures to the sum of all lots. For the others the typed figures go
 * straight into Inventa, updating the row if it exists and inserting it if not.
 */
package velvonex.app;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import velvonex.adapters.LinInvAdapter;
import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorInventa;
import velvonex.beans.Inventa;
import velvonex.beans.MdShared;
import velvonex.beans.TmpINV;

/**
 * Header page of FrmVPInvEnt: the count of one article of the truck (quantity and units) goes to
 * Inventa; a traced article (TipoTRZ not "0") is counted by lot in InvTRZ and its Inventa line is
 * the sum of its lots. The article is read by its code or EAN, or picked from the truck's stock
 * (Almacen of the DOS) listed below. Any Inventa line keeps sales closed at the start until the
 * inventory is sent.
 */
public class FrmInvEnt extends FrmCabecera {

	/**
	 * These are static, so every instance shares them; newInstance sets them, and onCreateView
	 * sets them again from the arguments, which a recreated fragment keeps.
	 */
	private static String pcShDos, pcShTipoTRZ;
	private static int piShDeciCan;

	private EditText etCodigo, etCantidad, etUnidades, etLote;
	private TextView tvArticulo;
	private ListView lvExistencias;
	private SQLiteDatabase db;
	private GestorInventa gestorINVENTA;
	/**
	 * "" means no article is chosen, which Grabar refuses; Selecciona sets it together with
	 * piPress and plTrz.
	 */
	private String pcArticulo = "";
	private int piPress;
	private boolean plTrz;

	public interface PintarListener extends PintarLineas {
	}

	public static FrmInvEnt newInstance(Bundle params, int posicion) {
		FrmInvEnt fr = new FrmInvEnt();
		if (params != null) {
			fr.setArguments(params);
			pcShDos = params.getString("DOS");
			piShDeciCan = params.getInt("DeciCan");
			pcShTipoTRZ = params.getString("TipoTRZ");
		}
		return fr;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.pantalla_invent, container, false);
		Bundle params = getArguments();
		if (params != null) {
			pcShDos = params.getString("DOS");
			piShDeciCan = params.getInt("DeciCan");
			pcShTipoTRZ = params.getString("TipoTRZ");
		}
		getActivity().setTitle("Entrada Inventario");
		etCodigo = (EditText) v.findViewById(R.id.etCodigo);
		etCantidad = (EditText) v.findViewById(R.id.etCantidad);
		etUnidades = (EditText) v.findViewById(R.id.etUnidades);
		etLote = (EditText) v.findViewById(R.id.etLote);
		tvArticulo = (TextView) v.findViewById(R.id.tvArticulo);
		lvExistencias = (ListView) v.findViewById(R.id.lvExistencias);

		v.findViewById(R.id.btnBuscar).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Busca(etCodigo.getText().toString().trim());
			}
		});
		Botones(v);
		lvExistencias.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TmpINV oInv = (TmpINV) parent.getItemAtPosition(position);
				Selecciona(oInv.getINVArt(), oInv.getINVPress());
			}
		});

		// An open or read error only shows its message, and the rest of the form is still built.
		try {
			db = new GestorBD(getActivity()).getWritableDatabase();
			gestorINVENTA = new GestorInventa(db);
			CargaExistencias();
		} catch (Exception e) {
			Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
		// Clears every field and hides the lot field before any article is chosen.
		Selecciona("", 0);
		return v;
	}

	/** The truck's stock of the DOS, each article with its lots' button when traced. */
	private void CargaExistencias() {
		ArrayList<TmpINV> lista = new ArrayList<>();
		// Lists only the stock rows of the current DOS (compared trimmed, with a null DOS taken as
		// empty) that match an article and presentation, sorted by description. The quantity shows
		// with DeciCan decimals and the units with none, and a negative quantity sets the row's
		// negative flag.
		Cursor c = db.rawQuery("SELECT A.fcArtCodigo, A.fiArtPrese, A.fcArtDes, A.fcArtRes, B.fdAlmCan, B.fdAlmUnd,"
				+ " A.fcArtTrz, A.fcArtTipArt FROM Almacen B INNER JOIN Articulos A"
				+ " ON A.fcArtCodigo = B.fcAlmCod AND A.fiArtPrese = B.fiAlmPres"
				+ " WHERE TRIM(B.fcAlmDOS) = ? ORDER BY A.fcArtDes", new String[]{pcShDos == null ? "" : pcShDos.trim()});
		while (c.moveToNext()) {
			float dCan = c.getFloat(4);
			lista.add(new TmpINV(c.getString(0), c.getInt(1), c.getString(2), c.getString(3),
					MdShared.fFormataVer(dCan, piShDeciCan), MdShared.fFormataVer(c.getFloat(5), 0), "", "", "", "",
					ConLotes(c.getString(6)) ? "1" : "0", "11100001", c.getString(7), dCan < 0 ? "1" : "0", 0,
					piShDeciCan, "", 0, 0, 0));
		}
		c.close();
		lvExistencias.setAdapter(new LinInvAdapter(getActivity(), lista));
	}

	private boolean ConLotes(String cArtTrz) {
		// Lots are counted only when traceability is on (TipoTRZ present and not "0") and the
		// article's own flag is "1"; if either is missing the result is false.
		return pcShTipoTRZ != null && !pcShTipoTRZ.trim().equals("0") && cArtTrz != null && cArtTrz.trim().equals("1");
	}

	/** The article of an EAN (CodBarr) or of a code (its first presentation). */
	private void Busca(String cLeido) {
		if (cLeido.equals(""))
			return;
		// The typed text is left-padded to 15 for both lookups. The barcode table is tried first,
		// then the article code, where ordering by presentation makes the first row the lowest
		// presentation.
		Cursor c = db.rawQuery("SELECT fcBarrArt, fiBarrPrese FROM CodBarr WHERE fcBarrCod = ?",
				new String[]{MdShared.LPAD(cLeido, 15)});
		if (!c.moveToFirst()) {
			c.close();
			c = db.rawQuery("SELECT fcArtCodigo, fiArtPrese FROM Articulos WHERE fcArtCodigo = ? ORDER BY fiArtPrese",
					new String[]{MdShared.LPAD(cLeido, 15)});
		}
		if (c.moveToFirst())
			Selecciona(c.getString(0), c.getInt(1));
		else
			Toast.makeText(getActivity(), "Artículo inexistente", Toast.LENGTH_LONG).show();
		c.close();
	}

	/** Shows the article and the count already taken of it; "" empties the form. */
	private void Selecciona(String cArticulo, int iPress) {
		// Everything is cleared before the lookup, so an unknown code leaves no article chosen and
		// no stale figures on screen.
		pcArticulo = "";
		plTrz = false;
		tvArticulo.setText("");
		etCantidad.setText("");
		etUnidades.setText("");
		etLote.setText("");
		Cursor c = db.rawQuery("SELECT fcArtDes, fcArtTrz FROM Articulos WHERE fcArtCodigo = ? AND fiArtPrese = ?",
				new String[]{cArticulo, String.valueOf(iPress)});
		if (c.moveToFirst()) {
			pcArticulo = cArticulo;
			piPress = iPress;
			plTrz = ConLotes(c.getString(1));
			tvArticulo.setText(cArticulo.trim() + "/" + String.format(Locale.getDefault(), "%03d", iPress) + " " + c.getString(0));
			Inventa oInv = gestorINVENTA.leeInventa(cArticulo, iPress);
			// A traced article's Inventa row holds the sum of its lots, so its fields stay empty
			// for the next lot's count instead of showing that total.
			if (oInv != null && !plTrz) {
				etCantidad.setText(Texto(oInv.getdCan(), piShDeciCan));
				etUnidades.setText(Texto(oInv.getdUnd(), 0));
			}
		}
		c.close();
		etLote.setVisibility(plTrz ? View.VISIBLE : View.GONE);
		etCodigo.setText("");
		etCodigo.requestFocus();
	}

	private static String Texto(float d, int iDeci) {
		// Formats with the default locale, so 3.5 with 2 decimals gives "3.50", or "3,50" where
		// the comma is the decimal mark.
		return String.format(Locale.getDefault(), "%." + iDeci + "f", d);
	}

	/** A line of page 1, to count it again. */
	public void Modifica(String cCod, int iPress) {
		Selecciona(cCod, iPress);
	}

	void Grabar() {
		if (pcArticulo.equals("")) {
			Toast.makeText(getActivity(), "Falta el artículo", Toast.LENGTH_LONG).show();
			return;
		}
		if (etCantidad.getText().toString().trim().equals("")) {
			Toast.makeText(getActivity(), "Falta la cantidad", Toast.LENGTH_LONG).show();
			return;
		}
		// The quantity is rounded with MdShared.Redondea to DeciCan decimals and the units to
		// whole numbers, before the lot check, so the same values feed both the lot row and
		// Inventa.
		float dCan = MdShared.Redondea(MdShared.StringToFloat(etCantidad.getText().toString()), piShDeciCan);
		float dUnd = MdShared.Redondea(MdShared.StringToFloat(etUnidades.getText().toString()), 0);
		String cLote = etLote.getText().toString().trim();
		// The lot is checked only for traced articles; for the others etLote is hidden and its
		// text is ignored.
		if (plTrz && cLote.equals("")) {
			Toast.makeText(getActivity(), "Falta el lote", Toast.LENGTH_LONG).show();
			return;
		}
		try {
			String[] aClave = {pcArticulo, String.valueOf(piPress)};
			// Lots are stored padded to 20, so the delete compares the trimmed column with the
			// trimmed typed lot.
			if (plTrz) {
				// el lote contado sustituye al anterior del mismo lote
				db.delete("InvTRZ", "fcTrzCodigo = ? AND fiTrzPress = ? AND TRIM(fcTrzLote) = ?",
						new String[]{pcArticulo, String.valueOf(piPress), cLote});
				ContentValues cvLote = new ContentValues();
				// fiITrz_Ind is one past the highest in the whole table, while fiTrzNum below
				// numbers the lots within this article and presentation.
				cvLote.put("fiITrz_Ind", DatabaseUtils.longForQuery(db, "SELECT MAX(fiITrz_Ind) FROM InvTRZ", null) + 1);
				cvLote.put("fcTrzCodigo", pcArticulo);
				cvLote.put("fiTrzPress", piPress);
				cvLote.put("fiTrzNum", DatabaseUtils.longForQuery(db, "SELECT MAX(fiTrzNum) FROM InvTRZ WHERE fcTrzCodigo = ? AND fiTrzPress = ?",
						aClave) + 1);
				cvLote.put("fdTrzUnd", dUnd);
				cvLote.put("fdTrzSinMulti", dCan);
				cvLote.put("fdTrzCan", dCan);
				cvLote.put("fcTrzLote", MdShared.LPAD(cLote, 20));
				for (String cFecha : new String[]{"fcTrzFecCad", "fcTrzFecCon", "fcTrzFecEnv", "fcTrzFecFab"})
					cvLote.put(cFecha, "");
				db.insert("InvTRZ", null, cvLote);
				// The sum over all lots of the article, including the one just inserted, replaces
				// the typed figures, so Inventa holds the total. With lots of 5 and 3, recounting
				// the 5 as 4 gives 7.
				Cursor c = db.rawQuery("SELECT TOTAL(fdTrzCan), TOTAL(fdTrzUnd) FROM InvTRZ WHERE fcTrzCodigo = ? AND fiTrzPress = ?", aClave);
				c.moveToFirst();
				dCan = c.getFloat(0);
				dUnd = c.getFloat(1);
				c.close();
			}
			ContentValues cv = new ContentValues();
			cv.put("fdInvUnd", dUnd);
			cv.put("fdInvCan", dCan);
			cv.put("fcInvFecha", new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date()));
			// The update runs first. If no row changes, there is no count yet for this article, so
			// a row is inserted with the key and the next id from GestorInventa.
			if (db.update("Inventa", cv, "fcInvArti = ? AND fiInvPress = ?", aClave) == 0) {
				cv.put("fiInv_Ind", gestorINVENTA.siguienteID());
				cv.put("fcInvArti", pcArticulo);
				cv.put("fiInvPress", piPress);
				db.insert("Inventa", null, cv);
			}
			// Clears the form for the next article, then passes db to Pintada.
			Selecciona("", 0);
			Pintada(db);
		} catch (Exception e) {
			Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
