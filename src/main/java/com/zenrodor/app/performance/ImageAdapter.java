/*
 * Supplies a fixed set of three drawables to a Gallery-style view, one per position. getCount and
 * getView index the same array, so positions 0 to 2 select the matching drawable.
 */
package com.zenrodor.app.performance;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zenrodor.R;

public class ImageAdapter extends BaseAdapter{  
    private Context context;  
    private Integer[] galleryImage={  
            R.drawable.ballred,  
            R.drawable.winlose,  
            R.drawable.top3_group,  
    };  
  
    public ImageAdapter(Context context) {  
        this.context=context;  
    }  
  
    public int getCount() {  
        return galleryImage.length;  
    }  
  
    /**
     * Returns the position itself, not the drawable id.
     */
    public Object getItem(int position) {  
        return position;  
    }  
  
    public long getItemId(int position) {  
        return position;  
    }  
  
    /**
     * Builds a new 150 by 150 pixel ImageView on every call instead of reusing convertView, and
     * scales the drawable to fit inside it.
     */
    public View getView(int position, View convertView, ViewGroup parent){  

        ImageView myImage=new ImageView(context);  
        myImage.setImageResource(galleryImage[position]);  

        myImage.setLayoutParams(new Gallery.LayoutParams(150, 150));  

        myImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        
        return myImage;  
    }  
}
