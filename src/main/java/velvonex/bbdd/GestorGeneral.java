package velvonex.bbdd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import velvonex.beans.General;

/**
 * The company's parameters, row fiGenCod = 1 of GENERAL, and the visit state kept in it.
 */
public class GestorGeneral
{
	private SQLiteDatabase bd;

	public GestorGeneral(SQLiteDatabase db)
	{
		bd = db;
	}

	/**
	 * Row 1 of GENERAL, or null when the table has none.
	 */
	public General leeGeneral() throws android.database.SQLException
	{
		String sql = "SELECT fiGenAge, fiGenDeciCan, fiGenDeciPre, fiGenDeciDto, fiGenDeciPV, fcGenPlus, "
				+ "fcGenVarios, fcGenVar2, fcGenRutero, fcGenManual, fcGenVisita, fcYaCli, fiYaDE, "
				+ "fiGenAgAlm, fiGenAgBas, fiGenAgLog, fiGenAgCom, fiGenAgCsm, fcGenFecWork, fcGenFun, "
				+ "fdGenMaxEfe, fiGenRegi, fiGenEje, fcGenSelCli, fcGenTrzObli, fcGenTrzPedi, "
				+ "fiGenPosRuta, fiGenPosOrden, fiGenPosDia, fiGenPosInd FROM GENERAL WHERE fiGenCod = 1";
		Cursor c = bd.rawQuery(sql, null);
		General oGen = null;
		if (c.moveToFirst())
		{
			oGen = new General(c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3), c.getInt(4),
					c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9),
					c.getString(10), c.getString(11), c.getInt(12), c.getInt(13), c.getInt(14),
					c.getInt(15), c.getInt(16), c.getInt(17), c.getString(18), c.getString(19),
					c.getFloat(20), c.getInt(21), c.getInt(22), c.getString(23), c.getString(24),
					c.getString(25), c.getInt(26), c.getInt(27), c.getInt(28), c.getInt(29));
		}
		c.close();
		return oGen;
	}

	/**
	 * How the client on screen was entered (from the route, by hand or by visit, each "1" or "0")
	 * and which client it is; FrmVPVentas reopens that client from it.
	 */
	public void GrabaTipoEntrada(String cRutero, String cManual, String cVisita, String cCliente, int iDE)
			throws android.database.SQLException
	{
		bd.execSQL("UPDATE GENERAL SET fcGenRutero = ?, fcGenManual = ?, fcGenVisita = ?, fcYaCli = ?, fiYaDE = ? "
				+ "WHERE fiGenCod = 1", new Object[] { cRutero, cManual, cVisita, cCliente, iDE });
	}

	/**
	 * Stores the entry flags and the route and order of the next client to visit.
	 */
	public void GrabaNextVisita(String cRutero, String cManual, String cVisita, int iRuta, int iOrden)
			throws android.database.SQLException
	{
		bd.execSQL("UPDATE GENERAL SET fcGenRutero = ?, fcGenManual = ?, fcGenVisita = ?, fiGenPosRuta = ?, "
				+ "fiGenPosOrden = ? WHERE fiGenCod = 1", new Object[] { cRutero, cManual, cVisita, iRuta, iOrden });
	}

	/**
	 * As GrabaNextVisita, for daily visits: also the weekday and the ORDRUT index of the next client.
	 */
	public void GrabaNextVisitaDiaria(String cRutero, String cManual, String cVisita, int iRuta, int iOrden,
			int iDia, int iInd) throws android.database.SQLException
	{
		bd.execSQL("UPDATE GENERAL SET fcGenRutero = ?, fcGenManual = ?, fcGenVisita = ?, fiGenPosRuta = ?, "
				+ "fiGenPosOrden = ?, fiGenPosDia = ?, fiGenPosInd = ? WHERE fiGenCod = 1",
				new Object[] { cRutero, cManual, cVisita, iRuta, iOrden, iDia, iInd });
	}

	/**
	 * True when the distributor sells the GRE articles, that is when some article is marked in
	 * fcArtGrefu.
	 */
	public boolean DistribuidorGRE() throws android.database.SQLException
	{
		Cursor c = bd.rawQuery("SELECT COUNT(*) FROM ARTICULOS WHERE fcArtGrefu = '1'", null);
		boolean lRet = c.moveToFirst() && c.getInt(0) > 0;
		c.close();
		return lRet;
	}
}
