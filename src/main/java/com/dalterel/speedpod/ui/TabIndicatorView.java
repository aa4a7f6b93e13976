/*
 * Tab indicator: a FrameLayout styled by tabIndicatorStyle, holding a vertical, horizontally
 * centered column with the title text above the icon. The type argument selects a padding case.
 */
package com.dalterel.speedpod.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterel.speedpod.AttrIds;

public final class TabIndicatorView extends FrameLayout {
    LayoutInflater inflater = null;
    
    public TabIndicatorView(Context context, String title, Drawable icon, int type) {
        super(context, null, AttrIds.tabIndicatorStyle);

        LinearLayout linear = new LinearLayout(context);

        linear.setOrientation(LinearLayout.VERTICAL);
        linear.setGravity(Gravity.CENTER_HORIZONTAL);
        
        TextView text = new TextView(context, null, AttrIds.tabTextStyle);
        text.setText(title);
        
        ImageView img = new ImageView(context);
        img.setImageDrawable(icon);
        
        // The title wraps its content while the icon fills the column's width.
        linear.addView(text, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linear.addView(img, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        
        addView(linear, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        
        // Each listed type sets zero padding. Any other type keeps whatever padding the indicator
        // style supplied.
        switch (type) {
        case 1:
            this.setPadding(0, 0, 0, 0);
        	break;
        	
        case 2:
            this.setPadding(0, 0, 0, 0);
        	break;
        	
        case 3:
            this.setPadding(0, 0, 0, 0);
        	break;
        	
        default:
        	break;
        }
    }
    
}
