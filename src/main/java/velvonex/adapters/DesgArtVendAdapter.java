/*
 * Fills a list with order lines, one PedidosLin per row, and shows each quantity broken down into
 * Log, Com and Csm groupings. The constructor stores one article's type, grouping codes and unit
 * sizes, then opens the local SQLite database through GestorBD. getView builds each row and calls
 * AgruExi, which splits the quantity and asks NombreAgru for each grouping's label. NombreAgru
 * reads those labels from the Agrupaciones table through db. Every row is split with the same
 * article settings, whatever line it shows.
 */
package velvonex.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import velvonex.app.R;
import velvonex.bbdd.GestorBD;
import velvonex.beans.MdShared;
import velvonex.beans.PedidosLin;

public class DesgArtVendAdapter extends BaseAdapter {

	protected boolean plDesglose = false;
	protected Activity activity;
	protected ArrayList<PedidosLin> items;

	private GestorBD myBDAdapter;
	private SQLiteDatabase db;

	/**
	 * Decimal places used to round each quantity before it is split or shown.
	 */
	int piDeciCan;
	/**
	 * General grouping codes by kind (Alm, Bas, Log, Com, Csm); NombreAgru falls back to one of
	 * these only when the matching article code is 0.
	 */
	int piAgAlm, piAgBas, piAgLog, piAgCom, piAgCsm;

	private String pcTipArt, pcMed;
	/**
	 * The article's own grouping codes, which NombreAgru checks first; 0 means the article has
	 * none for that kind.
	 */
	private int piArtAgAlm, piArtAgBas, piArtagLog, piArtAgCom, piArtAgCsm;
	/**
	 * AgruExi counts Csm groups of pdMult units, Com groups of pdMult*pdUndCom and Log groups of
	 * pdMult*pdUndCom*pdUndLog; pdTamC is written by fxTamC and read back in NombreAgru.
	 */
	private float pdSumTam, pdMult, pdUndAlm, pdUndCom, pdUndLog,
			pdUndCsm, pdTamC;

	/**
	 * The argument order (pdUndCsm before pdUndAlm) differs from the field order, so callers must
	 * follow the parameter list.
	 */
	public DesgArtVendAdapter(Activity activity, ArrayList<PedidosLin> items, int piDeciCan, 
			int piAgAlm, int piAgBas, int piAgLog, int piAgCom, int piAgCsm,
			String pcTipArt, String pcMed, int piArtAgAlm, int piArtAgBas,
			int piArtagLog, int piArtAgCom, int piArtAgCsm, float pdSumTam,
			float pdMult, float pdUndCsm, float pdUndAlm, float pdUndCom, float pdUndLog) {

		this.activity = activity;
		this.items = items;
		this.piDeciCan = piDeciCan;
		
		this.piAgAlm = piAgAlm;
		this.piAgBas = piAgBas;
		this.piAgLog = piAgLog;
		this.piAgCom = piAgCom;
		this.piAgCsm = piAgCsm;

		this.pcTipArt = pcTipArt;
		this.pcMed = pcMed;
		this.piArtAgAlm = piArtAgAlm;
		this.piArtAgBas = piArtAgBas;
		this.piArtagLog = piArtagLog;
		this.piArtAgCom = piArtAgCom;
		this.piArtAgCsm = piArtAgCsm;
		this.pdSumTam = pdSumTam;
		this.pdMult = pdMult;
		this.pdUndCsm = pdUndCsm;
		this.pdUndAlm = pdUndAlm;
		this.pdUndCom = pdUndCom;
		this.pdUndLog = pdUndLog;

		// Opens db, which NombreAgru queries whenever a grouping code is set; the returned flag is
		// not checked here.
		AbrirBD();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from the line's PedLin_Ind value, not from the list position.
		return items.get(position).getPedLin_Ind();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A row is inflated only when none is recycled; every visibility and text this adapter
		// uses is set again on each call, so a reused row carries nothing over.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.item_dorecogido, null);
		}

		// Coge el objeto segun la posicion a mostrar
		PedidosLin oDocRec = items.get(position);

