/*
 * Lets the rep give the client's goods discount as free units of articles already in the document.
 * onCreateView reads the document key and the client from the arguments, runs Acerado(TIPO_TMP),
 * computes the discount amount, loads the eligible lines and shows what is pending. Anadir checks
 * the amount pending and stores each pick in TmpNewArt. In one transaction, Grabar copies each
 * picked line into PEDIDOSLIN at 100% discount and writes the total given into the header. The
 * TmpNewArt rows of type TIPO_TMP are the state that Anadir, Dado and Grabar share.
 */
package velvonex.app;

import android.app.Activity;
import android.app.AlertDialog;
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

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Locale;

import velvonex.adapters.LinPedListAdapter;
import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorGeneral;
import velvonex.bbdd.GestorPedCAB;
import velvonex.bbdd.GestorPedLIN;
import velvonex.bbdd.GestorTmpNew;
import velvonex.beans.General;
import velvonex.beans.MdShared;
import velvonex.beans.PedidosLin;

/**
 * Page of FrmVPDtoMercan: the goods discount of a document. The client's goods-discount percent
 * (CLIENTES.fdCliDtoMer) over the base the caller sends (BaseDTOMER) is the amount to give in
 * goods. The rep picks an article among the document's lines and a quantity; each pick, valued at
 * the line's price, waits in TmpNewArt until Aceptar writes it to PEDIDOSLIN as a new line at 100%
 * discount and stores the amount given in PEDIDOSCAB.fdDtoMer. Picks above what is left are
 * refused. Extras: Pedido, Ejercicio, Serie, Centro, Terminal (int as text), Numero, Cliente, DE,
 * BaseDTOMER, XXBase.
 */
public class FrmDtoMercancia extends Fragment {

	/** TmpNewArt rows of this screen. */
	private static final int TIPO_TMP = 31;

	/**
	 * Opened in onCreateView and closed by Salida or onDestroyView.
	 */
	private GestorBD myBDAdapter;
	private SQLiteDatabase db;
	private GestorTmpNew gestorTMP;

	private String pcPedido, pcSerie, pcCliente;
	private int piEjercicio, piCentro, piTerminal, piDE, piDeciCan, piDeciPre, piDeciDto, piDeciPv;
	private float pdNumero, pdImpDto;
	/**
	 * The document key as text arguments, in the PEDIDOSLIN column order fcPed, fiEje, fcSer,
	 * fiCen, fiTer, fdNum.
	 */
	private String[] aClave;

	/**
	 * Positions match the ListView, because the adapter is built on this same list.
	 */
	private ArrayList<PedidosLin> Lista_pedlin = new ArrayList<PedidosLin>();
	/**
	 * Stays null until a line is touched; Anadir refuses to add a pick without it.
	 */
	private PedidosLin oElegida;
	private TextView tvPendiente, tvArticulo;
	private EditText etCantidad;

