package velvonex.app;

import android.database.Cursor;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

/**
 * The receipt of what the client ("Cliente", "DE", "NomF", "NomC" as FrmPendCobro passes them)
 * paid today: each due date collected (COBROS of today), the total, how it was paid and the
 * pagarés taken, printed on the Bluetooth printer.
 */
public class FrmImpriPendCobro extends FrmImpresionBT {

	private static final String[] METODOS = {"Efectivo", "Apps movil", "Tarjeta", "Talon", "Pagare",
			"Transferencia", "Picos", "Otros"};

	@Override
	protected String Titulo() {
		return "Recibo de cobro";
	}

	@Override
	protected ArrayList<String> Ticket() {
		Bundle extras = getIntent().getExtras();
		String cCliente = extras.getString("Cliente");
		ArrayList<String> aLineas = Cabecera();
		aLineas.add("RECIBO DE COBRO");
		aLineas.add(Ahora());
		aLineas.add(Corta("Cliente: " + Texto(cCliente) + "-" + String.format(Locale.getDefault(), "%03d", extras.getInt("DE"))));
		aLineas.add(Corta(extras.getString("NomF")));
		aLineas.add(Corta(extras.getString("NomC")));
		aLineas.add(Raya());
		aLineas.add(Linea("Documento / Vto", "Cobrado"));

		// The rows of one breakdown (the same fiCobMultiple) each carry the whole breakdown: it
		// counts once.
		float dTotal = 0;
		float[] aMetodos = new float[METODOS.length];
		HashSet<Integer> aMultiples = new HashSet<>();
		HashSet<Integer> aApuntes = new HashSet<>();
		Cursor c = db.rawQuery("SELECT fcCobDocum, fiCobVto, fdCobCobrado, fiCobMultiple, fiCobApunte, fdCobEfectivo,"
				+ " fdCobAppsMovil, fdCobTarjeta, fdCobTalon, fdCobPagare, fdCobTransferencia, fdCobPicos, fdCobOtros"
				+ " FROM Cobros WHERE fcCobCod = ? AND fcCobFea = ? ORDER BY fiCob_Ind",
				new String[]{cCliente, FrmPendCobro.getFechaActual()});
		if (c.moveToFirst())
			do {
				aLineas.add(Linea(Texto(c.getString(0)) + " " + c.getInt(1), Importe(c.getFloat(2))));
				dTotal += c.getFloat(2);
				if (c.getInt(3) == 0 || aMultiples.add(c.getInt(3)))
					for (int i = 0; i < METODOS.length; i++)
						aMetodos[i] += c.getFloat(5 + i);
				if (c.getInt(4) != 0)
					aApuntes.add(c.getInt(4));
			} while (c.moveToNext());
		c.close();
		aLineas.add(Raya());
		aLineas.add(Linea("TOTAL COBRADO", Importe(dTotal)));
		for (int i = 0; i < METODOS.length; i++)
			if (aMetodos[i] != 0)
				aLineas.add(Linea(METODOS[i], Importe(aMetodos[i])));

		for (Integer iApunte : aApuntes) {
			c = db.rawQuery("SELECT fcPGPagare, fcPGFecha, fdPGImp FROM Pagares WHERE fiPGApunte = ? ORDER BY fiPG_Ind",
					new String[]{String.valueOf(iApunte)});
			if (c.moveToFirst())
				do {
					aLineas.add(Linea("Pagare " + Texto(c.getString(0)) + " " + Texto(c.getString(1)), Importe(c.getFloat(2))));
				} while (c.moveToNext());
			c.close();
		}

		c = db.rawQuery("SELECT AGENTES.fiAgeCod, AGENTES.fcAgeNom FROM GENERAL, AGENTES"
				+ " WHERE GENERAL.fiGenCod = 1 AND AGENTES.fiAgeCod = GENERAL.fiGenAge", null);
		if (c.moveToFirst())
			aLineas.add(Corta("Agente: " + c.getInt(0) + " " + Texto(c.getString(1))));
		c.close();
		return aLineas;
	}
}
