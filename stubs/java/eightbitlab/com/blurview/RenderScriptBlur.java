// Stand-in for com.eightbitlab:blurview 1.6's RenderScriptBlur: only names the algorithm; the BlurView stand-in blurs nothing.
package eightbitlab.com.blurview;

import android.content.Context;

public class RenderScriptBlur {

    public RenderScriptBlur(Context context) {
    }
}
