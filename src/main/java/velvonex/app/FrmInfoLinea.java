/*
 * Fills a read-only screen for one document line from the Intent extras and two local queries,
 * then wires two buttons. onCreate formats the header, article and figures straight from the
 * extras and works out the discounted amount. Only then does it open the database for Familia and
 * Promocion, which both read the shared db field, so they must run between its opening and the
 * finally block that closes it. The article button needs no database, since it forwards only the
 * code and presentation held in final locals.
 */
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
import velvonex.beans.MdShared;

/**
 * Information of one document line, as LinPedListAdapter sends it: the document key (pedido,
 * ejercicio, serie, centro, terminal, numero, linea, sublinea), the article (codigo, presentacion,
 * descripcion, descripcion1, division, familia, subfamilia), cantidad, precio and Dto with the
 * document's decimals (DeciCan, DeciPre, DeciDto) and the Televenta flag. It adds the line's
 * amount, the family names and what PEDIDOSLIN holds of its offer, special price and incidence.
 * The article button opens FrmInfoArt.
 */
public class FrmInfoLinea extends Activity {

	/**
	 * Opened and closed within onCreate; kept as fields only so Familia and Promocion can reach
	 * the connection.
	 */
	private GestorBD myBDAdapter;
	private SQLiteDatabase db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_infolinea);

		Bundle extras = getIntent().getExtras();
		final String pcArticulo = extras.getString("codigo");
		final int piPrese = extras.getInt("presentacion");
		int piDeciCan = extras.getInt("DeciCan");
		int piDeciPre = extras.getInt("DeciPre");
		int piDeciDto = extras.getInt("DeciDto");
		float pdCantidad = extras.getFloat("cantidad");
		float pdPrecio = extras.getFloat("precio");
		float pdDto = extras.getFloat("Dto");

		texto(R.id.tvTitulo, extras.getString("pedido", "").trim() + " " + extras.getInt("ejercicio") + "/" + extras.getString("serie", "").trim()
				+ "/" + extras.getInt("centro") + "/" + extras.getInt("terminal") + "/" + String.format(Locale.getDefault(), "%.0f", extras.getFloat("numero"))
				+ "  Línea " + extras.getInt("linea") + (extras.getInt("sublinea") != 0 ? "." + extras.getInt("sublinea") : ""));
		String cDesc1 = extras.getString("descripcion1");
		// The second description goes on its own line only when it is present and not blank.
		texto(R.id.tvDescripcion, extras.getString("descripcion", "").trim() + (cDesc1 == null || cDesc1.trim().equals("") ? "" : "\n" + cDesc1.trim()));
		texto(R.id.tvCodigo, pcArticulo.trim() + " / " + String.format(Locale.getDefault(), "%03d", piPrese));
		texto(R.id.tvCantidad, "Cantidad: " + MdShared.fFormataVer(pdCantidad, piDeciCan).trim());
		texto(R.id.tvPrecio, "Precio: " + MdShared.fFormataVer(pdPrecio, piDeciPre).trim());
		texto(R.id.tvDto, "Dto: " + MdShared.fFormataVer(pdDto, piDeciDto).trim());
		// The amount is quantity times price less the percentage discount, rounded to the price
		// decimals: cantidad 2, precio 10, Dto 15 and DeciPre 2 give 2 × 10 × 0.85 = 17.00.
		texto(R.id.tvImporte, "Importe: " + MdShared.fFormataVer(MdShared.Redondea(pdCantidad * pdPrecio * (1 - pdDto / 100), piDeciPre), piDeciPre).trim());

		try {
			myBDAdapter = new GestorBD(this);
			db = myBDAdapter.getWritableDatabase();
			texto(R.id.tvFamilia, Familia(extras.getInt("familia"), extras.getInt("subfamilia")));
			// Promocion ends each of its parts with a newline, so the televenta note lands on a
			// line of its own after them.
			texto(R.id.tvPromocion, Promocion(extras) + ("1".equals(extras.getString("Televenta", "").trim()) ? "Línea de televenta" : ""));
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		} finally {
			// This runs before the listeners are set, so nothing after this point may use db.
			if (db != null) db.close();
			if (myBDAdapter != null) myBDAdapter.close();
		}

		((Button) findViewById(R.id.btninfo)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(FrmInfoLinea.this, FrmInfoArt.class);
				i.putExtra("ARTICULOS", pcArticulo);
				i.putExtra("Presentacion", piPrese);
				startActivity(i);
			}
		});
		((Button) findViewById(R.id.btnSalir)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The LEFT OUTER JOIN keeps the family when the subfamily has no row, giving just the family
	 * name, and an unknown family gives "". A family BEBIDAS with subfamily AGUAS reads "BEBIDAS /
	 * AGUAS".
	 */
	private String Familia(int iFam, int iSubf) {
		String cFam = "";
		Cursor c = db.rawQuery("SELECT IFNULL(F.fcFamNom, ''), IFNULL(S.fcSFNom, '') FROM FAMILIAS F "
				+ "LEFT OUTER JOIN SUBFAMILIAS S ON S.fiSFamCod = F.fiFamCod AND S.fiSSubfCod = ? WHERE F.fiFamCod = ?",
				new String[]{String.valueOf(iSubf), String.valueOf(iFam)});
		if (c.moveToFirst()) cFam = c.getString(0).trim() + (c.getString(1).trim().equals("") ? "" : " / " + c.getString(1).trim());
		c.close();
		return cFam;
	}

	/** The line's offer, special price and incidence, one per text line. */
	private String Promocion(Bundle extras) {
		StringBuilder sb = new StringBuilder();
		Cursor c = db.rawQuery("SELECT IFNULL(L.fcOfeCla, ''), IFNULL(L.fcPrECla, ''), IFNULL(I.fcInlNom, '') FROM PEDIDOSLIN L "
				+ "LEFT OUTER JOIN INCILIN I ON I.fiInlCod = L.fcInci WHERE L.fcPed = ? AND L.fiEje = ? AND L.fcSer = ? "
				+ "AND L.fiCen = ? AND L.fiTer = ? AND L.fdNum = ? AND L.fiLinea = ? AND L.fiSubLinea = ?",
				new String[]{extras.getString("pedido"), String.valueOf(extras.getInt("ejercicio")), extras.getString("serie"),
						String.valueOf(extras.getInt("centro")), String.valueOf(extras.getInt("terminal")), String.valueOf(extras.getFloat("numero")),
						String.valueOf(extras.getInt("linea")), String.valueOf(extras.getInt("sublinea"))});
		// Only the first matching row is read, and a missing line gives an empty string.
		if (c.moveToFirst()) {
			if (!c.getString(0).trim().equals("")) sb.append("Oferta: ").append(c.getString(0).trim()).append("\n");
			if (!c.getString(1).trim().equals("")) sb.append("Precio especial: ").append(c.getString(1).trim()).append("\n");
			if (!c.getString(2).trim().equals("")) sb.append("Incidencia: ").append(c.getString(2).trim()).append("\n");
		}
		c.close();
		return sb.toString();
	}

	/**
	 * Sets the text of a view in this activity's layout, found by its id.
	 */
	private void texto(int id, String cTexto) {
		((TextView) findViewById(id)).setText(cTexto);
	}
}
