package velvonex.bbdd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import velvonex.beans.AgruPromLin;
import velvonex.beans.Combo;
import velvonex.beans.LotesPromA;
import velvonex.beans.TmpLotProm;

public class GestorLotProm
{
	private SQLiteDatabase bd;

	public GestorLotProm(SQLiteDatabase db)
	{
		bd = db;
	}

	/**
	 * Name of promotional lot iNum (LOTESPROM), or "" when there is no such lot.
	 */
	public String DescripcionLote(int iNum) throws android.database.SQLException
	{
		Cursor c = bd.rawQuery("SELECT fcLPNom FROM LOTESPROM WHERE fiLPNum = ?", new String[] { String.valueOf(iNum) });
		String cNom = c.moveToFirst() ? c.getString(0) : "";
		c.close();
		return cNom;
	}

	/** The promotional lots (LOTESPROM) by number, for the entry page. */
	public ArrayList<TmpLotProm> leeLotes() throws android.database.SQLException
	{
		ArrayList<TmpLotProm> aLotes = new ArrayList<TmpLotProm>();
		Cursor c = bd.rawQuery("SELECT fiLPNum, IFNULL(fcLPNom, '') FROM LOTESPROM ORDER BY fiLPNum", null);
		while (c.moveToNext()) aLotes.add(new TmpLotProm(c.getInt(0), c.getString(1), "", "0", "", ""));
		c.close();
		return aLotes;
	}

	/**
	 * The articles of lot iNum (LOTESPROMA): code, presentation, quantity and kind (D a discount, I
	 * an amount off, P a price, R a gift) with its value.
	 */
	public ArrayList<LotesPromA> leeArticulosLote(int iNum) throws android.database.SQLException
	{
		ArrayList<LotesPromA> aArt = new ArrayList<LotesPromA>();
		Cursor c = bd.rawQuery("SELECT fcLPACodigo, fiLPAPres, fdLPACan, IFNULL(fcLPATipo, ''), fdLPAValor FROM LOTESPROMA "
				+ "WHERE fiLPANum = ?", new String[] { String.valueOf(iNum) });
		while (c.moveToNext())
			aArt.add(new LotesPromA(iNum, c.getString(0), c.getInt(1), "", "", 0, 0, 0, c.getFloat(2), c.getString(3), c.getFloat(4), 0, 0, 0, ""));
		c.close();
		return aArt;
	}

	/**
	 * The article lines of grouping cAgru (AGPROMOSLINS), to be given their quantities: none yet,
	 * and the one it obliges to.
	 */
	public ArrayList<AgruPromLin> leeLineasAgrupacion(String cAgru) throws android.database.SQLException
	{
		ArrayList<AgruPromLin> aLin = new ArrayList<AgruPromLin>();
		Cursor c = bd.rawQuery("SELECT L.fiAgPLsInd, L.fiAgPLsLinea, L.fiAgPLsSublinea, L.fcAgPLsCodigo, A.fcArtDes, L.fcAgPLsAgrupacion, "
				+ "IFNULL(L.fcAgPLsTipoCodigo, ''), IFNULL(L.fcAgPLsTipoLinea, ''), IFNULL(L.fcAgPLsTipoCantidad, ''), "
				+ "IFNULL(L.fdAgPLsCanObliga, 0), L.fiAgPLsMas FROM AGPROMOSLINS L JOIN ARTICULOS A ON A.fcArtCodigo = L.fcAgPLsCodigo "
				+ "AND A.fiArtPrese = L.fiAgPLsMas WHERE TRIM(L.fcAgPLsAgrupacion) = ? ORDER BY L.fiAgPLsLinea, L.fiAgPLsSublinea",
				new String[] { cAgru.trim() });
		while (c.moveToNext())
			aLin.add(new AgruPromLin(c.getLong(0), c.getInt(1), c.getInt(2), c.getString(3), c.getString(4), c.getString(5),
					c.getString(6), c.getString(7), c.getString(8), 0, c.getFloat(9), c.getInt(10), ""));
		c.close();
		return aLin;
	}

	/**
	 * The promotional groupings (AGPROMOS) as code and name; none when the database has no such
	 * table yet.
	 */
	public ArrayList<Combo> leeAgrupaciones()
	{
		ArrayList<Combo> aAgru = new ArrayList<Combo>();
		try
		{
			Cursor c = bd.rawQuery("SELECT fcAgPAgrupacion, IFNULL(fcAgPNombre, '') FROM AGPROMOS ORDER BY fcAgPAgrupacion", null);
			while (c.moveToNext()) aAgru.add(new Combo(c.getString(0), c.getString(1)));
			c.close();
		}
		catch (android.database.SQLException ex)
		{
			// no groupings on this device
		}
		return aAgru;
	}
}
