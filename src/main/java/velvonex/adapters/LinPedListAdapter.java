/*
 * Turns order lines, or earlier delivery-note lines, into rows for an Android list view. The
 * constructor used decides which of the two lists is held and sets display flags that stay fixed
 * afterwards. getCount, getItem and getItemId read whichever list plAlbCir selects, and getView
 * inflates one of two layouts and fills it from the row at that position. For order lines, getView
 * works out logistic-unit counts, discount, recovery and promotion tags, a background and an
 * article image, and wires buttons that start the gallery, line-info, kit and traceability screens
 * with the line's fields in a Bundle. The per-position accessors let callers read single fields of
 * either list.
 */
package velvonex.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;

import velvonex.app.FrmGaleria;
import velvonex.app.FrmInfoLinea;
import velvonex.app.FrmKittDes;
import velvonex.app.FrmListaPedTRZ;
import velvonex.app.FrmStart;
import velvonex.app.R;
import velvonex.beans.AlbCirLin;
import velvonex.beans.MdShared;
import velvonex.beans.PedidosLin;

/**
 * Holds one of two row lists, chosen at construction, plus flags that switch parts of each row on
 * or off; nothing here changes the lists or flags after the constructor runs.
 */
public class LinPedListAdapter extends BaseAdapter {
    /**
     * Used to get the layout inflater and to start every screen opened from a row's buttons.
     */
    protected Activity         activity;
    /**
     * Order lines shown when plAlbCir is false; the AlbCirLin constructor leaves this null, so the
     * PedidosLin accessors below need one of the other constructors.
     */
    protected ArrayList<PedidosLin>PedidosLin;

    /**
     * Delivery-note lines shown when plAlbCir is true; set only by the first constructor, so the
     * getAbl accessors need that constructor.
     */
    protected ArrayList<AlbCirLin>AlbLin;
    /**
     * A value of 1 hides the article-info button on every order row.
     */
    protected int     iLinInfo =0;              //0 = Pedido , 1 = Albaran anterior
    /**
     * When true, order rows do not load or show the article image.
     */
    protected boolean plSimple =false;
    protected float   pdRenta=0;
    /**
     * Rentability mode: shows the cost next to the price, colours the row background from the
     * line's image field, appends the line's CANLog value to the info text and hides the image.
     */
    protected boolean plRenta=false;
    /**
     * When true, rows use the shorter item_compleprom layout that shows only the description, the
     * quantity and the units still missing.
     */
    protected boolean plCompleta=false;
    /**
     * Picks the list that getCount, getItem, getItemId and getView read; only the AlbCirLin
     * constructor sets it.
     */
    protected boolean plAlbCir=false;
    /**
     * A trimmed value of "1" hides the article-info button; the default "0" leaves it visible.
     */
    protected String pcDtoMercancia="0";

    /**
     * Delivery-note mode: every row comes from pAlbLin and uses the plain order-line layout with
     * most of its fields hidden.
     */
    public LinPedListAdapter(Activity activity, ArrayList<AlbCirLin>pAlbLin) {
        super();
        this.activity = activity;
        this.AlbLin      = pAlbLin;
        this.plAlbCir = true;
    }
    /**
     * Rentability mode: plArtCosto turns on cost, background and CANLog display for each order
     * line.
     */
    public LinPedListAdapter(Activity activity, ArrayList<PedidosLin>pPedidosLin, float ndArt, boolean plArtCosto) {
        super();
        this.activity = activity;
        this.PedidosLin  = pPedidosLin;
        this.pdRenta=ndArt;
        this.plRenta=plArtCosto;
    }

    /**
     * Order lines whose iLin value is kept in iLinInfo; 1 hides the info button.
     */
    public LinPedListAdapter(Activity activity, ArrayList<PedidosLin>pPedidosLin, int iLin) {
      super();
      this.activity = activity;
      this.PedidosLin  = pPedidosLin;
      this.iLinInfo=iLin;
  }
    /**
     * Order lines where plPedir true leaves out the article image.
     */
    public LinPedListAdapter(Activity activity, ArrayList<PedidosLin>pPedidosLin, boolean plPedir) {
        super();
        this.activity = activity;
        this.PedidosLin  = pPedidosLin;
        this.plSimple=plPedir;
    }
    /**
     * Same as the plPedir constructor, plus pcDtoMerc, where "1" hides the info button.
     */
    public LinPedListAdapter(Activity activity, ArrayList<PedidosLin>pPedidosLin, boolean plPedir, String pcDtoMerc) {
        super();
        this.activity = activity;
        this.PedidosLin  = pPedidosLin;
        this.plSimple=plPedir;
        this.pcDtoMercancia = pcDtoMerc;
    }
    /**
     * With plCompleta true every row uses the shorter completion layout instead of the full
     * order-line one.
     */
    public LinPedListAdapter(Activity activity, ArrayList<PedidosLin>pPedidosLin, boolean plPedir, boolean plCompleta) {
        super();
        this.activity = activity;
        this.PedidosLin  = pPedidosLin;
        this.plSimple=plPedir;
        this.plCompleta=plCompleta;
    }

    /**
     * Size of the list that plAlbCir selects.
     */
    @Override
    public int getCount() {
        int iCount=0;
        if(!plAlbCir) {
            iCount=PedidosLin.size();
        } else {
            iCount=AlbLin.size();
        }
        return iCount;
    }

    /**
     * Returns the PedidosLin or AlbCirLin object at the position, as an Object, so callers must
     * cast to the type that fits the constructor used.
     */
    @Override
    public Object getItem(int position) {
        Object oItem=null;
        if(!plAlbCir) {
            oItem=PedidosLin.get(position);
        } else {
            oItem=AlbLin.get(position);
        }
        return oItem;
    }

