/*
 * Adapts a JSONArray to list rows, one row per array element, with getCount giving the row count.
 * Each row shows the element's "Name" in a font loaded from assets, plus a bitmap read from
 * assets/images/ under the lowercased name with a .jpg suffix. Recycled rows are reused through
 * convertView and rebound on every getView call. getItem and getItemId return fixed values, so
 * callers must read elements from the array directly.
 */
package com.velmetro.seedsformpce;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;

public class ListViewAdapter extends BaseAdapter {
    
    Context mContext;
    JSONArray mJSONArray;
    
    public ListViewAdapter(Context c, JSONArray jsonArray){
        mJSONArray = jsonArray;
        mContext = c;
    }
    
    @Override
    public int getCount(){
        return mJSONArray.length();
    }
    
    @Override
    public Object getItem(int position){
        return null;
    }
    
    
    @Override
    public long getItemId(int position){
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View v = convertView;
        
        if(v==null){
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates with attachToRoot false, because the ListView attaches the returned row
            // itself.
            v = inflater.inflate(R.layout.listview_item, parent, false);
        }
        final TextView name = v.findViewById(R.id.name);
        // The font is loaded from assets again for every row that is bound.
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "8-BIT WONDER.TTF");
        name.setTypeface(font);
        final ImageView imageView = v.findViewById(R.id.imageView);
        try {
            String nameStr = mJSONArray.getJSONObject(position).getString("Name");
            Bitmap b = GetImage(nameStr.toLowerCase());
            // With no image, the ImageView keeps whatever bitmap a recycled row last showed.
            if(b!=null){
                imageView.setImageBitmap(b);
            }
            name.setText(nameStr);
        } catch (JSONException e) {
            // If the element has no "Name", the error is printed and the row keeps its previous
            // text and image.
            e.printStackTrace();
        }
        
        
        return v;
    }
    
    /**
     * For "Oak" this opens images/oak.jpg. A missing asset throws IOException, which is ignored,
     * so null is returned and the row gets no new image.
     */
    private Bitmap GetImage(String name){
        Bitmap bitmap=null;
        final AssetManager assetManager = mContext.getAssets();
        try {
            InputStream istr = assetManager.open("images/"+name+".jpg");
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
        }
        return bitmap;
    }
}
