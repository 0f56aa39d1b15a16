/*
 * Builds a privacy consent dialog over an Activity that cannot be cancelled. Its body text holds
 * two tappable titles that open WebViewActivity on the privacy policy and service agreement pages.
 * The enter button closes the dialog and then runs the IEnterCall callback. The cancel button
 * closes it and finishes the owning Activity. The constructor wires everything, so callers only
 * need show().
 */
package zalvivex.com.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import zalvivex.com.R;
import zalvivex.com.common.activity.WebViewActivity;
import zalvivex.com.common.utils.Constants;
import zalvivex.com.common.views.RecordClickSpan;

/**
 * 隐私协议dialog
 */

public class PrivacyAgreementDialog implements View.OnClickListener {

    /**
     * Held as an Activity rather than a Context because the cancel path calls finish() on it and
     * the spans start activities from it.
     */
    private Activity context;
    private Dialog dialog;
    private TextView title_tv;
    private TextView context_tv;
    private TextView enter_bt;
    private TextView cancel_bt;

    private IEnterCall enterCall;

    public PrivacyAgreementDialog(Activity context,IEnterCall call) {
        this.enterCall = call;
        this.context = context;
        this.dialog = new Dialog(context, R.style.dialog);
        this.dialog.setContentView(R.layout.privacy_agreement_dialog);
        // Outside taps and back are both disabled, so the two buttons are the only ways to close
        // the dialog.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setCancelable(false);
        // Sets the window to full screen width and content height. Clearing the decor padding lets
        // the layout reach the screen edges.
        WindowManager.LayoutParams attr = this.dialog.getWindow().getAttributes();
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.dialog.getWindow().setAttributes(attr);

        title_tv = this.dialog.findViewById(R.id.title_tv);
        context_tv = this.dialog.findViewById(R.id.context_tv);

        //确定按钮
        enter_bt = this.dialog.findViewById(R.id.enter_bt);
        enter_bt.setOnClickListener(this);

        //取消按钮
        cancel_bt = this.dialog.findViewById(R.id.cancel_bt);
        cancel_bt.setOnClickListener(this);

        TextView text_02 = this.dialog.findViewById(R.id.text02);
        SpannableString spandable_01 = new SpannableString("《隐私政策》");
        SpannableString spandable_02 = new SpannableString("《服务协议》");

        //第一个点击
        RecordClickSpan click01 = new RecordClickSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context,WebViewActivity.class);
                intent.putExtra(Constants.URL,"https://app-host.example/app/privacy.html");
                context.startActivity(intent);
            }
        };

        //第二个点击
        RecordClickSpan click02 = new RecordClickSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context,WebViewActivity.class);
                intent.putExtra(Constants.URL,"https://app-host.example/app/agreement.html");
                context.startActivity(intent);
            }
        };

        // End index 6 is the length of each bracketed title (six characters, brackets included),
        // so the whole title is clickable.
        spandable_01.setSpan(click01, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spandable_02.setSpan(click02, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        text_02.append("        你可阅读");
        text_02.append(spandable_01);
        text_02.append("和");
        text_02.append(spandable_02);
        text_02.append("了解详细信息。如果你同意，请点击下面按钮开始接受我们的服务。");

        // The clickable spans only receive taps once LinkMovementMethod is set on the TextView.
        text_02.setMovementMethod(LinkMovementMethod.getInstance());


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.enter_bt:{
                // Dismiss runs before the callback, so the dialog is already gone when the caller
                // moves on to its next step.
                dismiss();
                enterCall.enterCall();
                break;
            }
            case R.id.cancel_bt:{
                dismiss();
                // Declining consent closes the host Activity.
                context.finish();
                break;
            }
        }
    }

    public void show() {
        // The isShowing guards make repeated show or dismiss calls do nothing.
        if (this.dialog != null && !this.dialog.isShowing()) {
            this.dialog.show();
        }
    }

    public void dismiss() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    public interface IEnterCall {
        void enterCall();
    }
}
