package velvonex.bbdd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import velvonex.beans.MdShared;
import velvonex.beans.TmpCob;

/**
 * The client's pending due dates while they are being collected (TmpCob). Column 14, fcM, is '1'
 * once a row has been collected; fiTmpCheck is 1 once its check box has been used. Either one
 * makes FrmPendCobro.GrabaFinal write the row to Cobros. Amounts are stored with 2 decimals.
 */
public class GestorTmpCob
{
	private SQLiteDatabase bd;

	private static final String KEY = " WHERE fcDoc = ? AND fiEje = ? AND fcSer = ? AND fiCen = ?"
			+ " AND fiTer = ? AND fdNum = ? AND fiVto = ? AND fiTmpNumDevo = ?";

	public GestorTmpCob(SQLiteDatabase db)
	{
		bd = db;
	}

	public void Acerado()
	{
		bd.execSQL("DELETE FROM TmpCob");
	}

	/**
	 * Highest fiTmp_Ind plus 1, so 1 on an empty table.
	 */
	public int siguienteID()
	{
		return LeeBD.entero(bd, "SELECT MAX(fiTmp_Ind) FROM TmpCob") + 1;
	}

	/**
	 * Next number for the rows settled together in one breakdown: highest fiTmpMultiple plus 1.
	 */
	public int sigMultipleID()
	{
		return LeeBD.entero(bd, "SELECT MAX(fiTmpMultiple) FROM TmpCob") + 1;
	}

	public TmpCob leeInd(int iInd)
	{
		return leeUno("SELECT * FROM TmpCob WHERE fiTmp_Ind = ?", String.valueOf(iInd));
	}

	/**
	 * The row of this due date of this document (return number included), or null.
	 */
	public TmpCob lee(String cDoc, int iEje, String cSer, int iCen, int iTer, float dNum, int iVto,
			int iDevo)
	{
		return leeUno("SELECT * FROM TmpCob" + KEY, clave(cDoc, iEje, cSer, iCen, iTer, dNum, iVto, iDevo));
	}

	/**
	 * fiApunte of the row, 0 when it has no pagarés or the row does not exist.
	 */
	public int leeApunte(int iInd)
	{
		return LeeBD.entero(bd, "SELECT fiApunte FROM TmpCob WHERE fiTmp_Ind = ?", String.valueOf(iInd));
	}

	/**
	 * Writes one due date; fcM comes after the dates in the arguments but is column 14, and
	 * fiTmpCheck starts at 0.
	 */
	public void GrabaTmp(int iInd, String cDoc, int iEje, String cSer, int iCen, int iTer, float dNum,
			int iVto, float dPen, float dCob, float dEfe, String cDos, String cFea, String cFeV,
			float dTotDoc, String cPagare, String cPagVto, float dPag, String cTip, int iDevo,
			int iApunte, String cFcM, float dAppsMovil, float dTarjeta, float dTalon, float dPagare,
			float dTransferencia, float dPicos, float dOtros, String cPagareNum, String cPagareVto,
			int iMultiple)
	{
		bd.execSQL("INSERT INTO TmpCob (fiTmp_Ind, fcDoc, fiEje, fcSer, fiCen, fiTer, fdNum, fiVto,"
				+ " fdPen, fdCob, fdEfe, fcDos, fcFea, fcFeV, fcM, fdTotDoc, fcPagare, fcPagVto, fdPag,"
				+ " fcTip, fiTmpNumDevo, fiApunte, fdTmpAppsMovil, fdTmpTarjeta, fdTmpTalon,"
				+ " fdTmpPagare, fdTmpTransferencia, fdTmpPicos, fdTmpOtros, fcTmpPagareNum,"
				+ " fcTmpPagareVto, fiTmpMultiple, fiTmpCheck) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,"
				+ "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,0)",
				new Object[] { iInd, cDoc, iEje, cSer, iCen, iTer, num(dNum), iVto, imp(dPen), imp(dCob),
						imp(dEfe), cDos, cFea, cFeV, cFcM, imp(dTotDoc), cPagare, cPagVto, imp(dPag),
						cTip, iDevo, iApunte, imp(dAppsMovil), imp(dTarjeta), imp(dTalon), imp(dPagare),
						imp(dTransferencia), imp(dPicos), imp(dOtros), cPagareNum, cPagareVto,
						iMultiple });
	}

	/**
	 * The result of the collection dialog when a pagaré is about to be taken: the new amounts,
	 * the row marked as collected (fcM '1') and fiApunte set to iApunte, since the pagarés taken
	 * next replace the row's earlier ones.
	 */
	public void ReGrabaCHK(int iInd, float dPen, float dCob, float dEfe, String cPagare,
			String cPagVto, int iApunte, float dAppsMovil, float dTarjeta, float dTalon,
			float dPagare, float dTransferencia, float dPicos, float dOtros, String cPagareNum,
			String cPagareVto, int iMultiple)
	{
		reGraba(iApunte, iInd, dPen, dCob, dEfe, cPagare, cPagVto, dAppsMovil,
				dTarjeta, dTalon, dPagare, dTransferencia, dPicos, dOtros, cPagareNum, cPagareVto,
				iMultiple);
	}

	/**
	 * Same as ReGrabaCHK but keeps fiApunte: the pagarés, if any, were already linked to the row
	 * (ValidaPagares runs before it).
	 */
	public void ReGrabaCHK2(int iInd, float dPen, float dCob, float dEfe, String cPagare,
			String cPagVto, int iApunte, float dAppsMovil, float dTarjeta, float dTalon,
			float dPagare, float dTransferencia, float dPicos, float dOtros, String cPagareNum,
			String cPagareVto, int iMultiple)
	{
		reGraba(null, iInd, dPen, dCob, dEfe, cPagare, cPagVto, dAppsMovil, dTarjeta, dTalon, dPagare,
				dTransferencia, dPicos, dOtros, cPagareNum, cPagareVto, iMultiple);
	}

