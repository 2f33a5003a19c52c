/* Stand-in for the MathView library (not served by any registry): the app only places it in a
 * layout, so it is a TextView that shows its formula text plainly (no TeX rendering). */
package io.github.kexanie.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MathView extends TextView {

    public MathView(Context context) {
        super(context);
    }

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
