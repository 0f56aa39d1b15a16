package zalvivex.com.common.views;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable link in text, in the TextView's link colour without underline. Subclasses give
 * onClick.
 */
public abstract class RecordClickSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
