/*
 * Hosts the PDF viewer fragment for one document. The Documents_pojo from the launching intent is
 * handed to the fragment as an argument. Back presses, orientation changes and activity results
 * are all forwarded to the same static instance returned by PspdfFragment.getInstancePspdf(). The
 * static isOpen flag is true from onCreate or onRestart until onStop.
 */
package com.fenrivex.showcase.android.pspdfkit;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenrivex.showcase.android.R;
import com.fenrivex.showcase.android.global.Commons;
import com.fenrivex.showcase.android.pojo.Documents_pojo;

public class PsdpdfKit extends AppCompatActivity {
    /**
     * Set in onCreate and onRestart, and cleared in onStop.
     */
    public  static boolean isOpen ;
    public Documents_pojo documents_pojo  ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_layout);
        isOpen = true ;
        Intent intent = getIntent();
        // The extras class loader is set before getParcelableExtra so the bundle can unmarshal the
        // app's own Documents_pojo class.
        intent.setExtrasClassLoader(Documents_pojo.class.getClassLoader());
        documents_pojo = intent.getParcelableExtra(Commons.DOCUMENTS);

        Bundle data = new Bundle();
        // This is the shared static instance, the same object the other callbacks here reach
        // through getInstancePspdf().
        Fragment fragment = PspdfFragment.getInstancePspdf();
        FragmentManager fragmentManager = getSupportFragmentManager();
        data.putParcelable(Commons.OBJECT,documents_pojo);
        fragment.setArguments(data);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_containers, fragment);
        transaction.addToBackStack(null);
        // commitAllowingStateLoss lets the transaction run even after the activity state has been
        // saved, accepting that it may be lost on restore.
        transaction.commitAllowingStateLoss();

    }
    @Override
    public void onBackPressed() {

        // When the fragment's onBackpressed returns true it has consumed the press and the
        // activity stays open; when it returns false, the activity finishes, setInstancePspdf is
        // called, and the default back handling runs.
        if (PspdfFragment.getInstancePspdf().onBackpressed()==false) {
            finish();
            PspdfFragment.getInstancePspdf();
            PspdfFragment.setInstancePspdf();
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape and portrait are forwarded; any other orientation value is ignored.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            PspdfFragment.getInstancePspdf().landscape();

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            PspdfFragment.getInstancePspdf().portrait();
        }

    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // onCreate does not run when the activity comes back from the stopped state, so the flag
        // is set again here.
        isOpen = true ;
    }
    @Override
    protected void onStop() {
        super.onStop();
        isOpen = false ;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is routed to the shared fragment instance after the default handling.
        PspdfFragment.getInstancePspdf().onActivityResult(requestCode,resultCode,data);
    }
}
