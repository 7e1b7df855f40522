package velvonex.bbdd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import velvonex.beans.Articulo;
import velvonex.beans.MdShared;

/**
 * Articles (ARTICULOS). Codes are stored right-aligned in 15 characters, so the code given is
 * padded the same way; the presentation may come as "5" or "005".
 */
public class GestorArt
{
	private SQLiteDatabase bd;

	public GestorArt(SQLiteDatabase db)
	{
		bd = db;
	}

	/**
	 * The article cCodigo/cPrese, or null. With plImagen the file of its default image (ARTIMG)
	 * comes too; without it, or when it has none, the image is "".
	 */
	public Articulo leeArt(String cCodigo, String cPrese, boolean plImagen) throws android.database.SQLException
	{
		return lee(cCodigo, cPrese, plImagen, null);
	}

	/**
	 * The article as a row of the sold-articles list: cDes is the description that list printed
	 * and dCantidad the quantity sold. Null when the article does not exist.
	 */
	public Articulo leeArticulos(String cCodigo, String cPrese, String cDes, float dCantidad)
			throws android.database.SQLException
	{
		Articulo oArt = lee(cCodigo, cPrese, true, cDes);
		if (oArt != null) oArt.setdCantVend(dCantidad);
		return oArt;
	}

	private Articulo lee(String cCodigo, String cPrese, boolean plImagen, String cDes)
	{
		String sql = "SELECT A.rowid, A.fcArtCodigo, A.fiArtPrese, A.fcArtDes, A.fcArtRes, A.fcArtTipArt, A.fcArtTrz, "
				+ "A.fdArtMult, A.fdArtUndCsm, A.fdArtUndCom, A.fdArtUndLog, A.fdArtUndAlm, A.fiArtAgAlm, "
				+ "A.fiArtAgBas, A.fiArtAgLog, A.fiArtAgCom, A.fiArtAgCsM, A.fcArtMed, A.fdArtSumTam, A.fcArtGEsUnd, "
				+ (plImagen ? "IFNULL(C.fcArtImgFich, '') FROM ARTICULOS AS A LEFT OUTER JOIN ARTIMG AS C "
						+ "ON A.fcArtCodigo = C.fcArtImgCod AND A.fiArtPrese = C.fiArtImgPrese AND C.fcArtImgPredet = '1' "
						: "'' FROM ARTICULOS AS A ")
				+ "WHERE A.fcArtCodigo = ? AND A.fiArtPrese = ?";
		Cursor c = bd.rawQuery(sql, new String[] { MdShared.LPAD(cCodigo, 15), cPrese.trim() });
		Articulo oArt = null;
		if (c.moveToFirst())
		{
			oArt = new Articulo(c.getLong(0), c.getString(1), c.getInt(2), cDes != null ? cDes : c.getString(3),
					c.getString(4), c.getString(5), c.getString(6), c.getFloat(7), c.getFloat(8), c.getFloat(9), c.getFloat(10),
					c.getFloat(11), c.getInt(12), c.getInt(13), c.getInt(14), c.getInt(15), c.getInt(16),
					c.getString(17), c.getFloat(18), c.getString(19), "", c.getString(20), false, 0);
		}
		c.close();
		return oArt;
	}

	/**
	 * The description of article cCodigo/iPrese, or "" when it does not exist.
	 */
	public String leeDescripcion(String cCodigo, int iPrese) throws android.database.SQLException
	{
		Cursor c = bd.rawQuery("SELECT fcArtDes FROM ARTICULOS WHERE fcArtCodigo = ? AND fiArtPrese = ?",
				new String[] { MdShared.LPAD(cCodigo, 15), String.valueOf(iPrese) });
		String cDes = c.moveToFirst() ? c.getString(0) : "";
		c.close();
		return cDes;
	}
}
