package velvonex.bbdd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import velvonex.beans.PedidosIvas;

/**
 * The tax breakdown of a document (PEDIDOSIVA), one row per tax kind, and the tax kinds (IVAS).
 */
public class GestorPedIvas
{
	private SQLiteDatabase bd;

	public GestorPedIvas(SQLiteDatabase db)
	{
		bd = db;
	}

	/** % tax and % equivalence surcharge of tax kind iTip (the latest in force), or 0 and 0. */
	public float[] leeIva(int iTip)
	{
		Cursor c = bd.rawQuery("SELECT fdIvaVal, fdIvaRec FROM IVAS WHERE fiIvaCod = ? ORDER BY fcIvaFec DESC",
				new String[] { String.valueOf(iTip) });
		float[] a = c.moveToFirst() ? new float[] { c.getFloat(0), c.getFloat(1) } : new float[] { 0, 0 };
		c.close();
		return a;
	}

	/** Replaces the breakdown of document cPed with the rows given. */
	public void Graba(String cPed, int iEje, String cSer, int iCen, int iTer, float dNum, Iterable<PedidosIvas> aIvas)
	{
		bd.execSQL("DELETE FROM PEDIDOSIVA WHERE fcIvPed = ? AND fiIvEje = ? AND fcIvSer = ? AND fiIvCen = ? AND fiIvTer = ? "
				+ "AND fdIvNum = ?", new Object[] { cPed, iEje, cSer, iCen, iTer, dNum });
		for (PedidosIvas o : aIvas)
		{
			bd.execSQL("INSERT INTO PEDIDOSIVA (fcIvPed, fiIvEje, fcIvSer, fiIvCen, fiIvTer, fdIvNum, fiIvTip, fdIvIva, fdIvReq, "
					+ "fdIvSub, fdIvBaD, fdIvDto, fdIvBas, fdIvBasPV, fdIvBasTR, fdIvCiva, fdIvCivaPV, fdIvCivaTR, fdIvCreq, "
					+ "fdIvCreqPV, fdIvCreqTR, fdIvBasProm, fdIvCivaSC, fdIvCreqSC) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,0,0,?,0,0,?,0,0,0,0,0)",
					new Object[] { cPed, iEje, cSer, iCen, iTer, dNum, o.getTip(), o.getIva(), o.getIvReq(), o.getSub(),
							o.getBaD(), o.getDto(), o.getBas(), o.getCiva(), o.getCreq() });
		}
	}

	/** True when tax regime iRegimen carries the equivalence surcharge (REGIMEN, 7th column "1"). */
	public boolean ConRecargo(int iRegimen)
	{
		Cursor c = bd.rawQuery("SELECT * FROM REGIMEN WHERE fiRegCod = ?", new String[] { String.valueOf(iRegimen) });
		boolean lRec = c.moveToFirst() && "1".equals(c.getString(6));
		c.close();
		return lRec;
	}
}
