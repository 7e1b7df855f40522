package velvonex.bbdd;

import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The audit trail (AUDITORIA): one row per action on a client (iAccion is an INCIDENCIAS code),
 * stamped "yyyy/MM/dd HH:mm:ss" so that ordering by fcAudFecha follows time.
 */
public class GestorAuditoria
{
	protected SQLiteDatabase bd;

	public GestorAuditoria(SQLiteDatabase db)
	{
		bd = db;
	}

	public void Graba(int iAccion, String cCliente, int iDE, int iRuta, int iOrden, String cPedido, String cSerie,
			int iCentro, int iEmisor, float dNumero, int iAgente, float dImporte, String cObserv)
			throws android.database.SQLException
	{
		inserta(iAccion, cCliente, iDE, iRuta, iOrden, cPedido, cSerie, iCentro, iEmisor, dNumero, iAgente, dImporte,
				cObserv, null, null);
	}

	/**
	 * Writes the row; without a position (null) the GPS columns stay empty.
	 */
	protected void inserta(int iAccion, String cCliente, int iDE, int iRuta, int iOrden, String cPedido,
			String cSerie, int iCentro, int iEmisor, float dNumero, int iAgente, float dImporte, String cObserv,
			Double dLat, Double dLon)
	{
		String cFecha = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(new Date());
		bd.execSQL("INSERT INTO AUDITORIA (fiAudCodigo, fcAudCliente, fiAudDirecc, fcAudFecha, fcAudCom, fiAudRuta, "
				+ "fiAudOrden, fcAudPedido, fcAudSerie, fiAudCentro, fiAudTermi, fdAudNumero, fiAudAgente, fdAudImporte, "
				+ "fdAudGPSLat, fdAudGPSLong) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				new Object[] { iAccion, cCliente, iDE, cFecha, cObserv, iRuta, iOrden, cPedido, cSerie, iCentro,
						iEmisor, dNumero, iAgente, dImporte, dLat, dLon });
	}
}
