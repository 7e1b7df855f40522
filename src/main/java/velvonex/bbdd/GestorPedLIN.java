package velvonex.bbdd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedHashMap;

public class GestorPedLIN
{
	private SQLiteDatabase bd;

	public GestorPedLIN(SQLiteDatabase db)
	{
		bd = db;
	}

	/**
	 * True when the document with this key has lines in PEDIDOSLIN.
	 */
	public boolean HayLineas(String cPed, int iEje, String cSer, int iCen, int iTer, float dNum)
			throws android.database.SQLException
	{
		Cursor c = bd.rawQuery("SELECT COUNT(*) FROM PEDIDOSLIN WHERE fcPed = ? AND fiEje = ? AND fcSer = ? "
				+ "AND fiCen = ? AND fiTer = ? AND fdNum = ?", new String[] { cPed, String.valueOf(iEje), cSer,
				String.valueOf(iCen), String.valueOf(iTer), String.valueOf(dNum) });
		boolean lHay = c.moveToFirst() && c.getInt(0) > 0;
		c.close();
		return lHay;
	}

	/** The key condition of one document's lines, for the methods below. */
	private static final String WHERE_DOC = "fcPed = ? AND fiEje = ? AND fcSer = ? AND fiCen = ? AND fiTer = ? AND fdNum = ?";

	private static String[] aDoc(String cPed, int iEje, String cSer, int iCen, int iTer, float dNum, String... aMas)
	{
		String[] a = new String[6 + aMas.length];
		a[0] = cPed; a[1] = String.valueOf(iEje); a[2] = cSer; a[3] = String.valueOf(iCen); a[4] = String.valueOf(iTer);
		a[5] = String.valueOf(dNum);
		System.arraycopy(aMas, 0, a, 6, aMas.length);
		return a;
	}

	/**
	 * Number for a new line of the document: one more than its highest, 1 for the first.
	 */
	public int SiguienteLinea(String cPed, int iEje, String cSer, int iCen, int iTer, float dNum)
	{
		Cursor c = bd.rawQuery("SELECT IFNULL(MAX(fiLinea), 0) + 1 FROM PEDIDOSLIN WHERE " + WHERE_DOC,
				aDoc(cPed, iEje, cSer, iCen, iTer, dNum));
		int iLin = c.moveToFirst() ? c.getInt(0) : 1;
		c.close();
		return iLin;
	}

	/** Writes a new line; oLinea holds every column the entry screen fills. */
	public void GrabaLinea(ContentValues oLinea)
	{
		bd.insertOrThrow("PEDIDOSLIN", null, oLinea);
	}

	/** Rewrites line iLin/iSub of the document with the columns given. */
	public void ModificaLinea(String cPed, int iEje, String cSer, int iCen, int iTer, float dNum, int iLin, int iSub,
			ContentValues oLinea)
	{
		bd.update("PEDIDOSLIN", oLinea, WHERE_DOC + " AND fiLinea = ? AND fiSubLinea = ?",
				aDoc(cPed, iEje, cSer, iCen, iTer, dNum, String.valueOf(iLin), String.valueOf(iSub)));
	}

