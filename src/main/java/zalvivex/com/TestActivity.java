/*
 * Inflates activity_test and, once on creation, loads one fixed remote image URL into the view
 * with id svg through GlideImgManager.glideLoader, using this activity as context.
 */
package zalvivex.com;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import zalvivex.com.common.utils.img.GlideImgManager;

/**
 * Loads one fixed remote image.
 */
public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        GlideImgManager.glideLoader(this,"https://img.ikenzu.com/jpg500/A2%20(340).jpg"
                ,findViewById(R.id.svg));
    }
}
