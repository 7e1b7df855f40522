package velvonex.bbdd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import velvonex.beans.PedidosCab;
import velvonex.beans.TmpEnvase;

/**
 * Document headers (PEDIDOSCAB). A document being entered has the code "" (fcPedido), as its
 * lines have; closing it gives both the document's code.
 */
public class GestorPedCAB
{
	private static final String WHERE_DOC = "fcPedido = ? AND fiEje = ? AND fcSerie = ? AND fiCentro = ? AND fiTermi = ? AND fdNumero = ?";

	private SQLiteDatabase bd;

	public GestorPedCAB(SQLiteDatabase db)
	{
		bd = db;
	}

	private static String[] aDoc(String cPed, int iEje, String cSer, int iCen, int iTer, float dNum)
	{
		return new String[] { cPed, String.valueOf(iEje), cSer, String.valueOf(iCen), String.valueOf(iTer), String.valueOf(dNum) };
	}

	/**
	 * Number for a new document of this year, series, centre and terminal: one more than the
	 * highest on the device.
	 */
	public float SiguienteNumero(int iEje, String cSer, int iCen, int iTer)
	{
		Cursor c = bd.rawQuery("SELECT IFNULL(MAX(fdNumero), 0) + 1 FROM PEDIDOSCAB WHERE fiEje = ? AND fcSerie = ? "
				+ "AND fiCentro = ? AND fiTermi = ?", new String[] { String.valueOf(iEje), cSer, String.valueOf(iCen), String.valueOf(iTer) });
		float dNum = c.moveToFirst() ? c.getFloat(0) : 1;
		c.close();
		return dNum;
	}

	/** Writes the header of a new document. */
	public void Crea(ContentValues oCab)
	{
		bd.insertOrThrow("PEDIDOSCAB", null, oCab);
	}

	/** The client's documents on the device, the last first; the client's names come with them. */
	public ArrayList<PedidosCab> leeDocumentos(String cCliente, int iDE)
	{
		ArrayList<PedidosCab> aDocs = new ArrayList<PedidosCab>();
		Cursor c = bd.rawQuery("SELECT P.rowid, P.fcPedido, P.fiEje, P.fcSerie, P.fiCentro, P.fiTermi, P.fdNumero, P.fcCliente, "
				+ "P.fiDE, IFNULL(P.fcDos, ''), IFNULL(P.fcDocDoc, ''), IFNULL(P.fcTipoDoc, ''), IFNULL(P.fcFacPenTRZ, ''), "
				+ "IFNULL(C.fcCliNomFis, ''), IFNULL(C.fcCliNomCom, ''), IFNULL(C.fcCliPob, '') "
				+ "FROM PEDIDOSCAB P LEFT OUTER JOIN CLIENTES C ON C.fcCliCod = P.fcCliente AND C.fiCliDE = P.fiDE "
				+ "WHERE P.fcCliente = ? AND P.fiDE = ? ORDER BY P.fcFechaMov DESC, P.fcHoraMov DESC, P.fdNumero DESC",
				new String[] { cCliente, String.valueOf(iDE) });
		while (c.moveToNext())
		{
			aDocs.add(new PedidosCab(c.getLong(0), c.getString(1), c.getInt(2), c.getString(3), c.getInt(4), c.getInt(5),
					c.getFloat(6), c.getString(7), c.getInt(8), c.getString(9), c.getString(10), c.getString(11),
					c.getString(12), c.getString(13), c.getString(14), "", 0, c.getString(15)));
		}
		c.close();
		return aDocs;
	}

	/** Closes the document: its code, and the date and time it was closed. */
	public void Cierra(String cPed, int iEje, String cSer, int iCen, int iTer, float dNum, String cNuevo, String cFecha, String cHora)
	{
		ContentValues cv = new ContentValues();
		cv.put("fcPedido", cNuevo);
		cv.put("fcFechaMov", cFecha);
		cv.put("fcHoraMov", cHora);
		bd.update("PEDIDOSCAB", cv, WHERE_DOC, aDoc(cPed, iEje, cSer, iCen, iTer, dNum));
	}

