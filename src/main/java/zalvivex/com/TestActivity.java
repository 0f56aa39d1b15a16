package zalvivex.com;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.meg7.widget.SvgImageView;

import zalvivex.com.common.utils.img.GlideImgManager;

/**
 * Loads one fixed remote image. The cast requires R.id.svg in activity_test to be an SvgImageView.
 */
public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        GlideImgManager.glideLoader(this,"https://img.ikenzu.com/jpg500/A2%20(340).jpg"
                ,(SvgImageView) findViewById(R.id.svg));
    }
}
