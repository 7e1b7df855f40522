package velvonex.bbdd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import velvonex.beans.Cliente;
import velvonex.beans.MdShared;

/**
 * Clients (CLIENTES). Codes are stored right-aligned in 10 characters, so the code given is padded
 * the same way before it is looked up.
 */
public class GestorCliente
{
	private SQLiteDatabase bd;

	public GestorCliente(SQLiteDatabase db)
	{
		bd = db;
	}

	/**
	 * The client cCodigo with address number cDE ("7" or "007"), or null.
	 */
	public Cliente leeCliente(String cCodigo, String cDE) throws android.database.SQLException
	{
		return lee("fcCliCod = ? AND fiCliDE = ?", new String[] { MdShared.LPAD(cCodigo, 10), cDE.trim() });
	}

	/**
	 * The client cCodigo at its lowest address number, or null.
	 */
	public Cliente BuscarCliente(String cCodigo) throws android.database.SQLException
	{
		return lee("fcCliCod = ? ORDER BY fiCliDE", new String[] { MdShared.LPAD(cCodigo, 10) });
	}

	/**
	 * Every client, ordered by cOrden (a column of CLIENTES), for the client search of the sales
	 * page.
	 */
	public ArrayList<Cliente> leeClientes(String cOrden) throws android.database.SQLException
	{
		ArrayList<Cliente> aCli = new ArrayList<Cliente>();
		Cursor c = bd.rawQuery(SELECT + "1 = 1 ORDER BY " + cOrden + ", fiCliDE", null);
		while (c.moveToNext()) aCli.add(fila(c));
		c.close();
		return aCli;
	}

	private static final String SELECT = "SELECT fiCli_Ind, fcCliCod, fiCliDE, fcCliNomFis, fcCliNomCom, fcCliPers, fcCliCif, "
			+ "fcCliSig, fcCliDom, fcCliNum, fcCliCodPos, fcCliPob, fcCliProv, fdGPSLatEnt, fdGPSLonEnt, "
			+ "fcCliMAper, fcCliMCier, fcCliTAper, fcCliTCier, fcCliTf1, fcCliTf2, fcCliSW, fiCliRegFis, "
			+ "fiCliTarifa, fiCliTipoFac, fiCliEstab, fiCliForPago FROM CLIENTES WHERE ";

	private static Cliente fila(Cursor c)
	{
		return new Cliente(c.getLong(0), c.getString(1), c.getInt(2), c.getString(3), c.getString(4),
				c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9),
				c.getString(10), c.getString(11), c.getString(12), c.getFloat(13), c.getFloat(14),
				c.getString(15), c.getString(16), c.getString(17), c.getString(18), c.getString(19),
				c.getString(20), c.getString(21), c.getInt(22), c.getInt(23), c.getInt(24), c.getInt(25),
				c.getInt(26));
	}

	private Cliente lee(String cWhere, String[] aArgs)
	{
		Cursor c = bd.rawQuery(SELECT + cWhere, aArgs);
		Cliente oCli = null;
		if (c.moveToFirst())
		{
			oCli = fila(c);
		}
		c.close();
		return oCli;
	}
}
