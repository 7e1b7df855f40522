package velvonex.app;

import android.database.Cursor;
import android.os.Bundle;

/**
 * The lots counted for an inventory line (InvTRZ of "Articulo" and "Press"), as
 * LinInvEntListAdapter opens it.
 */
public class FrmListaInvEntTRZ extends FrmListaTraTRZ {

	@Override
	protected Cursor Lotes(Bundle extras) {
		return db.rawQuery("SELECT 0, 0, fiTrzNum, fdTrzUnd, fdTrzSinMulti, fdTrzCan, fcTrzLote, fcTrzFecCad,"
				+ " fcTrzFecCon, fcTrzFecEnv, fcTrzFecFab FROM InvTRZ WHERE fcTrzCodigo = ? AND fiTrzPress = ?"
				+ " ORDER BY fiTrzNum",
				new String[]{extras.getString("Articulo"), String.valueOf(extras.getInt("Press"))});
	}
}
