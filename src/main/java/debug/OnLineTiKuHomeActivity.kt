/*
 * Supplies QuestionBankHomeOnlineFragment as the fragment of a BaseFragmentActivity, and calls
 * setHideDefaultayout once the base onCreate has run.
 */
package debug

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_tiku_online.fragment.QuestionBankHomeOnlineFragment

class OnLineTiKuHomeActivity : BaseFragmentActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHideDefaultayout()
    }

    override fun initFragment(): Fragment {
        return QuestionBankHomeOnlineFragment()
    }

}