		LinearLayout lycolor = (LinearLayout) vi.findViewById(R.id.lycolor);
		// Defino textviews y los relleno
		TextView tvpedido = (TextView) vi.findViewById(R.id.tvpedido);
		TextView tvdocdoc = (TextView) vi.findViewById(R.id.tvdocdoc);
		TextView tvtipo = (TextView) vi.findViewById(R.id.tvtipo);
		TextView tvfiscal = (TextView) vi.findViewById(R.id.tvfiscal);
		TextView tvcomercial = (TextView) vi.findViewById(R.id.tvcomercial);
		TextView tvcodigo = (TextView) vi.findViewById(R.id.tvcodigo);
		TextView tvde = (TextView) vi.findViewById(R.id.tvde);
		TextView tvCan = (TextView) vi.findViewById(R.id.tvCan);
		TextView tvtexto = (TextView) vi.findViewById(R.id.tvtexto);
		LinearLayout lydocdoc = (LinearLayout) vi.findViewById(R.id.lydocdoc);
		LinearLayout lybtninfo = (LinearLayout) vi.findViewById(R.id.lybtninfo);
		Button btninfo = (Button) vi.findViewById(R.id.btninfo);

		// Dirección de Servicio
		TextView tvDEnt = (TextView) vi.findViewById(R.id.tvDEnt);

		Button btnProm = (Button) vi.findViewById(R.id.btnProm);

		tvCan.setVisibility(View.GONE);

		// Texto indicativo de la promoción o condición de la línea
		String Promos = "";

		/* Cuando los artículos se cargan con Promociones (iTieneProm = 3), se muestran con un color diferente */
		if (oDocRec.getiTieneProm() == 3) {
			lycolor.setBackgroundResource(R.drawable.degradado_rojoclaro);
		} else {
			lycolor.setBackgroundResource(R.drawable.degradado_azulclaro);
		}

		btninfo.setVisibility(View.GONE);
		lydocdoc.setVisibility(View.GONE);
		lybtninfo.setVisibility(View.GONE);
		tvCan.setVisibility(View.VISIBLE);

		tvpedido.setText(oDocRec.getPed());
		// Only iTieneProm 1 shows the promotion button, while 3 changes the background instead, so
		// a line never gets both.
		if (oDocRec.getiTieneProm() == 1) {
			btnProm.setVisibility(View.VISIBLE);
		} else {
			btnProm.setVisibility(View.GONE);
		}
		tvcodigo.setText(oDocRec.getcCod().trim());
		// Pads iDe to three digits, e.g. 7 becomes 007.
		tvde.setText(String.format(Locale.getDefault(), "%03d",oDocRec.getiDe()));

		String pcNomFis = oDocRec.getcNomFis().trim();
		String pcNomCom = oDocRec.getcNomCom().trim();
		tvfiscal.setText(pcNomFis);
		// The commercial name is bracketed only when non-blank, so an empty one leaves no stray
		// brackets.
		if (pcNomCom.trim().equals("")) {
			tvcomercial.setText("");
		} else {
			tvcomercial.setText("(" + pcNomCom + ")");
		}
		// Compruebo si la línea tiene Promoción Externa, es atípica o tiene Condición Especial;
		// prevalece la última que se cumpla
		if (oDocRec.getPrETipo() != 0) Promos = "  (Promoción Externa)";
		if (oDocRec.getOfeTip() != 0) Promos = "  (ATIPICO)";
		if (oDocRec.getCoETip() != 0) Promos = "  (Condicion especial)";

		// AgruExi appends the breakdown, e.g. with the settings traced in AgruExi a quantity of
		// 130 reads "Cant.: 130.0 Log(2)Com(1)Csm(4)".
		tvCan.setText("Cant.: " + oDocRec.getCan() + " " + AgruExi(oDocRec.getCan()));

		tvDEnt.setText(oDocRec.getcDirEnt());

		// Promos starts with spaces, so it is trimmed before testing for empty.
		if (!Promos.trim().equals(""))
		{
			tvtexto.setVisibility(View.VISIBLE);
			tvtexto.setText(Promos);
		} else {
			tvtexto.setVisibility(View.GONE);
		}

