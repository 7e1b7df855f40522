package velvonex.bbdd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import velvonex.beans.Combo;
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