	/**
	 * The row's check box: checked collects all that is pending (as cash, like the breakdown
	 * screen assumes), unchecked puts the collected amount back to pending. Either way the row is
	 * marked in fiTmpCheck, so saving replaces or removes its earlier collection.
	 */
	public void MarcaCHK(int iInd, boolean lMarca)
	{
		if (lMarca)
			bd.execSQL("UPDATE TmpCob SET fdCob = fdCob + fdPen, fdEfe = fdEfe + fdPen, fdPen = 0,"
					+ " fcM = '1', fiTmpCheck = 1 WHERE fiTmp_Ind = ?", new Object[] { iInd });
		else
			bd.execSQL("UPDATE TmpCob SET fdPen = fdPen + fdCob, fdCob = 0, fdEfe = 0, fdPag = 0,"
					+ " fdTmpAppsMovil = 0, fdTmpTarjeta = 0, fdTmpTalon = 0, fdTmpPagare = 0,"
					+ " fdTmpTransferencia = 0, fdTmpPicos = 0, fdTmpOtros = 0,"
					+ " fiTmpCheck = 1 WHERE fiTmp_Ind = ?", new Object[] { iInd });
	}

	/**
	 * Links a new apunte of pagarés. With lUnoSolo the pagaré pays one row, which GrabaApunte
	 * links by its key; otherwise it pays every collected row (fcM '1' with an amount), the ones
	 * whose total the pagaré screen was opened with.
	 */
	public void GrabaPagare(int iApunte, boolean lUnoSolo)
	{
		if (!lUnoSolo)
			bd.execSQL("UPDATE TmpCob SET fiApunte = ? WHERE fcM = '1' AND fdCob <> 0",
					new Object[] { iApunte });
	}

	public void GrabaApunte(String cDoc, int iEje, String cSer, int iCen, int iTer, float dNum,
			int iVto, int iDevo, int iApunte)
	{
		String[] aClave = clave(cDoc, iEje, cSer, iCen, iTer, dNum, iVto, iDevo);
		Object[] aArgs = new Object[aClave.length + 1];
		aArgs[0] = iApunte;
		System.arraycopy(aClave, 0, aArgs, 1, aClave.length);
		bd.execSQL("UPDATE TmpCob SET fiApunte = ?" + KEY, aArgs);
	}

	/**
	 * Unlinks the apunte from every row (its pagarés were dropped).
	 */
	public void AceraApunte(int iApunte)
	{
		bd.execSQL("UPDATE TmpCob SET fiApunte = 0 WHERE fiApunte = ?", new Object[] { iApunte });
	}

	private void reGraba(Integer iApunte, int iInd, float dPen, float dCob, float dEfe,
			String cPagare, String cPagVto, float dAppsMovil, float dTarjeta, float dTalon,
			float dPagare, float dTransferencia, float dPicos, float dOtros, String cPagareNum,
			String cPagareVto, int iMultiple)
	{
		bd.execSQL("UPDATE TmpCob SET fdPen = ?, fdCob = ?, fdEfe = ?, fcPagare = ?, fcPagVto = ?, fdPag = ?,"
				+ " fdTmpAppsMovil = ?, fdTmpTarjeta = ?, fdTmpTalon = ?, fdTmpPagare = ?,"
				+ " fdTmpTransferencia = ?, fdTmpPicos = ?, fdTmpOtros = ?, fcTmpPagareNum = ?,"
				+ " fcTmpPagareVto = ?, fiTmpMultiple = ?, fcM = '1',"
				+ " fiApunte = IFNULL(?, fiApunte) WHERE fiTmp_Ind = ?",
				new Object[] { imp(dPen), imp(dCob), imp(dEfe), cPagare, cPagVto, imp(dPagare), imp(dAppsMovil),
						imp(dTarjeta), imp(dTalon), imp(dPagare), imp(dTransferencia), imp(dPicos),
						imp(dOtros), cPagareNum, cPagareVto, iMultiple, iApunte, iInd });
	}

	private TmpCob leeUno(String sql, String... aArgs)
	{
		Cursor c = bd.rawQuery(sql, aArgs);
		TmpCob oTmp = null;
		if (c.moveToFirst())
			oTmp = new TmpCob(c.getInt(0), c.getString(1), c.getInt(2), c.getString(3), c.getInt(4),
					c.getInt(5), c.getFloat(6), c.getInt(7), c.getFloat(8), c.getFloat(9),
					c.getFloat(10), c.getString(11), c.getString(12), c.getString(13),
					c.getString(14), c.getFloat(15), c.getString(16), c.getString(17),
					c.getFloat(18), c.getString(19), c.getInt(20), c.getInt(21), c.getFloat(22),
					c.getFloat(23), c.getFloat(24), c.getFloat(25), c.getFloat(26), c.getFloat(27),
					c.getFloat(28), c.getString(29), c.getString(30), c.getInt(31), c.getInt(32));
		c.close();
		return oTmp;
	}

	private static String[] clave(String cDoc, int iEje, String cSer, int iCen, int iTer,
			float dNum, int iVto, int iDevo)
	{
		return new String[] { cDoc, String.valueOf(iEje), cSer, String.valueOf(iCen),
				String.valueOf(iTer), num(dNum), String.valueOf(iVto), String.valueOf(iDevo) };
	}

	private static String imp(float dImporte)
	{
		return MdShared.FloatToString(dImporte, 2);
	}

	private static String num(float dNum)
	{
		return MdShared.FloatToString(dNum, 6);
	}
}