		return vi;
		}

	/**
	 * Rounds dCan to piDeciCan decimals; type "2" articles get "Can(n)", others a chain of Log,
	 * Com and Csm counts. Each stage takes the absolute value, keeps the truncated quotient by its
	 * group size, passes on the remainder and restores the sign. Example with pdMult 1, pdUndCom
	 * 6, pdUndLog 10 and dCan 130: 130/60 gives Log 2 rest 10, 10/6 gives Com 1 rest 4, and with
	 * pdMult 1 the 4 left is Csm 4, giving "Log(2)Com(1)Csm(4)" when no group names are stored.
	 */
	private String AgruExi(float dCan) {
		float pdCan2 = 0;
		float pdVend = 0;
		float pdInd = 0;
		String pcAgru = "";
		float lnResto, lnResto2 = 0, lnIndAux = 0;
		int ind1 = 0;
		String wresto = "";

		dCan = MdShared.Redondea(dCan, piDeciCan);

		if ((pcTipArt.trim().equals("2"))) {
			// Articulos de tipo 2 (Serializables)
			// Solo mostrar cantidades en uds. aunque sean entero o no
			pcAgru = "Can(" + MdShared.fFormataVer(dCan, piDeciCan) + ")";
		} else {

			pdCan2 = dCan;

			// The logistic stage runs only when pdUndLog and pdUndCom are both set; otherwise only
			// commercial grouping is tried.
			if (pdUndLog != 0 && pdUndCom != 0) {
				// Tiene agrupaciones de logisticas, calcularemos agrupacion
				// logistica

				pdVend = pdMult * pdUndCom * pdUndLog;

				if (pdVend != 0) {

					// ind1 flags a negative quantity so each division works on the absolute value;
					// later stages never reset it and rely on it to restore the sign.
					ind1 = 0;
					// Pregunto si es negativo para sacar valor absoluto
					if (pdCan2 < 0) {
						ind1 = 1;
						pdCan2 = 0 - pdCan2;
					}

					// The int cast truncates the quotient towards zero, e.g. 130/60 gives 2.
					pdInd = (int) (pdCan2 / pdVend);

					lnResto = pdCan2 % pdVend;

					if (ind1 == 1) {
						pdCan2 = 0 - pdCan2;
						pdInd = 0 - pdInd;
						lnResto = 0 - lnResto;
					}

					// -0.0 compares equal to 0, so this turns a negative zero left by the sign
					// flip into plain 0; the same step follows each later stage.
					if (pdInd == 0)
						pdInd = 0;

					// With pdUndCom 1 no Com count is made and the logistic remainder passes
					// straight to the consumption stage.
					if ((pdUndCom != 0) && (pdUndCom != 1)) {

						if ((pdMult * pdUndCom) != 0) {
							// Calculo Agrupaciones Comerciales
							if (lnResto < 0) {
								ind1 = 1;
								lnResto = 0 - lnResto;
							}

							lnResto2 = (int) (lnResto / (pdMult * pdUndCom));
							pdCan2 = lnResto % (pdMult * pdUndCom);

							if (ind1 == 1) {
								lnResto2 = 0 - lnResto2;
								pdCan2 = 0 - pdCan2;
							}

							if (lnResto2 == 0)
								lnResto2 = 0;
						} else {
							pdCan2 = lnResto;
							lnResto2 = 0;
						}
					} else {
						pdCan2 = lnResto;
						lnResto2 = 0;
					}
				} else {
					// The logistic size is 0 only when pdMult is 0 here, so pdCan2 keeps the whole
					// quantity; the consumption stage then also counts 0, leaving the result
					// empty.
					lnResto2 = 0;
					ind1 = 0;
					pdInd = 0;
				}

			} else {

				// Without logistic grouping the quantity is split only into commercial groups of
				// pdMult*pdUndCom; when that does not apply pdCan2 keeps the whole quantity for
				// the consumption stage.
				if (pdUndCom != 0 && pdUndCom != 1
						&& (pdMult * pdUndCom) != 0) {

					// Calculo Agrupaciones Comerciales
					pdVend = pdMult * pdUndCom;

					ind1 = 0; // Convertimos cantidad en positiva
					// Pregunto si es negativo para sacar valor absoluto
					if (pdCan2 < 0) {
						ind1 = 1;
						pdCan2 = 0 - pdCan2;
					}

					lnResto2 = (int) (pdCan2 / pdVend);

					// Saco resto para calcular la siguiente agrupacion
					pdCan2 = pdCan2 % pdVend;

					if (ind1 == 1) {
						pdCan2 = 0 - pdCan2;
						lnResto2 = 0 - lnResto2;
					}

					if (lnResto2 == 0)
						lnResto2 = 0;
				}
			}

			// Calculo Agrupaciones Consumo
			if (pdMult != 1) {
				if (pdMult != 0) {
					if (pdCan2 < 0) {
						pdCan2 = 0 - pdCan2;
						ind1 = 1;
					}

					lnIndAux = (int) (pdCan2 / pdMult);

					pdCan2 = pdCan2 % pdMult;

					if (ind1 == 1) {
						lnIndAux = 0 - lnIndAux;
						pdCan2 = 0 - pdCan2;
					}

					if (lnIndAux == 0)
						lnIndAux = 0;
				} else {
					lnIndAux = 0;
				}
			} else {
				lnIndAux = pdCan2;
			}

			// Each part is added only when its count is non-zero.
			if (pdInd != 0) {
				if (NombreAgru(5).trim().equals("")) {
					pcAgru = "Log(" + MdShared.fFormataVer(pdInd, 0).trim() + ")";
				} else {
					// Stored names are cut to three characters, with the default "Und.Log" swapped
					// for "Log" first; a name shorter than three characters makes substring throw
					// and falls back to "Log", as the Com and Csm parts do below.
					try {
						// Coge 3 primeros caracteres solo
						wresto = NombreAgru(5);
						if (wresto.trim().equals("Und.Log") ) wresto = "Log";
						pcAgru = wresto.substring(0, 3) + "(" + MdShared.fFormataVer(pdInd, 0).trim() + ")";
                    } catch (Exception e) {
						pcAgru = "Log(" + MdShared.fFormataVer(pdInd, 0).trim() + ")";
					}
				}
			} else {
				pcAgru = "";
			}

			if (lnResto2 != 0) {
				if (NombreAgru(6).trim().equals("")) {
					pcAgru = pcAgru + "Com(" + MdShared.fFormataVer(lnResto2, 0).trim() + ")";
				} else {
					try {
						wresto = NombreAgru(6);
						if (wresto.trim().equals("Und.Com") ) wresto = "Com";
						pcAgru = pcAgru + wresto.substring(0, 3) + "(" + MdShared.fFormataVer(lnResto2, 0).trim() + ")";
                    } catch (Exception e) {
						pcAgru = pcAgru + "Com(" + MdShared.fFormataVer(lnResto2, 0).trim() + ")";
					}
				}
			}

			if (lnIndAux != 0) {
				if (NombreAgru(7).trim().equals("")) {
					pcAgru = pcAgru + "Csm(" + MdShared.fFormataVer(lnIndAux, 0).trim() + ")";
				} else {
					try {
						wresto = NombreAgru(7);
						if (wresto.trim().equals("Und.Csm") ) wresto = "Csm";
						pcAgru = pcAgru + wresto.substring(0, 3) + "(" + MdShared.fFormataVer(lnIndAux, 0).trim() + ")";
					} catch (Exception e) {
						pcAgru = pcAgru + "Csm(" + MdShared.fFormataVer(lnIndAux, 0).trim() + ")";
					}
				}
			}

		} // else (Tipo art)

		return pcAgru;
	}

	/**
	 * Returns the label for grouping field iCampo: 3 to 7 start from a fixed default and replace
	 * it with fcAgrNombre from Agrupaciones for the article's code, or the general code when the
	 * article's is 0; with both 0 the default stays. With several matching rows the last one wins,
	 * and with none the default stays. Field 8 gives a measure label or "Cantidad", and any other
	 * value returns an empty string.
	 */
	private String NombreAgru(int iCampo) {

		String lcNombre2 = "";
		String lcSql = "";

		Cursor myCursor;

		if (iCampo == 3) {

			lcNombre2 = "Und.Alm";

			// Agrupación del artículo o, si no tiene, la general
			if (piArtAgAlm != 0 || piAgAlm != 0) {

				if (piArtAgAlm != 0) {
					lcSql = "SELECT fcAgrNombre FROM Agrupaciones where fiAgrCodigo = "
							+ piArtAgAlm;
				} else {
					lcSql = "SELECT fcAgrNombre FROM Agrupaciones where fiAgrCodigo = "
							+ piAgAlm;
				}

				myCursor = db.rawQuery(lcSql, null);
				if (myCursor.moveToFirst()) {
					do {
						lcNombre2 = myCursor.getString(0);
					} while (myCursor.moveToNext());
				}
				myCursor.close();
			}

		}

		if (iCampo == 4) {

			lcNombre2 = "Und.Bas";

			if (piArtAgBas != 0 || piAgBas != 0) {

				if (piArtAgBas != 0) {
					lcSql = "SELECT fcAgrNombre FROM Agrupaciones where fiAgrCodigo = "
							+ piArtAgBas;
				} else {
					lcSql = "SELECT fcAgrNombre FROM Agrupaciones where fiAgrCodigo = "
							+ piAgBas;
				}

				myCursor = db.rawQuery(lcSql, null);
				if (myCursor.moveToFirst()) {
					do {
						lcNombre2 = myCursor.getString(0);
					} while (myCursor.moveToNext());
				}
				myCursor.close();
			}

		}

		if (iCampo == 5) {

			lcNombre2 = "Und.Log";

			if (piArtagLog != 0 || piAgLog != 0) {

				if (piArtagLog != 0) {
					lcSql = "SELECT fcAgrNombre FROM Agrupaciones where fiAgrCodigo = "
							+ piArtagLog;
				} else {
					lcSql = "SELECT fcAgrNombre FROM Agrupaciones where fiAgrCodigo = "
							+ piAgLog;
				}
				myCursor = db.rawQuery(lcSql, null);
				if (myCursor.moveToFirst()) {
					do {
						lcNombre2 = myCursor.getString(0);
					} while (myCursor.moveToNext());
				}
				myCursor.close();
			}

		}

		if (iCampo == 6) {

			lcNombre2 = "Und.Com";

			if (piArtAgCom != 0 || piAgCom != 0) {

				if (piArtAgCom != 0) {
					lcSql = "SELECT fcAgrNombre FROM Agrupaciones where fiAgrCodigo = "
							+ piArtAgCom;
				} else {
					lcSql = "SELECT fcAgrNombre FROM Agrupaciones where fiAgrCodigo = "
							+ piAgCom;
				}
				myCursor = db.rawQuery(lcSql, null);
				if (myCursor.moveToFirst()) {
					do {
						lcNombre2 = myCursor.getString(0);
					} while (myCursor.moveToNext());
				}
				myCursor.close();
			}

		}

		if (iCampo == 7) {

			lcNombre2 = "Und.Csm";

			if (piArtAgCsm != 0 || piAgCsm != 0) {

				if (piArtAgCsm != 0) {
					lcSql = "SELECT fcAgrNombre FROM Agrupaciones where fiAgrCodigo = "
							+ piArtAgCsm;
				} else {
					lcSql = "SELECT fcAgrNombre FROM Agrupaciones where fiAgrCodigo = "
							+ piAgCsm;
				}
				myCursor = db.rawQuery(lcSql, null);
				if (myCursor.moveToFirst()) {
					do {
						lcNombre2 = myCursor.getString(0);
					} while (myCursor.moveToNext());
				}
				myCursor.close();
			}

		}

		// fxTamC must run first because the test below reads the pdTamC field it sets.
		if (iCampo == 8) {

			pdTamC = 0;
			fxTamC(pcTipArt, pdSumTam, pdMult, pdUndCsm);

			// Example: pdSumTam 12 with pdMult 6 gives pdTamC 2 and the label "Cantidad"; pdSumTam
			// 0 is raised to 1, so with pdMult 1 pdTamC is 1 and the measure label from pcMed is
			// used.
			if (pcTipArt.trim().equals("2") || pdTamC == 1) {
				lcNombre2 = fxLabCan(pcMed, false);
			} else {
				lcNombre2 = "Cantidad";
			}

		}

		return lcNombre2;

	}

	// ** Abre la base de datos para trabajar en local **//
	public boolean AbrirBD() {

		// On any exception it returns false and db keeps its earlier value, which is null when
		// called from the constructor.
		try {

			myBDAdapter = new GestorBD(activity);
			db = myBDAdapter.getWritableDatabase();
			return true;

		} catch (Exception e) {
			// Si ha ido mal sale del metodo
			return false;
		}

	}

	/**
	 * Sets the pdTamC field rather than returning a value: dSumTam/dMulti, with a non-positive
	 * dSumTam raised to 1 and dMulti forced to 1 when it is 0 or the type is "2"; a non-positive
	 * result and every type "2" article end at 1.
	 */
	@SuppressLint("DefaultLocale")
	private void fxTamC(String pcArt, float dSumTam, float dMulti, float dCsm) {

		int iSig = 0;
		float Cant = 0;

		// Para calcular TamC
		if (dSumTam <= 0)
			dSumTam = 1;
		if (dMulti == 0 || pcArt.trim().equals("2"))
			dMulti = 1;

		Cant = (dCsm / dMulti);

		if (Cant == 0)
			iSig = 0;
		if (Cant < 0)
			iSig = -1;
		if (Cant > 0)
			iSig = 1;

		pdTamC = dSumTam / dMulti;

		if (pdTamC <= 0)
			pdTamC = 1;

		if (pcArt.trim().equals("2"))
			pdTamC = 1;

	}

	/**
	 * Maps the measure code in pcMed to a unit label, short when pbResumida is true and long
	 * otherwise; when MdShared.isNumerico rejects pcMed the code stays 0, and 0, 6 or any code
	 * without a case gets "Unds" or "Unidades".
	 */
	private String fxLabCan(String pcMed, boolean pbResumida) {

		String pcLabCan = "";

		int Med = 0;

		if (MdShared.isNumerico(pcMed, 0)) {
			Med = Integer.parseInt(pcMed.trim());
		}

		if (pbResumida) {
			switch (Med) {
			case 1:
				pcLabCan = "Kgms";
				break;
			case 2:
				pcLabCan = "Ltrs";
				break;
			case 3:
				pcLabCan = "Mtrs";
				break;
			case 4:
				pcLabCan = "Mtrs2";
				break;
			case 5:
				pcLabCan = "Mtrs3";
				break;
			case 7:
				pcLabCan = "Docs";
				break;
			case 8:
				pcLabCan = "U100g";
				break;
			case 9:
				pcLabCan = "U100ml";
				break;
			case 10:
				pcLabCan = "Lvds"; // Lavados
				break;
			case 11:
				pcLabCan = "Tnms"; // Toneladas
				break;
			default:
				pcLabCan = "Unds";
				break;
			}
		} else {
			switch (Med) {
			case 1:
				pcLabCan = "Kgms";
				break;
			case 2:
				pcLabCan = "Litrs";
				break;
			case 3:
				pcLabCan = "Metrs";
				break;
			case 4:
				pcLabCan = "Metrs2";
				break;
			case 5:
				pcLabCan = "Metrs3";
				break;
			case 7:
				pcLabCan = "Docenas";
				break;
			case 8:
				pcLabCan = "Und.100g";
				break;
			case 9:
				pcLabCan = "Und.100ml";
				break;
			case 10:
				pcLabCan = "Lavados";
				break;
			case 11:
				pcLabCan = "Toneladas";
				break;
			default:
				pcLabCan = "Unidades";
				break;
			}
		}

		return pcLabCan;

	}

}
