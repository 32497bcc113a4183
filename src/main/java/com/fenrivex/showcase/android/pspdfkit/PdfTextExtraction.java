/*
 * Shows a block of text and a title, both received as intent extras, in a simple reading screen.
 * onCreate reads the two extras first, then initialiseView looks up the views, fills them and
 * registers this activity as the click listener. onClick switches the text between two fixed sizes
 * or closes the screen.
 */
package com.fenrivex.showcase.android.pspdfkit;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fenrivex.showcase.android.R;
import com.fenrivex.showcase.android.font.FontAwesome;
import com.fenrivex.showcase.android.font.SansOpenBold;
import com.fenrivex.showcase.android.global.Commons;

public class PdfTextExtraction extends AppCompatActivity implements View.OnClickListener {

    TextView tv_pdf_text ;
    ImageView iv_increase , iv_decrease , iv_chat , iv_close ;
    FontAwesome tv_cross ;
    SansOpenBold tv_title ;

    String text , title ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_text);

        // The extras must be read before initialiseView, which copies them into the views once; a
        // missing extra leaves the field null, and it is passed to setText as is.
        title = getIntent().getStringExtra(Commons.TITLE);
        text = getIntent().getStringExtra(Commons.PDF);

        initialiseView();
    }

    private void initialiseView() {
        tv_pdf_text = (TextView) findViewById(R.id.tv_pdf_text);
        iv_increase = (ImageView) findViewById(R.id.iv_pdf_increase);
        iv_decrease = (ImageView) findViewById(R.id.iv_pdf_decrease);
        iv_chat = (ImageView) findViewById(R.id.iv_pdf_chat);
        iv_close = (ImageView) findViewById(R.id.iv_pdf_cross);
        tv_title = (SansOpenBold) findViewById(R.id.tv_pdf_text_title);
        tv_cross = (FontAwesome) findViewById(R.id.tv_pdf_text_cross);

        tv_pdf_text.setText(text);

        iv_increase.setOnClickListener(this);
        iv_decrease.setOnClickListener(this);
        iv_chat.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        tv_cross.setOnClickListener(this);

        tv_title.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Two different views, the image cross and the icon-font cross, both end the activity.
        switch (v.getId()){
            case R.id.tv_pdf_text_cross :
                finish();
                break;
            case R.id.iv_pdf_increase :
                // setTextSize(float) takes a size in sp and sets an absolute value rather than
                // adding to the current one, so repeated taps keep it at 27 (and at 18 for the
                // decrease button).
                tv_pdf_text.setTextSize(27);
                break ;
            case R.id.iv_pdf_decrease :
                tv_pdf_text.setTextSize(18);
                break;
            case R.id.iv_pdf_chat :

                break ;
            case R.id.iv_pdf_cross :
                finish();
                break ;
        }
    }
}
