/*
 * Records audit rows with a position: Graba hands latitude and longitude to the inherited inserta,
 * so the GPS columns get values instead of null.
 */
package velvonex.bbdd;

import android.database.sqlite.SQLiteDatabase;

/**
 * The audit trail with the position where the action took place.
 */
public class GestorAuditoriaGPS extends GestorAuditoria
{
	public GestorAuditoriaGPS(SQLiteDatabase db)
	{
		super(db);
	}

	public void Graba(int iAccion, String cCliente, int iDE, int iRuta, int iOrden, String cPedido, String cSerie,
			int iCentro, int iEmisor, float dNumero, int iAgente, float dImporte, String cObserv, double dLat,
			double dLon) throws android.database.SQLException
	{
		// The doubles box to non-null Double values, so both GPS columns are written on every
		// call.
		inserta(iAccion, cCliente, iDE, iRuta, iOrden, cPedido, cSerie, iCentro, iEmisor, dNumero, iAgente, dImporte,
				cObserv, dLat, dLon);
	}
}