	/**
	 * Deletes line iLin of the document with the sublines hanging from it (subline 0 is the line
	 * itself); a line of a promotion lot or grouping takes every line of its key with it.
	 */
	public void AnulaLinea(String cPed, int iEje, String cSer, int iCen, int iTer, float dNum, int iLin, int iSub)
	{
		Cursor c = bd.rawQuery("SELECT IFNULL(fcClaveLP, ''), IFNULL(fcClaveAP, '') FROM PEDIDOSLIN WHERE " + WHERE_DOC
				+ " AND fiLinea = ? AND fiSubLinea = ?", aDoc(cPed, iEje, cSer, iCen, iTer, dNum, String.valueOf(iLin), String.valueOf(iSub)));
		String cLP = "", cAP = "";
		if (c.moveToFirst()) { cLP = c.getString(0); cAP = c.getString(1); }
		c.close();
		if (!cLP.trim().equals(""))
			bd.delete("PEDIDOSLIN", WHERE_DOC + " AND fcClaveLP = ?", aDoc(cPed, iEje, cSer, iCen, iTer, dNum, cLP));
		else if (!cAP.trim().equals(""))
			bd.delete("PEDIDOSLIN", WHERE_DOC + " AND fcClaveAP = ?", aDoc(cPed, iEje, cSer, iCen, iTer, dNum, cAP));
		else if (iSub == 0)
			bd.delete("PEDIDOSLIN", WHERE_DOC + " AND fiLinea = ?", aDoc(cPed, iEje, cSer, iCen, iTer, dNum, String.valueOf(iLin)));
		else
			bd.delete("PEDIDOSLIN", WHERE_DOC + " AND fiLinea = ? AND fiSubLinea = ?",
					aDoc(cPed, iEje, cSer, iCen, iTer, dNum, String.valueOf(iLin), String.valueOf(iSub)));
	}

	/**
	 * Article code, presentation, quantity, price and discount of line iLin/iSub, or null when the
	 * document has no such line.
	 */
	public String[] leeLinea(String cPed, int iEje, String cSer, int iCen, int iTer, float dNum, int iLin, int iSub)
	{
		Cursor c = bd.rawQuery("SELECT fcArticulo, fiPress, fdCan, fdPrecio, fdDto FROM PEDIDOSLIN WHERE "
				+ WHERE_DOC + " AND fiLinea = ? AND fiSubLinea = ?",
				aDoc(cPed, iEje, cSer, iCen, iTer, dNum, String.valueOf(iLin), String.valueOf(iSub)));
		String[] aLin = null;
		if (c.moveToFirst())
			aLin = new String[] { c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4) };
		c.close();
		return aLin;
	}

	/** Gives the lines of a document its code when the document is closed. */
	public void AsignaPedido(String cPed, int iEje, String cSer, int iCen, int iTer, float dNum, String cNuevo)
	{
		ContentValues cv = new ContentValues();
		cv.put("fcPed", cNuevo);
		bd.update("PEDIDOSLIN", cv, WHERE_DOC, aDoc(cPed, iEje, cSer, iCen, iTer, dNum));
	}

	/**
	 * The document's net amount per tax kind (fcPelTipoIva): quantity by price less the discount,
	 * a percentage or, with fcTDto "I", an amount. With lImportado the lines are those of an
	 * imported document (PEDIMPLIN, tax kind fiPilTIVA).
	 */
	public LinkedHashMap<Integer, Float> leeBases(String cPed, int iEje, String cSer, int iCen, int iTer, float dNum, boolean lImportado)
	{
		String[] c = lImportado
				? new String[] { "PEDIMPLIN", "fiPilTIVA", "fcPilTDto", "fdPilCan", "fdPilPrecio", "fdPilDto",
						"fcPilPed = ? AND fiPilEje = ? AND fcPilSer = ? AND fiPilCen = ? AND fiPilTer = ? AND fdPilNum = ?" }
				: new String[] { "PEDIDOSLIN", "fcPelTipoIva", "fcTDto", "fdCan", "fdPrecio", "fdDto", WHERE_DOC };
		LinkedHashMap<Integer, Float> aBases = new LinkedHashMap<Integer, Float>();
		Cursor cr = bd.rawQuery("SELECT CAST(IFNULL(" + c[1] + ", '0') AS INTEGER) AS iTip, SUM(CASE WHEN TRIM(" + c[2] + ") = 'I' "
				+ "THEN " + c[3] + " * " + c[4] + " - " + c[5] + " ELSE " + c[3] + " * " + c[4] + " * (1 - " + c[5] + " / 100) END) FROM "
				+ c[0] + " WHERE " + c[6] + " GROUP BY iTip ORDER BY iTip", aDoc(cPed, iEje, cSer, iCen, iTer, dNum));
		while (cr.moveToNext()) aBases.put(cr.getInt(0), cr.getFloat(1));
		cr.close();
		return aBases;
	}
}