    /**
     * The row id is the line's own index (getPedLin_Ind) for order lines, or the delivery-note
     * line's _id, not the position.
     */
    @Override
    public long getItemId(int position) {
        long lIndice=0;
        if(!plAlbCir) {
            lIndice=PedidosLin.get(position).getPedLin_Ind();
        } else {
            lIndice=AlbLin.get(position).get_id();
        }
        return lIndice;
    }
    /**
     * Each accessor below reads one field of the order line at the position and throws if the
     * position is out of range or the adapter was built from delivery-note lines.
     */
    public String getPed(int position) {
        return PedidosLin.get(position).getPed();
    }
    public int getEje(int position) {
        return PedidosLin.get(position).getEje();
    }
    public String getSer(int position) {
        return PedidosLin.get(position).getSer();
    }
    public int getCen(int position) {
        return PedidosLin.get(position).getCen();
    }
    public int getTer(int position) {
        return PedidosLin.get(position).getTer();
    }
    public float getNum(int position) {
        return PedidosLin.get(position).getNum();
    }
    public int getLinea(int position) {
        return PedidosLin.get(position).getLinea();
    }
    public int getSubLinea(int position) {
        return PedidosLin.get(position).getSubLinea();
    }
    public String getArticulo(int position) {
        return PedidosLin.get(position).getArticulo();
    }
    public int getPress(int position) {
        return PedidosLin.get(position).getPress();
    }
    public String getDesc(int position) {
        return PedidosLin.get(position).getDesc();
    }
    public String getRecu(int position) {
        return PedidosLin.get(position).getRecu();
    }
    public float getCanLog(int position) {
        return PedidosLin.get(position).getCANLog();
    }
    public float getCan(int position) {
        return PedidosLin.get(position).getCan();
    }
    public int getUnd(int position) {
        return PedidosLin.get(position).getUnd();
    }
    public float getPrecio(int position) {
        return PedidosLin.get(position).getPrecio();
    }
    public String getImgagen(int position) {
        return PedidosLin.get(position).getImagen();
    }
    public String getTeleventa(int position) {
        return PedidosLin.get(position).getTeleventa();
    }
    public String getClaveLP(int position) {
        return PedidosLin.get(position).getClaveLP();
    }
    /**
     * Returns the line's FcClaveAP value, the same key getView reads for the promotional grouping.
     */
    public String getClaveAG(int position) {
        return PedidosLin.get(position).getFcClaveAP();
    }
    public int getOfeTip(int position) {
        return PedidosLin.get(position).getOfeTip();
    }
    public int getPrETip(int position) {
        return PedidosLin.get(position).getPrETipo();
    }
    public String getOfeCla(int position) {
        return PedidosLin.get(position).getOfeCla();
    }
    public String getPrECla(int position) {
        return PedidosLin.get(position).getPrECla();
    }


    /**
     * These accessors read the delivery-note line at the position and need the AlbCirLin
     * constructor; with the others AlbLin is null.
     */
    public String getAblCodigo(int position) {
        return AlbLin.get(position).getcCodigo();
    }
    public int getAblEje(int position) {
        return AlbLin.get(position).getiEje();
    }
    public int getAblTermi(int position) {
        return AlbLin.get(position).getiTer();
    }
    public float getAblNumero(int position) {
        return AlbLin.get(position).getdNum();
    }
    public String getAblArt(int position) {
        return AlbLin.get(position).getcArticulo();
    }
    public int getAblPrese(int position) {
        return AlbLin.get(position).getiPress();
    }