	/**
	 * The bundle becomes the fragment's arguments, which onCreateView reads.
	 */
	public static FrmDtoMercancia newInstance(Bundle bundle, int position) {
		FrmDtoMercancia f = new FrmDtoMercancia();
		f.setArguments(bundle);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View vista = inflater.inflate(R.layout.pantalla_dtomercancia, container, false);
		getActivity().setTitle("Descuento en mercancía");

		Bundle b = getArguments();
		pcPedido = b.getString("Pedido");
		pcSerie = b.getString("Serie");
		piEjercicio = b.getInt("Ejercicio");
		piCentro = b.getInt("Centro");
		// Terminal arrives as text and must be numeric. parseInt runs outside the try, so a
		// non-numeric value throws here.
		piTerminal = Integer.parseInt(b.getString("Terminal"));
		pdNumero = b.getFloat("Numero");
		pcCliente = b.getString("Cliente");
		piDE = b.getInt("DE");
		float pdBaseDtoMer = b.getFloat("BaseDTOMER");
		aClave = new String[]{pcPedido, String.valueOf(piEjercicio), pcSerie, String.valueOf(piCentro), String.valueOf(piTerminal), String.valueOf(pdNumero)};

		tvPendiente = (TextView) vista.findViewById(R.id.tvPendiente);
		tvArticulo = (TextView) vista.findViewById(R.id.tvArticulo);
		etCantidad = (EditText) vista.findViewById(R.id.etCantidad);
		ListView lvLinPed = (ListView) vista.findViewById(R.id.lvlineasPed);

		try {
			myBDAdapter = new GestorBD(getActivity());
			db = myBDAdapter.getWritableDatabase();
			gestorTMP = new GestorTmpNew(db);
			// Acerado(TIPO_TMP) also runs in Salida and in onDestroyView, so the picks always
			// start from this type's current TmpNewArt rows.
			gestorTMP.Acerado(TIPO_TMP);
			General oGen = new GestorGeneral(db).leeGeneral();
			piDeciCan = oGen.getDeciCan();
			piDeciPre = oGen.getDeciPre();
			piDeciDto = oGen.getDeciDto();
			piDeciPv = oGen.getDeciPV();
			// IFNULL and Suma's empty-result default both give 0, so an unknown client or an empty
			// percent gives a discount of 0.
			float pdPorDto = Suma("SELECT IFNULL(fdCliDtoMer, 0) FROM CLIENTES WHERE fcCliCod = ? AND fiCliDE = ?",
					new String[]{pcCliente, String.valueOf(piDE)});
			// For example, a base of 250 at 4% with 2 price decimals gives 10.00 to give in goods.
			pdImpDto = MdShared.Redondea(pdBaseDtoMer * pdPorDto / 100, piDeciPre);
			((TextView) vista.findViewById(R.id.tvTitulo)).setText(pcPedido.trim() + " " + piEjercicio + "/" + pcSerie.trim() + "/" + piCentro
					+ "/" + piTerminal + "/" + String.format(Locale.getDefault(), "%.0f", pdNumero) + "  Cliente " + pcCliente.trim() + "/" + piDE);
			((TextView) vista.findViewById(R.id.tvBase)).setText("Base: " + MdShared.fFormataVer(b.getFloat("XXBase"), piDeciPre).trim()
					+ "   Base dto. mercancía: " + MdShared.fFormataVer(pdBaseDtoMer, piDeciPre).trim());
			((TextView) vista.findViewById(R.id.tvImporte)).setText("Dto. mercancía " + MdShared.fFormataVer(pdPorDto, piDeciDto).trim()
					+ "%: " + MdShared.fFormataVer(pdImpDto, piDeciPre).trim());
			CargaLineas();
			lvLinPed.setAdapter(new LinPedListAdapter(getActivity(), Lista_pedlin, true, "1"));
			PintaPendiente();
		} catch (Exception e) {
			Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
		}

		lvLinPed.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				oElegida = Lista_pedlin.get(position);
				tvArticulo.setText(oElegida.getArticulo().trim() + " " + oElegida.getDesc().trim() + "  ("
						+ MdShared.fFormataVer(oElegida.getPrecio(), piDeciPre).trim() + ")");
			}
		});
		vista.findViewById(R.id.btnAnadir).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Anadir();
			}
		});
		vista.findViewById(R.id.btnAceptar).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Grabar();
			}
		});
		vista.findViewById(R.id.btnCancelar).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Salida(Activity.RESULT_CANCELED);
			}
		});
		return vista;
	}

	/** The document's sold article lines, the ones goods can be given of. */
	private void CargaLineas() {
		Lista_pedlin.clear();
		// Leaves out '***' lines, lines with no positive quantity and lines already at 100%
		// discount, so lines given free earlier are not offered again.
		Cursor c = db.rawQuery("SELECT fiLinea, fiSubLinea, fcArticulo, fiPress, fcDesc, fcTipArt, IFNULL(fcRecu, ''), fdCanLog, fdCan, fiUnd, "
				+ "fdPrecio, fdDto, IFNULL(fcTDto, ''), IFNULL(fcTeleventa, ''), fdMulti, fdUCom, fdULog, fdUAlm, IFNULL(fcDesc1, '') "
				+ "FROM PEDIDOSLIN WHERE fcPed = ? AND fiEje = ? AND fcSer = ? AND fiCen = ? AND fiTer = ? AND fdNum = ? "
				+ "AND TRIM(fcArticulo) <> '***' AND fdCan > 0 AND fdDto < 100 ORDER BY fiLinea, fiSubLinea", aClave);
		while (c.moveToNext()) {
			// The constructor takes cursor columns by index in the SELECT order. Fields not
			// selected get fixed defaults.
			Lista_pedlin.add(new PedidosLin(pcPedido, piEjercicio, pcSerie, piCentro, piTerminal, pdNumero, c.getInt(0), c.getInt(1),
					c.getString(2), c.getInt(3), c.getString(4), c.getString(5), c.getString(6), c.getFloat(7), c.getFloat(8), c.getInt(9),
					c.getFloat(10), c.getFloat(11), c.getString(12), null, piDeciCan, piDeciPre, piDeciDto, piDeciPv, c.getString(13),
					"", 0, 0, 0, 0, "", "0", c.getFloat(14), 0, c.getFloat(15), c.getFloat(16), c.getFloat(17), "", "", "", "", "",
					false, c.getString(18), "", "", "", "", 0, ""));
		}
		c.close();
	}

	private float Suma(String cSql, String[] aArgs) {
		Cursor c = db.rawQuery(cSql, aArgs);
		// An empty result returns 0 instead of failing.
		float dSuma = c.moveToFirst() ? c.getFloat(0) : 0;
		c.close();
		return dSuma;
	}

	private float Dado() {
		// TOTAL returns 0.0 when there are no rows, so nothing is given before the first pick. For
		// example, picks of 2 at 3.50 and 1 at 2 give 9.00.
		return MdShared.Redondea(Suma("SELECT TOTAL(fdTmpCan * fdTmpPrecio) FROM TmpNewArt WHERE fiTmpTip = ?",
				new String[]{String.valueOf(TIPO_TMP)}), piDeciPre);
	}

	private void PintaPendiente() {
		float dDado = Dado();
		tvPendiente.setText("Dado: " + MdShared.fFormataVer(dDado, piDeciPre).trim() + "   Pendiente: "
				+ MdShared.fFormataVer(MdShared.Redondea(pdImpDto - dDado, piDeciPre), piDeciPre).trim());
	}

	private void Anadir() {
		if (oElegida == null) {
			Aviso("Elija un artículo del documento");
			return;
		}
		float dCan;
		try {
			// A comma is accepted as the decimal mark ("1,5" becomes 1.5), and the quantity is
			// rounded to the quantity decimals. Unreadable text becomes 0 and is refused below.
			dCan = MdShared.Redondea(Float.parseFloat(etCantidad.getText().toString().trim().replace(",", ".")), piDeciCan);
		} catch (NumberFormatException e) {
			dCan = 0;
		}
		if (dCan <= 0) {
			Aviso("Cantidad incorrecta");
			return;
		}
		float dPendiente = MdShared.Redondea(pdImpDto - Dado(), piDeciPre);
		// For example, with 10.00 pending and a price of 3.50, a quantity of 3 values 10.50 and is
		// refused. A quantity of 2 values 7.00 and is stored, leaving 3.00 pending.
		if (MdShared.Redondea(dCan * oElegida.getPrecio(), piDeciPre) > dPendiente) {
			Aviso("Supera el descuento en mercancía. Pendiente: " + MdShared.fFormataVer(dPendiente, piDeciPre).trim());
			return;
		}
		// The pick keeps its source line and sub-line so that Grabar can find the row to copy.
		gestorTMP.GrabaTmpDtoMer(gestorTMP.siguienteID(), TIPO_TMP, "M", oElegida.getDesc(), "", oElegida.getArticulo(),
				oElegida.getPress(), oElegida.getLinea(), oElegida.getSubLinea(), dCan, oElegida.getPrecio());
		etCantidad.setText("");
		PintaPendiente();
	}

	/** Each pick becomes a copy of its line with the goods quantity at 100% discount. */
	private void Grabar() {
		try {
			int iLinea = new GestorPedLIN(db).SiguienteLinea(pcPedido, piEjercicio, pcSerie, piCentro, piTerminal, pdNumero);
			// Computed before the loop from the same TmpNewArt rows, so the header total matches
			// the picks being written.
			float dDado = Dado();
			db.beginTransaction();
			Cursor t = db.rawQuery("SELECT fiTmpLin, fiTmpSul, fdTmpCan FROM TmpNewArt WHERE fiTmpTip = ? ORDER BY fiTmp_Ind",
					new String[]{String.valueOf(TIPO_TMP)});
			while (t.moveToNext()) {
				// Each pick re-reads its source line by the full key. The copy is made only if the
				// line is found.
				Cursor c = db.rawQuery("SELECT * FROM PEDIDOSLIN WHERE fcPed = ? AND fiEje = ? AND fcSer = ? AND fiCen = ? AND fiTer = ? "
						+ "AND fdNum = ? AND fiLinea = ? AND fiSubLinea = ?", new String[]{aClave[0], aClave[1], aClave[2], aClave[3],
						aClave[4], aClave[5], String.valueOf(t.getInt(0)), String.valueOf(t.getInt(1))});
				if (c.moveToFirst()) {
					ContentValues cv = new ContentValues();
					// Every column of the source line is copied, and only the fields that follow
					// are overridden.
					DatabaseUtils.cursorRowToContentValues(c, cv);
					float dCan = t.getFloat(2);
					cv.put("fiLinea", iLinea++);
					cv.put("fiSubLinea", 0);
					// The consumption quantity keeps the source line's ratio. A source with fdCan
					// 6 and fdCANCsm 12 gives 4 for a pick of 2. When fdCan is 0, the pick's
					// quantity is used.
					cv.put("fdCANCsm", c.getFloat(c.getColumnIndex("fdCan")) == 0 ? dCan
							: c.getFloat(c.getColumnIndex("fdCANCsm")) / c.getFloat(c.getColumnIndex("fdCan")) * dCan);
					cv.put("fdCan", dCan);
					cv.put("fdCanLog", 0);
					cv.put("fiUnd", 0);
					cv.put("fdDto", 100);
					cv.put("fcTDto", "%");
					db.insert("PEDIDOSLIN", null, cv);
				}
				c.close();
			}
			t.close();
			ContentValues cab = new ContentValues();
			cab.put("fdDtoMer", dDado);
			// The header update runs inside the same transaction, so the new lines and fdDtoMer
			// are committed together or not at all.
			new GestorPedCAB(db).Actualiza(pcPedido, piEjercicio, pcSerie, piCentro, piTerminal, pdNumero, cab);
			db.setTransactionSuccessful();
			db.endTransaction();
			// Salida runs only after the commit, and it closes the database and finishes the host
			// activity with RESULT_OK.
			Salida(Activity.RESULT_OK);
		} catch (Exception e) {
			// Ending without setTransactionSuccessful rolls back every insert. The picks stay in
			// TmpNewArt and the screen stays open so the user can retry.
			if (db.inTransaction()) db.endTransaction();
			Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onDestroyView() {
		// Salida has already closed the database on accept or cancel, so this branch only runs
		// when the view is destroyed some other way.
		if (db != null && db.isOpen()) {
			if (gestorTMP != null) gestorTMP.Acerado(TIPO_TMP);
			db.close();
			myBDAdapter.close();
		}
		super.onDestroyView();
	}

	private void Salida(int iResultado) {
		// Acerado runs while db is still open, just before it is closed.
		gestorTMP.Acerado(TIPO_TMP);
		db.close();
		myBDAdapter.close();
		getActivity().setResult(iResultado);
		getActivity().finish();
	}

	/**
	 * The null listener lets the button simply close the dialog.
	 */
	private void Aviso(String cMensaje) {
		new AlertDialog.Builder(getActivity()).setTitle("Descuento en mercancía").setMessage(cMensaje)
				.setNeutralButton("Aceptar", null).create().show();
	}
}
