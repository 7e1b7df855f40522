/*
 * Keeps the NUEVOCLI rows. Graba inserts a full row under an index and document key chosen by the
 * caller. UpdateDatos and UpdateDatos2 later rewrite that row by its index through the shared
 * DATOS list. ComprobarCli checks whether a client is already named as the one replaced by some
 * row, and LeeEmail reads the client's address from CLIMAIL.
 */
package velvonex.bbdd;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import velvonex.beans.MdShared;

/**
 * New clients and changes to a client's data (NUEVOCLI), which sync sends to the back office.
 */
public class GestorNuevoCli
{
	/**
	 * SET list shared by both updates, with 33 placeholders bound in this order; a column added
	 * here needs its value at the same place in both update arrays, before the trailing index.
	 */
	private static final String DATOS = "fcNCliNomFis = ?, fcNCliNomCom = ?, fcNCliPers = ?, fcNCliCif = ?, "
			+ "fcNCliSig = ?, fcNCliNum = ?, fcNCliDom = ?, fcNCliCodPos = ?, fcNCliPob = ?, fcNCliProv = ?, fcNCliTf1 = ?, "
			+ "fcNCliEmail = ?, fiNCliRegFis = ?, fiNCliTarifa = ?, fiNCliTipoFac = ?, fiNCliEstable = ?, fiNCliRutMov = ?, "
			+ "fiNCliRutRepa = ?, fcNCliDias = ?, fcNCliFreq = ?, fdNCliGPSLatEnt = ?, fdNCliGPSLonEnt = ?, "
			+ "fcNCliMAper = ?, fcNCliMCier = ?, fcNCliTAper = ?, fcNCliTCier = ?, fcNCliMotivo = ?, fcNCliCodBaja = ?, "
			+ "fiNCliDEBaja = ?, fcNCliFechaAlta = ?, fcNCliCheck = ?, fiNCliAge = ?, fiNCliForPago = ?";

	private SQLiteDatabase bd;

	/** The screen is not needed for the SQL; only the database is kept. */
	public GestorNuevoCli(SQLiteDatabase db, Context contexto)
	{
		bd = db;
	}

	/**
	 * Inserts 42 values bound by position in the column-list order; the index, the document key
	 * (cPed to dNumero) and the client's codes are all taken as given, with no padding or
	 * numbering done here.
	 */
	public void Graba(int iInd, String cPed, int iEje, String cSerie, int iCentro, int iTermi, float dNumero,
			String cCod, int iDE, String cNomFis, String cNomCom, String cPers, String cCif, String cSig, String cNum,
			String cDom, String cCodPos, String cPob, String cProv, String cTf1, String cEmail, int iRegFis,
			int iTarifa, int iTipoFac, int iEstab, int iRutMov, int iRutRepa, String cDias, String cFreq, float dLat,
			float dLon, String cMAper, String cMCier, String cTAper, String cTCier, String cMotivo, String cCodBaja,
			int iDEBaja, String cFecha, String cCheck, int iAge, int iForPago) throws android.database.SQLException
	{
		// Graba lists fcNCliSig, fcNCliNum, fcNCliDom in the same order as DATOS, so the same
		// argument order works for inserts and updates.
		bd.execSQL("INSERT INTO NUEVOCLI (fiNCli_Ind, fcNCliPed, fiNCliEje, fcNCliSerie, fiNCLiCentro, fiNCliTermi, "
				+ "fdNCliNumero, fcNCliCod, fiNCliDE, fcNCliNomFis, fcNCliNomCom, fcNCliPers, fcNCliCif, fcNCliSig, "
				+ "fcNCliNum, fcNCliDom, fcNCliCodPos, fcNCliPob, fcNCliProv, fcNCliTf1, fcNCliEmail, fiNCliRegFis, "
				+ "fiNCliTarifa, fiNCliTipoFac, fiNCliEstable, fiNCliRutMov, fiNCliRutRepa, fcNCliDias, fcNCliFreq, "
				+ "fdNCliGPSLatEnt, fdNCliGPSLonEnt, fcNCliMAper, fcNCliMCier, fcNCliTAper, fcNCliTCier, fcNCliMotivo, "
				+ "fcNCliCodBaja, fiNCliDEBaja, fcNCliFechaAlta, fcNCliCheck, fiNCliAge, fiNCliForPago) VALUES "
				+ "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
				+ "?, ?, ?, ?, ?, ?, ?, ?)",
				new Object[] { iInd, cPed, iEje, cSerie, iCentro, iTermi, dNumero, cCod, iDE, cNomFis, cNomCom, cPers,
						cCif, cSig, cNum, cDom, cCodPos, cPob, cProv, cTf1, cEmail, iRegFis, iTarifa, iTipoFac, iEstab,
						iRutMov, iRutRepa, cDias, cFreq, dLat, dLon, cMAper, cMCier, cTAper, cTCier, cMotivo, cCodBaja,
						iDEBaja, cFecha, cCheck, iAge, iForPago });
	}

