/*
 * Builds a configuration menu from parallel arrays indexed by position: option title, two
 * description lines, an enabled icon, a disabled icon and an enabled flag. Rows whose flag is 1
 * show the enabled icon and can be selected. Any other value shows the disabled icon with gray
 * text and makes the row unselectable.
 */
package velvonex.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import velvonex.app.R;

public class menuconfigAdapter extends ArrayAdapter<String> {

    private final Activity context;

    /**
     * Every array must be at least as long as opcion, which sets the row count through the
     * superclass.
     */
    private final String[] opcion;
    private final String[] des1;
    private final String[] des2;
    private final Integer[] imageIdA;
    private final Integer[] imageIdD;
    private final Integer[] activado;


    public menuconfigAdapter(Activity context, String[] opcion, String[] des1, String[] des2, Integer[] imageIdA,Integer[] imageIdD,Integer[] activado) {
        super(context, R.layout.item_menuconfig, opcion);
        this.context = context;

        this.opcion = opcion;
        this.des1 = des1;
        this.des2 = des2;
        this.imageIdA = imageIdA;
        this.imageIdD = imageIdD;
        this.activado = activado;




    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call and the recycled view is ignored, so gray text set
        // on a disabled row never carries over to an enabled one.
        View rowView= inflater.inflate(R.layout.item_menuconfig, null, true);
        TextView textOpcion = (TextView) rowView.findViewById(R.id.texto);
        TextView textDes1 = (TextView) rowView.findViewById(R.id.tvDes1);
        TextView textDes2 = (TextView) rowView.findViewById(R.id.tvDes2);
        ImageButton imageView = (ImageButton) rowView.findViewById(R.id.imagen);
        textOpcion.setText(opcion[position]);
        textDes1.setText(des1[position]);
        textDes2.setText(des2[position]);
        imageView.setImageResource(imageIdA[position]);


        // Only exactly 1 counts as enabled; 0, 2 or any other value gets the disabled look.
        if (activado[position]==1){
            imageView.setImageResource(imageIdA[position]);
        }else {
            imageView.setImageResource(imageIdD[position]);
            textOpcion.setTextColor (Color.parseColor("#bdbdbd"));
            textDes1.setTextColor (Color.parseColor("#bdbdbd"));
            textDes2.setTextColor (Color.parseColor("#bdbdbd"));


        }

        return rowView;
    }

    @Override
    public boolean isEnabled(int position)
    {
        return activado[position] == 1;
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        // Returning false makes the list ask isEnabled for each row.
        return false;
    }

}
