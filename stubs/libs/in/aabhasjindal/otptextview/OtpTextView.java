/* Stand-in for the OtpTextView library (not served by any registry): a single EditText that takes
 * up to 4 digits (numeric keyboard); getOTP() returns what was typed. */
package in.aabhasjindal.otptextview;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

public class OtpTextView extends EditText {

    private static final int OTP_LENGTH = 4;

    public OtpTextView(Context context) {
        super(context);
        init();
    }

    public OtpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(OTP_LENGTH)});
        setGravity(Gravity.CENTER);
    }

    /** The digits typed so far. */
    public String getOTP() {
        return getText() == null ? "" : getText().toString();
    }
}
