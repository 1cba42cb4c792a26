package com.lorlezo.lib_model.dialog

import android.app.Dialog
import android.content.Context

/**
 * The customer service dialog: CustomerItemClickListener opens a channel from its context and
 * closes it.
 */
class CustomerDialog(val mContext: Context) : Dialog(mContext)
