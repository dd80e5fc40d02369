/*
 * Shows a list of goods, each row with a check image telling whether the item at that position is
 * bought. getView reuses a recycled row when given, caching its views in a ViewHolder stored as
 * the row's tag.
 */
package com.tallerix.greenhouse;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class BuyArrayAdapter extends ArrayAdapter<String> {
    private final Activity context;
    ArrayList<String> mListItems;
    ArrayList<String> mListBought;

    /**
     * The two lists are read by the same position, so listBought must be at least as long as
     * listItems.
     */
    public BuyArrayAdapter(Activity context, ArrayList<String> listItems, ArrayList<String> listBought) {
        super(context, R.layout.list_goods, listItems);
        this.context = context;
        this.mListItems = listItems;
        this.mListBought = listBought;
    }

    static class ViewHolder {
        public TextView text;
        public ImageView image;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rowView = view;
        if(rowView==null){
            LayoutInflater inflater = context.getLayoutInflater();
            rowView = inflater.inflate(R.layout.list_goods, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.text = (TextView) rowView.findViewById(R.id.textBuyGoods);
            viewHolder.image = (ImageView) rowView.findViewById(R.id.imageBuyGoods);
            rowView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) rowView.getTag();
        String s = mListItems.get(position);
        holder.text.setText(s);
        // Only the exact string "1" shows check_true; any other value, such as "0", shows
        // check_false.
        if(mListBought.get(position).equals("1")) holder.image.setImageResource(R.drawable.check_true);
            else holder.image.setImageResource(R.drawable.check_false);

        return rowView;
    }
}