	/** Deletes the header of a document left without lines. */
	public void Borra(String cPed, int iEje, String cSer, int iCen, int iTer, float dNum)
	{
		bd.delete("PEDIDOSCAB", WHERE_DOC, aDoc(cPed, iEje, cSer, iCen, iTer, dNum));
	}

	/**
	 * Client, address number, goods discount, kind (V/D) and document kind (Factura, Pedido...) of
	 * the document, or null. A document not entered here may be an imported one (PEDIMPCAB); its
	 * fourth value is then "I" plus its kind, and it has no document kind.
	 */
	public String[] leeCliente(String cPed, int iEje, String cSer, int iCen, int iTer, float dNum)
	{
		Cursor c = bd.rawQuery("SELECT fcCliente, fiDE, IFNULL(fdDtoMer, 0), IFNULL(fcTipoDoc, 'V'), IFNULL(fcDocDoc, '') FROM PEDIDOSCAB WHERE " + WHERE_DOC,
				aDoc(cPed, iEje, cSer, iCen, iTer, dNum));
		String[] a = c.moveToFirst() ? new String[] { c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4) } : null;
		c.close();
		if (a != null) return a;
		try
		{
			c = bd.rawQuery("SELECT fcPicCliente, fiPicDE, 0, 'I' || IFNULL(fcPicTipoDoc, 'V'), '' FROM PEDIMPCAB WHERE fcPicPed = ? "
					+ "AND fiPicEje = ? AND fcPicSerie = ? AND fiPicCentro = ? AND fiPicTermi = ? AND fdPicNumero = ?",
					aDoc(cPed, iEje, cSer, iCen, iTer, dNum));
			if (c.moveToFirst()) a = new String[] { c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4) };
			c.close();
		}
		catch (android.database.SQLException ex)
		{
			// no imported documents on this device
		}
		return a;
	}

	/** Rewrites the header columns given: an invoice's payment breakdown, the goods discount given. */
	public void Actualiza(String cPed, int iEje, String cSer, int iCen, int iTer, float dNum, ContentValues oCampos)
	{
		bd.update("PEDIDOSCAB", oCampos, WHERE_DOC, aDoc(cPed, iEje, cSer, iCen, iTer, dNum));
	}

	/**
	 * The returnable packaging of the document (ENVASELIN), with its quantities and amount; none
	 * on a database that never had packaging.
	 */
	public ArrayList<TmpEnvase> leeEnvases(String cPed, int iEje, String cSer, int iCen, int iTer, float dNum, int iDeciCan, int iDeciPre)
	{
		ArrayList<TmpEnvase> aEnv = new ArrayList<TmpEnvase>();
		try
		{
			Cursor c = bd.rawQuery("SELECT fiLev_Ind, fcLevArt, fiLevPres, IFNULL(fcLevDesc, ''), IFNULL(fcLevTiva, ''), IFNULL(fcLevDtoPP, ''), "
					+ "IFNULL(fcLevSwDep, ''), fdLevEnt, fdLevRec, fdLevDepo, fdLevVenta, fdLevPrecio, fdLevFianza, fdLevImpo, fdLevTarCli, "
					+ "fdLevFianCli FROM ENVASELIN WHERE fcLevPedido = ? AND fiLevEje = ? AND fcLevSerie = ? AND fiLevCentro = ? "
					+ "AND fiLevTermi = ? AND fdLevNumero = ? ORDER BY fiLev_Ind", aDoc(cPed, iEje, cSer, iCen, iTer, dNum));
			while (c.moveToNext())
				aEnv.add(new TmpEnvase(c.getInt(0), c.getString(1), c.getInt(2), c.getString(3), c.getString(4), c.getString(5),
						c.getString(6), c.getFloat(7), c.getFloat(8), c.getFloat(9), c.getFloat(10), c.getFloat(11), c.getFloat(12),
						c.getFloat(13), c.getFloat(14), c.getFloat(15), iDeciCan, iDeciPre));
			c.close();
		}
		catch (android.database.SQLException ex)
		{
			// a database that never had packaging has no ENVASELIN
		}
		return aEnv;
	}
}
