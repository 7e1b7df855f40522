package velvonex.app;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * Summary of a send being made again (FrmVerReenvio, which leaves it in TmpReenvio): its date
 * ("Fecha" yyyyMMdd, "Hora" HHmm of the copy file), the documents ("D") and the collections
 * ("C") with their totals, printed on the Bluetooth printer.
 */
public class FrmImpriReenvios extends FrmImpresionBT {

	@Override
	protected String Titulo() {
		return "Resumen de envío";
	}

	@Override
	protected ArrayList<String> Ticket() {
		String cFecha = Texto(getIntent().getStringExtra("Fecha"));
		String cHora = Texto(getIntent().getStringExtra("Hora"));
		ArrayList<String> aLineas = Cabecera();
		aLineas.add("RESUMEN DE ENVIO");
		if (cFecha.length() == 8 && cHora.length() == 4)
			aLineas.add("Envio: " + cFecha.substring(6, 8) + "/" + cFecha.substring(4, 6) + "/" + cFecha.substring(0, 4)
					+ " " + cHora.substring(0, 2) + ":" + cHora.substring(2, 4));
		aLineas.add("Impreso: " + Ahora());
		Seccion(aLineas, "D", "DOCUMENTOS");
		Seccion(aLineas, "C", "COBROS");
		return aLineas;
	}

	/** The rows of one kind with their total, and what was collected of them and in cash. */
	private void Seccion(ArrayList<String> aLineas, String cTipo, String cTitulo) {
		float dTotal = 0, dCobrado = 0, dEfectivo = 0;
		int iDocs = 0;
		aLineas.add(Raya());
		aLineas.add(cTitulo);
		Cursor c = db.rawQuery("SELECT fcPedido, fdTotal, fdCobrado, fdEfectivo FROM TmpReenvio WHERE fcTipo = ?",
				new String[]{cTipo});
		if (c.moveToFirst())
			do {
				aLineas.add(Linea(c.getString(0), Importe(c.getFloat(1))));
				dTotal += c.getFloat(1);
				dCobrado += c.getFloat(2);
				dEfectivo += c.getFloat(3);
				iDocs++;
			} while (c.moveToNext());
		c.close();
		aLineas.add(Linea("Total (" + iDocs + ")", Importe(dTotal)));
		aLineas.add(Linea("Cobrado", Importe(dCobrado)));
		aLineas.add(Linea("Efectivo", Importe(dEfectivo)));
	}
}
