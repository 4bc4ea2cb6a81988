/*
 * Backs the drawer's ListView from three parallel lists read by position; getCount and getItem use
 * catName, and getView fills a row layout with the icon and the name. The adapter keeps the
 * caller's list objects, so rows show whatever the lists hold when they are drawn.
 */
package com.belritra.Adaopter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belritra.R;

import java.util.ArrayList;

/**
 * The drawer menu's rows: row i shows icon i and category name i.
 */
public class DashBoardAdaopter extends BaseAdapter {
    Context context;
    ArrayList<String> catId, catName;
    ArrayList<Integer> icon;

    /**
     * icon must hold at least as many entries as catName, because the count comes from catName and
     * getView reads icon at the same position.
     */
    public DashBoardAdaopter(Context context, ArrayList<String> catId, ArrayList<String> catName, ArrayList<Integer> icon) {
        this.context = context;
        this.catId = catId;
        this.catName = catName;
        this.icon = icon;
    }

    @Override
    public int getCount() {
        return catName.size();
    }

    @Override
    public Object getItem(int position) {
        return catName.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only when the list offers no recycled row; a recycled row has both its
        // icon and its name overwritten, so nothing from its earlier position remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dash_board_row, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.menuIcon)).setImageResource(icon.get(position));
        ((TextView) convertView.findViewById(R.id.menuName)).setText(catName.get(position));
        return convertView;
    }
}
