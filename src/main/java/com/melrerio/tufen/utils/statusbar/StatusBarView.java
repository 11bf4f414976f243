/*
 * Plain View that adds no drawing or behaviour of its own and can be created in code or inflated
 * from XML.
 */
package com.melrerio.tufen.utils.statusbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {


    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }
}