	/**
	 * Rewrites row iInd with the client's code, address number and data.
	 */
	public void UpdateDatos(String cCod, int iDE, String cNomFis, String cNomCom, String cPers, String cCif,
			String cSig, String cNum, String cDom, String cCodPos, String cPob, String cProv, String cTf1,
			String cEmail, int iRegFis, int iTarifa, int iTipoFac, int iEstab, int iRutMov, int iRutRepa, String cDias,
			String cFreq, float dLat, float dLon, String cMAper, String cMCier, String cTAper, String cTCier,
			String cMotivo, String cCodBaja, int iDEBaja, String cFecha, int iInd, String cCheck, int iAge,
			int iForPago) throws android.database.SQLException
	{
		// Matches the row by fiNCli_Ind alone; the document key columns are left unchanged, and an
		// index with no row updates nothing without raising an error.
		bd.execSQL("UPDATE NUEVOCLI SET fcNCliCod = ?, fiNCliDE = ?, " + DATOS + " WHERE fiNCli_Ind = ?",
				new Object[] { cCod, iDE, cNomFis, cNomCom, cPers, cCif, cSig, cNum, cDom, cCodPos, cPob, cProv, cTf1,
						cEmail, iRegFis, iTarifa, iTipoFac, iEstab, iRutMov, iRutRepa, cDias, cFreq, dLat, dLon,
						cMAper, cMCier, cTAper, cTCier, cMotivo, cCodBaja, iDEBaja, cFecha, cCheck, iAge, iForPago,
						iInd });
	}

	/**
	 * As UpdateDatos, keeping the row's address number (a change row refers through it to the row
	 * it changes).
	 */
	public void UpdateDatos2(String cCod, String cNomFis, String cNomCom, String cPers, String cCif, String cSig,
			String cNum, String cDom, String cCodPos, String cPob, String cProv, String cTf1, String cEmail,
			int iRegFis, int iTarifa, int iTipoFac, int iEstab, int iRutMov, int iRutRepa, String cDias, String cFreq,
			float dLat, float dLon, String cMAper, String cMCier, String cTAper, String cTCier, String cMotivo,
			String cCodBaja, int iDEBaja, String cFecha, int iInd, String cCheck, int iAge, int iForPago)
			throws android.database.SQLException
	{
		// Without fiNCliDE, the array holds 35 values instead of 36, and the remaining values are
		// in the same order as in UpdateDatos.
		bd.execSQL("UPDATE NUEVOCLI SET fcNCliCod = ?, " + DATOS + " WHERE fiNCli_Ind = ?",
				new Object[] { cCod, cNomFis, cNomCom, cPers, cCif, cSig, cNum, cDom, cCodPos, cPob, cProv, cTf1,
						cEmail, iRegFis, iTarifa, iTipoFac, iEstab, iRutMov, iRutRepa, cDias, cFreq, dLat, dLon,
						cMAper, cMCier, cTAper, cTCier, cMotivo, cCodBaja, iDEBaja, cFecha, cCheck, iAge, iForPago,
						iInd });
	}

	/**
	 * True when client cCod/iDE is already the one replaced (in baja) by a new client. The code is
	 * stored as the screen had it, so both sides are compared trimmed.
	 */
	public boolean ComprobarCli(String cCod, int iDE) throws android.database.SQLException
	{
		// The address number is bound as text, like every rawQuery argument.
		Cursor c = bd.rawQuery("SELECT COUNT(*) FROM NUEVOCLI WHERE TRIM(fcNCliCodBaja) = ? AND fiNCliDEBaja = ?",
				new String[] { cCod.trim(), String.valueOf(iDE) });
		// COUNT(*) always yields one row; any count above zero, duplicates included, means the
		// client is already replaced.
		boolean lBaja = c.moveToFirst() && c.getInt(0) > 0;
		c.close();
		return lBaja;
	}

	/**
	 * The client's e-mail address (CLIMAIL), or "" when it has none.
	 */
	public String LeeEmail(String cCod, int iDE) throws android.database.SQLException
	{
		// Unlike ComprobarCli, this pads the code to 10 characters, which is how GestorCliente
		// looks up codes in CLIENTES.
		Cursor c = bd.rawQuery("SELECT fcEMmail FROM CLIMAIL WHERE fcEMCod = ? AND fiEMDE = ?",
				new String[] { MdShared.LPAD(cCod, 10), String.valueOf(iDE) });
		// With no row this gives ""; a row whose fcEMmail is null gives null.
		String cMail = c.moveToFirst() ? c.getString(0) : "";
		c.close();
		return cMail;
	}
}
