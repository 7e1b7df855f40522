package velvonex.app;

import android.database.Cursor;
import android.os.Bundle;

/**
 * The lots of a stock line as LinInvAdapter opens it: the truck's lots of the article
 * (AlmacenTRZ) when "Recarga" is 0, the lots of a regularization line when it is 99, else those
 * of the reload line.
 */
public class FrmListaInvTRZ extends FrmListaTraTRZ {

	@Override
	protected Cursor Lotes(Bundle extras) {
		int iRecarga = extras.getInt("Recarga");
		if (iRecarga == 99)
			return LotesRegula(String.valueOf(extras.getInt("Linea")));
		if (iRecarga != 0)
			return super.Lotes(extras);
		return db.rawQuery("SELECT 0, 0, fiTrz_Ind, fdTrzUnd, fdTrzSinMulti, fdTrzCan, fcTrzLote, fcTrzFecCad,"
				+ " fcTrzFecCon, fcTrzFecEnv, fcTrzFecFab FROM AlmacenTRZ WHERE fcTRZCodigo = ? AND fiTrzPres = ?"
				+ " AND fdTrzCan <> 0 ORDER BY fcTrzLote",
				new String[]{extras.getString("Articulo"), String.valueOf(extras.getInt("Pres"))});
	}
}
