// Stand-in for NewbieGuide OnLayoutInflatedListener: lets the caller adjust a guide page's layout.
package com.app.hubert.guide.listener;

import android.view.View;
import com.app.hubert.guide.core.Controller;

public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}