    /**
     * Builds one row: reuses the recycled view when given, otherwise inflates one, then fills it
     * from the order line or delivery-note line at iPos. Each path returns the same view it
     * filled.
     */
    @Override
    public View getView(int iPos, View view, ViewGroup parent) {

            try {

                // A recycled view is only refilled, so any field a branch sets must also be reset
                // by that branch, or it keeps the previous row's value.
                if (view == null) {
                    LayoutInflater inflater =
                            (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    // The layout is fixed by plCompleta for the adapter's whole life, so a
                    // recycled view always has the ids the filling code looks up.
                    if (plCompleta) {
                        view = inflater.inflate(R.layout.item_compleprom, null);
                    } else {
                        view = inflater.inflate(R.layout.item_lineaspedido, null);
                    }
                }

                // Three paths: full order row, short completion row (plCompleta), or delivery-note
                // row (plAlbCir).
                if(!plAlbCir) {
                    if(!plCompleta){
                        LinearLayout fondo   = (LinearLayout) view.findViewById(R.id.fondo);

                        // Final so the click listeners set further down can read this line when
                        // the button is pressed.
                        final PedidosLin LinPed = PedidosLin.get(iPos);
                        TextView tv2 = (TextView) view.findViewById(R.id.tvDescripcion);    //descripcion
                        TextView tv3 = (TextView) view.findViewById(R.id.tvCantidad);       //cantidad
                        TextView tv4 = (TextView) view.findViewById(R.id.tvPrecio);         //precio
                        TextView tv5 = (TextView) view.findViewById(R.id.textView1);
                        TextView tv6 = (TextView) view.findViewById(R.id.tvInf);            //Info (Promocion/Oferta)
                        TextView tvCabLin0a1 = (TextView) view.findViewById(R.id.lblLog); //(Cabecera) 2da Fila
                        TextView tvLConcep0a2 = (TextView) view.findViewById(R.id.tvLog);    //Valor Unid(Log)
                        TextView tvCabLinRes0a1 = (TextView) view.findViewById(R.id.lblRes);             //(Cabecera)2da Fila Reserva
                        TextView tvReserv0 = (TextView) view.findViewById(R.id.tvRes);            //Valor Reserva

                        TextView lbNumLin0a1 = (TextView) view.findViewById(R.id.tvLin);    //Label:Línea
                        TextView tvDtoL0a3 = (TextView) view.findViewById(R.id.tvDto);      //Línea de Descuento
                        TextView tvRefx0a4 = (TextView) view.findViewById(R.id.tvCodigo);   //Referencia
                        TextView tvDatax0a5 = (TextView) view.findViewById(R.id.tvpres);    //Dato:Línea - Presentación
                        ImageButton imagen0a6 = (ImageButton) view.findViewById(R.id.imagen);               //Imagen
                        Button btnInfo0a7 = (Button) view.findViewById(R.id.btninfo);   //Información del Articulo
                        Button btnKit0a8 = (Button) view.findViewById(R.id.btnKitt);   //Kit
                        Button btnTrz0a9 = (Button) view.findViewById(R.id.btnTrz);   //Trazabilidad

                        TextView tvDatax0a11 = (TextView) view.findViewById(R.id.textView3);
                        TextView tvNumPrec0a12 = (TextView) view.findViewById(R.id.textView4);
                        TextView tvLconcep0a13 = (TextView) view.findViewById(R.id.textView1);
                        TextView tvTextInf0a14 = (TextView) view.findViewById(R.id.textView2);
                        TextView tvDtoL0a15 = (TextView) view.findViewById(R.id.textView5);
                        TextView tvRecu0a16 = (TextView) view.findViewById(R.id.tvRecu);
                        String tcLinea = "";
                        // piPedNumUndLote first serves as a sign flag in the logistic-unit step
                        // (-1 for a negative quantity) and is then replaced by the line's unit
                        // count.
                        float ndCanPed = 0;
                        float pdCantidadLog = 0;    //Unidades logisticas enteras
                        float pdCanLogDec = 0;
                        float pdCantidadUni = 0;
                        int piPedNumUndLote = 2;
                        int piPromo = 0;
                        int piCondEsp = 0;
                        int piOfeTip = 0;
                        int piPrETip = 0;
                        String ptPedCodLP = "";
                        String ptPedCodLoteNumero = "";

                        // Line number zero-padded to three digits, e.g. 7 becomes "007".
                        tcLinea = tcLinea + String.format(Locale.getDefault(), "%03d", LinPed.getLinea());
                        piPromo = LinPed.getProm();
                        piOfeTip = LinPed.getOfeTip();
                        piCondEsp = LinPed.getCoETip();
                        piPrETip = LinPed.getPrETipo();
                        ptPedCodLP = LinPed.getClaveLP();
                        // The lote number is the six characters after the first two of the LP key,
                        // so a non-blank key needs at least 8 characters; a shorter one throws and
                        // drops to the catch at the end.
                        if (!ptPedCodLP.trim().equals("")) {
                            ptPedCodLoteNumero = ptPedCodLP.substring(2, 2 + 6);
                        }
                        // A null grouping key is treated as blank so the trim checks below do not
                        // throw.
                        String ptPedClaveAP = LinPed.getFcClaveAP();  //Agrupación Promocional
                        if (ptPedClaveAP == null) {
                            ptPedClaveAP = "";
                        }
                        String ptPedCodAPNumero = "";
                        // The grouping number is the text before the first tab; a non-blank key
                        // without a tab throws in substring and drops to the catch.
                        if (!ptPedClaveAP.trim().equals("")) {
                            ptPedCodAPNumero = ptPedClaveAP.substring(0, 0 + ptPedClaveAP.indexOf("\t"));
                        }
                        lbNumLin0a1.setText(" " + tcLinea + " ");
                        lbNumLin0a1.setTextColor(Color.parseColor("#C1098A"));
                          if (!ptPedClaveAP.trim().equals("")) {
                                tv2.setText(LinPed.getDesc());
                         } else {
                                tv2.setText(LinPed.getDesc());
                         }

                         String ptTipoArt = LinPed.getTipArt();
                         String ptInci = LinPed.getInci();

                         //LOTE PROMOCIONAL EXTERNO
                            if (LinPed.getArticulo().trim().equals("***") && !ptPedCodLP.trim().equals("") && LinPed.getSubLinea() == 0) { // Linea Padre
                                tvDatax0a11.setVisibility(View.GONE); //Label:Articulo
                                tvNumPrec0a12.setVisibility(View.GONE);   //Label:Presentación
                                tvLconcep0a13.setVisibility(View.GONE);   //Label:Cantidad
                                tvTextInf0a14.setVisibility(View.GONE); //Label:Precio
                                tvDtoL0a15.setVisibility(View.GONE);     //Label:Dto
                                tvCabLin0a1.setVisibility(View.GONE);  //Label:Unid(Log): o Unid:
                                tv2.setTextColor(Color.parseColor("#50C0D9")); //Información de Promoción
                                tvRefx0a4.setText("(Lote Promocional " + ptPedCodLoteNumero + ")");
                                tvDatax0a5.setText("");   //Presentación
                                tv3.setText("");     //Cantidad
                                tv4.setText("");     //Precio
                                tvDtoL0a3.setText("");   //Descuento
                                tv6.setText("");  //Info
                                tvLConcep0a2.setText("");
                                btnInfo0a7.setVisibility(View.GONE);   //Información del Articulo
                                btnKit0a8.setVisibility(View.GONE);   //Kit
                                btnTrz0a9.setVisibility(View.GONE);   //Trazabilidad
                                imagen0a6.setVisibility(View.GONE);
                                tvCabLinRes0a1.setVisibility(View.GONE);  //Label Res
                                tvReserv0.setVisibility(View.GONE);       //Valor Reserva
                            } else {
                                // Ordinary article row: makes visible again the labels and buttons
                                // a lote header may have hidden in this recycled view.
                                tvDatax0a11.setVisibility(View.VISIBLE); //Label:Articulo
                                tvNumPrec0a12.setVisibility(View.VISIBLE);   //Label:Presentación
                                tvLconcep0a13.setVisibility(View.VISIBLE);   //Label:Cantidad
                                tvTextInf0a14.setVisibility(View.VISIBLE); //Label:Precio
                                tvDtoL0a15.setVisibility(View.VISIBLE);     //Label:Dto
                                btnInfo0a7.setVisibility(View.VISIBLE);   //Información del Articulo
                                imagen0a6.setVisibility(View.VISIBLE);
                                 tv2.setTextColor(Color.parseColor("#000000"));
                                 tvRecu0a16.setText("");
                                 // Recovery tag: "R" shows (REC) only on series FD or a negative
                                 // quantity; "C", "D" and "O" show (CAD), (DET) and (OTR) in dark
                                 // red; any other code leaves the tag empty.
                                 if (LinPed.getRecu() != null && !LinPed.getRecu().trim().equals("")) {
                                     //Recu: Recuperado
                                     if (LinPed.getRecu().trim().equals("R") && (LinPed.getSer().trim().equals("FD") || (LinPed.getCan() < 0))) {
                                          tvRecu0a16.setText("(REC)");
                                          tvRecu0a16.setTextColor(Color.parseColor("#0904B2"));
                                     }
                                     if (LinPed.getRecu().trim().equals("C")) {
                                         tvRecu0a16.setText("(CAD)");
                                         tvRecu0a16.setTextColor(Color.parseColor("#8A0829"));
                                     }

                                     if (LinPed.getRecu().trim().equals("D")) {
                                         tvRecu0a16.setText("(DET)");
                                         tvRecu0a16.setTextColor(Color.parseColor("#8A0829"));
                                     }
                                     if (LinPed.getRecu().trim().equals("O")) {
                                         tvRecu0a16.setText("(OTR)");
                                         tvRecu0a16.setTextColor(Color.parseColor("#8A0829"));
                                     }
                                 }

                                tvRefx0a4.setText(LinPed.getArticulo().trim());
                                tvDatax0a5.setText(String.format(Locale.getDefault(), "%d", LinPed.getPress()));

                                // Quantity and, below, price and discount are formatted with the
                                // number of decimals stored on the line.
                                tv3.setText(MdShared.fFormataVer(LinPed.getCan(), LinPed.getDeciCan())); //Cantidad
                                // A cost of -1 means the line has no cost price, so only the price
                                // is shown; any other cost is appended after it.
                                if (plRenta) {

                                    if (LinPed.getdPreCoste() == -1) {   //Sin Precio Coste
                                        tv4.setText(MdShared.fFormataVer(LinPed.getPrecio(), LinPed.getDeciPre()));
                                    }else {
                                        tv4.setText(MdShared.fFormataVer(LinPed.getPrecio(), LinPed.getDeciPre()) + "   (Coste: " + LinPed.getdPreCoste() + ")");
                                    }
                                } else {
                                    tv4.setText(MdShared.fFormataVer(LinPed.getPrecio(), LinPed.getDeciPre()));
                                }

                                // Units in one logistic unit are multiplier × purchase units ×
                                // logistic units; if either of the last two is zero it stays 0 and
                                // no logistic breakdown is made.
                                if (LinPed.getULog() != 0 && LinPed.getUCom() != 0) {
                                    pdCantidadUni = LinPed.getMulti() * LinPed.getUCom() * LinPed.getULog(); //Unidades por unidad logistica
                                }
                              ndCanPed = LinPed.getCan(); //Cantidad del Pedido
                              // Example: 6 × 4 × 1 = 24 units per logistic unit and a quantity of
                              // -50: the sign is removed, 50 / 24 gives 2 whole units and 50 % 24
                              // leaves 2, then both become -2 again.
                              if (pdCantidadUni != 0) {
                                  piPedNumUndLote = 0;
                                  if (ndCanPed < 0) {
                                      piPedNumUndLote = -1; //Hay unidades en Negativo
                                      ndCanPed = 0 - ndCanPed;
                                  }

                                   // The int cast drops the fraction, so only whole logistic units
                                   // are counted; the remainder goes to the reserve value.
                                   pdCantidadLog = (int) (ndCanPed / pdCantidadUni);
                                   pdCanLogDec = ndCanPed % pdCantidadUni;

                                  if(piPedNumUndLote == -1) {
                                      pdCantidadLog = 0 - pdCantidadLog;
                                      pdCanLogDec  = 0 - pdCanLogDec;
                                  }
                              } else {
                                  pdCantidadLog = 0;
                                  pdCanLogDec = 0;
                              }
                              // From here piPedNumUndLote holds the line's unit count, not the
                              // sign flag above.
                              piPedNumUndLote = LinPed.getUnd();
                              // Article type "2" with a non-zero unit count shows "Unid:" and the
                              // count padded to three digits (5 becomes "005") and hides the
                              // reserve.
                              if (piPedNumUndLote != 0 && (ptTipoArt.trim().equals("2"))) {
                                  tvCabLin0a1.setText("Unid: ");
                                  tvCabLin0a1.setVisibility(View.VISIBLE);
                                  tvLConcep0a2.setVisibility(View.VISIBLE);

                                  tvLConcep0a2.setText(String.format(Locale.getDefault(), "%03d", LinPed.getUnd()));
                                  tvCabLinRes0a1.setVisibility(View.GONE);
                                  tvReserv0.setVisibility(View.GONE);
                              } else {
                                  // Otherwise the logistic breakdown is shown only when there is
                                  // at least one whole logistic unit; the label then takes the
                                  // line's grouping text, and the reserve appears only when the
                                  // remainder is non-zero.
                                  tvCabLin0a1.setText("U.Log:");
                                  if (pdCantidadLog != 0) {
                                      tvCabLinRes0a1.setVisibility(View.GONE);    //Label: Res:
                                      tvReserv0.setVisibility(View.GONE);         //Valor.Reserva
                                      tvCabLin0a1.setVisibility(View.VISIBLE);
                                      tvLConcep0a2.setVisibility(View.VISIBLE);   //Log
                                      tvCabLin0a1.setText(LinPed.getcArtAgLog()); //Puede ser Agrupación LogisticaPeso o LogisticaUnidad
                                      tvLConcep0a2.setText(String.format(Locale.getDefault(), "%.0f", pdCantidadLog)); //Formatear el numero sin decimales
                                      if (pdCanLogDec != 0) {
                                          tvCabLinRes0a1.setVisibility(View.VISIBLE); //Res:
                                          tvReserv0.setVisibility(View.VISIBLE);      //Valor Reserva
                                          tvReserv0.setText(String.format(Locale.getDefault(), "%.0f" ,pdCanLogDec));
                                      }
                                  } else {
                                      tvCabLin0a1.setVisibility(View.GONE);       //Log
                                      tvLConcep0a2.setVisibility(View.GONE);       //Valor Unid.Log: o Unid:
                                      tvCabLinRes0a1.setVisibility(View.GONE);    //Res
                                      tvReserv0.setVisibility(View.GONE);         //Valor Reserva
                                  }
                              }
                              //ROJO == LOTE
                              if (LinPed.isRojo()) {
                                  tv5.setTextColor(Color.parseColor("#FD042E"));
                                  tv3.setTextColor(Color.parseColor("#FD042E"));
                                  tvLConcep0a2.setTextColor(Color.parseColor("#FD042E"));
                                  tvCabLin0a1.setTextColor(Color.parseColor("#FD042E"));
                                  tvCabLinRes0a1.setTextColor(Color.parseColor("#FD042E"));
                                  tvReserv0.setTextColor(Color.parseColor("#FD042E"));
                              } else {
                                  tvCabLin0a1.setTextColor(Color.parseColor("#000000"));
                                  tvLConcep0a2.setTextColor(Color.parseColor("#000000"));
                                  tvCabLinRes0a1.setTextColor(Color.parseColor("#000000"));
                                  tvReserv0.setTextColor(Color.parseColor("#000000"));
                                  tv5.setTextColor(Color.parseColor("#000000"));
                                  tv3.setTextColor(Color.parseColor("#000000"));
                              }
                              // A zero discount hides both the discount label and value; otherwise
                              // the value gets "(I)" when the discount type is "I", and "(%)" for
                              // any other type.
                              if (LinPed.getDto() == 0) {
                                  tvDtoL0a15.setVisibility(View.GONE);
                                  tvDtoL0a3.setVisibility(View.GONE);      //Label:Dto
                              } else {
                                  tvDtoL0a15.setVisibility(View.VISIBLE);
                                  tvDtoL0a3.setVisibility(View.VISIBLE);
                                        String tcDto = MdShared.fFormataVer(LinPed.getDto(), LinPed.getDeciDto());
                                        if (LinPed.getTDto().trim().equals("I")) {
                                            tcDto += " (I)";
                                        } else {
                                            tcDto = tcDto + " (%)";
                                        }
                              tvDtoL0a3.setText(tcDto);
                              }

                            // The kit button appears only for article type "6".
                            if(ptTipoArt.trim().equals("6")) {
                                btnKit0a8.setVisibility(View.VISIBLE);
                            } else {
                                btnKit0a8.setVisibility(View.GONE);
                            }
                            // Televenta "1" gives the info button a different background drawable
                            // from every other value.
                            if (LinPed.getTeleventa().trim().equals("1")) {
                                btnInfo0a7.setBackgroundResource(R.drawable.efecto_infartsrcd);
                            } else {
                                btnInfo0a7.setBackgroundResource(R.drawable.efecto_infart);
                            }
                            // The traceability button is hidden by default; only "MAS" shows it,
                            // while any value other than "1", "0" or blank is put in brackets at
                            // the start of the info text.
                            btnTrz0a9.setVisibility(View.GONE);
                            String tcEsPromo = "";
                            //TRAZABILIDAD
                            if (LinPed.getTrz().trim().equals("MAS")) { //MAS + 2 Trazabilidades
                                btnTrz0a9.setVisibility(View.VISIBLE);  //Botón Trazabilidad
                            } else {
                                if (!LinPed.getTrz().trim().equals("1") && !LinPed.getTrz().trim().equals("0") && !LinPed.getTrz().trim().equals("")) {
                                    tcEsPromo = "(" + LinPed.getTrz() + ")";
                                }
                            }
                            // Agregar la información del Articulo
                            if (ptPedCodLP.trim().equals("") && ptPedClaveAP.trim().equals("")) {
                                if (piPromo == 1 ) {
                                    tcEsPromo = tcEsPromo + "Prom.Int(Manual)";
                                } else if(piPromo == 2) {
                                    tcEsPromo = tcEsPromo + "Prom.Ext(Manual)";
                                } else if(piPromo == 3) {
                                    tcEsPromo = tcEsPromo + "Prom.Ext(Imp)(Manual))";
                                } else if(piPromo == 4) {
                                    tcEsPromo = tcEsPromo + "Prom.Ext(%)(Manual)";
                                }
                            } else {
                                if (!ptPedClaveAP.trim().equals("")) {
                                    tcEsPromo = tcEsPromo + "(Agrupacion promocional)";
                                } else {
                                    tcEsPromo = tcEsPromo + "(Lote promocional)";
                                }
                            }
                            // In rentability mode the background follows the line's image field
                            // ("Verde", "Rojo" or "Amarillo") and any other value keeps the
                            // current background; otherwise it is light green, or light blue when
                            // the external promotion type is 12.
                            if(plRenta) {
                                if (LinPed.getImagen().trim().equals("Verde")) {
                                    fondo.setBackgroundResource(R.drawable.degradado_verdeclaro);
                                }
                                if (LinPed.getImagen().trim().equals("Rojo")) {
                                        fondo.setBackgroundResource(R.drawable.degradado_rojo);
                                }
                                if (LinPed.getImagen().trim().equals("Amarillo")) {
                                    fondo.setBackgroundResource(R.drawable.degradado_amarillo);
                                }

                            } else {
                                fondo.setBackgroundResource(R.drawable.degradado_verdeclaro);
                                if(piPrETip == 12) {
                                    fondo.setBackgroundResource(R.drawable.degradado_azulclaro);
                                }
                            }

                            // Flags for external promotion, atypical offer and special condition
                            // add their labels in this order after the promotion text.
                            if (piPrETip != 0) {
                                tcEsPromo = tcEsPromo + "(Promoción Externa)";
                            }
                            if (piOfeTip != 0) {
                                tcEsPromo = tcEsPromo + "(ATIPICO)";
                            }
                            if (piCondEsp != 0) {
                                tcEsPromo = tcEsPromo + "(Condicion especial)";
                            }
                            // Rentability mode also appends the line's CANLog value with two
                            // decimals.
                            if (plRenta) {
                                tcEsPromo = tcEsPromo + "(" + String.format(Locale.getDefault(), "%.2f" ,LinPed.getCANLog()) + ")";
                            }

                            // With no tags, the info line shows the incidence text in magenta, or
                            // is cleared; with tags it is green for plain lines and light blue for
                            // lote or grouping lines.
                            if (tcEsPromo.trim().equals("")) {
                                if (!ptInci.trim().equals("")) {
                                    tv6.setTextColor(Color.parseColor("#C1098A"));
                                    tv6.setText(ptInci);
                                } else {
                                    tv6.setTextColor(Color.parseColor("#000000"));
                                    tv6.setText("");
                                }
                            } else {
                                if (ptPedCodLP.trim().equals("") && ptPedClaveAP.trim().equals("")) {
                                    tv6.setTextColor(Color.parseColor("#43E11F")); //VERDE
                                } else {
                                    tv6.setTextColor(Color.parseColor("#50C0D9")); //Celeste
                                }
                                tv6.setText(tcEsPromo);
                            }
                            // The image is loaded from the shared image folder only when neither
                            // plSimple nor plRenta is set; a blank image name falls back to
                            // "no.jpg".
                            if (!plSimple && !plRenta) {
                                String tcRuta = MdShared.FormaPathIMG(FrmStart.lshSdIMG, view.getContext());
                                File file;
                                String tcImprime = LinPed.getImagen();
                                if (tcImprime == null || tcImprime.trim().equals("")) {
                                    tcImprime = "no.jpg";
                                }
                                tcImprime = tcImprime.trim();

                                file = new File(tcRuta + tcImprime);
                                if (file.exists()) {
                                    // Size in megabytes, e.g. 1,000,000 bytes / 1024 / 1024 ≈
                                    // 0.95, which exceeds the 0.9 limit.
                                    float fgTamanoFil = file.length() / 1024f / 1024f;
                                    if (fgTamanoFil > 0.9) {
                                       // Imagen grande: se reduce y se sobrescribe el fichero
                                       BitmapFactory.Options options = new BitmapFactory.Options();
                                       // A sample size of 2 decodes at half width and height, a
                                       // quarter of the pixels.
                                       options.inSampleSize = 2;
                                       Bitmap immagex2 = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                                       if (immagex2 != null) {
                                       // The smaller JPEG, quality 98, replaces the original file,
                                       // so later views of this article usually take the
                                       // smaller-file branch; when decoding fails the file is left
                                       // unchanged.
                                       FileOutputStream out = new FileOutputStream(tcRuta + tcImprime);
                                       int iQualidad = 98;
                                       try {
                                           immagex2.compress(Bitmap.CompressFormat.JPEG, iQualidad, out);
                                       } finally {
                                           out.close();
                                       }
                                       }
                                       // The half-size bitmap is shown whether or not the rewrite
                                       // happened.
                                       imagen0a6.setImageBitmap(immagex2);
                                    } else {
                                       // Files up to 0.9 MB are decoded at half size too, but the
                                       // file is not rewritten.
                                       Bitmap myBitmap;
                                       BitmapFactory.Options options = new BitmapFactory.Options();
                                       options.inSampleSize = 2;
                                       myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                                       imagen0a6.setImageBitmap(myBitmap);
                                    }
                                } else {
                                    // A missing file shows the built-in "no" drawable instead.
                                    imagen0a6.setImageResource(R.drawable.no);
                                }
                        } else {

                                imagen0a6.setVisibility(View.GONE);
                            }
                        }

                            // Listeners are set again on each bind so that, on a recycled view,
                            // they act on this row's line and not the previous one.
                            imagen0a6.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                  public void onClick(View v) {
                                      ImageButton boton = (ImageButton) v;
                                      String tcArticulo = LinPed.getArticulo();
                                      Integer tiPress = LinPed.getPress();
                                      Intent interfaz = new Intent(v.getContext(), FrmGaleria.class);
                                      Bundle variable = new Bundle();
                                      variable.putString("ARTICULOS", tcArticulo);
                                      variable.putInt("Presentacion", tiPress);
                                      interfaz.putExtras(variable);
                                      activity.startActivity(interfaz);
                                  }
                            });
                            //TERMINAL MERCANCIA NO TIENE INFO ARTICULO
                            if (pcDtoMercancia.trim().equals("1")) {
                                btnInfo0a7.setVisibility(View.GONE);
                            }
                            // Opens FrmInfoLinea with the line's identifying keys, article data,
                            // amounts and decimal counts under the keys that screen reads.
                            btnInfo0a7.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {

                                Intent cal2 = new Intent(v.getContext(), FrmInfoLinea.class);
                                Bundle cd2 = new Bundle();
                                String tcPedido = LinPed.getPed();
                                String tcArticulo = LinPed.getArticulo();
                                int tiPress = LinPed.getPress();
                                String tcDesc = LinPed.getDesc();

                                int iDivi = LinPed.getDiv();
                                int iFami = LinPed.getFam();
                                int iSubFami = LinPed.getSf();

                                float fCantidad = LinPed.getCan();
                                float fPrecio = LinPed.getPrecio();
                                float fDto = LinPed.getDto();

                                int iEje = LinPed.getEje();
                                String tcSer = LinPed.getSer();
                                int iCen = LinPed.getCen();
                                int iTer = LinPed.getTer();
                                float fNum = LinPed.getNum();

                                int piPedNumUndCan = LinPed.getDeciCan();
                                int piPedNumDecPre = LinPed.getDeciPre();
                                int piPedNumDecDto = LinPed.getDeciDto();

                                int iLin = LinPed.getLinea();
                                int iSublinea = LinPed.getSubLinea();

                                cd2.putString("pedido", tcPedido);
                                cd2.putInt("linea", iLin);
                                cd2.putInt("sublinea", iSublinea);
                                cd2.putString("codigo", tcArticulo);
                                cd2.putInt("presentacion", tiPress);
                                cd2.putString("descripcion", tcDesc);
                                cd2.putString("descripcion1", LinPed.getDesc1());
                                cd2.putInt("division", iDivi);
                                cd2.putInt("familia", iFami);
                                cd2.putInt("subfamilia", iSubFami);
                                cd2.putFloat("cantidad", fCantidad);
                                cd2.putFloat("precio", fPrecio);
                                cd2.putFloat("Dto", fDto);
                                cd2.putInt("ejercicio", iEje);
                                cd2.putString("serie", tcSer);
                                cd2.putInt("centro", iCen);
                                cd2.putInt("terminal", iTer);
                                cd2.putFloat("numero", fNum);

                                cd2.putInt("DeciCan", piPedNumUndCan);
                                cd2.putInt("DeciPre", piPedNumDecPre);
                                cd2.putInt("DeciDto", piPedNumDecDto);
                                cd2.putString("Televenta", LinPed.getTeleventa());

                                cal2.putExtras(cd2);
                                activity.startActivity(cal2);

                            }});
                            //BOTON DE PROMOCIONES TIPO LOTE
                            btnKit0a8.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {

                                Intent cal3 = new Intent(v.getContext(), FrmKittDes.class);
                                Bundle cd3 = new Bundle();
                                String tcArticulo = LinPed.getArticulo();
                                int tiPress = LinPed.getPress();
                                String tcDesc = LinPed.getDesc();
                                cd3.putString("Articulo", tcArticulo);
                                cd3.putInt("Press", tiPress);
                                cd3.putString("Des", tcDesc);

                                cal3.putExtras(cd3);
                                activity.startActivity(cal3);
                            }});
                            //Trazabilidad Botón
                            btnTrz0a9.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Intent cal4 = new Intent(v.getContext(), FrmListaPedTRZ.class);
                                    Bundle cd4 = new Bundle();

                                    //Para que busque la TRZ
                                    String tsPedido = LinPed.getPed();
                                    int iEje = LinPed.getEje();
                                    String tsSerie = LinPed.getSer();
                                    int iCen = LinPed.getCen();
                                    int iTer = LinPed.getTer();
                                    float fNum = LinPed.getNum();
                                    int iLinea = LinPed.getLinea();

                                    int iSublinea = LinPed.getSubLinea();
                                    String tcArticulo = LinPed.getArticulo();
                                    int iPress = LinPed.getPress();

                                    int iDecCan = LinPed.getDeciCan();

                                    String tcDescripcion = LinPed.getDesc();

                                    cd4.putString("pedido", tsPedido);
                                    cd4.putInt("ejercicio", iEje);
                                    cd4.putString("serie", tsSerie);
                                    cd4.putInt("centro", iCen);
                                    cd4.putInt("terminal", iTer);
                                    cd4.putFloat("numero", fNum);
                                    cd4.putInt("linea", iLinea);
                                    cd4.putInt("sublinea", iSublinea);
                                    cd4.putString("codigo", tcArticulo);
                                    cd4.putInt("presentacion", iPress);
                                    cd4.putInt("decican", iDecCan);

                                    cd4.putString("descripcion", tcDescripcion);


                                    cal4.putExtras(cd4);
                                    activity.startActivity(cal4);
                                }
                            });


                            // Lines from earlier delivery notes (iLinInfo 1) never show the info
                            // button, whatever the code above set.
                            if(iLinInfo == 1){  //Albaranes anteriores
                                btnInfo0a7.setVisibility(View.GONE);
                            }
                       return view;
                    } else {
                        //Completar: descripcion, cantidad y unidades que faltan
                        PedidosLin arrLinPedidos0ax = PedidosLin.get(iPos);
                        TextView tvArtx0 = (TextView) view.findViewById(R.id.tvDescripcion);//descripcion
                        TextView tvCanPedx0a1 = (TextView) view.findViewById(R.id.tvcantidad);//cantidad
                        TextView tvCanPedx0a2 = (TextView) view.findViewById(R.id.tvcantidadFalt);//cantidad que falta

                        tvArtx0.setText(arrLinPedidos0ax.getDesc());
                        tvCanPedx0a2.setText(String.valueOf(arrLinPedidos0ax.getUndCan()));
                        tvCanPedx0a1.setText(String.valueOf(arrLinPedidos0ax.getCan()));
                        return view;
                    }
                } else {
                    //ALBARANESANTERIORES
                    LinearLayout fondo   = (LinearLayout) view.findViewById(R.id.fondo);

                    AlbCirLin AblCirLx = AlbLin.get(iPos);
                    TextView tv2 = (TextView) view.findViewById(R.id.tvDescripcion);    //descripcion
                    TextView tv3 = (TextView) view.findViewById(R.id.tvCantidad);       //cantidad
                    TextView tv4 = (TextView) view.findViewById(R.id.tvPrecio);         //precio
                    TextView tv5 = (TextView) view.findViewById(R.id.textView1);
                    TextView tv6 = (TextView) view.findViewById(R.id.tvInf);            //Info (Promocion/Oferta)
                    TextView tvCabLin0a1 = (TextView) view.findViewById(R.id.lblLog); //(Cabecera) 2da Fila
                    TextView tvLConcep0a2 = (TextView) view.findViewById(R.id.tvLog);    //Valor Unid(Log)
                    TextView tvCabLinRes0a1 = (TextView) view.findViewById(R.id.lblRes);             //(Cabecera)2da Fila Reserva
                    TextView tvReserv0 = (TextView) view.findViewById(R.id.tvRes);            //Valor Reserva

                    TextView lbNumLin0a1 = (TextView) view.findViewById(R.id.tvLin);    //Label:Línea
                    TextView tvDtoL0a3 = (TextView) view.findViewById(R.id.tvDto);      //Línea de Descuento
                    TextView tvRefx0a4 = (TextView) view.findViewById(R.id.tvCodigo);   //Referencia
                    TextView tvDatax0a5 = (TextView) view.findViewById(R.id.tvpres);    //Dato:Línea - Presentación
                    ImageButton imagen0a6 = (ImageButton) view.findViewById(R.id.imagen);               //Imagen
                    Button btnInfo0a7 = (Button) view.findViewById(R.id.btninfo);   //Información del Articulo
                    Button btnKit0a8  = (Button) view.findViewById(R.id.btnKitt);   //Kit
                    Button btnTrz0a9  = (Button) view.findViewById(R.id.btnTrz);   //Trazabilidad

                    TextView tvDatax0a11 = (TextView) view.findViewById(R.id.textView3);
                    TextView tvNumPrec0a12 = (TextView) view.findViewById(R.id.textView4);
                    TextView tvTextInf0a14 = (TextView) view.findViewById(R.id.textView2);
                    TextView tvDtoL0a15 = (TextView) view.findViewById(R.id.textView5);
                    TextView tvRecu0a16 = (TextView) view.findViewById(R.id.tvRecu);

                    // Hides everything the delivery-note line has no data for, so only the
                    // description, loaded quantity, article code and presentation stay visible.
                    lbNumLin0a1.setVisibility(View.GONE);
                    tvDtoL0a3.setVisibility(View.GONE);
                    tv4.setVisibility(View.GONE);
                    tv6.setVisibility(View.GONE);
                    tvCabLin0a1.setVisibility(View.GONE);
                    tvLConcep0a2.setVisibility(View.GONE);
                    tvCabLinRes0a1.setVisibility(View.GONE);
                    tvReserv0.setVisibility(View.GONE);

                    imagen0a6.setVisibility(View.GONE);
                    btnInfo0a7.setVisibility(View.GONE);
                    btnKit0a8.setVisibility(View.GONE);
                    btnTrz0a9.setVisibility(View.GONE);

                    tvDtoL0a15.setVisibility(View.GONE);
                    tvTextInf0a14.setVisibility(View.GONE);
                    tvRecu0a16.setVisibility(View.GONE);

                    tv2.setText(AblCirLx.getcDesc());
                    // Quantity here is getdCarga, shown with String.valueOf and no decimal
                    // formatting.
                    tv3.setText(String.valueOf(AblCirLx.getdCarga()));
                    tvRefx0a4.setText(AblCirLx.getcArticulo().trim());
                    tvDatax0a5.setText(String.valueOf(AblCirLx.getiPress()));

                    return view;
                }
            } catch (Exception ex) {
                System.err.println("Error occured: " + ex.getMessage());
                ex.printStackTrace();
                return view;
            }


  }
}
