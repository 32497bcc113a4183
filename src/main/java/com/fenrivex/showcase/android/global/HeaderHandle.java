/*
 * Click handler that finishes activity when the view with id tv_header_back is clicked and ignores
 * every other view; activity must be non-null by then.
 */
package com.fenrivex.showcase.android.global;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fenrivex.showcase.android.R;

public class HeaderHandle implements View.OnClickListener{

    TextView tv_header_title;
    TextView tv_header_back;
    Activity activity;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_header_back:
                activity.finish();
                break;
        }
    }
}
