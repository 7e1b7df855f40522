/*
 * Presents families as groups and their subfamilies as children in an ExpandableListView, reading
 * straight from the list given to a constructor. Group and child rows are inflated from
 * item_familia and item_subfamilia, and each shows the trimmed name. Ids come from the family and
 * subfamily codes. The list is held by reference, not copied, so a caller that changes it must
 * notify the adapter before the view reads it again.
 */
package velvonex.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;

import velvonex.app.R;
import velvonex.beans.Familias;
import velvonex.beans.Subfamilia;

public class AdaptarorExpandible extends BaseExpandableListAdapter {
    public Activity activity;
    public LayoutInflater inflater;
    int iFamilia,iSubFamilia;
    boolean piPrimeraSub,pshCatalogo;
    /**
     * The caller's own list; each Familias supplies its subfamilies through getSubf.
     */
    private final ArrayList<Familias> grupos;

    public AdaptarorExpandible(Activity act, ArrayList<Familias> lista_familias) {
        this.activity = act;
        this.grupos = lista_familias;

    }

    /**
     * The listener argument is not stored and activity stays null. This works because both row
     * builders below get their inflater from the parent's context, not from activity.
     */
    public AdaptarorExpandible(ExpandableListView.OnGroupExpandListener onGroupExpandListener, ArrayList<Familias> lista_familias) {
        this.grupos=lista_familias;
    }

    public Object getChild(int groupPosition, int childPosition) {
        return grupos.get(groupPosition).getSubf().get(childPosition);
    }

    /**
     * Child ids are subfamily codes, and hasStableIds returns true, so the view treats these codes
     * as row identities; two subfamilies of one family with the same code would be confused.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return grupos.get(groupPosition).getSubf().get(childPosition).getFiSSubfCod();
    }

    /**
     * Same code as getChildId, but as an int, for callers that need the subfamily code of a tapped
     * child.
     */
    public int getSubfamiliaCod(int groupPosition, int childPosition) {
        return grupos.get(groupPosition).getSubf().get(childPosition).getFiSSubfCod();
    }

    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View v = convertView;
        Subfamilia child = (Subfamilia) getChild(groupPosition, childPosition);
        // A recycled row is reused as it is, and only its text is rebound, so each row always
        // shows its current subfamily.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.item_subfamilia, null);
        }
        TextView titulo = (TextView) v.findViewById(R.id.tvsubfamilia);
        titulo.setText(child.getFcSFNom().trim());
        return v;
    }

    /**
     * Assumes getSubf never returns null; an empty list gives zero children, and the group expands
     * to nothing.
     */
    public int getChildrenCount(int groupPosition) {

        return grupos.get(groupPosition).getSubf().size();
    }

    public Object getGroup(int groupPosition) {
        return grupos.get(groupPosition);
    }

    public int getGroupCount() {
        return grupos.size();
    }

    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    public long getGroupId(int groupPosition) {
        return grupos.get(groupPosition).getFiFamCod();
    }

    public int getFamiliaCod(int groupPosition) {
        return grupos.get(groupPosition).getFiFamCod();
    }

    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View v = convertView;
        Familias group = (Familias) getGroup(groupPosition);
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.item_familia, null);
        }
        TextView titulo = (TextView) v.findViewById(R.id.tvfam);
        titulo.setText(group.getFcFamNom().trim());
        return v;
    }

    /**
     * True because ids are family and subfamily codes, not positions, so the same entry keeps its
     * id after the list changes.
     */
    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
