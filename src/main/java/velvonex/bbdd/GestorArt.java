package velvonex.bbdd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import velvonex.beans.Articulo;
import velvonex.beans.MdShared;
import velvonex.beans.Sugeridos;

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

	private static final String SELECT = "SELECT A.rowid, A.fcArtCodigo, A.fiArtPrese, A.fcArtDes, A.fcArtRes, A.fcArtTipArt, A.fcArtTrz, "
			+ "A.fdArtMult, A.fdArtUndCsm, A.fdArtUndCom, A.fdArtUndLog, A.fdArtUndAlm, A.fiArtAgAlm, "
			+ "A.fiArtAgBas, A.fiArtAgLog, A.fiArtAgCom, A.fiArtAgCsM, A.fcArtMed, A.fdArtSumTam, A.fcArtGEsUnd, ";

	private Articulo lee(String cCodigo, String cPrese, boolean plImagen, String cDes)
	{
		String sql = SELECT
				+ (plImagen ? "IFNULL(C.fcArtImgFich, '') FROM ARTICULOS AS A LEFT OUTER JOIN ARTIMG AS C "
						+ "ON A.fcArtCodigo = C.fcArtImgCod AND A.fiArtPrese = C.fiArtImgPrese AND C.fcArtImgPredet = '1' "
						: "'' FROM ARTICULOS AS A ")
				+ "WHERE A.fcArtCodigo = ? AND A.fiArtPrese = ?";
		Cursor c = bd.rawQuery(sql, new String[] { MdShared.LPAD(cCodigo, 15), cPrese.trim() });
		Articulo oArt = null;
		if (c.moveToFirst())
		{
			oArt = fila(c, cDes);
		}
		c.close();
		return oArt;
	}

	private static Articulo fila(Cursor c, String cDes)
	{
		return new Articulo(c.getLong(0), c.getString(1), c.getInt(2), cDes != null ? cDes : c.getString(3),
				c.getString(4), c.getString(5), c.getString(6), c.getFloat(7), c.getFloat(8), c.getFloat(9), c.getFloat(10),
				c.getFloat(11), c.getInt(12), c.getInt(13), c.getInt(14), c.getInt(15), c.getInt(16),
				c.getString(17), c.getFloat(18), c.getString(19), "", c.getString(20), false, 0);
	}

	/** Every article by description, for the article search of the entry page. */
	public ArrayList<Articulo> leeTodos() throws android.database.SQLException
	{
		ArrayList<Articulo> aArt = new ArrayList<Articulo>();
		Cursor c = bd.rawQuery(SELECT + "'' FROM ARTICULOS AS A ORDER BY A.fcArtDes, A.fiArtPrese", null);
		while (c.moveToNext()) aArt.add(fila(c, null));
		c.close();
		return aArt;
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

	/**
	 * The article's columns as a line of a document (PEDIDOSLIN) takes them, with its price in
	 * tariff iTarifa (1 to 6, fdArtTar1..6) as fdPrecio. iPrese -1 takes its first presentation.
	 * Null when the article does not exist.
	 */
	public ContentValues lineaVenta(String cCodigo, int iPrese, int iTarifa) throws android.database.SQLException
	{
		if ((iTarifa < 1) || (iTarifa > 6)) iTarifa = 1;
		Cursor c = bd.rawQuery("SELECT fcArtCodigo, fiArtPrese, fcArtDes, IFNULL(fcArtTipArt, ''), fiArtDiv, fiArtFam, fiArtSubf, "
				+ "fdArtMult, fdArtUndCom, fdArtUndLog, fdArtUndAlm, IFNULL(fcArtTrz, '0'), IFNULL(fcArtTipoIva, '0'), fdArtTar" + iTarifa
				+ " FROM ARTICULOS WHERE fcArtCodigo = ?" + (iPrese < 0 ? "" : " AND fiArtPrese = ?") + " ORDER BY fiArtPrese",
				iPrese < 0 ? new String[] { MdShared.LPAD(cCodigo, 15) } : new String[] { MdShared.LPAD(cCodigo, 15), String.valueOf(iPrese) });
		ContentValues cv = null;
		if (c.moveToFirst())
		{
			cv = new ContentValues();
			cv.put("fcArticulo", c.getString(0));
			cv.put("fiPress", c.getInt(1));
			cv.put("fcDesc", c.getString(2));
			cv.put("fcTipArt", c.getString(3));
			cv.put("fiDiv", c.getInt(4));
			cv.put("fiFam", c.getInt(5));
			cv.put("fiSf", c.getInt(6));
			cv.put("fdMulti", c.getFloat(7));
			cv.put("fdUCom", c.getFloat(8));
			cv.put("fdULog", c.getFloat(9));
			cv.put("fdUAlm", c.getFloat(10));
			cv.put("fcTrz", c.getString(11));
			cv.put("fcPelTipoIva", c.getString(12));
			cv.put("fdPrecio", c.getFloat(13));
		}
		c.close();
		return cv;
	}

	/** Code and presentation of the article with barcode cEan (CODBARR), or null. */
	public String[] leeEAN(String cEan) throws android.database.SQLException
	{
		Cursor c = bd.rawQuery("SELECT fcBarrArt, fiBarrPrese FROM CODBARR WHERE fcBarrCod = ?", new String[] { MdShared.LPAD(cEan, 15) });
		String[] a = c.moveToFirst() ? new String[] { c.getString(0), c.getString(1) } : null;
		c.close();
		return a;
	}

	/**
	 * Suggested articles for a document: those the client has bought (ESTCLI) that the document
	 * (cPed and its key) does not hold yet, with their default image.
	 */
	public ArrayList<Sugeridos> leeSugeridos(String cCli, int iDE, String cPed, int iEje, String cSer, int iCen, int iTer, float dNum)
			throws android.database.SQLException
	{
		ArrayList<Sugeridos> aSuge = new ArrayList<Sugeridos>();
		Cursor c = bd.rawQuery("SELECT DISTINCT A.rowid, A.fcArtCodigo, A.fiArtPrese, A.fcArtDes, IFNULL(I.fcArtImgFich, '') "
				+ "FROM ESTCLI E JOIN ARTICULOS A ON A.fcArtCodigo = E.fcEstArt AND A.fiArtPrese = E.fiEstPre "
				+ "LEFT OUTER JOIN ARTIMG I ON I.fcArtImgCod = A.fcArtCodigo AND I.fiArtImgPrese = A.fiArtPrese AND I.fcArtImgPredet = '1' "
				+ "WHERE E.fcEstCli = ? AND E.fiEstDE = ? AND NOT EXISTS (SELECT 1 FROM PEDIDOSLIN L WHERE L.fcArticulo = A.fcArtCodigo "
				+ "AND L.fiPress = A.fiArtPrese AND L.fcPed = ? AND L.fiEje = ? AND L.fcSer = ? AND L.fiCen = ? AND L.fiTer = ? AND L.fdNum = ?) "
				+ "ORDER BY A.fcArtDes", new String[] { MdShared.LPAD(cCli, 10), String.valueOf(iDE), cPed, String.valueOf(iEje), cSer,
						String.valueOf(iCen), String.valueOf(iTer), String.valueOf(dNum) });
		while (c.moveToNext())
			aSuge.add(new Sugeridos(c.getLong(0), c.getString(1), c.getInt(2), c.getString(3), c.getString(4)));
		c.close();
		return aSuge;
	}
}
