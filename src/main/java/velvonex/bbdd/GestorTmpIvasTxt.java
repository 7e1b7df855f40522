package velvonex.bbdd;

import android.database.sqlite.SQLiteDatabase;

import velvonex.beans.MdShared;

/**
 * The VAT breakdown of the documents of a file being sent again (TmpIvasTxt), one row per
 * document and VAT type.
 */
public class GestorTmpIvasTxt
{
	private SQLiteDatabase bd;

	public GestorTmpIvasTxt(SQLiteDatabase db)
	{
		bd = db;
	}

	public void GrabaLinea(String cPed, int iEje, String cSer, int iCen, int iTer, float dNum, int iTip,
			float dIva, float dReq, float dSub, float dBaD, float dDto, float dBas, float dBasPV,
			float dBasTR, float dCiva, float dCivaPV, float dCivaTR, float dCreq, float dCreqPV,
			float dCreqTR, float dBasProm, float dCivaSC, float dCreqSC)
	{
		float[] aImportes = { dIva, dReq, dSub, dBaD, dDto, dBas, dBasPV, dBasTR, dCiva, dCivaPV, dCivaTR,
				dCreq, dCreqPV, dCreqTR, dBasProm, dCivaSC, dCreqSC };
		Object[] aArgs = new Object[7 + aImportes.length];
		Object[] aClave = { cPed, iEje, cSer, iCen, iTer, MdShared.FloatToString(dNum, 6), iTip };
		System.arraycopy(aClave, 0, aArgs, 0, aClave.length);
		for (int i = 0; i < aImportes.length; i++)
			aArgs[7 + i] = MdShared.FloatToString(aImportes[i], 2);
		bd.execSQL("INSERT INTO TmpIvasTxt (fcIvPed, fiIvEje, fcIvSer, fiIvCen, fiIvTer, fdIvNum, fiIvTip,"
				+ " fdIvIva, fdIvReq, fdIvSub, fdIvBaD, fdIvDto, fdIvBas, fdIvBasPV, fdIvBasTR, fdIvCiva,"
				+ " fdIvCivaPV, fdIvCivaTR, fdIvCreq, fdIvCreqPV, fdIvCreqTR, fdIvBasProm, fdIvCivaSC,"
				+ " fdIvCreqSC) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", aArgs);
	}

	/**
	 * The document's total: base, VAT and surcharge of its VAT rows plus the deposit. A document
	 * without VAT rows in the file is totalled from its header (import, VAT, surcharge, deposit).
	 */
	public float TOTALIZA(String cPed, int iEje, String cSer, int iCen, int iTer, float dNum, float dImp,
			float dCiva, float dCreq, float dFia)
	{
		String cWhere = " FROM TmpIvasTxt WHERE fcIvPed = ? AND fiIvEje = ? AND fcIvSer = ? AND fiIvCen = ?"
				+ " AND fiIvTer = ? AND fdIvNum = ?";
		String[] aClave = { cPed, String.valueOf(iEje), cSer, String.valueOf(iCen), String.valueOf(iTer),
				MdShared.FloatToString(dNum, 6) };
		if (!LeeBD.hay(bd, "SELECT fiIvTip" + cWhere, aClave))
			return dImp + dCiva + dCreq + dFia;
		return (float) LeeBD.decimal(bd, "SELECT SUM(fdIvBas + fdIvCiva + fdIvCreq)" + cWhere, aClave) + dFia;
	}
}
