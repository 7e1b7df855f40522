package velvonex.app;

import java.util.ArrayList;

/**
 * Printer test (FrmUtilitarios): the company's header, the printer in use, every letter and
 * digit, the Spanish characters and an aligned amount, printed on the Bluetooth printer.
 */
public class FrmTestImpresion extends FrmImpresionBT {

	@Override
	protected String Titulo() {
		return "Prueba de impresión";
	}

	@Override
	protected ArrayList<String> Ticket() {
		ArrayList<String> aLineas = Cabecera();
		aLineas.add("PRUEBA DE IMPRESION");
		aLineas.add(Ahora());
		aLineas.add(Corta("Impresora: " + preferencias.getString("impresoraNombre", "")));
		aLineas.add(Corta(preferencias.getString("impresora", "")));
		aLineas.add(Raya());
		aLineas.add(Corta("0123456789012345678901234567890123456789"));
		aLineas.add("ABCDEFGHIJKLMNOPQRSTUVWXYZ");
		aLineas.add("abcdefghijklmnopqrstuvwxyz");
		aLineas.add("áéíóú ÁÉÍÓÚ ñÑ çÇ ü ºª ¿? ¡!");
		aLineas.add(Linea("Importe", Importe(1234.56f)));
		aLineas.add(Raya());
		aLineas.add("FIN DE LA PRUEBA");
		return aLineas;
	}
}
