/*
 * Supplies a list of font samples in which each row shows a display name drawn in the matching
 * font file from the app's assets. fontFiles and fontNames are parallel arrays read at the same
 * position. getView reuses recycled rows through a holder stored in the view tag.
 */
package com.melvozo.sketch.photo.guru.pencil.theme.pro.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.melvozo.sketch.photo.guru.pencil.theme.pro.R;

public class FontAdapter extends BaseAdapter{
	
	/**
	 * Must keep the same length and order as fontNames, because getCount uses fontNames.length and
	 * getView indexes both arrays with one position.
	 */
	private final String[] fontFiles = new String[] {
	    "babybloc.ttf",
	    "batmfa.ttf",
	    "brannbollfet.ttf",
	    "caviardreams.ttf",
	    "chinrg.ttf",
	    "ihatcs.ttf",
	    "jester.ttf",
	    "josheoriginal.ttf",
	    "korean_calligraphy.ttf",
	    "simplelife.ttf",
	    "usdeclaration.ttf"
	};

    private final String[] fontNames = new String[] {
	    "baby blocks",
	    "batman",
	    "brannbollfet",
	    "caviar dreams",
	    "chinrg",
	    "i hate cs",
	    "jester",
	    "joshe",
	    "korean calligraphy",
	    "simple life",
	    "us declaration"
    };

    
    private LayoutInflater inflater;
	private Context context;

    /**
     * This constructor sets inflater and context, and getView needs both.
     */
    public FontAdapter(Context c) {
        context = c;
        inflater = LayoutInflater.from(context);
    }

    public FontAdapter() {
    	Toast.makeText(context, "", Toast.LENGTH_LONG);
	}

	@Override
    public int getCount() {
        return fontNames.length;
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId both return the position itself, so an item is identified only by
        // its index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        FontViewHolder holder;

        // A new row is inflated only when no recycled view is offered; on reuse, the holder cached
        // in the tag avoids a second findViewById.
        if (convertView == null) {
            view = inflater.inflate(R.layout.list_item_icon_text, null);
            holder = new FontViewHolder();
            holder.textView = (TextView) view.findViewById(R.id.fontTextType);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (FontViewHolder) view.getTag();
        }

        // A new Typeface is created from assets on every bind, including binds of recycled rows.
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), fontFiles[position]);
        holder.textView.setTypeface(typeFace);
        holder.textView.setText(fontNames[position]);

        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }
}
